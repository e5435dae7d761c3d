/*
 * Builds the debug settings popup for the script being edited and carries out the option the user
 * picks. messageBox() fills a list from getDebugSetting(), splitting each "label=state" string
 * into two columns, and stores the popup and list in static fields that okSelClick reads later, so
 * it must run before any click. On OK the selected row index picks one action, and the popup then
 * closes. The breakpoint action opens a second radio dialog whose choice, kept in selPoint,
 * decides which "#key=value" line is added to 运行断点.pz before the breakpoint window opens.
 */
package com.zaldetec.kaifaban.guagua.script;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.script.debug.runMsgTip;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.util.ArrayList;
import java.util.List;

public class insertDebug {
	/**
	 * Set by each messageBox() call and closed by okSelClick after every confirmed choice.
	 */
	public static layout_list_yesno mPopupLayout;
	static ListView mListView;
	public static View mListLayout;
	
	/**
	 * Section key and entry names used by setShowRunVarMsg when writing 运行提示设置.pz.
	 */
	static String GG_KEY = "运行提示";
	static String GG_VARIABLENAME = "_变量名称";
	static String GG_VARIABLETYPE = "_变量类型";
	static String GG_VARIABLETIP = "_变量提示";
	static String GG_VARIABLESCOPE = "_变量范围";
	static String GG_YES = "_YES";
	
	public static void messageBox(){
		Context paramContext = FloatingShow.createScriptWindow.mContext;
		
        mPopupLayout = new layout_list_yesno();
        // The help button's listener is empty, so only the OK listener changes anything.
        mListLayout = mPopupLayout.show(paramContext, "调试设置", "确定", new okSelClick(), "取消", null, new helpButClick());
        mListView = mPopupLayout.getListView();
        
        messageBox.setDialogSize(mPopupLayout.mDialog, 360, 360);
        my_text4_Adapter l_Adapter = new my_text4_Adapter(paramContext);
        List<String> listItem = getDebugSetting();
        for(int i=0; i<listItem.size(); i++){
        	String str = listItem.get(i);
        	
        	// A row such as "查找功能=显示" splits into label "查找功能" and state "显示". A row with no '=',
        	// or with more than one '=', does not give exactly two parts, so the whole string
        	// becomes the label and the state stays empty.
        	String str2[] = str.split("=");
        	my_text4_item item = new my_text4_item(mListView.getContext());
        	
        	if(str2.length == 2){
        		item.createItem("●", str2[0], str2[1], ">");
        	}else{
        		item.createItem("●", str, "", ">");
        	}
        	l_Adapter.addItem(item);
        }
        
        mListView.setAdapter( l_Adapter );
	}
	
	
	
	/**
	 * Writes four entries under GG_KEY in the project's 运行提示设置.pz: the tip flag set to GG_YES and
	 * fixed values for name, type and scope. It runs after the variable window is shown.
	 */
	private static void setShowRunVarMsg() {
		String path = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/运行提示设置.pz";
		configImage.writeImageParams(path, GG_KEY, GG_VARIABLETIP, GG_YES);
		configImage.writeImageParams(path, GG_KEY, GG_VARIABLETYPE, "所有类型");
		configImage.writeImageParams(path, GG_KEY, GG_VARIABLESCOPE, "所有范围");
		configImage.writeImageParams(path, GG_KEY, GG_VARIABLENAME, "所有变量");
	}

	/**
	 * Row order here fixes the indices 0–7 that okSelClick tests, so adding or moving a row shifts
	 * every later action. The states show whether each floating window field is currently
	 * non-null.
	 */
	private static List<String> getDebugSetting() {
		List<String> listItem = new ArrayList<String>();
		listItem.add("加入运行提示");
		if(FloatingShow.pluginFindWindow != null){
			listItem.add("查找功能=显示");
		}else{
			listItem.add("查找功能=不显示");
		}
		listItem.add("运行延迟=" + runSleep.readRunSleep());
		if(FloatingShow.runMsgTipWindow != null){
			listItem.add("运行提示信息=显示");
		}else{
			listItem.add("运行提示信息=不显示");
		}
		if(FloatingShow.runVariableWindow != null){
			listItem.add("运行变量信息=显示");
		}else{
			listItem.add("运行变量信息=不显示");
		}
		listItem.add("从选择位置运行");
		listItem.add("设置运行断点");
		listItem.add("打开主窗口");
		return listItem;
	}
	
	

	private static class helpButClick implements View.OnClickListener {
		public void onClick(View paramView) {
		}
	}
	
