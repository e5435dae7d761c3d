/*
 * Shows a star-rating dialog for an order. messageBox stores the caller's context, handler, order
 * id, Aid and source flag in static fields, inflates the layout and attaches the listener classes
 * below, which all read those statics and the shared packagingLayout. The star listeners set
 * xingLevel from 1 to 5. okClick sends the rating and comment on a worker thread and passes the
 * reply to the caller's handler. downClick fetches, decrypts and unpacks the order's source into
 * the project folder. Each worker reports back through its listener's own Handler: what 1 sets the
 * dialog title and what 2 closes the dialog.
 */
package com.zaldetec.kaifaban.activity.custom.script;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activityLayout.ShowPopupLayout;
import com.zaldetec.kaifaban.guagua.bmpFile.bmpRename;
import com.zaldetec.kaifaban.guagua.developers;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;
import com.zaldetec.kaifaban.guagua.zip.upFileZip;

import java.io.File;

public class appraiseScript {
	private static Context mContext;
	private static Handler mHandler;

	private static int mOid,mSourceCode;
	private static String mAid;
	private static View packagingLayout;
	private static ShowPopupLayout mPopupLayout;
	
	/**
	 * Stays 0 until a star is tapped; messageBox resets it so a new dialog does not submit the
	 * previous dialog's rating.
	 */
	private static int xingLevel=0;//星级评分
	
	/**
	 * Must run before any listener below, since they all use the static fields set here; a later
	 * call replaces them. A sourceCode of 1 enables the download link, and any other value shows a
	 * no-source label with no listener.
	 */
	public static void messageBox(Context context,Handler handler,int oid,String Aid,int sourceCode){
		mContext=context;
		mHandler=handler;
		mOid=oid;
		mAid=Aid;
		xingLevel=0;
		mSourceCode=sourceCode;
		
		LayoutInflater inflater = LayoutInflater.from(context);  
		packagingLayout = inflater.inflate(R.layout.custom_script_appraise, null);
		layout_corner.setCornerRadius(packagingLayout,5,Color.rgb(249, 249, 249));
		
		TextView cancelView=(TextView)packagingLayout.findViewById(R.id.tv_cancel);
		TextView okView=(TextView)packagingLayout.findViewById(R.id.tv_ok);
		
		cancelView.setOnClickListener(new cancelClick());
		okView.setOnClickListener(new okClick());
		
		TextView downView=(TextView)packagingLayout.findViewById(R.id.tv_down);
		TextView complainView=(TextView)packagingLayout.findViewById(R.id.tv_complain);
		
		if(sourceCode==1){
			downView.setOnClickListener(new downClick());
		}else{
			downView.setText("无源码");
		}
		complainView.setOnClickListener(new complainClick());
		
		View xing1View=(View)packagingLayout.findViewById(R.id.ll_xing1);
		View xing2View=(View)packagingLayout.findViewById(R.id.ll_xing2);
		View xing3View=(View)packagingLayout.findViewById(R.id.ll_xing3);
		View xing4View=(View)packagingLayout.findViewById(R.id.ll_xing4);
		View xing5View=(View)packagingLayout.findViewById(R.id.ll_xing5);
		
		xing1View.setOnClickListener(new xing1Click());
		xing2View.setOnClickListener(new xing2Click());
		xing3View.setOnClickListener(new xing3Click());
		xing4View.setOnClickListener(new xing4Click());
		xing5View.setOnClickListener(new xing5Click());
		
		// Kept in mPopupLayout so cancel, submit and download completion can all dismiss the same
		// popup.
		mPopupLayout=new ShowPopupLayout(context, packagingLayout);
		mPopupLayout.show();
		mPopupLayout.setCanceledOnTouchOutside(true);
	}
	
	
	//1星被点击
	static class xing1Click implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// Stars are looked up again on every click instead of cached; star 1 is lit, stars 2
			// to 5 are cleared, and the label text matches the level.
			View xingView1=packagingLayout.findViewById(R.id.tv_xing1);
			View xingView2=packagingLayout.findViewById(R.id.tv_xing2);
			View xingView3=packagingLayout.findViewById(R.id.tv_xing3);
			View xingView4=packagingLayout.findViewById(R.id.tv_xing4);
			View xingView5=packagingLayout.findViewById(R.id.tv_xing5);
			
