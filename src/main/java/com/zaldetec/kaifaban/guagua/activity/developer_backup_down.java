/*
 * Shows the user's script backups stored on the server and lets the user restore or delete them,
 * with two tabs for the user's own backups and the teaching backups. Each tab click calls
 * initView1, which clears the lists, shows a loading state and starts thread_read. That thread
 * fetches the FTP listing, filters it into mBackupList and posts a code to msgHandler, which draws
 * the rows with initView or initView2 on the UI thread. Row buttons open confirmation dialogs
 * whose worker threads download, decrypt, unzip and copy a backup into the local project folder,
 * or remove it from the server, and report text and progress through the same handler. The flags
 * mInLoad and mInDown are written by worker threads and read by click handlers: they block tab
 * switches during a load and a second restore while one is running.
 */
package com.zaldetec.kaifaban.guagua.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.pay.pay_students;
import com.zaldetec.kaifaban.dialog.ShowMsg;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.bmpFile.bmpRename;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.fileStruct;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;
import com.zaldetec.kaifaban.guagua.zip.upFileZip;
import com.zaldetec.kaifaban.scrollview.my_RelativeLayout_item;

import java.util.ArrayList;
import java.util.List;

public class developer_backup_down extends FragmentActivity {
	/**
	 * Static, so the chosen tab survives between openings of the screen. True selects the teaching
	 * backups, which thread_read reads from folder 5 instead of the user's own folder.
	 */
	public static boolean mTeach;
	private TextView tv_my;
	private TextView tv_teach;
	private TextView my_bottom;
	private TextView teach_bottom;

	private ImageButton imbtn_back;
	
	/**
	 * Raw FTP listing written by thread_read. It is null before a load finishes, and null when the
	 * listing failed.
	 */
	private List<fileStruct> mFtpFileList = null;
	/**
	 * The rows actually displayed. Row buttons keep an index into this list, so it is rebuilt only
	 * by thread_read, after initView1 has set it to null.
	 */
	private List<fileStruct> mBackupList = null;

