/*
 * Shows a dialog that turns an AI recognition result into a script snippet for the current plugin.
 * messageBox fills the fields from its arguments, sets the display time to 5 and lists variables
 * in a spinner. All widgets live in static fields that the nested listeners read, so messageBox
 * must run first. Confirming validates the inputs, writes the snippet file through configAi,
 * closes the dialog and opens a list of insertion points. Choosing one there inserts the file into
 * the plugin, reloads it and quits the AI window.
 */
package com.zaldetec.kaifaban.guagua.floating.ai;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.configAi;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.script.fun.varList;
import com.zaldetec.kaifaban.guagua.script.fun.varName;
import com.zaldetec.kaifaban.guagua.script.insertMsgToFile;
import com.zaldetec.kaifaban.guagua.script.insertPoint;
import com.zaldetec.kaifaban.guagua.uishow.myEventComboSelChange;

import java.util.List;

//AI识别结果加入插件的对话框
public class aiAddPlugin {

	private static AlertDialog mDialog;
	/**
	 * Holds the dialog layout until the add step replaces it with the insertion-point popup
	 * layout; showTip, varAddOk and okSelClick all look up views in whichever layout is current.
	 */
	private static View mListLayout;
	
	private static EditText edit1;//范围
	private static EditText edit2;//数据集名称
	private static EditText edit3;//图形质量
	private static EditText edit4;//识别精度
	private static EditText edit5;//显示时间
	private static CheckBox checkBox;
	
	public static void messageBox(final Context mContext, String dataSetName, String Range, int picQuality, int recognitionAccuracy){
		
		mListLayout = LayoutInflater.from(mContext).inflate(R.layout.guagua_ai_add_plugin, null);
		layout_corner.setCornerRadius(mListLayout , 5);
		
		mDialog = messageBox.layout_Null(mContext, mListLayout);
		messageBox.setDialogSize(mDialog, 360, 340);
		
		TextView mNo = (TextView)mListLayout.findViewById(R.id.no);
		TextView mYes = (TextView)mListLayout.findViewById(R.id.yes);
		mNo.setOnClickListener(new quitClick());
		mYes.setOnClickListener(new addPluginClick());
		
		edit1 = (EditText) mListLayout.findViewById(R.id.editText1);
		edit2 = (EditText) mListLayout.findViewById(R.id.editText2);
		edit3 = (EditText) mListLayout.findViewById(R.id.editText3);
		edit4 = (EditText) mListLayout.findViewById(R.id.editText4);
		edit5 = (EditText) mListLayout.findViewById(R.id.editText5);
		edit1.setText(Range);
		edit2.setText(dataSetName);
		edit3.setText(""+picQuality);
		edit4.setText(""+recognitionAccuracy);
		edit5.setText("5");
		
		checkBox  = (CheckBox) mListLayout.findViewById(R.id.cb_check1);//选中后才能编辑显示结果
		checkBox.setOnClickListener(new checkClick());
		
		//保存结果的变量
   		Spinner spinner = (Spinner)mListLayout.findViewById(R.id.spinner1);
   		// The argument 6 is passed to varList unchanged, and varAddOk reloads the list with the
   		// same argument.
   		List<String> mVarList = varList.getVarList(6);
   		spinner.setAdapter( new myAdapter( mContext , mVarList ) );
   		
   		spinner.setOnItemSelectedListener( new myEventComboSelChange( null ) );
   		
   		//创建-新建变量按钮
	   	Button but = (Button)mListLayout.findViewById(R.id.but_createVar);
	   	but.setOnClickListener(new addVarClick());
	}
	
	private static void showTip(String msg){
		TextView mTitle = (TextView)(mListLayout.findViewById(R.id.title));
		mTitle.setText(msg);
	}
	
	//输入变量名称 确定后调用本函数
	public static void varAddOk(){
		
		// Called after a new variable is named, to rebuild the spinner; it returns early when no
		// dialog has been built yet.
		if( mListLayout == null )
			return;
		
		Spinner spinner = (Spinner)mListLayout.findViewById(R.id.spinner1);

   		List<String> mVarList = varList.getVarList(6);
   		spinner.setAdapter( new myAdapter( spinner.getContext() , mVarList ) );
	}
	
	static class quitClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {

