/*
 * Runs the account login screen. It fills the username and password fields from values saved by
 * login_save, checks the input with Util.isPassStr, and sends the credentials to guagua.loginUser
 * on a background thread. The account, QQ and wxLogin routes each have their own Handler, which
 * receives the reply string on the main thread and turns it into a toast or, on success, saves it
 * through login_save and closes the screen. All three read replies the same way: empty or null
 * means a network failure, an ERR prefix carries an error code, a reply starting with the Chinese
 * word for error is shown as it is, and anything else is the login data. onActivityResult must
 * pass results on to Tencent so that the QQ listener is called.
 */
package com.zaldetec.kaifaban.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.tencent.tauth.Tencent;
import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.register.my_register_phone;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.setting.list_yesno_dialog;
import com.zaldetec.kaifaban.guagua.uishow.myEventListScroll;
import com.zaldetec.kaifaban.guagua.uishow.myEventListSelChange;
import com.zaldetec.kaifaban.wxapi.WXEntryActivity;

public class my_login_user extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_user);
        initView();
        // Both login helpers are set up before any button can be pressed; qqLogin.init creates the
        // Tencent instance that onActivityResult checks for.
        wxLogin.init(this);
        qqLogin.init(this);
    }
    private void initView() {
        Button backBut = (Button) findViewById(R.id.back);
        backBut.setOnClickListener(new quitClick());
        Button loginBut = (Button) findViewById(R.id.but_login);
        loginBut.setOnClickListener(new loginClick());
        Button regBut = (Button) findViewById(R.id.but_reg);
        regBut.setOnClickListener(new regClick());
        Button forgetBut = (Button) findViewById(R.id.but_forget_pass);
        forgetBut.setOnClickListener(new forgetClick());

        // The social login buttons are looked up as plain Views, so the layout can use any
        // clickable view type for them.
        View wxBut = findViewById(R.id.wx_login);
        View qqBut = findViewById(R.id.qq_login);
        wxBut.setOnClickListener(new wxLoginClick());
        qqBut.setOnClickListener(new qqLoginClick());
        //显示登陆记录
        String saveUserName = login_save.getLoginName(this);
        System.out.println("---------saveUserName:"+saveUserName);
        // The password is restored only when a username was saved, and the remember box is ticked
        // only when the saved password is non-empty. A login done with the box unticked saves an
        // empty password, so the next visit shows the username with a blank password field.
        if(saveUserName!=null&&!saveUserName.equals("")){
            EditText userEdit = (EditText) findViewById(R.id.edit_username);
            userEdit.setText(saveUserName);
            String saveUserPass = login_save.getLoginPass(this);
            // Only whether the password is null is logged; its value is masked.
            System.out.println("---------saveUserPass:"+(saveUserPass==null?"null":"******"));
            if(saveUserPass!=null&&!saveUserPass.equals("")){
                EditText passEdit = (EditText) findViewById(R.id.edit_pass);
                passEdit.setText(saveUserPass);
                CheckBox box = (CheckBox) findViewById(R.id.checkBox1);
                box.setChecked(true);
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Results from the QQ login screen are forwarded to the Tencent SDK together with
            // qqLogin.myListener, which is how that listener's onComplete gets called. The null
            // check skips this until qqLogin has created an instance.
            if (qqLogin.mTencent != null) {
                Tencent.onActivityResultData(requestCode,resultCode,data, qqLogin.myListener);
            }
            super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 关闭登陆页面
     */
    class quitClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            finish();
        }
    }
    /**
     * 忘记密码
     */
    class forgetClick implements View.OnClickListener{
        /**
         * Kept in a field so that the nested okClick can read the list and dismiss the same dialog
         * after it has been shown.
         */
        list_yesno_dialog mDialog;
        @Override
        public void onClick(View v) {
            mDialog = new list_yesno_dialog(v.getContext());
            // The confirm button runs okClick, and the cancel button gets no listener.
            mDialog.setParam(v.getContext(),"选择找回密码方式","确定",new okClick(),"取消",null);
            mDialog.show();
            mDialog.heightDp(200);
            mDialog.setCanceledOnTouchOutside(true);
            ListView listView = (ListView)mDialog.mLayout.findViewById(R.id.list);
            // Row 0 is recovery by phone and row 1 is recovery by email; okClick relies on this
            // order.
            myAdapter adapter = new myAdapter(v.getContext(),new String[]{"1.手机号找回","2.邮箱找回"});
            adapter.SetItemHeight(40);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new myEventListSelChange(null));
            listView.setOnScrollListener(new myEventListScroll());
        }
        class okClick implements View.OnClickListener{
            @Override
            public void onClick(View v) {
                // The list is looked up again from the dialog layout, and its adapter is cast back
                // to myAdapter to read the selection.
                ListView listView = (ListView)mDialog.mLayout.findViewById(R.id.list);
                myAdapter adapter = (myAdapter)listView.getAdapter();
                System.out.println("-------------sel:"+adapter.GetSelItem());
                // Any selection value other than 0 opens email recovery. Both branches dismiss the
                // dialog and finish this screen, so going back from the recovery screen does not
                // return here.
                if(adapter.GetSelItem()==0){
                    //手机号
                    Intent intent = new Intent(v.getContext(),my_login_forget_pass.class);
                    v.getContext().startActivity(intent);
                    mDialog.dismiss();
                    finish();
                }else{
                    //邮箱
                    Intent intent = new Intent(v.getContext(),my_login_email_forget_pass.class);
                    v.getContext().startActivity(intent);
                    mDialog.dismiss();
                    finish();
                }
            }
        }
    }

    /**
     * 注册开发版
     */
    class regClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), my_register_phone.class);
            v.getContext().startActivity(intent);
            // The login screen closes as soon as registration starts.
            finish();
        }
    }
    /**
     * 帐号登陆
     */
    class loginClick implements View.OnClickListener {
        /**
         * Stops a second login thread from starting while one is running. It is set just before
         * the thread starts and cleared in msgHandler when a reply tagged arg1 = 1 arrives.
         */
        boolean isLonginIn = false;//是否正在登陆
        @Override
        public void onClick(View v) {
            // A click during a login only shows a toast.
            if(isLonginIn){
                Toast.makeText(v.getContext(),"正在登录中...",Toast.LENGTH_LONG).show();
                return;
            }
            EditText usernameEdit = (EditText) findViewById(R.id.edit_username);
            EditText passEdit = (EditText) findViewById(R.id.edit_pass);
            // Stored in fields rather than locals because login_thread reads them off the main
            // thread and msgHandler uses them again to save the credentials.
            username = usernameEdit.getText().toString();
            pass =  passEdit.getText().toString();
            // Both fields are checked with Util.isPassStr; the first failure shows a toast and
            // returns without starting a thread.
            if (!Util.isPassStr(username)) {
                Toast.makeText(v.getContext(), "用户名格式不正确!", Toast.LENGTH_LONG).show();
                return;
            }
            if (!Util.isPassStr(pass)) {
                Toast.makeText(v.getContext(), "密码格式不正确!", Toast.LENGTH_LONG).show();
                return;
            }
            isLonginIn = true;
            login_thread mThread = new login_thread();
            mThread.start();
        }
        /**
         * 登陆
         */
        private final Handler msgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only messages tagged arg1 = 1 are handled, and isLonginIn is reset only inside
                // this branch.
                if (msg.arg1 == 1) {
                    String backStr = (String) msg.obj;
                    if (backStr == null || backStr.equals("")) {
                        //网络错误
                        Toast.makeText(my_login_user.this, "网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
                    } else {
                        // Exact codes map to fixed messages. For any other ERR reply, substring(4)
                        // drops the first four characters, so ERR-9 is shown as the error prefix
                        // followed by 9.
                        if (backStr.startsWith("ERR")) {
                            //服务器返回的登陆错误
                            if (backStr.equals("ERR")) {
                                Toast.makeText(my_login_user.this, "网络参数错误!", Toast.LENGTH_LONG).show();
                            } else if (backStr.equals("ERR-2")) {
                                Toast.makeText(my_login_user.this, "没有这个用户名!", Toast.LENGTH_LONG).show();
                            } else if (backStr.equals("ERR-3")) {
                                Toast.makeText(my_login_user.this, "用户名或者密码错误!", Toast.LENGTH_LONG).show();
                            } else if(backStr.equals("ERR-4")) {
                                Toast.makeText(my_login_user.this, "帐号被锁定,请联系管理!", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(my_login_user.this,"错误:"+backStr.substring(4), Toast.LENGTH_LONG).show();
                            }
                        } else if(backStr.startsWith("错误")){
                            //其他错误
                            Toast.makeText(my_login_user.this, backStr, Toast.LENGTH_LONG).show();
                        } else{
                            //登陆成功
                            login_save.saveLoginMsg(my_login_user.this,backStr);
                            // Any reply that is neither empty nor an error is saved whole as the
                            // login data. The username is always saved, and the checkbox decides
                            // whether the password is kept or replaced with an empty string.
                            CheckBox box = (CheckBox) findViewById(R.id.checkBox1);
                            if(box.isChecked()){
                                //保存账号密码
                                login_save.saveLoginPass(my_login_user.this,username,pass);
                            }else{
                                //不保存密码
                                login_save.saveLoginPass(my_login_user.this,username,"");
                            }
                            // The toast still shows after finish() because finish only schedules
                            // the close of the activity.
                            finish();//关闭登陆界面
                            Toast.makeText(my_login_user.this, "登录成功!", Toast.LENGTH_LONG).show();
                        }
                    }
                    isLonginIn = false;
                }
            }
        };
        String username;
        String pass;

        /**
         * Runs the network call off the main thread and posts its result to msgHandler with arg1 =
         * 1; the handler treats a null or empty result as a network failure.
         */
        class login_thread extends Thread {
            @Override
            public void run() {
                guagua guagua = new guagua();
                String backStr = guagua.loginUser(username, pass);
                Message msg = msgHandler.obtainMessage();
                msg.arg1 = 1;
                msg.obj = backStr;
                msgHandler.sendMessage(msg);
            }
        }
    }

    class qqLoginClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // The handler is passed to qqLogin, which stores it in a static field and posts the
            // final reply with what = 1 from its own thread.
            qqLogin.login(my_login_user.this,msgHandler);
        }
        final Handler msgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Checks msg.what rather than arg1, to match qqLogin.sendMessage. Unlike the
                // account handler, it keeps no in-progress flag and saves no username or password
                // on success, only the reply data.
                if (msg.what == 1) {
                    String backStr = (String) msg.obj;
                    if (backStr == null || backStr.equals("")) {
                        //网络错误
                        Toast.makeText(my_login_user.this, "网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
                    } else {
                        if (backStr.startsWith("ERR")) {
                            //服务器返回的登陆错误
                            if (backStr.equals("ERR")) {
                                Toast.makeText(my_login_user.this, "网络参数错误!", Toast.LENGTH_LONG).show();
                            } else if (backStr.equals("ERR-2")) {
                                Toast.makeText(my_login_user.this, "没有这个用户名!", Toast.LENGTH_LONG).show();
                            } else if (backStr.equals("ERR-3")) {
                                Toast.makeText(my_login_user.this, "用户名或者密码错误!", Toast.LENGTH_LONG).show();
                            } else if(backStr.equals("ERR-4")) {
                                Toast.makeText(my_login_user.this, "帐号被锁定,请联系管理!", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(my_login_user.this,"错误:"+backStr.substring(4), Toast.LENGTH_LONG).show();
                            }
                        } else if(backStr.startsWith("错误")){
                            //其他错误
                            Toast.makeText(my_login_user.this, backStr, Toast.LENGTH_LONG).show();
                        } else{
                            //登陆成功
                            login_save.saveLoginMsg(my_login_user.this,backStr);
                            finish();//关闭登陆界面
                            Toast.makeText(my_login_user.this, "登录成功!", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        };
    }
    class wxLoginClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            Util.toastMsg("正在尝试启动微信...",-3000);
            // Assigned before wxLogin.login() is called, so the static field already points at
            // this screen's handler; each click overwrites it.
            WXEntryActivity.msgHandler = msgHandler;
            wxLogin.login();
        }
        final Handler msgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Uses the same reply scheme as the QQ handler, but errors are shown through
                // Util.toastMsg with -8000 passed as it stands; only the success message uses a
                // plain Toast.
                if (msg.what == 1) {
                    String backStr = (String) msg.obj;
                    if (backStr == null || backStr.equals("")) {
                        //网络错误
                        Util.toastMsg("网络连接失败,请检验网络!",-8000);
                    } else {
                        if (backStr.startsWith("ERR")) {
                            //服务器返回的登陆错误
                            if (backStr.equals("ERR")) {
                                Util.toastMsg("网络参数错误!!",-8000);
                            } else if (backStr.equals("ERR-2")) {
                                Util.toastMsg("没有这个用户名!",-8000);
                            } else if (backStr.equals("ERR-3")) {
                                Util.toastMsg("用户名或者密码错误!",-8000);
                            } else if(backStr.equals("ERR-4")) {
                                Util.toastMsg("帐号被锁定,请联系管理!",-8000);
                            } else {
                                Util.toastMsg("错误:"+backStr.substring(4),-8000);
                            }
                        } else if(backStr.startsWith("错误")){
                            //其他错误
                            Util.toastMsg( backStr,-8000);
                        } else{
                            //登陆成功
                            login_save.saveLoginMsg(my_login_user.this,backStr);
                            finish();//关闭登陆界面
                            Toast.makeText(my_login_user.this, "登录成功!", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        };
    }
}
