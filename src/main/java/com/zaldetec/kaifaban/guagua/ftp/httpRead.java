/*
 * Static helpers that validate developer and script arguments, forward each request to a freshly
 * created guagua object, and turn its raw replies into booleans, strings or a scriptReleaseMsg.
 * Numeric ids are checked with Util.isAllNum before being converted to Integer, so malformed ids
 * get a default result without any remote call. The two script-state getters share static state:
 * they clear errWhy and then fill it with the reply's reason text, and the release-state getter
 * may also set hideScript, so callers must read these fields right after the call. The plain page
 * readers first check connectivity through Ones.activity, and one of them runs the request on a
 * worker thread with a polling timeout.
 */
package com.zaldetec.kaifaban.guagua.ftp;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.script.release.scriptReleaseMsg;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class httpRead {
    /**
     * Reason text from the most recent state reply, meaning everything after the first character.
     * Both state getters reset it to "" first, so a later call overwrites the earlier reason.
     */
    public static String errWhy = "";
	/**
	 * Written only when a release-state reply ends in "\r\n" followed by digits. No method here
	 * resets it, so it keeps the last value it was given.
	 */
	public static int hideScript = 0;

	//------------
	//开发者验证
	public static int checkStudent(String dup){	
		guagua remoteFtp = new guagua();
		// A non-numeric id returns 0 at once, without building a remote request.
		if(Util.isAllNum(dup) == false) return 0;
		int fh = remoteFtp.getStudent(new Integer(dup));		
		return fh;			
	}	
	//------------
	//获取开发者qq
	public static String getDeveloperQQ(String dup){	
		if(Util.isAllNum(dup) == false) return "";
		System.out.println("-----getDeveloperQQ1:" + dup);
		guagua remoteFtp = new guagua();
		String fhJson = remoteFtp.getDeveloperQQ(new Integer(dup));
		System.out.println("-----getDeveloperQQ2:" + fhJson);
		String fh = "";
        try {
            // On malformed JSON or a missing "QQ" key the JSONException is caught and the method
            // returns "".
            JSONObject jsonData = new JSONObject(fhJson);
            fh = jsonData.getString("QQ");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fh;
	}	
	//------------
	//查看开发者是否实名认证
	public static boolean getRealName(String dup){	
		if(Util.isAllNum(dup) == false) return false;
		guagua remoteFtp = new guagua();
		int fh = remoteFtp.getRelname(new Integer(dup));
		boolean fhb = false;
		// Only a reply of exactly 1 counts as true, so error codes and any other value read as
		// false.
		if(fh==1) fhb = true;
		return fhb;			
	}	
	//------------
	//查看开发者是否绑定手机号
	public static boolean getPhoneBang(String dup){	
		if(Util.isAllNum(dup) == false) return false;
		guagua remoteFtp = new guagua();
		int fh = remoteFtp.getPhone(new Integer(dup));
		boolean fhb = false;
		if(fh==1) fhb = true;
		return fhb;			
	}	
	//------------
	//更新脚本时间
	public static String updateScriptTime(String dup, String dup2){	
		// The return follows the convention "" for success and a non-empty message for failure,
		// and the check at 78 follows it too.
		if(Util.isAllNum(dup) == false) return "uid格式错误:" + dup;
		System.out.println("-----updateScriptTime1:url=" + dup2);
		guagua remoteFtp = new guagua();
		int fh = remoteFtp.updateScriptTime(new Integer(dup), dup2);
		System.out.println("-----updateScriptTime2:" + fh);
		if(fh!=1) return "更新脚本时间错误:(错误号:" + fh + ")";
		return "";			
	}	
	//------------
	//更新脚本
	public static String scriptUpdate(String dup){	
		System.out.println("-----scriptUpdate1:url=" + dup);
		guagua remoteFtp = new guagua();
		int fh = remoteFtp.scriptUpdate(dup);
		System.out.println("-----updateScriptTime2:" + fh);
		// Any code other than 1 is reported with its number embedded in the message.
		if(fh!=1) return "更新脚本错误:(错误号:" + fh + ")";
		return "";			
	}	
	//------------
	//获取脚本更新状态,首字符为状态,其余为原因
	public static String getScriptUpdateState(String dup){	
		// Cleared before the call so that a one-character or empty reply leaves no stale reason
		// behind.
		errWhy = "";
		System.out.println("-----getUpdateState1:url=" + dup);
		guagua remoteFtp = new guagua();
		String fh = remoteFtp.getScriptUpdateState(dup);
		System.out.println("-----getUpdateState2:" + fh);
		// The first character is the state and the rest is the reason. For example, the reply
		// "2abc" returns "2" and sets errWhy to "abc". A reply of one character or fewer is
		// returned unchanged.
		if(fh.length()>1){
			errWhy = fh.substring(1);
			fh = fh.substring(0,1);
		}
		return fh;
	}	
	//------------
	//获取脚本发布状态,原因后可跟"\r\n"和隐藏标志
	public static String getScriptReleaseState(String dup){	
		errWhy = "";
		System.out.println("-----getReleaseState1:url=" + dup);
		guagua remoteFtp = new guagua();
		String fh = remoteFtp.getScriptReleaseState(dup);
		System.out.println("-----getReleaseState2:" + fh);
		if(fh.length()>1){
			errWhy = fh.substring(1);
			// Example: the reply "3abc\r\n1" gives errWhy "abc\r\n1". The tail "1" is all digits,
			// so hideScript becomes 1 and errWhy is cut down to "abc". If the tail is not numeric,
			// errWhy keeps the whole text, including the line break.
			if(errWhy.indexOf("\r\n")!=-1){
				String errWhy2 = errWhy.substring(errWhy.indexOf("\r\n")+2);
				if(Util.isAllNum(errWhy2)){
                    hideScript = new Integer(errWhy2);
                    errWhy = errWhy.substring(0, errWhy.indexOf("\r\n"));
                }
			}
			fh = fh.substring(0,1);
		}
		return fh;
	}
    //------------
    //获取脚本发布信息
    public static scriptReleaseMsg getReleaseMsg(String uid){
        // Every field except tui_guang is required. If any one is missing or has the wrong type,
        // the method returns null rather than a partly filled object.
        scriptReleaseMsg scriptRes = new scriptReleaseMsg();
        System.out.println("-----getReleaseMsg1:" + uid);
        guagua remoteFtp = new guagua();
        String fh = remoteFtp.getReleaseMsg(uid);
        System.out.println("-----getReleaseMsg2:" + fh);
        try {
            JSONObject jsonData = new JSONObject(fh);
            // Integer fields are stored as strings by concatenating them with "".
            scriptRes.id = "" + jsonData.getInt("id");
            scriptRes.name = jsonData.getString("name");
            scriptRes.gameid = "" + jsonData.getInt("gameid");
            scriptRes.stage = jsonData.getString("stage");
            scriptRes.fee_type = "" + jsonData.getInt("fee_type");
            scriptRes.fee_price = "" + jsonData.getInt("fee_price");
            scriptRes.introduce = jsonData.getString("introduce");
            scriptRes.uid = "" + jsonData.getInt("uid");
            scriptRes.testTime = "" + jsonData.getInt("testTime");
            // tui_guang is optional; when it is absent or JSON null, that field of scriptRes is
            // left as it was constructed.
            if (jsonData.isNull("tui_guang") == false) {
                scriptRes.tuiGuang = jsonData.getString("tui_guang");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("--------err:scriptReleaseMsg");
            return null;
        }
        return scriptRes;
    }
	//------------
	//发布脚本
	public static String scriptRelease(String dup1, String dup2, String dup3, String dup4, String dup5,
									   String dup6, String dup7, String dup8, String dup9, String dup10,
									   String dup11, String dup12, String dup13){	
		System.out.println("-----scriptRelease1:" + "-----param?name=" + dup1 + "&gameid=" + dup2 + "&fee_type=" + dup3 + "&uid=" + dup5 + "&introduce=" + dup6 + "&time=" + dup7 + "&sign=" + dup8 + "&url=" + dup9 + "&flag=" + dup10 + "&testTime=" + dup11 + "&tuiguang=" + dup12);
		guagua remoteFtp = new guagua();
		String fh = remoteFtp.scriptRelease(dup1, dup2, dup3, dup4, dup5, dup6, dup7, dup8, dup9, dup10, dup11, dup12, dup13);
		System.out.println("-----scriptRelease2:" + fh);
		// "OK" maps to "", an empty reply is treated as a failed connection, known ERR codes map
		// to fixed messages, and unknown text is returned as is. So any non-empty result means
		// failure.
		if(fh.equals("OK")){
			return "";
		}else{
			if(fh.equals("")){
				return "错误:连接网络失败!";
			}else if(fh.equals("ERR")){
				return "错误:参数格式错误1";
			}else if(fh.equals("ERR-2")){
				return "错误:数据库异常1";
			}else if(fh.equals("ERR-3")){
				return "错误:参数格式错误2";
			}else if(fh.equals("ERR-4")){
				return "错误:md5验证不正确";
			}else if(fh.equals("ERR-5")){
				return "错误:距上次修改价格间隔时间不到7天";
			}else if(fh.equals("ERR-6")){
				return "错误:数据库错误";
			}else{
				return fh;
			}
		}
	}	
	//------------
	//查看脚本同名
	public static boolean checkScriptName(String dup1, String dup2){	
		guagua remoteFtp = new guagua();
		int fh = remoteFtp.checkScriptName(dup1, dup2);
		System.out.println("111111111111:checkScriptName=" + fh);
		// The reply -3 means the name already exists, and that is the only case returning true.
		// Other negative codes show a toast with the code and return false, as do non-negative
		// replies.
		if(fh==-3){
			Util.toastMsg("已经包含了这个脚本名!", -3000);
			return true;
		}else if(fh<0){
			Util.toastMsg("错误:" + fh, -3000);	
			return false;
		}else{
			return false;
		}		
	}	
	//------------
	//获取某游戏的脚本列表
	public static String readGameScriptList(String dup1, int dup2){
		guagua remoteFtp = new guagua();	
		// The reply is returned as received, without any parsing.
		return remoteFtp.getGameNameScript(dup1, dup2);			
	}	
	//------------
	//读取网页内容,无网络或出错时返回空串
	public static String readHttp(String dup){
		// Ones.activity must be set, because the connectivity check dereferences it. Offline and
		// IOException both produce "", so callers cannot tell these apart from an empty page.
		if(isNetworkAvailable(Ones.activity)==false) return "";
		String fh = "";
		try{
			HttpHelp hh = new HttpHelp();
			fh = hh.getRequest(dup);	
		}catch (IOException e){
			e.printStackTrace();
		}
		return fh;	
	}
	//------------
	//在后台线程读取网页内容,最多等待delay毫秒,超时返回"null_val"
	public static String readHttpTime(final String dup, int delay){
        // The map is seeded with the sentinel "null_val" so the polling loop never reads null
        // before the worker writes. The worker writes only on success, so offline or failed reads
        // keep the sentinel and the caller waits the full delay.
        final Map<String, String> mReadFH = new HashMap<String, String>();
		mReadFH.put(dup, "null_val");
		new Thread(new Runnable(){
			public void run() {
				if(isNetworkAvailable(Ones.activity)){
					try{
						String fh = HttpHelp.getRequest(dup);
						mReadFH.put(dup, fh);
					}catch (IOException e){
                        e.printStackTrace();
                    }
				}
			}
		}).start();
		// Polls every 10 ms for delay/10 rounds. For example, delay 250 gives at most 25 sleeps,
		// about 250 ms. A delay under 10 means no rounds, and the current value is returned at
		// once. The worker thread is not stopped on timeout, so a late result is simply ignored.
		for (int i = 0; i < delay/10; i++) {
            String val = mReadFH.get(dup);
			if(val.equals("null_val")){
				try{
					Thread.sleep(10);
				}catch (InterruptedException e){
                    e.printStackTrace();
                }
			}else{
				break;
			}
        }
		return mReadFH.get(dup);	
	}
	
	//---------------------
	//是否有网络
    public static boolean isNetworkAvailable(Activity activity) {
        // Takes the system service from the application context rather than from the activity
        // itself.
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager  = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
			return false;
		}else{
			// 获取NetworkInfo对象
			NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            // Returns true at the first network found CONNECTED, logging the state and type of
            // each network checked before it. A null manager, null array or empty array gives
            // false.
            if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {
                    System.out.println(i + "===状态===" + networkInfo[i].getState());
                    System.out.println(i + "===类型===" + networkInfo[i].getTypeName());
                    // 判断当前网络状态是否为连接状态
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
				
		}
		return false;
	}
	
}
