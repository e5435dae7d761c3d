/*
 * Shows the prompt dialog for an order based on two inputs: whether the viewer is the one who
 * posted it (release true) or a developer (release false), and the order's numeric state. For a
 * few states the confirm button gets an okClick listener. Clicking it closes the dialog and starts
 * a background thread. That thread sends a new state through guagua.setOrderState and posts the
 * returned string to the caller's Handler. Some states hand off to the script dialogs instead,
 * passing the same handler, orderId and allNum.
 */
package com.zaldetec.kaifaban.activity.custom.help;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.zaldetec.kaifaban.activity.custom.custom_main;
import com.zaldetec.kaifaban.activity.custom.script.additionalScript;
import com.zaldetec.kaifaban.activity.custom.script.appraiseScript;
import com.zaldetec.kaifaban.activity.custom.script.submitScript;
import com.zaldetec.kaifaban.activity.custom.script.testScript;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;

public class stateHelp {

    /**
     * The dialog is chosen by an if-else chain on release and then state. A state missing from the
     * selected branch shows no dialog at all. allNum is used only by the script dialogs it is
     * forwarded to.
     */
    public static void messageBox(boolean release, int state, Context context, Handler handler, int orderId, int allNum) {
        // Poster side: these texts are about choosing, replacing or dropping a developer.
        if (release) {
            if (state == 1) {
                yesno_dialog.messageBox(context, "一键玩提示", "当前开发者还没有抢订单\n你可以在聊天给开发者留言,让作者抢订单后\n你就可以选择当前开发者来做此订单!", "知道了!", null, "取消", null);
            } else if (state == 101) {
                yesno_dialog.messageBox(context, "一键玩提示", "当前订单展示已过期!", "知道了!", null, "取消", null);
            } else if (state == 107) {
                yesno_dialog.messageBox(context, "一键玩提示", "当前订单已经交易成功!", "知道了!", null, "取消", null);
            } else if (state == 108) {
                yesno_dialog.messageBox(context, "一键玩提示", "当前订单已经交易失败!", "知道了!", null, "取消", null);
            } else if (state == 2) {
                // Confirming here makes setThread send server state "2" and Handler message code
                // 2.
                yesno_dialog.messageBox(context,
                        "一键玩提示", "你确认让此开发者来完成订单？\n"
                                + "确认开发者后\n"
                                + "一键玩会短信通知开发者来确认订单\n"
                                + "一旦开发者确认订单,交易就算达成\n"
                                + "开发周期内不能再更换其它开发者\n"
                                + "如果24小时后开发者不确认订单\n"
                                + "您可以申请更换其它开发者",
                        "确认开发者", new okClick(handler, release, state, orderId), "取消", null);
            } else if (state == 3) {
                yesno_dialog.messageBox(context, "一键玩提示", "当前订单已经确定了其它开发者\n暂时不能更换其它开发者", "知道了!", null, "取消", null);
            } else if (state == 300) {
                // State 300 takes the same request path as state 2: server state "2", message code
                // 2.
                yesno_dialog.messageBox(context, "一键玩提示", "当前订单已经确定了其它开发者\n你确定要更换为当前开发者?", "确认更换", new okClick(handler, release, state, orderId), "取消", null);
            } else if (state == 301) {
                yesno_dialog.messageBox(context, "一键玩提示", "当前订单已经与其他开发者达成交易\n不能再更换为当前开发者!", "知道了!", null, "取消", null);
            } else if (state == 4) {
                yesno_dialog.messageBox(context, "一键玩提示", "一键玩已经通知开发者确认订单\n请等待开发者确认订单\n确认开发者24小时后\n如果开发者不确认订单\n你可以选择继续等待\n或者更换其它开发者", "知道了!", null, "取消", null);
            } else if (state == 5) {
                yesno_dialog.messageBox(context, "一键玩提示", "一键玩已经通知开发者开始开发脚本\n请等待开发者提交脚本\n你可以联系开发者了解具体开发进度", "知道了!", null, "取消", null);
            } else if (state == 51) {
                // Only the "结束订单" button gets a listener, which sends server state "6" with
                // message code 8. The "继续等待" button has no listener.
                yesno_dialog.messageBox(context, "一键玩提示", "当前订单已经超出开发周期\n你可以选择结束订单和继续等待\n继续等待您可以催促开发者尽快开发\n结束订单将结束与当前开发者交易\n支付的预算费用会退回的你的钱包", "结束订单", new okClick(handler, release, state, orderId), "继续等待", null);
            } else if (state == 6) {
                // States 6, 7, 8 and 81 go to the script dialogs, which receive custom_main.mAid
                // along with the handler. Their results therefore reach the same Handler that
                // okClick posts to.
                testScript.messageBox(context, handler, orderId, custom_main.mAid, allNum);
            } else if (state == 7) {
                appraiseScript.messageBox(context, handler, orderId, custom_main.mAid, allNum);
            } else if (state == 8 || state == 81) {
                additionalScript.messageBox(context, handler, orderId, custom_main.mAid, allNum);
            } else if (state == 9) {
                // setThread has no poster-side case for states 9 or 10. Clicking this button
                // therefore closes the dialog and starts a thread that sends nothing.
                yesno_dialog.messageBox(context, "一键玩提示", "恭喜您!\n当前订单成功交易完成!", "知道了!", new okClick(handler, release, state, orderId), "取消", null);
            } else if (state == 10) {
                yesno_dialog.messageBox(context, "一键玩提示", "当前订单交易失败!", "知道了!", new okClick(handler, release, state, orderId), "取消", null);
            }
        } else {
            // Developer side: these texts are about grabbing, accepting and delivering the order.
            if (state == 1) {
                // The text includes the phone number and QQ number stored by login_save.
                // Confirming grabs the order by sending server state "1" with message code 1.
                yesno_dialog.messageBox(context, "一键玩提示", "请认真看清当前订单详情的信息\n"
                        + "后期纠纷处理会按订单详情作为主要参考\n"
                        + "在抢单后,你还可以通过聊天功能\n"
                        + "和发单人进行细节沟通\n"
                        + "\n"
                        + "在发单人确定您为开发者时\n"
                        + "平台会以短信和邮件形式通知到\n"
                        + "手机:" + login_save.getPhoneNum(context) + "\n"
                        + "邮箱:" + login_save.getQQ(context) + "@qq.com"
                        , "我要抢单", new okClick(handler, release, state, orderId), "取消", null);
            } else if (state == 101) {
                yesno_dialog.messageBox(context, "一键玩提示", "当前订单展示已过期!", "知道了!", null, "取消", null);
            } else if (state == 107) {
                yesno_dialog.messageBox(context, "一键玩提示", "当前订单已经交易成功!", "知道了!", null, "取消", null);
            } else if (state == 108) {
                yesno_dialog.messageBox(context, "一键玩提示", "当前订单已经交易失败!", "知道了!", null, "取消", null);
            } else if (state == 2) {
                yesno_dialog.messageBox(context, "一键玩提示", "等待发布订单者确认开发者\n此期间你可以和发布订单者进行聊天\n沟通具体订单需求和\n请求发布者选择你来完成此订单",
                        "知道了!", null, "取消", null);
            } else if (state == 3) {
                // The listener runs, but setThread has no developer-side case for state 3, so no
                // request is sent.
                yesno_dialog.messageBox(context, "一键玩提示", "当前订单发布者已经确认了其它开发者",
                        "知道了!", new okClick(handler, release, state, orderId), "取消", null);
            } else if (state == 4) {
                // Agreeing accepts the order by sending server state "3" with message code 7.
                yesno_dialog.messageBox(context, "请仔细阅读当前页内容", "确认订单即同意当前订单所有需求\n"
                                + "请您尽快开发和提交脚本\n"
                                + "如果确认订单后未完成订单\n"
                                + "或在规定时间内未全部完成\n"
                                + "将扣除开发者信誉\n"
                                + "信誉会影响你以后是否还能接单",
                        "同意并接单", new okClick(handler, release, state, orderId), "取消", null);
            } else if (state == 5 || state == 51) {
                // States 5 and 51 open the script submission dialog. Unlike the poster-side script
                // dialogs, no mAid is passed.
                submitScript.messageBox(context, handler, orderId, allNum);
            } else if (state == 6) {
                // For states 6 through 10 below, okClick is attached, but setThread handles only
                // states 1 and 4 on this side. Clicking only closes the dialog.
                yesno_dialog.messageBox(context, "一键玩提示",
                        "当前脚本已经提交\n"
                                + "请联系发单者进行脚本测试\n"
                                + "记得让他给您五星好评哦!", "知道了!", new okClick(handler, release, state, orderId), "取消", null);
            } else if (state == 7) {
                yesno_dialog.messageBox(context, "一键玩提示", "当前订单正处于待评价状态\n"
                        + "请联系发单者进行源码测试和评价", "知道了!", new okClick(handler, release, state, orderId), "取消", null);
            } else if (state == 8 || state == 81) {
                yesno_dialog.messageBox(context, "一键玩提示", "当前订单正处于售后状态\n请在售后期间对脚本进行必要维护!"
                        ,
                        "知道了!", new okClick(handler, release, state, orderId), "取消", null);
            } else if (state == 9) {
                yesno_dialog.messageBox(context, "一键玩提示", "恭喜您!\n当前订单成功交易完成!", "知道了!", new okClick(handler, release, state, orderId), "取消", null);
            } else if (state == 10) {
                yesno_dialog.messageBox(context, "一键玩提示", "当前订单交易失败!", "知道了!", new okClick(handler, release, state, orderId), "取消", null);
            }
        }
    }


