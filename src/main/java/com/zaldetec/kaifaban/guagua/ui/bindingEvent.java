/*
 * Wires the UI editor's toolbar to its actions and keeps the editor's mode flags in static fields
 * that every handler shares. binding must run first: it stores the activity, the adjust helper and
 * the editing layout that all other handlers read, resets the adjust and multi-select flags, and
 * attaches the click and touch listeners. Most handlers find the current control by taking a row
 * of the control list, reading the number before its first dot and adding config.startID to get
 * the view id. Controls with no single view under that id are looked up in init.mMyViews, whose
 * entries hold a list of component views that are handled together.
 */
package com.zaldetec.kaifaban.guagua.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.draw.controlsAdjust;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.floating.FloatingView;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.ui.align.align;
import com.zaldetec.kaifaban.guagua.ui.event.event;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.util.List;

public class bindingEvent {
    /**
     * True while adjust mode is on, meaning control views carry controlsMove touch listeners and
     * button1 shows dark red text; adjustClick and multiClick set it, and only adjustClick clears
     * it.
     */
    public static boolean isAdjucst;
    /**
     * True while multi-select mode is on; delClick refuses to delete in this state.
     */
    public static boolean isMulti;
    public static boolean isCopy;
    /**
     * Draws the selection frame and resize handles; null until binding runs.
     */
    public static controlsAdjust mControlsAdjust;
    /**
     * Activity hosting the toolbar; handlers look up their buttons through it, so it must be set
     * by binding before any click arrives.
     */
    public static Activity mActivity;
    /**
     * Layout holding the edited controls and the control ListView (listView1), found by binding.
     */
    public static RelativeLayout mLayout;

