package com.zaldetec.kaifaban.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;

import java.util.HashMap;
import java.util.Map;

public class DBTWxPay extends Activity {
	private WebView mWebview = null;
	private WebSettings webSettings = null;
	private TextView tv_tip = null;
	/**
	 * Counts only the first onResume: it goes from 0 to 1 at launch, and any later resume, such as
	 * coming back from the payment app, switches the tip text.
	 */
	private int num = 0;

	private LinearLayout LL_fullwebview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen);
		LL_fullwebview = (LinearLayout) findViewById(R.id.LL_fullwebview);
		// The launching intent must carry extras with a "url" string, because getExtras() is
		// dereferenced directly.
		Bundle bundle = this.getIntent().getExtras();
		String url = bundle.getString("url");
		System.out.println("---------url:"+url);
		tv_tip = (TextView) findViewById(R.id.pay_tip);
		tv_tip.setText("正在启动微信支付...");
		initWebview();
		initButton();
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("Referer", "http://www.payreferer.example");
		mWebview.loadUrl(url, extraHeaders);
	}

	private void initButton() {
		Button but_ok = (Button) findViewById(R.id.but_ok);
		but_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 初始化WebView
	private void initWebview() {
		mWebview = (WebView) findViewById(R.id.myWebview);
		webSettings = mWebview.getSettings();
		webSettings.setJavaScriptEnabled(true);//可用JS
		webSettings.setDefaultTextEncodingName("UTF-8");
		mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		mWebview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			// Replaces the page's alert() with a native dialog. Returning true means this code
			// must call result.confirm() itself, and the dialog is non-cancelable, so the OK
			// button is the only way to close it and release the waiting script.
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

				AlertDialog.Builder b = new AlertDialog.Builder(DBTWxPay.this).setTitle("提示").setMessage(message)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						});
				b.setCancelable(false);
				b.create();
				b.show();
				return true;
			}
		});

		mWebview.setWebViewClient(new WebViewClient() {
			// Payment links go to whatever app handles the scheme via ACTION_VIEW, and returning
			// true stops the WebView from loading them itself. When no app can handle the scheme,
			// startActivity throws, a dialog explains this, and OK closes the activity. All other
			// URLs fall through to the default handling, so the WebView loads them.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("weixin://wap/pay?")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						// 没有能处理该scheme的应用（未安装微信）
						String msg = "该手机没有安装微信客户端，请安装微信后重新完成支付，或换用支付宝进行支付";

						new AlertDialog.Builder(DBTWxPay.this).setTitle("提示").setMessage(msg)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										// 关闭Activity
										finish();
									}
								}).create().show();
						return true;
					}
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});
		JavaScriptinterface jsi = new JavaScriptinterface(DBTWxPay.this);
		// Page scripts reach clickalert through the global object "wxpay"; for example,
		// wxpay.clickalert("done") shows the closing dialog with "done" as its title.
		mWebview.addJavascriptInterface(jsi, "wxpay");

	}

	public class JavaScriptinterface {
		Context context;

		public JavaScriptinterface(Context c) {
			context = c;
		}

		@JavascriptInterface
		public void clickalert(String msg) {
			ShowMsgForWxPay(DBTWxPay.this, msg);
		}
	}

	 /**
	  * Shows the custom dialog with msg as its title and a single return button. Tapping it
	  * cancels the dialog and finishes the activity, and outside touches do not close it.
	  */
	 private void ShowMsgForWxPay(final Context context2, String msg) {
		 final ShowMsgForWxPay builder = new ShowMsgForWxPay(context2);
		 builder.setTitle(msg);
		 builder.setOk("点击返回");
		 builder.setNeedAnim(false);
		 builder.setCancel(true);
		 builder.setCanceledOnTouchOutside(false);
		 builder.setlistener(new View.OnClickListener() {
			 @Override
			 public void onClick(View view) {
				 builder.cancel();
				 finish();
			 }
		 });
		 builder.show();

		 	}

	/**
	 * Returns early when showProgressDialog has never run; only the most recently created dialog
	 * is tracked.
	 */
	protected void dismissProgressDialog() {
		if (progressDialog == null) {
			return;
		}
		progressDialog.dismiss();
	}

	private ProgressDialog progressDialog;

	protected void showProgressDialog(String msg) {
		progressDialog = new ProgressDialog(DBTWxPay.this);
		progressDialog.setMessage(msg);
		progressDialog.setCanceledOnTouchOutside(false);

		progressDialog.show();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// 点击home标志返回上一页
		case android.R.id.home:
			// The home button walks back through the WebView's history first and only leaves the
			// activity once there is no earlier page.
			if (mWebview.canGoBack()) {
				mWebview.goBack();// 返回上一页面
			}else{
				mWebview.clearHistory();
				finish();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("11111111111111:微信支付回调");
		mWebview.onResume();
		// resumeTimers and pauseTimers act on all WebViews in the process, so they are paired
		// across onResume and onPause.
		mWebview.resumeTimers();
		if (num == 0) {
			num++;
		} else {
			tv_tip.setText("一键玩微信支付\n支付完成后点击返回一键玩");
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		mWebview.onPause();
		mWebview.pauseTimers();
	}

	// 销毁Webview
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the WebView from its layout, blanks it and drops its clients before destroy().
		// mWebview is null afterwards, so no later lifecycle method may reach it.
		LL_fullwebview.removeView(mWebview);
		mWebview.loadUrl("about:blank");
		mWebview.stopLoading();
		mWebview.setWebChromeClient(null);
		mWebview.setWebViewClient(null);
		mWebview.destroy();
		mWebview = null;
	}
}
