/*
 * Shows the scripts published by one developer, whose id and display name come from the launching
 * intent's extras. Worker threads call guagua network methods and post their results to
 * msgHandler, which runs on the UI thread and dispatches on arg1: 1 for the script list, 2 for a
 * like, 3 for a dislike, 4 for a portrait and R.string.peas_refresh for a reload. setData turns
 * gameScriptList into rows inside a my_LinearLayout_item and stores that container as the
 * ScrollView tag. Later updates find rows through that tag, using the same index as the list and
 * the button tags.
 */
package com.zaldetec.kaifaban.activity.script;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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

/**
 * Screen state is the developer id and name from the extras, the parsed script list, and the
 * peas-refresh flag that decides whether a list reply rebuilds the rows.
 */
public class script_developers extends Activity {

	/**
	 * Stays 0 until initView reads the "aid" extra; sent to getDevelopersScriptList and
	 * down_portrait.
	 */
	private int aid=0;//开发者id
	private String adminName="";//开发者名字
	
	/**
	 * Null until the first list reply parses; entry i matches row i and the index stored in that
	 * row's button tags.
	 */
	private List<Script> gameScriptList=null;//脚本列表
	
	/**
	 * Set by the peas_refresh message; the next list reply then replaces gameScriptList without
	 * rebuilding rows or reloading the portrait, and clears the flag.
	 */
	private boolean mPeasRefresh=false;
	/**
	 * The layout must be set before initView looks up views, and initView must run before GetData
	 * because the worker thread reads aid.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_script_my_use);
				
		initView();
		
		GetData();
		
	}
	
	private void showPortrait()
	{
		// Passes msgHandler and 4 so the reply lands in the arg1 == 4 branch, which decodes
		// <external cache>/<arg2>.jpg; the file name given here and the id sent back must agree.
		down_portrait.down_portrait(this.getExternalCacheDir()+"/0.jpg", 0, aid, msgHandler,4);
	}

	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views; the worker threads only post messages.
	 */
	private final Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {// 此方法在ui线程运行	
			// List reply: a null or empty string counts as a network failure; otherwise the result
			// is an error code or a JSON array of scripts.
			if (msg.arg1 == 1) 
			{

				String result=(String)msg.obj;
				ScrollView scrollView = (ScrollView) findViewById(R.id.list_script);
				TextView tipText = (TextView) findViewById(R.id.text_tip);
				// The "ERR-4" test must come before the general "ERR" test because both match the
				// same prefix: "ERR-4…" reports no scripts, while "ERR-1" falls through to the
				// generic error text.
				if (result == null) 
				{
					tipText.setText("网络加载失败!");
				} else if (result.equals("")) 
				{
					tipText.setText("网络加载失败!");
				}else if (result.startsWith("ERR-4")) 
				{
					//提示，这个开发者没有脚本
					tipText.setText("这个开发者没有脚本!");
				} else if (result.startsWith("ERR")) 
				{
				
					tipText.setText("加载错误:"+result);
					
				}
				else
				{
					// Only a non-error reply swaps the tip text for the list; on errors the tip
					// stays visible with its message.
					scrollView.setVisibility(View.VISIBLE);
	            	tipText.setVisibility(View.GONE);
					try{
						// Each reply builds a fresh list, so a refresh replaces the entries
						// instead of appending to them.
						gameScriptList=new ArrayList<Script>();
						JSONArray jsonArray = new JSONArray(result);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj = jsonArray.getJSONObject(i);
							Script m=new Script();
							// Each field is copied only when the key is present and not JSON null;
							// otherwise it keeps the value a new Script starts with.
							if(!jsonObj.isNull("id"))
							{
								m.id=jsonObj.getInt("id");
							}
							if(!jsonObj.isNull("uid"))
							{
								m.uid=jsonObj.getInt("uid");
							}
							if(!jsonObj.isNull("nickname"))
							{
								m.nickName=jsonObj.getString("nickname");
							}
							if(!jsonObj.isNull("studentsLevel"))
							{
								m.studentsLevel=jsonObj.getInt("studentsLevel");
							}
							if(!jsonObj.isNull("updateTime"))
							{
								m.updateTime=jsonObj.getString("updateTime");
							}
							if(!jsonObj.isNull("introduce"))
							{
								m.introduce=jsonObj.getString("introduce");
							}
							if(!jsonObj.isNull("bad"))
							{
								m.badNum=jsonObj.getInt("bad");
							}
							if(!jsonObj.isNull("good"))
							{
								m.goodNum=jsonObj.getInt("good");
							}
							if(!jsonObj.isNull("fee"))
							{
								m.fee=jsonObj.getInt("fee");
							}
							if(!jsonObj.isNull("price"))
							{
								m.price=jsonObj.getInt("price");
							}
							if(!jsonObj.isNull("scriptname"))
							{
								m.name=jsonObj.getString("scriptname");
							}
							if(!jsonObj.isNull("state"))
							{
								m.state=jsonObj.getInt("state");
							}
							
							if(!jsonObj.isNull("isGood"))
							{
								m.isGood=jsonObj.getInt("isGood");
							}
							if(!jsonObj.isNull("isBad"))
							{
								m.isBad=jsonObj.getInt("isBad");
							}
							if(!jsonObj.isNull("gid"))
							{
								m.gid=jsonObj.getInt("gid");
							}
							if(!jsonObj.isNull("gamename"))
							{
								m.gameName=jsonObj.getString("gamename");
							}
							if(!jsonObj.isNull("url"))
							{
								m.url=jsonObj.getString("url");
							}
							if(!jsonObj.isNull("maxUsePeas"))
							{
								m.userPeasMax=jsonObj.getInt("maxUsePeas");
							}
							if(!jsonObj.isNull("myPeasNum"))
							{
								m.userPeasNum=jsonObj.getInt("myPeasNum");
							}
							if(!jsonObj.isNull("testTime"))
							{
								m.testTime=jsonObj.getInt("testTime");
							}
							if(!jsonObj.isNull("endTime"))
							{
								m.endTime=jsonObj.getString("endTime");
							}
							if(!jsonObj.isNull("agent"))
							{
								m.agent=jsonObj.getString("agent");
							}
							if(!jsonObj.isNull("vipExp"))
							{
								m.vipExp=jsonObj.getInt("vipExp");
							}
							
							
							
							// Cuts at the first space, so "abc 12" becomes "abc"; a value with no
							// space, or with a space at position 0, is left as is.
							if(m.updateTime.indexOf(" ")>0)
							{//去掉时分秒的信息
								m.updateTime=m.updateTime.substring(0, m.updateTime.indexOf(" "));
							}
							m.introduce=Util.urlToString(m.introduce);
							
							gameScriptList.add(m);
						}
						
						
					}	
					catch (JSONException e) 
					{						
						// On a parse error the entries added before the bad element stay in the
						// list and are still shown below.
						e.printStackTrace();					
					}
					
					// A peas refresh only needs the fresh numbers in gameScriptList, so the
					// visible rows are left alone.
					if(mPeasRefresh)
					{//刷新豆
						mPeasRefresh=false;
					}else
					{
						// setData must run before showPortrait, because the portrait branch finds
						// the rows through the ScrollView tag that setData sets.
						setData();
						
						//加载头像
						showPortrait();
					}

				}

			}else if(msg.arg1==2)
			{//点赞
				// arg2 is the result code from scriptGood and obj is the row index, both set in
				// good_thread.
				if (msg.arg2 == -1) //-1,网络错误
				{					
					Util.toastMsg("点赞,网络错误!", -3000);
				}else if (msg.arg2 == 1) //1,点赞成功
				{	
					Util.toastMsg("点赞成功!", -3000);
					// Only a success changes the row; every other code shows a toast.
					updateGoodNum((Integer)msg.obj);
					
				} else if ( msg.arg2 == -2 ){ //-2,参数格式错误
				
					Util.toastMsg("点赞,参数格式错误", -3000);
				
				} else if ( msg.arg2 == -3 ){ //-3,用户id格式错误
				
					Util.toastMsg("点赞,用户id格式错误", -3000);
					
				} else if ( msg.arg2 == -4 ){ //-4,没有这个用户
				
					Util.toastMsg("点赞,没有这个用户", -3000);
					
				}  else if ( msg.arg2 == -5 ){ //-5,已经赞过这个脚本了
				
					Util.toastMsg("你已经对这个脚本点过赞了!", -3000);
					
				} else if ( msg.arg2 == -6 ){ //-6,用户已经踩过这个脚本了
				
					Util.toastMsg("你已经对这个脚本踩过了!,", -3000);
					
				} else if ( msg.arg2 == -7 ){ //-7,当前用户没有绑定手机号
				
					Util.toastMsg("点赞,当前用户没有绑定手机号!", -3000);
					
				} else if ( msg.arg2 == -8 ){ //-8,数据库异常
					
					Util.toastMsg("点赞,数据库异常!", -3000);
					
				}
				
			}else if(msg.arg1==3)
			{//点踩
				// Same code table as the like branch, with results from scriptBad in bad_thread.
				if(msg.arg2 == -1) //-1,网络错误
				{
					Util.toastMsg("踩,网络错误!", -3000);
				}else if ( msg.arg2 == 1 ){ //1,踩成功
					
					Util.toastMsg("踩成功!", -3000);
					updateBadNum((Integer)msg.obj);
				
				} else if ( msg.arg2 == -2 ){ //-2,参数格式错误
				
					Util.toastMsg("踩,参数格式错误", -3000);
				
				} else if ( msg.arg2 == -3 ){ //-3,用户id格式错误
				
					Util.toastMsg("踩,用户id格式错误", -3000);
					
				} else if ( msg.arg2 == -4 ){ //-4,没有这个用户
				
					Util.toastMsg("踩,没有这个用户", -3000);
					
				}  else if ( msg.arg2 == -5 ){ //-5,已经赞过这个脚本了
				
					Util.toastMsg("你已经对这个脚本点过赞了!", -3000);
					
				} else if ( msg.arg2 == -6 ){ //-6,用户已经踩过这个脚本了
				
					Util.toastMsg("你已经对这个脚本踩过了!,", -3000);
					
				} else if ( msg.arg2 == -7 ){ //-7,当前用户没有绑定手机号
				
					Util.toastMsg("踩,当前用户没有绑定手机号!", -3000);
					
				} else if ( msg.arg2 == -8 ){ //-8,数据库异常
					
					Util.toastMsg("踩,数据库异常!", -3000);
					
				}
			}else if(msg.arg1==4)
			{//显示头像
				// arg2 is the id used in the cache file name; the same file is decoded for the
				// header and for every row.
				final int id=msg.arg2;

				ScrollView scrollView = (ScrollView) findViewById(R.id.list_script);
				my_LinearLayout_item mLinearLayout_item = (my_LinearLayout_item)scrollView.getTag();
				
				RoundImageView scriptDevPortrait = (RoundImageView)script_developers.this.findViewById(R.id.my_ico);
				
				Bitmap bm=BitmapFactory.decodeFile(script_developers.this.getExternalCacheDir() + "/" + id + ".jpg");
				scriptDevPortrait.setImageBitmap(bm);
				
				// The tag is null when setData built no rows, for example on an empty list, so
				// only the header image is set.
				if(mLinearLayout_item!=null){
					// Bounded by gameScriptList size, which equals the row count because setData
					// adds exactly one row per entry.
					for (int i = 0; i < gameScriptList.size(); i++) {
						final View item = mLinearLayout_item.getItem(i);
						final String file_name = script_developers.this.getExternalCacheDir() + "/" + id + ".jpg";
						RoundImageView scriptPortrait = (RoundImageView)item.findViewById(R.id.touxiang);
						System.out.println("-----------:" + file_name);
						Bitmap bmPortrait=BitmapFactory.decodeFile(file_name);
						scriptPortrait.setImageBitmap(bmPortrait);
						
					}
				}
			}else if(msg.arg1 == R.string.peas_refresh)
            {//豆刷新
            	// Reloads the list; the flag tells the arg1 == 1 branch to skip rebuilding rows.
            	mPeasRefresh=true;
				GetData();
            } 

		}
	};
	
	/**
	 * Builds one row per script from gameScriptList; with a null or empty list it does nothing and
	 * the ScrollView keeps its old content.
	 */
	private void setData()
	{
		if(gameScriptList!=null&&gameScriptList.size()>0)
		{
			ScrollView scrollView = (ScrollView) findViewById(R.id.list_script);
			my_LinearLayout_item mLinearLayout_item = new my_LinearLayout_item(this);

			LayoutInflater inflater = LayoutInflater.from(this);

			for (int i = 0; i < gameScriptList.size(); i++) {
				final Script script = gameScriptList.get(i);
				// Inflated with no parent, because the row is added to the container afterwards by
				// addItem.
				LinearLayout ll_item = (LinearLayout) inflater.inflate(R.layout.items_my_script, null);
				
				TextView textView_gameName=(TextView)ll_item.findViewById(R.id.game_name);
				textView_gameName.setText(script.gameName);
				
				TextView textView_devName=(TextView)ll_item.findViewById(R.id.deve_nickname);
				textView_devName.setText(script.nickName);
				
				TextView textView_updateTime=(TextView)ll_item.findViewById(R.id.update_time);
				textView_updateTime.setText(script.updateTime);
				
				TextView textView_introduce=(TextView)ll_item.findViewById(R.id.introduce);
				textView_introduce.setText(script.introduce);
				
				TextView badNum=(TextView)ll_item.findViewById(R.id.text_bad);
				badNum.setText(""+script.badNum);
				
				TextView goodNum=(TextView)ll_item.findViewById(R.id.text_good);
				goodNum.setText(""+script.goodNum);
				
				TextView scriptName=(TextView)ll_item.findViewById(R.id.script_name);
				scriptName.setText(script.name);
				
				TextView scriptFeeState=(TextView)ll_item.findViewById(R.id.script_fee_state);
	            TextView scriptFeeIco=(TextView)ll_item.findViewById(R.id.script_fee_ico);
	            TextView scriptFee=(TextView)ll_item.findViewById(R.id.script_fee);
	            // fee 0 shows the free icon, fee 1 the VIP icon, and any other value hides that
	            // badge and shows the price, so fee 2 with price 30 shows "30".
	            if(script.fee==0)
	            {
	            	scriptFeeState.setBackgroundResource(R.drawable.script_free_ico);
	            	scriptFeeIco.setVisibility(View.GONE);
	            	scriptFee.setVisibility(View.GONE);
	            }else if(script.fee==1)
	            {
	            	scriptFeeState.setBackgroundResource(R.drawable.script_vip_ico);
	            	scriptFeeIco.setVisibility(View.GONE);
	            	scriptFee.setVisibility(View.GONE);
	            }else
	            {
	            	scriptFeeState.setVisibility(View.GONE);
	            	scriptFeeIco.setVisibility(View.VISIBLE);
	            	scriptFee.setVisibility(View.VISIBLE);
	            	scriptFee.setText(""+script.price);
	            }
				
	            TextView scriptState=(TextView)ll_item.findViewById(R.id.script_state);
	            // State 0 hides the label; any other value leaves it as the layout defines it.
	            if(script.state==0)
	            {
	            	scriptState.setVisibility(View.GONE);
	            }
	            
	            //设置点赞与点蹋按钮
	            Button goodButton=(Button)ll_item.findViewById(R.id.but_good);
	            
	            Button badButton=(Button)ll_item.findViewById(R.id.but_bad);
	            // A value of 1 gives the selected background; any other value keeps the layout's
	            // default button look.
	            if(script.isGood==1)
	            {
	            	goodButton.setBackgroundResource(R.drawable.script_good_sel);
	            }
	            if(script.isBad==1)
	            {
	            	badButton.setBackgroundResource(R.drawable.script_bad_sel);
	            }
	            
	          //设置等级
	            ImageView studentsLevel=(ImageView)ll_item.findViewById(R.id.deve_level);
	            // Levels 0 to 6 each get their own drawable; any other value keeps the layout's
	            // default image.
	            if(script.studentsLevel==0)
	            {
	            	studentsLevel.setImageResource(R.drawable.students_level_0);
	            }else if(script.studentsLevel==1)
	            {
	            	studentsLevel.setImageResource(R.drawable.students_level_1);
	            }
	            else if(script.studentsLevel==2)
	            {
	            	studentsLevel.setImageResource(R.drawable.students_level_2);
	            }
	            else if(script.studentsLevel==3)
	            {
	            	studentsLevel.setImageResource(R.drawable.students_level_3);
	            }
	            else if(script.studentsLevel==4)
	            {
	            	studentsLevel.setImageResource(R.drawable.students_level_4);
	            }else if(script.studentsLevel==5)
	            {
	            	studentsLevel.setImageResource(R.drawable.students_level_5);
	            }else if(script.studentsLevel==6)
	            {
	            	studentsLevel.setImageResource(R.drawable.students_level_6);
	            }

				// Passes the list index i so the button tags map clicks back to
				// gameScriptList.get(i).
				initItemEvent(ll_item,i);

				mLinearLayout_item.addItem(ll_item);
			}
			
			
			// Replaces any earlier content, then keeps the container as the tag for the portrait,
			// like and dislike updates.
			scrollView.removeAllViews();
			scrollView.addView(mLinearLayout_item.getView());
			scrollView.setTag(mLinearLayout_item);

		}
	}
	
	

	/**
	 * Stores the row index in the like, dislike and start button tags; the delete button is hidden
	 * on this screen.
	 */
	private void initItemEvent(LinearLayout item,int index) {
		Button goodButton=(Button)item.findViewById(R.id.but_good);
        Button badButton=(Button)item.findViewById(R.id.but_bad);
        goodButton.setTag(index);
        badButton.setTag(index);
        goodButton.setOnClickListener(new goodClick());
        badButton.setOnClickListener(new badClick());
        
        ImageButton delButton=(ImageButton)item.findViewById(R.id.button_del);
        delButton.setVisibility(View.GONE);
        
        Button btn=(Button)item.findViewById(R.id.but_start);
        btn.setTag(index);
        btn.setOnClickListener(new startClick());
	}
	//开始按钮
	class startClick implements OnClickListener 
	{
		@Override
		public void onClick(View v) {
			
			// The tag is the index set in initItemEvent, which is also the position in
			// gameScriptList.
			int index = (Integer) v.getTag();
			String gameName=gameScriptList.get(index).gameName;
			String addr=gameScriptList.get(index).url;
			String scriptID=""+gameScriptList.get(index).id;
			String scriptName=gameScriptList.get(index).name;
			String scriptPath=gameScriptList.get(index).agent;
			String nickName=gameScriptList.get(index).nickName;
			int payState=gameScriptList.get(index).fee;
			int price=gameScriptList.get(index).price;
			int testTime=gameScriptList.get(index).testTime;
			String endTime=gameScriptList.get(index).endTime;
			int _vipLevel = gameScriptList.get(index).vipExp;
			int userPeasMax = gameScriptList.get(index).userPeasMax;
			int userPeasNum = gameScriptList.get(index).userPeasNum;
			// msgHandler is handed over; its R.string.peas_refresh branch is the only path here
			// that reloads the list.
			loadingScript.scriptLoading(script_developers.this,gameName, addr, scriptID,scriptName,payState,price,userPeasMax,userPeasNum,testTime,scriptPath,nickName,endTime,_vipLevel,msgHandler);
		}

	}
	/**
	 * Closes the screen; attached to the back button in initView.
	 */
	class quitClick implements OnClickListener {

		public void onClick(View v) {
			finish();
		}

	}
	
	//点蹋按钮
		class badClick implements OnClickListener 
		{
			/**
			 * These fields are shared by every click on this listener instance; bad_thread reads
			 * them when it runs instead of receiving its own copies.
			 */
			int sid=0;
			int index=0;
			@Override
			public void onClick(View v) 
			{
				// A request is sent only when the user is logged in and a phone number is stored;
				// otherwise only a toast appears.
				if(Ones.isLogin)
				{
					String phoneNum=login_save.getPhoneNum(v.getContext());
					if(phoneNum!=null&&phoneNum.length()>0)
					{
						index = (Integer) v.getTag();

						sid = gameScriptList.get(index).id;
						new Thread(new bad_thread()).start();
						
					}else{
						Util.toastMsg("评价需要绑定手机号!", -3000);
					}
				}else
				{
					Util.toastMsg("你还没有登录,不能对脚本评价!", -3000);
				}
			}
			class bad_thread extends Thread {
				public void run() {

					// Runs off the UI thread; the result code goes back as arg2 with arg1 3 and
					// the row index in obj.
					int result = new guagua().scriptBad(login_save.getID(script_developers.this),sid);

					System.out.println("---------fh:" + result);

					Message msg = msgHandler.obtainMessage();
					msg.arg1 = 3;//踩
					msg.arg2 = result;
					msg.obj=index;
					msgHandler.sendMessage(msg);
				}
			}
		}


		//点赞按钮
		class goodClick implements OnClickListener 
		{
			/**
			 * Set before good_thread starts and read by it later, the same way as in badClick.
			 */
			int sid=0;
			int index=0;
			@Override
			public void onClick(View v) 
			{
				if(Ones.isLogin)
				{
					String phoneNum=login_save.getPhoneNum(v.getContext());
					if(phoneNum!=null&&phoneNum.length()>0)
					{
						index = (Integer) v.getTag();

						sid = gameScriptList.get(index).id;
						new Thread(new good_thread()).start();
						
					}else{
						Util.toastMsg("点赞需要绑定手机号!", -3000);
					}
				}else{
					Util.toastMsg("你还没有登录,不能对脚本点赞!", -3000);
				}
				
			}
			
			class good_thread extends Thread {
				public void run() {

					// Network call off the UI thread; the result is posted with arg1 2 so the
					// handler can update row index.
					int result = new guagua().scriptGood(login_save.getID(script_developers.this),sid);

					System.out.println("---------fh:" + result);

					Message msg = msgHandler.obtainMessage();
					msg.arg1 = 2;//赞
					msg.arg2 = result;
					msg.obj=index;
					msgHandler.sendMessage(msg);
				}
			}
		}

	
	/**
	 * Fetches on a worker thread; the reply arrives as an arg1 == 1 message.
	 */
	private void GetData()
	{
		new Thread(new getGameList_thread()).start();
	}

	class getGameList_thread extends Thread
	{
		public void run()  
		{  
			
		     // Sends the developer id and the logged-in user's id; the handler deals with null,
		     // empty and ERR-prefixed results.
		     String result=new guagua().getDevelopersScriptList(aid,login_save.getID(script_developers.this));
		     
		     System.out.println("---------fh:"+result);
		     
		     Message msg=msgHandler.obtainMessage();
		     msg.arg1=1;//加载脚本
			 msg.obj=result;
		     msgHandler.sendMessage(msg);
		     
		}
	}
	
	private void initView()
	{
		// The extras must hold "aid" and "name"; aid must be set before GetData runs.
		Bundle bundle = getIntent().getExtras();
		aid = bundle.getInt("aid");
		adminName=bundle.getString("name");
		
		//回退按钮
		Button quitbutton = (Button) findViewById(R.id.back);
		quitbutton.setOnClickListener(new quitClick());
		
		TextView textView_gameName=(TextView)findViewById(R.id.game_name);
		textView_gameName.setText(adminName);
	}
	
	/**
	 * Adds 1 to the local like count (5 becomes 6) and marks the button as selected without
	 * refetching; index comes from the message's obj.
	 */
	void updateGoodNum(int index)
	{
		ScrollView scrollView = (ScrollView) findViewById(R.id.list_script);
		my_LinearLayout_item mLinearLayout_item = (my_LinearLayout_item)scrollView.getTag();
		if(mLinearLayout_item!=null){
			final View item = mLinearLayout_item.getItem(index);
			gameScriptList.get(index).goodNum=gameScriptList.get(index).goodNum+1;
			TextView goodText=(TextView)item.findViewById(R.id.text_good);
			goodText.setText(""+gameScriptList.get(index).goodNum);
			((Button)item.findViewById(R.id.but_good)).setBackgroundResource(R.drawable.script_good_sel);
		}
	}
	/**
	 * Mirror of updateGoodNum for the dislike count and button.
	 */
	void updateBadNum(int index)
	{
		ScrollView scrollView = (ScrollView) findViewById(R.id.list_script);
		my_LinearLayout_item mLinearLayout_item = (my_LinearLayout_item)scrollView.getTag();
		if(mLinearLayout_item!=null){
			final View item = mLinearLayout_item.getItem(index);
			gameScriptList.get(index).badNum=gameScriptList.get(index).badNum+1;
			TextView badText=(TextView)item.findViewById(R.id.text_bad);
			badText.setText(""+gameScriptList.get(index).badNum);
			((Button)item.findViewById(R.id.but_bad)).setBackgroundResource(R.drawable.script_bad_sel);
		}
	}
	
	

	/**
	 * Only request code 10, the screenshot permission result, is forwarded; every other code is
	 * ignored.
	 */
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		switch (reqCode) {
		case 10://截屏授权结果
			ScreenShotUtil.activityResult(this,reqCode,resultCode,data);
			break;
		}
	}
	
	protected void onResume() {
		super.onResume();
	}
	
	protected void onPause() {
		super.onPause();
	}
	
	protected void onDestroy()
	{
		super.onDestroy();		
	}
	
}
