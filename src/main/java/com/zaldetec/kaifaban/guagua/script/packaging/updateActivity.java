/*
 * Lets the user push an update of the current script project to the server, with the update
 * options restored from and saved to the project's update config file. Worker threads fetch the
 * server's version numbers over FTP, fetch the online and line points, and run the upload. They
 * report back through msgHandler with an arg1 code: 1 versions loaded, 2 and 3 tip text, 4 upload
 * percent, 5 update finished, 6 template too old. The fields mUpdateErr, updateOk and the two
 * version numbers are written by those threads and read by the handler. Before uploading, the
 * newest packaged module's template version is compared with a minimum, and if it is lower the run
 * hands off to repackaging.
 */
package com.zaldetec.kaifaban.guagua.script.packaging;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.main_acitvity_deve;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.developers;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.ftp.httpRead;
import com.zaldetec.kaifaban.guagua.ftp.myOss;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.script.scriptPackaging;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The project is identified by Ones.gcName and Ones.createScriptName, both static state shared
 * with the rest of the app.
 */
public class updateActivity extends FragmentActivity {
    //顶部信息
    private ImageButton imbtn_back;
    /**
     * Failure reason from the last update run; the empty string means success, which the code 1
     * branch tests with equals("").
     */
    private String mUpdateErr="";
    /**
     * Server version of the auto-update package, parsed from a downloaded text file; it keeps its
     * old value, 0 at first, if the download fails or the text is not all digits.
     */
    private int m_bbh_txt=0;
    /**
     * Server version of the non-auto-update package, filled the same way as m_bbh_txt.
     */
    private int m_max_bbh=0;
    /**
     * Set true by thread_update when a run ends, so the next code 1 shows a success or failure
     * result instead of the first-load button; the handler clears it once read.
     */
    private boolean updateOk=false;
    /**
     * Created while the activity is constructed on the main thread, so messages posted from worker
     * threads are handled on the main looper and may touch views.
     */
    public final  Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 1 is posted by thread_read, which initView1 starts again after every update, so
            // this branch also reports update results.
            if(msg.arg1==1){
                //菊花消失
                ProgressBar pb1 = (ProgressBar)findViewById(R.id.role_pro_bar);
                pb1.setVisibility(View.GONE);
                //文本
                TextView tv=(TextView)findViewById(R.id.show_role_text);
                tv.setText("当前服务器中自动更新脚本版本:"+m_bbh_txt+"\n不自动更新版本:"+m_max_bbh);
                //按钮
                Button bt=(Button)findViewById(R.id.button_ok);
                if(updateOk) {
                    updateOk=false;
                    bt.setEnabled(true);
                    // A non-empty error offers a retry through a fresh okClick, whose updateIn
                    // guard starts false.
                    if(!mUpdateErr.equals("")) {
                        tv.setText("脚本更新失败!\n当前服务器中自动更新脚本版本:"+m_bbh_txt+"\n不自动更新版本:"+m_max_bbh+"\n"+mUpdateErr);
                        bt.setOnClickListener(new okClick());
                        bt.setText("再次尝试更新");
                    }else{
                        bt.setOnClickListener(new quitClick());
                        tv.setText("脚本更新成功!\n当前服务器中自动更新脚本版本:"+m_bbh_txt+"\n不自动更新版本:"+m_max_bbh);
                        bt.setText("返回开发者平台");
                    }
                }else{
                    // First load: reveal the button that initEvent hid.
                    bt.setText("脚本更新");
                    bt.setVisibility(View.VISIBLE);
                    bt.setOnClickListener(new okClick());
                }

            }else if(msg.arg1==2){
                String msgstr = (String) msg.obj;
                TextView tv=(TextView)findViewById(R.id.tip);
                tv.setText(msgstr);
                final Button bt=(Button)findViewById(R.id.button_ok);
                if(msgstr.equals("")){
                    tv.setText("脚本更新信息提交成功!");
                    bt.setOnClickListener(new quitClick());
                    bt.setText("返回开发者平台");
                    bt.setEnabled(true);
                }

            }else if(msg.arg1==3){
                TextView tv=(TextView)findViewById(R.id.tip);
                tv.setText((String)msg.obj);
            }else if(msg.arg1==4){
                TextView tv= findViewById(R.id.tip);
                if(Ones.mOss){
                    tv.setText("[VIP线路]上传进度:"+msg.arg2+"%");
                }else{
                    tv.setText("上传进度:"+msg.arg2+"%");
                }

            }else if(msg.arg1==5){//更新完成
                // Reruns initView1, which restarts thread_read and thrend_online_vip so the shown
                // versions and points are refreshed.
                initView1();
            }else if(msg.arg1==6){
                //模板过低,需要重新打包
                updateOk=false;
                Button bt=(Button)findViewById(R.id.button_ok);
                bt.setEnabled(true);
                developers.packagingScript(updateActivity.this,Ones.gcName);
            }

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guagua_activity_update);
        initView1();
        // initEvent hides the button after initView1 starts thread_read; its code 1 message is
        // handled only after onCreate returns, so hiding always comes before showing.
        initEvent();
    }
    /**
     * Binds the checkboxes and restores their state from the update config file by entry name; a
     * missing entry or a value other than "true" or "false" leaves the checkbox as the layout set
     * it.
     */
    private void initView1(){
        //标题
        TextView tv=(TextView)findViewById(R.id.txt_name);
        tv.setText("["+Ones.createScriptName+"]");
        //隐藏textView18
        TextView txt18=(TextView)findViewById(R.id.textView18);
        txt18.setVisibility(View.GONE);
        //复选框
        CheckBox cbx=(CheckBox)findViewById(R.id.checkBox1);
        cbx.setOnClickListener(new check1Click());
        final CheckBox cb_update=(CheckBox)findViewById(R.id.checkBox2);
        cb_update.setOnClickListener(new check2Click());
        CheckBox cb4 =(CheckBox)findViewById(R.id.checkBox4);
        cb4.setOnClickListener(new check4Click());
        CheckBox cb_custom_pass = findViewById(R.id.checkBox_custom_pass);
        cb_custom_pass.setOnClickListener(new checkCustomPassClick());
        customPass.refresh();
        // The checkbox mirrors Ones.mCustomPass as it stands after customPass.refresh.
        cb_custom_pass.setChecked(Ones.mCustomPass);
        customPass.messageBox(cb_custom_pass,(TextView)findViewById(R.id.tv_custom_pass_state),false);
        //复选框加载
        String str = MyFileHoop.readObject(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/更新配置.txt", "加密图片");
        if(str!=null){
            if(str.equals("false")){
                cbx.setChecked(false);
            }else if(str.equals("true")){
                cbx.setChecked(true);
            }
        }
        str = MyFileHoop.readObject(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/更新配置.txt", "自动更新");
        if(str!=null){
            if(str.equals("false")){
                cb_update.setChecked(false);
            }else if(str.equals("true")){
                cb_update.setChecked(true);
            }
        }
        //加载脚本混淆配置
        str = MyFileHoop.readObject(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/更新配置.txt", "脚本混淆");
        // Any stored value for the confusion entry turns confusion on, even text that is not valid
        // JSON; if parsing fails part way, flags read before the failing key keep their new
        // values.
        if(str!=null){
            Ones.mScriptConfusion=true;
            cb4.setChecked(true);
            try {
                JSONObject ret = new JSONObject(str);
                Ones.mConfusionImage =ret.getBoolean("图片名混淆");
                Ones.mConfusionPlugin =ret.getBoolean("插件名混淆");
                Ones.mConfusionShow =ret.getBoolean("显示字段混淆");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //读取最近打包的记录
        thread_read tr= new thread_read();
        // Run off the UI thread because the FTP downloads block; results come back through
        // msgHandler.
        new Thread(tr).start();
        //获取VIP账号信息
        thrend_online_vip tov= new thrend_online_vip();
        tov.start();

    }
    private void initEvent() {
        imbtn_back= findViewById(R.id.imbtn_back);
        imbtn_back.setOnClickListener(new quitClick());
        Button bt=(Button)findViewById(R.id.button_ok);
        // Hidden until thread_read posts code 1, so an update cannot start before the versions are
        // known.
        bt.setVisibility(View.GONE);

    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    //退出
    private class quitClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
    //子线程读取脚本版本号和最大版本号。
    private final  class  thread_read extends Thread{
        @Override
        public void run() {
            //打包版本
            String userId=Util.getLoginUserID();
            myOss mo = new myOss();
            if(mo.checkOss(userId)){
                // Sets the shared flag the progress label reads.
                Ones.mOss=true;
            }else{
                Ones.mOss=false;
            }
            ftpUpDown ftp = new ftpUpDown();
            if(ftp.downFile(Ones.ftp_addr,21, Ones.ftp_name,Ones.ftp_pass,"/"+userId+"/packaging/",
                    Ones.createScriptName+"-版本号.txt",Ones.sdFilePath+"/工程文件/",Ones.createScriptName+"-打包版本号.txt")){
                String txt = MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/"+Ones.createScriptName+"-打包版本号.txt");
                // isAllNum guards the Integer parse; for example, file text "12" gives m_bbh_txt
                // 12.
                if(Util.isAllNum(txt)){
                    m_bbh_txt=new Integer(txt);
                }
            }
            //最大打包版本
            if(ftp.downFile(Ones.ftp_addr,21,Ones.ftp_name,Ones.ftp_pass,"/"+userId+"/packaging/",
                    Ones.createScriptName+"-最大版本号.txt",Ones.sdFilePath+"/工程文件/",Ones.createScriptName+"-最大版本号.txt")){
                String txt = MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/"+Ones.createScriptName+"-最大版本号.txt");
                if(Util.isAllNum(txt)){
                    m_max_bbh =new Integer(txt);
                }
            }
            // Posted whether or not either download worked, so the button still appears.
            Message msg = msgHandler.obtainMessage();//msg的初始化必要语句
            msg.arg1=1;
            msgHandler.sendMessage(msg);
        }
    }
    /**
     * Each instance has its own updateIn guard, so repeated taps on the same listener are refused
     * while its upload runs.
     */
    private class okClick implements View.OnClickListener {
        boolean mAutoUpdate=true;
        String updateContent ="";
        boolean updateIn=false;
        /**
         * Reads the packaging record, one name=date pair per CRLF line, and takes the name with
         * the newest date; for example, lines a.b=d1 and c.d=d2 with d2 later give module c_d, so
         * c_d-模版版本.txt is fetched. Returns true only when that version and the minimum read over
         * HTTPS are both positive numbers and the first is lower.
         */
        boolean isAnewPackaging(String userID){
            //下载打包记录
            ftpUpDown ft = new ftpUpDown();
            ft.downFile(Ones.ftp_addr,21, Ones.ftp_name,Ones.ftp_pass,"/"+userID+"/packaging/",
                    Ones.gcName+"-打包记录.txt",Ones.sdFilePath+"/",Ones.gcName+"-打包记录.txt");
            String txt = MyFileHoop.readFile(Ones.sdFilePath+"/"+Ones.gcName+"-打包记录.txt");
            // Strip one leading and one trailing CRLF before splitting on CRLF.
            if(txt.startsWith("\r\n")){
                txt  = txt.substring(2);
            }
            if(txt.endsWith("\r\n")){
                txt = txt.substring(0,txt.length()-2);
            }
            String[] ss = txt.split("\r\n");
            // A record of two characters or fewer is treated as empty.
            if(ss!=null&&ss.length>0&&txt.length()>2){
                long end_time =0;
                String module="";
                for(int i=0;i<ss.length;i++){
                    String[] s1 = ss[i].split("=");
                    // Lines without exactly one '=' are skipped; a date equal to the newest so far
                    // does not replace it, so the first of tied entries wins.
                    if(s1.length==2){
                        long dt = Util.dateToLong(s1[1]);
                        if(dt>end_time){
                            end_time=dt;
                            module=s1[0];
                        }
                    }
                }
                System.out.println("----endTime="+ Util.GetDateString(end_time)+","+module);
                module = module.replace(".","_");

                //读取平台文件
                MyFileHoop.readFile(Ones.sdFilePath+"/yijianwanchilds.txt");

                //下载平台模板的版本号和最低模板版本号
                MyFileHoop.delFile(Ones.sdFilePath+"/模版版本.txt");
                // The old local copy is deleted first so a failed download cannot leave a stale
                // version to read; the read is also tried when ft.mDownExist is 0 even if downFile
                // returned false.
                if(ft.downFile(Ones.ftp_addr,21, Ones.ftp_name,Ones.ftp_pass,"/"+userID+"/packaging/",
                        module+"-模版版本.txt",Ones.sdFilePath+"/","模版版本.txt")|| ft.mDownExist==0){
                    String ver = MyFileHoop.readFile(Ones.sdFilePath+"/模版版本.txt");
                    System.out.println("----服务器中模板的版本:"+ver);
                    if(ver!=null&& Util.isAllNum(ver)){
                        int server_ver = new Integer(ver);
                        String min_ver = httpRead.readHttp( "https://zaldetec.oss-cn-qingdao.aliyuncs.com/packaging/min_packaging_version.txt");
                        System.out.println("---最低模板版本:"+min_ver);
                        if(Util.isAllNum(min_ver)){
                            int min_server_ver = new Integer(min_ver);

                            // Example: server 3 and minimum 5 return true; a 0 on either side
                            // skips the check.
                            if(server_ver>0&&min_server_ver>0&&server_ver<min_server_ver){
                                //模板版本低于最低版本
                                System.out.println("---小于最低模板:"+server_ver+","+min_server_ver);
                                return  true;
                            }

                        }
                    }
                }
            }

            // A missing file, non-numeric text or empty record returns false, so the update goes
            // ahead.
            return false;
        }
        @Override
        public void onClick(View v) {
            //说明更新
            if(updateIn==true){
                Util.toastMsg("脚本正在更新中,请稍后再试!",-3000);
                return;
            }
            // Options are read from the form here, before the thread starts, and the thread uses
            // the captured values.
            updateIn=true;
            //加密图片
            CheckBox cb = (CheckBox)findViewById(R.id.checkBox1);
            if(cb.isChecked()){
                // mPassBmp and mDict are 1-or-0 flags in Ones; they are not among scriptUpdate's
                // arguments.
                Ones.mPassBmp=1;
            }else{
                Ones.mPassBmp=0;
            }
            //自动更新
            cb = (CheckBox)findViewById(R.id.checkBox2);
            mAutoUpdate= cb.isChecked();
            //字典
            cb = (CheckBox)findViewById(R.id.checkBox3);
            if(cb.isChecked()){
                Ones.mDict=1;
            }else{
                Ones.mDict=0;
            }
            //更新内容
            EditText et=(EditText)findViewById(R.id.et_update);
            updateContent= et.getText().toString();

            //上传到ftp
            Button bt=(Button)findViewById(R.id.button_ok);
            // Stays disabled until the handler re-enables it for a result, a retry or repackaging.
            bt.setEnabled(false);
            TextView tv=(TextView)findViewById(R.id.tip);
            tv.setText("请稍后,正在上传中....");
            //上传需要一些时间,子线程
            thread_update tr = new thread_update();
            new Thread(tr).start();
        }
        private final  class  thread_update extends Thread{
            @Override
            public void run() {
                //如果OSS地址存在，则执行OSS的
                boolean ret=false;
                String userId=Util.getLoginUserID();
                // The template check runs first; on true nothing is uploaded and code 6 starts
                // repackaging.
                if(isAnewPackaging(userId)){
                    Util.toastMsg("当前脚本包的模板过低\n需要重新打包后,才能更新!",-10000);
                    // Cleared before returning so this listener accepts taps again.
                    updateIn=false;
                    //重新打包
                    Message msg = msgHandler.obtainMessage();//msg的初始化必要语句
                    msg.arg1=6;
                    msgHandler.sendMessage(msg);
                    return;
                }
                myOss mo = new myOss();
                // Cleared before each run so an earlier failure message is not reported again.
                mUpdateErr="";
                // checkOss is asked again rather than reusing thread_read's answer; it chooses
                // between packagingUpdateOss and packagingUpdate, which take the same arguments
                // and expose errWhy.
                if(mo.checkOss(userId)) {
                    Ones.mOss = true;
                    ret = packagingUpdateOss.scriptUpdate(userId, Ones.gcName, msgHandler, mAutoUpdate, updateContent);
                }else{
                    Ones.mOss = false;
                    ret = packagingUpdate.scriptUpdate(userId,Ones.gcName,msgHandler,mAutoUpdate,updateContent);
                }
                // On failure the errWhy of whichever class ran becomes the message the handler
                // shows.
                if(!ret) {
                    if(Ones.mOss){
                        mUpdateErr = packagingUpdateOss.errWhy;
                    }else{
                        mUpdateErr = packagingUpdate.errWhy;
                    }
                    Util.toastMsg("更新出错:\n"+mUpdateErr);
                }
                //标记更新结束
                updateOk=true;
                //重新加载
                Message msg = msgHandler.obtainMessage();//msg的初始化必要语句
                msg.arg1=5;
                msgHandler.sendMessage(msg);
                updateIn=false;

            }
        }

    }
    //脚本加密说明
    private class check1Click implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            final CheckBox checkBox=(CheckBox)findViewById(R.id.checkBox1);
            if(checkBox.isChecked()){
                yesno_dialog.messageBox(view.getContext(),"一键玩提示","加密图片和界面后的脚本\n将无法在打包模板1.3.1以前的版本使用!","知道了！",null,"取消",null);
            }
            MyFileHoop.saveObject(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/更新配置.txt", "加密图片", checkBox.isChecked()+"");
        }
    }
    //自动更新说明
    private class check2Click implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            yesno_dialog.messageBox(view.getContext(),"一键玩提示","自动更新勾选:\n用户不会提示更新内容\n强制更新到最新版本!\n\n自动更新未勾选\n用户会提示最后一次的更新内容\n并且可选择是否更新","知道了！",null,"取消",null);
            CheckBox checkBox=(CheckBox)findViewById(R.id.checkBox2);
            MyFileHoop.saveObject(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/更新配置.txt", "自动更新", checkBox.isChecked()+"");
        }
    }


    //自定义加密密码
    private class  checkCustomPassClick implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            CheckBox cb_input_pass = (CheckBox)view;
            TextView tv_custom_pas_state=findViewById(R.id.tv_custom_pass_state);
            if(cb_input_pass.isChecked()){
                customPass.messageBox(cb_input_pass,tv_custom_pas_state,true);
            }else{
                //删除自定义加密
                MyFileHoop.delObject(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/更新配置.txt", "自定义加密");
                Ones.mCustomPass=false;
                Ones.mCustomPassKey="";
                tv_custom_pas_state.setText("");
            }
        }
    }
    /**
     * Unchecking turns confusion off and deletes the saved entry that initView1 uses to turn it
     * back on; checking leaves the work to scriptConfusion.messageBox.
     */
    private class check4Click implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            final CheckBox checkBox=(CheckBox)findViewById(R.id.checkBox4);
            if(checkBox.isChecked()){
                scriptConfusion.messageBox(checkBox);
            }else{
                Ones.mScriptConfusion=false;
                MyFileHoop.delObject(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/更新配置.txt", "脚本混淆");
            }

        }
    }
    /**
     * Fetches the script's online points and the account's line points off the UI thread, then
     * shows the package panel and wires its two buttons through runOnUiThread.
     */
    private final class  thrend_online_vip extends Thread{
        @Override
        public void run() {
            String userId=Util.getLoginUserID();
            guagua gg = new guagua();
            // Held in final locals so the Runnable below can read them.
            final String online=gg.getOnlinePoint(userId, Ones.createScriptName);
            final String vip = gg.getVipLinePoint(userId);
            //返回UI线程
            updateActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LinearLayout ll_root_pack=findViewById(R.id.ll_package);
                    ll_root_pack.setVisibility(View.VISIBLE);
                    TextView tv_online=(TextView)findViewById(R.id.tv_online);
                    TextView tv_vip=(TextView)findViewById(R.id.tv_vip);
                    tv_online.setText("当前脚本在线点:"+online);
                    tv_vip.setText("当前账号专线点:"+vip);
                    Button bt=(Button)findViewById(R.id.but_online);
                    bt.setOnClickListener(new scriptPackaging.onlineClick());
                    //申请VIP
                    Button vip_but = findViewById(R.id.but_vip);
                    vip_but.setOnClickListener(new main_acitvity_deve.vipLineClick());
                }
            });
        }
    }
}
