/*
 * Shows a fixed author agreement text on a screen with a title bar back button, a cancel button
 * and an accept button. onCreate loads the layout, and then initView looks up the three buttons
 * and fills the text view, so the layout must be set first. The back and cancel buttons share one
 * listener that only closes this screen. The accept button opens user_relname and then closes this
 * screen, so going back from the next screen skips the agreement. No state is kept between calls.
 */
package com.zaldetec.kaifaban.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;

/**
 * Reads no extras from its starting intent and sets no result for its caller.
 */
public class user_terms extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because without this layout each findViewById there returns
        // null and the following setOnClickListener or setText call would throw.
        setContentView(R.layout.activity_user_msg_terms);

        initView();
    }

    /**
     * Each lookup is cast to Button or TextView, so the layout ids must name views of those types
     * or the cast throws a ClassCastException.
     */
    private void initView(){
        /*标题栏*/
        Button back = (Button)findViewById(R.id.back);
        back.setOnClickListener(new quitClick());//注册监听
        //标题返回键获取

        /*协议内容*/
        setTerms();

        // Cancel gets its own quitClick instance, so it behaves exactly like the title bar back
        // button.
        Button cc = (Button)this.findViewById(R.id.but_cancel);
        cc.setOnClickListener(new quitClick());

        Button ok = (Button)this.findViewById(R.id.but_ok);
        // Only this button leads onward; cancelling or going back records nothing about the
        // agreement.
        ok.setOnClickListener(new okClick());

    }

    /*协议内容*/
    private void setTerms(){
        // The text is set in code rather than from string resources, so changing the agreement
        // means editing the literal below.
        TextView content = (TextView)findViewById(R.id.text_terms);
        // The literals are joined at compile time into one constant string, and each doubled
        // newline puts a blank line between clauses.
        content.setText("作者认证协议\n\n" +
                "一、关于工具的发布和维护\n\n1. 发布工具注意事项\n\n" +
                "① 遵守中华人民共和国的各项法律法规，严禁发布任何政治，色情，宗教，迷信等违法信息，严禁链接含有病毒、木马、非法程序的网站；如经查实确认，将直接封停作者ID（具体封停办法见下文“作者违规处罚条例”）；\n\n" +
                "② 严禁使用涉及政治、色情、暴力、迷信，或任何不文明的字词作为工具标题以及工具说明内容；发现一次即后台警告，拒不悔改者封停作者ID；\n\n" +
                "③禁止工具修改游戏文件以及游戏内存映像代码，不得破解游戏的限制，工具只能支持游戏限制开启的窗口数量，对于不遵守本事项的作者，第一次发现后台警告一次，屡教不改者封停作者ID；\n\n" +
                "④禁止发布上传危险的附件,特别是恶意程序（包括但不限于木马病毒、自动链接外网等程序），一经发现，一键玩将直接终止合作，冻结非法所得，并追究其法律责任；" +
                "如需上传配合工具使用的附件（字体包等），请先联系作者专员申请，专员审核通过之后方可上传；\n\n" +
                "2.新发布工具的审核\n\n" +
                "2.1 一键玩上架工具注意事项：\n\n" +
                "① 申请上架新工具时，必须提供完整的工具说明、设置说明以及注意事项，否则不予审核；\n\n" +
                "② 工具标题必须由全文字（简繁体中文或者带有部分英文）和常见标点符号组成，不得带有生僻符号（包括但不限于他国文字、火星文等）；\n\n" +
                "③ 若该工具的标题不能明确表达工具主要功能，那么不予审核；\n\n" +
                "④ 带有欺骗、虚假功能，或主要内容为营销或广告的工具将会被删除，并且一键玩将给与严厉的惩罚（封停作者帐号，情节严重的将采取法律手段追究其责任）；\n\n" +
                "⑤ 工具标题以及工具说明带有敏感字眼的，将会被退回，目前一键玩规定的敏感字眼有：无限多开（多开）、无敌、刷钱、破解、私服（SF）、秒杀；（注：括号内为可替代字眼，不得使用繁体或者其他字体替换敏感字）\n\n" +
                "3. 关于问题工具的处理\n\n" +
                "3.1 关于工具问题的处理：\n\n" +
                "已经上架的工具，不可避免的会出现工具问题，为了更好的服务用户，有效率的处理工具问题，平台做出如下规定：\n\n" +
                "① 工具作者收到作者专员反馈的工具问题（该工具问题经过测试确认或大量工具用户反馈）时，需在24小时内，给出明确的工具修复时间，重大BUG必须在48小时内修复，超过时间未修复的，工具将直接下架。\n\n" +
                "注 1：若作者暂时不在线，那么专员会通过电话联系，请作者确认个人资料中联系方式的有效性，如果资料有误或者超过24小时还无法联系上，那么一键玩有权对工具采取下架操作。\n\n" +
                "注2：遇特殊情况将视情形放宽限制，如游戏变动之后所有作者都无法短时间内解决工具问题（期限为一周），收费插件失效等。\n\n" +
                "二、关于平台工具专区规则\n\n" +
                "1. 基于通用规则的工具专区独立规则\n\n" +
                "考虑到各个游戏的性质不同，会使我们工具专区的运营策略也不同，针对这种情况，我们会在平台工具专区通用规则的基础上为部分热门工具专区制定独立规则；\n\n" +
                "独立规则根据各专区的不同情况，可以大致分为如下几点：\n\n" +
                "1.1 限制入驻\n\n" +
                "部分游戏官方禁止市面上出现其有关的辅助工具，那么一键玩会限制该游戏专区入驻工具，视为专区限制入驻；\n\n" +
                "1.2 工具的功能拆分\n\n" +
                "独立规则专区的工具功能拆分，由一键玩作者专员召集专区所有作者共同商讨和评估，根据专区的运营情况和新的功能需求进行修改；\n\n" +
                "三、 一键玩作者行为准则及奖罚说明\n\n" +
                "1. 一键玩作者名说明\n\n" +
                "一键玩作者名是一键玩作者与一键玩官方共同享有的品牌，未经一键玩官方以及一键玩作者双方同意，任何人或单位不得使用该作者名在站外平台进行一键玩商业工具的销售和共享；\n\n" +
                "2. 一键玩作者行为准则\n\n" +
                "2.1 禁止恶意竞争行为\n\n" +
                "恶意竞争是指某些人员为了使自己的产品有更多的客源，以故意利用语言攻击其他作者，夸大宣传工具，恶意评价他人工具和人身攻击等行为；\n\n" +
                "2.2 禁止一个作者具有两个或两个以上的注册一键玩作者帐号\n\n" +
                "2.3 通过引诱进行站外联络，禁止以下行为：\n\n" +
                "① 作者刻意不更新工具，迫使用户向其私下购买最新工具；\n\n" +
                "② 未经一键玩官方允许，主动向一键玩用户发送商业电子邮件或其他联系方式，提供与一键玩用户以前出价的工具相同或类似的工具；\n\n" +
                "③ 其它引导站外交易手段；\n\n" +
                "2.4 禁止工具作者有扰乱工具市场秩序的行为：\n\n" +
                "所有平台作者有义务共同维护平台秩序，禁止将平台工具发布在其他同类游戏平台。对不遵守市场秩序的作者，一键玩有权终止与其的合作，并停止费用结算；\n\n" +
                "2.5 禁止蓄意或者长期不更新工具\n\n" +
                "如因作者长期不更新、或蓄意不更新工具，导致用户无法正常使用工具，那么相关工具将被强行做下架处理，并且对相关作者进行严厉处罚；\n\n" +
                "2.6 禁止放置违规信息以及软件\n\n" +
                "① 禁止在工具中放置外站链接；\n\n" +
                "② 禁止在工具中放置非一键玩官方或非作者相关的QQ群；\n\n" +
                "③ 禁止在工具中放置病毒，木马等恶性程序；\n\n" +
                "2.7 不得利用一键玩软件漏洞进行非法牟利；\n\n" +
                "2.8 禁止在发布的工具上以及在公共场合谈论或附带有关政治、迷信、暴力、色情等信息；\n\n" +
                "注：针对以上违规行为，我们不仅会进行最严厉的惩罚，若造成严重后果，也不排除使用法律手段追究其责任；\n\n" +
                "3. 作者违规处罚条例\n\n" +
                "作者处罚手段主要有4种：\n\n" +
                "① 口头警告\n\n" +
                "② 后台警告（收到后台警告的作者如果过3个月，期间没有再违规，可以取消一次警告记录）\n\n" +
                "③ 封停作者ID（封停内容：封停时间一个月起，封停期间无法上架新工具，可以更新工具，同时视悔改程度解除封停期限）\n\n" +
                "④ 终止合作（清空作者帐号数据并冻结帐号资金）\n\n" +
                "具体办法：\n\n" +
                "3.1 口头警告：\n\n口头警告是最温和的一种处罚形式，只是起到提醒和劝导的作用，鉴于部分作者可能没有意识到自己的行为是违规的，或者新入驻平台的作者没有认真仔细的查看本规章，作者专员将酌情对发生第一次违规行为（后台警告级别）的作者口头警告并劝导，收到口头警告的作者请务必仔细查看作者平台规章制度，以免再度违规；\n\n" +
                "3.2 后台警告\n\n" +
                "① 在工具的使用说明、界面、以及论坛等任何地方放置外站链接；\n\n" +
                "② 在工具说明、界面等信息发布页面添加无关一键玩以及游戏工具的内容；\n\n" +
                "③ 用涉及政治、色情、暴力、迷信，或任何不文明的字词作为工具标题以及工具说明内容；\n\n" +
                "④ 发布具有修改游戏内存等破解操作的工具；\n\n" +
                "⑤ 通过更新工具来替换不同功能的工具；\n\n" +
                "⑥ 无更新内容却直接更新工具\n\n" +
                "⑦ 频繁刷工具，以提高专区排名为目的更新工具；\n\n" +
                "⑧ 工具无法正常使用在接到通知后未能及时更新；\n\n" +
                "3.3 封停作者ID\n\n" +
                "① 累积3次警告以上（含3次）；\n\n" +
                "② 涉嫌违规竞争（恶性宣传等），造成不良后果；\n\n" +
                "③ 工具恶劣遭致玩家投诉并被一键玩官方工作人员查实警告后，不改正；\n\n" +
                "④ 上架带有欺骗、虚假功能，或主要内容为营销或广告的工具\n\n" +
                "⑤ 私下出售或转借一键玩作者帐号；\n\n" +
                "⑥ 蓄意或者长期不更新工具；\n\n" +
                "⑦ 经查实具有恶意竞争行为；\n\n" +
                "3.4 终止合作（清空作者帐号数据并冻结帐号资金）\n\n" +
                "① 经证实该作者有引导用户至其他类似平台的行为\n\n" +
                "② 发现上架的工具带有恶意程序和行为，包括但不限于木马病毒或者后门等形式；\n\n" +
                "③ 发现一键玩漏洞，未及时通知一键玩官方，并利用相关漏洞直接或间接造成一切不利与一键玩的行为；\n\n" +
                "④ 在一键玩上放置的外站链接，链接中带恶意程序；\n\n" +
                "⑤ 恶意诋毁一键玩官方以及一键玩旗下产品被工作人员查实\n\n" +
                "注意事项：\n\n" +
                "本条例包含但不局限于以上列举条款，如有具体条款变动将在网站进行公开告知；\n\n\n");
    }


    /**
     * Adds nothing beyond the superclass call, as does onPause below; removing both would not
     * change behaviour.
     */
    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    /*标题栏返回监听*/
    class quitClick implements View.OnClickListener {
        /**
         * Closes the outer activity and returns to whichever screen started it.
         */
        public void onClick(View v){
            user_terms.this.finish();
        }
    };

    /**
     * Accept handler; it starts the next screen with the clicked view's context, which here is
     * this activity, and then finishes so the terms screen leaves the back stack.
     */
    class okClick implements View.OnClickListener{
        public void onClick(View v){
            Intent intent = new Intent(v.getContext(), user_relname.class);
            // The intent carries no extras, so user_relname receives no flag that the agreement
            // was accepted beyond being opened.
            v.getContext().startActivity(intent);
            user_terms.this.finish();
        }
    };
}
