/*
 * Shows a dialog with an image and a line of text taken from the URL and goods string given to the
 * constructor, both applied when onCreateView inflates the layout; a tap on the inflated view or
 * on its root child dismisses the dialog through quitClick.
 */
package com.zaldetec.kaifaban.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.dialog.base.BaseDialog;
import com.zaldetec.kaifaban.view.viewUtil;

public class ShowLuckyTip extends BaseDialog<ShowLuckyTip> {

    String mUrl;
    String mGoods;

    /**
     * Child looked up in onCreateView; setUiBeforShow attaches the dismiss listener only if the
     * lookup found it, so a layout without that id just skips the step.
     */
    View root;

    public ShowLuckyTip(Context context,String url,String goods) {
        super(context);

        mUrl=url;
        mGoods=goods;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View v = View.inflate(mContext, R.layout.dialog_lucky_tip, null);
        root = v.findViewById(R.id.root);
        v.setBackgroundResource(R.drawable.touming);
        v.setOnClickListener(new quitClick());

        ImageView iv_goods=(ImageView) v.findViewById(R.id.iv_goods);
        TextView tv_goods=v.findViewById(R.id.tv_goods);
        viewUtil.loadImg(mUrl,iv_goods);
        tv_goods.setText(mGoods);

        return v;
    }

    @Override
    public void setUiBeforShow() {
    if(root!=null){
        root.setOnClickListener(new quitClick());
    }
    }
    class quitClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            ShowLuckyTip.this.dismiss();
        }
    }
}
