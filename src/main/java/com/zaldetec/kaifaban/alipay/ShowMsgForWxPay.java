/*
 * Single-button message dialog: callers set the title text, button label and click listener
 * through the setters. onCreateView reads title and ok, and setUiBeforShow attaches
 * onClickListener to the button, so all three must be set before the dialog is shown; later
 * changes do not reach the displayed view.
 */
package com.zaldetec.kaifaban.alipay;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.dialog.base.BaseDialog;
import com.zaldetec.kaifaban.dialog.base.CornerUtils;

public class ShowMsgForWxPay extends BaseDialog<ShowMsgForWxPay> {
	private String title, msg, ok, cancel;
	private View.OnClickListener onClickListener,onClickListenercancel;
	private boolean isShowCancel;
	private boolean needAnim = true;
	private TextView tv_title,tv_ok,tv_msg,tv_cancel;

	public ShowMsgForWxPay(Context context) {
		super(context);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setOk(String ok) {
		this.ok = ok;
	}

	public void setCancel(String cancel) {
		this.cancel = cancel;
	}

	/**
	 * Boolean overload of setCancel, which stores the flag in isShowCancel; the String overload
	 * stores a label instead.
	 */
	public void setCancel(Boolean flag) {
		this.isShowCancel = flag;
	}

	public void setlistener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
	public void setlistenercancel(View.OnClickListener onClickListenercancel) {
		this.onClickListenercancel = onClickListenercancel;
	}

	public void setNeedAnim(boolean needAnim) {
		this.needAnim = needAnim;
	}

	@Override
	public View onCreateView() {
		widthScale(0.85f);
		View inflate = View.inflate(mContext, R.layout.dialog_custom_wxpay, null);
		tv_ok = (TextView) inflate.findViewById(R.id.tv_ok);
		tv_title = (TextView) inflate.findViewById(R.id.tv_title);
		tv_title.setText(title);
		tv_ok.setText(ok);
		inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color
				.parseColor("#ffffff"), dp2px(5)));
		return inflate;
	}

	@Override
	public void setUiBeforShow() {
		tv_ok.setOnClickListener(onClickListener);
	}
}
