package com.zaldetec.kaifaban.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaldetec.kaifaban.MainActivity;
import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.home.home_game;
import com.zaldetec.kaifaban.activity.home.scriptApp;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.ftp.httpRead;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.init;
import com.zaldetec.kaifaban.guagua.tool.getInstallApp;
import com.zaldetec.kaifaban.update.updateVersion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash screen. It counts down, then opens MainActivity. Meanwhile it updates libraries and
 * starts the background reads that fill the Ones fields MainActivity uses.
 */
public class activity_welcome extends Activity {
    /**
     * Countdown length in seconds, which is also the number of tick messages.
     */
    private int time = 5;
    private String tokey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        System.out.println("----------------------activity_welcome_onCreate:");
        Thread workThread = new Thread(new time_thread());
        workThread.start();
        init.mainInit(this);
        update_thread _update_thread = new update_thread();
        _update_thread.start();
    }

    /**
     * arg1 1 is a tick, with the seconds left in arg2. arg1 2 opens MainActivity. Created on the
     * UI thread, so handleMessage runs there.
     */
    private final Handler msgHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                ((TextView) findViewById(R.id.time)).setText("" + msg.arg2);
            } else if (msg.arg1 == 2) {
                Intent intent = new Intent(activity_welcome.this, MainActivity.class);
                activity_welcome.this.startActivity(intent);
                // Finished so that pressing back in MainActivity does not return here.
                finish();
            }
        }
    };

    private void getGameScript(){
        List<scriptApp> gameList = new ArrayList<scriptApp>();
        guagua mGuagua=new guagua();
        String ret = mGuagua.getScriptGame();
        System.out.println("-----------getScriptGame="+ret);
        // A null or empty reply leaves gameList empty. A JSON error keeps the entries parsed
        // before it.
        if(ret!=null&&!ret.equals("")){
            try {
                JSONArray mJSArray = new JSONArray(ret);
                for (int i = 0; i < mJSArray.length(); i++) {
                    JSONObject mJSObject = mJSArray.getJSONObject(i);
                    scriptApp app=new scriptApp();
                    // Missing or null fields keep the scriptApp defaults. gid is read as a number
                    // and stored as a string.
                    if (!mJSObject.isNull("gid")) {
                        app.gid = "" + mJSObject.getInt("gid");
                    }
                    if (!mJSObject.isNull("gameName")) {
                        app.gameName = mJSObject.getString("gameName");
                    }
                    if (!mJSObject.isNull("gameAliasName")) {
                        app.gameAliasName = mJSObject.getString("gameAliasName");
                    }
                    gameList.add(app);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        List<scriptApp> list=getInstallApp.getGameApp(this,gameList);
        home_game.myGameList=(ArrayList<scriptApp>)list;
        // Home is notified (arg1 1) only once its layout exists.
        if(home_game.mLayout!=null){
            Message msg = main_acitvity_home.msgHandler.obtainMessage();
            msg.arg1 = 1;
            main_acitvity_home.msgHandler.sendMessage(msg);
        }
    }

    class update_thread extends Thread {
        public void run() {
            // Libraries are updated first. initView runs on the UI thread afterwards, so the reads
            // it starts begin only after this returns.
            Util.updateLibsSo();
            runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    System.out.println("----------update_thread");
                    initView();
                }
            });
        }
    }


    class init_thread extends Thread {
        public void run() {
            try {
                // Waits 500 ms before loading native libraries.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if(Util.isSdQuanXian()){
                init.initSo();
            }
        }
    }

    class checkUpdateThread extends Thread {
        public void run() {
            String version="";
            //下载版本号文件,看里面的内容
            if(Util.checkYouQiYun()){
                version = httpRead.readHttp(Ones.http + "/app/yq/version.txt");//取得版本号
            }else{
                version = httpRead.readHttp(Ones.http + "/app/version.txt");//取得版本号
            }
            System.out.println("------------version:" + version);
            // The reply must be all digits, for example "63" becomes 63. Otherwise no Ones field
            // is changed and the mustUpdate and content reads are skipped.
            if (Util.isAllNum(version)) {
                Ones.serverVersionNum = new Integer(version).intValue();
                String mustUpdate="";
                //强制更新版本号
                if(Util.checkYouQiYun()){
                    mustUpdate = httpRead.readHttp(Ones.http + "/app/yq/update_must.txt");//取得版本号
                }else{
                    mustUpdate = httpRead.readHttp(Ones.http + "/app/update_must.txt");//取得版本号
                }
                System.out.println("------------mustUpdate:" + mustUpdate);
                if (Util.isAllNum(mustUpdate)) {
                    Ones.mustUpdateVersion = new Integer(mustUpdate).intValue();
                }
                //更新内容
                if(Util.checkYouQiYun()){
                    Ones.updateContent = httpRead.readHttp(Ones.http + "/app/yq/update_content.txt");//取得内容
                }else{
                    Ones.updateContent = httpRead.readHttp(Ones.http + "/app/update_content.txt");//取得内容
                }

                // If the update dialog is already open, home is told with arg1 2.
                if(updateVersion.mInit){
                    System.out.println("------------更新窗口已经弹出:" + mustUpdate);
                    // 通过Message对象，获取一个现成的Message
                    Message msg = main_acitvity_home.msgHandler.obtainMessage();
                    msg.arg1 = 2;
                    main_acitvity_home.msgHandler.sendMessage(msg);
                }
            }
        }
    }

    class getDoToolVersionThread extends Thread {
        public void run() {
            String lbe_version = httpRead.readHttp(Ones.http + "/app/lbe_v.txt");//取得版本号
            // Each tool version is applied on its own. An invalid reply keeps the previous value.
            if (Util.isAllNum(lbe_version)) {
                Ones.lbe_version = new Integer(lbe_version).intValue();
            }
            String va_version = httpRead.readHttp(Ones.http + "/app/va_v.txt");//取得版本号
            if (Util.isAllNum(va_version)) {
                Ones.va_version = new Integer(va_version).intValue();
            }
            System.out.println("--------lbe_v="+Ones.lbe_version+",va_v="+Ones.va_version);
        }
    }

    class getNoticeThread extends Thread {
        public void run() {
            Ones.notice = httpRead.readHttp(Ones.http + "/app/notice.txt");//取得公告
            System.out.println("--------notice="+Ones.notice);
        }
    }

    class ads_thread extends Thread {
        public void run() {
            String isAds = httpRead.readHttp(Ones.http + "/ads/wuganzhi.txt");//取得广告开关
            System.out.println("--------ads="+isAds);
            // Only the exact reply "1" turns ads on. Nothing here sets the flag back to false.
            if(isAds!=null && isAds.equals("1")) {
                Ones.mAds=true;
            }
        }
    }

    class time_thread extends Thread {
        public void run() {
            // With time = 5 it sends 5, 4, 3, 2, 1 one second apart, then arg1 2 after about 5 s.
            for (int i = 0; i < time; i++) {
                Message msg = msgHandler.obtainMessage();
                msg.arg1 = 1;
                msg.arg2 = time - i;
                msgHandler.sendMessage(msg);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            Message msg = msgHandler.obtainMessage();
            msg.arg1 = 2;
            msgHandler.sendMessage(msg);
        }
    }

    /**
     * Starts four reads that are never joined. MainActivity may open before they finish, so the
     * Ones fields can still hold defaults then.
     */
    private void initView() {
        Thread workThread = new Thread(new init_thread());
        workThread.start();
        Thread thread2 = new Thread(new checkUpdateThread());
        thread2.start();
        Thread thread3 = new Thread(new getNoticeThread());
        thread3.start();
        Thread thread4 = new Thread(new getDoToolVersionThread());
        thread4.start();
        // 已保存登录信息时用tokey自动登录
        if (login_save.getID(this) > 0) {
            tokey = login_save.getTokey(this);
            if (tokey.length() > 0) {
                login_tokey.login(this, 0);
            }
        }

        settingUmeng();

    }

    private void settingUmeng(){
        MobclickAgent.startWithConfigure(
                new MobclickAgent.UMAnalyticsConfig(
                        getApplicationContext(),
                        "YOUR_UMENG_APP_KEY",
                        "zaldetec"));
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }



}
