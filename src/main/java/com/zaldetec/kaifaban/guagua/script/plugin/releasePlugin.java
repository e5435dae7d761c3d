/*
 * Shows a rounded-corner dialog built from the guagua_plugin_fee layout for a given plugin name.
 * The plugin name, the inflated view and the dialog are kept in fields.
 */
package com.zaldetec.kaifaban.guagua.script.plugin;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;

public class releasePlugin {

	// 创建控件
	AlertDialog mReleaseDialog, mFeeDialog = null;
	public View mListLayout = null;
	String mPluginName;

	public void messageBox(Context context, String pluginName) {
		mPluginName = pluginName;
		LayoutInflater inflater = LayoutInflater.from(context);
		mListLayout = inflater.inflate(R.layout.guagua_plugin_fee, null);
		// 圆角
		layout_corner.setCornerRadius(mListLayout, 5.0F);
		// mListLayout is public, so callers can look up views inside the dialog's content.
		mFeeDialog = messageBox.layout_Null(context, mListLayout);

	}

	final class thread_get extends Thread {

		public void run() {

		}

	}
}
