/*
 * Shows the source-protection screen for the script named by Ones.gcName and lets its owner apply
 * for, update and manage that protection. initView starts a background thread that fetches the
 * protection state, and the shared msgHandler passes the reply back to the UI thread. There
 * loadData picks one of two layouts: the unprotected one, with local script counts and an apply
 * button, or the protected one, with two tabs listing intercepted uploads and backup matches.
 * Applying checks the local counts against the trait minimums, asks for confirmation, uploads the
 * traits on a thread and, on success, opens payment. Detail popups send allow or disable changes
 * on their own threads and call initView again to reload. onCreate must call initView before
 * initEvent, because initEvent attaches listeners to views that initView looks up.
 */
package com.zaldetec.kaifaban.guagua.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.pay.pay_source_protect;
import com.zaldetec.kaifaban.dialog.base.CornerUtils;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activity.protect.protectCheck;
import com.zaldetec.kaifaban.guagua.activityLayout.ShowPopupLayout;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 源码保护
 */
public class developer_source_protect extends FragmentActivity {
    /**
     * Part of the loading panel: when the state fetch returns text starting with the error prefix,
     * msgHandler hides this bar and shows that text in show_role_text instead of calling loadData.
     */
    ProgressBar role_pro_bar;	// 加载进度
    TextView show_role_text;	// 获取远程数据情况

    /**
     * loadData hides this panel as soon as a non-error reply arrives, and initView shows it again
     * on every reload; the nested result handlers also use it only as a context for their dialogs.
     */
    LinearLayout ll_load_data;	//对应@+id/ll_load_data,获取数据前..
    //			@+id/ll_data_root,获取数据后..

    TextView but_tip;			// 按钮提示
    /**
     * loadData replaces this button's click listener on every load: continueProtectClick when the
     * script is protected, initProtectClick when it is not.
     */
    Button but_protect;		    // 保护按钮

    /**
     * Visible only in the unprotected state; it holds the local script counts and the help text.
     */
    LinearLayout ll_init_tip;// 对应@+id/ll_init_tip,还没申请保护状态
    TextView tv_init_tip;
    TextView tv_init_help;

    /**
     * The tab row is hidden by initView and shown again only when loadData sees state 1.
     */
    LinearLayout ll_tab_root;
    LinearLayout ll_tab_left;
    LinearLayout ll_tab_right;
    TextView tv_tab_left;
    TextView tv_tab_right;

    /**
     * The left list receives the upload-interception log and the right list the backup-match
     * blocks; loadData clears each one before refilling it.
     */
    LinearLayout ll_list_left;
    LinearLayout ll_list_right;

    /**
     * The tab listeners switch between these two scroll views, so only one list is visible at a
     * time.
     */
    ScrollView sv_list_left;
    ScrollView sv_list_right;

    /**
     * Shown only in the protected state, and hidden again while the right tab is active.
     */
    Button but_update;

    /**
     * Stays null until loadData's unprotected branch or updateTraitClick fills it, which is why
     * initProtectClick checks for null and for a length of four.
     */
    int[] m_script_msg;		//按顺序:插件,图片,变量,界面

    /**
     * Holds this default until a reply's protectPrice overwrites it; goToPay sends it both as a
     * plain decimal string and converted through Util.peasToMoney.
     */
    int m_protect_price = 5000;

