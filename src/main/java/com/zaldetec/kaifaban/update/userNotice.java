package com.zaldetec.kaifaban.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zaldetec.kaifaban.activity.login.login_save;

/**
 * 服务器公告窗口。点"我知道了"后记下这条公告, 同一条公告不再弹出。
 */
public class userNotice {

	public static void messageBox(final Activity activity, final String notice) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("公告");
		builder.setMessage(notice);
		builder.setCancelable(false);
		builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				login_save.setNotice(activity, notice);
				dialog.dismiss();
			}
		});
		builder.show();
	}
}
