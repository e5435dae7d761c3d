/*
 * Opens an edit dialog for the selected line of the plugin shown in the script window and checks
 * the edited text when the user confirms. onClick reads the selection from the window's tree
 * adapter, loads that node's data into an EditText and shows the dialog. editOk checks the text
 * with guagua.checkLineError and either lets the dialog close or keeps it open with the error as
 * its title. The static edit and mEditDialog link the dialog to its button handlers.
 */
package com.zaldetec.kaifaban.guagua.script.help;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.bean.FileBean;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

public class show {
	static String pluginPath="";
	static AlertDialog mEditDialog;
	static EditText edit;
	static com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter<FileBean> adapter;
	public static void messageBox(){
		pluginPath=Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/插件/"+FloatingShow.createScriptWindow.mPluginName+".cj";
		onClick();
	}

	public static void onClick(){
		adapter = (my_Tree_Adapter)FloatingShow.createScriptWindow.mListView.getAdapter();
		int id=adapter.getSelId();
		// An id of -1 means no row is selected, so no dialog is opened.
		if(id==-1){
			Util.toastMsg("还没有选择行!",-3000);
			return ;
		}
		String data=adapter.getIdNode(id).getData();
		show.edit=new EditText(FloatingShow.createScriptWindow.mContext);
		show.edit.setTextColor(myUIParam.textColor);
		show.edit.setText(data);
		mEditDialog=messageBox.edit_YesNo(FloatingShow.createScriptWindow.mContext,"参数编辑",edit,"确定编辑",new editOk(),"取消编辑",new closeClick());
	}
	private static class editOk implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface arg0,int arg1) {
			String data=edit.getText().toString();
			guagua g =new guagua();
			String errorMsg= g.checkLineError(FloatingShow.createScriptWindow.mScriptName,FloatingShow.createScriptWindow.mPluginName,data);
			// An empty message from checkLineError means the line passed the check.
			if(errorMsg.equals("")==true){
				//参数无误,允许关闭窗口
				messageBox.setButClickNoQuit(mEditDialog,true);
			}else{
				//窗口显示错误
				mEditDialog.setTitle(errorMsg);
				TextView tv= (TextView)messageBox.getDialogTitleTextView(mEditDialog);
				tv.setTextSize(12);
				// Opaque red in ARGB, with 12 as the text size, marks the title as an error.
				tv.setTextColor(0xffff0000);
				messageBox.setButClickNoQuit(mEditDialog,false);
				return ;
			}
			
		}
	}
	private static class closeClick implements DialogInterface.OnClickListener {
		/**
		 * Passes true so the cancel button still closes the dialog after a failed check has kept
		 * it open.
		 */
		public void onClick(DialogInterface arg0,int arg1) {
			//参数错误了还允许按关闭
			messageBox.setButClickNoQuit(mEditDialog,true);
		}
	}
}
