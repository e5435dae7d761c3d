package com.zaldetec.kaifaban;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aidl.aidlCall;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.main_acitvity_custom;
import com.zaldetec.kaifaban.activity.main_acitvity_deve;
import com.zaldetec.kaifaban.activity.main_acitvity_home;
import com.zaldetec.kaifaban.activity.main_acitvity_my;
import com.zaldetec.kaifaban.activity.main_acitvity_tuijian;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.init;
import com.zaldetec.kaifaban.guagua.shotscreen.ScreenShotUtil;
import com.zaldetec.kaifaban.guagua.util.FloatWindowManager;
import com.zaldetec.kaifaban.update.updateVersion;
import com.zaldetec.kaifaban.update.userNotice;
import com.zaldetec.plugin.ppocr.PaddleOCR;
import com.zaldetec.pro.shizuku.shizukuUtil;

import java.util.ArrayList;

/**
 * Host screen with five bottom tabs. Each tab has one fragment that stays alive and is switched
 * with show/hide instead of being replaced.
 */
public class MainActivity extends AppCompatActivity {
    //---------tabs的数据定义---------
    int menuSel = 0;
    /**
     * Time of the last back press in milliseconds. Starting at zero means the first press always
     * shows the exit hint.
     */
    private long exitTime = 0;
    /**
     * fragments and myTabs share indexes 0 to 4, and menuSel is an index into both.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    //容器类，主要是用来存放View的。//每一个菜单是个LinearLayout，包括图片和文字
    private ArrayList<LinearLayout> myTabs = new ArrayList<LinearLayout>();
    //---------tabs的数据定义---------

    private Fragment fragment1;
    private Fragment fragment2;
    private Fragment fragment3;
    private Fragment fragment4;
    private Fragment fragment5;


    shizukuUtil szk = new shizukuUtil();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        setContentView(R.layout.activity_main);
        System.out.println("--------MainActivity_onCreate:");

        // Set up here, before testAdd below and quit in onKeyDown use aidlCall.
        aidlCall.init(this);
        initView();

        init.mainInit(this);

        szk.initShizuku();

        // Native library and OCR setup run off the UI thread. onRequestPermissionsResult starts
        // the same job again once storage permission is granted.
        Thread workThread = new Thread(new init_thread());
        workThread.start();

        //广播
        init.regRadio(this);
        //启动服务
        init.createPackService(this);
        Util.checkSDPermission(this);
        FloatWindowManager.getInstance().hasFloatPermission(this);
        //更新
        checkUpdate();

        int ret=aidlCall.testAdd(100,100);
        System.out.println("--------------testAdd:"+ret);
        String ss=getApplicationContext().toString();
        System.out.println("--------------context2:"+ss);
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, null);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");

    }

    void loadAds() {
    }


    void checkUpdate() {
        // The update dialog takes priority, so the notice is only checked when no newer server
        // version is known. The Ones values come from threads started in activity_welcome; if
        // those haven't finished yet, the defaults are compared.
        if (Ones.serverVersionNum > Ones.versionNum) {
            updateVersion.messageBox(this, Ones.updateContent, Ones.mustUpdateVersion);
        } else {
            System.out.println("--------notice2="+Ones.notice);
            // The notice is shown only if it is longer than 2 characters, has no "<html>" in it,
            // and differs from the notice login_save holds.
            if(Ones.notice.length()>2 && Ones.notice.indexOf("<html>")==-1) {
                System.out.println("--------notice1:"+Ones.notice);
                System.out.println("--------notice2:"+login_save.getNotice(this));
                if (!Ones.notice.equals(login_save.getNotice(this))) {
                    userNotice.messageBox(this, Ones.notice);
                }
            }
        }
    }

    /**
     * Tabs 3 and 5 may be hidden, but they still get listeners and fragments, so indexes 2 and 4
     * stay valid.
     */
    void initView() {
        LinearLayout tab1 = (LinearLayout) findViewById(R.id.main_bottom_menu_1);
        LinearLayout tab2 = (LinearLayout) findViewById(R.id.main_bottom_menu_2);
        LinearLayout tab3 = (LinearLayout) findViewById(R.id.main_bottom_menu_3);
        LinearLayout tab4 = (LinearLayout) findViewById(R.id.main_bottom_menu_4);
        LinearLayout tab5 = (LinearLayout) findViewById(R.id.main_bottom_menu_5);
        if(Util.checkYouQiYun()){
            tab3.setVisibility(View.GONE);
            tab5.setVisibility(View.GONE);
        }
        tab1.setOnClickListener(new menu1Click());
        tab2.setOnClickListener(new menu2Click());
        tab3.setOnClickListener(new menu3Click());
        tab4.setOnClickListener(new menu4Click());
        tab5.setOnClickListener(new menu5Click());

        FragmentManager fm = getSupportFragmentManager();
        //开启事务
        FragmentTransaction transaction = fm.beginTransaction();
        // The fade applies only to this first transaction; changeMenuSel opens new transactions
        // without it.
        transaction.setCustomAnimations(
                android.R.anim.fade_in, android.R.anim.fade_out);
        fragment1 = fm.findFragmentByTag("tab1");
        fragment2 = fm.findFragmentByTag("tab2");
        fragment3 = fm.findFragmentByTag("tab3");
        fragment4 = fm.findFragmentByTag("tab4");
        fragment5 = fm.findFragmentByTag("tab5");
        boolean restored = fragment1 != null;
        if (!restored) {
            fragment1 = new main_acitvity_home();
            fragment2 = new main_acitvity_deve();
            fragment3 = new main_acitvity_tuijian();
            fragment4 = new main_acitvity_my();
            fragment5 = new main_acitvity_custom();
        }
        // This order fixes the tab index: 0 home, 1 deve, 2 tuijian, 3 my, 4 custom. It must match
        // myTabs and the indexes passed by the menu click classes.
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);
        fragments.add(fragment5);
        //---------tabs的加入---------
        myTabs.add((LinearLayout) findViewById(R.id.main_bottom_menu_1));
        myTabs.add((LinearLayout) findViewById(R.id.main_bottom_menu_2));
        myTabs.add((LinearLayout) findViewById(R.id.main_bottom_menu_3));
        myTabs.add((LinearLayout) findViewById(R.id.main_bottom_menu_4));
        myTabs.add((LinearLayout) findViewById(R.id.main_bottom_menu_5));
        // The first tab starts selected, matching menuSel = 0 and fragment1 being shown below.
        myTabs.get(0).setSelected(true); //默认选中的View
        //---------tabs的加入---------

