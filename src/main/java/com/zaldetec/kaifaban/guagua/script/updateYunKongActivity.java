/*
 * Activity screen that shows the server's script version, stores the image-encryption and
 * auto-update choices in the project's config file, runs the script update on a worker thread, and
 * uploads a device task file. onCreate calls initView1, which restores the checkboxes and starts
 * thread_read; that thread downloads the version file and posts arg1=1. The handler then shows the
 * version and wires button_ok to okClick. okClick starts thread_update, which sets updateOk and
 * posts arg1=5; that reruns initView1 and a fresh read, whose arg1=1 message then reports success
 * or failure. Worker threads share mUpdateErr, updateOk and m_bbh_txt with the UI thread.
 */
package com.zaldetec.kaifaban.guagua.script;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.ftp.yunKongOss;
import com.zaldetec.kaifaban.guagua.script.packaging.packagingUpdateYunKong;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;

public class updateYunKongActivity extends FragmentActivity {
	private ImageButton imbtn_back;
	private String mUpdateErr="";
	private int m_bbh_txt=0,m_max_bbh=0;//m_bbh_txt:服务器配置的当前txt脚本版本号
	/**
	 * Set true by thread_update after every attempt, whether it succeeded or not, and cleared by
	 * the next arg1==1 message, so only the first version refresh after an update shows its
	 * result.
	 */
	private boolean updateOk=false;
	/**
	 * Messages are told apart by arg1: 1 means the version read finished, 2 is the submission
	 * result string, 3 is progress text, 4 carries the upload percentage in arg2, and 5 means the
	 * update thread is done.
	 */
	public final Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.arg1==1){
				((ProgressBar)findViewById(R.id.role_pro_bar)).setVisibility(View.GONE);
				TextView tvTip=((TextView)findViewById(R.id.show_role_text)); 
				tvTip.setText("当前服务器中自动更新脚本版本:"+m_bbh_txt+"\n不自动更新版本:"+m_max_bbh);
				Button buOk=((Button)findViewById(R.id.button_ok));
				if(updateOk){
					updateOk=false;
					buOk.setEnabled(true);
					// thread_update resets mUpdateErr to "" before each attempt, so an empty value
					// here means the last attempt succeeded.
					if(!mUpdateErr.equals("")){
						tvTip.setText("脚本更新失败!\n当前服务器中自动更新脚本版本:"+m_bbh_txt+"\n不自动更新版本:"+m_max_bbh+"\n"+mUpdateErr);
						buOk.setOnClickListener(new okClick());
						buOk.setText("再次尝试更新");
					}else {
						buOk.setOnClickListener(new quitClick());
						tvTip.setText("脚本更新成功!\n当前服务器中自动更新脚本版本:"+m_bbh_txt+"\n不自动更新版本:"+m_max_bbh);
						buOk.setText("返回开发者平台");
					}
				}else {
					buOk.setText("脚本更新");
					buOk.setVisibility(View.VISIBLE);
					buOk.setOnClickListener(new okClick());
				}
			}
			else if(msg.arg1==2){//打包提交
				String res=(String) msg.obj;
				TextView tv=((TextView)findViewById(R.id.tip));
				tv.setText(res);
				Button butOk=((Button)findViewById(R.id.button_ok));
				// An empty result means success. Any other string stays shown as the tip, and the
				// button stays disabled until the arg1==5 refresh re-enables it.
				if(res.equals("")){//成功
					tv.setText("脚本更新信息提交成功!");
					butOk.setOnClickListener(new quitClick());
					butOk.setText("返回开发者平台");
					butOk.setEnabled(true);
				}
			}
			else if(msg.arg1==3){//提交进度
				TextView tv=((TextView)findViewById(R.id.tip));
				tv.setText((String)msg.obj);
			}
			else if(msg.arg1==4){//展示上传进度
				TextView tv=((TextView)findViewById(R.id.tip));
				if(Ones.mOss){
					tv.setText("[VIP线路]上传进度:"+msg.arg2+"%");
				}else {
					tv.setText("上传进度:"+msg.arg2+"%");
				}
			}
			else if(msg.arg1==5){//更新完毕
				// Rerunning initView1 starts a new thread_read. Its arg1==1 message arrives with
				// updateOk still true and takes the result branch.
				initView1();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guagua_activity_update_yunkong);
		initView1();
		initEvent();
	}
	
	private void initView1(){
		TextView tvName1=((TextView)findViewById(R.id.txt_name)); 
		tvName1.setText("["+Ones.createScriptName+"]");
		
		((TextView)(findViewById(R.id.textView18))).setVisibility(View.GONE);
		CheckBox tongI=(CheckBox)findViewById(R.id.checkBox1);
		tongI.setOnClickListener(new check1Click());
		CheckBox autoUp=(CheckBox)findViewById(R.id.checkBox2);
		autoUp.setOnClickListener(new check2Click());
		//读取保存的配置
		String mUpdateConfig=MyFileHoop.readObject(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/更新配置.txt", "加密图片");
		// A null means the key is absent. Values other than "true" or "false" leave the checkbox
		// in its layout state.
		if(mUpdateConfig!=null){
			if(mUpdateConfig.equals("false")) tongI.setChecked(false);
			else if(mUpdateConfig.equals("true")) tongI.setChecked(true);
		}
		mUpdateConfig=MyFileHoop.readObject(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/更新配置.txt", "自动更新");
		if(mUpdateConfig!=null){
			if(mUpdateConfig.equals("false")) autoUp.setChecked(false);
			else if(mUpdateConfig.equals("true")) autoUp.setChecked(true);
		}
		//私人IP
		CheckBox myip=(CheckBox)findViewById(R.id.checkBox3);
		myip.setOnClickListener(new myipClick());
		// The flag is cleared just above the test, so the checkbox always starts unchecked and the
		// user must tick it again each time the view is set up.
		Ones.packagVipIp=false;//强制关闭独享专线手动打包
		if(Ones.packagVipIp){
			myip.setChecked(true);
		}else {
			myip.setChecked(false);
		}
		//拿脚本版本号
		updateYunKongActivity.thread_read read=new updateYunKongActivity.thread_read();
		Thread th=new Thread(read);
		th.start();
	}
	
	private void initEvent(){
		imbtn_back=(ImageButton)findViewById(R.id.imbtn_back);
		imbtn_back.setOnClickListener(new quitClick());
		((Button)findViewById(R.id.button_ok)).setVisibility(View.GONE);
		((Button)findViewById(R.id.but_upload_task)).setOnClickListener(new uploadTaskClick());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	/*********************************************************************/
	//用户选择是否加密图片时触发
	private class check1Click implements View.OnClickListener{
		@Override
		public void onClick(View v){
			CheckBox ck=(CheckBox)findViewById(R.id.checkBox1);
			if(ck.isChecked()){
				yesno_dialog.messageBox(v.getContext(), "一键玩提示", "加密图片和界面后的脚本\n将无法在打包模板1.3.1以前的版本使用!","知道了！", null, "取消", null);
			}
			// The boolean is saved as the text "true" or "false", the exact strings initView1
			// compares against when restoring.
			MyFileHoop.saveObject(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/更新配置.txt", "加密图片", ck.isChecked()+"");
		}
	}
	//用户选择是否自动更新时触发
	private class check2Click implements View.OnClickListener{
		@Override
		public void onClick(View v){
			yesno_dialog.messageBox(v.getContext(), "一键玩提示", "自动更新勾选:\n用户不会提示更新内容\n强制更新到最新版本!\n\n自动更新未勾选\n用户会提示最后一次的更新内容\n并且可选择是否更新","知道了！", null, "取消", null);
			CheckBox ck=(CheckBox)findViewById(R.id.checkBox2);
			MyFileHoop.saveObject(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/更新配置.txt", "自动更新",ck.isChecked()+"");
		}
	}
	private class myipClick implements View.OnClickListener{
		@Override
		public void onClick(View v){
			CheckBox mIck=(CheckBox)findViewById(R.id.checkBox3);
			// Ticking the box takes effect only when Ones.myVipIp is set. Otherwise the tick is
			// undone and a dialog explains the requirement.
			if(mIck.isChecked()){//用户主动选择强制使用私人IP
				if(Ones.myVipIp) Ones.packagVipIp=true;
				else {
					mIck.setChecked(false);
					Ones.packagVipIp=false;
					yesno_dialog.messageBox(v.getContext(),"一键玩提示","你需要在我的---脚本配置管理---独享专线---设置独享专线后才可开启此功能!","知道了！",null,"取消",null);
				}
			}else {
				Ones.packagVipIp=false;
			}
		}
	}
	
	/*********************************************************************/
	private class quitClick implements View.OnClickListener{
		@Override
		public void onClick(View v){
			updateYunKongActivity.this.finish();
		}
	}
	
	private class okClick implements View.OnClickListener{
		boolean autoUpdate=true;
		String updateContent="";
		@Override
		public void onClick(View v){
			//获取用户选择
			CheckBox tongI=(CheckBox)findViewById(R.id.checkBox1);
			if(tongI.isChecked()) Ones.mPassBmp=1;
			else Ones.mPassBmp=0;
			CheckBox autoUp=(CheckBox)findViewById(R.id.checkBox2);
			autoUpdate=autoUp.isChecked();
			EditText mET=((EditText)findViewById(R.id.et_update));
			updateContent=mET.getText().toString();
			((Button)findViewById(R.id.button_ok)).setEnabled(false);
			((TextView)findViewById(R.id.tip)).setText("请稍后,正在上传中....");
			thread_update tup=new thread_update();
			Thread down=new Thread( tup);
			down.start();
		}
		private final class thread_update extends Thread {
			@Override
			public void run(){
				String userID=Util.getLoginUserID();
				mUpdateErr="";
				// scriptUpdate returns false on failure and leaves the reason in
				// packagingUpdateYunKong.errWhy. It also receives msgHandler, whose arg1 2 to 4
				// branches show submission and upload progress.
				if(!packagingUpdateYunKong.scriptUpdate(userID,Ones.gcName,msgHandler)) {//脚本更新工作
					mUpdateErr=packagingUpdateYunKong.errWhy;
					Util.toastMsg("更新出错:\n"+mUpdateErr);
				}
				// Set before posting arg1=5 so that the refresh it triggers sees the flag.
				updateOk=true;
				Message msg=msgHandler.obtainMessage();
				msg.arg1=5;
				msgHandler.sendMessage(msg);
			}
		}
	}
	
	private final class thread_read extends Thread {
		@Override
		public void run(){
			//从服务器同步当前用户的版本号
			String filePath="/script/"+Ones.createScriptName+"-版本号.txt";
			yunKongOss mOss=new yunKongOss();
			String mMsg=mOss.fileDown(filePath, Ones.sdFilePath+"/工程文件/"+Ones.createScriptName+"-版本号.txt", null, -2);
			// Reads the local copy unless the download reported an error. An error that mentions
			// the file not existing is still let through. If the text is not all digits, m_bbh_txt
			// keeps its earlier value, initially 0.
			if(!mMsg.startsWith("错误") || mMsg.indexOf("文件不存在")!=-1){//读取
				String s=MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/"+Ones.createScriptName+"-版本号.txt");
				if(Util.isAllNum(s)){
					m_bbh_txt=new Integer(s);
					// Copies the number into the version file inside the project folder, which is
					// a different path from the downloaded file.
					MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/"+Ones.createScriptName+"/版本号.txt", m_bbh_txt+"", false);
				}
			}
			// Posted on every path, including failures, so the handler always reveals button_ok.
			Message msg=msgHandler.obtainMessage();
			msg.arg1=1;
			msgHandler.sendMessage(msg);
		}
	}
	
	//上传设备的任务文件
	private class uploadTaskClick implements View.OnClickListener{
		String devNum="";
		@Override
		public void onClick(View v){
			//验证设备号
			devNum=((EditText)findViewById(R.id.et_devNum)).getText().toString();
			// isAllNum screens out non-digit input first. A digit string too long for an int makes
			// the Integer constructor throw, which leaves t1 at -1 and is rejected by the range
			// check.
			if(!Util.isAllNum(devNum)) {
				Util.toastMsg("设备号错误,设备号必须全数字!",-4000);
			}
			else {
				int t1;
				try {
					t1=new Integer(devNum);
				} catch (NumberFormatException e) {
					t1=-1;
				}
				// The bounds are inclusive: "9999" is rejected, while "10000" and "12345" pass.
				if(t1>=10000 && t1<=10000000){
					if(!MyFileHoop.isExists(Ones.sdFilePath+"/dailyTask.txt")) {
						Util.toastMsg("要上传的任务文件不存在!",-4000);
						return;
					}
					//上传
					new uploadTaskThread().start();
				}
				else Util.toastMsg("设备号错误,设备号必须大于10000且小于10000000!",-4000);
			}
		}
		private class uploadTaskThread extends Thread{
			@Override
			public void run(){
				Util.toastMsg("开始上传任务...",-3000);
				yunKongOss oss=new yunKongOss();
				// The remote path is built from the device number, so devNum 12345 uploads to
				// "/12345/dailyTask.txt". Success is judged only by the reply not starting with
				// the error prefix.
				String msg=oss.fileUpload("/"+devNum+"/dailyTask.txt", Ones.sdFilePath+"/dailyTask.txt", null, -2);
				if(!msg.startsWith("错误")){
					Util.toastMsg("任务上传成功!",-3000);
				}else {
					Util.toastMsg("任务上传失败!\n"+msg,-3000);
				}
			}
		}
	}
}
