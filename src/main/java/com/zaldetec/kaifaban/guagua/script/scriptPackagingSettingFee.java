/*
 * Validates a script's paid-packaging price form, saves the prices to a local fee.txt file, and
 * pushes them to the server behind a 24-hour edit cooldown. settingFeeClick reads the form and
 * stores the chosen values in static fields. settingFeeThread then asks the server how many
 * seconds remain in the cooldown. Through feeHandler it either shows a notice or shows a confirm
 * dialog whose OK button is enabled after a five-second countdown. Pressing OK starts
 * setfeeThread, which sends the stored values and reports success or the first error back through
 * feeHandler. The static fields are the only link between these steps, so settingFeeClick must run
 * before either thread.
 */
package com.zaldetec.kaifaban.guagua.script;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activityLayout.ShowPopupLayout;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;

public class scriptPackagingSettingFee
{
	/**
	 * Popup holding the form, set by settingFeeClick; feeHandler dismisses it on success and uses
	 * its context for dialogs.
	 */
	private static ShowPopupLayout mPopupSetting;
	/**
	 * Title view of the form, reused by feeHandler to show a server error in red.
	 */
	private static TextView tv_title;
	/**
	 * mFee is "1" for paid mode and "0" for free. This and the fields below are filled by
	 * settingFeeClick and read later by the worker threads.
	 */
	private static String mFee;
	private static String mDay;
	private static String mMonth;
	private static String mWeek;
	private static String mUid;
	private static String mCustom;
	private static String mTestTime;
	 /**
	  * v is the form root from which every input is looked up by id; cancelBtn1 is not read. Each
	  * validation failure shows a toast and returns before any static field is set or any thread
	  * is started.
	  */
	 public static void settingFeeClick(View v,ShowPopupLayout popupSetting,View cancelBtn1)
	 {
		 mPopupSetting=popupSetting;
		 
		 
		 RadioButton setFeeBtn=(RadioButton)v.findViewById(R.id.radioButton2);
		 tv_title=(TextView)v.findViewById(R.id.fee_title);
		 EditText editText0=(EditText)v.findViewById(R.id.editText0);//测试收费时长
		 EditText editText1=(EditText)v.findViewById(R.id.editText1);//天收费
		 EditText editText2=(EditText)v.findViewById(R.id.editText2);//周收费
		 EditText editText3=(EditText)v.findViewById(R.id.editText3);//月收费
		 
		 final CheckBox cb1=(CheckBox)v.findViewById(R.id.checkBox1);//自定义1
		 final CheckBox cb2=(CheckBox)v.findViewById(R.id.checkBox2);//自定义2
		 final CheckBox cb3=(CheckBox)v.findViewById(R.id.checkBox3);//自定义3
		 
		 final EditText dayEdit1=(EditText)v.findViewById(R.id.et_day1);
		 final EditText dayEdit2=(EditText)v.findViewById(R.id.et_day2);
		 final EditText dayEdit3=(EditText)v.findViewById(R.id.et_day3);
		 final EditText priceEdit1=(EditText)v.findViewById(R.id.editText4);
		 final EditText priceEdit2=(EditText)v.findViewById(R.id.editText5);
		 final EditText priceEdit3=(EditText)v.findViewById(R.id.editText6);

		 // The custom fields are read even when their checkbox is off, but they are validated and
		 // used only when it is checked.
		 final String day1=dayEdit1.getText().toString();
		 final String day2=dayEdit2.getText().toString();
		 final String day3=dayEdit3.getText().toString();
		 final String price1=priceEdit1.getText().toString();
		 final String price2=priceEdit2.getText().toString();
		 final String price3=priceEdit3.getText().toString();

		 String Cday=editText1.getText().toString();
		 String Cweek=editText2.getText().toString();
		 String Cmonth=editText3.getText().toString();

		 
		 final String user=Util.getLoginUserID();
		 // When the paid radio button is checked, all prices are validated; otherwise every value
		 // is reset to the free state.
		 if(setFeeBtn.isChecked())
		 {
			 
			 String customStr="";
			 String testTime=editText0.getText().toString();
		     // A test duration that Util.isAllNum rejects falls back to "120".
		     if(!Util.isAllNum(testTime)){
				 testTime="120";
			 }
		     
			 // This compares text, not numbers, so only an empty value or exactly "0" is refused
			 // here.
			 if(Cday.equals("")||Cday.equals("0"))
			 {
				 Util.toastMsg("必须设置\n脚本的一天收费价格,且不能为0!",-3000);
				 return;
			 }
			 if(Cweek.equals("")||Cweek.equals("0"))
			 {
				 Util.toastMsg("必须设置\n脚本的一周收费价格,且不能为0!",-3000);
				 return;
			 }
			 if(Cmonth.equals("")||Cmonth.equals("0"))
			 {
				 Util.toastMsg("必须设置\n脚本的一月收费价格,且不能为0!",-3000);
				 return;
			 }
			 // The 99999 cap is checked only when Util.isAllNum accepts the text.
			 if(Util.isAllNum(Cday)){
				int CD_INT=new Integer(Cday);
				if(CD_INT>99999){
					Util.toastMsg("一天价格不能超过99999元!",-3000);
					return;
				}
			 }
			 if(Util.isAllNum(Cweek)){
					int CD_INT=new Integer(Cweek);
					if(CD_INT>99999){
						Util.toastMsg("一周价格不能超过99999元!",-3000);
						return;
					}
			}
			if(Util.isAllNum(Cmonth)){
					int CD_INT=new Integer(Cmonth);
					if(CD_INT>99999){
						Util.toastMsg("一月价格不能超过99999元!",-3000);
						return;
					}
			}
				
			 
			 
			 String day1Str="";
			 String price1Str="";
			 String day2Str="";
			 String price2Str="";
			 String day3Str="";
			 String price3Str="";
			 // Each checked slot appends "slot=days=price|". For example, slot 1 with 30 days at
			 // 50 and slot 3 with 90 days at 120 build "1=30=50|3=90=120|".
			 if(cb1.isChecked())
			 {
				 if(day1.equals("")||day1.equals("0")||price1.equals("")||price1.equals("0"))
				{
					 Util.toastMsg("你选择了自定义价格1\n天数和价格不能为空,且不能设置0!",-3000);
					 return;
				 }
				 
				 if(Util.isAllNum(day1)){
						int CD_INT=new Integer(day1);
						if(CD_INT > 99999){
							Util.toastMsg("自定义价格1,天数不能超过99999天!",-3000);
							return;
						}
				 }
				 
				 if(Util.isAllNum(price1)){
						int CD_INT=new Integer(price1);
						if(CD_INT > 99999){
							Util.toastMsg("自定义价格1,价格不能超过99999元!",-3000);
							return;
						}
				 }
				 
				 day1Str="1" +"="+day1;
				 price1Str=price1+"|";
				 customStr=customStr+day1Str+"="+price1Str;
			 }
			 if(cb2.isChecked())
			 {
				 if(day2.equals("")||day2.equals("0")||price2.equals("")||price2.equals("0"))
				{
					 Util.toastMsg("你选择了自定义价格2\n天数和价格不能为空,且不能设置0!",-3000);
					 return;
				 }
				
				 if(Util.isAllNum(day2)){
						int CD_INT=new Integer(day2);
						if(CD_INT > 99999){
							Util.toastMsg("自定义价格2,天数不能超过99999天!",-3000);
							return;
						}
				 }
				 
				 if(Util.isAllNum(price2)){
						int CD_INT=new Integer(price2);
						if(CD_INT > 99999){
							Util.toastMsg("自定义价格2,价格不能超过99999元!",-3000);
							return;
						}
				 }
				 
				 day2Str="2"+"="+day2;
				 price2Str=price2+"|";
				 customStr=customStr+day2Str+"="+price2Str;
			 }
			 if(cb3.isChecked())
			 {
				 if(day3.equals("")||day3.equals("0")||price3.equals("")||price3.equals("0"))
				{
					 Util.toastMsg("你选择了自定义价格3\n天数和价格不能为空,且不能设置0!",-3000);
					 return;
				 }
				
				 if(Util.isAllNum(day3)){
						int CD_INT=new Integer(day3);
						if(CD_INT > 99999){
							Util.toastMsg("自定义价格3,天数不能超过99999天!",-3000);
							return;
						}
				 }
				 
				 if(Util.isAllNum(price3)){
						int CD_INT=new Integer(price3);
						if(CD_INT > 99999){
							Util.toastMsg("自定义价格3,价格不能超过99999元!",-3000);
							return;
						}
				 }
				 
				 day3Str="3"+"="+day3;
				 price3Str=price3+"|";
				 customStr=customStr+day3Str+"="+price3Str;
			 }
			
			
			 
			 // Removes the trailing separator, turning the example into "1=30=50|3=90=120". When
			 // no slot is checked, the string stays empty.
			 if(customStr.endsWith("|"))customStr=customStr.substring(0,customStr.length()-1);
			 
			 mUid=user;
			 mFee="1";
			 mDay=Cday;
			 mWeek=Cweek;
			 mMonth=Cmonth;
			 mTestTime=testTime;
			 mCustom=customStr;
			 // The local file holds only fee, day, week and month. It is written before the server
			 // cooldown check runs.
			 MyFileHoop.writeFile(Ones.sdFilePath+"/fee.txt","fee="+"1"+"\r\n"+"day="+Cday+"\r\n"+"week="+Cweek+"\r\n"+"month="+Cmonth,false);
			 Util.toastMsg("正在设置...",-3000);
			 // This thread only checks the cooldown; nothing is sent to the server until the user
			 // confirms.
			 settingFeeThread st=new settingFeeThread();
			 st.start();
		 }
		 else
		 {
			 // Free mode clears every price and the custom string, so setfeeThread sends zeros.
			 mUid=user;
			 mFee="0";
			 mDay="0";
			 mWeek="0";
			 mMonth="0";
			 mTestTime="0";
			 mCustom="";
			 MyFileHoop.writeFile(Ones.sdFilePath+"/fee.txt","fee=0\r\nday=0\r\nweek=0\r\nmonth=0",false);
		     Util.toastMsg("正在设置...",-3000);
			
			 settingFeeThread st=new settingFeeThread();
			 st.start();
		 }
	 }
	 
