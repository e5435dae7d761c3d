/*
 * Shows a dialog listing every labelled region held by an AiDraw and lets the user select, rename
 * or delete one. messageBox builds one row per entry of mDraw.dataList, so a row's position is
 * also that entry's index. The click listeners act on the adapter's selected position. Selecting
 * copies the region into FloatingAITraining's static rectangle fields and redraws it. Renaming
 * updates the on-screen entry and FloatingAITraining.mLabel with picture-space coordinates, and
 * deleting removes the label, its view and its list entry. messageBox must run before any listener
 * fires, because they read mDialog, lv_list and mDraw, and FloatingAITraining.mDataIndex carries
 * the selection between openings.
 */
package com.zaldetec.kaifaban.guagua.floating.ai;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.draw.AiDraw;
import com.zaldetec.kaifaban.guagua.floating.FloatingAITraining;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;

import java.util.ArrayList;
import java.util.List;

public class dataEdit {
    private AlertDialog mDialog = null;
    private View mListLayout = null;
    private ListView lv_list = null;
    private AiDraw mDraw = null;

    public dataEdit()
    {
    }

    /**
     * Stores draw for the later handlers and fills one row per region as name plus position and
     * size, e.g. name a at x=10, y=20, 100 wide, 50 high shows as a[X=10,Y=20,宽=100,高=50].
     */
    public void messageBox(Context context, AiDraw draw)
    {
        mDraw = draw;

        mListLayout = LayoutInflater.from(context).inflate(R.layout.guagua_ai_data_edit, null);
        layout_corner.setCornerRadius(mListLayout, 5);
        mDialog = messageBox.layout_Null(context, mListLayout);

        mDialog.setCancelable(true);

        View but_offline = mListLayout.findViewById(R.id.but_quit);
        but_offline.setOnClickListener(new quitClick());

        lv_list = (ListView)mListLayout.findViewById(R.id.lv_list);

        List<String> list = new ArrayList<String>();
        for(int i=0;i<mDraw.dataList.size();i++)
        {
            AiDraw.AiDataStruct data = mDraw.dataList.get(i);
            list.add(data.name + "[X="+data.x+",Y="+data.y+",宽="+data.width+",高="+data.height+"]");
        }

        myAdapter adapter = new myAdapter(context, list); //新建并配置Adapter
        // -2 means a region was just drawn, so no row is selected; -1 means a label was just
        // added, so the last row is selected, e.g. 3 rows give index 2; any other value is used
        // unchanged.
        int index = FloatingAITraining.mDataIndex;
        if(index == -2){
            index = -1; //刚框选标签只显示名字，不点选
        }
        else if(index == -1){
            index = list.size() - 1; //新标签显示后面标签
        }
        adapter.SetSelItem(index);
        adapter.SetItemTextColor("RGB(0,0,0)");

        lv_list.setAdapter(adapter); //设置Adapter
        lv_list.setOnScrollListener(new myEventListScroll());
        lv_list.setOnItemClickListener(new listClick());

        adapter.SetItemHeight(40);

        View but_del = mListLayout.findViewById(R.id.but_del);
        View but_edit = mListLayout.findViewById(R.id.but_edit);

        but_del.setOnClickListener(new myDelClick());
        but_edit.setOnClickListener(new myEditClick());

        messageBox.setDialogSizeDb(mDialog,360,280);
    }

    //高亮显示当前点击的条目，其它条目灰色显示
    class listClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ListView listView = (ListView) parent;
            myAdapter adapter = (myAdapter) listView.getAdapter();
            adapter.SetSelItem(position);

            for (int i = 0; i<listView.getCount(); i++){
                View itemView = listView.getChildAt(i);
                if (itemView != null) {
                    if (itemView == view) {
                        itemView.setBackgroundColor(Color.rgb(150, 150, 255));
                    } else {
                        itemView.setBackgroundColor(Color.rgb(227, 227, 227));
                    }
                }
            }

