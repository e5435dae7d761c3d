/*
 * Runs the app's home screen as a Fragment with shortcut buttons, a search box, an auto-rotating
 * ad banner and an embedded WebView. Background work reaches the UI only through the static
 * msgHandler. It reads mThis and mView, which are set in onCreateView, and picks its action from
 * arg1. The banner is built in a fixed order: initViews finds the pager and dot container,
 * initData builds one ImageView and one dot per ad, initAdapter installs an endless adapter, and
 * startPay runs a thread that posts an advance message every five seconds. When the WebView
 * navigates away from home_url, the title bar replaces the banner, and the back button restores
 * both the banner and the home page.
 */
package com.zaldetec.kaifaban.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.agent.user_card;
import com.zaldetec.kaifaban.activity.home.ads;
import com.zaldetec.kaifaban.activity.home.home_game;
import com.zaldetec.kaifaban.activity.home.home_recent;
import com.zaldetec.kaifaban.activity.home.scriptApp;
import com.zaldetec.kaifaban.activity.script.script_market_game;
import com.zaldetec.kaifaban.activity.script.script_my_use;
import com.zaldetec.kaifaban.activity.vip.vip_lucky;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.setting.edit_yesno_dialog;
import com.zaldetec.kaifaban.guagua.tool.getInstallApp;
import com.zaldetec.kaifaban.update.updateVersion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnPageChangeListener so that the indicator dots follow whichever banner page is
 * selected.
 */
public class main_acitvity_home extends Fragment  implements ViewPager.OnPageChangeListener{
    /**
     * Static so the static msgHandler can reach the most recently created instance; it stays null
     * until the first onCreateView.
     */
    private static main_acitvity_home mThis=null;
    /**
     * Root of the last inflated layout, shared by the handler (codes 1 and 5) and by showTitle and
     * showAds.
     */
    private static View mView=null;
    private TextView tv_find=null;
    private ViewPager viewPager;
    private EditText edit_find=null;

    /**
     * The page treated as "home"; any navigation to a different URL string switches the screen to
     * title mode.
     */
    private String home_url;
    /**
     * Parallel to adsBitmaps: index i of both lists describes the same banner, and initData
     * refuses to build when their sizes differ.
     */
    private ArrayList<String> adsUrl;
    private ArrayList<Bitmap> adsBitmaps;
    private ArrayList<ImageView> imageViewList;
    private LinearLayout ll_point_container;

    /**
     * Guards the rotation thread: startPay starts a thread only while this is false, and the
     * thread loops while it is true.
     */
    private boolean isRunning = false;
    /**
     * Index of the dot currently selected, always in 0..imageViewList.size()-1, so onPageSelected
     * knows which dot to clear.
     */
    private int previousSelectedPosition = 0;

    private WebView mWebView;
    /**
     * Keeps WebView pause and resume calls paired, so repeated pauses from onPause and
     * onHiddenChanged call WebView.onPause only once.
     */
    private boolean isWebPaused=false;

    /**
     * True while the banner is shown and the title bar is hidden; showTitle and showAds flip it.
     */
    private boolean isShowAds=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView=inflater.inflate(R.layout.activity_main_home, container, false);
        // Must be set before initView so that handler messages arriving during initialization can
        // reach this instance.
        mThis=this;

