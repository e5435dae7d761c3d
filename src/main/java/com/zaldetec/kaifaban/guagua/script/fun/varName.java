/*
 * Manages a variable list panel and its dialogs. bindingEvent either fills listView3 from varList
 * or, in mode 10, runs a background search for unused variables. Clicking an item stores the
 * parsed type and name and opens an action dialog; okClick then deletes records from the script's
 * 变量信息.bl file or hands off to varFuZhi, varPro or varGroup. Position 0 of a non-query list opens
 * addVar, whose OK handler validates the name, checks for duplicates, writes the record, reloads
 * the list and notifies whichever static flag, param or Handler is set, clearing each after one
 * use.
 */
package com.zaldetec.kaifaban.guagua.script.fun;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.config.variable;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.floating.Ocr.addPlugin;
import com.zaldetec.kaifaban.guagua.floating.ai.aiAddPlugin;
import com.zaldetec.kaifaban.guagua.floating.work.WorkMake;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.uishow.myEventComboSelChange;

import java.util.List;

//3个用处, 依靠 b_Type参数判断调用 
//0     则是新建全局变量
//1     则是新建局部变量
//10    显示已定义的变量类型
public class varName {

	/**
	 * Root layout: every listView3 lookup and every post() back to the UI thread goes through it.
	 */
	RelativeLayout laout;
	public varName(RelativeLayout laout){  this.laout=laout;}

	/**
	 * m_Type is compared against these; mode 10 (query) is written as SCOPE_ALL+9.
	 */
	final int	SCOPE_ALL	=1,SCOPE_PART=2;

	AlertDialog mAlertDialog;
    EditText mEditText;
    Spinner mSpinner2;
    /**
     * Mode given to bindingEvent; the click and add handlers read it later, so they behave
     * according to the last bind on this instance.
     */
    int m_Type=SCOPE_ALL;

    /**
     * Set outside this class; addVarClick calls the matching varAddOk and resets the flag, so each
     * flag yields one notification per set.
     */
    public static boolean mAddPlugin=false,mWorkMake=false,mAiAddPlugin=false;
    
    /**
     * Parameter keys of records in 变量信息.bl; GG_SELGC is also the scope value for project-wide
     * variables and the plugin part of query entries.
     */
    final String GG_SELGC="_当前工程" ,GG_VARIABLETYPE="_变量类型",GG_VARIABLENAME="_变量名称";
    final String GG_INTTYPE="_整数类型",GG_STRINGTYPE="_字符类型",GG_XUNTUTYPE="_寻图类型",GG_DOUBLETYPE="_浮点类型",GG_VARIABLESCOPE="_变量范围";
	public void bindingEvent( final int  b_Type ,  AlertDialog dialog){
		mFunDialog = dialog;
		m_Type=b_Type; 

		// Mode 10 shows a progress box and fills the list from queryThread instead of varList.
		if (b_Type==SCOPE_ALL+9){ //查询进度
			//加载窗口
			messageBox.process(this.laout.getContext(), "查询进度", "");
			//新起线程处理
			new queryThread().start(); //新起一个线程, 因为会慢
		}else
		{
			ListView listView3 = (ListView)laout.findViewById(R.id.listView3);
			
			myAdapter adapt= new myAdapter(listView3.getContext() ,varList.getVarList(b_Type,true));
			
			listView3.setAdapter(adapt);
			adapt.SetItemTextSize(12); //定义字体大小为12      
			//绑定事件
			listView3.setOnItemClickListener(new myListView3Click());
			//调整窗口大小  330 * 250
			double x = adapt.getCount() * 24.5 +100 ;
			// Height grows 24.5 per item plus 100, floored at 250: 6 items give 247, raised to
			// 250; 10 items give 345.
			int y =(int)x; 
			if (y<250) y=250;
			//述修改窗口大小
			messageBox.setDialogSize( mFunDialog,330, y); 
		} 
	}
	
	/**
	 * Stores what the clicked item parsed into, because the nested dialog handlers read these
	 * fields after the click returns.
	 */
	class myListView3Click implements 	ListView.OnItemClickListener
	{
		String mVarType,mVarName,mVarMsg;
		/**
		 * Index of the radio option; listClick updates it and okClick dispatches on it, so 0
		 * (delete) applies if the user never changes the choice.
		 */
		int  mListSel=0; //默认删除

