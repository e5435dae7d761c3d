/*
 * Saves the plugin currently open in FloatingShow.createScriptWindow as a reusable template.
 * messageBox stores the context and popup in static fields and shows the list built by
 * getPluginMoBan. okClick then reads the selected row: row 0 opens a name prompt that createClick
 * checks, and any other row opens an overwrite confirmation handled by saveClick. Both paths end
 * in saveMoBan, which copies the plugin's .cj source to <name>.mb and hands the project's variable
 * file to variable.moBanAddVariable. messageBox must run first, because every click handler reads
 * the static fields it sets.
 */
package com.zaldetec.kaifaban.guagua.floating.PluginMoBan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.variable;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class cjMoBan
{
	public static void messageBox(Context context)
	{
		mContext = context;
		final String[] ss = getPluginMoBan();
		m_PopupLayout = new layout_list_yesno();
		mListLayout = m_PopupLayout.show(context, FloatingShow.createScriptWindow.mPluginName, ss, "确定", new okClick(), "取消", null, null);
	}
	
	/**
	 * Row 0 is always the new-template placeholder, so a missing folder yields just that entry and
	 * okClick can treat index 0 as "create new". A folder holding a.mb, b.txt and a subfolder
	 * gives the placeholder followed by "a".
	 */
	static String[] getPluginMoBan()
	{
		String path = Ones.sdFilePath + "/工程文件/模版/插件模版";
		File f = new File(path);
		if(f.isDirectory()==false)return new String[]{"新的插件模版"};
		
		File[] allFiles = f.listFiles();
		List<String> list = new ArrayList<String>();
		for(int i=0;i<allFiles.length;i++)
		{
			if(allFiles[i].isFile()==false)continue;
			if(allFiles[i].getName().endsWith(".mb")==false)continue;
			// Drops the three-character ".mb" suffix, so "boss.mb" is listed as "boss".
			list.add(allFiles[i].getName().substring(0,allFiles[i].getName().length()-3));
		}
		int n = 0;
		String[] rets = new String[list.size() + 1];
		rets[n++] = "新的插件模版";
		//把所有的名字复制给rets
		for(String s : list)
		{
			rets[n++] = s;
		}
		return rets;
	}

	/**
	 * Set by messageBox and read later by the click handlers, so a second messageBox call replaces
	 * the list they inspect.
	 */
	static Context mContext;
	static View mListLayout;
	static layout_list_yesno m_PopupLayout;
	static class okClick implements View.OnClickListener
	{
		@Override
		public void onClick(View p1)
		{
			//取得当前listview的对象
			ListView tView = (ListView) mListLayout.findViewById(R.id.list);
			myAdapter tAdapter = (myAdapter) tView.getAdapter();
			int SelIndex = tAdapter.GetSelItem();
			if (SelIndex == 0)
			{
				mEdit = new EditText(mContext);
				mEdit.setTextColor(Color.rgb(0, 0, 0));
				mEdit.setText(FloatingShow.createScriptWindow.mPluginName+"-模版");
				// The default name is the plugin name plus a suffix; createClick validates
				// whatever the user leaves in mEdit.
				m_SaveDialog = messageBox.edit_YesNo(mContext, "存储为插件模版", mEdit, "存储", new createClick(), "取消", new quitClick());
				return;
			}
			messageBox.YesNo(mContext, "模版更新", "你确定要把模版:" + tAdapter.getSelItemText() + "\n更新为当前插件[" + FloatingShow.createScriptWindow.mPluginName + "]?", "确定", new saveClick(), "取消", null);
		}

		class saveClick implements DialogInterface.OnClickListener
		{
			@Override
			public void onClick(DialogInterface p1, int p2)
			{
				//取得当前listview的对象
				ListView tView = (ListView) mListLayout.findViewById(R.id.list);
				myAdapter tAdapter = (myAdapter) tView.getAdapter();
				String name = tAdapter.getSelItemText();
				//开始进行更新
				saveMoBan(name);
			}
		}

		/**
		 * Instance fields of okClick, shared with its inner createClick and quitClick handlers.
		 */
		EditText mEdit;
		private AlertDialog m_SaveDialog;
		class createClick implements DialogInterface.OnClickListener
		{
			@Override
			public void onClick(DialogInterface p1, int p2)
			{
				String sn = mEdit.getText().toString();
				if(Util.checkSpecialSymbols(sn))
				{
					// Each rejection passes false to setButClickNoQuit before returning, while the
					// accepted path and quitClick pass true.
					messageBox.setButClickNoQuit(m_SaveDialog, false);
					messageBox.Yes(mContext, "提示!", "模版名称不能包含 空格 回车 / \\ : . ~ 等特殊字符", "关闭", null);
					return;
				}
				String path = Ones.sdFilePath + "/工程文件/模版/插件模版/" + sn + ".mb";
				if(MyFileHoop.isExists(path)==true)
				{
					messageBox.setButClickNoQuit(m_SaveDialog, false);
					messageBox.Yes(mContext, "提示!", "已经存在这个名称的模版,请换个模版名称!", "关闭", null);
					return;
				}
				// A name is refused if it already exists as either a plugin template (.mb) or a
				// LUA template (.lua).
				path = Ones.sdFilePath + "/工程文件/模版/LUA模版/" + sn + ".lua";
				if(MyFileHoop.isExists(path))
				{
					messageBox.setButClickNoQuit(m_SaveDialog, false);
					messageBox.Yes(mContext, "提示!", "已经存在这个名称的LUA模版,请换个模版名称!", "关闭", null);
					return;
				}
				messageBox.setButClickNoQuit(m_SaveDialog, true);
				saveMoBan(sn);
			}
		}

		class quitClick implements DialogInterface.OnClickListener
		{
			@Override
			public void onClick(DialogInterface p1, int p2)
			{
				messageBox.setButClickNoQuit(m_SaveDialog, true);
			}
		}

		/**
		 * name comes without an extension. The list popup is closed first and the template folder
		 * is created in case it is missing; then the .cj file is copied and its variables are
		 * added to the copy.
		 */
		void saveMoBan(String name)
		{
			m_PopupLayout.close();
			//取得需要生成的工程文件
			String tGCName = FloatingShow.createScriptWindow.mScriptName;
			String tSourceName = FloatingShow.createScriptWindow.mPluginName;
			//创建一个插件模版目录
			String savePath = Ones.sdFilePath + "/工程文件/模版/插件模版";
			MyFileHoop.createFolder(savePath);
			//复制cj代码那个
			MyFileHoop.copyFile(Ones.sdFilePath + "/工程文件/" + tGCName + "/插件/" + tSourceName + ".cj", savePath + "/" + name + ".mb");
			//处理变量表
			variable.moBanAddVariable(Ones.sdFilePath + "/工程文件/" + tGCName + "/变量信息.bl", tSourceName + ".cj", savePath + "/" + name + ".mb");
			Util.toastMsg("模版保存成功!", -3000);
		}
	}

}
