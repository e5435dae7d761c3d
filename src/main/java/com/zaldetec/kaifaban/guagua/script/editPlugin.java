/*
 * Builds and runs a dialog for editing the lines of one plugin file (.cj) as a checkable tree,
 * kept in step with the tree list in the floating script window. pluginEdit inflates the layout,
 * wires the buttons and loads the tree. Most handlers then follow one pattern: record an undo
 * step, rewrite the file through itemHelper using 0-based line indexes (tree id minus one), reload
 * the floating window's list with itemHelper.loadItem, rebuild this dialog's tree with LoadPlugin,
 * and refresh the undo/redo icons. All state is static, so the clipboard fields survive closing
 * and reopening the dialog. Handlers expect pluginEdit to have run first, so that mLayout, mTip,
 * adapter, mTree and pluginPath are set.
 */
package com.zaldetec.kaifaban.guagua.script;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.bean.FileBean;
import com.zaldetec.kaifaban.guagua.bean.Node;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.config.variable;
import com.zaldetec.kaifaban.guagua.editview.disableEditSelect;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingCreateScript;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_check_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.listview.treeNodeClick;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_msg_yesno;
import com.zaldetec.kaifaban.guagua.script.undo.undo;
import com.zaldetec.kaifaban.guagua.ui.controlsEdit;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.util.ArrayList;
import java.util.List;

/*提供对脚本标签进行选择及编辑*/
public class editPlugin{
	/**
	 * Dialog currently shown. pluginEdit cancels an earlier one before creating a new one, and
	 * QuitClick cancels it.
	 */
	private static DialogInterface mDialog;
	/**
	 * Inflated anew on every pluginEdit call. undo.setUndoRedoView receives it after each edit to
	 * switch the undo/redo icons.
	 */
	private static View mLayout;
	private static ListView mListView;
	/**
	 * Status line under the list: red text for refused actions, blue for information, black when
	 * it echoes the selected line.
	 */
	private static TextView mTip;
	/**
	 * Path of the .cj file being edited, fixed when pluginEdit runs. Every handler reads and
	 * writes the file through it.
	 */
	private static String  pluginPath;

	
	/**
	 * Clipboard text: the checked lines, each ending in \r\n. Copy or cut fills it and paste reads
	 * it.
	 */
	private static String mCopyText="";
	/**
	 * Variables found in the clipboard text, one "meaning|name" entry per \r\n-separated line, as
	 * getVariables and addToPlugin split them. Empty means paste needs no variable handling.
	 */
	private static String mCopyTextVariable="";
	
	/**
	 * Script and plugin the clipboard came from. A paste into the same pair skips the variable
	 * prompt.
	 */
	private static String mCopyScriptName="";
	private static String mCopyPluginName="";
	/**
	 * Clipboard text with variables renamed by addToPlugin. When non-empty, okSelClick pastes it
	 * instead of mCopyText; paste, copy and cut reset it.
	 */
	private static String mCopyChangeText = "";
	    	
    /**
     * Tree model and adapter for this dialog, both replaced on every LoadPlugin. Ids and zOrder
     * read from them describe the file as last loaded, so handlers can still use them after
     * editing the file, until LoadPlugin runs.
     */
    private static myCheckTreeCtrl  mTree;		
    private static my_check_Tree_Adapter<FileBean> adapter;
    
