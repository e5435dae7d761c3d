/*
 * Drives a dialog that lets the user fill in the return variable and the parameters of one script
 * function call, then writes that call into the current plugin file. messageBox takes a list whose
 * slot 0 describes the return value and whose later slots are the parameters. mIndex tracks the
 * slot being edited, and each edit rebuilds the call text in mEdit1 through getParamText and puts
 * the cursor on that slot through moveCurParam. Spinner choices, the maths editor and the pickers
 * behind the extra button all store into the param field of the current slot. When the next button
 * reads 加入到插件, addToPlugin converts keywords, validates the line, writes a config file chosen by
 * m_type and opens an insertion-position list, and confirming that list merges the config into the
 * plugin and reloads it.
 */
package com.zaldetec.kaifaban.guagua.script.fun;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.config.confingFun;
import com.zaldetec.kaifaban.guagua.config.confingVarFuZhi;
import com.zaldetec.kaifaban.guagua.config.confingVarPro;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.fileList;
import com.zaldetec.kaifaban.guagua.file.fileListClick;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.script.fun.qt.selAppPackage;
import com.zaldetec.kaifaban.guagua.script.fun.qt.selBackground;
import com.zaldetec.kaifaban.guagua.script.fun.qt.selColor;
import com.zaldetec.kaifaban.guagua.script.insertFun;
import com.zaldetec.kaifaban.guagua.script.insertMsgToFile;
import com.zaldetec.kaifaban.guagua.script.insertPoint;
import com.zaldetec.kaifaban.guagua.script.plugin.getFunList;
import com.zaldetec.kaifaban.guagua.script.undo.undo;
import com.zaldetec.kaifaban.guagua.uishow.myEventListScroll;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the editing state for one call: the slot list, the slot index, the chosen return variable
 * and the widgets that show them. One instance backs the dialog opened by messageBox.
 */
public class param {
	/**
	 * Root of the inflated layout. It is null until messageBox runs, and the widget fields below
	 * are only set there, so the handlers assume messageBox has been called.
	 */
	RelativeLayout mParamLayout = null;
	Spinner mSp1;
	/**
	 * Public so the pickers handed this instance can read or rewrite the generated call text.
	 */
	public EditText mEdit1;
	TextView mFunText;
	TextView mParamSel;
	Button mQiTaSel;
	AlertDialog mDialog;
	/**
	 * Slot 0 describes the return value, and its paramType 空类型 means there is none. Slots 1 onward
	 * are the call's parameters, and each slot's param string is what getParamText joins into the
	 * call.
	 */
	public List<paramStruct> mParamList = null;
	String mFunType = "";
	String mFunName = "";
	/**
	 * Name of the variable that receives the return value, or empty for none. getParamText
	 * prefixes it with =, and addToPlugin uses it to choose between a plain call and an assignment
	 * config.
	 */
	String mFunRet = "";
	TextView mParamIndex;
	TextView mParamType;
	TextView mParamHelp;
	Button mParamLast;
	Button mParamNext;
	/**
	 * Written by addToPlugin with the config file it produced, and read later by okSelClick when
	 * that file is merged into the plugin.
	 */
	String mConfingPath = "";
	/**
	 * Slot being edited: 0 is the return value and 1 to size-1 are parameters. The navigation
	 * buttons, the spinner and every picker act on this slot.
	 */
	public int mIndex = 0;
	/**
	 * Chooses the branch in addToPlugin (1, 2 or 3). keywordConversion applies the extra
	 * getFunList pass only for 3.
	 */
	int m_type = 0;
	View mListLayout = null;
	layout_list_yesno mPopupLayout = null;
	Context mContext;
	/**
	 * Self reference handed to varName, selColor, selBackground and selAppPackage so they can
	 * write back into this instance.
	 */
	param mPa = this;
	AlertDialog mFunDialog;//父窗口
	
	public param(Context context,int type,AlertDialog dl) {
		mContext = context;
		m_type = type;
		mFunDialog = dl;
	}
	/**
	 * fun and name form the T.name part of the call text. The list reference itself becomes
	 * mParamList, so edits to slots change the caller's list objects too.
	 */
	public void messageBox(String fun,String name,List<paramStruct> list) {
		mParamList = list;
		// An empty list has no slot 0 to describe the return value, so the editor refuses to open
		// rather than index into it.
		if ( mParamList.size() == 0) {//参数错误
			messageBox.Yes(mContext, "一键玩提示", "参数配置错误", "关闭", null);
			return;
		}
		mFunType = fun;
		mFunName = name;
		LayoutInflater li = LayoutInflater.from(mContext);
		mParamLayout = (RelativeLayout) li.inflate(R.layout.guagua_fun_param, null);
		
		mSp1 = (Spinner) mParamLayout.findViewById(R.id.spinner1);
		mEdit1 = (EditText) mParamLayout.findViewById(R.id.editText1);
		mFunText = (TextView) mParamLayout.findViewById(R.id.textView4);
		mParamSel = (TextView) mParamLayout.findViewById(R.id.textView1);
		mQiTaSel = (Button) mParamLayout.findViewById(R.id.button3);
		mQiTaSel.setOnClickListener(new qtSelClick());
		mParamIndex = (TextView) mParamLayout.findViewById(R.id.textView5);
		mParamType = (TextView) mParamLayout.findViewById(R.id.textView6);
		mParamHelp = (TextView) mParamLayout.findViewById(R.id.textView2);
		mParamLast = (Button) mParamLayout.findViewById(R.id.button1);
		mParamNext = (Button) mParamLayout.findViewById(R.id.button2);
		mParamLast.setOnClickListener(new lastParam());
		mParamNext.setOnClickListener(new nextParam());
		
		// Built before mIndex is reset. With a fresh instance mFunRet is empty, so the text starts
		// as T.name(p1,...); using each slot's stored param.
		mEdit1.setText(getParamText());
		mSp1.setOnItemSelectedListener(new paramSel());
		mIndex = 0;
		mFunText.setText(mFunName);
		
		TextView ok = (TextView) mParamLayout.findViewById(R.id.yes);
		TextView exit = (TextView) mParamLayout.findViewById(R.id.no);
		TextView reset = (TextView) mParamLayout.findViewById(R.id.ok);
		exit.setText("退出");
		ok.setText("添加变量");
		reset.setText("清空");
	
		exit.setOnClickListener(new exitClick());
		ok.setOnClickListener(new addPluginClick());
		reset.setOnClickListener(new resetClick());
		
		// Fills the spinner and labels for slot 0 and sets the next button to either 第1个参数 or
		// 加入到插件, which decides what the first next press does.
		init();
		layout_corner.setCornerRadius(mParamLayout, 5.0F, Color.rgb(227, 227, 227));//圆角布局
		mDialog = messageBox.layout_Null(mContext, mParamLayout);		
	}
	
