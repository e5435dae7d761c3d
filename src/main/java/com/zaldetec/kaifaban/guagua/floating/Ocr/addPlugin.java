/*
 * Builds a dialog that turns an OCR setup into a plugin step. messageBox fills four text fields
 * and a variable spinner. The yes button checks the input, calls a configOcr create method, then
 * opens a list popup where the user picks an insert position. All state sits in static fields
 * shared by the nested listeners, so a second messageBox call replaces the fields of the first.
 * mListLayout is switched from the dialog layout to the popup layout once yes succeeds. Choosing a
 * position hands the plugin's .cj path and the project's 加入OCR.jl to insertMsgToFile, reloads the
 * plugin and closes the OCR window.
 */
package com.zaldetec.kaifaban.guagua.floating.Ocr;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.config.configOcr;
import com.zaldetec.kaifaban.guagua.floating.FloatingOcr;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.script.fun.varList;
import com.zaldetec.kaifaban.guagua.script.fun.varName;
import com.zaldetec.kaifaban.guagua.script.insertMsgToFile;
import com.zaldetec.kaifaban.guagua.script.insertPoint;
import com.zaldetec.kaifaban.guagua.uishow.myEventComboSelChange;

import java.util.List;

public class addPlugin {

    private static View mListLayout;     // 对话框布局
    private static AlertDialog mDialog;
    private static FloatingOcr mFloatingOcr;
    /**
     * addPluginClick reads these back; messageBox fills them from fun, range, dataBase and mode,
     * in that order.
     */
    private static EditText edit1,edit2,edit3,edit4;

    /**
     * t is kept so the final confirm can close the OCR window; mode is stored as text, so the
     * later checks compare it against "1", "2" and "3".
     */
    public static void messageBox(Context context, String fun, String range, String dataBase, FloatingOcr t,int mode) {
        mFloatingOcr = t;
        // 1 初始化布局进来
        mListLayout = LayoutInflater.from(context).inflate(R.layout.guagua_ocr_add_plugin, null);
        layout_corner.setCornerRadius(mListLayout,5);

        // 2 自定义对话框大小前,先取得对话框
        mDialog = messageBox.layout_Null(context,mListLayout);

        // 3 设置对话框大小
        int w = 360;
        int h = 340;
        messageBox.setDialogSize(mDialog,w,h);

        TextView no = (TextView) mListLayout.findViewById(R.id.no);
        TextView yes = (TextView) mListLayout.findViewById(R.id.yes);
        no.setOnClickListener(new quitClick());
        yes.setOnClickListener(new addPluginClick());

        edit1 = (EditText) mListLayout.findViewById(R.id.editText1);
        edit2 = (EditText) mListLayout.findViewById(R.id.editText2);
        edit3 = (EditText) mListLayout.findViewById(R.id.editText3);
        edit4 = (EditText) mListLayout.findViewById(R.id.editText4);

        edit1.setText(fun);
        edit2.setText(range);
        edit3.setText(dataBase);
        edit4.setText(mode+"");

        // 变量
        Spinner combo = (Spinner) mListLayout.findViewById(R.id.spinner1);
        List data1 = varList.getVarList(5);
        List data2 = varList.getVarList(6);
        // Merges list 6 into list 5 starting at index 1, so list 6's first entry is left out;
        // varAddOk repeats the same merge.
        for(int i=1;i<data2.size();i++){
            data1.add(data2.get(i));
        }

        myAdapter ca = new myAdapter(context,data1);
        combo.setAdapter(ca);
        combo.setOnItemSelectedListener(new myEventComboSelChange(null));

        // 新建变量
        Button but_createVar = (Button) mListLayout.findViewById(R.id.but_createVar);
        but_createVar.setOnClickListener(new addVarClick());
    }

    /**
     * Writes into the title of whatever layout mListLayout holds, which is the dialog only until
     * yes succeeds.
     */
    private static void showTip(String tip){
        TextView title = (TextView) mListLayout.findViewById(R.id.title);
        title.setText(tip);
    }

