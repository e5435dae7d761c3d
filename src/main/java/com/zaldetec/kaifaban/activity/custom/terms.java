/*
 * Shows a publish-agreement dialog for a custom script order and, once the user agrees, a
 * confirmation box that opens the payment screen. showTerms stores its arguments in static fields
 * that the nested listeners read later, so it must run before either listener fires, and a second
 * call overwrites the first call's values. Agreeing replaces the terms dialog with the
 * confirmation; paying starts pay_custom, closes the confirmation and dismisses the caller's popup
 * layout.
 */
package com.zaldetec.kaifaban.activity.custom;

import android.content.Intent;
import android.view.View;

import com.zaldetec.kaifaban.activity.pay.pay_custom;
import com.zaldetec.kaifaban.dialog.ShowTerms;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activityLayout.ShowPopupLayout;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;

public class terms {

    /**
     * Non-null while a terms dialog from showTerms is open; both listeners null it after
     * dismissing, so a repeated click does nothing.
     */
    static ShowTerms mDialog;
    static ShowPopupLayout mReleseDialog;
    static String mParam;
    static String mFee;
    static String mDay;
    static String mTitle;
    /**
     * HTML-formatted agreement text, with line breaks and red font tags, set as the dialog's
     * message.
     */
    static String mMsg = "1、发布需求为保证信息真实性和防止恶意发布需求，发布定制脚本订单需要交纳脚本全部佣金（写脚本很辛苦，所以佣金不得低于100元），如任何情况下导致交易失败未完成的退还佣金，并可再次发布需求或者提现（提现会扣除10%手续费）。<br>" +
            "<font color='#F70000'>发布信息内：标题为所有人可见，手机号所有人不可见，QQ号为确认的接单作者可见，其余信息为满足发布人等级需求的人可见。</font><br><br>" +
            "2、定制版块只做求购脚本信息发布交易平台，不收取任何其余发布信息费用。<br><br>" +
            "3、发布定制请注明游戏名和具体功能介绍，请务必在规定地方正确填写联系方式QQ和手机号（QQ为方便作者联系你以及发送邮件提醒<font color='#F70000'>ps：在未确认交易之前隐藏不可见；</font>手机号为重要交易短信通知<font color='#F70000'>ps：永久隐藏不可见</font>）。不要在其余任何地方或聊天中留联系方式，违者订单将会关闭并根据违规程度给与相应惩罚。<br><br>" +
            "4、禁止发布定制信息包含：wai挂；内存；赌博性质字眼的订单，情节严重者帐号封停处理！<br><br>" +
            "5、【防止受骗】脚本在作者提交脚本后，请及时测试（会收到短信和邮件通知），确认脚本可用和满足要求再进行确认。<font color='#F70000'>如超时3天（72小时）未确认或者投诉的订单，系统将视为放弃投诉权力，自动进入维护期。</font>如由于自身操作失误导致的损失自行承担。<br><br>" +
            "6、【为防止受骗】在脚本没有完全测试通过之前，请切勿确定订单完成！作者有义务在维护期免费维护脚本BUG（不包括商谈以外的内容以及脚本所针对的介质发生变化导致的问题） <br><br>" +
            "7、【为防止受骗】如开发者未在开发周期内完成脚本的，请及时沟通询问缘由，选择继续等待完成或者关闭交易退还佣金。<br><br>" +
            "<font color='#F70000'>注意：如后期有纠纷，将以“订单内的【具体需求】”“与接单作者的【聊天内容】”为官方介入处理的主要依据，请主要的需求和要求以及制作过程的变更信息都在以上二处内沟通说明，在确认作者之前具体需求都可以随时更改。</font><br>";


    public static void showTerms(ShowPopupLayout  dialog, View v, String param, String fee, String day, String itle){
        mReleseDialog = dialog;
        mParam = param;
        mFee = fee;
        mDay = day;
        mTitle = itle;

        // The dialog takes the clicked view's context, so v must belong to a live activity.
        mDialog = new ShowTerms(v.getContext());
        mDialog.setNeedAnim(false);
        mDialog.setTitle("发布脚本协议");
        mDialog.setOk("同意");
        mDialog.setCancel("取消");
        mDialog.setMsg(mMsg);
        mDialog.setlistener(new yesClick());
        mDialog.setlistenercancel(new quitClick());
        mDialog.show();
        // Lets a tap outside close the dialog; that path does not go through quitClick.
        mDialog.setCanceledOnTouchOutside(true);
    }

    static class quitClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            if(mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
    }

    static class yesClick implements View.OnClickListener{

        class payClick implements View.OnClickListener{

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), pay_custom.class);
                // fee is passed in cents
                intent.putExtra("fee", Util.isAllNum(mFee) ? (new Integer(mFee) * 100):0);
                intent.putExtra("title", mTitle);
                intent.putExtra("param",mParam);
                v.getContext().startActivity(intent);
                yesno_dialog.quit();
                // This popup is the one passed to showTerms and is dismissed only on payment, not
                // on cancel.
                mReleseDialog.dismiss();

            }
        }

        @Override
        public void onClick(View v) {
            if(mDialog != null) {
                mDialog.dismiss();
                mDialog = null;

                payClick payclick = new payClick();
                // mFee and mDay appear in the message exactly as passed; the decline button gets
                // no listener.
                yesno_dialog.messageBox(v.getContext(), "发布定制脚本提示", "发布定制脚本信息需要支付预算费用:" + mFee + "元\n如果在" + mDay + "没有与开发者达成交易\n支付的费用会自动退回到您的钱包余额中!", "支付押金", payclick, "暂不支付", null);
            }
        }
    }
}
