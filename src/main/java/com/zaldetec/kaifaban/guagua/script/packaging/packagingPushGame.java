/*
 * Runs a dialog where the user edits the list of promoted games saved under the logged-in user ID
 * and the current script name (Ones.gcName), then saves that list to a remote JSON API. messageBox
 * opens the dialog with a loading placeholder and starts getDataThread; its reply goes to setData,
 * which builds a header row plus one row per game. addClick checks a link and a description, asks
 * the server for the game's name and icon, and hands them to addData. Ones.packagingPushGame
 * mirrors the rows on screen, and okClick serializes it into the save request. Static fields hold
 * the dialog, tip text, show flag and caller checkbox for every nested class, so messageBox must
 * run first; worker threads apply their results through Ones.activity.runOnUiThread.
 */
package com.zaldetec.kaifaban.guagua.script.packaging;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.apk.pushGame;
import com.zaldetec.kaifaban.guagua.ftp.OkHttpUtils;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.network.openUrl;
import com.zaldetec.kaifaban.guagua.setting.scroll_push_lehe_game_dialog;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;
import com.zaldetec.kaifaban.update.downButton;
import com.zaldetec.kaifaban.view.viewUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class packagingPushGame {
  /**
   * Created by messageBox; every handler finds its views through this dialog's mLayout, so it must
   * exist before any callback fires.
   */
  static scroll_push_lehe_game_dialog scroll_yesno;
  static TextView tv_tip;
  /**
   * Copied from the cb_show checkbox on save or cancel, sent as the show query parameter and read
   * by quit.
   */
  static boolean mShow;
  /**
   * The checkbox given to messageBox; its context hosts the error boxes, and quit sets its checked
   * state.
   */
  static CheckBox mCheck;
  /**
   * Handles the header row's download button: it swaps the button for a progress button, then
   * turns it into an install button once the download completes.
   */
  static class downClick implements View.OnClickListener {
    /**
     * Incremented when a download starts and decremented on completion or failure.
     */
    int mDownNum=0;
    LinearLayout itemHead;
    downClick(LinearLayout itemHead){
      this.itemHead=itemHead;
    }
    /**
     * Set only when progress reaches 100; both install handlers read this field.
     */
    String downPath="";
    /**
     * Values 0 to 99 update the progress button, so 42 shows "42%". Exactly 100 hides the bar,
     * turns the download button into an install button for Ones.sdFilePath/apkName.apk and offers
     * to install at once. Any other value, such as the -1 sent by onFail, just restores the
     * download button.
     */
    void settingProgress(final LinearLayout layout,final int progress,final String apkName){
      Ones.activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          downButton butProgress=(downButton)layout.findViewById(R.id.but_progress);
          Button butDown=(Button)layout.findViewById(R.id.but_down);
          if(progress >= 0 && progress < 100){
            butProgress.setText(progress+"%");
            butProgress.setProgress(progress);
          }else if(progress==100){
            butProgress.setVisibility(View.GONE);
            butDown.setVisibility(View.VISIBLE);
            butDown.setText("安装");
            butDown.setTag(Ones.sdFilePath+"/"+apkName+".apk");
            butDown.setOnClickListener(new installClick());
            // Must be assigned before the prompt appears, because startInstallClick and
            // installClick install from downPath and ignore the button's tag.
            downPath=Ones.sdFilePath+"/"+apkName+".apk";
            messageBox.YesNo(itemHead.getContext(),"一键玩提示","乐呵游下载完成\n下载位置("+downPath+")\n\n是否立即安装?","安装",new startInstallClick(),"取消",null);
          }else{
            butProgress.setVisibility(View.GONE);
            butDown.setVisibility(View.VISIBLE);
          }

        }
      });
    }
    private class startInstallClick implements DialogInterface.OnClickListener{
      @Override
      public void onClick(DialogInterface p1, int p2)
      {
        Util.install(downPath);
        p1.cancel();
      }
    }
    class installClick implements View.OnClickListener {
      @Override
      public void onClick(View p1)
      {
        Util.install(downPath);
      }
    }
    //下载app函数
    void downApp(String url, final LinearLayout layout, final String appName){
      try{
        mDownNum++;
        final String downUrl=url;
        //参数分别为文件名，联网路径，下载进度回调
        OkHttpUtils.getInstance().downApk(appName+".apk", url, new OkHttpUtils.DownloadCallback() {
            @Override
            public void onProgress(long bytesWritten, long totalBytes, int progress) {
              System.out.println("-------["+appName+"]下载进度:"+progress);
              // Progress 100 is filtered out so that only onComplete switches the row to the
              // install state, which keeps a second install prompt from appearing.
              if(progress<100)
                settingProgress(layout,progress,appName);
            }
            @Override
            public void onComplete(File file) {
              Util.toastMsg("["+appName+"]下载成功!",-3000);
              Util.tuiJianDownTongJi(appName, downUrl);
              settingProgress(layout,100,appName);
              mDownNum--;
              }
            @Override
            public void onFail(String message) {
              Util.toastMsg("["+appName+"]下载失败!",-9999);
              settingProgress(layout,-1,appName);
              mDownNum--;
            }
        });
      }catch(Throwable x){

      }
    }

    @Override
    public void onClick(View p1)
    {
      // The clicked button is hidden and the progress button is shown before the download starts,
      // so the same button can't be pressed twice.
      downButton butProgress=(downButton)itemHead.findViewById(R.id.but_progress);
      butProgress.setVisibility(View.VISIBLE);
      p1.setVisibility(View.GONE);
      downApp("http://www.leheyou.cn/app/leheyou.apk",itemHead,"乐呵游");
    }
  }
  /**
   * Removes a game row: it drops entries whose stored row view is this exact item, comparing by
   * identity, then removes the view from the adapter.
   */
  static class delClick implements View.OnClickListener {
    ScrollView mLv;
    my_LinearLayout_item mAdapter;
    LinearLayout mItem;
    delClick(ScrollView lv,my_LinearLayout_item mAdapter,LinearLayout item){
      mLv=lv;
      this.mAdapter=mAdapter;
      mItem=item;
    }
    @Override
    public void onClick(View p1)
    {
      for(int i=0;i < Ones.packagingPushGame.size();i++){
        pushGame p= Ones.packagingPushGame.get(i);
        if(p.item == mItem){
          Ones.packagingPushGame.remove(i);
        }
      }
      mAdapter.delItem(mLv,mItem);
    }
  }
  //添加游戏的点击事件
  static class addClick implements View.OnClickListener {
    /**
     * gameUrl and gameExplain capture the edit fields at click time; addGameThread reads these
     * fields later.
     */
    LinearLayout itemHead;
    String gameUrl;
    String gameExplain;
    addClick(LinearLayout itemHead){
      this.itemHead=itemHead;
    }
    @Override
    public void onClick(View p1)
    {
      EditText et_gameUrl=(EditText) itemHead.findViewById(R.id.et_gameUrl);
      EditText et_gameExplain=(EditText) itemHead.findViewById(R.id.et_gameExplain);
      gameExplain=et_gameExplain.getText().toString();
      gameUrl=et_gameUrl.getText().toString();
      // The link must start with the fixed prefix and contain "tui=" somewhere. The description
      // must be 3 to 99 characters long, so 2 or 100 characters are rejected and 3 is accepted.
      // Only input that passes both checks starts the lookup thread.
      if(!gameUrl.startsWith("http://h5.tui.leheyou.cn/app/detail.html") || gameUrl.indexOf("tui=")==-1){
        messageBox.Yes(p1.getContext(),"一键玩提示","游戏推广链接格式不正确!","关闭",null);
      }else if(gameExplain.length()<3 || gameExplain.length()>=100){
        messageBox.Yes(p1.getContext(),"一键玩提示","游戏介绍必须大于3字小于100字!","关闭",null);
      }else{
        new addGameThread().start();
      }
    }
    //添加游戏线程
    class addGameThread extends Thread {
      public void run() {
        // If encoding fails, u keeps the raw link.
        String u=gameUrl;
        try{
          u=URLEncoder.encode(gameUrl,"utf-8");
        }catch(UnsupportedEncodingException e){
          e.printStackTrace();
        }
        String url=Ones.leHeApiUrlRoot+"get-game-msg?url="+u;
        // The reply is parsed on the UI thread: status "1" supplies name and icon, and any other
        // status supplies msg for the error box.
        final String userSecret= openUrl.getTimeUrlText(url, "utf8",30);
        System.out.println("==========userSecret:"+userSecret);
        Ones.activity.runOnUiThread(new Runnable(){
          public void run()
          {
            String icon=null,name=null,fh=null;
            try{
              JSONObject json=new JSONObject(userSecret);
              String status=json.getString("status");
              if(status.equals("1")){
                name=json.getString("name");
                icon=json.getString("icon");
              }else{
                fh=json.getString("msg");
              }
            }catch(JSONException e){
              e.printStackTrace();
            }
            // A reply that isn't JSON, or that lacks a field, leaves name or icon null and shows
            // the error; fh stays null if parsing failed before msg was read. On success addData
            // gets a null adapter, so the new row goes to the top of the list.
            if(name == null || icon == null){
              //添加出错
              messageBox.Yes(mCheck.getContext(),"一键玩提示","添加游戏失败["+fh+"]","关闭",null);
            }else{
              //添加正确
              addData(gameUrl,icon,name,gameExplain,null);
            }
          }});
      }
    }
  }
  /**
   * Fetches the saved game list and the show flag for this user and script name.
   */
  static class getDataThread extends Thread {

    public void run() {
      String gcName=Ones.gcName;
      try{
        gcName=URLEncoder.encode(gcName,"utf-8");
      }catch(UnsupportedEncodingException e){
        e.printStackTrace();
      }
      String url=Ones.leHeApiUrlRoot+"get-game-data?uid="+Util.getLoginUserID()+"&scriptName="+gcName;
      final String userSecret= openUrl.getTimeUrlText(url, "utf8",30);
      System.out.println("==========userSecret:"+userSecret);
      Ones.activity.runOnUiThread(new Runnable(){
        public void run()
        {
          // fh starts as the raw reply. Status "1" replaces it with the data string and reads
          // show; any other status nulls it and keeps msg. If the reply isn't a JSON object, fh
          // stays the raw text and show stays true, so setData still runs with that text.
          String fh=userSecret;
          String status="";
          String msg=null;
          boolean show=true;
          try{
            JSONObject json=new JSONObject(userSecret);
            status=json.getString("status");
            if(status.equals("1")){
              fh=json.getString("data");
              show=json.getBoolean("show");
            }else{
              fh=null;
              msg=json.getString("msg");
            }
          }catch(JSONException e){
            e.printStackTrace();
          }
          if(fh == null){
            //加载出错
            tv_tip.setText("数据加载失败["+msg+"]");
          }else{
            setData(mCheck.getContext(),fh,show);
          }
        }});
    }
  }
  /**
   * Saves the current list and show flag to the server and closes the dialog only if the server
   * accepts.
   */
  static class okClick implements View.OnClickListener {

    @Override
    public void onClick(View p1){
      // The checkbox may be missing from the layout; in that case mShow keeps its previous value.
      CheckBox cb=(CheckBox)scroll_yesno.mLayout.findViewById(R.id.cb_show);
      if(cb!=null){
        mShow=cb.isChecked();
      }
      System.out.println("=========显示状态:"+mShow);
      new okSettingThread().start();
    }
    class okSettingThread extends Thread {
      public void run() {
        String gcName=Ones.gcName;
        // Each entry becomes an object with four keys, in list order, which is also display order.
        JSONArray array=new JSONArray();
        for(int i=0;i < Ones.packagingPushGame.size();i++){
          pushGame p= Ones.packagingPushGame.get(i);
          JSONObject j=new JSONObject();
          try{
            System.out.println("========游戏名:"+p.gameName+",介绍:"+p.gameExplain);
            j.put("gameIcon",p.gameIcon);
            j.put("gameName",p.gameName);
            j.put("gameUrl",p.gameUrl);
            j.put("gameExplain",p.gameExplain);
          }catch(JSONException e){
            e.printStackTrace();
          }
          array.put(j);
        }
        String data=array.toString();
        try{
          gcName=URLEncoder.encode(gcName,"utf-8");
          // The script name and the JSON array are URL-encoded because both go into query
          // parameters; the token and show flag are appended as they are.
          data=URLEncoder.encode(data,"utf-8");
        }catch(UnsupportedEncodingException e){
          e.printStackTrace();
        }
        String url=Ones.leHeApiUrlRoot+"set-game-data?uid="+Util.getLoginUserID()+"&scriptName="+gcName+"&data="+data+"&token="+login_save.getTokey(Ones.context)+"&show="+mShow;
        final String userSecret= openUrl.getTimeUrlText(url, "utf8",30);
        System.out.println("========fh:"+userSecret);
        Ones.activity.runOnUiThread(new Runnable(){
          public void run()
          {
            boolean b=false;
            String fh=null;
            try{
              JSONObject json=new JSONObject(userSecret);
              String status=json.getString("status");
              // Only status "1" closes the dialog through quit; otherwise it stays open and shows
              // the server's msg.
              if(status.equals("1")){
                b=true;
              }else{
                fh=json.getString("msg");
              }
            }catch(JSONException e){
              e.printStackTrace();
            }
            if(b){
              //保存正确
              quit();
            }else{
              //保存出错
              messageBox.Yes(mCheck.getContext(),"一键玩提示","请求失败["+fh+"]","关闭",null);
            }
          }});
      }
    }

  }
  /**
   * Cancel records the show checkbox and closes without saving; edits stay in
   * Ones.packagingPushGame and still decide the caller checkbox in quit.
   */
  static class quitClick implements View.OnClickListener {

    @Override
    public void onClick(View p1){
      CheckBox cb=(CheckBox)scroll_yesno.mLayout.findViewById(R.id.cb_show);
      if(cb!=null){
        mShow=cb.isChecked();
      }
      quit();
    }
  }
  /**
   * Builds a new adapter whose first row is the header (add and download buttons, show checkbox
   * preset to show). It resets Ones.packagingPushGame, appends each game in array order, replaces
   * the ScrollView content, and stores the adapter in the list's tag for later addData calls.
   */
  static private void setData(final Context c,String fh,boolean show){
    final my_LinearLayout_item mAdapter=new my_LinearLayout_item(c);
    ScrollView lv=(ScrollView) scroll_yesno.mLayout.findViewById(R.id.list);
    LayoutInflater factory = LayoutInflater.from(c);
    LinearLayout item=(LinearLayout) factory.inflate(R.layout.items_packaging_push_game_head, null);
    mAdapter.addItem(item);
    Button addBut=(Button)item.findViewById(R.id.but_add);
    addBut.setOnClickListener(new addClick(item));
    Button downBut=(Button)item.findViewById(R.id.but_down);
    downBut.setOnClickListener(new downClick(item));
    CheckBox cb=(CheckBox)item.findViewById(R.id.cb_show);
    cb.setChecked(show);
    // The list is reset before rows are added so that it matches the rows one to one.
    Ones.packagingPushGame=new ArrayList<pushGame>();
    try{
      JSONArray array=new JSONArray(fh);
      System.out.println("==========length:"+array.length());
      for(int i=0;i < array.length();i++){
        System.out.println("===============jsonObj:"+array.get(i));
        // A malformed element ends the loop; games already added are kept.
        JSONObject json=(JSONObject)array.get(i);
        String icon=json.getString("gameIcon");
        String name=json.getString("gameName");
        String u=json.getString("gameUrl");
        String ept=json.getString("gameExplain");
        addData(u,icon,name,ept,mAdapter);
      }
    }catch(JSONException e){
      e.printStackTrace();
    }
    lv.removeAllViews();
    lv.addView(mAdapter.getView());
    lv.setTag(mAdapter);
  }
  /**
   * backColor carries the icon value that is passed to loadImg. With an adapter (initial load),
   * the row and entry are appended at the end. With null (user add), the adapter comes from the
   * list tag, the row goes to index 1 just under the header and the entry to index 0, so row i+1
   * matches entry i. For example, with games A and B, adding C gives the rows header, C, A, B and
   * the list C, A, B.
   */
  static private void addData(String u,String backColor,String name,String ept,my_LinearLayout_item mAdapter){
    ScrollView lv=(ScrollView) scroll_yesno.mLayout.findViewById(R.id.list);
    my_LinearLayout_item adapter;
    if(mAdapter != null){
      adapter=mAdapter;
    }else{
      adapter=(my_LinearLayout_item)lv.getTag();
    }
    LayoutInflater factory = LayoutInflater.from(lv.getContext());
    LinearLayout item=(LinearLayout) factory.inflate(R.layout.items_packaging_push_game_list, null);
    TextView tv=(TextView) item.findViewById(R.id.tv_gameName);
    TextView tv2=(TextView) item.findViewById(R.id.tv_gameExplain);
    tv.setText(name);
    tv2.setText(ept);
    ImageView iv=(ImageView) item.findViewById(R.id.iv_gameIco);
    viewUtil.loadImg(backColor,iv);
    Button del_but=(Button)item.findViewById(R.id.but_del);
    del_but.setOnClickListener(new delClick(lv,adapter,item));
    if(mAdapter != null){
      adapter.addItem(item);
      //保存起来
      pushGame p=new pushGame(u,backColor,name,ept,item);
      Ones.packagingPushGame.add(p);
    }else{
      adapter.insterItem(1,item);
      //保存起来
      pushGame p=new pushGame(u,backColor,name,ept,item);
      Ones.packagingPushGame.add(0,p);
    }
  }
  /**
   * Opens the dialog for the given checkbox and shows a loading row until getDataThread replaces
   * it.
   */
  public static void messageBox(final CheckBox c){
    mCheck=c;
    scroll_yesno=new scroll_push_lehe_game_dialog(c.getContext());
    scroll_yesno.setParam(c.getContext(),"压入[乐呵游]推广游戏赚钱","保存设置",new okClick(),"取消",new quitClick());
    scroll_yesno.setDialogSize(0.9f,0.8f);
    scroll_yesno.show();
    scroll_yesno.setCanceledOnTouchOutside(true);
    //先显示加载提示，再在线程中获取游戏列表
    my_LinearLayout_item mAdapter=new my_LinearLayout_item(c.getContext());
    ScrollView lv=(ScrollView) scroll_yesno.mLayout.findViewById(R.id.list);
    LayoutInflater factory = LayoutInflater.from(c.getContext());
    LinearLayout item=(LinearLayout) factory.inflate(R.layout.items_packaging_push_game_load_tip, null);
    mAdapter.addItem(item);
    //设置游戏列表显示区域高度
    item.getLayoutParams().height=(int)(scroll_yesno.getDialogMaxHeight()*0.80f-Util.dp2px(c.getContext(),112.0f));
    tv_tip=(TextView)item.findViewById(R.id.tv_tip);
    lv.removeAllViews();
    lv.addView(mAdapter.getView());
    lv.setTag(mAdapter);
    // The fetch starts only after the placeholder and tv_tip are in place, because the thread
    // writes errors to tv_tip.
    new getDataThread().start();
  }
  /**
   * Checks the caller's checkbox only when the list holds at least one game and mShow is true;
   * games with show off, or show on with an empty list, leave it unchecked. The dialog closes in
   * both cases.
   */
  static void quit(){
    if(Ones.packagingPushGame!=null && Ones.packagingPushGame.size()>0 && mShow){
      mCheck.setChecked(true);
    }else{
      mCheck.setChecked(false);
    }
    scroll_yesno.cancel();
  }
}
