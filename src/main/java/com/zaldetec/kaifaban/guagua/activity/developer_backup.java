/*
 * Shows the logged-in user's script backups held on a remote server and lets the user create,
 * restore or delete them. On creation, a worker thread checks the VIP route, fetches the user's
 * remote file listing over FTP and chooses a single-backup layout or a three-slot layout. It
 * reports the outcome to msgHandler as a code in Message.arg1. Button listeners start further
 * worker threads that upload, download and unpack, or remove backups. These threads post status
 * text (code 4), results (5, 6) and percentages (8, 9) back through the same handler. Worker
 * threads and the UI share mFtpFileList, mBackupList and the static Ones.mOss flag, and mBack
 * tells the handler whether a backup has just succeeded.
 */
package com.zaldetec.kaifaban.guagua.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.dialog.ShowMsg;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.bmpFile.bmpRename;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.fileStruct;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.ftp.myOss;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.update.backup;
import com.zaldetec.kaifaban.guagua.update.backupOss;
import com.zaldetec.kaifaban.guagua.zip.upFileZip;
import com.zaldetec.kaifaban.scrollview.my_RelativeLayout_item;

import java.util.ArrayList;
import java.util.List;

public class developer_backup extends FragmentActivity{
	/**
	 * Full listing of the remote directory "/<userID>/", filled by thread_read; a null listing is
	 * reported to the handler as failure (code 1).
	 */
	private List<fileStruct> mFtpFileList=null;
	/**
	 * Entries of the listing that belong to the current project Ones.gcName; down and delete
	 * buttons carry a position in this list as their tag, so rows must be built from it in list
	 * order.
	 */
	private List<fileStruct> mBackupList=null;
	/**
	 * The three slot rows built by initView2; backClick reads each slot's note EditText from them
	 * by tag 0, 1 or 2, and they stay unset in the single-backup layout.
	 */
	private RelativeLayout mItem1;
	private RelativeLayout mItem2;
	private RelativeLayout mItem3;
	
	/**
	 * Set true once a backup reports success; initView and the code-2 branch then give the main
	 * button quitClick, so the refreshed screen offers a return instead of another backup.
	 */
	private boolean mBack=false;
	private ImageButton imbtn_back;// 退出按钮
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	@Override
	protected void onPause(){
		super.onPause();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guagua_activity_backup);
		System.out.println("---------------l1=");;

