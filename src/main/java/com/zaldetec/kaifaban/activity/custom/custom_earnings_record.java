/*
 * An activity that lists earnings records for a chosen year and month. `onCreate` inserts three
 * combo views into placeholder layouts, then calls `initView` with the current month string.
 * `initView` fills the year and month spinners from that string, stores it in `mQueryDate` and
 * starts `get_record_thread`. The thread asks `guagua.getCustomDayEarnings` for the logged-in
 * user's records and posts the reply to `msgHandler`. The handler clears the list, then shows
 * either an error in `tv_tip` or the rows via `initView1`. The spinner listeners only record the
 * chosen year and month. The query button turns them back into a date string and runs `initView`
 * again.
 */
package com.zaldetec.kaifaban.activity.custom;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.ui.edit.viewStyle;
import com.zaldetec.kaifaban.guagua.uishow.custom.myComboView;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class custom_earnings_record extends Activity {
    /**
     * The date string of the latest query. It is written by `initView` before the worker starts,
     * and the worker reads it.
     */
    String mQueryDate="";
    /**
     * The selected month and year as text. The month is two digits when taken from `initView`'s
     * string, but 1–12 without padding when taken from the spinner, which `queryClick` pads.
     */
    String sel_yue,sel_nian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_earnings);
        addCombo();
        initView(Util.GetCurMonth());
    }
    /**
     * The ids set here let `initView` look up the first two combos by id and cast them to
     * `Spinner`.
     */
    void addCombo(){
        LinearLayout ll1=(LinearLayout)findViewById(R.id.ll_spinner1);
        myComboView combo1=new myComboView(this);
        combo1.setId(R.id.spinner1);
        combo1.setStyle(viewStyle.combo_style2);
        combo1.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
        combo1.setPadding(Util.dp2px(combo1.getContext(), 2), Util.dp2px(combo1.getContext(), 2), Util.dp2px(combo1.getContext(), 22), Util.dp2px(combo1.getContext(), 2));
        ll1.addView(combo1);

        LinearLayout ll2=(LinearLayout)findViewById(R.id.ll_spinner2);
        myComboView combo2=new myComboView(this);
        combo2.setId(R.id.spinner2);
        combo2.setStyle(viewStyle.combo_style2);
        combo2.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
        combo2.setPadding(Util.dp2px(combo1.getContext(), 2), Util.dp2px(combo1.getContext(), 2), Util.dp2px(combo1.getContext(), 22), Util.dp2px(combo1.getContext(), 2));
        ll2.addView(combo2);

        LinearLayout ll3=(LinearLayout)findViewById(R.id.ll_spinner3);
        myComboView combo3=new myComboView(this);
        combo3.setId(R.id.spinner3);
        combo3.setStyle(viewStyle.combo_style2);
        combo3.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
        combo3.setPadding(Util.dp2px(combo1.getContext(), 2), Util.dp2px(combo1.getContext(), 2), Util.dp2px(combo1.getContext(), 22), Util.dp2px(combo1.getContext(), 2));
        ll3.addView(combo3);

        // Sizing follows `addView`, because `addView` supplies the layout params that
        // `setMyViewRect` edits; before that `getLayoutParams` has nothing to edit.
        setMyViewRect(combo1, 80,24);
        setMyViewRect(combo2, 80,24);
        setMyViewRect(combo3, 80,24);

        Button pic_but=(Button)findViewById(R.id.but_query);
        pic_but.setOnClickListener(new queryClick());

    }
    /**
     * Converts the dp sizes to pixels for this activity's display, so 80×24 dp scales with screen
     * density.
     */
    void setMyViewRect(View v, int width, int height) {

        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.height = Util.dp2px(this, height);
        params.width = Util.dp2px(this, width);
        v.setLayoutParams(params);
    }

    /**
     * Each array entry needs "time", "use", "fee" and "yue" strings and becomes one inflated row
     * in a `my_LinearLayout_item` container. The container becomes the `ScrollView`'s only child
     * and its tag. If parsing fails, the `ScrollView` stays empty, because it was already cleared
     * and the final `addView` is skipped. An empty array adds an empty container.
     */
    void initView1(String str) {

        ScrollView sv = (ScrollView) findViewById(R.id.sv_list);
        // A `ScrollView` holds one direct child, so the previous container is removed before a new
        // one is added.
        sv.removeAllViews();
        try {
            JSONArray root = new JSONArray(str);
            my_LinearLayout_item newTask = new my_LinearLayout_item(this);
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            for(int i=0;i<root.length();i++){
                JSONObject obj = root.getJSONObject(i);
                LinearLayout v = (LinearLayout) layoutInflater.inflate(R.layout.items_custom_money, null);
                TextView title=(TextView)(v.findViewById(R.id.textView1));
                TextView content=(TextView)(v.findViewById(R.id.textView2));
                TextView other=(TextView)(v.findViewById(R.id.textView3));
                TextView other2=(TextView)(v.findViewById(R.id.textView4));

                final String titleStr=obj.getString("time");
                final String contentStr=obj.getString("use");
                final String otherStr=obj.getString("fee");
                final String otherStr2=obj.getString("yue");
                title.setText(titleStr);
                content.setText(contentStr);
                other.setText(otherStr);
                other2.setText(otherStr2);

                newTask.addItem(v);
            }

            sv.addView(newTask.getView());
            sv.setTag(newTask);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every query and rebuilds both spinner adapters and listeners. The year is read from
     * characters 0–3 and the month from characters 5–6, so the string must have at least seven
     * characters in that layout.
     */
    private void initView(String str) {
        Button quit = (Button) findViewById(R.id.back);
        quit.setOnClickListener(new quitClick());
        TextView tv1=(TextView)findViewById(R.id.tv_tip);
        // The tip is shown again until the reply decides whether it stays.
        tv1.setVisibility(View.VISIBLE);
        Spinner widecombo1 = (Spinner) findViewById(R.id.spinner1);
        Spinner widecombo2 = (Spinner) findViewById(R.id.spinner2);
        sel_nian=str.substring(0,4);
        int nian=new Integer(sel_nian);
        // The year list always covers the two years before the queried year plus that year. For
        // year n the items are n-2, n-1, n, and index 2 (n itself) is selected.
        myAdapter adapter1 = new myAdapter(this, new String[]{(nian-2)+"",(nian-1)+"",nian+""});
        adapter1.SetSelItem(2);
        myAdapter adapter2 = new myAdapter(this, new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"});
        sel_yue=str.substring(5,7);
        int yue=new Integer(sel_yue);
        // List positions are zero-based, so month "07" becomes 7 and selects index 6, whose text
        // is "7".
        adapter2.SetSelItem(yue-1);
        adapter1.SetItemSelColor("RGB(" + 255 + "," + 255 + "," + 255 + ")");
        adapter2.SetItemSelColor("RGB(" + 255 + "," + 255 + "," + 255 + ")");
        adapter1.SetItemBackColor("RGB(" + 255 + "," + 255 + "," + 255 + ")");
        adapter2.SetItemBackColor("RGB(" + 255 + "," + 255 + "," + 255 + ")");
        widecombo1.setAdapter(adapter1);
        widecombo2.setAdapter(adapter2);
        widecombo1.setSelection(adapter1.GetSelItem());
        widecombo2.setSelection(adapter2.GetSelItem());


        widecombo1.setOnItemSelectedListener(new mySpinner1SelChange());
        widecombo2.setOnItemSelectedListener(new mySpinner2SelChange());
        // Stored before the thread starts so the worker sends this query's date.
        mQueryDate=str;
        Thread t = new Thread(new get_record_thread());
        t.start();

    }
    /**
     * Pads a one-digit month so the rebuilt string keeps the year-dash-two-digit layout. Year y
     * with month "3" becomes "y-03", which `initView` parses back to month 3.
     */
    class queryClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String mStr=sel_yue;
            if(mStr.length()<2){
                mStr="0"+sel_yue;
            }
            String str=sel_nian+"-"+mStr;
            initView(str);
        }
    }
    /**
     * Months 1, 3, 5, 7, 8, 10 and 12 give 31 and months 4, 6, 9 and 11 give 30. Any other value,
     * such as 2, gives 29 when the year divides by 4 and 28 otherwise.
     */
    int getDayNum(int year,int month){
        switch(month){
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;

            default:
                if(year%4==0){
                    return 29;
                }else{
                    return 28;
                }
        }

    }
    class get_record_thread extends Thread {

        @Override
        public void run() {

            guagua gua = new guagua();
            String opt = gua.getCustomDayEarnings(login_save.getID(custom_earnings_record.this)+"", mQueryDate);
            System.out.println("---------str:"+mQueryDate+","+opt);
            // The handler switches on `arg1`, not `what`, so the marker 1 must go in `arg1`.
            Message m = msgHandler.obtainMessage();
            m.arg1 = 1;
            m.obj = opt;
            msgHandler.sendMessage(m);

        }
    }

    private final Handler msgHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1:


                    TextView tv1=(TextView)findViewById(R.id.tv_tip);
                    String str = (String) msg.obj;
                    // The list is cleared before the reply is checked, so an error reply never
                    // leaves the previous query's rows visible.
                    initView1("[]");
                    // An empty reply gets a network-failure message. A reply starting with "ERR"
                    // is shown after the "错误:" prefix. A reply already starting with "错误" is shown
                    // as is. Anything else hides the tip and is parsed as the record array.
                    if (str.equals("")) {
                        tv1.setText("网络加载失败,请检查网络!");
                    }else if (str.startsWith("ERR")) {
                        tv1.setText("错误:" + str);
                    } else {
                        if (str.startsWith("错误")) {
                            tv1.setText(str);
                        } else {
                            tv1.setVisibility(View.GONE);
                            initView1(str);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    class quitClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            custom_earnings_record.this.finish();
        }
    }

    /**
     * Records the chosen year text only. Nothing is fetched until the query button is pressed.
     * Calls with a null view or a missing adapter are ignored.
     */
    class mySpinner1SelChange implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            myAdapter adapt = (myAdapter) parent.getAdapter();
            if (adapt == null || view == null)
                return;
            adapt.SetSelItem(position);
            parent.setSelection(position);
            sel_nian=adapt.getSelItemText();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Records the chosen month as unpadded text ("1"–"12"), which `queryClick` pads before
     * building the query string.
     */
    class mySpinner2SelChange implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            myAdapter adapt = (myAdapter) parent.getAdapter();
            if (adapt == null || view == null)
                return;
            adapt.SetSelItem(position);
            parent.setSelection(position);
            sel_yue=adapt.getSelItemText();

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause(){
        super.onPause();

    }
}
