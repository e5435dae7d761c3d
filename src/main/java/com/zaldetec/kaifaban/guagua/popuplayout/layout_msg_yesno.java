package com.zaldetec.kaifaban.guagua.popuplayout;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.message.messageBox;

/**
*自定义的弹出框类<br><br>
*2个按钮，一个消息文本框
*/
public class layout_msg_yesno {
	/**
	 * Each show call replaces both fields, so close and the title setters only act on the latest
	 * dialog.
	 */
	public View mMsgLayout = null;
	public AlertDialog mDialog = null;

	/**
	 *设置弹出框<br>
	 *@param c 安卓上下文
	 *@param ti 标题
	 *@param msg 消息
	 *@param yesT "是"
	 *@param yesL "是"的监听器
	 *@param noT "否"
	 *@param noL "否"的监听器
	 *@param helpL "帮助"的监听器
	 *@return View 对话框控件
	 */
	public View show (Context c, String ti, String msg, String yesT, View.OnClickListener yesL, String noT, View.OnClickListener noL, View.OnClickListener helpL) {
		LayoutInflater inflater = LayoutInflater.from(c);
		mMsgLayout = inflater.inflate(R.layout.guagua_popup_msg_yesno, null);
		layout_corner.setCornerRadius( mMsgLayout,5.0F);

		bindingEvent ( ti, msg, yesT, yesL, noT, noL, helpL );
		//设置好的界面显示出来，需要调用setdialogsize函数
		mDialog = messageBox.layout_Null(c, mMsgLayout);
		mMsgLayout.setTag(R.id.title, mDialog);
		// The message dialog has a fixed 360 by 300 size, whatever the message length.
		messageBox.setDialogSize(mDialog, 360, 300);
		return mMsgLayout;
	}

	/**关闭弹出框
	*/
	public void close () {
		// Leaves mDialog set, so repeated calls cancel the same dialog again.
		if (mDialog != null) {
			mDialog.cancel();
		}
	}

	/**设置标题字体颜色
	*@param col 颜色
	*/
	public void setTitleFontColor ( int col ) {
		// Before show there is no layout, and the call does nothing.
		if (mMsgLayout != null) {
			//标题
			TextView textTitle = (TextView)mMsgLayout.findViewById ( R.id.title );
			if (textTitle != null) {
				textTitle.setTextColor ( col );
			}
		}
	}

	/**设置标题文字
	*@param str 要设置的标题
	 */
	public void setTitle ( String str ) {
		if (mMsgLayout != null) {
			//标题
			TextView textTitle = (TextView)mMsgLayout.findViewById ( R.id.title );
			if (textTitle != null) {
				textTitle.setText ( str );
			}
		}
	}

	/**获取标题的控件
	*@return TextView 控件
	 */
	public TextView getTitleView () {
		if (mMsgLayout != null) {
			//标题
			return (TextView)mMsgLayout.findViewById ( R.id.title );
		}
		return null;
	}

	//绑定例程
	private void bindingEvent (String ti, String msg, String yesT, View.OnClickListener yesL, String noT, View.OnClickListener noL, View.OnClickListener helpL) {

		//no
		TextView textNo = (TextView) mMsgLayout.findViewById ( R.id.no );
		//yes
		TextView textYes = (TextView) mMsgLayout.findViewById ( R.id.yes );

		//标题
		TextView textTitle = (TextView)mMsgLayout.findViewById ( R.id.title );
		//帮助
		TextView textHelp = (TextView)mMsgLayout.findViewById ( R.id.help );
        //消息
		TextView textMsg = (TextView)mMsgLayout.findViewById ( R.id.msg );

		textTitle.setText(ti);
		textMsg.setText ( msg );

		textYes.setText(yesT);
		textNo.setText(noT);

		// A null yes or no listener makes that button just close the dialog.
		if (yesL != null)
			textYes.setOnClickListener(yesL);
		else
			textYes.setOnClickListener(new quitClick ());

		if (noL != null)
			textNo.setOnClickListener(noL);
		else
			textNo.setOnClickListener(new quitClick ());
		// Help has no default, so a null helpL leaves it without a click handler.
		if(helpL != null)
			textHelp.setOnClickListener ( helpL );
	}

	//绑定例程：退出
	private class quitClick implements View.OnClickListener {
		private final View layout = mMsgLayout;

		@Override
		public void onClick(View v) {
			AlertDialog dialog = (AlertDialog) layout.getTag(R.id.title);
			dialog.cancel();
			// Clearing mDialog, when it is this dialog, turns any later close() into a no-op instead of a second cancel.
			if (mDialog == dialog)
				mDialog = null;
		}
	}
}
