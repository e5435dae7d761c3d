/*
 * Shows a general yes/no dialog from the scroll layout. It has a title and two text buttons and is
 * sized as shares of the screen width and height, 0.95 by 0.65 by default. Callers call setParam
 * with the texts and click handlers, optionally call setDialogSize, and then show it. onCreateView
 * fills in the texts, and setUiBeforShow attaches the handlers, so both read state left by
 * setParam.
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

public class scroll_yesno_dialog extends BaseDialog<scroll_yesno_dialog> {

    //控件
    private TextView tv_cancel;
    private TextView tv_ok;
    private TextView tv_title;
    //参数
    private String title;
    private String ok;
    private String cancel;
    public RelativeLayout mLayout;
    /**
     * Share of the screen height passed to heightScale; 0.65 is roughly two thirds of the screen.
     */
    private float mHeight = 0.65f;
    private float mWidth = 0.95f;
    private View.OnClickListener onClickListenerOk;//确定回调
    private View.OnClickListener onClickListenerCancel;//取消回调


    public scroll_yesno_dialog(Context context) {
        super(context);
    }

    /**
     * Must come before show, because the texts and listeners are only read later when the view is
     * built and shown.
     */
    public void setParam(Context context, String title, String ok, View.OnClickListener onClickListenerOk, String cancel, View.OnClickListener onClickListenerCancel) {
        this.title = title;
        this.ok = ok;
        this.cancel = cancel;
        // Null callbacks become quitClick, so a button passed no handler still closes the dialog.
        if (onClickListenerOk != null) {
            this.onClickListenerOk = onClickListenerOk;
        } else {
            this.onClickListenerOk = new quitClick();
        }
        if (onClickListenerCancel != null) {
            this.onClickListenerCancel = onClickListenerCancel;
        } else {
            this.onClickListenerCancel = new quitClick();
        }
    }

    //设置弹窗大小
    public void setDialogSize(float mWidth, float mHeight) {
        this.mWidth = mWidth;
        this.mHeight = mHeight;
    }

    //相当于onCreat,返回dialog的layout文件，不能为空
    @Override
    public View onCreateView() {
        widthScale(mWidth);//设置宽度为屏幕的0.X
        heightScale(mHeight);//同上

        View view = View.inflate(mContext, R.layout.guagua_popup_scroll, null);
        mLayout = (RelativeLayout) view.findViewById(R.id.insert_plugin_index);
        //以像素为单位，设置布局的内边框，四个参数，代表左上右下
        mLayout.setPadding(5, 5, 5, 5);

        //实例化两个按钮
        tv_cancel = (TextView) view.findViewById(R.id.no);
        tv_ok = (TextView) view.findViewById(R.id.yes);

        //设置标题
        tv_title = (TextView) view.findViewById(R.id.title);
        tv_title.setText(title);
        tv_ok.setText(ok);
        tv_cancel.setText(cancel);
        //设置圆角
        view.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return view;
    }


    //相当于onstart
    @Override
    public void setUiBeforShow() {
        // These stay null unless setParam ran, in which case the buttons react to nothing.
        tv_cancel.setOnClickListener(onClickListenerCancel);
        tv_ok.setOnClickListener(onClickListenerOk);
    }

    /**
     * Default action for a button given no handler: close this dialog.
     */
    private class quitClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    }
}
