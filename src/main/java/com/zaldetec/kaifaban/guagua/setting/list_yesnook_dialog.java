/*
 * A list dialog with a title and three buttons (yes, no, ok), built on BaseDialog from the
 * guagua_popup_list_yesnook layout. setParam stores each button's text and listener, and any null
 * listener becomes a handler that dismisses the dialog. onCreateView inflates the layout, fills in
 * the texts and hides the help view, and setUiBeforShow then wires the listeners.
 * backgroundAppList uses it to list running apps, so setParam has to come before show().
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

public class list_yesnook_dialog extends BaseDialog<list_yesnook_dialog> {

    private TextView tv_title;

    private TextView tv_yes;
    private TextView tv_no;
    private TextView tv_ok;

    private String s_ok;
    private String s_no;
    private String s_yes;
    private String title;

    private View.OnClickListener onClickListenerOk;
    private View.OnClickListener onClickListenerNO;
    private View.OnClickListener onClickListenerYes;

    public list_yesnook_dialog(Context context) {
        super(context);
    }

    /**
     * Arguments come in button order: yes, no, then ok. backgroundAppList passes null for ok, so
     * that button closes the dialog.
     */
    public void setParam(Context context, String title,String s_yes,View.OnClickListener onClickListenerYes,String s_no, View.OnClickListener onClickListenerNO,String ok,View.OnClickListener onClickViewOk) {
        this.title = title;
        this.s_yes = s_yes;
        this.s_no = s_no;
        this.s_ok = ok;

        if(onClickListenerYes!=null){
            this.onClickListenerYes = onClickListenerYes;
        } else {
            this.onClickListenerYes = new quitClick();
        }

        if(onClickListenerNO!=null){
            this.onClickListenerNO = onClickListenerNO;
        } else {
            this.onClickListenerNO = new quitClick();
        }

        if(onClickViewOk!=null){
            this.onClickListenerOk = onClickViewOk;
        } else {
            this.onClickListenerOk = new quitClick();
        }
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        // Height fraction sits between the two-button list dialog's 0.65 and the edit dialog's
        // 0.35.
        heightScale(0.52f);

        View inflate = View.inflate(mContext, R.layout.guagua_popup_list_yesnook, null);

        // The list view (R.id.list) is not looked up here. Callers find it through mLayout after
        // the dialog is shown.
        mLayout =  (RelativeLayout)inflate.findViewById(R.id.insert_plugin_index);
        mLayout.setPadding(5,5,5,5);

        tv_yes      =   (TextView) inflate.findViewById(R.id.yes);
        tv_no       =    (TextView) inflate.findViewById(R.id.no);
        tv_ok       = (TextView) inflate.findViewById(R.id.ok);
        tv_title    = (TextView) inflate.findViewById((R.id.title));

        tv_title.setText(title);
        tv_yes.setText(s_yes);
        tv_no.setText(s_no);
        tv_ok.setText(s_ok);

        TextView helpView = (TextView)inflate.findViewById(R.id.help);
        helpView.setVisibility(View.GONE);

        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"),dp2px(5)));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Runs after onCreateView has filled the three button fields, so the listeners are set on
        // views that already exist.
        tv_yes.setOnClickListener(onClickListenerYes);
        tv_no.setOnClickListener(onClickListenerNO);
        tv_ok.setOnClickListener(onClickListenerOk);
    }


    public RelativeLayout mLayout;

    /**
     * Default handler for any button left without a listener. It only dismisses the dialog.
     */
    private class quitClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    }
}
