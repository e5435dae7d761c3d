/*
 * Lets a user type a numeric index into a dialog, asks guagua.getIndexUrl for the script behind
 * it, and hands the parsed fields to loadingScript.scriptLoading. messageBox must run first,
 * because it stores the activity and the dialog in static fields that downClick reads when the
 * button is pressed.
 */
package com.zaldetec.kaifaban.activity.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.loadingScript;
import com.zaldetec.kaifaban.guagua.setting.edit_yesno_dialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审核脚本用的索引输入对话框
 */
public class scriptAudit {
    static Activity mActivity;
    static edit_yesno_dialog edit_yesno;
    public static void messageBox(Activity activity){
        mActivity = activity;
        // Each call builds a new dialog and replaces the static reference, so downClick works on
        // the most recent one.
        edit_yesno = new edit_yesno_dialog(activity);
        edit_yesno.setParam(activity,"输入后台<脚本审核>的索引","下载脚本",new downClick(),"取消",null);
        edit_yesno.show();
        edit_yesno.setCanceledOnTouchOutside(true);
    }
    static class downClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            EditText edit = (EditText)edit_yesno.mLayout.findViewById(R.id.edit);
            if(edit==null){
                Util.toastMsg("未知的错误,无法找到编辑框控件!",-3000);
                return;
            }
            String indexStr = edit.getText().toString();
            // Input must pass Util.isAllNum; anything else only shows a toast and sends no
            // request.
            if(!Util.isAllNum(indexStr)){
                Util.toastMsg("索引必须是全数字!",-3000);
                return;
            }
            guagua myGua = new guagua();
            // The request is made directly inside the click handler, and the user ID from
            // login_save is sent as a string.
            String backStr = myGua.getIndexUrl(indexStr,""+ login_save.getID(v.getContext()));
            System.out.println("------------:"+backStr);

            // A reply with the error prefix is shown as it is; any other reply is parsed as JSON.
            if(backStr.startsWith("错误")){
                Util.toastMsg(backStr,-5000);
            }else{
                //正确返回信息
                String gameName="";
                String scriptUrl="";
                int sid = 0;
                String agent = "";
                String scripTitle  = "";
                String adminNick = "";
                // Each key is read only if it is present and non-null, so missing keys keep their
                // defaults (empty strings and sid 0). A JSON error is only printed, and
                // scriptLoading still runs with the values read before the error.
                try {
                    JSONObject obj = new JSONObject(backStr);
                    if(!obj.isNull("gameName")){
                        gameName = obj.getString("gameName");
                    }
                    if(!obj.isNull("scriptUrl")){
                        scriptUrl = obj.getString("scriptUrl");
                    }
                    // The key is read as spelled, scripTitle, so it must match that name in the
                    // JSON reply.
                    if(!obj.isNull("scripTitle")){
                        scripTitle = obj.getString("scripTitle");
                    }
                    if(!obj.isNull("sid")){
                        sid = obj.getInt("sid");
                    }
                    if(!obj.isNull("agent")){
                        agent = obj.getString("agent");
                    }
                    if(!obj.isNull("adminNick")){
                        adminNick = obj.getString("adminNick");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // sid is passed as a string, so 0 becomes "0". The peas limit and count come from
                // login_save, and the fixed zeros, empty string and null are passed as they stand.
                loadingScript.scriptLoading(scriptAudit.mActivity,gameName,scriptUrl,""+sid,scripTitle,
                        0,0, login_save.getPeasMax(scriptAudit.mActivity),
                        login_save.getPeasNum(scriptAudit.mActivity),0,agent,adminNick,"",0,null);
            }
        }
    }
}
