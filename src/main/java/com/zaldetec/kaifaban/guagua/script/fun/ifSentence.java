/*
 * Builds the if / else if / else condition editor for a script plugin. Picking a section in
 * listView2 inflates a form of four spinners: first operand, relation, second operand and logic
 * operator. Each pick moves the counters mIndex and mCount and writes a token into mIfsConfing,
 * whose text is mirrored in mEditText1. Operand picks first open a property list (getVarPro with
 * listClick and okClick) or a value dialog (ifsMathsClick), and the token is written only when
 * that choice is confirmed. The add button converts the Chinese keywords and checks the token
 * count and guagua's error check. It then passes the condition to confingIfs.createIfsFile and
 * inserts it at a chosen point of the plugin file, after adding an undo entry.
 */
package com.zaldetec.kaifaban.guagua.script.fun;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.config.confingIfs;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.script.insertMsgToFile;
import com.zaldetec.kaifaban.guagua.script.insertPoint;
import com.zaldetec.kaifaban.guagua.script.undo.undo;

public class ifSentence {
    
    AlertDialog mDialog;
    RelativeLayout mLayout,mIfsLayout;
    EditText mEditText1;
    AlertDialog mFunDialog;
    
    
	/**
	 * Keeps the layout that holds listView2, which bindingEvent looks up, so bindingEvent must run
	 * before any section can be picked.
	 */
	public ifSentence(RelativeLayout layout)
	{
		mLayout = layout;
	}
	int mIndex = 0;//当前验证项0按初,1变量首项,2关系,3变量尾项,4 逻辑
	/**
	 * Its value mod 4 is the step of the current group: 0 wants the first operand, 1 the relation,
	 * 2 the second operand and 3 the logic operator. Each step adds one only when picked in that
	 * order, so one complete group (a == b) leaves 3, and a following && makes 4.
	 */
	int mCount = 0; //验证判断式
	
    /**
     * Holds 0, 1 or 2 for the section picked in listView2 (if, else if, else), and is passed as
     * mInitSel+1 when the condition file is created.
     */
    int mInitSel = 0; //当前项序号
	/**
	 * Stores the dialog so addPluginClick can cancel it after a successful add, then fills
	 * listView2 with the three section labels in the order that position indexes.
	 */
	public void bindingEvent(AlertDialog dialog)
	{
		mFunDialog = dialog;
		ListView listView2 = (ListView)mLayout.findViewById(R.id.listView2);
		String[] lists = {"如果","否则 如果","否则"};
		listView2.setAdapter(new myAdapter(listView2.getContext(),lists));
		listView2.setOnItemClickListener(new myListView2Click());
	}

	
	
	//中文转系统代码关键字
	public String keywordConversion(String sLine)
    {
    	
  
    	// The maths conversion runs first. The if/else words are then replaced only when followed
    	// by a space or "(", so "否则 如果 (" becomes "否则 if (" and then "else if (".
    	String s = maths.keywordConversion(sLine);
    	
    	if(s.indexOf("如果 ") != -1)
    		s = s.replace("如果 ", "if ");
    	if(s.indexOf("如果(") != -1)
    		s = s.replace("如果(", "if(");

    	if(s.indexOf("否则 ") != -1)
    		s = s.replace("否则 ", "else ");
    	if(s.indexOf("否则(") != -1)
    		s = s.replace("否则(", "else(");
    	
    	return s;
    }    
	
	//////////////////////////////////////////////
	
	View mListLayout = null;
	layout_list_yesno mPopupLayout= null;
	
