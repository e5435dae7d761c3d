/*
 * Manages the training-set image list for the AI training window: a dialog to pick, step through,
 * delete or crop images, plus static helpers that move the selection. Everything works on the
 * shared FloatingAITraining.mLabel, whose mSelectIndex indexes mImgName, and sends the chosen name
 * to FloatingShow.AiTrainingWindow through chageImageSelect. The dialog's adapter keeps its own
 * selected item, and selectChange copies it into mSelectIndex. Deleting reopens the dialog so the
 * list and title are rebuilt, and the static mIsShowNext flag is passed to mDraw.hideLastNext
 * whenever the image changes.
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
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.floating.FloatingAIImageCut;
import com.zaldetec.kaifaban.guagua.floating.FloatingAITraining;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;

public class imgSelect {
    private Context mContext = null;
    private AlertDialog mDialog = null;
    private View mListLayout = null;
    private ListView lv_list = null;

    /**
     * Toggled by myShowClick and read by updateImage and selectChange; static, so a reopened
     * dialog shows the same state.
     */
    public static boolean mIsShowNext = false;

    public void messageBox(Context context)
    {
        mContext = context;
        mListLayout = LayoutInflater.from(context).inflate(R.layout.guagua_ai_img_select, null);
        layout_corner.setCornerRadius(mListLayout, 5);
        mDialog = messageBox.layout_Null(context, mListLayout);
        //设置点击物理键或者界面按钮，会取消显示对话框
        mDialog.setCancelable(true);

        //退出
        mListLayout.findViewById(R.id.but_quit).setOnClickListener(new quitClick());

        lv_list = (ListView) mListLayout.findViewById(R.id.lv_list);
        // The adapter starts on the label's current index, and the list scrolls to it.
        myAdapter adapter = new myAdapter(context, FloatingAITraining.mLabel.getImageLabelName());
        adapter.SetSelItem(FloatingAITraining.mLabel.mSelectIndex);
        lv_list.setAdapter(adapter);
        lv_list.setSelection(adapter.GetSelItem());
        myEventListScroll myApp_EventListScroll = new myEventListScroll();
        lv_list.setOnScrollListener(myApp_EventListScroll);
        //点击事件
        lv_list.setOnItemClickListener(new listClick());

        View tv_last = (View)mListLayout.findViewById(R.id.tv_last);
        View tv_next = (View)mListLayout.findViewById(R.id.tv_next);
        tv_last.setOnClickListener(new myLastClick());
        tv_next.setOnClickListener(new myNextClick());

        TextView tv_show_next = (TextView) mListLayout.findViewById(R.id.tv_show_next);
        View tv_del = (View)mListLayout.findViewById(R.id.tv_del);
        View tv_cut = (View)mListLayout.findViewById(R.id.tv_cut);
        tv_show_next.setOnClickListener(new myShowClick());
        tv_del.setOnClickListener(new myDelClick());
        tv_cut.setOnClickListener(new myCutClick());

        TextView tv_title = (TextView) mListLayout.findViewById(R.id.tv_title);
        // The title shows a 1-based position, e.g. "[3/10]" for index 2 of 10 images.
        tv_title.setText("训练集图片["+(adapter.GetSelItem()+1)+"/"+adapter.getCount()+"]");

        // Red text means the flag is on, grey means off.
        if(mIsShowNext)
        {
            tv_show_next.setTextColor(Color.rgb(255,0,0));
        }else{
            tv_show_next.setTextColor(Color.rgb(163,163,163));
        }

        messageBox.setDialogSizeDb(mDialog,340, 260);
    }

    public static void updateImage()
    {
        // After the last image is deleted, mSelectIndex equals the new size and is stepped back:
        // deleting image 4 of 4 turns index 3 into 2. If the list is now empty the index becomes
        // -1 and no image is shown.
        if(FloatingAITraining.mLabel.mSelectIndex == FloatingAITraining.mLabel.mImgName.size())
        {
            FloatingAITraining.mLabel.mSelectIndex--;
        }
        if(FloatingAITraining.mLabel.mSelectIndex>=0) {
            String imgName = FloatingAITraining.mLabel.mImgName.get(FloatingAITraining.mLabel.mSelectIndex);
            FloatingShow.AiTrainingWindow.chageImageSelect(imgName);
            if(mIsShowNext) {
                FloatingShow.AiTrainingWindow.mDraw.hideLastNext(true);
            }else{
                FloatingShow.AiTrainingWindow.mDraw.hideLastNext(false);
            }
        }
    }
    public static void lastImage()
    {
        // Steps back only when not already at the first image, and calls hideLast(false) once
        // index 0 is reached.
        if(FloatingAITraining.mLabel.mSelectIndex > 0) {
            FloatingShow.AiTrainingWindow.mDraw.hideNext(true);
            FloatingAITraining.mLabel.mSelectIndex--;
            String imgName = FloatingAITraining.mLabel.mImgName.get(FloatingAITraining.mLabel.mSelectIndex);
            FloatingShow.AiTrainingWindow.chageImageSelect(imgName);
        }
        if(FloatingAITraining.mLabel.mSelectIndex == 0)
        {
            FloatingShow.AiTrainingWindow.mDraw.hideLast(false);
        }
    }
    public static void nextImage()
    {
        // Mirror of lastImage: steps forward while below the last index, and calls hideNext(false)
        // once the last image is reached.
        if(FloatingAITraining.mLabel.mSelectIndex < (FloatingAITraining.mLabel.mImgName.size()-1))
        {
            FloatingShow.AiTrainingWindow.mDraw.hideLast(true);
            FloatingAITraining.mLabel.mSelectIndex++;
            String imgName = FloatingAITraining.mLabel.mImgName.get(FloatingAITraining.mLabel.mSelectIndex);
            FloatingShow.AiTrainingWindow.chageImageSelect(imgName);
        }
        if(FloatingAITraining.mLabel.mSelectIndex == (FloatingAITraining.mLabel.mImgName.size()-1))
        {
            FloatingShow.AiTrainingWindow.mDraw.hideNext(false);
        }
    }
    class quitClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            mDialog.dismiss();
        }
    }
    /**
     * Copies the adapter's selection into mSelectIndex, shows that image, reapplies mIsShowNext
     * and refreshes the title; the list click and the last/next buttons all go through here.
     */
    void selectChange()
    {

        myAdapter adapter = (myAdapter)lv_list.getAdapter();
        FloatingAITraining.mLabel.mSelectIndex = adapter.GetSelItem();
        String imgName = FloatingAITraining.mLabel.mImgName.get(adapter.GetSelItem());
        FloatingShow.AiTrainingWindow.chageImageSelect(imgName);
        if(mIsShowNext) {
            FloatingShow.AiTrainingWindow.mDraw.hideLastNext(true);
        }else{
            FloatingShow.AiTrainingWindow.mDraw.hideLastNext(false);
        }
        TextView tv_title = (TextView) mListLayout.findViewById(R.id.tv_title);
        tv_title.setText("训练集图片["+(adapter.GetSelItem()+1)+"/"+adapter.getCount()+"]");
    }
    class listClick  implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            ListView list = (ListView)adapterView;
            myAdapter adapter = (myAdapter)list.getAdapter();
            adapter.SetSelItem(i);
            // getChildAt returns null past the rows currently laid out, so only visible rows are
            // recolored.
            for (int j = 0; j < list.getCount(); j++) {
                View childView = list.getChildAt(j);
                if(childView != null) {
                    if (childView == view) {
                        childView.setBackgroundColor(Color.rgb(150, 150, 255));
                    } else {
                        childView.setBackgroundColor(Color.rgb(227, 227, 227));
                    }
                }
            }
            selectChange();
        }
    }
    class myEventListScroll implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            ListView list = (ListView)view;
            myAdapter adapter = (myAdapter)list.getAdapter();
            int oldIndex = adapter.GetSelItem();
            // Rows are recycled while scrolling, so each visible row is recolored by its absolute
            // position i + firstVisibleItem; with firstVisibleItem 5, child 2 is row 7 and is
            // highlighted only when the selection is 7.
            for(int i=0;i<visibleItemCount;i++)
            {
                View childView = list.getChildAt(i);
                if(childView != null) {
                    if ((i + firstVisibleItem) == oldIndex) {
                        childView.setBackgroundColor(adapter.GetItemSelColor());
                    } else {
                        childView.setBackgroundColor(adapter.GetItemBackColor());
                    }
                }
            }
        }
    }
    class myLastClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            myAdapter adapter = (myAdapter)lv_list.getAdapter();
            int index = adapter.GetSelItem();
            // At the first image nothing happens and the dialog stays open; otherwise the new
            // image is shown and the dialog closes.
            if(index > 0)
            {
                index --;
                adapter.SetSelItem(index);
                lv_list.setSelection(index);
                selectChange();
                mDialog.dismiss();
            }
        }
    }
    class myNextClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            myAdapter adapter = (myAdapter)lv_list.getAdapter();
            int index = adapter.GetSelItem();
            // Same as myLastClick, bounded by the last index instead of 0.
            if(index < (adapter.getCount()-1))
            {
                index ++;
                adapter.SetSelItem(index);
                lv_list.setSelection(index);
                selectChange();
                mDialog.dismiss();
            }
        }
    }
    class myShowClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only the flag and the text colour change here; the current image stays, and
            // hideLastNext gets the new value at once.
            mIsShowNext = !mIsShowNext;
            TextView tv_show_next = (TextView) mListLayout.findViewById(R.id.tv_show_next);
            if(mIsShowNext)
            {
                FloatingShow.AiTrainingWindow.mDraw.hideLastNext(mIsShowNext);
                tv_show_next.setTextColor(Color.rgb(255,0,0));
            }else{
                FloatingShow.AiTrainingWindow.mDraw.hideLastNext(mIsShowNext);
                tv_show_next.setTextColor(Color.rgb(163,163,163));
            }
        }
    }
    class myDelClick implements View.OnClickListener {
        /**
         * Holds the row chosen when the confirm box opened, because delOkClick runs later and
         * needs it.
         */
        int index = 0;
        @Override
        public void onClick(View v) {
            myAdapter adapter = (myAdapter)lv_list.getAdapter();
            int selIndex = adapter.GetSelItem();
            // Asks only for an index within 0 to count-1; the cancel button has a null listener,
            // so cancelling leaves everything as it was.
            if(selIndex >= 0 && selIndex < adapter.getCount())
            {
                index = selIndex;
                messageBox.YesNo(v.getContext(),
                        "删除训练集图片提示!", "删除图片会删除\n当前图片上的所有标识\n你确定要删除当前图片?",
                        "确定",new delOkClick(),
                        "取消",null
                );
            }
        }
        class delOkClick implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletes by name at the remembered index, closes this dialog, lets updateImage
                // clamp and show the new current image, and opens a fresh dialog so the list
                // reflects the deletion.
                String imgName = FloatingAITraining.mLabel.mImgName.get(index);
                FloatingAITraining.mLabel.deleteImage(imgName);
                mDialog.dismiss();
                updateImage();
                messageBox(mContext);
            }
        }
    }
    class myCutClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            myAdapter adapter = (myAdapter)lv_list.getAdapter();
            int index = adapter.GetSelItem();
            if(index >= 0 && index < adapter.getCount())
            {
                // The chosen name is handed to FloatingAIImageCut through its static mLoadingName
                // before the cut window is created.
                String imgName = FloatingAITraining.mLabel.mImgName.get(index);
                FloatingAIImageCut.mLoadingName = imgName;
                FloatingShow.createAiImageCutWindow(v.getContext(),1);
                mDialog.dismiss();
            }
        }
    }
}