    static class quitClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // The shared reference is cleared after cancel.
            mDialog.cancel();
            mDialog=null;
        }
    }

    static class addVarClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            varName.mAddPlugin = true;
            varName tv = new varName(null);
            tv.addVar(v.getContext());
        }
    }

    static class addPluginClick implements View.OnClickListener{

        /**
         * Kept in a field so okSelClick can close the popup.
         */
        layout_list_yesno mPopupLayout = null;

        @Override
        public void onClick(View v) {
            String s_range = edit1.getText().toString();
            String s_compare = edit2.getText().toString();
            String s_dataBase = edit3.getText().toString();
            String s_mode = edit4.getText().toString();

            Spinner combo = (Spinner) mListLayout.findViewById(R.id.spinner1);
            myAdapter ca = (myAdapter) combo.getAdapter();
            int id = ca.GetSelItem();// 上面是下标从0开始的 这里面就是从1开始的

            // The checks stop at the first failure and leave the dialog open with the reason in
            // its title. A variable must be chosen, the first field needs a comma, and mode "1"
            // needs a non-empty third field.
            if(id<=0) {
                showTip("保存到变量,未选择变量!");
                return;
            }

            if(s_range.indexOf(",")==-1) {
                showTip("识别范围格式不正确!");
                return;
            }

            if(s_mode.equals("1")){
                if(s_dataBase.equals("")){
                    showTip("字库名称不正确,未选择识别所用字库!");
                    return;
                }
            }

            String selItemName = ca.getSelItemText();
            // For "寻|abc", T1 is true and T2 is "abc"; for "x|abc", T1 is false and T2 is still
            // "abc"; a name with no bar is used whole.
            boolean T1 = selItemName.startsWith("寻|");
            String T2; // 绝对坐标全名
            if(selItemName.indexOf("|")!=-1){
                T2 = selItemName.substring(selItemName.indexOf("|")+1);
            }else{
                T2 = selItemName;
            }

            // 2 开始添加插件
            String[] lines = insertPoint.getInsertPointList(
                    ((my_Tree_Adapter) FloatingShow.createScriptWindow.mListView.getAdapter()).getSelId());
            // Positions come from the node selected in the script tree; mListLayout now points at
            // the popup layout, which okSelClick reads.
            mPopupLayout = new layout_list_yesno();
            mListLayout = mPopupLayout.show(FloatingShow.createScriptWindow.mContext,
                    "加入到插件的位置", lines,
                    "确定", new addPluginClick.okSelClick(),
                    "取消", null,null);

            // This runs as soon as the popup opens, before any position is chosen.
            createInsertOcrFile(T2,s_range,s_compare,s_dataBase,T1,s_mode);

            // 关闭对话框
            mDialog.cancel();
            mDialog=null;
        }

        /**
         * Mode text "3" or "2" picks those variants, and any other text, including "1", picks the
         * plain one; T1 picks the Ex form of each.
         */
        void createInsertOcrFile(String T2,String s_range,String s_compare,String s_dataBase,boolean T1,String createFileTag){
            if(createFileTag.equals("3")){
                if(T1){
                    configOcr.createOcrExFile3(T2,s_range,s_compare,s_dataBase);
                }else {
                    configOcr.createOcrFile3(T2,s_range,s_compare,s_dataBase);
                }
            }else if(createFileTag.equals("2")){
                if(T1){
                    configOcr.createOcrExFile2(T2,s_range,s_compare,s_dataBase);
                }else {
                    configOcr.createOcrFile2(T2,s_range,s_compare,s_dataBase);
                }
            }else{
                if(T1){
                    configOcr.createOcrExFile(T2,s_range,s_compare,s_dataBase);
                }else{
                    configOcr.createOcrFile(T2,s_range,s_compare,s_dataBase);
                }
            }
        }

        private class okSelClick implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                ListView listView2 = (ListView) mListLayout.findViewById(R.id.list);
                myAdapter listViewAdapter = (myAdapter) listView2.getAdapter();
                int pos = listViewAdapter.GetSelItem();
                // The chosen position goes to insertPoint before insertMsgToFile gets the current
                // plugin's .cj path and 加入OCR.jl from the project folder.
                insertPoint.getInsertFilePoint(pos);

                insertMsgToFile.msgFileInsertPluginFile(
                        Ones.sdFilePath+"/工程文件/"+ FloatingShow.createScriptWindow.mScriptName+"/插件/"+FloatingShow.createScriptWindow.mPluginName+".cj",
                        Ones.sdFilePath+"/工程文件/"+"加入OCR.jl");
                // Reloads the plugin, then closes the popup and the OCR window saved by
                // messageBox.
                FloatingShow.createScriptWindow.LoadPlugin();
                // 关闭对话框
                mPopupLayout.close();
                mFloatingOcr.quit();
            }
        }
    }

    /**
     * Rebuilds the spinner list the same way; does nothing before any layout has been inflated.
     */
    public static void varAddOk(){
        if(mListLayout!=null){
            Spinner combo = (Spinner) mListLayout.findViewById(R.id.spinner1);
            List data1 = varList.getVarList(5);
            List data2 = varList.getVarList(6);
            for(int i=1;i<data2.size();i++){
                data1.add(data2.get(i));
            }
            myAdapter ca = new myAdapter(combo.getContext(),data1);
            combo.setAdapter(ca);
        }
    }
}
