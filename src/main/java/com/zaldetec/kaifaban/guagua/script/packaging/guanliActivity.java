/*
 * Shows the users of the current script as a scrollable list and lets the developer search them,
 * add usage days and set notes. onCreate deletes the cached getUserTime.txt and starts
 * thread_read, which fetches the data on a background thread and posts arg1=1 to msgHandler.
 * msgHandler then parses the GBK file into rows, one per line, with four ┊-separated fields: user,
 * end time, qq and note. The end-time and note cells open popups whose background threads send the
 * change, fetch the data again and post arg1=1 back through msgHandler, so every change rebuilds
 * the list from the file.
 */
package com.zaldetec.kaifaban.guagua.script.packaging;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activityLayout.ShowPopupLayout;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.setting.edit_yesno_dialog;
import com.zaldetec.kaifaban.scrollview.my_RelativeLayout_item;

public class guanliActivity extends FragmentActivity {
	
	/**
	 * Created during field initialisation on the UI thread, so the handler runs there and may
	 * touch views that the background threads must not touch.
	 */
	public final Handler msgHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			// arg1==1 means a fetch has finished and the list must be rebuilt from the file;
			// arg1==2 is received but does nothing.
			if(msg.arg1==1)
			{
				TextView find=(TextView)findViewById(R.id.find);
				// Search is enabled only here, after data exists, because initEvent clears this
				// listener.
				find.setOnClickListener(new findClick());
				
				String fileRead = MyFileHoop.readGbkFile(Ones.sdFilePath+"/getUserTime.txt");
				String[] strLines = fileRead.split("\r\n");

				// A file without a single separator is treated as having no users, so the spinner
				// is hidden and a message is shown instead of an empty list.
				if (fileRead.indexOf("┊") == -1)
				{
					ProgressBar pb=(ProgressBar)findViewById(R.id.role_pro_bar);
					pb.setVisibility(View.GONE);
					
					TextView tx=(TextView)findViewById(R.id.show_role_text);
					tx.setText("当前脚本还没有用户使用!");
					return;
				}
	
				RelativeLayout rl=(RelativeLayout)findViewById(R.id.relative_role_show);
				rl.setVisibility(View.GONE);
				
				ScrollView list=(ScrollView)findViewById(R.id.list);
    		          LayoutInflater inflater=LayoutInflater.from(list.getContext());

    		          // Collects the row views in the order they are added, which is what makes
    		          // the count tags below usable as indexes into it.
    		          my_RelativeLayout_item test=new my_RelativeLayout_item(list.getContext());
    		          
    		          int count=0;
    		          //如果条数超过100条只显示前100条
                  int length = strLines.length;
                  if(length>100)
                  {
                  	Util.toastMsg("信息量过大只显示前100条,共:"+strLines.length+"条",-3000);
                  	length=100;
                  }
                  
    		          for(int irow = 0; irow < length; irow++)
    		          {
    		              	// Lines that do not split into exactly four fields are skipped, not
    		              	// reported.
    		              	String[] strFields = strLines[irow].split("┊");
    		              	if (strFields.length != 4)
						{
    		              	// if error malformed line found , still can continue
							continue;
						}
	    		          RelativeLayout rl_item=(RelativeLayout)inflater.inflate(R.layout.guagua_items_packaging_guanli, null);
	    		          
	    		          TextView t1=(TextView)rl_item.findViewById(R.id.textView1);
	    		          TextView t2=(TextView)rl_item.findViewById(R.id.textView2);
	    		          TextView t3=(TextView)rl_item.findViewById(R.id.textView3);
	    		          TextView t4=(TextView)rl_item.findViewById(R.id.textView4);
	    		          TextView t5=(TextView)rl_item.findViewById(R.id.textView5);
	
	    		          String user=strFields[0];
	    		          String endTime=strFields[1];
	    		          String qq=strFields[2];
	    		          String note=strFields[3];

	    		          // The literal text "null" marks an unset field and is replaced by
	    		          // placeholder labels; an unset qq is also drawn in black.
	    		          if(endTime.equals("null"))
	    		          endTime="设置";
	    		          if(qq.equals("null"))
	    		          {
	    		          	t4.setTextColor(Color.rgb(0, 0, 0));
	    		          	qq="无";
	    		          }
	    		          if(note.equals("null"))
	    		          note="设置";
	    		          t1.setText(""+(irow+1));
	    		          t2.setText(user);
	    		          t3.setText(endTime);
	    		          t4.setText(qq);
	    		          t5.setText(note);
	    		          // setUseTimeClick and setUserNoteClick read this tag to fetch the row
	    		          // back from the container and recover the user name.
	    		          t3.setTag(count);
	    		          // The qq cell carries its displayed text, so qqClick gets the
	    		          // placeholder, not the literal "null", for unset values.
	    		          t4.setTag(qq);
	    		          t5.setTag(count);
	    		          t3.setOnClickListener(new setUseTimeClick());
	    		          t4.setOnClickListener(new qqClick());
	    		          t5.setOnClickListener(new setUserNoteClick());
	    		          	
	    		          test.addItem(rl_item);
	    		          count++;
    		          }
    		              
    		          // The container is stored as the ScrollView's tag so click handlers always
    		          // find the one matching the rows now on screen.
    		          list.removeAllViews();
    		          list.addView(test.getView());
    		          list.setTag(test);
				
				
			
			}
			else if(msg.arg1==2)
			{
				
			}
			
			
		}
	};
	//线程读
	private final class thread_read extends Thread
	{
		@Override
		public void run() 
		{
			// Runs off the UI thread, so it only shows toasts and leaves all view work to
			// msgHandler.
			Util.toastMsg("获取脚本用户数据...",-20000);
			String id=Util.getLoginUserID();
			new guagua().getGuaGuaUserTime(id, Ones.gcName);
			Util.toastMsg("数据加载成功\n显示数据中...",-3000);
			// msgHandler reads getUserTime.txt after this message, so it relies on the fetch above
			// having written that file.
			Message msg = msgHandler.obtainMessage();
			msg.arg1=1;
			msgHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Rebuilds the list from the cached file, keeping only lines that contain key anywhere in the
	 * raw text, including separators, so a key can match any of the four fields.
	 */
	private void findShow(String key)
	{
		String fileRead = MyFileHoop.readGbkFile(Ones.sdFilePath+"/getUserTime.txt");
		String[] strLines = fileRead.split("\r\n");
		RelativeLayout rl=(RelativeLayout)findViewById(R.id.relative_role_show);
		rl.setVisibility(View.GONE);
		
		ScrollView list=(ScrollView)findViewById(R.id.list);
          LayoutInflater inflater=LayoutInflater.from(list.getContext());
          my_RelativeLayout_item test=new my_RelativeLayout_item(list.getContext());
          
          int count=0;
          for(int irow = 0; irow < strLines.length; irow++)
          {
          	String[] strFields = strLines[irow].split("┊");
          	if (strFields.length != 4)
			{
          	// if error malformed line found , still can continue
				continue;
			}
          	// indexOf on an empty key returns 0, so an empty search shows every valid line again.
          	if(strLines[irow].indexOf(key)!=-1)
          	{
          		RelativeLayout rl_item=(RelativeLayout)inflater.inflate(R.layout.guagua_items_packaging_guanli, null);
	          	
	          	TextView t1=(TextView)rl_item.findViewById(R.id.textView1);
	          	TextView t2=(TextView)rl_item.findViewById(R.id.textView2);
	          	TextView t3=(TextView)rl_item.findViewById(R.id.textView3);
	          	TextView t4=(TextView)rl_item.findViewById(R.id.textView4);
	          	TextView t5=(TextView)rl_item.findViewById(R.id.textView5);
	          	
	          	String user=strFields[0];
	          	String endTime=strFields[1];
	          	String qq=strFields[2];
	          	String note=strFields[3];
	          	
	          	if(endTime.equals("null"))
	          		endTime="设置";
	          	if(qq.equals("null"))
	          	{
	          		t4.setTextColor(Color.rgb(0, 0, 0));
	          		qq="无";
	          	}
	          	if(note.equals("null"))
	          		note="设置";
	          	
	          	t1.setText(""+(irow+1));
	          	t2.setText(user);
	          	t3.setText(endTime);
	          	t4.setText(qq);
	          	t5.setText(note);
	          	t3.setTag(count);
	          	t4.setTag(qq);
	          	t5.setTag(count);
	          	t3.setOnClickListener(new setUseTimeClick());
	          	t4.setOnClickListener(new qqClick());
	          	t5.setOnClickListener(new setUserNoteClick());
	          	
	          	test.addItem(rl_item);
	          	count++;
	          	// Unlike the full load, the cap here counts matching rows and stops the scan once
	          	// count passes 100.
	          	if(count>100)
	          	{
	          		Util.toastMsg("信息量过大只显示前100条,共:"+strLines.length+"条",-3000);
	          		break;
	          	}
          	}
          }
          
          list.removeAllViews();
          list.addView(test.getView());
          list.setTag(test);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.guagua_packaging_guanli);
		
		// Removing the cached file first means the handler can only ever read data fetched in this
		// session.
		MyFileHoop.delFile(Ones.sdFilePath+"/getUserTime.txt");
		
		initView1();
		initEvent();
	}
	
	/**
	 * Starts the initial fetch; its result reaches the UI only through msgHandler.
	 */
	private void initView1(){	
		thread_read tr=new thread_read();
		new Thread(tr).start();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	private void initEvent(){
    	Button quiBtn=(Button)findViewById(R.id.button_quit);
    	if(quiBtn!=null){
    		quiBtn.setOnClickListener(new quitClick());
    	}
    	ImageButton imgBtn=(ImageButton)findViewById(R.id.imbtn_back);
    	if(imgBtn!=null){
    		imgBtn.setOnClickListener(new quitClick());
    	}
    	
    	// The search button stays inert until the first load completes and msgHandler attaches
    	// findClick.
    	TextView find=(TextView)findViewById(R.id.find);
    	find.setOnClickListener(null);
    	
    	
	}
	private class quitClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
	private class findClick implements View.OnClickListener{
    	
		/**
		 * Kept as a field so editOkClick can read the text box from the dialog that is showing.
		 */
		edit_yesno_dialog mFindDialog=null;
		@Override
		public void onClick(View v) {
			mFindDialog = new edit_yesno_dialog(v.getContext());
			mFindDialog.setParam(v.getContext(),"输入查找内容","查找",new editOkClick(),"取消",null);
			mFindDialog.show();
			mFindDialog.setCanceledOnTouchOutside(true);
		}
		private class editOkClick implements View.OnClickListener
		{
			@Override
			public void onClick(View v) 
			{
				EditText tx=(EditText)mFindDialog.mLayout.findViewById(R.id.edit);
				String key=tx.getText().toString();
				// Filters the existing cache without fetching again.
				findShow(key);
				mFindDialog.dismiss();
			}
		}
    	
    }
	/**
	 * Each end-time cell gets its own instance, and its fields carry the selected user and popup
	 * widgets from onClick to the nested listeners and threads.
	 */
	private class setUseTimeClick implements View.OnClickListener
	{
		private String mUserName;
		private View mSetDialog=null;
		private ShowPopupLayout mPopupSetting=null;
		private String addDay;
		private RadioButton rb1;
		private RadioButton rb2;
		private RadioButton rb3;
		private RadioButton rb4;
		/**
		 * Created on the UI thread when msgHandler builds the rows, and it forwards success to
		 * msgHandler so the list is rebuilt from the newly fetched file.
		 */
		public final Handler addHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				if(msg.arg1==1)
				{
					Util.toastMsg("设置成功!",-3000);
					Message msg2 = msgHandler.obtainMessage();
					msg2.arg1=1;
					msgHandler.sendMessage(msg2);
				}
			}
		};
		@Override
		public void onClick(View v) 
		{
			int index=(Integer) v.getTag();
			ScrollView sl=(ScrollView)findViewById(R.id.list);
			my_RelativeLayout_item item=(my_RelativeLayout_item)sl.getTag();
			// Rejects an index that no longer fits the container currently attached to the list.
			if(index>=item.getCount())
			{
				Util.toastMsg("索引超出错误:"+index+","+item.getCount());
				return;
			}
			View rl=item.getItem(index);
			TextView t1=(TextView)rl.findViewById(R.id.textView2);
			mUserName=t1.getText().toString();
			
			mSetDialog=LayoutInflater.from(v.getContext()).inflate(R.layout.guagua_packaging_add_day,null);
			layout_corner.setCornerRadius(mSetDialog, 5.0f); //设置弹出层圆角
			rb1=(RadioButton)mSetDialog.findViewById(R.id.radioButton1);
			rb2=(RadioButton)mSetDialog.findViewById(R.id.radioButton2);
			rb3=(RadioButton)mSetDialog.findViewById(R.id.radioButton3);
			rb4=(RadioButton)mSetDialog.findViewById(R.id.radioButton4);
			// The first option starts selected; each radio listener below clears the other three
			// so exactly one stays checked.
			rb1.setChecked(true);
			rb1.setOnClickListener(new radio1Click());
			rb2.setOnClickListener(new radio2Click());
			rb3.setOnClickListener(new radio3Click());
			rb4.setOnClickListener(new radio4Click());
			
			TextView no=(TextView)mSetDialog.findViewById(R.id.no);
			TextView yes=(TextView)mSetDialog.findViewById(R.id.yes);
			no.setOnClickListener(new noClick());
			yes.setOnClickListener(new yesClick());
			TextView feeTitle=(TextView)mSetDialog.findViewById(R.id.fee_title);
			feeTitle.setText("["+mUserName+"]"+"脚本增加时间");
			mPopupSetting = new ShowPopupLayout(v.getContext(), mSetDialog);
			mPopupSetting.show();
			mPopupSetting.setCanceledOnTouchOutside(true);
		}
		private class radio1Click implements View.OnClickListener
		{
			@Override
			public void onClick(View v) 
			{
				rb1.setChecked(true);
				rb2.setChecked(false);
				rb3.setChecked(false);
				rb4.setChecked(false);
			}
		}
		private class radio2Click implements View.OnClickListener
		{
			@Override
			public void onClick(View v) 
			{
				rb1.setChecked(false);
				rb2.setChecked(true);
				rb3.setChecked(false);
				rb4.setChecked(false);
			}
		}
		private class radio3Click implements View.OnClickListener
		{
			@Override
			public void onClick(View v) 
			{
				rb1.setChecked(false);
				rb2.setChecked(false);
				rb3.setChecked(true);
				rb4.setChecked(false);
			}
		}
		private class radio4Click implements View.OnClickListener
		{
			@Override
			public void onClick(View v) 
			{
				rb1.setChecked(false);
				rb2.setChecked(false);
				rb3.setChecked(false);
				rb4.setChecked(true);
			}
		}
		private class yesClick implements View.OnClickListener
		{
			@Override
			public void onClick(View v) 
			{
				// Maps the selection to a day count sent as text, for example the third option
				// gives "30".
				addDay="1";
				if(rb1.isChecked())
					addDay="1";
				else if(rb2.isChecked())
					addDay="7";
				else if(rb3.isChecked())
					addDay="30";
				else if(rb4.isChecked())
				{
					// The custom option reads the typed value and rejects an empty entry or one
					// that Util.isNum does not accept, leaving the popup open.
					EditText fee=(EditText)mSetDialog.findViewById(R.id.editText1);
					addDay=fee.getText().toString();
					
					if(addDay.equals(""))
					{
						Util.toastMsg("自定义,必须输入一个天数!",-3000);
						return;
					}
					if(!Util.isNum(addDay))
					{
						Util.toastMsg("自定义必须全数字!",-3000);
						return;
					}
				}
				else 
				{
					Util.toastMsg("你还没有选择一个!",-3000);
					return;
				}
				
				// The network call runs off the UI thread, and the popup closes at once without
				// waiting for the result.
				thread_add ta=new thread_add();
				new Thread(ta).start();
				mPopupSetting.dismiss();
			}
			private final class thread_add extends Thread
			{
				@Override
				public void run() 
				{
					// Sends the day count with the logged-in id, script name and Ones.mDevePass,
					// then fetches the data again on success.
					Util.toastMsg("正在增加时间中...",-30000);
					String id=Util.getLoginUserID();
					guagua g=new guagua();
					String addRole = g.addGuaGuaUseTime(id, Ones.gcName, mUserName, addDay, Ones.mDevePass);
					// A response containing "错误" counts as failure: the server text is shown and
					// the list is not refreshed.
					if(addRole.indexOf("错误")!=-1)
					{
						Util.toastMsg(addRole,-3000);
						return;
					}
					
					Util.toastMsg("获取脚本用户数据...",-20000);
					g.getGuaGuaUserTime(id, Ones.gcName);
					Util.toastMsg("数据加载成功\n显示数据中...",-3000);
					// Posting to addHandler, not touching views, because this runs on the
					// background thread.
					Message msg = addHandler.obtainMessage();
					msg.arg1=1;
					addHandler.sendMessage(msg);
					
				}
			}
		}
		private class noClick implements View.OnClickListener{
			@Override
			public void onClick(View v) 
			{
				mPopupSetting.dismiss();
			}
		}
	}
	/**
	 * Opens the stored qq value through the mqqwpa chat URI with ACTION_VIEW.
	 */
	private class qqClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			String qq=(String) v.getTag();
			// Only values accepted by Util.isAllNum start a chat, so placeholder values do
			// nothing.
			if(Util.isAllNum(qq))
			{
				String url = "mqqwpa://im/chat?chat_type=wpa&uin="+qq;  
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				// Adds NEW_TASK because the intent is started from the view's context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				v.getContext().startActivity(intent);
			}
		}
	}
	/**
	 * Same flow as setUseTimeClick, but it sets a text note for the row's user through its own
	 * popup, thread and handler.
	 */
	private class setUserNoteClick implements View.OnClickListener
	{
		private String mUserName;
		private View mSetDialog=null;
		private ShowPopupLayout mPopupSetting=null;
		private String mNote="";
		/**
		 * On success it closes the popup, shows a toast and triggers the same list rebuild as the
		 * other paths.
		 */
		public final Handler noteHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				if(msg.arg1==1)
				{
					mPopupSetting.dismiss();
					Util.toastMsg("设置成功!",-3000);
					Message msg2 = msgHandler.obtainMessage();
					msg2.arg1=1;
					msgHandler.sendMessage(msg2);
				}
			}
		};
		@Override
		public void onClick(View v) {
			// The tag is the row's position in the container attached to the list, set when the
			// rows were built.
			int index=(Integer) v.getTag();
			ScrollView sl=(ScrollView)findViewById(R.id.list);
			my_RelativeLayout_item item=(my_RelativeLayout_item)sl.getTag();
			View rl=item.getItem(index);
			TextView t1=(TextView)rl.findViewById(R.id.textView2);
			mUserName=t1.getText().toString();
			
			mSetDialog=LayoutInflater.from(v.getContext()).inflate(R.layout.guagua_packaging_qq,null);
			layout_corner.setCornerRadius(mSetDialog, 5.0f); //设置弹出层圆角
			EditText et=(EditText)mSetDialog.findViewById(R.id.edit);
			// Forces plain text input on the shared edit layout.
			et.setInputType(InputType.TYPE_CLASS_TEXT);
			TextView no=(TextView)mSetDialog.findViewById(R.id.no);
			TextView yes=(TextView)mSetDialog.findViewById(R.id.yes);
			no.setOnClickListener(new noClick());
			yes.setOnClickListener(new yesClick());
			TextView noteTitle=(TextView)mSetDialog.findViewById(R.id.title);
			noteTitle.setText("["+mUserName+"]"+"设置备注");
			mPopupSetting = new ShowPopupLayout(v.getContext(), mSetDialog);
			mPopupSetting.show();
			mPopupSetting.setCanceledOnTouchOutside(true);
			
			
		}
		private class yesClick implements View.OnClickListener
		{
			@Override
			public void onClick(View v) 
			{
				EditText note=(EditText)mSetDialog.findViewById(R.id.edit);
				mNote=note.getText().toString();
				// An empty note is sent as the literal "null", which the list rebuild turns back
				// into the placeholder label.
				if(mNote.equals(""))
					mNote="null";
				mPopupSetting.dismiss();
				thread_note tn=new thread_note();
				new Thread(tn).start();
			}
		}
		private class noClick implements View.OnClickListener{
			@Override
			public void onClick(View v) 
			{
				mPopupSetting.dismiss();
			}
		}
		private final class thread_note extends Thread
		{
			@Override
			public void run() 
			{
				String id=Util.getLoginUserID();
				guagua g=new guagua();
				Util.toastMsg("正在设置用户备注...",-3000);
				String note=g.setGuaGuaUserNote(id, Ones.gcName, mUserName, mNote);
				// On failure a fixed network message is shown instead of the server text, and the
				// list is not refreshed.
				if(note.indexOf("错误")!=-1)
				{
					Util.toastMsg("设置出错\n请检查网络!",-3000);
					return;
				}
				Util.toastMsg("正在获取数据....",-20000);
				g.getGuaGuaUserTime(id, Ones.gcName);
				Util.toastMsg("数据加载成功\n显示数据中...",-3000);
				// Hands off to noteHandler on the UI thread, which then asks msgHandler to rebuild
				// from the newly fetched file.
				Message msg = noteHandler.obtainMessage();
				msg.arg1=1;
				noteHandler.sendMessage(msg);
			}
		}
		
	}

}
