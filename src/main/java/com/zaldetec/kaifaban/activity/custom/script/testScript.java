/*
 * Shows a popup for an order's test script, from which the user can download the script's APK over
 * FTP, install it, file a complaint, cancel, or confirm that the order is complete. messageBox
 * stores its arguments in static fields that the nested click listeners read later, so it must run
 * before any listener fires, and a second call replaces those values for every listener. The
 * download and the completion request each run on a background thread. Each posts its result to a
 * Handler owned by its listener: message 1 rewrites the popup title, and message 2 closes the
 * popup and opens the next dialog.
 */
package com.zaldetec.kaifaban.activity.custom.script;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activityLayout.ShowPopupLayout;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;

public class testScript
{
    /**
     * Replaced on every messageBox call; both Handlers look up the title view in it, so they
     * always act on the most recent popup.
     */
    private static View packagingLayout;	//布局

    private static ShowPopupLayout mPopupLayout = null;

    private static Context mContext = null;
    private static Handler mHandler = null;
    /**
     * The order id names the APK file (e.g. 42 gives "42.apk") and is sent as a string to
     * setOrderState.
     */
    private static int mOid = 0;
    private static String mAid = null;
    private static int mSourceCode = 0;

    //显示测试脚本的消息框
    public static void messageBox(Context context,Handler handleF,int oid,String aid,int sourceCode)
    {
        // The listeners are static nested classes with no reference to these arguments, so they
        // read them from these fields.
        mContext = context;
        mHandler = handleF;
        mOid = oid;
        mAid = aid;
        mSourceCode = sourceCode;

        LayoutInflater factory = LayoutInflater.from(context);
        packagingLayout = factory.inflate(R.layout.custom_test_script,null);
        layout_corner.setCornerRadius(packagingLayout,5,Color.rgb(249,249,249));	//设置布局圆角

        Button button_down    = (Button) packagingLayout.findViewById(R.id.button_down);    //下载按钮
        TextView cancel 	          = (TextView) packagingLayout.findViewById(R.id.tv_cancel);    //取消按钮
        TextView ok                  = (TextView) packagingLayout.findViewById(R.id.tv_ok);    //确定按钮
        TextView complain            = (TextView) packagingLayout.findViewById(R.id.tv_complain);    //申诉按钮

        //设置按钮点击事件
        button_down.setOnClickListener(new downClick());
        cancel.setOnClickListener(new cancelClick());
        ok.setOnClickListener(new okClick());
        complain.setOnClickListener(new complainClick());

        //显示消息框
        mPopupLayout = new ShowPopupLayout(context,packagingLayout);
        mPopupLayout.show();
        mPopupLayout.setCanceledOnTouchOutside(true);
    }

