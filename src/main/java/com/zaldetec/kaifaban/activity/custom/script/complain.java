/*
 * Asks for confirmation before a complaint on an order; confirming opens a contact page, then a
 * background thread sends the order id, custom_main's Aid and the logged-in user id to the server
 * and shows the reply as a toast.
 */
package com.zaldetec.kaifaban.activity.custom.script;

import android.content.Context;
import android.view.View;

import com.zaldetec.kaifaban.activity.custom.custom_main;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;

public class complain {
	public static void messageBox(Context context,int mOid){
		yesno_dialog.messageBox(context, "一键玩提示", "遇到问题请优先联系开发者进行协商解决\n如果确实无法解决,请提供聊天记录\n脚本测试包等相关证据\n联系官方QQ:123456789进行解决", "确认投诉", new complainClick(mOid), "取消", null);
	}
	
	//确认投诉被点击
	static class complainClick implements View.OnClickListener {
		int mOid,mUid;
		
		complainClick(int oid){
			mOid=oid;
		}
		
		@Override
		public void onClick(View arg0) {
			
			Util.openURL(arg0.getContext(), "http://wpa.qq.com/msgrd?v=3&uin=123456789&site=qq&menu=yes");
			
			// The user id is read on the UI thread at click time and handed to the thread through
			// this field.
			mUid=login_save.getID(arg0.getContext());
			
			new Thread(new complainThread()).start();
		}
		
		class complainThread extends Thread {
			 public void run() {
				String oo = new guagua().orderComplain(""+mOid,""+custom_main.mAid,""+mUid);
				Util.toastMsg(oo, -3000);
				System.out.println("---------complain-fh:"+oo);
			 }
		}
	}
	
}
