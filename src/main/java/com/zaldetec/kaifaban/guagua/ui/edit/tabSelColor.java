/*
 * Shows a dialog listing preset background colours plus a final custom entry, and writes the
 * picked colour as an "RGB(r,g,b)" string to the control being edited in controlsEdit.mview.
 * messageBox fills the list from getColor and opens the dialog. Row clicks record the selection in
 * the adapter and repaint the rows on screen, and a click on the last row opens a second dialog
 * with three number fields. Both OK paths end in SetSelLineColor, then close the list dialog and
 * controlsEdit.mEditDialog. All state is held in static fields, so messageBox must run before any
 * handler, and a later call replaces that state.
 */
package com.zaldetec.kaifaban.guagua.ui.edit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.editview.disableEditSelect;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.ui.controlsEdit;
import com.zaldetec.kaifaban.guagua.ui.save;

import java.util.ArrayList;
import java.util.List;

public class tabSelColor {
    /**
     * Set by messageBox and used later by newColor to inflate and show the custom-colour dialog.
     */
    static Context mContext;
    static ListView mListView; //列表控件
    static AlertDialog mBackDialog; //背景颜色
    static AlertDialog mNewColorDialog; //自定义颜色
    /**
     * The custom-colour form inflated by newColor; newColorOk reads its three EditText fields from
     * it, so newColor must have run before that handler.
     */
    static View edit3Layout;
    public static void messageBox(Context context) {
        mContext=context;
        View backlistFormView = LayoutInflater.from(context).inflate(R.layout.guagua_list1_view, null);
        // 得到加载view的布局
        mListView = (ListView) backlistFormView.findViewById(R.id.listView1);

        my_text4_Adapter listItemAdapter = new my_text4_Adapter(context);
        List<String> lstName = getColor();
        for (int i = 0; i < lstName.size(); i++) {
            String sName = lstName.get(i);
            // Preset entries have the form "name=RGB(r,g,b)", so splitting on "=" yields two
            // fields; the custom entry has no "=" and yields one.
            String [] sFields=sName.split("=");
            my_text4_item item = new my_text4_item(mListView.getContext());
            if (sFields.length==2){
                // Text 2 gets the colour name and text 3 the RGB string, which okSelClick later
                // reads back with getItemText3; setText4Back is passed the same RGB string.
                item.createItem("●",sFields[0],sFields[1],"");
                item.setText4Back(sFields[1]);
            }else {
                // The custom entry keeps its label in text 2, leaves text 3 empty and shows ">" in
                // the last cell.
                item.createItem("●",sName,"",">");

            }
            listItemAdapter.addItem(item);
        }
        mListView.setAdapter(listItemAdapter);

        // Both listeners repaint row backgrounds from the adapter's selected index, so the
        // highlight follows the right row when ListView reuses row views during scrolling.
        mListView.setOnItemClickListener(new backListEvent());
        mListView.setOnScrollListener(new myEventListScroll());
        // The list dialog's OK goes to okSelClick, and cancel is given no listener.
        mBackDialog = messageBox.layout_YesNo(context, "选择分组背景色",backlistFormView,
                "确定",new okSelClick(), "取消", null);
    }
    /**
     * Records the tapped position in the adapter, then highlights that row and clears the others;
     * tapping the last row, the custom entry, also opens the custom-colour dialog at once.
     */
    public static class backListEvent implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ListView listView= (ListView) parent;
            my_text4_Adapter listItemAdapter = (my_text4_Adapter) listView. getAdapter();
            listItemAdapter.SetSelItem(position);
            // getChildAt only covers rows currently on screen and returns null past them, so those
            // are skipped here and repainted later by the scroll listener.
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
            // With the 25 entries from getColor, iPos is 24, the index of the custom entry.
            int iPos = listItemAdapter.getCount() - 1; //最底层编号
            if (position == iPos) {
                newColor();
            }
        }
    }
    /**
     * Keeps the highlight consistent while scrolling, since recycled row views may still carry the
     * colour they had at another position.
     */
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
                    // Child k on screen is adapter position firstVisibleItem + k; with
                    // firstVisibleItem 3 and a selection of 5, child 2 is the one highlighted.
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
    /**
     * OK of the list dialog: applies a preset colour and closes both the list dialog and
     * controlsEdit.mEditDialog.
     */
    private static class okSelClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            my_text4_Adapter listItemAdapter =(my_text4_Adapter) (mListView.getAdapter());
            int iPos = listItemAdapter.GetSelItem();
            int iPos2=listItemAdapter.getCount() - 1;
            // When the custom entry is selected nothing is applied here, because that colour comes
            // from newColorOk instead.
            if (iPos !=iPos2) { //非自定义
                // Text 3 holds the RGB string set when the list was built, e.g. "RGB(255,0,0)" for
                // the red entry.
                String sBackColor=listItemAdapter.getItemText3(listItemAdapter.GetSelItem());
                SetSelLineColor(sBackColor);
                tabSelColor.mBackDialog.cancel();
                controlsEdit.mEditDialog.cancel();
            }
        }
    }
    //自定义颜色-----------------------
    private static void newColor() {
        // A fresh form is inflated on each call, so input from an earlier custom dialog is not
        // kept.
        edit3Layout = LayoutInflater.from(mContext).inflate(R.layout.guagua_edit3_view, null);
        mNewColorDialog = messageBox.layout_YesNo(mContext, "自定义颜色", edit3Layout,
                "确定",new newColorOk(), "取消", new cancelClick());


    }
    /**
     * OK of the custom dialog: checks the three fields, builds an RGB string in the preset format
     * and applies it the same way as a preset.
     */
    private static class newColorOk implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            EditText edit1= (EditText) edit3Layout.findViewById(R.id.editText1);
            EditText edit2= (EditText) edit3Layout.findViewById(R.id.editText2);
            EditText edit3= (EditText) edit3Layout.findViewById(R.id.editText3);
            // Only when Ones.emulator is set is text selection turned off on the three fields,
            // before they are read.
            if (Ones.emulator){ //模拟器禁止选取
                disableEditSelect.DisableSelect(edit1);
                disableEditSelect.DisableSelect(edit2);
                disableEditSelect.DisableSelect(edit3);
            }
            // Fields map as editText3 to R, editText1 to G and editText2 to B, so the layout ids
            // do not follow RGB order.
            String rString=edit3.getText().toString();
            String gString=edit1.getText().toString();
            String bString=edit2.getText().toString();
            // Each failed check passes false to setButClickNoQuit, puts the error in the dialog
            // title and returns before anything is applied; checks run R, then G, then B, so only
            // the first bad field is reported.
            if (!Util.isAllNum(rString)){
                messageBox.setButClickNoQuit(mNewColorDialog,false);
                mNewColorDialog.setTitle("R值错误,必须全数字!");
                return;
            }
            if (!Util.isAllNum(gString)){
                messageBox.setButClickNoQuit(mNewColorDialog,false);
                mNewColorDialog.setTitle("G值错误,必须全数字!");
                return;
            }
            if (!Util.isAllNum(bString)){
                messageBox.setButClickNoQuit(mNewColorDialog,false);
                mNewColorDialog.setTitle("B值错误,必须全数字!");
                return;
            }
            // For R "10", G "20" and B "30" this gives "RGB(10,20,30)", the same shape as the
            // preset strings from getColor.
            String bakColor="RGB("+rString+","+gString+","+bString+")";
            SetSelLineColor(bakColor);
            tabSelColor.mBackDialog.cancel();
            controlsEdit.mEditDialog.cancel();
            // Passes true to setButClickNoQuit, as cancelClick does, after any failed check above
            // had passed false.
            messageBox.setButClickNoQuit(mNewColorDialog,true);
        }
    }
    private static class cancelClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            messageBox.setButClickNoQuit(mNewColorDialog,true);
        }
    }
    /**
     * Stores the colour on controlsEdit.mview for every view type, but only a table view (type 11)
     * also has one of its views repainted right away.
     */
    private static void SetSelLineColor(String sBackColor){
        int  iViewType=controlsEdit.mview.viewType;

        controlsEdit.mview.selItemColor=sBackColor;
        if (iViewType== 11){//表格视图
            // selGroup is counted from 1, so group 1 maps to listViews index 0.
            int iPos= controlsEdit.mview.selGroup-1;
            View oView=controlsEdit.mview.listViews.get(iPos);
            if (oView!=null){
                controlsEdit.mview.setBackground(oView,sBackColor);
            }

        }
        // Reached for both preset and custom colours, so both paths end with save.setSave(false).
        save.setSave(false);
    }

    //选择颜色--------------------------------
        private static List<String> getColor()
        {
            // The custom entry must stay last, because backListEvent and okSelClick treat index
            // count-1 as custom; each preset needs exactly one "=" so messageBox can split it into
            // name and RGB string.
            List<String> lstName = new ArrayList<>();
            lstName.add("黑色=RGB(0,0,0)");
            lstName.add("白色=RGB(255,255,255)");
            lstName.add("红色=RGB(255,0,0)");
            lstName.add("绿色=RGB(0,255,0)");
            lstName.add("蓝色=RGB(0,0,255)");
            lstName.add("黄色=RGB(255,255,0)");
            lstName.add("紫色=RGB(255,0,255)");
            lstName.add("青色=RGB(0,255,255)");

            lstName.add("深灰色=RGB(127,127,127)");
            lstName.add("浅灰色=RGB(195,195,195)");
            lstName.add("深红色=RGB(136,0,21)");
            lstName.add("褐色=RGB(185,122,87)");
            lstName.add("粉红色=RGB(255,174,201)");
            lstName.add("橙色=RGB(255,127,39)");
            lstName.add("金色=RGB(255,201,14)");
            lstName.add("浅黄色=RGB(239,228,176)");
            lstName.add("深绿色=RGB(34,177,76)");
            lstName.add("浅绿色=RGB(181,230,29)");
            lstName.add("青绿色=RGB(0,162,232)");
            lstName.add("浅青色=RGB(153,217,234)");
            lstName.add("靛青色=RGB(63,72,204)");
            lstName.add("蓝灰色=RGB(112,146,190)");
            lstName.add("深紫色=RGB(163,73,164)");
            lstName.add("浅紫色=RGB(200,191,231)");

            lstName.add("自定义颜色");
            return  lstName;
        }
}
