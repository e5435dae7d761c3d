/*
 * Loads the current user's consumption records on a background thread, parses the returned JSON
 * array on the UI thread and lists each record as a row in a scroll view. get_record_thread
 * fetches the raw string and posts it to msgHandler with arg1 set to 1. handleMsg1 checks for
 * error replies, builds consumeRecord objects and passes them to initView1. An optional "guolv"
 * extra limits the shown rows to one record type. The tv_tip text stands in for the list while
 * loading, on error or when there are no records.
 */
package com.zaldetec.kaifaban.activity.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.pay.record.consumeRecord;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class pay_consume extends Activity {

    /**
     * Record type filter as a string: null or empty shows every record; otherwise only records
     * whose numeric type, printed as text, equals it, e.g. "3" shows only type 3.
     */
    String guolv=null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_consume);

        // The extra is optional, so both the Intent and its extras are checked before reading it;
        // guolv stays null when either is missing.
        if (getIntent()!=null)
        {
            if (getIntent().getExtras()!=null)
                guolv=getIntent().getExtras().getString("guolv");//按消费类型过滤
        }

        initView();
    }

    /**
     * 显示消费记录列表
     * @param records
     */
    void initView1(List<consumeRecord> records)
    {
        if (records!=null)
        {
            if (records.size()>0)
            {
                ScrollView scroll1= (ScrollView) findViewById(R.id.scroll1);
                // Collects the rows; its view is placed in the scroll view and the object itself
                // is kept as the scroll view's tag.
                my_LinearLayout_item m_item=new my_LinearLayout_item(this);

                LayoutInflater inflater = LayoutInflater.from(this);
                for (int i=0;i<records.size();i++)
                {
                    consumeRecord record=records.get(i);
                    // Every record gets a row inflated and filled, even if the filter later drops
                    // it.
                    LinearLayout v=(LinearLayout)inflater.inflate(R.layout.items_tixian_record, null);
                    TextView tv_text1=(TextView)v.findViewById(R.id.tv_text1);
                    TextView tv_text2=(TextView)v.findViewById(R.id.tv_text2);
                    TextView tv_text3=(TextView)v.findViewById(R.id.tv_text3);
                    TextView tv_text4=(TextView)v.findViewById(R.id.tv_text4);
                    tv_text1.setText(record.time);
                    tv_text2.setText(record.scriptName);
                    // Types 1 and 3 show only the deducted amount, e.g. peas 100 gives "-100";
                    // they differ only in the label in the fourth column.
                    if (record.type == 1 || record.type == 3)
                    {
                        if (record.type == 3)
                        {
                            tv_text3.setText("-"+record.peas);
                            tv_text4.setText("购买打包");
                        }
                        else
                        {
                            tv_text3.setText("-"+record.peas);
                            tv_text4.setText("固定扣除");
                        }
                    }
                    else
                    {
                        // Other types show price and deduction together, e.g. price 10 and peas
                        // 100 give "10(-100)". Type 2 gets a fixed label; any other type moves
                        // scriptName to the fourth column and shows the goods name from aid in the
                        // second.
                        tv_text3.setText(record.price+"("+"-"+record.peas+")");
                        if (record.type == 2)
                        {
                            tv_text4.setText("豌豆脚本");
                        }
                        else
                        {
                            tv_text4.setText(record.scriptName);
                            tv_text2.setText(goodsToName(record.aid));
                        }
                    }
                    //按类型过滤
                    if (guolv!=null)
                    {
                        if (guolv.equals("") == false)
                        {
                            if (guolv.equals(record.type+"")==true)
                                m_item.addItem(v);
                        }
                        else
                            m_item.addItem(v);
                    }
                    else
                        m_item.addItem(v);
                }
                // Replaces any earlier list. A filter that matches no record leaves this list
                // empty, while the tip was already hidden by handleMsg1 based on the unfiltered
                // count.
                scroll1.removeAllViews();
                scroll1.addView(m_item.getView());
                scroll1.setTag(m_item);
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView()
    {
        Button but_back=this.findViewById(R.id.back);
        but_back.setOnClickListener(new quitClick());

        //加载信息
        TextView tv_tip=(TextView)this.findViewById(R.id.tv_tip);
        tv_tip.setVisibility(View.VISIBLE);
        // get_record_thread is passed as a Runnable, so its run() executes on this new thread.
        new Thread(new get_record_thread()).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 退出按键
     */
    class quitClick implements View.OnClickListener {

        @Override
        public void onClick(View arg0)
        {
            pay_consume.this.finish();
        }

    }

    /**
     * 获取消费记录
     */
    class get_record_thread extends Thread {
        public void run(){
            guagua g=new guagua();

            // Blocking network call, which is why it runs here rather than on the UI thread.
            String str=g.userConsumeRecord(""+login_save.getID(pay_consume.this));

            System.out.println("---------str:"+str);
            Message m = msgHandler.obtainMessage();  // 获取一个Message
            // The handler dispatches on arg1 rather than what, so both sides must agree on arg1
            // being 1.
            m.arg1 = 1;  //arg1 用来标识这是一条啥信息
            m.obj=str;
            msgHandler.sendMessage(m); //发送msg
        }
    }


    /**
     * 处理消费记录
     * @param str
     */
    private void handleMsg1(String str)
    {
        TextView tv_tip=(TextView)findViewById(R.id.tv_tip);
        // Error replies are checked in order: an empty string means no network, an "ERR" prefix is
        // shown after a leading error label, and a reply with the Chinese error prefix is shown as
        // is.
        if (str.equals("")==true) {
            tv_tip.setText("网络加载失败,请检查网络!");
            return;
        }
        if (str.startsWith("ERR")==true)
        {
            tv_tip.setText("错误:"+str);
            return;
        }
        if (str.startsWith("错误")==true)
        {
            tv_tip.setText(str);
            return;
        }

        try
        {
            JSONArray jsonArray=new JSONArray(str);

            List<consumeRecord> records=new ArrayList<consumeRecord>();
            for (int k=0;k<jsonArray.length();k++)
            {
                consumeRecord record=new consumeRecord();
                JSONObject tmp=jsonArray.getJSONObject(k);

                // Each field is read only when present and not JSON null, so missing fields keep
                // consumeRecord's defaults.
                if (!tmp.isNull("time"))	 	  	   		   {record.time=tmp.getString("time");}
                if (!tmp.isNull("scriptName"))	 	  	   		   {record.scriptName=tmp.getString("scriptName");}
                if (!tmp.isNull("price"))	 	  	   		   {record.price=tmp.getInt("price");}
                if (!tmp.isNull("peas"))	 	  	   		   {record.peas=tmp.getInt("peas");}
                if (!tmp.isNull("type"))	 	  	   		   {record.type=tmp.getInt("type");}
                if (!tmp.isNull("aid"))	 	  	   		   {record.aid=tmp.getInt("aid");}

                records.add(record);
            }

            // A valid but empty array keeps the tip visible with a no-records message instead of
            // building the list.
            if (records.size()>0)
            {
                tv_tip.setVisibility(View.GONE);
                initView1(records);
            }
            else
            {
                tv_tip.setText("你还没有任何消费记录!");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // A reply that is not a JSON array lands here; the tip keeps whatever text it had and
            // only a toast is shown.
            Util.toastMsg("登录已失效或者无网络!",-8000);
        }
    }


    //处理消息
    @SuppressLint("HandlerLeak")
    private final Handler msgHandler = new Handler(){
        // The handler is created on the UI thread as an instance field, so handleMsg1 and its view
        // updates run there.
        @Override
        public void handleMessage(Message msg){
            if (msg.arg1 == 1) {
                handleMsg1((String) msg.obj);
            }
        }
    };


    /**
     * 商品编号转换成中文名字
     */
    private String goodsToName(int aid)
    {
        // Maps goods IDs 1 to 9 to display names; any other ID, including the default 0 when aid
        // is absent, yields the unknown label.
        if (aid == 1)
            return "50经验";
        else if (aid == 2)
            return "100经验";
        else if (aid == 3)
            return "10豌豆";
        else if (aid == 4)
            return "30豌豆";
        else if (aid == 5)
            return "50豌豆";
        else if (aid == 6)
            return "200经验";
        else if (aid == 7)
            return "500豌豆";
        else if (aid == 8)
            return "永久VIP";
        else if (aid == 9)
            return "68888豌豆";
        else
            return "未知";
    }

}