		@Override
		public void onItemClick(AdapterView<?> parent, View s11, int position,
				long id) 
			{
		    ListView listview = (ListView)parent;
		    myAdapter adapter = (myAdapter) listview.getAdapter();
		    adapter.SetSelItem(position);  //设置选中状态
		    //取得背景色
		    int color = adapter.GetItemSelColor();
		    int color2= adapter.GetItemBackColor();
		    // getChildAt only returns rows that currently have views, so the null check skips the
		    // others; only the clicked row gets the selection colour.
		    for (int i=0;i <listview.getCount(); i++){ 
		        View listview_Item = (View) listview.getChildAt(i);//获取listview的每一项
		        if(listview_Item!=null){
		            if (listview_Item==s11){ 
		                listview_Item.setBackgroundColor(color );
		            }else{  
		                listview_Item.setBackgroundColor(color2 );
		            }
		        }
		    }
			
			// Query entries keep the whole text, shaped "type|name\nplugin", which delVarClick and
			// okClick split later; only deletion is offered.
			if (m_Type==10){
				mVarMsg = adapter.getSelItemText();

		        String sql[] = {"删除变量"};
		        messageBox.raido_list_YesNo(listview.getContext(), "变量操作",
		        		sql, 0,
		                new listClick(), "确定",  new okClick(), "取消", null);
				
			}
			else //非查询模式
			{
				// In the editable list, position 0 is the entry that opens the add-variable
				// dialog.
				if (position ==0)
					addVar(listview.getContext() );
				else{
					//选中变量
					String name = adapter.getSelItemText();
					//提取变量名
					mVarName=name.substring(name.indexOf("|") + 1);
					//提取变量类型
					mVarType=name.substring(0, name.indexOf("|"));
                    // Options depend on the type prefix: 整 and 浮 get delete and assign, 寻 gets
                    // delete and properties, other types get all four; the chosen index lands in
                    // mListSel.
                    String sql[] = {"删除变量", "变量赋值", "变量属性", "字符分组"};
                    mListSel=0;
                    if (mVarType.equals("整") || mVarType.equals("浮")) {
                        sql = new String[]{"删除变量", "变量赋值"};
                    } else if (mVarType.equals("寻")) {
                        sql = new String[]{"删除变量", "变量属性"};
                    }
					//-> 让用户选择
			        messageBox.raido_list_YesNo(listview.getContext(),
			        		"变量操作", sql, 0,
			                new listClick(), "确定",  new okClick(), "取消", null);			            
					
				}
			}
			
			
			
		}

		private class listClick  implements 	DialogInterface.OnClickListener 	{

		@Override
		public void onClick(DialogInterface dialog, int which) {
		    // which is the index of the radio item just picked.
		    mListSel=which;
		}
				
		}
		
		private class okClick  implements 	DialogInterface.OnClickListener 	{
			//确定按扭的点击事件
			
