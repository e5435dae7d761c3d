/*
 * Loads the signed-in user's recently run scripts on a background thread and shows up to three of
 * them in a section of the home screen. init keeps the root view, hides the section and starts
 * getRecetnRun. getRecetnRun asks guagua for the list by user id and posts the raw reply to
 * msgHandler with what 1. The handler shows an error reply as a toast, or parses the JSON array
 * into Script objects and calls initData to fill the rows. Each row's button passes its Script's
 * fields to loadingScript.scriptLoading, and the static isLoad flag stops a second fetch from
 * starting while one is still running.
 */
package com.zaldetec.kaifaban.activity.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.script.Script;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.loadingScript;
import com.zaldetec.kaifaban.view.viewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class home_recent
{
  /**
   * Set before the worker starts and cleared only by initData or by the error branch of the
   * handler; while it is true, init returns at once, so repeated calls never start parallel
   * fetches.
   */
  private static boolean isLoad = false;
  /**
   * Raw reply from the last fetch, written on the worker thread and read by the handler and by
   * init; it stays null until the first reply arrives.
   */
  private static String mRecent = null;
  /**
   * Root view from the most recent init that was not skipped; initData looks up every row widget
   * inside it.
   */
  private static View mView = null;
  private static List<Script> gameScriptList = null;

  public static void init(View view)
  {
    if (isLoad)
      return;
    // Stored before the login check, so initData always works on the latest view even when no
    // fetch is started.
    mView = view;
    // On the first call mRecent is still null, so the section starts hidden and only initData can
    // show it again.
    if ((mRecent == null) || (!Ones.isLogin))
      mView.findViewById(R.id.ll_recent).setVisibility(View.GONE);
    if (!Ones.isLogin)
      return;
    // Flag set before the thread starts so that a quick second init call returns instead of
    // starting another fetch.
    isLoad = true;
    new Thread(new getRecetnRun()).start();
  }

  /**
   * Touches views, so it runs on the handler's thread; it is reached only from msgHandler after a
   * reply that is not an error.
   */
  public static void initData()
  {
    LinearLayout recentLayout1 = (LinearLayout)mView.findViewById(R.id.ll_recent1);
    LinearLayout recentLayout2 = (LinearLayout)mView.findViewById(R.id.ll_recent2);
    LinearLayout recentLayout3 = (LinearLayout)mView.findViewById(R.id.ll_recent3);
    // All three rows are hidden first so a shorter list than last time leaves no stale rows; for a
    // list of two, rows 1 and 2 are shown again and row 3 stays hidden.
    recentLayout1.setVisibility(View.GONE);
    recentLayout2.setVisibility(View.GONE);
    recentLayout3.setVisibility(View.GONE);
    ImageView recentIcon1 = (ImageView)mView.findViewById(R.id.iv_recent1);
    ImageView recentIcon2 = (ImageView)mView.findViewById(R.id.iv_recent2);
    ImageView recentIcon3 = (ImageView)mView.findViewById(R.id.iv_recent3);
    TextView adminText1 = (TextView)mView.findViewById(R.id.tv_admin1);
    TextView adminText2 = (TextView)mView.findViewById(R.id.tv_admin2);
    TextView adminText3 = (TextView)mView.findViewById(R.id.tv_admin3);
    TextView recentText1 = (TextView)mView.findViewById(R.id.tv_recent1);
    TextView recentText2 = (TextView)mView.findViewById(R.id.tv_recent2);
    TextView recentText3 = (TextView)mView.findViewById(R.id.tv_recent3);
    Button recentButton1 = (Button)mView.findViewById(R.id.but_recent1);
    Button recentButton2 = (Button)mView.findViewById(R.id.but_recent2);
    Button recentButton3 = (Button)mView.findViewById(R.id.but_recent3);
    if (gameScriptList != null)
    {
      // An empty or null list does not change the outer section, so after the first load it stays
      // hidden.
      if (gameScriptList.size() > 0)
        mView.findViewById(R.id.ll_recent).setVisibility(View.VISIBLE);
      // only the first three recent scripts have slots in the layout
      for (int i = 0; i < gameScriptList.size(); i++)
      {
        Script script = (Script)gameScriptList.get(i);
        if (i == 0)
        {
          recentLayout1.setVisibility(View.VISIBLE);
          // Icon URL is the server base plus the game id; for gid 12 it ends in
          // /image/game_ico/12.jpg.
          viewUtil.loadImg(Ones.http + "/image/game_ico/" + script.gid + ".jpg", recentIcon1);
          adminText1.setText("开发者:" + script.nickName);
          recentText1.setText("脚本名:" + script.name);
          // The tag holds the list index, which butClick reads back to find the matching Script.
          recentButton1.setTag(Integer.valueOf(i));
          recentButton1.setOnClickListener(new butClick());
        }
        else if (i == 1)
        {
          recentLayout2.setVisibility(View.VISIBLE);
          viewUtil.loadImg(Ones.http + "/image/game_ico/" + script.gid + ".jpg", recentIcon2);
          adminText2.setText("开发者:" + script.nickName);
          recentText2.setText("脚本名:" + script.name);
          recentButton2.setTag(Integer.valueOf(i));
          recentButton2.setOnClickListener(new butClick());
        }
        else if (i == 2)
        {
          recentLayout3.setVisibility(View.VISIBLE);
          viewUtil.loadImg(Ones.http + "/image/game_ico/" + script.gid + ".jpg", recentIcon3);
          adminText3.setText("开发者:" + script.nickName);
          recentText3.setText("脚本名:" + script.name);
          recentButton3.setTag(Integer.valueOf(i));
          recentButton3.setOnClickListener(new butClick());
        }
      }
    }
    // Clearing the flag lets the next init start a fresh fetch.
    isLoad = false;
  }

  /**
   * Built with no Looper argument, so it handles messages on the Looper of the thread that loads
   * this class.
   */
  static final Handler msgHandler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
			  // Reads the static mRecent rather than msg.obj; both hold the same reply string sent
			  // by the worker.
			  if (home_recent.mRecent.startsWith("错误"))
			  {
			    Util.toastMsg("获取最近运行" + mRecent, -3000);
			    isLoad = false;
			  }
			  else
			  {
				    try {
				    	// A new list replaces the old one on each reply; if parsing throws partway
				    	// through, the scripts already parsed are kept and still shown.
				    	gameScriptList = new ArrayList<Script>();
						JSONArray jsonArr = new JSONArray(mRecent);
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject jsonObj = jsonArr.getJSONObject(i);
							Script game = new Script();
							// Each field is copied only when its key is present and not null, so
							// absent keys leave the Script's default value.
							if (!jsonObj.isNull("id")) {
								game.id = jsonObj.getInt("id");
							}
							if (!jsonObj.isNull("uid")) {
								game.uid = jsonObj.getInt("uid");
							}
							if (!jsonObj.isNull("nickname")) {
								game.nickName = jsonObj.getString("nickname");
							}
							if (!jsonObj.isNull("studentsLevel")) {
								game.studentsLevel = jsonObj
										.getInt("studentsLevel");
							}
							if (!jsonObj.isNull("updateTime")) {
								game.updateTime = jsonObj.getString("updateTime");
							}
							if (!jsonObj.isNull("introduce")) {
								game.introduce = jsonObj.getString("introduce");
							}
							if (!jsonObj.isNull("bad")) {
								game.badNum = jsonObj.getInt("bad");
							}
							if (!jsonObj.isNull("good")) {
								game.goodNum = jsonObj.getInt("good");
							}
							if (!jsonObj.isNull("fee")) {
								game.fee = jsonObj.getInt("fee");
							}
							if (!jsonObj.isNull("price")) {
								game.price = jsonObj.getInt("price");
							}
							if (!jsonObj.isNull("scriptname")) {
								game.name = jsonObj.getString("scriptname");
							}
							if (!jsonObj.isNull("state")) {
								game.state = jsonObj.getInt("state");
							}
							if (!jsonObj.isNull("isGood")) {
								game.isGood = jsonObj.getInt("isGood");
							}
							if (!jsonObj.isNull("isBad")) {
								game.isBad = jsonObj.getInt("isBad");
							}
							if (!jsonObj.isNull("gid")) {
								game.gid = jsonObj.getInt("gid");
							}
							if (!jsonObj.isNull("gamename")) {
								game.gameName = jsonObj.getString("gamename");
							}
							if (!jsonObj.isNull("url")) {
								game.url = jsonObj.getString("url");
							}
							if (!jsonObj.isNull("maxUsePeas")) {
								game.userPeasMax = jsonObj.getInt("maxUsePeas");
							}
							if (!jsonObj.isNull("myPeasNum")) {
								game.userPeasNum = jsonObj.getInt("myPeasNum");
							}

							if (!jsonObj.isNull("testTime")) {
								game.testTime = jsonObj.getInt("testTime");
							}
							if (!jsonObj.isNull("endTime")) {
								game.endTime = jsonObj.getString("endTime");
							}
							if (!jsonObj.isNull("agent")) {
								game.agent = jsonObj.getString("agent");
							}
							if (!jsonObj.isNull("vipExp")) {
								game.vipExp = jsonObj.getInt("vipExp");
							}
							// Keeps only the text before the first space, so "ab cd" becomes "ab";
							// a value that starts with a space is left unchanged because the index
							// must be above 0.
							if (game.updateTime.indexOf(" ") > 0) {
								game.updateTime = game.updateTime.substring(0,
										game.updateTime.indexOf(" "));
							}

							game.introduce = Util.urlToString(game.introduce);
							gameScriptList.add(game);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				    // Runs even after a JSONException, so the rows and the isLoad flag are still
				    // updated.
				    initData();
			  }
			}
		}
	};

  /**
   * Used only as a Runnable wrapped in a new Thread by init.
   */
  private static class getRecetnRun extends Thread
  {
    public void run()
    {
      // The user id comes from the saved login and is 0 when none is stored.
      mRecent = new guagua().getRecentRun(login_save.getID(Ones.context) + "");
      // what 1 is the only code msgHandler acts on.
      msgHandler.sendMessage(msgHandler.obtainMessage(1, mRecent));
    }
  }

  static class butClick
    implements View.OnClickListener
  {
    public void onClick(View view)
    {
      int index = ((Integer)view.getTag()).intValue();
      // The index can point past the end of the list when a later fetch has replaced it with a
      // shorter one, so the click is ignored in that case.
      if ((gameScriptList == null) || (gameScriptList.size() <= index))
        return;
      String gameName = ((Script)gameScriptList.get(index)).gameName;
      String url = ((Script)gameScriptList.get(index)).url;
      String scriptId = "" + ((Script)gameScriptList.get(index)).id;
      String name = ((Script)gameScriptList.get(index)).name;
      String agent = ((Script)gameScriptList.get(index)).agent;
      String nickName = ((Script)gameScriptList.get(index)).nickName;
      int fee = ((Script)gameScriptList.get(index)).fee;
      int price = ((Script)gameScriptList.get(index)).price;
      int testTime = ((Script)gameScriptList.get(index)).testTime;
      String endTime = ((Script)gameScriptList.get(index)).endTime;
      int vipExp = ((Script)gameScriptList.get(index)).vipExp;
      // The user's bean limit and count are passed from the same Script, with null as the first
      // and last arguments.
      loadingScript.scriptLoading(null, gameName, url, scriptId, name, fee, price, ((Script)gameScriptList.get(index)).userPeasMax, ((Script)gameScriptList.get(index)).userPeasNum, testTime, agent, nickName, endTime, vipExp, null);
    }
  }
}
