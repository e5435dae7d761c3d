/*
 * Shows a dialog listing preset colours for the bottom line of the control being edited, plus a
 * final custom entry, and writes the chosen "RGB(r,g,b)" string into controlsEdit.mview.
 * messageBox fills the list from getColor. A row click records the selection in the adapter, and
 * clicking the last row opens a second dialog where R, G and B values are typed in. Confirming
 * either dialog passes the string to SetFontColor, then closes the list dialog and
 * controlsEdit.mEditDialog. The static fields carry state between these steps, so messageBox must
 * run before any listener fires, and each new call replaces that state.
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
import com.zaldetec.kaifaban.guagua.uishow.custom.myEditView;

import java.util.ArrayList;
import java.util.List;

public class editBottomColor{
    /**
     * Set by each messageBox call; okSelClick reads the selected index back from this list's
     * adapter, so only the most recently opened list is seen.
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
        List<String> btColor = getColor();//返回要填入listview的颜色列表
        my_text4_item  item;
        String[] res__adapter;
        int icount=btColor.size();
        for(int i=0;i<icount;i++) {
            String cString=btColor.get(i);
            res__adapter=cString.split("=");
            item = new my_text4_item(mListView.getContext());
            int count=res__adapter.length;
            // Entries with exactly one '=' split into a name and an RGB string, e.g.
            // "红色=RGB(255,0,0)" gives "红色" and "RGB(255,0,0)", which becomes text3 and the row's
            // sample colour. The custom entry has no '=', so count is 1 and the whole string is
            // shown with a ">" marker.
            if(count==2) {
                item.createItem("●",res__adapter[0], res__adapter[1], "");
                item.setText4Back(res__adapter[1]);
            }
            else {
                item.createItem("●",cString, "", ">");
            }
            adapter.addItem(item);
        }//循环添加ITEM
        mListView.setAdapter(adapter);//listView1添加数据
        // The click listener stores the selected position in the adapter, and the OK handler later
        // reads it back from there.
        mListView.setOnItemClickListener(new backListEvent());//注册监听
        mListView.setOnScrollListener(new myEventListScroll());// 为listView注册监听器
        //弹出对话框
        mBackDialog=messageBox.layout_YesNo(context,"文本框底部线条颜色", layout,"确定",new okSelClick(),"取消",null);

    }

    /**
     * Inflates the custom-colour form into the static edit3Layout, because newColorOk reads the
     * three fields back from that view when OK is pressed.
     */
    private static void newColor(){
        edit3Layout= LayoutInflater.from(mContext).inflate(R.layout.guagua_edit3_view,null);
        mNewColorDialog = messageBox.layout_YesNo(mContext,"自定义颜色",edit3Layout,"确定",new newColorOk(),"取消",new cancelClick());

    }
    private static class cancelClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Restores the flag that the validation failures in newColorOk set to false, so
            // cancelling resets it.
            messageBox.setButClickNoQuit(mNewColorDialog,true);
        }
    }
    private static class newColorOk implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Field order differs from the letters: editText3 supplies R, editText1 supplies G and
            // editText2 supplies B.
            EditText t =edit3Layout.findViewById(R.id.editText1);
            EditText  t1=edit3Layout.findViewById(R.id.editText2);
            EditText t2=edit3Layout.findViewById(R.id.editText3);
            if (Ones.emulator) {
                disableEditSelect.DisableSelect(t);
                disableEditSelect.DisableSelect(t1);
                disableEditSelect.DisableSelect(t2);
            }
            // The local R is declared only after the findViewById calls above, so R.id there still
            // resolves to the resource class; declaring it earlier would shadow it.
            String R = t2.getText().toString();
            String G = t.getText().toString();
            String B = t1.getText().toString();
            // Checked in the order R, G, B. The first non-numeric value sets the flag to false,
            // puts an error into the dialog title and returns without applying anything.
            if(!Util.isAllNum(R)){
                messageBox.setButClickNoQuit(mNewColorDialog,false);
                mNewColorDialog.setTitle("R值错误,必须全数字!");
                return;
            }
            if(!Util.isAllNum(G)){
                messageBox.setButClickNoQuit(mNewColorDialog,false);
                mNewColorDialog.setTitle("G值错误,必须全数字!");
                return;
            }
            if(!Util.isAllNum(B)){
                messageBox.setButClickNoQuit(mNewColorDialog,false);
                mNewColorDialog.setTitle("B值错误,必须全数字!");
                return;
            }
            // For inputs R=10, G=20, B=30 this builds "RGB(10,20,30)", the same format as the
            // preset strings.
            String fontColor="RGB("+R+","+G+","+B+")";
            SetFontColor(fontColor);
            mBackDialog.cancel();
            controlsEdit.mEditDialog.cancel();
            messageBox.setButClickNoQuit(mNewColorDialog,true);
        }
    }

    private static class okSelClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            my_text4_Adapter adapter=(my_text4_Adapter)mListView.getAdapter();
            int index=adapter.GetSelItem();
            // The last row is the custom entry. Its colour is applied from the custom dialog, so
            // OK does nothing while it is selected.
            if(index==adapter. getCount()-1)
                return;
            // text3 holds the RGB part of the preset, e.g. "RGB(0,0,255)" for the blue row.
            String fontColor=adapter.getItemText3(adapter.GetSelItem());
            SetFontColor(fontColor);
            mBackDialog.cancel();
            controlsEdit.mEditDialog.cancel();
        }
    }

    /**
     * Rows are reused while scrolling, so each visible row is repainted. Child i shows adapter
     * position firstVisibleItem + i, e.g. with the first visible row at 5 and the selection at 7,
     * child 2 is highlighted.
     */
    public static class myEventListScroll implements AbsListView.OnScrollListener {
        // 列表滚动的时候触发事件
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            ListView mListview = (ListView) view;
            myAdapter adapter = (myAdapter) mListview.getAdapter();
            if (adapter == null) {
                return;
            }
            int str = adapter.GetSelItem();
            int count = visibleItemCount;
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
    /**
     * The string is stored for every view type, but only type 4 (myEditView) is given the parsed
     * colour directly. Other types are only invalidated. save.setSave(false) marks the document as
     * changed.
     */
    private static void SetFontColor(String fontColor){
        int viewType=controlsEdit.mview.viewType;
        controlsEdit.mview.bottomColor=fontColor;
        if(viewType==4)//edit
            ((myEditView)(controlsEdit.mview.view)).setBottomColor(Util.getColor(fontColor));
        controlsEdit.mview.view.invalidate();
        save.setSave(false);
    }

    /**
     * The custom entry must stay last, because okSelClick and backListEvent identify it by
     * getCount()-1.
     */
    private static List<String> getColor() {
        List<String> lists = new ArrayList<String>();
        lists.add("黑色=RGB(0,0,0)");
        lists.add("白色=RGB(255,255,255)");
        lists.add("红色=RGB(255,0,0)");
        lists.add("绿色=RGB(0,255,0)");
        lists.add("蓝色=RGB(0,0,255)");
        lists.add("黄色=RGB(255,255,0)");
        lists.add("紫色=RGB(255,0,255)");
        lists.add("青色=RGB(0,255,255)");
        lists.add("深灰色=RGB(127,127,127)");
        lists.add("浅灰色=RGB(195,195,195)");
        lists.add("深红色=RGB(136,0,21)");
        lists.add("褐色=RGB(185,122,87)");
        lists.add("粉红色=RGB(255,174,201)");
        lists.add("橙色=RGB(255,127,39)");
        lists.add("金色=RGB(255,201,14)");
        lists.add("浅黄色=RGB(239,228,176)");
        lists.add("深绿色=RGB(34,177,76)");
        lists.add("浅绿色=RGB(181,230,29)");
        lists.add("青绿色=RGB(0,162,232)");
        lists.add("浅青色=RGB(153,217,234)");
        lists.add("靛青色=RGB(63,72,204)");
        lists.add("蓝灰色=RGB(112,146,190)");
        lists.add("深紫色=RGB(163,73,164)");
        lists.add("浅紫色=RGB(200,191,231)");
        lists.add("自定义颜色");
        return lists;
    }

    /**
     * getChildAt only returns rows that are currently laid out, so the loop skips nulls. The
     * clicked row is found by identity with v.
     */
    private static class backListEvent implements AdapterView.OnItemClickListener {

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
            // A click on the last row opens the custom-colour dialog on top of the list dialog.
            if(position==mad.getCount()-1){
                newColor();
                return;
            }
        }

    }
}
