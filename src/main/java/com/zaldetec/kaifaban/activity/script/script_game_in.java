/*
 * Shows the list of scripts for one game. onCreate reads the game id and name from the intent
 * extras. A worker thread then fetches the list as a JSON string and posts it to msgHandler, which
 * parses it into gameScriptList, builds one inflated row per script and starts avatar downloads.
 * Every worker result comes back through msgHandler, keyed by arg1: 1 for the list, 2 for a like,
 * 3 for a dislike, 4 for an avatar, and R.string.peas_refresh for a reload that keeps the current
 * rows. Rows live in the my_LinearLayout_item stored as the ScrollView's tag, and each clickable
 * view's tag holds its row index, so list positions, rows and avatar file names must stay in step.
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
import android.widget.Button;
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
import com.zaldetec.kaifaban.view.viewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class script_game_in extends Activity{
	/**
	 * When true, the next list response replaces gameScriptList but skips rebuilding the rows; it
	 * is set by the peas_refresh message and cleared once that response arrives.
	 */
	private boolean mPeasRefresh=false;
	private int gameId=0;
	private String gameName="";
	/**
	 * Stays null until the first list response reaches the else branch below, and is replaced by a
	 * new list on each reload; listeners index it with the row number kept in view tags.
	 */
	private List<Script> gameScriptList=null;
	/**
	 * The no-argument Handler binds to the looper of the thread creating the activity, so every
	 * branch below runs on that thread and can touch views that worker threads must not.
	 */
	private final Handler msgHandler=new Handler(){
    	public void handleMessage(Message msg){
    		// For arg1 1, obj is the raw response string from getGameList_thread.
    		if(msg.arg1==1)
    		{
    			String fh=(String)msg.obj;
    			ScrollView scrollview=(ScrollView)findViewById(R.id.list_script);
    			TextView text_tip=(TextView)findViewById(R.id.text_tip);
    			// The "ERR-4" test must come before the generic "ERR" test, or that code would
    			// show as a plain load error.
    			if(fh==null)text_tip.setText("网络加载失败!");
    			else if(fh.equals(""))text_tip.setText("网络加载失败!");
    			else if(fh.startsWith("ERR-4"))text_tip.setText("当前游戏暂时没有脚本!");
    			else if(fh.startsWith("ERR"))text_tip.setText("加载错误:"+fh);
    			else
    			{
    				scrollview.setVisibility(View.VISIBLE);
    				text_tip.setVisibility(View.GONE);
    				//解析基础信息
    		    	try {
    					// The JSONException is caught outside the loop, so a bad entry keeps the
    					// scripts parsed before it and drops the rest.
    					gameScriptList=new ArrayList<Script>();
    					JSONArray jsonArray=new JSONArray(fh);
    					for(int n=0;n<jsonArray.length();n++)
    					{
    						JSONObject jsonObject = jsonArray.getJSONObject(n);
    						Script script=new Script();
    						// org.json isNull is true for both a missing key and JSON null, so
    						// absent fields keep the Script defaults.
    						if(jsonObject.isNull("id")==false)script.id=jsonObject.getInt("id");
    						if(jsonObject.isNull("uid")==false)script.uid=jsonObject.getInt("uid");
    						if(jsonObject.isNull("nickname")==false)script.nickName=jsonObject.getString("nickname");
    						if(jsonObject.isNull("studentsLevel")==false)script.studentsLevel=jsonObject.getInt("studentsLevel");
    						if(jsonObject.isNull("updateTime")==false)script.updateTime=jsonObject.getString("updateTime");
    						if(jsonObject.isNull("introduce")==false)script.introduce=jsonObject.getString("introduce");
    						if(jsonObject.isNull("bad")==false)script.badNum=jsonObject.getInt("bad");
    						if(jsonObject.isNull("good")==false)script.goodNum=jsonObject.getInt("good");
    						if(jsonObject.isNull("fee")==false)script.fee=jsonObject.getInt("fee");
    						if(jsonObject.isNull("price")==false)script.price=jsonObject.getInt("price");
    						if(jsonObject.isNull("scriptname")==false)script.name=jsonObject.getString("scriptname");
    						if(jsonObject.isNull("state")==false)script.state=jsonObject.getInt("state");
    						if(jsonObject.isNull("isGood")==false)script.isGood=jsonObject.getInt("isGood");
    						if(jsonObject.isNull("isBad")==false)script.isBad=jsonObject.getInt("isBad");
    						if(jsonObject.isNull("gid")==false)script.gid=jsonObject.getInt("gid");
    						if(jsonObject.isNull("gamename")==false)script.gameName=jsonObject.getString("gamename");
    						if(jsonObject.isNull("url")==false)script.url=jsonObject.getString("url");
    						if(jsonObject.isNull("maxUsePeas")==false)script.userPeasMax=jsonObject.getInt("maxUsePeas");
    						if(jsonObject.isNull("myPeasNum")==false)script.userPeasNum=jsonObject.getInt("myPeasNum");
    						if(jsonObject.isNull("testTime")==false)script.testTime=jsonObject.getInt("testTime");
    						if(jsonObject.isNull("endTime")==false)script.endTime=jsonObject.getString("endTime");
    						if(jsonObject.isNull("agent")==false)script.agent=jsonObject.getString("agent");
							if(jsonObject.isNull("vipExp")==false)script.vipExp=jsonObject.getInt("vipExp");
    						
    						// Keeps only the text before the first space, so "day time" becomes
    						// "day"; with no space (index -1) or a leading space (index 0) the
    						// value is left whole.
    						if(script.updateTime.indexOf(" ")>0)
    							script.updateTime=script.updateTime.substring(0, script.updateTime.indexOf(" "));
    						
    						script.introduce=Util.urlToString(script.introduce);
    						
    						gameScriptList.add(script);
    					}
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}
    		    	//不刷新视图
					if(mPeasRefresh){
						mPeasRefresh=false;
					}else{
						//刷新视图
						setData();
						// Runs after setData, so the ScrollView tag already holds the new rows
						// when the arg1 4 messages for them are handled.
						showPortrait();
					}
    			}
    		}else if(msg.arg1==2){
    			// arg2 is the code returned by scriptGood and obj is the row index; only code 1
    			// changes the row.
    			if(msg.arg2==-1){
    				Util.toastMsg("点赞,网络错误!", -3000);
    			}else if(msg.arg2==1){
    				Util.toastMsg("点赞成功!", -3000);
    				updateGoodNum((Integer)msg.obj);
    			}else if(msg.arg2==-2){
    				Util.toastMsg("点赞,参数格式错误", -3000);
    			}else if(msg.arg2==-3){
    				Util.toastMsg("点赞,用户id格式错误", -3000);
    			}else if(msg.arg2==-4){
    				Util.toastMsg("点赞,没有这个用户", -3000);
    			}else if(msg.arg2==-5){
    				Util.toastMsg("你已经对这个脚本点过赞了!", -3000);
    			}else if(msg.arg2==-6){
    				Util.toastMsg("你已经对这个脚本踩过了!,", -3000);
    			}else if(msg.arg2==-7){
    				Util.toastMsg("点赞,当前用户没有绑定手机号!", -3000);
    			}else if(msg.arg2==-8){
    				Util.toastMsg("点赞,数据库异常!", -3000);
    			}
    		}else if(msg.arg1==3){
    			// Uses the same code table as the like branch, with the codes coming from
    			// scriptBad.
    			if(msg.arg2==-1){
    				Util.toastMsg("踩,网络错误!", -3000);
    			}else if(msg.arg2==1){
    				Util.toastMsg("踩成功!", -3000);
    				updateBadNum((Integer)msg.obj);
    			}else if(msg.arg2==-2){
    				Util.toastMsg("踩,参数格式错误", -3000);
    			}else if(msg.arg2==-3){
    				Util.toastMsg("踩,用户id格式错误", -3000);
    			}else if(msg.arg2==-4){
    				Util.toastMsg("踩,没有这个用户", -3000);
    			}else if(msg.arg2==-5){
    				// Codes -5 and -6 show the same texts as in the like branch.
    				Util.toastMsg("你已经对这个脚本点过赞了!", -3000);
    			}else if(msg.arg2==-6){
    				Util.toastMsg("你已经对这个脚本踩过了!,", -3000);
    			}else if(msg.arg2==-7){
    				Util.toastMsg("踩,当前用户没有绑定手机号!", -3000);
    			}else if(msg.arg2==-8){
    				Util.toastMsg("踩,数据库异常!", -3000);
    			}
    		}else if(msg.arg1==4){
    			//更新头像
    			int num=msg.arg2;
    			// arg2 is the row index, and it also names the cached file, matching the naming in
    			// showPortrait; items is null when no rows have been built.
    			my_LinearLayout_item items=(my_LinearLayout_item)((ScrollView)findViewById(R.id.list_script)).getTag();
    			if(items!=null){
		    		LinearLayout layout=items.getItem(num);
		    		String filePath=getExternalCacheDir()+"/"+num+".jpg";
					RoundImageView image=(RoundImageView)layout.findViewById(R.id.touxiang);
					System.out.println("-----------:"+filePath);
					image.setImageBitmap(BitmapFactory.decodeFile(filePath));
    			}
    		}else if(msg.arg1==R.string.peas_refresh){
    			//改变了豆子数量后刷新数据
    			mPeasRefresh=true;
    			GetData();
    		}
    	}
	};
    /**
     * initView must run before GetData, because the worker thread reads gameId, which initView
     * sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_script_game_in);
        initView();
        GetData();
   }
    //显示头像
    private void showPortrait(){
   		// Cache files are named by list position, not by user id, so each reload writes to the
   		// same names; the handler is told to reply with arg1 4.
   		for(int i=0;i<gameScriptList.size();i++){
			down_portrait.down_portrait(getExternalCacheDir()+"/"+i+".jpg",i,gameScriptList.get(i).uid,msgHandler,4);
   		}
    }
    /**
     * Returns without touching the view for a null or empty list, so an empty response leaves
     * whatever rows were shown before.
     */
    private void setData(){
    	if(gameScriptList==null)return;
    	if(gameScriptList.size()<=0)return;
    	ScrollView scrollview=(ScrollView)findViewById(R.id.list_script);
    	my_LinearLayout_item layout_item=new my_LinearLayout_item(this);
    	LayoutInflater inflater=LayoutInflater.from(this);
    	for(int i=0;i<gameScriptList.size();i++)
    	{
    		Script script=gameScriptList.get(i);
		    	// Each row is inflated without a parent and collected in layout_item, which is
		    	// placed in the ScrollView once the loop ends.
		    	LinearLayout item1 = (LinearLayout)inflater.inflate(R.layout.items_game_script, null);
		    	//设置数据和点击
				TextView textview=(TextView)item1.findViewById(R.id.deve_nickname);
				textview.setText(script.nickName);
				textview=(TextView)item1.findViewById(R.id.update_time);
				textview.setText(script.updateTime);
				textview=(TextView)item1.findViewById(R.id.introduce);
				textview.setText(script.introduce);
				textview=(TextView)item1.findViewById(R.id.text_bad);
				textview.setText(script.badNum+"");
				textview=(TextView)item1.findViewById(R.id.text_good);
				textview.setText(script.goodNum+"");
				textview=(TextView)item1.findViewById(R.id.script_name);
				textview.setText(script.name);
				textview=(TextView)item1.findViewById(R.id.script_fee_state);
				TextView textview_ico=(TextView)item1.findViewById(R.id.script_fee_ico);
				TextView textview_fee=(TextView)item1.findViewById(R.id.script_fee);
				// fee 0 shows the free badge and fee 1 the VIP badge; any other value hides the
				// badge and shows the price next to its icon.
				if(script.fee==0){
					textview.setBackgroundResource(R.drawable.script_free_ico);
					textview_ico.setVisibility(View.GONE);
					textview_fee.setVisibility(View.GONE);
				}else if(script.fee==1){
					textview.setBackgroundResource(R.drawable.script_vip_ico);
					textview_ico.setVisibility(View.GONE);
					textview_fee.setVisibility(View.GONE);
				}else{
					textview.setVisibility(View.GONE);
					textview_ico.setVisibility(View.VISIBLE);
					textview_fee.setVisibility(View.VISIBLE);
					textview_fee.setText(""+script.price);
				}
				//是否有状态
				textview=(TextView)item1.findViewById(R.id.script_state);
				// Only state 0 hides the state label; any other value leaves it as the layout
				// defines it.
				if(script.state==0){
					textview.setVisibility(View.GONE);
				}
				//点赞、踩
				Button button_good=(Button)item1.findViewById(R.id.but_good);
				Button button_bad=(Button)item1.findViewById(R.id.but_bad);
				// Only the value 1 marks a button as already chosen; otherwise the layout's
				// background stays.
				if(script.isGood==1){
					button_good.setBackgroundResource(R.drawable.script_good_sel);
				}
				if(script.isBad==1){
					button_bad.setBackgroundResource(R.drawable.script_bad_sel);
				}
				//开发者等级
				ImageView imageview=(ImageView)item1.findViewById(R.id.deve_level);
				// Levels 0 to 6 each map to a drawable; any other value leaves the layout's image.
				if(script.studentsLevel==0)imageview.setImageResource(R.drawable.students_level_0);
				else if(script.studentsLevel==1)imageview.setImageResource(R.drawable.students_level_1);
				else if(script.studentsLevel==2)imageview.setImageResource(R.drawable.students_level_2);
				else if(script.studentsLevel==3)imageview.setImageResource(R.drawable.students_level_3);
				else if(script.studentsLevel==4)imageview.setImageResource(R.drawable.students_level_4);
				else if(script.studentsLevel==5)imageview.setImageResource(R.drawable.students_level_5);
				else if(script.studentsLevel==6)imageview.setImageResource(R.drawable.students_level_6);
				//各种事件
				initItemEvent(item1,i);
				// The row's position in layout_item matches i, which is what lets getItem(index)
				// find it later.
				layout_item.addItem(item1);
    	}
    	//去掉所有的view,再添加
    	scrollview.removeAllViews();
    	scrollview.addView(layout_item.getView());
    	scrollview.setTag(layout_item);
    }
    /**
     * Tags the like, dislike, avatar and start views with the row index, which each listener reads
     * back with getTag to pick the entry in gameScriptList.
     */
    private void initItemEvent(LinearLayout item,int index){
    	  Button button_good=(Button)item.findViewById(R.id.but_good);
    	  Button button_bad=(Button)item.findViewById(R.id.but_bad);
    	  button_good.setTag(index);
    	  button_bad.setTag(index);
    	  button_good.setOnClickListener(new goodClick());
    	  button_bad.setOnClickListener(new badClick());
    	  RoundImageView touxiang=(RoundImageView)item.findViewById(R.id.touxiang);
    	  touxiang.setTag(index);
    	  touxiang.setOnClickListener(new touxiangClick());
    	  Button start=(Button)item.findViewById(R.id.but_start);
    	  start.setTag(index);
    	  start.setOnClickListener(new startClick());
    }

    private void GetData()
    {
    	// The network call runs off the UI thread; its result returns as an arg1 1 message.
    	new Thread(new getGameList_thread()).start();
    }
    private void initView()
    {
    	//获取传递过来的参数
    	String sid=getIntent().getExtras().getString("gameId");
    	gameName=getIntent().getExtras().getString("gameName");
    	if(Util.isAllNum(sid))
    	{
    		gameId=new Integer(sid);
    	}
    	//返回按钮
    	Button back=(Button)findViewById(R.id.back);
    	back.setOnClickListener(new quitClick());
    	//初始化页面内容
    	TextView textview=(TextView)findViewById(R.id.game_name);
    	textview.setText(gameName);
    	ImageView image_game=(ImageView)findViewById(R.id.game_ico);
    	// The icon address is built from the id, so gameId 12 gives Ones.http +
    	// "/image/game_ico/12.jpg".
    	viewUtil.loadImg(Ones.http+"/image/game_ico/"+gameId+".jpg", image_game);
    }
    /**
     * Called once the server confirms a like: it adds one to the cached count, shows it and marks
     * the button as chosen; isGood itself is left unchanged.
     */
    void updateGoodNum(int item_num)
    {
    	my_LinearLayout_item items=(my_LinearLayout_item)((ScrollView)findViewById(R.id.list_script)).getTag();
    	if(items!=null){
	    	LinearLayout layout=items.getItem(item_num);
			TextView textview=(TextView)layout.findViewById(R.id.text_good);
			gameScriptList.get(item_num).goodNum=gameScriptList.get(item_num).goodNum+1;
			textview.setText(gameScriptList.get(item_num).goodNum+"");
			Button button=(Button)layout.findViewById(R.id.but_good);
			button.setBackgroundResource(R.drawable.script_good_sel);
    	}
    }
    /**
     * Mirror of updateGoodNum for a confirmed dislike, working on the bad count and button.
     */
    void updateBadNum(int item_num)
    {
    	my_LinearLayout_item items=(my_LinearLayout_item)((ScrollView)findViewById(R.id.list_script)).getTag();
    	if(items!=null){
	    	LinearLayout layout=items.getItem(item_num);
			TextView textview=(TextView)layout.findViewById(R.id.text_bad);
			gameScriptList.get(item_num).badNum=gameScriptList.get(item_num).badNum+1;
			textview.setText(gameScriptList.get(item_num).badNum+"");
			Button button=(Button)layout.findViewById(R.id.but_bad);
			button.setBackgroundResource(R.drawable.script_bad_sel);
    	}
    	
    }
    
    /**********************************button****************************************/
    class quitClick implements View.OnClickListener{
    	public void onClick(View v){
    		finish();
    	}
    }
    /**
     * Liking needs both a login and a saved phone number; otherwise only a toast is shown.
     */
    class goodClick implements View.OnClickListener{
    	public void onClick(View v){
    		//点赞
    		if(Ones.isLogin){
    			String mobileNum=login_save.getPhoneNum(v.getContext());
    			if(mobileNum==null || mobileNum.length()<=0){
    				Util.toastMsg("点赞需要绑定手机号!", -3000);
    			}else{
    				// index and sid are fields of this listener and are read by good_thread after
    				// it starts, so they must be set before the thread is started.
    				index=(Integer)v.getTag();
    				sid=gameScriptList.get(index).id;
    				new Thread(new good_thread()).start();
    			}
    		}else{
    			Util.toastMsg("你还没有登录,不能对脚本点赞!", -3000);
    		}
    	}
    	int sid=0;
    	int index=0;
    	/**
    	 * Sends the like request off the UI thread and posts arg1 2 with the result code in arg2
    	 * and the row index in obj.
    	 */
    	class good_thread  extends Thread{
       	 public void run(){
   	       guagua mGuagua=new guagua();
   	       int fh=mGuagua.scriptGood(login_save.getID(script_game_in.this), sid);
   	       System.out.println("---------fh:"+fh);
   	       Message msg=msgHandler.obtainMessage();
   	       msg.arg1=2;
   	       msg.arg2=fh;
   	       msg.obj=index;
   	       msgHandler.sendMessage(msg);
       	 }
        }
    }
    /**
     * Same checks and flow as goodClick, but posts arg1 3 through bad_thread.
     */
    class badClick implements View.OnClickListener{
    	public void onClick(View v){
    		//点击踩
    		if(Ones.isLogin){
    			String mobileNum=login_save.getPhoneNum(v.getContext());
    			if(mobileNum==null || mobileNum.length()<=0){
    				Util.toastMsg("评价需要绑定手机号!", -3000);
    			}else{
    				index=(Integer)v.getTag();
    				sid=gameScriptList.get(index).id;
    				new Thread(new bad_thread()).start();
    			}
    		}else{
    			Util.toastMsg("你还没有登录,不能对脚本评价!", -3000);
    		}
    	}
    	int sid=0;
    	int index=0;
    	class bad_thread  extends Thread{
       	 public void run(){
       	 	// 服务器踩
   	       guagua mGuagua=new guagua();
   	       int fh=mGuagua.scriptBad(login_save.getID(script_game_in.this), sid);
   	       System.out.println("---------fh:"+fh);
   	       Message msg=msgHandler.obtainMessage();
   	       msg.arg1=3;
   	       msg.arg2=fh;
   	
   	       msg.obj=index;
   	       msgHandler.sendMessage(msg);
       	 }
        }
    }
    /**
     * Opens script_developers with the author's uid as "aid" and the nickname as "name".
     */
    class touxiangClick implements View.OnClickListener{
    	public void onClick(View v){
    		//点击头像
    		int index=(Integer)v.getTag();
    		int aid=gameScriptList.get(index).uid;
    		Intent mIntent=new Intent(v.getContext(), script_developers.class);
       		 //设置启动的参数
    		mIntent.putExtra("aid", aid);
    		mIntent.putExtra("name", gameScriptList.get(index).nickName);
       		 //启动开发者界面
    		v.getContext().startActivity(mIntent);
    	}
    }
    /**
     * Passes the chosen script's fields and msgHandler to loadingScript.scriptLoading; a later
     * message whose arg1 equals R.string.peas_refresh reloads the data without rebuilding the
     * rows.
     */
    class startClick implements View.OnClickListener{
    	public void onClick(View v){
    	   int index=(Integer)v.getTag();
    	   loadingScript.scriptLoading(script_game_in.this,gameScriptList.get(index).gameName,
    			   gameScriptList.get(index).url,
    			   gameScriptList.get(index).id+"",
    			   gameScriptList.get(index).name,
    			   gameScriptList.get(index).fee,
    			   gameScriptList.get(index).price,
    			   gameScriptList.get(index).userPeasMax,
    			   gameScriptList.get(index).userPeasNum,
    			   gameScriptList.get(index).testTime,
    			   gameScriptList.get(index).agent,
    			   gameScriptList.get(index).nickName,
    			   gameScriptList.get(index).endTime,
				   gameScriptList.get(index).vipExp,
				   msgHandler);
    	}
    }
    /**********************************subClass****************************************/
    class getGameList_thread  extends Thread{
   	 /**
   	  * Fetches the list for gameId and the logged-in user; the raw string, which may be null,
   	  * empty or ERR-prefixed, is sent as arg1 1.
   	  */
   	 public void run(){
  	       guagua mGuagua=new guagua();
  	       String fh=mGuagua.getGameScriptList(gameId,login_save.getID(script_game_in.this));
  	       System.out.println("---------script_game_in_fh:"+fh);
  	       Message msg=msgHandler.obtainMessage();
  	       msg.arg1=1;
  	       msg.obj=fh;
  	       msgHandler.sendMessage(msg);
   	 }
    }
    /**********************************other****************************************/
 	public void onActivityResult(int requestCode, int resultCode, Intent data){  
 	    // Only request code 10 is passed on to ScreenShotUtil; other results are ignored.
 	    if(requestCode==10){//处理游戏界面截屏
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