        initView(mView);
        return mView;
    }
    /**
     * Re-runs home_recent.init on the current view; onResume calls it on every resume.
     */
    public void recentInit(){
        home_recent.init(mView);
    }
    public static void initData(){
        if(mThis==null)
            return;

    }
    /**
     * A Handler built without a Looper binds to the Looper of the thread that initializes this
     * class, so work posted here from background threads runs on that thread. arg1 selects the
     * action: 1 rebuilds the game list, 2 and 3 start update handling, 4 advances the banner, and
     * 5 rebuilds the banner.
     */
    public static final Handler msgHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.arg1==1){
                if(mView!=null)
                    home_game.init(mView);
            }else if(msg.arg1==2){
                //升级
                updateVersion.initEvent();
            }else if(msg.arg1==3){
                //升级
                updateVersion.messageBox(Ones.activity, Ones.updateContent, Ones.mustUpdateVersion);
            }else if(msg.arg1==4){
                //广告循环
                if(mThis!=null)
                    mThis.viewPager.setCurrentItem(mThis.viewPager.getCurrentItem() + 1);//左滑
            }else if(msg.arg1==5){
                //广告开始
                if(mThis!=null) {
                    // Rebuilds the banner from the lists that getAdsUrl reads again. startPay does
                    // not start a second thread when one is already running, because isRunning is
                    // still true.
                    mThis.initData(mView);
                    mThis.initAdapter();
                    mThis.startPay();
                }
            }
        }
    };
    /**
     * Parses the JSON array from guagua().getScriptGame into scriptApp objects, leaving any field
     * that is missing or null unset. It then filters the list through getInstallApp.getGameApp,
     * stores the result in home_game.myGameList, and asks the handler to redraw only if
     * home_game.mLayout exists.
     */
    private void getGameScript(){
        List<scriptApp> mData=new ArrayList<>();
        String json=new guagua().getScriptGame();
        System.out.println("-----------getScriptGame="+json);
        if(json!=null && !json.equals("")){
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObj = array.getJSONObject(i);
                    scriptApp app=new scriptApp();
                    if (!jsonObj.isNull("gid"))
                        app.gid=jsonObj.getInt("gid")+"";
                    if (!jsonObj.isNull("gameName"))
                        app.gameName=jsonObj.getString("gameName");
                    if (!jsonObj.isNull("gameAliasName"))
                        app.gameAliasName=jsonObj.getString("gameAliasName");
                    mData.add(app);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        home_game.myGameList=(ArrayList)getInstallApp.getGameApp(mView.getContext(), mData);
        if(home_game.mLayout!=null) {
            // The redraw goes through msgHandler with code 1, so home_game.init runs on the
            // handler's thread rather than the caller's.
            Message msg=msgHandler.obtainMessage();
            msg.arg1=1;
            msgHandler.sendMessage(msg);
        }
    }
    /**
     * Wires the shortcut buttons, then builds the banner and loads the WebView. The banner steps
     * must keep this order: initViews assigns viewPager and ll_point_container, initData fills
     * imageViewList, initAdapter reads both, and startPay needs adsBitmaps.
     */
    void initView(View view){
        View ll;
        ll=view.findViewById(R.id.main_home_allscript);
        ll.setOnClickListener(new allScriptClick());

        ll=view.findViewById(R.id.main_home_myscript);
        ll.setOnClickListener(new myScriptClick());

        ll=view.findViewById(R.id.main_home_help);
        ll.setOnClickListener(new helpClick());

        ll=view.findViewById(R.id.main_home_promo);
        ll.setOnClickListener(new promoClick());

        ll=view.findViewById(R.id.main_home_lucky);
        ll.setOnClickListener(new luckyClick());

        home_game.init(view);
        home_recent.init(view);

        edit_find=view.findViewById(R.id.edit_find);
        edit_find.addTextChangedListener(new myEventTextChange());

        tv_find = (TextView) view.findViewById(R.id.tv_find);
        tv_find.setOnClickListener(new findClick());

        View btn=view.findViewById(R.id.imbtn_back);
        btn.setOnClickListener(new backHomeClick());

        initViews(view);
        initData(view);
        initAdapter();
        startPay();

        mWebView = view.findViewById(R.id.myWebview);
        // The address loaded at startup, and again by showAds whenever the user returns home.
        home_url="http://my.api.example/api/zaldetec/get-home-game-data";
        loadWeb(mWebView, home_url);
    }
    //-----------广告begin------------------------------------------------
    private void startPay() {
        // Rotation runs only with two or more images, because a single image gives an adapter
        // count of 1 and there is nothing to scroll to. The isRunning check keeps a rebuild (code
        // 5) from starting a second thread.
        if(adsBitmaps.size()>1 && !isRunning) {
            isRunning = true;// 轮播运行标志，onDestroy 时置为 false
            new Thread() {
                @Override
                public void run() {
                    while (isRunning) {
                        try {
                            // Wait 5000 ms between advances. An interrupt only skips the rest of
                            // the current wait.
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // The thread never touches views; it posts code 4 so the ViewPager is
                        // changed on the handler's thread.
                        Message msg=msgHandler.obtainMessage();
                        msg.arg1=4;
                        msgHandler.sendMessage(msg);
                    }

                }
            }.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The thread sees this only after finishing its current sleep and its next post, and then
        // it leaves the loop.
        isRunning = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseWeb();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding a fragment with hide/show does not call onPause, so the WebView is paused and
        // resumed here as visibility changes.
        super.onHiddenChanged(hidden);
        if (hidden) {
            pauseWeb();
        } else {
            resumeWeb();
        }
    }

    private void pauseWeb(){
        if(mWebView != null && !isWebPaused){
            isWebPaused=true;
            mWebView.onPause();
        }
    }

    private void resumeWeb(){
        // Resumes only a WebView that this class paused, keeping each onResume matched to one
        // onPause.
        if(mWebView != null && isWebPaused){
            isWebPaused=false;
            mWebView.onResume();
        }
    }

    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        viewPager.setOnPageChangeListener(this);
        ll_point_container = (LinearLayout) view.findViewById(R.id.ll_point_container);
    }

    /**
     * Falls back to a single bundled image with an empty URL when either list is missing, so the
     * banner always has at least one page. It then starts the ad download anyway, handing it
     * msgHandler and code 5, which is the code the handler treats as "rebuild the banner".
     */
    private void getAdsUrl(){
        adsBitmaps = ads.getAdsPicture();
        adsUrl = ads.getAdsUrl();
        if (adsBitmaps==null || adsUrl==null) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.home_ads);

            adsBitmaps = new ArrayList<>();
            adsUrl = new ArrayList<>();

            adsBitmaps.add(bitmap);
            // An empty URL keeps the two lists the same length. Clicking the fallback image passes
            // "" to Util.openURL.
            adsUrl.add("");
        }
        //下载不需要等下载完毕才初始化 可以在下载过程中也能进入到首页面
        ads.downAds(msgHandler, 5);
    }
    private void initData(View view) {
        getAdsUrl();
        if(adsBitmaps==null || adsUrl==null)
            return;

        // Each image takes its tag from adsUrl at the same index, so lists of unequal length would
        // pair images with the wrong links.
        if(adsBitmaps.size()!=adsUrl.size()) {
            System.out.println("------------------------Url,err:" + adsBitmaps.size()+","+ adsUrl.size());
            return;
        }

        imageViewList = new ArrayList<>();

        // Cleared first so that a rebuild through code 5 does not leave the old dots beside the
        // new ones.
        ll_point_container.removeAllViews();

        // 初始化要展示的图片

        for (int i = 0; i < adsBitmaps.size(); ++i) {
            ImageView imageView = new ImageView(view.getContext());

            imageView.setBackground(new BitmapDrawable(adsBitmaps.get(i)));
            // adsClick reads the URL back from this tag.
            imageView.setTag(adsUrl.get(i));
            imageView.setOnClickListener(new adsClick());
            imageViewList.add(imageView);
            // 加小白点, 指示器
            View pointView = new View(view.getContext());

            pointView.setBackgroundResource(R.drawable.point_select_style);
            // Each dot is 10 by 10 pixels, and every dot after the first gets a 10 pixel left gap.
            LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(10, 10);
            if (i != 0) {
                pointParams.leftMargin = 10;
            }
            // All dots start unselected; initAdapter selects dot 0 once the adapter is installed.
            pointView.setSelected(false);
            ll_point_container.addView(pointView, pointParams);
        }

    }

    private void initAdapter() {
        // Selects dot 0 and resets previousSelectedPosition to match, so the next onPageSelected
        // clears the right dot.
        ll_point_container.getChildAt(0).setSelected(true);
        previousSelectedPosition=0;
        /**
         * 设置适配器
         */
        viewPager.setAdapter(new MyAdapter());
        /**
         * 克服ViewPager左边滑动的bug
         */
        viewPager.setCurrentItem(5000000);
    }
    /**
     * 当页面被选中后, 调用的方法
     * @param position: 被选中页面的位置
     */
    @Override
    public void onPageSelected(int position) {
        if(position<0)
            position=0;
        System.out.println("onPageSelected: " + position);
        // Maps the endless page index to an image and dot, for example page 5000001 with 3 images
        // gives 5000001 % 3 = 0.
        int newPosition = position % imageViewList.size();

        // The old dot is cleared before the new one is set, so exactly one dot stays selected.
        ll_point_container.getChildAt(previousSelectedPosition).setSelected(false);
        ll_point_container.getChildAt(newPosition).setSelected(true);
        previousSelectedPosition = newPosition;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }



    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * Adapter for an endless banner: pages map onto the same small set of ImageViews by modulo.
     */
    class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Before initData has built the list, the pager shows nothing.
            if(imageViewList==null)
                return 0;

            if(imageViewList.size()<2)
                return imageViewList.size();
            else {
                // Integer.MAX_VALUE makes the banner appear endless; each page is folded back onto
                // an image in instantiateItem.
                return Integer.MAX_VALUE;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {  //相当于getView
            System.out.println("instantiateItem初始化: " +position);
            int newPosition=position;

            if(newPosition<0) newPosition=0;

            // Uses the same modulo as onPageSelected, so the page shown and the dot selected
            // agree.
            newPosition = newPosition % imageViewList.size();
            ImageView imgView = null;

            try {
                imgView = imageViewList.get(newPosition);
                // 判断imgView是否有父控件, 如果有, 就干掉
                ViewGroup parent = (ViewGroup) imgView.getParent();
                // Two pages can map to the same ImageView (with 2 images, pages n and n+2 do), and
                // destroyItem leaves views attached. The view is detached first because addView
                // throws IllegalStateException for a view that already has a parent.
                if (parent != null) {
                    parent.removeView(imgView);
                }
                container.addView(imgView);
                return imgView;
            } catch(Throwable e){
                System.out.println("---------:position:"+position+",newPosition="+newPosition);
                return null;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only logs; views stay in the container until instantiateItem detaches them for
            // reuse.
            System.out.println("destroyItem销毁: "+position);
        }

    }

    private class adsClick implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // Opens the link stored in the clicked image's tag by initData.
            Util.openURL(view.getTag().toString());
        }
    }
    private class backHomeClick implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // Returns to the home page and banner; showAds does nothing if the banner is already
            // showing.
            showAds();
        }
    }
    //-----------广告end------------------------------------------------
    class MyDownLoadListener implements DownloadListener {

        /**
         * Used only to start the download Intent, so it needs a Context that can start activities.
         */
        private Context mContext;
        public MyDownLoadListener(Context mContext) {
            this.mContext = mContext;
        }
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // 当点击下载的时候，实现此方法，在这个方法中将参数url进行处理后交给系统进行处理
            // 此处用通过隐式意图打开系统浏览器下载文件
            Uri uri = Uri.parse(url);
            // Hands the download URL to whichever app handles ACTION_VIEW for it, instead of
            // downloading inside the WebView.
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            mContext.startActivity(intent);
            Util.toastMsg("游戏开始下载...",-3000);
        }
    }

    /**
     * Configures the WebView, starts loading url, then installs the client that routes further
     * navigation. showAds calls it again, which reapplies the settings and reloads the home page.
     */
    public void loadWeb(WebView mWebview,String url){
        mWebview.getSettings().setAppCacheEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().supportMultipleWindows();
        mWebview.getSettings().setAllowContentAccess(true);
        mWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.getSettings().setSavePassword(true);
        mWebview.getSettings().setSaveFormData(true);
        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebview.getSettings().setLoadsImagesAutomatically(true);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.requestFocus();
        mWebview.getSettings().setBuiltInZoomControls(true);
        mWebview.setWebChromeClient(new WebChromeClient());
        // getContext() is the context of the Activity this fragment is attached to, and the
        // listener uses it to start the download Intent.
        mWebview.setDownloadListener(new MyDownLoadListener(getContext()));

        mWebview.getSettings().setSupportZoom(false);
        mWebview.loadUrl(url);

        mWebview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                System.out.println("===========url2:"+url);
                // The comparison is an exact string match, so a trailing slash or an added query
                // string also counts as leaving home and shows the title bar.
                if(!url.equals(home_url))
                    showTitle();

                if(url==null)return false;
                try {
                    // Non-web schemes (two app schemes, mailto, tel and one more) go to the system
                    // through ACTION_VIEW. Returning true stops the WebView from trying to load
                    // them itself.
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto:") //邮箱
                            || url.startsWith("tel:")//电话
                            || url.startsWith("dianping://")//大众点评
                    ) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                }catch (Exception e){ //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return true;//没有安装该app时，返回true，表示拦截自定义链接，但不跳转，避免弹出上面的错误页面
                }

                //处理http和https开头的url
                view.loadUrl(url);
                return true;
            }

            // String overload used by Android versions older than API 24, where the
            // WebResourceRequest overload above is not called. Its logic is kept identical to that
            // overload.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url==null)return false;
                System.out.println("===========url1:"+url);

                if(!url.equals(home_url))
                    showTitle();

                try {
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto:") //邮箱
                            || url.startsWith("tel:")//电话
                            || url.startsWith("dianping://")//大众点评
                    ) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                }catch (Exception e){ //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return true;//没有安装该app时，返回true，表示拦截自定义链接，但不跳转，避免弹出上面的错误页面
                }

                //处理http和https开头的url
                view.loadUrl(url);
                return true;
            }
        });
    }
    /**
     * Runs only on the first navigation away from home; the flag skips repeat calls until showAds
     * resets it.
     */
    private void showTitle(){//--没有在主界面
        if(isShowAds) {
            isShowAds=false;
            mView.findViewById(R.id.RL_title).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.rl_ads).setVisibility(View.GONE);
        }
    }
    /**
     * Reloads home_url before swapping the layouts back, so the banner returns together with the
     * home page.
     */
    private void showAds(){//--回到主界面
        if(!isShowAds) {
            isShowAds=true;
            loadWeb(mWebView,home_url);
            mView.findViewById(R.id.RL_title).setVisibility(View.GONE);
            mView.findViewById(R.id.rl_ads).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the recent list on every resume, but only once a view has been inflated.
        if(mView != null)
            recentInit();

        // A hidden fragment still gets onResume, so the WebView is resumed only while the fragment
        // is visible.
        if(!isHidden()){
            resumeWeb();
        }
    }
    class luckyClick implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // Only logged-in users can open the lucky screen; everyone else gets a toast.
            if (Ones.isLogin) {
                Intent intent = new Intent(view.getContext(), vip_lucky.class);
                view.getContext().startActivity(intent);
            } else {
                Util.toastMsg("请先登录!", -3000);
            }
        }
    }
    class promoClick implements View.OnClickListener{
        /**
         * Kept as a field so queryClick can read the dialog's text box after the click.
         */
        edit_yesno_dialog editDialog=null;
        @Override
        public void onClick(View view) {
            if (Ones.isLogin) {
                editDialog=new edit_yesno_dialog(view.getContext());
                editDialog.setParam(view.getContext(),"请输入优惠码", "查询", new queryClick(),"取消",null);
                editDialog.show();
                editDialog.setCanceledOnTouchOutside(true);

                //获取剪切板管理器
                ClipboardManager cm = (ClipboardManager) view.getContext().getSystemService(Ones.context.CLIPBOARD_SERVICE);//有可能为空,这里以防万一.
                if (cm != null && cm.getText() != null) {
                    Ones.clipboardText = cm.getText().toString();
                    // Prefills the code box from the clipboard only when the text is 4 through 9
                    // characters long. A 12-character clipboard, for example, leaves the box
                    // empty.
                    if(Ones.clipboardText!=null && Ones.clipboardText.length()>=4 && Ones.clipboardText.length()<10){
                        ((EditText)editDialog.mLayout.findViewById(R.id.edit)).setText(Ones.clipboardText);
                    }
                }
            } else {
                Util.toastMsg("请先登录!", -3000);
            }
        }
        class queryClick implements View.OnClickListener{
            @Override
            public void onClick(View view) {
                String code=((EditText)editDialog.mLayout.findViewById(R.id.edit)).getText().toString();
                // Accepts codes of 4 to 10 characters inclusive and passes the code to user_card
                // as the "promo" extra. Otherwise it shows a toast and the dialog stays open.
                if (code.length()>=4 && code.length()<=10) {
                    editDialog.dismiss();

                    Intent intent = new Intent(view.getContext(), user_card.class);
                    intent.putExtra("promo", code);
                    view.getContext().startActivity(intent);
                } else {
                    Util.toastMsg("优惠码格式不正确!", -3000);
                }
            }
        }
    }
    class helpClick implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // The help page path is appended to the base address held in Ones.http.
            Util.openURL(view.getContext(), Ones.http+"/h_html/xuexi.html");
        }
    }
    class myScriptClick implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // Only logged-in users can open their script list; everyone else gets a toast.
            if (Ones.isLogin) {
                Intent intent = new Intent(view.getContext(), script_my_use.class);
                startActivity(intent);
            } else {
                Util.toastMsg("请先登录!", -3000);
            }
        }
    }
    class allScriptClick implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(view.getContext(), script_market_game.class);
            startActivity(intent);
        }
    }

    class findClick implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(view.getContext(), script_market_game.class);
            System.out.println("-----------:"+edit_find.getText().toString());
            // The current search text is passed as the "find" extra even when it is empty.
            intent.putExtra("find", edit_find.getText().toString());
            startActivity(intent);
        }
    }
    public class myEventTextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the search button only while the box holds text; clearing the box hides it
            // again.
            if(tv_find!=null){
                if(s.toString().length()>0){
                    tv_find.setVisibility(View.VISIBLE);
                }else{
                    tv_find.setVisibility(View.GONE);
                }
            }

        }
    }

}
