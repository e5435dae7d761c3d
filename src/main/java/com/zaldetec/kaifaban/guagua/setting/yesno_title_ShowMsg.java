/*
 * Three-button dialog with a title and a message, built on BaseDialog. The setters only store
 * texts, listeners and flags in fields. onCreateView inflates the layout and copies those fields
 * into the views, and setUiBeforShow attaches the stored listeners to the buttons that
 * onCreateView looked up. So the setters have to be called before the view is created, and
 * setUiBeforShow needs onCreateView to have run first.
 */
package com.zaldetec.kaifaban.guagua.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.dialog.base.BaseDialog;
import com.zaldetec.kaifaban.dialog.base.CornerUtils;
import com.zaldetec.kaifaban.dialog.base.Swing;

/**
 *  单选后退出提示
 */
public class yesno_title_ShowMsg extends BaseDialog<yesno_title_ShowMsg> {

    /**
     * In setUiBeforShow this listener goes to tv_ok, onClickListenercancel goes to tv_cancel, and
     * onClickListenercance2 goes to tv_close.
     */
    private View.OnClickListener onClickListener;//左按钮
    private View.OnClickListener onClickListenercancel;//中间按钮
    private View.OnClickListener onClickListenercance2;//右按钮
    private TextView tv_cancel;//取消
    private TextView tv_ok;//确认
    private TextView tv_close;//关闭
    private TextView tv_title;  //显示--标题
    private TextView tv_msg;   //显示--消息

    private String title;
    private String msg;
    private String ok;
    private String cancel;
    private String close;
    /**
     * Starts false, so tv_cancel stays hidden unless setCancel(Boolean) is called with true.
     */
    private boolean isShowCancel;
    /**
     * Starts true. onCreateView installs the Swing show animation only while this is true, so
     * setNeedAnim(false) has to come before the view is created.
     */
    private boolean needAnim = true;

    public yesno_title_ShowMsg(Context context) {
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

    public void setClose(String close) {
        this.close = close;
    }

    /**
     * Only switches tv_cancel between VISIBLE and GONE; its text comes from setCancel(String). A
     * null Boolean throws NullPointerException when it is unboxed.
     */
    public void setCancel(Boolean showCancel) {
        isShowCancel = showCancel;
    }

    public void setlistener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    public void setlistenercancel(View.OnClickListener listenercance) {
        this.onClickListenercancel = listenercance;
    }

    public void setlistenercance2(View.OnClickListener listenercance) {
        this.onClickListenercance2 = listenercance;
    }

    public void setNeedAnim(boolean needAnim) {
        this.needAnim = needAnim;
    }


    @Override
    public View onCreateView() {
        widthScale(0.85f);
        if (needAnim) {
            showAnim(new Swing());
        }

        View inflate = View.inflate(mContext, R.layout.guagua_dialog_yesnotitle, null);

        tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        tv_ok = (TextView) inflate.findViewById(R.id.tv_ok);
        tv_close = (TextView) inflate.findViewById(R.id.tv_close);
        tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        tv_msg = (TextView) inflate.findViewById(R.id.tv_msg);
        // A text field that was never set is null, which TextView shows as empty text.
        tv_title.setText(title);
        tv_msg.setText(msg);
        tv_ok.setText(ok);
        tv_close.setText(close);
        tv_cancel.setText(cancel);
        if (isShowCancel) {
            tv_cancel.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
            tv_cancel.setVisibility(View.GONE);
        }

        // White background with 5 dp rounded corners; dp2px converts the radius to pixels for the
        // drawable.
        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5.0f)));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // A listener left null is still passed here, and the button then does nothing when tapped.
        tv_cancel.setOnClickListener(onClickListenercancel);

        tv_ok.setOnClickListener(onClickListener);
        tv_close.setOnClickListener(onClickListenercance2);

    }


}