	private static class okSelClick implements View.OnClickListener  {
		public void onClick(View paramView) {
			// An index outside 0–7 matches no branch, but the popup still closes below.
			int selId = ((my_text4_Adapter) mListView.getAdapter()).GetSelItem();
			if(selId == 0){
				FloatingShow.createScriptWindow.mInsertType = 7;
				insertTip.insertDialg();
			}else if(selId == 1){	//查找功能
				FloatingShow.createPluginFindWindow(FloatingShow.createScriptWindow.mContext);
			}else if(selId == 2){	//运行延迟
				runSleep.messageBox(FloatingShow.createScriptWindow.mContext);
			}else if(selId == 3){	//运行提示信息
				// If the message tip window already exists it is shown again. Otherwise the
				// runMsgTip settings dialog opens first.
				if(FloatingShow.runMsgTipWindow != null){
					FloatingShow.showRunMsgTipWindow(FloatingShow.createScriptWindow.mContext);
				}else{
					runMsgTip.messageBox(FloatingShow.createScriptWindow.mContext);
				}
			}else if(selId == 4){	//运行变量信息
				FloatingShow.showRunVariableWindow(FloatingShow.createScriptWindow.mContext);
				setShowRunVarMsg();		//设置显示运行变量信息
			}else if(selId == 5){	//从选择位置运行
				myCreateScriptClickEvent.debug_run();
			}else if(selId == 6){	//设置运行断点
				setRunBreak();
			}else if(selId == 7){	//打开主窗口
				FloatingShow.createScriptWindow.mDebug = true;
				myUIParam.viewMainPath = Ones.sdFilePath + "/工程文件/" + Ones.createScriptName + "/界面/1.主窗口.pz";
				FloatingShow.createBigWindow(FloatingShow.createScriptWindow.mContext);
			}
			// Runs after every branch, including setRunBreak, whose radio dialog is already open
			// by then.
			mPopupLayout.close();
		}
		
		//设置运行断点
		private void setRunBreak() {
			Context paramContext = FloatingShow.createScriptWindow.mContext;
			
			String[] _arrayItem = {"当前选择行断点", "寻图成功断点", "自定义断点"};
			// Reset to match the initially checked item 0. Otherwise a choice left over from an
			// earlier dialog would be used while the first radio item shows as checked.
			selPoint = 0;		//当前选择行断点
			messageBox.raido_list_YesNo(paramContext, "断点类型", _arrayItem, 0, new listClick(),
					"确定", new okDebugClick(), "取消", null);
		}

		/**
		 * Static so that listClick can write it and okDebugClick can read it; it holds the last
		 * radio index tapped.
		 */
		static int selPoint = 0;
		private static class listClick implements DialogInterface.OnClickListener {
			public void onClick(DialogInterface paramDialogInterface, int paramInt) {
				selPoint = paramInt;
			}
		}
		
		private static class okDebugClick implements DialogInterface.OnClickListener {
			/**
			 * Kept on the instance so the nested zdyOkClick can read the typed text when the edit
			 * dialog is confirmed.
			 */
			EditText zdyEdit = null;
			
			public void onClick(DialogInterface paramDialogInterface,
					int paramInt) {
				if(selPoint == 0){		//当前选择行断点
					int selId = ((my_Tree_Adapter) FloatingShow.createScriptWindow.mListView.getAdapter()).getSelId();
					String path = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/运行断点.pz";
					String data = MyFileHoop.readFile(path);
					// Line format is "#" + plugin name + "=" + selected tree row id + CRLF. For
					// example, plugin "p" with row 3 gives "#p=3\r\n".
					String text = "#" + FloatingShow.createScriptWindow.mPluginName + "=" + selId + "\r\n";
					// The line is written only if that exact text is not already in the file, and
					// only when the tree reports a selection id of 0 or more.
					if(data.indexOf(text) == -1 && selId >= 0){		//不存在该文本
						MyFileHoop.writeFile(path, text, true);
					}
					FloatingShow.createRunBreakWindow(FloatingShow.createScriptWindow.mContext);
				}else if(selPoint == 1){	//寻图成功断点
					String path = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/运行断点.pz";
					String data = MyFileHoop.readFile(path);
					// This breakpoint has no row, so "-" stands where the line id would go.
					String text = "#" + "寻图成功" + "=-\r\n";
					if(data.indexOf(text) == -1){		//不存在该文本
						MyFileHoop.writeFile(path, text, true);
					}
					FloatingShow.createRunBreakWindow(FloatingShow.createScriptWindow.mContext);
				}else if(selPoint == 2){	//自定义断点
					Context paramContext = FloatingShow.createScriptWindow.mContext;
					zdyEdit = new EditText(paramContext);
					zdyEdit.setTextColor(myUIParam.textColor);
					messageBox.edit_YesNo(paramContext, "运行时的内容包含下列字符,进行断点", zdyEdit, "确定", new zdyOkClick(), "取消", null);
				}
			}
			private class zdyOkClick implements DialogInterface.OnClickListener {
				public void onClick(DialogInterface paramDialogInterface, int paramInt) {
					String path = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/运行断点.pz";
					String data = MyFileHoop.readFile(path);
					String zdyText = zdyEdit.getText().toString();
					// Empty input still produces "#=-\r\n". The same duplicate check as the other
					// breakpoint types applies.
					String text = "#" + zdyText + "=-\r\n";
					if(data.indexOf(text) == -1){		//不存在该文本
						MyFileHoop.writeFile(path, text, true);
					}
					FloatingShow.createRunBreakWindow(FloatingShow.createScriptWindow.mContext);
				}
			}
		}
	}
}