        if (!restored) {
            transaction
                    .add(R.id.main_middle, fragment1, "tab1")
                    .add(R.id.main_middle, fragment2, "tab2")
                    .add(R.id.main_middle, fragment3, "tab3")
                    .add(R.id.main_middle, fragment4, "tab4")
                    .add(R.id.main_middle, fragment5, "tab5");
        }
        transaction
                .show(fragment1)
                .hide(fragment2)
                .hide(fragment3)
                .hide(fragment4)
                .hide(fragment5)
                .commit();
    }

    /**
     * Tab 1 also calls recentInit on home, even when it is already the selected tab.
     */
    class menu1Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            changeMenuSel(0);
            ((main_acitvity_home) fragment1).recentInit();
        }
    }

    class menu2Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            changeMenuSel(1);
        }
    }

    class menu3Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            changeMenuSel(2);
        }
    }

    class menu4Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            changeMenuSel(3);
        }
    }

    class menu5Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            changeMenuSel(4);
        }
    }

    /**
     * Shows the fragment at index v (0 to 4) and marks its tab selected. Choosing the current tab
     * changes nothing. Any exception is swallowed, and if it is thrown before the last line,
     * menuSel keeps its old value.
     */
    void changeMenuSel(int v) {
        try {
            if (menuSel == v) {

            } else {
                FragmentManager fm = getSupportFragmentManager();
                // 获取管理者开启事务
                FragmentTransaction transaction = fm.beginTransaction();
                // 隐藏当前正在显示的fragment
                if (fragments.get(menuSel).isVisible()) {
                    transaction.hide(fragments.get(menuSel));
                }

                // 显示被隐藏的目标fragment
                if (fragments.get(v).isHidden()) {

                    transaction.show(fragments.get(v)).commit();
                }
                //处理TAB
                myTabs.get(menuSel).setSelected(false);
                myTabs.get(v).setSelected(true);
            }
            menuSel = v;
        } catch (Throwable e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes must match the ones used when these requests were started: 10 goes to
        // ScreenShotUtil, 300 goes to the floating-window handler. Other codes are ignored, and
        // super is not called.
        if (requestCode == 10) {
            ScreenShotUtil.activityResult(this, requestCode, resultCode, data);
        }
        if (requestCode == 300) {
            Util.openFloatingWindowReturn(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        //请求
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 is the storage request. An empty result (a cancelled dialog) counts as
        // a denial, and 0 is PackageManager.PERMISSION_GRANTED.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                // Storage is now readable, so native init runs again and the deve and home data
                // reload.
                Thread workThread = new Thread(new init_thread());
                workThread.start();
                main_acitvity_deve.init();
                main_acitvity_home.initData();
            } else {
                Util.toastMsg("应用没有SD卡权限,很多功能无法正常使用!", -3000);
            }
        }
    }

    /**
     * Declared as a Thread but passed to new Thread(...) as a Runnable, so only its run() is used.
     */
    class init_thread extends Thread {
        public void run() {
            // Without storage permission this only shows a toast, then still goes on to the OCR
            // calls below.
            if (Util.isSdQuanXian()) {
                init.initSo();
            } else {
                Util.toastMsg("必须开启SD卡才可以使用!", -3000);
            }

            // Fixed paths under /sdcard. It recognizes one saved screenshot, and the results are
            // only logged.
            String imgPath = "/sdcard/Pictures/SaveScreen.bmp";
            String libPath = "/sdcard/ppocr/lib";
            String modelPath = "/sdcard/ppocr/models";
            String opencvPath = "/sdcard/ppocr/opencv";
            String initRet = PaddleOCR.paddleOCRInit(libPath, modelPath, opencvPath);
            System.out.println("PaddleOCR_init:" + initRet);
            String ocrRet = PaddleOCR.paddleOCRRecognize(imgPath, 0);
            System.out.println("PaddleOCR_Recognize:" + ocrRet);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second back press within 2000 ms exits. For example, presses at t and t+1500 exit,
        // while a press at t+2500 shows the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // The service and aidl are stopped before System.exit, which ends the process and
                // every worker thread with it.
                init.stopService(this);
                aidlCall.quit(this);
                finish();
                System.exit(0);
            }
            // Returning true consumes back events, so the default finish never runs.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The MobclickAgent onResume/onPause calls come in pairs to mark the session.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // szk is released after the framework teardown.
        szk.onDestroy();
    }
}
