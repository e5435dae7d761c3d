/*
 * A two-button dialog with a title, built on BaseDialog from the guagua_popup_edit_yesno layout.
 * setParam stores the texts and listeners. onCreateView inflates the layout, fills in the texts
 * and hides the help view, and setUiBeforShow then attaches the stored listeners to the buttons.
 * setParam must therefore be called before the dialog is shown, or the views get null text and
 * null listeners. A button given no listener dismisses the dialog.
 */
package com.zaldetec.kaifaban.guagua.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.dialog.base.BaseDialog;
import com.zaldetec.kaifaban.dialog.base.CornerUtils;

public class edit_yesno_dialog extends BaseDialog<edit_yesno_dialog> {

    private TextView tv_title;
    private TextView tv_cancel;
    private TextView tv_ok;

    private String ok;
    private String cancel;
    private String title;

    private View.OnClickListener onClickListenerOk;
    private View.OnClickListener onClickListenerCancel;

    public edit_yesno_dialog(Context context) {
        super(context);
    }

    /**
     * A null listener is replaced with quitClick, so every button can at least close the dialog.
     * The context argument is not used.
     */
    public void setParam(Context context, String title, String ok, View.OnClickListener onClickViewOk, String cancel, View.OnClickListener onclickViewCancel) {
        this.title = title;
        this.ok = ok;
        this.cancel = cancel;

        if (onClickViewOk != null) {
            this.onClickListenerOk = onClickViewOk;
        } else {
            this.onClickListenerOk = new edit_yesno_dialog.quitClick();
        }

        if (onclickViewCancel != null) {
            this.onClickListenerCancel = onclickViewCancel;
        } else {
            this.onClickListenerCancel = new edit_yesno_dialog.quitClick();
        }
    }

    @Override
    public View onCreateView() {
        // Width and height fractions for BaseDialog. This dialog is shorter than the list dialogs,
        // which use 0.65 and 0.52.
        widthScale(0.85f);
        heightScale(0.35f);

        View inflate = View.inflate(mContext, R.layout.guagua_popup_edit_yesno, null);

        mLayout = (RelativeLayout) inflate.findViewById(R.id.popup_edit_layout);
        mLayout.setPadding(5, 5, 5, 5);

        // The "no" view shows the cancel text, and the "yes" view shows the ok text.
        tv_cancel = (TextView) inflate.findViewById(R.id.no);
        tv_ok = (TextView) inflate.findViewById(R.id.yes);
        tv_title = (TextView) inflate.findViewById(R.id.title);

        tv_title.setText(title);
        tv_ok.setText(ok);
        tv_cancel.setText(cancel);

        TextView helpView = (TextView) inflate.findViewById(R.id.help);
        helpView.setVisibility(View.GONE);

        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        tv_cancel.setOnClickListener(onClickListenerCancel);
        tv_ok.setOnClickListener(onClickListenerOk);
    }


    /**
     * Set only in onCreateView. Callers that look up views inside it must wait until the dialog
     * has been created.
     */
    public RelativeLayout mLayout;

    private class quitClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    }
}
