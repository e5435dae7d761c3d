/*
 * Shows a list dialog of nine alignment choices and applies the chosen one as Gravity flags to the
 * control being edited in controlsEdit.mview. messageBox fills the list from getFontSize and opens
 * the dialog; row clicks record the selection in the adapter and repaint the rows on screen, and
 * the scroll listener keeps that highlight while scrolling. The dialog's OK reads the chosen label
 * from the selected row, SetFontSize turns it into Gravity flags, stores them in mview.textAlign
 * and applies them in a way that depends on viewType, then both dialogs are closed. mListView and
 * mBackDialog are static, so messageBox must run before the handlers.
 */
package com.zaldetec.kaifaban.guagua.ui.edit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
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

public class textAlign {
    static Context mContext;
    static ListView mListView; //列表控件
    static AlertDialog mBackDialog; //文字对齐
    static AlertDialog mNewColorDialog;
    static View edit3Layout;
    public static void messageBox(Context context) {
        mContext=context;
        View backlistFormView = LayoutInflater.from(context).inflate(R.layout.guagua_list1_view, null);
        // 得到加载view的布局
        mListView = (ListView) backlistFormView.findViewById(R.id.listView1);

        my_text4_Adapter listItemAdapter = new my_text4_Adapter(context);
        List<String> lstName = getFontSize();
        for (int i = 0; i < lstName.size(); i++) {
            String sName = lstName.get(i);
            my_text4_item item = new my_text4_item(mListView.getContext());
            // Every row shows the same caption in text 2 and its alignment label in text 3, which
            // okSelClick reads back.
            item.createItem("●","文字对齐",sName,">");
            listItemAdapter.addItem(item);
        }
        mListView.setAdapter(listItemAdapter);

        // Same highlight handling as the colour list, without any row that opens a further dialog.
        mListView.setOnItemClickListener(new backListEvent());
        mListView.setOnScrollListener(new myEventListScroll());
        mBackDialog = messageBox.layout_YesNo(context, "文字对齐",backlistFormView,
                "确定",new okSelClick(), "取消", null);
    }
    /**
     * Records the tapped position in the adapter and highlights only that row among the on-screen
     * rows; getChildAt gives null for positions off screen, and those are skipped.
     */
    public static class backListEvent implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ListView listView= (ListView) parent;
            my_text4_Adapter listItemAdapter = (my_text4_Adapter) listView. getAdapter();
            listItemAdapter.SetSelItem(position);
            for (int i = 0; i < listView.getCount(); i++) {
                View oItem = listView.getChildAt(i);
                if (oItem != null) {
                    if (oItem == view) {
                        oItem.setBackgroundColor(listItemAdapter.GetItemSelColor());
                    } else {
                        oItem.setBackgroundColor(listItemAdapter.GetItemBackColor());
                    }
                }
            }
        }
    }
    public static class myEventListScroll implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            ListView listView= (ListView) view;
            myAdapter listItemAdapter = (myAdapter) listView. getAdapter();
            int iPos=listItemAdapter.GetSelItem();
            for (int k =0;k < visibleItemCount; k++) {
                View oItem = listView.getChildAt(k);
                if (oItem != null) {
                    // Child k is at adapter position firstVisibleItem + k and is compared with the
                    // adapter's selected index.
                    int iPosK=k+firstVisibleItem;
                    if (iPosK==iPos){
                        oItem.setBackgroundColor(listItemAdapter.GetItemSelColor());
                    }else{
                        oItem.setBackgroundColor(listItemAdapter.GetItemBackColor());
                    }
                }
            }


        }
    }
    private static class okSelClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            my_text4_Adapter listItemAdapter =(my_text4_Adapter) (mListView.getAdapter());
            // Takes the label from text 3 of the selected row, e.g. "左对齐|顶部对齐".
            String sFontSize=listItemAdapter.getItemText3(listItemAdapter.GetSelItem());
            SetFontSize(sFontSize);
            textAlign.mBackDialog.cancel();
            controlsEdit.mEditDialog.cancel();
        }
    }
    /**
     * Maps each label from getFontSize to Gravity flags by exact string match; a label matching
     * none keeps the CENTER default, and "右对齐|底部对齐" for example gives RIGHT|BOTTOM.
     */
    private static void SetFontSize(String sFontSize){
        int iGravity=Gravity.CENTER;
        if (sFontSize.equals("居中|居中")){
            iGravity=Gravity.CENTER;
        }
        if (sFontSize.equals("左对齐|居中")){
            // Labels whose second part is 居中 use CENTER_VERTICAL and ones whose first part is 居中
            // use CENTER_HORIZONTAL, so each axis is set on its own.
            iGravity=Gravity.LEFT|Gravity.CENTER_VERTICAL;
        }
        if (sFontSize.equals("右对齐|居中")){
            iGravity=Gravity.RIGHT|Gravity.CENTER_VERTICAL;
        }
        if (sFontSize.equals("左对齐|顶部对齐")){
            iGravity=Gravity.LEFT|Gravity.TOP;
        }
        if (sFontSize.equals("左对齐|底部对齐")){
            iGravity=Gravity.LEFT|Gravity.BOTTOM;
        }
        if (sFontSize.equals("居中|顶部对齐")){
            iGravity=Gravity.CENTER_HORIZONTAL|Gravity.TOP;
        }
        if (sFontSize.equals("居中|底部对齐")){
            iGravity=Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        }
        if (sFontSize.equals("右对齐|顶部对齐")){
            iGravity=Gravity.RIGHT|Gravity.TOP;
        }
        if (sFontSize.equals("右对齐|底部对齐")){
            iGravity=Gravity.RIGHT|Gravity.BOTTOM;
        }


        int  iViewType=controlsEdit.mview.viewType;
        // Stored before any branch, so mview keeps the value for every view type, including those
        // handled by the final else.
        controlsEdit.mview.textAlign=iGravity;
        // Type 6 applies the alignment only to the first entry of listViews.
        if (iViewType== 6){
            View oView =controlsEdit.mview.listViews.get(0);
            controlsEdit.mview.SetTextAlign(oView,controlsEdit.mview.textAlign);

        } else  if (iViewType== 5){ //列表控件
            // For a list control the gravity goes to the adapter; setting the adapter again makes
            // the ListView rebuild its rows, and setSelection then returns to the adapter's
            // selected row.
            ListView  oListView= (ListView) controlsEdit.mview.view;
            myAdapter listItemAdapter = (myAdapter) oListView.getAdapter();
            listItemAdapter.setGravity(controlsEdit.mview.textAlign);

            oListView.setAdapter(listItemAdapter);
            oListView.setSelection(listItemAdapter.GetSelItem());
            oListView.invalidate();
        } else if (iViewType== 10){
            // A Spinner is handled the same way as the list control above.
            Spinner  oSpinner= (Spinner) controlsEdit.mview.view;
            myAdapter listItemAdapter = (myAdapter) oSpinner.getAdapter();
            listItemAdapter.setGravity(controlsEdit.mview.textAlign);
            oSpinner.setAdapter(listItemAdapter);
            oSpinner.setSelection(listItemAdapter.GetSelItem());
            oSpinner.invalidate();
        } else if (iViewType==11){ //表格视图
            List<View> listViews=controlsEdit.mview.listViews;
            // The loop stops at size()-1, so the last view in listViews is left as it was.
            for (int i =0;i< listViews.size()-1;i++){
                View oView =listViews.get(i);
                controlsEdit.mview.SetTextAlign(oView,controlsEdit.mview.textAlign);
            }
        } else {
            // Any other view type gets the alignment on mview.view itself.
            controlsEdit.mview.SetTextAlign(controlsEdit.mview.view,controlsEdit.mview.textAlign);
        }
        save.setSave(false);
    }

    private static List<String> getFontSize()
    {
        // This order is the order shown in the dialog; SetFontSize matches these strings exactly,
        // so a label changed here must be changed there too.
        List<String> lstName = new ArrayList<>();
        lstName.add("居中|居中");
        lstName.add("左对齐|居中");
        lstName.add("右对齐|居中");
        lstName.add("左对齐|顶部对齐");
        lstName.add("左对齐|底部对齐");
        lstName.add("居中|顶部对齐");
        lstName.add("居中|底部对齐");
        lstName.add("右对齐|顶部对齐");
        lstName.add("右对齐|底部对齐");
        return  lstName;
    }

}