		// Reset on every creation so a fresh screen starts in backup mode.
		mBack=false;
		// initView1 disables the main button and starts the listing thread; the button is enabled
		// again only when the handler receives that thread's result.
		initView1();
		initEvent();
	}
	/**
	 * Runs the network listing off the UI thread. Every return path posts exactly one message: 1
	 * for failure, 2 or 3 for the single-backup layout, 7 for the three-slot layout.
	 */
	private final class thread_read extends Thread{

		@Override
		public void run(){
			guagua my_guagua=new guagua();
			int level=0;
			String file_size="";
			
			String userID=Util.getLoginUserID();
			myOss my_oss=new myOss();
			long l1=Util.getMsecTime();
			
			int student=1;//默认学员
			// The route result is stored in Ones.mOss, which later threads and the handler read to
			// pick the OSS or FTP variant and to add the "[VIP线路]" prefix; both branches fetch the
			// same FTP listing.
			boolean oss=my_oss.checkOss(userID);
			if(oss){
				Ones.mOss=true;
				ftpUpDown ftp = new ftpUpDown();
				mFtpFileList = ftp.getFtpFileList(Ones.ftp_addr,21, Ones.ftp_name,Ones.ftp_pass, "/"+Util.getLoginUserID()+"/");// 获取到文件列表
			}else{
				Ones.mOss=false;
				ftpUpDown myFtp = new ftpUpDown();
				mFtpFileList = myFtp.getFtpFileList(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass,"/" + Util.getLoginUserID() + "/");// 获取到文件列表
			}
			long l2=Util.getMsecTime();
			// Obtained early so the failure and single-backup branches can fill it in; the slot
			// branch replaces it with a fresh message.
			Message msg = msgHandler.obtainMessage();
			// 判断文件列表不为空，为空提示账号失效，或网络错误；不为空就判断文件要备份到科目
			if (null != mFtpFileList) {
				// A value of 1 goes through the privilege check, a negative value is reported as
				// failure, and any other value falls to the ordinary single-backup path.
				student = my_guagua.getStudent(login_save.getID(developer_backup.this));// 查看是否学科
				if(student==1){
					// The privilege string is read as "<level>=<size>"; a string without '=' is
					// reported as failure (code 1).
					String str=my_guagua.getStudentsLevelPrivilege(login_save.getID(developer_backup.this));
					System.out.println("---------str:"+str);
					if(str.indexOf("=")==-1){//没有解析出来结果
						msg.arg1 = 1;
						msgHandler.sendMessage(msg);
						System.out.println("------------lc="+(l2-l1)+",l2="+(Util.getMsecTime()-l2));
						return;
					}else{
						// Splits at the first '=': for "3=500", s_level is "3" and file_size is
						// "500". Both halves must pass Util.isAllNum before parseInt is reached.
						String s_level=str.substring(0,str.indexOf("="));
						file_size=str.substring(str.indexOf("=")+1);
						if(!Util.isAllNum(s_level)||!Util.isAllNum(file_size)){//不包含数字
							msg.arg1 = 1;
							msgHandler.sendMessage(msg);
							System.out.println("------------lb="+(l2-l1)+",l2="+(Util.getMsecTime()-l2));
							return;
						}
						level=Integer.parseInt(s_level);
					}
					
					// Level 2 or higher shows three slots; level 0 or 1 skips this block and falls
					// through to the ordinary single-backup path below.
					if (level >= 2) {// 备份列表要处理
						mBackupList = new ArrayList<fileStruct>();
						for (int i = 0; i < mFtpFileList.size(); i++) {
							System.out.println("111111:" + mFtpFileList.get(i));

							// Keeps only the three slot names of the current project: with gcName
							// "demo", "demo.bac1" is kept and "other.bac" is dropped.
							if(mFtpFileList.get(i).fileName.equals(Ones.gcName+".bac")//只取应该取的备份记录
									||mFtpFileList.get(i).fileName.equals(Ones.gcName+".bac1")
									||mFtpFileList.get(i).fileName.equals(Ones.gcName+".bac2")){
								mBackupList.add(mFtpFileList.get(i));
							}
						}
						// 下载备份说明文件
						ftpUpDown ftpUp=null;
						boolean b=false;
						ftpUp = new ftpUpDown();
						// Fetches the notes file into the local 工程文件 folder so initView2 can show
						// each slot's saved note.
						b=ftpUp.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass,"/"+Util.getLoginUserID()+"/", "backupNote.txt", Ones.sdFilePath+"/工程文件/", "backupNote.txt");
						// An mDownExist of 0 counts as success even when downFile returned false,
						// so the slot screen still opens.
						if(ftpUp.mDownExist==0)b=true;
						
						msg = msgHandler.obtainMessage();
						msg.arg1 = 7;
						if(!b){//让界面知道下载备份注释文件失败
							msg.arg1 = 1;
						}
						msgHandler.sendMessage(msg);
						System.out.println("------------la="+(l2-l1)+",l2="+(Util.getMsecTime()-l2));
						return;
					}
				}else if(student<0){
					msg.arg1 = 1;
					msgHandler.sendMessage(msg);
					return;
				}
				// 普通备份
				long l2_=Util.getMsecTime();
				System.out.println("1111111:" + mFtpFileList.size() + ","
						+ Ones.gcName);
				// Code 2 (no backup yet) stays unless the loop finds "<gcName>.bac", which
				// switches it to 3 and stops at the first match; mBackupList therefore holds at
				// most one entry on this path.
				msg.arg1 = 2;

				// 备份列表要处理
				mBackupList = new ArrayList<fileStruct>();
				for (int i = 0; i < mFtpFileList.size(); i++) {
					System.out.println("111111:" + mFtpFileList.get(i));

					 if
					 (mFtpFileList.get(i).fileName.equals(Ones.gcName+".bac")) {
					 mBackupList.add(mFtpFileList.get(i));
					 msg.arg1 = 3;
					 break;
					}
				}
				long l3=Util.getMsecTime();
				System.out.println("------------l1="+(l2-l1)+",l2="+(l2_-l2)+",l3="+(l3-l2_));
			} else {// 文件列表为空
				// The handler turns code 1 into the "login expired or no network" text.
				msg.arg1 = 1;
			}
			long l22=Util.getMsecTime();
			System.out.println("------------l1="+(l2-l1)+",l2="+(l22-l2));
			// Sends the 1, 2 and 3 outcomes; the earlier branches returned after sending their own
			// message.
			msgHandler.sendMessage(msg);
		}
	}
	/**
	 * Clears both lists and relaunches the listing. It is called from onCreate and again by the
	 * handler after a successful backup (code 5) or delete (code 6), which refreshes the screen.
	 */
	private void initView1() {
		mFtpFileList = null;
		mBackupList = null;
		Button btn_ok = (Button) findViewById(R.id.button_ok);
		btn_ok.setEnabled(false);
		// 隐藏帮助
		View ll_teach = findViewById(R.id.ll_teach);
		ll_teach.setVisibility(View.GONE);

		thread_read my_thread_read = new thread_read();
		// thread_read is itself a Thread but is passed as the Runnable of a new Thread, so its run
		// executes once on that new thread.
		new Thread(my_thread_read).start();
	}

	/**
	 * Closes the screen; used by the back image button and by the main button once mBack is set or
	 * the slot layout is shown.
	 */
	private class quitClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			developer_backup.this.finish();
		}

	}
	private void initEvent() {
		// 响应返回按钮
		imbtn_back = (ImageButton) findViewById(R.id.imbtn_back);
		imbtn_back.setOnClickListener(new quitClick());
		
	}
	
	/**
	 * Main-button action of the single-backup layout: disables the button so a second tap cannot
	 * start a parallel upload, shows a waiting text and uploads on a worker thread.
	 */
	private class okClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// 禁用按钮,显示文字备份中 ,启动备份线程
			Button btn_ok = (Button) findViewById(R.id.button_ok);
			btn_ok.setEnabled(false);
			TextView tip = (TextView) findViewById(R.id.tip);
			tip.setText("请稍后,正在备份中....");
			thread_backup my_thread=new thread_backup();
			new Thread(my_thread).start();
		}

		/**
		 * Uploads the project with an empty slot suffix and passes the size of the existing server
		 * backup, or 0 when there is none. The backup class may answer "上传提示", which the handler
		 * turns into the uploadTip dialog.
		 */
		private final class thread_backup extends Thread {
			@Override
			public void run() {
				long l_file_size=0;
				
				String tip="";
				if(mBackupList!=null&&mBackupList.size()>0){
					l_file_size=mBackupList.get(0).size;
				}
				
				// Uses the route stored by the last thread_read; both backup classes report
				// through a static errWhy, where an empty string means success.
				if(Ones.mOss){
					backupOss.scriptBackup(Util.getLoginUserID(),Ones.gcName, Ones.gcName, "",msgHandler,l_file_size);// 备份当前文件夹
					tip=backupOss.errWhy;
				}else{
					backup.scriptBackup(Util.getLoginUserID(),Ones.gcName, Ones.gcName, "",msgHandler,l_file_size);// 备份当前文件夹
					tip=backup.errWhy;
				}

				// Posted as code 5 with errWhy as obj; the handler relists on success.
				Message msg = msgHandler.obtainMessage();
				msg.arg1 = 5;
				msg.obj = tip;
				msgHandler.sendMessage(msg);
			}
		}

	}
	/**
	 * One instance per slot button: tag 0, 1 or 2 maps to suffix "", "1" or "2", so tag 2 targets
	 * "<gcName>.bac2". Before confirming, it saves that slot's note text into the local
	 * backupNote.txt.
	 */
	private class backClick implements OnClickListener {
		/**
		 * Kept as fields because thread_backup reads them after onClick returns; each button owns
		 * its own backClick, so slots do not overwrite each other's values.
		 */
		String mIndex="";//下标
		int index=0;
		@Override
		public void onClick(View v) {
			int tag=(Integer)v.getTag();
			EditText et=null;
			if(tag==0){
				mIndex="";
				index=0;
				et=(EditText) mItem1.findViewById(R.id.edit_note);
			}else if(tag==1){
				mIndex="1";
				index=1;
				et=(EditText)mItem2.findViewById(R.id.edit_note);
			}else if(tag==2){
				mIndex="2";
				index=2;
				et=(EditText)mItem3.findViewById(R.id.edit_note);
			}
			// For any other tag et stays null; no note is saved, but the confirm dialog still
			// appears.
			if(et!=null){
				String str=et.getText().toString();
				String tmp=Ones.gcName+".bac"+this.mIndex;
				// Keyed by the remote file name, the same key initView2 uses to read the note
				// back.
				MyFileHoop.saveObject(Ones.sdFilePath+"/工程文件/backupNote.txt", tmp, str);
			}
			backTip(v.getContext());
			
		}

		/**
		 * Only the OK button starts the upload thread; the cancel button and a touch outside the
		 * dialog just close it.
		 */
		private void backTip(Context context) {
			// 备份提示
			final ShowMsg dialog = new ShowMsg(context);
			dialog.setTitle("你确定要备份?");
			dialog.setMsg("你确定要把本地脚本备份到服务器中\n并覆盖服务器中的原备份?");
			dialog.setOk("确定备份");
			dialog.setCancel("我再想想");
			dialog.setNeedAnim(false);
			dialog.setCancel(true);
			dialog.setlistener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					// The main button is disabled before the thread starts, so it cannot start a
					// second upload meanwhile.
					Button btn_ok = (Button) findViewById(R.id.button_ok);
					btn_ok.setEnabled(false);
					TextView tip = (TextView) findViewById(R.id.tip);
					tip.setText("请稍后,正在备份中....");
					thread_backup my_thread=new thread_backup();
					new Thread(my_thread).start();
				}
			});
			dialog.setlistenercancel(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			dialog.setCanceledOnTouchOutside(true);
		}
		/**
		 * Posts a status line, then checks the route again with checkOss instead of relying on
		 * Ones.mOss, and runs the matching upload.
		 */
		private final class thread_backup extends Thread {
			@Override
			public void run() {		
				
				backTip("正在验证是否VIP线路...");
				
				String userID=Util.getLoginUserID();
				myOss my_oss=new myOss();
				boolean oss=my_oss.checkOss(userID);
				if(oss){
					Ones.mOss=true;
					ossBackup();
				}else{
					Ones.mOss=false;
					commonBackup();
				}
			}
			/**
			 * Uploads the local notes file first; the project upload runs only if that succeeds,
			 * and otherwise the note-upload failure text is reported as the code-5 result.
			 */
			void commonBackup(){
				boolean b=false;
				ftpUpDown ftpUp=null;
				ftpUp = new ftpUpDown();
				b=ftpUp.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass,"/"+Util.getLoginUserID()+"/", "backupNote.txt", Ones.sdFilePath+"/工程文件/", "backupNote.txt");
				
				String errWhy="";
				if(b){
					new guagua().ftpBackup("/"+Util.getLoginUserID()+"/backupNote.txt");
					long l_file_size=0;
					// Server size for the comparison, taken from mBackupList at position index; it
					// is 0 when the list has no entry there.
					if(mBackupList!=null&&mBackupList.size()>index){
						l_file_size=mBackupList.get(index).size;
					}
					
					backup.scriptBackup(Util.getLoginUserID(),Ones.gcName, Ones.gcName, mIndex,msgHandler,l_file_size);// 备份当前文件夹
					errWhy=backup.errWhy;
				}else{
					backup.errWhy="上传备份备注说明失败!";
					errWhy=backup.errWhy;
				}

				Message msg = msgHandler.obtainMessage();
				msg.arg1 = 5;
				msg.obj = errWhy;
				msgHandler.sendMessage(msg);
			}
			
			/**
			 * Same sequence as commonBackup: the notes file still goes over FTP, and the project
			 * goes through backupOss. errWhy starts as the failure text and changes only after the
			 * note upload succeeds.
			 */
			void ossBackup(){
				boolean b=false;
				ftpUpDown ftpUp=null;
				myOss my_oss=new myOss();

				ftpUp = new ftpUpDown();
				b=ftpUp.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass,"/"+Util.getLoginUserID()+"/", "backupNote.txt", Ones.sdFilePath+"/工程文件/", "backupNote.txt");

				String errWhy="上传备份备注说明失败!";
				if(b){
					new guagua().ftpBackup("/"+Util.getLoginUserID()+"/backupNote.txt");
					long l_file_size=0;
					if(mBackupList!=null&&mBackupList.size()>index){
						l_file_size=mBackupList.get(index).size;
					}
					
					backupOss.scriptBackup(Util.getLoginUserID(),Ones.gcName, Ones.gcName, mIndex,msgHandler,l_file_size);// 备份当前文件夹
					errWhy=backupOss.errWhy;
				}else{
					backup.errWhy="上传备份备注说明失败!";
				}

				Message msg = msgHandler.obtainMessage();
				msg.arg1 = 5;
				msg.obj = errWhy;
				msgHandler.sendMessage(msg);
			}
			
			/**
			 * Posts code 4; the handler writes it into the tip view, with the VIP prefix when
			 * Ones.mOss is set.
			 */
			private void backTip(String msg){
				Message msg_=msgHandler.obtainMessage();
				msg_.arg1=4;
				msg_.obj=msg;
				msgHandler.sendMessage(msg_);
			}
		}

	}
	
	/**
	 * The tag is the row's position in mBackupList; a negative or too-large tag, or a null list,
	 * makes the click do nothing.
	 */
	private class delClick implements OnClickListener {
		String backupName="";
		@Override
		public void onClick(View v) {
			
			int index=(Integer)v.getTag();
			if(index<0||mBackupList==null||index>=mBackupList.size()){
				return;//非法的下标
			}
			String name=mBackupList.get(index).fileName;

			delTip(v.getContext(), name);
		}
		private void delTip(Context context, String name) {
			// Stored in a field so thread_backup_del can read it after the dialog closes; each row
			// has its own delClick.
			backupName = name;
			// 删除提示
			final ShowMsg dialog = new ShowMsg(context);
			dialog.setTitle("你确定要删除脚本备份?");
			dialog.setMsg("删除服务器中脚本备份\n你将无法恢复此备份!");
			dialog.setOk("确定删除");
			dialog.setCancel("我再想想");
			dialog.setNeedAnim(false);
			dialog.setCancel(true);
			dialog.setlistener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					thread_backup_del my_thread=new thread_backup_del();
					new Thread(my_thread).start();
				}
			});
			dialog.setlistenercancel(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			dialog.setCanceledOnTouchOutside(true);
		}

		/**
		 * Removes the file over the route stored in Ones.mOss. Only success posts code 6, which
		 * clears the list and relaunches the listing; failure only changes the status text.
		 */
		private final class thread_backup_del extends Thread {
			@Override
			public void run() {
				
				String backup_name_=backupName;
				if (backup_name_.endsWith(".bac")) {//去掉某些.bac
					backup_name_=backup_name_.substring(0,backup_name_.length()-4);
				}
				delTip("正在删除备份文件...");
				System.out.println("----------backup-del:"+backupName);
				
				boolean b = false;
				ftpUpDown my_ftp=null;
				if(Ones.mOss){
					//使用vip线路
					myOss my_oss=new myOss();
					// On the OSS route, any result string starting with "错误" counts as failure.
					String str=my_oss.ftpFileRemove(("/"+Util.getLoginUserID()+"/"+backupName));
					if(str.startsWith("错误")){
						b=false;
					}else{
						b=true;
					}					
				}else{
					//普通方式
					my_ftp=new ftpUpDown();
					b=my_ftp.removeFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/"+Util.getLoginUserID()+"/",backupName);
				}
				
				if (!b) {
					delTip("删除备份文件出错,请检查网络!");
				}else{
					delTip("删除备份文件成功!");
					Message msg = msgHandler.obtainMessage();
					msg.arg1 = 6;
					msgHandler.sendMessage(msg);
				}
			}

			private void delTip(String msg) {
				Message msg1 = msgHandler.obtainMessage();
				msg1.arg1 = 4;
				msg1.obj = msg;
				msgHandler.sendMessage(msg1);
			}

		}
	}
	/**
	 * Restores the local project from the backup at the tagged row, after a confirmation that
	 * warns the local script will be replaced.
	 */
	private class downClick implements OnClickListener {
		String backupName="";
		@Override
		public void onClick(View v) {
			
			int index=(Integer)v.getTag();
			if(index<0||mBackupList==null||index>=mBackupList.size()){
				return;//非法的下标
			}
			String name=mBackupList.get(index).fileName;

			downTip(v.getContext(), name);
		}
		private void downTip(Context context, String name) {
			backupName = name;
			// 恢复提示
			final ShowMsg dialog = new ShowMsg(context);
			dialog.setTitle("你确定要恢复?");
			dialog.setMsg("恢复脚本会清除本地脚本的内容\n你确定要把本地脚本恢复为服务器中的备份?");
			dialog.setOk("确定恢复");
			dialog.setCancel("我再想想");
			dialog.setNeedAnim(false);
			dialog.setCancel(true);
			dialog.setlistener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					thread_backup_down my_thread=new thread_backup_down();
					new Thread(my_thread).start();
				}
			});
			dialog.setlistenercancel(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			dialog.setCanceledOnTouchOutside(true);
		}

		/**
		 * Restore pipeline: download to "<gcName>.zip", decrypt, unzip into 用户配置, check, then
		 * replace the project folder. Each failing step posts its text and returns, so later
		 * steps, including deletion of the local project, do not run.
		 */
		private final class thread_backup_down extends Thread {
			@Override
			public void run() {
				

				backTip("正在验证是否VIP线路...");
				
				String userID=Util.getLoginUserID();
				myOss my_oss=new myOss();
				boolean oss=my_oss.checkOss(userID);
				if(oss){
					Ones.mOss=true;
					ossBackup();
				}else{
					Ones.mOss=false;
					commonBackup();
				}
			}
			void commonBackup(){
				boolean b = false;
				ftpUpDown my_ftp = new ftpUpDown();
				backTip("正在下载备份文件...");
				// Removes any earlier zip at the target path before downloading.
				MyFileHoop.delFolder(Ones.sdFilePath + "/工程文件/" + Ones.gcName+".zip");
				// Download progress reaches the handler as code 9 with the percentage in arg2.
				b = my_ftp.downFileProgress(Ones.ftp_addr,21, Ones.ftp_name,Ones.ftp_pass, "/" + Util.getLoginUserID() + "/",backupName,Ones.sdFilePath + "/工程文件/",Ones.gcName+".zip",msgHandler,9);// 下载备份文件
				if (!b) {
					backTip("下载备份文件出错,请检查网络!");
					return;
				}
				
				b=false;
				backTip("开始解密备份文件...");
				String s_ret=new guagua().unPassZipFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName+".zip");
				// Any occurrence of "错误" in the result, not only at the start, counts as a
				// decryption failure.
				if(s_ret.indexOf("错误")!=-1){//包含错误关键字
					b=false;
				}else{
					b=true;
				}
				if(!b){
					backTip("解密备份文件出错,请重新登录!");
					return;
				}
				
				b=false;				
				backTip("正在解压备份文件...");
				// Creates the staging folder and removes any earlier copy of this project there,
				// so the existence check below reflects only this unzip.
				MyFileHoop.createFolder(Ones.sdFilePath + "/工程文件/用户配置");
				MyFileHoop.delFolder(Ones.sdFilePath + "/工程文件/用户配置/" + Ones.gcName);
				//先解压到用户配置目录中
				b=upFileZip.upZipFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName+".zip",Ones.sdFilePath + "/工程文件/用户配置", false);

				if(!b){
					backTip("解压备份文件出错1!");
					return;
				}
				
				// The archive must unpack to a folder named gcName; otherwise the restore stops
				// here, before the local script is touched.
				if(!MyFileHoop.isExists(Ones.sdFilePath + "/工程文件/用户配置/" + Ones.gcName)){
					backTip("解压备份文件出错2!");
					return;
				}
				
				backTip("正在重置脚本...");
				// Deletes the project folder first, so the staged copy replaces it entirely
				// instead of merging into it.
				MyFileHoop.delFolder(Ones.sdFilePath + "/工程文件/" + Ones.gcName);//删除脚本,后面是拷贝
				MyFileHoop.copyFolder(Ones.sdFilePath + "/工程文件/用户配置/" + Ones.gcName,Ones.sdFilePath + "/工程文件/" + Ones.gcName);
				
				//修改一部分存储兼容
				bmpRename.renameBmp(Ones.gcName);
				
				//写入一个恢复时间文件
				MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName+"/备份恢复时间.txt", Util.GetCurDate(), false);
				
				// Shown only when every earlier step has passed.
				backTip("备份恢复成功!");
			}
			/**
			 * Same pipeline as commonBackup, except the download goes through myOss.fileDown,
			 * whose "错误…" result is shown to the user unchanged.
			 */
			void ossBackup(){
				backTip("正在下载备份文件...");
				MyFileHoop.delFolder(Ones.sdFilePath + "/工程文件/" + Ones.gcName+".zip");
				myOss oss=new myOss();
				String res = oss.fileDown("/" + Util.getLoginUserID() + "/"+backupName, Ones.sdFilePath + "/工程文件/" + Ones.gcName+".zip",msgHandler,9);// 获取到文件
				if (res.startsWith("错误")) {
					backTip(res);
					return;
				}
				
				boolean b=false;
				backTip("开始解密备份文件...");
				String s_ret=new guagua().unPassZipFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName+".zip");
				if(s_ret.indexOf("错误")!=-1){
					b=false;
				}else{
					b=true;
				}
				if(!b){
					backTip("解密备份文件出错,请重新登录!");
					return;
				}
				
				b=false;
				backTip("正在解压备份文件...");
				MyFileHoop.createFolder(Ones.sdFilePath + "/工程文件/用户配置");
				MyFileHoop.delFolder(Ones.sdFilePath + "/工程文件/用户配置/" + Ones.gcName);
				//先解压到用户配置目录中
				b=upFileZip.upZipFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName+".zip",Ones.sdFilePath + "/工程文件/用户配置", false);

				if(!b){
					backTip("解压备份文件出错1!");
					return;
				}
				
				if(!MyFileHoop.isExists(Ones.sdFilePath + "/工程文件/用户配置/" + Ones.gcName)){
					backTip("解压备份文件出错2!");
					return;
				}
				
				backTip("正在重置脚本...");
				MyFileHoop.delFolder(Ones.sdFilePath + "/工程文件/" + Ones.gcName);//删除脚本,后面是拷贝
				MyFileHoop.copyFolder(Ones.sdFilePath + "/工程文件/用户配置/" + Ones.gcName,Ones.sdFilePath + "/工程文件/" + Ones.gcName);
				
				//修改一部分存储兼容
				bmpRename.renameBmp(Ones.gcName);
				
				//写入一个恢复时间文件
				MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName+"/备份恢复时间.txt", Util.GetCurDate(), false);
				
				backTip("备份恢复成功!");
			}
			/**
			 * Posts code 4 status text for the restore steps.
			 */
			private void backTip(String msg) {
				Message msg_ = msgHandler.obtainMessage();
				msg_.arg1 = 4;
				msg_.obj = msg;
				msgHandler.sendMessage(msg_);
			}
		}
	}
	/**
	 * 显示三个备份位置
	 */
	private void initView2() {
		// In the slot layout, backups start from each slot's own button, so the main button only
		// returns to the previous screen.
		Button btn_ok = (Button) findViewById(R.id.button_ok);
		btn_ok.setEnabled(true);

		btn_ok.setOnClickListener(new quitClick());
		btn_ok.setText("返回开发者平台");
		
		ProgressBar pb = (ProgressBar) findViewById(R.id.role_pro_bar);
		pb.setVisibility(View.GONE);
		TextView tip = (TextView) findViewById(R.id.show_role_text);
		tip.setVisibility(View.GONE);
		
		ScrollView list = (ScrollView) findViewById(R.id.list);
		list.setVisibility(View.VISIBLE);
		LayoutInflater inflater = LayoutInflater.from(list.getContext());
		my_RelativeLayout_item item1;
		item1 = new my_RelativeLayout_item(list.getContext());
		
		RelativeLayout child;
		// Three rows from the same layout; mItem1..3 keep them so backClick can find each slot's
		// note field.
		child = (RelativeLayout) inflater.inflate(R.layout.guagua_items_backup1, null);
		RelativeLayout child1;
		child1 = (RelativeLayout) inflater.inflate(R.layout.guagua_items_backup1, null);
		RelativeLayout child2;
		child2 = (RelativeLayout) inflater.inflate(R.layout.guagua_items_backup1, null);
		mItem1=child;
		mItem2=child1;
		mItem3=child2;
		
		
		item1.addItem(child);
		item1.addItem(child1);
		item1.addItem(child2);
		
		TextView textView1 = (TextView) child.findViewById(R.id.textView1);// 文件名
		TextView textView2 = (TextView) child1.findViewById(R.id.textView1);// 文件名
		TextView textView3 = (TextView) child2.findViewById(R.id.textView1);// 文件名
		textView1.setText("备份1");
		textView2.setText("备份2");
		textView3.setText("备份3");
		
		Button btn1 = (Button) child.findViewById(R.id.button_backup);
		Button btn2 = (Button) child1.findViewById(R.id.button_backup);
		Button btn3 = (Button) child2.findViewById(R.id.button_backup);
		
		// Slot numbers 0 to 2 for backClick, independent of what exists on the server.
		btn1.setTag(0);
		btn2.setTag(1);
		btn3.setTag(2);
		btn1.setOnClickListener(new backClick());
		btn2.setOnClickListener(new backClick());
		btn3.setOnClickListener(new backClick());
		// Each fetched backup fills the row picked by its suffix: ".bac1" goes to the second row,
		// ".bac2" to the third and anything else to the first. Down and delete tags are the list
		// position i, so with a listing of "demo.bac2" then "demo.bac", row 3 gets tag 0 and row 1
		// gets tag 1.
		for(int i=0;i<mBackupList.size();i++){
			String backup_name_=mBackupList.get(i).fileName;
			RelativeLayout layout=child;
			
			if (backup_name_.endsWith(".bac1")) {
				layout=child1;
			}else if (backup_name_.endsWith(".bac2")) {
				layout=child2;
			}
			
			TextView textView2_ = (TextView) layout.findViewById(R.id.textView2);// 备份时间
			textView2_.setText("上次备份时间:" + mBackupList.get(i).lastTime);
			
			TextView textView3_ = (TextView) layout.findViewById(R.id.textView3);// 文件大小
			// Integer division: 1500 bytes shows "1KB", and anything under 1024 shows "0KB".
			textView3_.setText("文件大小:" + mBackupList.get(i).size/1024
					+ "KB");
			
			Button btn = (Button) layout.findViewById(R.id.button_down);
			btn.setTag(i);
			btn.setOnClickListener(new downClick());

			Button btn_ = (Button) layout.findViewById(R.id.button_del);
			btn_.setTag(i);
			btn_.setOnClickListener(new delClick());
			
			//backupNote
			String name=mBackupList.get(i).fileName;
			// Reads the note saved under this file name from the downloaded notes file; a null or
			// empty note leaves the field as inflated.
			String content=MyFileHoop.readObject(Ones.sdFilePath+"/工程文件/backupNote.txt",name);
			if(content!=null&&!content.equals("")){//展示备份说明到控件上
				EditText note = (EditText) layout.findViewById(R.id.edit_note);
				note.setText(content);
			}
		}
		// Replaces any earlier rows; setTag keeps the row container referenced by the list view.
		list.removeAllViews();
		list.addView(item1.getView());
		list.setTag(item1);// 保留引用
	}
	/**
	 * 有备份文件
	 */
	private void initView() {
		Button btn_ok = (Button) findViewById(R.id.button_ok);
		btn_ok.setEnabled(true);

		// Before a successful backup, the button starts okClick; the code-3 path always brings one
		// entry, so the text becomes "重新备份".
		if (!mBack) {
			btn_ok.setOnClickListener(new okClick());
			if (mBackupList.size() > 0) {
				btn_ok.setText("重新备份");
			}
		} else {
			btn_ok.setOnClickListener(new quitClick());
			btn_ok.setText("返回开发者平台");
		}
		ProgressBar pb = (ProgressBar) findViewById(R.id.role_pro_bar);
		pb.setVisibility(View.GONE);
		TextView tip = (TextView) findViewById(R.id.show_role_text);
		String msg="一个脚本只能备份1次\n重新备份就是覆盖当前备份文件\n备份当前本地最新脚本文件";
		tip.setText(msg);
		
		ScrollView list = (ScrollView) findViewById(R.id.list);
		list.setVisibility(View.VISIBLE);
		LayoutInflater inflater = LayoutInflater.from(list.getContext());
		my_RelativeLayout_item item1;
		item1 = new my_RelativeLayout_item(list.getContext());
		
		RelativeLayout child;
		// One row per entry; the single-backup path supplies at most one, but the loop handles any
		// count.
		for(int i=0;i<mBackupList.size();i++){
			child = (RelativeLayout) inflater.inflate(R.layout.guagua_items_backup, null);
			
			TextView textView1 = (TextView) child.findViewById(R.id.textView1);// 文件名
			String backup_name_=mBackupList.get(i).fileName;
			// Display name drops ".bac" and then everything from the first underscore, so
			// "demo_v2.bac" shows as "demo".
			if (backup_name_.endsWith(".bac")) {//去掉某些.bac
				backup_name_=backup_name_.substring(0,backup_name_.length()-4);
			}
			int p=backup_name_.indexOf("_");//去掉下划线后的部分
			if(p!=-1){
				backup_name_=backup_name_.substring(0,p);
			}
			textView1.setText(backup_name_);
			
			TextView textView2 = (TextView) child.findViewById(R.id.textView2);// 备份时间
			textView2.setText(mBackupList.get(i).lastTime);
			
			TextView textView3 = (TextView) child.findViewById(R.id.textView3);// 文件大小
			textView3.setText("文件大小:" + mBackupList.get(i).size/1024
					+ "KB");
			
			Button btn = (Button) child.findViewById(R.id.button_down);
			btn.setTag(i);
			btn.setOnClickListener(new downClick());

			Button btn_ = (Button) child.findViewById(R.id.button_del);
			btn_.setTag(i);
			btn_.setOnClickListener(new delClick());
			
			item1.addItem(child);
		}
		list.removeAllViews();
		list.addView(item1.getView());
		list.setTag(item1);// 保留引用
	}

	/**
	 * Shown when a backup returns "上传提示"; OK runs thread_uploadBackup, and cancel or an outside
	 * touch leaves the backup not uploaded.
	 */
	private void uploadTip() {
		// 备份提示
		final ShowMsg dialog = new ShowMsg(this);
		dialog.setTitle("备份提醒!");
		dialog.setMsg("当前备份小于服务器备份大小\n你确定本地备份是最新备份?");
		dialog.setOk("确定备份");
		dialog.setCancel("取消备份");
		dialog.setNeedAnim(false);
		dialog.setCancel(true);
		dialog.setlistener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				thread_uploadBackup my_thread=new thread_uploadBackup();
				new Thread(my_thread).start();

			}
		});
		dialog.setlistenercancel(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Runs uploadBackup on the class chosen by Ones.mOss and posts its errWhy as code 5, so
	 * success refreshes the screen like any other backup.
	 */
	private final class thread_uploadBackup extends Thread {
		@Override
		public void run() {
			String errWhy="";
			if(Ones.mOss){
				backupOss.uploadBackup();
				errWhy=backupOss.errWhy;
			}else{
				backup.uploadBackup();
				errWhy=backup.errWhy;
			}

			Message msg = msgHandler.obtainMessage();
			msg.arg1 = 5;
			msg.obj = errWhy;
			msgHandler.sendMessage(msg);
		}
	}

	// Handler事件接收,更新界面
		public final Handler msgHandler = new Handler() {
			
			// Runs on the main thread because the Handler is created while the activity is
			// constructed; every worker routes view changes through here. Codes: 1 list failure, 2
			// no backup, 3 single list, 4 status text, 5 backup result, 6 delete done, 7 slot
			// layout, 8 upload %, 9 download %. Any other code is ignored.
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 1) {
					ProgressBar pb = (ProgressBar) findViewById(R.id.role_pro_bar);
					pb.setVisibility(View.GONE);
					TextView tip = (TextView) findViewById(R.id.show_role_text);
					String msg1 = "获取备份文件列表失败\n登录已失效,或者无网络!";

					tip.setText(msg1);
				} else if (msg.arg1 == 2) {// 没有备份文件
					ProgressBar pb = (ProgressBar) findViewById(R.id.role_pro_bar);
					pb.setVisibility(View.GONE);
					TextView tip = (TextView) findViewById(R.id.show_role_text);
					String msg1 = "你还没有进行过备份!\n备份就是把当前脚本备份到网络服务器中\n可以达到共享和存储的作用";
					tip.setText(msg1);

					Button btn_ok = (Button) findViewById(R.id.button_ok);
					btn_ok.setEnabled(true);
					if (mBack) {
						btn_ok.setOnClickListener(new quitClick());
						btn_ok.setText("返回开发者平台");
					} else {
						btn_ok.setOnClickListener(new okClick());
						btn_ok.setText("备 份");
					}
				} else if (msg.arg1 == 3) {
					initView();// 有备份文件
				} else if (msg.arg1 == 4) {
					TextView tip = (TextView) findViewById(R.id.tip);
					if(Ones.mOss){
						tip.setText("[VIP线路]"+(String) msg.obj);
					}else{
						tip.setText((String) msg.obj);
					}
				} else if (msg.arg1 == 5) {
					String str=(String)msg.obj;
					TextView tip = (TextView) findViewById(R.id.tip);

					// The result text is shown first; success replaces it below, while any other
					// text stays visible.
					tip.setText(str);
					
					if(str.equals("")){//表示备份成功
						if(Ones.mOss){
							tip.setText("[VIP线路]备份成功!");
						}else{
							tip.setText("备份成功!");
						}
						
						// Sets mBack before relisting, so the refreshed screen shows the return
						// button instead of another backup.
						mBack = true;
						initView1();
					}else if(str.equals("上传提示")){
						uploadTip();
					}
				} else if (msg.arg1 == 6) {
					TextView tip = (TextView) findViewById(R.id.tip);
					tip.setText("删除备份成功!");
					ScrollView list = (ScrollView) findViewById(R.id.list);
					// Clears the rows at once so the deleted backup disappears while the listing
					// reloads.
					list.removeAllViews();
					initView1();
				}else if(msg.arg1==7){//多备份界面
					initView2();
				}else if(msg.arg1==8){//显示进度
					TextView tip = (TextView) findViewById(R.id.tip);
					if(Ones.mOss){
						// arg2 carries the upload percentage sent by the backup code.
						tip.setText("[VIP线路]上传进度:"+msg.arg2  + "%");
					}else{
						tip.setText("上传进度:"+msg.arg2  + "%");
					}	
				}else if(msg.arg1==9){//显示进度
					TextView tip = (TextView) findViewById(R.id.tip);
					if(Ones.mOss){
						tip.setText("[VIP线路]下载进度:"+msg.arg2  + "%");
					}else{
						tip.setText("下载进度:"+msg.arg2  + "%");
					}	
				}

			}
		};
	}
