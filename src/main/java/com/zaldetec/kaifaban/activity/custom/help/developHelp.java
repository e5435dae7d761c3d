/*
 * Attaches pop-up explanations to the help icons on the developer's order screen. init looks up
 * six views in the given layout and gives each one its own stateless click listener. A tap opens a
 * two-button message box through yesno_dialog, with a fixed Chinese title and text written for a
 * developer taking an order.
 */
package com.zaldetec.kaifaban.activity.custom.help;

import android.view.View;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;

public class developHelp {
    /**
     * Call this after the layout holding help_1 to help_6 has been inflated into view.
     * findViewById returns null for an id that is not under view, so a missing id throws a
     * NullPointerException here rather than on a tap.
     */
    public static void init(View view){
        view.findViewById(R.id.help_1).setOnClickListener(new help1Click());
        view.findViewById(R.id.help_2).setOnClickListener(new help2Click());
        view.findViewById(R.id.help_3).setOnClickListener(new help3Click());
        view.findViewById(R.id.help_4).setOnClickListener(new help4Click());
        view.findViewById(R.id.help_5).setOnClickListener(new help5Click());
        view.findViewById(R.id.help_6).setOnClickListener(new help6Click());
    }
    static class help1Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The dialog takes its context from the tapped view. The arguments are the title, the
            // message, an acknowledge label, null, a cancel label and null, and every listener
            // below repeats this pattern.
            yesno_dialog.messageBox(v.getContext(), "展示时间-具体解释",
                    "展示时间指的是发布后\n在接单页面显示的时间\n" +
                            "如果时间到期后,订单不可接取!", "知道了!", null, "取消", null);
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

    static class help3Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            yesno_dialog.messageBox(v.getContext(), "完成周期-具体解释",
                    "完成周期指的是与开发者达成交易后\n" +
                            "开发者需要在指定的时间内完成订单\n" +
                            "如果开发者指定时间没有完成订单\n" + "用户有权利撤掉订单\n" +
                            "并退还所有押金到用户账户", "知道了!", null, "取消", null);


        }
    }

    static class help4Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Per this text, a completed order paid at 1000 sends 700 to the developer at once and
            // the other 300 once the after-sales period ends.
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
            yesno_dialog.messageBox(v.getContext(), "预算费用-具体解释",
                    "所有显示的订单,发单者已经全额支付了费用\n\n" +
                            "注意:\n如果勾选了包含源码,开发者必须在提交脚本时,提交源码!", "知道了!", null, "取消", null);
        }
    }

    static class help6Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Tells the developer that the publisher's QQ becomes visible only after the deal is
            // made.
            yesno_dialog.messageBox(v.getContext(), "联系QQ-具体解释",
                    "联系QQ用于，交易达成后\n你可以与发单人进行交流\n此信息在交易未达成前不可见", "知道了!", null, "取消", null);
        }
    }
}
