/*
 * Shows a list dialog of preset RGB colours and applies the chosen one as the selected-item font
 * colour of the widget being edited in controlsEdit.mview. messageBox fills the list from
 * getColor; backListEvent and myEventListScroll record and highlight the tapped row; okSelClick
 * hands the row's RGB text to SetFontColor. The last row opens a second dialog (newColor) where R,
 * G and B are typed in, and newColorOk builds an "RGB(r,g,b)" string from them. The static fields
 * carry dialogs and views between these calls, so messageBox must run before any listener fires.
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

public class selFontColor {

    /**
     * Shared by the static listeners: set in messageBox and newColor, then read in the click
     * handlers, so only one picker can be open at a time.
     */
    static Context mContext;
    static ListView mListView;
    static AlertDialog mBackDialog;
    static AlertDialog mNewColorDialog;
    static View edit3Layout;

    /**
     * Each entry is split on "="; for an entry such as "红色=RGB(255,0,0)", the name goes into the
     * second text slot and the RGB string into the third, which okSelClick later reads back with
     * getItemText3.
     */
    public static void messageBox(Context context)
    {
        mContext = context;

        View layout = LayoutInflater.from(context).inflate(R.layout.guagua_list1_view, null);

        mListView = (ListView)layout.findViewById(R.id.listView1);

        my_text4_Adapter adapter = new my_text4_Adapter(context);

        List<String> listColor = getColor();

        for (int i=0;i<listColor.size();i++)
        {
            String color = listColor.get(i);
            String[] ss = color.split("=");
            my_text4_item item = new my_text4_item(mListView.getContext());
            // Only the final custom entry has no "=", so split yields one element and it falls to
            // the else branch with an empty colour and a ">" marker.
            if (ss.length==2)
            {
                item.createItem("●", ss[0], ss[1], "");
                item.setText4Back(ss[1]);
            }
            else
            {
                item.createItem("●", color, "", ">");
            }

            adapter.addItem(item);
        }

        mListView.setAdapter(adapter);
        // The click listener records the selection, and the scroll listener repaints it, because
        // recycled rows would otherwise keep stale backgrounds.
        mListView.setOnItemClickListener(new backListEvent() );

        mListView.setOnScrollListener(new myEventListScroll());

        // The dialog reference is kept so that both okSelClick and newColorOk can cancel it once a
        // colour has been applied.
        mBackDialog = messageBox.layout_YesNo(context, "设置选择色", layout, "确定", new okSelClick(), "取消", null);
    }

    /**
     * Opened from backListEvent when the last row is tapped; edit3Layout is kept static so that
     * newColorOk can read the three EditText fields.
     */
    private static void newColor()
    {
        edit3Layout = LayoutInflater.from(mContext).inflate(R.layout.guagua_edit3_view, null);

        mNewColorDialog = messageBox.layout_YesNo(mContext, "自定义颜色", edit3Layout, "确定", new newColorOk(), "取消", new cancelClick());
    }

    private static class newColorOk implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int which) {

            // The fields are read by id: editText1 feeds G, editText2 feeds B and editText3 feeds
            // R, so a layout change must keep this mapping.
            EditText editG = (EditText)edit3Layout.findViewById(R.id.editText1);
            EditText editB = (EditText)edit3Layout.findViewById(R.id.editText2);
            EditText editR = (EditText)edit3Layout.findViewById(R.id.editText3);

            if (Ones.emulator)
            {
                disableEditSelect.DisableSelect(editG);
                disableEditSelect.DisableSelect(editB);
                disableEditSelect.DisableSelect(editR);
            }

            String strR = editR.getText().toString();
            String strG = editG.getText().toString();
            String strB = editB.getText().toString();

            // Each component is checked in turn, R first. On the first failure, setButClickNoQuit
            // is called with false, the dialog title shows the error, and no colour is applied.
            if (!Util.isAllNum(strR))
            {
                messageBox.setButClickNoQuit(mNewColorDialog, false);
                mNewColorDialog.setTitle("R值错误,必须全数字!");
                return;
            }

            if (!Util.isAllNum(strG))
            {
                messageBox.setButClickNoQuit(mNewColorDialog, false);
                mNewColorDialog.setTitle("G值错误,必须全数字!");
                return;
            }

            if (!Util.isAllNum(strB))
            {
                messageBox.setButClickNoQuit(mNewColorDialog, false);
                mNewColorDialog.setTitle("B值错误,必须全数字!");
                return;
            }

            // Input 10, 20 and 30 becomes "RGB(10,20,30)", the same format used by the preset
            // list.
            SetFontColor("RGB(" + strR + "," + strG + "," + strB + ")");
            mBackDialog.cancel();
            controlsEdit.mEditDialog.cancel();
            // Called with true after a successful apply, and by cancelClick, reversing the false
            // passed on a validation error.
            messageBox.setButClickNoQuit(mNewColorDialog, true);
        }
    }

    private static class cancelClick implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int which) {
            messageBox.setButClickNoQuit(mNewColorDialog, true);
        }
    }

    /**
     * The confirm button applies the preset only when the selection is not the last (custom) row.
     * Choosing the custom row does nothing here, because newColorOk applies that colour.
     */
    private static class okSelClick implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int which) {

            my_text4_Adapter adapter = (my_text4_Adapter)mListView.getAdapter();

            if (adapter.GetSelItem() != adapter.getCount() - 1) {
                SetFontColor(adapter.getItemText3(adapter.GetSelItem()));

                mBackDialog.cancel();
                controlsEdit.mEditDialog.cancel();
           }
        }
    }

    /**
     * Stores the tapped position in the adapter, then repaints rows so that only the tapped one
     * uses the selected colour.
     */
    private static class backListEvent implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            ListView listView = (ListView)parent;
            my_text4_Adapter myAdapter = (my_text4_Adapter)listView.getAdapter();

            myAdapter.SetSelItem(position);

            // getChildAt only returns the rows currently on screen, so positions past them give
            // null and are skipped by the check below.
            for (int i=0;i<listView.getCount();i++)
            {
                View v = listView.getChildAt(i);
                if (v!=null)
                {
                    if (v==view)
                    {
                        v.setBackgroundColor(myAdapter.GetItemSelColor());
                    }
                    else
                    {
                        v.setBackgroundColor(myAdapter.GetItemBackColor());
                    }
                }
            }

            // The last position is the custom-colour entry appended by getColor, so tapping it
            // opens the RGB input dialog.
            if (position == myAdapter.getCount() - 1) {
                newColor();
            }
        }
    }

    /**
     * In onScroll, i is the first visible position and i2 is the number of visible rows. Child
     * index a therefore maps to adapter position a+i; for example, with the first visible row at
     * 3, child 2 is position 5 and is highlighted when the selection is 5.
     */
    public static class myEventListScroll implements AbsListView.OnScrollListener {
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }

        public void onScroll(AbsListView absListView, int i, int i2, int i3) {
            ListView listView = (ListView) absListView;

            myAdapter adapter = (myAdapter)listView.getAdapter();
            if (adapter==null)
                return;

            int sel = adapter.GetSelItem();

            for (int a=0;a<i2;a++)
            {
                View v = listView.getChildAt(a);
                if (v!=null)
                {
                    if (a+i==sel)
                    {
                        v.setBackgroundColor(adapter.GetItemSelColor());
                    }
                    else
                    {
                        v.setBackgroundColor(adapter.GetItemBackColor());
                    }
                }
            }
        }
    }

    /**
     * Stores the colour string in mview.selFontColor, then pushes it to the live widget. Type 5 is
     * handled as a ListView, type 10 as a Spinner, and type 11 as one of the views in listViews.
     */
    private static void SetFontColor(String color)
    {
        int viewType = controlsEdit.mview.viewType;
        controlsEdit.mview.selFontColor = color;

        if (viewType == 5)
        {
            ListView lv = (ListView)controlsEdit.mview.view;
            myAdapter adapter = (myAdapter)lv.getAdapter();
            adapter.SetItemSelTextColor(color);
            // The same adapter is set again after its colour changes, and the stored selection is
            // restored afterwards.
            lv.setAdapter(adapter);
            lv.setSelection(adapter.GetSelItem());
        }
        else if (viewType == 10)
        {
            Spinner sp = (Spinner)controlsEdit.mview.view;
            myAdapter adapter = (myAdapter)sp.getAdapter();
            adapter.SetItemSelTextColor(color);
            sp.setAdapter(adapter);
            sp.setSelection(adapter.GetSelItem());
        }
        else if (viewType == 11)
        {
            // selGroup is used as a 1-based index: selGroup 1 reads listViews.get(0).
            View box = controlsEdit.mview.listViews.get(controlsEdit.mview.selGroup-1);

            if (box!=null)
                controlsEdit.mview.SetSelFontColor(box, color);
        }

        // Runs for every view type, including types with no branch above, where only
        // mview.selFontColor is changed.
        save.setSave(false);
    }

    /**
     * Builds the entries as "name=RGB(r,g,b)". The entry without "=" must stay last, because
     * okSelClick and backListEvent identify it by position as getCount() - 1.
     */
    private static List<String> getColor()
    {
        List<String>  list=new ArrayList<String>();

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
}
