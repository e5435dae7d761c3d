/*
 * Lists the current user's batches of packaged activation codes and lets the user load, copy, save
 * or query the codes in each batch. Each time the screen is created or resumed, initView reads the
 * "=" separated fee extra and starts getCardTitleThread, whose result goes through msgHandler1
 * back to the UI thread and into initData, which builds one row per batch and records it in
 * mapCard by cid. A row's load button runs a per-row background fetch whose Handler calls
 * loadCardMsg to fill that same row with its codes and wire the copy, select-all, save and detail
 * actions. The detail query shares the static mCardNum and mCardMessage between the click, a
 * background thread and the static msgHandler.
 */
package com.zaldetec.kaifaban.guagua.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.pay.pay_package_card;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activityLayout.ShowPopupLayout;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.root.RootUtil;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;
import com.zaldetec.kaifaban.guagua.uishow.myEventListScroll;
import com.zaldetec.kaifaban.guagua.uishow.myEventListSelChange;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class agent_card extends Activity {
	
	/**
	 * Raw fee extra from the launching Intent, kept after parsing because butNewPayClick splits it
	 * again to read the first field.
	 */
	private static String mFee = "";//打包激活码费用
	private static int monthFee=0;//包月费用，单位分
	private static int weeksFee=0;//包周费用，单位分
	private static int dayFee=0;//包天费用，单位分
	/**
	 * Result of the last single-code query; written by runGetCardMessageThread and read by
	 * msgHandler and copyClick, so only one query result is held at a time.
	 */
	static String mCardMessage="";
	/**
	 * Code number to query, set by xiangQingClick before the query thread starts and read by that
	 * thread.
	 */
	static String mCardNum="";
	
	/**
	 * Static so the static runGetCardMessageThread can reach it; it puts the fetched text into the
	 * message view of the dialog that xiangQingClick opened.
	 */
	private static final Handler msgHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
        	if (msg.what == 1)
            {
        		yesno_dialog.mDialog.getMsgView().setText(mCardMessage);
        	}
        }
    };
	
	/**
	 * Maps each batch's cid to its inflated row so a later per-batch fetch can find the row to
	 * fill; rebuilt on every initData call and null until the first list arrives.
	 */
	Map<Integer,LinearLayout> mapCard=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agent_card);
		initView();
	}
	
	/**
	 * Called from both onCreate and onResume, so the role prompt is shown again, the fees are
	 * reparsed and the batch list is fetched again on every resume.
	 */
	private void initView()
	{		
		//显示角色提示
    	RelativeLayout layout = (RelativeLayout)findViewById(R.id.relative_role_show);
    	layout.setVisibility(View.VISIBLE);
    	
		//后退按钮
		findViewById(R.id.back).setOnClickListener(new quitClick());
		//充值按钮
		findViewById(R.id.but_pay_card).setOnClickListener(new butNewPayClick());
		TextView title = (TextView)findViewById(R.id.tv_title);
		title.setText("打包激活码管理");
		
		//得到包月费用信息
		Bundle bundle = this.getIntent().getExtras();
		// getExtras() is dereferenced directly, so this screen expects to be started with a "fee"
		// extra.
		mFee=bundle.getString("fee");
		// Fees are reset first so a missing or malformed fee string leaves all three at zero
		// rather than values from an earlier launch.
		monthFee=0;
		weeksFee=0;
		dayFee=0;
		if(mFee!=null)
		{
			String[] ss=mFee.split("=");
			// Only a four-field string is used: for "1=100=500=2000" dayFee is 100, weeksFee 500
			// and monthFee 2000 (cents), while field 0 is checked later by butNewPayClick. A
			// non-numeric field makes parseInt throw NumberFormatException.
			if(ss.length==4)
			{
				dayFee=Integer.parseInt(ss[1]);
				weeksFee=Integer.parseInt(ss[2]);
				monthFee=Integer.parseInt(ss[3]);
			}
		}
		System.out.println("--------Fee_agent_card="+monthFee+","+weeksFee+","+dayFee);
    	
    	//加载卡列表
		new getCardTitleThread().start();
	}
	
	class quitClick implements OnClickListener
	{
		@Override
		public void onClick(View v) {
			finish();
		}		
	}
	
	/**
	 * Parses the batch list JSON into rows. Missing or null fields fall back to "" or 0; a
	 * JSONException stops adding rows but still replaces the scroll view with the rows built so
	 * far.
	 */
	private void initData(String sdata) {
		ScrollView scrollView = (ScrollView)findViewById(R.id.sv_list);
		
		my_LinearLayout_item LLMoney =new  my_LinearLayout_item(this); 
		LayoutInflater inflater = LayoutInflater.from(this);		
		try 
		{
			
			JSONArray array = new JSONArray(sdata);
			mapCard=new HashMap<Integer,LinearLayout>();
			System.out.println("=========mapCard_length:"+array.length());
			int max=array.length();
			// At most the first 100 batches are shown.
			if(max>100)max=100;
			for(int i=0;i<max;i++)
			{
				JSONObject obj = array.getJSONObject(i);
				String time = "";
				int day=0;
				int fee=0;
				int cid=0;
				
				if(!obj.isNull("time"))time=obj.getString("time");
				if(!obj.isNull("day"))day=obj.getInt("day");
				if(!obj.isNull("fee"))fee=obj.getInt("fee");
				if(!obj.isNull("cid"))cid=obj.getInt("cid");
				
				LinearLayout layout= (LinearLayout)inflater.inflate(R.layout.items_agent_card_title, null);
				TextView tv_time = (TextView)layout.findViewById(R.id.tv_time);
				TextView tv_day = (TextView)layout.findViewById(R.id.tv_day);
				TextView tv_fee = (TextView)layout.findViewById(R.id.tv_fee);
				TextView tv_num = (TextView)layout.findViewById(R.id.tv_num);
				tv_time.setText("购买时间:"+time);
				tv_day.setText("可激活:"+day+"天");
				tv_fee.setText("费用:"+Util.peasToMoneyYuan(fee)+"元");
				tv_num.setText("");
				Button but_load = (Button)layout.findViewById(R.id.but_load);
				// The button carries the batch cid so butLoadCardMsgClick can look up this row in
				// mapCard.
				but_load.setTag(cid);
				but_load.setOnClickListener(new butLoadCardMsgClick());
				
				LLMoney.addItem(layout);
				// A duplicate cid, or several batches without one (all 0), makes the later row
				// replace the earlier in mapCard while both rows stay on screen.
				mapCard.put(cid, layout);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Clearing first stops a repeated load (for example after onResume) from stacking a second
		// list under the old one.
		scrollView.removeAllViews();//首先要清空原来布局里面的内容
		scrollView.addView(LLMoney.getView());
		scrollView.setTag(LLMoney);
	}
	
	//单击复制激活码
	class cardClick implements OnClickListener
	{
		@Override
		public void onClick(View v) {
			// The tag is the code number that loadCardMsg stored on the button.
			String code = (String)v.getTag();
			Util.setClipboard(code);
			Util.toastMsg(code+"\n激活码已复制到剪贴板",-3000);
		}		
	}
	
	/**
	 * Receives the batch-list result from getCardTitleThread on the UI thread, since views may
	 * only be touched there.
	 */
	private final Handler msgHandler1 = new Handler()
    {
        public void handleMessage(Message msg)
        {

        	if (msg.what == 1)
            {
        		String card_title_data = (String)msg.obj;
            	// A reply beginning with the error prefix is shown in the role prompt, which stays
            	// visible; any other reply hides the prompt and is parsed as the batch list.
            	if(card_title_data.startsWith("错误"))
            	{
            		TextView tv_show_role = (TextView)findViewById(R.id.show_role_text);
            		tv_show_role.setText(card_title_data);
            	}
            	else
            	{
            		//隐藏角色提示
    				RelativeLayout layout = (RelativeLayout)findViewById(R.id.relative_role_show);
        			layout.setVisibility(View.GONE);
            		initData(card_title_data);
            	}
            	
        	}
        }
    };
    
    @Override
	protected void onResume() {
		super.onResume();
		
    	initView();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	class getCardTitleThread extends Thread 
    {    	
        public void run() 
        {
        	// The user ID is used both as the user and as the source, and the agent name comes
        	// from the shared Ones.gcName.
        	String user=""+login_save.getID(agent_card.this);
        	String source=user;//设置使用自己的
        	String agentName=Ones.gcName;
    		guagua gg=new guagua();
    		String card_title_data=gg.getPackagingCardTitle(user,source,agentName);
    		
    		// The reply string is passed as msg.obj with what=1, the only code msgHandler1 acts
    		// on.
    		msgHandler1.sendMessage(msgHandler1.obtainMessage(1,card_title_data));
        }
    }

	
	
	
	/**
	 * Save action for one batch; its button tag holds that batch's my_LinearLayout_item, which is
	 * read on each click so the yes handler works on the list being shown.
	 */
	class saveFileClick implements OnClickListener
	{
		private View mSetDialog=null;
		private ShowPopupLayout mPopupSetting=null;
		EditText edit1;
		my_LinearLayout_item adapter;
		
		@Override
		public void onClick(View v) {
			
			adapter=(my_LinearLayout_item)v.getTag();
			
			LayoutInflater inflater = LayoutInflater.from(v.getContext());
			mSetDialog = inflater.inflate(R.layout.guagua_popup_edit,null);
			layout_corner.setCornerRadius(mSetDialog,5);
			edit1=(EditText) mSetDialog.findViewById(R.id.edit);
			edit1.setInputType(InputType.TYPE_CLASS_TEXT);
			// The path field starts as jihuo.txt under Ones.sdFilePath and can be edited before
			// saving.
			edit1.setText(Ones.sdFilePath+"/jihuo.txt");
			TextView no = (TextView) mSetDialog.findViewById(R.id.no);
			TextView yes = (TextView) mSetDialog.findViewById(R.id.yes);
			no.setOnClickListener(new noClick());
			yes.setOnClickListener(new yesClick());
			//设置标题
			TextView title = (TextView) mSetDialog.findViewById(R.id.title);
			title.setText("输入文件路径");
						
			mPopupSetting = new ShowPopupLayout(v.getContext(),mSetDialog);
			mPopupSetting.show();
			mPopupSetting.setCanceledOnTouchOutside(true);
		}
		
		private class noClick implements OnClickListener
		{
			@Override
			public void onClick(View v) {
				mPopupSetting.dismiss();
			}		
		}
		
		//保存选中的激活码到文件
		private class yesClick implements OnClickListener
		{
			@Override
			public void onClick(View v) {
				int num=0;
				String jihuoma="";
				// Collects the tags of checked rows one per line with CRLF endings; num counts
				// them for the toast, so with nothing checked an empty string is written and 0 is
				// reported.
				for(int i=0;i<adapter.getCount();i++)
				{
					LinearLayout item = (LinearLayout)adapter.getItem(i);
					CheckBox cb = (CheckBox) item.findViewById(R.id.checkBox1);
					if(cb.isChecked())
					{
						String code=(String)cb.getTag();
						
						jihuoma+=code+"\r\n";
						num++;
					}
				}
				String pathfile=edit1.getText().toString();
				String pathname=MyFileHoop.filePathToFolderPath(pathfile);
				// The file is written only when its parent folder exists; otherwise nothing is
				// saved and an invalid-path toast is shown. Either way the popup closes.
				if(MyFileHoop.isExists(pathname))
				{
					MyFileHoop.writeFile(pathfile, jihuoma, false);
					Util.toastMsg("已保存:"+num+"个激活码!", -3000);
				}
				else Util.toastMsg("无效的路径！", -3000);
				
				mPopupSetting.dismiss();
			}		
		}
		
	}
	
	//复制选中的激活码
	class cardAllClick implements OnClickListener
	{
		@Override
		public void onClick(View v) {
			
			// The tag is the batch's my_LinearLayout_item set in loadCardMsg, so only that batch's
			// codes are gathered.
			my_LinearLayout_item adapter=(my_LinearLayout_item)v.getTag();
			String jihuoma="";
			for(int i=0;i<adapter.getCount();i++)
			{
				LinearLayout item = (LinearLayout)adapter.getItem(i);
				CheckBox cb = (CheckBox) item.findViewById(R.id.checkBox1);
				if(cb.isChecked())
				{
					String code=(String)cb.getTag();
					
					jihuoma+=code+"\n";
				}
			}
			// An empty result means no row was checked, so a hint is shown in place of copying an
			// empty clipboard.
			if(jihuoma.equals(""))Util.toastMsg("请先选择一个激活码!", -3000);
			else
			{
				Util.setClipboard(jihuoma);
				Util.toastMsg(jihuoma+"激活码已复制到剪贴板",-3000);
			}
		}		
	}
	
	//激活码查询
	class xiangQingClick implements OnClickListener
	{
		@Override
		public void onClick(View v) {
			// Stored in a static field because the static query thread has no reference to this
			// listener.
			mCardNum = (String)v.getTag();
			
			// The dialog opens at once with a placeholder text that msgHandler replaces when the
			// query returns.
			yesno_dialog.messageBox(v.getContext(), "激活码查询", "正在获取激活码激活信息...", "拷贝到剪贴板",new copyClick(),"取消",null);
			new Thread(new runGetCardMessageThread()).start();
		}
	}
	
	/*激活码查询复制到剪贴板*/
	public class copyClick implements OnClickListener {
		public void onClick(View view) {
			// Copies whatever mCardMessage holds when pressed, which is still the previous value
			// if the query has not returned yet.
			Util.setClipboard(mCardMessage);
			Util.toastMsg("激活码信息已拷贝到剪贴板",-3000);
			yesno_dialog.quit();
		}
	}
	
	/**
	 * run() is executed by the new Thread that wraps this object, so it runs off the UI thread and
	 * hands the display work to msgHandler.
	 */
	private static final class runGetCardMessageThread extends Thread 
	{
		public void run() 
		{
			guagua gg=new guagua();
			mCardMessage = gg.getCardMessage(mCardNum);
			Log.writePrompt("---获取卡信息返回:"+mCardMessage);
			agent_card.msgHandler.sendMessage(agent_card.msgHandler.obtainMessage(1));
		}
	}
	
	
	/**
	 * Select-all checkbox of one batch: each enabled row checkbox is set to match it, and the
	 * disabled ones on activated codes are left unchanged.
	 */
	class allSelectClick implements OnClickListener
	{
		@Override
		public void onClick(View v) {
			CheckBox cb = (CheckBox)v;
			my_LinearLayout_item adapter=(my_LinearLayout_item)v.getTag();
			for(int i=0;i<adapter.getCount();i++)
			{
				LinearLayout item = (LinearLayout)adapter.getItem(i);
				CheckBox cb_card = (CheckBox) item.findViewById(R.id.checkBox1);
				if(cb_card.isEnabled())
				{
					cb_card.setChecked(cb.isChecked());
				}
			}
		}		
	}
	
	class butPayCardClick implements OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			// The purchase list opens only when both the floating-window and the
			// show-over-other-apps permissions pass; otherwise a toast asks for them.
			if(RootUtil.checkFloatingWindow(v.getContext())&&RootUtil.checkShowAppUpper(v.getContext()))
			{
				mPayLayout = new layout_list_yesno();
				mPayLayout.show(v.getContext(), "选择支付金额", "支付", new goPayClick(), "取消", null, null);
				ListView lv = mPayLayout.getListView();
				String[] strMonth={"2元购买10个激活码","10元购买50个激活码","30元购买150个激活码","50元购买250个激活码","自定义"};
				String[] strNew=strMonth;
				List<String> listMonth = new ArrayList<String>();
				myAdapter ef;
				if(listMonth.size()>0)
				{
					listMonth.add("自定义数量");
					ef= new myAdapter(v.getContext(), listMonth);
				}
				else ef= new myAdapter(v.getContext(), strNew);
				// Row height and dialog size are set after the adapter is built; the list
				// selection is read later by goPayClick through GetSelItem.
				ef.SetItemHeight(40);
				lv.setAdapter(ef);
		    	lv.setOnItemClickListener(new myEventListSelChange(null));
		    	lv.setOnScrollListener(new myEventListScroll());
				messageBox.setDialogSize(mPayLayout.mDialog, 360, 300);
			}
			else
			{
				Toast.makeText(Ones.context, "此功能需要开启悬浮窗权限和在其它应用上显示权限!", Toast.LENGTH_SHORT).show();
			}
		}
		
		/**
		 * Fields shared by this listener and its inner click classes: the dialog, the custom-count
		 * input and the price per code in cents.
		 */
		layout_list_yesno mPayLayout = null;
		EditText edit=null;
		int price=30;
		
		class goPayClick implements OnClickListener
		{
			@Override
			public void onClick(View v) 
			{
				myAdapter listAdapter = (myAdapter) mPayLayout.getListView().getAdapter();
				// The last item is the custom option, which opens a numeric input in place of
				// paying directly.
				if(listAdapter.GetSelItem() == listAdapter.getCount()-1)
				{
					edit=new EditText(v.getContext());
					edit.setInputType(InputType.TYPE_CLASS_NUMBER);
					messageBox.edit_YesNo(v.getContext(), "自定义数量", edit, "确定", new zdyClick(), "取消", null);
				}
				else
				{
					String last=listAdapter.getSelItemText();
					
					int cardNum=0;
					int money=0;
					
					int num=0;
					
					//从选项文字中解析金额和激活码个数
					if(last.indexOf("元购买") != -1 && last.indexOf("个激活码") != -1)
					{
						String moneys=last.substring(0,last.indexOf("元购买"));
						String nums=last.substring(last.indexOf("元购买")+3,last.indexOf("个激活码"));
						System.out.println("----------moneys:"+moneys+",nums:"+nums);
						// If either part is not all digits, both stay 0 and the payment screen is
						// still opened with a count and fee of 0.
						if(Util.isAllNum(moneys) && Util.isAllNum(nums))
						{
							num=new Integer(nums);
							money=new Integer(moneys)*100;
						}
					}
	
					cardNum=num;
					
					// The payment screen receives the user ID, code count and fee in cents, all as
					// strings.
					Intent intent = new Intent(v.getContext(), pay_package_card.class);
			    	
			    	intent.putExtra("uid", ""+login_save.getID(v.getContext()));
			    	intent.putExtra("cardNum", ""+cardNum);
			    	intent.putExtra("fee", ""+money);
			    	v.getContext().startActivity(intent);
					
					mPayLayout.mDialog.dismiss();
				}
			}
			class zdyClick implements DialogInterface.OnClickListener
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// Custom count: must be all digits and between 1 and 999999, otherwise a toast
					// is shown and the dialog stays; 50 codes at 30 cents give fee 1500, and the
					// maximum, 29999970, fits in an int.
					String num=edit.getText().toString();
					if(Util.isAllNum(num)==false)
					{
						Util.toastMsg("自定义数值，必须是全数字!",-3000);
						return;
					}
					int number=new Integer(num);
					if(number<1 || number>999999)
					{
						Util.toastMsg("激活码个数必须在1~999999之间!",-3000);
						return;
					}
					
					int fee=price*number;
					
					Intent intent = new Intent(edit.getContext(), pay_package_card.class);
			    	
			    	intent.putExtra("uid", ""+login_save.getID(edit.getContext()));
			    	intent.putExtra("cardNum", ""+number);
			    	intent.putExtra("fee", ""+fee);
			    	edit.getContext().startActivity(intent);
					
					mPayLayout.mDialog.dismiss();
				}		
			}
			
		}

		
	}
	//充值按钮功能
	class butNewPayClick implements OnClickListener
	{
		@Override
		public void onClick(View v) {
			
			// Buying needs a four-field fee string whose first field is "1"; any other first field
			// is treated as a free script, and a missing or malformed string means fees have not
			// been set.
			String[] fees=mFee!=null?mFee.split("="):new String[0];
			if(fees.length==4)
			{
				if(fees[0].equals("1"))
				{
					//跳转支付界面
					Intent intent = new Intent(v.getContext(), agent_card_pay.class);
					v.getContext().startActivity(intent);
					
					// This screen closes after opening the purchase screen, and a fresh instance
					// loads the list again when started.
					agent_card.this.finish();
				}
				else Util.toastMsg("免费脚本,不能进行激活码购买!", -3000);
			}
			else
			{
				Util.toastMsg("必须先设置收费后,才能进行激活码购买!", -3000);
			}
		}		
	}
	
	//查看卡密信息
	class butLoadCardMsgClick implements OnClickListener
	{
		/**
		 * One listener object exists per row, so cid is the tag of the last click on that row's
		 * button; the fetch thread and loadCardMsg both read it later.
		 */
		int cid=0;
		
		@Override
		public void onClick(View v) {
			cid = (Integer)v.getTag();
			// mapCard is null until the batch list has been parsed at least once.
			if(mapCard==null)
			{
				Util.toastMsg("加载激活码信息失败!",-4000);
				return;
			}
			if(mapCard.containsKey(cid))
			{
				LinearLayout layout = mapCard.get(cid);
				TextView tv_day = (TextView)layout.findViewById(R.id.tv_num);
				// The placeholder goes into the tv_num view, which loadCardMsg later overwrites
				// with the count of unactivated codes.
				tv_day.setText("正在加载激活码信息...");
								
				new getCardMsgThread().start();
			}
			else
			{
				Util.toastMsg("加载激活码信息失败!",-4000);
			}
		}
		
		class getCardMsgThread extends Thread 
	    {    	
	        public void run() 
	        {
	        	guagua gg=new guagua();
	    		String card_msg_data=gg.getPackagingCardMsg(""+cid);
	    		System.out.println("----------cardMsg:"+cid+","+card_msg_data);
	    		
	    		msgHandler2.sendMessage(msgHandler2.obtainMessage(1,card_msg_data));
	        }
	    }
		
		/**
		 * Made while initData runs on the UI thread, so its messages are handled there and
		 * loadCardMsg may change views.
		 */
		final Handler msgHandler2 = new Handler()
	    {
	        public void handleMessage(Message msg)
	        {
	        	if (msg.what == 1)
	            {
	        		String card_msg_data = (String)msg.obj;
	            	
	        		loadCardMsg(card_msg_data);
	        	}
	        }
	    };
		
		//Handler 显示 data卡密信息
		void loadCardMsg(String data)
		{
			System.out.println("-------card_msg_data="+data);
			if(mapCard==null)
			{
				return;
			}
			if(mapCard.containsKey(cid)==false)
			{
				return;
			}
			LinearLayout layout = mapCard.get(cid);
			
			try 
			{
				LayoutInflater inflater = LayoutInflater.from(agent_card.this);
				
				JSONArray array_data = new JSONArray(data);
				
				if(array_data.length()>0)
				{
					JSONObject obj_msg = array_data.getJSONObject(0);
					int num=0;
					JSONArray array_card=null;
					if(!obj_msg.isNull("num"))num=obj_msg.getInt("num");
					if(!obj_msg.isNull("cardMsg"))array_card=obj_msg.getJSONArray("cardMsg");
					
					TextView tv_day = (TextView)layout.findViewById(R.id.tv_num);
					tv_day.setText("未激活:"+num+"个");
					
					LinearLayout ll_1 = (LinearLayout)layout.findViewById(R.id.ll_1);
					LinearLayout ll_2 = (LinearLayout)layout.findViewById(R.id.ll_2);
					// Shows the code section of the row and hides the other section.
					ll_1.setVisibility(View.VISIBLE);
					ll_2.setVisibility(View.GONE);	
					
					if(array_card!=null)
					{
						
						List<agentMsg> cardMsgList=new ArrayList<agentMsg>();
						for(int i=0;i<array_card.length();i++)
						{
							JSONObject obj = array_card.getJSONObject(i);
							agentMsg msg=new agentMsg();
							
							if(!obj.isNull("cardNum"))msg.cardNum=obj.getString("cardNum");
							if(!obj.isNull("soldTime"))msg.soldTime=obj.getString("soldTime");
							if(!obj.isNull("soldUser"))msg.soldUser=obj.getInt("soldUser");
							//未激活的排在前面
							if(msg.soldUser==0)cardMsgList.add(0, msg);
							else cardMsgList.add(msg);
							
						}
						
						LinearLayout ll_list = (LinearLayout)layout.findViewById(R.id.ll_list);
						my_LinearLayout_item LLMoney =new  my_LinearLayout_item(agent_card.this);
						for(int i=0;i<cardMsgList.size();i++)
						{
							agentMsg msg = cardMsgList.get(i);
							
							LinearLayout item_cardMsg= (LinearLayout)inflater.inflate(R.layout.items_agent_card_msg1, null);
							CheckBox cb = (CheckBox)item_cardMsg.findViewById(R.id.checkBox1);
							TextView order = (TextView)item_cardMsg.findViewById(R.id.textView1);
							TextView cardNum = (TextView)item_cardMsg.findViewById(R.id.textView2);
							TextView status = (TextView)item_cardMsg.findViewById(R.id.textView3);
							Button get = (Button)item_cardMsg.findViewById(R.id.button1);
							
							// The number shown is the row's place after reordering, not its place
							// in the reply.
							order.setText(""+(i+1));
							cardNum.setText(msg.cardNum);
							cb.setTag(msg.cardNum);
							get.setTag(msg.cardNum);
							
							// An unactivated code gets an extract button that copies it; an
							// activated one gets its checkbox disabled, so select-all skips it,
							// and a detail button that queries who activated it.
							if(msg.soldUser==0)
							{
								status.setText("未激活");
								get.setText("提取");
								get.setOnClickListener(new cardClick());
							}
							else
							{
								status.setText("已激活");
								cb.setEnabled(false);
								get.setText("详情");
								get.setOnClickListener(new xiangQingClick());
							}
							
							LLMoney.addItem(item_cardMsg);
						}
						// The batch's previous code list is cleared so loading it again replaces
						// the list rather than adding to it.
						ll_list.removeAllViews();//首先要清空原来布局里面的内容
						ll_list.addView(LLMoney.getView());
						ll_list.setTag(LLMoney);
						
						CheckBox cb_all = (CheckBox)layout.findViewById(R.id.check_all);
						Button but_all = (Button)layout.findViewById(R.id.but_all);
						Button but_save = (Button)layout.findViewById(R.id.but_save);
						// The three batch-level controls share this batch's item list through
						// their tags, so they act only on the codes of this row.
						cb_all.setTag(LLMoney);
						but_all.setTag(LLMoney);
						but_save.setTag(LLMoney);
						cb_all.setOnClickListener(new allSelectClick());
						but_all.setOnClickListener(new cardAllClick());
						but_save.setOnClickListener(new saveFileClick());
					}
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		
		}
		
	}
	
}
