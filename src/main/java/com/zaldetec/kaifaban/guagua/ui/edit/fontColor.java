/*
 * Shows a color picker for the control being edited and applies the chosen color to it. messageBox
 * builds a list from fixed "name=RGB(r,g,b)" entries plus a final custom entry. It also wires a
 * click listener that records the selection in the adapter and a scroll listener that keeps the
 * highlight in step. Pressing OK applies the selected color through SetFontColor; picking the last
 * row instead opens a second dialog where R, G and B are typed and validated before the same call.
 * Both paths close the list dialog and controlsEdit.mEditDialog, and all state is static, so
 * messageBox must run before any listener fires.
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
import android.widget.Spinner;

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

public class fontColor {
   /**
    * Static references written by messageBox and newColor and read later by the listeners; each
    * call to messageBox replaces the list and dialog.
    */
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
       List<String> listH = getColor();
       for(int i=0;i<listH.size();i++){
           String s = listH.get(i);
           // Each entry splits on "=": "红色=RGB(255,0,0)" gives the name "红色" and "RGB(255,0,0)",
           // which becomes the third text and is also passed to setText4Back.
           String[] strS = s.split("=");
           my_text4_item item = new my_text4_item(mListView.getContext());
           if (strS.length==2) {
               item.createItem("●", strS[0], strS[1], "");
               item.setText4Back(strS[1]);
           }else{
               // The custom entry has no "=", so it lands here with an empty third text and a ">"
               // marker.
               item.createItem("●", s, "", ">");
           }
           myhAdapter.addItem(item);
       }
       //为listview关联适配器
       mListView.setAdapter(myhAdapter);
       mListView.setOnItemClickListener(new backListEvent());
       mListView.setOnScrollListener(new myEventListScroll());

       mBackDialog = messageBox.layout_YesNo(mContext, "字体色", log1Layout, "确定", new okSelClick(), "取消", null);
   }
   /**
    * Builds the custom color dialog from guagua_edit3_view; its OK handler is newColorOk and its
    * cancel handler restores normal closing.
    */
   private static void newColor(){
       //动态加载一个view
       LayoutInflater inflater=LayoutInflater.from(mContext);
       edit3Layout=inflater.inflate(R.layout.guagua_edit3_view, null);
       //信息对话框
       mNewColorDialog = messageBox.layout_YesNo(mContext, "自定义颜色", edit3Layout, "确定", new newColorOk(), "取消", new cancelClick());
   }
    private static class cancelClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Restores normal closing in case a failed check in newColorOk turned it off.
            messageBox.setButClickNoQuit(mNewColorDialog, true);
        }
    }
    private static class newColorOk implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            EditText edit1Text = (EditText)fontColor.edit3Layout.findViewById(R.id.editText1);
            EditText edit2Text = (EditText)fontColor.edit3Layout.findViewById(R.id.editText2);
            EditText edit3Text = (EditText)fontColor.edit3Layout.findViewById(R.id.editText3);
            if (Ones.emulator) {
                disableEditSelect.DisableSelect(edit1Text);
                disableEditSelect.DisableSelect(edit2Text);
                disableEditSelect.DisableSelect(edit3Text);
            }

            // The fields map as editText3 to R, editText1 to G and editText2 to B.
            String strR = edit3Text.getText().toString();
            String strG = edit1Text.getText().toString();
            String strB = edit2Text.getText().toString();

            // On failure each check calls setButClickNoQuit with false so the dialog stays open
            // with the error shown in its title; only all-digit text passes.
            if (!Util.isAllNum(strR)){
                messageBox.setButClickNoQuit(mNewColorDialog, false);
                mNewColorDialog.setTitle("R值错误,必须全数字!");
                return;
            }
            if (!Util.isAllNum(strG)){
                messageBox.setButClickNoQuit(mNewColorDialog, false);
                mNewColorDialog.setTitle("G值错误,必须全数字!");
                return;
            }
            if (!Util.isAllNum(strB)){
                messageBox.setButClickNoQuit(mNewColorDialog, false);
                mNewColorDialog.setTitle("B值错误,必须全数字!");
                return;
            }

            // Example: R "255", G "127", B "39" becomes "RGB(255,127,39)", the same form as the
            // preset entries.
            SetFontColor("RGB(" + strR + "," + strG + "," + strB + ")");

            mBackDialog.cancel();

            //关闭控件编辑对话框
            controlsEdit.mEditDialog.cancel();

            //这里对对话框的权限进行还原，也就是说设置dialog重新可关闭
            messageBox.setButClickNoQuit(mNewColorDialog,true);
        }
    }
    /**
     * Stores the color string in mview.textColor, applies it according to viewType, and finally
     * marks the layout unsaved with save.setSave(false).
     */
    private static void SetFontColor(String str){
        int viewType = controlsEdit.mview.viewType;
        controlsEdit.mview.textColor = str;
        if (viewType == 6){
            // viewType 6 colors only the first view in listViews.
            controlsEdit.mview.SetFontColor(controlsEdit.mview.listViews.get(0),str);
        }else if (viewType == 5){
            // For viewTypes 5 and 10 the adapter takes the new text color and is set again so its
            // rows are rebuilt; setSelection then restores the adapter's selected item.
            ListView lv = (ListView)controlsEdit.mview.view;
            myAdapter myAdapter = (myAdapter)lv.getAdapter();
            myAdapter.SetItemTextColor(str);
            lv.setAdapter(myAdapter);
            lv.setSelection(myAdapter.GetSelItem());
        }else if (viewType == 10){
            Spinner spin = (Spinner)controlsEdit.mview.view;
            myAdapter myAdapter = (myAdapter)spin.getAdapter();
            myAdapter.SetItemTextColor(str);
            spin.setAdapter(myAdapter);
            spin.setSelection(myAdapter.GetSelItem());
        }else if (viewType == 11){
            List<View> listViews = controlsEdit.mview.listViews;
            // viewType 11 colors every view in listViews except the last one.
            for (int i = 0; i < listViews.size()-1; i++) {
                View view = listViews.get(i);
                controlsEdit.mview.SetFontColor(view,str);
            }
        }else{
            controlsEdit.mview.SetFontColor(controlsEdit.mview.view,str);
        }
        save.setSave(false);
    }
   /**
    * Returns 24 presets followed by the custom entry, which must stay last because backListEvent
    * and okSelClick find it at position getCount()-1.
    */
   private static List<String> getColor() {
       List<String> list = new ArrayList<String>();
       list.add("黑色=RGB(0,0,0)");
       list.add("白色=RGB(255,255,255)");
       list.add("红色=RGB(255,0,0)");
       list.add("绿色=RGB(0,255,0)");
       list.add("蓝色=RGB(0,0,255)");
       list.add("黄色=RGB(255,255,0)");
       list.add("紫色=RGB(255,0,255)");
       list.add("青色=RGB(0,255,255)");
       list.add("深灰色=RGB(127,127,127)");
       list.add("浅灰色=RGB(195,195,195)");
       list.add("深红色=RGB(136,0,21)");
       list.add("褐色=RGB(185,122,87)");
       list.add("粉红色=RGB(255,174,201)");
       list.add("橙色=RGB(255,127,39)");
       list.add("金色=RGB(255,201,14)");
       list.add("浅黄色=RGB(239,228,176)");
       list.add("深绿色=RGB(34,177,76)");
       list.add("浅绿色=RGB(181,230,29)");
       list.add("青绿色=RGB(0,162,232)");
       list.add("浅青色=RGB(153,217,234)");
       list.add("靛青色=RGB(63,72,204)");
       list.add("蓝灰色=RGB(112,146,190)");
       list.add("深紫色=RGB(163,73,164)");
       list.add("浅紫色=RGB(200,191,231)");
       list.add("自定义颜色");

       return list;
   }
    //列表项点击的处理
    private static class backListEvent implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            ListView listView = (ListView)(parent);
            my_text4_Adapter adapter = (my_text4_Adapter) listView.getAdapter();

            // The adapter's selected index is what okSelClick reads later.
            adapter.SetSelItem(position);
            //选中颜色
            for (int i = 0; i < listView.getCount(); i++) {
                // getChildAt covers only rows currently on screen and returns null past them; the
                // null check skips those.
                View v = listView.getChildAt(i);
                if (v != null){
                    if (v == view){
                        v.setBackgroundColor(adapter.GetItemSelColor());
                    }else{
                        v.setBackgroundColor(adapter.GetItemBackColor());
                    }
                }
            }

            // The last row is the custom entry; clicking it opens the RGB dialog over the list
            // dialog.
            if (position == adapter.getCount()-1){
                newColor();
            }
        }
    }
    //对话"确定"按钮的处理
    private static class okSelClick implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            my_text4_Adapter myAdapter = (my_text4_Adapter)mListView.getAdapter();
            // With the custom row selected, OK does nothing here; that color is applied from the
            // RGB dialog instead.
            if (myAdapter.GetSelItem() == myAdapter.getCount()-1 ){
                return;
            }
            // Third text of the selected row, for example "RGB(0,0,255)" for 蓝色.
            String str = myAdapter.getItemText3(myAdapter.GetSelItem());
            SetFontColor(str);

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
            if (adapter == null)return;

            int selNum = adapter.GetSelItem();

            for (int i = 0; i < visibleItemCount; i++) {
                View v = listView.getChildAt(i);
                if (v != null){
                    // Rows are recycled while scrolling, so child i maps to adapter position
                    // i+firstVisibleItem; with first visible 3 and child 2 that is position 5.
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
}
