/*
 * Lists one game's scripts that carry a non-empty agent value, each with like, dislike,
 * author-page and start ("代理") actions. onCreate reads the game id from the intent, then a
 * background thread fetches the list. msgHandler receives every result on the UI thread and
 * branches on arg1: 1 for the list, 2 and 3 for like and dislike results, 4 for a downloaded
 * portrait, and R.string.peas_refresh for a reload. Rows are built in list order and their
 * container is stored as the ScrollView's tag. Later handler branches look up row k there and pair
 * it with gameScriptList entry k, so both must stay in the same order.
 */
package com.zaldetec.kaifaban.activity.agent;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.script.Script;
import com.zaldetec.kaifaban.activity.script.game.down_portrait;
import com.zaldetec.kaifaban.activity.script.script_developers;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.loadingScript;
import com.zaldetec.kaifaban.guagua.shotscreen.ScreenShotUtil;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;
import com.zaldetec.kaifaban.view.RoundImageView;
import com.zaldetec.kaifaban.view.viewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class agent_game_in extends Activity{
	
	/**
	 * Stays 0 unless the "gameId" extra is all digits; both the list request and the icon URL use
	 * it.
	 */
	private int gameId=0;
	private String gameName="";
	
	/**
	 * Null until the first successful parse, then replaced by a new list on every parse. Its
	 * positions are the indices carried by view tags, handler messages and portrait cache file
	 * names.
	 */
	private List<Script> gameScriptList=null;
	
	/**
	 * Set by the peas_refresh message so the reload that follows refreshes only the data, without
	 * rebuilding the rows.
	 */
	private boolean mPeasRefresh=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_script_game_in);
		initView();
		GetData();
	}
	
	/**
	 * Starts one portrait download per script, keyed by list position. It passes msgHandler and
	 * code 4, which matches the handler's branch that decodes the same cache path and puts it on
	 * row arg2.
	 */
	private void showPortrait(){
		for(int c=0;c<gameScriptList.size();c++){
			// For example, the third script (c=2) is saved as <external cache dir>/2.jpg.
			String savePath=this.getExternalCacheDir()+"/"+c+".jpg";
			down_portrait.down_portrait(savePath, c, gameScriptList.get(c).uid, msgHandler,4);
		}
	}
	
	/**
	 * Inflates one row per script in list order into a single container, so row k always shows
	 * gameScriptList entry k. Nothing happens for a null or empty list.
	 */
	private void setData(){
		if(gameScriptList!=null&&gameScriptList.size()>0){
			ScrollView list_script=(ScrollView) findViewById(R.id.list_script);
			my_LinearLayout_item newItem=new my_LinearLayout_item(this);
			LayoutInflater layoutInflater=LayoutInflater.from(this);
			for(int k=0;k<gameScriptList.size();k++){
				Script temp=gameScriptList.get(k);
				
				LinearLayout lineitem=(LinearLayout) layoutInflater.inflate(R.layout.items_game_script, null);
				
				TextView deve_nickname=(TextView) lineitem.findViewById(R.id.deve_nickname);
				deve_nickname.setText(temp.nickName);
				
				TextView update_time=(TextView) lineitem.findViewById(R.id.update_time);
				update_time.setText(temp.updateTime);
				
				TextView introduce=(TextView) lineitem.findViewById(R.id.introduce);
				introduce.setText(temp.introduce);
				
				TextView text_bad=(TextView) lineitem.findViewById(R.id.text_bad);
				text_bad.setText(""+temp.badNum);
			
				TextView text_good=(TextView) lineitem.findViewById(R.id.text_good);
				text_good.setText(""+temp.goodNum);
				
				TextView script_name=(TextView) lineitem.findViewById(R.id.script_name);
				script_name.setText(temp.name);
				
				TextView script_fee_state=(TextView) lineitem.findViewById(R.id.script_fee_state);
				TextView script_fee_ico=(TextView) lineitem.findViewById(R.id.script_fee_ico);
				TextView script_fee=(TextView) lineitem.findViewById(R.id.script_fee);
			
				// A fee of 0 shows the free badge and a fee of 1 the VIP badge. Any other fee
				// hides the badge and shows the price, so fee=2 with price=5 displays "5".
				if(temp.fee==0){
					script_fee_state.setBackgroundResource(R.drawable.script_free_ico);
					script_fee_ico.setVisibility(View.GONE);
					script_fee.setVisibility(View.GONE);
				}else if(temp.fee==1){
					script_fee_state.setBackgroundResource(R.drawable.script_vip_ico);
					script_fee_ico.setVisibility(View.GONE);
					script_fee.setVisibility(View.GONE);
				}else{
					script_fee_state.setVisibility(View.GONE);
					script_fee_ico.setVisibility(View.VISIBLE);
					script_fee.setVisibility(View.VISIBLE);
					script_fee.setText(""+temp.price);
				}
				
				TextView script_state=(TextView) lineitem.findViewById(R.id.script_state);
				// Only state 0 hides the label; any other value leaves it as the layout inflates
				// it.
				if(temp.state==0){	
					script_state.setVisibility(View.GONE);
				}
				
				Button but_good=(Button) lineitem.findViewById(R.id.but_good);
				Button but_bad=(Button) lineitem.findViewById(R.id.but_bad);
				// Only a value of 1 changes the background; otherwise the layout's default button
				// stays.
				if(temp.isGood==1){
					but_good.setBackgroundResource(R.drawable.script_good_sel);
				}
				if(temp.isBad==1){
					but_bad.setBackgroundResource(R.drawable.script_bad_sel);
				}
			
				ImageView deve_level=(ImageView) lineitem.findViewById(R.id.deve_level);

				// Levels 0 to 6 each pick an image; any other level keeps whatever the layout
				// sets.
				if(temp.studentsLevel==0){
					deve_level.setImageResource(R.drawable.students_level_0);
				}else if(temp.studentsLevel==1){
					deve_level.setImageResource(R.drawable.students_level_1);
				}else if(temp.studentsLevel==2){
					deve_level.setImageResource(R.drawable.students_level_2);
				}else if(temp.studentsLevel==3){
					deve_level.setImageResource(R.drawable.students_level_3);
				}else if(temp.studentsLevel==4){
					deve_level.setImageResource(R.drawable.students_level_4);
				}else if(temp.studentsLevel==5){
					deve_level.setImageResource(R.drawable.students_level_5);
				}else if(temp.studentsLevel==6){
					deve_level.setImageResource(R.drawable.students_level_6);
				}
				
				Button but_start=(Button) lineitem.findViewById(R.id.but_start);
				but_start.setText("代理");
				
				initItemEvent(lineitem, k);
				newItem.addItem(lineitem);
			}
			
			// Old rows are removed before the new container is added, since a ScrollView accepts
			// only one child.
			list_script.removeAllViews();
			list_script.addView(newItem.getView());
			
			// Storing the container as the tag lets updateGoodNum, updateBadNum and the portrait
			// branch find rows by index. They do nothing while the tag is still null.
			list_script.setTag(newItem);
		}	
		
	}
	
	/**
	 * Tags each clickable view with its row index, which every listener uses to read
	 * gameScriptList.
	 */
	private void initItemEvent(LinearLayout lineitem,int index){
		Button but_good=(Button) lineitem.findViewById(R.id.but_good);
		Button but_bad=(Button) lineitem.findViewById(R.id.but_bad);
		
		but_good.setTag(index);
		but_bad.setTag(index);
		
		but_good.setOnClickListener(new goodClick());
		but_bad.setOnClickListener(new badClick());
		
		RoundImageView touxiang=(RoundImageView) lineitem.findViewById(R.id.touxiang);
		touxiang.setTag(index);
		touxiang.setOnClickListener(new touxiangClick());
		
		Button but_start=(Button) lineitem.findViewById(R.id.but_start);
		but_start.setTag(index);
		
		but_start.setOnClickListener(new startClick());
	}
	
	/**
	 * Copies the chosen script's name, icon URL, id, fee, price, peas limits, test time, end time,
	 * VIP value, agent and nickname into loadingScript.scriptLoading. It also passes msgHandler,
	 * whose peas_refresh branch triggers a reload.
	 */
	class startClick implements OnClickListener{
		@Override
		public void onClick(View v) {
			int index=(int) v.getTag();
			
			//启动脚本
			String mgameName=gameScriptList.get(index).gameName;
			String mgameIco=gameScriptList.get(index).url;
			String mgameId=""+gameScriptList.get(index).id;
			String mgameScriptName=gameScriptList.get(index).name;
			String agent=gameScriptList.get(index).agent;
			String nickName=gameScriptList.get(index).nickName;
			
			int fee=gameScriptList.get(index).fee;
			int price=gameScriptList.get(index).price;
			int userPeasMax=gameScriptList.get(index).userPeasMax;
			int userPeasNum=gameScriptList.get(index).userPeasNum;
			int testTime=gameScriptList.get(index).testTime;
			String end_time=gameScriptList.get(index).endTime;
			int isVip=gameScriptList.get(index).vipExp;
			
			loadingScript.scriptLoading(agent_game_in.this, mgameName, mgameIco, mgameId, 
					mgameScriptName,fee,price,userPeasMax,userPeasNum,testTime,agent,nickName,end_time,isVip,msgHandler);
		}	
	}
	
	
	/**
	 * Opens script_developers for the script's author, passing the uid as "aid" and the nickname
	 * as "name".
	 */
	class touxiangClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			int index=(int) v.getTag();
			int aid=gameScriptList.get(index).uid;
			
			Intent intent = new Intent(v.getContext(),script_developers.class);
			intent.putExtra("aid", aid);
			intent.putExtra("name", gameScriptList.get(index).nickName);
			v.getContext().startActivity(intent);
		}
	}
	
	/**
	 * Each row gets its own instance, so sid and index belong to that row. A like requires both
	 * Ones.isLogin and a non-empty stored phone number; otherwise a toast explains which one is
	 * missing.
	 */
	class goodClick implements OnClickListener{
		int sid=0;
		int index=0;
		@Override
		public void onClick(View v) {
			if(Ones.isLogin){
				String pnum=login_save.getPhoneNum(v.getContext());
				if(pnum!=null&&pnum.length()>0){
					index=(int) v.getTag();
					sid=gameScriptList.get(index).id;
					new Thread(new good_thread()).start();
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
				guagua g=new guagua();
				// Blocking network call. Its int result is handed to the handler unchanged as
				// arg2.
				int fh=g.scriptGood(login_save.getID(agent_game_in.this),sid);
				System.out.println("---------fh:"+fh);
				Message msg=msgHandler.obtainMessage();
				// arg1=2 routes to the handler's like branch; obj carries the row index for
				// updateGoodNum.
				msg.arg1=2;
				msg.arg2=fh;
				msg.obj=index;
				msgHandler.sendMessage(msg);
			}
		}
	}
	/**
	 * Mirrors goodClick for dislikes: same login and phone checks, with results posted under
	 * arg1=3.
	 */
	class badClick implements OnClickListener{
		int sid=0;
		int index=0;
		@Override
		public void onClick(View v) {
			if(Ones.isLogin){
				String pNum=login_save.getPhoneNum(v.getContext());
				if(pNum!=null&&pNum.length()>0){
					index=(int) v.getTag();
					sid=gameScriptList.get(index).id;
					new Thread(new bad_thread()).start();
				}else{
					Util.toastMsg("评价需要绑定手机号!",-3000);
				}
			}else{
				Util.toastMsg("你还没有登录,不能对脚本评价!",-3000);
			}
			
		}
		
		class bad_thread extends Thread{
			@Override
			public void run() {
				guagua g=new guagua();
				int fh=g.scriptBad(login_save.getID(agent_game_in.this),sid);
				System.out.println("---------fh:"+fh);
				Message msg=msgHandler.obtainMessage();
				msg.arg1=3;
				msg.arg2=fh;
				msg.obj=index;
				msgHandler.sendMessage(msg);
			}
		}
	}
	
	class quitClick implements OnClickListener{
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
	/**
	 * Used at startup and again when a peas_refresh message arrives.
	 */
	private void GetData(){
		Thread pThread=new Thread(new getGameList_thread());
		pThread.start();
	}
	
	class getGameList_thread extends Thread{
		@Override
		public void run() {
			guagua pguagua=new guagua();
			int uid=login_save.getID(agent_game_in.this);
			// The handler treats this string as a failure when it is null or empty, as an error
			// when it starts with "ERR", and as a JSON array otherwise.
			String fh=pguagua.getGameScriptList(gameId,uid);
			System.out.println("---------agent_game_in_fh:"+fh);
			
			//加载完成
			Message msg=msgHandler.obtainMessage();
			msg.arg1=1;
			msg.obj=fh;
			msgHandler.sendMessage(msg);
		}
	}
	
	private void initView(){
		// Both values come from the launching intent's extras.
		String info=this.getIntent().getExtras().getString("gameId");
		gameName=this.getIntent().getExtras().getString("gameName");
		
		if(Util.isAllNum(info)){
			gameId=new Integer(info);
		}
		
		Button back=(Button) findViewById(R.id.back);
		back.setOnClickListener(new quitClick());
		
		TextView game_name=(TextView) findViewById(R.id.game_name);
		game_name.setText(gameName);

		ImageView game_ico=(ImageView) findViewById(R.id.game_ico);
		// For example, gameId 12 gives Ones.http + "/image/game_ico/12.jpg"; a non-numeric id
		// requests 0.jpg.
		String imgPath=Ones.http+"/image/game_ico/"+gameId+".jpg";
		viewUtil.loadImg(imgPath, game_ico);
		
	}
	
	/**
	 * Called only when the server returns 1. It adds one to the local count and marks the button,
	 * without refetching.
	 */
	void updateGoodNum(int index){
		ScrollView list_script=(ScrollView) findViewById(R.id.list_script);
		my_LinearLayout_item newItem=(my_LinearLayout_item) list_script.getTag();
		if(newItem!=null){
			LinearLayout lineitem=newItem.getItem(index);
			gameScriptList.get(index).goodNum=gameScriptList.get(index).goodNum+1;
			TextView text_good=(TextView) lineitem.findViewById(R.id.text_good);
			text_good.setText(""+gameScriptList.get(index).goodNum);
			
			Button but_good=(Button) lineitem.findViewById(R.id.but_good);
			but_good.setBackgroundResource(R.drawable.script_good_sel);
		}
	}
	
	void updateBadNum(int index){
		ScrollView list_script=(ScrollView) findViewById(R.id.list_script);
		my_LinearLayout_item newItem=(my_LinearLayout_item) list_script.getTag();
		if(newItem!=null){
			LinearLayout lineitem=newItem.getItem(index);
			
			gameScriptList.get(index).badNum=gameScriptList.get(index).badNum+1;
			TextView text_bad=(TextView) lineitem.findViewById(R.id.text_bad);
			text_bad.setText(""+gameScriptList.get(index).badNum);
		
			Button but_bad=(Button) lineitem.findViewById(R.id.but_bad);
			but_bad.setBackgroundResource(R.drawable.script_bad_sel);
		}
		
	}
	
	/**
	 * Created on the activity's thread, so every branch runs on the UI thread and can touch views
	 * directly.
	 */
	private final Handler msgHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(msg.arg1==1){
				String fh=(String) msg.obj;
				ScrollView list_script=(ScrollView) findViewById(R.id.list_script);
				TextView text_tip=(TextView) findViewById(R.id.text_tip);
				
				if(fh==null){
					text_tip.setText("网络加载失败!");
				}else if(fh.equals("")){
					text_tip.setText("网络加载失败!");
				}else if(fh.startsWith("ERR-4")){
					text_tip.setText("当前游戏暂时没有脚本!");
				}else if(fh.startsWith("ERR")){
					text_tip.setText("加载错误:"+fh);
				}else{
					try {
						// The list is replaced before parsing. If a JSONException stops the loop,
						// entries already added are kept and still shown.
						gameScriptList=new ArrayList<Script>();
						JSONArray scriptArray=new JSONArray(fh);
						for(int k=0;k<scriptArray.length();k++){
							JSONObject jo=scriptArray.getJSONObject(k);
							Script pS=new Script();
							// A missing or null key leaves the Script field at its default value.
							if(!jo.isNull("id"))
								pS.id=jo.getInt("id");
							if(!jo.isNull("uid"))
								pS.uid=jo.getInt("uid");
							if(!jo.isNull("nickname"))
								pS.nickName=jo.getString("nickname");
							if(!jo.isNull("studentsLevel"))
								pS.studentsLevel=jo.getInt("studentsLevel");
							if(!jo.isNull("updateTime"))
								pS.updateTime=jo.getString("updateTime");
							if(!jo.isNull("introduce"))
								pS.introduce=jo.getString("introduce");
							if(!jo.isNull("bad"))
								pS.badNum=jo.getInt("bad");
							if(!jo.isNull("good"))
								pS.goodNum=jo.getInt("good");
							if(!jo.isNull("fee"))
								pS.fee=jo.getInt("fee");
							if(!jo.isNull("price"))
								pS.price=jo.getInt("price");
							if(!jo.isNull("scriptname"))
								pS.name=jo.getString("scriptname");
							if(!jo.isNull("state"))
								pS.state=jo.getInt("state");
							if(!jo.isNull("isGood"))
								pS.isGood=jo.getInt("isGood");
							if(!jo.isNull("isBad"))
								pS.isBad=jo.getInt("isBad");
							if(!jo.isNull("gid"))
								pS.gid=jo.getInt("gid");
							if(!jo.isNull("gamename"))
								pS.gameName=jo.getString("gamename");
							if(!jo.isNull("url"))
								pS.url=jo.getString("url");
							if(!jo.isNull("maxUsePeas"))
								pS.userPeasMax=jo.getInt("maxUsePeas");
							if(!jo.isNull("myPeasNum"))
								pS.userPeasNum=jo.getInt("myPeasNum");
							if(!jo.isNull("testTime"))
								pS.testTime=jo.getInt("testTime");
							if(!jo.isNull("endTime"))
								pS.endTime=jo.getString("endTime");
							if(!jo.isNull("agent"))
								pS.agent=jo.getString("agent");
							if(!jo.isNull("vipExp"))
								pS.vipExp=jo.getInt("vipExp");
							
							System.out.println("----------:"+k+","+pS.agent);
							
							// Keeps only the text before the first space, so a date-and-time value
							// shows just its first part. A space at position 0 is left untouched
							// because the test is > 0.
							if(pS.updateTime.indexOf(" ")>0){
								pS.updateTime=pS.updateTime.substring(0,pS.updateTime.indexOf(" "));
							}
							pS.introduce=Util.urlToString(pS.introduce);
							
							
							// Only scripts with a non-empty agent are kept, so every index used by
							// rows and messages refers to this filtered list.
							if(!pS.agent.equals("")){
								gameScriptList.add(pS);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(gameScriptList.size()>0){
						list_script.setVisibility(View.VISIBLE);
						text_tip.setVisibility(View.GONE);
						
						// On a peas refresh the new list is stored but the rows are not rebuilt.
						// The rows keep their earlier display while indices now point into the new
						// objects.
						if(mPeasRefresh){
							mPeasRefresh=false;
						}else{
							setData();
							showPortrait();
						}
						
					}else{
						text_tip.setText("当前游戏暂时没有脚本加入推广赚!");	
					}
				}
			}else if(msg.arg1==2){
				// arg2 holds the server code: 1 means success and updates the row; -1 to -8 each
				// show a specific message; any other value shows nothing.
				if(msg.arg2==-1){
					Util.toastMsg("点赞,网络错误!",-3000);
				}else if(msg.arg2==1){
					Util.toastMsg("点赞成功!",-3000);
					int index=(int) msg.obj;
					updateGoodNum(index);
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
			}else if(msg.arg1==3){
				// Uses the same code table as the like branch, with dislike wording, and calls
				// updateBadNum on 1.
				if(msg.arg2==-1){
					Util.toastMsg("踩,网络错误!",-3000);
				}else if(msg.arg2==1){
					Util.toastMsg("踩成功!",-3000);
					int index=(int) msg.obj;
					updateBadNum(index);
				}else if(msg.arg2==-2){
					Util.toastMsg("踩,参数格式错误",-3000);
				}else if(msg.arg2==-3){
					Util.toastMsg("踩,用户id格式错误",-3000);
				}else if(msg.arg2==-4){
					Util.toastMsg("踩,没有这个用户",-3000);
				}else if(msg.arg2==-5){
					Util.toastMsg("你已经对这个脚本点过赞了!",-3000);
				}else if(msg.arg2==-6){
					Util.toastMsg("你已经对这个脚本踩过了!,",-3000);
				}else if(msg.arg2==-7){
					Util.toastMsg("踩,当前用户没有绑定手机号!",-3000);
				}else if(msg.arg2==-8){
					Util.toastMsg("踩,数据库异常!",-3000);
				}
			}else if(msg.arg1==4){
				// Here arg2 is the row index. The bitmap is decoded from the same cache path that
				// showPortrait assigned to that index.
				int index=msg.arg2;
				ScrollView list_script=(ScrollView) findViewById(R.id.list_script);
				my_LinearLayout_item newItem=(my_LinearLayout_item) list_script.getTag();
				if(newItem!=null){
					LinearLayout lineitem=newItem.getItem(index);
					
					String savePath=getExternalCacheDir()+"/"+index+".jpg";
					
					RoundImageView touxiang=(RoundImageView) lineitem.findViewById(R.id.touxiang);
					System.out.println("-----------:"+savePath);
					touxiang.setImageBitmap(BitmapFactory.decodeFile(savePath));
				}	
			}else if(msg.arg1==R.string.peas_refresh){
				mPeasRefresh=true;
				GetData();
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Only request code 10 is forwarded to ScreenShotUtil; other results are ignored.
		 if (requestCode == 10) {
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
