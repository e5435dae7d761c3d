/*
 * Builds and shows a popup dialog with a title, a single-choice list, an OK button and an optional
 * help button. The first show fills a my_Adapter_Radio from a string array and sizes the dialog by
 * row count. The second show sets no adapter, attaches the shared myEventListScroll and
 * myEventListSelChange listeners and uses a fixed size, so the caller fills the list through
 * getListView. Both keep the inflated layout and dialog in fields that the title setters, the
 * getters, close and the default OK handler read afterwards.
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
import com.zaldetec.kaifaban.guagua.listview.my_Adapter_Radio;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.uishow.myEventListScroll;
import com.zaldetec.kaifaban.guagua.uishow.myEventListSelChange;

public class layout_list_ok
{
    
    /**
     * Null until a show overload runs; every setter and getter below does nothing or returns null
     * while it is null.
     */
    public View mListLayout = null; // 弹出动画的弹出布局
    /**
     * Assigned at the end of either show; the default OK handler cancels and clears it.
     */
    public AlertDialog mDialog = null; // 用于动画弹出的 Dialog
    
    ////////////////////////////////////////////////////////////////////////
    //
    // 界面入口
    //
    ////////////////////////////////////////////////////////////////////////
    
    // 界面显示
    public View show(Context ctx, String title, String[] txtList, String okText, View.OnClickListener btn01, View.OnClickListener btn02)
    {
        // 加载 Layout 布局
        mListLayout = LayoutInflater.from(ctx).inflate(R.layout.guagua_popup_list_ok, null);
        // 设置圆角对话框
        layout_corner.setCornerRadius(mListLayout, 5);
        // 获取到 Listview
        ListView listview = (ListView) mListLayout.findViewById(R.id.list);
        // 初始化
        my_Adapter_Radio thisAdapter = new my_Adapter_Radio(ctx);
        thisAdapter.SetItemHeight(40);
        thisAdapter.SetItemBackColor("RGB(255,255,255)"); // 背景色
        // 设置属性
        thisAdapter.SetItemTextSize(18);
        thisAdapter.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        thisAdapter.setPadding(10, 0, 0, 0);
        // 填入数据
        for (int ii = 0; ii < txtList.length; ++ii)
        {
            // Rows are added in array order, so row ii is txtList[ii], the same index passed to
            // SetSelItem when it is clicked.
            thisAdapter.addItem(txtList[ii]);
        }
        // 加载到控件 并 设置回调事件
        listview.setAdapter(thisAdapter);
        // These private listeners cast the adapter to my_Adapter_Radio; the second show sets no
        // adapter and attaches the uishow listeners instead.
        listview.setOnScrollListener(new eventListScroll());
        listview.setOnItemClickListener(new eventListSelChange());
        // 设置标题并绑定按钮事件
        bindingEvent(ctx, title, okText, btn01, btn02);
        // 调用动画，并设置宽高
        mDialog = messageBox.layout_Null(ctx, mListLayout);
        // Height is 36 per row plus 105, so four rows give 4 * 36 + 105 = 249; the width stays
        // 360.
        messageBox.setDialogSize(mDialog, 360, thisAdapter.getCount() * 36 + 105);
        // 返回布局
        return mListLayout;
    }
    
    // 界面显示
    public View show(Context ctx, String title, String okText, View.OnClickListener btn01, View.OnClickListener btn02)
    {
        // 加载 Layout 布局
        mListLayout = LayoutInflater.from(ctx).inflate(R.layout.guagua_popup_list_ok, null);
        // 设置圆角对话框
        layout_corner.setCornerRadius(mListLayout, 5);
        // 设置标题并绑定按钮事件
        bindingEvent(ctx, title, okText, btn01, btn02);
        // 设置 ListView 回调事件
        ListView listview = (ListView) mListLayout.findViewById(R.id.list);
        // The list has no adapter at this point, so rows appear only once one is set through
        // getListView.
        listview.setOnScrollListener(new myEventListScroll());
        listview.setOnItemClickListener(new myEventListSelChange(null));
        // 调用动画，并设置宽高
        mDialog = messageBox.layout_Null(ctx, mListLayout);
        // Fixed size, since no row count is known here.
        messageBox.setDialogSize(mDialog, 360, 260);
        // 返回布局
        return mListLayout;
    }
    
    // 关闭对话框
    public void close()
    {
        // Cancels but keeps the reference, whereas the default OK handler also clears it.
        if (mDialog != null)
        {
            mDialog.cancel();
        }
    }
    
    // 设置标题颜色
    public void setTitleFontColor(int color)
    {
        // Does nothing before show or when the layout has no title view.
        if (mListLayout != null)
        {
            TextView txtTitle = (TextView) mListLayout.findViewById(R.id.title);
            if (txtTitle != null)
            {
                txtTitle.setTextColor(color);
            }
        }
    }
    
    // 设置标题
    public void setTitle(String title)
    {
        // Same guards as setTitleFontColor: nothing happens before show or without a title view.
        if (mListLayout != null)
        {
            TextView txtTitle = (TextView) mListLayout.findViewById(R.id.title);
            if (txtTitle != null)
            {
                txtTitle.setText(title);
            }
        }
    }
    
    // 获取标题
    public TextView getTitleView()
    {
        if (mListLayout != null)
        {
            return (TextView) mListLayout.findViewById(R.id.title);
        }
        return null;
    }
    
    // 获取 ListView
    public ListView getListView()
    {
        if (mListLayout != null)
        {
            // Looked up again on each call rather than cached.
            return (ListView) mListLayout.findViewById(R.id.list);
        }
        return null;
    }
    
    ////////////////////////////////////////////////////////////////////////
    //
    // 内部事件
    //
    ////////////////////////////////////////////////////////////////////////
    
    // 绑定关闭事件
    private void bindingEvent(Context ctx, String title, String okText, View.OnClickListener btn01, View.OnClickListener btn02)
    {
        // 获取到各个控件对象
        TextView btnOK = (TextView) mListLayout.findViewById(R.id.ok);
        TextView txtTitle = (TextView) mListLayout.findViewById(R.id.title);
        TextView btnHelp = (TextView) mListLayout.findViewById(R.id.help);
        // 设置标题和按钮
        txtTitle.setText(title);
        btnOK.setText(okText);
        // 绑定关闭事件（如果没有在初始化的时候初始化事件）
        if (btn01 != null)
        {
            // With no OK listener the button falls back to quitClick, which cancels the dialog.
            btnOK.setOnClickListener(btn01);
        } else
        {
            btnOK.setOnClickListener(new quitClick());
        }
        // 绑定帮助按钮事件（仅在传入事件时）
        if (btn02 != null)
        {
            // Without btn02 this class attaches no click listener to the help button.
            btnHelp.setOnClickListener(btn02);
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
            my_Adapter_Radio thisAdapter = (my_Adapter_Radio) thisListView.getAdapter();
            // 更新每个列表项的背景
            int selItemID = thisAdapter.GetSelItem();
            for (int ii = 0; ii < VisibleItemCount; ++ii)
            {
                // 获取列表项视图
                View vi = thisListView.getChildAt(ii);
                if (vi == null) continue;
                // Child index plus first visible position gives the adapter row: child 1 with
                // first visible item 3 is row 4.
                int nIndex = ii + FirstVisibleItem;
                if (nIndex == selItemID)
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
            my_Adapter_Radio thisAdapter = (my_Adapter_Radio) thisListView.getAdapter();
            
            // 选中后修改背景
            thisAdapter.SetSelItem(index);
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
            // Reads mDialog at click time, which is after show has assigned it.
            mDialog.cancel();
            mDialog = null;
        }
        
    }
}
