/*
 * Lists the .plugin files in the shared plugin folder inside a dialog's list view and offers
 * actions on a tapped plugin: open its function list through getFunList, delete the file, or show
 * a notice that the feature is still being made. init must run after construction, and it runs
 * again after a delete to rebuild the list and resize the dialog. The tapped plugin's name is kept
 * in mMoBanName, where the confirm and delete handlers read it.
 */
package com.zaldetec.kaifaban.guagua.script.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.script.insertFun;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class localPlugin {
    AlertDialog mFunDialog=null;
    RelativeLayout mLayout =null;
    //构造函数
    public localPlugin(RelativeLayout layout)
    {
        mLayout =layout;
    }
    public void init(AlertDialog dialog) {
        //创建插件库目录
        MyFileHoop.createFolder(Ones.sdFilePath + "/工程文件/插件库");

        mFunDialog=dialog;
        //显示插件库列表
        ListView listView3= (ListView) mLayout.findViewById(R.id.listView3);
        List<String> pluginMoBan=getPluginMoBan();

        myAdapter mListAdapter = new myAdapter(listView3.getContext(),
                pluginMoBan );
        listView3.setAdapter(mListAdapter);
        listView3.setOnItemClickListener(new myListView3Click());
        // Height grows by 24.5 per item plus 100, with insertFun.mMinHeight as the floor; 4
        // plugins give (int)98.0 + 100 = 198.
        int len=(int)(mListAdapter.getCount() * 24.5) + 100;
        if (len < insertFun.mMinHeight) len=insertFun.mMinHeight;
        messageBox.setDialogSize(mFunDialog, 330, len);
        // With no plugins the empty list stays shown and a notice asks the user to fetch plugins
        // from the network.
        if (pluginMoBan.size()==0){
            messageBox.Yes(mLayout.getContext(), "一键玩提示",
                    "你本地插件库还没有任何扩展插件\n请从网络下载!",
                    "知道了!", null);
        }

    }
    //获得插件目录所有模板
    List<String> getPluginMoBan() {
        List<String> m_list =new ArrayList<String>();

        String pluginPath=Ones.sdFilePath+"/工程文件/插件库";
        File m_dir = new File(pluginPath);
        // A missing folder yields an empty list instead of an error.
        if (!m_dir.isDirectory()) {
            return m_list;
        }
        File[] allFiles = m_dir.listFiles();
        for (int i = 0; i < allFiles.length; i++) {
            if (allFiles[i].isFile()) {
                String name = allFiles[i].getName();
                if (name.endsWith(".plugin")==false) continue;
                // The extension is stripped so getFunList and the delete handler can append
                // .plugin to the name again.
                name = name.substring(0, name.length() - ".plugin".length());
                m_list.add(name);
            }
        }
        return m_list;
    }




    String mMoBanName="";//选择模板名
    class myListView3Click implements AdapterView.OnItemClickListener {
        layout_list_yesno m_PopupLayout = null;
        View m_ListLayout=null;
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int p2,
                                long p3) {
            //被点击后,列表背景颜色变化
            ListView listView = (ListView) parent;
            myAdapter adapter = (myAdapter) listView.getAdapter();
            adapter.SetSelItem(p2);
            // getChildAt returns only rows currently on screen, so indices past the visible rows
            // give null and are skipped.
            for (int i = 0; i < listView.getCount(); i++) {
                View v = listView.getChildAt(i);
                if (v != null) {
                    if (v.equals(view) == true) {
                        v.setBackgroundColor(adapter.GetItemSelColor());
                    } else {
                        v.setBackgroundColor(adapter.GetItemBackColor());
                    }
                }

            }
            // The name is stored on the outer object, so the handlers below act on the plugin
            // tapped last.
            mMoBanName=adapter.getSelItemText();
            String[] list = new String[]{"1.函数列表", "2.删除插件", "3.发布插件"};
            m_PopupLayout = new layout_list_yesno();
            m_ListLayout=m_PopupLayout.show(view.getContext(), adapter.getSelItemText(), list, "确定", new okClick(), "取消", null, null);

        }

        class okClick implements View.OnClickListener {
            @Override
            public void onClick(View p1) {
                ListView listView1 = (ListView) m_ListLayout.findViewById(R.id.list);

                myAdapter adapter = (myAdapter) listView1.getAdapter();
                // Indices follow the order of the action array built in onItemClick.
                int sitem = adapter.GetSelItem();
                if (sitem == 0) {
                    getFunList.messageBox(mLayout.getContext(), mFunDialog,m_PopupLayout,mMoBanName);
                } else if (sitem == 1) {
                    messageBox.YesNo(p1.getContext(), "删除提示!", "你确定要删除插件库:" + mMoBanName + "?", "删除", new delClick(), "取消", null);
                } else if (sitem == 2) {
                    messageBox.Yes(p1.getContext(), "一键玩提示", "此功能正在制作...", "关闭", null);
                }

            }

            private class delClick implements DialogInterface.OnClickListener {

                @Override
                public void onClick(DialogInterface p1, int p2) {
                    MyFileHoop.delFile(Ones.sdFilePath + "/工程文件/插件库/" + mMoBanName + ".plugin");
                    // Closes the action popup and reruns init to refresh the list and dialog size
                    // once the file is gone.
                    m_PopupLayout.close();
                    init(mFunDialog);
                }


            }
        }
    }


}
