/*
 * Builds a rounded-corner dialog with a title, three message lines, an edit box and OK and cancel
 * buttons. Callers set the texts and listeners through the setters before showing it. onCreateView
 * inflates the layout and copies the stored texts into it. setUiBeforShow then attaches the stored
 * click listeners.
 */
package com.zaldetec.kaifaban.guagua.message;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.dialog.base.BaseDialog;
import com.zaldetec.kaifaban.dialog.base.CornerUtils;

public class scriptCreate extends BaseDialog<scriptCreate>{
    private String title;
    private String msg1;
    private String msg2;
    private String msg3;
    private String ok;
    private String cancel;
    private String editText;

    private EditText edit1;
    private TextView tv_msg1;
    private TextView tv_msg2;
    private TextView tv_msg3;
    private TextView tv_title=null;
    private Button tv_ok;
    private Button tv_cancel;
    private View.OnClickListener onClickListenerOk;
    private View.OnClickListener onClickListenerCancel;
    public scriptCreate(Context context){
        super(context);
        // edit1 stays null until onCreateView runs, so getEditText can tell whether the view
        // exists yet.
        edit1=null;
    }
    public void setTitle(String str){//设置对话框的标题
        title=str;
    }
    public void setMsg(String str1,String str2,String str3){//可以设置3行文字
        msg1=str1;
        msg2=str2;
        msg3=str3;
    }
    public void setOk(String str){//设置确定按钮
        ok=str;
    }
    public void setCancel(String str){//设置取消按钮
        cancel=str;
    }
    public void setlistenerOk(View.OnClickListener listener){//设置确定按钮的点击事件
        onClickListenerOk=listener;
    }
    public void setlistenerCancel(View.OnClickListener listener){//设置取消按钮的点击事件
        onClickListenerCancel=listener;
    }
    public void setEditText(String str)//设置编辑框的内容
    {
        editText=str;
    }


    public String getEditText()//获取编辑框的内容
    {
        // Returns null before the view is created, so the entered text can only be read once the
        // dialog has been shown.
        if(edit1==null) return null;
        return edit1.getText().toString();
    }

    /**
     * Shows an error by replacing the title text. It does nothing if the view has not been
     * created.
     */
    public void tipErr(String str)//报错用的
    {
        if(tv_title==null) return;
        tv_title.setText(str);
    }

    @Override
    public View onCreateView() {
        // 0.85 is passed to widthScale before the layout is inflated.
        widthScale(0.85f);
        View inflate = View.inflate(mContext, R.layout.guagua_create_script_view,null);
        tv_cancel = inflate.findViewById(R.id.textView5);
        tv_ok = inflate.findViewById(R.id.textView6);
        tv_title = inflate.findViewById(R.id.textView2);
        tv_msg1 = inflate.findViewById(R.id.textView3);
        tv_msg2 = inflate.findViewById(R.id.textView1);
        tv_msg3 = inflate.findViewById(R.id.tv_admin);
        edit1 = inflate.findViewById(R.id.editText1);
        // The setters only store strings, so texts set after this point do not reach the widgets
        // unless the view is created again.
        tv_title.setText(title);
        tv_msg1.setText(msg1);
        tv_msg2.setText(msg2);
        tv_msg3.setText(msg3);
        tv_ok.setText(ok);
        tv_cancel.setText(cancel);
        edit1.setText(editText);

        // Gives the dialog a white background with corners rounded by 5 dp, converted to pixels.
        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        tv_cancel.setOnClickListener(onClickListenerCancel);
        // The listeners are attached here rather than in onCreateView. A null listener leaves that
        // button without a click handler.
        tv_ok.setOnClickListener(onClickListenerOk);
    }
}
