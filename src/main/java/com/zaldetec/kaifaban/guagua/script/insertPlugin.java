/*
 * Builds the dialog for adding a call to another plugin into the plugin being edited, then uses
 * the same position window and file splice as the jump dialog. insertDialg lists the plugins
 * either grouped or, when given search text, as a flat filtered list, and keeps the window's list
 * view in the static lv. The add button checks that a plugin row is chosen, opens the position
 * window, writes the call definition from the selected name and closes the plugin window.
 * Confirming a position records undo, rewrites the plugin file and reloads it, and the search
 * button reopens the window with the typed text.
 */
package com.zaldetec.kaifaban.guagua.script;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.config.configPlugin;
import com.zaldetec.kaifaban.guagua.floating.FloatingCreateScript;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.floating.PluginGroup.pluginGroup;
import com.zaldetec.kaifaban.guagua.help.view.help_add_plugin;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_onezm_Adapter_Radio;
import com.zaldetec.kaifaban.guagua.load.loadPlugin;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_plugin_sel;
import com.zaldetec.kaifaban.guagua.script.undo.undo;
import com.zaldetec.kaifaban.guagua.util.hanZiToPinYin;

import java.util.ArrayList;
import java.util.List;

public class insertPlugin {
	//加入插件
	
	static ListView lv;
	private static class insertPluginClick implements OnClickListener
	{
		View mListLayout = null;
		layout_list_yesno mPopupLayout = null;
		@Override
		public void onClick(View v)
		{
        	// A selection with empty text, or one for which getOnezmID returns a positive id, is
        	// refused with a message box and the window stays open.
        	my_onezm_Adapter_Radio adapter=(my_onezm_Adapter_Radio) lv.getAdapter();
        	// 判断是否选中了插件
	    	if (adapter.getSelItemText().equals("")
		    || adapter.getOnezmID(adapter.GetSelItem()) > 0){
	    		messageBox.Yes(v.getContext(),"\u4fe1\u606f\u63d0\u793a!","\u8bf7\u5148\u9009\u62e9\u4e00\u4e2a\u63d2\u4ef6!","\u5173\u95ed",null);
				return;
			}
			FloatingCreateScript createScriptWindow = FloatingShow.createScriptWindow;
			my_Tree_Adapter adp = (my_Tree_Adapter) createScriptWindow.mListView.getAdapter();
			int selId = adp.getSelId();
			// 取出所有插入的位置
			String[] InsertPointList = insertPoint.getInsertPointList(selId);
			// 加入到插件的位置
			mPopupLayout = new layout_list_yesno();
			// The call definition is written while the position window is open, before a position
			// is confirmed; lv is static, so it can still be read after the plugin window closes.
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
			createInsertPluginFile();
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
				int menuId=adapter.GetSelItem();
				insertPoint.getInsertFilePoint(menuId);
				String newFilePath=Ones.sdFilePath+"/\u5de5\u7a0b\u6587\u4ef6/"+FloatingShow.createScriptWindow.mScriptName+"/\u63d2\u4ef6/"+FloatingShow.createScriptWindow.mPluginName+".cj";
				String newFileText=Ones.sdFilePath+"/\u5de5\u7a0b\u6587\u4ef6/\u52a0\u5165\u63d2\u4ef6.jl";
				undo.addUndo("\u52a0\u5165\u63d2\u4ef6\u8c03\u7528", FloatingShow.createScriptWindow.mScriptName, newFilePath);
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
	/**
	 * Searching rebuilds the whole window: it closes the current one and reruns insertDialg with
	 * the edit box text, so an empty box brings back the grouped view.
	 */
	private static class findButClick implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			m_PopupLayout.close();
			insertDialg(m_PopupLayout.getEditText());
		}
	}
	
	// 加入调用插件窗口
	public static View m_ListLayout;
	public static layout_plugin_sel m_PopupLayout;
	