			mDialog.cancel();
			mDialog = null;
		}}
	
	//新建变量
	static class addVarClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			varName.mAiAddPlugin = true;
			new varName(null).addVar(v.getContext());
		}
	}
	
	//加入到插件文件
	static class addPluginClick implements View.OnClickListener{

		layout_list_yesno mPopupLayout = null;
		
		@Override
		public void onClick(View v) { 
			
			String rangeStr = edit1.getText().toString();//范围
			String dataSetNameStr = edit2.getText().toString();//数据集名称
			String picQualityStr = edit3.getText().toString();//图形质量
			String recognitionAccuracyStr = edit4.getText().toString();//识别精度
			String edit5Str = edit5.getText().toString();//显示时间
			boolean isBool = checkBox.isChecked();
			
			Spinner spinner = (Spinner)mListLayout.findViewById(R.id.spinner1);
			myAdapter mAdapter = (myAdapter)spinner.getAdapter();
	   		// The checks below run in order and stop at the first failure, showing its message in
	   		// the title.
	   		int selId = mAdapter.GetSelItem();
	   		
	   		// Index 0 and negative indices both count as no variable chosen.
	   		if( 0 >= selId ){
	   			showTip("保存到变量,未选择变量!");
	   			return;
	   		}
			
			// The range is checked only for containing a comma.
			if( rangeStr.indexOf(",") == -1 ){
				showTip("识别范围格式不正确!");
				return;
			}
			
			if( dataSetNameStr.length() < 1 ){
				showTip("数据集名称不正确!");
				return;
			}
			
			if( ! Util.isAllNum(picQualityStr)){//图形质量
				showTip("图形质量不正确!");
				return;
			}
			
			if( ! Util.isAllNum(recognitionAccuracyStr)){//识别精度
				showTip("识别精度不正确!");
				return;
			}

			// The display time is validated only when the checkbox is ticked; otherwise its text
			// is passed along unchecked.
			if(isBool){
				if(! Util.isAllNum(edit5Str)){//显示时间
					showTip("显示时间不正确!");
					return;
				}
			}

			// Keeps only the text after the first "|", so "int|count" becomes "count"; text
			// without a "|" is used whole.
			String varName = mAdapter.getSelItemText();
			if( varName.indexOf("|") != -1 ){
				varName = varName.substring( varName.indexOf("|")+1 );
			}

   		// The insertion points are derived from the node currently selected in the script window's
   		// tree.
   		String[] mList = insertPoint.getInsertPointList( ((my_Tree_Adapter)FloatingShow.createScriptWindow.mListView.getAdapter()).getSelId() );

   		mPopupLayout = new layout_list_yesno();
   		// Reassigns mListLayout to the popup's layout so that okSelClick can find its R.id.list.
   		mListLayout = mPopupLayout.show( FloatingShow.createScriptWindow.mContext , "加入到插件的位置", mList, "确定", new okSelClick() , "取消", null, null);

			//开始创建AI.jl
			createInsertAiFile(varName,rangeStr,dataSetNameStr,picQualityStr, recognitionAccuracyStr,isBool,edit5Str);
			mDialog.cancel();
			mDialog = null;
		}
		
		void createInsertAiFile(String varName,String rangeStr,String dataSetNameStr,String picQualityStr,String recognitionAccuracyStr,boolean isBool,String edit5Str){
			configAi.createAiFile(varName,rangeStr,dataSetNameStr,picQualityStr, recognitionAccuracyStr,isBool,edit5Str);
		}
		
		private class okSelClick implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				
				ListView mlist = (ListView)mListLayout.findViewById(R.id.list);
				myAdapter mAdapter = (myAdapter)mlist.getAdapter();
				int selId = mAdapter.GetSelItem();
				
				// Passes the chosen index to insertPoint before the snippet file 加入AI.jl is
				// inserted into the plugin's .cj file.
				insertPoint.getInsertFilePoint(selId);
				insertMsgToFile.msgFileInsertPluginFile( Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/插件/"+FloatingShow.createScriptWindow.mPluginName+".cj",Ones.sdFilePath+"/工程文件/"+"加入AI.jl");

				// Reloads the plugin in the script window after the file has changed.
				FloatingShow.createScriptWindow.LoadPlugin();
				mPopupLayout.close();
				FloatingShow.AiIdentifyWindow.quit();
			}
		}
	}

	/**
	 * Keeps the display time field editable only while the checkbox is ticked.
	 */
	static class checkClick implements View.OnClickListener{
		@Override
			public void onClick(View v) {
				if(checkBox.isChecked()){
					edit5.setEnabled(true);
				}else{
					edit5.setEnabled(false);
				}
			}
		}
}
