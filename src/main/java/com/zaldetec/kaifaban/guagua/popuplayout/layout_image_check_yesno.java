/*
 * Builds and shows a popup dialog holding a titled list of text-and-image rows with checkable
 * selection, plus yes and no buttons. show inflates the layout, rounds its corners and fills a
 * my_Adapter_Image_Check from two parallel lists. It then wires the scroll and click listeners,
 * binds the buttons, opens the dialog through messageBox and sizes it from the row count. The
 * layout and dialog are kept in fields so that close, getListView and the default button handler
 * can reach them after show returns.
 */
package com.zaldetec.kaifaban.guagua.popuplayout;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.listview.my_Adapter_Image_Check;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.List;

public class layout_image_check_yesno
{
    
    /**
     * Null until show runs; bindingEvent and getListView look up child views through it, so show
     * assigns it before calling bindingEvent.
     */
    public View mListLayout = null; // 弹出动画的弹出布局
    /**
     * Assigned at the end of show and cleared by close or by the default button handler, so a
     * second close does nothing.
     */
    public AlertDialog mDialog = null; // 用于动画弹出的 Dialog
    
    ////////////////////////////////////////////////////////////////////////
    //
    // 界面入口
    //
    ////////////////////////////////////////////////////////////////////////
    
    // 界面显示
    public View show(Context ctx, String title, List<String> txtList, List<String> imgList, boolean bSelAll, String yesText, View.OnClickListener btn01, String noText, View.OnClickListener btn02)
    {
        // 加载 Layout 布局
        mListLayout = LayoutInflater.from(ctx).inflate(R.layout.guagua_popup_check_yesno, null);
        // 设置圆角对话框
        layout_corner.setCornerRadius(mListLayout, 5);
        // 获取到 Listview
        ListView listview = (ListView) mListLayout.findViewById(R.id.list);
        // 初始化
        my_Adapter_Image_Check thisAdapter = new my_Adapter_Image_Check(ctx);
        // Row height 36 matches the per-row factor used when the dialog height is computed below.
        thisAdapter.SetItemHeight(36);
        thisAdapter.SetItemBackColor("RGB(255,255,255)"); // 背景色
        // 设置属性
        thisAdapter.SetItemTextSize(18);
        thisAdapter.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        thisAdapter.setPadding(10, 0, 0, 0);
        // 填入数据
        for (int ii = 0; ii < txtList.size(); ++ii)
        {
            // With bSelAll set, each row index is marked selected before its item is added.
            if (bSelAll == true)
            {
                thisAdapter.SetSel(ii);
            }
            // imgList is read at the same index, so it needs at least txtList.size() entries,
            // otherwise get throws.
            thisAdapter.addItem(txtList.get(ii), imgList.get(ii));
        }
        // 加载到控件 并 设置回调事件
        listview.setAdapter(thisAdapter);
        // Both listeners cast the ListView's adapter back to my_Adapter_Image_Check, which matches
        // the adapter installed just above.
        listview.setOnScrollListener(new eventListScroll());
        listview.setOnItemClickListener(new eventListSelChange());
        // 设置标题并绑定按钮事件
        bindingEvent(title, yesText, btn01, noText, btn02);
        // 调用动画，并设置宽高
        mDialog = messageBox.layout_Null(ctx, mListLayout);
        // Height grows by 36 per row on top of a fixed 105, so four rows give 4 * 36 + 105 = 249;
        // the width stays 360.
        messageBox.setDialogSize(mDialog, 360, thisAdapter.getCount() * 36 + 105);
        // 返回布局
        return mListLayout;
    }
    
    // 关闭对话框
    public void close()
    {
        if (mDialog != null)
        {
            mDialog.cancel();
            mDialog = null;
        }
    }
    
    // 获取 ListView
    public ListView getListView()
    {
        // Returns null before show has run; otherwise the list is looked up again from the layout
        // on each call.
        if (mListLayout != null)
        {
            return (ListView) mListLayout.findViewById(R.id.list);
        } else
        {
            return null;
        }
    }
    