	//加入调用插件调用窗口
	public static void insertDialg(String textFind){
		
		FloatingCreateScript createScriptWindow = FloatingShow.createScriptWindow;
        int fileNumber=0;
        // With no editor window open there is nothing to insert into, so nothing is shown.
        if (createScriptWindow==null)
        	return;
        m_PopupLayout = new layout_plugin_sel();
        
        List<String> listData_Group = new ArrayList<String>();
        final List<String> listData_Type = new ArrayList<String>();
        List<String> listData_Name;
        
        boolean mFind=false;
        if (textFind != null && textFind.length() > 0)
        	mFind=true;
        // Search mode lists every plugin of the script and no groups; normal mode shows the groups
        // plus only the plugins that are in no group.
        if (mFind)
        	listData_Name = loadPlugin.getScriptPlugin(createScriptWindow.mScriptName);
        else
        {
	        listData_Group = pluginGroup.getGroupList();
	        listData_Name = loadPlugin.getNoGroupPluginNoSort(createScriptWindow.mScriptName);
        }
        
        // 数组排序
        listData_Name = hanZiToPinYin.pinYinPaiXu(listData_Name,"-");
        // Each name is matched with its first letter trimmed. After a removal i is stepped back,
        // so the element that shifts into slot i is still tested; without that, two failing names
        // in a row would leave the second one in the list.
        if (mFind && textFind != null && textFind.length() > 0
        		&& (listData_Name.size() > 0 || listData_Group.size() > 0)){
        	for (int i=0;i<listData_Name.size();i++)
        	{
        		String test_cjName=hanZiToPinYin.trimFirstLetter(listData_Name.get(i));
        		System.out.println("======test_cjName:"+test_cjName);
            	if (test_cjName.indexOf(textFind)==-1){
            		listData_Name.remove(i);
            		i--;
            	}
        	}
        }
        // The lists are shown when there are names or groups, or when searching. When a search
        // matches nothing, the not-found title is set on the shown window.
        if (listData_Name.size()>0 || listData_Group.size()>0 || mFind)
        {
        	// Builds two parallel arrays: the display names without their first letter, and the
        	// first character of each name for the letter column. Outside search, if there are
        	// neither names nor groups, no window is shown and lv keeps its old value.
        	String[] spevent_listData = new String[listData_Name.size()];
        	String[] spevent_listData2 = new String[listData_Name.size()];
        	for (int i=0;i<listData_Name.size();i++)
        	{
        		spevent_listData[i]=hanZiToPinYin.trimFirstLetter(listData_Name.get(i));
        		spevent_listData2[i]=listData_Name.get(i).substring(0,1);
        	}
		    // 显示窗口
			m_ListLayout = m_PopupLayout.show(
					createScriptWindow.mContext, 
					"\u9009\u62e9\u5d4c\u5957\u8c03\u7528\u7684\u63d2\u4ef6",
					listData_Group,
					spevent_listData2,
					spevent_listData, 
					fileNumber,
					"\u52a0\u5165\u5230\u63d2\u4ef6", 
					new insertPluginClick(), 
					"\u53d6\u6d88", 
					null,
					new findButClick());
			m_PopupLayout.setEditText(textFind);
			lv=m_PopupLayout.getListView();
		}
        // A search that matches nothing still shows the empty window and only changes its title.
        if (listData_Name.size()==0 && listData_Group.size()==0
        		&& textFind!=null && textFind.length() > 0)
			m_PopupLayout.setTitle("\u672a\u641c\u7d22\u5230!");
	}

	// 创建插件调用定义文件
	static void createInsertPluginFile()
	{
        // 依据弹出列表对象，取得插件名称信息
		myAdapter adapter=(myAdapter) lv.getAdapter();
		// The definition is built from the text of the selected row, which insertPluginClick has
		// already checked is not empty.
		String newFileText=adapter.getSelItemText();
		configPlugin.createPluginFile(newFileText);
	}
}
