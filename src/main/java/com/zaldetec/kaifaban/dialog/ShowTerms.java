/*
 * Builds a terms dialog with a title, an HTML message and OK and cancel buttons. It follows the
 * same order as the other dialogs here: setters store values, onCreateView inflates the layout and
 * copies them in once, and setUiBeforShow wires the stored listeners onto the buttons found there.
 * Unlike ShowMsg, it has no getters that expose the views.
 */
package com.zaldetec.kaifaban.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.dialog.base.BaseDialog;
import com.zaldetec.kaifaban.dialog.base.CornerUtils;
import com.zaldetec.kaifaban.dialog.base.Swing;

public class ShowTerms extends BaseDialog<ShowTerms> {
    private Button but_ok;
    private Button but_cancel;
    private TextView tv_msg;
    private TextView tv_title;
    /**
     * Defaults to true here, so the cancel button shows unless setCancel(false) is called before
     * onCreateView.
     */
    private boolean isShowCancel = true;
    private String title;
    private String msg;
    private String ok;
    private String cancel;

    private View.OnClickListener onClickListener;
    private View.OnClickListener onClickListenercancel;
    private boolean needAnim = true;

    public ShowTerms(Context context) {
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

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        // Read only here, so setNeedAnim must be called before the view is built.
        if (needAnim) {
            showAnim(new Swing());
        }
        View view = View.inflate(mContext, R.layout.dialog_terms, null);
        but_cancel = (Button) view.findViewById(R.id.but_cancel);
        but_ok = (Button) view.findViewById(R.id.but_ok);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);

        tv_title.setText(title);
        // The message is parsed as HTML, so markup such as <b> in the string renders as formatting
        // instead of appearing as text.
        tv_msg.setText(Html.fromHtml(msg));
        but_ok.setText(ok);
        but_cancel.setText(cancel);

        if (isShowCancel) {
            but_cancel.setVisibility(View.VISIBLE);
        } else {
            but_cancel.setVisibility(View.GONE);
        }
        view.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));

        return view;
    }


    @Override
    public void setUiBeforShow() {
        // Needs onCreateView to have run first, or the button fields are still null.
        but_cancel.setOnClickListener(onClickListenercancel);
        but_ok.setOnClickListener(onClickListener);
    }
}
