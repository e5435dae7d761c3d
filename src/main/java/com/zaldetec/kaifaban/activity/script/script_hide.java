/*
 * Asks for a developer id in a dialog and, on the confirm button, opens script_hideScript with
 * that id as the "aid" extra. messageBox stores the activity and the dialog in static fields, and
 * findClick reads the typed text back from that dialog, so messageBox must run first. Text that is
 * not all digits, or too large for an Integer, gets an error toast.
 */
package com.zaldetec.kaifaban.activity.script;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.setting.edit_yesno_dialog;

public class script_hide {
	static Activity mActivity;
	static edit_yesno_dialog edit_yesno;
	public static void messageBox(Activity activity)
	{
		//保存
		mActivity=activity;
		//对话框
		edit_yesno=new edit_yesno_dialog(mActivity);
		//设置显示参数:
	   	edit_yesno.setParam(mActivity,
	   			"输入开发者ID",
	   			"查脚本",
	   			new findClick(),
	   			"取消",
	   			null);
	  	edit_yesno.show();
	  	edit_yesno.setCanceledOnTouchOutside(true);
	  	//设置键盘类型
	  	EditText edit=(EditText)edit_yesno.mLayout.findViewById(R.id.edit);
	  	// The input view is looked up after show(), and it is limited to a numeric keyboard.
	  	edit.setInputType(InputType.TYPE_CLASS_NUMBER);
	}
	static class findClick implements View.OnClickListener{
		public void onClick(View v){
			EditText edit=(EditText)edit_yesno.mLayout.findViewById(R.id.edit);
			String str=edit.getText().toString();
			if(Util.isAllNum(str))
	    	{
				 Integer aid;
				 // A digits-only string can still overflow an int, for example "99999999999", and
				 // that case is caught here.
				 try{
					 aid=new Integer(str);
				 }catch(NumberFormatException e){
					 Util.toastMsg("开发者ID格式错误!", 0-3999);
					 return;
				 }
				 Intent mIntent=new Intent(v.getContext(), script_hideScript.class);
				 //设置启动的参数
				 mIntent.putExtra("aid",aid);
				 //启动隐藏脚本界面
				 v.getContext().startActivity(mIntent);
	    	}else{
	    		Util.toastMsg("开发者ID格式错误!", 0-3999);
	    	}
		}
	}
}