    ////////////////////////////////////////////////////////////////////////
    //
    // 内部事件
    //
    ////////////////////////////////////////////////////////////////////////
    
    // 绑定关闭事件
    private void bindingEvent(String title, String yesText, View.OnClickListener btn01, String noText, View.OnClickListener btn02)
    {
        // 获取到各个控件对象
        TextView btnNO = (TextView) mListLayout.findViewById(R.id.no);
        TextView btnYES = (TextView) mListLayout.findViewById(R.id.yes);
        TextView txtTitle = (TextView) mListLayout.findViewById(R.id.title);
        // 设置标题和按钮
        txtTitle.setText(title);
        btnYES.setText(yesText);
        btnNO.setText(noText);
        // 绑定关闭事件（如果没有在初始化的时候初始化事件）
        if (btn01 != null)
        {
            // A null listener falls back to quitClick, which only cancels the dialog; quitClick
            // reads mDialog at click time, after show has assigned it.
            btnYES.setOnClickListener(btn01);
        } else
        {
            btnYES.setOnClickListener(new quitClick());
        }
        // 绑定关闭事件（如果没有在初始化的时候初始化事件）
        if (btn02 != null)
        {
            btnNO.setOnClickListener(btn02);
        } else
        {
            btnNO.setOnClickListener(new quitClick());
        }
    }
    
    /* ================================================================== */
    //
    // 设置 ListView 鼠标滑动事件
    //
    /* ================================================================== */
    private class eventListScroll implements AbsListView.OnScrollListener
    {
        
        @Override
        public void onScrollStateChanged(AbsListView arg0, int arg1)
        {
        }
        
        @Override
        public void onScroll(AbsListView listview, int FirstVisibleItem,
                int VisibleItemCount, int TotalItemCount)
        {
            // 获取 ListView 视图
            ListView thisListView = (ListView) listview;
            // The cast assumes the adapter that show installed, so this listener only fits lists
            // set up by show.
            my_Adapter_Image_Check thisAdapter = (my_Adapter_Image_Check) thisListView.getAdapter();
            // 更新每个列表项的背景
            List<Integer> selItemID = thisAdapter.GetSelItems();
            for (int ii = 0; ii < VisibleItemCount; ++ii)
            {
                // 获取列表项视图
                View vi = thisListView.getChildAt(ii);
                if (vi == null) continue;
                // getChildAt counts only visible children, so the adapter position adds the first
                // visible one: child 2 with first visible item 5 is row 7.
                int nIndex = ii + FirstVisibleItem;
                if (selItemID.contains(nIndex))
                {
                    vi.setBackgroundColor(thisAdapter.GetItemBackColor());
                } else
                {
                    vi.setBackgroundColor(thisAdapter.GetItemBackColor());
                }
            }
        }
    }
    
    /* ================================================================== */
    //
    // 设置 ListView Item 选中事件
    //
    /* ================================================================== */
    private class eventListSelChange implements AdapterView.OnItemClickListener
    {
        
        @Override
        public void onItemClick(AdapterView<?> listview, View vi, int index, long id)
        {
            ListView thisListView = (ListView) listview;
            my_Adapter_Image_Check thisAdapter = (my_Adapter_Image_Check) thisListView.getAdapter();
            
            // 选中后修改背景
            thisAdapter.SetSel(index);
            // The adapter is told to redraw after its selection changes, so the clicked row shows
            // its new state.
            thisAdapter.refreshView();
        }
    }
    
    /************************************************************************/
    /* 按钮要执行的动作 */
    /************************************************************************/
    // 按钮点击
    private class quitClick implements View.OnClickListener
    {
        
        @Override
        public void onClick(View arg0)
        {
            // Guarded like close, so a repeat click after the dialog is gone does nothing.
            if (mDialog != null)
            {
                mDialog.cancel();
                mDialog = null;
            }
        }
        
    }
}
