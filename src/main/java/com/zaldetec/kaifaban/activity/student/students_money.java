/*
 * Shows the student's earnings dashboard and gates withdrawal requests. initView starts
 * get_money_thread, which fetches the earnings JSON and the withdrawal state, reads a date-keyed
 * fee list, and may refresh stored login details before posting the JSON to msgHandler. On the
 * main thread the handler copies the known JSON keys into the my_* fields and calls initView1 to
 * render them and wire up the tappable areas. The thread writes the fee and withdrawal state into
 * fields that tixianClick reads when the user taps withdraw.
 */
package com.zaldetec.kaifaban.activity.student;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.user.user_relname;
import com.zaldetec.kaifaban.activity.user.user_terms;
import com.zaldetec.kaifaban.activity.user.user_zhifubao;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.ftp.httpRead;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;

import org.json.JSONException;
import org.json.JSONObject;

public class students_money extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_money);
		initView();
	}

	/**
	 * Amounts are in the units Util.peasToMoney converts. Each stays 0 until a reply supplies its
	 * key, and a missing or null key keeps the earlier value.
	 */
	int my_yue=0;//我的余额
	int my_zonge=0;//总金额
	int my_inactive=0;//总预收收益
	int my_market=0;//买量佣金
	int my_packaging=0;//打包佣金
	int my_promote=0;//推广佣金
	int my_jiangli=0;//集赞奖励
	int my_tuiguang=0;//推广
	int my_order=0;//学员下单

	/**
	 * Called only after a successful parse. Today's figure is the sum of the six category fields,
	 * e.g. 100+200+0+0+50+0 = 350 before conversion.
	 */
	void initView1()
	{
		TextView tv_yu_e=(TextView) findViewById(R.id.tv_yu_e);
		TextView tv_zong_e=(TextView) findViewById(R.id.tv_zong_e);
		TextView tv_inactive_e=(TextView) findViewById(R.id.tv_inactive_e);
		TextView tv_jinri_e=(TextView) findViewById(R.id.tv_jinri_e);

		tv_yu_e.setText(Util.peasToMoney(my_yue));//我的余额
		tv_inactive_e.setText(Util.peasToMoney(my_inactive));//总预收收益
		tv_inactive_e.setOnClickListener(new inactiveClick());
		tv_zong_e.setText("总收益:"+Util.peasToMoney(my_zonge)+"元");
		tv_jinri_e.setText("今日收益("+Util.peasToMoney(my_market+my_packaging+my_promote+my_jiangli+my_tuiguang+my_order)+"元)");

		TextView tv_market=(TextView) findViewById(R.id.tv_market);
		TextView tv_packaging=(TextView) findViewById(R.id.tv_packaging);
		TextView tv_promote=(TextView) findViewById(R.id.tv_promote);
		TextView tv_jiangli=(TextView) findViewById(R.id.tv_jiangli);
		TextView tv_tuiguang=(TextView) findViewById(R.id.tv_tuiguang);
		TextView tv_order=(TextView) findViewById(R.id.tv_order);

		tv_market.setText(Util.peasToMoney(my_market)+"元");
		tv_packaging.setText(Util.peasToMoney(my_packaging)+"元");
		tv_promote.setText(Util.peasToMoney(my_promote)+"元");
		tv_jiangli.setText(Util.peasToMoney(my_jiangli)+"元");
		tv_tuiguang.setText(Util.peasToMoney(my_tuiguang)+"元");
		tv_order.setText(Util.peasToMoney(my_order)+"元");

		View my_tixian=findViewById(R.id.my_tixian);

		View tixian_record=findViewById(R.id.tixian_record);

		View earnings=findViewById(R.id.earnings);

		my_tixian.setOnClickListener(new tixianClick());
		tixian_record.setOnClickListener(new recordClick());
		earnings.setOnClickListener(new earningsClick());



	}

	/**
	 * Default fee passed to the withdrawal dialog; get_money_thread may overwrite it from the
	 * remote list.
	 */
	int tixian_charge=20;//提现手续费

	private void initView() 
	{
		Button back=(Button)findViewById(R.id.back);
		Button back1=(Button)findViewById(R.id.back1);
		back.setOnClickListener(new quitClick());//点击事件
		back1.setOnClickListener(new quitClick());//点击事件

		TextView tv_tip=(TextView) findViewById(R.id.tv_tip);

		tv_tip.setVisibility(View.VISIBLE);//加载中...

		new Thread(new get_money_thread()).start();
	}

	/**
	 * get_money_thread sets this before posting its message, and the withdraw listener is attached
	 * only after that message is handled, so a tap sees the fetched value. A value that is neither
	 * "可提现" nor starts with "提现中" gives the failure toast.
	 */
	String tixian_state="";//提现状态

	private final Handler msgHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			if(msg.arg1==1)//主页数据
			{
				// A logged-out session closes the screen instead of showing data.
				if(!Ones.isLogin)//未登录
				{
					finish();//结束	

					Util.toastMsg("请重新登录!",-3000);
				}
				else//已登录
				{
					TextView tv_tip=(TextView) findViewById(R.id.tv_tip);
					String str=(String)msg.obj;
					// An empty reply means the request failed, and a reply starting with "ERR" is
					// server error text shown verbatim. Anything else is parsed as JSON.
					if(str.equals(""))
					{
						tv_tip.setText("网络加载失败,请检查网络!");
					}
					else if(str.startsWith("ERR"))
					{
						tv_tip.setText("错误:"+str);
					}
					else
					{
						tv_tip.setVisibility(View.GONE);//加载中...

						findViewById(R.id.ll_title).setVisibility(View.GONE);//隐藏id
						findViewById(R.id.tv_title_fg).setVisibility(View.GONE);//隐藏id

						// Invalid JSON, or a key whose value is not an int, stops parsing here.
						// Fields assigned before the failure keep their new values, initView1 is
						// skipped and a toast is shown, while the loading tip is already hidden.
						try
						{
							JSONObject jsonObject = new JSONObject(str);


							System.out.println("---------students_money:" + str);

							if(!jsonObject.isNull("my_yue"))
							{
								my_yue=jsonObject.getInt("my_yue");
							}

							if(!jsonObject.isNull("my_zonge"))
							{
								my_zonge=jsonObject.getInt("my_zonge");
							}

							if(!jsonObject.isNull("inactive"))
							{
								my_inactive=jsonObject.getInt("inactive");
							}

							if(!jsonObject.isNull("market"))
							{
								my_market=jsonObject.getInt("market");
							}

							if(!jsonObject.isNull("packaging"))
							{
								my_packaging=jsonObject.getInt("packaging");
							}

							if(!jsonObject.isNull("promote"))
							{
								my_promote=jsonObject.getInt("promote");
							}

							if(!jsonObject.isNull("jiangli"))
							{
								my_jiangli=jsonObject.getInt("jiangli");
							}

							if(!jsonObject.isNull("tuiguang"))
							{
								my_tuiguang=jsonObject.getInt("tuiguang");
							}

							if(!jsonObject.isNull("order"))
							{
								my_order=jsonObject.getInt("order");
							}


							initView1();
						} catch (JSONException e)
						{
							e.printStackTrace();
							Util.toastMsg("登录已失效或者无网络!",-8000);
						}


					}
				}


			}
		}
	};
	
	class quitClick implements View.OnClickListener 
	{
		@Override
		public void onClick(View v) 
		{
			students_money.this.finish();
		}

	}

	class tixianClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if(tixian_state.equals("可提现"))//可提现
			{
				// A balance below 100 is refused. The later checks run in order: real-name status,
				// then a zhifubao account of at least 3 characters, then a stored real name, so
				// the user is sent to the first missing step.
				if(my_yue<100)//可提现金额必须大于1元
				{
					Util.toastMsg("余额必须大于1元,才可以提现!",-3000);
				}
				else
				{
					if(login_save.getRealName(v.getContext())!=1)//未完成实名认证
					{
						yesno_dialog.messageBox(v.getContext(), "实名认证提示!", "你还没有实名认证,请先实名认证!", "去认证", new realNameClick(),"取消",null);
					}
					else if(login_save.getZhifubao(v.getContext()).length()<3)//支付宝账号空
					{
						yesno_dialog.messageBox(v.getContext(), "设置支付宝!", "你还没有设置支付宝账号,请先设置支付宝!", "去设置", new zfbClick(),"取消",null);
					}
					else if(login_save.getXingMing(v.getContext()).length()<1)//没有读取到账号真实姓名
					{
						Util.toastMsg("未设置真实姓名,如果已经设置,请返回主页面后重新进入!",-3000);
					}
					else
					{
						System.out.println("--------tixian_charge111:"+tixian_charge);
						tixian.messageBox(students_money.this,v.getContext(), my_yue,tixian_charge);
					}
				}
			}
			else if(tixian_state.startsWith("提现中"))//提现中
			{
				// Skips the three-character prefix plus one more character. The rest is converted
				// to money text only if it is all digits; otherwise it is shown as it is.
				String money=tixian_state.substring(4);
				if(Util.isAllNum(money))
				{
					money=Util.peasToMoney(new Integer(money).intValue());
				}
				yesno_dialog.messageBox(v.getContext(), "提现提醒!", "你之前提交的提现(金额:"+money+"元)申请正在处理中!","查看记录", new recordClick(),"取消",null);
			}
			else//获取网络提现状态失败
			{
				Util.toastMsg("获取网络提现状态失败!\n请重新打开此页面!",-3000);
			}
		}
		/**
		 * Unlike the outer recordClick, this one dismisses the open dialog before opening the
		 * record list.
		 */
		class recordClick implements View.OnClickListener 
		{
			@Override
			public void onClick(View v) 
			{
				yesno_dialog.quit();//隐藏

				Intent intent=new Intent(v.getContext(), tixian_record.class);
				v.getContext().startActivity(intent);
			}
		}
		class realNameClick implements View.OnClickListener 
		{
			@Override
			public void onClick(View v) 
			{
				yesno_dialog.quit();//隐藏

				// Status 0 opens the terms screen, 2 or 4 opens the real-name form, and 3 shows a
				// toast. Any other value just closes the dialog.
				int v1=login_save.getRealName(v.getContext());

				if(v1==0)//未实名
				{
					Intent intent=new Intent(v.getContext(), user_terms.class);
					v.getContext().startActivity(intent);
				}
				else if(v1==2||v1==4)//审核未通过
				{
					Intent intent=new Intent(v.getContext(), user_relname.class);
					v.getContext().startActivity(intent);
				}
				else if(v1==3)//审核中
				{
					Util.toastMsg("你的实名认证正在审核中!",-3000);
				}
			}
		}
		class zfbClick implements View.OnClickListener 
		{
			@Override
			public void onClick(View v) 
			{
				yesno_dialog.quit();//隐藏

				Intent intent=new Intent(v.getContext(), user_zhifubao.class);
				v.getContext().startActivity(intent);
			}
		}
	}

	class recordClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Intent intent=new Intent(v.getContext(), tixian_record.class);
			v.getContext().startActivity(intent);
		}
	}

	class earningsClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Intent intent=new Intent(v.getContext(), earnings_record.class);
			v.getContext().startActivity(intent);
		}
	}

	class inactiveClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Intent intent=new Intent(v.getContext(), inactive_money.class);
			v.getContext().startActivity(intent);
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
	
	/**
	 * Runs every network and file step in sequence and posts exactly one message at the end,
	 * whatever the earlier steps returned.
	 */
	class get_money_thread extends Thread {
		public void run() {
			guagua api = new guagua();
			String str = "";

			str =api.getMyEarnings(login_save.getID(students_money.this));//收益数据

			tixian_state =api.getTiXianState(""+login_save.getID(students_money.this));//提现状态

			//获取提现手续费配置(日期=手续费)
			String json=httpRead.readHttp("https://files.example/tiXian.txt");
			long date=Util.dateToLong(Util.GetCurDate());
			if(json!=null&&!json.equals(""))
			{
				// Each CRLF-separated line must read "date=fee". The last line whose date parses,
				// is before today and has a fee from 1 to 99 wins, because later matches overwrite
				// earlier ones. Example: two past-dated lines with fees 30 then 25 leave 25, while
				// a fee of 0 or 150 is ignored and the default of 20 stays.
				String string_strs[]=json.split("\r\n");
				for(int i=0;i<string_strs.length;i++)
				{
					String tis[]=string_strs[i].split("=");

					System.out.println("------tixian_charge:" + string_strs[i]);

					if(tis.length==2)
					{
						long time=Util.dateToLong(tis[0]);

						if(time!=0&&date>time)//时间有效
						{
							if(Util.isAllNum(tis[1]))//是纯数字
							{
								int value=Integer.parseInt(tis[1]);

								if(value>0&&value<100)//值在有效范围
								{
									tixian_charge=value;

									System.out.println("--------tixian_charge:"+tixian_charge);
								}
							}
						}
					}
				}
			}


			System.out.println("---------str:" + str);
			System.out.println("---------tixian:" + tixian_state);

			//检测--实名返回令牌

			int v1=login_save.getRealName(students_money.this);//获取实名状态(1=通过)
			String xingming=login_save.getXingMing(students_money.this);//我的姓名
			// A verified user with no stored name has the login token re-checked. ERR-2 to ERR-5
			// log the user out, other failures change nothing, and a success saves the returned
			// login data.
			if(v1==1&&xingming.length()<1)//实名了但是没有姓名
			{
				String tokey = login_save.getTokey(students_money.this);//获取登录令牌
				String fh = api.loginTokey(tokey);//判读登录令牌是否有效

				System.out.println("-----------tokey="+tokey+",fh="+fh);

				if(fh==null||fh.equals("")||fh.startsWith("ERR"))//登录失败
				{
					if(fh!=null&&(fh.equals("ERR-2")||fh.equals("ERR-3")||fh.equals("ERR-4")||fh.equals("ERR-5")))//登录令牌过期
					{
						login_save.quitLogin(students_money.this);//退出登录
					}
				}
				else//登录成功
				{
					login_save.saveLoginMsg(students_money.this,fh);//保存登录信息
				}				
			}
			
			Message msg = msgHandler.obtainMessage();// 发送到主线程处理
			msg.arg1 = 1;
			msg.obj = str;
			msgHandler.sendMessage(msg);


		}

	}

}
