/*
 * Edits the title string of controlsEdit.mview through a single-field text dialog prefilled with
 * the current title. On OK the text is stored as the title, and when viewType is 12, where the
 * view is a myWebView, it is loaded with loadWeb at once.
 */
package com.zaldetec.kaifaban.guagua.ui.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.ui.controlsEdit;
import com.zaldetec.kaifaban.guagua.ui.save;
import com.zaldetec.kaifaban.guagua.uishow.custom.myWebView;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

public class loadUrl
{
	static EditText mEditText=null;
	
	private static class okSelClick implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// Stored for every view type, but only type 12 reloads; save.setSave(false) and
			// cancelling controlsEdit.mEditDialog follow in all cases.
			controlsEdit.mview.title=mEditText.getText().toString();		
			if(controlsEdit.mview.viewType==12)
			{
				myWebView mWebView=(myWebView) controlsEdit.mview.view;
				mWebView.loadWeb(controlsEdit.mview.title);
			}
			save.setSave(false);
			controlsEdit.mEditDialog.cancel();
		}
	}
	
	public static void messageBox(Context mContext)
	{
		mEditText = new EditText(mContext);
		mEditText.setTextColor(myUIParam.textColor);
		// Prefilled so the user edits the existing title rather than retyping it.
		mEditText.setText(controlsEdit.mview.title);
		messageBox.edit_YesNo(mContext, "格式(http://www.sample.example,/sdcard/1.html,/界面/1.html)", mEditText, "确定", new okSelClick(), "取消", null);
	}
}