			private class delVarClick   implements 	DialogInterface.OnClickListener 	{
				//确定按扭的点击事件
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					//删除操作-> 
					String file = Ones.sdFilePath +"/工程文件/"+ FloatingShow.createScriptWindow.mScriptName+"/变量信息.bl";
					// Query-mode deletion: either the bulk entry, handed to deleteThread with the
					// adapter's full data, or one "type|name\nplugin" entry.
					if (m_Type ==10){
						if (mVarMsg.equals("删除全部未使用变量")){
							messageBox.process(laout.getContext() , "删除全部未使用变量", "正在删除...");
							
							//删除清空
							ListView listView3 = (ListView)laout.findViewById(R.id.listView3);
							myAdapter adapt= (myAdapter) listView3.getAdapter();
						    List<String> strList = adapt.getDataList();
						    
							//新起线程处理
							new deleteThread(strList).start(); //新起一个线程, 因为会慢
							
						}else if (mVarMsg.indexOf("|") !=-1 && mVarMsg.indexOf("\n") !=-1){
							
							messageBox.process(laout.getContext() , "删除未使用变量", "正在删除...");
							
							// For "整|count\nmyPlugin" this yields plugin "myPlugin.cj" and name
							// "count"; a plugin part of _当前工程 becomes "" for project scope.
							int index = mVarMsg.indexOf("\n");
							String mUsePlugin = mVarMsg.substring(index+1);
							mUsePlugin = (mUsePlugin.equals(GG_SELGC)) ? "" : mUsePlugin + ".cj";
							
							String value = mVarMsg.substring(mVarMsg.indexOf("|")+1, mVarMsg.indexOf("\n"));
							
							variable.delVar(file , mUsePlugin , value);
							messageBox.setProcess(  "正在重新加载");
							//调用  查询进度  重新加载
							new queryThread().start(); //新起一个线程, 因为会慢
						}						
						
					}
					else{
						// In mode SCOPE_ALL the record is removed from the current plugin's scope,
						// otherwise from project scope; the list is then rebuilt and the first row
						// selected.
						String mUsePlugin="";
				        if (m_Type == SCOPE_ALL){
				        	mUsePlugin = FloatingShow.createScriptWindow.mPluginName+".cj";
				        }
						variable.delVar(file , mUsePlugin , mVarName);
						ListView listView3 = (ListView)laout.findViewById(R.id.listView3);
						myAdapter adapt2= new myAdapter(listView3.getContext() ,varList.getVarList(m_Type,true));
						
						listView3.setAdapter(adapt2);
						adapt2.SetSelItem(0);
						listView3.setSelection(0);
					}
					

				}
			}
			
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deletion always asks for confirmation first; delVarClick does the work.
				if (mListSel==0) {
					if (m_Type==10){
						
						if (mVarMsg.equals("删除全部未使用变量")){
							myAdapter adapt= (myAdapter) ((ListView)laout.findViewById(R.id.listView3)).getAdapter();
							// The count shown is one fewer than the list holds.
							messageBox.YesNo(laout.getContext(),"删除所有未使用的变量", "你确定删除所有未使用的变量?\n包括工程变量和插件变量共:"+(adapt.getCount()-1)+"个", "确定删除", new delVarClick(),"取消",null );
						}
						else
						if (mVarMsg.indexOf("|") !=-1 && mVarMsg.indexOf("\n") !=-1){
							int index = mVarMsg.indexOf("\n");
							String mUsePlugin = mVarMsg.substring(index+1);
							
							// Only a label for the prompt; the scope actually deleted is worked
							// out again in delVarClick.
							mUsePlugin = (mUsePlugin.equals("_当前工程") ) ? "工程变量" : "插件变量";
							
							String value = mVarMsg.substring(mVarMsg.indexOf("|")+1, mVarMsg.indexOf("\n"));
							
							messageBox.YesNo(laout.getContext(),"删除["+mUsePlugin+"]变量-"+value, "你确定删除变量:"+value+"?", "删除", new delVarClick(),"取消",null );
						}
					}else{
						//确定删除
						messageBox.YesNo(laout.getContext(),"删除变量-"+mVarName, "你确定删除变量:"+mVarName+"?", "删除", new delVarClick(),"取消",null );
					}
					
					
				}
				else if (mListSel==1){ //变量赋值
					// For 寻 the second option is 变量属性, so index 1 also opens varPro.
					if (mVarType.equals("寻")) {
						new varPro(laout).bindingEvent(mFunDialog , mVarType ,mVarName);
					}else{
						new varFuZhi(laout).bindingEvent(mFunDialog , mVarType ,mVarName);
					}							
				
				}
				
				
				else if (mListSel==2){ //变量属性					
					new varPro(laout).bindingEvent(mFunDialog , mVarType ,mVarName);
					
					
				}
				else if (mListSel==3){ //字符分组
					new varGroup(laout).bindingEvent(mFunDialog , mVarType ,mVarName);
				}				
			}
				
		}
		
	}
	/**
	 * Deletes off the UI thread; each entry missing "|" or "\n" (such as the bulk entry) is
	 * skipped.
	 */
	class deleteThread extends Thread{
		List<String> mList;
		deleteThread(List<String> dList){
			mList = dList;
		}
		public void run(){
			String file = Ones.sdFilePath +"/工程文件/"+ FloatingShow.createScriptWindow.mScriptName+"/变量信息.bl";
			for(int i=0;i< mList.size(); i++){
				// Final copies so the posted Runnable can read them; progress counts from 0, e.g.
				// "删除进度:0/5" for the first of five.
				final int index=i;
				final int total=mList.size();
				if (laout !=null){
					laout.post(new Runnable(){
							@Override
							public void run() {							
								messageBox.setProcess(  "删除进度:"+index+"/"+total);						
							}
						});
				}
				//开始删除
				String strVar = mList.get(i);
				
				if (strVar.indexOf("|") !=-1 && strVar.indexOf("\n") !=-1){
					int index2 = strVar.indexOf("\n");
					String mUsePlugin = strVar.substring(index2+1);
					mUsePlugin = (mUsePlugin.equals(GG_SELGC)) ? "" : mUsePlugin + ".cj";
					String value = strVar.substring(strVar.indexOf("|")+1, strVar.indexOf("\n"));
					variable.delVar(file , mUsePlugin , value);
				}
			}
			
			
		
			// Once all deletions finish, the reload runs through queryThread so the list shows
			// what is still unused.
			if (laout !=null){
				laout.post(new Runnable(){
						@Override
						public void run() {							
							messageBox.setProcess(  "正在重新加载");
							//重新加载
							new queryThread().start();						
						}
					});
			}
			
		}
		
	}
	
	/**
	 * Searches for unused variables in the background, then rebuilds listView3 on the UI thread
	 * with the same listener, sizing and first-row selection as bindingEvent.
	 */
	class queryThread extends Thread{
		public void run(){
			List listStr = variable.getUnusedVariable(laout);
			laout.post(new Runnable(){

				@Override
				public void run() {
					// Closes the progress box opened before this thread started.
					messageBox.quieProcess();
					ListView listView3 = (ListView)laout.findViewById(R.id.listView3);
					myAdapter adapt3= new myAdapter(listView3.getContext() ,listStr);
					listView3.setAdapter(adapt3);
					adapt3.SetItemTextSize(12); //定义字体大小为12      
					//绑定事件
					listView3.setOnItemClickListener(new myListView3Click());
					//调整窗口大小  330 * 250
					double x = adapt3.getCount() * 24.5 +100 ;
					int y =(int)x; 
					if (y<250) y=250;
					//述修改窗口大小
					messageBox.setDialogSize( mFunDialog,330, y); 					
					
					
					adapt3.SetSelItem(0);
					listView3.setSelection(0);
				}
				
			});
		}
		
	}

	
	/**
	 * Builds the add dialog and keeps its pieces in fields so addVarClick can read the name, the
	 * type spinner and retitle the dialog.
	 */
	public void addVar(Context mContext){
		RelativeLayout layout3=(RelativeLayout)LayoutInflater.from(FloatingShow.createScriptWindow.mContext).inflate(R.layout.guagua_fun_add_var,null);

		//绑定使用范围 		spinner1
		Spinner mSpinner1 = (Spinner) layout3.findViewById(R.id.spinner1);
		// The scope spinner has one display-only entry: mode SCOPE_ALL shows the current plugin
		// and a local title, other modes show all plugins and a global title.
		String[] mCopy_S = { ((m_Type==SCOPE_ALL)? "插件["+FloatingShow.createScriptWindow.mPluginName+"]" : "所有插件") };
		String title_s ="";
		if (m_Type==SCOPE_ALL){
			title_s="增加局部变量";
		}else{
			title_s="增加全局变量";
		}
		myAdapter mUse = new myAdapter(mContext, mCopy_S);
		mSpinner1.setAdapter(mUse);
		//绑定变量类型
		mSpinner2 = (Spinner) layout3.findViewById(R.id.spinner2);
		// Order matters: addVarClick maps the selected index 0..3 to the type keys in this order.
		String[] mCopy_T = { "整数类型", "字符类型", "寻图类型", "浮点类型" };
		myAdapter mType = new myAdapter(mContext, mCopy_T);
		mSpinner2.setAdapter(mType);
		mSpinner2.setOnItemSelectedListener(new myEventComboSelChange(null));		
		//绑定窗口
		mEditText = (EditText) layout3.findViewById(R.id.editText1);
		
		
		mAlertDialog = messageBox.layout_YesNo(mContext, title_s, layout3, 
													"增加", new addVarClick( ),
													"取消", new quitClick());	
		
		
	}
	/**
	 * Re-enables closing, which failed validation turned off, before cancelling.
	 */
	private class quitClick implements DialogInterface.OnClickListener {
		 @Override
		 public void onClick(DialogInterface dialog, int which) {
			//按钮弹出做 不退出
			messageBox.setButClickNoQuit(mAlertDialog, true);
			dialog.cancel();
		 }
	}	
	
	/**
	 * Reads the whole file, splits it on CRLF and matches names in any scope; on the first match
	 * it keeps the scope in mUsePlugin without ".cj" (e.g. "pluginA.cj" becomes "pluginA") and
	 * returns true.
	 */
	boolean IfDupVariable(String VarName){
		//判断是否在其它插件中已定义
		boolean ifdup=false;
		String file =  Ones.sdFilePath + "/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/变量信息.bl";
        String configInfo = MyFileHoop.readFile(file);
        //处理info
        configInfo=configInfo.replace("\\", "/");
		String info[] = configInfo.split("\r\n");
		
		for (int i=0;i< info.length ;i++){
			String varName =	configImage.readParam(info[i], GG_VARIABLENAME);
			if (varName.equals(VarName))
			{
				//找到了同名变量
				String Plugin =	configImage.readParam(info[i], GG_VARIABLESCOPE);// '来自哪个插件
				mUsePlugin = Plugin;
				if (Plugin.endsWith(".cj")){ 
                    mUsePlugin = Plugin.substring(0, Plugin.length() - 3);
				}
				return true;
			}
		}
		return ifdup;
	}	
	
	
	/**
	 * Written by IfDupVariable and read for the error title in addVarClick.
	 */
	public static String mUsePlugin="";
	/**
	 * Each check that fails retitles the dialog, blocks closing and returns, so the user can
	 * correct the name in place.
	 */
	private class addVarClick implements DialogInterface.OnClickListener {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
			//判断变量名称是否为数字开头
			String VarName = mEditText.getText().toString();
			if (VarName.equals("")){
	            mAlertDialog.setTitle("必须输入变量名!");
	            //变量输出错误 不退出
	            messageBox.setButClickNoQuit(mAlertDialog, false);  
	            return;
			}
            int ret = Util.isVariable(VarName);
            String mMsg = "";
			// isVariable returns 0 for a name starting with a digit, a negative value for
			// disallowed characters, and a positive value when valid.
			if (ret == 0) {
				mMsg = "变量名不能数字开头!";
			} else if (ret < 0) {
	            mMsg = "变量名只能有 字母,数字\n,中文和_组成!";
			} else { //字符合法
				if (keywordList.isKeyword(VarName)) {
		            mMsg = "不能使用的关键字!";
				}
			}
			if (!mMsg.equals("")){
	            mAlertDialog.setTitle(mMsg);
	            //变量输出错误 不退出
	            messageBox.setButClickNoQuit(mAlertDialog, false);  
	            return;
			}
			
			//是否重名
		
			//处理 VarName 和  use
			String	our_USe = "",our_PuBie,Use;
			// Mode 0 stores the variable at project scope; any other mode stores it under the
			// current plugin.
			if (m_Type==0){
				Use=GG_SELGC;
			}else{
				Use=FloatingShow.createScriptWindow.mPluginName+".cj";
			}
			//查询自己是否已经包括 - 包括则返回
			String file = Ones.sdFilePath +  "/工程文件/"+ FloatingShow.createScriptWindow.mScriptName+"/变量信息.bl";
			// Record key is name plus scope, e.g. "count._当前工程" or "count.pluginA.cj"; a non-empty
			// stored type means the key already exists.
			our_USe = VarName+"."+Use;
			our_PuBie = configImage.readImageParams(file, our_USe, GG_VARIABLETYPE); 
			
			if (!our_PuBie.equals(""))
			{
				//包括变量 不可增加
	            mAlertDialog.setTitle("已经包含同名的变量!");
	            //变量输出错误 不退出
	            messageBox.setButClickNoQuit(mAlertDialog, false);  
	            return;
			}
			
			 //变量列表原型 = "几|变量名"
			myAdapter adapter = (myAdapter) mSpinner2.getAdapter();
			// Uses the list's entry format, e.g. type "整数类型" and name "count" give "整|count", so
			// the new row can be selected after reload.
			String list_Val = adapter.getSelItemText().substring(0,1) +"|"+ VarName;
			
			
			//查重
			if (m_Type ==SCOPE_ALL){ //假如是局部 则查全局
				if (!configImage.readImageParams(file, VarName+"."+GG_SELGC, GG_VARIABLETYPE).equals("")) 
				{
					//包括变量 不可增加
		            mAlertDialog.setTitle("全局变量包含了此名称!");
		            //变量输出错误 不退出
		            messageBox.setButClickNoQuit(mAlertDialog, false);  
		            return;
				}
			}else{ 
				//假如是全局: 判断自身
				if (!configImage.readImageParams(file, VarName+"."+Use, GG_VARIABLETYPE).equals("")){
					//包括变量 不可增加
		            mAlertDialog.setTitle("局部变量包含了此名称!");
		            //变量输出错误 不退出
		            messageBox.setButClickNoQuit(mAlertDialog, false);  
		            return;
				}
				//再判断同名的变量, 是否在其它插件内已经定义
				if (IfDupVariable(VarName)){
					//存在变量定义
		            mAlertDialog.setTitle("已在插件["+mUsePlugin+"]中定义!");
		            //变量输出错误 不退出
		            messageBox.setButClickNoQuit(mAlertDialog, false);  
		            return;					
				}
			}
			
			
			//设置类型
			ret = adapter.GetSelItem();
            // Index order follows mCopy_T: integer, string, image search, floating point.
            if (ret == 0) {
				our_PuBie=GG_INTTYPE;
            } else if (ret == 1) {
				our_PuBie=GG_STRINGTYPE;
            } else if (ret == 2) {
				our_PuBie=GG_XUNTUTYPE;
            } else if (ret == 3) {
				our_PuBie=GG_DOUBLETYPE;
			}

			//写入配置信息
			
			configImage.writeImageParams(file , our_USe , GG_VARIABLENAME , VarName); 
			// Name, type and scope are all written under the same key.
			configImage.writeImageParams(file , our_USe , GG_VARIABLETYPE , our_PuBie); 
			configImage.writeImageParams(file , our_USe , GG_VARIABLESCOPE , Use);
			
			//重新装载listView3
            if (laout != null) {
                ListView listView3 = (ListView) laout.findViewById(R.id.listView3);
                myAdapter adapt3 = new myAdapter(listView3.getContext(), varList.getVarList(m_Type, true));
                listView3.setAdapter(adapt3);

                // SetSelItem returns the matching row, which is then scrolled into view.
                int pos = adapt3.SetSelItem(list_Val);
                listView3.setSelection(pos);
            }

            //通知调用方变量已增加
            if (mParam != null) {
                // Cleared after the call so a later add does not notify the same caller again.
                mParam.varAddOk();
                mParam = null;
            }

            if (mAddPlugin) {
                addPlugin.varAddOk();
                mAddPlugin = false;
            }
            if (mAiAddPlugin) {
                aiAddPlugin.varAddOk();
                mAiAddPlugin = false;
            }

            if (mWorkMake) {
                WorkMake.varAddOk();
                mWorkMake = false;
            }
            if (mMsgHandler != null) {
                Message m = mMsgHandler.obtainMessage();
                // arg1 = 1 signals a successful add; the handler is then cleared.
                m.arg1 = 1;
                mMsgHandler.sendMessage(m);
                mMsgHandler = null;
            }
			// Closing is allowed again before the dialog is dismissed.
			messageBox.setButClickNoQuit(mAlertDialog, true);
			dialog.cancel(); //退出新增窗口

	    }
	}	

	/**
	 * Shared by all instances; set by the caller before an add and reset once notified.
	 */
	static param mParam;
	public static  Handler mMsgHandler;
    /**
     * Static so varFuZhi, varPro, varGroup and the resize calls all act on the dialog set by the
     * latest bindingEvent.
     */
    static AlertDialog mFunDialog;
}
