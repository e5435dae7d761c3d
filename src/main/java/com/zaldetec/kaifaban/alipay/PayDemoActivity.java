/*
 * Takes one purchase from the launching intent and sends it through one of several payment
 * channels. onCreate reads the "goods" and "type" extras into the m_* fields. For type "4" it
 * loads a server QR page into a WebView. For every other type it starts thread_pay, whose payV2
 * asks guagua for order data and then dispatches on m_type. Results return to the main thread as
 * Messages to mHandler, keyed by the five message codes, which show toasts or QR images or start a
 * follow-up activity. The m_* fields are written in onCreate before any thread starts, and
 * afterwards they are only read.
 */
package com.zaldetec.kaifaban.alipay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.qrCode.QRCodeUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.login_tokey;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.ftp.httpRead;
import com.zaldetec.kaifaban.guagua.guagua;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PayDemoActivity extends FragmentActivity {
    /**
     * Message codes for mHandler's msg.what. The payment branch that finishes sets one code, and
     * the code fixes the type of msg.obj. SDK_PAY_FLAG carries the Map returned by PayTask.payV2.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Carries a Bitmap. It is posted by the type "5" branch of payV2 and by showSource for the
     * WebView page. showSource posts null when the image URL is not http/https or the download
     * fails.
     */
    private static final int QR_SHOW = 2;
    /**
     * Carries the raw server reply string for types "0", "6" and "7". The handler treats exactly
     * "OK" as success.
     */
    private static final int PEAS_YUE = 3;
    /**
     * Carries the URL cut out of the CDATA section of the type "8" reply. The handler opens it in
     * DBTWxPay.
     */
    private static final int HFB_PAY = 4;
    /**
     * Carries the URL cut out of the type "9" reply. The handler turns it into a QR bitmap on the
     * main thread.
     */
    private static final int HFB_PAY_QR = 5;


    /**
     * Created again on every startWXPay call. Nothing else in this class reads it.
     */
    private IWXAPI api;
    /**
     * Login id as text. getID's result is concatenated with "" so that a numeric 0 becomes "0",
     * the not-logged-in marker. The goods kinds "online", "vipLine" and "packageNum" overwrite it
     * with the intent's "uid" extra after the login check.
     */
    String m_uid = "";
    /**
     * Used only for "student". In the QR URL an empty value is replaced by "0".
     */
    String m_tjm = "";
    /**
     * Sent to the server as given. The QR_SHOW and HFB_PAY_QR cases parse it with new Integer, so
     * on those paths it must be a decimal integer string, or a NumberFormatException is thrown on
     * the main thread.
     */
    String m_fee = "";
    String m_Param;
    String m_qq = "";
    String m_peas = "";
    /**
     * Payment channel code. "4" means the QR web page, "0"/"6"/"7" a plain reply string, "1" the
     * Alipay SDK, "2" the WeChat app, "5" a WeChat QR code, and "8"/"9" an XML reply. The initial
     * "1" is replaced by the intent extra in onCreate, which may set it to null.
     */
    String m_type = "1";
    /**
     * Chooses the branch in onCreate, the guagua call in payV2 and the caption in the handler's QR
     * cases.
     */
    String m_goods = "";    //商品
    String m_sid = "";
    String m_disc = "";
    /**
     * The remaining fields are filled only for the goods kinds that use them and stay null
     * otherwise. A null is concatenated into URLs as the text "null".
     */
    String m_lun;
    String m_Promo;
    String m_DataName;
    String m_share_id;
    String m_phone;
    String m_model;
    String m_imageNum;
    String m_mid;
    String m_Point;
    String m_CardNum;
    String m_ScriptName;
    String m_days;
    String m_Price;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_main);

        // Set before the login check, so the static reference points at this instance even when
        // onCreate returns early.
        mActivity = this;

        ImageButton imbtn_back = (ImageButton) findViewById(R.id.imbtn_back);
        Button buttonok = (Button) findViewById(R.id.button_ok);

        // Both the back button and the OK button simply close the activity. A worker thread still
        // running payV2 keeps going and may post to mHandler afterwards.
        imbtn_back.setOnClickListener(new quitClick());
        buttonok.setOnClickListener(new quitClick());

        TextView textview_open = (TextView) findViewById(R.id.tv_open);
        // Hidden by default. Only the type "4" branches show it and attach openUrlClick, so that
        // the same QR page can be opened in an external browser.
        textview_open.setVisibility(View.GONE);

        //检测登录
        m_uid = login_save.getID(this) + "";
        // When not logged in, the toast is shown and onCreate stops. The activity stays open with
        // no payment started.
        if (m_uid.equals("0")) {
            Util.toastMsg("请先登录", -3000);
            return;
        }

        // getExtras returns null when the intent carries no extras, and this line would then
        // throw. Callers must always supply at least "goods" and "type".
        m_goods = getIntent().getExtras().getString("goods");
        m_type = getIntent().getExtras().getString("type");
        // Both extras are required. If either is missing, only the "unknown purchase method" toast
        // at the end appears.
        if (m_goods != null && m_type != null) {
            if (m_goods.equals("student")) {    //学员报名
                m_tjm = getIntent().getExtras().getString("tjm");
                m_fee = getIntent().getExtras().getString("fee");
                m_qq = getIntent().getExtras().getString("qq");

                // The type "4" branches share one pattern: build the QR page URL from the purchase
                // fields, load it with loadWeb, then expose the open-in-browser link. Values are
                // concatenated unencoded unless a branch passes them through URLEncoder first.
                if (m_type.equals("4")) {   //扫码支付
                    TextView showrole = (TextView) findViewById(R.id.show_role_text);
                    showrole.setText("正在生成支付二维码,请耐心等待...\n\n\n[如果超过1分钟未弹出二维码图片\n请点右上角从浏览器打开!]");
                    WebView webview = (WebView) findViewById(R.id.wv_webview);

                    // An empty recommender code is sent as "0". A null tjm extra would throw here
                    // because equals is called on it.
                    if (m_tjm.equals("")) {
                        m_tjm = "0";
                    }
                    // pay_use tells the server which goods kind is being paid for: student 13,
                    // peas 1, script 3, custom 14, online 11, vipLine 12, packageNum 15,
                    // aiTraining 16, aiShareId 16, aiMarket 17, sourceProtect 18.
                    String url = "http://www.pay-site.example/pay_web/alipay_qr.jsp?pay_uid=" + m_uid + "&pay_tjm=" + m_tjm + "&pay_fee=" + m_fee + "&pay_qq=" + m_qq + "&pay_type=4&pay_use=13";
                    loadWeb(webview, url);
                    textview_open.setVisibility(View.VISIBLE);
                    textview_open.setOnClickListener(new openUrlClick(url));


                } else
                {
                    // Every non-QR-page type runs payV2 on a separate thread. payV2 does network
                    // reads, and PayTask.payV2 blocks until the user leaves the payment screen, so
                    // neither can run on the main thread.
                    Thread th_pay = new thread_pay();
                    th_pay.start();
                }
            } else if (m_goods.equals("peas")) //豌豆购买
            {
                m_peas = getIntent().getExtras().getString("peas");
                m_fee = getIntent().getExtras().getString("fee");

                if (m_type.equals("4")) {   //扫码支付
                    TextView showrole = (TextView) findViewById(R.id.show_role_text);
                    showrole.setText("正在生成支付二维码,请耐心等待...\n\n\n[如果超过1分钟未弹出二维码图片\n请点右上角从浏览器打开!]");
                    WebView webview = (WebView) findViewById(R.id.wv_webview);
                    String url = "http://www.pay-site.example/pay_web/alipay_qr.jsp?pay_uid=" + m_uid + "&pay_peas=" + m_peas + "&pay_fee=" + m_fee + "&pay_type=4&pay_use=1";
                    loadWeb(webview, url);
                    textview_open.setVisibility(View.VISIBLE);
                    textview_open.setOnClickListener(new openUrlClick(url));
                } else if (m_type.equals("5"))   //vx 扫码支付
                {
                    // Types "5" and others start the same thread. payV2 tells them apart by
                    // m_type.
                    Thread th_pay = new thread_pay();
                    th_pay.start();
                } else
                {
                    Thread th_pay = new thread_pay();
                    th_pay.start();
                }

            } else if (m_goods.equals("agent"))    //代理购买
            {

                m_sid = getIntent().getExtras().getString("sid");
                m_disc = getIntent().getExtras().getString("disc");
                m_fee = getIntent().getExtras().getString("fee");
                System.out.println("--------代理支付:" + m_sid + "," + m_disc + "," + m_fee);
                Thread th_pay = new thread_pay();
                th_pay.start();
            } else if (m_goods.equals("script"))   //用户购买脚本
            {
                m_sid = getIntent().getExtras().getString("sid");
                m_Promo = getIntent().getExtras().getString("promo");
                m_fee = getIntent().getExtras().getString("fee");
                System.out.println("--------用户支付月卡:" + m_sid + "," + m_Promo + "," + m_fee);

                if (m_type.equals("4")) {   //扫码支付
                    TextView showrole = (TextView) findViewById(R.id.show_role_text);
                    showrole.setText("正在生成支付二维码,请耐心等待...\n\n\n[如果超过1分钟未弹出二维码图片\n请点右上角从浏览器打开!]");
                    WebView webview = (WebView) findViewById(R.id.wv_webview);
                    String url = "http://www.pay-site.example/pay_web/alipay_qr.jsp?pay_uid=" + m_uid + "&pay_sid=" + m_sid + "&pay_fee=" + m_fee + "&pay_promo=" + m_Promo + "&pay_type=4&pay_use=3";
                    loadWeb(webview, url);
                    textview_open.setVisibility(View.VISIBLE);
                    textview_open.setOnClickListener(new openUrlClick(url));
                } else if (m_type.equals("5"))   //vx 扫码支付
                {
                    Thread th_pay = new thread_pay();
                    th_pay.start();
                } else
                {
                    Thread th_pay = new thread_pay();
                    th_pay.start();
                }

            } else if (m_goods.equals("custom"))   //发布自定义版本
            {
                m_Param = getIntent().getExtras().getString("param");
                m_fee = getIntent().getExtras().getString("fee");
                System.out.println("--------发布脚本支付:" + m_Param + "," + m_fee);

                if (m_type.equals("4")) {   //扫码支付
                    TextView showrole = (TextView) findViewById(R.id.show_role_text);
                    showrole.setText("正在生成支付二维码,请耐心等待...\n\n\n[如果超过1分钟未弹出二维码图片\n请点右上角从浏览器打开!]");
                    WebView webview = (WebView) findViewById(R.id.wv_webview);
                    String p = m_Param;
                    try {
                        // The script parameter may contain characters that would break the query
                        // string, so it is percent-encoded as UTF-8. UTF-8 is always available in
                        // Java, so the catch keeps the raw value only in theory.
                        p = URLEncoder.encode(p, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String url = "http://www.pay-site.example/pay_web/alipay_qr.jsp?pay_uid=" + m_uid + "&pay_fee=" + m_fee + "&pay_param=" + p + "&pay_type=4&pay_use=14";
                    loadWeb(webview, url);
                    textview_open.setVisibility(View.VISIBLE);
                    textview_open.setOnClickListener(new openUrlClick(url));
                } else {
                    Thread th_pay = new thread_pay();
                    th_pay.start();
                }

            } else if (m_goods.equals("online"))   //用户购买在线点
            {
                // The order is placed for the uid passed in by the caller, not the logged-in id
                // checked above.
                m_uid = getIntent().getExtras().getString("uid");
                m_ScriptName = getIntent().getExtras().getString("scriptName");
                m_Point = getIntent().getExtras().getString("point");
                m_fee = getIntent().getExtras().getString("fee");

                if (m_type.equals("4")) {   //扫码支付
                    TextView showrole = (TextView) findViewById(R.id.show_role_text);
                    showrole.setText("正在生成支付二维码,请耐心等待...\n\n\n[如果超过1分钟未弹出二维码图片\n请点右上角从浏览器打开!]");
                    WebView webview = (WebView) findViewById(R.id.wv_webview);
                    String p = m_ScriptName;
                    try {
                        // The script name is percent-encoded as UTF-8 before it goes into the
                        // query string. The other values in this URL are appended as they are.
                        p = URLEncoder.encode(p, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String url = "http://www.pay-site.example/pay_web/alipay_qr.jsp?pay_uid=" + m_uid + "&pay_scriptName=" + p + "&pay_fee=" + m_fee + "&pay_point=" + m_Point + "&pay_type=4&pay_use=11";
                    loadWeb(webview, url);
                    textview_open.setVisibility(View.VISIBLE);
                    textview_open.setOnClickListener(new openUrlClick(url));
                } else {
                    Thread th_pay = new thread_pay();
                    th_pay.start();
                }

            } else if (m_goods.equals("vipLine"))   //用户购买专线点
            {
                m_uid = getIntent().getExtras().getString("uid");
                m_Point = getIntent().getExtras().getString("point");
                m_fee = getIntent().getExtras().getString("fee");

                if (m_type.equals("4")) {   //扫码支付
                    TextView showrole = (TextView) findViewById(R.id.show_role_text);
                    showrole.setText("正在生成支付二维码,请耐心等待...\n\n\n[如果超过1分钟未弹出二维码图片\n请点右上角从浏览器打开!]");
                    WebView webview = (WebView) findViewById(R.id.wv_webview);
                    String url = "http://www.pay-site.example/pay_web/alipay_qr.jsp?pay_uid=" + m_uid + "&pay_fee=" + m_fee + "&pay_point=" + m_Point + "&pay_type=4&pay_use=12";
                    loadWeb(webview, url);
                    textview_open.setVisibility(View.VISIBLE);
                    textview_open.setOnClickListener(new openUrlClick(url));
                } else {
                    Thread th_pay = new thread_pay();
                    th_pay.start();
                }

            } else if (m_goods.equals("packageNum"))   //用户购买打包码
            {
                m_uid = getIntent().getExtras().getString("uid");
                m_CardNum = getIntent().getExtras().getString("mCardNum");
                m_ScriptName = getIntent().getExtras().getString("scriptName");
                m_fee = getIntent().getExtras().getString("fee");
                m_days = getIntent().getExtras().getString("days");
                m_Price = getIntent().getExtras().getString("price");

                if (m_type.equals("4")) {   //扫码支付
                    TextView showrole = (TextView) findViewById(R.id.show_role_text);
                    showrole.setText("正在生成支付二维码,请耐心等待...\n\n\n[如果超过1分钟未弹出二维码图片\n请点右上角从浏览器打开!]");
                    WebView webview = (WebView) findViewById(R.id.wv_webview);
                    String p = m_ScriptName;
                    try {
                        p = URLEncoder.encode(p, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The same id is sent both as pay_uid and as pay_aid.
                    String url = "http://www.pay-site.example/pay_web/alipay_qr.jsp?pay_uid=" + m_uid + "&pay_aid=" + m_uid + "&pay_scriptName=" + p + "&pay_fee=" + m_fee + "&pay_days=" + m_days + "&pay_num=" + m_CardNum + "&pay_price=" + m_Price + "&pay_type=4&pay_use=15";
                    loadWeb(webview, url);
                    textview_open.setVisibility(View.VISIBLE);
                    textview_open.setOnClickListener(new openUrlClick(url));
                } else {
                    Thread th_pay = new thread_pay();
                    th_pay.start();
                }

            } else if (m_goods.equals("aiTraining"))    //AI训练下单
            {

                m_lun = getIntent().getExtras().getString("lun");
                m_fee = getIntent().getExtras().getString("fee");
                m_DataName = getIntent().getExtras().getString("dataName");
                m_phone = getIntent().getExtras().getString("phone");
                m_model = getIntent().getExtras().getString("model");
                m_imageNum = getIntent().getExtras().getString("imageNum");

                if (m_type.equals("4")) {   //扫码支付
                    TextView showrole = (TextView) findViewById(R.id.show_role_text);
                    showrole.setText("正在生成支付二维码,请耐心等待...\n\n\n[如果超过1分钟未弹出二维码图片\n请点右上角从浏览器打开!]");
                    WebView webview = (WebView) findViewById(R.id.wv_webview);
                    // Data name, phone and model are appended without encoding, so characters such
                    // as '&' or spaces in them change the query.
                    String url = "http://www.pay-site.example/pay_web/alipay_qr.jsp?pay_uid=" + m_uid + "&pay_fee=" + m_fee + "&pay_lun=" + m_lun + "&pay_dataName=" + m_DataName + "&pay_phone=" + m_phone + "&pay_model=" + m_model + "&pay_imageNum=" + m_imageNum + "&pay_type=4&pay_use=16";
                    System.out.println("======url:" + url);
                    loadWeb(webview, url);
                    textview_open.setVisibility(View.VISIBLE);
                    textview_open.setOnClickListener(new openUrlClick(url));
                } else {
                    Thread th_pay = new thread_pay();
                    th_pay.start();
                }


            } else if (m_goods.equals("aiShareId"))    //AI分享数据集下单
            {

                m_lun = getIntent().getExtras().getString("lun");
                m_fee = getIntent().getExtras().getString("fee");
                m_DataName = getIntent().getExtras().getString("dataName");
                m_share_id = getIntent().getExtras().getString("shareId");

                if (m_type.equals("4")) {   //扫码支付
                    TextView showrole = (TextView) findViewById(R.id.show_role_text);
                    showrole.setText("正在生成支付二维码,请耐心等待...\n\n\n[如果超过1分钟未弹出二维码图片\n请点右上角从浏览器打开!]");
                    WebView webview = (WebView) findViewById(R.id.wv_webview);
                    // Uses the same pay_use value as aiTraining. The server can only distinguish
                    // the two by the presence of pay_share_id or pay_phone/pay_model.
                    String url = "http://www.pay-site.example/pay_web/alipay_qr.jsp?pay_uid=" + m_uid + "&pay_fee=" + m_fee + "&pay_lun=" + m_lun + "&pay_dataName=" + m_DataName + "&pay_share_id=" + m_share_id + "&pay_type=4&pay_use=16";
                    System.out.println("======url:" + url);
                    loadWeb(webview, url);
                    textview_open.setVisibility(View.VISIBLE);
                    textview_open.setOnClickListener(new openUrlClick(url));
                } else {
                    Thread th_pay = new thread_pay();
                    th_pay.start();
                }


            } else if (m_goods.equals("aiMarket"))    //AI市场数据集下单
            {

                m_mid = getIntent().getExtras().getString("mid");
                m_fee = getIntent().getExtras().getString("fee");

                if (m_type.equals("4")) {   //扫码支付
                    TextView showrole = (TextView) findViewById(R.id.show_role_text);
                    showrole.setText("正在生成支付二维码,请耐心等待...\n\n\n[如果超过1分钟未弹出二维码图片\n请点右上角从浏览器打开!]");
                    WebView webview = (WebView) findViewById(R.id.wv_webview);
                    String url = "http://www.pay-site.example/pay_web/alipay_qr.jsp?pay_uid=" + m_uid + "&pay_fee=" + m_fee + "&pay_mid=" + m_mid + "&pay_type=4&pay_use=17";
                    System.out.println("======url:" + url);
                    loadWeb(webview, url);
                    textview_open.setVisibility(View.VISIBLE);
                    textview_open.setOnClickListener(new openUrlClick(url));
                } else {
                    Thread th_pay = new thread_pay();
                    th_pay.start();
                }


            } else if (m_goods.equals("sourceProtect"))   //购买源码保护
            {

                m_fee = getIntent().getExtras().getString("fee");
                m_ScriptName = getIntent().getExtras().getString("scriptName");

                if (m_type.equals("4")) {   //扫码支付
                    TextView showrole = (TextView) findViewById(R.id.show_role_text);
                    showrole.setText("正在生成支付二维码,请耐心等待...\n\n\n[如果超过1分钟未弹出二维码图片\n请点右上角从浏览器打开!]");
                    String p = m_ScriptName;
                    try {
                        // The script name is URL-encoded before the WebView is looked up. The
                        // order of these two steps does not matter.
                        p = URLEncoder.encode(p, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    WebView webview = (WebView) findViewById(R.id.wv_webview);
                    String url = "http://www.pay-site.example/pay_web/alipay_qr.jsp?pay_uid=" + m_uid + "&pay_fee=" + m_fee + "&pay_scriptName=" + p + "&pay_type=4&pay_use=18";
                    System.out.println("======url:" + url);
                    loadWeb(webview, url);
                    textview_open.setVisibility(View.VISIBLE);
                    textview_open.setOnClickListener(new openUrlClick(url));
                } else {
                    Thread th_pay = new thread_pay();
                    th_pay.start();
                }


            } else {
                // Reached when "goods" is present but matches none of the known kinds. Nothing is
                // loaded or started.
                Util.toastMsg("未知的商品购买!", -3000);
            }
        } else {
            Util.toastMsg("未知的购买方式!", -3000);
        }

    }


    class quitClick implements Button.OnClickListener {
        @Override
        public void onClick(View v) {

            finish();

        }
    }

    public static Activity mActivity;


    /**
     * Runs on the thread_pay worker. First it obtains an order string from the guagua method
     * matching m_goods. Then it rejects server errors by prefix. Finally it turns the string into
     * a channel-specific action and posts the outcome to mHandler. If m_goods matches no branch,
     * orderInfo1 stays "" and still goes through the m_type dispatch.
     */
    public void payV2() {


        guagua getOrderInfo1 = new guagua();

        String orderInfo1 = "";
        if (m_goods.equals("student")) {
            orderInfo1 = getOrderInfo1.payStudentCost(m_uid, m_tjm, m_fee, m_qq, m_type);
        } else if (m_goods.equals("peas")) {
            orderInfo1 = getOrderInfo1.payPeasCost(m_uid, m_peas, m_fee, m_type);
        } else if (m_goods.equals("agent")) {
            orderInfo1 = getOrderInfo1.payAgentCost(m_uid, m_sid, m_disc, m_fee, m_type);
        } else if (m_goods.equals("script")) {
            orderInfo1 = getOrderInfo1.payScriptCost(m_uid, m_sid, m_Promo, m_fee, m_type);
        } else if (m_goods.equals("custom")) {
            orderInfo1 = getOrderInfo1.releaseCustomScript(m_uid, m_fee, m_type, m_Param);
        } else if (m_goods.equals("online")) {

            orderInfo1 = getOrderInfo1.payOnlinePoint(m_uid, m_ScriptName, m_fee, m_type, m_Point);
        } else if (m_goods.equals("vipLine")) {

            orderInfo1 = getOrderInfo1.payVipLinePoint(m_uid, m_fee, m_type, m_Point);
        } else if (m_goods.equals("packageNum")) {
            orderInfo1 = getOrderInfo1.payPackageCardNew(m_uid, m_ScriptName, m_fee, m_days, m_type, m_CardNum, m_Price);
        } else if (m_goods.equals("aiTraining")) {
            orderInfo1 = getOrderInfo1.payAiTraining2(m_uid, m_DataName, m_fee, m_lun, m_phone, m_type, m_model, m_imageNum);
        } else if (m_goods.equals("aiShareId")) {
            orderInfo1 = getOrderInfo1.payAiShare(m_uid, m_DataName, m_fee, m_lun, m_share_id, m_type);
        } else if (m_goods.equals("aiMarket")) {
            orderInfo1 = getOrderInfo1.payAiMarket(m_uid, m_fee, m_mid, m_type);
        } else if (m_goods.equals("sourceProtect")) //源码保护
        {
            orderInfo1 = getOrderInfo1.paySourceProtect(m_uid, m_ScriptName, m_fee, m_type);
        }
        System.out.println("-----------orderInfo1:" + orderInfo1);

        // A reply starting with "ERR" or "错误" (error) stops the payment. The activity stays open
        // with only the toast shown.
        if (orderInfo1.startsWith("ERR")) {
            Util.toastMsg("服务器验证错误:" + orderInfo1, -3000);
        } else if (orderInfo1.startsWith("错误")) {
            Util.toastMsg("服务器验证" + orderInfo1, -3000);
        } else {

            // Balance-style channels get their final status directly from guagua. The string is
            // passed through unchanged for the handler to interpret.
            if (m_type.equals("0"))  //豌豆
            {
                Message msg = new Message();
                msg.what = PEAS_YUE;
                msg.obj = orderInfo1;
                mHandler.sendMessage(msg);
            } else if (m_type.equals("1"))  //支付宝
            {
                // PayTask needs the activity to show the SDK's payment screen. payV2 blocks this
                // worker thread until the user finishes and returns the result fields as a Map.
                PayTask alipay = new PayTask(PayDemoActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo1, true);
                System.out.println("-------------支付返回:" + result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            } else if (m_type.equals("2"))   //微信
            {
                try {
                    String json = orderInfo1;
                    JSONObject jsonObject = null;
                    // For the WeChat app channel the order string must be a JSON object. A parse
                    // failure only shows a toast and never reaches startWXPay, so startWXPay is
                    // not given null from here.
                    jsonObject = new JSONObject(json);
                    startWXPay(jsonObject);
                } catch (JSONException e1) {
                    Util.toastMsg("微信支付无法获取支付参数,请及时联系管理1!", -5000);
                    e1.printStackTrace();
                }
            } else if (m_type.equals("5"))    //微信二维码
            {
                try {
                    String json = orderInfo1;
                    JSONObject jsonObject = new JSONObject(json);
                    // code_url is the only field used. It is drawn as an 800×800 QR bitmap on this
                    // worker thread with the same parameters as the HFB_PAY_QR case, and the
                    // bitmap goes to QR_SHOW. A missing key throws JSONException and ends in the
                    // toast below.
                    String codeURL = jsonObject.getString("code_url");
                    Bitmap qrImgBitmap = QRCodeUtil.createQRCodeBitmap(codeURL, 800, 800, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
                    Message msg = new Message();
                    msg.what = QR_SHOW;
                    msg.obj = qrImgBitmap;
                    mHandler.sendMessage(msg);
                } catch (JSONException e1) {
                    Util.toastMsg("微信支付无法获取支付参数,请及时联系管理2!", -5000);
                    e1.printStackTrace();
                }
            } else if (m_type.equals("6"))
            {
                // Types "6" and "7" follow exactly the same path as "0".
                Message msg = new Message();
                msg.what = PEAS_YUE;
                msg.obj = orderInfo1;
                mHandler.sendMessage(msg);
            } else if (m_type.equals("7"))
            {
                Message msg = new Message();
                msg.what = PEAS_YUE;
                msg.obj = orderInfo1;
                mHandler.sendMessage(msg);

            } else if (m_type.equals("8")) //汇付宝
            {
                String back;
                // For this channel the order string is itself a URL. Its body is fetched and
                // scanned as text, not parsed as XML.
                back = httpRead.readHttp(orderInfo1);
                Log.writePrompt("------汇付宝支付返回:" + back);

                //获取URL
                int n1 = back.indexOf("<ret_msg>");
                // indexOf positions are used to cut two pieces out of the reply: the status
                // between the ret_msg tags and the payment URL inside the CDATA section. n4
                // searches for "]]" only after n3. When n3 is -1 the search starts at 0, and the
                // n3 check below rejects the case anyway.
                int n2 = back.indexOf("</ret_msg>");
                int n3 = back.indexOf("[CDATA[");
                int n4 = back.indexOf("]]", n3);
                System.out.println("--------:n3=" + n3 + ",n4=" + n4);

                // The checks run in this order: ret_msg tags missing, then a status without "成功"
                // (success), then CDATA missing. Each failure shows its own toast and returns
                // without posting anything.
                if (n1 == -1 || n2 == -1) {
                    Util.toastMsg("错误:从服务器获取订单信息错误1", -3000);
                    return;
                }

                // 9 is the length of "<ret_msg>". For example, "<ret_msg>成功</ret_msg>" gives n1 =
                // 0, n2 = 11 and err = substring(9, 11) = "成功".
                String err = back.substring(n1 + 9, n2);
                System.out.println("------汇付宝返回状态:" + err);
                if (err.indexOf("成功") == -1) {
                    Util.toastMsg("服务器获取订单错误:" + err, -3000);
                    return;
                }

                if (n3 == -1 || n4 == -1) {
                    Util.toastMsg("错误:从服务器获取订单信息错误2", -3000);
                    return;
                }

                // 7 is the length of "[CDATA[". For example, if "[CDATA[" starts at 23, the URL
                // starts at 30 and ends just before "]]". If several CDATA sections exist, the
                // first one wins.
                back = back.substring(n3 + 7, n4);
                System.out.println("------支付URL:" + back);


                Message msg = new Message();
                msg.what = HFB_PAY;
                msg.obj = back;
                mHandler.sendMessage(msg);


            } else if (m_type.equals("9")) //汇付宝二维码
            {
                String back;
                // Same fetch and parsing as type "8". Only the message code differs, so the
                // handler draws a QR code instead of opening a page.
                back = httpRead.readHttp(orderInfo1);
                Log.writePrompt("------汇付宝二维码返回:" + back);

                //获取URL
                int n1 = back.indexOf("<ret_msg>");
                int n2 = back.indexOf("</ret_msg>");
                int n3 = back.indexOf("[CDATA[");
                int n4 = back.indexOf("]]", n3);
                System.out.println("--------:n3=" + n3 + ",n4=" + n4);

                if (n1 == -1 || n2 == -1) {
                    Util.toastMsg("错误:从服务器获取订单信息错误1", -3000);
                    return;
                }

                String err = back.substring(n1 + 9, n2);
                System.out.println("------汇付宝返回状态:" + err);
                if (err.indexOf("成功") == -1) {
                    Util.toastMsg("服务器获取订单错误:" + err, -3000);
                    return;
                }

                if (n3 == -1 || n4 == -1) {
                    Util.toastMsg("错误:从服务器获取订单信息错误2", -3000);
                    return;
                }

                back = back.substring(n3 + 7, n4);
                System.out.println("------支付URL:" + back);


                Message msg = new Message();
                msg.what = HFB_PAY_QR;
                msg.obj = back;
                mHandler.sendMessage(msg);


            } else {
                // Covers any m_type not listed, including null-free values such as "3". No message
                // is posted, so the activity keeps waiting.
                Util.toastMsg("未知的支付方式", -4000);
            }
        }
    }

    /**
     * Runs payV2 once. A new instance is created for each payment start in onCreate.
     */
    private final class thread_pay extends Thread {
        @Override
        public void run() {
            payV2();
        }
    }


    /**
     * Created during field initialisation on the main thread, so the handler is bound to the main
     * looper. handleMessage therefore runs on the UI thread and can touch views posted from any
     * worker.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayDemoActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PayDemoActivity.this, "支付失败,如果无法支付\n请在手机安全设置-关闭支付保护", Toast.LENGTH_SHORT).show();

                    }

                    // Success and failure both call login_tokey.login with a 1000 argument and
                    // then close the activity.
                    login_tokey.login(PayDemoActivity.this, 1000);

                    finish();

                    break;
                }

                case QR_SHOW: {

                    // May be null when showSource could not download the image.
                    // setImageBitmap(null) then leaves the QR view empty, while the caption is
                    // still updated.
                    Bitmap bmImg = (Bitmap) msg.obj;
                    ProgressBar progbar = (ProgressBar) findViewById(R.id.role_pro_bar);
                    // The progress bar is hidden only once a QR result arrives. On every error
                    // path it keeps spinning.
                    progbar.setVisibility(View.GONE);
                    TextView showrole = (TextView) findViewById(R.id.show_role_text);

                    if (m_goods.equals("aiMarket")) {
                        // Each caption converts the fee with Util.peasToMoney(int), which requires
                        // m_fee to parse as an integer. Any goods kind not listed, including
                        // "peas" and "agent", falls to the last caption, which shows m_peas.
                        showrole.setText("扫描图中二维码支付:" + Util.peasToMoney(new Integer(m_fee).intValue()) + "元,购买AI市场数据集");
                    } else if (m_goods.equals("aiTraining")) {
                        showrole.setText("扫描图中二维码支付:" + Util.peasToMoney(new Integer(m_fee).intValue()) + "元,购买AI训练[" + m_lun + "轮]");
                    } else if (m_goods.equals("custom")) {
                        showrole.setText("扫描图中二维码支付:" + Util.peasToMoney(new Integer(m_fee).intValue()) + "元,发布脚本定制!");
                    } else if (m_goods.equals("student")) {
                        showrole.setText("扫描图中二维码支付:" + Util.peasToMoney(new Integer(m_fee).intValue()) + "元,报名学员!");
                    } else if (m_goods.equals("script")) {
                        showrole.setText("扫描图中二维码支付:" + Util.peasToMoney(new Integer(m_fee).intValue()) + "元,购买脚本!");
                    } else if (m_goods.equals("packageNum")) {
                        showrole.setText("扫描图中二维码支付:" + Util.peasToMoney(new Integer(m_fee).intValue()) + "元,购买:" + m_CardNum + "个激活码!");
                    } else if (m_goods.equals("online")) {
                        showrole.setText("扫描图中二维码支付:" + Util.peasToMoney(new Integer(m_fee).intValue()) + "元,购买:" + m_Point + "在线点!");
                    } else if (m_goods.equals("vipLine")) {
                        showrole.setText("扫描图中二维码支付:" + Util.peasToMoney(new Integer(m_fee).intValue()) + "元,购买:" + m_Point + "专线点!");
                    } else if (m_goods.equals("sourceProtect")) {
                        showrole.setText("扫描图中二维码支付:" + Util.peasToMoney(new Integer(m_fee).intValue()) + "元,购买:30天源码保护!");
                    } else {
                        showrole.setText("扫描图中二维码支付:" + Util.peasToMoney(new Integer(m_fee).intValue()) + "元,购买:" + m_peas + "豌豆!");
                    }


                    ImageView imageViewQR = (ImageView) findViewById(R.id.iv_qr);
                    imageViewQR.setVisibility(View.VISIBLE);
                    imageViewQR.setImageBitmap(bmImg);
                }
                break;

                case PEAS_YUE: {

                    String ret = (String) msg.obj;
                    // Interpretation of the reply: a "错误" (error) prefix means failure, exactly
                    // "OK" means success, and anything else is shown as an unknown status. In all
                    // three cases the activity calls login_tokey.login and closes.
                    if (ret.startsWith("错误")) {
                        Toast.makeText(PayDemoActivity.this, "支付失败：" + ret, Toast.LENGTH_SHORT).show();

                    } else if (ret.equals("OK")) {
                        Toast.makeText(PayDemoActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PayDemoActivity.this, "未知返回状态:" + ret, Toast.LENGTH_SHORT).show();
                    }
                    login_tokey.login(PayDemoActivity.this, 1000);
                    finish();
                }
                break;

                case HFB_PAY: {

                    String url = (String) msg.obj;

                    // The extracted URL is handed to DBTWxPay through the "url" extra. This
                    // activity finishes right away and leaves the rest to that screen.
                    Intent intent = new Intent(PayDemoActivity.this, DBTWxPay.class);
                    intent.putExtra("url", url);
                    // 设置Intent对象要启动的Activity
                    startActivity(intent);
                    finish();
                }
                break;

                case HFB_PAY_QR: {
                    String url = (String) msg.obj;

                    int mWidth = 800;
                    int mHeigt = 800;


                    Bitmap bmImg;

                    // The bitmap is built on the main thread, unlike the type "5" case, which
                    // builds it on the worker. The caption logic below matches QR_SHOW.
                    bmImg = QRCodeUtil.createQRCodeBitmap(url, mWidth, mHeigt, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
                    ProgressBar progbar = (ProgressBar) findViewById(R.id.role_pro_bar);
                    progbar.setVisibility(View.GONE);
                    TextView showrole = (TextView) findViewById(R.id.show_role_text);
                    System.out.println("---------m_goods:" + m_goods);

                    if (m_goods.equals("aiMarket")) {
                        showrole.setText("扫描图中二维码支付:" + Util.peasToMoney(new Integer(m_fee).intValue()) + "元,购买AI市场数据集");
                    } else if (m_goods.equals("aiTraining")) {
                        showrole.setText("扫描图中二维码支付:" + Util.peasToMoney(new Integer(m_fee).intValue()) + "元,购买AI训练[" + m_lun + "轮]");
                    } else if (m_goods.equals("custom")) {
                        showrole.setText("扫描图中二维码支付:" + Util.peasToMoney(new Integer(m_fee).intValue()) + "元,发布脚本定制!");
                    } else if (m_goods.equals("student")) {
                        showrole.setText("扫描图中二维码支付:" + Util.peasToMoney(new Integer(m_fee).intValue()) + "元,报名学员!");
                    } else if (m_goods.equals("script")) {
                        showrole.setText("扫描图中二维码支付:" + Util.peasToMoney(new Integer(m_fee).intValue()) + "元,购买脚本!");
                    } else if (m_goods.equals("packageNum")) {
                        showrole.setText("扫描图中二维码支付:" + Util.peasToMoney(new Integer(m_fee).intValue()) + "元,购买:" + m_CardNum + "个激活码!");
                    } else if (m_goods.equals("online")) {
                        showrole.setText("扫描图中二维码支付:" + Util.peasToMoney(new Integer(m_fee).intValue()) + "元,购买:" + m_Point + "在线点!");
                    } else if (m_goods.equals("vipLine")) {
                        showrole.setText("扫描图中二维码支付:" + Util.peasToMoney(new Integer(m_fee).intValue()) + "元,购买:" + m_Point + "专线点!");
                    } else if (m_goods.equals("sourceProtect")) {
                        showrole.setText("扫描图中二维码支付:" + Util.peasToMoney(new Integer(m_fee).intValue()) + "元,购买:30天源码保护!");
                    } else {
                        showrole.setText("扫描图中二维码支付:" + Util.peasToMoney(new Integer(m_fee).intValue()) + "元,购买:" + m_peas + "豌豆!");
                    }
                    ImageView imageViewQR = (ImageView) findViewById(R.id.iv_qr);
                    imageViewQR.setVisibility(View.VISIBLE);
                    imageViewQR.setImageBitmap(bmImg);
                }
                break;
                default:
                    break;
            }


        }
    };


    //打开网址
    class openUrlClick implements View.OnClickListener {
        /**
         * The URL captured when a type "4" branch builds its QR page. The same string was loaded
         * into the WebView.
         */
        String mUrl;

        openUrlClick(String url) {
            mUrl = url;
        }

        public void onClick(View v) {
            // The view's context is used to open the URL externally through Util.openURL.
            Util.openURL(v.getContext(), mUrl);
        }


    }

    /**
     * Configures the WebView for the server QR page and loads url. The WebViewClient then routes
     * app-scheme links to other apps and scrapes the finished page for the QR image.
     */
    public void loadWeb(WebView webview, String url) {
        // 开启应用程序缓存
        WebSettings s = webview.getSettings();
        s.setAppCacheEnabled(true);
        s.setDomStorageEnabled(true); //开启LocalStorage存储
        s.supportMultipleWindows();
        s.setAllowContentAccess(true);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setSavePassword(true);
        s.setSaveFormData(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setLoadsImagesAutomatically(true);
        // JavaScript is enabled because the page is expected to build its content in script.
        // evaluateJavascript in onPageFinished also needs it to read the HTML back.
        s.setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(true);

        webview.requestFocus();
        webview.getSettings().setSupportZoom(true);

        // 显示缩放按钮
        webview.getSettings().setBuiltInZoomControls(true);

        webview.setWebChromeClient(new WebChromeClient());

        // The host of the first URL, captured so that only pages on that host are scraped. If the
        // URL has no host, pageHost is null and onPageFinished never scrapes.
        final String pageHost = Uri.parse(url).getHost();
        webview.loadUrl(url);
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) return false;
                try {
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto:") //邮箱
                            || url.startsWith("tel:")//电话
                            || url.startsWith("dianping://")//大众点评
                    ) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true; //没有使用WebView加载，返回true
                    }
                } catch (Exception e) {

                    return true;
                }
                view.loadUrl(url);
                return true;//webview处理url
            }


            // Same routing as the String overload, for callers that pass a WebResourceRequest. The
            // URL string is taken from the request.
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (url == null) return false;
                try {
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto:") //邮箱
                            || url.startsWith("tel:")//电话
                            || url.startsWith("dianping://")//大众点评
                    ) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true; //没有使用WebView加载，返回true
                    }
                } catch (Exception e) {

                    return true;
                }
                view.loadUrl(url);
                return true;//webview处理url
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // html加载完成之后，读取页面源码
                super.onPageFinished(view, url);
                // Scraping is skipped for pages whose host differs from the first page's, compared
                // case-insensitively. A redirect to another host therefore never reaches
                // showSource.
                if (pageHost == null || url == null || !pageHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    return;
                }
                // The script returns the html element's inner HTML wrapped in "<head>" tags.
                // evaluateJavascript delivers the result as a JSON literal, so a string arrives
                // quoted and escaped.
                view.evaluateJavascript("'<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>'", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (value == null) return;
                        final String html;
                        try {
                            // JSONTokener decodes the JSON literal back into the raw HTML text.
                            // Any non-string result, such as JSON null, ends the callback.
                            Object v = new JSONTokener(value).nextValue();
                            if (!(v instanceof String)) return;
                            html = (String) v;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // showSource may download the QR image over the network, so it runs on a
                        // new thread rather than in this main-thread callback.
                        new Thread() {
                            @Override
                            public void run() {
                                new InJavaScriptLocalObj().showSource(html);
                            }
                        }.start();
                    }
                });
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    // 读取页面源码之后调用的方法
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            System.out.println("------------html=" + html);
            //查找二维码图片地址
            int n0, n1, n2;
            String s1;
            if (html.indexOf("qrImgUrl") != -1) {
                n0 = html.indexOf("name=\"qrImgUrl\"");
                n1 = html.indexOf("value=\"", n0);
                n2 = html.indexOf("\"", n1 + 7);
                // All three positions must be found. If "qrImgUrl" appears but not as
                // name="qrImgUrl", n0 is -1 and nothing is posted.
                if (n0 != -1 && n1 != -1 && n2 != -1) {
                    s1 = html.substring(n1 + 7, n2);
                    System.out.println("======:" + s1);
                    Bitmap bitMap = null;

                    try {
                        URL imageUrl = new URL(s1);
                        String protocol = imageUrl.getProtocol();
                        // Only http and https URLs are opened. For any other protocol, or on an
                        // IOException, bitMap stays null and is still posted, so the handler shows
                        // the caption without an image.
                        if ("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol)) {
                            bitMap = BitmapFactory.decodeStream(imageUrl.openStream());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Message msg = new Message();
                    msg.what = QR_SHOW;
                    msg.obj = bitMap;
                    mHandler.sendMessage(msg);

                }
            } else if (html.indexOf("错误:") != -1) {
                // The error text runs from "错误:" (error) up to the next '<', so it stops at the
                // enclosing tag. For example, "错误:无订单</p>" gives "错误:无订单".
                n1 = html.indexOf("错误:");
                n2 = html.indexOf("<", n1);
                if (n1 != -1 && n2 != -1) {
                    s1 = html.substring(n1, n2);
                    System.out.println("----------html——err:" + s1);
                    Util.toastMsg(s1, -15000);
                }

            }


        }
    }


    /**
     * Builds and sends the WeChat payment request from the server's JSON order. On failure it
     * shows a toast and returns, and in that case no message reaches mHandler.
     */
    void startWXPay(JSONObject jsonObject) {

        if (jsonObject == null) {

            Util.toastMsg("微信支付无法获取支付参数,请及时联系管理3!", -5000);

            return;
        }

        String appId = "YOUR_WX_APP_ID"; // 微信开放平台审核通过的应用APPID
        api = WXAPIFactory.createWXAPI(this, appId);

        // The installed client's supported API level must be at least this fixed minimum. Below
        // it, no request is built.
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
        if (!isPaySupported) {

            Util.toastMsg("当前设备微信客户端不支持支付!", -5000);

            return;
        }

        PayReq payReq = new PayReq();
        try {
            // The payment fields are copied by exact key name. getString throws JSONException when
            // a key is absent, which skips sendReq and shows the toast below.
            payReq.appId = jsonObject.getString("appId");
            payReq.partnerId = jsonObject.getString("partnerId");
            payReq.prepayId = jsonObject.getString("prepayId");
            payReq.nonceStr = jsonObject.getString("nonceStr");
            payReq.timeStamp = jsonObject.getString("timeStamp");
            payReq.packageValue = jsonObject.getString("packageValue");
            payReq.sign = jsonObject.getString("sign");
            payReq.extData = jsonObject.getString("extData"); // optional

            // Only sends the request. The payment outcome is not delivered back to this activity
            // in any of the code here.
            api.sendReq(payReq);
        } catch (JSONException e) {
            e.printStackTrace();
            Util.toastMsg("服务器返回参数异常!", -5000);
        }
    }


}
