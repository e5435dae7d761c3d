/*
 * Handles clicks in a property list. It marks the clicked row as selected in the adapter and
 * repaints every visible row so only that row has the selected colour. It then reads the row's
 * second text and opens the matching editor dialog by calling that class's static messageBox with
 * the list's context. A label that matches no entry opens nothing.
 */
package com.zaldetec.kaifaban.guagua.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.ui.edit.background;
import com.zaldetec.kaifaban.guagua.ui.edit.changeGroup;
import com.zaldetec.kaifaban.guagua.ui.edit.changePaging;
import com.zaldetec.kaifaban.guagua.ui.edit.comboRightColor;
import com.zaldetec.kaifaban.guagua.ui.edit.disable;
import com.zaldetec.kaifaban.guagua.ui.edit.editBottomColor;
import com.zaldetec.kaifaban.guagua.ui.edit.fontBold;
import com.zaldetec.kaifaban.guagua.ui.edit.fontColor;
import com.zaldetec.kaifaban.guagua.ui.edit.fontSize;
import com.zaldetec.kaifaban.guagua.ui.edit.fontUnderLine;
import com.zaldetec.kaifaban.guagua.ui.edit.initText;
import com.zaldetec.kaifaban.guagua.ui.edit.listAddLine;
import com.zaldetec.kaifaban.guagua.ui.edit.listDelLine;
import com.zaldetec.kaifaban.guagua.ui.edit.listEditLine;
import com.zaldetec.kaifaban.guagua.ui.edit.listNoSelColor;
import com.zaldetec.kaifaban.guagua.ui.edit.listSelColor;
import com.zaldetec.kaifaban.guagua.ui.edit.loadUrl;
import com.zaldetec.kaifaban.guagua.ui.edit.parentForm;
import com.zaldetec.kaifaban.guagua.ui.edit.radioGroup;
import com.zaldetec.kaifaban.guagua.ui.edit.rectColor;
import com.zaldetec.kaifaban.guagua.ui.edit.selFontColor;
import com.zaldetec.kaifaban.guagua.ui.edit.setStyle;
import com.zaldetec.kaifaban.guagua.ui.edit.show;
import com.zaldetec.kaifaban.guagua.ui.edit.showText;
import com.zaldetec.kaifaban.guagua.ui.edit.tabAddGroup;
import com.zaldetec.kaifaban.guagua.ui.edit.tabDelGroup;
import com.zaldetec.kaifaban.guagua.ui.edit.tabEditGroup;
import com.zaldetec.kaifaban.guagua.ui.edit.tabHideTitle;
import com.zaldetec.kaifaban.guagua.ui.edit.tabNoSelColor;
import com.zaldetec.kaifaban.guagua.ui.edit.tabSelColor;
import com.zaldetec.kaifaban.guagua.ui.edit.textAlign;

/**
 * Holds no state, so one instance can serve several lists, but only lists whose adapter is a
 * my_text4_Adapter; any other adapter makes the cast below throw ClassCastException.
 */
public class editListEvent implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long id) {
        ListView listView = (ListView) arg0;
        my_text4_Adapter mAdapter = (my_text4_Adapter) listView.getAdapter();
        // The selected position is stored in the adapter before repainting, so the adapter records
        // the choice as well as the row colours.
        mAdapter.SetSelItem(position);

        // getCount is the adapter's item count, while getChildAt only reaches the rows currently
        // on screen and returns null past them, hence the null check. Child indices are screen
        // positions, not adapter positions, so the clicked row is found by comparing with the
        // clicked view itself.
        int count = listView.getCount();
        for (int i = 0; i < count; i++) {
            View viewItem = listView.getChildAt(i);
            if (viewItem != null) {
                if (viewItem == arg1) {
                    // Both colours come from the adapter, so the highlight matches whatever
                    // colours the adapter was given.
                    viewItem.setBackgroundColor(mAdapter.GetItemSelColor());
                } else {
                    viewItem.setBackgroundColor(mAdapter.GetItemBackColor());
                }
            }
        }

        // The dialog is chosen from the row's text, not from its position, so reordering the rows
        // does not change which dialog opens for a label.
        String text = mAdapter.getItemText2(position);
        Context mContext = listView.getContext();
        // Labels are compared exactly and case-sensitively, and the first equal label wins. Each
        // dialog receives only the Context and nothing else from this list.
        if (text.equals("背景")) {
            background.messageBox(mContext);
        } else if (text.equals("显示状态")) {
            show.messageBox(mContext);
        } else if (text.equals("禁用状态")) {
            disable.messageBox(mContext);
        } else if (text.equals("显示文本")) {
            showText.messageBox(mContext);
        } else if (text.equals("字体色")) {
            fontColor.messageBox(mContext);
        } else if (text.equals("字体大小")) {
            fontSize.messageBox(mContext);
        } else if (text.equals("父窗体")) {
            parentForm.messageBox(mContext);
        } else if (text.equals("单选框分组")) {
            radioGroup.messageBox(mContext);
        } else if (text.equals("增加一行")) {
            listAddLine.messageBox(mContext);
        } else if (text.equals("删除一行")) {
            listDelLine.messageBox(mContext);
        } else if (text.equals("编辑一行")) {
            listEditLine.messageBox(mContext);
        } else if (text.equals("增加分组")) {
            tabAddGroup.messageBox(mContext);
        } else if (text.equals("删除分组")) {
            tabDelGroup.messageBox(mContext);
        } else if (text.equals("编辑分组名")) {
            tabEditGroup.messageBox(mContext);
        } else if (text.equals("选择行背景色")) {
            listSelColor.messageBox(mContext);
        } else if (text.equals("未选择行背景色")) {
            listNoSelColor.messageBox(mContext);
        } else if (text.equals("选择分组背景色")) {
            tabSelColor.messageBox(mContext);
        } else if (text.equals("未选择分组背景色")) {
            tabNoSelColor.messageBox(mContext);
        } else if (text.equals("隐藏分组标题")) {
            tabHideTitle.messageBox(mContext);
        } else if (text.equals("字体加粗")) {
            fontBold.messageBox(mContext);
        } else if (text.equals("文字对齐")) {
            textAlign.messageBox(mContext);
        } else if (text.equals("文字下划线")) {
            fontUnderLine.messageBox(mContext);
        } else if (text.equals("初始文字")) {
            initText.messageBox(mContext);
        } else if (text.equals("底部线条色")) {
            editBottomColor.messageBox(mContext);
        } else if (text.equals("边框色")) {
            rectColor.messageBox(mContext);
        } else if (text.equals("选择字体色")) {
            selFontColor.messageBox(mContext);
        } else if (text.equals("右侧三角颜色")) {
            comboRightColor.messageBox(mContext);
        } else if (text.equals("样式模版")) {
            setStyle.messageBox(mContext);
        } else if (text.equals("切换分组")) {
            changeGroup.messageBox(mContext);
        } else if (text.equals("切换分页")) {
            changePaging.messageBox(mContext);
        } else if (text.equals("加载URL")) {
            loadUrl.messageBox(mContext);
        }

    }

}
