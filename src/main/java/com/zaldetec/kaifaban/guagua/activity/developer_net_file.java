/*
 * Lists the files in the logged-in student's "students" folder on the FTP server and lets the user
 * download or delete each one. onCreate calls initView1, which clears the lists and starts
 * thread_read. That thread checks the login role, fetches the listing and reports to msgHandler
 * through arg1 codes. msgHandler runs on the UI thread and either shows a status text or calls
 * initView to build one row per file. Row buttons open a confirm dialog, then a worker thread
 * downloads or deletes the file and posts tip text back through the same handler; a successful
 * delete reloads the list through initView1.
 */
package com.zaldetec.kaifaban.guagua.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.fileStruct;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.scrollview.my_RelativeLayout_item;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/****
 * 网络文件管理
 */
public class developer_net_file extends FragmentActivity {
	/**
	 * Raw listing from the server, written by thread_read; it is null until a fetch finishes, and
	 * again when the fetch fails.
	 */
	private List<fileStruct> mFtpFileList = null;
	/**
	 * Copy of the listing that rows index into through their button tags; it stays null when the
	 * server folder is empty.
	 */
	private List<fileStruct> mBackupList = null;
	private ImageButton imbtn_back;
	/**
	 * When true, initView turns the OK button into a button that leaves the screen; onCreate
	 * resets it to false.
	 */
	private boolean mBack = false;
	/**
	 * Set while a download thread runs so that downClick refuses to start another; it is written
	 * on the worker thread and read on the UI thread.
	 */
	private boolean mInDown = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guagua_activity_backup);
        
        mBack = false;
        initView1();
        initEvent();
    }
    
    
    /**
     * Resets the screen to its loading state and starts a fresh listing fetch. It runs on create
     * and again after a successful delete, which is why the old rows are removed first.
     */
    private void initView1() {
    	mFtpFileList = null;
    	mBackupList = null;
        Button btn = (Button)findViewById(R.id.button_ok);
        btn.setVisibility(View.GONE);
        
        TextView back = (TextView)findViewById(R.id.title);
        back.setText("网络文件管理");
        
        ScrollView s = ((ScrollView)findViewById(R.id.list));
        s.removeAllViews();
        
        findViewById(R.id.ll_teach).setVisibility(View.GONE);
        
        // The fetch does network work, so it runs off the UI thread and reports only through
        // msgHandler.
        thread_read mthread_read = new thread_read();
        new Thread(mthread_read).start();
        
    }
    private void initEvent() {
    	imbtn_back = (ImageButton)findViewById(R.id.imbtn_back);
        imbtn_back.setOnClickListener(new quitClick());
    }
    
    /**
     * Builds the file rows from mBackupList; only msgHandler calls it, for code 3, after
     * thread_read has filled the list.
     */
    private void initView() {
        Button btn = (Button)findViewById(R.id.button_ok);
        btn.setEnabled(true);
        if(mBack){
        	btn.setOnClickListener(new quitClick());
            btn.setText("返回开发者平台");
        }
        else{
        	btn.setOnClickListener(new okClick());
        }
        
        ((ProgressBar)findViewById(R.id.role_pro_bar)).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.show_role_text)).setVisibility(View.GONE);
        
        ScrollView s = ((ScrollView)findViewById(R.id.list));
        s.setVisibility(View.VISIBLE);
        
        LayoutInflater inflater = LayoutInflater.from(s.getContext());
        my_RelativeLayout_item my_item = new my_RelativeLayout_item(s.getContext());
        // Each row's buttons keep the row index as their tag, and the click handlers read
        // mBackupList at that index, so the list must not change while these rows are shown.
        for(int i=0;i<mBackupList.size();i++){
        
        	RelativeLayout backup = (RelativeLayout)inflater.inflate(R.layout.guagua_items_backup, null);
        	
        	TextView t = (TextView)backup.findViewById(R.id.textView1);
        	TextView settime = (TextView)backup.findViewById(R.id.textView2);
        	TextView filesize = (TextView)backup.findViewById(R.id.textView3);
        	
        	
        	// The shown name drops a trailing ".bac" and then everything from the first
        	// underscore: "abc_123.bac" becomes "abc_123" and then "abc".
        	String name = mBackupList.get(i).fileName;
        	if(name.endsWith(".bac"))name = name.substring(0,name.length()-4);
        	if(name.indexOf("_")!=-1){
        		name = name.substring(0,name.indexOf("_"));
        	}
        	
            t.setText(name);
            // Sizes above 1024 bytes are shown in whole KB by integer division, so 1500 shows as
            // 1KB, while exactly 1024 stays in bytes.
            if(mBackupList.get(i).size>1024){
            	filesize.setText("文件大小:"+mBackupList.get(i).size/1024+"KB");
            }else{
            	filesize.setText("文件大小:"+mBackupList.get(i).size+"字节");
            }
            settime.setText(mBackupList.get(i).lastTime);
        	
            Button button_down = (Button)backup.findViewById(R.id.button_down);
            button_down.setTag(i);
            // Each row gets its own downClick and delClick instances, so the file name each one
            // stores belongs to that row only.
            button_down.setOnClickListener(new downClick());
            button_down.setText("下载");
            
            Button button_del = (Button)backup.findViewById(R.id.button_del);
            button_del.setTag(i);
            button_del.setOnClickListener(new delClick());
            
            my_item.addItem(backup);
        }
        // The old content is cleared here as well, because the rows are rebuilt whenever a new
        // listing arrives.
        s.removeAllViews();
        s.addView(my_item.getView());
        s.setTag(my_item);
        
    }
    
    
    
    @Override
    protected void onResume() {
    	super.onResume();
    }

    @Override
    protected void onPause() {
    	super.onPause();
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key refreshes the developer list through developerListView before the default
        // handling closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
       
            developerListView.updateAdapter();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    
    
    /**
     * Runs the login check and the FTP listing in the background, and each run ends by sending one
     * handler message.
     */
    private final  class thread_read extends Thread {
		@Override
		public void run() {
			//登陆身份判断
			int login_id = login_save.getID(developer_net_file.this);
			guagua g = new guagua();
			int id = g.getStudent(login_id);
			// Only a getStudent result of 1 continues. Any other value is sent as code 6 with the
			// value in arg2, where a negative value shows the network or login message.
			if(id != 1){
				System.out.println("111111:不是学员:"+id+","+login_id);
				//不是学员的时候，特殊处理
				Message msg = msgHandler.obtainMessage();
				msg.arg1 = 6;
				msg.arg2 = id;
				msgHandler.sendMessage(msg);
				return;
			}
			
			
			// Creating the folder before listing means a user without a folder gets an empty
			// listing. Both calls use port 21 and the folder "/<login user id>/students".
			ftpUpDown u = new ftpUpDown();
    		 
    		//先判断该用户是否有文件夹，如果没有就创建一个文件夹
    		u.createDir(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/"+Util.getLoginUserID()+"/students");
    		mFtpFileList =  u.getFtpFileList(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/"+Util.getLoginUserID()+"/students");
    		
    		Message m = msgHandler.obtainMessage();
    		// A null listing is code 1 and an empty one is code 2. A non-empty listing is copied
    		// into mBackupList and ends as code 3.
    		if(mFtpFileList == null){
    			//错误
    			m.arg1 = 1;
    		}
    		else if(mFtpFileList.size() == 0){
    			//没有文件
    			 m.arg1 = 2;
    		}
    		else{
    			m.arg1 = 2;
    			mBackupList = new ArrayList<fileStruct>();
    			
    			for(int i = 0;i<mFtpFileList.size();i++){
    				mBackupList.add(mFtpFileList.get(i));
        			m.arg1 = 3;
    			}
    			
    		}
    		
    		msgHandler.sendMessage(m);
		}
    }
    
    /**
     * Handles the messages from every worker thread on the UI thread: 1 listing error, 2 no files,
     * 3 build rows, 4 show the text in obj as a tip, 5 delete done and reload, 6 not a student.
     */
    public final android.os.Handler msgHandler = new android.os.Handler(){
		
    	@Override
    	public void handleMessage(android.os.Message msg){
			if(msg.arg1 == 1){
				((ProgressBar)findViewById(R.id.role_pro_bar)).setVisibility(View.GONE);
				TextView tv = ((TextView)findViewById(R.id.show_role_text));
				tv.setText("获取网络文件列表错误\n请检查网络!");
			}
			else if(msg.arg1 == 2){
				((ProgressBar)findViewById(R.id.role_pro_bar)).setVisibility(View.GONE);
				TextView tv = ((TextView)findViewById(R.id.show_role_text));
				tv.setText("你还没有上传过文件!");
				
				Button btn = (Button)findViewById(R.id.button_ok);
				btn.setEnabled(true);
				btn.setOnClickListener(new okClick());

			}
			else if(msg.arg1 == 3){
				initView();
			}
			else if(msg.arg1 == 4){
				String tip = (String)msg.obj;
				TextView t = (TextView)findViewById(R.id.tip);
				t.setText(tip);
			}	
			else if(msg.arg1 == 5){
				TextView tip = (TextView)findViewById(R.id.tip);
				tip.setText("删除网络文件成功!");
				// Reloading fetches the listing again, so the deleted file's row disappears.
				initView1();
			}	
			else if(msg.arg1 == 6){
				((ProgressBar)findViewById(R.id.role_pro_bar)).setVisibility(View.GONE);
				TextView tv = ((TextView)findViewById(R.id.show_role_text));
				if(msg.arg2 <0)tv.setText("请检查网络或者重新登录!");
				else tv.setText("非学员不能管理网络文件!");
			}	
			
		};
		
        
    };
	
	
	/**
	 * Handles a row's download button: it checks mInDown, reads the file name at the row index in
	 * the tag, and asks for confirmation before downloading.
	 */
	private class downClick implements View.OnClickListener {
		/**
		 * Name chosen when the dialog opens; the download thread reads it after the user confirms.
		 */
		String backupName = "";
		@Override
		public void onClick(View v) {
			if(mInDown){
				Util.toastMsg("正在下载中...\n请稍后再试!");
				return;
			}
			int seq = (Integer)v.getTag();
			String name = mBackupList.get(seq).fileName;
			
			downTip(v.getContext(), name);
		}
		
		/**
		 * Posts text for the tip view as code 4, so worker threads can update the screen without
		 * touching views.
		 */
		private void downTip(String tip){
			Message msg = msgHandler.obtainMessage();
			msg.arg1 = 4;
			msg.obj = tip;
			msgHandler.sendMessage(msg);
		}
		
		private void downTip(Context mContext,String name){
			backupName = name;

			final ShowMsg dialog = new ShowMsg(mContext);
			dialog.setTitle("你确定要下载?");
			dialog.setMsg("下载后文件路径:/工程文件/"+backupName);
			dialog.setOk("确定下载");
			dialog.setCancel("我再想想");
			dialog.setNeedAnim(false);
			dialog.setCancel(true);
	     
	     	dialog.setlistener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 dialog.cancel();
						
					// The download starts only after the user confirms; the cancel button just
					// closes the dialog.
					thread_backup_down mthread_backup = new thread_backup_down();
	    			new Thread(mthread_backup).start();
				}
			});
	     	
	       dialog.setlistenercancel(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 dialog.dismiss();
				}
			});
	        
	        dialog.show();
	        dialog.setCanceledOnTouchOutside(true);
		}
		
		//下载网络文件
		private final class thread_backup_down extends Thread{
			
			@Override
			public void run() {
				
				mInDown = true;
				String tip = "";
				String filename = backupName;
				// The name comes from the server listing, so it is checked to resolve inside the
				// project folder before any local file is deleted or written; a failing name stops
				// with an error tip.
				if(!isInFolder(Ones.sdFilePath+"/工程文件/", filename)){
					downTip("下载备份文件出错,文件名不正确!");
					mInDown = false;
					return;
				}
				
				ftpUpDown u = new ftpUpDown();
	    		downTip("正在下载网络文件...");
	    		//每次都把原来旧的文件删除
	    		MyFileHoop.delFolder(Ones.sdFilePath+"/工程文件/"+filename);
	    		// Downloads backupName from the user's students folder into the project folder
	    		// under the same name; a false result shows a network error tip.
	    		Boolean b = u.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass,
	    			"/"+Util.getLoginUserID()+"/students",backupName,Ones.sdFilePath+"/工程文件/",filename);
	    		
	    		if(b==false){
	    			tip = "下载备份文件出错,请检查网络!";
	    		}
	    		else{
	    			tip=  "文件下载成功!";
	    		}
	    		
	    		downTip(tip);
	    		
	    		// Clearing the flag after both outcomes lets the user start the next download.
	    		mInDown = false;
			}
		}
	}
	
	
	/**
	 * Handles a row's delete button the same way as downClick: row index from the tag, a confirm
	 * dialog, then a worker thread.
	 */
	private class delClick implements View.OnClickListener {
		String backupName = "";
		@Override
		public void onClick(View v) {

			int seq = (Integer)v.getTag();
			String name = mBackupList.get(seq).fileName;
			
			delTip(v.getContext(), name);
		}
		
		private void delTip(String tip){
			Message msg = msgHandler.obtainMessage();
			msg.arg1 = 4;
			msg.obj = tip;
			msgHandler.sendMessage(msg);
		}
		
		private void delTip(Context mContext,String name){
			backupName = name;

			final ShowMsg dialog = new ShowMsg(mContext);
			dialog.setTitle("你确定要删除网络文件?");
			dialog.setMsg("删除服务器中网络文件\n你将无法恢复!");
			dialog.setOk("确定删除");
			dialog.setCancel("我再想想");
			dialog.setNeedAnim(false);
			dialog.setCancel(true);
	     
	     	dialog.setlistener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 dialog.cancel();
						
					thread_backup_del mthread_backup_del= new thread_backup_del();
	    			new Thread(mthread_backup_del).start();
				}
			});
	     	
	       dialog.setlistenercancel(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 dialog.dismiss();
				}
			});
	        
	        dialog.show();
	        dialog.setCanceledOnTouchOutside(true);
		}
		
		//删除网络文件
		private final class thread_backup_del extends Thread{
			 
			@Override
			public void run() {
				
				String filename = backupName;
				if(filename.endsWith(".bac"))filename = filename.substring(0,filename.length()-4);
				
				ftpUpDown u = new ftpUpDown();
	    		
	    		delTip("正在删除网络文件...");
	    		// The server file is removed by its full listed name. On success, code 5 reloads
	    		// the list and code 4 then shows the result tip.
	    		Boolean b = u.removeFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass,
	    			"/"+Util.getLoginUserID()+"/students",backupName);
	    		
	    		String tip = "";
	    		if(b==false){
	    			tip = "删除网络文件出错,请检查网络!";
	    		}
	    		else{
	    			tip=  "删除网络文件成功!";
	    			Message msg = msgHandler.obtainMessage();
	    			msg.arg1 = 5;
	    			msgHandler.sendMessage(msg);
	    		}

	    		delTip(tip);
				
			}
		}
	}
    
	/**
	 * Closes the screen and refreshes the developer list, as the back key does.
	 */
	private class quitClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
			developerListView.updateAdapter();
		}
	}
	
	/**
	 * Returns true only when base joined with name resolves, after canonicalisation, to a path
	 * strictly below base. For base "/sd/工程文件/", the name "a.bac" gives "/sd/工程文件/a.bac" and
	 * passes, while "../a.bac" resolves to "/sd/a.bac" and fails. The added separator also rejects
	 * a sibling such as "/sd/工程文件2", and any IOException while resolving counts as outside.
	 */
	private static boolean isInFolder(String base, String name) {
		try {
			String b = new File(base).getCanonicalPath();
			String t = new File(base, name).getCanonicalPath();
			return t.startsWith(b + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	
	

	/**
	 * Disables the OK button; it is attached when there are no files, or in initView when mBack is
	 * false.
	 */
	private class okClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Button btn = (Button)findViewById(R.id.button_ok);
	        btn.setEnabled(false);
		}
	}
   
}
