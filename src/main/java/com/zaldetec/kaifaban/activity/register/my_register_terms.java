/*
 * Shows a fixed block of text with three buttons, and reports the user's choice through a static
 * Handler that some other code must assign before the buttons are tapped. The back button only
 * closes the screen. Cancel and OK each post one message to that handler when it is non-null, then
 * close the screen. Both messages carry arg1 = 1; arg2 is 0 for cancel and 1 for OK.
 */
package com.zaldetec.kaifaban.activity.register;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;

public class my_register_terms extends Activity{

	/**
	 * Static, so it is shared by every instance and stays set after this activity finishes. While
	 * it is null, no result is reported. Whoever assigns it receives the messages on that
	 * handler's own looper thread.
	 */
	public static  Handler mHander;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must define back, but_cancel, but_ok and text_terms; if any is missing,
		// findViewById returns null and initView throws a NullPointerException.
		setContentView(R.layout.activity_register_terms);

		// Must run after setContentView, because findViewById only searches the content view that
		// was just set.
		this.initView();
	}

	private void initView()
	{
		Button button;
		button = (Button)this.findViewById(R.id.back);
		// One local is reused for all three buttons, but each button gets its own listener
		// instance.
		button.setOnClickListener(new quitClick());

		button = (Button)this.findViewById(R.id.but_cancel);
		button.setOnClickListener(new cancelClick());

		button = (Button)this.findViewById(R.id.but_ok);
		button.setOnClickListener(new okClick());

		setTerms();
	}
	private void setTerms()
	{

		TextView txt_terms=(TextView)this.findViewById(R.id.text_terms);

		// The text is built by concatenation. Every piece but the last ends in a newline, so the
		// TextView breaks lines exactly where these pieces end.
		String strTerms="";
		strTerms+="一键玩免责声明\n";
		strTerms+="    本免责及隐私保护声明(以下简称“隐私声明”或“本声明”)\n";
		strTerms+="适用于一键玩软件(以下简称“本软件”)在您阅读本声明后若\n";
		strTerms+="不同意此声明中的任何条款,或对本声明存在质疑,请立刻停\n";
		strTerms+="止使用我们的软件。若您已经开始或正在使用一键玩软件,\n";
		strTerms+="则表示您已阅读并同意本声明的所有条款之约定。\n";
		strTerms+="\n";
		strTerms+="1、总则\n";
		strTerms+="\n";
		strTerms+="    本软件可随时执行全权决定更改“条款”。如“条款”有任\n";
		strTerms+="何变更,本软件官方网站上刊载公告作为通知。经修订的“条\n";
		strTerms+="款”一经在官方网站上公布后,立即自动生效。\n";
		strTerms+="\n";
		strTerms+="\n";
		strTerms+="2、关于一键玩\n";
		strTerms+="\n";
		strTerms+="    本软件是一款集游戏、工具及用户经验的交流分享\n";
		strTerms+="平台,所有内容均为用户分享、制作,本平台不参与制作。\n";
		strTerms+="\n";
		strTerms+="\n";
		strTerms+="3、用户使用规则\n";
		strTerms+="\n";
		strTerms+="    3.1用户不得利用本软件制作、复制、发布、传播、储存含\n";
		strTerms+="有下列内容的信息\n";
		strTerms+="    (一)反对宪法所确定的基本原则的;\n";
		strTerms+="    (二)危害国家安全,泄漏国家机密,颠覆国家政权,破坏国\n";
		strTerms+="家统一的;\n";
		strTerms+="    (三)损害国家荣誉和利益的;\n";
		strTerms+="    (四)煽动民族仇恨、民族歧视,破坏民族团结的;\n";
		strTerms+="    (五)破坏国家宗教政策,宣扬邪教和封建迷信的\n";
		strTerms+="    (六)散布谣言,扰乱社会秩序,破坏社会稳定的;\n";
		strTerms+="    (七)散布淫秽、赌博、暴力、恐怖或教唆犯罪的;\n";
		strTerms+="    (八)侮辱或者诽谤他人,侵害他人合法权益的;\n";
		strTerms+="    (九)含有法律、行政法规禁止的其他内容的;\n";
		strTerms+="     3.2用户必须清楚使用规则,本软件仅供用户学习、欣赏、\n";
		strTerms+="交流非商业性质的使用,用户不可通过本软件从事任何商业目\n";
		strTerms+="的的发行、传播活动。\n";
		strTerms+="     3.3用户明白,使用本软件不得发布侵犯任何第三方作品的\n";
		strTerms+="知识产权的信息,同时不得发布侵害第三方姓名权、名誉权、\n";
		strTerms+="肖像权、隐私权等各类合法权益的信息。\n";
		strTerms+="\n";
		strTerms+="\n";
		strTerms+="4、免贵声明\n";
		strTerms+="\n";
		strTerms+="    4.1用户明白,本软件的信息均由其他用户分享而来,本软\n";
		strTerms+="件无法保证该等信息的准确性、完整性、可用性;也无法判断\n";
		strTerms+="用户分享的信息是否构成对第三方侵权,若用户通过本软件获\n";
		strTerms+="取了第三方侵权的信息,应当立即删除或停止使用。\n";
		strTerms+="    4.2若用户发布任何违法或者侵犯第三方合法权益的信息\n";
		strTerms+="的,由用户自行承担责任。\n";
		strTerms+="    4.3本软件所提供的服务受制于服务器、通讯网络的稳定\n";
		strTerms+="性,若非本软件可控制的因素导致服务器中断的,本软件不承\n";
		strTerms+="担责任\n";
		strTerms+="    4.4用户为使用本软件造成系统或其他软件崩溃、故障的,\n";
		strTerms+="由用户自行承担责任,本软件不承担任何责任。\n";
		strTerms+="    4.5用户使用本软件而形成的非本软件上的资料、数据、信\n";
		strTerms+="息的完整性、准确性、合法性,本软件概不负责。\n";
		strTerms+="    4.6用户不得以商业盈利或者游戏作弊为目的使用本软件。\n";
		strTerms+="也不得使用本软件去修改其他游戏或APP。用户使用本软件产\n";
		strTerms+="生的其他一切错误、故障、问题,本软件不承担责任。\n";
		strTerms+="\n";
		strTerms+="\n";
		strTerms+="    5、账户注册\n";
		strTerms+="    5.1本软件的部分功能实现需要注册,成为注册用户后可以\n";
		strTerms+="得到本软件更好的服务。\n";
		strTerms+="    5.2用户注册账号及账户内的道具、数据等用户拥有使用\n";
		strTerms+="权,该等数据属于本网站的一部分,最终的权利归本软件。\n";
		strTerms+="    5.3注册用户若违反本协议的约定的,本网站有权在不通知\n";
		strTerms+="用户的情况下暂停或终止服务账号的使用。\n";
		strTerms+="\n";
		strTerms+="\n";
		strTerms+="    6、知识产权\n";
		strTerms+="\n";
		strTerms+="    6.1本软件的名称、标识、UI、信息内容等受法律保护,任\n";
		strTerms+="何人不得复制、模仿。\n";
		strTerms+="    6.2本软件程序受知识产权保护,任何第三方不得对本软件\n";
		strTerms+="反向编译、开发,在未经本网站同意下修改、发行本软件。\n";
		strTerms+="    6.3本软件内的软件、游戏、文字、图片等由其他用户上\n";
		strTerms+="传,用户可浏览、下载使用,但不得从事侵犯知识产权的活动。\n";
		strTerms+="    6.4用户在分享游戏、软件链接地址时应当确认内容是合法\n";
		strTerms+="的、不侵犯任何第三方知识产权的方可发布\n";
		strTerms+="    6.5用户在浏览下载本软件中其他用户分享的信息时,发现\n";
		strTerms+="有侵犯他人知识产权的,请通知本网站,详见附件版权保护投\n";
		strTerms+="诉指引。\n";
		strTerms+="\n";
		strTerms+="\n";
		strTerms+="附:版权保护投诉指引\n";
		strTerms+="\n";
		strTerms+="    1、本软件重视知识产权的保护,若本软件中用户分享的内容\n";
		strTerms+="侵犯您的版权,请告知我们,若属于有效投诉,我们将及时删\n";
		strTerms+="除涉嫌侵权内容。\n";
		strTerms+="    2、有效投诉至少应包含如下信息\n";
		strTerms+="    2.1权利人的权利证明,权利包含被投诉的信息;\n";
		strTerms+="    2.2提供涉嫌侵权网页的URL地址,或者提供能够准确锁定涉\n";
		strTerms+="嫌侵权内容的信息\n";
		strTerms+="3、投诉方式\n";
		strTerms+="请将投诉信息发送至邮箱complaints@mail.example";
		// The text is set once, at creation; onResume does not set it again.
		txt_terms.setText(strTerms);
	}
	@Override
	protected void onResume() {
		super.onResume();

	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	class quitClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// Closes the screen without sending any message, so the handler's owner cannot tell
			// this apart from the screen simply disappearing.
			my_register_terms.this.finish();
		}
	}
	class cancelClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			Message msgMessage;
			// Writes the current handler reference to standard output, which shows whether it was
			// assigned.
			System.out.println("----------mHander:"+my_register_terms.mHander);
			// With no handler assigned, the screen still closes and the choice is dropped.
			if(my_register_terms.mHander!=null)
			{
				// obtainMessage takes a message that is already targeted at this handler, so
				// sendMessage delivers it there.
				msgMessage=my_register_terms.mHander.obtainMessage();
				// arg1 = 1 is common to both buttons; arg2 carries the choice, and 0 here means
				// cancel.
				msgMessage.arg1=1;
				msgMessage.arg2=0;
				// sendMessage only queues the message, so the owner may handle it after this
				// activity has already finished.
				my_register_terms.mHander.sendMessage(msgMessage);
			}
			my_register_terms.this.finish();
		}
	}
	class okClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {

			Message msgMessage;
			System.out.println("----------mHander:"+my_register_terms.mHander);
			if(my_register_terms.mHander!=null)
			{
				msgMessage=my_register_terms.mHander.obtainMessage();
				msgMessage.arg1=1;
				// arg2 = 1 marks OK, against 0 for cancel; the receiver must test arg2 to tell the
				// two apart.
				msgMessage.arg2=1;
				my_register_terms.mHander.sendMessage(msgMessage);
			}

			my_register_terms.this.finish();
		}
	}
}
