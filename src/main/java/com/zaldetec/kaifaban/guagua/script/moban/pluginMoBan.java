/*
 * Shows the ".mb" plugin templates from the template folder in a list inside a function dialog,
 * and opens a menu for the clicked one: view or edit its description, add it to the current
 * plugin, delete, back up or share it. Adding a template reads its steps and registers each
 * variable-definition step as a variable of the current plugin. It renames references to match,
 * writes the remaining steps to the staging file "加入模版.jl", and, once an insertion point is
 * chosen, merges that file into the plugin's ".cj" file and reloads the plugin. mMoBanName is set
 * on each list click and read by the later menu actions, so they act on the last clicked template.
 * init fills the list and runs again after a delete to refresh it.
 */
package com.zaldetec.kaifaban.guagua.script.moban;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.config.variable;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.script.insertFun;
import com.zaldetec.kaifaban.guagua.script.insertMsgToFile;
import com.zaldetec.kaifaban.guagua.script.insertPoint;
import com.zaldetec.kaifaban.guagua.script.undo.undo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class pluginMoBan{
    /**
     * Layout that holds listView3; its context is also used for the dialogs opened later.
     */
    RelativeLayout mLayout;
    /**
     * Dialog sized by init and cancelled once a template has been merged into the plugin.
     */
    AlertDialog mFunDialog;
    /**
     * Name of the last clicked template, without the ".mb" extension; empty until an item is
     * clicked.
     */
    String mMoBanName = "";
    public pluginMoBan(RelativeLayout Layout){
        mLayout = Layout;
    }

    /**
     * Creates the template folder with MyFileHoop.createFolder, then fills the list, attaches the
     * click handler and sizes the dialog to the item count.
     */
    public void init(AlertDialog FunDialog){
        MyFileHoop.createFolder(Ones.sdFilePath+"/工程文件/模版/插件模版");
        mFunDialog = FunDialog;
        ListView listView = (ListView)mLayout.findViewById(R.id.listView3);
        List<String> moBanList = getPluginMoBan();
        myAdapter adapter = new myAdapter(listView.getContext(),moBanList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new myListView3Click());

        //设置对话框大小
        double itemCount = (double)adapter.getCount();
        // Roughly 24.5 units per row plus 100, e.g. 4 templates give 98 + 100 = 198, raised to
        // insertFun.mMinHeight when smaller.
        int height = (int)(itemCount * 24.5) + 100;
        if(height < insertFun.mMinHeight) height = insertFun.mMinHeight;
        messageBox.setDialogSize(mFunDialog,330, height);
        // With no templates the list stays empty and a hint explains how to get some.
        if (moBanList.size() == 0)
        {
            messageBox.Yes(mLayout.getContext(),"一键玩提示","你本地还没有插件模板\n请从网络模板下载\n你也可以在插件管理里把插件存储为模板!","知道了!",null);
        }

    }

    //获取当前所有的插件模版列表
    List<String> getPluginMoBan(){
        // Keeps only regular files ending in ".mb" and strips the three-character extension, so
        // "abc.mb" lists as "abc"; a missing folder gives an empty list.
        List<String> list = new ArrayList<String>();
        String filePath = Ones.sdFilePath+"/工程文件/模版/插件模版";
        File fl = new File(filePath);
        if(!fl.isDirectory()){
            return list;
        }
        File[] files = fl.listFiles();
        for (int i = 0; i < files.length; i++) {
            if(files[i].isFile() && files[i].getName().endsWith(".mb"))
                list.add(files[i].getName().substring(0,files[i].getName().length() - 3));
        }
        return list;
    }

    //创建加入模版文件
    void createInsertMoBanFile(int bIsName)
    {
        // bIsName is passed unchanged to variable.addMoBanVariable: okClick passes 1 when no names
        // clash or the user picks auto-rename, and 0 for "不创建同名变量".
        String moBanFileName = Ones.sdFilePath+"/工程文件/模版/插件模版/"+mMoBanName+".mb";
        String scriptName = FloatingShow.createScriptWindow.mScriptName;
        String pluginName = FloatingShow.createScriptWindow.mPluginName;
        String moBanString = MyFileHoop.readFile(moBanFileName);
        // Template steps are separated by "\r\n", and each step is a record whose fields
        // configImage.readParam reads by name.
        String lines[] = moBanString.split("\r\n");
        List<String> oldVarList = new ArrayList<String>();
        List<String> newVarList = new ArrayList<String>();

        String newString = "";

        for (int i = 0;i < lines.length;i++){
            String type = configImage.readParam(lines[i],"_步骤类型");
            // Variable-definition steps are not copied. They are registered in the script's
            // 变量信息.bl under this plugin's ".cj", and every non-null name returned is stored as an
            // old/new pair.
            if(type.equals("_变量定义")){
                String oldVarName = configImage.readParam(lines[i],"_变量名称");
                String varType = configImage.readParam(lines[i],"_变量类型");
                String newVarName = variable.addMoBanVariable(bIsName,Ones.sdFilePath+"/工程文件/"+scriptName+"/"+"变量信息.bl"
                        ,pluginName+".cj",oldVarName,"_"+varType);
                if(newVarName != null){
                    oldVarList.add(oldVarName);
                    newVarList.add(newVarName);
                }
            }
            else {
                // Other steps are copied with the "\r\n" separator restored, so the staging file
                // keeps the template's line format.
                newString = newString + lines[i] +"\r\n";
            }
        }
        //变量换名
        newString = variable.renameVariable(newString,oldVarList,newVarList);
        //写入文件
        String addListFile = Ones.sdFilePath+"/工程文件/加入模版.jl";
        // Writes the staging file that okSelClick later passes to
        // insertMsgToFile.msgFileInsertPluginFile.
        MyFileHoop.writeFile(addListFile,newString,false);
    }

    //取消项目反选
    class myListView3Click implements AdapterView.OnItemClickListener {
        /**
         * Menu popup of the first level, kept so okClick can read its selected row and addToPlugin
         * and delClick can close it.
         */
        layout_list_yesno m_PopupLayout = null;
        View m_ListLayout = null;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ListView listView = (ListView) parent;
            myAdapter adapter = (myAdapter) listView.getAdapter();

            // Only rows now on screen are returned by getChildAt, so the others are null and
            // skipped; the clicked view is highlighted and every other visible row reset.
            adapter.SetSelItem(position);
            for (int i = 0; i < listView.getCount(); i++) {
                View itemView = listView.getChildAt(i);
                if (itemView != null) {
                    if (itemView == view) {
                        itemView.setBackgroundColor(adapter.GetItemSelColor());
                    } else {
                        itemView.setBackgroundColor(adapter.GetItemBackColor());
                    }
                }
            }
            mMoBanName = adapter.getSelItemText();

            // The order of these entries must match the iSel indexes tested in okClick: 0
            // description, 1 add, 2 delete, 3 back up, 4 share.
            String[] msgs = {"1.模版介绍",
                    "2.加入到插件",
                    "3.删除模版",
                    "4.备份模版",
                    "5.共享模版"
            };
            m_PopupLayout = new layout_list_yesno();
            m_ListLayout = m_PopupLayout.show(view.getContext(),
                    adapter.getSelItemText(),
                    msgs,
                    "确定",
                    new okClick(),
                    "取消",
                    null,
                    null);
        }

        class okClick implements View.OnClickListener {
            /**
             * Second-level popup: either the rename question or the insertion-point list, used by
             * the nested click handlers.
             */
            layout_list_yesno mPopupLayout = null;
            View mListLayout = null;

            @Override
            public void onClick(View view) {

                ListView listView = (ListView) m_ListLayout.findViewById(R.id.list);
                myAdapter adapter = (myAdapter) listView.getAdapter();
                int iSel = adapter.GetSelItem();

                if (iSel == 0) {
                    //模版介绍
                    String titlex = "模版功能介绍!";
                    //读取模板功能介绍信息
                    String fileName = Ones.sdFilePath + "/工程文件/模版/插件模版/" + mMoBanName + ".txt";
                    String text = MyFileHoop.readFile(fileName);
                    // An empty description file shows a placeholder; the edit button opens
                    // editClick to write one.
                    if (text.equals("")) text = "当前模版没有功能介绍!\n你可以点击编辑进行修改";
                    messageBox.YesNo(view.getContext(), titlex, text, "编辑", new editClick(), "取消", null);
                } else if (iSel == 1) {
                    //加入到插件,需要先创建模板文件
                    String scriptName = FloatingShow.createScriptWindow.mScriptName;
                    String pluginName = FloatingShow.createScriptWindow.mPluginName;
                    String moBanFileName = Ones.sdFilePath+"/工程文件/模版/插件模版/"+mMoBanName+".mb";
                    //变量归类到插件
                    String[] ziVar = variable.getMoBanVariable(Ones.sdFilePath+"/工程文件/"+scriptName+"/"+"变量信息.bl"
                            ,pluginName+".cj",moBanFileName);
                    //不用改名
                    if(ziVar == null){
                        addToPlugin(1);
                    }
                    //需要改名
                    else{
                        mPopupLayout = new layout_list_yesno();
                        mListLayout = mPopupLayout.show(view.getContext(),
                                "以下变量当前插件已经创建,是否自动更改模版中的变量名称?",
                                ziVar,
                                "变量自动改名", new renameClick(),
                                "不创建同名变量", new noRenameClick(),
                                new quitClick()
                        );
                        //更改helpImage
                        TextView helpText = (TextView) mListLayout.findViewById(R.id.help);
                        helpText.setBackgroundResource(R.drawable.guagua_close0_blue);
                        //设置大小
                        messageBox.setDialogSize(mPopupLayout.mDialog, 360, 105 + 54 * ziVar.length);
                    }
                } else if (iSel == 2) {
                    //删除模版
                    messageBox.YesNo(view.getContext(), "删除提示!", "你确定要删除模版:" + mMoBanName+"?", "删除", new delClick(), "取消", null);
                } else if (iSel == 3) {
                    //备份模版
                    moBanBackup.messageBox(view.getContext(),mMoBanName);
                } else if (iSel == 4) {
                    //共享模板
                    moBanRelease.messageBox(view.getContext(),mMoBanName);
                }
            }
            /**
             * Lists insertion points for the selected node of the script tree, then builds the
             * staging file at once and closes the template menu. If that list is cancelled,
             * nothing is merged into the plugin.
             */
            void addToPlugin(int bIsName){
                String[] strings = insertPoint.getInsertPointList(((my_Tree_Adapter) (FloatingShow.createScriptWindow.mListView.getAdapter())).getSelId());
                mPopupLayout = new layout_list_yesno();
                mListLayout = mPopupLayout.show(mLayout.getContext(),
                        "加入到插件的位置",
                        strings,
                        "确定",new okSelClick(),
                        "取消", null,null);
                createInsertMoBanFile(bIsName);//修改模版为插入模版
                m_PopupLayout.close();
            }
            private class okSelClick implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                    ListView listView1 = (ListView) mListLayout.findViewById(R.id.list);

                    myAdapter Adapter1 = (myAdapter) listView1.getAdapter();
                    int mSelText = Adapter1.GetSelItem();
                    // Passes the chosen row index to insertPoint.getInsertFilePoint before the
                    // merge below.
                    insertPoint.getInsertFilePoint(mSelText);

                    String filePath = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/插件/" + FloatingShow.createScriptWindow.mPluginName + ".cj";
                    String inFilePath = Ones.sdFilePath + "/工程文件/加入模版.jl";
                    // The undo entry is recorded before the plugin file is changed, so this call
                    // must stay ahead of the merge.
                    undo.addUndo("加入插件模版", FloatingShow.createScriptWindow.mScriptName, filePath);
                    insertMsgToFile.msgFileInsertPluginFile(filePath, inFilePath);

                    //重新加载插件
                    FloatingShow.createScriptWindow.LoadPlugin();
                    mPopupLayout.close();
                    mFunDialog.cancel();
                }
            }
            private class quitClick implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                    // Closes the rename question without adding anything.
                    mPopupLayout.close();
                }
            }
            private class noRenameClick implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                    // Adds the template with bIsName 0.
                    mPopupLayout.close();
                    addToPlugin(0);
                }
            }
            private class renameClick implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                    // Adds the template with bIsName 1, the same value used when there are no
                    // clashes.
                    mPopupLayout.close();
                    addToPlugin(1);
                }
            }
            private class delClick implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Removes both the template and its description, closes the menu, and calls
                    // init to rebuild and resize the list.
                    MyFileHoop.delFile(Ones.sdFilePath + "/工程文件/模版/插件模版/" + mMoBanName + ".mb");
                    MyFileHoop.delFile(Ones.sdFilePath + "/工程文件/模版/插件模版/" + mMoBanName + ".txt");
                    m_PopupLayout.close();
                    //重新进入
                    init(mFunDialog);
                }
            }
            private class editClick implements DialogInterface.OnClickListener {
                EditText mEdit;
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A fresh EditText is filled with the saved description; the mEdit field keeps
                    // it for editOKClick to read.
                    mEdit = new EditText(mLayout.getContext());
                    mEdit.setTextColor(Color.rgb(0, 0, 0));
                    //读入以前的输入
                    String fileName = Ones.sdFilePath + "/工程文件/模版/插件模版/" + mMoBanName + ".txt";
                    String readVal = MyFileHoop.readFile(fileName);
                    mEdit.setText(readVal);
                    messageBox.edit_YesNo(mLayout.getContext(), "模版功能介绍!", mEdit, "确定", new editOKClick(), "取消", null);
                }
                class editOKClick implements DialogInterface.OnClickListener {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String intro = mEdit.getText().toString();
                        // Saves the edited text as the template's ".txt" description; saving empty
                        // text makes the description view show its placeholder.
                        MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/模版/插件模版/" + mMoBanName + ".txt", intro, false);
                    }
                }
            }
        }
    }

}
