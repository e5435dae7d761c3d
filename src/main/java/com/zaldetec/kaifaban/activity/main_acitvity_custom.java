/*
 * Shows the list of custom-script orders and lets the user sort, filter and open them. initView
 * attaches the click listeners and starts a background thread that reads the user's student level
 * and then fetches every order. The fetched text goes through handle, which runs on the UI thread:
 * it parses the JSON into orderList, resets the sort headers and calls initData to redraw the
 * scroll view. The fee header, the time header and the checkbox each pass orderList through
 * orderSort.getShowInOrder (sorting where needed) and redraw it with initData. Tapping an order
 * checks login, ownership, student status and level before opening the detail screen.
 */
package com.zaldetec.kaifaban.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.custom.Order;
import com.zaldetec.kaifaban.activity.custom.custom_main;
import com.zaldetec.kaifaban.activity.custom.main_acitvity_custom_develop;
import com.zaldetec.kaifaban.activity.custom.main_acitvity_custom_release;
import com.zaldetec.kaifaban.activity.custom.orderSort;
import com.zaldetec.kaifaban.activity.custom.orderUtil;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class main_acitvity_custom extends Fragment {

    /**
     * Root of the inflated layout. Every listener and the handler find their views through it, so
     * none of them can run before onCreateView has set it.
     */
    View mView = null;
    /**
     * The most recently created instance, set in onCreateView. The static init() reaches the live
     * fragment through it.
     */
    static main_acitvity_custom mThis = null;
    /**
     * Starts at 0 and changes only when the level query returns digits before "=". It is written
     * on the worker thread and read by the filter and order-click code on the UI thread.
     */
    int mStudentsLevel = 0;//定义学力
    /**
     * Stays null until the first non-error response is parsed, and each fetch replaces it as a
     * whole. Sort and filter clicks pass it to orderSort as it is, so a click before the first
     * load passes null.
     */
    List<Order> orderList = null;//记录所有订单

    @Override
    public View onCreateView(LayoutInflater Inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework adds the returned view to the
        // container itself.
        View view = Inflater.inflate(R.layout.activity_main_custom, viewGroup, false);
        mView = view;
        mThis = this;
        initView(mView);//初始化布局
        return view;
    }

    /**
     * Runs initView again on the current instance, which sets the listeners again and starts
     * another fetch thread. It does nothing if no fragment or view exists yet.
     */
    public static void init(){
        if(mThis!=null){
            View view = mThis.mView;
            if(view!=null){
                mThis.initView(view);
            }
        }
    }

    /**
     * Created on the thread that builds the fragment, so handleMessage runs there and can touch
     * views. Message 1 carries the raw server response as a String.
     */
    public final Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    // A response that starts with the error prefix only shows a toast. orderList
                    // and the rows on screen stay as they were.
                    if (result.startsWith("错误")) {
                        Util.toastMsg(result, -3000);
                    } else {

                        // The new list replaces the old one before parsing starts. If the JSON
                        // fails partway, orderList keeps the orders parsed so far, but the screen
                        // is not redrawn because the catch skips initData.
                        orderList = new ArrayList<Order>();
                        try {
                            JSONArray jsarray = new JSONArray(result);

                            // Each element must hold all ten keys. getInt and getString throw
                            // JSONException on a missing key, which ends the loop.
                            for (int i = 0; i < jsarray.length(); i++) {
                                Order order = new Order();
                                JSONObject jo = (JSONObject) jsarray.get(i);
                                order.setId(jo.getInt("id"));
                                order.setUid(jo.getInt("uid"));
                                order.setTitle(jo.getString("title"));
                                order.setNickname(jo.getString("nickname"));
                                order.setReleaseTime(jo.getString("releaseTime"));
                                order.setFee(jo.getInt("fee"));
                                order.setShowtime(jo.getInt("showtime"));
                                order.setResidueTime(jo.getString("residueTime"));
                                order.setOrderLimit(jo.getString("orderLimit"));
                                order.setTip(jo.getString("tip"));
                                orderList.add(order);
                            }

                            //加入数据前设置排序显示状态
                            TextView tv_fee_px = mView.findViewById(R.id.tv_fee_px);
                            TextView tv_time_px = mView.findViewById(R.id.tv_time_px);

                            // Puts the headers back to their default state: fee neutral and black,
                            // time blue with a down arrow, checkbox cleared. mPxTime goes back to
                            // 0, so the next time-header click sorts ascending.
                            tv_fee_px.setText("金额");
                            tv_fee_px.setTextColor(Color.rgb(0, 0, 0));
                            tv_time_px.setTextColor(Color.rgb(0, 0, 208));
                            CheckBox ch_my = (CheckBox)mView.findViewById(R.id.ch_my);
                            ch_my.setChecked(false);

                            tv_time_px.setText("时间↓");
                            mPxTime = 0;

                            // The full list is drawn unfiltered, in the order the server sent it.
                            initData(orderList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
            }
        }
    };

    /**
     * Builds a new container, inflates one row per order, fills in its fields and gives it a
     * msgClick that carries that order's id, limit, nickname and uid. It then swaps the container
     * into the ScrollView. A null list leaves the screen unchanged; an empty list clears it.
     */
    void initData(List<Order> inOrder) {
        if (inOrder != null) {
            ScrollView sv_script = mView.findViewById(R.id.sv_script);
            my_LinearLayout_item msg_view = new my_LinearLayout_item(mView.getContext());
            LayoutInflater inflater = LayoutInflater.from(mView.getContext());
            for (int i = 0; i < inOrder.size(); i++) {
                String title = inOrder.get(i).getTitle();//发单标题;
                String nickName = inOrder.get(i).getNickname();//发单昵称
                String time = inOrder.get(i).getReleaseTime();//发单时间
                int fee = inOrder.get(i).getFee();//发单费用
                inOrder.get(i).getShowtime();
                // The remaining-time text shown comes from residueTime. The showtime integer read
                // on the line above is not displayed.
                String showTime =inOrder.get(i).getResidueTime();
                String orderLimit = inOrder.get(i).getOrderLimit();//发单等级要求
                String tip = inOrder.get(i).getTip();//提示


                //绘制订单数据
                LinearLayout item_msg = (LinearLayout) inflater.inflate(R.layout.items_show_custom, null);
                TextView tv_time = item_msg.findViewById(R.id.tv_time);
                TextView tv_title= item_msg.findViewById(R.id.tv_title);
                TextView tv_releaseUser= item_msg.findViewById(R.id.tv_releaseUser);
                TextView tv_fee= item_msg.findViewById(R.id.tv_fee);
                TextView tv_showtime= item_msg.findViewById(R.id.tv_showtime);
                TextView tv_orderLimit= item_msg.findViewById(R.id.tv_orderLimit);
                TextView tv_tip= item_msg.findViewById(R.id.tv_tip);

                tv_time.setText(time);
                tv_title.setText(title);
                tv_releaseUser.setText(nickName);
                // The fee is an integer with the currency character appended, e.g. 50 becomes
                // "50元".
                tv_fee.setText(fee+"元");
                tv_showtime.setText(showTime);
                tv_orderLimit.setText("["+orderLimit+"]");
                tv_tip.setText(tip);

                View ll_show_custom = item_msg.findViewById(R.id.ll_show_custom);
                // The integer id is turned into text here, e.g. 12 becomes "12", because
                // custom_main receives it as a String extra.
                ll_show_custom.setOnClickListener(new msgClick(""+inOrder.get(i).getId(),orderLimit,nickName,inOrder.get(i).getUid()));
                msg_view.addItem(item_msg);
            }

            // The old content is removed first because a ScrollView may hold only one direct
            // child. The tag keeps the current container reachable from the ScrollView.
            sv_script.removeAllViews();
            sv_script.addView(msg_view.getView());
            sv_script.setTag(msg_view);
        }

    }

    /**
     * onResume calls init, and init calls this method, so every resume sets the listeners again
     * and starts a new fetch.
     */
    void initView(View view) {
        ///点击按钮 放单
        view.findViewById(R.id.ll_seek).setOnClickListener(new releaseClick());
        ///点击按钮 直接进入开发者中接单详情界面
        view.findViewById(R.id.ll_developers).setOnClickListener(new developersClick());
        ///定制流程说明
        TextView tv_tip1 = (TextView) view.findViewById(R.id.tv_tip1);
        TextView tv_tip2 = (TextView) view.findViewById(R.id.tv_tip2);
        // Html.fromHtml turns the font tags into coloured spans: the bracketed label in orange-red
        // and the description in blue.
        tv_tip1.setText(Html.fromHtml("【<font color='#F74904'>我要定制必看</font>】<font color='#0749F4'>脚本定制流程说明</font>"));
        tv_tip2.setText(Html.fromHtml("【<font color='#F74904'>我是作者必看</font>】<font color='#0749F4'>开发者接单流程说明</font>"));
        tv_tip1.setOnClickListener(new tip1Click());
        tv_tip2.setOnClickListener(new tip2Click());
        TextView tv_fee_px = (TextView) view.findViewById(R.id.tv_fee_px);
        TextView tv_time_px = (TextView) view.findViewById(R.id.tv_time_px);
        tv_fee_px.setOnClickListener(new feePxClick());
        tv_time_px.setOnClickListener(new timePxClick());
        CheckBox ch_my = (CheckBox) view.findViewById(R.id.ch_my);
        ch_my.setOnClickListener(new checkClick());
        ///开启线程获取数据装载订单
        new Thread(new getMsgThread()).start();
    }

    /**
     * Flips the fee order using mPxFee. When it is 0, the list is sorted ascending and it becomes
     * 1; when it is 1, the list is sorted descending and it becomes 0. Before sorting, the list is
     * filtered by user id, student flag, mStudentsLevel and the checkbox. The time header goes
     * back to neutral.
     */
    class feePxClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            TextView tv_fee_px = mView.findViewById(R.id.tv_fee_px);
            TextView tv_time_px = mView.findViewById(R.id.tv_time_px);
            tv_time_px.setText("时间");
            tv_time_px.setTextColor(Color.rgb(0, 0, 0));
            tv_fee_px.setTextColor(Color.rgb(0, 0, 208));
            CheckBox ch_my = (CheckBox)mView.findViewById(R.id.ch_my);
            if(mPxFee ==0){
                tv_fee_px.setText("金额↑");
                initData(orderSort.feeUpSort(orderSort.getShowInOrder(orderList,login_save.getID(v.getContext()),login_save.getStudents(v.getContext()),mStudentsLevel,ch_my.isChecked())));
                mPxFee = 1;
            }else{
                tv_fee_px.setText("金额↓");
                initData(orderSort.feeDownSort(orderSort.getShowInOrder(orderList,login_save.getID(v.getContext()),login_save.getStudents(v.getContext()),mStudentsLevel,ch_my.isChecked())));
                mPxFee = 0;

            }
        }
    }
    /**
     * Static, so every instance shares it and it outlives a recreated fragment. Unlike mPxTime,
     * the handler never resets it.
     */
    static int mPxFee = 0;
    /**
     * Works like feePxClick but uses mPxTime and the time sorts. Because the handler sets mPxTime
     * to 0 after each load, the first time click after a refresh sorts ascending.
     */
    class timePxClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            TextView tv_fee_px = mView.findViewById(R.id.tv_fee_px);
            TextView tv_time_px = mView.findViewById(R.id.tv_time_px);
            tv_fee_px.setText("金额");
            tv_fee_px.setTextColor(Color.rgb(0, 0, 0));
            tv_time_px.setTextColor(Color.rgb(0, 0, 208));
            CheckBox ch_my = (CheckBox)mView.findViewById(R.id.ch_my);
            if(mPxTime == 0){
                tv_time_px.setText("时间↑");
                initData(orderSort.timeUpSort(orderSort.getShowInOrder(orderList,login_save.getID(v.getContext()),login_save.getStudents(v.getContext()),mStudentsLevel,ch_my.isChecked())));
                mPxTime = 1;
            }else{
                tv_time_px.setText("时间↓");
                initData(orderSort.timeDownSort(orderSort.getShowInOrder(orderList,login_save.getID(v.getContext()),login_save.getStudents(v.getContext()),mStudentsLevel,ch_my.isChecked())));
                mPxTime = 0;
            }


        }
    }
    /**
     * Static and shared like mPxFee.
     */
    static int mPxTime = 0;

    /**
     * Filters again without sorting, so the rows go back to orderList order even though the header
     * arrows still show the last sort.
     */
    class checkClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            CheckBox ch_my = (CheckBox)mView.findViewById(R.id.ch_my);
            initData(orderSort.getShowInOrder(orderList,login_save.getID(v.getContext()),login_save.getStudents(v.getContext()),mStudentsLevel,ch_my.isChecked()));
        }
    }

    class tip2Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Opens a fixed external guide page through Util.openURL; tip1Click does the same with
            // another page.
            Util.openURL(v.getContext(), "https://mp.weixin.qq.com/s/WUcUBLH2CzwgaZF9mKLvwQ");
        }
    }

    class tip1Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            Util.openURL(v.getContext(), "https://mp.weixin.qq.com/s/23tUi3M74XGUf6SV5-ILxA");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }
    @Override
    public void onResume() {
        super.onResume();
        // Calls the same path as the first display, so coming back to this fragment fetches the
        // orders again.
        init();
    }

    /**
     * Passed as a Runnable to a new Thread. If Util.isSdQuanXian is false, no message is sent and
     * the list on screen stays the same.
     */
    private class getMsgThread extends Thread {
        public void run() {//加载定制订单数据
            if (Util.isSdQuanXian()) {
                //获取数据
                guagua gg = new guagua();
                String getAllStudentsLevelTips = gg.getStudentsLevelPrivilege(login_save.getID(getContext()));
                // The level is the text before the first "=". For example, "3=..." gives 3. If
                // there is no "=" or the prefix fails Util.isAllNum, mStudentsLevel keeps its old
                // value.
                if(getAllStudentsLevelTips.indexOf("=")!=-1){//查询学员等级与特权
                    getAllStudentsLevelTips = getAllStudentsLevelTips.substring(0,getAllStudentsLevelTips.indexOf("="));
                    if(Util.isAllNum(getAllStudentsLevelTips)){
                        mStudentsLevel = new Integer(getAllStudentsLevelTips);
                    }
                }
                // The level is stored before the orders are requested and posted. Any filter click
                // made after the new list appears therefore uses the updated level.
                String result = gg.getAllCustomScript();
                System.out.println("-----------getAllCustomScript:"+result);
                // The response is wrapped in a what=1 message, the only case handleMessage
                // handles, and passed to the handler's thread.
                handle.sendMessage(handle.obtainMessage(1, result));
            }
        }
    }

    //去开发
    private class developersClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // developersClick and releaseClick both check the global Ones.isLogin flag. They open
            // their activity only when the user is logged in; otherwise they show a login toast.
            if (Ones.isLogin) {
                Intent intent = new Intent(v.getContext(), main_acitvity_custom_develop.class);
                startActivity(intent);
            } else {
                Util.toastMsg("请先登录!", -3000);
            }

        }
    }

    //去发单
    private class releaseClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (Ones.isLogin) {
                Intent intent = new Intent(v.getContext(), main_acitvity_custom_release.class);
                startActivity(intent);
            } else {
                Util.toastMsg("请先登录!", -3000);
            }

        }
    }

    //点击订单
    private class msgClick implements View.OnClickListener {
        String mOlderLimit;
        String mId;
        String mNickName;
        int mUid;

        /**
         * The values are captured when the row is drawn, so a click acts on the order as it was
         * when the list was last drawn.
         */
        msgClick(String id, String olderLimit,String nickName,int uid) {
            mOlderLimit = olderLimit;
            mId = id;
            mNickName = nickName;
            mUid = uid;
        }

        @Override
        public void onClick(View v) {
            //如果没登录 提示需要登录
            if (Ones.isLogin) {
                // The checks run in this order: the user's own order is refused first, then
                // non-students, then users whose level fails orderUtil.isOrder against the limit
                // converted by orderUtil.getOrderInt. Only when all three pass does custom_main
                // open, with the id and nickname as extras.
                if(login_save.getID(getContext())!=mUid){
                    if(login_save.getStudents(v.getContext())){
                        if(orderUtil.isOrder(login_save.getID(getContext()),mStudentsLevel,orderUtil.getOrderInt(mOlderLimit))){//满足接单要求
                            Intent intent= new Intent(v.getContext(),custom_main.class);
                            intent.putExtra("id", mId);
                            intent.putExtra("nickName", mNickName);
                            startActivity(intent);
                        }else{
                            Util.toastMsg("当前学员等级不满足接单需求!", -3000);
                        }
                    }else{
                        Util.toastMsg("只有学员才可以接单!", -3000);
                    }
                }else{
                    Util.toastMsg("这个是你自己发的单哦!\n请从上方我要定制中进入你的订单!", -3000);
                }

            } else {
                Util.toastMsg("请先登录!", -3000);
            }
        }
    }
}
