/*
 * WebView wrapper that maps app-relative paths to local file URLs, configures the view, loads the
 * page and links page JavaScript to events configured on a myWeb widget. loadWeb resolves the URL,
 * records it as the base, and installs the chrome, download and page clients. Page-start callbacks
 * update the current page URL, which JsCallJava compares with the base before running the widget's
 * JavaScript call event. LuaCallJs goes the other way and invokes a named page function. Touch and
 * overscroll handling decide when a parent view may take over scrolling.
 */
package com.zaldetec.kaifaban.guagua.uishow.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.srcCopyToData;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.uishow.myEventRun;
import com.zaldetec.kaifaban.guagua.uishow.myWeb;

public class myWebView extends WebView {
    private myWeb mWab=null;
    /**
     * Raw URL of the last loadWeb request, before path mapping; used with mLoadTime to drop
     * repeated requests.
     */
    public String mLoadUrl="";
    private long mLoadTime=0;
    /**
     * mBaseUrl is the resolved URL last passed to loadUrl and mPageUrl is the URL of the page
     * currently starting; both are volatile because JavaScript bridge calls read them off the UI
     * thread.
     */
    private volatile String mBaseUrl="";
    private volatile String mPageUrl="";
    public myWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Parent views are barred from intercepting touches for every action except
                // ACTION_UP, so gestures stay in the web page; returning false lets the WebView
                // still handle the event itself.
                requestDisallowInterceptTouchEvent(!(event.getAction()==MotionEvent.ACTION_UP));
                return false;
            }
        });
    }
    /**
     * Constructor for views owned by a myWeb widget; without a widget, the page-finished event and
     * the JavaScript bridge event never run.
     */
    public myWebView(Context context, myWeb mWab) {
        this(context,null,0);
        this.mWab=mWab;
    }
    public void loadWeb(String loadUrl){
        if(loadUrl==null) loadUrl="";
        long t=Util.getMsecTime();

        // The same raw URL requested within 100 ms of the previous load is ignored, so rapid
        // duplicate calls do not reload the page.
        if(loadUrl.equals(mLoadUrl)&&t-mLoadTime<100) return;
        mLoadTime=t;
        mLoadUrl=loadUrl;
        // Null or empty input falls back to the default page in the app's private directory.
        if(loadUrl.length()<1){
            loadUrl="file://"+ srcCopyToData.getAppPrivateDir(Ones.context)+"/webView_default.html";
        }
        // Only paths starting with "/" are rewritten; other urls are loaded unchanged
        String path=loadUrl.replace("\\","/");
        if(path.startsWith("/")){
            if(path.startsWith("/资源/")||path.startsWith("/界面/")||path.startsWith("/插件/")){
                loadUrl="file://"+ Ones.sdFilePath+"/工程文件/"+ Ones.gcName +path;
            } else if(path.startsWith("/"+Ones.gcName+"/")){
                loadUrl="file://" +Ones.sdFilePath+"/工程文件"+path;
            }else if(path.startsWith("/sd/")){
                loadUrl="file://" +Ones.sdFilePath+(path.substring(3));
            }else if(path.startsWith("/sdcard/")||path.startsWith("/data/local/tmp/")){
                loadUrl="file://" +path;
            }else {
                // Any other absolute path is treated as relative to the current project folder.
                loadUrl="file://" +Ones.sdFilePath+"/工程文件/"+ Ones.gcName +path;
            }
        }

        System.out.println("=============loadWeb:"+loadUrl);

        getSettings().setAllowFileAccess(true);
        getSettings().setDatabaseEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().supportMultipleWindows();
        getSettings().setAllowContentAccess(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setSavePassword(true);
        getSettings().setSaveFormData(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setLoadsImagesAutomatically(true);
        WebView view=this;
        // The bridge object is exposed to page scripts as JsCallJava; only its
        // @JavascriptInterface methods are callable from JavaScript.
        view.addJavascriptInterface(new JsCallJava(), "JsCallJava");
        getSettings().setJavaScriptEnabled(true);

        requestFocus();
        setFocusableInTouchMode(true);

        ////允许多手势缩放
        getSettings().setBuiltInZoomControls(true);
        //提示确认框的监听

        view.setWebChromeClient(new WebChromeClient()
        {
            // Page alert() calls become toasts and are confirmed at once, so the script continues
            // without a dialog.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result)
            {
                Util.toastMsg(message);
                result.confirm();
                return true;
            }
        });
        view.setDownloadListener(new MyDownLoadListener(this.getContext()));
        getSettings().setSupportZoom(false);
        setInitialScale(100);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置滑动到边缘后无效果
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Saved before loading so isPageFromBase can compare later pages with the page this view
        // was asked to open.
        mBaseUrl=loadUrl;
        view.loadUrl(loadUrl);

        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A null URL is stored as an empty string so Uri.parse in isPageFromBase always
                // receives a non-null value.
                mPageUrl=url==null?"":url;
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,  WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
            // 覆盖URL加载
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url==null)return false;
                System.out.println("===========url1:"+url);
                try {
                    // These app and contact schemes are handed to an ACTION_VIEW intent; if
                    // starting it throws, the URL is still reported as handled so the WebView does
                    // not try to load it.
                    if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto:") || url.startsWith("tel:")
                            || url.startsWith("dianping://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        Ones.activity.startActivity(intent);
                        return true;
                    }
                }catch (Exception e){
                    return true;
                }
                // All other URLs load in this same view instead of an external browser.
                view.loadUrl(url);
                return true;

            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url= request.getUrl().toString();
                System.out.println("===========url2:"+url);
                if(url==null)return false;
                try {
                    if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto:") || url.startsWith("tel:")
                            || url.startsWith("dianping://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        Ones.activity.startActivity(intent);
                        return true;
                    }
                }catch (Exception e){
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
            // 页面加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The widget's load event runs only when one is configured, and is passed the
                // widget id.
                if(mWab!=null&&mWab.htmlLoadEvent!=null&&!mWab.htmlLoadEvent.equals("")){
                    System.out.println("==========html_load_finished:"+mWab.htmlLoadEvent);
                    myEventRun.run(mWab.htmlLoadEvent,mWab.id);
                }
            }
        });
    }
    /**
     * Downloads are not saved by the WebView; the URL is handed to an ACTION_VIEW intent for
     * another app, then a toast is shown.
     */
    class MyDownLoadListener implements DownloadListener{

        private Context mContext;
        public MyDownLoadListener(Context context)
        {
            mContext = context;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
            Util.toastMsg("开始下载...",-3000);
        }
    }

    private boolean isPageFromBase() {
        Uri page=Uri.parse(mPageUrl);
        Uri base=Uri.parse(mBaseUrl);
        return TextUtils.equals(page.getScheme(),base.getScheme())
                && TextUtils.equals(page.getHost(),base.getHost());
    }

    public final class JsCallJava {
        /**
         * Not annotated, so scripts cannot call it directly; both exposed methods delegate here.
         * Returns the widget's JavaScript call event result, or an empty string when the page
         * fails the origin check, there is no widget or no event is configured.
         */
        public String CallYJW(String data1) {
            if(!isPageFromBase()) return "";
            if(mWab!=null){
                System.out.println("=========jsCallLua:"+data1+","+mWab.jsCallEvent);
                if(mWab.jsCallEvent!=null&&!mWab.jsCallEvent.equals("")){
                    return myEventRun.runEx(mWab.jsCallEvent,mWab.id,data1);
                }
            }
            return "";
        }
        @JavascriptInterface
        public String CallLua(String data1) {
            return CallYJW( data1);
        }
        @JavascriptInterface
        public String CallZaldeTec(String data1) {
            return CallYJW( data1);
        }
    }

    /**
     * Calls the page function fun with data as a single string argument; evaluateJavascript needs
     * API 19, so older devices run nothing and get an empty string, and flag is only logged.
     */
    public String LuaCallJs(String fun,String data,int flag){
        System.out.println("============LuaCallJs:"+fun+","+data+","+flag);
        // Single-element array so the anonymous callback can write the result.
        final String[] ret={null};
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
            // escape the argument so it stays inside the JS string literal
            String arg=data==null?"null":data.replace("\\","\\\\").replace("'","\\'")
                    .replace("\n","\\n").replace("\r","\\r");
            evaluateJavascript("javascript:"+fun+"('"+arg+"')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    //此处为 js 返回的结果
                    ret[0]=value;
                    FloatingShow.setCCallUIReturn_string(value);
                    System.out.println("============LuaCallJs_ret2:"+value);
                }
            });
        }
        // If the callback has not run by this point, an empty string is returned.
        if(ret[0]==null) ret[0]="";
        System.out.println("============LuaCallJs_ret1:"+ret[0]);
        return ret[0];
    }
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        // When the page sits at the top and further scrolling past it is clamped, the parent may
        // intercept again so an enclosing scroll container can take over.
        if(scrollY==0&&clampedY){
            requestDisallowInterceptTouchEvent(false);
        }
    }

}
