/*
 * Shows the signed-in user's student level and progress toward the next level. initView starts a
 * background thread that asks the server whether the user is a student and, if so, fetches a
 * "level=peas" string. The reply returns through msgHandler as a Message whose arg1 says which
 * reply it is. On the main thread the handler validates it and calls initView1, which fills the
 * card for either a non-student or one of levels 0 to 6. initView1 also points the bottom button
 * at either payment or copying the user's ID as a referral code.
 */
package com.zaldetec.kaifaban.activity.student;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.pay.pay_students;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.ccalljava.CCallJava;
import com.zaldetec.kaifaban.guagua.guagua;

public class students_level extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_level);
		initView();
	}
	
	
	
	/**
	 * A peas value of -1 selects the non-student layout and ignores level. For levels 2 to 5, the
	 * starting total of the current level is first subtracted from peas, so the bar and left text
	 * show progress within the level, while tv_zong_e adds it back to show the full total. Example
	 * at level 2: peas 100000 becomes 50000, and the progress is 50000/1000 = 50. A level outside
	 * 0 to 6 leaves the texts as laid out but still sets the ID and the copy button.
	 */
	void initView1(int level,int peas)
	{
		TextView tv_students_pay=(TextView) findViewById(R.id.tv_students_pay);
		TextView tv_students_ico=(TextView) findViewById(R.id.tv_students_ico);
		TextView tv_last_name=(TextView) findViewById(R.id.tv_last_name);//原等级
		TextView tv_next_name=(TextView) findViewById(R.id.tv_next_name);//新等级
		ProgressBar progesss1=(ProgressBar)findViewById(R.id.progesss1);
		TextView tv_next_e=(TextView) findViewById(R.id.tv_next_e);
		TextView tv_zong_e=(TextView) findViewById(R.id.tv_zong_e);
		TextView tv_tjm=(TextView) findViewById(R.id.tv_tjm);
		Button but_copy=(Button) findViewById(R.id.but_copy);
		if(peas==-1)//不是学员
		{
			tv_students_pay.setVisibility(View.VISIBLE);
			tv_students_ico.setVisibility(View.GONE);
			tv_last_name.setText("普通");
			tv_next_name.setText("学员");
			progesss1.setProgress(0);
			tv_next_e.setText("188(元)");
			tv_tjm.setText("无");
			but_copy.setText("报名");
			but_copy.setOnClickListener(new payClick());
		}
		else
		{
			if(level==0)
			{
				tv_students_ico.setBackgroundResource(R.drawable.students_level_0);
				tv_last_name.setText("学员");
				tv_next_name.setText("青铜");
				// Example: peas 80000 gives 160, which is shown as 100.
				int pc=(peas/500);
				progesss1.setProgress( pc <= 100 ? pc : 100);
				tv_next_e.setText(Util.peasToMoneyYuan(peas)+"/0(元)");
				tv_zong_e.setText("首次提现,升级至青铜!");
			}
			else if(level==1)
			{
				tv_students_ico.setBackgroundResource(R.drawable.students_level_1);
				tv_last_name.setText("青铜");
				tv_next_name.setText("白银");
				progesss1.setProgress((peas/500));
				tv_next_e.setText(Util.peasToMoneyYuan(peas)+"/500(元)");
				tv_zong_e.setText("共累计提现:"+Util.peasToMoneyYuan(peas)+"(元)");
			}
			else if(level==2)
			{
				tv_students_ico.setBackgroundResource(R.drawable.students_level_2);
				tv_last_name.setText("白银");
				tv_next_name.setText("黄金");
				peas=peas-50000;
				progesss1.setProgress(peas/1000);
				tv_next_e.setText(Util.peasToMoneyYuan(peas)+"/1000(元)");
				tv_zong_e.setText("共累计提现:"+Util.peasToMoneyYuan(peas+50000)+"(元)");
			}
			else if(level==3)
			{
				tv_students_ico.setBackgroundResource(R.drawable.students_level_3);
				tv_last_name.setText("黄金");
				tv_next_name.setText("铂金");
				peas=peas-150000;
				progesss1.setProgress(peas/3500);
				tv_next_e.setText(Util.peasToMoneyYuan(peas)+"/3500(元)");
				tv_zong_e.setText("共累计提现:"+Util.peasToMoneyYuan(peas+150000)+"(元)");
			}
			else if(level==4)
			{
				tv_students_ico.setBackgroundResource(R.drawable.students_level_4);
				tv_last_name.setText("铂金");
				tv_next_name.setText("钻石");
				peas=peas-500000;
				progesss1.setProgress(peas/10000);
				tv_next_e.setText(Util.peasToMoneyYuan(peas)+"/10000(元)");
				tv_zong_e.setText("共累计提现:"+Util.peasToMoneyYuan(peas+500000)+"(元)");
			}
			else if(level==5)
			{
				tv_students_ico.setBackgroundResource(R.drawable.students_level_5);
				tv_last_name.setText("钻石");
				tv_next_name.setText("王者");
				peas=peas-1500000;
				progesss1.setProgress(peas/35000);
				tv_next_e.setText(Util.peasToMoneyYuan(peas)+"/35000(元)");
				tv_zong_e.setText("共累计提现:"+Util.peasToMoneyYuan(peas+1500000)+"(元)");
			}
			else if(level==6)
			{
				tv_students_ico.setBackgroundResource(R.drawable.students_level_6);
				tv_last_name.setText("王者");
				tv_next_name.setText("王者");
				// The top level has no next level, so the bar and target are fixed as full.
				progesss1.setProgress(100);
				tv_next_e.setText("50000/50000(元)");
				tv_zong_e.setText("共累计提现:"+Util.peasToMoneyYuan(peas)+"(元)");
			}

			// The user's ID doubles as the referral code shown here and copied by copyClick.
			tv_tjm.setText(login_save.getID(students_level.this)+"");
			but_copy.setOnClickListener(new copyClick());
		}

		

	}
	
	private void initView() 
	{
		Button back=(Button)findViewById(R.id.back);
		back.setOnClickListener(new quitClick());//点击事件

		TextView tv_tip=(TextView) findViewById(R.id.tv_tip);

		tv_tip.setVisibility(View.VISIBLE);//加载中...

		// Network calls run off the main thread, and the reply comes back through msgHandler,
		// which updates the views.
		new Thread(new get_students_thread()).start();

	}
	
	/**
	 * Built during activity construction on the main thread, so it handles messages on the main
	 * looper, where view updates are allowed. When arg1 is 1, obj carries the level string; when
	 * arg1 is 2, arg2 carries the student-check result code.
	 */
	private final Handler msgHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			TextView tv_tip=(TextView) findViewById(R.id.tv_tip);
			if(msg.arg1==1)//学员等级特权
			{
				String str=(String)msg.obj;
				// A reply without '=' is shown as a connection failure. With one, the text before
				// it is the level and the text after it is peas, e.g. "2=100000" gives level 2 and
				// peas 100000.
				if(str.indexOf("=")!=-1)
				{
					String leve=str.substring(0,str.indexOf("="));
					String peas=str.substring(str.indexOf("=")+1);
					if(Util.isAllNum(leve)&&Util.isAllNum(peas))
					{
						tv_tip.setVisibility(View.GONE);//加载中...
						
						initView1(new Integer(leve),new Integer(peas));
					}
					else
					{
						tv_tip.setText("获取学员等级特权,参数格式错误:"+str);
					}
				}
				else
				{
					tv_tip.setText("获取学员等级特权,网络连接失败:"+str);
				}
			}
			else if(msg.arg1==2)//学员状态
			{
				// Only code 0 is shown as an ordinary non-student. Code 1 is sent with arg1 1
				// instead, so any other code here counts as a failed lookup.
				if(msg.arg2==0)
				{
					tv_tip.setVisibility(View.GONE);//加载中...
					
					initView1(0,-1);
				}
				else
				{
					tv_tip.setText("获取学员状态失败,请检查网络或重新登录!");
				}
			}
		}
	};
	
	class quitClick implements View.OnClickListener 
	{
		@Override
		public void onClick(View v) 
		{
			students_level.this.finish();
		}

	}

	class copyClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			CCallJava.SetClipboard(""+login_save.getID(students_level.this) );
			Util.toastMsg("推荐码已复制到剪贴板中!",-3000);
		}
	}

	class payClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			if(Ones.isLogin)
			{
				Intent intent=new Intent(arg0.getContext(), pay_students.class);
				startActivity(intent);
			}
			else
			{
				Util.toastMsg("请先登录!",-3000);
			}
		}

	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	class get_students_thread extends Thread {
		public void run() {
			guagua api = new guagua();
			String str = "";			
			// A result of 1 leads to the second request; every other result is forwarded unchanged
			// in arg2.
			int fh = api.getStudent(login_save.getID(students_level.this));
			if(fh==1)//属于学员
			{
				str =api.getStudentsLevelPrivilege(login_save.getID(students_level.this));
				System.out.println("---------str:" + str);

				Message msg = msgHandler.obtainMessage();// 发送到主线程处理
				msg.arg1 = 1;
				msg.obj = str;
				msgHandler.sendMessage(msg);
			}
			else//不属于学员
			{
				Message msg = msgHandler.obtainMessage();// 发送到主线程处理
				msg.arg1 = 2;
				msg.arg2 = fh;
				msgHandler.sendMessage(msg);
			}


		}

	}

}