	/**
	 * Rebuilds the spinner for the current slot's type from varList so it shows varList's present
	 * contents. For example, 整数类型 loads list 4 through getParamType.
	 */
	public void varAddOk() {
		if ( mParamList.size() > 0) {
			int type = getParamType(mParamList.get(mIndex).paramType);//类型
			myAdapter adapter = new myAdapter(mSp1.getContext(),varList.getVarList(type));
			mSp1.setAdapter(adapter);
		}
	}
	
	/**
	 * Opens varName to add a new variable. The static varName.mParam is pointed at this instance
	 * first so varName can reach back to it.
	 */
	private class addPluginClick implements OnClickListener {
		public void onClick(View arg0) {
			// False is passed here, as on every path that leaves this dialog open. Only the exit
			// and success paths pass true, just before cancelling the dialog.
			messageBox.setButClickNoQuit(mDialog, false);
			
			varName.mParam = mPa;
			varName vn = new varName(insertFun.mLayout);
			vn.addVar( mContext );	
		}	
	}
	
	private class okSelClick implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			// The row chosen in the position list is handed to insertPoint before the plugin file
			// is touched.
			insertPoint.getInsertFilePoint( ((myAdapter)((ListView)mListLayout.findViewById(R.id.list)).getAdapter()).GetSelItem());
			String pluginPath = Ones.sdFilePath + "/工程文件/" 
					+FloatingShow.createScriptWindow.mScriptName + "/插件/"+FloatingShow.createScriptWindow.mPluginName+".cj";
			
			// The undo step is registered with the plugin path before msgFileInsertPluginFile
			// changes that file.
			undo.addUndo("加入函数", FloatingShow.createScriptWindow.mScriptName, pluginPath);//添加撤销步骤
			
