/*
 * Shows a dialog that lists word-library files (.traineddata) and lets the user enable, download,
 * view, delete or pick one for training, depending on the mode passed to messageBox. messageBox
 * stores the context and mode in static fields and shows the dialog. It then fills the dialog from
 * the local tessdata folder when that folder holds such files, and otherwise from two FTP folders
 * read on a background thread. Both paths fill mGGWordList and mFtpFileList and post arg1=1 to
 * msgHandler, which rebuilds the rows and the parallel lists mWordLists and mSelectLists. Each
 * row's button and checkbox carry the row index as a tag, so the listeners can find their label,
 * and download threads report back through the same handler.
 */
package com.zaldetec.kaifaban.guagua.floating.Ocr;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.fileStruct;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.floating.MyDefaultToastMsg;
import com.zaldetec.kaifaban.guagua.floating.MyToastMsg;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.listview.myScrollView;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;
import com.zaldetec.kaifaban.scrollview.my_RelativeLayout_item;

import java.util.ArrayList;
import java.util.List;

public class wordChoice {
	static Context mContext = null;
	/**
	 * Handler that the background threads post to. msg.arg1 picks the action: 1 rebuilds the list,
	 * 2 shows download progress from arg2, 3 shows msg.obj as text, and 4 marks a download
	 * finished and turns the button in msg.obj into a view button.
	 */
	private static final Handler msgHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
				case 1:
					if(mView!=null){
						FrameLayout layout = (FrameLayout)((myScrollView)mView.findViewById(R.id.list)).findViewById(R.id.list_frame_layout);
						layout.removeAllViews();
						my_RelativeLayout_item item = new my_RelativeLayout_item(mContext);
						// Both lists are recreated on every rebuild and get one entry per row, so
						// row i, the tag on its button and checkbox, and entry i of each list all
						// refer to the same library.
						mWordLists = new ArrayList<String>();
						mSelectLists = new ArrayList<Boolean>();
						//查看note.txt里面有没有本地字库
						if(mGGWordList!=null && (mType==0 || mType==2)){
							for(int index=0;index<mGGWordList.size();index++){
								if(mGGWordList.get(index).fileName.endsWith(".traineddata")){
									String wName = mGGWordList.get(index).fileName;
									// Drops the 12-character '.traineddata' suffix, so
									// 'eng.traineddata' becomes 'eng', which is the key looked up
									// in note.txt.
									String fName=wName.substring(0,wName.length()-12);
									// If no description is found, string concatenation turns a
									// null result into the text 'null', giving a label such as
									// 'null(eng)'.
									String test = MyFileHoop.readObject(Ones.sdFilePath+"/工程文件/字库/tessdata/note.txt", fName);
									mWordLists.add(test+"("+fName+")");
								}
							}
						}
						if(mFtpFileList!=null){
							for(int index=0;index<mFtpFileList.size();index++){
								if(mFtpFileList.get(index).fileName.endsWith(".traineddata")){
									String wName = mFtpFileList.get(index).fileName;
									String fName=wName.substring(0,wName.length()-12);
									String test = MyFileHoop.readObject(Ones.sdFilePath+"/工程文件/字库/tessdata/myNote.txt", fName);
									mWordLists.add(test+"["+fName+"]");
								}
							}
						}
						if(mType==1)
							setTip("选择需要训练的字库!");
						for(int index=0;index<mWordLists.size();index++){
							LayoutInflater layoutInflater = LayoutInflater.from(mContext);
							RelativeLayout checkLayout = (RelativeLayout) layoutInflater.inflate(R.layout.guagua_items_left_check, null);
							TextView text = (TextView) checkLayout.findViewById(R.id.text);
							if(text!=null)
								text.setText(mWordLists.get(index));
							Button but = (Button) checkLayout.findViewById(R.id.but);
							but.setTag(index);
							but.setOnClickListener(new downClick());
							CheckBox checkBox = (CheckBox) checkLayout.findViewById(R.id.check);
							checkBox.setTag(index);
							checkBox.setOnClickListener(new checkClick());
							String test = mWordLists.get(index);
							// Recovers the bare library name from the label. Square brackets are
							// tried first, then parentheses, so 'English(eng)' gives 'eng' and
							// 'Mine[my]' gives 'my'. The listeners repeat the same extraction.
							if(test.indexOf("[")!=-1 && test.indexOf("]")!=-1)
								test=test.substring(test.indexOf("[")+1,test.lastIndexOf("]"));
							else if(test.indexOf("(")!=-1 && test.indexOf(")")!=-1)
								test=test.substring(test.indexOf("(")+1,test.lastIndexOf(")"));
							// In modes 0 and 2, a row whose file already exists locally gets a
							// view button (network listing) or a delete button (local listing) in
							// place of the download button. Its checkbox is pre-ticked when the
							// config file stores the enabled value for that name.
							if(mType==0 || mType==2){
								//如果已经下载就删除按钮
								if(MyFileHoop.isExists(Ones.sdFilePath+"/工程文件/字库/tessdata/"+test+".traineddata")){
									if(netWord){
										but.setText("查看");
										but.setOnClickListener(new showClick());
									}else{
										but.setText("删除");
										but.setOnClickListener(new delClick());
									}
									String temp = MyFileHoop.readObject(Ones.sdFilePath+"/工程文件/字库/配置文件.pz", test);
									if(temp!=null)
										if(temp.equals("启用"))
											checkBox.setChecked(true);
								}
							}else if(mType==1){
								checkBox.setEnabled(false);
								but.setText("训练");
								but.setOnClickListener(new trainingClick());
							}else if(mType==2){
								checkBox.setEnabled(false);
							}
							// Records each row's initial tick state so okClick can save every row,
							// including rows the user never touched.
							mSelectLists.add(checkBox.isChecked());
							item.addItem(checkLayout);
						}
						layout.addView(item.getView());
					}
					break;
				case 2:
					setTip("下载进度:"+msg.arg2);
					break;
				case 3:
					setTip(msg.obj.toString());
					break;
				case 4:
					setTip("下载完成!");
					// msg.obj is the button that started the download, passed on by downClick; its
					// tag still holds the row index that showClick reads.
					Button but = (Button)msg.obj;
					but.setText("查看");
					but.setOnClickListener(new showClick());
					break;
			}
		}
	};
	static TextView mTv = null;
	static View mView = null;
	static layout_list_yesno ll_yesno = null;
	static boolean netWord;
	static List<fileStruct> mFtpFileList = null;
	static List<fileStruct> mGGWordList = null;
	static List<Boolean> mSelectLists = null;
	static List<String> mWordLists = null;
	static int mType = 0;//0为ocr；1为训练；2为字库下载
	/**
	 * Writes status text into the dialog's title view, and does nothing before messageBox has set
	 * mView.
	 */
	private static void setTip(String str){
		if(mView!=null){
			TextView title = (TextView) mView.findViewById(R.id.title);
			if(title!=null)
				title.setText(str);
		}
	}
	/**
	 * Switches to the network listing. It sets netWord so that rows for files already on disk get
	 * a view button, shows a loading placeholder, highlights the net tab and starts
	 * thread_getWord, which fills both lists and posts the rebuild.
	 */
	private static void loadNetWord(){
		netWord=true;
		FrameLayout layout = (FrameLayout)((myScrollView)mView.findViewById(R.id.list)).findViewById(R.id.list_frame_layout);
		layout.removeAllViews();
		my_LinearLayout_item item = new my_LinearLayout_item(mContext);
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		LinearLayout info = (LinearLayout) layoutInflater.inflate(R.layout.guagua_items_left_image, null);
		mTv = (TextView) info.findViewById(R.id.title);
		mTv.setText("正在加载网络字库...");
		mTv.setTextColor(Color.rgb(0, 0, 0));
		mTv.setTextSize(20f);
		item.addItem(info);
		layout.addView(item.getView());
		Button net = (Button) mView.findViewById(R.id.but_net);
		Button local = (Button) mView.findViewById(R.id.but_local);
		net.setBackgroundResource(R.drawable.but_style8);
		local.setBackgroundResource(R.drawable.but_style2);
		net.setOnClickListener(new netClick());
		local.setOnClickListener(new localClick());
		new Thread(new thread_getWord()).start();
	}
	/**
	 * Builds the lists from local file names and sorts each file by whether note.txt has a
	 * description for its name: described files go to mGGWordList (parenthesised labels), the rest
	 * to mFtpFileList (bracketed labels).
	 */
	private static void loadLocalWord(List<String> files){
		netWord=false;
		FrameLayout layout = (FrameLayout)((myScrollView)mView.findViewById(R.id.list)).findViewById(R.id.list_frame_layout);
		layout.removeAllViews();
		// On a null or empty list, only a placeholder is shown and the method returns before the
		// tabs or the shared lists change.
		if(files==null || files.size()<1){
			my_LinearLayout_item item = new my_LinearLayout_item(mContext);
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			LinearLayout info = (LinearLayout) layoutInflater.inflate(R.layout.guagua_items_left_image, null);
			mTv = (TextView) info.findViewById(R.id.title);
			mTv.setText("本地没有任何字库文件!");
			mTv.setTextColor(Color.rgb(0, 0, 0));
			mTv.setTextSize(20f);
			item.addItem(info);
			layout.addView(item.getView());
			return;
		}
		Button net = (Button) mView.findViewById(R.id.but_net);
		Button local = (Button) mView.findViewById(R.id.but_local);
		net.setBackgroundResource(R.drawable.but_style2);
		local.setBackgroundResource(R.drawable.but_style8);
		net.setOnClickListener(new netClick());
		local.setOnClickListener(new localClick());
		mFtpFileList = new ArrayList<fileStruct>();
		mGGWordList = new ArrayList<fileStruct>();
		for(int i=0;i<files.size();i++){
			String temp = files.get(i);
			if(temp.endsWith(".traineddata"))
				temp = temp.substring(0,temp.length()-12);
			fileStruct fs = new fileStruct();
			if(MyFileHoop.readObject(Ones.sdFilePath+"/工程文件/字库/tessdata/note.txt", temp)!=null){
				fs.fileName=files.get(i);
				mGGWordList.add(fs);
			}else{
				fs.fileName=files.get(i);
				mFtpFileList.add(fs);
			}
			// One rebuild message is posted per file, and each rebuild reads the shared lists as
			// they stand when the handler runs.
			Message msg = msgHandler.obtainMessage();
			msg.arg1 = 1;
			msgHandler.sendMessage(msg);
		}
	}
	//点击网络
	static class netClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			loadNetWord();
		}
	}
	//点击本地
	static class localClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			loadLocalWord(MyFileHoop.getFiles(Ones.sdFilePath+"/工程文件/字库/tessdata/",".traineddata"));
		}
	}
	//显示
	public static void messageBox(Context c,int type){
		mContext=c;
		mType = type;
		ll_yesno = new layout_list_yesno();
		my_LinearLayout_item item = new my_LinearLayout_item(mContext);
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		LinearLayout info = (LinearLayout) layoutInflater.inflate(R.layout.guagua_items_left_image, null);
		mTv = (TextView) info.findViewById(R.id.title);
		mTv.setText("正在加载网络字库...");
		mTv.setTextColor(Color.rgb(0, 0, 0));
		mTv.setTextSize(20f);
		item.addItem(info);

		if(mType==0)
			mView = ll_yesno.show(mContext, "ocr字库选择", item.getView(),"确定",new okClick(), "取消", null);
		else if(mType==1)
			mView = ll_yesno.show(mContext, "字库训练选择", item.getView(),"新字库训练",new okClick(), "取消", null);
		else if(mType==2)
			mView = ll_yesno.show(mContext, "ocr字库下载", item.getView(),"确定",new okClick(), "取消", null);
		// Local files take priority; the network is queried only when the tessdata folder contains
		// no .traineddata file.
		List<String> files = MyFileHoop.getFiles(Ones.sdFilePath+"/工程文件/字库/tessdata/",".traineddata");
		if(files.size()>0)
			loadLocalWord(files);
		else
			loadNetWord();
	}
	//选择确认
	static class okClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Mode 0 writes every row's tick state to the config file, the enabled value when
			// ticked and the cancel value otherwise, so unticked libraries are switched off
			// explicitly.
			if(mType==0){
				if(mSelectLists!=null && mWordLists!=null){
					for(int index=0;index<mSelectLists.size();index++){
						String test = mWordLists.get(index);
						if(test.indexOf("[")!=-1 && test.indexOf("]")!=-1)
							test=test.substring(test.indexOf("[")+1,test.lastIndexOf("]"));
						else if(test.indexOf("(")!=-1 && test.indexOf(")")!=-1)
							test=test.substring(test.indexOf("(")+1,test.lastIndexOf(")"));
						if(mSelectLists.get(index))//选择的字库为启用状态
							MyFileHoop.saveObject(Ones.sdFilePath+"/工程文件/字库/配置文件.pz", test, "启用");
						else
							MyFileHoop.saveObject(Ones.sdFilePath+"/工程文件/字库/配置文件.pz", test, "取消");
					}
					Util.toastMsg("字库选择保存成功!", -1*3000);
				}
			}else if(mType==1){
				// Mode 1 starts training with an empty name, which matches the confirm button's
				// new-library training label.
				if(FloatingShow.ocrWindow!=null){
					FloatingShow.ocrWindow.training("");
				}
			}
			// The dialog closes in every mode.
			ll_yesno.mDialog.cancel();
		}
	}
	//下载
	private static final class thread_getWord extends Thread {
		@Override
		public void run() {
			ftpUpDown up = new ftpUpDown();
			// The user's folder, keyed by the login id, is created first so that listing it also
			// works for a new user; the shared folder path is fixed.
			up.createDir(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/"+Util.getLoginUserID()+"/tessdata");
			mFtpFileList = up.getFtpFileList(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/"+Util.getLoginUserID()+"/tessdata");
			mGGWordList = up.getFtpFileList(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/gg/tessdata");
			// Both listings must succeed. The description files myNote.txt and note.txt are
			// downloaded before the rebuild message, so the labels can find their descriptions.
			if(mFtpFileList!=null && mGGWordList!=null){
				MyFileHoop.createFolder(Ones.sdFilePath+"/工程文件/字库/tessdata");
				//下载note.txt
				up.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/"+Util.getLoginUserID()+"/tessdata/", "myNote.txt", Ones.sdFilePath+"/工程文件/字库/tessdata/", "myNote.txt");
				up.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/gg/tessdata/", "note.txt", Ones.sdFilePath+"/工程文件/字库/tessdata/", "note.txt");
				Message msg = msgHandler.obtainMessage();
				msg.arg1 = 1;
				msgHandler.sendMessage(msg);
			}else{
				Message msg = msgHandler.obtainMessage();
				msg.arg1 = 3;
				msg.obj = "下载字库失败,请检查网络!";
				msgHandler.sendMessage(msg);
			}
		}
	}
	/**
	 * Each row gets its own instance, so downName and mv hold that row's label and button for its
	 * download thread.
	 */
	private static class downClick implements View.OnClickListener{
		String downName="";
		View mv = null;
		@Override
		public void onClick(View v) {
			MyDefaultToastMsg.setDraw();
			MyToastMsg.setDraw();
			mv = v;
			downName = mWordLists.get((Integer)v.getTag());
			new Thread(new thread_down()).start();
		}
		private final class thread_down extends Thread {
			@Override
			public void run() {
				MyFileHoop.createFolder(Ones.sdFilePath+"/工程文件/字库/tessdata");
				ftpUpDown up = new ftpUpDown();
				boolean ok=false;
				// Bracketed labels are downloaded from the user's folder and all others from the
				// shared folder. Progress goes to msgHandler with code 2.
				if(downName.indexOf("[")!=-1 && downName.indexOf("]")!=-1){
					//个人用户下载
					downName = downName.substring(downName.indexOf("[")+1,downName.lastIndexOf("]"));
					ok = up.downFileProgress(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/"+Util.getLoginUserID()+"/tessdata/", downName+".traineddata", Ones.sdFilePath+"/工程文件/字库/tessdata/", downName+".traineddata",msgHandler,2);
				}else{
					if(downName.indexOf("(")!=-1 && downName.indexOf(")")!=-1)
						downName = downName.substring(downName.indexOf("(")+1,downName.lastIndexOf(")"));
					ok = up.downFileProgress(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/gg/tessdata/", downName+".traineddata", Ones.sdFilePath+"/工程文件/字库/tessdata/", downName+".traineddata",msgHandler,2);
				}
				// Success posts code 4 with the row's button; failure posts code 3 with an error
				// text.
				if(ok){
					Message msg = msgHandler.obtainMessage();
					msg.arg1 = 4;
					msg.obj = mv;
					msgHandler.sendMessage(msg);
				}else{
					Message msg = msgHandler.obtainMessage();
					msg.arg1 = 3;
					msg.obj = "下载字库失败,请检查网络!";
					msgHandler.sendMessage(msg);
				}
			}
		}
	}
	//训练
	private static class trainingClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Passes the bare name to the OCR window's training when that window exists, then
			// closes the dialog.
			String test = mWordLists.get((Integer)v.getTag());
			if(test.indexOf("[")!=-1 && test.indexOf("]")!=-1)
				test=test.substring(test.indexOf("[")+1,test.lastIndexOf("]"));
			else if(test.indexOf("(")!=-1 && test.indexOf(")")!=-1)
				test=test.substring(test.indexOf("(")+1,test.lastIndexOf(")"));
			if(FloatingShow.ocrWindow!=null){
				FloatingShow.ocrWindow.training(test);
			}
			ll_yesno.mDialog.cancel();
		}
	}
	//显示
	private static class showClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Shows the local path of the library file in a dialog and does nothing else.
			String test = mWordLists.get((Integer)v.getTag());
			if(test.indexOf("[")!=-1 && test.indexOf("]")!=-1)
				test=test.substring(test.indexOf("[")+1,test.lastIndexOf("]"));
			else if(test.indexOf("(")!=-1 && test.indexOf(")")!=-1)
				test=test.substring(test.indexOf("(")+1,test.lastIndexOf(")"));
			messageBox.YesNo(v.getContext(), "字库文件路径", Ones.sdFilePath+"/工程文件/字库/tessdata/"+test+".traineddata", "确定",null, "取消", null);
		}
	}
	//删除字库
	private static class delClick implements View.OnClickListener{
		/**
		 * name is kept on the listener so that the confirm callback deletes the file chosen at
		 * click time.
		 */
		String name="";
		@Override
		public void onClick(View v) {
			name = mWordLists.get((Integer)v.getTag());
			if(name.indexOf("[")!=-1 && name.indexOf("]")!=-1)
				name=name.substring(name.indexOf("[")+1,name.lastIndexOf("]"));
			else if(name.indexOf("(")!=-1 && name.indexOf(")")!=-1)
				name=name.substring(name.indexOf("(")+1,name.lastIndexOf(")"));
			messageBox.YesNo(v.getContext(), "本地字库删除提示", "你确定要删除本地字库文件:"+name+"?", "确定",new delWord(), "取消", null);
		}
		private class delWord implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MyFileHoop.delFile(Ones.sdFilePath+"/工程文件/字库/tessdata/"+name+".traineddata");
				// Reloads the local listing after the delete, which rebuilds the lists and the
				// tick states.
				loadLocalWord(MyFileHoop.getFiles(Ones.sdFilePath+"/工程文件/字库/tessdata/",".traineddata"));
			}
		}
	}
	//点击选择
	private static class checkClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			String test = mWordLists.get((Integer)v.getTag());
			if(test.indexOf("[")!=-1 && test.indexOf("]")!=-1)
				test=test.substring(test.indexOf("[")+1,test.lastIndexOf("]"));
			else if(test.indexOf("(")!=-1 && test.indexOf(")")!=-1)
				test=test.substring(test.indexOf("(")+1,test.lastIndexOf(")"));
			// A library that isn't on disk can't be ticked: the box is forced back off and a hint
			// is shown.
			if(!MyFileHoop.isExists(Ones.sdFilePath+"/工程文件/字库/tessdata/"+test+".traineddata")){
				((CheckBox)v).setChecked(false);
				messageBox.Yes(v.getContext(), "字库选择提示!", "当前字库不存在,请先下载后,再选择!", "关闭", null);
			}
			// Stores the final state at the row index in mSelectLists, which okClick later saves.
			mSelectLists.set((Integer)v.getTag(), ((CheckBox)v).isChecked());
		}
	}
}
