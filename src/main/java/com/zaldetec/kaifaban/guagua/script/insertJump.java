/*
 * Builds and runs the two-step dialog that adds a jump step to the plugin being edited in the
 * script editor window. insertDialg inflates the form into the static mLayout, fills the label box
 * and label spinner from the plugin file, binds the six radio buttons and shows the type window;
 * the radio handler keeps the chosen type in the static radioSel. The add button checks types 5
 * and 6, opens a second window listing insert positions, writes the jump definition from radioSel
 * and the label name, and closes the type window. Confirming a position sets it through
 * insertPoint, records an undo entry, splices a fixed .jl file into the plugin file and reloads
 * the plugin.
 */
package com.zaldetec.kaifaban.guagua.script;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.config.configJump;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingCreateScript;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.help.view.help_add_plugin;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.script.undo.undo;
import com.zaldetec.kaifaban.guagua.uishow.myEventComboSelChange;

import java.util.ArrayList;
import java.util.List;

public class insertJump {
	//加入跳转
	
	// 加入文件到插件对话框的容器窗口
	static RelativeLayout mLayout;
	
	/**
	 * Handles the add button of the type window; its two fields hold the position window so the
	 * inner listeners can read its list and close it.
	 */
	private static class insertPluginClick implements OnClickListener
	{
		View mListLayout = null;
		layout_list_yesno mPopupLayout = null;
		@Override
		public void onClick(View v)
		{
			// Type 5 places a new label: the name must be non-empty and not already used as a
			// label in the plugin, otherwise the type window's title turns red with a message and
			// the window stays open.
			if (radioSel == 5){
				List<String> bh=getBH();
	        	TextView bhEdit=(TextView) mLayout.findViewById(R.id.textView1);
				String bhText=bhEdit.getText().toString();
	    		if (bhText.equals("")){
	    			m_PopupLayout.setTitle("\u6807\u53f7\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a!");
	    			m_PopupLayout.setTitleFontColor(Color.rgb(0xFF, 0, 0));
	    			return;
	    		}
				if (bh.contains(bhText)){
					m_PopupLayout.setTitle("\u8fd9\u4e2a\u6807\u53f7\u5df2\u7ecf\u5728\u63d2\u4ef6\u4e2d\u5b58\u5728!");
	    			m_PopupLayout.setTitleFontColor(Color.rgb(0xFF, 0, 0));
	    			return;
				}
			}
			// Type 6 refers to an existing label, so one must be selected in the spinner; a
			// missing or empty adapter leaves the text as "" and is refused the same way.
			if (radioSel == 6){
	        	Spinner spinnerSel=(Spinner) mLayout.findViewById(R.id.spinner1);
	        	myAdapter adapter=(myAdapter) spinnerSel.getAdapter();
	    		String spevent_sel_text="";
    			if (adapter != null && adapter.getCount() > 0)
    				spevent_sel_text=adapter.getSelItemText();
    			if (spevent_sel_text.equals("")){
    				m_PopupLayout.setTitle("\u4f60\u5fc5\u987b\u8981\u653e\u7f6e\u4e00\u4e2a\u6807\u53f7!");
	    			m_PopupLayout.setTitleFontColor(Color.rgb(0xFF, 0, 0));
	    			return;
    			}
			}
			FloatingCreateScript createScriptWindow = FloatingShow.createScriptWindow;
			my_Tree_Adapter adp = (my_Tree_Adapter) createScriptWindow.mListView.getAdapter();
			// The tree selection decides how many positions are offered, since getInsertPointList
			// returns one, four or five entries for selId -1, -2 or any other value.
			int selId = adp.getSelId();
			// 取出所有插入的位置
			String[] InsertPointList = insertPoint.getInsertPointList(selId);
			// 加入到插件的位置
			mPopupLayout = new layout_list_yesno();
			// The definition is written right after the position window opens and before any
			// position is confirmed; mLayout and radioSel are static, so they still hold the
			// choice after the type window is closed.
			mListLayout = mPopupLayout.show(
					createScriptWindow.mContext, 
					"\u52a0\u5165\u5230\u63d2\u4ef6\u7684\u4f4d\u7f6e", 
					InsertPointList, 
					"\u786e\u5b9a", 
					new okSelClick(), 
					"\u53d6\u6d88", 
					null,
					new helpButClick());
			// 创建定义文件
			createInsertJumpFile();
			// 关闭窗口
			m_PopupLayout.close();
		}
		//点击确定按钮后面
		private class okSelClick implements OnClickListener
		{
			@Override
			public void onClick(View v)
			{
				//得到类型
				ListView listMenu=(ListView) mListLayout.findViewById(R.id.list);
				myAdapter adapter=(myAdapter) listMenu.getAdapter();
				// The selected row index is passed on as the menuId, so the order of the labels
				// from getInsertPointList must match the cases in getInsertFilePoint.
				int menuId=adapter.GetSelItem();
				insertPoint.getInsertFilePoint(menuId);
				String newFilePath=Ones.sdFilePath+"/\u5de5\u7a0b\u6587\u4ef6/"+FloatingShow.createScriptWindow.mScriptName+"/\u63d2\u4ef6/"+FloatingShow.createScriptWindow.mPluginName+".cj";
				String newFileText=Ones.sdFilePath+"/\u5de5\u7a0b\u6587\u4ef6/\u52a0\u5165\u8df3\u8f6c.jl";
				// The undo entry is recorded before msgFileInsertPluginFile rewrites the plugin
				// file.
				undo.addUndo("\u52a0\u5165\u8df3\u8f6c", FloatingShow.createScriptWindow.mScriptName, newFilePath);
				insertMsgToFile.msgFileInsertPluginFile(
						newFilePath, 
						newFileText);
				FloatingShow.createScriptWindow.LoadPlugin();
				// 关闭
				mPopupLayout.close();
			}
		}
		private class helpButClick implements OnClickListener
		{
			@Override
			public void onClick(View v)
			{
				new help_add_plugin().show(mListLayout);
			}
		}
	}
	private static class helpButClick implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
		}
	}
	
	/**
	 * Fills the new-label box with the first unused default name and the spinner with the existing
	 * labels. Example: if the plugin already has the prefix with 1 and with 2, the loop tests 1,
	 * then 2, and stops at 3. The loop ends because the list is finite.
	 */
	private static void loadBH(){
		FloatingCreateScript createScriptWindow = FloatingShow.createScriptWindow;
    List<String> spevent_listData=getBH();
    // 找一个未使用的标号名称
    String mText="\u6807\u53f7"+1;
    int i=1;
    while(true){
    	if (!spevent_listData.contains(mText))
    		break;
    	i++;
		mText="\u6807\u53f7"+i;
    }
	TextView tv=(TextView) mLayout.findViewById(R.id.textView1);
	tv.setText(mText);
    // 初始化
    Spinner spevent_sel=(Spinner) mLayout.findViewById(R.id.spinner1);
	myAdapter adp = new myAdapter(createScriptWindow.mContext, 
            spevent_listData);
    spevent_sel.setAdapter(adp);
    spevent_sel.setOnItemSelectedListener(new myEventComboSelChange(null));
	}
	// 获取目前的标号
	private static List<String> getBH(){
	// Collects label names by reading the current plugin's .cj file, turning backslashes into
	// forward slashes, splitting on CRLF, and keeping the label-name parameter of each line whose
	// step-type and jump-type parameters equal the given literals. File order and duplicates are
	// kept, and the result is empty when no line matches.
	String scriptName= FloatingShow.createScriptWindow.mScriptName;
	String pluginName=FloatingShow.createScriptWindow.mPluginName;	
	String pathName= Ones.sdFilePath+"/\u5de5\u7a0b\u6587\u4ef6/"+scriptName+"/\u63d2\u4ef6/"+pluginName+".cj";
	
	String mText="";
	String mCJ="";
	// 插件源信息
	mText = MyFileHoop.readFile(pathName);
	mText=mText.replace("\\", "/");
	// 分隔字符串
	String[] joinTett= mText.split("\r\n");
	List<String> spevent_listData=new ArrayList<String>();
    for (int i=0;i<joinTett.length;i++){
    	mCJ=joinTett[i];
		// 取得该行类型
		String mType = configImage.readParam(mCJ, "_\u6b65\u9aa4\u7c7b\u578b");
		if (mType.equals("_\u8df3\u8f6c"))
		{
			mType = configImage.readParam(mCJ, "_\u8df3\u8f6c\u7c7b\u578b");
			if (mType.equals("_\u589e\u52a0\u6807\u53f7"))
			{
				mType = configImage.readParam(mCJ, "_\u6807\u53f7\u540d\u79f0");
		        spevent_listData.add(mType);
		        System.out.println("1111111:"+mType);
			}
		}
    }
    
    return spevent_listData;
	}
	
	// 选择跳转类型
	private static class myRdaioClick implements OnClickListener
	{
		@Override
		public void onClick(View v) {
			// Unchecks all six buttons and then checks only the clicked one, so they act as one
			// group; radioSel takes the tag, 1 to 6, set in bindingEvent.
			RadioButton rBut1=(RadioButton) mLayout.findViewById(R.id.radioButton1);
			RadioButton rBut2=(RadioButton) mLayout.findViewById(R.id.radioButton2);
			RadioButton rBut3=(RadioButton) mLayout.findViewById(R.id.radioButton3);
			RadioButton rBut4=(RadioButton) mLayout.findViewById(R.id.radioButton4);
			RadioButton rBut5=(RadioButton) mLayout.findViewById(R.id.radioButton5);
			RadioButton rBut6=(RadioButton) mLayout.findViewById(R.id.radioButton6);
			rBut1.setChecked(false);
			rBut2.setChecked(false);
			rBut3.setChecked(false);
			rBut4.setChecked(false);
			rBut5.setChecked(false);
			rBut6.setChecked(false);
			radioSel=(int) v.getTag();
			((RadioButton)v).setChecked(true);
		}
	}
	
	/**
	 * Current jump type, 1 to 6; reset to 1 each time insertDialg opens, matching the button that
	 * bindingEvent checks first.
	 */
	static int radioSel=1;
	// 选择跳转类型窗口
	static View m_ListLayout;
	/**
	 * The type window; insertPluginClick writes its error titles here and closes it once the
	 * position window is open.
	 */
	static layout_list_yesno m_PopupLayout;
	
	//加入跳转窗口
	public static void insertDialg(){
		FloatingCreateScript createScriptWindow = FloatingShow.createScriptWindow;
        // 恢复为默认类型
        radioSel=1;
        // 设定容器窗口
		mLayout=(RelativeLayout) LayoutInflater.from(createScriptWindow.mContext).inflate(R.layout.guagua_insert_jump, null);
        // loadBH and bindingEvent look up views in mLayout, so they must run after it is inflated
        // and before the window is shown.
        loadBH();
        // 定义点击事件
        bindingEvent();
	    // 显示窗口
		m_PopupLayout = new layout_list_yesno();
		m_ListLayout = m_PopupLayout.show(
				createScriptWindow.mContext, 
				"\u9009\u62e9\u8df3\u8f6c\u7c7b\u578b", 
				mLayout, 
				"\u52a0\u5165\u5230\u63d2\u4ef6", 
				new insertPluginClick(), 
				"\u53d6\u6d88", 
				null,
				new helpButClick());
		messageBox.setDialogSize(m_PopupLayout.mDialog,360,306);
	}
	
	/**
	 * Tags each button with its type number, which myRdaioClick copies into radioSel. The first
	 * button starts checked to match the default radioSel of 1.
	 */
	private static void bindingEvent(){
        RadioButton rBut1=(RadioButton) mLayout.findViewById(R.id.radioButton1);
        RadioButton rBut2=(RadioButton) mLayout.findViewById(R.id.radioButton2);
        RadioButton rBut3=(RadioButton) mLayout.findViewById(R.id.radioButton3);
        RadioButton rBut4=(RadioButton) mLayout.findViewById(R.id.radioButton4);
        RadioButton rBut5=(RadioButton) mLayout.findViewById(R.id.radioButton5);
        RadioButton rBut6=(RadioButton) mLayout.findViewById(R.id.radioButton6);
        rBut1.setOnClickListener(new myRdaioClick());
        rBut2.setOnClickListener(new myRdaioClick());
        rBut3.setOnClickListener(new myRdaioClick());
        rBut4.setOnClickListener(new myRdaioClick());
        rBut5.setOnClickListener(new myRdaioClick());
        rBut6.setOnClickListener(new myRdaioClick());
        rBut1.setTag(1);
        rBut2.setTag(2);
        rBut3.setTag(3);
        rBut4.setTag(4);
        rBut5.setTag(5);
        rBut6.setTag(6);
        rBut1.setChecked(true);
	}
	// 创建跳转定义文件
	static void createInsertJumpFile()
	{
		// Only types 5 and 6 carry a name, either the new label text or the label selected in the
		// spinner; every other type passes "".
		String callSubName="";
        if (radioSel == 5){
        	//标号名称
        	TextView bhEdit=(TextView) mLayout.findViewById(R.id.textView1);
        	callSubName=bhEdit.getText().toString();
        } else if (radioSel == 6){
        	//描述已经放置的标号
        	Spinner spinnerSel=(Spinner) mLayout.findViewById(R.id.spinner1);
        	myAdapter adapter=(myAdapter) spinnerSel.getAdapter();
    		String spevent_sel_text="";
    			if (adapter != null && adapter.getCount() > 0)
    				spevent_sel_text=adapter.getSelItemText();
    		callSubName=spevent_sel_text;
        }
		configJump.createJumpFile(radioSel, callSubName);
	}
}
