/*
 * Builds a message dialog with a title, a message, an OK text and an optional cancel text. Callers
 * set text, listeners and flags through the setters first, because onCreateView copies them into
 * the inflated views only once. setUiBeforShow then attaches the two stored listeners to the views
 * found there, so it relies on onCreateView having run. The getters hand out those views for later
 * changes.
 */
package com.zaldetec.kaifaban.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.dialog.base.BaseDialog;
import com.zaldetec.kaifaban.dialog.base.CornerUtils;
import com.zaldetec.kaifaban.dialog.base.Swing;

public class ShowMsg extends BaseDialog<ShowMsg> {

    private TextView tv_ok;
    private TextView tv_cancel;
    private TextView tv_msg;
    private TextView tv_title;
    /**
     * Defaults to false, so the cancel view stays hidden unless setCancel(true) is called before
     * onCreateView.
     */
    private boolean isShowCancel;
    private String title;
    private String msg;
    private String ok;
    private String cancel;

    private View.OnClickListener onClickListener;
    private View.OnClickListener onClickListenercancel;
    private boolean needAnim = true;

    public ShowMsg(Context context) {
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
     * Overload on the boxed type: setCancel("No") sets the label, while setCancel(true) controls
     * visibility.
     */
    public void setCancel(Boolean b) {
        this.isShowCancel = b;
    }

    public void setlistener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setlistenercancel(View.OnClickListener onClickListener) {
        this.onClickListenercancel = onClickListener;
    }

    public void setNeedAnim(boolean b) {
        needAnim = b;
    }

    /**
     * Returns null until onCreateView has assigned tv_cancel; GetNo returns the same view.
     */
    public TextView getCancelView() {
        return tv_cancel;
    }

    public TextView getMsgView() {
        return tv_msg;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        // Read only while the view is built, so calling setNeedAnim after onCreateView changes
        // nothing.
        if (needAnim) {
            showAnim(new Swing());
        }
        View view = View.inflate(mContext, R.layout.dialog_custom_base, null);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);

        tv_title.setText(title);
        tv_msg.setText(msg);
        tv_ok.setText(ok);
        tv_cancel.setText(cancel);

        if (isShowCancel) {
            tv_cancel.setVisibility(View.VISIBLE);
        } else {
            tv_cancel.setVisibility(View.GONE);
        }
        view.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));

        return view;
    }


    public TextView GetOk() {
        return tv_ok;
    }

    public TextView GetNo() {
        return tv_cancel;
    }

    @Override
    public void setUiBeforShow() {
        // A listener that was never set is passed as null, which leaves that view without a click
        // handler.
        tv_cancel.setOnClickListener(onClickListenercancel);
        tv_ok.setOnClickListener(onClickListener);
    }
}
