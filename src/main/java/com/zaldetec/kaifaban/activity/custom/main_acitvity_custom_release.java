/*
 * Shows the signed-in user's credit summary and their published custom-script orders, and opens
 * popup forms to publish a new order or edit an existing one. Each call to initView starts a
 * worker thread that fetches the credit and then the order list, and posts both reply strings to
 * handle. On the UI thread, handle fills the header and builds one row per order. Each row's edit
 * area opens a form that loads that order on another thread, prefills it, validates it and, after
 * a confirm box, sends an update. The release button opens the same form layout, prefills it from
 * a locally saved draft, writes the form back to that draft and passes it to terms.showTerms.
 */
package com.zaldetec.kaifaban.activity.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.custom.help.releaseHelp;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activityLayout.ShowPopupLayout;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.setting.edit_yesno_dialog;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;
import com.zaldetec.kaifaban.guagua.uishow.myEventComboSelChange;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Worker threads here only call the API and send messages. Every view change happens in a Handler
 * created on the UI thread, or in code that such a Handler or a click listener calls.
 */
public class main_acitvity_custom_release extends Activity {

    /**
     * This Handler is created as a field while the activity is constructed on the UI thread, so
     * getMsgThread's messages are handled there. A message with what=1 carries the order-list
     * reply and what=2 carries the credit reply. Any reply text starting with "错误" (error) is
     * toasted instead of parsed.
     */
    public final Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String str = (String) msg.obj;
                if (str.startsWith("错误")) {
                    Util.toastMsg(str, -3000);
                } else {
                    initData(str);
                }
            } else if (msg.what == 2) {
                String str = (String) msg.obj;
                if (str.startsWith("错误")) {
                    Util.toastMsg(str, -3000);
                } else {
                    initCredit(str);
                }
            }
        }
    };

    /**
     * Fills the three header lines from an object with the integer keys level, inOrder and
     * okOrder. All three values are read before any text is set, so if any key is missing or not a
     * number, the JSONException leaves every line unchanged. For example,
     * {"level":2,"inOrder":1,"okOrder":5} shows level 2, 1 order in progress and 5 finished.
     */
    void initCredit(String result) {
        TextView tv_credit1 = (TextView) findViewById(R.id.tv_credit1);
        TextView tv_credit2 = (TextView) findViewById(R.id.tv_credit2);//进行中订单
        TextView tv_credit3 = (TextView) findViewById(R.id.tv_credit3);//完成订单
        try {
            JSONObject jsonObj = new JSONObject(result);
            int inOrder = jsonObj.getInt("inOrder");
            int okOrder = jsonObj.getInt("okOrder");
            tv_credit1.setText("VIP等级:" + jsonObj.getInt("level"));
            tv_credit2.setText("进行中订单:" + inOrder);
            tv_credit3.setText("完成订单:" + okOrder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the order list from a JSON array of order objects. An empty array only reveals the
     * no-order hint and returns, without touching sv_script. Otherwise the rows are collected in a
     * new my_LinearLayout_item and swapped into sv_script only after the loop. A JSONException
     * from a missing or mistyped field on any entry therefore aborts the rebuild, and the list
     * shown before stays on screen.
     */
    void initData(String result) {
        try {
            ScrollView sv_script = (ScrollView) findViewById(R.id.sv_script);

            TextView tv_noorder = (TextView) findViewById(R.id.tv_noorder);
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() == 0) {
                tv_noorder.setVisibility(View.VISIBLE);
                return;
            }
            // The hint is hidden again here because an earlier load may have shown it.
            tv_noorder.setVisibility(View.GONE);

            // The container and inflater are created once per rebuild and shared by all rows in
            // this pass.
            my_LinearLayout_item myList = new my_LinearLayout_item(main_acitvity_custom_release.this);
            LayoutInflater inflater = LayoutInflater.from(main_acitvity_custom_release.this);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                // Entries whose id is missing or null are skipped without an error, because id is
                // what the chat and edit listeners of a row are bound to. The other entries are
                // still shown.
                if (jsonObj != null && !jsonObj.isNull("id")) {
                    int id = jsonObj.getInt("id");
                    String title = jsonObj.getString("title");
                    String gamename = jsonObj.getString("gamename");

                    String releaseTime = jsonObj.getString("releaseTime");
                    int fee = jsonObj.getInt("fee");
                    int showtime = jsonObj.getInt("showtime");//展示时间
                    String limit = jsonObj.getString("orderLimit");//接单限制
                    int msg = jsonObj.getInt("msg");//消息数量
                    String tip = jsonObj.getString("tip");
                    // Each order gets its own inflated row. Inflating with a null parent leaves
                    // the row unattached until myList.addItem takes it.
                    LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.items_my_custom, null);
                    TextView tv_time = (TextView) layout.findViewById(R.id.tv_time);
                    TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
                    TextView tv_gamename = (TextView) layout.findViewById(R.id.tv_gamename);
                    TextView tv_fee = (TextView) layout.findViewById(R.id.tv_fee);
                    TextView tv_showtime = (TextView) layout.findViewById(R.id.tv_showtime);
                    TextView tv_orderLimit = (TextView) layout.findViewById(R.id.tv_orderLimit);
                    TextView tv_tip = (TextView) layout.findViewById(R.id.tv_tip);
                    View ll_edit = layout.findViewById(R.id.ll_edit);

                    // Text fields take the raw strings from the reply. Only fee and showtime get a
                    // unit suffix, so fee 200 and showtime 7 show as "200元" and "7天".
                    tv_time.setText(releaseTime);
                    tv_title.setText(title);
                    tv_gamename.setText(gamename);
                    tv_fee.setText(fee + "元");
                    tv_showtime.setText(showtime + "天");
                    tv_orderLimit.setText(limit);
                    tv_tip.setText(tip);
                    Button but_msg = (Button) layout.findViewById(R.id.but_msg);
                    // The message button and the whole message area both open the chat for the
                    // same order id, each through its own listener instance.
                    but_msg.setOnClickListener(new msgClick(id));
                    View ll_msg = layout.findViewById(R.id.ll_msg);
                    ll_msg.setOnClickListener(new msgClick(id));

                    // Each row gets its own editClick, so the popup and the loaded data of that
                    // listener belong to this order only.
                    ll_edit.setOnClickListener(new editClick(id));
                    TextView tv_noread = (TextView) layout.findViewById(R.id.tv_noread);

                    //更新消息提示
                    if (msg == 0) {
                        // A count of 0 hides the unread badge; any other value, such as 3, is
                        // shown as the text "3".
                        tv_noread.setVisibility(View.GONE);
                    } else {
                        tv_noread.setVisibility(View.VISIBLE);
                        tv_noread.setText("" + msg);
                    }

                    myList.addItem(layout);
                }
            }
            // Old rows are removed only here, once every new row has been built. The tag keeps the
            // list container reachable from the scroll view.
            sv_script.removeAllViews();
            sv_script.addView(myList.getView());
            sv_script.setTag(myList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_main_custom_release);

        initView();
    }

    /**
     * Binds the header buttons and starts the background load. Both onCreate and onResume call it,
     * so the listeners are replaced and a new getMsgThread starts each time, and the credit and
     * orders are fetched again whenever the activity returns to the foreground.
     */
    void initView() {
        View ll_release = findViewById(R.id.ll_release);
        Button back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new quitClick());
        ll_release.setOnClickListener(new releaseClick());

        View ll_allOrder = findViewById(R.id.ll_allOrder);
        ll_allOrder.setOnClickListener(new allOrderClick());

        View ll_wallet = findViewById(R.id.ll_wallet);
        ll_wallet.setOnClickListener(new walletClick());

        //加载消息
        new Thread(new getMsgThread()).start();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading here keeps the counts and the order list current after returning from the
        // chat, wallet or all-orders screens started below.
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Finishes the whole activity. The popups below declare their own classes named quitClick,
     * which only dismiss the popup.
     */
    class quitClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Opens custom_money with no extras.
     */
    class walletClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), custom_money.class);
            startActivity(intent);
        }
    }

    /**
     * Opens main_acitvity_custom_all with no extras.
     */
    class allOrderClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), main_acitvity_custom_all.class);
            startActivity(intent);
        }
    }

    /**
     * Holds the order id of one row and passes it as the int extra "oid" to activity_custom_chat.
     */
    private class msgClick implements View.OnClickListener {
        int oid;

        msgClick(int id) {
            oid = id;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), activity_custom_chat.class);
            intent.putExtra("oid", oid);
            startActivity(intent);
        }
    }

    /**
     * Edit flow for one published order. Each click inflates a new form and stores it in
     * mSetDialog and mPopupSetting. Every nested class below reads these fields when it runs, so
     * they act on the popup this row opened last. The form is filled only after loadMsgThread
     * fetches the order and msgHandle calls loadData; until then the title shows a loading text.
     */
    private class editClick implements View.OnClickListener {
        int oid;

        editClick(int id) {
            oid = id;
        }

        private View mSetDialog = null;
        private ShowPopupLayout mPopupSetting = null;

        @Override
        public void onClick(View v) {
            LayoutInflater factory = LayoutInflater.from(v.getContext());// 提示框
            mSetDialog = factory.inflate(R.layout.activity_custom_release_dialog, null);
            layout_corner.setCornerRadius(mSetDialog, 5f);
            mPopupSetting = new ShowPopupLayout(v.getContext(), mSetDialog);
            // The popup is shown before its fields are set up, and a touch outside it closes it.
            mPopupSetting.show();
            mPopupSetting.setCanceledOnTouchOutside(true);

            releaseHelp.init(mSetDialog);

            Button but_quit = (Button) mSetDialog.findViewById(R.id.but_quit);
            // This refers to the nested quitClick below, which dismisses the popup, not to the
            // activity's quitClick, which would finish the activity.
            but_quit.setOnClickListener(new quitClick());

            TextView tv_title = (TextView) mSetDialog.findViewById(R.id.tv_title);
            // This placeholder stays until loadData succeeds, so it also shows that loading has
            // not finished.
            tv_title.setText("信息加载中...");

            //加载订单信息
            Thread loadMsg = new Thread(new loadMsgThread());
            // loadMsgThread is used only as the Runnable of this new Thread.
            loadMsg.start();
        }

        private class quitClick implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                mPopupSetting.dismiss();
            }
        }

        /**
         * Fetches the order by oid, with the two other arguments fixed at "0". The raw reply goes
         * to msgHandle with what=1.
         */
        private class loadMsgThread extends Thread {
            @Override
            public void run() {
                guagua api = new guagua();
                String gatmsg = api.getOrderMsg("" + oid, "0", "0");
                System.out.println("----------gatmsg:" + gatmsg);
                msgHandle.sendMessage(msgHandle.obtainMessage(1, gatmsg));
            }
        }

        /**
         * Created together with this editClick. Rows are built inside handle on the UI thread, so
         * loadData runs on the UI thread even though the reply comes from loadMsgThread. An error
         * reply is toasted, and the form keeps its defaults and loading title.
         */
        public final Handler msgHandle = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    String str = (String) msg.obj;
                    if (str.startsWith("错误")) {
                        Util.toastMsg(str, -3000);
                    } else {
                        loadData(str);
                    }
                }
            }
        };

        /**
         * Sets up the four spinners with their default choices, then fills the form from the order
         * object. The text fields and checkbox are filled at once; the spinner choices from the
         * reply are applied in a Runnable posted 300 ms later. Every key is read before that
         * Runnable is posted, so a missing key raises JSONException early and leaves the spinners
         * on their defaults and the title on its loading text.
         */
        void loadData(String result) {
            System.out.println("--------initData:" + result);
            try {
                // The three day spinners start at index 1, which is "7天".
                Spinner spinner1 = (Spinner) mSetDialog.findViewById(R.id.spinner1);//展示时间
                final String[] spinner1_text = {"3天", "7天", "15天", "30天",};
                myAdapter adapter1 = new myAdapter(mSetDialog.getContext(), spinner1_text);
                adapter1.SetSelItem(1);
                spinner1.setAdapter(adapter1);
                // The day spinners use the shared myEventComboSelChange, while spinner2 uses
                // myComboSelChange, which adds the developer-ID prompt.
                spinner1.setOnItemSelectedListener(new myEventComboSelChange(null));

                Spinner spinner3 = (Spinner) mSetDialog.findViewById(R.id.spinner3);//完成周期
                final String[] spinner3_text = {"3天", "7天", "15天", "30天",};
                myAdapter adapter5 = new myAdapter(mSetDialog.getContext(), spinner3_text);
                adapter5.SetSelItem(1);
                spinner3.setAdapter(adapter5);
                spinner3.setOnItemSelectedListener(new myEventComboSelChange(null));

                Spinner spinner4 = (Spinner) mSetDialog.findViewById(R.id.spinner4);//售后期限

                final String[] spinner4_text = {"3天", "7天", "15天", "30天",};
                myAdapter adapter6 = new myAdapter(mSetDialog.getContext(), spinner4_text);
                adapter6.SetSelItem(1);
                spinner4.setAdapter(adapter6);
                spinner4.setOnItemSelectedListener(new myEventComboSelChange(null));

                Spinner spinner2 = (Spinner) mSetDialog.findViewById(R.id.spinner2);//开发限制
                // Index 7, "指定开发者", is the entry that opens the developer-ID prompt. An ID that is
                // entered or loaded is kept as a ninth item at index 8.
                final String[] spinner2_text = {"学员", "青铜", "白银", "黄金", "铂金", "钻石", "王者", "指定开发者"};
                myAdapter adapter2 = new myAdapter(mSetDialog.getContext(), spinner2_text);
                adapter2.SetSelItem(0);
                spinner2.setAdapter(adapter2);

                spinner2.setSelection(0);
                spinner2.setOnItemSelectedListener(new myComboSelChange());

                EditText et_gamename = (EditText) mSetDialog.findViewById(R.id.et_gamename);
                EditText et_title = (EditText) mSetDialog.findViewById(R.id.et_title);
                EditText et_fee = (EditText) mSetDialog.findViewById(R.id.et_fee);
                // Fee cannot be edited here, yet butClick still reads and checks its text.
                et_fee.setEnabled(false);
                EditText et_qq = (EditText) mSetDialog.findViewById(R.id.et_qq);
                EditText et_phone = (EditText) mSetDialog.findViewById(R.id.et_phone);
                EditText et_body = (EditText) mSetDialog.findViewById(R.id.et_body);
                CheckBox cb_source = (CheckBox) mSetDialog.findViewById(R.id.cb_source);
                Button but_ok = (Button) mSetDialog.findViewById(R.id.but_ok);
                //加载数据
                JSONObject jsonObj = new JSONObject(result);
                int id = jsonObj.getInt("id");
                String gamename = jsonObj.getString("gamename");
                int showtime = jsonObj.getInt("showtime");
                String orderLimit = jsonObj.getString("orderLimit");
                int executionCyle = jsonObj.getInt("executionCyle");
                int afterSale = jsonObj.getInt("afterSale");
                System.out.println("--------:showtime=" + showtime + ",orderLimit=" + orderLimit + ",executionCyle=" + executionCyle + ",afterSale=" + afterSale);
                String title = jsonObj.getString("title");
                int fee = jsonObj.getInt("fee");
                int sourceCode = jsonObj.getInt("sourceCode");//源码 1-包含
                String body = jsonObj.getString("body");
                String qq = jsonObj.getString("qq");
                String phone = jsonObj.getString("phone");
                //等待列表加载延迟，Handle设置选中项
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Day choices are matched by a label built the same way as the items; for
                        // example, showtime 15 gives "15天".
                        String spinner1_text = "" + showtime + "天";
                        Spinner spinner1 = (Spinner) mSetDialog.findViewById(R.id.spinner1);//展示时间
                        Spinner spinner2 = (Spinner) mSetDialog.findViewById(R.id.spinner2);//接单限制
                        Spinner spinner3 = (Spinner) mSetDialog.findViewById(R.id.spinner3);//完成周期
                        Spinner spinner4 = (Spinner) mSetDialog.findViewById(R.id.spinner4);//售后期限

                        myAdapter adapter1 = (myAdapter) spinner1.getAdapter();
                        myAdapter adapter2 = (myAdapter) spinner2.getAdapter();
                        myAdapter adapter3 = (myAdapter) spinner3.getAdapter();
                        myAdapter adapter4 = (myAdapter) spinner4.getAdapter();

                        adapter1.SetSelItem(spinner1_text);
                        String orderLimit_text = orderLimit;
                        // The item list starts with 8 fixed entries. A size below 9 means there is
                        // no ID slot yet, so the ID is appended at index 8; otherwise the old ID
                        // at index 8 is replaced. Either way this path keeps one ID entry at index
                        // 8 and makes the last item the adapter's selection.
                        if (Util.isAllNum(orderLimit_text)) {//是数字，即为指定开发者
                            myAdapter mMy_adapter = (myAdapter) spinner2.getAdapter();
                            List<String> ListText = mMy_adapter.getDataList();
                            if (ListText.size() < 9) {
                                ListText.add(orderLimit_text);
                            } else {
                                ListText.set(8, orderLimit_text);
                            }
                            mMy_adapter.setdataList(ListText);
                            //刷新
                            mMy_adapter.notifyDataSetChanged();
                            mMy_adapter.SetSelItem(mMy_adapter.getCount() - 1);
                            spinner2.setSelection(mMy_adapter.getCount());

                        } else {
                            // Tier names such as "黄金" are matched by their text.
                            adapter2.SetSelItem(orderLimit_text);
                        }
                        // Completion cycle and after-sale period are matched the same way, so 30
                        // becomes "30天".
                        adapter3.SetSelItem(executionCyle + "天");
                        adapter4.SetSelItem(afterSale + "天");

                        // Each spinner takes its position from its adapter's recorded selection.
                        // mMy_adapter above is the same object as adapter2, so spinner2 follows
                        // whichever branch ran.
                        spinner1.setSelection(adapter1.GetSelItem());
                        spinner2.setSelection(adapter2.GetSelItem());
                        spinner3.setSelection(adapter3.GetSelItem());
                        spinner4.setSelection(adapter4.GetSelItem());
                    }
                }, 300);

                et_gamename.setText(gamename);

                et_title.setText(title);
                et_fee.setText("" + fee);
                et_qq.setText(qq);
                et_phone.setText(phone);
                et_body.setText(body);

                // Only 1 checks the box; 0 or any other value clears it.
                if (sourceCode == 1) {
                    cb_source.setChecked(true);
                } else {
                    cb_source.setChecked(false);
                }
                // The submit button is now bound to an update that uses the id from the reply, and
                // its label becomes "修改".
                but_ok.setOnClickListener(new butClick(id));
                but_ok.setText("修改");

                TextView tv_title1 = (TextView) mSetDialog.findViewById(R.id.tv_title);
                // Replacing the loading text here is the sign that the whole form was filled
                // without a parse error.
                tv_title1.setText("修改脚本定制信息");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Selection listener for the order-limit spinner. It stores the position in the adapter,
         * tints the selected view and, when position 7 is picked, opens a text dialog for a
         * developer ID. Picking the stored ID at index 8 does not reopen the dialog. It returns
         * early if the adapter or the view is null.
         */
        public class myComboSelChange implements AdapterView.OnItemSelectedListener {
            edit_yesno_dialog mFindDialog = null;

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int pos, long id) {
                myAdapter mMy_adapter = (myAdapter) parent.getAdapter();
                if (mMy_adapter == null || arg1 == null)
                    return;

                mMy_adapter.SetSelItem(pos);

                // Colors come from the adapter. The text color is changed only when the selected
                // color differs from the normal one and the view is a TextView.
                arg1.setBackgroundColor(mMy_adapter.GetItemSelColor());
                parent.setSelection(pos);

                if (mMy_adapter.GetSelItemTextColor() != mMy_adapter.GetItemTextColor()) {
                    if ((arg1 instanceof TextView))
                        ((TextView) arg1).setTextColor(mMy_adapter.GetSelItemTextColor());
                }

                if (pos == 7) {//输入开发者ID
                    mFindDialog = new edit_yesno_dialog(main_acitvity_custom_release.this);
                    mFindDialog.setParam(main_acitvity_custom_release.this, "输入开发者ID", "确定", new editOkClick(), "取消", null);
                    mFindDialog.show();
                    mFindDialog.setCanceledOnTouchOutside(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

            /**
             * Handles the confirm button of the developer-ID dialog. Input that is not all digits
             * only shows a toast and leaves the dialog open for another try. A numeric ID is
             * stored at index 8 the same way loadData does it, and then the dialog closes.
             */
            private class editOkClick implements View.OnClickListener {

                @Override
                public void onClick(View arg0) {
                    // mFindDialog is the dialog opened by the latest selection of position 7, and
                    // its mLayout holds the input field.
                    EditText edit = (EditText) mFindDialog.mLayout.findViewById(R.id.edit);
                    String mParam = edit.getText().toString();
                    if (!Util.isAllNum(mParam)) {
                        Util.toastMsg("开发者ID必须为全数字!", -3000);
                        return;
                    }
                    Spinner spinner2 = (Spinner) mSetDialog.findViewById(R.id.spinner2);//开发限制
                    myAdapter mMy_adapter = (myAdapter) spinner2.getAdapter();
                    List<String> ListText = mMy_adapter.getDataList();
                    if (ListText.size() < 9) {
                        ListText.add(mParam);
                    } else {
                        ListText.set(8, mParam);
                    }
                    mMy_adapter.setdataList(ListText);
                    //刷新
                    mMy_adapter.notifyDataSetChanged();
                    mMy_adapter.SetSelItem(mMy_adapter.getCount() - 1);
                    spinner2.setSelection(mMy_adapter.getCount());
                    mFindDialog.dismiss();
                }
            }
        }

        /**
         * Checks the edit form and builds the update payload, then asks for confirmation. Checks
         * run in order and stop at the first failure with a toast: game name and title 1 to 63
         * characters, fee all digits and 100 to 99999 inclusive, QQ all digits and 5 to 10
         * characters, phone all digits and exactly 11, and a non-empty body.
         */
        class butClick implements View.OnClickListener {
            int mId;

            butClick(int id) {
                mId = id;
            }

            @Override
            public void onClick(View arg0) {
                Spinner spinner1 = (Spinner) mSetDialog.findViewById(R.id.spinner1);//展示时间
                Spinner spinner2 = (Spinner) mSetDialog.findViewById(R.id.spinner2);//接单限制
                Spinner spinner3 = (Spinner) mSetDialog.findViewById(R.id.spinner3);//完成周期
                Spinner spinner4 = (Spinner) mSetDialog.findViewById(R.id.spinner4);//售后期限

                myAdapter adapter1 = (myAdapter) spinner1.getAdapter();
                myAdapter adapter2 = (myAdapter) spinner2.getAdapter();
                myAdapter adapter3 = (myAdapter) spinner3.getAdapter();
                myAdapter adapter4 = (myAdapter) spinner4.getAdapter();
                // These labels come from the adapters' recorded selections, which the selection
                // listeners and the delayed prefill keep up to date.
                String spinner1_text = adapter1.getSelItemText();
                String spinner2_text = adapter2.getSelItemText();
                String spinner3_text = adapter3.getSelItemText();
                String spinner4_text = adapter4.getSelItemText();

                EditText et_gamename = (EditText) mSetDialog.findViewById(R.id.et_gamename);
                EditText et_title = (EditText) mSetDialog.findViewById(R.id.et_title);
                EditText et_fee = (EditText) mSetDialog.findViewById(R.id.et_fee);
                EditText et_qq = (EditText) mSetDialog.findViewById(R.id.et_qq);
                EditText et_phone = (EditText) mSetDialog.findViewById(R.id.et_phone);
                EditText et_body = (EditText) mSetDialog.findViewById(R.id.et_body);

                String gamename = et_gamename.getText().toString();
                String title = et_title.getText().toString();
                String fee = et_fee.getText().toString();
                String qq = et_qq.getText().toString();
                String phone = et_phone.getText().toString();
                String body = et_body.getText().toString();

                if (gamename.length() < 1) {
                    Util.toastMsg("游戏名不能为空!", -3000);
                    return;
                }
                if (gamename.length() > 63) {
                    Util.toastMsg("游戏名不能大于63个字符!", -3000);
                    return;
                }
                if (title.length() < 1) {
                    Util.toastMsg("显示标题不能为空!", -3000);
                    return;
                }
                if (title.length() > 63) {
                    Util.toastMsg("标题不能大于63个字符!", -3000);
                    return;
                }
                // The digit check runs before new Integer, so text with non-digits is rejected
                // with a toast and never parsed.
                if (!Util.isAllNum(fee)) {
                    Util.toastMsg("费用不能为空,且必须为全数字!", -3000);
                    return;
                }
                // For example, "99" and "100000" are rejected, while "100" and "99999" pass.
                if ((new Integer(fee).intValue() < 100) || (new Integer(fee).intValue() > 99999)) {// < 100 || >99999
                    Util.toastMsg("费用必须大于等于100元,且小于99999元!", -3000);
                    return;
                }
                if (!Util.isAllNum(qq)) {
                    Util.toastMsg("QQ号不能为空,且必须为全数字!", -3000);
                    return;
                }
                // Only the length is checked: "12345" passes and "1234" fails.
                if ((qq.length() < 5) || (qq.length() > 10)) {//验证QQ号码
                    Util.toastMsg("非有效的QQ号!", -3000);
                    return;
                }
                if (!Util.isAllNum(phone)) {
                    Util.toastMsg("手机号不能为空,且必须为全数字!", -3000);
                    return;
                }
                // Only the length is checked after the digit test; any 11-digit string passes.
                if (phone.length() != 11) {//验证手机号码
                    Util.toastMsg("非有效的手机号!", -3000);
                    return;
                }
                if (body.length() < 1) {
                    Util.toastMsg("具体需求不能为空!", -3000);
                    return;
                }

                // The checkbox is read only after all text checks have passed.
                CheckBox cb_source = (CheckBox) mSetDialog.findViewById(R.id.cb_source);

                JSONObject root = new JSONObject();
                try {
                    // Each day label is cut at "天", so "15天" becomes "15" and then the integer 15.
                    // A label without digits leaves the value at 0.
                    if (spinner1_text.indexOf("天") != -1) {
                        spinner1_text = spinner1_text.substring(0, spinner1_text.indexOf("天"));
                    }
                    if (spinner3_text.indexOf("天") != -1) {
                        spinner3_text = spinner3_text.substring(0, spinner3_text.indexOf("天"));
                    }
                    if (spinner4_text.indexOf("天") != -1) {
                        spinner4_text = spinner4_text.substring(0, spinner4_text.indexOf("天"));
                    }
                    //展示时间
                    int s1 = 0;
                    if (Util.isAllNum(spinner1_text)) {
                        s1 = new Integer(spinner1_text).intValue();
                    }
                    //完成周期
                    int s3 = 0;
                    if (Util.isAllNum(spinner3_text)) {
                        s3 = new Integer(spinner3_text).intValue();
                    }
                    //售后期限
                    int s4 = 0;
                    if (Util.isAllNum(spinner4_text)) {
                        s4 = new Integer(spinner4_text).intValue();
                    }
                    //接单限制
                    int s2 = 0;
                    // Tier names map to negative codes, from -1 for "学员" down to -7 for "王者". A
                    // developer ID is sent as its own non-negative number. The bare "指定开发者" label,
                    // with no ID entered, is not numeric, so s2 stays 0.
                    if (spinner2_text.equals("学员")) {
                        s2 = -1;
                    } else if (spinner2_text.equals("青铜")) {
                        s2 = -2;
                    } else if (spinner2_text.equals("白银")) {
                        s2 = -3;
                    } else if (spinner2_text.equals("黄金")) {
                        s2 = -4;
                    } else if (spinner2_text.equals("铂金")) {
                        s2 = -5;
                    } else if (spinner2_text.equals("钻石")) {
                        s2 = -6;
                    } else if (spinner2_text.equals("王者")) {
                        s2 = -7;
                    } else {//指定开发者
                        if (Util.isAllNum(spinner2_text)) {
                            s2 = new Integer(spinner2_text).intValue();
                        }
                    }

                    // The update payload holds integers for the four choices and 1 or 0 for the
                    // source-code flag, while the draft written by okClick keeps the labels and a
                    // boolean.
                    root.put("展示时间", s1);
                    root.put("接单限制", s2);
                    root.put("完成周期", s3);
                    root.put("售后期限", s4);

                    root.put("游戏名称", gamename);
                    root.put("显示标题", title);
                    // Fee is sent as the digit string the user typed.
                    root.put("预算费用", fee);
                    root.put("联系QQ", qq);
                    root.put("联系手机", phone);
                    root.put("具体需求", body);

                    if (cb_source.isChecked()) {//源码
                        root.put("包含源码", 1);
                    } else {
                        root.put("包含源码", 0);
                    }
                    // Nothing is sent yet. okUpdateClick receives the order id and the JSON text
                    // and sends them only after the user confirms.
                    yesno_dialog.messageBox(arg0.getContext(), "一键玩提示", "你确定要修改订单信息?", "确定", new okUpdateClick(mId, root.toString()), "取消", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Util.toastMsg("数据异常!", -3000);
                }
            }
        }

        /**
         * Sends a confirmed update. butClick builds this listener on the UI thread, so
         * updateHandle is created there and handles updateThread's reply there.
         */
        public class okUpdateClick implements View.OnClickListener {
            int mId;
            String mParam;

            okUpdateClick(int id, String param) {
                mId = id;
                mParam = param;
            }

            public final Handler updateHandle = new Handler() {
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        String str = (String) msg.obj;
                        if (str.startsWith("错误")) {
                            Util.toastMsg(str, -3000);
                        } else {
                            // On success the static yesno_dialog.quit runs first, then the edit
                            // popup closes, then a toast confirms. An error reply only shows a
                            // toast and leaves the edit popup open.
                            yesno_dialog.quit();

                            mPopupSetting.dismiss();//关闭dialog

                            Util.toastMsg("订单信息修改成功!", -3000);
                        }
                    }
                }
            };

            @Override
            public void onClick(View v) {
                // Each tap on the confirm button starts its own request thread.
                new Thread(new updateThread()).start();
            }

            class updateThread extends Thread {
                @Override
                public void run() {
                    guagua api = new guagua();
                    // The order id is sent as a string, and the payload is the JSON text built in
                    // butClick.
                    String result = api.updateCustomScript("" + mId, mParam);

                    updateHandle.sendMessage(updateHandle.obtainMessage(1, result));
                }
            }
        }
    }

    /**
     * Publish flow for a new order. Each click inflates a new form with default choices and, 300
     * ms later, restores the last saved draft through initData. okClick checks the form, writes it
     * back as the draft and passes it on to terms.showTerms.
     */
    private class releaseClick implements View.OnClickListener {
        private View mSetDialog = null;
        private ShowPopupLayout mPopupSetting = null;

        @Override
        public void onClick(View v) {
            LayoutInflater factory = LayoutInflater.from(v.getContext());// 提示框
            mSetDialog = factory.inflate(R.layout.activity_custom_release_dialog, null);
            layout_corner.setCornerRadius(mSetDialog, 5f);
            mPopupSetting = new ShowPopupLayout(v.getContext(), mSetDialog);
            mPopupSetting.show();
            // Touching outside the popup closes it, as in the edit flow.
            mPopupSetting.setCanceledOnTouchOutside(true);

            Spinner spinner1 = (Spinner) mSetDialog.findViewById(R.id.spinner1);//展示时间
            // Same default choices as the edit form: "7天" for the day spinners and index 0 for the
            // order limit.
            final String[] spinner1_text = {"3天", "7天", "15天", "30天",};
            myAdapter adapter1 = new myAdapter(mSetDialog.getContext(), spinner1_text);
            adapter1.SetSelItem(1);
            spinner1.setAdapter(adapter1);
            spinner1.setOnItemSelectedListener(new myEventComboSelChange(null));

            Spinner spinner3 = (Spinner) mSetDialog.findViewById(R.id.spinner3);//完成周期
            final String[] spinner3_text = {"3天", "7天", "15天", "30天",};
            myAdapter adapter5 = new myAdapter(mSetDialog.getContext(), spinner3_text);
            adapter5.SetSelItem(1);
            spinner3.setAdapter(adapter5);
            spinner3.setOnItemSelectedListener(new myEventComboSelChange(null));

            Spinner spinner4 = (Spinner) mSetDialog.findViewById(R.id.spinner4);//售后期限

            final String[] spinner4_text = {"3天", "7天", "15天", "30天",};
            myAdapter adapter6 = new myAdapter(mSetDialog.getContext(), spinner4_text);
            adapter6.SetSelItem(1);
            spinner4.setAdapter(adapter6);
            spinner4.setOnItemSelectedListener(new myEventComboSelChange(null));

            Spinner spinner2 = (Spinner) mSetDialog.findViewById(R.id.spinner2);//开发限制
            final String[] spinner2_text = {"学员", "青铜", "白银", "黄金", "铂金", "钻石", "王者", "指定开发者"};
            myAdapter adapter2 = new myAdapter(v.getContext(), spinner2_text);
            adapter2.SetSelItem(0);
            spinner2.setAdapter(adapter2);

            spinner2.setSelection(0);
            spinner2.setOnItemSelectedListener(new myComboSelChange());

            //等待列表加载延迟
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The Handler was created in onClick on the UI thread, so initData runs there
                    // too.
                    initData();
                }
            }, 300);
            // This line and the button bindings run at once; restoring the draft only happens
            // after the delay.
            releaseHelp.init(mSetDialog);

            Button but_quit = (Button) mSetDialog.findViewById(R.id.but_quit);
            but_quit.setOnClickListener(new quitClick());

            Button but_ok = (Button) mSetDialog.findViewById(R.id.but_ok);
            // This form's submit button goes to okClick, not butClick, so it publishes rather than
            // updates.
            but_ok.setOnClickListener(new okClick());
        }


        /**
         * Restores the draft written by okClick. If the read returns an empty string, nothing is
         * restored and the defaults from onClick stay. The draft stores day choices as labels such
         * as "7天", so they are matched by text, and a numeric limit is added again as the ID entry
         * at index 8. A JSONException keeps the fields filled so far.
         */
        private void initData() {
            String path1 = Ones.sdFilePath + "/工程文件/customRelease.txt";
            String readData = MyFileHoop.readFile(path1);
            if (!readData.equals("")) {
                Spinner spinner1 = (Spinner) mSetDialog.findViewById(R.id.spinner1);//展示时间
                Spinner spinner2 = (Spinner) mSetDialog.findViewById(R.id.spinner2);//接单限制
                Spinner spinner3 = (Spinner) mSetDialog.findViewById(R.id.spinner3);//完成周期
                Spinner spinner4 = (Spinner) mSetDialog.findViewById(R.id.spinner4);//售后期限

                myAdapter adapter1 = (myAdapter) spinner1.getAdapter();
                myAdapter adapter2 = (myAdapter) spinner2.getAdapter();
                myAdapter adapter3 = (myAdapter) spinner3.getAdapter();
                myAdapter adapter4 = (myAdapter) spinner4.getAdapter();

                EditText et_gamename = (EditText) mSetDialog.findViewById(R.id.et_gamename);
                EditText et_title = (EditText) mSetDialog.findViewById(R.id.et_title);
                EditText et_fee = (EditText) mSetDialog.findViewById(R.id.et_fee);
                EditText et_qq = (EditText) mSetDialog.findViewById(R.id.et_qq);
                EditText et_phone = (EditText) mSetDialog.findViewById(R.id.et_phone);
                EditText et_body = (EditText) mSetDialog.findViewById(R.id.et_body);

                CheckBox cb_source = (CheckBox) mSetDialog.findViewById(R.id.cb_source);
                try {
                    JSONObject root = new JSONObject(readData);
                    adapter1.SetSelItem(root.getString("展示时间"));//展示时间

                    String orderLimit_text = root.getString("接单限制");//接单限制
                    // This uses the same append-or-replace at index 8 as the edit flow, so one
                    // stored ID entry never turns into two.
                    if (Util.isAllNum(orderLimit_text)) {//是数字，即为指定开发者
                        myAdapter mMy_adapter = (myAdapter) spinner2.getAdapter();
                        List<String> ListText = mMy_adapter.getDataList();
                        if (ListText.size() < 9) {
                            ListText.add(orderLimit_text);
                        } else {
                            ListText.set(8, orderLimit_text);
                        }
                        mMy_adapter.setdataList(ListText);
                        //刷新
                        mMy_adapter.notifyDataSetChanged();
                        mMy_adapter.SetSelItem(mMy_adapter.getCount() - 1);
                        spinner2.setSelection(mMy_adapter.getCount());
                    } else {
                        adapter2.SetSelItem(orderLimit_text);
                    }
                    adapter3.SetSelItem(root.getString("完成周期"));//完成周期
                    adapter4.SetSelItem(root.getString("售后期限"));//售后期限

                    et_gamename.setText(root.getString("游戏名称"));
                    et_title.setText(root.getString("显示标题"));
                    et_fee.setText(root.getString("预算费用"));
                    et_qq.setText(root.getString("联系QQ"));
                    et_phone.setText(root.getString("联系手机"));
                    et_body.setText(root.getString("具体需求"));

                    // The draft stores the source-code flag as a boolean, not as 1 or 0.
                    cb_source.setChecked(root.getBoolean("包含源码"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These calls run after the try block, so the spinners follow whatever selections
                // were recorded before any parse error.
                spinner1.setSelection(adapter1.GetSelItem());
                spinner2.setSelection(adapter2.GetSelItem());
                spinner3.setSelection(adapter3.GetSelItem());
                spinner4.setSelection(adapter4.GetSelItem());
            }
        }

        /**
         * Behaves like the edit form's myComboSelChange, but its editOkClick writes into this
         * release form's spinner2 through this listener's mSetDialog.
         */
        public class myComboSelChange implements AdapterView.OnItemSelectedListener {
            edit_yesno_dialog mFindDialog = null;

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int pos, long id) {
                myAdapter mMy_adapter = (myAdapter) parent.getAdapter();
                if (mMy_adapter == null || arg1 == null)
                    return;

                mMy_adapter.SetSelItem(pos);

                arg1.setBackgroundColor(mMy_adapter.GetItemSelColor());
                parent.setSelection(pos);

                if (mMy_adapter.GetSelItemTextColor() != mMy_adapter.GetItemTextColor()) {
                    if ((arg1 instanceof TextView))
                        ((TextView) arg1).setTextColor(mMy_adapter.GetSelItemTextColor());
                }
                if (pos == 7) {//输入开发者ID
                    mFindDialog = new edit_yesno_dialog(main_acitvity_custom_release.this);
                    mFindDialog.setParam(main_acitvity_custom_release.this, "输入开发者ID", "确定", new editOkClick(), "取消", null);
                    mFindDialog.show();
                    mFindDialog.setCanceledOnTouchOutside(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

            private class editOkClick implements View.OnClickListener {

                @Override
                public void onClick(View v) {
                    // mFindDialog is the dialog opened by the latest selection of position 7 in
                    // this form.
                    EditText edit = (EditText) mFindDialog.mLayout.findViewById(R.id.edit);
                    String mParam = edit.getText().toString();
                    if (!Util.isAllNum(mParam)) {
                        Util.toastMsg("开发者ID必须为全数字!", -3000);
                        return;
                    }
                    Spinner spinner2 = (Spinner) mSetDialog.findViewById(R.id.spinner2);//开发限制
                    myAdapter mMy_adapter = (myAdapter) spinner2.getAdapter();
                    List<String> ListText = mMy_adapter.getDataList();
                    if (ListText.size() < 9) {
                        ListText.add(mParam);
                    } else {
                        ListText.set(8, mParam);
                    }
                    mMy_adapter.setdataList(ListText);
                    //刷新
                    mMy_adapter.notifyDataSetChanged();
                    mMy_adapter.SetSelItem(mMy_adapter.getCount() - 1);
                    spinner2.setSelection(mMy_adapter.getCount());
                    mFindDialog.dismiss();
                }
            }
        }

        /**
         * Dismisses only the popup and leaves the activity open.
         */
        private class quitClick implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                mPopupSetting.dismiss();
            }
        }

        /**
         * Checks the release form with the same rules and order as butClick. It then saves the
         * form as the draft and goes on to the terms step.
         */
        private class okClick implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                Spinner spinner1 = (Spinner) mSetDialog.findViewById(R.id.spinner1);//展示时间
                Spinner spinner2 = (Spinner) mSetDialog.findViewById(R.id.spinner2);//接单限制
                Spinner spinner3 = (Spinner) mSetDialog.findViewById(R.id.spinner3);//完成周期
                Spinner spinner4 = (Spinner) mSetDialog.findViewById(R.id.spinner4);//售后期限

                myAdapter adapter1 = (myAdapter) spinner1.getAdapter();
                myAdapter adapter2 = (myAdapter) spinner2.getAdapter();
                myAdapter adapter3 = (myAdapter) spinner3.getAdapter();
                myAdapter adapter4 = (myAdapter) spinner4.getAdapter();
                // These labels are stored unchanged, so the draft holds text such as "7天" or a
                // developer ID.
                String spinner1_text = adapter1.getSelItemText();
                String spinner2_text = adapter2.getSelItemText();
                String spinner3_text = adapter3.getSelItemText();
                String spinner4_text = adapter4.getSelItemText();

                EditText et_gamename = (EditText) mSetDialog.findViewById(R.id.et_gamename);
                EditText et_title = (EditText) mSetDialog.findViewById(R.id.et_title);
                EditText et_fee = (EditText) mSetDialog.findViewById(R.id.et_fee);
                EditText et_qq = (EditText) mSetDialog.findViewById(R.id.et_qq);
                EditText et_phone = (EditText) mSetDialog.findViewById(R.id.et_phone);
                EditText et_body = (EditText) mSetDialog.findViewById(R.id.et_body);

                String gamename = et_gamename.getText().toString();
                String title = et_title.getText().toString();
                String fee = et_fee.getText().toString();
                String qq = et_qq.getText().toString();
                String phone = et_phone.getText().toString();
                String body = et_body.getText().toString();

                if (gamename.length() < 1) {
                    Util.toastMsg("游戏名不能为空!", -3000);
                    return;
                }
                if (gamename.length() > 63) {
                    Util.toastMsg("游戏名不能大于63个字符!", -3000);
                    return;
                }
                if (title.length() < 1) {
                    Util.toastMsg("显示标题不能为空!", -3000);
                    return;
                }
                if (title.length() > 63) {
                    Util.toastMsg("标题不能大于63个字符!", -3000);
                    return;
                }
                if (!Util.isAllNum(fee)) {
                    Util.toastMsg("费用不能为空,且必须为全数字!", -3000);
                    return;
                }
                // Parsing is guarded, so a digit string too large for an int, such as
                // "12345678901", becomes -1 and fails the range check with a toast instead of
                // throwing.
                int feeValue;
                try {
                    feeValue = new Integer(fee).intValue();
                } catch (NumberFormatException e) {
                    feeValue = -1;
                }
                // For example, "99" and "100000" are rejected, while "100" and "99999" pass.
                if ((feeValue < 100) || (feeValue > 99999)) {// < 100 || >99999
                    Util.toastMsg("费用必须大于等于100元,且小于99999元!", -3000);
                    return;
                }
                if (!Util.isAllNum(qq)) {
                    Util.toastMsg("QQ号不能为空,且必须为全数字!", -3000);
                    return;
                }
                if ((qq.length() < 5) || (qq.length() > 10)) {//验证QQ号码
                    Util.toastMsg("非有效的QQ号!", -3000);
                    return;
                }
                if (!Util.isAllNum(phone)) {
                    Util.toastMsg("手机号不能为空,且必须为全数字!", -3000);
                    return;
                }
                if (phone.length() != 11) {//验证手机号码
                    Util.toastMsg("非有效的手机号!", -3000);
                    return;
                }
                if (body.length() < 1) {
                    Util.toastMsg("具体需求不能为空!", -3000);
                    return;
                }

                CheckBox cb_source = (CheckBox) mSetDialog.findViewById(R.id.cb_source);

                JSONObject root = new JSONObject();
                try {
                    // Storing the labels as shown lets initData match them by text when it
                    // restores the draft.
                    root.put("展示时间", spinner1_text);
                    root.put("接单限制", spinner2_text);
                    root.put("完成周期", spinner3_text);
                    root.put("售后期限", spinner4_text);

                    root.put("游戏名称", gamename);
                    root.put("显示标题", title);
                    root.put("预算费用", fee);
                    root.put("联系QQ", qq);
                    root.put("联系手机", phone);
                    root.put("具体需求", body);

                    root.put("包含源码", cb_source.isChecked());

                    // The draft is written before the terms step, so it is kept even if that step
                    // is not completed. showTerms then gets the popup, the form, the JSON text,
                    // the fee text, the display-time label and the title.
                    String path1 = Ones.sdFilePath + "/工程文件/customRelease.txt";
                    MyFileHoop.writeFile(path1, root.toString(), false);

                    //条款界面
                    terms.showTerms(mPopupSetting, mSetDialog, root.toString(), fee, spinner1_text, title);

                } catch (JSONException e) {
                    // A JSONException from building the object is shown to the user; the draft is
                    // not written and the terms step does not open.
                    e.printStackTrace();
                    Util.toastMsg("数据异常!", -3000);
                }
            }
        }
    }

    /**
     * Runs the two startup requests in order for the logged-in user's id: credit first as what=2,
     * then the order list as what=1. The credit reply is therefore posted before the list reply.
     */
    private class getMsgThread extends Thread {
        @Override
        public void run() {
            guagua api = new guagua();
            String result = api.getCustomCredit("" + login_save.getID(main_acitvity_custom_release.this));
            handle.sendMessage(handle.obtainMessage(2, result));

            // The same API object and user id are used for the order-list request.
            result = api.getMyCustomScript("" + login_save.getID(main_acitvity_custom_release.this));
            System.out.println("----------getMsgThread_main_activity_custom_release:" + result);
            handle.sendMessage(handle.obtainMessage(1, result));
        }
    }
}
