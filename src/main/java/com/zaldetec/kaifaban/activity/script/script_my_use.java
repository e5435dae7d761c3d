/*
 * Shows the scripts the logged-in user has used, as a scrollable list with like, dislike, delete,
 * developer-page and start actions on each row. Network calls and portrait downloads run on worker
 * threads, and their results come back to the single msgHandler, which tells them apart by arg1: 1
 * for the list, 2 for like, 3 for dislike, 4 for a row portrait, 5 for the user's own portrait, 6
 * for delete, plus the peas_refresh resource id. The data list gameScriptList and the row
 * container stored as the ScrollView's tag are kept in step by position. Each clickable view in a
 * row carries that position as its tag, so a deletion has to renumber the rows that follow it.
 * Control runs from onCreate through GetData to the list thread, then through the handler's parse
 * to setData and showPortrait.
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
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.loadingScript;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;
import com.zaldetec.kaifaban.guagua.shotscreen.ScreenShotUtil;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;
import com.zaldetec.kaifaban.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class script_my_use extends Activity {

    /**
     * Stays null until the first list response has been parsed, and each later parse replaces it
     * with a new list. Element i belongs to row i of the container and to every view tagged i.
     */
    private List<Script> gameScriptList = null;

    /**
     * The flag is cleared by the first list response after it is set, so it affects only that one
     * response.
     */
    private boolean mPeasRefresh=false;  // 金豆刷新时只重新加载数据,不重建列表

    @Override
    protected void onCreate(Bundle arg0){
        super.onCreate(arg0);

        this.setContentView(R.layout.activity_script_my_use);
        // setContentView has to come first, because initView and everything after it look views up
        // in that layout.
        initView();

        // Returns at once; the list arrives later through msgHandler with arg1 1.
        GetData();
    }




    //显示开发者头像
    private void showPortrait(){
        // Starts one download per row. Each file is named after the row's position, not the
        // developer: row 2 goes to cacheDir/2.jpg and reports back with code 4 and index 2, and
        // the handler then loads that same path into row 2's avatar.
        for(int i=0;i<gameScriptList.size();i++){
            down_portrait.down_portrait(getExternalCacheDir() + "/" + i + ".jpg",i,gameScriptList.get(i).uid,msgHandler,4);
        }
    }



    /**
     * Fetches the raw list text off the main thread and posts it unparsed with arg1 1. Null,
     * empty, "ERR…" and JSON results are all sorted out in the handler.
     */
    class getGameList_thread extends Thread {

        @Override
        public void run(){
            String fh=new guagua().getMyScriptList(login_save.getID(script_my_use.this));
            System.out.println("---------fh:"+fh);

            // The message is sent rather than applied here because views may only be touched on
            // the thread that owns msgHandler.
            Message msg=msgHandler.obtainMessage();
            msg.arg1 = 1;
            msg.obj = fh;
            msgHandler.sendMessage(msg);

        }
    }


    /**
     * Builds one inflated row per Script, fills it, wires its listeners and swaps the whole set
     * into the ScrollView. On a null or empty list it returns before touching any view, so an
     * earlier list, if any, stays on screen.
     */
    private void setData(){

        if (gameScriptList == null) return;
        if (gameScriptList.size()<=0) return;

        ScrollView nsc = findViewById(R.id.list_script);
        // A new container is built on every call; the old one is dropped once it is replaced
        // below.
        my_LinearLayout_item it = new my_LinearLayout_item(this);

        LayoutInflater inflaters = LayoutInflater.from(this);
        for (int i = 0; i < gameScriptList.size(); i++) {

            Script item = gameScriptList.get(i);

            LinearLayout layout = (LinearLayout) inflaters.inflate(R.layout.items_my_script, null);

            TextView textView;
            textView = layout.findViewById(R.id.game_name);
            textView.setText(item.gameName);

            textView = layout.findViewById(R.id.deve_nickname);
            textView.setText(item.nickName);

            textView = layout.findViewById(R.id.update_time);
            textView.setText(item.updateTime);

            textView = layout.findViewById(R.id.introduce);
            textView.setText(item.introduce);

            textView = layout.findViewById(R.id.text_bad);
            // The ""+ turns the count into a String. TextView.setText(int) would read the number
            // as a string resource id instead.
            textView.setText("" + item.badNum);

            textView = layout.findViewById(R.id.text_good);
            textView.setText("" + item.goodNum);

            textView = layout.findViewById(R.id.script_name);
            textView.setText(item.name);

            textView = layout.findViewById(R.id.script_fee_state);
            TextView textView2 = layout.findViewById(R.id.script_fee_ico);
            TextView textView3 = layout.findViewById(R.id.script_fee);

            // fee 0 shows the free badge and fee 1 the VIP badge, and both hide the price. Any
            // other value hides the badge and shows the price instead: fee 2 with price 30 shows
            // the coin icon and "30".
            if (item.fee == 0) {
                textView.setBackgroundResource(R.drawable.script_free_ico);
                textView2.setVisibility(View.GONE);
                textView3.setVisibility(View.GONE);
            }else
            if (item.fee == 1) {
                textView.setBackgroundResource(R.drawable.script_vip_ico);
                textView2.setVisibility(View.GONE);
                textView3.setVisibility(View.GONE);
            }else{
                textView.setVisibility(View.GONE);
                textView2.setVisibility(View.VISIBLE);
                textView3.setVisibility(View.VISIBLE);
                textView3.setText("" + item.price);
            }

            textView = layout.findViewById(R.id.script_state);
            // Only state 0 hides the state label; every other value keeps whatever the layout
            // shows by default.
            if (item.state == 0) {
                textView.setVisibility(View.GONE);
            }

            {
                Button btn=layout.findViewById(R.id.but_good);
                Button btn1=layout.findViewById(R.id.but_bad);
                // A value of 1 marks a vote this user has already cast. Any other value leaves the
                // button's layout background.
                if (item.isGood==1) {
                    btn.setBackgroundResource(R.drawable.script_good_sel);
                }
                if (item.isBad==1) {
                    btn1.setBackgroundResource(R.drawable.script_bad_sel);
                }
            }

            ImageView imageView;
            // Levels 0 through 6 each pick their own badge. Any other value leaves the layout's
            // default image.
            imageView = layout.findViewById(R.id.deve_level);
            if (item.studentsLevel == 0)
                imageView.setImageResource(R.drawable.students_level_0);
            else
                if (item.studentsLevel == 1)
                    imageView.setImageResource(R.drawable.students_level_1);
                else
                    if (item.studentsLevel == 2)
                        imageView.setImageResource(R.drawable.students_level_2);
                    else
                        if (item.studentsLevel == 3)
                            imageView.setImageResource(R.drawable.students_level_3);
                        else
                            if (item.studentsLevel == 4)
                                imageView.setImageResource(R.drawable.students_level_4);
                            else
                                if (item.studentsLevel == 5)
                                    imageView.setImageResource(R.drawable.students_level_5);
                                else
                                    if (item.studentsLevel == 6)
                                        imageView.setImageResource(R.drawable.students_level_6);

            // The listeners get index i before the row is added, so the tag matches the row's
            // position in both the container and gameScriptList.
            initItemEvent(layout, i);

            it.addItem(layout);

        }

        // A ScrollView accepts only one direct child, so the old container must be removed before
        // the new one is added.
        nsc.removeAllViews();
        nsc.addView(it.getView());
        // Handler code 4, updateGoodNum, updateBadNum and updateUse all find rows through this
        // tag. Before the first setData the tag is null, and those paths do nothing.
        nsc.setTag(it);

    }

    /**
     * Each listener reads the row index from the clicked view's tag at click time, not from a
     * captured variable. That lets updateUse renumber rows by resetting tags, without creating new
     * listeners. goodClick, badClick and delClick get a fresh instance per row, because each one
     * stores per-click state.
     */
    private void initItemEvent(LinearLayout item, int index) {

        Button button;

        button = item.findViewById(R.id.but_good);
        Button button2;
        button2 = item.findViewById(R.id.but_bad);

        button.setTag(index);
        button2.setTag(index);

        button.setOnClickListener(new goodClick());
        button2.setOnClickListener(new badClick());

        ImageButton imageButton;
        imageButton = item.findViewById(R.id.button_del);
        imageButton.setTag(index);
        imageButton.setOnClickListener(new delClick());

        RoundImageView imageView;
        imageView = item.findViewById(R.id.touxiang);
        imageView.setTag(index);
        imageView.setOnClickListener(new touxiangClick());

        Button button3;
        button3 = item.findViewById(R.id.but_start);
        button3.setTag(index);
        button3.setOnClickListener(new startClick());

    }

    //加载脚本使用记录和个人头像
    private void GetData() {
        // getGameList_thread is itself a Thread but is used here only as a Runnable; the outer
        // Thread runs its run().
        Thread thread = new Thread(new getGameList_thread());
        thread.start();

        // Runs on the calling thread alongside the list fetch. On a peas refresh it runs again,
        // which does nothing visible once the cached file exists.
        showMyPortrait();
    }
    /**
     * Once portrait.jpg is cached it is decoded directly and never downloaded again here.
     * Otherwise a download for the user's own id reports back with code 5.
     */
    private void showMyPortrait(){
        String fn=getExternalCacheDir()+"/portrait.jpg";
        boolean fe=MyFileHoop.isExists(fn);
        if (fe) {
            Bitmap b= BitmapFactory.decodeFile(fn);
            RoundImageView mPortrait=findViewById(R.id.my_ico);
            mPortrait.setImageBitmap(b);
        }else{
            down_portrait.down_portrait(fn,0,login_save.getID(this),this.msgHandler,5);
        }
    }

    private void initView() {

        Button button;
        button = findViewById(R.id.back);
        // The back button only finishes this activity.
        button.setOnClickListener(new script_my_use.quitClick());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10 is passed on to ScreenShotUtil; results for any other code are
        // ignored here.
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

    class quitClick implements View.OnClickListener{
        @Override
        public void onClick(View p1) {
            script_my_use.this.finish();
        }
    }

    class touxiangClick implements View.OnClickListener{

        @Override
        public void onClick(View p1) {
            // The tag gives the row position, and the developer's uid and nickname are read from
            // gameScriptList at that position.
            int index=(int)p1.getTag();
            int uid=gameScriptList.get(index).uid;
            Intent it=new Intent(p1.getContext(),script_developers.class);
            // The uid is sent under the key "aid" and the nickname under "name".
            it.putExtra("aid",uid);
            it.putExtra("name",gameScriptList.get(index).nickName);
            p1.getContext().startActivity(it);
        }


    }


    /**
     * Built with the no-argument constructor while the activity is being created, so it is bound
     * to the main looper. Every handleMessage therefore runs on the UI thread and may touch views.
     * Dispatch is by arg1 alone, with arg2 and obj read differently for each code.
     */
    private final Handler msgHandler = new Handler() {

        @Override
        public void handleMessage(Message m) {

            // This code is the resource id of peas_refresh, not a small number. It re-fetches the
            // list through GetData, and the flag makes that response update data only.
            if(m.arg1==R.string.peas_refresh) {
                mPeasRefresh=true;
                GetData();
            }else
            if (m.arg1 == 1) {
                String result = (String) m.obj;

                ScrollView nsc = findViewById(R.id.list_script);
                TextView textView = findViewById(R.id.text_tip);

                // Null and empty results both count as a network failure. text_tip keeps its
                // message and the list stays as it was.
                if (result == null) {
                    textView.setText("网络加载失败!");
                    return;
                }
                if (result.equals("")) {
                    textView.setText("网络加载失败!");
                    return;
                }
                // This is checked before the general ERR prefix so that "ERR-6…" gets the
                // no-records message. Any other "ERR-…" falls through to the next branch and is
                // shown as a load error.
                if (result.startsWith("ERR-6") || result.equals("[]")) {
                    textView.setText("你还没有使用过任何脚本\n" +
                            "或者使用记录已经全部删除!");
                    return;
                }
                if (result.startsWith("ERR")) {
                    textView.setText("加载错误:" + result);
                    return;
                }

                // The list is made visible before parsing, so a JSON error further down still
                // leaves it shown.
                nsc.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                try {
                    // The new list replaces the old one even during a peas refresh, when the rows
                    // are not rebuilt. The old rows keep their index tags and then read the new
                    // list's elements at the same positions. On a JSONException the list keeps the
                    // items parsed before the bad element.
                    gameScriptList = new ArrayList<Script>();
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Script item = new Script();
                        // Each field is set only when the key is present and not JSON null.
                        // Otherwise it keeps whatever value Script starts with.
                        if (!jsonObject.isNull("id"))
                            item.id = jsonObject.getInt("id");
                        if (!jsonObject.isNull("uid"))
                            item.uid = jsonObject.getInt("uid");
                        if (!jsonObject.isNull("nickname"))
                            item.nickName = jsonObject.getString("nickname");
                        if (!jsonObject.isNull("studentsLevel"))
                            item.studentsLevel = jsonObject.getInt("studentsLevel");
                        if (!jsonObject.isNull("updateTime"))
                            item.updateTime = jsonObject.getString("updateTime");
                        if (!jsonObject.isNull("introduce"))
                            item.introduce = jsonObject.getString("introduce");
                        if (!jsonObject.isNull("bad"))
                            item.badNum = jsonObject.getInt("bad");
                        if (!jsonObject.isNull("good"))
                            item.goodNum = jsonObject.getInt("good");
                        if (!jsonObject.isNull("fee"))
                            item.fee = jsonObject.getInt("fee");
                        if (!jsonObject.isNull("price"))
                            item.price = jsonObject.getInt("price");
                        if (!jsonObject.isNull("scriptname"))
                            item.name = jsonObject.getString("scriptname");
                        if (!jsonObject.isNull("state"))
                            item.state = jsonObject.getInt("state");

                        if (!jsonObject.isNull("isGood"))
                            item.isGood = jsonObject.getInt("isGood");
                        if (!jsonObject.isNull("isBad"))
                            item.isBad = jsonObject.getInt("isBad");

                        if (!jsonObject.isNull("gid"))
                            item.gid = jsonObject.getInt("gid");
                        if (!jsonObject.isNull("gamename"))
                            item.gameName = jsonObject.getString("gamename");
                        if (!jsonObject.isNull("url"))
                            item.url = jsonObject.getString("url");

                        // The server keys maxUsePeas and myPeasNum become userPeasMax and
                        // userPeasNum, which startClick later passes to loadingScript.
                        if (!jsonObject.isNull("maxUsePeas"))
                            item.userPeasMax = jsonObject.getInt("maxUsePeas");
                        if (!jsonObject.isNull("myPeasNum"))
                            item.userPeasNum = jsonObject.getInt("myPeasNum");

                        if (!jsonObject.isNull("testTime"))
                            item.testTime = jsonObject.getInt("testTime");

                        if (!jsonObject.isNull("endTime"))
                            item.endTime = jsonObject.getString("endTime");

                        if (!jsonObject.isNull("agent"))
                            item.agent = jsonObject.getString("agent");

                        if (!jsonObject.isNull("vipExp"))
                            item.vipExp = jsonObject.getInt("vipExp");

                        // Keeps only the text before the first space, so "DAY TIME" becomes "DAY".
                        // The test is > 0, so a value that starts with a space is left whole.
                        if (item.updateTime.indexOf(" ") > 0) {
                            item.updateTime = item.updateTime.substring(0, item.updateTime.indexOf(" "));
                        }

                        item.introduce=Util.urlToString(item.introduce);

                        gameScriptList.add(item);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A refresh only replaces the data and clears the flag. A normal response rebuilds
                // the rows and then starts the portrait downloads, which need the container that
                // setData stores.
                if(mPeasRefresh) {
                    mPeasRefresh = false;
                }else {
                    setData();
                    showPortrait();
                }
            }else
            if(m.arg1==2){//点赞
                // arg2 is the code returned by scriptGood. Only 1 changes the UI; -1 through -8
                // just show a toast, and any other value is ignored.
                if(m.arg2==-1){
                    Util.toastMsg("点赞,网络错误!",-3000);
                }else if(m.arg2==1){
                    Util.toastMsg("点赞成功!",-3000);
                    // obj holds the boxed row index recorded at click time.
                    updateGoodNum((int)m.obj);
                }else if(m.arg2==-2) {
                    Util.toastMsg("点赞,参数格式错误",-3000);
                }else if(m.arg2==-3) {
                    Util.toastMsg("点赞,用户id格式错误",-3000);
                }else if(m.arg2==-4) {
                    Util.toastMsg("点赞,没有这个用户",-3000);
                }else if(m.arg2==-5) {
                    Util.toastMsg("你已经对这个脚本点过赞了!",-3000);
                }else if(m.arg2==-6) {
                    Util.toastMsg("你已经对这个脚本踩过了!,",-3000);
                }else if(m.arg2==-7) {
                    Util.toastMsg("点赞,当前用户没有绑定手机号!",-3000);
                }else if(m.arg2==-8) {
                    Util.toastMsg("点赞,数据库异常!",-3000);
                }
            }else
            if(m.arg1==3){//点踩
                // The dislike codes follow the same table as the like codes, and only 1 updates
                // the row.
                if(m.arg2==-1){
                    Util.toastMsg("踩,网络错误!",-3000);
                }else if(m.arg2==1){
                    Util.toastMsg("踩成功!",-3000);
                    updateBadNum((int)m.obj);
                }else if(m.arg2==-2) {
                    Util.toastMsg("踩,参数格式错误",-3000);
                }else if(m.arg2==-3) {
                    Util.toastMsg("踩,用户id格式错误",-3000);
                }else if(m.arg2==-4) {
                    Util.toastMsg("踩,没有这个用户",-3000);
                }else if(m.arg2==-5) {
                    Util.toastMsg("你已经对这个脚本点过赞了!",-3000);
                }else if(m.arg2==-6) {
                    Util.toastMsg("你已经对这个脚本踩过了!,",-3000);
                }else if(m.arg2==-7) {
                    Util.toastMsg("踩,当前用户没有绑定手机号!",-3000);
                }else if(m.arg2==-8) {
                    Util.toastMsg("踩,数据库异常!",-3000);
                }
            }else
            if(m.arg1==4){
                // arg2 is the row index chosen in showPortrait, and the file path is rebuilt from
                // it the same way.
                int i=m.arg2;
                ScrollView nsc = findViewById(R.id.list_script);
                my_LinearLayout_item my=(my_LinearLayout_item)nsc.getTag();
                // If the container does not exist yet, the downloaded file is left unused.
                if(my!=null) {
                    LinearLayout item = my.getItem(i);
                    String portrait = getExternalCacheDir() + "/" + i + ".jpg";
                    RoundImageView mImageView = item.findViewById(R.id.touxiang);
                    System.out.println("-----------:"+portrait);
                    Bitmap b= BitmapFactory.decodeFile(portrait);
                    mImageView.setImageBitmap(b);
                }
            }else
            if(m.arg1==5){
                // Existence is checked again because a failed download can still report code 5.
                String fn=getExternalCacheDir()+"/portrait.jpg";
                if (MyFileHoop.isExists(fn)) {
                    Bitmap b= BitmapFactory.decodeFile(fn);
                    RoundImageView mPortrait = findViewById(R.id.my_ico);
                    mPortrait.setImageBitmap(b);
                }
            }else
            if(m.arg1==6){
                // Deletion uses its own codes: 0 is a network error, 1 is success, and -1 through
                // -4 are server errors. Any other value shows nothing.
                if(m.arg2==0){
                    Util.toastMsg("删除记录,网络错误!",-3000);
                }else if(m.arg2==1){
                    Util.toastMsg("删除记录成功!",-3000);
                    updateUse((int)m.obj);
                }else if(m.arg2==-1) {
                    Util.toastMsg("删除记录,参数格式错误",-3000);
                }else if(m.arg2==-2) {
                    Util.toastMsg("删除记录,用户id格式错误",-3000);
                }else if(m.arg2==-3) {
                    Util.toastMsg("删除记录,没有这个用户",-3000);
                }else if(m.arg2==-4) {
                    Util.toastMsg("删除记录,数据库异常!",-3000);
                }
            }

        }
    };

    /**
     * Adds one to the local count and marks the button as chosen, without fetching the list again.
     * index is the position recorded when the click happened.
     */
    void updateGoodNum(int index){//更新点赞数
        ScrollView nsc = findViewById(R.id.list_script);
        my_LinearLayout_item my=(my_LinearLayout_item)nsc.getTag();
        if(my!=null) {
            LinearLayout item = my.getItem(index);
            // The data list and the label are both updated, so a later peas refresh or delete sees
            // the same count.
            int num=gameScriptList.get(index).goodNum+1;
            gameScriptList.get(index).goodNum=num;
            TextView tv= item.findViewById(R.id.text_good);
            tv.setText(""+num);
            Button btn= item.findViewById(R.id.but_good);
            btn.setBackgroundResource(R.drawable.script_good_sel);
        }
    }

    /**
     * Mirrors updateGoodNum for the dislike count and button.
     */
    void updateBadNum(int index){//更新踩数
        ScrollView nsc = findViewById(R.id.list_script);
        my_LinearLayout_item my=(my_LinearLayout_item)nsc.getTag();
        if(my!=null) {
            LinearLayout item = my.getItem(index);
            int num=gameScriptList.get(index).badNum+1;
            gameScriptList.get(index).badNum=num;
            TextView tv= item.findViewById(R.id.text_bad);
            tv.setText(""+num);
            Button btn= item.findViewById(R.id.but_bad);
            btn.setBackgroundResource(R.drawable.script_bad_sel);
        }
    }

    void updateUse(int index){//删除一条使用记录,并重排后面各项的序号
        ScrollView nsc = findViewById(R.id.list_script);
        my_LinearLayout_item my=(my_LinearLayout_item)nsc.getTag();
        if(my!=null) {
            // The bounds check skips an index that is already out of range, for example when a
            // second deletion reply for a row that has since moved arrives late.
            if(index>=0&&index<gameScriptList.size()) {
                // The row is removed from the container and the list at the same position, so both
                // stay aligned.
                my.delItem(nsc,index);
                gameScriptList.remove(index);
                // getCount is read after the removal. Deleting row 1 of 4 leaves three rows, and
                // rows that were 2 and 3 are retagged 1 and 2 here.
                for(int i=index;i<my.getCount();i++){
                    LinearLayout item=my.getItem(i);
                    Button but_good=item.findViewById(R.id.but_good);
                    Button but_bad=item.findViewById(R.id.but_bad);
                    ImageButton but_del=item.findViewById(R.id.button_del);
                    RoundImageView image=item.findViewById(R.id.touxiang);
                    Button but_start=item.findViewById(R.id.but_start);
                    but_good.setTag(i);
                    but_bad.setTag(i);
                    but_del.setTag(i);
                    image.setTag(i);
                    but_start.setTag(i);
                }
            }
        }
    }

    /**
     * sid and index belong to this row's own listener instance. They are set on the main thread
     * before the worker starts, and the worker reads them to build its request and reply.
     */
    class goodClick implements View.OnClickListener{
        int sid=0;
        int index=0;
        @Override
        public void onClick(View p1) {
            System.out.println("------------");
            // Liking needs both the local login flag and a bound phone number, and each missing
            // condition gives its own toast.
            if(Ones.isLogin) {

                String phone=login_save.getPhoneNum(p1.getContext());
                if(phone!=null&&phone.length()>0) {
                    index=(int)p1.getTag();
                    sid=gameScriptList.get(index).id;
                    Thread thread = new Thread(new good_thread());
                    thread.start();
                }else{
                    Util.toastMsg("点赞需要绑定手机号!",-3000);
                }
            }else{
                Util.toastMsg("你还没有登录,不能对脚本点赞!",-3000);
            }
        }

        /**
         * The worker sends the server result as arg2 and the row index as obj, with code 2.
         */
        class good_thread extends Thread {
            @Override
            public void run() {

                int fh=new guagua().scriptGood(login_save.getID(script_my_use.this),sid);
                System.out.println("---------fh:"+fh);
                Message msg=msgHandler.obtainMessage();
                msg.arg1 = 2;
                msg.arg2 = fh;
                msg.obj=index;
                msgHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Same flow as goodClick, except it calls scriptBad and replies with code 3.
     */
    class badClick implements View.OnClickListener{
        int sid=0;
        int index=0;
        @Override
        public void onClick(View p1) {
            if(Ones.isLogin) {

                String phone=login_save.getPhoneNum(p1.getContext());
                if(phone!=null&&phone.length()>0) {
                    index=(int)p1.getTag();
                    sid=gameScriptList.get(index).id;
                    Thread thread = new Thread(new bad_thread());
                    thread.start();
                }else{
                    Util.toastMsg("评价需要绑定手机号!",-3000);
                }
            }else{
                Util.toastMsg("你还没有登录,不能对脚本评价!",-3000);
            }
        }

        class bad_thread extends Thread {
            @Override
            public void run() {

                int fh=new guagua().scriptBad(login_save.getID(script_my_use.this),sid);
                System.out.println("---------fh:"+fh);
                Message msg=msgHandler.obtainMessage();
                msg.arg1 = 3;
                msg.arg2 = fh;
                msg.obj=index;
                msgHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Asks for confirmation before deleting. sid and index are recorded when the delete icon is
     * clicked, and only the confirm button starts the request; cancel is passed a null listener.
     */
    class delClick implements View.OnClickListener{
        int sid=0;
        int index=0;

        @Override
        public void onClick(View p1) {

            if(Ones.isLogin) {

                index=(int)p1.getTag();
                sid=gameScriptList.get(index).id;
                yesno_dialog.messageBox(p1.getContext(),"删除记录提示!","你确定要删除记录:"+gameScriptList.get(index).name+"?",
                        "删除",new delOkClick(),"取消",null);
            }else{
                Util.toastMsg("你还没有登录,不能删除记录!",-3000);
            }
        }

        class delOkClick implements View.OnClickListener{

            @Override
            public void onClick(View p1) {
                // Closes the dialog through the shared yesno_dialog.mDialog before starting the
                // request.
                yesno_dialog.mDialog.dismiss();
                Thread thread=new Thread(new bad_thread());
                thread.start();
            }
        }

        /**
         * This bad_thread is separate from the one in badClick. It calls delMyScriptUse and
         * replies with code 6, carrying the row index.
         */
        class bad_thread extends Thread {
            @Override
            public void run() {

                int fh=new guagua().delMyScriptUse(login_save.getID(script_my_use.this),sid);
                System.out.println("---------fh:"+fh);
                Message msg=msgHandler.obtainMessage();
                msg.arg1 = 6;
                msg.arg2 = fh;
                msg.obj=index;
                msgHandler.sendMessage(msg);
            }
        }

    }

    /**
     * Collects the tapped row's script fields and passes them to loadingScript.scriptLoading. The
     * id is turned into a String first.
     */
    class startClick implements View.OnClickListener{
        @Override
        public void onClick(View p1) {
            int index=(int)p1.getTag();

            String gamename = gameScriptList.get(index).gameName;
            String gameurl = gameScriptList.get(index).url;
            String sid = ""+gameScriptList.get(index).id;
            String scriptname = gameScriptList.get(index).name;
            String agent = gameScriptList.get(index).agent;
            String nickname = gameScriptList.get(index).nickName;
            int fee= gameScriptList.get(index).fee;
            int price=gameScriptList.get(index).price;
            int testtime=gameScriptList.get(index).testTime;
            String endtime=gameScriptList.get(index).endTime;
            int vipexp=gameScriptList.get(index).vipExp;
            // msgHandler is passed along too, so any message that call posts arrives in the
            // dispatch above.
            loadingScript.scriptLoading(script_my_use.this, gamename, gameurl, sid, scriptname, fee,price,gameScriptList.get(index).userPeasMax,
                    gameScriptList.get(index).userPeasNum, testtime,agent,nickname,endtime,vipexp, msgHandler);
        }
    }
}
