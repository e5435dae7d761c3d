/*
 * A fragment screen for script development. Every time its view is created or resumed it rebuilds
 * the script list and attaches handlers to the create, backup, network-file, script-lock,
 * paid-line and AI-market controls. Every action except the AI market first requires Ones.isLogin.
 * Backup and network-file also require the script lock to be open: a saved lock flag of "1" needs
 * a non-empty Ones.mDevePass. Network calls run on worker threads and post their results to
 * Handlers that update dialogs on the thread that built them. The static mThis lets the static
 * init() rebuild the latest created instance from anywhere.
 */
package com.zaldetec.kaifaban.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.ai.ai_market_activity;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.pay.pay_vip_line;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activity.developerListView;
import com.zaldetec.kaifaban.guagua.activity.developer_backup_down;
import com.zaldetec.kaifaban.guagua.activity.developer_net_file;
import com.zaldetec.kaifaban.guagua.developers;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.setting.edit_yesno_dialog;
import com.zaldetec.kaifaban.guagua.setting.list_yesno_dialog;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;
import com.zaldetec.kaifaban.guagua.uishow.myEventListScroll;
import com.zaldetec.kaifaban.guagua.uishow.myEventListSelChange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class main_acitvity_deve extends Fragment {

	/**
	 * Kept after onCreateView so that init() and the unlock result handler can reach views inside
	 * the layout.
	 */
	View	mView		= null;
	/**
	 * Set in onCreateView to the most recent instance whose view was created; init() works only
	 * through this reference.
	 */
	static main_acitvity_deve mThis		= null;

	/**
	 * Passed to the script list loader and to script creation so that they can ask for a rebuild;
	 * arg1 of 1 or 2 rebuilds the view, and any other value is ignored.
	 */
	public final Handler handle = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if ( msg.arg1 == 1 )
			{
				initView(mView);
			}else if ( msg.arg1 == 2 )
			{
				initView(mView);
			}
		}
	};

	
    /**
     * Stores the view and the instance before initView, because init() and later handlers rely on
     * both fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_main_deve, container, false);
        mView = view;
        mThis = this;
        initView(mView);
        return view;
    }
    
    /**
     * Does nothing until a fragment has created its view, so it can be called before the screen
     * exists.
     */
    public static void init()
    {
    	if ( mThis != null )
    	{
    		if ( mThis.mView != null )
    			mThis.initView(mThis.mView);			
    	}
    }
    
	/**
	 * Each call attaches fresh listener instances, so fields held inside earlier listeners, such
	 * as dialogs or a typed password, are not reused by later clicks.
	 */
	void initView(View v)
    {
		if ( v == null )
			return;
    	
		// Fills the ScrollView with the script list and gives the loader the rebuild handler.
		developerListView.loadAdapter((ScrollView)v.findViewById(R.id.lv_script),handle);
		
		v.findViewById(R.id.create_script).setOnClickListener( new createClick() );
		
		v.findViewById(R.id.backup_script).setOnClickListener( new backupClick() );
		
		v.findViewById(R.id.network_file).setOnClickListener( new networkClick() );
		
		View viewLock = v.findViewById(R.id.ll_script_lock);
		String dd = login_save.getScriptLock(v.getContext());
		System.out.println("---------:lock" + dd);
		// The lock row appears only when the saved value is exactly "1"; null or any other value
		// hides it.
		if ( dd != null && dd.equals("1") )
		{
			viewLock.setVisibility(View.VISIBLE);
			viewLock.setOnClickListener(new scriptLockClick());
			View scriptLockTv = v.findViewById(R.id.tv_script_lock);
			// The icon shows unlocked once a non-empty password has been accepted for this run.
			if (   Ones.mDevePass != null
				&& !Ones.mDevePass.equals("") )
				scriptLockTv.setBackgroundResource(R.drawable.script_unlock);
			else
				scriptLockTv.setBackgroundResource(R.drawable.script_lock);
		}else
			viewLock.setVisibility(View.GONE);
		v.findViewById(R.id.ll_vip_line).setOnClickListener(new vipLineClick());
		
		v.findViewById(R.id.but_ai_market).setOnClickListener(new aiMarketClick());
    }
	
	/**
	 * Checks login first and the script lock second, then opens the network file screen.
	 */
	class networkClick implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
        	if ( Ones.isLogin )
			{
    			String dd = login_save.getScriptLock(v.getContext());
        		System.out.println("---------:lock" + dd);
				// Blocks only when the lock flag is "1" and no password is held; for example, flag
				// "1" with mDevePass "abc" passes.
				if (  dd != null && dd.equals("1") 
					&&(   Ones.mDevePass == null
						||Ones.mDevePass.equals("")) )
				{
	        		Util.toastMsg("必须解开脚本锁后\n才可进行此操作!", -3000);
	        		return;
				}
				Intent intent = new Intent(v.getContext(), developer_net_file.class);
	            startActivity(intent);
			}else
				Util.toastMsg("请先登录!", -3000);
        }
    }
	/**
	 * Applies the same login and lock gates as networkClick, then opens the backup screen.
	 */
	class backupClick implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
        	if ( Ones.isLogin )
			{
    			String dd = login_save.getScriptLock(v.getContext());
        		System.out.println("---------:lock" + dd);
				if (  dd != null && dd.equals("1") 
					&&(   Ones.mDevePass == null
						||Ones.mDevePass.equals("")) )
				{
	        		Util.toastMsg("必须解开脚本锁后\n才可进行此操作!", -3000);
	        		return;
				}
				Intent intent = new Intent(v.getContext(), developer_backup_down.class);
	            startActivity(intent);
			}else
				Util.toastMsg("请先登录!", -3000);
        }
    }
	
    /**
     * Checks only login, not the script lock, and hands the rebuild handler to script creation so
     * the list can refresh.
     */
    class createClick implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
        	if ( Ones.isLogin )
			{
        		developers.createScript(getActivity(),handle);
			}else
				Util.toastMsg("请先登录!", -3000);
        }
    }
		
	@Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    /**
     * Goes through the static init(), which rebuilds the view of the instance in mThis, so the
     * list and lock icon refresh when a launched screen returns.
     */
    @Override
    public void onResume()
    {
    	super.onResume();
        init();
    }
    /**
     * Static, so the selection and pay listeners read the menu choice from it and payClick can
     * dismiss it.
     */
    static list_yesno_dialog mPopupLayout = null;
    /**
     * Opens a three-item menu whose title is later replaced by the point balance fetched in the
     * background.
     */
    static public class vipLineClick implements View.OnClickListener{
		public void onClick(View v) {
        	if ( Ones.isLogin )
			{
        		mPopupLayout = new list_yesno_dialog(v.getContext());
        		// The title is only a placeholder until msgHandler receives the balance; selClick
        		// acts on the chosen item when confirming.
        		mPopupLayout.setParam(v.getContext(), "正在获取专线点...", "确定", new selClick(), "取消", null);
        		mPopupLayout.show();
        		mPopupLayout.heightDp(300);
        		ListView lv = mPopupLayout.getListView();
        		// The order matters: indexes 0, 1 and 2 match the branches in selClick.
        		String[] cameras={"1.专线介绍","2.专线使用明细","3.专线充值"};
        		myAdapter at = new myAdapter(v.getContext(),cameras);
        		at.SetItemHeight(60);
        		lv.setAdapter(at);
        		lv.setOnItemClickListener(new myEventListSelChange(null));
        		lv.setOnScrollListener(new myEventListScroll());
        		// Stored as a field so that getThread and getLogThread can read the login id as a
        		// string.
        		Aid = "" + login_save.getID(v.getContext());
            	// getThread is a Thread subclass, but here it only serves as the Runnable of a new
            	// Thread.
            	new Thread(new getThread()).start();
			}else
				Util.toastMsg("请先登录!", -3000);
		}
		String Aid;
		/**
		 * Makes the blocking balance request off the UI thread and posts the raw reply with what =
		 * 1.
		 */
		class getThread extends Thread
        {
        	public void run()
        	{
        		guagua api = new guagua();
        		System.out.println("----开始获取专线点");
				String Info = api.getVipLinePoint(Aid);
				System.out.println("----获取专线点返回:" + Info);
				msgHandler.sendMessage(msgHandler.obtainMessage(1, Info));
        	}
        }
        /**
         * Created while the listener is built on the UI thread, so the dialogs are updated there;
         * what 1 sets the balance title and what 2 shows the monthly log.
         */
        final Handler msgHandler = new Handler()
    	{
    		public void handleMessage(Message msg)
    		{
        		if ( msg.what == 1 )
    			{
        			String Info = (String) msg.obj;
        			TextView tvTitle = mPopupLayout.getTitleView();
        			// A reply starting with "错误" counts as an error and is shown both as a toast
        			// and as the title; any other reply is shown as the balance in colored HTML.
        			if ( Info.startsWith("错误"))
        			{
        				Util.toastMsg(Info, -3000);
        				tvTitle.setText(Info);
        			}
        			else
    					tvTitle.setText(Html.fromHtml("<font color='#0449F7'>当前专线点数:</font>" + "  " + "<b><font color='#F74904'>" + Info + "</font></b>"));
    			}else if ( msg.what == 2 )
    			{
    				String Info = (String) msg.obj;
    				TextView tvTitle = mLogLayout.getTitleView();
    				if ( Info.startsWith("错误"))
    				{
    					Util.toastMsg(Info, -3000);
        				tvTitle.setText(Info);
    				}
        			else
        			{
        				// Replaces the loading dialog with a new titled one; the right-hand side
        				// of the next line still reads the old dialog's context before the field
        				// is reassigned.
        				mLogLayout.dismiss();
        				mLogLayout = new list_yesno_dialog(mLogLayout.getContext());
        				mLogLayout.setParam(mLogLayout.getContext(), "专线点数明细", "确定", null, "取消", null);
        				mLogLayout.show();
        				initLog(Info);
        			}
    			}
    		}
    	};
    	
    	list_yesno_dialog mLogLayout = null;
    	
    	/**
    	 * Hides the list, shows the scroll area, writes a header row and one row per JSON entry
    	 * (time, type, point), then sizes the dialog to the row count. Bad JSON prints a stack
    	 * trace and leaves the rows added so far.
    	 */
    	void initLog(String Log)
        {
    		try {
    			mLogLayout.getListView().setVisibility(View.GONE);
    			ScrollView lv = mLogLayout.getScrollView();
    			lv.setVisibility(View.VISIBLE);
	            LinearLayout ll = (LinearLayout) lv.findViewById(R.id.ll_linear);
	            // Clears rows left from any earlier fill before adding new ones.
	            ll.removeAllViews();
	            
	            JSONArray jsonArray = new JSONArray(Log);
	            LayoutInflater li = LayoutInflater.from(mLogLayout.getContext());
	            LinearLayout lshow = (LinearLayout) li.inflate(R.layout.items_online_log, null);
				TextView tvT1 = (TextView) lshow.findViewById(R.id.tv_text1);
				TextView tvT2 = (TextView) lshow.findViewById(R.id.tv_text2);
				TextView tvT3 = (TextView) lshow.findViewById(R.id.tv_text3);
				tvT1.setText("时间");
				tvT2.setText("说明");
				tvT3.setText("点数");
				ll.addView(lshow);
	            for (int i=0;i<jsonArray.length();i++){					
					lshow =  (LinearLayout) li.inflate(R.layout.items_online_log, null);
					tvT1 = (TextView) lshow.findViewById(R.id.tv_text1);
					tvT2 = (TextView) lshow.findViewById(R.id.tv_text2);
					tvT3 = (TextView) lshow.findViewById(R.id.tv_text3);
	                JSONObject jsonObject=(JSONObject)jsonArray.get(i);
	                tvT1.setText(jsonObject.getString("time"));
	                tvT2.setText(jsonObject.getString("type"));
	                tvT3.setText(jsonObject.getString("point"));
	                // A point value starting with "-" marks a deduction, and its row gets a tinted
	                // background.
	                if ( jsonObject.getString("point").startsWith("-"))
	                {
						tvT1.setBackgroundColor(Color.rgb(200, 200, 243));
						tvT2.setBackgroundColor(Color.rgb(200, 200, 243));
						tvT3.setBackgroundColor(Color.rgb(200, 200, 243));
	                }
					ll.addView(lshow);
	            }
	            System.out.println("-------array:" + jsonArray.length());
	            // Height in dp is (entries + 1 header) × 36 + 130; for example, 4 entries give 5 ×
	            // 36 + 130 = 310.
	            int hdp = jsonArray.length() + 1;
	            hdp *= 36 ;
	            hdp += 130;
	            // limit the dialog to about 80% of the screen height
	            if ( Util.dp2px(Ones.activity,hdp) > Ones.devHeight * 80 / 100 )
	            {
	            	hdp = Ones.devHeight * 80 / Util.dp2px(Ones.activity,100.0F);
	            }
	            System.out.println("----------height:" + hdp);
	            mLogLayout.heightDp(hdp);
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
        }
    	
        /**
         * Fetches the current month's log for Aid and posts it with what = 2, which swaps in the
         * detail dialog.
         */
        class getLogThread extends Thread
        {
        	public void run()
        	{
        		guagua api = new guagua();
				String Info = api.getVipLineLog(Aid,Util.GetCurMonth());
    			msgHandler.sendMessage(msgHandler.obtainMessage(2, Info));
        	}
        }

        /**
         * Reads the highlighted index from the menu adapter and acts on it; an index outside 0–2
         * does nothing.
         */
        private class selClick implements View.OnClickListener
        {
            @Override
            public void onClick(View v)
            {
            	myAdapter mAdapter = (myAdapter) mPopupLayout.getListView().getAdapter();
                int sel = mAdapter.GetSelItem();
        		// Index 0 shows a static description in a message box and needs no network.
        		if ( sel == 0 )
        			yesno_dialog.messageBox(v.getContext(), "VIP专线介绍", "1.VIP专线优化了一键玩的\n备份,恢复,打包和打包脚本上传更新\n\n2.VIP专线优化了脚本包的\n启动,运行和下载更新\n\n3.VIP专线无限制多台设备同时下载更新\n\n4.VIP专线收费为按量计费\n脚本包每更新下载1次扣1点\n专线点为0时自动转为普通线路\n\n特别说明:VIP专线时一样会扣在线点", "知道了", null, "取消", null);
        		else if ( sel == 1 )
        		{
        			// Index 1 shows a loading dialog first, and msgHandler replaces it once the
        			// log arrives.
        			mLogLayout = new list_yesno_dialog(v.getContext());
        			mLogLayout.setParam(v.getContext(), "正在获取专线点明细..", "确定", null, "取消", null);
        			mLogLayout.show();
        			new Thread(new getLogThread()).start();
        		}else if ( sel == 2 )
        		{
        			// Index 2 opens the amount picker; its item order must match the index table
        			// in payClick.
        			mPayLayout = new list_yesno_dialog(v.getContext());
        			mPayLayout.setParam(v.getContext(), "选择支付金额\n1点=app包的一次更新下载", "支付", new payClick(),"取消",null);
            		mPayLayout.show();
            		mPayLayout.heightDp(366);
            		ListView lv = mPayLayout.getListView();
            		String[] cameras={"30元购买6000点","100元购买22000点[赠送10%]","300元购买66000点[赠送10%]","500元购买115000点[赠送15%]","1000元购买300000点[赠送50%]"};
            		myAdapter at = new myAdapter(v.getContext(),cameras);
            		at.SetItemHeight(50);
            		lv.setAdapter(at);
            		lv.setOnItemClickListener(new myEventListSelChange(null));
            		lv.setOnScrollListener(new myEventListScroll());
        		}
            }
        }
        
        list_yesno_dialog mPayLayout = null;
        /**
         * Maps the chosen package index to a point count and a fee, then starts the payment
         * screen.
         */
        private class payClick implements View.OnClickListener
        {
            @Override
            public void onClick(View v)
            {
            	myAdapter mAdapter = (myAdapter) mPayLayout.getListView().getAdapter();
                int sel = mAdapter.GetSelItem();
                
                int fee = 0,point = 0;
                // Fee equals the label price × 100; for example, index 1, "100元购买22000点", gives
                // fee 10000 and point 22000.
                if ( sel == 0 )
                {
                	point = 6000;
                	fee = 3000;
                }
                else if ( sel == 1 )
                {
                	point = 22000;
                	fee = 10000;
                }
                else if ( sel == 2 )
                {
                	point = 66000;
                	fee = 30000;
                }
                else if ( sel == 3 )
                {
                	point = 115000;
                	fee = 50000;
                }
                else if ( sel == 4 )
                {
                	point = 300000;
                	fee = 100000;
                }

                // Sends uid, point and fee to the payment screen as string extras.
                Intent intent = new Intent(v.getContext(), pay_vip_line.class);
            	intent.putExtra("uid", "" + login_save.getID(v.getContext()));
            	intent.putExtra("point", "" + point);
            	intent.putExtra("fee", "" + fee);
            	v.getContext().startActivity(intent);
            	// Closes both the picker and the menu, so the user returns to the plain screen.
            	mPayLayout.dismiss();
            	mPopupLayout.dismiss();
            }
        }
    }
    
    /**
     * Asks for the script lock password, checks it on a worker thread, and on success stores it in
     * Ones.mDevePass, which opens the backup and network-file gates.
     */
    class scriptLockClick implements View.OnClickListener
    {
        edit_yesno_dialog editDialog = null;
		@Override
		public void onClick(View v)
        {
        	if ( Ones.isLogin )
			{
        		editDialog = new edit_yesno_dialog(v.getContext());
        		editDialog.setParam(v.getContext(), "请输入脚本锁密码", "解锁", new queryClick(),"取消",null);
        		editDialog.show();
        		editDialog.setCanceledOnTouchOutside(true);
        	}else
				Util.toastMsg("请先登录!", -3000);

        }
		/**
		 * Shared between the click handler that reads the input and the thread that sends it.
		 */
		String mPass;
		class queryClick implements View.OnClickListener
        {
        	public void onClick(View v)
        	{
        		EditText et = (EditText) editDialog.mLayout.findViewById(R.id.edit);
        		mPass = et .getText().toString();
        		// The format is checked locally with Util.isPassStr before any request is made.
        		if ( !Util.isPassStr(mPass) )
        		{
        			Util.toastMsg("密码格式不正确!", -3000);
				}else
				{
					TextView tvTitle = (TextView) editDialog.mLayout.findViewById(R.id.title);
					tvTitle.setText("正在验证密码。。。");
					new Thread(new queryThread()).start();
				}
        	}
        	class queryThread extends Thread
            {
            	public void run()
            	{
            		// The check runs only when Util.isSdQuanXian() is true; otherwise no message
            		// is posted and the title keeps saying verification is in progress.
            		if ( Util.isSdQuanXian() )
    				{
            			// Sends the login id and the typed password for checking.
            			String Info = new guagua().checkScriptLock("" + login_save.getID(editDialog.getContext()),mPass);
            			msgHandler.sendMessage(msgHandler.obtainMessage(1, Info));
    				}
            	}
            }
            final Handler msgHandler = new Handler()
        	{
        		public void handleMessage(Message msg)
        		{
            		if ( msg.what == 1 )
        			{
            			String Info = (String) msg.obj;
            			TextView tvTitle = (TextView) editDialog.mLayout.findViewById(R.id.title);
            			// On an error reply the dialog stays open with a failure title so the user
            			// can retry.
            			if ( Info.startsWith("错误"))
            			{
            				tvTitle.setText("密码验证错误!");
            				Util.toastMsg(Info, -3000);
            			}
            			else
            			{
            				Util.toastMsg("脚本锁已解开!", -3000);
            				
            				// The gates in networkClick and backupClick read this static field;
            				// the icon is updated directly on mView without a full rebuild.
            				Ones.mDevePass = mPass;
    						View scriptLockTv = mView.findViewById(R.id.tv_script_lock);
    						if (   Ones.mDevePass != null
    			    				&& !Ones.mDevePass.equals("") )
    			    				scriptLockTv.setBackgroundResource(R.drawable.script_unlock);
            				
                			editDialog.dismiss();
            			}
        			}
        		}
        	};
        }
    }
    
    /**
     * Opens the AI market screen with no login or lock check.
     */
    class aiMarketClick implements View.OnClickListener
    {
        public void onClick(View v)
        {
			Intent intent = new Intent(v.getContext(), ai_market_activity.class);
            v.getContext().startActivity(intent);
        }
    }

}