    /**
     * Saves the design and marks it saved, which lets the test button start without asking to
     * save.
     */
    private static class saveClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            save.savePZ();
            save.setSave(true);
        }
    }

    private static class eventClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            event.messageBox();
        }
    }

    /**
     * Toggles multi-select mode; while it is on, button8 has the blue background and dark red
     * text.
     */
    private static class multiClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Button mBtnMulti = (Button) mActivity.findViewById(R.id.button8);
            if (!isMulti) {//申请多选
                //改变按钮样式
                mBtnMulti.setBackgroundResource(R.drawable.guagua_blue_but);
                mBtnMulti.setTextColor(Color.rgb(155, 0, 0));
                //把选中控件ID加入控件多选List集合中去
                isMulti = true;
                ListView list = (ListView) mLayout.findViewById(R.id.listView1);
                myAdapter adapter = (myAdapter) list.getAdapter();
                String selItemStr = adapter.getSelItemText();
                // The row text must start with the list number and a dot: with the default
                // startID, a row "7.xxx" gives id 7 + 13000 = 13007.
                int id = new Integer(selItemStr.substring(0, selItemStr.indexOf("."))).intValue() + config.startID;
                // Adds the selected control's id to the multi-select set kept by controlsMulti,
                // together with the adjust helper.
                controlsMulti.addControlsSel(mControlsAdjust, id);
                //条件成立时需要让控件显示大小改变按钮
                //保证所有选中控件都可以改变大小
                if (!isAdjucst) {
                    //如果是窗口,则不显示改变大小按钮
                    if (adapter.GetSelItem() < 1) {
                        // drawAdjustBut runs even for the window row so that the frame is drawn;
                        // the handles are then hidden at once.
                        mControlsAdjust.drawAdjustBut();
                        mControlsAdjust.hideAdjustBut();
                    } else {
                        mControlsAdjust.drawAdjustBut();//画出虚线框和按钮
                        if (adapter.GetSelItem() < 6) {//前5个按钮为系统按钮,不允许改变大小
                            mControlsAdjust.hideAdjustBut();
                        } else {
                            mControlsAdjust.showAdjustBut();
                        }
                    }
                    // button1 is the adjust toggle; it gets the same color that adjustClick sets
                    // when it turns adjust mode on.
                    Button mBtn = (Button) mActivity.findViewById(R.id.button1);
                    mBtn.setTextColor(Color.rgb(155, 0, 0));
                    isAdjucst = true;
                    // Makes every listed control draggable, matching what adjustClick does on
                    // entry.
                    bindingTouchMoveEvent();
                }
            } else {
                //改变按钮样式
                mBtnMulti.setBackgroundResource(R.drawable.guagua_but_1);
                mBtnMulti.setTextColor(Color.rgb(0, 0, 0));
                //删除多选List集合
                controlsMulti.removeAll();
                isMulti = false;

            }
        }
    }

    //取消多选(同多选按钮的取消)
    public static void getRidMulti() {
        // Same reset as the off branch of multiClick, for callers outside this class; it does not
        // check isMulti first, so it also restyles button8 when multi-select is already off.
        Button mBtnMulti = (Button) mActivity.findViewById(R.id.button8);
        mBtnMulti.setBackgroundResource(R.drawable.guagua_but_1);
        mBtnMulti.setTextColor(Color.rgb(0, 0, 0));
        controlsMulti.removeAll();
        isMulti = false;
    }

    /**
     * Starts a test run of the design; if there are unsaved edits it first asks whether to save,
     * and either answer still starts the test.
     */
    private static class testClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //测试先判断是否保存编辑过,如果没有保存要先提示保存
            if (!save.isSave()) {
                //弹出提示是否保存框
                messageBox.YesNo(mLayout.getContext(), "当前界面还有未保存内容?", "是否立即保存?", "暂不保存",
                        new noSaveClick(), "保存", new testSave());
            } else {
                testClick();
            }

        }

        /**
         * Dialog choice that saves and marks the design saved before testing.
         */
        private class testSave implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                save.savePZ();
                save.setSave(true);
                testClick();
            }
        }

        /**
         * Dialog choice that tests without saving, so the unsaved flag stays false.
         */
        private class noSaveClick implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                testClick();
            }
        }

    }


    /**
     * Loads the project's main window file for testing by posting a message to FloatingView's
     * handler rather than loading it directly.
     */
    private static void testClick() {
        //测试就是加载主窗口,debugGCName要赋值
        Ones.debugGCName = Ones.createScriptName;
        // For a project named demo this gives sdFilePath + "/工程文件/demo/界面/1.主窗口.pz".
        myUIParam.viewMainPath = Ones.sdFilePath + "/工程文件/" + Ones.createScriptName + "/界面/1.主窗口.pz";
        System.out.println("====路径:" + myUIParam.viewMainPath);
        // obtainMessage takes a Message bound to this handler; it is sent with arg1 = 2 and the
        // file path in obj.
        Message msg = FloatingView.mHandler.obtainMessage();
        msg.arg1 = 2;
        msg.obj = myUIParam.viewMainPath;
        FloatingView.mHandler.sendMessage(msg);
    }

    /**
     * Returns true when no entry in init.mMyViews has parentID as its parentId, meaning the
     * container has no children; it scans every entry.
     */
    private static boolean isEmptyTab(int parentID) {
        for (int i = 0; i < init.mMyViews.size(); i++) {
            if (init.mMyViews.get(i).parentId == parentID) {
                return false;
            }
        }
        return true;
    }

    /**
     * Deletes the selected control from the layout, from init.mMyViews and from the list, then
     * selects a neighbouring row, redraws its frame and marks the design unsaved.
     */
    private static class delClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ListView list = (ListView) mLayout.findViewById(R.id.listView1);
            myAdapter adapter = (myAdapter) list.getAdapter();
            // The guards below run in order: -1 means nothing is selected, 0 is the window, 1 to 5
            // are system buttons and 6 is the default container, so only rows from 7 on can be
            // deleted, and only outside multi-select mode.
            List<String> listData = adapter.getDataList();
            //没有选择直接返回
            if (adapter.GetSelItem() < 0) {
                Util.toastMsg("你还没有选择要删除的控件,请在下面列表中选择!");
                return;
            }
            //选择窗口直接返回
            if (adapter.GetSelItem() == 0) {
                Util.toastMsg("窗体不能删除!");
                return;
            }
            //选择系统按钮直接返回
            if (adapter.GetSelItem() <= 5) {
                Util.toastMsg("系统按钮不能删除!");
                return;
            }
            //选择默认的容器也不能删除
            if (adapter.GetSelItem() <= 6) {
                Util.toastMsg("无法删除默认容器!");
                return;
            }
            //当多选时也不能删除
            if (isMulti) {
                Util.toastMsg("多选状态不能删除!");
                return;
            }

            // Every earlier guard has already returned for rows up to 6, so here the row is at
            // least 7 and this branch always runs.
            if (adapter.GetSelItem() > 4) {
                //删除选中的控件(排除系统按钮和窗口)
                String txtStr = adapter.getSelItemText();
                //截取出ID号
                int id = new Integer(txtStr.substring(0, txtStr.indexOf("."))).intValue() + config.startID;
                //根据id找到View
                View mView = mLayout.findViewById(id);
                //找不到时在mMyViews集合中查找它的组件View集合并删除
                if (mView == null) {
                    // No single view has this id, so the control is a composite stored in
                    // init.mMyViews, and each of its component views is removed.
                    for (int i = 0; i < init.mMyViews.size(); i++) {
                        myView mMyView = init.mMyViews.get(i);
                        if (mMyView.id == id) {
                            //如果是容器,不允许直接删除,必须里面的子控件全部删除才能删除容器
                            if (mMyView.viewType == 11) {
                                // viewType 11 marks a container; a container can be deleted only
                                // when isEmptyTab finds no control whose parentId is the
                                // container's id.
                                if (!isEmptyTab(id)) {
                                    Util.toastMsg("此容器下包含有子控件,请先删除所有子控件,再删除容器!");
                                    return;
                                }
                            }
                            //找到mMyViews中的myView集合中的view
                            List<View> lots = mMyView.listViews;
                            // The entry leaves init.mMyViews only when it has a component list;
                            // either way the list row is removed below.
                            if (lots != null) {
                                //删除所有界面上显示的View
                                for (int j = 0; j < lots.size(); j++) {
                                    mLayout.removeView(lots.get(j));
                                }
                                //同时删除全局view集合中对应该控件集合
                                init.mMyViews.remove(i);
                            }
                            break;
                        }
                    }
                } else {
                    //删除界面上已经找到View
                    mLayout.removeView(mView);
                    //同时删除全局view集合中对应该控件
                    for (int i = 0; i < init.mMyViews.size(); i++) {
                        // Removes the init.mMyViews entry whose id matches the single view just
                        // taken off the layout.
                        if (init.mMyViews.get(i).id == id) {
                            init.mMyViews.remove(i);
                        }
                    }
                }

                //删除选定的List数据
                listData.remove(adapter.GetSelItem());
                // The index is unchanged, so after the removal it points at the row that followed
                // the deleted one.
                adapter.setdataList(listData);

                //强制刷新List
                list.setAdapter(adapter);

                // If the deleted row was the last one, the index now equals the size and moves
                // back by one: 9 rows with row 8 selected leave 8 rows, so the selection becomes
                // row 7.
                if (adapter.GetSelItem() == listData.size()) {
                    adapter.SetSelItem(adapter.GetSelItem() - 1);
                }
                // Applies the index to the adapter again and scrolls the rebuilt ListView to that
                // row.
                adapter.SetSelItem(adapter.GetSelItem());
                list.setSelection(adapter.GetSelItem());

                //给新选中的控件画选择虚线框
                String txt = adapter.getSelItemText();
                // Rows 0 to 6 are never deleted, so at least 7 rows remain and the new index is
                // always 6 or more.
                int newID = new Integer(txt.substring(0, txt.indexOf("."))).intValue() + config.startID;
                View newView = mLayout.findViewById(newID);
                // A composite has no single view, so its frame is drawn from the stored x, y,
                // width and height.
                if (newView == null) {//为容器控件
                    for (int i = 0; i < init.mMyViews.size(); i++) {
                        if (init.mMyViews.get(i).id == newID) {
                            myView mMyView = init.mMyViews.get(i);
                            mControlsAdjust.drawRect(mMyView.x, mMyView.y, mMyView.width, mMyView.height);
                            // Resize handles are redrawn only while adjust mode is on.
                            if (isAdjucst) {
                                mControlsAdjust.drawAdjustBut();
                            }
                            break;
                        }
                    }
                } else {
                    // A single view's frame comes from its current position and size in the
                    // layout.
                    mControlsAdjust.drawRect(newView.getLeft(), newView.getTop(),
                            newView.getWidth(), newView.getHeight());
                    if (isAdjucst) {
                        mControlsAdjust.drawAdjustBut();
                    }
                }

                //标记为未保存
                save.setSave(false);
            }
        }
    }

    private static class editClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            controlsEdit.messageBox();
        }
    }

    /**
     * Toggles adjust mode, which shows the selection frame and resize handles, makes the controls
     * draggable and colors the clicked button dark red while it is on.
     */
    private static class adjustClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!isAdjucst) {
                //第一次点调整，才显示虚线框和调整大小button
                ListView list = (ListView) mLayout.findViewById(R.id.listView1);
                myAdapter adapter = (myAdapter) list.getAdapter();
                //如果是窗口,则不显示改变大小按钮
                if (adapter.GetSelItem() < 1) {
                    // Row 0 is the window, so the handles are drawn and then hidden at once,
                    // leaving only the frame.
                    mControlsAdjust.drawAdjustBut();
                    mControlsAdjust.hideAdjustBut();
                } else {
                    mControlsAdjust.drawAdjustBut();//画出虚线框和按钮
                    if (adapter.GetSelItem() < 6) {//前5个按钮为系统按钮,不允许改变大小
                        mControlsAdjust.hideAdjustBut();
                    } else {
                        mControlsAdjust.showAdjustBut();
                    }
                }
                Button mBtn = (Button) v;
                mBtn.setTextColor(Color.rgb(155, 0, 0));
                isAdjucst = true;
                //设置控件可以拖动
                bindingTouchMoveEvent();
            } else {
                // Leaving adjust mode hides the handles and clears every control's touch listener.
                mControlsAdjust.hideAdjustBut();
                Button mBtn = (Button) v;
                mBtn.setTextColor(Color.rgb(0, 0, 0));
                isAdjucst = false;
                //移除控件拖动事件
                removeThouchMoveEvent();
            }
        }
    }

    /**
     * Gives each listed control except row 0 (the window) a new controlsMove touch listener;
     * composites get one on each component view, and an id with neither a view nor a matching
     * entry is skipped.
     */
    private static void bindingTouchMoveEvent() {
        //查找当前所有控件ID,根据id找到那个view给它绑定拖动事件
        ListView list = (ListView) mLayout.findViewById(R.id.listView1);
        myAdapter adapter = (myAdapter) list.getAdapter();
        List<String> listData = adapter.getDataList();
        // Starts at 1 to skip the window row.
        for (int i = 1; i < listData.size(); i++) {
            String txt = adapter.getItemText(i);
            int id = new Integer(txt.substring(0, txt.indexOf("."))).intValue() + config.startID;
            View mView = mLayout.findViewById(id);
            if (mView == null) {
                for (int j = 0; j < init.mMyViews.size(); j++) {
                    myView mMyView = init.mMyViews.get(j);
                    if (mMyView.id == id) {//找到
                        List<View> lots = mMyView.listViews;
                        if (lots != null) {
                            //给它所有组件View添加拖动事件
                            for (int k = 0; k < lots.size(); k++) {
                                View button = lots.get(k);
                                // Each component view gets its own controlsMove instance.
                                button.setOnTouchListener(new controlsMove());
                            }
                        }
                        break;
                    }
                }
            } else {
                mView.setOnTouchListener(new controlsMove());
            }
        }
    }

    //移除控件拖动事件
    private static void removeThouchMoveEvent() {
        //查找当前所有控件ID,根据id找到那个view移除它的拖动事件
        ListView list = (ListView) mLayout.findViewById(R.id.listView1);
        // Undoes bindingTouchMoveEvent over the same rows, setting each listener to null.
        myAdapter adapter = (myAdapter) list.getAdapter();
        List<String> listData = adapter.getDataList();
        for (int i = 1; i < listData.size(); i++) {
            String txt = adapter.getItemText(i);
            int id = new Integer(txt.substring(0, txt.indexOf("."))).intValue() + config.startID;
            View mView = mLayout.findViewById(id);
            if (mView == null) {
                for (int j = 0; j < init.mMyViews.size(); j++) {
                    myView mMyView = init.mMyViews.get(j);
                    if (mMyView.id == id) {//找到
                        List<View> lots = mMyView.listViews;
                        //移除控件拖动事件
                        for (int k = 0; k < lots.size(); k++) {
                            View button = lots.get(k);
                            button.setOnTouchListener(null);
                        }
                        break;
                    }
                }
            } else {
                mView.setOnTouchListener(null);
            }
        }

    }

    /**
     * Must run before any other method or handler here: it stores the activity and adjust helper,
     * finds the editing layout and resets the adjust and multi-select flags.
     */
    public static void binding(Activity mActivity, controlsAdjust mControlsAdjust) {
        bindingEvent.mActivity = mActivity;
        bindingEvent.mControlsAdjust = mControlsAdjust;
        isAdjucst = false;
        isMulti = false;
        //绑定按钮事件
        mLayout = (RelativeLayout) mActivity.findViewById(R.id.create_ui_layout);
        ImageView mImageView = (ImageView) bindingEvent.mActivity.findViewById(R.id.imageView7);
        // Image views 7 to 17 each get a touchDrag listener with its own type code from 1 to 11,
        // along with the layout and the adjust helper.
        mImageView.setOnTouchListener(new touchDrag(mLayout, bindingEvent.mControlsAdjust, 1));
        mImageView = (ImageView) bindingEvent.mActivity.findViewById(R.id.imageView8);
        mImageView.setOnTouchListener(new touchDrag(mLayout, bindingEvent.mControlsAdjust, 2));
        mImageView = (ImageView) bindingEvent.mActivity.findViewById(R.id.imageView9);
        mImageView.setOnTouchListener(new touchDrag(mLayout, bindingEvent.mControlsAdjust, 3));
        mImageView = (ImageView) bindingEvent.mActivity.findViewById(R.id.imageView10);
        mImageView.setOnTouchListener(new touchDrag(mLayout, bindingEvent.mControlsAdjust, 4));
        mImageView = (ImageView) bindingEvent.mActivity.findViewById(R.id.imageView11);
        mImageView.setOnTouchListener(new touchDrag(mLayout, bindingEvent.mControlsAdjust, 5));
        mImageView = (ImageView) bindingEvent.mActivity.findViewById(R.id.imageView12);
        mImageView.setOnTouchListener(new touchDrag(mLayout, bindingEvent.mControlsAdjust, 6));
        mImageView = (ImageView) bindingEvent.mActivity.findViewById(R.id.imageView13);
        mImageView.setOnTouchListener(new touchDrag(mLayout, bindingEvent.mControlsAdjust, 7));
        mImageView = (ImageView) bindingEvent.mActivity.findViewById(R.id.imageView14);
        mImageView.setOnTouchListener(new touchDrag(mLayout, bindingEvent.mControlsAdjust, 8));
        mImageView = (ImageView) bindingEvent.mActivity.findViewById(R.id.imageView15);
        mImageView.setOnTouchListener(new touchDrag(mLayout, bindingEvent.mControlsAdjust, 9));
        mImageView = (ImageView) bindingEvent.mActivity.findViewById(R.id.imageView16);
        mImageView.setOnTouchListener(new touchDrag(mLayout, bindingEvent.mControlsAdjust, 10));
        mImageView = (ImageView) bindingEvent.mActivity.findViewById(R.id.imageView17);
        mImageView.setOnTouchListener(new touchDrag(mLayout, bindingEvent.mControlsAdjust, 11));

        Button mBtn1 = (Button) bindingEvent.mActivity.findViewById(R.id.button1);
        Button mBtn2 = (Button) bindingEvent.mActivity.findViewById(R.id.button2);
        Button mBtn3 = (Button) bindingEvent.mActivity.findViewById(R.id.button3);
        Button mBtn4 = (Button) bindingEvent.mActivity.findViewById(R.id.button4);
        Button mBtn5 = (Button) bindingEvent.mActivity.findViewById(R.id.button5);
        Button mBtn6 = (Button) bindingEvent.mActivity.findViewById(R.id.button6);
        Button mBtn7 = (Button) bindingEvent.mActivity.findViewById(R.id.button7);
        Button mBtn8 = (Button) bindingEvent.mActivity.findViewById(R.id.button8);
        Button mBtn9 = (Button) bindingEvent.mActivity.findViewById(R.id.button9);
        Button mBtn10 = (Button) bindingEvent.mActivity.findViewById(R.id.button10);
        Button mBtn11 = (Button) bindingEvent.mActivity.findViewById(R.id.button11);
        //Button绑定事件
        mBtn1.setOnClickListener(new adjustClick());
        mBtn2.setOnClickListener(new editClick());
        mBtn3.setOnClickListener(new testClick());
        mBtn4.setOnClickListener(new proClick());
        mBtn5.setOnClickListener(new eventClick());
        mBtn6.setOnClickListener(new saveClick());
        mBtn7.setOnClickListener(new delClick());
        mBtn8.setOnClickListener(new multiClick());
        mBtn9.setOnClickListener(new alignClick());
        mBtn10.setOnClickListener(new undoClick());
        mBtn11.setOnClickListener(new redoClick());

        Button mBtncopy = (Button) bindingEvent.mActivity.findViewById(R.id.buttonCopy);
        Button mUpMove = (Button) bindingEvent.mActivity.findViewById(R.id.button12);
        Button mDownMove = (Button) bindingEvent.mActivity.findViewById(R.id.button13);

        mBtncopy.setOnClickListener(new copyClick());
        // The up and down buttons reorder controls through controlsPaiXu.
        mUpMove.setOnClickListener(new upmoveClick());
        mDownMove.setOnClickListener(new downmoveClick());

        //添加修改大小点击事件
        TextView mUIController = (TextView) init.mLayout.findViewById(R.id.textViewTip);
        // The tip text view is found in init.mLayout, not mLayout, and opens the set-size dialog
        // when tapped.
        mUIController.setOnClickListener(new setControlsSize());
    }

    private static class setControlsSize implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            setSize.messageBox();
        }
    }

    private static class alignClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            //对齐处理
            align.messageBox();


        }

    }

    private static class undoClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //撤销处理
            save.undo();
        }
    }

    private static class redoClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //重做处理
            save.redo();
        }
    }

    private static class copyClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Flips isCopy and shows its state in the copy button's text color: dark red when on,
            // black when off.
            Button copy = (Button) mActivity.findViewById(R.id.buttonCopy);
            if (!isCopy) {
                copy.setTextColor(Color.rgb(155, 0, 0));
                isCopy = true;

            } else {
                copy.setTextColor(Color.rgb(0, 0, 0));
                isCopy = false;
            }
        }

    }

    private static class upmoveClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            controlsPaiXu.upMove();
        }
    }

    private static class downmoveClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            controlsPaiXu.dowMove();
        }
    }

    /**
     * Shows the create-script window, building it first if FloatingShow does not have one yet.
     */
    private static class proClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            //如果脚本创建窗口没有构造,则构造并隐藏脚本控制窗口再显示脚本创建窗口
            if (FloatingShow.createScriptWindow == null) {
                // Only when the window is built here is createScript set and the small floating
                // window hidden.
                Ones.createScript = true;
                FloatingShow.createCreateScriptWindow(Ones.context);
                FloatingShow.hideSmallWindow();
            }
            FloatingShow.showCreateScriptWindow();
            Util.toastMsg("请选择插件后\n在函数---函数库---界面函数\n加入对应操作!", 5000);
        }

    }


}
