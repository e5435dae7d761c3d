/*
 * Shows a dialog with two rows, not bold and bold, and applies the choice to the control being
 * edited. messageBox fills the list from getFontSize and records row clicks in the adapter through
 * backListEvent. OK passes the selected row's text3 to SetFontSize and closes this dialog and
 * controlsEdit.mEditDialog. SetFontSize sets mview.fontBold and pushes it into the view in a way
 * that depends on viewType, then marks the document as changed.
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

public class fontBold {
    /**
     * Set by messageBox and read by okSelClick, so the dialog must be opened through messageBox
     * first.
     */
    static ListView mListView;
    static AlertDialog mBackDialog;
    static AlertDialog mNewColorDialog;
    static View edit3Layout;
    static Context mContext;

    public static void messageBox(Context context) {
        mContext=context;

        View layout = LayoutInflater.from(context).inflate(R.layout.guagua_list1_view, null);//要加载的界面
        mListView = (ListView)layout.findViewById(R.id.listView1);//指定要填入的地方
        my_text4_Adapter adapter = new my_text4_Adapter(context);//定义一个适配器
        List<String> btColor = getFontSize();//返回要填入listview的加粗选项列表
        my_text4_item  item;
        int icount=btColor.size();
        for(int i=0;i<icount;i++) {
            String cString=btColor.get(i);
            item = new my_text4_item(mListView.getContext());
            // Every row has the same label. The option text goes into text3, which okSelClick
            // reads back.
            item.createItem("●","字体加粗", cString, ">");
            adapter.addItem(item);
        }//循环添加ITEM
        mListView.setAdapter(adapter);//listView1添加数据
        mListView.setOnItemClickListener(new backListEvent());//注册监听
        mListView.setOnScrollListener(new myEventListScroll());// 为listView注册监听器
        //弹出对话框
        mBackDialog=messageBox.layout_YesNo(context,"字体加粗", layout,"确定",new okSelClick(),"取消",null);

    }

    private static class okSelClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            my_text4_Adapter adapter=(my_text4_Adapter)mListView.getAdapter();
            // Yields "不加粗" or "加粗", the text of the selected row.
            String fontColor=adapter.getItemText3(adapter.GetSelItem());
            SetFontSize(fontColor);
            mBackDialog.cancel();
            controlsEdit.mEditDialog.cancel();
        }
    }

    public static class myEventListScroll implements AbsListView.OnScrollListener {
        // 列表滚动的时候触发事件
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            ListView mListview = (ListView) view;
            myAdapter adapter = (myAdapter) mListview.getAdapter();
            int str = adapter.GetSelItem();
            int count = visibleItemCount;
            // Child i is adapter position firstVisibleItem + i, so only the row matching the
            // stored selection gets the highlight colour.
            for (int i = 0; i < count; i++) {
                View s = mListview.getChildAt(i);
                if (s != null) {
                    if (i + firstVisibleItem == str) {
                        s.setBackgroundColor(adapter.GetItemSelColor());
                    }else
                        s.setBackgroundColor(adapter.GetItemBackColor());
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

    }
    private static void SetFontSize(String fontSize){
        // Only the exact text "加粗" turns bold on. Any other string, including "不加粗", leaves
        // fontBold false after the reset below.
        boolean fbold=fontSize.equals("加粗");
        int viewType=controlsEdit.mview.viewType;
        controlsEdit.mview.fontBold =false;
        if(fbold)
            controlsEdit.mview.fontBold=true;

        // Type 6 applies bold to the first entry of listViews. Types 5 and 10 change the adapter's
        // text weight. Type 11 walks listViews, and every other type uses mview.view.
        if (viewType == 6)
            controlsEdit.mview.SetFontBold(controlsEdit.mview.listViews.get(0), controlsEdit.mview.fontBold);
        else if (viewType == 5)//listview
        {
            ListView mListView = (ListView)controlsEdit.mview.view;
            myAdapter bd = (myAdapter) mListView.getAdapter();
            bd.SetItemTextBold(controlsEdit.mview.fontBold);
            // Setting the adapter again rebuilds the rows with the new weight, and it also resets
            // the position, so the stored selection is restored on the next line.
            mListView.setAdapter(bd);
            mListView.setSelection(bd.GetSelItem());
            mListView.invalidate();
        } else if (viewType == 10) {
            Spinner s = (Spinner) controlsEdit.mview.view;
            myAdapter bd = (myAdapter) s.getAdapter();
            bd.SetItemTextBold(controlsEdit.mview.fontBold);
            s.setAdapter(bd);
            s.setSelection(bd.GetSelItem());
            s.invalidate();
        }else if(viewType==11){
            List<View> views=controlsEdit.mview.listViews;
            // The bound size()-1 stops the loop before the last view, e.g. with 4 views it touches
            // indices 0 to 2.
            for(int i=0;i<views.size()-1;i++) {
                View view1 = views.get(i);
                controlsEdit.mview.SetFontBold(view1,controlsEdit.mview.fontBold);
            }
        }
        else {
            controlsEdit.mview.SetFontBold(controlsEdit.mview.view,controlsEdit.mview.fontBold);
        }
        save.setSave(false);
    }

    private static List<String> getFontSize() {
        List<String> lists = new ArrayList<String>();
        // SetFontSize compares the text, not the index, so the row order here only affects
        // display.
        lists.add("不加粗");
        lists.add("加粗");
        return lists;
    }

    /**
     * Stores the clicked position in the adapter and repaints the visible rows so that only the
     * clicked row, found by identity, shows the selection colour.
     */
    public static class backListEvent implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            ListView mListView = (ListView) parent;
            my_text4_Adapter mad = (my_text4_Adapter) mListView.getAdapter();
            mad.SetSelItem(position);
            int llCount = mListView.getCount();
            for (int i = 0; i < llCount; i++) {
                View s = mListView.getChildAt(i);
                if (s != null) {
                    if (s == v) {
                        s.setBackgroundColor(mad.GetItemSelColor());
                    } else
                        s.setBackgroundColor(mad.GetItemBackColor());
                }
            }
        }

    }
}
