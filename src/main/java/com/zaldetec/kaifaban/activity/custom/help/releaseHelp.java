/*
 * Attaches pop-up explanations to the help icons on the order-publishing screen. init looks up
 * seven views in the given layout and gives each one its own stateless click listener. A tap opens
 * a yesno_dialog message box with a fixed title and text, plus acknowledge and cancel labels. The
 * texts are written for the publisher, so the expiry and completion-period entries mention
 * refunding the deposit, and an extra entry covers the contact phone number.
 */
package com.zaldetec.kaifaban.activity.custom.help;

import android.view.View;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;

public class releaseHelp {
    /**
     * view must contain all seven ids, or findViewById returns null and this call throws. help_7
     * is the one id here that the developer-side help does not wire.
     */
    public static void init(View view){
        view.findViewById(R.id.help_1).setOnClickListener(new help1Click());
        view.findViewById(R.id.help_2).setOnClickListener(new help2Click());
        view.findViewById(R.id.help_3).setOnClickListener(new help3Click());
        view.findViewById(R.id.help_4).setOnClickListener(new help4Click());
        view.findViewById(R.id.help_5).setOnClickListener(new help5Click());
        view.findViewById(R.id.help_6).setOnClickListener(new help6Click());
        view.findViewById(R.id.help_7).setOnClickListener(new help7Click());
    }
    static class help1Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Unlike the developer-side wording, the expiry text here also says that the deposit
            // goes back to the user's balance.
            yesno_dialog.messageBox(v.getContext(), "展示时间-具体解释",
                    "展示时间指的是发布后\n在接单页面显示的时间\n" +
                            "如果时间到期后,将不在接单页面显示\n" +
                            "并且把押金退还到用户余额!", "知道了!", null, "取消", null);
        }
    }

    static class help2Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            yesno_dialog.messageBox(v.getContext(), "接单限制-具体解释",
                    "接单限制指的是发布后\n" +
                            "只有满足等级的开发者\n才可以看到具体需求和接取订单\n" +
                            "如果设置的是指定开发者\n就只有指定的一个开发者可以接取订单", "知道了!", null, "取消", null);
        }
    }

    static class help3Click implements View.OnClickListener { //完成周期 help_3
        @Override
        public void onClick(View v) {
            yesno_dialog.messageBox(v.getContext(), "完成周期-具体解释",
                    "完成周期指的是与开发者达成交易后\n" +
                            "开发者需要在指定的时间内完成订单\n" +
                            "如果开发者指定时间没有完成订单\n" + "用户有权利撤掉订单\n" +
                            "并退还押金到用户账户", "知道了!", null, "取消", null);
        }
    }

    static class help4Click implements View.OnClickListener { // 售后期限 help_4
        @Override
        public void onClick(View v) {
            yesno_dialog.messageBox(v.getContext(), "售后期限-具体解释",
                    "售后期限指的是完成订单后\n" +
                            "用户支付金额的70%会直接转给开发者\n" +
                            "在售后期限结束后,剩余30%会转给开发者\n" +
                            "在售后期间如果开发者拒绝售后\n" +
                            "用户可以申请退还售后金额", "知道了!", null, "取消", null);
        }
    }

    static class help5Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The stated budget range of 100 to 99999 is only text shown to the user, and nothing
            // in this class checks an entered amount.
            yesno_dialog.messageBox(v.getContext(), "预算费用-具体解释",
                    "预算费用需要在发布时候,进行全额支付\n" +
                            "最低100元起,最大不能超过99999\n" +
                            "如果需要脚本源码,请勾选包含源码", "知道了!", null, "取消", null);
        }
    }

    static class help6Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            yesno_dialog.messageBox(v.getContext(), "联系QQ-具体解释",
                    "联系QQ用于，交易达成后\n开发者可以与你交流联系\n此信息在交易未达成前不可见", "知道了!", null, "取消", null);
        }
    }

    static class help7Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Explains that the phone number is used for SMS notices when an order's status
            // changes, and that developers cannot see it.
            yesno_dialog.messageBox(v.getContext(), "联系手机-具体解释",
                    "手机号用于，交易订单状态改变时\n系统进行短信提醒通知\n开发者不可见", "知道了!", null, "取消", null);
        }
    }
}
