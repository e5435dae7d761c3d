/*
 * Drives QQ login through the Tencent SDK in three chained callbacks. login opens the QQ
 * authorisation, myListener stores the returned token and openid and requests the user profile,
 * and myInfoListener takes the nickname and starts loginThread. That thread sends the openid and
 * nickname to guagua.qqCodeLogin, passes a successful reply through loginTokey, and posts the
 * final string to the Handler that login stored, using what = 1. All state sits in static fields
 * shared by these callbacks, so a later call replaces the stored Handler, openid and nickname.
 */
package com.zaldetec.kaifaban.activity.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zaldetec.kaifaban.guagua.Util;

import com.zaldetec.kaifaban.guagua.guagua;

import org.json.JSONException;
import org.json.JSONObject;

public class qqLogin  {
    private static String mOpenId;
    public  static Tencent mTencent;
    public static Context mContext;
    private static UserInfo mInfo;
    public static Handler msgHandler;
    private static String mNickName;
    public static final String APP_ID = "YOUR_QQ_APP_ID";//官方获取的APPID

    /**
     * 调取QQ
     * @param activity
     */
    public static void login(Activity activity,Handler handler){
        msgHandler = handler;
        // The instance is created here if init has not already made one.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(APP_ID, activity);
        }
        Util.toastMsg("正在启动QQ登录...",-3000);
        if (!mTencent.isSessionValid()) {
            mTencent.login(activity,"all", myListener);
        }else{
            mTencent.login(activity,"all", myListener);
        }
    }
    public static void init(Context context){
        // Each call replaces any existing instance.
        mTencent= Tencent.createInstance(APP_ID, context);
    }

    public static IUiListener myListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            try {
                String token = values.getString("access_token");
                String expires = values.getString("expires_in");
                mOpenId = values.getString("openid");
                // The token and openid are set on the instance only when all three values are
                // non-empty. A missing key throws and the exception is swallowed, and getUserInfo
                // runs in either case.
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                        && !TextUtils.isEmpty(mOpenId)) {
                    mTencent.setAccessToken(token, expires);
                    mTencent.setOpenId(mOpenId);
                }
            }catch(Exception e) {
                //没有token
            }
            getUserInfo();
        }
    };
    static void getUserInfo(){
        // The profile request uses the token held by mTencent, and its result goes to
        // myInfoListener.
        mInfo = new UserInfo(mContext, mTencent.getQQToken());
        mInfo.getUserInfo(myInfoListener);
    }

    static class loginThread extends Thread{
        @Override
        public void run() {
            guagua myGua =  new guagua();
            String backStr =myGua.qqCodeLogin(mOpenId,mNickName);
            // A reply starting with the error prefix is posted unchanged; any other reply is
            // passed to loginTokey and that result is posted instead.
            if(backStr.startsWith("错误")){
                sendMessage(backStr);
            }else{
                backStr = myGua.loginTokey(backStr);
                sendMessage(backStr);
            }
        }
    }
    public static IUiListener myInfoListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            Util.toastMsg("正在进行登录验证,请稍后...",-3000);

            try {
                // If the profile has no nickname, this throws, no login thread starts and no
                // message reaches the handler.
                mNickName = values.getString("nickname");
                Thread loginThread = new loginThread();
                loginThread.start();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    static class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            // Null and empty JSON responses stop here with a failure toast, so doComplete only
            // receives a non-empty object.
            if (null == response) {
                Util.toastMsg("登录失败!",-3000);
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                Util.toastMsg("登录失败!",-3000);
                return;
            }
            Util.toastMsg("正在提取QQ登录信息,请稍微...",-3000);
            doComplete((JSONObject)response);
        }

        /**
         * Hook for the two listeners above; the base version does nothing.
         */
        protected void doComplete(JSONObject values) {

        }

        /**
         * Errors and cancellation show nothing and post no message to the handler.
         */
        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {

        }
    }
    static void sendMessage(String msgStr){
        // Messages are dropped if login was never called and no handler is stored.
        if(msgHandler!=null){
            msgHandler.sendMessage(msgHandler.obtainMessage(1,msgStr));
        }
    }

}