	/**
	 * Expects "type|name" and splits at the first "|". For "整|a" the list offers "a", "a->整数转字符"
	 * and "a->整数转浮点", with selLists preset to "a" to match the initially checked row 0. Returns an
	 * empty string; the choice comes back through listClick and okClick.
	 */
	String getVarPro(String fun)
	{
		String type = fun.substring(0,fun.indexOf("|"));
		fun = fun.substring(fun.indexOf("|")+1);
		lists = new String[3];
		lists[0] = fun;
		selLists = fun;
		
		if(type.equals("整"))		//整
		{
			lists[1] =fun + "->整数转字符";
			lists[2] = fun + "->整数转浮点";
			
		}
		else if(type.equals("字"))//字
		{
			lists[1] =fun + "->字符转整数";
			lists[2] =fun + "->字符转浮点";
			
		}else if(type.equals("寻"))//寻
		{
			// The find-image type offers ten properties, and its default token is name+".总个数"
			// rather than the bare name.
			lists = new String[10];
			selLists = fun+".总个数";
			lists[0] = fun+"找到的图片总个数";
			lists[1] = fun+"找到的第一个图X坐标";
			lists[2] = fun+"找到的第一个图Y坐标";
			lists[3] = fun+"找到的第一个图宽度";
			lists[4] = fun+"找到的第一个图高度";
			lists[5] = fun+"找到的第一个图片名";
			lists[6] = fun+"多组寻图转整数";
			lists[7] = fun+"多组寻图转字符";
			lists[8] = fun+"竖屏寻图转整数";
			lists[9] = fun+"竖屏寻图转字符";
		}else if(type.equals("浮"))//浮
		{
			lists[1] =fun + "->浮点转整数";
			lists[2] =fun + "->浮点转字符";
			
		}
		
		
		messageBox.raido_list_ok(mIfsLayout.getContext(), "变量属性选择", lists, 0,new listClick(), "确定",new okClick());
		return "";
	}

	
	
	
	//////////////////////////////////////////////
	
    private class resetClick implements DialogInterface.OnClickListener {
		/**
		 * Clears the counters, shows only spinner1, puts all four spinners back on their header
		 * row and starts a new mIfsConfing for the same section, then passes false to
		 * setButClickNoQuit.
		 */
		@Override
		public void onClick(DialogInterface dialog, int which) {
			mIndex = 0;//当前验证项0按初,1变量首项,2关系,3变量尾项,4 逻辑
			mCount = 0;
			//重置控件
			Spinner spinner1 = (Spinner)mIfsLayout.findViewById(R.id.spinner1);
			spinner1.setVisibility(View.VISIBLE);
			Spinner spinner2 = (Spinner)mIfsLayout.findViewById(R.id.spinner2);
			spinner2.setVisibility(View.GONE);
			Spinner spinner3= (Spinner)mIfsLayout.findViewById(R.id.spinner3);
			spinner3.setVisibility(View.GONE);
			Spinner spinner4= (Spinner)mIfsLayout.findViewById(R.id.spinner4);
			spinner4.setVisibility(View.GONE);
			
			spinner1.setSelection(0);
			((myAdapter)spinner1.getAdapter()).SetSelItem(0);
			spinner2.setSelection(0);
			((myAdapter)spinner2.getAdapter()).SetSelItem(0);
			spinner3.setSelection(0);
			((myAdapter)spinner3.getAdapter()).SetSelItem(0);
			spinner4.setSelection(0);
			((myAdapter)spinner4.getAdapter()).SetSelItem(0);
			
			mIfsConfing = new confingIfs(mInitSel);
			
			mEditText1.setText(mIfsConfing.listToString());
			messageBox.setButClickNoQuit(mDialog, false);
		}
		
	}
	