  	/**
  	 * Rebuilds the tree and adapter from the plugin file, which also drops any checkbox marks. It
  	 * then copies the selection id from the floating window's list so both lists point at the same
  	 * line. Unlike pluginEdit, it also scrolls the floating list to that line; an id of zero or
  	 * less restores nothing.
  	 */
  	private static  void LoadPlugin()
  	{
  		FloatingCreateScript myFloatingWindow = FloatingShow.createScriptWindow;
  		if(mListView != null){
  			mTree = new myCheckTreeCtrl();
			adapter = mTree.loadFile(myFloatingWindow.mHead,mListView,Ones.sdFilePath+"/工程文件/"+myFloatingWindow.mScriptName+"/插件/"+myFloatingWindow.mPluginName+".cj");
			mListView.setAdapter( adapter );
	  		mTree.SetTreeNodeClick(new treeClick());
  			//从脚本标签框映射过来
  			my_Tree_Adapter ad = (my_Tree_Adapter)myFloatingWindow.mListView.getAdapter();
 			//默认选择项设定
			int sel_id = ad.getSelId();
			if(sel_id > 0){
				adapter.setSelId(sel_id);
				mListView.setSelection(adapter.getSelItem());
				myFloatingWindow.mListView.setSelection(adapter.getSelItem());
				mTip.setText(adapter.getIdNode(adapter.getSelId()).getData());
				mTip.setTextColor(Color.rgb(0,0,0));
			}
  		}
  	}
	/* 公共事件管理 */
	private static void bingingEvent()
	{
		ImageView upMove=(ImageView)mLayout.findViewById(R.id.imageView4);  //上移动
		ImageView downMove=(ImageView)mLayout.findViewById(R.id.imageView5);  //向下
		ImageView leftMove=(ImageView)mLayout.findViewById(R.id.imageView6);  //左移动
		ImageView rightMove=(ImageView)mLayout.findViewById(R.id.imageView7);  //右移动
		
		ImageView copy=(ImageView)mLayout.findViewById(R.id.imageView8);  //复制
		ImageView paste=(ImageView)mLayout.findViewById(R.id.imageView9);  //粘贴
		ImageView edit=(ImageView)mLayout.findViewById(R.id.imageView10);  //编辑
		ImageView delete=(ImageView)mLayout.findViewById(R.id.imageView11);  //删除
		upMove.setOnClickListener(new upMoveClick());
		downMove.setOnClickListener(new downMoveClick());
		leftMove.setOnClickListener(new leftMoveClick());
		rightMove.setOnClickListener(new rightMoveClick());
		copy.setOnClickListener(new copyClick());
		paste.setOnClickListener(new pasteClick());
		edit.setOnClickListener(new editClick());
		delete.setOnClickListener(new delClick());
				
		Button quit=(Button)mLayout.findViewById(R.id.button1);  //取消
		quit.setOnClickListener(new QuitClick());
	}
	/**
	 * Opens the editing dialog: closes an earlier one, computes pluginPath, inflates a fresh
	 * layout, loads the tree, sizes the dialog, and picks one of two toolbar variants from the
	 * screen orientation.
	 */
	public static  void pluginEdit() 
	{
		if(mDialog!=null){
			// Passing true lets the earlier dialog close. Elsewhere in this class, false keeps a
			// dialog open after a button press.
			messageBox.setButClickNoQuit(mDialog,true);
			mDialog.cancel();
		}
		pluginPath = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName+"/插件/"+FloatingShow.createScriptWindow.mPluginName+".cj";
		FloatingCreateScript myFloatingWindow = FloatingShow.createScriptWindow;
		//每次都从xml读取
		mLayout = LayoutInflater.from(myFloatingWindow.mContext). inflate(R.layout.guagua_edit_plugin,null);  
		
		mListView=(ListView)mLayout.findViewById(R.id.listView1);
		mTip=(TextView)mLayout.findViewById(R.id.textView1);
		mTip.setTextSize(10);	
		
		TextView imageV_1=(TextView)mLayout.findViewById(R.id.help);
		imageV_1.setOnClickListener(new helpButClick() );
		
		bingingEvent();

  		if(mListView != null){
			mListView.setBackgroundColor(myUIParam.listBackColor2);
  			mTree = new myCheckTreeCtrl();
			adapter = mTree.loadFile(myFloatingWindow.mHead,mListView,pluginPath);
			mTree.SetTreeNodeClick(new treeClick());
			mListView.setAdapter( adapter );
  			//从脚本标签框映射过来
  			my_Tree_Adapter ad = (my_Tree_Adapter)myFloatingWindow.mListView.getAdapter();
 			//默认选择项设定
			int sel_id = ad.getSelId();
			if(sel_id > 0){
				adapter.setSelId(sel_id);
				mListView.setSelection(adapter.getSelItem());
				mTip.setText(adapter.getIdNode(adapter.getSelId()).getData());
				mTip.setTextColor(Color.rgb(0,0,0));
			}
  		}
		layout_corner.setCornerRadius(mLayout,(float)3.0,Color.rgb(241, 241, 241));
		mDialog = messageBox.layout_Null(myFloatingWindow.mContext,mLayout);
		WindowManager wm=FloatingShow.getWindowManager(myFloatingWindow.mContext);
		int width =wm.getDefaultDisplay().getWidth();
		int height=wm.getDefaultDisplay().getHeight();
		//布局可变化
		ImageView undoV =(ImageView)mLayout.findViewById(R.id.iv_undo);
		ImageView undoV1=(ImageView)mLayout.findViewById(R.id.iv_undo1);
		ImageView redoV =(ImageView)mLayout.findViewById(R.id.iv_redo);
		ImageView redoV1=(ImageView)mLayout.findViewById(R.id.iv_redo1);
		
		View cutV =mLayout.findViewById(R.id.iv_cut);
		View cutV1=mLayout.findViewById(R.id.iv_cut1);
		View noteV =mLayout.findViewById(R.id.iv_note);
		View noteV1=mLayout.findViewById(R.id.iv_note1);
		View fcolorV =mLayout.findViewById(R.id.iv_fcolor);
		View fcolorV1=mLayout.findViewById(R.id.iv_fcolor1);
		// Both variants of each tool button get the same handler, so whichever one is visible
		// behaves the same.
		undoV.setOnClickListener(new undoClick());
		redoV.setOnClickListener(new redoClick());
		cutV.setOnClickListener(new cutClick());
		noteV.setOnClickListener(new noteClick());
		undoV1.setOnClickListener(new undoClick());
		redoV1.setOnClickListener(new redoClick());
		cutV1.setOnClickListener(new cutClick());
		noteV1.setOnClickListener(new noteClick());
		fcolorV.setOnClickListener(new fcolorClick());
		fcolorV1.setOnClickListener(new fcolorClick());
		
		// isUndo and isRedo return -1 when no step is available. The result sets each icon image
		// and whether the button is enabled.
		int undoValue = undo.isUndo(myFloatingWindow.mScriptName, pluginPath);
		int redoValue = undo.isRedo(myFloatingWindow.mScriptName, pluginPath);
		
		
		// Landscape (width greater than height) shows the first toolbar set and widens the dialog
		// to 88% of the screen width divided by pcToPhoneZoom; portrait shows the "1" set and
		// keeps the default size. Example: width 1920 with zoom 1.0 gives 1689 pixels.
		if(width>height){
			undoV.setVisibility(View.VISIBLE);
			redoV.setVisibility(View.VISIBLE);
			cutV.setVisibility(View.VISIBLE);
			noteV.setVisibility(View.VISIBLE);
			fcolorV.setVisibility(View.VISIBLE);
			undoV1.setVisibility(View.GONE);
			redoV1.setVisibility(View.GONE);
			cutV1.setVisibility(View.GONE);
			noteV1.setVisibility(View.GONE);
			fcolorV1.setVisibility(View.GONE);
			if(undoValue==-1){
				undoV.setImageResource(R.drawable.guagua_edit_undo0);
				undoV.setEnabled(false);
			}
			else{
				undoV.setImageResource(R.drawable.guagua_edit_undo1);
				undoV.setEnabled(true);
			}
			
			if(redoValue==-1){
				redoV.setImageResource(R.drawable.guagua_edit_redo0);
				redoV.setEnabled(false);
			}
			else{
				redoV.setImageResource(R.drawable.guagua_edit_redo1);
				redoV.setEnabled(true);
			}
			messageBox.setDialogSize((AlertDialog)mDialog, (int)(width*0.88/myUIParam.pcToPhoneZoom), 0);
		}
		else{
			undoV.setVisibility(View.GONE);
			redoV.setVisibility(View.GONE);
			cutV.setVisibility(View.GONE);
			noteV.setVisibility(View.GONE);
			fcolorV.setVisibility(View.GONE);
			undoV1.setVisibility(View.VISIBLE);
			redoV1.setVisibility(View.VISIBLE);
			cutV1.setVisibility(View.VISIBLE);
			noteV1.setVisibility(View.VISIBLE);
			fcolorV1.setVisibility(View.VISIBLE);
			if(undoValue==-1){
				undoV1.setImageResource(R.drawable.guagua_edit_undo0);
				undoV1.setEnabled(false);
			}
			else{
				undoV1.setImageResource(R.drawable.guagua_edit_undo1);
				undoV1.setEnabled(true);
			}
			
			if(redoValue==-1){
				redoV1.setImageResource(R.drawable.guagua_edit_redo0);
				redoV1.setEnabled(false);
			}
			else{
				redoV1.setImageResource(R.drawable.guagua_edit_redo1);
				redoV1.setEnabled(true);
			}
		}
		((AlertDialog)mDialog).setCancelable(true);
	}
	
	//各种监听事件
	private static class treeClick extends   treeNodeClick 
	{
		/**
		 * Echoes the clicked line in mTip and selects the same id in the floating window's list,
		 * scrolling it there. Both lists are loaded from pluginPath, so their ids match.
		 */
		public void nodeClick(Node node,int position)
		{
			mTip.setText(node.getData() );
			mTip.setTextColor(Color.rgb(0,0,0));
			my_Tree_Adapter ad = (my_Tree_Adapter)FloatingShow.createScriptWindow.mListView.getAdapter();
			ad.setSelId(node.getId());
			FloatingShow.createScriptWindow.mListView.setSelection(ad.getSelItem());  //左侧选择项同步滚动
		}
	}

	
	private static class QuitClick implements View.OnClickListener {
		public void onClick(View v) {
			if(mDialog!=null)
			{
				mDialog.cancel();
			};
		}
		
	}

