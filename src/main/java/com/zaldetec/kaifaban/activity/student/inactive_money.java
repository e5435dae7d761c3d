/*
 * Lists agent card purchases, with fee, registered and inactive user counts, for the logged-in
 * account. initView hooks the back button, shows the tip text and starts get_record_thread. That
 * thread requests the records through guagua with the saved login ID and posts the reply to
 * msgHandler with arg1 1. The handler turns error replies into tip text and parses the JSON array
 * into Inactive objects. A non-empty list goes to initView1, which inflates one row per record
 * into the ScrollView.
 */
package com.zaldetec.kaifaban.activity.student;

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
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class inactive_money extends Activity  {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_inactive);
        initView();
    }

    //【8】分析返回并显示
    private final Handler msgHandler = new Handler(){
        public void handleMessage( Message msg) {
            if (msg.arg1==1){
                TextView tv_tip=(TextView) findViewById(R.id.tv_tip);
                String str=(String)msg.obj;
                do{
                    // An empty reply is shown as a network failure, and replies prefixed ERR or 错误
                    // appear in the tip; break leaves the do-while(false) without parsing.
                    if (str.equals("")){
                        tv_tip.setText("网络加载失败,请检查网络!");
                        break;
                    }else if (str.startsWith("ERR")){
                        tv_tip.setText("错误:"+str);
                        break;
                    }else if (str.startsWith("错误")){
                        tv_tip.setText(str);
                        break;
                    }
                    try {
                        JSONArray jArray = new JSONArray(str);
                        List<Inactive> list=new ArrayList<>();
                        for (int i = 0; i < jArray.length(); i++) {
                            Inactive iac=new Inactive();
                            JSONObject json_data = jArray.getJSONObject(i);
                            // Each field is read only when present and not JSON null, so a missing
                            // key keeps the Inactive default of an empty string or 0.
                            if (!json_data.isNull("scriptName")) iac.scriptName=json_data.getString("scriptName");
                            if (!json_data.isNull("time")) iac.time=json_data.getString("time");
                            if (!json_data.isNull("fee")) iac.fee=json_data.getInt("fee");
                            if (!json_data.isNull("num")) iac.num=json_data.getInt("num");
                            if (!json_data.isNull("inactive")) iac.inactive=json_data.getInt("inactive");
                            list.add(iac);
                        }
                        // The tip is hidden only when rows exist; an empty array keeps it visible
                        // with a no-records message.
                        if(list.size()>0 ){
                            tv_tip.setVisibility(View.GONE);
                            initView1(list);
                        }else
                            tv_tip.setText("还没有任何代理购卡记录!");
                    }catch (JSONException e) {
                        // Any reply that is not a JSON array with these field types lands here, so
                        // the tip keeps its previous text and a toast is shown instead.
                        e.printStackTrace();
                        Util.toastMsg("登录已失效或者无网络!",-8000);
                    }
                }while(false);
            }
        }
    };
    //【7】向网络请求数据
    class get_record_thread extends Thread {
        public void run() {
            String fh = new guagua().getAdminAgentPay("" + login_save.getID( inactive_money.this ));
            System.out.println("---------str:" + fh);
            Message msg = msgHandler.obtainMessage();
            msg.arg1 = 1;
            msg.obj = fh;
            msgHandler.sendMessage(msg);
        }
    }


    void initView1(List<Inactive> list){//【6】填写数据
        if (list!=null && list.size()>0){
            TextView tv_text1,tv_text2,tv_text3,tv_text4,tv_text5;
            Inactive  item;
            my_LinearLayout_item mLayout ;
            final ScrollView scrollView=(ScrollView) findViewById(R.id.scroll1);

            // All rows go into one my_LinearLayout_item, which is then put into the ScrollView as
            // a whole.
            mLayout = new my_LinearLayout_item(inactive_money.this);
            LayoutInflater inflater=LayoutInflater.from(inactive_money .this);
            for(int i=0;i<list.size();i++){
                item= list.get(i);

                LinearLayout layout=(LinearLayout)inflater.inflate(R.layout.items_earnings_inactive,null);
                tv_text1=(TextView)layout.findViewById(R.id.tv_text1);//脚本名
                tv_text2=(TextView)layout.findViewById(R.id.tv_text2);//购买时间
                tv_text3=(TextView)layout.findViewById(R.id.tv_text3);//费用
                tv_text4=(TextView)layout.findViewById(R.id.tv_text4);//用户注册数目
                tv_text5=(TextView)layout.findViewById(R.id.tv_text5);//未活跃用户数

                tv_text1.setText(item.scriptName);
                tv_text2.setText(item.time);
                // The fee is converted by Util.peasToMoney before the yuan suffix is added, while
                // both counts get the 个 suffix.
                tv_text3.setText( Util.peasToMoney(item.fee) +"元");
                tv_text4.setText(  item.num+"个");
                tv_text5.setText(item.inactive+"个" );

                mLayout.addItem(layout);
            }
            // Existing content is removed first because a ScrollView may hold only one direct
            // child.
            scrollView.removeAllViews();
            scrollView.addView(mLayout.getView());
            // The tag keeps a reference to the row container on the ScrollView.
            scrollView.setTag(mLayout);
        }
    }

    class quitClick implements View.OnClickListener {//退出
        public void onClick(View v) {
            finish();
        }
    }

    //【5】按钮监听
    private void initView() {//初始化
        Button btn=(Button)findViewById(R.id.back);
        btn.setOnClickListener(new quitClick());

        TextView tv_tip=(TextView) findViewById(R.id.tv_tip);
        // The tip is made visible before the request so it can show status or errors until rows
        // arrive.
        tv_tip.setVisibility(View.VISIBLE);

        //【7】联系网络读取
        new get_record_thread().start();
    }

    protected void onResume() {
        super.onResume();
    }
    protected void onPause() {
        super.onPause();
    }


}
