/*
 * Shows a list of font sizes for the control being edited and applies the chosen size. Rows carry
 * the sizes 5 through 39 as their third text, and a click stores the row index in the adapter. OK
 * reads that row's text, converts it in SetFontSize, applies it by viewType and closes both this
 * dialog and controlsEdit.mEditDialog. The static fields are set by messageBox and read by the
 * listeners, so it must run first.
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
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.ui.controlsEdit;
import com.zaldetec.kaifaban.guagua.ui.save;

import java.util.ArrayList;
import java.util.List;

public class fontSize {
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
           // Every row has the same label; only the third text, the size string, differs, and that
           // is what okSelClick reads.
           item.createItem("●","字体大小", s, ">");
           myhAdapter.addItem(item);
       }
       //为listview关联适配器
       mListView.setAdapter(myhAdapter);
       mListView.setOnItemClickListener(new backListEvent());
       mListView.setOnScrollListener(new myEventListScroll());

       mBackDialog = messageBox.layout_YesNo(mContext, "字体大小", log1Layout, "确定", new okSelClick(), "取消", null);

   }
    private static void SetFontSize(String str){
       // 12 is used when the text is not all digits; "18" becomes 18.
       int size = 12;
       if (Util.isAllNum(str)){
           size = new Integer(str);
       }
        int viewType = controlsEdit.mview.viewType;
        controlsEdit.mview.fontSize = size;
        // viewType 6 sets only the first view of listViews; 5 and 10 pass the size to the adapter
        // and reattach it to rebuild the rows; 11 sets every view except the last; any other type
        // sets mview.view.
        if (viewType == 6){
            controlsEdit.mview.SetFontSize(controlsEdit.mview.listViews.get(0),size);
        }else if (viewType == 5){
            ListView lv = (ListView)controlsEdit.mview.view;
            myAdapter myAdapter = (myAdapter)lv.getAdapter();
            myAdapter.SetItemTextSize(size);
            lv.setAdapter(myAdapter);
            lv.setSelection(myAdapter.GetSelItem());
        }else if (viewType == 10){
            Spinner spin = (Spinner)controlsEdit.mview.view;
            myAdapter myAdapter = (myAdapter)spin.getAdapter();
            myAdapter.SetItemTextSize(size);
            spin.setAdapter(myAdapter);
            spin.setSelection(myAdapter.GetSelItem());
        }else if (viewType == 11){
            List<View> listViews = controlsEdit.mview.listViews;
            for (int i = 0; i < listViews.size()-1; i++) {
                View view = listViews.get(i);
                controlsEdit.mview.SetFontSize(view,size);
            }
        }else{
            controlsEdit.mview.SetFontSize(controlsEdit.mview.view,size);
        }
        save.setSave(false);
    }
   private static List<String> getFontSize() {
       List<String> list = new ArrayList<String>();
       // The bound is exclusive, giving 35 entries from "5" to "39".
       for (int i = 5; i < 40; i++) {
           list.add(""+i);
       }
       return list;
   }
    //对话"确定"按钮的处理
    private static class okSelClick implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            my_text4_Adapter myAdapter = (my_text4_Adapter)mListView.getAdapter();

            // Uses the adapter's selected index, which backListEvent sets on each click.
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
                    // Child i maps to adapter position i+firstVisibleItem, so the highlight
                    // follows the selected size as rows are recycled.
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
