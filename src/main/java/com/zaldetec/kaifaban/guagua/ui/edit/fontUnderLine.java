/*
 * Lets the user turn underlining of the edited control's text off or on. The list has two rows,
 * "无" and "有", and a click stores the chosen index in the adapter. OK passes the selected row's
 * text to SetFontSize, which sets mview.underline and applies it according to viewType. It then
 * closes this dialog and controlsEdit.mEditDialog. The static fields are filled by messageBox and
 * used by the listeners afterwards.
 */
package com.zaldetec.kaifaban.guagua.ui.edit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.ui.controlsEdit;
import com.zaldetec.kaifaban.guagua.ui.save;

import java.util.ArrayList;
import java.util.List;

public class fontUnderLine {
    static ListView mListView;
    static Context mContext;
    static AlertDialog mNewColorDialog;
    static AlertDialog mBackDialog;
    static View edit3Layout;
    public static void messageBox(Context context){
        mContext = context;
        LayoutInflater inflater=LayoutInflater.from(mContext);
        View log1Layout=inflater.inflate(R.layout.guagua_list1_view, null);
        mListView = (ListView)log1Layout.findViewById(R.id.listView1);

        my_text4_Adapter myhAdapter = new my_text4_Adapter(mContext);
        //为listview添加数据
        List<String> listH = getFontSize();
        for(int i=0;i<listH.size();i++){
            String s = listH.get(i);
            my_text4_item item = new my_text4_item(mListView.getContext());
            // The third text, "无" or "有", is the value okSelClick passes on.
            item.createItem("●","字体下划线", s, ">");
            myhAdapter.addItem(item);
        }
        //为listview关联适配器
        mListView.setAdapter(myhAdapter);
        mListView.setOnItemClickListener(new backListEvent());
        mListView.setOnScrollListener(new myEventListScroll());

        mBackDialog = messageBox.layout_YesNo(mContext, "字体下划线", log1Layout, "确定", new okSelClick(), "取消", null);

    }
    private static void SetFontSize(String str){
        // Only the exact text "有" enables underlining; any other text, including "无", leaves it
        // false.
        boolean isUnderLine = str.equals("有");
        int viewType = controlsEdit.mview.viewType;
        // Cleared first so that a previous true value is replaced when "无" is chosen.
        controlsEdit.mview.underline = false;
        if (isUnderLine){
            controlsEdit.mview.underline = true;
        }

        // viewType 6 applies the flag to the first view of listViews only.
        if (viewType == 6){
            controlsEdit.mview.SetFontUnderLine(controlsEdit.mview.listViews.get(0),controlsEdit.mview.underline);
        }else if (viewType == 5){
            ListView lv = (ListView)controlsEdit.mview.view;
            myAdapter myAdapter = (myAdapter)lv.getAdapter();
            // Resetting the adapter rebuilds its rows with the new underline flag; setSelection
            // then restores the selected row.
            myAdapter.SetItemTextUnderLine(controlsEdit.mview.underline);
            lv.setAdapter(myAdapter);
            lv.setSelection(myAdapter.GetSelItem());
            //仅仅刷新自己和自己的子节点
            lv.invalidate();
        }else if (viewType == 10){
            Spinner spin = (Spinner)controlsEdit.mview.view;
            myAdapter myAdapter = (myAdapter)spin.getAdapter();
            myAdapter.SetItemTextUnderLine(controlsEdit.mview.underline);
            spin.setAdapter(myAdapter);
            spin.setSelection(myAdapter.GetSelItem());
            //仅仅刷新自己和自己的子节点
            spin.invalidate();
        }else if (viewType == 11){
            List<View> listViews = controlsEdit.mview.listViews;
            // viewType 11 applies the flag to every view in listViews except the last.
            for (int i = 0; i < listViews.size()-1; i++) {
                View view = listViews.get(i);
                controlsEdit.mview.SetFontUnderLine(view,controlsEdit.mview.underline);
            }
        }else{
            controlsEdit.mview.SetFontUnderLine(controlsEdit.mview.view,controlsEdit.mview.underline);
        }

        save.setSave(false);
    }
    private static List<String> getFontSize() {
        List<String> list = new ArrayList<String>();
        // Order matters: position 0 turns underlining off and position 1 turns it on.
        list.add("无");
        list.add("有");
        return list;
    }
    //对话"确定"按钮的处理
    private static class okSelClick implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            my_text4_Adapter myAdapter = (my_text4_Adapter)mListView.getAdapter();

            // Uses the selected index that backListEvent stored on the last click.
            String str = myAdapter.getItemText3(myAdapter.GetSelItem());
            SetFontSize(str);

            mBackDialog.cancel();

            //关闭控件编辑对话框
            controlsEdit.mEditDialog.cancel();

        }
    }
    public static class myEventListScroll implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            ListView listView = (ListView)(view);
            myAdapter adapter = (myAdapter) listView.getAdapter();

            int selNum = adapter.GetSelItem();

            for (int i = 0; i < visibleItemCount; i++) {
                View v = listView.getChildAt(i);
                if (v != null){
                    // Child i maps to adapter position i+firstVisibleItem, so the highlight stays
                    // on the selected row while scrolling.
                    int num = i+firstVisibleItem;
                    if (num == selNum){
                        v.setBackgroundColor(adapter.GetItemSelColor());
                    }else{
                        v.setBackgroundColor(adapter.GetItemBackColor());
                    }
                }
            }
        }
    }
    //列表项点击的处理
    public static class backListEvent implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            ListView listView = (ListView)(parent);
            my_text4_Adapter adapter = (my_text4_Adapter) listView.getAdapter();

            adapter.SetSelItem(position);
            //选中颜色
            for (int i = 0; i < listView.getCount(); i++) {
                // Null for indexes past the rows on screen; those are skipped.
                View v = listView.getChildAt(i);
                if (v != null){
                    if (v == view){
                        v.setBackgroundColor(adapter.GetItemSelColor());
                    }else{
                        v.setBackgroundColor(adapter.GetItemBackColor());
                    }
                }
            }
        }
    }
}
