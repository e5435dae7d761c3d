/*
 * Shows a titled message popup with yes and no buttons and an optional help button through
 * floatingPopup rather than an AlertDialog. show inflates the layout into mTitleLayout, sets the
 * message and binds the buttons. It then opens the popup at the given size, converted from dp to
 * px. close and the default button handler both call floatingPopup.close().
 */
package com.zaldetec.kaifaban.guagua.popuplayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;

public class layout_title_yesno {
    public View mTitleLayout = null;

    public layout_title_yesno()
    {
    }

    /**
     * 创建titleAlertDialog
     * @param context 上下文
     * @param title 标题
     * @param yesText 按鈕1文字
     * @param yesClick 按鈕1方法
     * @param noText 按鈕2文字
     * @param noClick 按鈕2方法
     * @param globe2 标题按鈕方法
     */
    public View show(Context context, String title, String msg, String yesText, View.OnClickListener yesClick, String noText, View.OnClickListener noClick, View.OnClickListener globe2, int width, int height)
    {
        // The inflated layout must hold msg, title, yes, no and help views, which show and
        // bindingEvent look up without null checks.
        this.mTitleLayout = LayoutInflater.from(context).inflate(R.layout.guagua_popup_title_yesno, null);

        layout_corner.setCornerRadius(this.mTitleLayout,5);

        TextView tv_msg = this.mTitleLayout.findViewById(R.id.msg);
        tv_msg.setText(msg);
        bindingEvent(context, title,yesText,yesClick,noText,noClick,globe2);

        // width and height are taken in dp and converted with Util.dp2px before the popup window
        // is created.
        floatingPopup.createPopupViewWindow(this.mTitleLayout, Util.dp2px(context,width),Util.dp2px(context,height));

        return this.mTitleLayout;
    }

    public void close()
    {
        floatingPopup.close();
    }

    /**
     * Default handler for a yes or no button given no listener; it closes the shared floatingPopup
     * window through its static close call.
     */
    private class quitClick implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            floatingPopup.close();
        }
    }

    private void bindingEvent(Context context, String title, String yesText, View.OnClickListener yesClick, String noText, View.OnClickListener noClick, View.OnClickListener buttonListener){

        TextView no = this.mTitleLayout.findViewById(R.id.no);
        TextView yes = this.mTitleLayout.findViewById(R.id.yes);
        TextView title_textView = this.mTitleLayout.findViewById(R.id.title);
        TextView help = this.mTitleLayout.findViewById(R.id.help);

        title_textView.setText(title);
        yes.setText(yesText);
        no.setText(noText);

        if(yesClick!=null)
        {
            yes.setOnClickListener(yesClick);
        }
        else
        {
            yes.setOnClickListener(new quitClick());
        }
        if(noClick!=null)
        {
            no.setOnClickListener(noClick);
        }
        else
        {
            no.setOnClickListener(new quitClick());
        }
        // help gets a listener only when one is passed; otherwise it keeps whatever the layout
        // gives it.
        if(buttonListener!=null)
        {
            help.setOnClickListener(buttonListener);
        }
    }
}