	 /**
	  * Background step that decides whether the user may edit prices now, reporting back only
	  * through feeHandler messages.
	  */
	 private static class settingFeeThread extends Thread
	 {

		@Override
		public void run() {
			guagua gg=new guagua();
			// The reply is the number of seconds left in the cooldown. A reply Util.isAllNum
			// rejects leaves time at 0 and leads to the confirm path.
			String result=gg.getSettingPackagingFeeTime(mUid, Ones.gcName);
			System.out.println("-------mtiem:"+result);
			int time=0;
			if(Util.isAllNum(result))time=Integer.parseInt(result);
		   if(time>0)
		   {
			  String timeStr=Util.secondToStringTime(time);
			  timeStr="还剩余("+timeStr+")\n后才可以进行价格修改!";
			  Util.toastMsg(timeStr,-3000);
			  // Message 3 carries the remaining-time text so the dialog can be shown by
			  // feeHandler.
			  feeHandler.sendMessage(feeHandler.obtainMessage(3,timeStr));
		   }
		   else
			{
				 // Message 4 opens the confirm dialog, with placeholder listeners on both buttons.
				 feeHandler.sendMessage(feeHandler.obtainMessage(4));
				
				   // Sends 5, 4, 3, 2, 1 one second apart, then 0, which feeHandler treats as the
				   // moment to attach the real OK listener.
				   for(int i=0;i<5;i++)
				   {
					   feeHandler.sendMessage(feeHandler.obtainMessage(5,5-i));
					   try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				   }
				
				   feeHandler.sendMessage(feeHandler.obtainMessage(5,0));
			}
		}
		 
	 }
	 
