/*
 * A fragment that shows two sets of credit figures fetched from the server. `onCreateView` records
 * the root view and this instance, then calls `initView`. `initView` runs `creditHelp.init` on the
 * view and starts a worker thread. The worker calls `guagua.getCreditMsg` with `custom_main`'s
 * static order ID and aid, then posts the reply string to `handle`. `handle` either toasts the
 * reply or parses it into fourteen text views. Because the arguments are static fields of
 * `custom_main`, that activity must set them before this fragment's view is created or reloaded.
 */
package com.zaldetec.kaifaban.activity.custom;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.custom.help.creditHelp;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;

import org.json.JSONException;
import org.json.JSONObject;

public class custom_credit extends Fragment {
    View mView=null;
    /**
     * Holds the most recently created instance so that the static `init()` can reach its view
     * without a reference to the fragment.
     */
    static custom_credit mThis;

    public custom_credit() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.activity_custom_credit, container, false);
        mView = rootView;
        mThis=this;
        initView(rootView);

        return rootView;
    }
    /**
     * Reloads the credit data on the last created view, and does nothing if no instance has
     * created its view yet.
     */
    static public void init(){
        if(mThis!=null&&mThis.mView!=null)
            mThis.initView(mThis.mView);
    }
    /**
     * Expects a JSON object with seven `user_` keys and seven `deve_` keys, written in order to
     * `tv_1`…`tv_14`. A missing key throws `JSONException` at that `getString`. Views filled
     * before it keep their new text, and later views keep their previous text.
     */
    void initData(String str){
        TextView tv1=(TextView)(mView.findViewById(R.id.tv_1));
        TextView tv2=(TextView)(mView.findViewById(R.id.tv_2));
        TextView tv3=(TextView)(mView.findViewById(R.id.tv_3));
        TextView tv4=(TextView)(mView.findViewById(R.id.tv_4));
        TextView tv5=(TextView)(mView.findViewById(R.id.tv_5));
        TextView tv6=(TextView)(mView.findViewById(R.id.tv_6));
        TextView tv7=(TextView)(mView.findViewById(R.id.tv_7));
        TextView tv8= (TextView)(mView.findViewById(R.id.tv_8));
        TextView tv9 =(TextView)(mView.findViewById(R.id.tv_9));
        TextView tv10=(TextView)(mView.findViewById(R.id.tv_10));
        TextView tv11=(TextView)(mView.findViewById(R.id.tv_11));
        TextView tv12=(TextView)(mView.findViewById(R.id.tv_12));
        TextView tv13=(TextView)(mView.findViewById(R.id.tv_13));
        TextView tv14=(TextView)(mView.findViewById(R.id.tv_14));
        try {
            JSONObject obj=new JSONObject(str);

            tv1.setText(obj.getString("user_level"));
            tv2.setText(obj.getString("user_money"));
            tv3.setText(obj.getString("user_num"));
            tv4.setText(obj.getString("user_show"));
            tv5.setText(obj.getString("user_succeed"));
            tv6.setText(obj.getString("user_failure"));
            tv7.setText(obj.getString("user_credit"));
            tv8.setText(obj.getString("deve_level"));
            tv9.setText(obj.getString("deve_money"));
            tv10.setText(obj.getString("deve_num"));
            tv11.setText(obj.getString("deve_show"));
            tv12.setText(obj.getString("deve_succeed"));
            tv13.setText(obj.getString("deve_failure"));
            tv14.setText(obj.getString("deve_credit"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The view setup must run before the fetch, because the reply is written into views of this
     * same root.
     */
    void initView(View rootView){
        creditHelp.init(rootView);
        Thread t = new Thread(new getThread());
        t.start();
    }

    private class getThread extends Thread {

        @Override
        public void run() {
            guagua gua=new guagua();

            // With no aid, the logged-in user's ID is passed as both the second and third
            // argument. With an aid, the aid and "0" are sent instead.
            if(custom_main.mAid==null){
                String opt = gua.getCreditMsg(custom_main.mOrderID, login_save.getID(mView.getContext())+"", login_save.getID(mView.getContext())+"");
                // The reply is sent with `what` = 1, the only case `handle` acts on. The handler
                // is bound to the thread that constructed the fragment, so `initData` does not run
                // on this worker thread.
                handle.sendMessage(handle.obtainMessage(1, opt));
            }else{
                String opt = gua.getCreditMsg(custom_main.mOrderID, custom_main.mAid, "0");
                handle.sendMessage(handle.obtainMessage(1, opt));
            }

        }
    }
    public final Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String str = (String) msg.obj;

                    // A reply starting with the error prefix "错误" is shown as a toast, and the
                    // fields keep their old values. Any other reply is treated as JSON.
                    if (str.startsWith("错误")) {
                        Util.toastMsg(str,-3000);


                    } else {
                        initData(str);
                    }

                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void onResume() {
        super.onResume();

    }
}
