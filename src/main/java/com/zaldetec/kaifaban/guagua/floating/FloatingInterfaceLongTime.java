/*
 * Shows a fixed-size floating panel whose only content is a clickable label that opens a
 * card-purchase activity for the script held in FloatingShow.bigWindow.interface1. The constructor
 * sizes the inflated frame and picks a background by comparing width with height. initView then
 * adds the label inside that frame. A configuration change removes the panel through FloatingShow
 * instead of laying it out again.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.agent.user_card;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;

public class FloatingInterfaceLongTime extends LinearLayout {
    static public Rect mShowRect = new Rect();
    /**
     * Static, so each construction overwrites the size for all instances; initView reads these
     * values, so they are set before it runs.
     */
    static public int viewWidth = 0;
    static public int viewHeight = 0;
    private Context mContext = null;
    private WindowManager windowManager;
    public FrameLayout mView;
    private TextView text1;
    public FloatingInterfaceLongTime(Context context,int width,int height) {
        super(context);
        mContext = context;
        viewWidth = width;
        viewHeight = height;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.guagua_floating_interface, this);
        mView = (FrameLayout)findViewById(R.id.big_window_layout);
        mView.getLayoutParams().width = viewWidth;
        mView.getLayoutParams().height = viewHeight;


        // Width greater than height counts as landscape; the same test later decides which side of
        // the label gets the margin.
        if(viewWidth > viewHeight)//横屏
        {
            mView.setBackgroundResource(R.drawable.tuiguang_longtime);
        }
        else//竖屏
        {
            mView.setBackgroundResource(R.drawable.tuiguang_longtime1);
        }

        initView();

    }

    private void initView()
    {
        // Margin in dp, converted with Util.dp2px. The label shrinks by the same amount, so its
        // far edge stays on the frame edge: with an 800x480 frame and dp2px returning 40,
        // landscape gives origin (0,40) and size 800x440.
        int longtimeTextMargin = 20;
        text1 = new TextView(mContext);
        // The label is added before setMyViewRect because that method edits the layout params the
        // FrameLayout assigns when the view is added.
        mView.addView(text1);
        text1.setOnClickListener(new textClick1());

        text1.setGravity(Gravity.CENTER);
        text1.setTextColor(Color.rgb(0, 0, 255));
        text1.setText("月卡购买");
        text1.setTextSize(15);

        if(viewWidth > viewHeight)
        {
            setMyViewRect(text1,0,Util.dp2px(mContext,longtimeTextMargin),viewWidth,viewHeight-Util.dp2px(mContext,longtimeTextMargin));
        }
        else
        {
            setMyViewRect(text1,Util.dp2px(mContext,longtimeTextMargin),0,viewWidth-Util.dp2px(mContext,longtimeTextMargin),viewHeight);
        }
    }

    //设置控件位置
    public void setMyViewRect(View view, int x, int y, int width, int height)
    {
        // The cast to MarginLayoutParams needs a parent that hands out margin-capable params, as
        // FrameLayout does. x and y become the left and top margins in pixels.
        ViewGroup.LayoutParams para = (android.view.ViewGroup.LayoutParams)view.getLayoutParams();
        para.height = height;
        para.width = width;
        ((ViewGroup.MarginLayoutParams) para).setMargins(x, y, 0, 0);
        view.setLayoutParams(para);
        return ;
    }

    //月卡购买点击响应
    private final class textClick1 implements OnClickListener
    {
        public void onClick(View v)
        {
            // The big window is hidden before any check, so it stays hidden even when only a toast
            // follows.
            FloatingShow.hideBigWindow();
            if(Ones.isLogin)
            {
                if(FloatingShow.bigWindow!=null && FloatingShow.bigWindow.interface1!=null )
                {
                    Intent intent = new Intent(v.getContext(), user_card.class);
                    // NEW_TASK lets startActivity run from a context that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    int money = FloatingShow.bigWindow.interface1.mPrice;
                    // A fee flag of 1 replaces the script's own price with a fixed 50.
                    if(FloatingShow.bigWindow.interface1.mScriptFee==1)
                    {
                        money = 50;//默认收50元
                    }
                    intent.putExtra("price",money);
                    intent.putExtra("agent",FloatingShow.bigWindow.interface1.mAgent);
                    intent.putExtra("scriptName",FloatingShow.bigWindow.interface1.mScriptTitle);
                    intent.putExtra("adminID",FloatingShow.bigWindow.interface1.mAdminName);
                    intent.putExtra("scriptId",FloatingShow.bigWindow.interface1.mScriptID);
                    intent.putExtra("gameName",FloatingShow.bigWindow.interface1.mGameName);
                    intent.putExtra("adminNick",FloatingShow.bigWindow.interface1.mAdminNick);
                    ((Context)v.getContext()).startActivity(intent);
                }
                else
                {
                    Util.toastMsg("月卡页面跳转异常1!",-3000);
                }
            }
            else
            {
                Util.toastMsg("请先登录!",-3000);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Size and background are fixed in the constructor, so the panel is removed rather than
        // adapted.
        FloatingShow.removeLongTimeWindow(mContext);
    }
}