	private boolean mBack;
	/**
	 * Static handle on the running screen. It is set in onCreate and onResume and cleared in
	 * onPause and by the quit and sign-up handlers. The non-student dialog uses it as its context.
	 */
	public static developer_backup_down mThis;
	/**
	 * True while thread_backup_down runs; downClick refuses a new restore until it is cleared.
	 */
	private boolean mInDown;
	private boolean mInLoad;//是否正在读网络,正在读的时候,没有完成不允许点击顶端按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guagua_activity_backup);// 引入xml布局文件
		mBack = false;
		mThis=this;
		// initView1 must run before initEvent, because initEvent attaches listeners to tv_my and
		// tv_teach, which initView1 looks up.
		initView1();
		initEvent();
	}

	/**
	 * 初始化顶部按钮
	 */
	private void initEvent() {
		imbtn_back = (ImageButton) findViewById(R.id.imbtn_back);
		imbtn_back.setOnClickListener(new quitClick());
		tv_my.setOnClickListener(new myClick());
		tv_teach.setOnClickListener(new teachClick());
	}

	private class myClick implements OnClickListener {
		public void onClick(View v) {
			// Switching tabs mid-load would start a second reader thread while the first still
			// writes the shared lists. The click is therefore refused until the handler clears
			// mInLoad.
			if (developer_backup_down.this.mInLoad) {
				Util.toastMsg("网络正在加载中,请稍候再试!",-3000);
				return;
			}
			mTeach=false;
			initView1();
		}
	}

	private class teachClick implements OnClickListener {
		public void onClick(View v) {
			if (developer_backup_down.this.mInLoad) {
				Util.toastMsg("网络正在加载中,请稍候再试!",-3000);
				return;
			}
			mTeach=true;
			initView1();			
		}
	}

	@Override
	protected void onResume() {// 状态恢复
		super.onResume();
		mThis=this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mThis=null;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 判断如果是返回键
			// The back key refreshes the developer list's adapter and then passes the key on;
			// quitClick does the same for the on-screen back button.
			developerListView.updateAdapter();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化View并配置显示
	 */
	private void initView1() {
		// Both lists are dropped and mInLoad is set before the thread starts. The old rows are
		// then replaced by the loading view until a handler code arrives.
		this.mFtpFileList = null;
		this.mBackupList = null;
		mInLoad=true;
		tv_my = (TextView) findViewById(R.id.my_backup);
		tv_teach = (TextView) findViewById(R.id.teach_backup);
		my_bottom = (TextView) findViewById(R.id.my_bottom);
		teach_bottom = (TextView) findViewById(R.id.teach_bottom);
		Button button_ok = (Button) findViewById(R.id.button_ok);
		// 8 is View.GONE. Later code only enables this button and sets its listener; nothing shown
		// makes it visible again.
		button_ok.setVisibility(8);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("备份管理");
		
		ScrollView scroll = (ScrollView) findViewById(R.id.list);
		scroll.removeAllViews();
		((ProgressBar) findViewById(R.id.role_pro_bar)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.show_role_text)).setText("数据加载中...");
		// The active tab's text turns red (255,85,65) and its bar is shown; the other tab goes
		// black and its bar is hidden.
		if (mTeach) {
			my_bottom.setVisibility(8);
			teach_bottom.setVisibility(View.VISIBLE);
			tv_teach.setTextColor(Color.rgb(255, 85, 65));
			tv_my.setTextColor(Color.rgb(0, 0, 0));
		}
		else {
			my_bottom.setVisibility(View.VISIBLE);
			teach_bottom.setVisibility(8);
			tv_my.setTextColor(Color.rgb(255, 85, 65));
			tv_teach.setTextColor(Color.rgb(0, 0, 0));
		}
		// The listing runs off the UI thread, and its result comes back only through msgHandler.
		thread_read task = new thread_read();
		new Thread(task).start();
	}

	/**
	 * 初始化View并配置显示
	 */
	private void initView2() {
		
		Button button_ok = (Button) findViewById(R.id.button_ok);
		button_ok.setEnabled(true);
		if (mBack) {
			button_ok.setOnClickListener(new quitClick());
			button_ok.setText("返回开发者平台");
		}
		else
			button_ok.setOnClickListener(new okClick());
		((ProgressBar) findViewById(R.id.role_pro_bar)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.show_role_text)).setVisibility(View.GONE);
		ScrollView scroll = (ScrollView) findViewById(R.id.list);
		scroll.setVisibility(View.VISIBLE);
		LayoutInflater flater = LayoutInflater.from(scroll.getContext());
		my_RelativeLayout_item relative = new my_RelativeLayout_item(scroll.getContext());
		// 备份列表显示到滚动窗口
		for (int i = 0; i < this.mBackupList.size(); i++) {
			System.out.println("---------222:"+mBackupList.get(i).fileName);
			RelativeLayout layout = (RelativeLayout) flater.inflate(R.layout.guagua_items_backup, null);
			TextView title = (TextView) layout.findViewById(R.id.textView1);
			TextView style = (TextView) layout.findViewById(R.id.textView2);
			TextView size = (TextView) layout.findViewById(R.id.textView3);
			String backupName=mBackupList.get(i).fileName;
			String backupTrue;
			// Only names ending in ".bac" get a restore target. The tag is the name minus that
			// suffix, so "demo_x.bac" gives the tag "demo_x"; any other name gets an empty tag.
			if (backupName.endsWith(".bac")){
				backupName=backupName.substring(0,backupName.length()-4);
				backupTrue=backupName;
			}
			else {
				backupTrue="";
			}
			// The display title is cut at the first underscore, so "demo_x" shows as "demo". Names
			// without an underscore show whole.
			if (backupName.indexOf("_")!=-1){
				backupName=backupName.substring(0,backupName.indexOf("_"));
			}
			title.setText(backupName);
			// Integer division rounds down, so 1500 bytes shows as 1KB and any size under 1024
			// shows as 0KB.
			size.setText("文件大小:"+(this.mBackupList.get(i).size/1024)+"KB");
			style.setText(this.mBackupList.get(i).lastTime);
			// In this layout the button_down view carries backClick with the name tag and the
			// button_del view is hidden, so each row offers a single action.
			Button btn_del = (Button) layout.findViewById(R.id.button_down);
			btn_del.setTag(backupTrue);
			btn_del.setOnClickListener(new backClick());
			Button btn_down = (Button) layout.findViewById(R.id.button_del);
			btn_down.setVisibility(View.GONE);
			relative.addItem(layout);
		}
		// 添加视图
		scroll.removeAllViews();
		scroll.addView(relative.getView());
		scroll.setTag(relative);
	}

	/**
	 * 初始化View并配置显示
	 */
	private void initView() {
		
		Button button_ok = (Button) findViewById(R.id.button_ok);
		button_ok.setEnabled(true);
		if (mBack) {
			button_ok.setOnClickListener(new quitClick());
			button_ok.setText("返回开发者平台");
		}
		else
			button_ok.setOnClickListener(new okClick());
		((ProgressBar) findViewById(R.id.role_pro_bar)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.show_role_text)).setVisibility(View.GONE);
		ScrollView scroll = (ScrollView) findViewById(R.id.list);
		scroll.setVisibility(View.VISIBLE);
		LayoutInflater flater = LayoutInflater.from(scroll.getContext());
		my_RelativeLayout_item relative = new my_RelativeLayout_item(scroll.getContext());
		int userID=login_save.getID(this);
		// 备份列表显示到滚动窗口
		for (int i = 0; i < this.mBackupList.size(); i++) {
			RelativeLayout layout = (RelativeLayout) flater.inflate(R.layout.guagua_items_backup, null);
			TextView title = (TextView) layout.findViewById(R.id.textView1);
			TextView style = (TextView) layout.findViewById(R.id.textView2);
			TextView size = (TextView) layout.findViewById(R.id.textView3);
			String backupName=mBackupList.get(i).fileName;
			// Same title rule as initView2: strip ".bac", then cut at the first underscore.
			if (backupName.endsWith(".bac")){
				backupName=backupName.substring(0,backupName.length()-4);
			}
			if (backupName.indexOf("_")!=-1){
				backupName=backupName.substring(0,backupName.indexOf("_"));
			}
			title.setText(backupName);
			size.setText("文件大小:"+(this.mBackupList.get(i).size/1024)+"KB");
			style.setText(this.mBackupList.get(i).lastTime);
			Button btn_down = (Button) layout.findViewById(R.id.button_down);
			// Both buttons carry the row index i, which their click handlers use to look up the
			// file name in mBackupList.
			btn_down.setTag(i);
			btn_down.setOnClickListener(new downClick());
			Button btn_del = (Button) layout.findViewById(R.id.button_del);
			btn_del.setTag(i);
			btn_del.setOnClickListener(new delClick());
			relative.addItem(layout);
			// The delete button is hidden for login ID 1 and on the teaching tab, so those rows
			// only offer restore.
			if (userID==1||mTeach)btn_del.setVisibility(View.GONE);
		}
		// 添加视图
		scroll.removeAllViews();
		scroll.addView(relative.getView());
		scroll.setTag(relative);
	}

	/**
	 * Created as a field on the UI thread, so it runs on that thread's looper. Worker threads post
	 * codes in arg1: 1 failure, 2 no backups, 3 plain list, 4 tip text in obj, 5 deleted, 7 multi
	 * list, 8 non-student, 9 progress percent in arg2.
	 */
	public final Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only codes 1, 2, 3 and 7 end a load and clear mInLoad. Code 5 starts a new load
			// through initView1.
			if (msg.arg1 == 1) {// 获取备份列表失败
				((ProgressBar) developer_backup_down.this.findViewById(R.id.role_pro_bar)).setVisibility(View.GONE);
				((TextView) developer_backup_down.this.findViewById(R.id.show_role_text)).setText("获取备份文件列表失败\n登录已失效,或者无网络!");
				mInLoad=false;//非加载中
			}
			else if(msg.arg1==2){//没有备份
				((ProgressBar) developer_backup_down.this.findViewById(R.id.role_pro_bar)).setVisibility(View.GONE);
				((TextView) developer_backup_down.this.findViewById(R.id.show_role_text)).setText("你还没有进行过备份!");
				Button button_ok = (Button) findViewById(R.id.button_ok);
				button_ok.setEnabled(true);
				// With no backups the OK button is enabled, and okClick only disables it again.
				button_ok.setOnClickListener(new okClick());
				mInLoad=false;//非加载中
			}
			else if(msg.arg1==3){//显示备份列表
				developer_backup_down.this.initView();
				mInLoad=false;//非加载中
			}
			else if(msg.arg1==4){//显示提示信息
				TextView tip = (TextView) developer_backup_down.this.findViewById(R.id.tip);
				tip.setText((String)msg.obj);
			}
			else if(msg.arg1==5){//删除成功,重新加载列表
				TextView tip = (TextView) developer_backup_down.this.findViewById(R.id.tip);
				tip.setText("删除备份成功!");
				// initView1 sets mInLoad again and re-reads the listing, so the deleted row
				// disappears.
				initView1();
			}
			else if(msg.arg1==7){//显示多次备份列表
				developer_backup_down.this.initView2();
				mInLoad=false;//非加载中
			}
			else if(msg.arg1==8){//非学员不能恢复教学源码
				TextView tip = (TextView) developer_backup_down.this.findViewById(R.id.tip);
				tip.setText("");
				// The sign-up choice runs studentClick; the cancel choice has no listener.
				yesno_dialog.messageBox(developer_backup_down.mThis, "非学员不能恢复此源码!", "教学源码只有学员才能进行下载\n是否立即报名学员?",
						"报名学员", new developer_backup_down.studentClick(),
						"取消",null);
			}
			else if(msg.arg1==9){//下载进度
				TextView tip = (TextView) developer_backup_down.this.findViewById(R.id.tip);
				tip.setText("下载进度:"+msg.arg2+"%");
			}
		}
	};
	/**
	 * 读取备份列表线程
	 *
	 */
	private final class thread_read extends Thread {
		@Override
		public void run() {
			guagua wpa = new guagua();
			ftpUpDown ftp = new ftpUpDown();// 创建ftp对象
			
			int userID=login_save.getID(developer_backup_down.this);
			// Folder choice: login ID 1 reads "/2/" and the teaching tab always reads "/5/". Any
			// other ID reads its own folder, so ID 37 lists "/37/".
			if (userID==1)userID=2;
			if (mTeach)userID=5;
			developer_backup_down.this.mFtpFileList = ftp.getFtpFileList(Ones.ftp_addr,21,Ones.ftp_name, Ones.ftp_pass, "/"+userID+"/");
			Message msg = msgHandler.obtainMessage();
			// A null listing is handled as a failure and sends code 1.
			if (developer_backup_down.this.mFtpFileList == null) {//读取服务器文件列表失败
				msg.arg1 = 1;
			} else {
				// getStudent receives the mapped ID, which is 5 on the teaching tab. A result of 1
				// takes the privilege path, a negative result fails, and any other value falls
				// through to the plain filter.
				int student=wpa.getStudent(userID);
				if (student==1){
					// The reply is split at "=" into a maximum and a used count, both all digits.
					// For example, "3=1" gives max 3 and used 1, while a missing "=" or a
					// non-digit part ends with code 1. The query uses the real login ID, not the
					// mapped one.
					String backupNum=wpa.getStudentsLevelPrivilege(login_save.getID(developer_backup_down.this));
					System.out.println("---------str:"+backupNum);
					if (backupNum.indexOf("=")==-1){
						msg.arg1=1;
						developer_backup_down.this.msgHandler.sendMessage(msg);
						return;
					}
					String backupMax=backupNum.substring(0,backupNum.indexOf("="));
					String backupedNum=backupNum.substring(backupNum.indexOf("=")+1);
					if (!Util.isAllNum(backupMax)||!Util.isAllNum(backupedNum)){
						msg.arg1=1;
						developer_backup_down.this.msgHandler.sendMessage(msg);
						return;
					}
					// A maximum of 2 or more also lists .bac1 and .bac2 files and draws them with
					// initView2 (code 7). A smaller maximum falls through to the plain .bac filter
					// below.
					if (new Integer(backupMax).intValue()>=2){//最大备份次数为2或者大于2
						developer_backup_down.this.mBackupList=new ArrayList<fileStruct>();
						for (int i=0;i<developer_backup_down.this.mFtpFileList.size();i++){
							System.out.println("111111:"+mFtpFileList.get(i).fileName);
							if (mFtpFileList.get(i).fileName.endsWith(".bac")){
								developer_backup_down.this.mBackupList.add(developer_backup_down.this.mFtpFileList.get(i));
							}
							else if (mFtpFileList.get(i).fileName.endsWith(".bac1")||(mFtpFileList.get(i).fileName.endsWith(".bac2"))){
								// Dropping the last character turns "demo.bac2" into "demo.bac".
								// The entry is added under that name only if mBackupList holds no
								// entry with that name yet, and the shared fileStruct's name is
								// changed in place.
								String trueName=mFtpFileList.get(i).fileName.substring(0,mFtpFileList.get(i).fileName.length()-1);
								boolean exist=false;
								for (int j=0;j<developer_backup_down.this.mBackupList.size();j++){
									if (developer_backup_down.this.mBackupList.get(j).fileName.equals(trueName)){//找到同名
										exist=true;
									}
								}
								if (!exist){//没有找到同名
									mFtpFileList.get(i).fileName=trueName;
									developer_backup_down.this.mBackupList.add(developer_backup_down.this.mFtpFileList.get(i));
								}
							}
						}
						Message msg2 = msgHandler.obtainMessage();
						msg2.arg1 = 7;
						// Code 7 is sent even when nothing matched, so initView2 may draw an empty
						// list.
						developer_backup_down.this.msgHandler.sendMessage(msg2);
						return;
					}
				}
				else if (student<0){
					msg.arg1=1;
					developer_backup_down.this.msgHandler.sendMessage(msg);
					return;
				}
				
				//*******************************//下面是正常的后缀是bac文件的过滤
				System.out.println("1111111:"+developer_backup_down.this.mFtpFileList.size());
				// The code stays 2 (no backups) unless at least one ".bac" file is found, which
				// switches it to 3.
				msg.arg1 = 2;
				developer_backup_down.this.mBackupList=new ArrayList<fileStruct>();
				for (int i=0;i<developer_backup_down.this.mFtpFileList.size();i++){
					System.out.println("111111:"+mFtpFileList.get(i));
					if (developer_backup_down.this.mFtpFileList.get(i).fileName.endsWith(".bac")){
						developer_backup_down.this.mBackupList.add(developer_backup_down.this.mFtpFileList.get(i));
						msg.arg1 = 3;
					}
				}
			}
			
			// Sends code 1, 2 or 3 set on msg in this path; the branches that return early send
			// their own message.
			msgHandler.sendMessage(msg);
		}
	}
	private class quitClick implements OnClickListener {
		public void onClick(View v) {
			// Finishing, refreshing the developer list's adapter and clearing mThis together
			// mirror the back key path.
			developer_backup_down.this.finish();
			developerListView.updateAdapter();
			mThis=null;
		}
	}

	private class okClick implements OnClickListener {
		public void onClick(View v) {
			Button button_ok = (Button) findViewById(R.id.button_ok);
			button_ok.setEnabled(false);
		}
	}
	private class backClick implements OnClickListener {
		public void onClick(View v) {
			developer_backup_down.this.finish();			
			// Ones.gcName passes the tag (the backup name without ".bac", or empty) to
			// developer_backup, which starts after this screen finishes.
			Ones.gcName=(String) v.getTag();
			Intent intent = new Intent(v.getContext(), developer_backup.class);
			v.getContext().startActivity(intent);
		}
	}
	private class downClick implements OnClickListener {
		/**
		 * Each row builds its own downClick, so this field holds that row's file name for the
		 * restore thread.
		 */
		String backupName="";
		public void onClick(View v) {
			if (developer_backup_down.this.mInDown){
				Util.toastMsg("正在恢复中...\n请稍后再试!");
				return;
			}
			// The tag is the row index set in initView.
			int num=(Integer)v.getTag();
			String backupNameSrc=developer_backup_down.this.mBackupList.get(num).fileName;
			downTip(v.getContext(),backupNameSrc);
		}
		/**
		 * Text updates go through code 4 because this method is called from the worker thread.
		 */
		private void downTip(String msg) {
			Message msg2 = msgHandler.obtainMessage();
			msg2.arg1 = 4;
			msg2.obj = msg;
			developer_backup_down.this.msgHandler.sendMessage(msg2);
		}
		private void downTip(Context context,final String backupNameSrc) {
			// Stored before the dialog opens so the thread started on confirm can read it.
			backupName=backupNameSrc;
			final ShowMsg ad = new ShowMsg(context);// 创建并显示对话框
			ad.setTitle("你确定要恢复?");
			ad.setMsg("恢复脚本会清除本地脚本的内容\n你确定要把本地脚本恢复为服务器中的备份?");
			ad.setOk("确定恢复");
			ad.setCancel("我再想想");
			ad.setNeedAnim(false);
			ad.setCancel(true);
			ad.setlistener(new View.OnClickListener() {
				public void onClick(View v) {
					ad.cancel();
					thread_backup_down download = new thread_backup_down();//恢复动作
					new Thread(download).start();
				}
			});
			ad.setlistenercancel(new View.OnClickListener() {
				public void onClick(View v) {
					ad.dismiss();
				}
			});
			ad.show();
			ad.setCanceledOnTouchOutside(true);
		}
		/**
		 * 恢复备份线程
		 *
		 */
		private final class thread_backup_down extends Thread {
			@Override
			public void run() {
				// Set when the thread starts, not on the click. Every return path below clears it.
				developer_backup_down.this.mInDown=true;
				
				String backupNameSrc=backupName;
				// "demo.bac" becomes "demo", which names the local zip "demo.zip" and the project
				// folder "demo".
				if (backupNameSrc.endsWith(".bac"))backupNameSrc=backupNameSrc.substring(0,backupNameSrc.length()-4);

				ftpUpDown ftp = new ftpUpDown();// 创建ftp对象
				downTip("正在下载备份文件...");
				//删除SDCard下本地备份zip文件
				MyFileHoop.delFolder(Ones.sdFilePath+"/工程文件/"+backupNameSrc+".zip");
				//下面开始从ftp服务器下载备份文件
				int userID=login_save.getID(developer_backup_down.this);
				// Same folder mapping as thread_read. On the teaching tab, folder 5 is used only
				// when getStudent returns 1; otherwise code 8 shows the sign-up dialog and the
				// restore stops.
				if (userID==1)userID=2;
				if (mTeach){
					if (new guagua().getStudent(userID)==1){
						userID=5;
					}
					else{
						Message msg = msgHandler.obtainMessage();
						msg.arg1 = 8;
						developer_backup_down.this.msgHandler.sendMessage(msg);
						developer_backup_down.this.mInDown=false;
						return;
					}
				}
				// Downloads the server file under its full name into the local zip. Progress is
				// posted to msgHandler as code 9 with the percent in arg2.
				if (ftp.downFileProgress(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/"+userID+"/",backupName,Ones.sdFilePath+"/工程文件/",backupNameSrc+".zip",msgHandler,9)) {// 下载备份文件
					downTip("开始解密备份文件...");
					
					// A result containing "错误" is treated as a decryption failure, and the restore
					// stops before any local file changes.
					if (new guagua().unPassZipFile(Ones.sdFilePath + "/工程文件/"+backupNameSrc+".zip").indexOf("错误")!=-1){
						downTip("解密备份文件出错,请重新登录!");
						developer_backup_down.this.mInDown=false;
						return ;
					}
					// 清空用户配置中同名的工程资源
					downTip("正在解压备份文件...");
					// The zip is unpacked into the 用户配置 folder after any old copy of this project
					// there is cleared, so files left from earlier restores don't mix in.
					MyFileHoop.createFolder(Ones.sdFilePath + "/工程文件/用户配置");// 创建用户文件
					MyFileHoop.delFolder(Ones.sdFilePath + "/工程文件/用户配置/"+backupNameSrc);// 删除用户文件
					if (upFileZip.upZipFile(Ones.sdFilePath + "/工程文件/"+backupNameSrc+".zip",
							Ones.sdFilePath + "/工程文件/用户配置",false)) {
						
						// The unzip must produce a folder named after the backup; otherwise the
						// live project is left untouched.
						if (!(MyFileHoop.isExists(Ones.sdFilePath + "/工程文件/用户配置/"+backupNameSrc))) {
							downTip("解压备份文件出错2!");
							developer_backup_down.this.mInDown=false;
							return ;
						}
						downTip("正在重置脚本...");
						// Only after that check is the live project folder deleted and replaced by
						// the unpacked copy. Its bmp files are then renamed and the restore time
						// is written to 备份恢复时间.txt.
						MyFileHoop.delFolder(Ones.sdFilePath + "/工程文件/"+backupNameSrc);// 删除用户文件
						MyFileHoop.copyFolder(Ones.sdFilePath + "/工程文件/用户配置/"+backupNameSrc,
								Ones.sdFilePath + "/工程文件/"+backupNameSrc);// 拷贝到工程文件目录
						//把文件夹中的bmp文件都重命名
						bmpRename.renameBmp(backupNameSrc);
						//该恢复时间写入本地文本:
						String str=Util.GetCurDate();
						MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/"+backupNameSrc+"/备份恢复时间.txt", str, false);
						
						downTip("备份恢复成功!");
					}
					else {
						downTip("解压备份文件出错1!");
					}
				}else{
					downTip("下载备份文件出错,请检查网络!");
				}
				// Reached after success and after download or unzip failures.
				developer_backup_down.this.mInDown=false;
			}
		}
	}
	private class delClick implements OnClickListener {
		String backupName="";
		public void onClick(View v) {
			// The tag is the row index set in initView.
			int num=(Integer)v.getTag();
			String backupNameSrc=developer_backup_down.this.mBackupList.get(num).fileName;
			delTip(v.getContext(),backupNameSrc);
		}
		private void delTip(String msg) {
			Message msg2 = msgHandler.obtainMessage();
			msg2.arg1 = 4;
			msg2.obj = msg;
			developer_backup_down.this.msgHandler.sendMessage(msg2);
		}

		private void delTip(Context context,final String backupNameSrc) {
			backupName=backupNameSrc;
			final ShowMsg ad = new ShowMsg(context);// 创建并显示对话框
			ad.setTitle("你确定要删除脚本备份?");
			ad.setMsg("删除服务器中脚本备份\n你将无法恢复此脚本!");
			ad.setOk("确定删除");
			ad.setCancel("我再想想");
			ad.setNeedAnim(false);
			ad.setCancel(true);
			ad.setlistener(new View.OnClickListener() {
				public void onClick(View v) {
					ad.cancel();
					thread_backup_del del = new thread_backup_del();//删除动作
					new Thread(del).start();
				}
			});
			ad.setlistenercancel(new View.OnClickListener() {
				public void onClick(View v) {
					ad.dismiss();
				}
			});
			ad.show();
			ad.setCanceledOnTouchOutside(true);
		}
		/**
		 * 删除备份文件线程
		 *
		 */
		private final class thread_backup_del extends Thread {
			@Override
			public void run() {
				String backupNameSrc=backupName;
				if (backupNameSrc.endsWith(".bac"))backupNameSrc=backupNameSrc.substring(0,backupNameSrc.length()-4);

				ftpUpDown ftp = new ftpUpDown();// 创建ftp对象
				delTip("正在删除备份文件...");

				// The server file is removed by its full name from the folder of
				// Util.getLoginUserID().
				if (ftp.removeFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/"+Util.getLoginUserID()+"/", backupName)) {// 删除备份文件
					delTip("删除备份文件成功!");
					Message msg2 = msgHandler.obtainMessage();
					// Code 5 reloads the list; on failure only the tip text changes.
					msg2.arg1 = 5;
					developer_backup_down.this.msgHandler.sendMessage(msg2);
				}else{
					delTip("删除备份文件出错,请检查网络!");
				}
			}
		}
	}
	private class studentClick implements OnClickListener {
		public void onClick(View v) {
			// Opens pay_students, closes this screen and refreshes the developer list, as the quit
			// path does.
			Intent intent = new Intent(v.getContext(), pay_students.class);
			developer_backup_down.this.startActivity(intent);
			developer_backup_down.this.finish();
			developerListView.updateAdapter();
			mThis=null;
		}
	}
}