	/**
	 * Deletes by checkboxes first, else by selection. A null from getCheckData means the checks
	 * span levels and is refused, and checkChildSelect refuses a check set that leaves part of a
	 * checked node's subtree out. Checked lines are confirmed, then deleted by delCheck. A
	 * selected line with children asks before delSel removes the whole subtree; a childless
	 * selected line is deleted at once.
	 */
	static private class  delClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			if(adapter.getCheckData()==null){
				mTip.setText("不允许跨级删除!");
				mTip.setTextColor(Color.rgb(255,0,0));
			}
			else{
				if(adapter.checkChildSelect()){
					mTip.setText("选取的节点中包含有未选择的节点!");
					mTip.setTextColor(Color.rgb(255,0,0));
					return;
				}
				List<Integer> id=adapter.getCheckId();
				if(id.size()>0){
					messageBox.YesNo(FloatingShow.createScriptWindow.mContext,"删除复选框选择","删除复选框选择行\n共:"+id.size()+"行\n是否确定删除?","删除",new delCheck(),"取消",null);
				}
				else{
					int mId = adapter.getSelId();
					if(mId == -1){
						mTip.setText("还没有选择行!");
						mTip.setTextColor(Color.rgb(255,0,0));
						return;
					}
					if(mTree.getIdItem(mId).hKids!=null){
						messageBox.YesNo(FloatingShow.createScriptWindow.mContext,"删除行里包含有内容","删除当前行\n将删除当前行包含的所有内容\n是否确定删除?","删除",new delSel(),"取消",null);
					}
					else{
						// The undo step is recorded before the file changes, as the other editing
						// handlers do.
						undo.addUndo("单选删除一行", Ones.gcName, pluginPath);
						// Tree ids are 1-based and file indexes 0-based, hence mId-1.
						itemHelper.delItem(pluginPath,mId-1);
						itemHelper.loadItem(pluginPath,FloatingShow.createScriptWindow.mListView,mId);  //重新加载左侧
						LoadPlugin();
						undo.setUndoRedoView(mLayout,true,false);
					}
				}	
			}
			
		}
		private static class delCheck implements AlertDialog.OnClickListener{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				List<Integer> id=adapter.getCheckId();
				undo.addUndo("多选删除"+id.size()+"行", Ones.gcName, pluginPath);
				for(int i=0;i<id.size();i++){
					// Each deletion shifts later lines up by one, so the i-th id is also reduced
					// by i. Example: ids 3, 5, 6 in ascending order give indexes 2, 3, 3.
					itemHelper.delOneLine(pluginPath,id.get(i)-1-i);
				}
				itemHelper.loadItem(pluginPath,FloatingShow.createScriptWindow.mListView,adapter.getSelId());
				LoadPlugin();
				undo.setUndoRedoView(mLayout,true,false);
			}
			
		}
		private static class delSel implements AlertDialog.OnClickListener{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Removes the selected line and its descendants. The undo label counts getChildNum
				// plus the line itself, so 4 children give 5 lines.
				int mId = adapter.getSelId();
				undo.addUndo("单选删除"+(adapter.getChildNum(mId)+1)+"行", Ones.gcName, pluginPath);
				itemHelper.delItem(pluginPath,mId-1);
				itemHelper.loadItem(pluginPath,FloatingShow.createScriptWindow.mListView,mId);  //重新加载左侧
				LoadPlugin();
				undo.setUndoRedoView(mLayout,true,false);
			}
			
		}
	}
	
	/**
	 * Opens a text box holding the selected line. editOk validates it with checkLineError and
	 * writes it back in place; an invalid line leaves the box open with the error in red as its
	 * title.
	 */
	static private class editClick implements View.OnClickListener {
		/**
		 * Held in fields because the inner listeners read the text and control this dialog.
		 */
		AlertDialog mEditDialog;
		EditText edit;
		@Override
		public void onClick(View v) {
			int mId = adapter.getSelId();
			if(mId == -1){
				mTip.setText("还没有选择行!");
				mTip.setTextColor(Color.rgb(255,0,0));
				return;
			}
			String editString = adapter.getIdNode(mId).getData();
			edit= new EditText(FloatingShow.createScriptWindow.mContext);
			
			edit.setTextColor(myUIParam.textColor);
			edit.setText(editString);
			mEditDialog = messageBox.edit_YesNo(FloatingShow.createScriptWindow.mContext,"参数编辑",edit,"确定编辑",new editOk(),"取消编辑",new closeClick());
		}
		class editOk implements AlertDialog.OnClickListener{
			public void onClick(DialogInterface dialog, int which) {
				String newLine=edit.getText().toString();
				guagua mGuaGua=new guagua();
				String error = mGuaGua.checkLineError(FloatingShow.createScriptWindow.mScriptName,FloatingShow.createScriptWindow.mPluginName,newLine);
				// An empty string from checkLineError means the line passed.
				if(!error.equals("")){
					mEditDialog.setTitle(error);
					TextView v = messageBox.getDialogTitleTextView(mEditDialog);
		    		v.setTextSize(12F);
		    		v.setTextColor(Color.RED);
					// False keeps the box open so the user can correct the text.
					messageBox.setButClickNoQuit(mEditDialog,false);
				}
				else{
					undo.addUndo("编辑一行", Ones.gcName, pluginPath);
					messageBox.setButClickNoQuit(mEditDialog,true);
					int mId = adapter.getSelId();
					// The first zOrder characters are dropped and zOrder is passed to insertItem
					// as the level. Deleting and then inserting at mId-1 replaces the line without
					// moving the others.
					newLine = newLine.substring(mTree.getIdItem(mId).zOrder)+"\r\n";
					itemHelper.delOneLine(pluginPath,mId-1);
					itemHelper.insertItem(pluginPath,mId-1,mTree.getIdItem(mId).zOrder,newLine);
					itemHelper.loadItem(pluginPath,FloatingShow.createScriptWindow.mListView,mId-1);
					LoadPlugin();
					undo.setUndoRedoView(mLayout,true,false);
				}
			}
		}
		/**
		 * Lets the cancel button close the box, since editOk may have set it to stay open.
		 */
		class closeClick implements AlertDialog.OnClickListener{
			public void onClick(DialogInterface dialog, int which) {
				messageBox.setButClickNoQuit(mEditDialog,true);
			}
		}
	}  
		
	
	/**
	 * Pastes the clipboard at a position chosen in a radio list. mSelInsertPoint holds the choice;
	 * it is reset to 0 each time the list opens and updated by insertPointSelClick. Text with
	 * variables that comes from another script or plugin first goes through tipAddVariable.
	 */
	private static class pasteClick implements View.OnClickListener {
		int mSelInsertPoint = 0;
		//复制内容不含变量,或粘贴到复制时的同一脚本同一插件,直接粘贴;否则先提示创建变量
		@Override
		public void onClick(View v) {
			int selId = adapter.getSelId();
			// Clears any rename left from a previous paste so it does not carry into this one.
			mCopyChangeText = "";

			// With no selection, the list is built from getInsertPointList(-1), and the variable
			// prompt appears whenever variables exist, without the same-plugin test.
			if(selId==-1){
				if (mCopyTextVariable.equals("")){
					String list[]=insertPoint.getInsertPointList(-1);
					mSelInsertPoint = 0;
					messageBox.raido_list_YesNo(FloatingShow.createScriptWindow.mContext,"选择要粘贴的位置", list,mSelInsertPoint, new insertPointSelClick(),"粘贴",new okSelClick(),"取消",null);
				}
				else{
					tipAddVariable();
				}
			}
			else{
				if(mCopyText.equals("")){  
					mTip.setText("还没有在左侧复选框,选择要复制的行!");
					mTip.setTextColor(Color.rgb(255,0,0));
				}
				else{
					System.out.println("111111111111:复制变量信息:"+mCopyTextVariable);
					// Pastes directly when the clipboard holds no variables or was copied from
					// this same script and plugin.
					if(mCopyTextVariable.equals("")||(mCopyScriptName.equals(FloatingShow.createScriptWindow.mScriptName)&&mCopyPluginName.equals(FloatingShow.createScriptWindow.mPluginName))){
						pause();
					}
					else{
						tipAddVariable();
					}
				}
			}
			
		}
		private class insertPointSelClick implements DialogInterface.OnClickListener {
			public void onClick(DialogInterface dialog,int which) {
				 mSelInsertPoint = which;
			}
		}
		/**
		 * Inserts the clipboard text, or its renamed copy, and moves selId to the insertion point
		 * for the reload. Each choice passes insertItem a 0-based index and the level for the new
		 * text.
		 */
		private class okSelClick implements DialogInterface.OnClickListener {

			public void onClick(DialogInterface dialog,int which) {
				
				int selId=adapter.getSelId();
				String newLine=mCopyText;
				// The undo label counts \r\n-separated lines; String.split drops the trailing
				// empty piece, so three copied lines give "粘贴3行".
				undo.addUndo("粘贴"+(mCopyText.split("\r\n").length)+"行", Ones.gcName, pluginPath);
				if(!mCopyChangeText.equals(""))
					newLine=mCopyChangeText;
				// Choice 0 inserts at the very front at level 0.
				if (mSelInsertPoint==0){      //选择最前插入
					selId=-1;
					itemHelper.insertItem(pluginPath,-1,0,newLine);  //插入到最前
				}
				else if (mSelInsertPoint==1){    //选择当前项的上方
					itemHelper.insertItem(pluginPath,selId-1,adapter.getIdNode(selId).getLevel(),newLine);  //插在选择项上方
					selId=selId-1;
				}
				else if (mSelInsertPoint==2){    //选择当前项的下方
					int insertId=selId+adapter.getChildNum(selId);
					itemHelper.insertItem(pluginPath,insertId,adapter.getIdNode(selId).getLevel(),newLine);  //插在选择项下方
					selId=insertId;
				}
				else if (mSelInsertPoint==3){    //作为当前项的子节点
					// As a child: index selId directly follows the selected line, one level
					// deeper.
					itemHelper.insertItem(pluginPath,selId,adapter.getIdNode(selId).getLevel()+1,newLine);  //插在选择项下方作为子节点
				}
				itemHelper.loadItem(pluginPath,FloatingShow.createScriptWindow.mListView,selId);  //重新加载左侧
				LoadPlugin();
				undo.setUndoRedoView(mLayout,true,false);
					
			 }
		}
		/**
		 * Shows the insert-point list built with getInsertPointList(-2) for a selected line and
		 * resets the choice to 0.
		 */
		void pause(){
			String  list[]=insertPoint.getInsertPointList(-2);
			mSelInsertPoint = 0;
			messageBox.raido_list_YesNo(FloatingShow.createScriptWindow.mContext,"选择要粘贴的位置", list,mSelInsertPoint, new insertPointSelClick(),"粘贴",new okSelClick(),"取消",null);
		}
		/**
		 * Takes the part after the first '|' of each mCopyTextVariable line. A line without '|' is
		 * kept whole, because indexOf gives -1 and substring(0) returns everything.
		 */
		String[] getVariables(){
			String[] variables=mCopyTextVariable.split("\r\n");
			String[] variableList=new String[variables.length];
			for(int i=0;i<variables.length;i++){
				variableList[i]=variables[i].substring(variables[i].indexOf("|")+1);
			}
			return variableList;
		}
		/**
		 * Handles "create variables". variable.getCopyVariable reports which clipboard variables
		 * already exist for this plugin in 变量信息.bl. With none, addToPlugin(1) runs at once;
		 * otherwise the user chooses renaming (1) or not creating duplicates (0). The first prompt
		 * is closed in either case.
		 */
		private class crecateClick implements View.OnClickListener {
			layout_list_yesno popupRename = null;
			View layout_Rename=null;
			@Override
			public void onClick(View v) {
				//获取复制内容包括的变量,有就相应创建
				String scriptName = FloatingShow.createScriptWindow.mScriptName;
				String selectPluginName = FloatingShow.createScriptWindow.mPluginName;
				String fileName = Ones.sdFilePath+"/工程文件/" + scriptName + "/"+"变量信息.bl";	
				String[] copyVariables = variable.getCopyVariable(fileName,selectPluginName+".cj",getVariables());
				int var_state=1;  //默认为创建新变量
				if(copyVariables==null){
					addToPlugin(var_state);
				}
				else{
					popupRename=new layout_list_yesno();
					layout_Rename=popupRename.show(v.getContext(),
							"以下变量当前插件已经创建,是否自动更改剪贴板中的变量名称?",
							copyVariables,
							"变量自动改名",
							new renameClick(),
							"不创建同名变量",
							new noRenameClick(),
							new quitRenameClick());
					TextView help = (TextView)layout_Rename.findViewById(R.id.help);
					help.setBackgroundResource(R.drawable.guagua_close0_blue);
					// The height grows with the list: 105 plus 54 per name, so 3 names give 267.
					messageBox.setDialogSize(popupRename.mDialog,360,105+54*copyVariables.length);
				}	
				popupCreate.close();
			}
			/**
			 * Adds each clipboard variable to the plugin through addMoBanVariable with the given
			 * state. A non-null return is taken as the name now used and paired with the old name.
			 * In state 1, the pairs rename the clipboard text into mCopyChangeText; pause then
			 * opens the paste position list. Each line must hold a '|', with the meaning before it
			 * and the name after it.
			 */
			void addToPlugin(int var_state){
				String scriptName = FloatingShow.createScriptWindow.mScriptName;
				String selectPluginName = FloatingShow.createScriptWindow.mPluginName;
				String[] s=mCopyTextVariable.split("\r\n");
				List<String> oldV = new ArrayList();
				List<String> newV= new ArrayList();
				for(int i=0;i<s.length;i++){
					
					String nameBefore=s[i].substring(s[i].indexOf("|")+1);
					String mean=s[i].substring(0,s[i].indexOf("|"));
					String ret=variable.addMoBanVariable(var_state, Ones.sdFilePath+"/工程文件/" + scriptName + "/"+"变量信息.bl",selectPluginName+".cj",nameBefore,mean);
					if(ret!=null){
						oldV.add(nameBefore);
						newV.add(ret);
					}
				}
				if(var_state==1){
					mCopyChangeText=variable.renameVariable(mCopyText,oldV,newV);
				}
						
				pause();
			}
			private class renameClick implements View.OnClickListener {
				@Override
				public void onClick(View v) {
					popupRename.close();
					addToPlugin(1);
				}
			}
			private class noRenameClick implements View.OnClickListener {
				public void onClick(View v) {
					popupRename.close();
					addToPlugin(0);
				}
			}
			private class quitRenameClick implements View.OnClickListener {
				@Override
				public void onClick(View v) {
					popupRename.close();
				}
			}
			
		}
		/**
		 * Lists the clipboard's variable names and offers three choices: create them
		 * (crecateClick), paste without creating (noCreateClick), or quit.
		 */
		private void tipAddVariable(){
			//跨脚本和插件复制，必须插入确定的变量,先判定变量是否存在,有的可创建,有的必须改名,没有的话,清除后在进入粘贴
			
			String[] variableList=null;
			variableList=getVariables();
			popupCreate = new layout_list_yesno();
			layout_create=popupCreate.show(FloatingShow.createScriptWindow.mContext,		
			"复制的内容,包含以下变量,是否自动创建?",
			variableList,
			"自动创建变量",
			new crecateClick(),
			"不创建变量",
			new noCreateClick(),
			new quitCreateClick());
			TextView help = (TextView)layout_create.findViewById(R.id.help);
			help.setBackgroundResource(R.drawable.guagua_close0_blue);
		}
		/**
		 * Kept in fields so the nested listeners can close this prompt.
		 */
		layout_list_yesno popupCreate = null;
		View layout_create=null;
		/**
		 * Pastes the unchanged clipboard text without writing to the variable file.
		 */
		private class noCreateClick implements View.OnClickListener {
			public void onClick(View v) {
				pause();
				popupCreate.close();
			}
		}	
		private class quitCreateClick implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				popupCreate.close();
			}
		}
	}

	/**
	 * Joins the checked lines, each followed by \r\n, into mCopyText, records the source script
	 * and plugin, and extracts their variables. getCheckData returns null when the checks cross
	 * levels and an empty list when nothing is checked. LoadPlugin afterwards rebuilds the
	 * adapter, which clears the checkboxes. The timestamps only feed the printed timing line.
	 */
	static private class copyClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			long ts1=Util.getMsecTime();
			List<String> mNode=adapter.getCheckData();
			System.out.println("11111111copyClick2");
			if(mNode==null){
				mTip.setText("不允许跨级复制!");
				mTip.setTextColor(Color.rgb(255,0,0));
			}
			else if(mNode.size()>0){
				mCopyText="";
				mCopyChangeText = "";
				mCopyScriptName=FloatingShow.createScriptWindow.mScriptName;
				mCopyPluginName=FloatingShow.createScriptWindow.mPluginName;
				int count=0;
				StringBuilder sbText = new StringBuilder();
				for(;count<mNode.size();count++){
					sbText.append(mNode.get(count)+"\r\n");
				}
		    	long ts2=Util.getMsecTime();
		    	mCopyText=sbText.toString();
				guagua mGuaGua=new guagua();
				mCopyTextVariable=mGuaGua.GetCopyTextVariable(mCopyText,mCopyScriptName,mCopyPluginName);
				long ts3=Util.getMsecTime();
				LoadPlugin();
				mTip.setText("已复制:"+mNode.size()+"行到剪贴板中");
				mTip.setTextColor(Color.rgb(30, 30, 230));
				long ts4=Util.getMsecTime();
				System.out.println("--------耗时:"+(ts2-ts1)+","+(ts3-ts2)+","+(ts4-ts3));
			}
			else{
				mTip.setText("还没有在左侧复选框,选择要复制的行!");
				mTip.setTextColor(Color.rgb(255,0,0));
			}
		} 	
	}
	
	/**
	 * Makes the selected line and its subtree the first child of its next sibling. After delItem
	 * removes the subtree, the next sibling moves up to index selId-1, so inserting at selId puts
	 * the text right under it, one level deeper than that sibling.
	 */
	static private class rightMoveClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int selId = adapter.getSelId();
			if(selId == -1){
				mTip.setText("还没有选择行!");
				mTip.setTextColor(Color.rgb(255,0,0));
				return;
			}
			//判断是否为最后一个同级
			HTREEITEM item = mTree.getIdItem(selId);
			HTREEITEM nextItem = item.hNext;
			if(nextItem!=null){
				undo.addUndo("右移"+(adapter.getChildNum(selId)+1)+"行", Ones.gcName, pluginPath);
				HTREEITEM mItem = mTree.getIdItem(selId);
				// The subtree text is read from mTree before the file changes; mTree is not
				// reloaded until LoadPlugin runs.
				String lineText=mTree.GetItemChildItem( mItem,mItem.zOrder  );
				itemHelper.delItem(pluginPath,selId-1);
				itemHelper.insertItem(pluginPath,selId,nextItem.zOrder+1,lineText);
				itemHelper.loadItem(pluginPath,FloatingShow.createScriptWindow.mListView,selId);  //重新加载左侧
				LoadPlugin();
				undo.setUndoRedoView(mLayout,true,false);
			}
			else{
				mTip.setText("当前行已在当前列最下方,无法右移!");
				mTip.setTextColor(Color.rgb(0, 0, 255));
				
			}
			
		}
	
	}
	
	/**
	 * Moves the selected subtree out of its parent, to sit just above the parent at the parent's
	 * level. The parent comes before the selected line, so deleting the subtree does not change
	 * its index lastItem.ID-1.
	 */
	private static class leftMoveClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int selId = adapter.getSelId(); //获取选择的列
			if(selId == -1){
				mTip.setText("还没有选择行!");
				mTip.setTextColor(Color.rgb(255,0,0));
				return;
			}
			//判断是否有父节点
			HTREEITEM item = mTree.getIdItem(selId);
			HTREEITEM lastItem = item.hParent;
			if(lastItem!=null){
				undo.addUndo("左移"+(adapter.getChildNum(selId)+1)+"行", Ones.gcName, pluginPath);
				HTREEITEM mItem = mTree.getIdItem(selId);
				String lineText=mTree.GetItemChildItem( mItem,mItem.zOrder  );
				itemHelper.delItem(pluginPath,selId-1);
				itemHelper.insertItem(pluginPath,lastItem.ID-1,lastItem.zOrder,lineText);
				itemHelper.loadItem(pluginPath,FloatingShow.createScriptWindow.mListView,lastItem.ID-1);  //重新加载左侧
				LoadPlugin();			
				undo.setUndoRedoView(mLayout,true,false);
			}
			else{
				mTip.setText("当前行已在最左侧列,无法左移!");
				mTip.setTextColor(Color.rgb(0, 0, 255));
				
			}
		}
		
	}	
	/**
	 * Moves the selected subtree below its next sibling's subtree, keeping its level. With the
	 * subtree gone, the sibling sits at selId-1 followed by its descendants, so the insert index
	 * is selId plus the sibling's descendant count. Example: selId 4 with one child and sibling id
	 * 6 with 2 children; indexes 3-4 are deleted, the sibling moves to 3 with children at 4-5, and
	 * the text goes in at 2+4=6.
	 */
	private static class downMoveClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int selId = adapter.getSelId();
			if(selId == -1){
				mTip.setText("还没有选择行!");
				mTip.setTextColor(Color.rgb(255,0,0));
				return;
			}
			//判断是否为最后一个同级
			HTREEITEM item = mTree.getIdItem(selId);
			HTREEITEM nextItem = item.hNext;
			if(nextItem!=null){
				undo.addUndo("下移"+(adapter.getChildNum(selId)+1)+"行", Ones.gcName, pluginPath);
				HTREEITEM mItem = mTree.getIdItem(selId);
				String lineText=mTree.GetItemChildItem( mItem,mItem.zOrder  );
				itemHelper.delItem(pluginPath,selId-1);
				// mTree still holds the tree from before the edit, so getIdItem(selId) gives the
				// moved line's own level.
				itemHelper.insertItem(pluginPath,adapter.getChildNum(nextItem.ID)+selId,mTree.getIdItem(selId).zOrder,lineText);  //插在后项的下方
				itemHelper.loadItem(pluginPath,FloatingShow.createScriptWindow.mListView,adapter.getChildNum(nextItem.ID)+selId);  //重新加载左侧
				LoadPlugin();
				undo.setUndoRedoView(mLayout,true,false);
			}
			else{
				mTip.setText("当前行已在当前列最下方,无法下移!");
				mTip.setTextColor(Color.rgb(0, 0, 255));
				
			}
		}
		
	}	
	/**
	 * Moves the selected subtree above its previous sibling, at the same level. That sibling comes
	 * before the selection, so deleting the subtree does not change its index lastItem.ID-1.
	 */
	private static class upMoveClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int selId = adapter.getSelId(); //获取选择的列
			if(selId == -1){
				mTip.setText("还没有选择行!");
				mTip.setTextColor(Color.rgb(255,0,0));
				return;
			}
			//判断是否为第一行,向上查找同级最后一个
			HTREEITEM item = mTree.getIdItem(selId);
			HTREEITEM lastItem = item.hLast;
			if(lastItem!=null){
				undo.addUndo("上移"+(adapter.getChildNum(selId)+1)+"行", Ones.gcName, pluginPath);
				HTREEITEM mItem = mTree.getIdItem(selId);
				String lineText=mTree.GetItemChildItem( mItem,mItem.zOrder  );
				itemHelper.delItem(pluginPath,selId-1);
				itemHelper.insertItem(pluginPath,lastItem.ID-1,mTree.getIdItem(selId).zOrder,lineText);  //插在前项的上方
				itemHelper.loadItem(pluginPath,FloatingShow.createScriptWindow.mListView,lastItem.ID-1);  //重新加载左侧
				LoadPlugin();
				undo.setUndoRedoView(mLayout,true,false);
			}
			else{
				mTip.setText("当前行已在当前列最上方,无法上移!");
				mTip.setTextColor(Color.rgb(0, 0, 255));				
			}	
		}
		
	}
	
	private static class helpButClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
		}
		
	}
	
	/**
	 * Comments or uncomments lines. With checked lines it asks first: if any checked line lacks
	 * _注释步骤类型, it offers to comment them all, otherwise to uncomment; okClick repeats the test to
	 * choose the mode. Without checks it toggles the selected line, which is allowed only when the
	 * line has no children.
	 */
	static private class  noteClick implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			List<Integer> mNode=adapter.getCheckId();
			if(mNode==null){
				mTip.setText("不允许跨级操作!");
				mTip.setTextColor(Color.rgb(255,0,0));
			}
			else{
				if(mNode.size()>0){
					ll_yesno=new layout_msg_yesno();
					// The loop stops at the first uncommented line, so the count ends as 0 or 1.
					int no_notecount=0;
					for(int k=0;k<mNode.size();k++){
						int id=mNode.get(k);
						String note=configImage.readParam(adapter.getIdNode(id).getData(),"_注释步骤类型");
						if(note.equals("")){
							no_notecount++;
							break;
						}
					}
					if(no_notecount==1){
						ll_yesno.show(v.getContext(),
							"你确定要注释"+mNode.size()+"行?",
							"代码注释后\n在运行脚本时\n会跳过注释的行不运行\n跳到下一行继续运行!\n\n提示:如果选择的行全部是注释行,可以取消注释!",
							"确定",
							new okClick(),
							"取消",
							null,
							null);
					}else{
						ll_yesno.show(v.getContext(),
							"当前操作是取消注释",
							"你确定要取消注释"+mNode.size()+"行?",
							"确定",
							new okClick(),
							"取消",
							null,
							null);
					}					
					messageBox.setDialogSize(ll_yesno.mDialog,360,220);
				}
				else{
					int mId = adapter.getSelId();  //当前脚本标签   获取注释的选中ID
					if(mId == -1){
						mTip.setText("还没有选择行!");
						mTip.setTextColor(Color.rgb(255,0,0));
						return;
					}
					//判断是否带子节点,
					if(adapter.getChildNum(mId)==0){
						undo.addUndo("注释一行", Ones.gcName, pluginPath);
						setLineNote(mId,2);
						itemHelper.loadItem(pluginPath,FloatingShow.createScriptWindow.mListView,mId-1);
						LoadPlugin();
						undo.setUndoRedoView(mLayout,true,false);
					}
					else{
						mTip.setText("当前选择节点带有子节点,请先在左侧列表进行选择,再进行注释!");
						mTip.setTextColor(Color.rgb(255, 0, 0));
					}
					
				}
			}
		
		}
		layout_msg_yesno ll_yesno;
		
		/**
		 * Mode 1 comments the checked lines when at least one is uncommented; mode 0 uncomments
		 * them when all are commented. Each line is replaced in place, so the ids of later lines
		 * stay valid across the loop.
		 */
		class okClick implements  View.OnClickListener {
			@Override
			public void onClick(View v) {
				
				List<Integer> mNode=adapter.getCheckId();
				int selId=adapter.getSelId();
				//判断是否全是注释行
				if(mNode!=null){
					int mode=0;
					for(int k=0;k<mNode.size();k++){
						int id=mNode.get(k);
						String note=configImage.readParam(adapter.getIdNode(id).getData(),"_注释步骤类型");
						if(note.equals("")){
							mode=1;
							break;
						}
					}
					if(mode==0){
						undo.addUndo("取消注释"+mNode.size()+"行", Ones.gcName, pluginPath);
					}
					else{
						undo.addUndo("注释"+mNode.size()+"行", Ones.gcName, pluginPath);
					}
					for(int k=0;k<mNode.size();k++){
						int id=mNode.get(k);
						setLineNote(id,mode);
					}
					itemHelper.loadItem(pluginPath,FloatingShow.createScriptWindow.mListView,selId-1);
					LoadPlugin();
					undo.setUndoRedoView(mLayout,true,false);
				}
				ll_yesno.close();
			}
			
		}
		//mode=0取消注释,mode=1添加注释,mode=2切换当前行的注释状态
		void setLineNote(int mId,int mode){
			String strLine = adapter.getIdNode(mId).getData();
			String type=configImage.readParam(strLine,"_步骤类型");
			String noteType=configImage.readParam(strLine,"_注释步骤类型");
			int encode=0;  //1添加注释 0取消注释 2不改变
			if(mode==0){  //已注释，取消注释   未注释，不改变
				if(noteType.equals(""))
					encode=2;
				else
					encode=0;
			}
			else{
				if(mode==1){  //添加注释  如果已注释，不改变   如果未注释，添加注释
					if(!noteType.equals(""))
						encode=2;
					else
						encode=1;
				}
				else if(mode==2){   //如果已注释，取消注释   如果未注释，添加注释
					if(noteType.equals(""))
						encode=1;
					else
						encode=0;
				}
				else{
					encode=2;
				}
			}
			// Commenting turns the line into a _运行提示 step of type _代码解释 in green RGB(0,128,0). It
			// saves the line's color, its step type and, for _运行提示 lines, its prompt type under
			// _注释 keys. "无" is stored when there was no step type, so an empty value still means
			// uncommented.
			if(noteType.equals("")&&encode==1){
				String  nodeColor=configImage.readParam(strLine,"_节点颜色");
		    	if(!nodeColor.equals(""))
		    		strLine=configImage.SetParam(strLine,"_注释节点颜色",nodeColor);
	    		if(type.equals("_运行提示")){
	    			strLine=configImage.SetParam(strLine,"_注释提示类型",configImage.readParam(strLine , "_提示类型" ));
				}
		    	strLine=configImage.SetParam(strLine,"_步骤类型","_运行提示");
		    	strLine=configImage.SetParam(strLine , "_提示类型" , "_代码解释"  );
		    	strLine=configImage.SetParam(strLine , "_注释步骤类型" ,type.equals("")?"无":type  );
		    	strLine=configImage.SetParam(strLine,"_节点颜色","RGB(0,128,0)");
				// The line is replaced in place at mId-1, with the first zOrder characters dropped
				// and the level passed separately, as in editOk.
				strLine = strLine.substring(mTree.getIdItem(mId).zOrder)+"\r\n";
				itemHelper.delOneLine(pluginPath,mId-1);
				itemHelper.insertItem(pluginPath,mId-1,mTree.getIdItem(mId).zOrder,strLine);
			}
			else{
				// Uncommenting reverses that: each saved _注释 value is restored and its key
				// removed, and a key with no saved value is deleted. "无" deletes _步骤类型.
				if(!noteType.equals("")&&encode==0){
					if(noteType.equals("无"))
						strLine=configImage.DelParam(strLine,"_步骤类型");
					else
						strLine=configImage.SetParam(strLine,"_步骤类型",noteType);
					noteType=configImage.readParam(strLine , "_注释提示类型"  );
					if(!noteType.equals("")){
						strLine=configImage.SetParam(strLine,"_提示类型",noteType);
						strLine=configImage.DelParam(strLine,"_注释提示类型");
					}
					else{
						strLine=configImage.DelParam(strLine,"_提示类型");
					}
					noteType=configImage.readParam(strLine , "_注释节点颜色"  );
					if(!noteType.equals("")){
						strLine=configImage.SetParam(strLine,"_节点颜色",noteType);
						strLine=configImage.DelParam(strLine,"_注释节点颜色");
					}
					else
						strLine=configImage.DelParam(strLine,"_节点颜色");
					strLine=configImage.DelParam(strLine , "_注释步骤类型" );
					strLine = strLine.substring(mTree.getIdItem(mId).zOrder)+"\r\n";
					itemHelper.delOneLine(pluginPath,mId-1);
					itemHelper.insertItem(pluginPath,mId-1,mTree.getIdItem(mId).zOrder,strLine);
				}
			}
		}
	}
	
	/**
	 * Sets _节点颜色 of the selected line from a preset list or from custom R, G, B values.
	 */
	static private class fcolorClick implements View.OnClickListener{
		/**
		 * Entries are "name=RGB(r,g,b)". The last entry has no '=' and opens the custom color
		 * dialog when chosen.
		 */
		List<String> getColor(){
			List<String> list=new ArrayList();
			list.add("黑色=RGB(0,0,0)");
			list.add("白色=RGB(255,255,255)");
			list.add("红色=RGB(255,0,0)");
			list.add("绿色=RGB(0,255,0)");
			list.add("蓝色=RGB(0,0,255)");
			list.add("黄色=RGB(255,255,0)");
			list.add("紫色=RGB(255,0,255)");
			list.add("青色=RGB(0,255,255)");
			list.add("深灰色=RGB(127,127,127)");
			list.add("浅灰色=RGB(195,195,195)");
			list.add("深红色=RGB(136,0,21)");
			list.add("褐色=RGB(185,122,87)");
			list.add("粉红色=RGB(255,174,201)");
			list.add("橙色=RGB(255,127,39)");
			list.add("金色=RGB(255,201,14)");
			list.add("浅黄色=RGB(239,228,176)");
			list.add("浅绿色=RGB(181,230,29)");
			list.add("青绿色=RGB(0,162,232)");
			list.add("浅青色=RGB(153,217,234)");
			list.add("靛青色=RGB(63,72,204)");
			list.add("蓝灰色=RGB(112,146,190)");
			list.add("深紫色=RGB(163,73,164)");
			list.add("浅紫色=RGB(200,191,231)");
			list.add("自定义颜色");
			return list;
		}
		Context mContext;
		ListView mListView;
		AlertDialog mBackDialog = null;
		AlertDialog mNewColorDialog = null;
		View edit3Layout = null;

		/**
		 * Builds the color list. Splitting on '=' gives two parts for presets, which are shown
		 * with their RGB text and background; the custom entry gets a '>' marker.
		 */
		void messageBox(Context context)
		{
			mContext=context;
			LayoutInflater inflater=LayoutInflater.from(mContext);
			View layout=inflater.inflate(R.layout.guagua_list1_view,null);
			mListView = (ListView) layout.findViewById(R.id.listView1);
			my_text4_Adapter adapter = new my_text4_Adapter(mContext);
			List<String> listColor = getColor();
			for(int j=0;j<listColor.size();j++)
			{
				String mString=listColor.get(j);
				String[] a = mString.split("=");
				my_text4_item item= new my_text4_item (mListView.getContext());
				if(a.length==2)
				{
					item.createItem("●", a[0], a[1],"");
					item.setText4Back(a[1]);
				}
				else
				{
					item.createItem("●", mString, "",">");
				}
				adapter.addItem(item);
			}
			mListView.setAdapter(adapter);
			mListView.setOnItemClickListener(new backListEvent());
			mListView.setOnScrollListener(new myEventListScroll());
			mBackDialog = messageBox.layout_YesNo(context,"设置一行字体色",layout,"确定",new okSelClick(),"取消",null);
		
		}
		@Override
		public  void onClick(View v) {
			messageBox(v.getContext());

		}
		
		/**
		 * Recolors the visible rows on scroll because row views are reused. Child i shows adapter
		 * position firstVisibleItem+i, and only the row at the selected position gets the
		 * highlight color.
		 */
		class myEventListScroll implements AbsListView.OnScrollListener  {
			@Override
			public  void   onScrollStateChanged (AbsListView view,int scrollState) {

			}
			@Override
			public  void onScroll(AbsListView view,int firstVisibleItem,int visibleItemCount,int totalItemCount) { // 视图中第一行的顺序号,可见项的数量，列表适配器中的项目总数量
				ListView listView = (ListView)view;
				myAdapter adapter = (myAdapter)listView.getAdapter();
				if(adapter==null)
					return;
				int selItem = adapter.GetSelItem();
		    	for(int i=0;i<visibleItemCount;i++) {
			  	  	View view1=listView.getChildAt(i);
				    if(view1!=null)
				    {
				    	if(i+firstVisibleItem==selItem)
					  	  	view1.setBackgroundColor(adapter.GetItemSelColor());
					    else{
					  	  	view1.setBackgroundColor(adapter.GetItemBackColor());
					    }
			        }
		    	}	
			}

		}

		/**
		 * Stores the clicked position as the selection and repaints the rows. getChildAt returns
		 * null past the visible rows, hence the null check. Clicking the last row opens newColor.
		 */
		class backListEvent implements AdapterView.OnItemClickListener {

			@Override
			public  void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListView listView = (ListView) parent;
				my_text4_Adapter adapter = (my_text4_Adapter)listView.getAdapter();
				adapter.SetSelItem(position);
				
				for(int i=0;i<listView.getCount();i++)
				{
					View view1=listView.getChildAt(i);
					if(view1!=null)
					{
						if(view1==view)
							view1.setBackgroundColor(adapter.GetItemSelColor());
						else
							view1.setBackgroundColor(adapter.GetItemBackColor());	
					}
				}
				if(position==adapter.getCount()-1)//自定义颜色
					newColor();
			}
			void newColor(){
				LayoutInflater inflater=LayoutInflater.from(mContext);
				edit3Layout = inflater.inflate(R.layout.guagua_edit3_view,null);
				mNewColorDialog =messageBox.layout_YesNo(mContext, "自定义颜色", edit3Layout, "确定", new newColorOk(),"取消", new cancelClick());
			}
			class cancelClick implements AlertDialog.OnClickListener {
				public void onClick(DialogInterface dialog,int which) {
					messageBox.setButClickNoQuit(mNewColorDialog,true);
				}
			}
			/**
			 * Reads editText3 as R, editText1 as G and editText2 as B. Each must pass
			 * Util.isAllNum; otherwise the dialog stays open with the error as its title. Valid
			 * input such as 12, 34, 56 becomes "RGB(12,34,56)".
			 */
			class newColorOk implements AlertDialog.OnClickListener {
				public void onClick(DialogInterface dialog,int which) {
					EditText inG = (EditText)edit3Layout.findViewById(R.id.editText1);
					EditText inB = (EditText)edit3Layout.findViewById(R.id.editText2);
					EditText inR = (EditText)edit3Layout.findViewById(R.id.editText3);
					if(Ones.emulator){
						disableEditSelect.DisableSelect(inG);
						disableEditSelect.DisableSelect(inB);
						disableEditSelect.DisableSelect(inR);
					}
					String rVal = inR.getText().toString();
					String gVal = inG.getText().toString();
					String bVal = inB.getText().toString();
					if(!Util.isAllNum(rVal)){
						messageBox.setButClickNoQuit(mNewColorDialog,false);
						mNewColorDialog.setTitle("R值错误,必须全数字!");
						return;
					}
					if(!Util.isAllNum(gVal)){
						messageBox.setButClickNoQuit(mNewColorDialog,false);
						mNewColorDialog.setTitle("G值错误,必须全数字!");
						return;
					}
					if(!Util.isAllNum(bVal)){
						messageBox.setButClickNoQuit(mNewColorDialog,false);
						mNewColorDialog.setTitle("B值错误,必须全数字!");
						return;
					}
					String newColor="RGB("+rVal+","+gVal+","+bVal+")";
					SetFontColor(newColor);
					mBackDialog.cancel();
					controlsEdit.mEditDialog.cancel();
					messageBox.setButClickNoQuit(mNewColorDialog,true);
				}
			}
		}
		/**
		 * Records an undo step, writes color into _节点颜色 of the selected line, and replaces the
		 * line in place the same way editOk does.
		 */
		void SetFontColor(String color){
			System.out.println("-------设置颜色:"+color);
			if(adapter.getSelId() == -1){
				mTip.setText("还没有选择行!");
				mTip.setTextColor(Color.rgb(255,0,0));
				return;
			}
			undo.addUndo("设置字体色", Ones.gcName, pluginPath);
			int selId = adapter.getSelId();
			String newLine=adapter.getIdNode(selId).getData();
			newLine=configImage.SetParam(newLine,"_节点颜色",color);
			newLine =newLine.substring(mTree.getIdItem(selId).zOrder)+"\r\n";
			itemHelper.delOneLine(pluginPath,selId-1);
			itemHelper.insertItem(pluginPath,selId-1,mTree.getIdItem(selId).zOrder,newLine);
			itemHelper.loadItem(pluginPath,FloatingShow.createScriptWindow.mListView,selId-1);
			LoadPlugin();
			undo.setUndoRedoView(mLayout,true,false);
		}
		/**
		 * Applies the selected preset's RGB text. When the custom row is selected, nothing happens
		 * here, because newColorOk applies that color.
		 */
		class okSelClick implements AlertDialog.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				my_text4_Adapter adapter = (my_text4_Adapter)mListView.getAdapter(); 
				int selItem = adapter.GetSelItem();
				if(selItem!=adapter.getCount()-1){
					String color = adapter.getItemText3(adapter.GetSelItem());
					SetFontColor(color);
					mBackDialog.cancel();
				}
			}
		}	
		
	}
	
	/**
	 * Works like copyClick but also deletes the checked lines after confirmation. checkChildSelect
	 * is tested before the null check, so a partly checked subtree is refused first.
	 */
	static private class cutClick implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			List<String> nodeList=adapter.getCheckData();
			if(adapter.checkChildSelect()){
				mTip.setText("选取的节点中包含有未选择的节点!");
				mTip.setTextColor(Color.rgb(255,0,0));
				return;
			}
			if(nodeList==null){
				mTip.setText("不允许跨级剪切!");
				mTip.setTextColor(Color.rgb(255,0,0));
			}
			else if(nodeList.size()>0){
				messageBox.YesNo(FloatingShow.createScriptWindow.mContext,
									"剪切复选框选择",
									"剪切复选框选择行\n共:"+nodeList.size()+"行\n是否确定剪切?",
									"剪切",
									new cutOk(),
									"取消",
									null);	
			}
			else{
				mTip.setText("还没有在左侧复选框,选择要剪切的行!");
				mTip.setTextColor(Color.rgb(255,0,0));
			}
			
		}
		private class  cutOk implements AlertDialog.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mCopyText="";
				mCopyChangeText="";
				mCopyScriptName=FloatingShow.createScriptWindow.mScriptName;
				mCopyPluginName=FloatingShow.createScriptWindow.mPluginName;
				List<String> nodeList=adapter.getCheckData();
				undo.addUndo("剪切"+nodeList.size()+"行", Ones.gcName, pluginPath);
				int count=0;
				StringBuilder sbText = new StringBuilder();
				for(;count<nodeList.size();count++){
					sbText.append(nodeList.get(count)+"\r\n");
				}
				// Builds the clipboard as copyClick does, then deletes the lines, shifting each
				// index by i for the lines already deleted.
				mCopyText=sbText.toString();
				guagua mGuaGua=new guagua();
				mCopyTextVariable=mGuaGua.GetCopyTextVariable(mCopyText,mCopyScriptName,mCopyPluginName);
				
				List<Integer> id=adapter.getCheckId();
				System.out.println("-------cutClick:"+id.size());
				for(int i=0;i<id.size();i++){
					itemHelper.delOneLine(pluginPath,id.get(i)-1-i);
				}
				itemHelper.loadItem(pluginPath,FloatingShow.createScriptWindow.mListView,adapter.getSelId()-1);
				LoadPlugin();
				undo.setUndoRedoView(mLayout,true,false);
				mTip.setText("已复制被剪切的:"+nodeList.size()+"行到剪贴板中");
				mTip.setTextColor(Color.rgb(30, 30, 230));
			}
		}
		
	}

	/**
	 * isUndo gives an index into the \r\n-separated entries of 配置文件.pz, or -1. On the first undo
	 * for this file, when 恢复中.pz holds no entry for it, the current state is saved as one more
	 * undo step and an entry is written to 恢复中.pz. The confirmation shows the time and step of
	 * entry index from the list read before that save.
	 */
	private static class undoClick implements View.OnClickListener {
		layout_msg_yesno ll_yesno;
		@Override
		public void onClick(View v) {
			int index = undo.isUndo(Ones.gcName, pluginPath);
			if(index!=-1){
				String dirFile=Ones.sdFilePath + "/工程文件/"+Ones.gcName+"/"+"撤销恢复"+"/";
				String ConfigText = MyFileHoop.readFile(dirFile+"配置文件.pz");
	    		String configParam[] = ConfigText.split("\r\n");
	    		String fileName = MyFileHoop.filePathToFileName(pluginPath);
	    		String value = MyFileHoop.readObject(dirFile+"恢复中.pz", fileName);
	    		//如果恢复中不存在，就保存当前状态，并为恢复中，设置记忆
	    		if(value==null){
	    			// Read from the old list before addUndo rewrites 配置文件.pz.
	    			String fileName1= configImage.readParam(configParam[index],"_对应文件");
	    			undo.addUndo("撤销时保存的最后编辑状态!", Ones.gcName, pluginPath);	
	    			ConfigText = MyFileHoop.readFile(dirFile+"配置文件.pz");
					String configParam1[] = ConfigText.split("\r\n");
					if(configParam1.length>0){
						// The new entry takes _撤销索引 from the first line of the rewritten file,
						// together with the current time and the file name read above.
						String backUp=configImage.SetParam("","_撤销索引",configImage.readParam(configParam1[0],"_撤销索引"));
						backUp=configImage.SetParam(backUp,"_改变时间",Util.GetCurDate());
						backUp=configImage.SetParam(backUp,"_对应文件",fileName1);
						MyFileHoop.saveObject(dirFile+"恢复中.pz", fileName,backUp);
					}
	    		}
				
	    		if(index>=0 && index<configParam.length){
	    			String backUp = configParam[index];
	    			String strTime = configImage.readParam(backUp,"_改变时间");
	    			String strStep = configImage.readParam(backUp,"_操作步骤");
	    			ll_yesno=new layout_msg_yesno();
					ll_yesno.show(v.getContext(), "撤销操作",
							"此操作将恢复到\n时间:"+strTime+"\n操作:"+strStep+"-之前的状态",
							"确定",new okClick(),
							"取消",null,null);
	    		}
	    		else{
	    			mTip.setText("错误：配置文件错误!");
					mTip.setTextColor(Color.rgb(255,0,0));
	    		}
			}
			else{
				mTip.setText("错误：不可撤销!");
				mTip.setTextColor(Color.rgb(255,0,0));
			}	
		}
		/**
		 * After undoSteps, both lists are reloaded. The undo icon stays enabled only while isUndo
		 * still finds a step.
		 */
		private class okClick implements View.OnClickListener{
			@Override
			public void onClick(View v) {
				undo.undoSteps(Ones.gcName, pluginPath);
				itemHelper.loadItem(pluginPath,FloatingShow.createScriptWindow.mListView,adapter.getSelId()-1);
				LoadPlugin();
				if(undo.isUndo(Ones.gcName, pluginPath)==-1){
					undo.setUndoRedoView(mLayout,false,true);
				}
				else{
					undo.setUndoRedoView(mLayout,true,true);
				}
				ll_yesno.close();
			}
			
		}
	}
	/**
	 * Mirrors undoClick for redo. The index is checked against the lines of 配置文件.pz, but the time
	 * and step shown come from undo.getLastParam. Errors go to a toast instead of mTip.
	 */
	private static class redoClick implements View.OnClickListener {
		layout_msg_yesno ll_yesno;
		@Override
		public void onClick(View v) {
			int index = undo.isRedo(Ones.gcName, pluginPath);
			if(index!=-1){
				String dirFile=Ones.sdFilePath + "/工程文件/"+Ones.gcName+"/"+"撤销恢复"+"/";
				String ConfigText = MyFileHoop.readFile(dirFile+"配置文件.pz");
	    		String configParam[] = ConfigText.split("\r\n");
	    		
				if(index>=0 && index<configParam.length){
					String backUp = undo.getLastParam(Ones.gcName,pluginPath,index);
	    			String strTime = configImage.readParam(backUp,"_改变时间");
	    			String strStep = configImage.readParam(backUp,"_操作步骤");
	    			ll_yesno=new layout_msg_yesno();
					ll_yesno.show(v.getContext(), "恢复操作",
							"此操作将恢复到\n时间:"+strTime+"\n操作:"+strStep+"-后的状态",
							"确定",new okClick(),
							"取消",null,null);
	    		}
	    		else{
	    			Util.toastMsg("错误：配置文件错误!", -3000);
	    		}
			}
			else{
				Util.toastMsg("错误：不可恢复!", -3000);
			}
			
		}
		/**
		 * After redoSteps, both lists are reloaded. The redo icon stays enabled only while isRedo
		 * still finds a step.
		 */
		private class okClick implements View.OnClickListener{
	
			@Override
			public void onClick(View v) {
				undo.redoSteps(Ones.gcName, pluginPath);
				itemHelper.loadItem(pluginPath,FloatingShow.createScriptWindow.mListView,adapter.getSelId()-1);
				LoadPlugin();
				if(undo.isRedo(Ones.gcName, pluginPath)==-1){
					undo.setUndoRedoView(mLayout,true,false);
				}
				else{
					undo.setUndoRedoView(mLayout,true,true);
				}
				ll_yesno.close();
				
			}
			
		}
	}
	
	
	
}