            selectDataChange(position);
        }
    }

    //ListView 滚动事件监听
    class myEventListScroll implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }
        @Override
        public void onScroll(AbsListView absListView, int i, int j, int k) {

            ListView listView = (ListView) absListView;
            myAdapter adapter = (myAdapter) listView.getAdapter();
            int sel = adapter.GetSelItem();

            //更新可显示范围内的列表项颜色
            for (int p = 0; p < j; p++) {
                View itemView = listView.getChildAt(p);
                if (itemView != null) {
                    if ((p + i) == sel) {
                        itemView.setBackgroundColor(adapter.GetItemSelColor());
                    } else {
                        itemView.setBackgroundColor(adapter.GetItemBackColor());
                    }
                }
            }
        }
    }

    class myDelClick implements View.OnClickListener {
        /**
         * Position captured when the confirm dialog opens, so the later OK deletes that entry.
         */
        int index = 0;

        class okClick implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The list dialog is closed after deleting, so the rows are rebuilt from dataList
                // the next time messageBox runs.
                delData(index);

                mDialog.dismiss();
            }
        };

        @Override
        public void onClick(View view) {
            myAdapter adapter = (myAdapter) lv_list.getAdapter();
            int i = adapter.GetSelItem();
            // With no selection (-1) or a stale position, nothing happens.
            if(i >= 0 && i<adapter.getCount())
            {
                index = i;
                messageBox.YesNo(view.getContext(),"删除标识!", "你确定要删除这个标识?", "确定",
                        new myDelClick.okClick(), "取消", null);
            }
        }
    }

    class myEditClick implements View.OnClickListener {

        class okClick implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Reads the EditText made in onClick; an empty name shows a prompt and returns
                // before dismissing, so the list dialog stays open.
                String newName = et_text.getText().toString();
                if(newName.length() < 1)
                {
                    messageBox.Yes(mDialog.getContext(), "一键玩提示","你还没有输入标识名!", "确定", null);
                    return;
                }

                editName(index, newName);

                mDialog.dismiss();
            }
        };

        EditText et_text = null;
        int index = 0;

        @Override
        public void onClick(View view) {
            myAdapter adapter = (myAdapter) lv_list.getAdapter();
            int i = adapter.GetSelItem();
            if(i >= 0 && i<adapter.getCount())
            {
                index = i;

                // A fresh EditText on each click, prefilled with the entry's current name.
                et_text = new EditText(view.getContext());
                if(index >=0 && index<mDraw.dataList.size())
                {
                    AiDraw.AiDataStruct data = mDraw.dataList.get(index);
                    et_text.setText(data.name);
                }
                messageBox.edit_YesNo(view.getContext(),"修改标识名",et_text,"确定",
                        new myEditClick.okClick(), "取消", null);
            }
        }
    }

    class quitClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            mDialog.dismiss();
        }
    }

    //标识名字改变了
    void editName(int index, String newName) {
        if(index >= 0 && index<mDraw.dataList.size()) {
            AiDraw.AiDataStruct data = mDraw.dataList.get(index);
            data.name = newName;
            data.tvName.setText(newName);

            FloatingAITraining.mLabel.addName(newName, true);

            int bmpWidth = FloatingAITraining.mBmpWidth;
            int bmpHeight = FloatingAITraining.mBmpHeight;
            int viewWidth = FloatingAITraining.screenWidth;
            int viewHeight = FloatingAITraining.screenHeight;

            //屏幕坐标换算为图片坐标
            int m_qx = FloatingAITraining.m_qx;
            int m_qy = FloatingAITraining.m_qy;
            // Scales screen coordinates to picture pixels and adds the m_qx/m_qy offset;
            // multiplying before dividing keeps integer precision, e.g. x=540 with bmpWidth 1280
            // and viewWidth 1080 gives 640 plus m_qx. Width and height are scaled without the
            // offset.
            int x = data.x * bmpWidth / viewWidth + m_qx;
            int y = data.y * bmpHeight / viewHeight + m_qy;
            int w = data.width * bmpWidth / viewWidth;
            int h = data.height * bmpHeight / viewHeight;
            FloatingAITraining.mLabel.updateLabel(x, y, w, h, newName, data.id);
        }
        else{
            messageBox.Yes(mDialog.getContext(), "一键玩提示","请先选择一个标识!", "确定", null);
        }
    }

    void delData(int index) {
        if(index >= 0 && index<mDraw.dataList.size()) {
            AiDraw.AiDataStruct data = mDraw.dataList.get(index);

            // The label is dropped by id first, then DelViewData runs before the list removal so
            // both calls use index for the same entry; the rectangle and adjust buttons are hidden
            // since nothing is selected afterwards.
            FloatingAITraining.mLabel.deleteLabel(data.id);

            mDraw.DelViewData(index);
            mDraw.dataList.remove(index);

            mDraw.hideRect();
            mDraw.hideAdjustBut();
        }
        else{
            messageBox.Yes(mDialog.getContext(), "一键玩提示","请先选择一个标识!", "确定", null);
        }
    }

    void selectDataChange(int index)
    {
        if(index >= 0 && index<mDraw.dataList.size())
        {
            AiDraw.AiDataStruct data = mDraw.dataList.get(index);
            // The static fields receive the region so FloatingAITraining shares the current
            // rectangle, and mDataIndex keeps the choice for the next opening of this dialog.
            FloatingAITraining.m_x = data.x;
            FloatingAITraining.m_y = data.y;
            FloatingAITraining.m_w = data.width;
            FloatingAITraining.m_h = data.height;

            mDraw.drawRect(FloatingAITraining.m_x, FloatingAITraining.m_y, FloatingAITraining.m_w,
                    FloatingAITraining.m_h);
            mDraw.drawAdjustBut();

            FloatingAITraining.mDataIndex = index; //点选标识
        }
    }
}
