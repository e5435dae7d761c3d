/*
 * Builds a draggable floating panel that searches the script window's plugin files for a text and
 * replaces text in them. The constructor seeds the search with the name of the row selected in
 * FloatingShow.createScriptWindow. The find button, the search-settings dialog and the two list
 * click handlers rebuild the two lists from pluginFind results: the upper list holds plugin names,
 * and the lower list holds match entries whose bracketed number selects a row back in the script
 * window. Replace text is kept in the shared fields replaceOldText and replaceNewText; the first
 * replace button sets them, and the second and third read them to rewrite one line, one plugin
 * file or every plugin file, then reload the script window's list. Dragging the panel moves its
 * window through the layout params passed to setParams, and a tap opens the search-settings
 * dialog.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.bean.Node;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.script.find.findParam;
import com.zaldetec.kaifaban.guagua.script.find.pluginFind;
import com.zaldetec.kaifaban.guagua.script.itemHelper;
import com.zaldetec.kaifaban.guagua.script.undo.undo;
import com.zaldetec.kaifaban.guagua.uishow.myEventListScroll;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.io.File;
import java.lang.reflect.Field;

public class FloatingPluginFind extends LinearLayout 
{
	/**
	 * Panel size in pixels, set once in the constructor from 180 by 300 density-independent units.
	 */
	public int viewWidth;
	public int viewHeight;
	private WindowManager windowManager;
	private WindowManager.LayoutParams mParams;
	/**
	 * Cached status bar height; 0 means it has not been loaded yet.
	 */
	private int statusBarHeight;
	/**
	 * Touch point inside the view at finger-down; subtracted from the raw finger position so the
	 * window keeps the same grab offset while dragged.
	 */
	private float xInView;
	private float yInView;
	/**
	 * Raw screen position at finger-down, compared on release with xInScreen and yInScreen to tell
	 * a tap from a drag.
	 */
	private float xDownInScreen;
	private float yDownInScreen;
	private float xInScreen;
	private float yInScreen;
	/**
	 * Search scope shared by the find button and the settings dialog: true lists matching plugins
	 * across the whole script, false searches only the current plugin. Only the settings dialog's
	 * confirm handler changes it.
	 */
	boolean findScopeAll = false;
	/**
	 * Old and new text for the replace buttons, filled by the first replace dialog and read by the
	 * other two; an empty old text stops both replace actions with a toast.
	 */
	String replaceOldText = "";
	String replaceNewText = "";
	
	RelativeLayout mView;
	public Context mContext;

	
	/**
	 * Inflates the panel layout into itself, wires the buttons and both lists, and runs an initial
	 * current-plugin search when a row is selected in the script window.
	 */
	public FloatingPluginFind(Context context)
	{
		super(context);
		mContext = context;
		
		// Sizes scale with screen density: at density 2.0 the panel is 360 by 600 pixels.
		float density = Ones.context.getResources().getDisplayMetrics().density;
		viewWidth = (int) (180 * density);
		viewHeight = (int) (300 * density);
		
        // Kept for updateViewPosition, which moves this view's window while dragging.
        windowManager =(WindowManager) context.getSystemService("window");
        LayoutInflater.from(context).inflate(R.layout.guagua_floating_find, this);
        
        mView = (RelativeLayout)findViewById(R.id.debug_find_layout);
        layout_corner.setCornerRadius(mView, 3);
        Button closeButton = (Button)mView.findViewById(R.id.button1);
        Button findButton = (Button)mView.findViewById(R.id.button2);
        closeButton.setOnClickListener(new closeClick());
        findButton.setOnClickListener(new findClick());
        
        // The selected script-window row's name is the initial search word; when nothing is
        // selected it is empty, and both lists stay without adapters until a search runs.
        String defFind = getCreateScriptSelItemText();
        TextView findText = (TextView)mView.findViewById(R.id.textView1);
        findText.setText(defFind);
        findText.setTextSize(9);
                
        ListView lv1 = (ListView)mView.findViewById(R.id.listView1);
        ListView lv2 = (ListView)mView.findViewById(R.id.listView2);
        // With a seed word the search starts in current-plugin scope, matching findScopeAll's
        // initial false: the upper list holds just the current plugin and the lower list its
        // matches.
        if(!defFind.equals(""))
        {
            String mScriptName = FloatingShow.createScriptWindow.mScriptName;
            String mPluginName = FloatingShow.createScriptWindow.mPluginName;
            
            myAdapter adp1 = new myAdapter(context,new String[]{mPluginName});
            adp1.SetItemTextSize(10);
            lv1.setAdapter(adp1);
            myAdapter adp2 = new myAdapter(context,pluginFind.getFindIndex(mScriptName,mPluginName,defFind));
            adp2.SetItemTextSize(10);
            lv2.setAdapter(adp2);
        }
        
        lv1.setOnItemClickListener(new lv1SelEvent());
        lv1.setOnScrollListener(new myEventListScroll());
        lv2.setOnItemClickListener(new lv2SelEvent());
        lv2.setOnScrollListener(new myEventListScroll());
        
        //替换按钮
        Button replace1 = (Button)mView.findViewById(R.id.replace1);
        Button replace2 = (Button)mView.findViewById(R.id.replace2);
        Button replace3 = (Button)mView.findViewById(R.id.replace3);
        replace1.setOnClickListener(new replaceClick1());
        replace2.setOnClickListener(new replaceClick2());
        replace3.setOnClickListener(new replaceClick3());
	}
    
    /**
     * Returns the name of the node selected in the script window's tree list, or an empty string
     * when that list has no adapter, nothing is selected (selection id -1) or the id maps to no
     * node.
     */
    private String getCreateScriptSelItemText()
    {
        my_Tree_Adapter adptr = (my_Tree_Adapter) FloatingShow.createScriptWindow.mListView.getAdapter();
        if(adptr==null)
        {
            return "";
        }
        else if(adptr.getSelId() == -1)
        {
            return "";
        }
        else
        {
        	Node node = adptr.getIdNode(adptr.getSelId());
        	if(node==null)
        	{
        		return "";
        	}
        	return node.getName();
        }
    }
    
    /**
     * Same lookup as getCreateScriptSelItemText, but returns the node's data, the line text the
     * replace actions work on, instead of its name.
     */
    private String getCreateScriptSelItemData()
    {
        my_Tree_Adapter adptr = (my_Tree_Adapter) FloatingShow.createScriptWindow.mListView.getAdapter();
        if(adptr==null)
        {
            return "";
        }
        else if(adptr.getSelId() == -1)
        {
            return "";
        }
        else
        {
        	Node node = adptr.getIdNode(adptr.getSelId());
        	if(node==null)
        	{
        		return "";
        	}
            return node.getData();
        }
    }
    
    /**
     * Closes the panel by asking FloatingShow to remove it.
     */
    private class closeClick implements View.OnClickListener
    {  
        public void onClick(View v){  

        	FloatingShow.removePluginFindWindow(mContext);
        }  
    }
    
    /**
     * Reruns the search with the word shown in the panel, using the scope last chosen in the
     * settings dialog.
     */
    private class findClick implements View.OnClickListener
    {  
        public void onClick(View v){  
            
            TextView findText = (TextView)mView.findViewById(R.id.textView1);
            String findWords = findText.getText().toString();
            ListView lv1 = (ListView) mView.findViewById(R.id.listView1);
            ListView lv2 = (ListView) mView.findViewById(R.id.listView2);
            
            //获取插件信息
            String mScriptName = FloatingShow.createScriptWindow.mScriptName;
            String mPluginName = FloatingShow.createScriptWindow.mPluginName;
            if(findScopeAll)
            {
                myAdapter adp1 = new myAdapter(mContext,pluginFind.getFindPlugin(mScriptName,findWords));
                adp1.SetItemTextSize(10);
                lv1.setAdapter(adp1);
                lv1.setSelection(-1);
                adp1.SetSelItem(-1);
                myAdapter adp2 = new myAdapter(mContext,new String[0]);
                adp2.SetItemTextSize(10);
                lv2.setAdapter(adp2);
            }
            else
            {
                myAdapter adp1 = new myAdapter(mContext,new String[]{mPluginName});
                adp1.SetItemTextSize(10);
                lv1.setAdapter(adp1);
                myAdapter adp2 = new myAdapter(mContext,pluginFind.getFindIndex(mScriptName,mPluginName,findWords));
                adp2.SetItemTextSize(10);
                lv2.setAdapter(adp2);
            }
        }  
    }
    
    /**
     * Confirm handler of the search-settings dialog; it reads the word and scope from
     * mFindParamLayout, so changeFindText() must have inflated that view first.
     */
    private class changeFindText implements DialogInterface.OnClickListener
    {  
        public void onClick(DialogInterface dialog, int which)
        {  
            
            EditText edittext = (EditText)mFindParamLayout.findViewById(R.id.editText1);
            String newFindText = edittext.getText().toString();
            // An empty word leaves the shown word, the scope and both lists unchanged.
            if(newFindText.equals(""))
            {
                return;
            }
            TextView findText = (TextView)mView.findViewById(R.id.textView1);
            findText.setText(newFindText);
            
            RadioButton radio2 = (RadioButton)mFindParamLayout.findViewById(R.id.radioButton2);
            ListView lv1 = (ListView) mView.findViewById(R.id.listView1);
            ListView lv2 = (ListView) mView.findViewById(R.id.listView2);
            
            //获取插件信息
            String mScriptName = FloatingShow.createScriptWindow.mScriptName;
            String mPluginName = FloatingShow.createScriptWindow.mPluginName;
            // The second radio button picks script-wide scope; the choice is saved in findScopeAll
            // so later presses of the find button reuse it.
            if(radio2.isChecked())
            {
                findScopeAll = true;
                
                myAdapter adp1 = new myAdapter(mContext,pluginFind.getFindPlugin(mScriptName,newFindText));
                adp1.SetItemTextSize(10);
                lv1.setAdapter(adp1);
                lv1.setSelection(-1);
                adp1.SetSelItem(-1);
                myAdapter adp2 = new myAdapter(mContext,new String[0]);
                adp2.SetItemTextSize(10);
                lv2.setAdapter(adp2);
            }
            else
            {
                findScopeAll = false;
                myAdapter adp1 = new myAdapter(mContext,new String[]{mPluginName});
                adp1.SetItemTextSize(10);
                lv1.setAdapter(adp1);
                myAdapter adp2 = new myAdapter(mContext,pluginFind.getFindIndex(mScriptName,mPluginName,newFindText));
                adp2.SetItemTextSize(10);
                lv2.setAdapter(adp2);
            }
        }
    }
    /**
     * Settings dialog view, replaced on each tap so the confirm handler reads the dialog that was
     * opened last.
     */
    RelativeLayout mFindParamLayout;
    /**
     * Opens the search-settings dialog, prefilled through findParam.init with the current search
     * word; reached from a tap on the panel.
     */
    private void changeFindText()
    {
        TextView findText = (TextView)mView.findViewById(R.id.textView1);
        mFindParamLayout = (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.guagua_script_debug_find, null);
        findParam.init(mFindParamLayout,findText.getText().toString());        
        messageBox.layout_YesNo(mContext, "设置查找内容", mFindParamLayout, "确定", new changeFindText(), "取消", null);
    }
    
    /**
     * Picking a plugin in the upper list highlights it, loads that plugin into the script window,
     * refills the lower list with its matches and jumps to the first match.
     */
    private class lv1SelEvent implements AdapterView.OnItemClickListener
    {
        public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) 
        {
            ListView lv1 = (ListView) parent;
            myAdapter adp1 = (myAdapter) lv1.getAdapter();
            adp1.SetSelItem(pos);
            // getChildAt indexes only rows currently on screen, so positions past them return null
            // and are skipped; visible rows are recolored, the tapped one with the adapter's
            // selection color.
            for(int i=0;i<lv1.getCount();i++)
            {
                View item = lv1.getChildAt(i);
                if(item==null)
                {
                    continue;
                }
                
                if(item==arg1)
                {
                    item.setBackgroundColor(adp1.GetItemSelColor());
                }
                else
                {
                    item.setBackgroundColor(adp1.GetItemBackColor());
                }
            }
            
            //执行指定的插件信息
            String findStr = adp1.getSelItemText();
            // The plugin is loaded before mPluginName is read below, so the match search uses
            // whatever plugin the script window holds after the load.
            FloatingShow.createScriptWindow.OutDebugLoadPlugin("/" + findStr);
            
            TextView findText = (TextView)mView.findViewById(R.id.textView1);
            String findWords = findText.getText().toString();
            //获取插件信息
            String mScriptName = FloatingShow.createScriptWindow.mScriptName;
            String mPluginName = FloatingShow.createScriptWindow.mPluginName;
            ListView lv2 = (ListView)mView.findViewById(R.id.listView2);
            myAdapter adp2 = new myAdapter(mContext,pluginFind.getFindIndex(mScriptName,mPluginName,findWords));
            adp2.SetItemTextSize(10);
            lv2.setAdapter(adp2);
            
            if(adp2.getCount() > 0)
            {
                String strByFindId = adp2.getItemText(0);
                // Match entries carry a row id between the first '[' and the first ']': an entry
                // like "abc[12]def" yields "12" and row id 12. A text without both brackets, or
                // with a non-number between them, makes substring or the Integer parse throw.
                String findIdStr = strByFindId.substring(strByFindId.indexOf("[")+1, strByFindId.indexOf("]"));
                int findId = new Integer(findIdStr);

                //选中列表ID
                FloatingShow.createScriptWindow.SelPluginItem(findId);
            }
        }
    }
    /**
     * Picking a match in the lower list highlights it the same way and selects the matching row in
     * the script window, using the bracketed id parsed as in lv1SelEvent.
     */
    private class lv2SelEvent implements AdapterView.OnItemClickListener
    {
        public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) 
        {
            ListView lv2 = (ListView) parent;
            myAdapter adp2 = (myAdapter) lv2.getAdapter();
            adp2.SetSelItem(pos);
            for(int i=0;i<lv2.getCount();i++)
            {
                View item = lv2.getChildAt(i);
                if(item==null)
                {
                    continue;
                }
                
                if(item==arg1)
                {
                    item.setBackgroundColor(adp2.GetItemSelColor());
                }
                else
                {
                    item.setBackgroundColor(adp2.GetItemBackColor());
                }
            }
            
            String findStr = adp2.getSelItemText();
            String findIdStr = findStr.substring(findStr.indexOf("[")+1, findStr.indexOf("]"));
            int findId = new Integer(findIdStr);
            
            //选中列表ID
            FloatingShow.createScriptWindow.SelPluginItem(findId);
            
        }
    }
    
    /**
     * First replace button: opens a dialog to edit the stored old and new text, prefilled with the
     * current values after leading tabs are removed.
     */
    private class replaceClick1 implements View.OnClickListener
    {
    	boolean findScopeAll = false;
    	/**
    	 * View of the open edit dialog, read later by the confirm handler and the two copy
    	 * buttons.
    	 */
    	RelativeLayout mReplaceParamLayout;
        public void onClick(View v)
        {  
            replaceOldText = delt(replaceOldText);
            replaceNewText = delt(replaceNewText);
            
            mReplaceParamLayout = (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.guagua_script_debug_replace, null);
            EditText oldText = (EditText)mReplaceParamLayout.findViewById(R.id.editText1);
            EditText newText = (EditText)mReplaceParamLayout.findViewById(R.id.editText2);
            if(!replaceOldText.equals(""))
           	{
            	oldText.setText(replaceOldText);
            }
            if(!replaceNewText.equals(""))
            {
            	newText.setText(replaceNewText);
            	
            }
            Button but1 = (Button)mReplaceParamLayout.findViewById(R.id.button1);
            Button but2 = (Button)mReplaceParamLayout.findViewById(R.id.button2);
            but1.setOnClickListener(new but1Click());
            but2.setOnClickListener(new but2Click());
            // Cancel has no handler, so the stored texts keep their previous values.
            messageBox.layout_YesNo(mContext, "设置替换内容", mReplaceParamLayout, "确定", new changeReplaceText(), "取消", null);
        }
        
        /**
         * Confirm handler: stores both fields into the shared replace texts, each stripped of
         * leading tabs, for the other two replace buttons to use.
         */
        private class changeReplaceText implements DialogInterface.OnClickListener
        {  
            public void onClick(DialogInterface dialog, int which)
            {  
            	EditText oldText = (EditText)mReplaceParamLayout.findViewById(R.id.editText1);
            	EditText newText = (EditText)mReplaceParamLayout.findViewById(R.id.editText2);
            	
            	replaceOldText = oldText.getText().toString();
            	replaceNewText = newText.getText().toString();
            	
            	replaceOldText = delt(replaceOldText);
            	replaceNewText = delt(replaceNewText);
            	
            	System.out.println("------replaceOldText:" + replaceOldText);
            	System.out.println("------replaceNewText:" + replaceNewText);
            }
        }
        
        /**
         * Copies the selected script-window line, with leading tabs removed, into the old-text
         * field; with no selection the field is set to an empty string.
         */
        private class but1Click implements View.OnClickListener
        {  
            public void onClick(View v)
            {
            	EditText editText1 = (EditText)mReplaceParamLayout.findViewById(R.id.editText1);
            	String text = getCreateScriptSelItemData();
            	while(text.startsWith("\t"))
            	{
            		text = text.substring(1);
            	}
            	if(text!=null)
            	{
            		editText1.setText(text);
            	}
            }
        }
        
        /**
         * Same as but1Click, but fills the new-text field.
         */
        private class but2Click implements View.OnClickListener
        {  
            public void onClick(View v)
            {
            	EditText editText2 = (EditText)mReplaceParamLayout.findViewById(R.id.editText2);
            	String text = getCreateScriptSelItemData();
            	while(text.startsWith("\t"))
            	{
            		text = text.substring(1);
            	}
            	if(text!=null)
            	{
            		editText2.setText(text);
            	}
            }
        }
    }
    
    /**
     * Second replace button: checks that an old text is stored, then shows a confirmation with the
     * selected line, the old text and the new text.
     */
    private class replaceClick2 implements View.OnClickListener
    {  
    	RelativeLayout mReplaceParamLayout;
        public void onClick(View v)
        {  
        	if(replaceOldText.equals(""))
            {
        		Util.toastMsg("需要替换的原内容不能为空!",-3000);
            	return;
            }
        	replaceOldText = delt(replaceOldText);
        	replaceNewText = delt(replaceNewText);
        	
        	mReplaceParamLayout = (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.guagua_script_debug_replace_tip, null);
            TextView target = (TextView)mReplaceParamLayout.findViewById(R.id.textView1);
            TextView oldText = (TextView)mReplaceParamLayout.findViewById(R.id.textView2);
            TextView newText = (TextView)mReplaceParamLayout.findViewById(R.id.textView3);
            String creScrSelItemData = getCreateScriptSelItemData();
            if(creScrSelItemData!=null)
            {
            	target.setText(creScrSelItemData);
            }
            
            oldText.setText(replaceOldText);
            newText.setText(replaceNewText);
            messageBox.layout_YesNo(mContext, "替换一行提示", mReplaceParamLayout, "确定替换", new replaceSelectClick(), "取消", null);
        }
        
        /**
         * On confirm, rewrites the selected line in the plugin file. The checks run in order: a
         * row must be selected, it must contain the old text, and the changed line must pass the
         * syntax check, where an empty result from checkLineError means no error. Any failure only
         * shows a toast and leaves the file as it was.
         */
        private class replaceSelectClick implements DialogInterface.OnClickListener
        {  
            public void onClick(DialogInterface dialog, int which)
            {  
            	my_Tree_Adapter adptr = (my_Tree_Adapter)FloatingShow.createScriptWindow.mListView.getAdapter();
        		if(adptr==null || adptr.getSelId()==-1)
        		{
        			Util.toastMsg("没有选择替换行!",-3000);
        			return;
        		}
        		String srcLine = getCreateScriptSelItemData();
        		if(srcLine.indexOf(replaceOldText)==-1)
        		{
        			Util.toastMsg("当前选择行不包含要替换的内容!",-3000);
        			return;
        		}
        		
        		// String.replace changes every occurrence in the line, not just the first:
        		// replacing "a" with "b" in "a+a" gives "b+b".
        		String line = srcLine.replace(replaceOldText, replaceNewText);
        		String checkResult = new guagua().checkLineError(FloatingShow.createScriptWindow.mScriptName,FloatingShow.createScriptWindow.mPluginName,line);
    			if(!checkResult.equals(""))
    			{
    				Util.toastMsg("替换后语法错误：" + checkResult,-3000);
    				return;
    			}
    			
    			String pluginFilePath = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/插件/" + FloatingShow.createScriptWindow.mPluginName + ".cj";
        		// The undo entry is recorded while the file still holds the old line.
        		undo.addUndo("替换一行", Ones.gcName, pluginFilePath);
        		
        		// The node's level is used as its indent depth: the first deep characters of the
        		// changed line are cut, deep is passed to insertItem separately, and CRLF ends the
        		// line. With level 2 and the line "\t\tset x", the stored text is "set x\r\n".
        		int selId = adptr.getSelId();
        		int deep = adptr.getIdNode(selId).getLevel();
        		String lineStr = line.substring(deep);
        		lineStr += "\r\n";
        		
        		// List ids are one greater than the file line indexes used here: for selected id
        		// 5, line index 4 is deleted and the new line is inserted at index 4. The list
        		// then reloads from the file around that index and the old selection is restored.
        		int insertLine = selId-1;
        		itemHelper.delOneLine(pluginFilePath, insertLine);
        		itemHelper.insertItem(pluginFilePath, insertLine, deep, lineStr);
        		itemHelper.loadItem(pluginFilePath, FloatingShow.createScriptWindow.mListView, insertLine);
        		FloatingShow.createScriptWindow.mListView.setSelection(adptr.getSelItem());
        		Util.toastMsg("替换一行成功!",-3000);
            }
        }
    }
    
    /**
     * Third replace button: with a non-empty old text, offers to replace every occurrence in the
     * current plugin file or in every plugin file of the script, each path showing a count first.
     */
    private class replaceClick3 implements View.OnClickListener
    {  
    	RelativeLayout mReplaceParamLayout;
        public void onClick(View v)
        {  
        	replaceOldText = delt(replaceOldText);
        	replaceNewText = delt(replaceNewText);
        	if(replaceOldText.equals(""))
            {
        		Util.toastMsg("需要替换的原内容不能为空!",-3000);
            	return;
            }
        	
        	mReplaceParamLayout = (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.guagua_script_debug_replace_all, null);
            TextView text1 = (TextView)mReplaceParamLayout.findViewById(R.id.textView1);
            TextView text2 = (TextView)mReplaceParamLayout.findViewById(R.id.textView2);
            text1.setText(replaceOldText);
            text2.setText(replaceNewText);
            
            
            messageBox.layout_YesNoOk(mContext, "内容替换", mReplaceParamLayout, "当前插件", new replaceOneTipClick(), "取消", null, "全部插件", new replaceAllTipClick());
        }
        
        /**
         * Counts non-overlapping occurrences of the old text by resuming the scan after each
         * match, the same way String.replace walks the text, so the count equals the number of
         * replacements: "aa" in "aaaa" counts 2, not 3. It needs a non-empty old text, which
         * onClick checks before opening any dialog that calls it.
         */
        private int getReplaceNum(String filePath)
        {
        	int replaceNum = 0;
        	String allText = MyFileHoop.readFile(filePath);
        	int nowIndex = 0;
        	while(true)
        	{
        		nowIndex = allText.indexOf(replaceOldText,nowIndex);
        		if(nowIndex==-1)
        		{
        			break;
        		}
        		replaceNum++;
        		nowIndex += replaceOldText.length();
        	}
        	return replaceNum;
        }
        
        /**
         * Current-plugin choice: shows how many occurrences the plugin file holds and asks once
         * more before writing.
         */
        private class replaceOneTipClick implements DialogInterface.OnClickListener
        {  
            public void onClick(DialogInterface dialog, int which)
            {
            	String pluginFilePath = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/插件/" + FloatingShow.createScriptWindow.mPluginName + ".cj";
            	int count = getReplaceNum(pluginFilePath);
            	String message = "替换的插件名:[" + FloatingShow.createScriptWindow.mPluginName + "]\n共替换:" + count + "个内容!";
            	messageBox.YesNo(mContext, "替换提示", message, "确定替换", new replaceOnePluginClick(), "取消", null);
            }
            
            private class replaceOnePluginClick implements DialogInterface.OnClickListener
            {  
                /**
                 * Rereads the file at confirm time rather than reusing the count, replaces all
                 * occurrences in memory and writes the whole text back. It then reloads the script
                 * window list around the row before the selected one and restores the selection.
                 */
                public void onClick(DialogInterface dialog, int which)
                {
                	my_Tree_Adapter adptr = (my_Tree_Adapter)FloatingShow.createScriptWindow.mListView.getAdapter();
            		if(adptr==null)
            		{
            			Util.toastMsg("无法获取当前选择插件!",-3000);
            			return;
            		}
            		
            		String pluginFilePath = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/插件/" + FloatingShow.createScriptWindow.mPluginName + ".cj";
            		String allText = MyFileHoop.readFile(pluginFilePath);
            		if(allText.indexOf(replaceOldText)==-1)
            		{
            			Util.toastMsg("当前选择插件不包含要替换的内容!",-3000);
            			return;
            		}
            		
            		allText = allText.replace(replaceOldText, replaceNewText);
            		MyFileHoop.writeFile(pluginFilePath, allText, false);
            		
            		int selId = adptr.getSelId();
            		itemHelper.loadItem(pluginFilePath, FloatingShow.createScriptWindow.mListView, (selId-1));
            		FloatingShow.createScriptWindow.mListView.setSelection(adptr.getSelItem());
            		Util.toastMsg("替换成功!",-3000);
                }
            }
        }
        
        /**
         * All-plugins choice: scans every file ending in .cj in the script's plugin folder and
         * builds a per-plugin summary of counts; files with no match are left out of the message.
         */
        private class replaceAllTipClick implements DialogInterface.OnClickListener
        {  
            public void onClick(DialogInterface dialog, int which)
            {
            	Util.toastMsg("正在检查需要替换的文件...",-3000);
            	String pluginFileDirPath = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/插件";
            	File file = new File(pluginFileDirPath);
            	File[] fl = file.listFiles();
            	int count = 0;
            	String message = "";
            	int replaceNum = 0;
            	for(int i=0;i<fl.length;i++)
            	{
            		if(fl[i].getName().endsWith(".cj"))
            		{
            			count = getReplaceNum(fl[i].getPath());
            			if(count>0)
            			{
            				String pluginName = fl[i].getName();
            				// Strips the three-character ".cj" suffix: "main.cj" becomes "main".
            				pluginName = pluginName.substring(0,pluginName.length()-3);
            				message += "插件[" + pluginName + "]有:" + count + "处\n";
            				replaceNum += count;
            			}
            		}
            	}
            	message += "共替换:" + replaceNum + "个内容";
            	messageBox.YesNo(mContext, "替换提示", message, "确定替换", new replaceAllPluginClick(), "取消", null);
            }
            
            /**
             * Walks the folder again and rewrites only files that still contain the old text, so
             * each file is handled by its content at confirm time. Only the currently open plugin
             * is reloaded into the list afterwards.
             */
            private class replaceAllPluginClick implements DialogInterface.OnClickListener
            {  
                public void onClick(DialogInterface dialog, int which)
                {
                	my_Tree_Adapter adptr = (my_Tree_Adapter)FloatingShow.createScriptWindow.mListView.getAdapter();
            		if(adptr==null)
            		{
            			Util.toastMsg("无法获取当前选择插件!",-3000);
            			return;
            		}
            		
                	String pluginFileDirPath = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/插件";
                	File file = new File(pluginFileDirPath);
                	File[] fl = file.listFiles();
                	
                	for(int i=0;i<fl.length;i++)
                	{
                		if(fl[i].getName().endsWith(".cj"))
                		{
                			String allText = MyFileHoop.readFile(fl[i].getPath());
                    		if(allText.indexOf(replaceOldText)!=-1)
                    		{
                    			allText = allText.replace(replaceOldText, replaceNewText);
                        		MyFileHoop.writeFile(fl[i].getPath(), allText, false);
                    		}
                		}
                	}
                	
                	String pluginFilePath = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/插件/" + FloatingShow.createScriptWindow.mPluginName + ".cj";
                	int selId = adptr.getSelId();
            		itemHelper.loadItem(pluginFilePath, FloatingShow.createScriptWindow.mListView, (selId-1));
            		FloatingShow.createScriptWindow.mListView.setSelection(adptr.getSelItem());
            		Util.toastMsg("替换成功!",-3000);
                }
            }
        }
    }
    
    /**
     * Removes leading tab characters: it counts leading bytes equal to 9, the tab code, and cuts
     * that many characters. This lines up because each tab is one byte and one char, and counting
     * stops at the first other byte. "\t\tabc" becomes "abc"; an empty or tab-free string is
     * returned as is.
     */
    public String delt(String oa)
    {
      byte[] obd = oa.getBytes();
      int delt = 0;
      for (int i = 0; i < obd.length; i++)
      {
        if (obd[i] == 9)
        {
          delt++;
        }
        else
        {
          break;
        }
      }
      if (delt > 0)
      {
        oa = oa.substring(delt);
      }

      return oa;
    }
	
    /**
     * Handles dragging and tapping on the panel itself and always returns true, so this view keeps
     * the whole gesture.
     */
    @Override  
	public boolean onTouchEvent(MotionEvent event) 
    {
		switch (event.getAction()) 
		{
			case MotionEvent.ACTION_DOWN:
				// 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
				xInView = event.getX();
				// Both the raw y and the in-view y subtract the status bar height, so the offset
				// yInScreen - yInView used for the window position is not changed by it.
				yInView = event.getY() - getStatusBarHeight();
				xDownInScreen = event.getRawX();
				yDownInScreen = event.getRawY() - getStatusBarHeight();
				xInScreen = event.getRawX();
				yInScreen = event.getRawY() - getStatusBarHeight();
				
				break;
			case MotionEvent.ACTION_MOVE:
				xInScreen = event.getRawX();
				yInScreen = event.getRawY() - getStatusBarHeight();
				// 手指移动的时候更新小悬浮窗的位置
				updateViewPosition();
				break;
			case MotionEvent.ACTION_UP:
				// 如果手指离开屏幕时，按下点与当前点的横纵坐标相差都小于3，则视为触发了单击事件。
				if (Math.abs(xDownInScreen - xInScreen) < 3 && Math.abs(yDownInScreen - yInScreen) < 3) 
				{
					changeFindText();
				} 
				
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
	 * 
	 * @param params
	 *            小悬浮窗的参数
	 */
	public void setParams(WindowManager.LayoutParams params) 
	{
		// updateViewPosition writes into this object, so it has to be set before the first drag
		// move.
		mParams = params;
	}

	/**
	 * Places the window so the grab point stays under the finger: a touch 40 pixels into the view
	 * with the finger now at raw x 300 puts the window at x 260.
	 */
	private void updateViewPosition() 
	{
		mParams.x = (int) (xInScreen - xInView);
		mParams.y = (int) (yInScreen - yInView);
		// 手指移动的时候更新小悬浮窗的位置
		windowManager.updateViewLayout(this, mParams);
	}
	
    /**
     * Reads the status bar height from the platform's internal dimension resource through
     * reflection and caches it. If the lookup fails or gives 0, it is retried on each call and 0
     * is used meanwhile.
     */
    private int getStatusBarHeight() 
    {  
            if (statusBarHeight == 0) 
            {  
                    try {  
                            Class<?> c = Class.forName("com.android.internal.R$dimen");  
                            Object o = c.newInstance();  
                            Field field = c.getField("status_bar_height");  
                            int x = (Integer) field.get(o);  
                            statusBarHeight = getResources().getDimensionPixelSize(x);  
                    } catch (Exception e) {  
                            e.printStackTrace();  
                    }  
            }  
            return statusBarHeight;  
    } 
    
    /**
     * Applies a size and top-left margin given in a source coordinate space, each multiplied by
     * myUIParam.pcToPhoneZoom: with zoom 1.5, w 100 and left 20 become 150 and 30 pixels. The
     * view's layout params must be margin params, or the cast throws.
     */
    public void setMyViewRect(View view,int left,int top,int w,int h) 
    {
    	ViewGroup.LayoutParams params = view.getLayoutParams();
    	params.height = (int)(h*myUIParam.pcToPhoneZoom);
    	params.width = (int)(w*myUIParam.pcToPhoneZoom);
    	MarginLayoutParams margin = (MarginLayoutParams)params;
    	margin.setMargins((int)(left*myUIParam.pcToPhoneZoom),(int)(top*myUIParam.pcToPhoneZoom),0,0);
    	view.setLayoutParams(params);
    }
    
}