    /**
     * A script must reach every one of these four minimums before it can apply or update its
     * traits. For example, counts {40, 35, 12, 9} are rejected because the fourth value is below
     * 10.
     */
    int traitMinImage = 30; //提交特征的 图片个数,小于这个值不提交
    int traitMinPlugin = 30;	//提交特征的 插件个数,小于这个值不提交
    int traitMinVariable = 10; //提交特征的 变量个数,小于这个值不提交
    int traitMinUi = 10;		 //提交特征的 界面个数,小于这个值不提交

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // The layout has to be set before initView runs, because initView calls findViewById and
        // also starts the first state fetch.
        setContentView(R.layout.guagua_activity_source_protect);
        initView();
        initEvent();
    }

    /**
     * Runs on the UI thread through msgHandler with code 1. It writes the raw reply to json.txt
     * under Ones.sdFilePath before parsing, so the file holds the last reply even when parsing
     * fails. If state or protectPrice is missing, a JSONException skips the rest: the error is
     * shown and logged, and the loading panel stays hidden.
     */
    private void loadData(String result){
        ll_load_data.setVisibility(View.GONE);
        try {

            String fname = Ones.sdFilePath+"/json.txt";
            MyFileHoop.writeFile(fname,result, false);

            JSONObject paramJson = new JSONObject(result);
            // Only 1 counts as protected; every other value, including 0, leads to the unprotected
            // branch.
            int protectState = paramJson.getInt("state");	//state 判断实施保护是有记录
            m_protect_price = paramJson.getInt("protectPrice");

            // ll_data_root is looked up on each load instead of being kept in a field.
            LinearLayout ll_data_root = findViewById(R.id.ll_data_root);
            if( protectState == 1 ){		//已实施源码保护
                but_update.setVisibility(View.VISIBLE);
                ll_tab_root.setVisibility(View.VISIBLE);
                ll_init_tip.setVisibility(View.GONE);
                ll_data_root.setVisibility(View.VISIBLE);

                // isNull is true both for an absent key and for a JSON null, so in either case the
                // button keeps its text from the layout.
                if( !paramJson.isNull("butText")){
                    but_protect.setText(paramJson.getString("butText"));
                }

                if( !paramJson.isNull("butTip")){
                    but_tip.setText(paramJson.getString("butTip"));
                }

                //解析记录日志:
                if( !paramJson.isNull("protectLog")){
                    // Clearing first keeps a reload from stacking a second log block. protectLog
                    // arrives as a string that holds a JSON array and is parsed a second time, and
                    // protectScriptTime must be present whenever protectLog is.
                    ll_list_left.removeAllViews();

                    String protectScriptTime = paramJson.getString("protectScriptTime");
                    String protectLog = paramJson.getString("protectLog");
                    JSONArray jsonArray = new JSONArray(protectLog);
                    addProtectLog(ll_list_left,jsonArray,protectScriptTime);
                }

                // Counts the rows across all five match sources; only a total of zero adds the
                // placeholder block. For example, two backup1 rows plus one scriptPackaging row
                // give 3, so no placeholder is added.
                int backupMatchingNum = 0;
                //解析匹配数据:
                if( !paramJson.isNull("matchingResult")){
                    ll_list_right.removeAllViews();

                    // matchingResult is also a string containing JSON, so it is parsed again into
                    // its own object.
                    String matchingResult = paramJson.getString("matchingResult");
                    JSONObject mrJson = new JSONObject(matchingResult);

                    // Each of the five sources follows the same pattern. An absent or empty array
                    // is skipped; otherwise its time key must exist in the top-level paramJson,
                    // not in mrJson, and is formatted by Util.GetDateString as the header date.
                    // Blocks appear in this fixed order: three backups, packaging update, script
                    // packaging.
                    if( !mrJson.isNull("backup1")){
                        JSONArray backup1Array = mrJson.getJSONArray("backup1");
                        if( backup1Array.length() > 0 ){
                            backupMatchingNum += backup1Array.length();
                            long backup1Time = paramJson.getLong("backup1Time");
                            addMatchingData(ll_list_right,"备份1",
                                    Util.GetDateString(backup1Time),backup1Array);
                        }
                    }

                    if( !mrJson.isNull("backup2")){
                        // The local name backup1Array is reused in every block; it always holds
                        // the array of the current source.
                        JSONArray backup1Array = mrJson.getJSONArray("backup2");
                        if( backup1Array.length() > 0 ){
                            backupMatchingNum += backup1Array.length();
                            long backup2Time = paramJson.getLong("backup2Time");
                            addMatchingData(ll_list_right,"备份2",
                                    Util.GetDateString(backup2Time),backup1Array);
                        }
                    }

                    if( !mrJson.isNull("backup3")){
                        JSONArray backup1Array = mrJson.getJSONArray("backup3");
                        if( backup1Array.length() > 0 ){
                            backupMatchingNum += backup1Array.length();
                            long backup3Time = paramJson.getLong("backup3Time");
                            addMatchingData(ll_list_right,"备份3",
                                    Util.GetDateString(backup3Time),backup1Array);
                        }
                    }

                    if( !mrJson.isNull("packagingUpdate")){
                        JSONArray backup1Array = mrJson.getJSONArray("packagingUpdate");
                        if( backup1Array.length() > 0 ){
                            backupMatchingNum += backup1Array.length();
                            long packagingUpdateTime = paramJson.getLong("packagingUpdateTime");
                            addMatchingData(ll_list_right,"打包更新",
                                    Util.GetDateString(packagingUpdateTime),backup1Array);
                        }
                    }

                    if( !mrJson.isNull("scriptPackaging")){
                        JSONArray backup1Array = mrJson.getJSONArray("scriptPackaging");
                        if( backup1Array.length() > 0 ){
                            backupMatchingNum += backup1Array.length();
                            long scriptPackagingTime = paramJson.getLong("scriptPackagingTime");
                            addMatchingData(ll_list_right,"脚本打包",
                                    Util.GetDateString(scriptPackagingTime),backup1Array);
                        }
                    }
                }
                System.out.println("=========backupMatchingNum:"+backupMatchingNum);
                // The placeholder goes through addMatchingData with a null array, so only a header
                // showing the no-data text is drawn.
                if( backupMatchingNum == 0){
                    addMatchingData(ll_list_right,"备份匹配","无数据",null);
                }

                // Once protection exists, the main button skips the checks and goes straight to
                // payment.
                but_protect.setOnClickListener(new continueProtectClick());
            }else{
                // Unprotected branch: only the intro panel is shown, filled from the local script
                // counts.
                but_update.setVisibility(View.GONE);
                ll_tab_root.setVisibility(View.GONE);
                ll_init_tip.setVisibility(View.VISIBLE);
                ll_data_root.setVisibility(View.GONE);

                // The counts come from the local script, in the order given by the m_script_msg
                // comment; they are listed in the tip only when exactly four are returned.
                m_script_msg = protectCheck.getLocalScriptMsg(Ones.gcName);
                String tip = "当前脚本信息:\n\n";
                if( m_script_msg.length==4 ) {
                    tip += ("插件个数:"+m_script_msg[0]+"\n");
                    tip += ("图片个数:"+m_script_msg[1]+"\n");
                    tip += ("变量个数:"+m_script_msg[2]+"\n");
                    tip += ("界面个数:"+m_script_msg[3]+"\n");
                }
                tv_init_tip.setText(tip);

                String help = "源码保护的作用:\n\n";
                help += "1.申请保护后,这份源码不能在未授权的其它账号进行源码备份,打包更新操作\n";
                help += "2.申请保护后,在其它账号或未登录账号的设备进行源码运行,有概率随机停止和丢失脚本内容\n";
                help += "3.申请保护后,可查看服务器中那些账号存放了当前备份的源码,并可以禁止或授权其它账号运行此脚本\n";
                tv_init_help.setText(help);

                // Applying for protection starts with the count checks in initProtectClick.
                but_protect.setOnClickListener(new initProtectClick());
            }
        } catch (JSONException e) {
            // Reached when any required key is missing or the value has the wrong type; the error
            // is shown as a toast and written to the log.
            e.printStackTrace();
            Util.toastMsg("错误1:\n"+e.getMessage());
			Log.writeError("错误1:"+e.getMessage());
        }
    }

    /**去支付 */
    void goToPay(){
        // finish() removes this screen right after payment starts, so it is not left beneath the
        // payment screen.
        Intent intent = new Intent(this, pay_source_protect.class);
        intent.putExtra("price",""+m_protect_price);
        intent.putExtra("fee",Util.peasToMoney(m_protect_price));	// fee
        startActivity(intent);
        finish();
    }

    /**添加保护日志的数据 */
    void addProtectLog(LinearLayout ll_list,JSONArray jsonArray,String timeTag){
        my_LinearLayout_item listitem = new my_LinearLayout_item(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout listlayout = (LinearLayout) inflater.inflate(R.layout.items_source_protect_title,null);
        listitem.addItem(listlayout);
        ll_list.addView(listitem.getView());

        TextView tv_type = listlayout.findViewById(R.id.tv_type);
        TextView tv_date = listlayout.findViewById(R.id.tv_date);
        TextView tv_title_details = listlayout.findViewById(R.id.tv_title_details);
        tv_type.setText("源码特征提交时间:"+timeTag);
        tv_date.setVisibility(View.GONE);	//隐藏新加入的 日期显示
        tv_title_details.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_title_details.setOnClickListener(new protectLogHelpClick());

        ScrollView sv_data = listlayout.findViewById(R.id.sv_data);
        // The variable is reused for the inner row container; the header item has already been
        // added to ll_list, so nothing is lost.
        listitem = new my_LinearLayout_item(this);
        for(int i=0;i<jsonArray.length();i++){
            try {
                // The cast expects each element to be a JSON object, while the per-row catch below
                // handles only JSONException.
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                LinearLayout data_layout = (LinearLayout) inflater.inflate(R.layout.items_source_protect_data,null);
                // The row is attached before its keys are read, so a row whose keys fail to parse
                // still appears, showing the texts set before the exception.
                listitem.addItem(data_layout);
                int TempState = jsonObject.getInt("userDisableState");
                //userDisableState	用户的禁用状态：0拦截中  1已放行
                String but_details_Text = "%\n拦截中";
                if( TempState == 1 ){
                    but_details_Text = "%\n已放行";
                }
                TextView tv_user_id = data_layout.findViewById(R.id.tv_user_id);
                TextView tv_user_name = data_layout.findViewById(R.id.tv_user_name);
                TextView tv_match = data_layout.findViewById(R.id.tv_match);
                tv_user_id.setText(jsonObject.getString("uploadId")+"\n"+jsonObject.getString("type"));
                tv_user_name.setText(jsonObject.getString("uploadName"));
                tv_match.setText(jsonObject.getString("matchingNum")+but_details_Text);

                tv_user_id.setTextSize(12);
                tv_user_name.setTextSize(12);
                tv_match.setTextSize(12);

                Button but_details = data_layout.findViewById(R.id.but_details);
                // The whole JSON object is stored as the button tag; uploadDetailsClick reads it
                // back from the clicked view.
                but_details.setTag(jsonObject);
                but_details.setOnClickListener(new uploadDetailsClick());

                if( i == jsonArray.length() - 1 ){	//隐藏最后一行的下分割线
                    TextView tv_bottom = data_layout.findViewById(R.id.tv_bottom);
                    // rgb(70,147,236) is the same blue as #4693EC, the color the details popup
                    // uses for its background.
                    tv_bottom.setBackgroundColor(Color.rgb(70,147,236));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Util.toastMsg("错误2:\n"+e.getMessage());
				Log.writeError("错误2:"+e.getMessage());
            }
        }

        // The scroll view is emptied before the new rows are added, and the row container is kept
        // as its tag.
        sv_data.removeAllViews();
        sv_data.addView(listitem.getView());
        sv_data.setTag(listitem);
    }

    /** 添加备份匹配数据
     * @param ll_list : 主view 等待添加到此父类
     * @param mainTypeTitle : 备份1 备份2 脚本打包
     * @param typeTag : 日期文字
     * @param jsonArray : 匹配数据json字段,可为null
     */
    void addMatchingData(LinearLayout ll_list,String mainTypeTitle,String typeTag,JSONArray jsonArray){
        my_LinearLayout_item listitem = new my_LinearLayout_item(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout listlayout = (LinearLayout) inflater.inflate(R.layout.items_source_protect_title,null);
        listitem.addItem(listlayout);
        ll_list.addView(listitem.getView());

        TextView tv_type = listlayout.findViewById(R.id.tv_type);
        TextView tv_date = listlayout.findViewById(R.id.tv_date);
        TextView tv_title_details = listlayout.findViewById(R.id.tv_title_details);

        tv_type.setText(mainTypeTitle);
        tv_date.setText(typeTag);
        tv_title_details.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_title_details.setOnClickListener(new backupMatchingHelpClick());

        if( jsonArray != null ){
            ScrollView sv_data = listlayout.findViewById(R.id.sv_data);
            listitem = new my_LinearLayout_item(this);
            for(int i=0;i<jsonArray.length();i++){
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    LinearLayout data_layout = (LinearLayout) inflater.inflate(R.layout.items_source_protect_data,null);
                    listitem.addItem(data_layout);
                    int TempState = jsonObject.getInt("disableState");
                    // For example, matchingNum "72" with disableState 0 shows just "72%"; with
                    // state 1 a disabled line is added below.
                    String but_details_Text = "%";
                    if( TempState == 1 ){
                        but_details_Text = "%\n已禁用";
                    }
                    TextView tv_user_id = data_layout.findViewById(R.id.tv_user_id);
                    TextView tv_user_name = data_layout.findViewById(R.id.tv_user_name);
                    TextView tv_match = data_layout.findViewById(R.id.tv_match);
                    // The type key is read with this exact spelling, matchiingType, and
                    // detailsButClick reads the same spelling, so server replies must match it.
                    tv_user_id.setText(jsonObject.getString("matchingId")+"\n"+jsonObject.getString("matchiingType"));
                    tv_user_name.setText(jsonObject.getString("matchingScript"));
                    tv_match.setText(jsonObject.getString("matchingNum")+but_details_Text);

                    tv_user_id.setTextSize(12);
                    tv_user_name.setTextSize(12);
                    tv_match.setTextSize(12);

                    Button but_details = data_layout.findViewById(R.id.but_details);
                    // detailsButClick reads this tagged object to fill its popup.
                    but_details.setTag(jsonObject);
                    but_details.setOnClickListener(new detailsButClick());

                    if( i == jsonArray.length() - 1 ){	//隐藏最后一行的下分割线
                        TextView tv_bottom = data_layout.findViewById(R.id.tv_bottom);
                        tv_bottom.setBackgroundColor(Color.rgb(70,147,236));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Util.toastMsg("错误3:\n"+e.getMessage());
					Log.writeError("错误3:" + e.getMessage());
                }
            }

            sv_data.removeAllViews();
            sv_data.addView(listitem.getView());
            sv_data.setTag(listitem);
        }
    }

    /** 继续支付申请源码保护*/
    class continueProtectClick implements View.OnClickListener{
        public void onClick(View v) {
            goToPay();
        }
    }

    /** 申请保护 */
    class initProtectClick implements View.OnClickListener{
        public void onClick(View v) {
            if( m_script_msg == null || m_script_msg.length!=4 ){
                messageBox.Yes(v.getContext(),"一键玩提示","获取脚本信息错误!","关闭",null);
                return;
            }else if( m_script_msg[0]<traitMinImage || m_script_msg[1]<traitMinPlugin ||
                    m_script_msg[2]<traitMinVariable || m_script_msg[3]<traitMinUi ){
                messageBox.Yes(v.getContext(),"一键玩提示","当前脚本内容太少\n不需要申请保护!","关闭",null);
                return;
            }
            messageBox.YesNo(v.getContext(), "特别提醒！！！", "非源码作者申请保护\n被作者投诉的\n" +
                            "不仅源码保护费用不会退回\n" +
                            "还可能造成封号风险!!!",
                    "我是源码作者",new nextProtectClick(),"取消",null);
        }
        /**
         * Updates the tip and starts the trait upload off the UI thread; the reply comes back as
         * code 2, and on success msgHandler calls goToPay.
         */
        class nextProtectClick implements DialogInterface.OnClickListener{
            public void onClick(DialogInterface dialog, int which){
                but_tip.setText("正在提交当前脚本源码特征...");
                Util.toastMsg("正在提交当前脚本源码特征...",-3000);
                new sendSourceTrait().start();
            }
            class sendSourceTrait extends Thread{
                @Override
                public void run() {
                    // The reply is a string; msgHandler treats any reply starting with the error
                    // prefix as failure and shows it in but_tip.
                    String fh = new guagua().sendSourceTrait(Util.getLoginUserID(),Ones.gcName);
                    System.out.println("========fh:"+fh);
                    msgHandler.sendMessage(msgHandler.obtainMessage(2,fh));
                }
            }
        }
    }

    /** 备份匹配说明 */
    class backupMatchingHelpClick implements View.OnClickListener{
        /**
         * Only shows an explanation dialog; it is attached to every backup-match header.
         */
        public void onClick(View v) {
            messageBox.Yes(v.getContext(), "备份匹配说明\n非即时数据,一般5~12小时刷新",
                    "在开启源码保护后\n会对服务器中所有脚本\n和当前脚本的备份进行匹配比对\n你可以在匹配数据的[详情]页\n禁止其他账号运行当前源码","关闭",null);
        }
    }

    /** 保护记录说明 */
    class protectLogHelpClick implements View.OnClickListener{
        public void onClick(View v) {
            messageBox.Yes(v.getContext(), "保护记录说明","在开启源码保护后\n" +
                    "如果在其他账号对当前源码\n进行[备份、打包更新]操作\n会自动进行拦截\n" +
                    "需在匹配数据的[详情]页进行授权后\n才可在其他账号进行操作","关闭",null);
        }
    }

    /**用户单项详情 */
    private class detailsButClick implements View.OnClickListener{
        /**
         * A new instance is created for each match row, so these fields hold the state of the
         * row's last opened popup; quitClick and okClick read them.
         */
        ShowPopupLayout mPopupLayout = null;
        View mDetailsLayout = null;

        String mUid = "";
        String mScriptName = "";
        /**
         * The disable state to send: it starts at 1 (disable) and becomes 0 (re-enable) when the
         * row is already disabled.
         */
        int mDisableState = 1;
        public void onClick(View v) {
            // A new popup is inflated on every click, and mPopupLayout always points to the latest
            // one.
            mDetailsLayout = LayoutInflater.from(v.getContext())
                    .inflate(R.layout.guagua_popup_source_protect_details, null);
            mPopupLayout = new ShowPopupLayout(v.getContext(),mDetailsLayout);
            mPopupLayout.show();
            mPopupLayout.getMView().setBackgroundDrawable(
                    CornerUtils.cornerDrawable(Color.parseColor("#4693EC"), 0f));

            Button but_exit = mDetailsLayout.findViewById(R.id.but_exit);
            Button but_ok = mDetailsLayout.findViewById(R.id.but_ok);
            but_exit.setOnClickListener(new quitClick());
            but_ok.setOnClickListener(new okClick());

            TextView tv_title_name = mDetailsLayout.findViewById(R.id.tv_title_name);
            TextView tv_title_type = mDetailsLayout.findViewById(R.id.tv_title_type);
            TextView tv_other_user = mDetailsLayout.findViewById(R.id.tv_other_user);
            TextView tv_image_my = mDetailsLayout.findViewById(R.id.tv_image_my);
            TextView tv_image_others = mDetailsLayout.findViewById(R.id.tv_image_others);
            TextView tv_image_same = mDetailsLayout.findViewById(R.id.tv_image_same);
            TextView tv_image_match = mDetailsLayout.findViewById(R.id.tv_image_match);
            TextView tv_plugin_my = mDetailsLayout.findViewById(R.id.tv_plugin_my);
            TextView tv_plugin_others = mDetailsLayout.findViewById(R.id.tv_plugin_others);
            TextView tv_plugin_same = mDetailsLayout.findViewById(R.id.tv_plugin_same);
            TextView tv_plugin_match = mDetailsLayout.findViewById(R.id.tv_plugin_match);
            TextView tv_variable_my = mDetailsLayout.findViewById(R.id.tv_variable_my);
            TextView tv_variable_others = mDetailsLayout.findViewById(R.id.tv_variable_others);
            TextView tv_variable_same = mDetailsLayout.findViewById(R.id.tv_variable_same);
            TextView tv_variable_match = mDetailsLayout.findViewById(R.id.tv_variable_match);
            TextView tv_ui_my = mDetailsLayout.findViewById(R.id.tv_ui_my);
            TextView tv_ui_others = mDetailsLayout.findViewById(R.id.tv_ui_others);
            TextView tv_ui_same = mDetailsLayout.findViewById(R.id.tv_ui_same);
            TextView tv_ui_match = mDetailsLayout.findViewById(R.id.tv_ui_match);
            TextView tv_user_my = mDetailsLayout.findViewById(R.id.tv_user_my);
            TextView tv_user_other = mDetailsLayout.findViewById(R.id.tv_user_other);

            // 获取json字段
            JSONObject jsonItem = (JSONObject) v.getTag();

            try {
                String resultText = jsonItem.getString("resultText");
                String match_uid = jsonItem.getString("matchingId");
                String match_scriptName = jsonItem.getString("matchingScript");

                String matchingType = jsonItem.getString("matchiingType");
                int TempState = jsonItem.getInt("disableState");
                if( TempState == 1 ){
                    but_ok.setText("解除禁用脚本");
                    mDisableState = 0;
                }
                // For script-packaging matches, the file name after the last "/" of matchingPath
                // is appended; "a/b/c" gives "c", and a path without "/" is shown whole because
                // lastIndexOf returns -1.
                if( matchingType.equals("脚本打包")){
                    String fname = jsonItem.getString("matchingPath");
                    matchingType += ("\n"+fname.substring(fname.lastIndexOf("/")+1));
                }

                mUid = match_uid;
                mScriptName = match_scriptName;

                String userOther = jsonItem.getString("userNum");
                String userMy = jsonItem.getString("adminUserNum");
                tv_user_other.setText(userOther);
                tv_user_my.setText(userMy);

                tv_other_user.setText(match_uid);
                tv_title_name.setText(match_uid+"\n"+match_scriptName);
                tv_title_type.setText(matchingType);

                // resultText needs at least four lines split by CRLF, in the order image, plugin,
                // variable, UI, each with exactly four comma-separated fields. For example,
                // "x:80,a=10,b=12,c=8" shows 80%, then 10, 12 and 8. A line with another field
                // count leaves its views unchanged, and a field without the separator is shown
                // whole.
                String[] results = resultText.split("\r\n");
                if( results.length>=4) {
                    String[] items = results[0].split(",");
                    String[] items2 = results[1].split(",");
                    String[] items3 = results[2].split(",");
                    String[] items4 = results[3].split(",");

                    if (items.length == 4) {
                        tv_image_match.setText(items[0].substring(items[0].indexOf(":") + 1) + "%");
                        tv_image_my.setText(items[1].substring(items[1].indexOf("=") + 1));
                        tv_image_others.setText(items[2].substring(items[2].indexOf("=") + 1));
                        tv_image_same.setText(items[3].substring(items[3].indexOf("=") + 1));
                    }

                    if (items2.length == 4) {
                        tv_plugin_match.setText(items2[0].substring(items2[0].indexOf(":") + 1) + "%");
                        tv_plugin_my.setText(items2[1].substring(items2[1].indexOf("=") + 1));
                        tv_plugin_others.setText(items2[2].substring(items2[2].indexOf("=") + 1));
                        tv_plugin_same.setText(items2[3].substring(items2[3].indexOf("=") + 1));
                    }

                    if (items3.length == 4) {
                        tv_variable_match.setText(items3[0].substring(items3[0].indexOf(":") + 1) + "%");
                        tv_variable_my.setText(items3[1].substring(items3[1].indexOf("=") + 1));
                        tv_variable_others.setText(items3[2].substring(items3[2].indexOf("=") + 1));
                        tv_variable_same.setText(items3[3].substring(items3[3].indexOf("=") + 1));
                    }

                    if (items4.length == 4) {
                        tv_ui_match.setText(items4[0].substring(items4[0].indexOf(":") + 1) + "%");
                        tv_ui_my.setText(items4[1].substring(items4[1].indexOf("=") + 1));
                        tv_ui_others.setText(items4[2].substring(items4[2].indexOf("=") + 1));
                        tv_ui_same.setText(items4[3].substring(items4[3].indexOf("=") + 1));
                    }
                }else{
                    // Fewer than four lines only shows a toast; the popup stays open with whatever
                    // texts were set above.
                    Util.toastMsg("获取数据异常!",-3000);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Util.toastMsg("错误5:\n"+e.getMessage());
				Log.writeError("错误5:"+e.getMessage());
            }
        }

        /** 弹出详情框关闭 */
        class quitClick implements View.OnClickListener{
            public void onClick(View v) {
                mPopupLayout.dismiss();
            }
        }

        /**
         * An empty hint asks to disable the script; when mDisableState is 0, the re-enable wording
         * is used instead.
         */
        class okClick implements View.OnClickListener{
            public void onClick(View v) {
                String hint = "";
                if( mDisableState==0 ){
                    hint="解除";
                }
                messageBox.YesNo(v.getContext(),"一键玩提示","你确定要"+hint+"禁用["+mUid+"]的\n"
                                +mScriptName+"\n这个脚本?",
                        "确定",new disableClick(),"取消",null);
            }
            /**
             * The confirm dialog is flagged with setButClickNoQuit(true) and kept open while the
             * request runs; the handler clears the flag before dismissing it.
             */
            class disableClick implements DialogInterface.OnClickListener{
                DialogInterface mDialog;
                public void onClick(DialogInterface dialog, int which){
                    mDialog = dialog;
                    messageBox.setButClickNoQuit(dialog,true);
                    new runSettingDisableThread().start();
                }
                class runSettingDisableThread extends Thread {
                    @Override
                    public void run() {
                        guagua gua = new guagua();
                        // Sends the login user, the matched account, the script name and the
                        // target state, and posts the reply as code 1 to the Handler below.
                        String fh = gua.setScriptDisable(Util.getLoginUserID(),mUid,mScriptName,mDisableState);
                        System.out.println("========fh:"+fh);
                        disableMsg.sendMessage(disableMsg.obtainMessage(1,fh));
                    }
                }

                /**
                 * Created with no Looper when disableClick is built inside a click callback, so it
                 * delivers messages on the UI thread.
                 */
                Handler disableMsg = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if( msg.what == 1) {
                            messageBox.setButClickNoQuit(mDialog,false);
                            mDialog.dismiss();
                            String result = (String) msg.obj;
                            // This check uses the prefix with a colon, while msgHandler matches
                            // the prefix alone.
                            if( result.startsWith("错误:")){
                                messageBox.Yes(ll_load_data.getContext(),"一键玩提示",result,"关闭",null);
                            }else{
                                String hint = "解除脚本禁用状态成功!";
                                if( mDisableState != 0 ){
                                    hint = "设置脚本禁用状态成功!";
                                }
                                messageBox.Yes(ll_load_data.getContext(),"一键玩提示",
                                        hint,"关闭",new refreshClick());
                                mPopupLayout.dismiss();
                            }
                        }
                    }
                };
                class refreshClick implements DialogInterface.OnClickListener{
                    public void onClick(DialogInterface dialog, int which){
                        initView();
                    }
                }
            }
        }
    }

    /**拦截用户详情 */
    private class uploadDetailsClick implements View.OnClickListener{
        /**
         * userState copies the row's userDisableState: 0 means intercepted and 1 means allowed;
         * okClick and the request thread read it.
         */
        ShowPopupLayout mPopupLayout = null;
        View mDetailsLayout = null;

        String uploadUid = "";
        int userState = 0; // 0:拦截中
        public void onClick(View v) {
            JSONObject jsonObject = (JSONObject) v.getTag();
            try {
                uploadUid = jsonObject.getString("uploadId");
                String uploadName = jsonObject.getString("uploadName");
                int matchingImage = jsonObject.getInt("matchingImage");
                int matchingPlugin = jsonObject.getInt("matchingPlugin");
                int matchingVariable = jsonObject.getInt("matchingVariable");
                int matchingUi = jsonObject.getInt("matchingUi");
                String uploadTime = jsonObject.getString("uploadTime");
                String upladType = jsonObject.getString("type");
                int uploadState = jsonObject.getInt("uploadState");
                userState = jsonObject.getInt("userDisableState");

                String message = "图片匹配度:"+matchingImage+"%\n";
                message += "插件匹配度:"+matchingPlugin+"%\n";
                message += "变量匹配度:"+matchingVariable+"%\n";
                message += "界面匹配度:"+matchingUi+"%\n";

                message += "上传类型:"+upladType+"\n";
                message += "上传时间:"+uploadTime+"\n";
                message += (uploadState==0?"本次上传状态:被禁止上传\n":"本次上传状态:上传成功\n");

                String STips = "用户状态:拦截中";
                String but_ok_text = "允许这个用户上传";
                if( userState == 1 ){
                    STips = "用户状态:已解除限制";
                    but_ok_text = "禁止这个用户上传";
                }
                message += STips;

                // The popup is built only after every key has parsed; a missing key shows error 4
                // and opens no popup.
                mDetailsLayout = LayoutInflater.from(v.getContext())
                        .inflate(R.layout.guagua_popup_protect_log_details, null);
                mPopupLayout = new ShowPopupLayout(v.getContext(),mDetailsLayout);
                mPopupLayout.show();

                TextView tv_msg = mDetailsLayout.findViewById(R.id.tv_msg);
                tv_msg.setText(message);

                TextView tv_title_name = mDetailsLayout.findViewById(R.id.tv_title_name);
                tv_title_name.setText("["+uploadUid+"]"+uploadName);

                Button but_exit = mDetailsLayout.findViewById(R.id.but_exit);
                but_exit.setOnClickListener(new quitClick());

                Button but_ok = mDetailsLayout.findViewById(R.id.but_ok);
                but_ok.setOnClickListener(new okClick());
                but_ok.setText(but_ok_text);
            } catch (JSONException e) {
                e.printStackTrace();
                Util.toastMsg("错误4:\n"+e.getMessage());
				Log.writeError("错误4:"+e.getMessage());
            }
        }

        class quitClick implements View.OnClickListener{
            public void onClick(View v) {
                mPopupLayout.dismiss();
            }
        }

        /**
         * Both branches use the same setUserClick, and only the wording differs. The details popup
         * is dismissed right after the confirm dialog appears.
         */
        class okClick implements View.OnClickListener{
            public void onClick(View v) {
                if( userState == 0 ){
                    messageBox.YesNo(v.getContext(),"一键玩提示",
                            "你确定要解除用户["+uploadUid+"]源码的保护限制?","解除限制",
                            new setUserClick(),"取消",null);
                }else{
                    messageBox.YesNo(v.getContext(),"一键玩提示",
                            "你确定要限制用户["+uploadUid+"]对当前源码的操作?","源码禁用",
                            new setUserClick(),"取消",null);
                }

                mPopupLayout.dismiss();
            }
            class setUserClick implements DialogInterface.OnClickListener{
                DialogInterface mDialog;
                public void onClick(DialogInterface dialog, int which){
                    mDialog = dialog;
                    messageBox.setButClickNoQuit(dialog,true);
                    new runSettingUserThread().start();
                }
                class runSettingUserThread extends Thread {
                    @Override
                    public void run() {
                        guagua gua = new guagua();
                        // Sends the opposite of the current state: an intercepted user (0) is sent
                        // as 1 to allow them, and an allowed user (1) is sent as 0.
                        int state = userState==0?1:0;

                        String fh = gua.setProtectUserDisable(Util.getLoginUserID(),Ones.gcName,uploadUid,state);
                        System.out.println("========fh:"+fh);
                        disableMsg.sendMessage(disableMsg.obtainMessage(1,fh));
                    }
                }

                Handler disableMsg = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if( msg.what == 1) {
                            messageBox.setButClickNoQuit(mDialog,false);
                            mDialog.dismiss();
                            String result = (String) msg.obj;
                            if( result.startsWith("错误:")){
                                messageBox.Yes(ll_load_data.getContext(),"一键玩提示",result,"关闭",null);
                            }else{
                                String hint = "成功限制用户["+uploadUid+"]\n对当前源码的操作!";
                                // The message is chosen from the state before the change, so an
                                // intercepted user gets the message for lifting restrictions.
                                if( userState == 0 ){
                                    hint="成功解除用户["+uploadUid+"]\n对当前源码的操作限制!";
                                }
                                messageBox.Yes(ll_load_data.getContext(),"一键玩提示",
                                        hint,"关闭",new refreshClick());
                                mPopupLayout.dismiss();
                            }
                        }
                    }
                };
                class refreshClick implements DialogInterface.OnClickListener{
                    public void onClick(DialogInterface dialog, int which){
                        initView();
                    }
                }
            }
        }
    }

    // 读取数据
    private final class thread_read extends Thread {
        /**
         * Fetches the protection state for the logged-in user and the current script off the UI
         * thread, and posts the reply as code 1 for loadData.
         */
        @Override
        public void run() {
            guagua gua_center = new guagua();
            String fh = gua_center.getSourceProtectState(Util.getLoginUserID(),Ones.gcName);
            System.out.println("========fh:"+fh);
            msgHandler.sendMessage(msgHandler.obtainMessage(1,fh));
        }
    }

    /**
     * Reads the local counts again and applies the same minimums as applying does. On confirmation
     * it uploads new traits, and the reply comes back as code 3, which only reports success and
     * does not go to payment.
     */
    private class updateTraitClick implements View.OnClickListener{
        public void onClick(View v) {
            m_script_msg = protectCheck.getLocalScriptMsg(Ones.gcName);
            String tip = "当前脚本信息:\n\n";
            if( m_script_msg.length==4 ) {
                tip += ("插件个数:"+m_script_msg[0]+"\n");
                tip += ("图片个数:"+m_script_msg[1]+"\n");
                tip += ("变量个数:"+m_script_msg[2]+"\n");
                tip += ("界面个数:"+m_script_msg[3]+"\n");
            }
            if( m_script_msg[0]<traitMinImage || m_script_msg[1]<traitMinPlugin ||
                    m_script_msg[2]<traitMinVariable || m_script_msg[3]<traitMinUi ){
                messageBox.Yes(v.getContext(),"一键玩提示","当前脚本内容太少\n不能作为保护特征使用!","关闭",null);
                return;
            }
            messageBox.YesNo(v.getContext(),"提交源码特征",tip,"更新源码特征",
                    new updateTraitSendClick(),"取消",null);
        }

        class updateTraitSendClick implements DialogInterface.OnClickListener{	//提交源码特征到服务器
            @Override
            public void onClick(DialogInterface dialog, int which) {
                but_tip.setText("正在提交当前脚本源码特征...");
                Util.toastMsg("正在提交当前脚本源码特征...",-3000);
                new sendSourceTrait().start();
            }
            class sendSourceTrait extends Thread{
                @Override
                public void run() {
                    String fh = new guagua().sendSourceTrait(Util.getLoginUserID(),Ones.gcName);
                    System.out.println("========fh:"+fh);
                    msgHandler.sendMessage(msgHandler.obtainMessage(3,fh));
                }
            }
        }
    }

    // 处理后台线程返回的结果,并解析json
    public final Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String result = (String) msg.obj;
                if (result.startsWith("错误")) {
                    role_pro_bar.setVisibility(View.GONE);
                    show_role_text.setText(result);
                }else{
                    loadData(result);
                }
            }else if(msg.what==2){
                String result = (String) msg.obj;
                if (result.startsWith("错误")) {
                    but_tip.setText(result);
                }else{
                    but_tip.setText("源码特征提交成功!");
                    goToPay();
                }
            }else if( msg.what==3){
                String result = (String) msg.obj;
                if (result.startsWith("错误")) {
                    but_tip.setText(result);
                }else{
                    but_tip.setText("源码特征更新成功!");
                    messageBox.Yes(developer_source_protect.this,"一键玩提示",
                            "源码特征更新成功!","关闭",null);
                }
            }
        }
    };

    /**
     * Runs on create and after every successful change from a popup. Each call looks up the views
     * again, shows the loading panel, hides the tabs and starts a new state fetch.
     */
    private void initView() {	// 控件初始化
        TextView txt_name = this.findViewById(R.id.txt_name);
        txt_name.setText(Ones.gcName);

        ll_load_data = findViewById(R.id.ll_load_data);
        ll_load_data.setVisibility(View.VISIBLE);

        role_pro_bar = findViewById(R.id.role_pro_bar);
        show_role_text = findViewById(R.id.show_role_text);

        but_tip = findViewById(R.id.tv_butTip);
        but_protect = findViewById(R.id.but_protect);

        ll_init_tip = findViewById(R.id.ll_init_tip);
        tv_init_tip = findViewById(R.id.tv_tip);
        tv_init_help = findViewById(R.id.tv_help);

        ll_tab_root = findViewById(R.id.ll_tab_root);
        ll_tab_left = findViewById(R.id.ll_tab_left);
        ll_tab_right = findViewById(R.id.ll_tab_right);
        tv_tab_left = findViewById(R.id.tv_tab_left);
        tv_tab_right = findViewById(R.id.tv_tab_right);
        ll_tab_root.setVisibility(View.GONE);

        ll_list_left = findViewById(R.id.ll_list_left);
        ll_list_right = findViewById(R.id.ll_list_right);

        sv_list_left = findViewById(R.id.sv_list_left);
        sv_list_right = findViewById(R.id.sv_list_right);

        but_update = findViewById(R.id.but_update);

        final thread_read read = new thread_read();
        // The thread_read instance is used only as a Runnable here: its run() executes on the new
        // wrapping Thread, and read itself is never started.
        new Thread(read).start();
    }

    /**
     * Attaches the back, tab and update listeners once; these views must already be found by
     * initView.
     */
    private void initEvent() {
        ImageButton imbtn_back = this.findViewById(R.id.imbtn_back);
        imbtn_back.setOnClickListener(new quitClick());

        ll_tab_left.setOnClickListener(new tabLeftClick());
        ll_tab_right.setOnClickListener(new tabRightClick());

        but_update.setOnClickListener(new updateTraitClick());
    }

    /** 返回 */
    private class quitClick implements View.OnClickListener{
        public void onClick(View v) {
            developer_source_protect.this.finish();
        }
    }

    /** 保护日志 */
    private class tabLeftClick implements View.OnClickListener{
        /**
         * The log tab shows the left list and the update-traits button.
         */
        public void onClick(View v) {
            tv_tab_left.setVisibility(View.VISIBLE);
            tv_tab_right.setVisibility(View.GONE);
            sv_list_left.setVisibility(View.VISIBLE);
            sv_list_right.setVisibility(View.GONE);
            but_update.setVisibility(View.VISIBLE);
        }
    }

    /** 备份匹配 */
    private class tabRightClick implements View.OnClickListener{
        /**
         * The match tab hides the update button along with the left list.
         */
        public void onClick(View v) {
            tv_tab_left.setVisibility(View.GONE);
            tv_tab_right.setVisibility(View.VISIBLE);
            sv_list_left.setVisibility(View.GONE);
            sv_list_right.setVisibility(View.VISIBLE);
            but_update.setVisibility(View.GONE);
        }
    }

    /**
     * Both lifecycle overrides only pass the call on to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
