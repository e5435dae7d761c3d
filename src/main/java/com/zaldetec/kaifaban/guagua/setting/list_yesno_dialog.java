/*
 * A list dialog with a title and two buttons, built on BaseDialog from the guagua_popup_list_yesno
 * layout. setParam stores the title, button texts and listeners, and a null listener falls back to
 * dismissing the dialog. onCreateView inflates the layout, fills in the texts, hides the help view
 * and gives the list default scroll and selection listeners. setUiBeforShow then wires the
 * buttons. The getters let callers reach the list, title, scroll view and yes button through the
 * public mLayout, once it exists.
 */
package com.zaldetec.kaifaban.guagua.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.dialog.base.BaseDialog;
import com.zaldetec.kaifaban.dialog.base.CornerUtils;
import com.zaldetec.kaifaban.guagua.uishow.myEventListScroll;
import com.zaldetec.kaifaban.guagua.uishow.myEventListSelChange;

public class list_yesno_dialog extends BaseDialog<list_yesno_dialog> {

    private TextView tv_title;
    private TextView tv_cancel;
    private TextView tv_ok;

    private String ok;
    private String cancel;
    private String title;

    private  View.OnClickListener onClickListenerOk;
    private  View.OnClickListener onClickListenerCancel;

    public list_yesno_dialog(Context context) {
        super(context);
    }

    /**
     * Must be called before show(), because onCreateView and setUiBeforShow read the values stored
     * here. The context argument is not used.
     */
    public void setParam(Context context, String title,String ok,View.OnClickListener onClickViewOk, String cancel, View.OnClickListener onclickViewCancel) {
        this.title = title;
        this.ok = ok;
        this.cancel = cancel;
        if(onClickViewOk!=null){
            this.onClickListenerOk = onClickViewOk;
        } else {
            this.onClickListenerOk = new quitClick();
        }

        if(onclickViewCancel!=null){
            this.onClickListenerCancel = onclickViewCancel;
        } else {
            this.onClickListenerCancel = new quitClick();
        }
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        heightScale(0.65f);

        View inflate = View.inflate(mContext, R.layout.guagua_popup_list_yesno, null);

        // The whole content area is kept in mLayout. The getters and callers such as app_list
        // search inside it for the list.
        mLayout =  (RelativeLayout)inflate.findViewById(R.id.insert_plugin_index);
        mLayout.setPadding(5,5,5,5);

        tv_cancel = (TextView) inflate.findViewById(R.id.no);
        tv_ok = (TextView) inflate.findViewById(R.id.yes);
        tv_title= (TextView) inflate.findViewById((R.id.title));

        tv_title.setText(title);
        tv_ok.setText(ok);
        tv_cancel.setText(cancel);

        TextView helpView = (TextView)inflate.findViewById(R.id.help);
        helpView.setVisibility(View.GONE);

        // Default list behaviour. A caller may replace these listeners after show().
        ListView listView = (ListView)mLayout.findViewById((R.id.list));
        listView.setOnScrollListener(new myEventListScroll() );
        listView.setOnItemClickListener(new myEventListSelChange(null));


        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"),dp2px(5)));
        return inflate;
    }

    public ListView getListView(){
        return (ListView)mLayout.findViewById((R.id.list));
    }

    public TextView getTitleView(){
        return (TextView)mLayout.findViewById((R.id.title));
    }

    /**
     * Returns null until onCreateView has assigned mLayout. The other getters do not make this
     * check.
     */
    public ScrollView getScrollView(){
        if(mLayout!=null) {
            return (ScrollView) mLayout.findViewById((R.id.scroll));
        } else {
            return null;
        }
    }

    public TextView getYesBut(){
        return (TextView)mLayout.findViewById((R.id.yes));
    }

    @Override
    public void setUiBeforShow() {
        // The "no" view gets the cancel listener and the "yes" view gets the ok listener.
        tv_cancel.setOnClickListener(onClickListenerCancel);
        tv_ok.setOnClickListener(onClickListenerOk);
    }


    public RelativeLayout mLayout;

    /**
     * Public so callers can reuse it as a plain dismiss handler.
     */
    public class quitClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    }
}