			xingView1.setBackgroundResource(R.drawable.xing_sel);
			xingView2.setBackgroundResource(R.drawable.xing_nosel);
			xingView3.setBackgroundResource(R.drawable.xing_nosel);
			xingView4.setBackgroundResource(R.drawable.xing_nosel);
			xingView5.setBackgroundResource(R.drawable.xing_nosel);
			
			TextView stateView=(TextView)packagingLayout.findViewById(R.id.ll_xingState);
			stateView.setText("很差");
			
			xingLevel=1;
		}
	}
	
	
	//2星被点击
	static class xing2Click implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// Same pattern as xing1Click with stars 1 and 2 lit, giving xingLevel 2.
			View xingView1=packagingLayout.findViewById(R.id.tv_xing1);
			View xingView2=packagingLayout.findViewById(R.id.tv_xing2);
			View xingView3=packagingLayout.findViewById(R.id.tv_xing3);
			View xingView4=packagingLayout.findViewById(R.id.tv_xing4);
			View xingView5=packagingLayout.findViewById(R.id.tv_xing5);
			
			xingView1.setBackgroundResource(R.drawable.xing_sel);
			xingView2.setBackgroundResource(R.drawable.xing_sel);
			xingView3.setBackgroundResource(R.drawable.xing_nosel);
			xingView4.setBackgroundResource(R.drawable.xing_nosel);
			xingView5.setBackgroundResource(R.drawable.xing_nosel);
			
			TextView stateView=(TextView)packagingLayout.findViewById(R.id.ll_xingState);
			stateView.setText("较差");
			
			xingLevel=2;
		}
	}
	
	
	//3星被点击
	static class xing3Click implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// Stars 1 to 3 lit, giving xingLevel 3.
			View xingView1=packagingLayout.findViewById(R.id.tv_xing1);
			View xingView2=packagingLayout.findViewById(R.id.tv_xing2);
			View xingView3=packagingLayout.findViewById(R.id.tv_xing3);
			View xingView4=packagingLayout.findViewById(R.id.tv_xing4);
			View xingView5=packagingLayout.findViewById(R.id.tv_xing5);
			
			xingView1.setBackgroundResource(R.drawable.xing_sel);
			xingView2.setBackgroundResource(R.drawable.xing_sel);
			xingView3.setBackgroundResource(R.drawable.xing_sel);
			xingView4.setBackgroundResource(R.drawable.xing_nosel);
			xingView5.setBackgroundResource(R.drawable.xing_nosel);
			
			TextView stateView=(TextView)packagingLayout.findViewById(R.id.ll_xingState);
			stateView.setText("一般");
			
			xingLevel=3;
		}
	}
	
	
	//4星被点击
	static class xing4Click implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// Stars 1 to 4 lit, giving xingLevel 4.
			View xingView1=packagingLayout.findViewById(R.id.tv_xing1);
			View xingView2=packagingLayout.findViewById(R.id.tv_xing2);
			View xingView3=packagingLayout.findViewById(R.id.tv_xing3);
			View xingView4=packagingLayout.findViewById(R.id.tv_xing4);
			View xingView5=packagingLayout.findViewById(R.id.tv_xing5);
			
			xingView1.setBackgroundResource(R.drawable.xing_sel);
			xingView2.setBackgroundResource(R.drawable.xing_sel);
			xingView3.setBackgroundResource(R.drawable.xing_sel);
			xingView4.setBackgroundResource(R.drawable.xing_sel);
			xingView5.setBackgroundResource(R.drawable.xing_nosel);
			
			TextView stateView=(TextView)packagingLayout.findViewById(R.id.ll_xingState);
			stateView.setText("不错");
			
			xingLevel=4;
		}
	}
	
	
	//5星被点击
	static class xing5Click implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// All five stars lit, giving xingLevel 5.
			View xingView1=packagingLayout.findViewById(R.id.tv_xing1);
			View xingView2=packagingLayout.findViewById(R.id.tv_xing2);
			View xingView3=packagingLayout.findViewById(R.id.tv_xing3);
			View xingView4=packagingLayout.findViewById(R.id.tv_xing4);
			View xingView5=packagingLayout.findViewById(R.id.tv_xing5);
			
			xingView1.setBackgroundResource(R.drawable.xing_sel);
			xingView2.setBackgroundResource(R.drawable.xing_sel);
			xingView3.setBackgroundResource(R.drawable.xing_sel);
			xingView4.setBackgroundResource(R.drawable.xing_sel);
			xingView5.setBackgroundResource(R.drawable.xing_sel);
			
			TextView stateView=(TextView)packagingLayout.findViewById(R.id.ll_xingState);
			stateView.setText("很好");
			
			xingLevel=5;
		}
	}
	
	
	//取消被点击
	static class cancelClick implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			mPopupLayout.dismiss();
		}
	}
	
	
	//确认被点击
	static class okClick implements View.OnClickListener {
		/**
		 * Set once a submit starts, so further taps only show a toast.
		 */
		boolean isSubmit=false;
		
		/**
		 * Built with the no-argument Handler constructor, so it runs on the Looper of the thread
		 * that created okClick, the one that called messageBox; what 1 shows msg.obj as the dialog
		 * title, what 2 closes the popup.
		 */
		public final Handler msgHandle = new Handler() {
			public void handleMessage(final Message msg) {
				
				if(msg.what==1)
				{
					TextView title=(TextView)packagingLayout.findViewById(R.id.title);
					String msgStr=(String)msg.obj;
					title.setText(msgStr);
				}else if(msg.what==2)
				{
					mPopupLayout.dismiss();
				}
			}
		};
		
		/**
		 * Lets the worker thread change the title without touching views off the Handler's thread.
		 */
		void tip(String msg){
			Message message=msgHandle.obtainMessage(1,msg);
			msgHandle.sendMessage(message);
		}
		
		String mText;
		@Override
		public void onClick(View arg0) {
			
			if(isSubmit){
				Util.toastMsg("正在评价中...", -3000);
				return;
			}
			
			// Level 0 means no star was chosen, so nothing is sent.
			if(xingLevel==0){
				Util.toastMsg("请选择星级评分!", -3000);
				return;
			}
			
			EditText textView=(EditText)packagingLayout.findViewById(R.id.et_text);
			mText=textView.getText().toString();
			// An empty comment is replaced by a fixed placeholder, so the server always gets
			// non-empty text.
			if(mText.equals(""))
				mText="没有写评语!";
			
			isSubmit=true;
			// submitThread is itself a Thread but is only used as the Runnable of a new Thread;
			// its run executes off the UI thread.
			new Thread(new submitThread()).start();
		}
		
		class submitThread extends Thread {
			 public void run() {
				tip("正在进行评价...");
				
				// Blocking server call with order id, rating and comment passed as strings; order
				// 42 rated 4 sends "42" and "4".
				String oo = new guagua().orderAppraise(""+mOid,""+xingLevel,mText);
				System.out.println("-------appraise-fh:"+oo);
				
				// The dialog is closed first, then the raw reply goes to the caller's handler as
				// what 5 for it to interpret.
				msgHandle.sendMessage(msgHandle.obtainMessage(2));
				mHandler.sendMessage(mHandler.obtainMessage(5,oo));
			 }
		}
	}
	
	
	//下载源码
	static class downClick implements View.OnClickListener {
		/**
		 * Stops overlapping downloads; downThread clears it on each of its return paths, so a
		 * failed download can be tried again.
		 */
		boolean isDown=false;
		/**
		 * Name of the script folder found after unzipping, used by the completion prompt and
		 * showClick.
		 */
		String scriptName="";
		
		public final Handler msgHandle = new Handler() {
			public void handleMessage(final Message msg) {
				
				if(msg.what==1)
				{
					TextView title=(TextView)packagingLayout.findViewById(R.id.title);
					String msgStr=(String)msg.obj;
					title.setText(msgStr);
				}else if(msg.what==2)
				{
					// what 2 is sent only after a successful copy, so scriptName is already set
					// when this prompt appears.
					mPopupLayout.dismiss();
					yesno_dialog.messageBox(packagingLayout.getContext(), "下载完成!", "当前脚本名为:"+scriptName+"\n是否现在要查看源码?", "查看源码", new showClick(), "取消", null);
				}
			}
		};

		void tip(String msg){
			Message message=msgHandle.obtainMessage(1,msg);
			msgHandle.sendMessage(message);
		}
				
		@Override
		public void onClick(View arg0) {
			if(isDown){
				Util.toastMsg("正在下载中...", -3000);
				return;
			}
			
			isDown=true;
			new Thread(new downThread()).start();
		}
		
		class showClick implements View.OnClickListener {
			@Override
			public void onClick(View arg0) {
				yesno_dialog.quit();
				developers.showSourceCode(scriptName);
			}
		}
		
		class downThread extends Thread {
			 public void run() {
				ftpUpDown ftpFile=new ftpUpDown();
				
				tip("正在下载备份文件...");
				// Fetches <oid>.source from /<Aid>/order on port 21 into <oid>.zip; order 42 with
				// Aid 7 reads /7/order/42.source and saves 42.zip under sdFilePath.
				boolean isBak=ftpFile.downFileProgress(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/"+mAid+"/order", mOid+".source", Ones.sdFilePath, mOid+".zip");
				if(!isBak)
				{
					tip("下载测试脚本失败!");
					isDown=false;
					return;
				}
				
				// Records which Aid's source is now loaded, parsed from the string id.
				Ones.customSourceCode=new Integer(mAid);
				
				Util.toastMsg("下载完成!", -1000);
				guagua cang=new guagua();
				// Decryption reports failure as returned text containing the Chinese word for
				// error, not as an exception, so the result is checked for that substring.
				String mm=cang.unPassZipFile(Ones.sdFilePath+"/"+mOid+".zip");
				if(mm.indexOf("错误")!=-1)
				{
					tip("解密备份文件出错,请重新登录!");
					isDown=false;
					return;
				}
				
				tip("正在解压备份文件...");
				// The staging folder is emptied and recreated so the listFiles check below sees
				// only this archive's contents.
				MyFileHoop.delFile(Ones.sdFilePath+"/工程文件/定制源码");
				MyFileHoop.createFolder(Ones.sdFilePath+"/工程文件/定制源码");
				
				boolean isUp=upFileZip.upZipFile(Ones.sdFilePath+"/"+mOid+".zip", Ones.sdFilePath+"/工程文件/定制源码", false);
				if(!isUp)
				{
					tip("解压备份文件出错1!");
					isDown=false;
					return;
				}
				
				//检测自动生成的目录里是否有脚本
				File tFile=new File(Ones.sdFilePath+"/工程文件/定制源码");
				File[] bbFile=tFile.listFiles();
				if(bbFile!=null && bbFile.length>0)
				{
					// The first entry is taken as the script name; listFiles gives no order, so
					// the archive is expected to hold one top-level folder.
					scriptName=bbFile[0].getName();
					
					tip("正在重置脚本...");
					// An existing project folder with the same name is deleted before the copy, so
					// the downloaded source fully replaces it.
					MyFileHoop.delFolder(Ones.sdFilePath+"/工程文件/"+scriptName);
					MyFileHoop.copyFolder(Ones.sdFilePath+"/工程文件/定制源码/"+scriptName, Ones.sdFilePath+"/工程文件/"+scriptName);
					bmpRename.renameBmp(scriptName);
					tip("源码下载成功!");
					isDown=false;
					
					msgHandle.sendMessage(msgHandle.obtainMessage(2));
				}
				else
				{
					tip("源码下载失败!");
					isDown=false;
				}
			 }
		}
	}
	
	//投诉被点击
	static class complainClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Uses the clicked view's context, not the stored mContext.
			complain.messageBox(view.getContext(), mOid);
		}
	}
	
	
}
