/*
 * Lets the user pick a style template for the widget being edited in controlsEdit.mview, and then
 * applies it. messageBox lists the templates offered by getStyle for the current viewType. The row
 * listeners record and highlight the choice, and okSelClick passes the chosen row's description
 * text to SetViewStyle. SetViewStyle turns that text into mview.style through viewStyle.getStyle,
 * then updates the stored background, alignment and item colours, and restyles the live edit (type
 * 4) or combo (type 10) widget to match.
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

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.ui.controlsEdit;
import com.zaldetec.kaifaban.guagua.ui.save;
import com.zaldetec.kaifaban.guagua.uishow.custom.myComboView;
import com.zaldetec.kaifaban.guagua.uishow.custom.myEditView;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.util.ArrayList;
import java.util.List;

public class setStyle {

    static Context mContext;
    static ListView mListView;
    static AlertDialog mBackDialog;
    static AlertDialog mNewColorDialog;
    static View edit3Layout;

    /**
     * Every entry from getStyle contains "=", so each row gets a label in the second slot and a
     * description in the third; "样式1=下划线" becomes label "样式1" and description "下划线".
     */
    public static void messageBox(Context context)
    {
        mContext = context;

        View layout = LayoutInflater.from(context).inflate(R.layout.guagua_list1_view, null);

        mListView = (ListView)layout.findViewById(R.id.listView1);

        my_text4_Adapter adapter = new my_text4_Adapter(context);

        // The templates depend on the widget type, and every type gets at least the default entry.
        List<String> listColor = getStyle(controlsEdit.mview.viewType);

        for (int i=0;i<listColor.size();i++)
        {
            String color = listColor.get(i);
            String[] ss = color.split("=");
            my_text4_item item = new my_text4_item(mListView.getContext());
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
        mListView.setOnItemClickListener(new backListEvent() );

        mListView.setOnScrollListener(new myEventListScroll());

        mBackDialog = messageBox.layout_YesNo(context, "样式模版", layout, "确定", new okSelClick(), "取消", null);
    }

    /**
     * Reads the description text of the selected row, not its label, so viewStyle.getStyle has to
     * recognise the strings listed in getStyle.
     */
    private static class okSelClick implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int which) {

            my_text4_Adapter adapter = (my_text4_Adapter)mListView.getAdapter();

            // Unlike the font-colour picker, no row is treated as special here, so every row can
            // be applied.
            SetViewStyle(adapter.getItemText3(adapter.GetSelItem()));

            mBackDialog.cancel();
            controlsEdit.mEditDialog.cancel();
        }
    }

    /**
     * Marks the tapped position as selected and recolours the visible rows. Rows outside the
     * visible range give null from getChildAt and are skipped.
     */
    private static class backListEvent implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            ListView listView = (ListView)parent;
            my_text4_Adapter myAdapter = (my_text4_Adapter)listView.getAdapter();

            myAdapter.SetSelItem(position);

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
        }
    }

    /**
     * i is the first visible position and i2 is the number of visible rows. Child a stands for
     * position a+i, so the selected row keeps its highlight while recycled rows are reset.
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
     * The chosen style is always stored in mview.style. Only types 4 and 10 also update the live
     * widget and related fields; for any other type, nothing else changes before the save flag is
     * cleared.
     */
    private static void SetViewStyle(String sStyle)
    {
        int viewType = controlsEdit.mview.viewType;

        controlsEdit.mview.style = viewStyle.getStyle(viewType,sStyle);

        if (viewType == 4)
        {
            myEditView edit = (myEditView)controlsEdit.mview.view;

            // The default edit style clears backColor and uses the drawable background. The two
            // other edit styles store a white backColor and paint it as a plain colour.
            if (controlsEdit.mview.style == viewStyle.def_style)
            {
                controlsEdit.mview.backColor = "";
                controlsEdit.mview.textAlign = Gravity.CENTER;

                edit.setBackgroundResource(R.drawable.guagua_edit_style);
                edit.setGravity(controlsEdit.mview.textAlign);
            }

            if (controlsEdit.mview.style == viewStyle.edit_style1)
            {
                controlsEdit.mview.backColor = "RGB(255,255,255)";
                // Style 1 aligns text to the bottom and centres it horizontally; style 2 and the
                // default centre it both ways.
                controlsEdit.mview.textAlign = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

                edit.setBackgroundColor(Util.getColor(controlsEdit.mview.backColor));
                edit.setGravity(controlsEdit.mview.textAlign);
            }

            if (controlsEdit.mview.style == viewStyle.edit_style2)
            {
                controlsEdit.mview.backColor = "RGB(255,255,255)";
                controlsEdit.mview.textAlign = Gravity.CENTER;

                edit.setBackgroundColor(Util.getColor(controlsEdit.mview.backColor));
                edit.setGravity(controlsEdit.mview.textAlign);
            }

            // Called after the stored fields are updated, so the widget is given the same style
            // value that is saved in mview.
            edit.setStyle(controlsEdit.mview.style);
        }
        else if (viewType==10)
        {
            myComboView sp = (myComboView)controlsEdit.mview.view;
            myAdapter adapter = (myAdapter)sp.getAdapter();

            // Each combo branch sets the stored background colour, unselected-item colour and
            // selected-item colour; these are applied to the adapter after all the branches.
            if (controlsEdit.mview.style == viewStyle.def_style)
            {
                controlsEdit.mview.backColor = "";
                controlsEdit.mview.noSelItemColor = "RGB(227, 227, 227)";
                controlsEdit.mview.selItemColor = "RGB(150, 150, 255)";

                sp.setBackgroundColor(myUIParam.listBackColor);
                sp.setPadding(10, 10, 10, 10);
            }

            if (controlsEdit.mview.style == viewStyle.combo_style1)
            {
                controlsEdit.mview.backColor = "RGB(255,255,255)";
                controlsEdit.mview.noSelItemColor = "RGB(255,255,255)";
                controlsEdit.mview.selItemColor = "RGB(255,255,255)";

                sp.setBackgroundColor(Util.getColor(controlsEdit.mview.backColor));
                // Styles 1 and 2 add 20dp to the right padding on top of the base 10.
                sp.setPadding(10, 10, 10+Util.dp2px(mContext,20.0F), 10);
            }

            if (controlsEdit.mview.style == viewStyle.combo_style2)
            {
                controlsEdit.mview.backColor = "RGB(255,255,255)";
                controlsEdit.mview.noSelItemColor = "RGB(255,255,255)";
                controlsEdit.mview.selItemColor = "RGB(255,255,255)";

                sp.setBackgroundColor(Util.getColor(controlsEdit.mview.backColor));
                sp.setPadding(10, 10, 10+Util.dp2px(mContext,20.0F), 10);
            }

            if (controlsEdit.mview.style == viewStyle.combo_style3)
            {
                controlsEdit.mview.backColor = "RGB(255,255,255)";
                controlsEdit.mview.noSelItemColor = "RGB(255,255,255)";
                controlsEdit.mview.selItemColor = "RGB(255,255,255)";

                sp.setBackgroundColor(Util.getColor(controlsEdit.mview.backColor));
                sp.setPadding(10, 10, 10, 10);
            }

            adapter.SetItemBackColor(controlsEdit.mview.noSelItemColor);
            adapter.SetItemSelColor(controlsEdit.mview.selItemColor);

            // The same adapter is set again after its colours change.
            sp.setAdapter(adapter);

            sp.setStyle(controlsEdit.mview.style);
        }

        save.setSave(false);
    }

   /**
    * Every list begins with the default entry. Types 1, 4 and 10 add their own variants, and any
    * other type gets only the default.
    */
   static List<String> getStyle(int type)
    {
        List<String>  list=new ArrayList<String>();

        list.add("默认=默认样式");

        if (type==1)
        {
            list.add("样式1=无边框");
        }
        else if (type == 4)
        {
            list.add("样式1=下划线");
            list.add("样式2=圆角边框");
        }
        else if (type == 10)
        {
            list.add("样式1=右侧三角");
            list.add("样式2=右侧箭头");
            list.add("样式3=圆角边框");
        }

        return list;
    }
}