			insertMsgToFile.msgFileInsertPluginFile(pluginPath, mConfingPath);
			FloatingShow.createScriptWindow.LoadPlugin();//加载插件
			mPopupLayout.close();
		}	
	}
	private class helpButClick implements OnClickListener {
		@Override
		public void onClick(View arg0) {
		}
	}
	/**
	 * Validates the edited line, turns it into a config file, then asks where in the plugin to put
	 * it. Nothing is written into the plugin itself until okSelClick runs.
	 */
	private void addToPlugin() {
		guagua gg = new guagua();
		
		String scriptName = FloatingShow.createScriptWindow.mScriptName;
		String pluginName = FloatingShow.createScriptWindow.mPluginName;
		// The text is read from the edit box rather than rebuilt from the slots, so hand edits by
		// the user are kept before keywordConversion rewrites the keywords.
		String val = keywordConversion(mEdit1.getText().toString());
		System.out.println(mEdit1.getText().toString() + "=" + "转换后语法=" + val);
		// The check is on the converted text. The message tells the user to use the exit button to
		// leave without adding anything.
		if ( val.equals("") ) {
			mParamHelp.setTextColor(Color.rgb(255, 0, 0));
			mParamHelp.setText("不能为空,要退出,请按退出按钮!");
			messageBox.setButClickNoQuit(mDialog, false);
			return;
		}
		// Variable properties (type 1) need a receiving variable whenever slot 0 has a return
		// type. Types 2 and 3 need one only when that slot is also flagged ret.
		if ( m_type == 1 ) {
			if ( !mParamList.get(0).paramType.equals("空类型") && mFunRet.equals("") ) {
				mParamHelp.setTextColor(Color.rgb(255, 0, 0));
				mParamHelp.setText("变量属性必须接收返回值!");
				messageBox.setButClickNoQuit(mDialog, false);
				return;
			}
		}
		else {
			if ( !mParamList.get(0).paramType.equals("空类型") && mParamList.get(0).ret && mFunRet.equals("") ) {
				mParamHelp.setTextColor(Color.rgb(255, 0, 0));
				mParamHelp.setText("此函数必须接收返回值\n否则调用此函数将没有任何作用!");
				messageBox.setButClickNoQuit(mDialog, false);
				return;
			}
		}
		
		// checkLineError returns an empty string when the line passes and a message otherwise. A
		// message is shown in red in the help text at the end.
		String err = gg.checkLineError(scriptName, pluginName, val);
		System.out.println("===错误原因:"+err);
		
		if ( err.length() > 0 ) {
			System.out.println("===scriptName:"+scriptName);
			System.out.println("===pluginName:"+pluginName);
			System.out.println("===syntax:"+val);
		}
		
		if ( err.equals("") ) {
			// The row selected in the script window's tree decides which insertion positions the
			// popup below offers.
			int select = ((my_Tree_Adapter) FloatingShow.createScriptWindow.mListView.getAdapter()).getSelId();
			String [] savePoint = insertPoint.getInsertPointList(select);
			
			if ( m_type == 1 ) {//变量属性
				// A property with no return type is written as a property config, with its name
				// passed through varPro.proTypeEn. With a return type it becomes an assignment
				// config instead.
				if ( mParamList.get(0).paramType.equals("空类型") ) {
					String info = "变量属性["+mFunType+"."+mFunName+"]";
					mConfingPath = Ones.sdFilePath + "/工程文件/加入变量属性.jl";
					confingVarPro.createVarProFile(info, mFunType, varPro.proTypeEn(mFunName), val);
				}
				else {
					String info = "变量属性["+mFunRet+"="+mFunType+"."+mFunName+"]";
					mConfingPath = Ones.sdFilePath + "/工程文件/加入变量赋值.jl";
					// The assignment config takes only the right side. For example, x=T.f(1);
					// becomes T.f(1) after cutting through the first = and dropping the trailing
					// semicolon.
					if ( val.indexOf("=") != -1 ) {
						val = val.substring(val.indexOf("=")+1);//去掉变量=类型
						
					}
					if ( val.endsWith(";")) {
						val = val.substring(0,val.length()-1);//去掉类型最后的;
					}
					confingVarFuZhi.createVarFZFile(info, mFunRet, val);
				}
			}
			else if ( m_type == 2 ) {//功能函数
				// funList.funTypeNameConversion turns mFunType into the label used in the config.
				// With no receiving variable, a plain function config is written.
				String info = funList.funTypeNameConversion(mFunType);
				if ( mFunRet.equals("") ) {
					mConfingPath = Ones.sdFilePath + "/工程文件/加入函数.jl";
					confingFun.createFunFile(info, mFunName, val);
				}
				else {
					mConfingPath = Ones.sdFilePath + "/工程文件/加入变量赋值.jl";
					info = "函数["+mFunRet+"="+info+"."+mFunName+"]";
					if ( val.indexOf("=") != -1 ) {
						val = val.substring(val.indexOf("=")+1);//去掉变量=类型
						
					}
					if ( val.endsWith(";")) {
						val = val.substring(0,val.length()-1);//去掉类型最后的;
					}
					confingVarFuZhi.createVarFZFile(info, mFunRet, val);
					
				}
			}
			else if ( m_type == 3 ) {//插件扩展函数
				if ( mFunRet.equals("") ) {
					mConfingPath = Ones.sdFilePath + "/工程文件/加入函数.jl";
					// Plugin extension calls without a receiving variable are written as a Java
					// function config under the fixed 运行Java函数 label.
					confingFun.createJavaFunFile(mFunName,"运行Java函数",val);
				}
				else {
					mConfingPath = Ones.sdFilePath + "/工程文件/加入变量赋值.jl";
					String info = "函数["+mFunRet+"=插件扩展."+mFunName+"]";
					if ( val.indexOf("=") != -1 ) {
						val = val.substring(val.indexOf("=")+1);//去掉变量=类型
						
					}
					if ( val.endsWith(";")) {
						val = val.substring(0,val.length()-1);//去掉类型最后的;
					}
					confingVarFuZhi.createVarFZFile(info, mFunRet, val);
					
				}
			}
			else {
				Util.toastMsg("未知的函数类型："+m_type, -3000);
			}
			
			// The popup's confirm handler, okSelClick, reads mListLayout and mPopupLayout, so both
			// are set here before it can fire.
			mPopupLayout=new layout_list_yesno();	
			mListLayout = mPopupLayout.show(FloatingShow.createScriptWindow.mContext,"加入到插件的位置", 
					savePoint, "确定", new okSelClick(), "取消", null, new helpButClick());
			
			messageBox.setButClickNoQuit(mDialog, true);
			
			// Both this editor and its parent dialog close once the position popup is showing.
			mDialog.cancel();//关闭窗口
			mFunDialog.cancel();//关闭父窗口
		}
		else {
			mParamHelp.setTextColor(Color.rgb(255, 0, 0));
			mParamHelp.setText(err);
			messageBox.setButClickNoQuit(mDialog, false);
		}
	}
	/**
	 * Moves to the next slot. When the button already reads 加入到插件, it hands off to addToPlugin
	 * instead, so the button label is the only record of being on the last slot.
	 */
	public class nextParam implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			
			if ( mParamNext.getText().toString().equals("加入到插件") ) {
				addToPlugin();
				return;
			}
			mIndex++;
			mParamLast.setVisibility(View.VISIBLE);
			
			// Take a list of size 4. At slot 1 the back button reads 返回值 and next reads 第2个参数. At
			// slot 2 they read 第1个参数 and 第3个参数. At slot 3, which is size-1, they read 第2个参数 and
			// 加入到插件.
			if ( mIndex == mParamList.size() - 1 ) {
				
				if ( mIndex == 1 )
					mParamLast.setText("返回值");
				else
					mParamLast.setText("第"+(mIndex-1)+"个参数");
				
				mParamNext.setText("加入到插件");
			}
			else {
				if ( mIndex == 1 ) {
					mParamLast.setText("返回值");
					mParamNext.setText("第"+(mIndex+1)+"个参数");
				}
				else {
					mParamLast.setText("第"+(mIndex-1)+"个参数");
					mParamNext.setText("第"+(mIndex+1)+"个参数");
				}
			}
			
			List<String> list;
			// Parameters of 寻图类型 offer list 6, and every other parameter type offers list 2 here.
			if ( mParamList.get(mIndex).paramType.equals("寻图类型") ) {
				list = varList.getVarList(6);//寻图类型变量列表
			}
			else {
				list = varList.getVarList(2);
			}
			
			myAdapter adapter = new myAdapter(mSp1.getContext(),list);
			mSp1.setAdapter(adapter);
			mParamSel.setText("参数"+mIndex+"选择");
			mParamIndex.setText("参数"+mIndex);
			mParamType.setText(mParamList.get(mIndex).paramType);
			mParamHelp.setTextColor(Color.rgb(0, 0, 0));
			mParamHelp.setText(mParamList.get(mIndex).paramHelp);
			moveCurParam(mIndex);
			// The extra button's label follows the slot's qtSel value. qtSelClick dispatches on
			// the same value, so the label names the picker it will open.
			if ( mParamList.get(mIndex).qtSel == paramStruct.qtsel_path ) {
				mQiTaSel.setText("路径选择");
			}
			else if ( mParamList.get(mIndex).qtSel == paramStruct.qtsel_rect ) {
				mQiTaSel.setText("范围选择");
			}
			else if ( mParamList.get(mIndex).qtSel == paramStruct.qtsel_pack ) {
				mQiTaSel.setText("包名选择");
			}
			else if ( mParamList.get(mIndex).qtSel == paramStruct.qtsel_id ) {
				mQiTaSel.setText("控件ID选择");
			}
			else if ( mParamList.get(mIndex).qtSel == paramStruct.qtsel_num1 ) {
				mQiTaSel.setText("主窗口[1]");
			}
			else if ( mParamList.get(mIndex).qtSel == paramStruct.qtsel_0or1 ) {
				mQiTaSel.setText("0和1");
			}
			else if ( mParamList.get(mIndex).qtSel == paramStruct.qtsel_color ) {
				mQiTaSel.setText("颜色选择");
			}
			else if ( mParamList.get(mIndex).qtSel == paramStruct.qtsel_back ) {
				mQiTaSel.setText("背景选择");
			}
			else if ( mParamList.get(mIndex).qtSel == paramStruct.qtsel_paste ) {
				mQiTaSel.setText("一键生成");
			}
			else {
				mQiTaSel.setText("自定义");
			}
		}	
	}
	/**
	 * Moves back one slot. This is only reachable while mIndex is above 0, since the back button
	 * is hidden at slot 0.
	 */
	public class lastParam implements OnClickListener {
		@Override
		public void onClick(View v) {
			mIndex--;
			
			mParamNext.setVisibility(View.VISIBLE);
			// Back at slot 0 the back button hides again. Next reads 第1个参数, since slot 0 is only
			// reached from a parameter slot.
			if ( mIndex == 0 ) {
				mParamLast.setVisibility(View.GONE);
				mParamNext.setText("第"+(mIndex+1)+"个参数");
			}
			else {
				if ( mIndex == 1 ) {
					mParamLast.setText("返回值");
					mParamNext.setText("第"+(mIndex+1)+"个参数");
				}
				else {
					mParamLast.setText("第"+(mIndex-1)+"个参数");
					mParamNext.setText("第"+(mIndex+1)+"个参数");
				}
			}
			
			myAdapter adapter;
			// Slot 0 gets the list for its return type, or an empty adapter when there is no
			// return type. Parameter slots always get list 2 here.
			if ( mIndex == 0 ) {
				mParamSel.setText("返回值选择");
				mParamIndex.setText("返回值");
				if ( mParamList.get(0).paramType.equals("空类型") ) {
					adapter = new myAdapter(mSp1.getContext());
					mSp1.setAdapter(adapter);
				}
				else {
					int type = getParamType(mParamList.get(0).paramType);
					adapter = new myAdapter(mSp1.getContext(),varList.getVarList(type));
					mSp1.setAdapter(adapter);
				}
			}
			else {
				mParamSel.setText("参数"+mIndex+"选择");
				mParamIndex.setText("参数"+mIndex);
				adapter = new myAdapter(mSp1.getContext(),varList.getVarList(2));
				mSp1.setAdapter(adapter);
			}
			mParamType.setText(mParamList.get(mIndex).paramType);
			mParamHelp.setTextColor(Color.rgb(0, 0, 0));
			mParamHelp.setText(mParamList.get(mIndex).paramHelp);
			moveCurParam(mIndex);
			if ( mParamList.get(mIndex).qtSel == paramStruct.qtsel_path ) {
				mQiTaSel.setText("路径选择");
			}
			else if ( mParamList.get(mIndex).qtSel == paramStruct.qtsel_rect ) {
				mQiTaSel.setText("范围选择");
			}
			else if ( mParamList.get(mIndex).qtSel == paramStruct.qtsel_pack ) {
				mQiTaSel.setText("包名选择");
			}
			else if ( mParamList.get(mIndex).qtSel == paramStruct.qtsel_id ) {
				mQiTaSel.setText("控件ID选择");
			}
			else if ( mParamList.get(mIndex).qtSel == paramStruct.qtsel_num1 ) {
				mQiTaSel.setText("主窗口[1]");
			}
			else if ( mParamList.get(mIndex).qtSel == paramStruct.qtsel_0or1 ) {
				mQiTaSel.setText("0和1");
			}
			else if ( mParamList.get(mIndex).qtSel == paramStruct.qtsel_color ) {
				mQiTaSel.setText("颜色选择");
			}
			else if ( mParamList.get(mIndex).qtSel == paramStruct.qtsel_back ) {
				mQiTaSel.setText("背景选择");
			}
			else if ( mParamList.get(mIndex).qtSel == paramStruct.qtsel_paste ) {
				mQiTaSel.setText("一键生成");
			}
			else if ( mIndex > 0 ) {
				mQiTaSel.setText("自定义");
			}
			else if ( mIndex == 0 ) {
				mQiTaSel.setText("无");
			}
		}
	}
	/**
	 * Passes true before cancelling so the dialog may close. No config or plugin change is made.
	 */
	private class exitClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			messageBox.setButClickNoQuit(mDialog, true);
			mDialog.cancel();
		}	
	}
	/**
	 * Clears the receiving variable and every value from slot 1 on, leaving slot 0 as is. A list
	 * of size 4 then shows T.name(,,); with the cursor at 0.
	 */
	private class resetClick implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			mIndex = 0;
			mFunRet = "";
			for (int i=1;i < mParamList.size();i++) {
				mParamList.get(i).param = "";
			}
			init();
			mEdit1.setText(getParamText());
			moveCurParam(mIndex);
			messageBox.setButClickNoQuit(mDialog, false);
		}	
	}
	
	/**
	 * Maps a type label to a varList list number: 整数类型 4, 字符类型 5, 寻图类型 6, 浮点类型 7, and any other
	 * label 2.
	 */
	private int getParamType( String type ) {
		if ( type.equals("整数类型") ) {
			return 4;
		}
		if ( type.equals("字符类型") ) {
			return 5;
		}
		if ( type.equals("寻图类型") ) {
			return 6;
		}
		if ( type.equals("浮点类型") ) {
			return 7;
		}
		return 2;
	}
	
	/**
	 * lists and selLists carry a parameter's property choice from getVarPro through listClick to
	 * okClick.
	 */
	public class paramSel implements OnItemSelectedListener  {
		String [] lists = null;
		String selLists="";

		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			myAdapter adapter = (myAdapter)arg0.getAdapter(); 
			// Marks the chosen row in the adapter and tints its view with the adapter's selection
			// colour.
			arg0.setSelection(arg2);
			adapter.SetSelItem(arg2);
			arg1.setBackgroundColor(adapter.GetItemSelColor());
			
			// Position 0 makes no change, so choosing it never overwrites the slot.
			if ( arg2 == 0 ) return;
			// Position 1 labelled 自定义 opens the maths editor, and the result comes back through
			// ifsMathsClick. kind is 1 to 4 for 整数, 字符, 寻图 and 浮点 types, and 0 otherwise.
			if ( arg2 == 1 && adapter.getSelItemText().equals("自定义") ) {
				String type = mParamList.get(mIndex).paramType;
				int kind = 0;
				if ( type.equals("整数类型") ) {
					kind = 1;
				}
				if ( type.equals("字符类型") ) {
					kind = 2;
				}
				if ( type.equals("寻图类型") ) {
					kind = 3;
				}
				if ( type.equals("浮点类型") ) {
					kind = 4;
				}
				maths ma = new maths(arg0.getContext());
				ma.messageBox(mParamIndex.getText().toString(), new ifsMathsClick(), kind);
				return;
			}
			String val;
			if (mIndex == 0) {//返回值
				mFunRet = adapter.getSelItemText();
				// Only the text after the first | is kept, so an entry 整|count sets the receiving
				// variable to count.
				if ( mFunRet.indexOf("|") != -1 ) {
					mFunRet = mFunRet.substring(mFunRet.indexOf("|")+1);
				}
				mEdit1.setText(getParamText());
				moveCurParam(mIndex);
				return;
			}
			else {
				// For a parameter nothing is stored yet, because getVarPro first asks which form
				// of the variable to pass.
				val = adapter.getSelItemText();
				getVarPro(val);
			}
		}

		public void onNothingSelected(AdapterView<?> arg0) {
			return;	
		}
		/**
		 * Expects text of the form prefix|name, where the prefix picks the options. For example,
		 * 整|n offers n, n->整数转字符 and n->整数转浮点. It always returns an empty string.
		 */
		String getVarPro(String name) {
			String type = name.substring(0,name.indexOf("|"));
			
			name = name.substring(name.indexOf("|")+1);
			
			// selLists starts as the plain name, so pressing OK without tapping a row stores that
			// name.
			lists = new String[3];
			lists[0] = name;
			selLists = name;
			
			if ( type.equals("整") ) {
				lists[1] = name+"->整数转字符";
				lists[2] = name+"->整数转浮点";
			}
			else if ( type.equals("字") ) {
				lists[1] = name+"->字符转整数";
				lists[2] = name+"->字符转浮点";
			}
			else if ( type.equals("寻") ) {
				String mParamTypeText = mParamList.get(mIndex).paramType;
				// A 寻 variable passed to a 寻图类型 parameter is offered only as itself. For other
				// parameter types, ten derived forms are offered and the default becomes name.总个数,
				// which is what listClick makes of the first entry.
				if ( mParamTypeText.equals("寻图类型") ) {
					lists = new String [1];
					lists[0] = name;
				}
				else {
					lists = new String [10];
					
					selLists = name+".总个数";
					
					lists[0] = name+"找到的图片总个数";
					lists[1] = name+"找到的第一个图X坐标";
					lists[2] = name+"找到的第一个图Y坐标";
					lists[3] = name+"找到的第一个图宽度";
					lists[4] = name+"找到的第一个图高度";
					lists[5] = name+"找到的第一个图片名";	
					lists[6] = name+"多组寻图转整数";
					lists[7] = name+"多组寻图转字符";
					lists[8] = name+"竖屏寻图转整数";
					lists[9] = name+"竖屏寻图转字符";
				}
			}
			else if ( type.equals("浮") ) {
				lists[1] = name+"->浮点转整数";
				lists[2] = name+"->浮点转字符";
			}
			// Row 0 is preselected. listClick updates selLists on each tap, and okClick stores it.
			messageBox.raido_list_ok(mContext, "变量属性选择", lists, 0, new listClick(), "确定", new okClick());
			return "";
		}
		/**
		 * Turns the chosen label into script syntax. n->整数转字符 becomes n.整数转字符, n找到的图片总个数 becomes
		 * n.总个数, n找到的第一个图X坐标 becomes n.X坐标, and n多组寻图转整数 becomes n.多组寻图转整数.
		 */
		private class listClick implements DialogInterface.OnClickListener     	  {	
			public void onClick(DialogInterface dialog, int which) {
				selLists = lists[which];
				if ( selLists.indexOf("->") != -1 ) {
					selLists = selLists.replace("->", ".");
				}
				
				if ( selLists.indexOf("找到的图片") != -1 ) {
					selLists = selLists.replace("找到的图片",".");
				}
				//多组寻图
				if ( selLists.indexOf("多组寻图") != -1 ) {
					selLists = selLists.replace("多组寻图", ".多组寻图");
				}
				//竖屏寻图
				if ( selLists.indexOf("竖屏寻图") != -1 ) {
					selLists = selLists.replace("竖屏寻图", ".竖屏寻图");
				}
				
				// This rule must run before the next one. It turns n找到的第一个图片名 into n.图片名, whereas
				// the 找到的第一个图 replacement applied first would leave n.片名.
				if ( selLists.indexOf("找到的第一个图片名") != -1 ) {
					selLists = selLists.replace("找到的第一个", ".");
				}
				if ( selLists.indexOf("找到的第一个图") != -1 ) {
					selLists = selLists.replace("找到的第一个图", ".");
				}
			}	
		}
		private class okClick implements DialogInterface.OnClickListener {
			public void onClick(DialogInterface dialog, int which) {
				mParamList.get(mIndex).param = selLists;
				mEdit1.setText(getParamText());
				moveCurParam(mIndex);
			}	
		}
	}	
	
	/**
	 * Stores the text entered in the maths editor as the current slot's value, unchanged.
	 */
	private class ifsMathsClick implements mathsClick {
		public void okClick(String text) {
			mParamList.get(mIndex).param = text;
			mEdit1.setText(getParamText());
			moveCurParam(mIndex);
		}
	}
	
	/**
	 * Shows slot 0 with the back button hidden. When the list holds only slot 0, next reads 加入到插件,
	 * so the next press goes straight to addToPlugin.
	 */
	private void init() {
		if ( mParamList.size() > 0 ) {
			myAdapter adapter;
			mParamHelp.setTextColor(Color.rgb(0, 0, 0));
			mQiTaSel.setText("无");
			if ( mParamList.get(0).paramType.equals("空类型") ) {
				adapter = new myAdapter(mSp1.getContext());
				mSp1.setAdapter(adapter);
				mParamIndex.setText("无返回值");
				mParamType.setText(mParamList.get(0).paramType);
				mParamHelp.setText(mParamList.get(0).paramHelp);
				mParamLast.setVisibility(View.GONE);
				
				mParamNext.setText("第1个参数");
				if ( mParamList.size() > 1 ) {
					mParamNext.setText("第1个参数");
				}
				else
					mParamNext.setText("加入到插件");
				
			}
			else {
				int type = getParamType(mParamList.get(0).paramType);//类型
				adapter = new myAdapter(mSp1.getContext(),varList.getVarList(type));
				mSp1.setAdapter(adapter);
				mParamSel.setText("返回值选择");
				mParamIndex.setText("返回值");
				mParamType.setText(mParamList.get(0).paramType);
				mParamHelp.setText(mParamList.get(0).paramHelp);
				mParamLast.setVisibility(View.GONE);
				
				if ( mParamList.size() > 1 ) {
					mParamNext.setText("第1个参数");
				}
				else
					mParamNext.setText("加入到插件");
			}
		}
		
	}
	//移到当前参数
	public void moveCurParam(int i) {
		// Finds where slot i starts in the call text: slot 1 starts after (, and each later slot
		// after the first comma past the previous slot's stored value. For a=T.f(10,xy); and i=2,
		// ( is at 5 so offset is 6; the comma search starts at 6+2=8 and finds 8, so the cursor
		// goes to 9, the start of xy.
		String text = mEdit1.getText().toString();
		int offset = 0;
		
		for (int j=0;j<i;j++) {
			int pos = -1;
			// For slot 0 the loop never runs and the cursor goes to 0. If ( or a comma is missing,
			// the loop stops and the last offset found is used.
			if ( j == 0 ) {//如果是0号参数,则为(
				pos = text.indexOf("(");
				if ( pos == -1 ) break;
				offset=pos+1;
				continue;
			}
			// Skipping the stored value's length first passes over a comma inside that value, such
			// as "a,b", as long as the value appears in the text as stored.
			pos = text.indexOf(",",offset+mParamList.get(j).param.length());
			if ( pos == -1 ) break;
			offset=pos+1;
		}
		mEdit1.setSelection(offset);
	}
	
	/**
	 * Each pass works on the previous pass's output: maths, then varPro, then funList, and
	 * getFunList last for type 3 only.
	 */
	public String keywordConversion(String src) {
		String val = maths.keywordConversion( src );
		val = varPro.keywordConversion( val );
		val = funList.keywordConversion( val );
		if ( m_type == 3 ) {//插件扩展函数
			return getFunList.keywordConversion( val );
		}
		return val;
	}
	
	/**
	 * Joins slots 1 to size-1 with commas between them. Return variable x, T, f and values 1 and 2
	 * give x=T.f(1,2);, and a list holding only slot 0 gives T.f();.
	 */
	public String getParamText() {
		String src = "";
		if ( !mFunRet.equals("") ) {//有返回值
			src += mFunRet+"=";
		}
		src += mFunType+"."+mFunName+"(";
		for (int i=1;i<mParamList.size();i++) {
			if ( i < mParamList.size()-1 )
				src = src + mParamList.get(i).param + ",";
			else
				src = src + mParamList.get(i).param;
		}
		src = src + ");";
		return src;
	}
	//选择
	private class qtSelClick implements OnClickListener {
		/**
		 * Created anew for each path pick, and read by fileSelOKClick for the chosen file.
		 */
		fileList fl;
		AlertDialog mQtDialog;
		/**
		 * Editable copy of the chosen path, so the user can type a file that does not exist yet;
		 * pathOKClick reads it.
		 */
		EditText pathEdit;
		/**
		 * Opens the picker that matches the current slot's qtSel. Each picker writes its result
		 * into that slot and refreshes the call text.
		 */
		@Override
		public void onClick( View arg0 ) {
			//路径选择
			if ( mParamList.get(mIndex).qtSel == paramStruct.qtsel_path ) {
				LayoutInflater li = LayoutInflater.from(mContext);
				View view = li.inflate(R.layout.guagua_list1_view, null, false);
				ListView mListView = (ListView) view.findViewById(R.id.listView1);
				fl = new fileList( mListView,null );
				
				String path = "/工程文件/"+FloatingShow.createScriptWindow.mScriptName;
				
				if ( FloatingShow.createScriptWindow != null ) {
					fl.setRootFolder(Ones.sdFilePath + path);
				}
				else 
					fl.setRootFolder(Ones.sdFilePath);
				fl.getFileList(Ones.sdFilePath + path);
				
				mQtDialog = messageBox.layout_YesNo(mContext, "路径选择", view, "确定", 
						new fileSelOKClick(), "取消", null);
				fl.setTitleTip(mQtDialog);
				fl.setFileListClick( new fileListClick(){
					public void selFileClick(String typeName, String fileName) {
					}
				} );
			}
			else if ( mParamList.get(mIndex).qtSel == paramStruct.qtsel_id ) {
				// Lists the controls of the project's main window so that one of their IDs can be
				// chosen.
				List<String> list = getIDList();
				showIDList(list,"");
			}
			else if ( mParamList.get(mIndex).qtSel == paramStruct.qtsel_num1 ) {
				mParamList.get(mIndex).param = "1";
				mEdit1.setText(getParamText());
				moveCurParam(mIndex);
			}
			else if ( mParamList.get(mIndex).qtSel == paramStruct.qtsel_0or1 ) {
				// numSelClick remembers the tapped row, 0 or 1, and insertNumClick stores it when
				// confirmed.
				messageBox.raido_list_YesNo(FloatingShow.createScriptWindow.mContext, "数值选择", 
						new String[]{"0","1"}, 0, new numSelClick(), "确定", new insertNumClick(), "取消", null);
			}
			else if ( mParamList.get(mIndex).qtSel == paramStruct.qtsel_color ) {
				selColor.messageBox(mContext, mPa);//添加到参数中
			}
			else if ( mParamList.get(mIndex).qtSel == paramStruct.qtsel_back ) {
				selBackground.messageBox(mContext, mPa);//添加到参数中
			}	
			else if ( mParamList.get(mIndex).qtSel == paramStruct.qtsel_rect ) {//区域选择
				int kind = 0;
				String type = mParamList.get(mIndex).paramType;
				if ( type.equals("整数类型") ) {
					kind = 1;
				}
				else if ( type.equals("字符类型") ) {
					kind = 2;
				}
				else if ( type.equals("寻图类型") ) {
					kind = 3;
				}
				else if ( type.equals("浮点类型") ) {
					kind = 4;
				}
				maths ma = new maths(arg0.getContext());
				ma.messageBox(mParamIndex.getText().toString(), new ifsMathsClick(), kind);
			}
			else if ( mParamList.get(mIndex).qtSel == paramStruct.qtsel_pack ) {
				selAppPackage.get(mContext, mPa);//添加到参数中
			}
			else if ( mParamList.get(mIndex).qtSel == paramStruct.qtsel_paste ) {
				// Fills several slots at once from text copied out of the colour tool, provided
				// the copied function name matches mFunName.
				ClipboardManager cmb = null;
				cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);  
				String text = "";	
				if ( cmb != null && cmb.getText() != null ) {
					text = cmb.getText().toString();
				}
				// Only text starting with 多点找色[, 多点比色[ or 获取区域颜色个数[ is accepted. Anything else
				// leaves the slots unchanged and shows a hint.
				if ( text == null || text.equals("") || !( text.startsWith("多点找色[") || text.startsWith("多点比色[") || text.startsWith("获取区域颜色个数[") ) ) {
					mParamHelp.setTextColor(Color.rgb(255, 0, 0));
					mParamHelp.setText("一键生成找色参数,需要先在取色工具中,生成参数并复制参数!");
					return;
				}
				String fName = text.substring(0,text.indexOf("["));
				if ( !fName.equals(mFunName) ) {
					mParamHelp.setTextColor(Color.rgb(255, 0, 0));
					mParamHelp.setText("当前剪贴板中函数是:"+fName+"\n你选择的函数是:"+mFunName+"\n无法一键生成!");
					return;
				}
				
				// Splits the copied text into seven values: four commas, then the )" that closes
				// the quoted part, then two more commas and ]. For 多点找色[1,2,3,4,"x,y)",5,6] the
				// values are 1, 2, 3, 4, "x,y)", 5 and 6; searching for )" first keeps commas
				// inside the quoted part together.
				if ( text.startsWith("多点找色[") ) {
					int pos0 = text.indexOf("[");
					int pos1 = text.indexOf(",",pos0+1);
					int pos2 = text.indexOf(",",pos1+1);
					int pos3 = text.indexOf(",",pos2+1);
					int pos4 = text.indexOf(",",pos3+1);
					int pos5 = text.indexOf(")\"",pos4+1);
					int pos6 = text.indexOf(",",pos5+1);
					int pos7 = text.indexOf(",",pos6+1);
					int pos8 = text.indexOf("]",pos7+1);
					if ( pos0 == -1 || pos1 == -1 || pos2 == -1 || pos3 == -1 || pos4 == -1
							|| pos5 == -1 || pos6 == -1 || pos7 == -1 || pos8 == -1 ) {
						mParamHelp.setTextColor(Color.rgb(255, 0, 0));
						mParamHelp.setText("剪贴板中参数格式不正确!");
						return;
					}
					String param[] = new String[7];
					param[0] = text.substring(pos0+1, pos1);
					param[1] = text.substring(pos1+1, pos2);
					param[2] = text.substring(pos2+1, pos3);
					param[3] = text.substring(pos3+1, pos4);
					param[4] = text.substring(pos4+1, pos6);//到)"之后的逗号为止
					param[5] = text.substring(pos6+1, pos7);
					param[6] = text.substring(pos7+1, pos8);
					
					// Writes the values into consecutive slots from the current one, advancing
					// mIndex, so at least six slots must follow it. mIndex ends on the last slot
					// filled.
					for (int i = 0; i < param.length; i++ ) {
						if ( i == 0 ) {
							mParamList.get(mIndex).param = param[i];
							mEdit1.setText(getParamText());			
						}
						else {
							mIndex++;
							mParamList.get(mIndex).param = param[i];
							mEdit1.setText(getParamText());
						}
					}
					moveCurParam(mIndex);
					mParamIndex.setText("参数"+mIndex);
					// The labels are set as if the user had stepped to the last slot, so the next
					// press runs addToPlugin.
					mParamLast.setText("第6个参数");
					mParamNext.setText("加入到插件");
				}
				else if ( text.startsWith("多点比色[") ) {
					// Splits into two values: everything from [ up to the comma after )", then the
					// rest up to ]. For example, 多点比色["a,b)",9] gives "a,b)" and 9.
					int pos0 = text.indexOf("[");
					int pos1 = text.indexOf(")\"",pos0+1);
					int pos2 = text.indexOf(",",pos1+1);
					int pos3 = text.indexOf("]",pos2+1);
					if ( pos0 == -1 || pos1 == -1 || pos2 == -1 || pos3 == -1 ) {
						mParamHelp.setTextColor(Color.rgb(255, 0, 0));
						mParamHelp.setText("剪贴板中参数格式不正确!");
						return;
					}
					String param[] = new String[2];
					param[0] = text.substring(pos0+1, pos2);//到)"之后的逗号为止
					param[1] = text.substring(pos2+1, pos3);
					
					for (int i = 0; i < param.length; i++ ) {
						if ( i == 0 ) {
							mParamList.get(mIndex).param = param[i];
							mEdit1.setText(getParamText());			
						}
						else {
							mIndex++;
							mParamList.get(mIndex).param = param[i];
							mEdit1.setText(getParamText());
						}
					}
					moveCurParam(mIndex);
					mParamIndex.setText("参数"+mIndex);
					mParamLast.setText("第1个参数");
					mParamNext.setText("加入到插件");
				}
				else if ( text.startsWith("获取区域颜色个数[") ) {
					// Splits into five plain comma-separated values written into the current slot
					// and the four after it. For example, [1,2,3,4,5] gives 1 through 5.
					int pos0 = text.indexOf("[");
					int pos1 = text.indexOf(",",pos0+1);
					int pos2 = text.indexOf(",",pos1+1);
					int pos3 = text.indexOf(",",pos2+1);
					int pos4 = text.indexOf(",",pos3+1);
					int pos5 = text.indexOf("]",pos4+1);
					if ( pos0 == -1 || pos1 == -1 || pos2 == -1 || pos3 == -1 || pos4 == -1 || pos5 == -1 ) {
						mParamHelp.setTextColor(Color.rgb(255, 0, 0));
						mParamHelp.setText("剪贴板中参数格式不正确!");
						return;
					}
					String param[] = new String[5];
					param[0] = text.substring(pos0+1, pos1);
					param[1] = text.substring(pos1+1, pos2);
					param[2] = text.substring(pos2+1, pos3);
					param[3] = text.substring(pos3+1, pos4);
					param[4] = text.substring(pos4+1, pos5);
					
					for (int i = 0; i < param.length; i++ ) {
						if ( i == 0 ) {
							mParamList.get(mIndex).param = param[i];
							mEdit1.setText(getParamText());			
						}
						else {
							mIndex++;
							mParamList.get(mIndex).param = param[i];
							mEdit1.setText(getParamText());
						}
					}
					moveCurParam(mIndex);
					mParamIndex.setText("参数"+mIndex);
					mParamLast.setText("第4个参数");
					mParamNext.setText("加入到插件");
				}	
				
			}
			else {
				// Parameter slots without a picker open the maths editor, while slot 0 opens
				// nothing.
				if ( mIndex > 0 ) {
					String type = mParamList.get(mIndex).paramType;
					int kind = 0;
					if ( type.equals("整数类型") ) {
						kind = 1;
					}
					if ( type.equals("字符类型") ) {
						kind = 2;
					}
					if ( type.equals("寻图类型") ) {
						kind = 3;
					}
					if ( type.equals("浮点类型") ) {
						kind = 4;
					}
					maths ma = new maths(arg0.getContext());
					ma.messageBox(mParamIndex.getText().toString(), new ifsMathsClick(), kind);
				}
			}
		}
		
		//选择发生改变
		private class backListEvent implements OnItemClickListener {
			/**
			 * Highlights only the tapped row among those on screen and records it as the adapter's
			 * selection, which both confirm handlers read.
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListView lv = (ListView) parent;
				
				my_text4_Adapter adapter = (my_text4_Adapter) lv.getAdapter();
				adapter.SetSelItem(position);
				int count = lv.getCount();
				for (int i=0; i<count; i++) {  
					View vi = lv.getChildAt(i); 
					if(vi!=null){
						if ( vi == view ) 
							vi.setBackgroundColor(adapter.GetItemSelColor());
						else 
							vi.setBackgroundColor(adapter.GetItemBackColor());
					}	      
				}
			}
		}
		//ID列表选择响应
		private class idListClick implements DialogInterface.OnClickListener     	  {	
			/**
			 * The item text up to its first . becomes the slot value, so 7.按钮 stores 7. Text
			 * without a . stores nothing.
			 */
			public void onClick(DialogInterface dialog, int which) {
				my_text4_Adapter adapter = (my_text4_Adapter) mListView.getAdapter();
				int current = adapter.GetSelItem();
				if ( current >=0 && current < adapter.getCount() ) {
					String name = adapter.getItemText2(current);
					if ( name.indexOf(".")  != -1 ) {
						mParamList.get(mIndex).param = name.substring(0,name.indexOf("."));
						mEdit1.setText(getParamText());		
						moveCurParam(mIndex);
					}
				}
			}	
		}
		private class insertNumClick implements DialogInterface.OnClickListener {
			public void onClick(DialogInterface dialog, int which) {
				mParamList.get(mIndex).param = ""+mNum;
				mEdit1.setText(getParamText());		
				moveCurParam(mIndex);
			}	
		}
		/**
		 * Starts at 0 to match the row preselected in the 0/1 list, so confirming without a tap
		 * stores 0.
		 */
		int mNum=0;
		private class numSelClick implements DialogInterface.OnClickListener {
			public void onClick(DialogInterface dialog, int which) {
				mNum = which;
			}	
		}
		
		private class fileSelOKClick implements DialogInterface.OnClickListener {
			public void onClick(DialogInterface dialog, int which) {
				
				String path = fl.getFilePath();
				// Keeps the path relative to Ones.sdFilePath, which assumes the browser returned a
				// path under that folder.
				path = path.substring(Ones.sdFilePath.length());//去掉基本文件路径
				
				pathEdit = new EditText(mContext);
				pathEdit.setText(path);
				pathEdit.setTextColor(myUIParam.textColor);
				
				messageBox.edit_YesNo(mContext, "如果文件还未创建,请在这里输入路径后确定!", pathEdit, "确定", 
						new pathOKClick(), "放弃", null);
			}	
		}
		
		private class pathOKClick implements DialogInterface.OnClickListener {
			public void onClick(DialogInterface dialog, int which) {
				// Wraps the typed path in double quotes, so /a/b.txt is passed as "/a/b.txt".
				String path = "\""+pathEdit.getText().toString()+"\"";
				mParamList.get(mIndex).param = path;
				mEdit1.setText(getParamText());
				pathEdit.setTextColor(myUIParam.textColor);
				
				moveCurParam(mIndex);
			}	
		}
		/**
		 * The ID dialog currently shown. The buttons inside its view cancel it, and the search
		 * button replaces it with a filtered one.
		 */
		private AlertDialog mFindDialog = null;
		/**
		 * Builds one row per entry. With a non-empty title, only entries containing it in either
		 * part are kept.
		 */
		private void showIDList(List<String> list,String title) {
			Context mCcont = FloatingShow.createScriptWindow.mContext;
			LayoutInflater li = LayoutInflater.from(mCcont);
			final View view = li.inflate(R.layout.guagua_ui_sel, null);
			mListView = (ListView) view.findViewById(R.id.listView1);
			final my_text4_Adapter adapter = new my_text4_Adapter( mCcont );
			for (int i = 0; i < list.size(); i++ ) {
				String id = list.get(i);
				String [] str = id.split("=");
				my_text4_item item = new my_text4_item(mListView.getContext());
				// An entry with exactly one = becomes two columns; any other entry is shown whole
				// in one column.
				if ( str.length == 2 ) { 
					item.createItem("●", str[0], str[1], ">");
					
					if ( title.equals("") 
							|| ( str[0] != null && str[0].indexOf(title) != -1 )
							|| ( str[1] != null && str[1].indexOf(title) != -1 )
							) {
						adapter.addItem(item);
					}
				}
				else {
					item.createItem("●", id, "", ">");
					if ( title.equals("") 
							|| ( id != null && id.indexOf(title) != -1 ) 
							) {
						adapter.addItem(item);
					}
				}
			}	
			mListView.setAdapter(adapter);
			mListView.setOnItemClickListener(new backListEvent());
			
			mListView.setOnScrollListener(new myEventListScroll());
			
			// The confirm button inside the view stores the same value as idListClick and then
			// closes the dialog.
			view.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					my_text4_Adapter adapter = (my_text4_Adapter) mListView.getAdapter();
					int current = adapter.GetSelItem();
					if ( current >=0 && current < adapter.getCount() ) {
						String name = adapter.getItemText2(current);
						if ( name.indexOf(".")  != -1 ) {
							mParamList.get(mIndex).param = name.substring(0,name.indexOf("."));
							mEdit1.setText(getParamText());		
							moveCurParam(mIndex);
						}
					}
					if ( mFindDialog != null ) {
						mFindDialog.cancel();
					}
				}	
			});	
			view.findViewById(R.id.no).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if ( mFindDialog != null ) {
						mFindDialog.cancel();
					}
				}	
			});
			
			// Search closes the dialog and rebuilds it with the typed text as the filter. An empty
			// field shows every entry again.
			view.findViewById(R.id.but_title).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if ( mFindDialog != null ) {
						mFindDialog.cancel();
						
						EditText et = (EditText) view.findViewById(R.id.et_title);
						String title = ""+et.getText().toString();
						showIDList(list,title);
					}
				}	
			});
			
			// The handlers above only read this when pressed, after it has been assigned here.
			mFindDialog = messageBox.layout_YesNo_find(mCcont,"ID列表选择",view, "确定", new idListClick(), "取消", null);
		}
		ListView mListView;
		
		/**
		 * Reads the current script's main window file, one control per CRLF-separated line, and
		 * returns entries of the form ID.type=text.
		 */
		private List<String> getIDList() {
			String val = MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/界面/1.主窗口.pz");
			String val_list[] = val.split("\r\n");
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < val_list.length;i++ ) {
				if ( val_list[i].length() > 0 ) {
					String path = configImage.readParam(val_list[i], "_路径");
					// Lines without a _路径 value, and the _窗体 line, are skipped.
					if ( path.length() > 0 && !path.equals("_窗体") ) {
						// The ID is the stored _路径 number minus 2999, so 3001 gives ID 2. A value
						// that is not a number throws NumberFormatException.
						int ID = new Integer(path).intValue() - 2999;
						
						String type = configImage.readParam(val_list[i], "_ID类型");
						// A type outside the listed ones leaves this empty, so the entry starts
						// with =.
						String ctrType = "";
						if ( type.equals("_按钮") ) {
							ctrType = ID+".按钮";
						}
						else if ( type.equals("_标签") ) {
							ctrType = ID+".标签";
						}
						else if ( type.equals("_文本框") ) {
							ctrType = ID+".文本框";
						}
						else if ( type.equals("_单选框") ) {
							ctrType = ID+".单选框";
						}
						else if ( type.equals("_复选框") ) {
							ctrType = ID+".复选框";
						}
						else if ( type.equals("_列表框") ) {
							ctrType = ID+".列表框";
						}
						else if ( type.equals("_下拉列表") ) {
							ctrType = ID+".下拉列表";
						}
						else if ( type.equals("_图像") ) {
							ctrType = ID+".图像";
						}
						else if ( type.equals("_组框") ) {
							ctrType = ID+".组框";
						}
						else if ( type.equals("_TAB容器") ) {
							ctrType = ID+".容器";
						}
						else if ( type.equals("_浏览器") ) {
							ctrType = ID+".浏览器";
						}
						
						String text = configImage.readParam(val_list[i], "_内容");
						// Controls with no _内容 get a fallback label: fixed names for IDs 1 to 4
						// and for an image with ID 5, and 无名称 for the rest.
						if ( text.equals("") ) {
							if ( ID == 1 ) {
								text = "最小化";
							}
							else if ( ID == 2 ) {
								text = "开始";
							}
							else if ( ID == 3 ) {
								text = "暂停";
							}
							else if ( ID == 4 ) {
								text = "停止";
							}
							else if ( ID == 5 && type.equals("_图像") ) {
								text = "关闭";
							}
							else {
								text = "无名称";
							}
						}
						
						// IDs below 6 are listed only when the ID is 5 and the control is not an
						// image, while IDs of 6 and up are always listed. A button with ID 7 and
						// content OK becomes 7.按钮=OK.
						if ( ID < 6 ) {
							if (  ID == 5 && !type.equals("_图像") )
								list.add( ctrType + "=" + text );
						}
						else {
							list.add( ctrType + "=" + text );
						}
					}
				}
			}
			return list;
		}
	}
	
}
