/*
 * Keeps the signed-in user's profile as strings in the "userinfo" SharedPreferences file and reads
 * it back through typed getters and setters. saveLoginMsg clears that file, copies fields from the
 * login JSON, also writes the token to tokey.pz in the app's private directory and then sets
 * Ones.isLogin; quitLogin undoes this. Numbers and booleans are stored as text, so the getters
 * parse them back and fall back to 0 or false. Every accessor does nothing, or returns an empty or
 * zero default, when the context is null. The remembered login name and encoded password live in
 * login_save.txt, where pass and unPass convert the password.
 */
package com.zaldetec.kaifaban.activity.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldetec.kaifaban.activity.main_acitvity_my;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.srcCopyToData;
import com.zaldetec.kaifaban.guagua.guagua;

import java.io.UnsupportedEncodingException;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class login_save
{

    /**
     * Prefix that marks an encoded password; unPass returns any string without it unchanged.
     */
    private static final String PASS_SIGN = "*S(O@K!E%T!#";

    /**
     * Key whose bytes pass adds and unPass subtracts; both must index the same bytes, or stored
     * passwords no longer decode.
     */
    private static final String PASS_STR = "加密字符串$SDER#FDSSDR@#$@";
  private static final String burster = "┊";


  public static void saveLoginMsg(Context context, String json)
  {
    // Empty input leaves the current login data untouched.
    if ((json == null) || (json.equals("")) || (context == null))
      return;
    System.out.println("---------------------login_save");
    try
    {
      // Login stays false until every later step, including the tokey.pz write, has finished; any
      // JSONException leaves the user logged out.
      Ones.isLogin = false;
      JSONObject object = new JSONObject(json);
      SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", 0).edit();
      // The clear is committed at once so that no keys from an earlier account survive; a fresh
      // editor is then taken for the new values.
      editor.clear().commit();
      editor = context.getSharedPreferences("userinfo", 0).edit();
      String token = "";
      // Token is kept in a local so it can also go to settingLoginToken; it stays empty when the
      // key is absent.
      if (!object.isNull("tokey"))
        token = object.getString("tokey");
      if (!object.isNull("username"))
          editor.putString("username", object.getString("username") );
      // Stored as "true" or "false", which is the text getPortrait compares against.
      if (!object.isNull("portrait"))
        editor.putString("portrait", object.getBoolean("portrait") + "");
      if (!object.isNull("nickname"))
        editor.putString("nickname", object.getString("nickname"));
      // JSON "id" is stored under the key "uid" as text, which getID parses back.
      if (!object.isNull("id"))
        editor.putString("uid", object.getInt("id") + "");
      if (!object.isNull("QQ"))
        editor.putString("QQ", object.getString("QQ"));
      if (!object.isNull("phoneNum"))
        editor.putString("phoneNum", object.getString("phoneNum"));
      if (!object.isNull("zhifubao"))
        editor.putString("zhifubao", object.getString("zhifubao"));
      if (!object.isNull("tokey"))
        editor.putString("tokey", token);
      if (!object.isNull("vip"))
        editor.putString("vip", object.getBoolean("vip") + "");
      if (!object.isNull("students"))
        editor.putString("students", object.getBoolean("students") + "");
      if (!object.isNull("realName"))
        editor.putString("realName", object.getInt("realName") + "");
      if (!object.isNull("peasNum"))
        editor.putString("peasNum", object.getInt("peasNum") + "");
      if (!object.isNull("peasMax"))
        editor.putString("peasMax", object.getInt("peasMax") + "");
      if (!object.isNull("xingming"))
        editor.putString("xingming", object.getString("xingming"));
      if (!object.isNull("email"))
        editor.putString("email", object.getString("email"));
      if (!object.isNull("scriptLock"))
        editor.putString("scriptLock", object.getString("scriptLock"));
      editor.apply();
      // getString throws when "username" or "tokey" is missing; the preferences have already been
      // applied by then, but isLogin stays false.
      MyFileHoop.saveObject(srcCopyToData.getAppPrivateDir(context) + "/tokey.pz", object.getString("username"), object.getString("tokey"));
      Ones.isLogin = true;
      new guagua().settingLoginToken(token);
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      System.out.println("---------------------login_save_err:" + e.getMessage());
    }
  }

  public static void quitLogin(Context context)
  {
    if (context == null)
      return;
    Ones.isLogin = false;
    Ones.mDevePass = "";
    // Username is read before the preferences are cleared below, because the token entry in
    // tokey.pz is keyed by it and is blanked here.
    if (getUsername(context).length() > 0)
      MyFileHoop.saveObject(srcCopyToData.getAppPrivateDir(context) + "/tokey.pz", getUsername(context), "");
    SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", 0).edit();
    editor.clear().commit();
    // Deleting the external cache directory also removes notice.txt written by setNotice.
    MyFileHoop.delFolder(context.getExternalCacheDir().getPath());
    Ones.myVipIp = false;
    if (main_acitvity_my.mThis != null)
      main_acitvity_my.mThis.shuaxin();
  }

  public static String getUsername(Context context)
  {
    if (context == null)
      return "";
    SharedPreferences preferences = context.getSharedPreferences("userinfo", 0);
    return preferences.getString("username", "");
  }

  public static boolean getPortrait(Context context)
  {
    if (context == null)
      return false;
    // Any stored value other than "true", including the default "0", gives false.
    if (context.getSharedPreferences("userinfo", 0).getString("portrait", "0").equals("true"))
      return true;
    return false;
  }

  public static String getNickname(Context context)
  {
    if (context == null)
      return "";
    String nickname = context.getSharedPreferences("userinfo", 0).getString("nickname", "");
    // A missing or empty nickname falls back to the username.
    if (nickname.equals(""))
    {
      nickname = getUsername(context);
      return nickname;
    }
    return nickname;
  }

  public static int getID(Context context)
  {
    if (context == null)
      return 0;
    String uid = context.getSharedPreferences("userinfo", 0).getString("uid", "0");
    // Only all-digit text is parsed; "123" gives 123, and a missing value gives 0 through the
    // default "0".
    if (Util.isAllNum(uid))
      return new Integer(uid).intValue();
    return 0;
  }

  public static String getQQ(Context context)
  {
    if (context == null)
      return "";
    return context.getSharedPreferences("userinfo", 0).getString("QQ", "");
  }

  public static String getPhoneNum(Context context)
  {
    if (context == null)
      return "";
    return context.getSharedPreferences("userinfo", 0).getString("phoneNum", "");
  }

  public static String getEmail(Context context)
  {
    if (context == null)
      return "";
    return context.getSharedPreferences("userinfo", 0).getString("email", "");
  }

  public static String getZhifubao(Context context)
  {
    if (context == null)
      return "";
    return context.getSharedPreferences("userinfo", 0).getString("zhifubao", "");
  }

  public static boolean getStudents(Context context)
  {
    if (context == null)
      return false;
    if (context.getSharedPreferences("userinfo", 0).getString("students", "0").equals("true"))
      return true;
    return false;
  }

  public static void setStudents(Context context, boolean students)
  {
    if (context == null)
      return;
    SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", 0).edit();
    editor.putString("students", students + "");
    editor.apply();
  }

  public static int getRealName(Context context)
  {
    if (context == null)
      return 0;
    String realName = context.getSharedPreferences("userinfo", 0).getString("realName", "0");
    if (Util.isAllNum(realName))
      return new Integer(realName).intValue();
    return 0;
  }

  public static String getTokey(Context context)
  {
    // Token file first, then the preferences copy; with a null context fileToken is null and the
    // method returns "".
    String fileToken = context == null ? null : MyFileHoop.readObject(srcCopyToData.getAppPrivateDir(context) + "/tokey.pz", getUsername(context));
    if ((fileToken == null) || (fileToken.equals("")))
    {
      if (context == null)
        return "";
      String savedToken = context.getSharedPreferences("userinfo", 0).getString("tokey", "");
      return savedToken;
    }
    return fileToken;
  }

  public static void setZhifubao(Context context, String zhifubao)
  {
    if (context == null)
      return;
    SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", 0).edit();
    editor.putString("zhifubao", zhifubao);
    editor.apply();
  }

  public static void setqq(Context context, String qq)
  {
    if (context == null)
      return;
    SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", 0).edit();
    editor.putString("QQ", qq);
    editor.apply();
  }

  public static void setnickname(Context context, String nickname)
  {
    if (context == null)
      return;
    SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", 0).edit();
    editor.putString("nickname", nickname);
    editor.apply();
  }

  public static void setPhoneNum(Context context, String phoneNum)
  {
    if (context == null)
      return;
    SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", 0).edit();
    editor.putString("phoneNum", phoneNum);
    editor.apply();
  }

  public static void setEmail(Context context, String email)
  {
    if (context == null)
      return;
    SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", 0).edit();
    editor.putString("email", email);
    editor.apply();
  }

  public static void setPortrait(Context context, boolean portrait)
  {
    if (context == null)
      return;
    SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", 0).edit();
    editor.putString("portrait", portrait + "");
    editor.apply();
  }

  public static void setRealName(Context context, int realName)
  {
    if (context == null)
      return;
    SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", 0).edit();
    editor.putString("realName", realName + "");
    editor.apply();
  }

  public static int getPeasNum(Context context)
  {
    if (context == null)
      return 0;
    // Returns 0 while logged out, even if a count is still stored.
    if (!Ones.isLogin)
      return 0;
    String peasNum = context.getSharedPreferences("userinfo", 0).getString("peasNum", "0");
    if (Util.isAllNum(peasNum))
      return new Integer(peasNum).intValue();
    return 0;
  }

  public static int getPeasMax(Context context)
  {
    if (context == null)
      return 0;
    if (!Ones.isLogin)
      return 0;
    String peasMax = context.getSharedPreferences("userinfo", 0).getString("peasMax", "0");
    if (Util.isAllNum(peasMax))
      return new Integer(peasMax).intValue();
    return 0;
  }

  public static void setPeasNum(Context context, String peasNum)
  {
    if (context == null)
      return;
    SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", 0).edit();
    editor.putString("peasNum", peasNum);
    editor.apply();
  }

  public static void setPeasMax(Context context, String peasMax)
  {
    if (context == null)
      return;
    SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", 0).edit();
    editor.putString("peasMax", peasMax);
    editor.apply();
  }

  public static String getXingMing(Context context)
  {
    if (context == null)
      return "";
    return context.getSharedPreferences("userinfo", 0).getString("xingming", "");
  }

  public static void setNotice(Context context, String notice)
  {
    if (context == null)
      return;
    System.out.println("--------satNotice:" + notice);
    // Notices go to a file in the external cache directory, not to the preferences, with false
    // passed as the third argument.
    MyFileHoop.writeFile(context.getExternalCacheDir() + "/notice.txt", notice, false);
  }

  public static String getNotice(Context context)
  {
    if (context == null)
      return "";
    return MyFileHoop.readFile(context.getExternalCacheDir() + "/notice.txt");
  }

  public static String getScriptLock(Context context)
  {
    if (context == null)
      return "";
    return context.getSharedPreferences("userinfo", 0).getString("scriptLock", "");
  }

  public static void setScriptLock(Context context, String scriptLock)
  {
    if (context == null)
      return;
    SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", 0).edit();
    editor.putString("scriptLock", scriptLock);
    editor.apply();
  }

  // Reverses pass(): "<sign><offset>?<code>?<code>..." back to the plain string.
  static String unPass(String encoded) {
        if (encoded == null||(!encoded.startsWith(PASS_SIGN)))
            return encoded;
        // For "<sign>3?x?y" this leaves "3?x?y"; the number before the first '?' is the offset
        // that pass wrote.
        String s = encoded.substring(PASS_SIGN.length());
        int start = s.indexOf("?");
        int passHead=0;
        // With no '?' the offset stays 0 and the whole remainder is read as one code.
        if(start!=-1){
            passHead = Integer.valueOf(s.substring(0, start)) ;
            s= s.substring(start+1);
        }

        byte[] bs =new byte[ s.length()];
        String[] strings = s.split("\\?");
        int len =strings.length;
        int strInd=0;
        byte[] passBytes = PASS_STR.getBytes();
        // only the first 21 key bytes are cycled through
        strInd = passHead;
        // A stored offset of 21 or more restarts the key at index 0 but is still subtracted in
        // full below.
        if(strInd >= 21){
            strInd =0;
        }
        for (int i = 0; i < len; i++) {
            int code =Integer.valueOf(strings[i]);
            // Undoes pass: code minus key byte minus offset; the cast to byte wraps, so negative
            // results map back to the signed bytes of non-ASCII text.
            int jiemi= code -passBytes[strInd]-passHead;
            bs[i]=(byte)jiemi;
            strInd++;
            if(strInd>=21){
                strInd=0;
            }
        }

        try {
            bs[len]=0;
            // Only the first len bytes are decoded as UTF-8; if that charset were unsupported, the
            // encoded input would be returned as is.
            encoded =new String(bs,0,len,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoded;
    }


  // Obfuscates a password by shifting each byte by a key byte plus a random offset.
  static String pass(String plain) {
        // Empty input returns "" without the prefix, which unPass then passes through unchanged.
        if(plain.equals(""))return "";
        // r lies in 0..20; it is both the starting key index and an offset added to every byte,
        // and it is written after the prefix so unPass can recover it.
        int r = new Random().nextInt(21);
        String rstr =r+"";
        byte[] bs = plain.getBytes();
        byte[] code = PASS_STR.getBytes();
        plain=PASS_SIGN+rstr;
        int codeHead = r;
        if (codeHead >= 21) {
            codeHead = 0;
        }

        int strInd = codeHead;
        for (int i = 0; i < bs.length; i++) {
            // With r = 3 and a first plain byte of 65, the first code is 65 plus key byte 3 plus
            // 3; signed bytes mean codes can be negative.
            int mima = bs[i] + code[strInd] + r;
            String str = mima + "";
            plain=plain + "?" + str;
            strInd++;
            if (strInd >= 21) {
                strInd = 0;
            }
        }
        return plain;
    }

  public static void saveLoginPass(Context context, String username, String userpass)
  {
    if (context == null)
      return;
    String savePath = srcCopyToData.getAppPrivateDir(context) + "/login_save.txt";
    System.out.println("---------savePath:" + savePath + ",username:" + username);
    // Both entries go into one file keyed by name, and the password is stored only in its encoded
    // form.
    MyFileHoop.saveObject(savePath, "username", username);
    MyFileHoop.saveObject(savePath, "userpass", pass(userpass));
  }

  public static String getLoginName(Context context)
  {
    if (context == null)
      return "";
    return MyFileHoop.readObject(srcCopyToData.getAppPrivateDir(context) + "/login_save.txt", "username");
  }

  public static String getLoginPass(Context context)
  {
    if (context == null)
      return "";
    // Values without the prefix come back unchanged, because unPass only decodes prefixed strings.
    return unPass(MyFileHoop.readObject(srcCopyToData.getAppPrivateDir(context) + "/login_save.txt", "userpass"));
  }
}