    /**
     * Copies the dialog's handler, release flag, state and order id when the dialog is built. The
     * context is not available then. It is taken from the clicked view in onClick, before the
     * thread that needs it is started.
     */
    private static class okClick implements View.OnClickListener {
        Handler mHandler;
        boolean mRelease;
        int mState;
        int mOId;
        Context context;


        okClick(Handler m, boolean r, int st, int oid) {
            mHandler = m;
            mRelease = r;
            mState = st;
            mOId = oid;
        }

        @Override
        public void onClick(View v) {
            // This must run before the thread starts, because setThread reads context to look up
            // the login ID.
            context = v.getContext();
            // setThread is used here only as the Runnable of a new Thread. Its run() therefore
            // executes off the thread that handled the click, so setOrderState does not block it.
            new Thread(new setThread()).start();
            // The dialog closes at once without waiting for the request. The outcome arrives later
            // as a Handler message.
            yesno_dialog.quit();
        }


        /**
         * Chooses the server state and message code from mRelease and mState. It sends one
         * request, then posts the result string as the message obj. Cases not listed here do
         * nothing.
         */
        class setThread extends Thread {
            @Override
            public void run() {
                guagua demo = new guagua();
                // Both ids start as the logged-in user's ID as text. For example, login ID 42 with
                // mAid null gives aidStr "42" and idStr "42".
                String idStr = "" + login_save.getID(context);
                String aidStr = "" + login_save.getID(context);
                // When custom_main.mAid is set, it replaces aidStr and idStr becomes "0". For
                // example, mAid "7" gives aidStr "7" and idStr "0".
                if (custom_main.mAid != null) {
                    aidStr = custom_main.mAid;
                    idStr = "0";
                }
                if (mRelease) {
                    if (mState == 2) {
                        Util.toastMsg("正在确认开发者...", -3000);
                        String msg = demo.setOrderState("" + mOId, aidStr, idStr, "2");
                        // The message code, not the server state, tells the Handler which action
                        // finished. Here code 2 is shared by the confirm and replace paths.
                        mHandler.sendMessage(mHandler.obtainMessage(2, msg));
                    } else if (mState == 300) {
                        Util.toastMsg("正在更换开发者...", -3000);
                        String msg = demo.setOrderState("" + mOId, aidStr, idStr, "2");
                        mHandler.sendMessage(mHandler.obtainMessage(2, msg));
                    } else if (mState == 51) {
                        Util.toastMsg("正在结束订单...", -3000);
                        String msg = demo.setOrderState("" + mOId, aidStr, idStr, "6");
                        // Ending an order reports with code 8.
                        mHandler.sendMessage(mHandler.obtainMessage(8, msg));
                    }
                } else {
                    if (mState == 1) {
                        Util.toastMsg("正在抢单...", -3000);
                        String msg = demo.setOrderState("" + mOId, aidStr, idStr, "1");
                        // A grab reports with code 1, carrying whatever string setOrderState
                        // returned.
                        mHandler.sendMessage(mHandler.obtainMessage(1, msg));
                    } else if (mState == 4) {
                        Util.toastMsg("正在达成交易...", -3000);
                        String msg = demo.setOrderState("" + mOId, aidStr, idStr, "3");
                        // Accepting reports with code 7, although the server state sent is "3".
                        mHandler.sendMessage(mHandler.obtainMessage(7, msg));
                    }
                }
            }
        }
    }


}