	 /**
	  * OK listener attached only after the countdown; it starts the thread that actually sends the
	  * prices.
	  */
	 private  static class okSettingFeeClick implements View.OnClickListener
	 {
			class setfeeThread extends Thread
			{
				public void run()
				{
					guagua gg=new guagua();
					String fh="";
					String fh1="";
					String fh2="";
					
					// In free mode only the price call runs, so fh1 and fh2 stay empty and cannot
					// match an error marker.
					if(mFee.equals("1"))
					{ 
						
						
						fh=gg.setGuaGuaFeePriceNew(mUid, Ones.gcName, mFee, mDay, mWeek, mMonth, Ones.mDevePass);
						fh1=gg.modifyPackagingTestTime(mUid, Ones.gcName, mTestTime, Ones.mDevePass);
						fh2=gg.setPackagingCustom(mUid, Ones.gcName,mCustom, Ones.mDevePass);

						System.out.println("-------------fh1="+fh1+",fh2="+fh2+",custom="+mCustom);
					}
					else
					{
						fh=gg.setGuaGuaFeePriceNew(mUid, Ones.gcName,"0" , "0", "0", "0", Ones.mDevePass);
					}
					
					// A reply counts as failed if it contains the Chinese word for error or "ERR".
					// All calls have already been made, and only the first failure in the order
					// price, test time, custom is reported.
					if(fh.indexOf("错误")!=-1 || fh.indexOf("ERR")!=-1 || fh1.indexOf("错误")!=-1 || fh1.indexOf("ERR")!=-1 || fh2.indexOf("错误")!=-1 || fh2.indexOf("ERR")!=-1)
					{
						if(fh.indexOf("错误")!=-1 || fh.indexOf("ERR")!=-1)
						{
							Util.toastMsg("错误原因:"+fh);
							feeHandler.sendMessage(feeHandler.obtainMessage(1, fh));
						}
						else if(fh1.indexOf("错误")!=-1 || fh1.indexOf("ERR")!=-1)
						{
							Util.toastMsg("收费测试时长设置错误:"+fh1);
							feeHandler.sendMessage(feeHandler.obtainMessage(1, fh1));
						}
						else if(fh2.indexOf("错误")!=-1 || fh2.indexOf("ERR")!=-1)
						{
							Util.toastMsg("自定义价格设置错误:"+fh2);
							feeHandler.sendMessage(feeHandler.obtainMessage(1, fh2));
						}
					}
					else
					{
						Util.toastMsg("收费状态设置成功!",-3000);
						feeHandler.sendMessage(feeHandler.obtainMessage(2));
					}
				}
			}
			