    //下载
    static class downClick implements View.OnClickListener
    {
        //界面提示
        public final Handler msgHandle = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // The Handler is bound to the looper of the thread that built this listener, the
                // one calling messageBox, so title changes and dialogs run there rather than on
                // the download thread.
                if( msg.what == 1 )
                {
                    TextView tip = (TextView)packagingLayout.findViewById(R.id.title);
                    tip.setText((String)msg.obj);
                }
                else if ( msg.what == 2 )
                {
                    mPopupLayout.dismiss();
                    yesno_dialog.messageBox(packagingLayout.getContext(),"下载完成!","是否立即安装?","安装",new installClick(),"取消",null);
                }
            }
        };

        void tip(String msg)
        {
            msgHandle.sendMessage(msgHandle.obtainMessage(1,msg));
        }

        /**
         * Stops a second download from starting while one is running; both exits of downThread
         * reset it so the user can retry.
         */
        boolean isDown = false;

        @Override
        public void onClick(View view)
        {
            if( isDown )
            {
                Util.toastMsg("正在下载中...",-3000);
                return;
            }

            isDown = true;
            Thread myThread = new Thread(new downThread());
            myThread.start();
        }

        class downThread extends Thread
        {
            @Override
            public void run()
            {
                ftpUpDown ftpUpDown = new ftpUpDown();

                // With aid "abc" and oid 42, this fetches "/abc/order/42.apk" over port 21 and
                // saves it as "42.apk" under Ones.sdFilePath, the same path installClick later
                // opens.
                if( !ftpUpDown.downFileProgress(Ones.ftp_addr,21,
                        Ones.ftp_name,Ones.ftp_pass,
                        "/"+mAid+"/order",
                        mOid+".apk",
                        Ones.sdFilePath,
                        mOid+".apk") )
                {
                    // On failure only the popup title changes; the popup stays open.
                    tip("下载测试脚本失败!");
                    isDown = false;
                    return;
                }

                isDown = false;
                // Message 2 closes the popup and asks whether to install, with installClick
                // attached to the install button.
                msgHandle.sendMessage(msgHandle.obtainMessage(2));
            }
        }

        //安装
        class installClick implements View.OnClickListener
        {
            @Override
            public void onClick(View v)
            {
                // Rebuilds the path downThread saved to, so both must use the same directory and
                // "<oid>.apk" name.
                Util.install(Ones.sdFilePath + "/" + mOid +".apk");

                yesno_dialog.mDialog.dismiss();
            }
        }
    }

    //申诉
    static class complainClick implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            // Passes only the stored order id, taken from the last messageBox call.
            complain.messageBox(view.getContext(),mOid);
        }
    }

    //确定
    static class okClick implements View.OnClickListener
    {
        /**
         * Set when a completion request starts and cleared only on failure, so after success any
         * later confirm shows the in-progress toast.
         */
        boolean isSubmit = false;

        //界面提示
        public final Handler msgHandle = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                if( msg.what == 1 )
                {
                    TextView tip = (TextView)packagingLayout.findViewById(R.id.title);
                    tip.setText((String)msg.obj);
                }
                else if ( msg.what == 2 )
                {
                    if( mPopupLayout != null )
                    mPopupLayout.dismiss();

                    //打开评价框
                    appraiseScript.messageBox(mContext,mHandler,mOid,mAid,mSourceCode);
                }
            }
        };

        void tip(String msg)
        {
            msgHandle.sendMessage(msgHandle.obtainMessage(1,msg));
        }

        /**
         * Only the confirm button of this dialog, through querenClick, starts the request; the
         * other button has no listener.
         */
        @Override
        public void onClick(View view)
        {
            //显示确认框
            yesno_dialog.messageBox(view.getContext(),
                    "重要提醒!!!","确认完成订单后\n脚本将进入售后状态\n费用的70%将直接转给开发者\n这部分费用,将不可退回!!!",
                    "确认完成订单",new querenClick(),
                    "我再想想",null);
        }

        //确认完成订单
        class querenClick implements View.OnClickListener
        {
            @Override
            public void onClick(View v)
            {
                // Closes the confirmation first, so it closes even when the click is then rejected
                // as a duplicate.
                yesno_dialog.quit();

                if( isSubmit )
                {
                    Util.toastMsg("正在完成订单!",-3999);
                    return;
                }

                isSubmit = true;
                Thread myThread = new Thread(new submitThread());
                myThread.start();
            }
        }

        class submitThread extends Thread
        {
            @Override
            public void run()
            {
                guagua guag = new guagua();

                //设置订单状态
                tip("设置订单状态...");
                // A reply starting with "错误" counts as failure: it is shown as the title and
                // isSubmit is cleared to allow a retry.
                String out = guag.setOrderState("" + mOid,mAid,"0","5");
                if( out.startsWith("错误") )
                {
                    tip(out);
                    isSubmit = false;
                    return;
                }
                // The caller's handler receives the server reply as message 4 before message 2
                // closes this popup and opens appraiseScript with the same stored values.
                mHandler.sendMessage(mHandler.obtainMessage(4, out));
                msgHandle.sendMessage(msgHandle.obtainMessage(2));
            }
        }
    }

    //被点击
    static class cancelClick implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            // Guards against a null popup field.
            if( mPopupLayout != null )
                mPopupLayout.dismiss();
        }
    }
}
