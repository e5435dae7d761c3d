/*
 * Shows one user record for the current script, fetched from the server by the search name held in
 * the static UserName, and lets the operator search again, edit that user's note or add usage
 * days. Every network call runs on a worker thread that posts the raw response, marked with arg1
 * == 1, to a Handler. The note and time editors first call a guagua method, then fetch the same
 * user again and forward the response through their own Handler to msgHandler, so all three paths
 * end in the same rendering code. The rendered container is kept as the ScrollView's tag, and each
 * editable field carries its item index as its own tag; the click handlers use both to find the
 * user name.
 */
package com.zaldetec.kaifaban.guagua.script.packaging;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activityLayout.ShowPopupLayout;
import com.zaldetec.kaifaban.guagua.ftp.httpRead;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.setting.edit_yesno_dialog;
import com.zaldetec.kaifaban.scrollview.my_RelativeLayout_item;

import org.json.JSONException;
import org.json.JSONObject;

public class findUserActivity extends FragmentActivity {
	
/**
 * Static, so the last searched name outlives this activity instance and is reused by every fetch
 * in this class, including the refetches after a note or time change.
 */
public static String UserName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guagua_packaging_find_user);
		// The fetch starts before the listeners are set, but its result is delivered through
		// msgHandler on the main thread, so it cannot be handled until onCreate has returned and
		// initEvent has run.
		initView1();
		initEvent();
	}
	private void initView1(){
		thread_read read_thread=new thread_read(); 
		Thread thread = new Thread(read_thread);
		thread.start();
	}
	
	//注册事件
	private void initEvent(){
		Button button_quit = (Button)findViewById(R.id.button_quit);
		if(button_quit!=null){
			button_quit.setOnClickListener(new quitClick());
		}
		ImageButton button_back = (ImageButton)findViewById(R.id.imbtn_back);
		if(button_back!=null){
			button_back.setOnClickListener(new quitClick());
		}
		TextView tv1=(TextView) findViewById(R.id.find);
		// Search stays disabled until the first response has been handled; msgHandler installs
		// findClick on this view at that point.
		tv1.setOnClickListener(null);
	}
	
	@Override
	protected void onResume() {		
		super.onResume();
	}
		
	@Override
	protected void onPause() {
		super.onPause();
	}

	private void findShow(String name){
		// Stores the typed name for thread_read, then starts a new fetch whose result replaces the
		// shown list.
		UserName = name;
		initView1();
	}
	
	//显示读取到的用户数据
	public final Handler msgHandler = new Handler()  //匿名函数
	{  
	    // Runs on the main thread because the Handler is created during field initialisation of
	    // the activity. A reply with a non-zero "state" is drawn as one list item. A reply without
	    // "state", or one that is not JSON (data stays null, iState stays 0), goes to the
	    // status-text branch instead.
	    @Override  
	    public void handleMessage(Message msg)  
	    {   
	    	if (msg.arg1==1){
	    		TextView tv1=(TextView) findViewById(R.id.find);
	    		// Re-enables searching after every response, whether it succeeded or failed.
	    		tv1.setOnClickListener(new findClick());
	    		String sData = (String)msg.obj;
				JSONObject data = null;
				String sMessage = "";
				int iState = 0;
				try {
					data = new JSONObject(sData);
					if(!data.isNull("state")){
						iState = data.getInt("state");
					}
					if(!data.isNull("message")){
						sMessage = data.getString("message");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Example: {"state":1,...} builds the item, {"state":0,"message":"..."} shows the
				// message, and plain text such as an HTML error page is shown as-is.
				if(iState!=0&&data!=null){
					RelativeLayout relative_show = (RelativeLayout)findViewById(R.id.relative_role_show);
					relative_show.setVisibility(View.GONE);
					
					ScrollView scrollView = (ScrollView) findViewById(R.id.list);
					LayoutInflater inflater = LayoutInflater.from(scrollView.getContext());
					
					my_RelativeLayout_item mRelativeLayout_item = new my_RelativeLayout_item(scrollView.getContext());
					
					RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.guagua_items_packaging_find_user, null);
					TextView tv_user_id = (TextView)layout.findViewById(R.id.tv_user_id);
					TextView tv_user_name = (TextView)layout.findViewById(R.id.tv_user_name);
					TextView tv_ret_time = (TextView)layout.findViewById(R.id.tv_ret_time);
					TextView tv_use_time = (TextView)layout.findViewById(R.id.tv_use_time);
					TextView tv_vip_end_time = (TextView)layout.findViewById(R.id.tv_vip_end_time);
					TextView tv_note = (TextView)layout.findViewById(R.id.tv_note);			
					String vipEndTime = "";
					String note = "";
					try {
						// isNull is true both for a missing key and for JSON null, so either case
						// leaves the empty default; only the literal string "null" is swapped for
						// the label below.
						if(!data.isNull("vipEndTime")){
							vipEndTime = data.getString("vipEndTime");
						}
						if(vipEndTime.equals("null")) vipEndTime="设置";
						if(!data.isNull("note")){
							note  =  data.getString("note");
						}
						if(note.equals("null")) note="设置";
						tv_user_id.setText(""+data.getInt("userId"));
						tv_user_name.setText(data.getString("userName"));
						tv_ret_time.setText(data.getString("yjwRegDate"));
						tv_use_time.setText(data.getString("regDate"));
						tv_vip_end_time.setText(vipEndTime);
						tv_note.setText(note);
						// Tag 0 is the item's index in mRelativeLayout_item, since exactly one
						// item is added; setUseTimeClick and setUserNoteClick read this tag to
						// find the row.
						tv_vip_end_time.setTag(0);
						tv_note.setTag(0);
						tv_vip_end_time.setOnClickListener(new setUseTimeClick());
						tv_note.setOnClickListener(new setUserNoteClick());
					} catch (JSONException e) {
						e.printStackTrace();
					} 
					mRelativeLayout_item.addItem(layout);
					// Drops the previous result so a new search or refresh shows only the latest
					// user, and stores the container as the tag the edit listeners cast back to
					// my_RelativeLayout_item.
					scrollView.removeAllViews();
					scrollView.addView(mRelativeLayout_item.getView());
					scrollView.setTag(mRelativeLayout_item);
				}else{
					ProgressBar pb = (ProgressBar)findViewById(R.id.role_pro_bar);
					pb.setVisibility(View.GONE);
					TextView text = (TextView)findViewById(R.id.show_role_text);
					// Shows the server's message only when it contains the error marker text;
					// otherwise the whole raw response is shown, which covers replies that could
					// not be parsed.
					if(sMessage.indexOf("错误")!=-1)
						text.setText(sMessage);
					else text.setText(sData);
				}
				
	    	}
	    }  
	};  	
	/**
	 * Executed through new Thread(this), so only run() matters here. The request uses the static
	 * UserName as it is when the thread starts.
	 */
	private final class thread_read extends Thread{ //读取用户数据
		@Override
		public void run() {
			Util.toastMsg("获取脚本用户数据...",-20*1000);
			String aid = Util.getLoginUserID();
			String token = login_save.getTokey(Ones.context);
			String url,ret;
			System.out.println("----用户信息查询");
			url = Ones.http+"/zaldetec_web/yjw_get_request?requestName=packagingFindUser"+
					 "&aid="+aid+
					 "&token="+token+
					 "&scriptName="+Uri.encode(Ones.gcName)+
					 "&userName="+Uri.encode(UserName);
			// The token is masked only in this log line; the real request URL still carries it.
			System.out.println("======url:"+url.replace("&token="+token, "&token=***"));
			ret = httpRead.readHttp(url);
			System.out.println("----用户信息返回:"+ret);
			Util.toastMsg("数据加载成功\n显示数据中...",-3000);
			Message message = msgHandler.obtainMessage();
    		// arg1 == 1 is the only value msgHandler acts on; any other message is ignored.
    		message.arg1 = 1;
			message.obj = ret;
			msgHandler.sendMessage(message);
		}
	}
	private class quitClick implements OnClickListener{ //退出activity
		@Override
		public void onClick(View v) {
			findUserActivity.this.finish();
		}
    }
	private class findClick implements OnClickListener{ //打开查找对话框
			
		/**
		 * Kept in a field so editOkClick can read the dialog's edit box and dismiss it.
		 */
		edit_yesno_dialog mFindDialog=null;
			
		@Override
		public void onClick(View v) {
			mFindDialog = new edit_yesno_dialog(v.getContext());
			mFindDialog.setParam(v.getContext(), "输入查找内容", "查找", new editOkClick(), "取消", null);
			mFindDialog.show();
			mFindDialog.setCanceledOnTouchOutside(true);
		}
		private class editOkClick implements OnClickListener{ //按输入内容查找用户
			@Override
			public void onClick(View v) {
				EditText search_Text=(EditText) mFindDialog.mLayout.findViewById(R.id.edit);
				// This local shadows the static field; findShow is what copies it into UserName.
				String UserName = search_Text.getText().toString(); 
				findShow(UserName);
				mFindDialog.dismiss();
			}
	    }
    }
	//设置备注
	private class setUserNoteClick implements OnClickListener {
		/**
		 * These fields hold the popup state from the most recent onClick, which the nested yes/no
		 * listeners and thread_note read later.
		 */
		private View mSetDialog = null;
		private ShowPopupLayout mPopupSetting = null;
		private String mUserName;
		private String mNote = "";
		@Override
		public void onClick(View v) {
			// The tag was set to 0 in msgHandler. The row is looked up through the ScrollView tag,
			// so the name used is the one currently displayed.
			int index = (Integer) v.getTag();
			ScrollView scrollView = (ScrollView)findUserActivity.this.findViewById(R.id.list);
			my_RelativeLayout_item mRelativeLayout_item = (my_RelativeLayout_item) scrollView.getTag();
			RelativeLayout relative = mRelativeLayout_item.getItem(index);
			TextView tv_user_name = (TextView)relative.findViewById(R.id.tv_user_name);
			
			mUserName=tv_user_name.getText().toString();
			mSetDialog = LayoutInflater.from(v.getContext()).inflate(
					R.layout.guagua_packaging_qq, null);
			layout_corner.setCornerRadius(mSetDialog, 5f);
			EditText feeEdit = (EditText) mSetDialog.findViewById(R.id.edit);
			feeEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			TextView noTextView = (TextView) mSetDialog.findViewById(R.id.no);
			TextView yesTextView = (TextView) mSetDialog.findViewById(R.id.yes);
			noTextView.setOnClickListener(new noClick());
			yesTextView.setOnClickListener(new yesClick());
			TextView tv_title = (TextView)mSetDialog.findViewById(R.id.title);
			tv_title.setText("["+mUserName+"]设置备注");
			mPopupSetting = new ShowPopupLayout(v.getContext(), mSetDialog);
			mPopupSetting.show();
			mPopupSetting.setCanceledOnTouchOutside(true);
		}
		private class noClick implements OnClickListener {

			@Override
			public void onClick(View noV) {
				mPopupSetting.dismiss();
			}

		}
		private class yesClick implements OnClickListener {

			@Override
			public void onClick(View v) {
				EditText feeEdit = (EditText) mSetDialog.findViewById(R.id.edit);
				mNote = feeEdit.getText().toString();
				// An empty note is sent as the string "null", which msgHandler later shows as the
				// placeholder label; this is how a note is cleared.
				if (mNote.equals("")) {
					mNote = "null";
				}
				//隐藏界面
				mPopupSetting.dismiss();
				// The popup is already dismissed before the worker starts, so a failing update
				// only reports through toasts.
				thread_note note_thread=new thread_note(); 
				Thread thread = new Thread(note_thread);
				thread.start();
			}

		}
		/**
		 * Created when this listener is built inside msgHandler's handleMessage, that is on the
		 * main thread, so its messages are handled there too.
		 */
		public final Handler noteHandler = new Handler()  //匿名函数
		{  
		    @Override  
		    public void handleMessage(Message msg)  
		    {   
		    	if (msg.arg1==1){
		    		// The popup was already dismissed in yesClick; this call repeats it.
		    		mPopupSetting.dismiss();
		    		Util.toastMsg("设置成功!",-3000);
		    		//刷新listView
		    		String ret =  (String)msg.obj;		    		
		    		// Hands the refetched reply to msgHandler so the list is redrawn with the new
		    		// note.
		    		Message message = msgHandler.obtainMessage();
		    		message.arg1 = 1;
					message.obj = ret;
					msgHandler.sendMessage(message);
		    	}
		    }
		};
		 /**
		  * Sends the note for mUserName, the displayed user. It stops after a toast if the reply
		  * contains the error marker; otherwise it refetches the list.
		  */
		 private final class thread_note extends Thread{ //设置备注后重新读取用户数据
				@Override
				public void run() {
					String aid = Util.getLoginUserID();
					String token = login_save.getTokey(Ones.context);
					Util.toastMsg("正在设置用户备注...",-3000);
					guagua mguagua = new guagua();
					String tmp = mguagua.setGuaGuaUserNote(aid, Ones.gcName, mUserName, mNote);
					if(tmp.indexOf("错误")!=-1){
						Util.toastMsg("设置出错\n请检查网络!",-3000);
						return;
					}
					Util.toastMsg("正在获取数据....",-1000*20);
					String url,ret;
					url = Ones.http+"/zaldetec_web/yjw_get_request?requestName=packagingFindUser"+
							 "&aid="+aid+
							 "&token="+token+
							 "&scriptName="+Uri.encode(Ones.gcName)+
							 "&userName="+Uri.encode(UserName);
					System.out.println("======url:"+url.replace("&token="+token, "&token=***"));
					ret = httpRead.readHttp(url);
						
					Util.toastMsg("数据加载成功\n显示数据中...",-3000);
					Message message = noteHandler.obtainMessage();
		    		message.arg1 = 1;
					message.obj = ret;
					noteHandler.sendMessage(message);
				}
		 }
			
	
	}
	

	private class setUseTimeClick implements OnClickListener {
		private View mSetDialog = null;
		private ShowPopupLayout mPopupSetting = null;
		private RadioButton rb1, rb2, rb3, rb4;
		private String mUserName;
		private String addDay;

		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag();
			ScrollView scrollView = (ScrollView)findUserActivity.this.findViewById(R.id.list);
			my_RelativeLayout_item mRelativeLayout_item = (my_RelativeLayout_item) scrollView.getTag();
			// Guards against a stale tag. With a single item, any index other than 0 reports the
			// mismatch and opens no popup.
			if(index>=mRelativeLayout_item.getCount()) {
				Util.toastMsg("索引超出错误:"+index+","+mRelativeLayout_item.getCount());
				return;
			}
			RelativeLayout relative = mRelativeLayout_item.getItem(index);
			TextView tv_user_name = (TextView)relative.findViewById(R.id.tv_user_name);
			
			mUserName=tv_user_name.getText().toString();
			mSetDialog = LayoutInflater.from(v.getContext()).inflate(
					R.layout.guagua_packaging_add_day, null);
			layout_corner.setCornerRadius(mSetDialog, 5f);
			rb1 = (RadioButton) mSetDialog.findViewById(R.id.radioButton1);
			rb2 = (RadioButton) mSetDialog.findViewById(R.id.radioButton2);
			rb3 = (RadioButton) mSetDialog.findViewById(R.id.radioButton3);
			rb4 = (RadioButton) mSetDialog.findViewById(R.id.radioButton4);
			// One day is preselected, so yesClick has a choice even if the operator taps nothing.
			rb1.setChecked(true);
			rb1.setOnClickListener(new radio1Click());
			rb2.setOnClickListener(new radio2Click());
			rb3.setOnClickListener(new radio3Click());
			rb4.setOnClickListener(new radio4Click());
			TextView noTextView = (TextView) mSetDialog.findViewById(R.id.no);
			TextView yesTextView = (TextView) mSetDialog.findViewById(R.id.yes);
			noTextView.setOnClickListener(new noClick());
			yesTextView.setOnClickListener(new yesClick());
			TextView tv_title = (TextView)mSetDialog.findViewById(R.id.fee_title);
			tv_title.setText("["+mUserName+"]脚本增加时间");
			mPopupSetting = new ShowPopupLayout(v.getContext(), mSetDialog);
			mPopupSetting.show();
			mPopupSetting.setCanceledOnTouchOutside(true);
		}

		private class noClick implements OnClickListener {

			@Override
			public void onClick(View noV) {
				mPopupSetting.dismiss();
			}

		}

		private class yesClick implements OnClickListener {

			@Override
			public void onClick(View v) {
				// Example: rb2 checked gives "7". With rb4 and "15" typed, "15" is sent. With rb4
				// and an empty box, a toast is shown and the popup stays open for correction.
				addDay = "1";
				if (rb1.isChecked()) {
					addDay = "1";
				} else if (rb2.isChecked()) {
					addDay = "7";
				} else if (rb3.isChecked()) {
					addDay = "30";
				} else if (rb4.isChecked()) {
					EditText feeEdit = (EditText) mSetDialog
							.findViewById(R.id.editText1);
					addDay = feeEdit.getText().toString();
					if (addDay.equals("")) {
						Util.toastMsg("自定义,必须输入一个天数!",-3000);
						return;
					}
					// Rejects text that Util.isNum does not accept before any network call is
					// made.
					if (!Util.isNum(addDay)) {
						Util.toastMsg("自定义必须全数字!",-3000);
						return;
					}
				} else {
					Util.toastMsg("你还没有选择一个!",-3000);
					return;
				}
				// The worker starts before the popup is dismissed; its fields keep the mUserName
				// and addDay values in use at this moment.
				thread_add note_thread=new thread_add(); 
				Thread thread = new Thread(note_thread);
				thread.start();
				mPopupSetting.dismiss();
			}

		}
		/**
		 * Each radio listener checks its own button and clears the other three, so after any tap
		 * exactly one option is selected.
		 */
		private class radio1Click implements OnClickListener {

			@Override
			public void onClick(View v) {
				rb1.setChecked(true);
				rb2.setChecked(false);
				rb3.setChecked(false);
				rb4.setChecked(false);
			}

		}

		private class radio2Click implements OnClickListener {

			@Override
			public void onClick(View v) {
				rb1.setChecked(false);
				rb2.setChecked(true);
				rb3.setChecked(false);
				rb4.setChecked(false);
			}

		}

		private class radio3Click implements OnClickListener {

			@Override
			public void onClick(View v) {
				rb1.setChecked(false);
				rb2.setChecked(false);
				rb3.setChecked(true);
				rb4.setChecked(false);
			}

		}

		private class radio4Click implements OnClickListener {

			@Override
			public void onClick(View v) {
				rb1.setChecked(false);
				rb2.setChecked(false);
				rb3.setChecked(false);
				rb4.setChecked(true);
			}

		}
		/**
		 * Like noteHandler, it is bound to the main thread and only forwards the refetched reply
		 * to msgHandler for redrawing.
		 */
		public final Handler addHandler = new Handler()  //匿名函数
		{  
		    @Override  
		    public void handleMessage(Message msg)  
		    {   
		    	if (msg.arg1==1){
		    		Util.toastMsg("设置成功!",-3000);
		    		//刷新listView
		    		String ret =  (String)msg.obj;		    		
		    		Message message = msgHandler.obtainMessage();
		    		message.arg1 = 1;
					message.obj = ret;
					msgHandler.sendMessage(message);
		    	}
		    }
		};

		/*
		 * 增加用户使用时间后重新读取用户数据
		 */
		private final class thread_add extends Thread{
			@Override
			public void run() {
				// Adds addDay days for mUserName, passing the developer password from Ones. On an
				// error-marker reply it stops after a toast; otherwise it refetches by the static
				// search name and posts the result to addHandler.
				Util.toastMsg("正在增加时间中...",-3000*10);
				String aid = Util.getLoginUserID();
				String token = login_save.getTokey(Ones.context);
				guagua mguagua = new guagua();
				String tmp = mguagua.addGuaGuaUseTime(aid, Ones.gcName, mUserName, addDay,Ones.mDevePass);
				// A failed add posts nothing, so the list keeps showing the old end date.
				if(tmp.indexOf("错误")!=-1){
					Util.toastMsg("设置出错\n请检查网络!",-3000);
					return;
				}
				Util.toastMsg("获取脚本用户数据...",-1000*20);
				String url,ret;
				url = Ones.http+"/zaldetec_web/yjw_get_request?requestName=packagingFindUser"+
						 "&aid="+aid+
						 "&token="+token+
						 "&scriptName="+Uri.encode(Ones.gcName)+
						 "&userName="+Uri.encode(UserName);
				System.out.println("======url:"+url.replace("&token="+token, "&token=***"));
				ret = httpRead.readHttp(url);
					
				Util.toastMsg("数据加载成功\n显示数据中...",-3000);
				Message message = addHandler.obtainMessage();
	    		message.arg1 = 1;
				message.obj = ret;
				addHandler.sendMessage(message);
			}
		}

	}

	
}
