/*
 * Shows a popup listing the plugin groups read from the group file. It has two uses: adding a
 * chosen set of plugins to one group, or only managing groups. A second dialog appends a new group
 * name to that file. messageBox stores the context and plugin list in static fields that the
 * button listeners read later, so it must run before any listener fires. After create or delete,
 * this popup closes and reopens with the same stored list; after confirm or close, the plugin
 * group window in pluginGroup is rebuilt instead.
 */
package com.zaldetec.kaifaban.guagua.floating.PluginGroup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.editview.disableEditSelect;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesnook;

import java.util.List;

public class groupSel {
    static layout_list_yesnook m_PopupLayout;
    static View mLayout;
    static List<String> mList;
    static Context mContext;
    /**
     * A null list opens the management mode, with create, cancel and delete buttons. A non-null
     * list adds a confirm button that files those plugins under the selected group. Group names
     * are reread from the file with getGroupList on every call, so reopening the popup shows
     * changes made by the other buttons.
     */
    public static void messageBox(Context context, List<String> list){
        mContext = context;
        mList = list;
        m_PopupLayout = new layout_list_yesnook();
        List<String> pz = pluginGroup.getGroupList();
        if(mList==null) {//创建分组
            mLayout = m_PopupLayout.show(context, "选择要加入的分组点击[确定]", pz, 0, "创建分组", new createClick(), "取消", new quitClick(), "删除分组", new delClick(), new quitClick());
        }else{//加入分组
            mLayout = m_PopupLayout.show(context, "选择要加入的分组点击[确定]", pz, 0, "创建分组", new createClick(), "删除分组", new delClick(), "确定", new okClick(), new quitClick());
        }
        //顶层标题栏 - 设置关闭按钮
        ((TextView)mLayout.findViewById(R.id.help)).setBackgroundResource(R.drawable.guagua_close0_blue1);
    }
    /**
     * Closing returns to the plugin group window, which rereads the file and lists the ungrouped
     * plugins again.
     */
    static class quitClick implements View.OnClickListener{
        @Override
        public void onClick(View view)
        {
            m_PopupLayout.close();
            pluginGroup.messageBox(view.getContext());//刷新分组插件列表
        }
    }
    static class okClick implements View.OnClickListener{
        @Override
        public void onClick(View view)
        {
            //获取分组
            myAdapter listAd = (myAdapter) m_PopupLayout.getListView().getAdapter();
            // Both guards (no groups at all, or GetSelItem below zero meaning nothing is picked)
            // show an error and return, so the popup stays open.
            if(listAd.getCount()==0) {
                messageBox.Yes(view.getContext(), "错误提示!", "当前还没有一个分组\n请先创建一个分组!", "关闭", null);
                return;
            }
            if(listAd.GetSelItem()<0) {
                messageBox.Yes(view.getContext(), "错误提示!", "请选择一个分组!", "关闭", null);
                return;
            }
            // mList is the plugin list stored by messageBox; addPluginToGroup rewrites the file
            // with those names on the selected group's line.
            pluginGroup.addPluginToGroup(listAd.getSelItemText(),mList);
            m_PopupLayout.close();
            pluginGroup.messageBox(view.getContext());//刷新分组插件列表
        }
    }
    static class delClick implements View.OnClickListener{//删除一个分组
        @Override
        public void onClick(View view)
        {
            //获取分组
            myAdapter listAd = (myAdapter) m_PopupLayout.getListView().getAdapter();
            if(listAd.getCount()==0) {
                messageBox.Yes(view.getContext(), "错误提示!", "当前还没有一个分组\n请先创建一个分组!", "关闭", null);
                return;
            }
            if(listAd.GetSelItem()<0) {
                messageBox.Yes(view.getContext(), "错误提示!", "请选择一个分组!", "关闭", null);
                return;
            }
            // Removing the whole line means the group's plugins appear in no line and so count as
            // ungrouped again.
            pluginGroup.delGroup(listAd.getSelItemText());
            m_PopupLayout.close();
            // Reopens with the stored context and list, so the deleted group disappears while
            // confirm mode is kept if a list was given.
            messageBox(mContext,mList);//刷新列表
        }
    }
    static class createClick implements View.OnClickListener{//创建一个分组
        @Override
        public void onClick(final View view)
        {
            popupCreateGroup(view.getContext(), new View.OnClickListener(){
                @Override
                public void onClick(View v)
                {
                //刷新列表
                if(m_PopupLayout!=null && m_PopupLayout.mDialog!=null){
                    // Runs only while m_PopupLayout and its dialog exist, then rebuilds the popup
                    // so the newly written group appears in the list.
                    m_PopupLayout.close();
                    messageBox(mContext,mList);
                }
            }
        });
    }
}
/**
 * Set by popupCreateGroup and read by create, so create only works after popupCreateGroup has
 * built the dialog.
 */
private static EditText mEditGroupName;
private static AlertDialog mCreateGroupDialog;
public static void popupCreateGroup(Context context, View.OnClickListener callEvent) {
        //新建一个分组对话框
        View layout = LayoutInflater.from(context).inflate(R.layout.guagua_edit0_view, null);
        TextView text = (TextView)layout.findViewById(R.id.textView3);
        text.setText("分组名称:");
        mEditGroupName = (EditText) layout.findViewById(R.id.editText1);
        //禁止编辑框长按弹出系统菜单
        if(Ones.emulator)
            disableEditSelect.DisableSelect(mEditGroupName);
        mEditGroupName.setText("");
        mCreateGroupDialog = messageBox.layout_YesNo(context, "新建一个插件分组", layout, "确定", new create(callEvent), "取消", new quitSel());
    }
    private static class quitSel implements DialogInterface.OnClickListener {//取消创建
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // create passes false here before returning on bad input and true before cancelling;
            // this handler always passes true and cancels.
            messageBox.setButClickNoQuit(dialog, true);
            dialog.cancel();
        }
    }
    private static class create implements DialogInterface.OnClickListener {
        View.OnClickListener mCallEvent=null;//完成后回调通知
    
    /**
     * The callback is kept so the caller can refresh its own view once the group has been written.
     */
    create(View.OnClickListener call)
    {
        mCallEvent = call;
    }
    /**
     * Checks run in order: special symbols, then duplicate, then empty. Each failure puts the
     * reason in the dialog title and returns without touching the file.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        //确定创建
        String newGroupName = mEditGroupName.getText().toString();
        //名称合法性判断
        if (Util.checkSpecialSymbols(newGroupName)) {//特殊符号判断
            mCreateGroupDialog.setTitle("分组名不能使用这些特殊符号 |/\\.*┊");
            messageBox.setButClickNoQuit(dialog, false);
            return;
        }
        // getGroupList strips everything after the first '|', so a new name A counts as taken when
        // the file has the line 'A|p1|p2'.
        if (pluginGroup.getGroupList().contains(newGroupName)) {//重复名判断
            messageBox.setButClickNoQuit(dialog, false);
            mCreateGroupDialog.setTitle("已经包含此分组名,请换个分组名字!");
            return;
        }
        if (newGroupName.equals("")) {//空名判断
            messageBox.setButClickNoQuit(dialog, false);
            mCreateGroupDialog.setTitle("分组名不能为空!");
            return;
        }

        //创建分组到文件
        String content;
        String path = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/插件/插件分组.pz";
        content = MyFileHoop.readFile(path);
        // Groups are CRLF-separated lines, and a separator is added only when the file is
        // non-empty and lacks a trailing CRLF. Creating B turns 'A|p1' into 'A|p1\r\nB', while an
        // empty file becomes just 'B'.
        if (!content.equals("") && !content.endsWith("\r\n"))
            content += "\r\n";
        //追加分组
        content += newGroupName;
        MyFileHoop.writeFile(path, content, false);
        messageBox.setButClickNoQuit(dialog, true);
        dialog.cancel();
        if(mCallEvent!=null){//回调事件
            // The callback receives null as its view; the one from createClick uses only static
            // fields.
            mCallEvent.onClick(null);
        }
    }
        
}

}