			@Override
			public void onClick(View v) {
				// Closes the confirm dialog before the network work runs on a new thread.
				yesno_dialog.quit();
				
				setfeeThread st=new setfeeThread();
				st.start();
			}
		 
	 }
	 
	 /**
	  * Its onClick is empty. Instances fill both dialog buttons while the countdown runs, until
	  * the OK listener is replaced.
	  */
	 private static class sleepTimeClick implements View.OnClickListener
	 {

		@Override
		public void onClick(View v) {
			
		}
		 
	 }
	 
	 /**
	  * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	  * that loads this class; worker threads route view changes through it. The what codes are: 1
	  * shows error text, 2 closes the popup, 3 shows the cooldown notice, 4 opens the confirm
	  * dialog, 5 is a countdown tick.
	  */
	 private static final Handler feeHandler=new Handler()
	 {
		 public void handleMessage(Message msg)
		 {
			 if(msg.what==1)
			 {
				 tv_title.setText((String)msg.obj);
				 tv_title.setTextColor(Color.rgb(255, 0, 0));
			 }
			 else if(msg.what==2)
			 {
				 mPopupSetting.dismiss();
			 }
			 else if(msg.what==3)
			 {
				 yesno_dialog.messageBox(mPopupSetting.getContext(), "暂时无法修改价格!",(String)msg.obj, "知道了", null, "取消", null);
			 }
			 else if(msg.what==4)
			 {
				 yesno_dialog.messageBox(mPopupSetting.getContext(), "你确定要修改价格?","每24小时只能修改一次价格\n你确定现在要修改收费价格?", "确定修改(5)", new sleepTimeClick(), "取消",new sleepTimeClick());
			 }
			 else if(msg.what==5)
			 {
				// At 0 the button gets its plain title and okSettingFeeClick as its listener; any
				// other value only updates the number shown in the title.
				int time=(Integer)msg.obj;
				if(time==0)
				{
					yesno_dialog.settingOkTitle("确定修改");
					yesno_dialog.settingOkClick(new okSettingFeeClick());
					yesno_dialog.settingNoClick(null);
				}
				else
				{
					yesno_dialog.settingOkTitle("确定修改("+time+")");
				}
			 }
		 }
	 };
}
