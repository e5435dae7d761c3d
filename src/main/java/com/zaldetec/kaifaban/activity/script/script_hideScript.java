/*
 * Shows a list of scripts for the "aid" and "name" passed in the launching Intent, and lets the
 * user start, upvote or downvote each one. Network calls run on short worker threads, and every
 * result comes back to msgHandler, which branches on Message.arg1. When the list arrives, the
 * handler parses the JSON into gameScriptList, builds one row per script with setData, and then
 * starts the portrait download. Row buttons carry their list index as a view tag. The ScrollView's
 * tag holds the row container, so the good/bad counters and portrait images can later be updated
 * in place. initView must run before GetData because the fetch thread reads aid.
 */
package com.zaldetec.kaifaban.activity.script;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.script.game.down_portrait;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.loadingScript;
import com.zaldetec.kaifaban.guagua.shotscreen.ScreenShotUtil;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;
import com.zaldetec.kaifaban.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class script_hideScript extends Activity{
	
	/**
	 * Set from the Intent extras in initView. It is passed to getHideScriptList and down_portrait.
	 */
	private int aid=0;
	private String adminName="";
	
	/**
	 * Stays null until the first list parses. Its positions match row order and the integer tags
	 * that initItemEvent sets on each row's buttons.
	 */
	private List<Script> gameScriptList = null;
	
	
	/**
	 * Set by the refresh message. When true, the next list response replaces gameScriptList
	 * without rebuilding rows or reloading the portrait. It is cleared after that one response,
	 * whether parsing succeeds or fails.
	 */
	private boolean mPeasRefresh=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_script_my_use);
	
		
		
		// initView fills aid, which the thread started by GetData sends to the server.
		initView();
		GetData();

		
	}
	private void showPortrait() {
			
		// Saves into the external cache as 0.jpg and passes msgHandler and code 4. The arg1==4
		// branch then decodes the file named after msg.arg2.
		down_portrait.down_portrait(getExternalCacheDir()+"/0.jpg",0,aid,msgHandler,4);


	}

	private void setData() {
		// A null or empty list returns early, so any rows already shown stay unchanged.
		if(gameScriptList==null||gameScriptList.size()<=0)
			return;
		ScrollView list_load = (ScrollView) this
				.findViewById(R.id.list_script);

		my_LinearLayout_item items = new my_LinearLayout_item(this);

		LayoutInflater inflater = LayoutInflater.from(this);
		for (int index = 0; index < gameScriptList.size(); index++) {
			Script sp = gameScriptList.get(index);
			LinearLayout layout_script = (LinearLayout) inflater.inflate(
					R.layout.items_my_script, null);

			TextView game_name = (TextView) layout_script
					.findViewById(R.id.game_name);
			game_name.setText(sp.gameName);

			TextView deve_nickname = (TextView) layout_script
					.findViewById(R.id.deve_nickname);
			deve_nickname.setText(sp.nickName);

			TextView update_time = (TextView) layout_script
					.findViewById(R.id.update_time);
			update_time.setText(sp.updateTime);
			
			TextView introduce = (TextView) layout_script
					.findViewById(R.id.introduce);
			introduce.setText(sp.introduce);
			
			TextView text_bad = (TextView) layout_script
					.findViewById(R.id.text_bad);
			text_bad.setText(""+sp.badNum);
			
			TextView text_good = (TextView) layout_script
					.findViewById(R.id.text_good);
			text_good.setText(""+sp.goodNum);
			
			TextView script_name = (TextView) layout_script
					.findViewById(R.id.script_name);
			script_name.setText(sp.name);

			
			TextView script_fee_state = (TextView) layout_script
					.findViewById(R.id.script_fee_state);
			
			TextView script_fee_ico = (TextView) layout_script
					.findViewById(R.id.script_fee_ico);
			
			TextView script_fee = (TextView) layout_script
					.findViewById(R.id.script_fee);
			
			
			// fee 0 shows the free badge, 1 shows the VIP badge, and any other value hides the
			// badge and shows the price. For example, fee 2 with price 5 shows "5".
			if(sp.fee==0){//免费的脚本
				script_fee_state.setBackgroundResource(R.drawable.script_free_ico);	
				script_fee_ico.setVisibility(View.GONE);
				script_fee.setVisibility(View.GONE);
			}else if(sp.fee==1){//会员脚本
				script_fee_state.setBackgroundResource(R.drawable.script_vip_ico);
				script_fee_ico.setVisibility(View.GONE);
				script_fee.setVisibility(View.GONE);
			}else{//收费脚本
				script_fee_state.setVisibility(View.GONE);
				script_fee_ico.setVisibility(View.VISIBLE);
				script_fee.setVisibility(View.VISIBLE);
				script_fee.setText(""+sp.price);
			}
				
			TextView script_state = (TextView) layout_script
					.findViewById(R.id.script_state);
			// Only state 0 hides the label. Any other value keeps the layout's default visibility.
			if(sp.state==0){
				script_state.setVisibility(View.GONE);
			}
			
			Button but_good = (Button) layout_script
					.findViewById(R.id.but_good);
			Button but_bad = (Button) layout_script
					.findViewById(R.id.but_bad);
			// Only the value 1 switches to the selected drawable, so a script already rated shows
			// as pressed.
			if(sp.isGood==1){
				but_good.setBackgroundResource(R.drawable.script_good_sel);
			}
			if(sp.isBad==1){
				but_bad.setBackgroundResource(R.drawable.script_bad_sel);
			}
			ImageView deve_level = (ImageView) layout_script
					.findViewById(R.id.deve_level);
			
			// Levels 0 to 6 each map to one image. Any other value keeps the layout's default
			// image.
			if(sp.studentsLevel==0){
				deve_level.setImageResource(R.drawable.students_level_0);
			}else if(sp.studentsLevel==1){
				deve_level.setImageResource(R.drawable.students_level_1);
			}else if(sp.studentsLevel==2){
				deve_level.setImageResource(R.drawable.students_level_2);
			}else if(sp.studentsLevel==3){
				deve_level.setImageResource(R.drawable.students_level_3);
			}else if(sp.studentsLevel==4){
				deve_level.setImageResource(R.drawable.students_level_4);
			}else if(sp.studentsLevel==5){
				deve_level.setImageResource(R.drawable.students_level_5);
			}else if(sp.studentsLevel==6){
				deve_level.setImageResource(R.drawable.students_level_6);
			}
			
			// The loop index is passed through, so each row's tags equal its position in
			// gameScriptList.
			initItemEvent(layout_script,index);
			items.addItem(layout_script);

		}
		// A ScrollView holds a single direct child, so the old container is removed before the new
		// one is added.
		list_load.removeAllViews();
		list_load.addView(items.getView());
		// updateGoodNum, updateBadNum and the portrait branch find rows through this tag. Until
		// setData runs, the tag is null.
		list_load.setTag(items);
	}
	
	/**
	 * Tags store the list index, which each listener reads back on click. The delete button is
	 * hidden on every row.
	 */
	private void initItemEvent(LinearLayout layout_script,int index) {
		
		Button but_good = (Button) layout_script
				.findViewById(R.id.but_good);
		Button but_bad = (Button) layout_script
				.findViewById(R.id.but_bad);
		
		but_good.setTag(index);
		but_bad.setTag(index);
		
		
		but_good.setOnClickListener(new goodClick());
		but_bad.setOnClickListener(new badClick());
		
		ImageButton but_del = (ImageButton) layout_script
				.findViewById(R.id.button_del);
		but_del.setVisibility(View.GONE);
		Button but_start = (Button) layout_script
				.findViewById(R.id.but_start);
		but_start.setTag(index);
		
		but_start.setOnClickListener(new startClick());		

	}
	
	/**
	 * Copies the tapped script's fields and hands them, with msgHandler, to
	 * loadingScript.scriptLoading.
	 */
	class startClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			int index=(Integer)v.getTag();
			String gName=gameScriptList.get(index).gameName;
			String gPackageName=gameScriptList.get(index).url;
			String sID=gameScriptList.get(index).id+"";
			String ScriptName=gameScriptList.get(index).name;
			String agent=gameScriptList.get(index).agent;
			String nickName=gameScriptList.get(index).nickName;
			int fee=gameScriptList.get(index).fee;
			int fee_price=gameScriptList.get(index).price;
			int test_time=gameScriptList.get(index).testTime;
			String endTime=gameScriptList.get(index).endTime;	
			int VipExp=gameScriptList.get(index).vipExp;

			loadingScript.scriptLoading(script_hideScript.this, gName, gPackageName, sID, ScriptName, fee, fee_price, gameScriptList.get(index).userPeasMax, gameScriptList.get(index).userPeasNum, test_time, agent,nickName,endTime,VipExp,msgHandler);		
		}
		
	}
	
	/**
	 * Needs Ones.isLogin and a non-empty stored phone number. Otherwise it only toasts and sends
	 * nothing. sid and index are stored on this listener so the inner thread can read them.
	 */
	class badClick implements OnClickListener{

		int sid=0;
		int index=0;
		
		@Override
		public void onClick(View v) {
			if(Ones.isLogin){
				String phone=login_save.getPhoneNum(v.getContext());
				if(phone!=null&&phone.length()>0){
					index=(Integer)v.getTag();
					sid=gameScriptList.get(index).id;
					new bad_thread().start();
				}else{
					Util.toastMsg("评价需要绑定手机号!",-3000);
				}
							
			}else{
				Util.toastMsg("你还没有登录,不能对脚本评价!",-3000);
			}
		}
		
		/**
		 * Runs the rating call off the main thread. It posts arg1=3, the server's result code in
		 * arg2, and the row index in obj.
		 */
		class bad_thread extends Thread{

			@Override
			public void run() {
				guagua gua = new guagua();
				int fh=gua.scriptBad(login_save.getID(script_hideScript.this), sid);
				System.out.println("---------fh:" + fh);
				Message msg =msgHandler.obtainMessage();
				msg.arg1=3;
				msg.arg2=fh;
				msg.obj=index;
				msgHandler.sendMessage(msg);
			}
			
		}
	}
	
	/**
	 * Same flow as badClick, but it calls scriptGood and posts arg1=2.
	 */
	class goodClick implements OnClickListener{

		int sid=0;
		int index=0;
		
		@Override
		public void onClick(View v) {
			if(Ones.isLogin){
				String phone=login_save.getPhoneNum(v.getContext());
				if(phone!=null&&phone.length()>0){
					index=(Integer)v.getTag();
					sid=gameScriptList.get(index).id;
					new good_thread().start();
					
				}else{
					Util.toastMsg("点赞需要绑定手机号!",-3000);
				}
			}else{
				Util.toastMsg("你还没有登录,不能对脚本点赞!",-3000);
			}
		}
		
		class good_thread extends Thread{

			@Override
			public void run() {
				guagua gua = new guagua();
				int fh=gua.scriptGood(login_save.getID(script_hideScript.this), sid);
				System.out.println("---------fh:" + fh);
				Message msg =msgHandler.obtainMessage();
				msg.arg1=2;
				msg.arg2=fh;
				msg.obj=index;
				msgHandler.sendMessage(msg);
			}
			
		}
	}
	

	

	/**
	 * Posts arg1=1 with the raw reply string in obj. The handler handles a null or empty string as
	 * a network failure.
	 */
	class getGameList_thread extends Thread {

		@Override
		public void run() {
			guagua gua = new guagua();
			String str_fh = gua.getHideScriptList(aid,
					login_save.getID(script_hideScript.this));
			System.out.println("---------fh:" + str_fh);
			Message msg = msgHandler.obtainMessage();
			msg.arg1 = 1;
			msg.obj = str_fh;
			msgHandler.sendMessage(msg);
		}

	}

	private void GetData() {
		new getGameList_thread().start();
	}

	/**
	 * Expects the launching Intent to carry extras with "aid" and "name".
	 */
	private void initView() {

		Bundle bundle = this.getIntent().getExtras();
		aid=bundle.getInt("aid");
		adminName=bundle.getString("name");	

		
		Button quit=(Button)this.findViewById(R.id.back);
		quit.setOnClickListener(new quitClick());

		// This is the activity layout's game_name view. Row lookups of the same id are scoped to
		// each inflated row.
		TextView text_tip = (TextView) this.findViewById(R.id.game_name);
		text_tip.setText(adminName);
		
	}
	
	class quitClick implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			script_hideScript.this.finish();
		}

	}
	
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates it. This field
	 * initializer runs on the main thread, so every branch can touch views. The branch is picked
	 * by arg1: 1 for the list, 2 for good, 3 for bad, 4 for the portrait, and the peas_refresh
	 * resource id for a silent refresh.
	 */
	private final Handler msgHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				String fh = (String) msg.obj;
				ScrollView list_load = (ScrollView) script_hideScript.this
						.findViewById(R.id.list_script);

				TextView text_tip = (TextView) script_hideScript.this
						.findViewById(R.id.text_tip);
				
				// "ERR-4" is tested before the generic "ERR" prefix, because it also starts with
				// "ERR" and would otherwise get the generic message.
				if (fh==null) {

					text_tip.setText("网络加载失败!");

				}else if (fh.equals("")) {

					text_tip.setText("网络加载失败!");

				}else if (fh.startsWith("ERR-4")) {

					text_tip.setText("这个开发者没有脚本!");

				}else if (fh.startsWith("ERR")) {
					
					text_tip.setText("加载错误:"+fh);

				} else {
					// The list is made visible before parsing. On a parse failure text_tip is
					// shown again, but list_load stays visible.
					list_load.setVisibility(View.VISIBLE);
					text_tip.setVisibility(View.GONE);
					List<Script> oldList=gameScriptList;
					try {
						// The list is replaced before parsing. If a JSONException occurs, the
						// previous list is restored, an error is shown and the code below does
						// not run.
						gameScriptList=new ArrayList<Script>();						
						JSONArray arr = new JSONArray(fh);
						for (int index = 0; index < arr.length(); index++) {
							JSONObject jspbj = arr.getJSONObject(index);
							Script sp=new Script();
							
							// Each key is read only when present and non-null, so a missing key
							// leaves the Script field at its default.
							if (jspbj.isNull("id") == false)
								sp.id = jspbj.getInt("id");
							if (jspbj.isNull("uid") == false)
								sp.uid = jspbj.getInt("uid");
							if (jspbj.isNull("nickname") == false)
								sp.nickName = jspbj.getString("nickname");
							if (jspbj.isNull("studentsLevel") == false)
								sp.studentsLevel = jspbj.getInt("studentsLevel");
							if (jspbj.isNull("updateTime") == false)
								sp.updateTime = jspbj.getString("updateTime");
							if (jspbj.isNull("introduce") == false)
								sp.introduce = jspbj.getString("introduce");
							if (jspbj.isNull("bad") == false)
								sp.badNum = jspbj.getInt("bad");
							if (jspbj.isNull("good") == false)
								sp.goodNum = jspbj.getInt("good");
							if (jspbj.isNull("fee") == false)
								sp.fee = jspbj.getInt("fee");
							if (jspbj.isNull("price") == false)
								sp.price = jspbj.getInt("price");
							if (jspbj.isNull("scriptname") == false)
								sp.name = jspbj.getString("scriptname");
							if (jspbj.isNull("state") == false)
								sp.state = jspbj.getInt("state");		
							if (jspbj.isNull("isGood") == false)
								sp.isGood = jspbj.getInt("isGood");					
							if (jspbj.isNull("isBad") == false)
								sp.isBad = jspbj.getInt("isBad");
							if (jspbj.isNull("gid") == false)
								sp.gid = jspbj.getInt("gid");		
							if (jspbj.isNull("gamename") == false)
								sp.gameName = jspbj.getString("gamename");
							if (jspbj.isNull("url") == false)
								sp.url = jspbj.getString("url");
							if (jspbj.isNull("maxUsePeas") == false)
								sp.userPeasMax = jspbj.getInt("maxUsePeas");
							if (jspbj.isNull("myPeasNum") == false)
								sp.userPeasNum = jspbj.getInt("myPeasNum");
							if (jspbj.isNull("testTime") == false)
								sp.testTime = jspbj.getInt("testTime");
							if (jspbj.isNull("endTime") == false)
								sp.endTime = jspbj.getString("endTime");
							if (jspbj.isNull("agent") == false)
								sp.agent = jspbj.getString("agent");
							if (jspbj.isNull("vipExp") == false)
								sp.vipExp = jspbj.getInt("vipExp");
							
							// Keeps the text before the first space, so a value "X Y" becomes "X".
							// indexOf must be greater than 0, so a string starting with a space is
							// kept whole.
							if(sp.updateTime.indexOf(" ")>0){
								sp.updateTime=sp.updateTime.substring(0,sp.updateTime.indexOf(" "));
							}
							
							// The introduction is passed through Util.urlToString before display.
							sp.introduce=Util.urlToString(sp.introduce);
							
							
							gameScriptList.add(sp);
							
						
						}
						

					} catch (JSONException e) {
						e.printStackTrace();
						gameScriptList=oldList;
						if(!mPeasRefresh){
							text_tip.setVisibility(View.VISIBLE);
							text_tip.setText("网络加载失败!");
						}
						mPeasRefresh=false;
						return;
					}
					// On a refresh the existing rows stay on screen. They now read from the new
					// list by the same indexes.
					if(mPeasRefresh){
						mPeasRefresh=false;
					}else{
						setData();
						showPortrait();					
					}		
	
				}
			} else if (msg.arg1 == 2) {//点赞
				
				// arg2 is the code returned by scriptGood. Only 1 changes the row, by adding one
				// locally. Codes not listed show no message.
				if(msg.arg2==-1){
					Util.toastMsg("点赞,网络错误!",-3000);
				}else if(msg.arg2==1){
					Util.toastMsg("点赞成功!",-3000);
					updateGoodNum((Integer)(msg.obj));
				}else if(msg.arg2==-2){
					Util.toastMsg("点赞,参数格式错误",-3000);
				}else if(msg.arg2==-3){
					Util.toastMsg("点赞,用户id格式错误",-3000);
				}else if(msg.arg2==-4){
					Util.toastMsg("点赞,没有这个用户",-3000);
				}else if(msg.arg2==-5){
					Util.toastMsg("你已经对这个脚本点过赞了!",-3000);
				}else if(msg.arg2==-6){
					Util.toastMsg("你已经对这个脚本踩过了!,",-3000);
				}else if(msg.arg2==-7){
					Util.toastMsg("点赞,当前用户没有绑定手机号!",-3000);
				}else if(msg.arg2==-8){
					Util.toastMsg("点赞,数据库异常!",-3000);
				}
			} else if (msg.arg1 == 3) {//踩
				
				if(msg.arg2==-1){
					Util.toastMsg("踩,网络错误!",-3000);
				}else if(msg.arg2==1){
					Util.toastMsg("踩成功!",-3000);
					updateBadNum((Integer)(msg.obj));
				}else if(msg.arg2==-2){
					Util.toastMsg("踩,参数格式错误",-3000);
				}else if(msg.arg2==-3){
					Util.toastMsg("踩,用户id格式错误",-3000);
				}else if(msg.arg2==-4){
					Util.toastMsg("踩,没有这个用户",-3000);
				}else if(msg.arg2==-5){
					// Codes -5 and -6 show the same text as in the good branch, whichever action
					// was taken.
					Util.toastMsg("你已经对这个脚本点过赞了!",-3000);
				}else if(msg.arg2==-6){
					Util.toastMsg("你已经对这个脚本踩过了!,",-3000);
				}else if(msg.arg2==-7){
					Util.toastMsg("踩,当前用户没有绑定手机号!",-3000);
				}else if(msg.arg2==-8){
					Util.toastMsg("踩,数据库异常!",-3000);
				}
				
			}else if(msg.arg1==4){
				// This local aid hides the field and comes from the download's arg2. It picks
				// which cached file is decoded.
				int aid=msg.arg2;
				// This is null if setData returned early. In that case only the header image is
				// set.
				my_LinearLayout_item items=(my_LinearLayout_item)((ScrollView)script_hideScript.this.findViewById(R.id.list_script)).getTag();				
	
				RoundImageView tx = (RoundImageView) script_hideScript.this.findViewById(R.id.my_ico);
				tx.setImageBitmap(BitmapFactory.decodeFile(getExternalCacheDir()+"/" + aid+ ".jpg"));
				if(items!=null){
					// Each row is looked up by the same index as gameScriptList and gets the same
					// decoded image file.
					for(int index=0;index<gameScriptList.size();index++){
						LinearLayout layout_script=items.getItem(index);
						String strUrl=getExternalCacheDir()+"/" + aid+ ".jpg";
						final RoundImageView my_ico = (RoundImageView) layout_script.findViewById(R.id.touxiang);
						System.out.println("-----------:"+strUrl);
						my_ico.setImageBitmap(BitmapFactory.decodeFile(strUrl));
					}
				}
			}else if(msg.arg1==R.string.peas_refresh){//重新获取列表,不重建界面
				
				mPeasRefresh=true;
				GetData();
			}
		}
	};
	/**
	 * Adds one to the cached count and updates the row, instead of fetching the list again. With
	 * no container tag it does nothing.
	 */
	void updateGoodNum(int index){
		ScrollView view = (ScrollView) this
				.findViewById(R.id.list_script);
		my_LinearLayout_item items=(my_LinearLayout_item)view.getTag();
		if(items!=null){
			LinearLayout layout_item=items.getItem(index);						
			gameScriptList.get(index).goodNum=gameScriptList.get(index).goodNum+1;
			TextView text_good = (TextView) layout_item
					.findViewById(R.id.text_good);
			text_good.setText(""+gameScriptList.get(index).goodNum);
			
			Button but_good = (Button) layout_item
					.findViewById(R.id.but_good);
			
			but_good.setBackgroundResource(R.drawable.script_good_sel);
			
		}
	}
	
	/**
	 * Mirrors updateGoodNum for the bad counter and button.
	 */
	void updateBadNum(int index){
		ScrollView view = (ScrollView) this
				.findViewById(R.id.list_script);
		my_LinearLayout_item items=(my_LinearLayout_item)view.getTag();
		if(items!=null){
			LinearLayout layout_item=items.getItem(index);							
			gameScriptList.get(index).badNum=gameScriptList.get(index).badNum+1;
			TextView text_bad = (TextView) layout_item
					.findViewById(R.id.text_bad);
			text_bad.setText(""+gameScriptList.get(index).badNum);
			
			Button but_bad = (Button) layout_item
					.findViewById(R.id.but_bad);
			
			but_bad.setBackgroundResource(R.drawable.script_bad_sel);
		
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 10 is forwarded to ScreenShotUtil. Other results are ignored.
		if(requestCode==10){
			ScreenShotUtil.activityResult(this, requestCode, resultCode, data);
		}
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
	protected void onDestroy() {
		super.onDestroy();	
	}
}
