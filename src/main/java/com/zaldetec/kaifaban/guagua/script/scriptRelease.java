/*
 * Builds the dialog that publishes the current project (Ones.createScriptName) to the script
 * market, or takes it down. messageBox() inflates the layout, resets the static pricing fields and
 * entry plugin, and wires two spinners: one chooses free or paid, the other the entry plugin. The
 * publish button checks that an entry plugin exists, then starts a worker thread that saves the
 * release info, calls the remote release and uploads the package. Every handler reads the static
 * fields that messageBox() sets up, so it must run first; the worker reports progress through
 * msgHandler, which retitles the dialog.
 */
package com.zaldetec.kaifaban.guagua.script;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.load.loadPlugin;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.update.upload;

public class scriptRelease {
	/* 入口插件 */
	private static String mainPlugin = "";
	/* 收费属性 */
	static int mUserNum = -1;
	/**
	 * For a free script, user limit and trial time are -1 and the three prices are 0; messageBox()
	 * and choosing the free type restore these values, and they are saved and sent as they are.
	 */
	static int mTestTime = -1;
	static int mDay =0;
	static int mWeek =0;
	static int mJanuary =0;
	/* view */
	private static View releaseLayout; 
	private static AlertDialog mDialog; 
	private static String[] plugins;//插件列表
	/**
	 * The worker thread only posts a string here; handleMessage puts it into mDialog's title on
	 * the handler's thread.
	 */
	private static final Handler msgHandler= new Handler() {
		public void handleMessage(Message msg) {
			mDialog.setTitle((String)msg.obj); 
		}
	};
	/*弹出消息面板*/
	public static void messageBox() {
		releaseLayout = LayoutInflater.from(Ones.context).inflate(R.layout.guagua_script_release,null);
		/*设置项目名与用户名*/
		EditText editText1 = (EditText)releaseLayout.findViewById(R.id.editText1);
		EditText editText2 = (EditText)releaseLayout.findViewById(R.id.editText2);
		editText1.setText(Ones.createScriptName);        
		editText2.setText(Util.readUserName());
		editText1.setEnabled(false);
		editText2.setEnabled(false);
		/*设置下架按钮*/
		Button but1 = (Button)releaseLayout.findViewById(R.id.button1);
		but1.setOnClickListener(new undoRelease());
		/*设置类型列表*/
		Spinner sp = (Spinner)releaseLayout.findViewById(R.id.spinner1);
		sp.setAdapter(new myAdapter(Ones.context,new String[]{"永久免费", "收费脚本"}));
		sp.setOnItemSelectedListener(new sp1SelChange());
		/*设置默认插件列表*/
		mainPlugin = "";
		mUserNum = -1;
		mTestTime = -1;
		mDay =0;
		mWeek =0;
		mJanuary =0;
		Spinner sp2 = (Spinner)releaseLayout.findViewById(R.id.spinner2);
		// The same array maps spinner positions back to plugin names in sp2SelChange.
		plugins = loadPlugin.getScriptPlugins(Ones.createScriptName,"选择插件");
		myAdapter ad = new myAdapter(Ones.context,plugins);
		// If the project already has an entry plugin, it is preselected; if the selection is still
		// index 0 afterwards, the adapter's first entry is overwritten with that name so the
		// stored plugin is shown.
		if ( scriptMain.isMain(Ones.createScriptName)){
			mainPlugin = scriptMain.getMainPluginName(Ones.createScriptName);
			ad.SetSelItem(mainPlugin);
			if ( ad.GetSelItem()==0 ){
				ad.getDataList().set(0,mainPlugin);
			}
		}
		sp2.setAdapter(ad);
		sp2.setOnItemSelectedListener(new sp2SelChange());
		sp2.setSelection(ad.GetSelItem());
		/*弹出页面*/
		mDialog = messageBox.layout_YesNo(Ones.context, "脚本发布到脚本市场", releaseLayout, "发布脚本", new releaseClick(), "退出",
				new exitClick()); 
	}
	/*插件单击*/
	private static class sp2SelChange implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {			
			/*获取适配器*/
			myAdapter ad = (myAdapter)parent.getAdapter();
			if ( ad==null )return; 
			ad.SetSelItem(position);
			/*设置状态*/
			view.setBackgroundColor(ad.GetItemSelColor());
			parent.setSelection(position);
			// Choosing the placeholder entry puts its text in mainPlugin, which releaseClick
			// treats the same as no choice.
			mainPlugin = plugins[position];
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}		
	}
	/*类型单击*/
	private static class sp1SelChange implements AdapterView.OnItemSelectedListener {
		View releaseParamLayout = null;
		AlertDialog mParamDialog = null;
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			/*获取适配器*/
			myAdapter ad = (myAdapter)parent.getAdapter();
			if ( ad==null )return; 
			ad.SetSelItem(position);
			/*设置状态*/
			view.setBackgroundColor(ad.GetItemSelColor());
			parent.setSelection(position); 
			/*处理收费*/
			if ( position==1 ){
				// Each paid selection inflates a fresh layout and opens the price dialog; the
				// fields change only when its OK button is pressed, so cancelling keeps the
				// earlier values.
				releaseParamLayout = LayoutInflater.from(Ones.context).inflate(R.layout.guagua_script_release_param,null);
				/*设置默认值*/
				EditText editText1 = (EditText)releaseParamLayout.findViewById(R.id.editText1);
				EditText editText2 = (EditText)releaseParamLayout.findViewById(R.id.editText2);
				EditText editText3 = (EditText)releaseParamLayout.findViewById(R.id.editText3);
				EditText editText4 = (EditText)releaseParamLayout.findViewById(R.id.editText4);
				EditText editText5 = (EditText)releaseParamLayout.findViewById(R.id.editText5);
				// Defaults shown: trial 600, user limit 500, day 100, week 500, month 1500.
				editText1.setText("600");
				editText5.setText("500");
				editText2.setText("100");
				editText3.setText("500");
				editText4.setText("1500");
				//弹出对话框
				mParamDialog = messageBox.layout_YesNo(Ones.context, "收费价格设置", releaseParamLayout, "确定", new okClick(), "取消",
						null); 
			}else if ( position==0 ){
				/*不收费哦*/
				mUserNum = -1;
				mTestTime = -1;
				mDay =0;
				mWeek =0;
				mJanuary =0;
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
		/**
		 * Reads from the layout of the most recent paid selection, held in the enclosing
		 * listener's field.
		 */
		private class okClick implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				/*读取输入值*/
				EditText editText1 = (EditText)releaseParamLayout.findViewById(R.id.editText1);
				EditText editText2 = (EditText)releaseParamLayout.findViewById(R.id.editText2);
				EditText editText3 = (EditText)releaseParamLayout.findViewById(R.id.editText3);
				EditText editText4 = (EditText)releaseParamLayout.findViewById(R.id.editText4);
				EditText editText5 = (EditText)releaseParamLayout.findViewById(R.id.editText5);
				String test = editText1.getText().toString();
				String user = editText5.getText().toString();
				String day = editText2.getText().toString();
				String week = editText3.getText().toString();
				String jan = editText4.getText().toString();
				// Each text is parsed as a decimal int; empty or non-numeric text throws
				// NumberFormatException, leaving later fields unassigned and the dialog open.
				mTestTime = new Integer(test);
				mUserNum = new Integer(user);
				mDay = new Integer(day);
				mWeek = new Integer(week);
				mJanuary = new Integer(jan);
				mParamDialog.cancel();
			}		
		}
	}
	/*保存发布信息到脚本介绍文件*/
	private static void saveReleaseMsg(String uid,String project,int usernum,int testtime,int day,int week,int jan,String feature){
		// Everything is written as key/value pairs into the project's 脚本介绍.pz file.
		String filepath = Ones.sdFilePath + "/工程文件/" + project + "/" + "脚本介绍" + ".pz";
		MyFileHoop.saveObject(filepath,"开发者",uid);
		MyFileHoop.saveObject(filepath,"工程名",project);
		MyFileHoop.saveObject(filepath,"测试时间",""+testtime);
		MyFileHoop.saveObject(filepath,"用户限制",""+usernum);
		MyFileHoop.saveObject(filepath,"一天价格",""+day);
		MyFileHoop.saveObject(filepath,"一周价格",""+week);
		MyFileHoop.saveObject(filepath,"一月价格",""+jan);
		// Line breaks are stored as the literal characters \r\n, so the whole feature text is
		// saved as one value.
		feature = feature.replace("\r\n","\\r\\n");
		MyFileHoop.saveObject(filepath,"脚本功能",feature);
	}
	/*发布按钮单击*/
	private static class releaseClick implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			//不处理弹出对话框
			messageBox.setButClickNoQuit(mDialog, false);			
			//设置和检查入口插件
			String project = Ones.createScriptName;
			String pzpath = Ones.sdFilePath + "/工程文件/" + project + "/" + project + ".gc";
			// A real plugin choice is written into the project; otherwise publishing goes on only
			// if the project file already names an entry plugin.
			if ( !mainPlugin.equals("") && !mainPlugin.equals("选择插件")){
				//设置选中的入口插件
				scriptMain.createProject(project,mainPlugin);
			}else{
				//看看现在设置
				if ( scriptMain.isMain(pzpath)==false ){
					mDialog.setTitle("你还没有设置入口插件!");
					return ;
				}
			}
			//发布到脚本市场
			thread_release releaseThread = new thread_release();
			// Release and upload run off the UI thread; the result comes back only through
			// msgHandler.
			new Thread(releaseThread).start();
		}
	}
	/*下架按钮*/
	private static class undoRelease implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			String uid = Util.readUserName();
			String project = Ones.createScriptName;
			guagua guan = new guagua();
			// Runs on the click thread; any reply containing 错误: is shown as is, and any other
			// counts as success.
			String mess = guan.undoRelease(uid,project);
			if ( mess.indexOf("错误:")!=-1 ){
				mDialog.setTitle(mess);
			}else{
				mDialog.setTitle("脚本下架成功!");
			}
		}		
	}
	/*退出单击*/
	private static class exitClick implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			//设置可退出
			messageBox.setButClickNoQuit(mDialog, true);
			mDialog.cancel();
		}
	}
	/*发布到脚本市场线程*/
	private final static class thread_release extends Thread {
		private void setTitle(String mess){
			// Posts the text rather than setting the title, because this runs on the worker
			// thread.
			Message msg = msgHandler.obtainMessage();
			msg.obj = mess;
			msgHandler.sendMessage(msg);
		}
		@Override
		public void run() {
			/*获取用户与工程名*/
			String uid = Util.readUserName();
			String project = Ones.createScriptName;
			/*准备发布脚本*/
			guagua guan = new guagua();
			EditText editText3 = (EditText)releaseLayout.findViewById(R.id.editText3);
			String feature = editText3.getText().toString();
			// An empty description is replaced by a default sentence before it is saved and sent.
			if ( feature.length()<1 ){
				feature = "这个开发者很懒,什么也没留下!";
			}
			/*保存发布消息*/
			saveReleaseMsg(uid,project,mUserNum,mTestTime,mDay,mWeek,mJanuary,feature);
			/*上传脚本描述文件*/
			setTitle("正在发布脚本到脚本市场!");
			// Sends the pricing values current at this moment, the same ones just saved to the .pz
			// file.
			String mess = guan.releaseScipt(uid, project,mUserNum,mTestTime,mDay,mWeek,mJanuary,feature);
			System.out.println(mess); 
			/*发布失败则显示错误*/
			if (mess.startsWith("错误")){
				setTitle(mess);
				return;
			}
			/*发布成功*/
			setTitle("发布到脚本市场成功!");
			/*已经发布过不再发布*/
			if ( upload.getVersion(uid,project)==0 ){
				/*开始打包并且上传*/
				setTitle("开始上传脚本...");
				// Packaging and upload run only while the stored version is 0; updateVersion
				// afterwards makes later publishes skip this block and only update the market
				// entry.
				upload.passZipScript(uid,project);
				upload.uploadScript(uid,project);
				/*上传后更新版本*/
				upload.updateVersion(uid, project);
			}
			/*发布成功*/
			setTitle("脚本发布成功!");
		}
	}
}