	private class exitClick implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Passes true here, while every rejection in addPluginClick and the reset pass false.
			messageBox.setButClickNoQuit(mDialog, true);
		}
		
	}	
	
	
	

	
	
	
	class myListView2Click implements AdapterView.OnItemClickListener
	{
		/**
		 * Marks the clicked row in the adapter and repaints the visible rows. getChildAt returns
		 * null past the rows on screen, hence the null check. It then inflates a new form for that
		 * section.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ListView listView = (ListView)parent;
			
			
			
			myAdapter adapter = (myAdapter)listView.getAdapter();
			adapter.SetSelItem(position);

			
			for (int j = 0; j < listView.getCount(); j++) {
				View tab = listView.getChildAt(j);
				if(tab != null)
				{
					if(tab == view)
						tab.setBackgroundColor(adapter.GetItemSelColor());
					else
						tab.setBackgroundColor(adapter.GetItemBackColor());
				}
			}

			//加载判断式布局//////////////////////////////////////////////////////////////////////////////////////////////////////			
	        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
	        mIfsLayout = (RelativeLayout)inflater.inflate(R.layout.guagua_fun_ifs, null);
			Spinner  spinner1= (Spinner)mIfsLayout.findViewById(R.id.spinner1);
			spinner1.setAdapter(new myAdapter(spinner1.getContext(),varList.getVarList(2)));
			// spinnerSelClick parses this tag to tell the four spinners apart, so each tag must
			// stay a number from 1 to 4.
			spinner1.setTag("1");
			spinner1.setOnItemSelectedListener(new spinnerSelClick());
			
			if(position ==2)//如果是否则不显示第一个变量列表框
				spinner1.setVisibility(View.GONE);
			Spinner  spinner2= (Spinner)mIfsLayout.findViewById(R.id.spinner2);
			spinner2.setAdapter(new myAdapter(spinner2.getContext(),ifsList.getGX()));
			spinner2.setTag("2");
			spinner2.setOnItemSelectedListener(new spinnerSelClick());
			spinner2.setVisibility(View.GONE);
			Spinner  spinner3= (Spinner)mIfsLayout.findViewById(R.id.spinner3);
			spinner3.setAdapter(new myAdapter(spinner3.getContext(),varList.getVarList(2)));
			spinner3.setTag("3");
			spinner3.setOnItemSelectedListener(new spinnerSelClick());
			spinner3.setVisibility(View.GONE);
			Spinner  spinner4= (Spinner)mIfsLayout.findViewById(R.id.spinner4);
			spinner4.setAdapter(new myAdapter(spinner4.getContext(),ifsList.getLJ()));
			spinner4.setTag("4");
			spinner4.setOnItemSelectedListener(new spinnerSelClick());
			spinner4.setVisibility(View.GONE);
			mEditText1 = (EditText)mIfsLayout.findViewById(R.id.editText1);
			
			// mInitSel must be set before confingIfs is built from it, and mCount and mIndex
			// restart at 0 for the new form.
			mInitSel = position;
			mIfsConfing = new confingIfs(mInitSel);
			
			mEditText1.setText(mIfsConfing.listToString());
			mEditText1.setSelection(mEditText1.getText().toString().length()-1);			
			
			mIndex = 0;
			mCount = 0;
			// The three buttons map to addPluginClick (add), exitClick (exit) and resetClick
			// (clear).
			mDialog = messageBox.layout_YesNoOk(listView.getContext(), "判断式", mIfsLayout, "加入到插件", new addPluginClick(), "退出", new exitClick(),"清空", new resetClick());
			
		}
		
	}	
	
    public class spinnerSelClick implements AdapterView.OnItemSelectedListener
    {
        /**
         * Shared by all four spinners; it marks the picked row, then routes on the spinner's tag.
         * Row 0 of every list is a header label such as "关系运算符", and a Spinner also reports row 0
         * when first laid out, so row 0 never writes anything.
         */
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            
        	myAdapter adapter = (myAdapter)arg0.getAdapter();     
        	arg0.setSelection(arg2);
        	adapter.SetSelItem(arg2);
            
        	arg1.setBackgroundColor(adapter.GetItemSelColor());

        	if(arg2 ==0)
        	{
              return;
        	}
        	
        	String sMessagebox = null;
        	String s = null;
        	String sSel = null;
            switch (Integer.parseInt(arg0.getTag().toString())) {
			case 1:
	        	if(arg2 ==1)//创建窗口
	        	{
	        		// Row 1 of an operand spinner opens the maths dialog instead of using a
	        		// variable. ifsMathsClick(1) advances the step and writes the value only once
	        		// it is confirmed.
	        		sMessagebox = "数值"+(mCount-mCount/3);
					new maths(arg0.getContext()).messageBox(sMessagebox , new ifsMathsClick(1), 0);
					return;
	        	}
	        	
	        	//////////////////////////////
	        	
	        	
	    		mIndex = 1;
	    		
	    		// Only the first pick in a group advances mCount and reveals the relation spinner.
	    		// A later pick while the step is past 0 writes to the same slot again.
	    		if(mCount%4 == 0)
	    		{
	    			Spinner  spinner2= (Spinner)mIfsLayout.findViewById(R.id.spinner2);
	    			spinner2.setVisibility(View.VISIBLE);
	    			mCount++;
	    		}

	    		
            	sSel = adapter.getSelItemText();
            	
            	// The token is written later by okClick at slot (mCount/4)*4+1, from the property
            	// chosen in the list.
            	getVarPro(sSel);
	    			
				break;
			case 2:
				mIndex = 2;

				
	    		if(mCount%4 == 1)
	    		{
	    			Spinner  spinner3= (Spinner)mIfsLayout.findViewById(R.id.spinner3);
	    			spinner3.setVisibility(View.VISIBLE);
	    			mCount++;
	    		}
	    		
	    		
            	sSel = adapter.getSelItemText();
            	// The text before "(" is the operator itself, so "==(是否相等)" gives "==". Every row
            	// past 0 needs a "(", or substring(0,-1) throws. In the first group mCount goes
            	// from 1 to 2, and the slot is (2/4)*4+2 = 2.
            	int n1 = sSel.indexOf("(");
            	s = sSel.substring(0,n1);
            	mEditText1.setText(mIfsConfing.addIfs((mCount/4)*4+mIndex, s));
            	mEditText1.setSelection(mEditText1.getText().toString().length()-1);
				break;

			case 3:
	    		// Works like the first operand but with mIndex 3 and ifsMathsClick(2). In the
	    		// first group it leaves mCount at 3, the count that addPluginClick accepts.
	    		if(arg2 ==1)//创建窗口
	        	{
	        		sMessagebox = "数值"+(mCount-mCount/3);
					new maths(arg0.getContext()).messageBox(sMessagebox , new ifsMathsClick(2), 0);
					return;
	        	}

	    		mIndex = 3;
	    		
	    		if(mCount%4 == 2)
	    		{
	    			Spinner  spinner4= (Spinner)mIfsLayout.findViewById(R.id.spinner4);
	    			spinner4.setVisibility(View.VISIBLE);
	    			mCount++;
	    		}
	    		
	    		
            	sSel = adapter.getSelItemText();
            	getVarPro(sSel);
				break;

			case 4:

	    		mIndex = 4;
	    		
	    		
	    		// A logic operator is taken only once a whole group is in (step 3). It moves
	    		// mCount to the next multiple of 4, so addIfs(mCount) writes the group's slot 0.
	    		// For example, the operator goes to slot 4 after the first group, and the next
	    		// first operand lands in slot 5.
	    		if(mCount%4 == 3)
	    		{
	    			Spinner  spinner1= (Spinner)mIfsLayout.findViewById(R.id.spinner1);
	    			Spinner  spinner2= (Spinner)mIfsLayout.findViewById(R.id.spinner2);
	    			spinner2.setVisibility(View.GONE);
	    			Spinner  spinner3= (Spinner)mIfsLayout.findViewById(R.id.spinner3);
	    			spinner3.setVisibility(View.GONE);	    			
	    			Spinner  spinner4= (Spinner)mIfsLayout.findViewById(R.id.spinner4);
	    			spinner4.setVisibility(View.GONE);
	    			mCount++;

	    			
	    			
	        		sSel = adapter.getSelItemText();
	        		int n2 = sSel.indexOf("(");
	        		s = sSel.substring(0,n2);
	        		mEditText1.setText(mIfsConfing.addIfs(mCount, s));
	            	mEditText1.setSelection(mEditText1.getText().toString().length()-1);

	            	
	            	//重置列表框位置
	            	spinner1.setSelection(0);
	    			((myAdapter)spinner1.getAdapter()).SetSelItem(0);
	    			spinner2.setSelection(0);
	    			((myAdapter)spinner2.getAdapter()).SetSelItem(0);
	    			spinner3.setSelection(0);
	    			((myAdapter)spinner3.getAdapter()).SetSelItem(0);
	    			spinner4.setSelection(0);
	    			((myAdapter)spinner4.getAdapter()).SetSelItem(0);
	    			
	    		}
	    			
				break;

			default:
				break;
			}
            
        }

        public void onNothingSelected(AdapterView<?> arg0) {
          ;
        }    	
    }

    
    
	private class ifsMathsClick implements mathsClick
	{
		int mType = 0;
		ifsMathsClick(int type)
		{
			mType = type;
		}
		
		@Override
		public void okClick(String s) {
			// mType 1 is the first operand and 2 the second. Each advances the step only if the
			// group is at the matching point, then writes s at (mCount/4)*4+mIndex, for example
			// slot 1 and then slot 3 in the first group.
			if(mType == 1)
			{
        		mIndex = 1;
        		
        		if(mCount%4 == 0)
        		{
        			Spinner  spinner2= (Spinner)mIfsLayout.findViewById(R.id.spinner2);
        			spinner2.setVisibility(View.VISIBLE);
        			mCount++;
        		}			
				
			}
			else if(mType == 2)
			{
        			mIndex = 3;
        		
        		if(mCount%4 == 2)
        		{
        			Spinner  spinner4= (Spinner)mIfsLayout.findViewById(R.id.spinner4);			
        			spinner4.setVisibility(View.VISIBLE);
        			mCount++;
        		}			
			}
			mEditText1.setText(mIfsConfing.addIfs((mCount/4)*4+mIndex, s));
        	mEditText1.setSelection(mEditText1.getText().toString().length()-1);
		}
		
	}    
	private class okClick implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Writes selLists, either the default set by getVarPro or the row chosen in listClick,
			// to the slot of the operand being entered (mIndex 1 or 3).
			mEditText1.setText(mIfsConfing.addIfs((mCount/4)*4+mIndex, selLists));
        	mEditText1.setSelection(mEditText1.getText().toString().length()-1);
		}
		
	}	
	/**
	 * Shared by getVarPro, listClick and okClick: lists holds the labels shown, and selLists holds
	 * the token that okClick will write.
	 */
	String[]  lists = null;	
	String selLists = "";
	private class listClick implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Maps a label to a token, so "a->整数转字符" becomes "a.整数转字符" and "x找到的图片总个数" becomes
			// "x.总个数".
			selLists = lists[which];
			
			selLists = selLists.replace("->", ".");
			selLists = selLists.replace("找到的图片", ".");
			selLists = selLists.replace("多组寻图", ".多组寻图");
			selLists = selLists.replace("竖屏寻图", ".竖屏寻图");
			
			// The picture-name label must be handled before the general "找到的第一个图" replacement,
			// which would otherwise turn "x找到的第一个图片名" into "x.片名" instead of "x.图片名".
			if(selLists.indexOf("找到的第一个图片名") != -1)
				selLists = selLists.replace("找到的第一个", ".");
			selLists = selLists.replace("找到的第一个图", ".");
			
		}
		
	}	   
	
	
	
	
	
	private class  addPluginClick implements DialogInterface.OnClickListener
    {
		/**
		 * Rejects an empty text first. It then rejects a count that is neither 0 nor 3 more than a
		 * multiple of 4: 3 and 7 pass, but 4, after a trailing logic operator, gives (4-3)%4 = 1
		 * and fails. Last it rejects any message from checkIfsError. Each rejection shows its
		 * reason as the dialog title.
		 */
		@Override
		public void onClick(DialogInterface dialog, int which) {
			guagua mGuagua = new guagua();
        	String mScriptName= FloatingShow.createScriptWindow.mScriptName;//工程名称
        	String mPluginName= FloatingShow.createScriptWindow.mPluginName;//插件名称        	
        	String s = keywordConversion(mEditText1.getText().toString());
        	if(s.equals(""))
        	{
        		mDialog.setTitle("判断式不能为空,要退出,请按退出按钮!");
        		messageBox.setButClickNoQuit(mDialog, false);
        		return;
        	}
        	
        	if((mCount-3)%4 != 0 && mCount != 0 )
        	{
        		mDialog.setTitle("缺少关系式,或关系式不正确!");
        		messageBox.setButClickNoQuit(mDialog, false);
        		return;
        	}        	

        	String sError = mGuagua.checkIfsError(mScriptName, mPluginName, s);
        	
        	System.out.println("错误原因:"+sError);
        	// An empty error string means the condition passed. Only then is the insertion-point
        	// list shown, the condition passed to createIfsFile with the section as 1 to 3, and
        	// both dialogs closed.
        	if(sError.equals(""))
        	{
        		/////////////////////////////////////////////////////////////////////////////
        		/////////////////////////////////////////////////////////////////////////////
        		String[] lists = insertPoint.getInsertPointList(((my_Tree_Adapter)FloatingShow.createScriptWindow.mListView.getAdapter()).getSelId());
        		
        		mPopupLayout = new layout_list_yesno();
        		mListLayout = mPopupLayout.show(FloatingShow.createScriptWindow.mContext, "加入到插件的位置", lists , "确定", new okSelClick(), "取消", null ,new helpButClick());//弹出个列表位置的对话框
        		
        		confingIfs.createIfsFile((mInitSel+1),s);//生成判断式文件
        		
        		messageBox.setButClickNoQuit(mDialog, true);
        		mFunDialog.cancel();
        	}
        	else
        	{
        		
        		mDialog.setTitle(sError);
        		messageBox.setButClickNoQuit(mDialog, false);
        		
        	}
			
		}
	    private class okSelClick implements View.OnClickListener { 
			/**
			 * Turns the row chosen in the popup into an insert point and adds an undo entry for
			 * the plugin file before it is modified. It then merges the 加入判断式.jl file into the
			 * plugin file and reloads the plugin view.
			 */
			@Override
			public void onClick(View v) { 
				
		        ListView listView = (ListView) mListLayout.findViewById(R.id.list);
		        myAdapter adapter = (myAdapter)listView.getAdapter();
				
				
				int nSelId = adapter.GetSelItem();//取列表当前进择的项;
				insertPoint.getInsertFilePoint(nSelId);
				
				
				
				String mPluginPath = Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/插件/"+FloatingShow.createScriptWindow.mPluginName+".cj";//插件路径
				
				String mFile = Ones.sdFilePath+"/工程文件/加入判断式.jl";
				undo.addUndo("加入判断语句", FloatingShow.createScriptWindow.mScriptName ,mPluginPath);//加入撤消操作文件
				
				insertMsgToFile.msgFileInsertPluginFile(mPluginPath,mFile);
						
				FloatingShow.createScriptWindow.LoadPlugin();//重新 加载控件
				mPopupLayout.close();


			} 
			
		} 		
		
	    
	    
		private class helpButClick implements View.OnClickListener { 
			@Override
			public void onClick(View v) { 
			} 
			
		} 			
		
		
		
    }	
	
    
	/**
	 * Recreated for each section choice and each clear; the text each addIfs call returns replaces
	 * mEditText1.
	 */
	confingIfs mIfsConfing;
}
