/*
 * Runs one order's chat screen as a fragment, taking the order id and role from static fields of
 * custom_main. Creating the view does a full load (message 1 to initData). It also starts a thread
 * that repeats the request every 2 seconds (message 2 to updateData, which adds only unseen ids
 * and refreshes own rows' state). Sending appends a local row tagged 0, posts the text in the
 * background and writes the result into that row's tip; the next poll removes it and appends rows
 * with unseen ids. With custom_main.mAid null, uid 0 rows are the other party's; otherwise they
 * are the user's own.
 */
package com.zaldetec.kaifaban.activity.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class custom_chat extends Fragment {

    View mView = null;
    /**
     * Last fragment whose view was created; init() uses it to rewire listeners and start another
     * full load without the caller holding a reference.
     */
    static custom_chat mThis;
    /**
     * Null until the first row is added. addMyData and addOppositeData create it and put its view
     * into the scroll view. updateData uses null to choose a full load.
     */
    my_LinearLayout_item adapter = null;
    /**
     * Tip view of the most recent locally sent row (added with a null state); sendHandle writes
     * the send result into it.
     */
    TextView mEndChat = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_custom_chat, parent, false);
        mView = v;
        mThis = this;
        initView(v);

        // Each created view gets its own polling thread, which stops only through mPolling in
        // onDestroy.
        new Thread(new pollingThread()).start();

        return v;
    }

    /**
     * Does nothing until a view has been created. Otherwise it rewires the listeners and starts a
     * full load, whose rows are appended to those already shown.
     */
    public static void init() {
        if (mThis == null)
            return;
        if (mThis.mView == null)
            return;
        mThis.initView(mThis.mView);
    }


    /**
     * Merges a polled list into the shown rows by id. Before the first row exists there is no
     * adapter, so the poll result is loaded in full. Returns true only when a row was added, and the caller
     * scrolls only then.
     */
    boolean updateData(String obj) {
        if (adapter == null) {
            initData(obj);
            return adapter != null;
        }

        boolean isUpdate = false;
        try {
            ScrollView myScrollView = mView.findViewById(R.id.sv_msg);
            JSONArray jsonArray = new JSONArray(obj);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject josnObj = (JSONObject) jsonArray.get(i);

                int id = josnObj.getInt("id");
                int uid = josnObj.getInt("uid");

                boolean isAdd = true;
                // Linear scan over the shown rows for each incoming entry, so the cost grows with
                // rows times entries.
                for (int pos = 0; pos < adapter.getCount(); pos++) {
                    LinearLayout layout = adapter.getItem(pos);
                    int new_id = (Integer) layout.getTag();
                    // 本地发送的临时消息(id为0)由服务器数据替换
                    if (new_id == 0) {
                        adapter.delItem(myScrollView, pos);
                        // Step back after deleting so that the row shifted into this position is
                        // checked too. For example, with tags [5, 0, 7], deleting at 1 gives [5,
                        // 7]; pos returns to 0 and the loop goes on to 7 at 1. Temporary rows are
                        // removed only while at least one entry is being scanned, so an empty
                        // reply leaves them.
                        pos--;
                        continue;
                    }
                    // 检查存在
                    if (id == new_id) {

                        // 检查自己状态
                        if ((custom_main.mAid == null && uid != 0)
                                || (custom_main.mAid != null && uid == 0)
                        ) {
                            // Only own rows, picked by the same uid test that chooses addMyData,
                            // get their state text refreshed. The view is null-checked in case the
                            // row's layout has no tv_tip.
                            TextView textView = layout.findViewById(R.id.tv_tip);
                            if (textView != null && textView.getText() != null) {
                                if (!textView.getText().toString().equals(josnObj.getString("state")))
                                    textView.setText(josnObj.getString("state"));
                            }
                        }
                        isAdd = false;
                        break;
                    }
                }

                // Known ids stop here after the refresh; only unseen ids go on to be appended at
                // the end, in array order.
                if (!isAdd)
                    continue;
                isUpdate = true;

                String msg = josnObj.getString("msg");
                String time = josnObj.getString("time");
                String state = josnObj.getString("state");

                // Role mapping: with no mAid, uid 0 is the other party; with mAid set, uid 0 is
                // the user.
                if (custom_main.mAid == null) {
                    if (uid == 0) {
                        addOppositeData(msg, time, id);
                    } else {
                        addMyData(msg, state, time, id);
                    }
                } else {
                    if (uid == 0) {
                        addMyData(msg, state, time, id);
                    } else {
                        addOppositeData(msg, time, id);
                    }

                }
                isUpdate = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return isUpdate;
    }

    class chatClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            hideKey();
        }
    }

    /**
     * Appends one row per entry in array order without comparing ids against rows already shown. A
     * JSONException stops at the failing entry and keeps the rows added before it.
     */
    void initData(String obj) {

        try {
            JSONArray jsonArray = new JSONArray(obj);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject josnObj = (JSONObject) jsonArray.get(i);

                int id = josnObj.getInt("id");
                int uid = josnObj.getInt("uid");

                String msg = josnObj.getString("msg");
                String time = josnObj.getString("time");
                String state = josnObj.getString("state");

                if (custom_main.mAid == null) {
                    if (uid == 0) {
                        addOppositeData(msg, time, id);
                    } else {
                        addMyData(msg, state, time, id);
                    }
                } else {
                    if (uid == 0) {
                        addMyData(msg, state, time, id);
                    } else {
                        addOppositeData(msg, time, id);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a row using the own-message layout. It returns without adding anything when the
     * fragment has no context, for example when a fetch result arrives after the fragment is
     * detached.
     */
    void addMyData(String msg, String state, String time, int id) {
        if (getContext() == null)
            return;

        ScrollView myScrollView = mView.findViewById(R.id.sv_msg);
        // First row: create the container, attach its view to the scroll view (replacing whatever
        // was there) and tag the scroll view with it; later rows are only appended.
        if (adapter == null) {
            adapter = new my_LinearLayout_item(getContext());

            LayoutInflater inflater = LayoutInflater.from(getContext());
            LinearLayout l = (LinearLayout) inflater.inflate(R.layout.items_my_chat, null);
            TextView tvMsg = l.findViewById(R.id.tv_msg);
            tvMsg.setText(msg);
            adapter.addItem(l);

            // Rows built from JSON always pass a string, so a null state marks sendClick's local
            // row, whose tip is kept for the send result instead of being filled.
            if (state == null)
                mEndChat = (TextView) l.findViewById(R.id.tv_tip);
            else {
                TextView tvState = l.findViewById(R.id.tv_tip);
                tvState.setText(state);
            }

            TextView tvTime = l.findViewById(R.id.tv_time);
            tvTime.setText(time);
            // updateData matches against this id tag; 0 marks a local row that is to be replaced.
            l.setTag(id);

            adapter.getView().setOnClickListener(new chatClick());
            myScrollView.removeAllViews();
            myScrollView.addView(adapter.getView());
            myScrollView.setTag(adapter);
        } else {

            LayoutInflater inflater = LayoutInflater.from(getContext());
            LinearLayout l = (LinearLayout) inflater.inflate(R.layout.items_my_chat, null);
            TextView tvMsg = l.findViewById(R.id.tv_msg);
            tvMsg.setText(msg);
            adapter.addItem(l);

            // 最后一条发送的消息
            if (state == null)
                mEndChat = (TextView) l.findViewById(R.id.tv_tip);
            else {
                TextView tvState = l.findViewById(R.id.tv_tip);
                tvState.setText(state);
            }

            TextView tvTime = l.findViewById(R.id.tv_time);
            tvTime.setText(time);
            l.setTag(id);
        }

    }

    /**
     * Same as addMyData, but with the other party's layout and no state text.
     */
    void addOppositeData(String msg, String time, int id) {
        if (getContext() == null)
            return;

        ScrollView myScrollView = mView.findViewById(R.id.sv_msg);
        if (adapter == null) {
            adapter = new my_LinearLayout_item(getContext());

            LayoutInflater inflater = LayoutInflater.from(getContext());
            LinearLayout l = (LinearLayout) inflater.inflate(R.layout.items_opposite_chat, null);
            TextView tvMsg = l.findViewById(R.id.tv_msg);
            tvMsg.setText(msg);
            adapter.addItem(l);

            TextView tvTime = l.findViewById(R.id.tv_time);
            tvTime.setText(time);
            l.setTag(id);

            adapter.getView().setOnClickListener(new chatClick());
            myScrollView.removeAllViews();
            myScrollView.addView(adapter.getView());
            myScrollView.setTag(adapter);
        } else {

            LayoutInflater inflater = LayoutInflater.from(getContext());
            LinearLayout l = (LinearLayout) inflater.inflate(R.layout.items_opposite_chat, null);
            TextView tvMsg = l.findViewById(R.id.tv_msg);
            tvMsg.setText(msg);
            adapter.addItem(l);

            TextView tvTime = l.findViewById(R.id.tv_time);
            tvTime.setText(time);
            l.setTag(id);
        }
    }

    void initView(View v) {

        // Taps on the background and on the list hide the keyboard; the touch listener returns
        // false so the scroll view still handles the gesture.
        v.setOnClickListener(new chatClick());
        ScrollView myScrollView = mView.findViewById(R.id.sv_msg);
        v.findViewById(R.id.ll_chat).setOnClickListener(new chatClick());
        myScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKey();
                return false;
            }
        });

        Button sendBox = v.findViewById(R.id.but_send);
        sendBox.setOnClickListener(new sendClick());

        EditText et = mView.findViewById(R.id.et_msg);
        et.setOnClickListener(new etClick());

        // Full load; its reply arrives as message 1.
        new Thread(new getMsgThread()).start();
    }

    /**
     * Built with the fragment on the main thread, so both kinds of reply are handled on the UI
     * thread. Scrolling waits 100 ms so it runs after the newly added rows are laid out.
     */
    public final Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String obj = (String) msg.obj;
                    if (obj.startsWith("错误")) {
                        Util.toastMsg(obj, -3000);
                    } else {
                        custom_chat.this.initData(obj);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                ScrollView tv = mView.findViewById(R.id.sv_msg);
                                tv.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        }, 100);
                    }
                    break;
                // Poll replies: errors are dropped without a toast, and the view scrolls only when
                // updateData reports a new row.
                case 2:
                    String obj2 = (String) msg.obj;
                    if (!obj2.startsWith("错误")) {
                        if (custom_chat.this.updateData(obj2)) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    ScrollView tv = mView.findViewById(R.id.sv_msg);
                                    tv.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            }, 100);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Treats the keyboard as open when the visible frame ends above two thirds of the window
     * height. For a 1920-pixel window the limit is 1280, so a bottom of 1100 counts as open and
     * 1800 does not.
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getActivity().getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        //DecorView即为activity的顶级view
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //考虑到虚拟导航栏的情况（虚拟导航栏情况下：screenHeight = rect.bottom + 虚拟导航栏高度）
        //选取screenHeight*2/3进行判断
        return screenHeight * 2 / 3 > rect.bottom;
    }


    /**
     * Chooses the request by role: with no mAid the user's own login id goes into both id slots,
     * otherwise mAid and "0"; pollingThread and sendMsgThread pass the same pairs.
     */
    private class getMsgThread extends Thread {
        @Override
        public void run() {
            guagua api = new guagua();
            if (custom_main.mAid == null) {
                String res = api.getChatMsg(custom_main.mOrderID, "" + login_save.getID(mView.getContext()), "" + login_save.getID(mView.getContext()));
                handle.sendMessage(handle.obtainMessage(1, res));
            } else {
                String res = api.getChatMsg(custom_main.mOrderID, custom_main.mAid, "0");
                handle.sendMessage(handle.obtainMessage(1, res));
            }
        }
    }

    /**
     * msg and isSend are set on the main thread before the send thread starts. isSend blocks a
     * second send until sendHandle has a reply, whatever its content.
     */
    private class sendClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            EditText et = mView.findViewById(R.id.et_msg);
            msg = et.getText().toString();
            if (msg.length() < 1) {
                Util.toastMsg("请输入内容,再点发送哦!", -3000);
                return;
            }
            if (isSend) {
                Util.toastMsg("上个信息正在发送中,请耐心等待...", -3000);
                return;
            }
            isSend = true;
            et.setText("");

            // Shows the text at once with id 0 and the current local time; the next poll removes
            // this row and appends the server's rows with unseen ids.
            addMyData(msg, null, Util.GetCurTime(), 0);

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ScrollView tv = mView.findViewById(R.id.sv_msg);
                    tv.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 100);
            new Thread(new sendMsgThread()).start();
        }

        private class sendMsgThread extends Thread {
            @Override
            public void run() {
                guagua api = new guagua();
                if (custom_main.mAid == null) {
                    String res = api.sendChatMsg(custom_main.mOrderID, "" + login_save.getID(mView.getContext()), "" + login_save.getID(mView.getContext()), msg);
                    sendHandle.sendMessage(sendHandle.obtainMessage(1, res));
                } else {
                    String res = api.sendChatMsg(custom_main.mOrderID, custom_main.mAid, "0", msg);
                    sendHandle.sendMessage(sendHandle.obtainMessage(1, res));
                }
            }
        }

        /**
         * Text of the current send, read by sendMsgThread.
         */
        String msg;
        boolean isSend = false;
        public final Handler sendHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 1:
                        String obj = (String) msg.obj;
                        if (obj.startsWith("错误")) {
                            Util.toastMsg(obj, -3000);
                        } else {

                            // For a non-error reply, empty means failed and anything else means
                            // sent; the result goes to the last local row's tip if one exists.
                            if (obj.equals("")) {
                                if(mEndChat != null)
                                    mEndChat.setText("发送失败");
                            } else {
                                if(mEndChat !=null)
                                    mEndChat.setText("已发送");
                            }
                        }
                        // Cleared for error replies too, so the user can send again.
                        isSend = false;
                        break;
                }
            }
        };

    }

    /**
     * Tapping the input scrolls to the bottom after 100 ms so the newest message is in view.
     */
    class etClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ScrollView tv = mView.findViewById(R.id.sv_msg);
                    tv.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 100);
        }
    }

    /**
     * Acts only when isSoftShowing reports the keyboard as up. The decor view may not exist yet
     * and its window token is null until it is attached, so both are checked.
     */
    private void hideKey() {
        if (isSoftShowing()) {
            View view = getActivity().getWindow().peekDecorView();
            if (view != null && view.getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Loop flag for pollingThread, checked once per cycle after the sleep, so one more request may
     * still go out after onDestroy.
     */
    boolean mPolling = true;


    @Override
    public void onDestroy() {
        super.onDestroy();
        mPolling = false;
        System.out.println("---------:onDestroy");
    }

    /**
     * Waits 2000 ms before each request, so the first poll comes 2 s after the view is created; an
     * interrupt only cuts the wait short. Replies go out as message 2.
     */
    class pollingThread extends Thread {
        @Override
        public void run() {
            while (mPolling) {

                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                guagua api = new guagua();
                if (custom_main.mAid == null) {
                    String res = api.getChatMsg(custom_main.mOrderID, "" + login_save.getID(mView.getContext()), "" + login_save.getID(mView.getContext()));
                    handle.sendMessage(handle.obtainMessage(2, res));
                } else {
                    String res = api.getChatMsg(custom_main.mOrderID, custom_main.mAid, "0");
                    handle.sendMessage(handle.obtainMessage(2, res));
                }
            }
        }
    }
}
