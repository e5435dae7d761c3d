/*
 * Sets up a search-parameter panel and fills its text field from one of two picker dialogs. init
 * binds two radio buttons, two buttons and a text field from the given layout, checks the first
 * radio button and pre-fills the field. The first button opens a list of the current script's
 * plugins. The second opens a browser of .bmp files in the script's image folder. Confirming
 * either dialog writes a slash-prefixed name into the field. The views, the plugin list and the
 * file browser sit in static fields shared by all listeners, so init must run before any click,
 * and each confirm handler reads whatever its opening click stored last.
 */
package com.zaldetec.kaifaban.guagua.script.find;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.fileList;
import com.zaldetec.kaifaban.guagua.floating.FloatingCreateScript;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.load.loadPlugin;
import com.zaldetec.kaifaban.guagua.message.messageBox;

public class findParam {
    public static EditText edit1;
    public static RadioButton radio1;
    public static RadioButton radio2;
    /**
     * Plugin list from the most recent button1Click, read later by insertPluginClick to learn
     * which row was chosen.
     */
    static ListView lv;
    static AlertDialog mDialog;
    /**
     * File browser from the most recent button2Click, read by insertImageClick on confirm.
     */
    static fileList fl;

    public static void init(RelativeLayout rv, String indexParam) {
        radio1 = ((RadioButton) rv.findViewById(R.id.radioButton1));
        // The two click listeners keep the pair exclusive by unchecking the opposite button, so
        // radio1 starts as the chosen mode.
        radio1.setChecked(true);
        radio1.setOnClickListener(new radio1Click());//点击
        radio2 = ((RadioButton) rv.findViewById(R.id.radioButton2));
        radio2.setOnClickListener(new radio2Click());//点击
        ((Button) rv.findViewById(R.id.button1)).setOnClickListener(new button1Click());//插件
        ((Button) rv.findViewById(R.id.button2)).setOnClickListener(new button2Click());//图片
        edit1 = ((EditText) rv.findViewById(R.id.editText1));
        edit1.setText(indexParam);
    }

    private static class radio1Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A click leaves its own button checked, so clearing the other one means only one of
            // the pair ends up checked.
            radio2.setChecked(false);
        }
    }

    private static class radio2Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            radio1.setChecked(false);
        }
    }

    private static class button1Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The floating script window supplies both the context for inflating the dialog and
            // the script name whose plugins are listed.
            FloatingCreateScript fcs = FloatingShow.createScriptWindow;
            LayoutInflater factory = LayoutInflater.from(fcs.mContext);
            final View rv1 = factory.inflate(R.layout.guagua_list1_view, null);
            // Kept in the static field, not a local, because the confirm handler runs later and
            // must read this list's adapter.
            lv = (ListView) rv1.findViewById(R.id.listView1);
            myAdapter ma = new myAdapter(fcs.mContext, loadPlugin.getScriptPlugins(fcs.mScriptName));
            lv.setAdapter(ma);
            lv.setOnItemClickListener(new listSelChange());//列表点击事件
            lv.setOnScrollListener(new listScroll());//列表滚动事件
            // Confirm runs insertPluginClick; cancel has no listener and leaves the text field
            // unchanged.
            messageBox.layout_YesNo(fcs.mContext, "选择要查找的插件名", rv1, "确定", new insertPluginClick(), "取消", null);
        }
    }

    private static class button2Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            FloatingCreateScript fcs = FloatingShow.createScriptWindow;
            LayoutInflater factory = LayoutInflater.from(fcs.mContext);
            final View rv1 = factory.inflate(R.layout.guagua_list1_view, null);
            // This local shadows the static lv on purpose: the image dialog tracks its choice
            // through fl, not through the list.
            ListView lv = (ListView) rv1.findViewById(R.id.listView1);
            fl = new fileList(lv, new String[]{"bmp"});
            // Root and start folder are the same directory, e.g. sdFilePath/工程文件/demo/图片 for
            // script "demo", and only bmp files are shown.
            fl.setRootFolder(Ones.sdFilePath + "/工程文件/" + fcs.mScriptName + "/图片");
            fl.getFileList(Ones.sdFilePath + "/工程文件/" + fcs.mScriptName + "/图片");
            mDialog = messageBox.layout_YesNo(fcs.mContext, "选择图片", rv1, "确定", new insertImageClick(), "取消", null);
            // Runs after layout_YesNo because that call is what produces the dialog handed to the
            // file list.
            fl.setTitleTip(mDialog);
        }
    }

    private static class listSelChange implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int index, long id) {
            // parent:事件发生所在的ListView
            // view: 被点击项的View
            // index:选中项的序号，第1个为0，第2个为1……
            // id: 选中项的ID值
            final ListView lv = (ListView) parent;
            myAdapter adapter = (myAdapter) lv.getAdapter();
            // The index is stored in the adapter because row views are recycled; onScroll and
            // insertPluginClick recover the selection from it, not from the views.
            adapter.SetSelItem(index);
            // 通过for循环改变所有ListView中每个Item的背景色,使选中项高亮
            for (int i = 0; i < lv.getCount(); i++) {
                // getChildAt counts only rows currently laid out, so positions past them return
                // null even though the loop runs to getCount.
                View child = lv.getChildAt(i);
                if (child != null) {
                    if (child == view) { // 选中项设定为选中色
                        child.setBackgroundColor(adapter.GetItemSelColor());
                    } else { // 其它项设定为背景色
                        child.setBackgroundColor(adapter.GetItemBackColor());
                    }
                }
            }
        }
    }

    private static class listScroll implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // view: 事件发生所在的ListView
            // firstVisibleItem: 首个可见的Item的序号，第一个Item的序号为0，以下顺推
            // visibleItemCount：这一次拖动一共有多少个Item能显示在ListView中
            // totalItemCount：ListView的Item总数
            final ListView lv = (ListView) view;
            myAdapter adapter = (myAdapter) lv.getAdapter();
            // Visible child i shows adapter position i + firstVisibleItem. For example, with
            // firstVisibleItem 5 and selItem 7, child 2 is highlighted. Recolouring every visible
            // row stops recycled rows from keeping a stale highlight.
            int selItem = adapter.GetSelItem();
            // 通过for循环改变所有可见Item的背景色,使选中项高亮
            for (int i = 0; i < visibleItemCount; i++) {
                View child = lv.getChildAt(i);
                if (child != null) {
                    if ((i + firstVisibleItem) == selItem) { // 选中项设定为选中色
                        child.setBackgroundColor(adapter.GetItemSelColor());
                    } else { // 其它项设定为背景色
                        child.setBackgroundColor(adapter.GetItemBackColor());
                    }
                }
            }
        }
    }

    private static class insertPluginClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The text comes from the index recorded by listSelChange. Plugin "abc" yields
            // "/abc.cj".
            String plname = ((myAdapter) lv.getAdapter()).getSelItemText();
            findParam.edit1.setText("/" + plname + ".cj");
        }
    }

    private static class insertImageClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The name is whatever the file browser last had selected, prefixed with a slash.
            String imgName = fl.getFileName();
            findParam.edit1.setText("/" + imgName);

        }
    }

}
