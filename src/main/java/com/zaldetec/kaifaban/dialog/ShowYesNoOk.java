/*
 * Builds a dialog with a title, a message and three always-visible choices: yes, no and ok. Labels
 * and listeners set through the setters are stored. onCreateView then inflates the layout and
 * copies the labels in once, and setUiBeforShow binds each stored listener to its own view, which
 * requires onCreateView to have run first. Only the no view is exposed, through getNoView.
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

public class ShowYesNoOk extends BaseDialog<ShowYesNoOk> {

    private TextView tv_ok;
    private TextView tv_no;
    private TextView tv_yes;
    private TextView tv_msg;
    private TextView tv_title;

    private String title;
    private String msg;
    private String ok;
    private String yes;
    private String no;

    private View.OnClickListener onClickOk;
    /**
     * Listener for tv_yes; each of the three listener fields is bound to exactly one view in
     * setUiBeforShow, and one left unset clears that view's handler with null.
     */
    private View.OnClickListener onCilckYes;
    private View.OnClickListener onClickNO;

    private boolean needAnim = true;

    public ShowYesNoOk(Context context) {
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

    public void setYes(String yes) {
        this.yes = yes;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setClickYes(View.OnClickListener onClickListener) {
        this.onCilckYes = onClickListener;
    }

    public void setOnClickNO(View.OnClickListener onClickListener) {
        this.onClickNO = onClickListener;
    }

    public void setOnClickOk(View.OnClickListener onClickListener) {
        this.onClickOk = onClickListener;
    }


    public void setNeedAnim(boolean b) {
        needAnim = b;
    }

    /**
     * Returns null until onCreateView has assigned tv_no.
     */
    public TextView getNoView() {
        return tv_no;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        // needAnim is read only here, so calling setNeedAnim after creation changes nothing.
        if (needAnim) {
            showAnim(new Swing());
        }
        View view = View.inflate(mContext, R.layout.dialog_custom_yesnook, null);
        tv_yes = (TextView) view.findViewById(R.id.tv_yes);
        tv_no = (TextView) view.findViewById(R.id.tv_no);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);

        // There is no visibility toggle here, so a label left unset is still shown, with empty
        // text, rather than hidden.
        tv_title.setText(title);
        tv_msg.setText(msg);
        tv_ok.setText(ok);
        tv_no.setText(no);
        tv_yes.setText(yes);

        view.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));

        return view;
    }


    @Override
    public void setUiBeforShow() {
        tv_yes.setOnClickListener(onCilckYes);
        tv_no.setOnClickListener(onClickNO);
        tv_ok.setOnClickListener(onClickOk);
    }
}
