/*
 * Lists the `.lua` files in the LUA template folder. Clicking one opens a popup to view or edit
 * its description, add it to the current plugin, delete it, back it up or share it. Adding copies
 * the template into the script's `lua` folder with its variable names remapped. It also writes a
 * step list to `加入模版.jl`, which `okSelClick` merges into the plugin's `.cj` file at the insert
 * point the user picks. `mMoBanName` is the shared state: it is set on each item click and read by
 * every later handler, so all actions apply to the last clicked template.
 */
package com.zaldetec.kaifaban.guagua.script.moban.lua;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.config.variable;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.script.insertFun;
import com.zaldetec.kaifaban.guagua.script.insertMsgToFile;
import com.zaldetec.kaifaban.guagua.script.insertPoint;
import com.zaldetec.kaifaban.guagua.script.undo.undo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class luaMoBan	//LUA模版
{
	/**
	 * Dialog that hosts the template list; `init` resizes it and a completed insertion cancels it.
	 */
	AlertDialog mFunDialog=null;
	RelativeLayout mLayout=null;
	public luaMoBan(RelativeLayout l)
	{
		mLayout=l;
	}
	/**
	 * Must run before any click. `delClick` calls it again to rebuild the list and resize the
	 * dialog after a deletion.
	 */
	public void init(AlertDialog dialog)
	{
		// Creating the folder first means a fresh install shows an empty list and the download
		// hint, instead of failing the directory check.
		MyFileHoop.createFolder(Ones.sdFilePath+"/工程文件/模版/LUA模版");
		mFunDialog=dialog;
		ListView listView3=(ListView)mLayout.findViewById(R.id.listView3);
		List<String> listItems3 = getPluginMoBan();
		myAdapter listItemAdapter3 = new myAdapter(listView3.getContext(),listItems3);                       //创建adapter    
		listView3.setAdapter(listItemAdapter3); 	
		listView3.setOnItemClickListener(new myListView3Click());		
		
		double v = listItemAdapter3.getCount();
	    // Height grows 24.5 per item, e.g. 4 items give 100+98=198, then it is raised to
	    // `insertFun.mMinHeight` if smaller.
	    int height=100+(int)(24.5*v);
	    if (height < insertFun.mMinHeight)
			height = insertFun.mMinHeight;
	    messageBox.setDialogSize(mFunDialog,330, height);
	    
		if(listItems3.size()==0)
			messageBox.Yes(mLayout.getContext(),"一键玩提示","你本地还没有LUA模板\n请从网络模板下载!","知道了!",null);		
	}
	/**
	 * Returns file names without the 4-character `.lua` suffix, e.g. `abc.lua` gives `abc`.
	 * Subfolders and other extensions are skipped, and the result is empty if the folder is not a
	 * directory.
	 */
	List<String> getPluginMoBan()
	{
		List<String> ret = new ArrayList<String>();
		String filePathName=Ones.sdFilePath+"/工程文件/模版/LUA模版";//拿到目录文件夹路径
		
		File path = new File(filePathName);//新建一个文件类
		if(!path.isDirectory())//判断所选择的是否是文件夹，是返回真，不是返回假  
			return ret;
		File []fileList = path.listFiles();//定义一个文件类数组用来存放文件名
		for (int i=0;i<fileList.length;i++)
		{
			if(fileList[i].isFile() && fileList[i].getName().endsWith(".lua"))
				ret.add(fileList[i].getName().substring(0, fileList[i].getName().length()-4));
		}
		return ret;
	}

	/**
	 * Name of the last clicked template, without extension; every file path built in the handlers
	 * below is derived from it.
	 */
	String mMoBanName="";
	class myListView3Click implements AdapterView.OnItemClickListener
	{
		layout_list_yesno m_PopupLayout = null;
		View m_ListLayout=null;

		public void onItemClick(AdapterView<?> parent,   View view,int position,long id)
		{
		    ListView list = (ListView) parent;   //引用listview
		    myAdapter adaterlist=(myAdapter)list.getAdapter();
		    adaterlist.SetSelItem(position);
		    // `getChildAt` only returns visible rows, so null children are skipped. Only the
		    // clicked row gets the selection colour, and the others are reset.
		    for(int i=0;i<list.getCount();i++)
		    {
		        View childitem = list.getChildAt(i);   //获得从FirstVisibleItem开始的内容成员
		        if(childitem!=null)
		        {
			        if(childitem==view)
			        	childitem.setBackgroundColor(adaterlist.GetItemSelColor());
			        else
			        	childitem.setBackgroundColor(adaterlist.GetItemBackColor());
		        }
		    }
		    
		    mMoBanName=adaterlist.getSelItemText();
		    
			//Layout	
			String ll[];	
			// The order of these entries fixes the `sel` values 0 to 4 tested in `okClick`.
			ll=new String[5];
			ll[0]="1.模版介绍";
			ll[1]="2.加入到插件";
			ll[2]="3.删除模版";
			ll[3]="4.备份模版";
			ll[4]="5.共享模版";
			m_PopupLayout = new layout_list_yesno();
			m_ListLayout = m_PopupLayout.show(view.getContext(), adaterlist.getSelItemText(),ll, "确定", new okClick(), "取消", null,null);
		}
		class okClick implements View.OnClickListener
		{
			layout_list_yesno mPopupLayout = null;
			View mListLayout=null;
			public void onClick(View view)
			{
				// Reads the selection from the option popup created in `onItemClick`, not from the
				// template list.
				ListView list = (ListView)m_ListLayout.findViewById(R.id.list);	
				myAdapter adaterlist= (myAdapter)list.getAdapter();
				int sel = adaterlist.GetSelItem();
				if(sel==0)//查看信息
				{
					// An empty description file yields an empty string, which is replaced by a
					// hint that editing is possible.
					String s=MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/模版/LUA模版/"+mMoBanName+".txt");
					if(s.equals(""))
						s="当前模版没有功能介绍!\n你可以点击编辑进行修改";
					messageBox.YesNo(view.getContext(), "模版功能介绍!", s,"编辑" , new editClick(),"取消", null);						
				}
				else if(sel==1)//加入到插件
				{
					String mScriptName=FloatingShow.createScriptWindow.mScriptName;
					String mPluginName=FloatingShow.createScriptWindow.mPluginName;
					String luaName=Ones.sdFilePath+"/工程文件/模版/LUA模版/"+mMoBanName+".lua";
					// A null result means no template variable clashes with one already in the
					// plugin; otherwise the clashing names are listed so the user can choose to
					// rename, skip or quit.
					String []sameVariable=variable.getLuaMoBanVariable(Ones.sdFilePath+"/工程文件/"+mScriptName+"/变量信息.bl",mPluginName+".cj", luaName);
					if(sameVariable==null)//没有重名变量
						addToPlugin(1);
					else
					{
						mPopupLayout = new layout_list_yesno();
						mListLayout = mPopupLayout.show(view.getContext(), "以下变量当前插件已经创建,是否自动更改模版中的变量名称?",sameVariable, "变量自动改名", new renameClick(),"不创建同名变量", new noRenameClick(), new quitClick());
						TextView help = (TextView)mListLayout.findViewById(R.id.help);
						help.setBackgroundResource(R.drawable.guagua_close0_blue);
						// The popup grows 54 per clashing name, e.g. 2 names give 105+108=213.
						messageBox.setDialogSize(mPopupLayout.mDialog,360, 105+sameVariable.length*54);
					}
				}
				else if(sel==2)//删除模版
					messageBox.YesNo(view.getContext(), "删除提示!", "你确定要删除模版:"+mMoBanName+"?","删除", new delClick(),"取消", null);
				else if(sel==3)
					luaMoBanBackup.messageBox(view.getContext(),mMoBanName);
				else if(sel==4)
					luaMoBanRelease.messageBox(view.getContext(),mMoBanName);
			}			
			/**
			 * Shows the insert-point chooser, then writes the converted template and step file
			 * right away, before a point is picked, so `okSelClick` only has to merge. `addFlag`
			 * is passed through to `createInsertMoBanFile`.
			 */
			void addToPlugin(int addFlag)//把当前模版加入到插件
			{
				String s[]=insertPoint.getInsertPointList(((my_Tree_Adapter)FloatingShow.createScriptWindow.mListView.getAdapter()).getSelId());
				mPopupLayout = new layout_list_yesno();
				mListLayout = mPopupLayout.show(mLayout.getContext(),"加入到插件的位置",s, "确定", new okSelClick(),"取消", null,null);
				createInsertMoBanFile(addFlag);
				m_PopupLayout.close();				
			}
			private class delClick implements DialogInterface.OnClickListener
			{
				public void onClick(DialogInterface dialog,int which)
				{
					// Both the script and its description are removed, then the list is rebuilt so
					// the deleted name disappears.
					MyFileHoop.delFile(Ones.sdFilePath+"/工程文件/模版/LUA模版/"+mMoBanName+".lua");
					MyFileHoop.delFile(Ones.sdFilePath+"/工程文件/模版/LUA模版/"+mMoBanName+".txt");
					m_PopupLayout.close();				
					init(mFunDialog);
				}
			}		
			private class editClick implements DialogInterface.OnClickListener
			{
				EditText mEdit=null;
				public void onClick(DialogInterface dialog,int which)
				{
					// The editor is kept in a field so the nested `editOKClick` can read its text
					// after the dialog closes.
					mEdit=new EditText(mLayout.getContext());
					mEdit.setTextColor(Color.rgb(0, 0, 0)); 
					String s=MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/模版/LUA模版/"+mMoBanName+".txt");
					mEdit.setText(s);
					messageBox.edit_YesNo(mLayout.getContext(),"模版功能介绍!", mEdit,"确定" , new editOKClick(),"取消", null);						

				}
				class editOKClick implements DialogInterface.OnClickListener
				{
					public void onClick(DialogInterface dialog,int which)
					{
						String s=mEdit.getText().toString();
						// Saves the edited text as the template's description, which the view
						// option reads back.
						MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/模版/LUA模版/"+mMoBanName+".txt", s, false);
					}
				}
			}
			private class okSelClick implements View.OnClickListener
			{
				public void onClick(View view)
				{
					ListView list = (ListView)mListLayout.findViewById(R.id.list);	
					myAdapter adaterlist= (myAdapter)list.getAdapter();
					
					int iSel=adaterlist.GetSelItem();
					// Passes the chosen insert-point index to `insertPoint` before the merge.
					insertPoint.getInsertFilePoint(iSel);
					
					String msgFileFullPath=Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/插件/"+FloatingShow.createScriptWindow.mPluginName+".cj";
					String moBanFileFullPath=Ones.sdFilePath+"/工程文件/加入模版.jl";
					
					// The undo entry is recorded before the plugin file is changed, so the
					// pre-insertion state can be restored.
					undo.addUndo("加入LUA模板", FloatingShow.createScriptWindow.mScriptName, msgFileFullPath);        //撤消
					
					// Merges the step list written by `createInsertMoBanFile` into the plugin
					// file, then reloads the plugin view to show it.
					insertMsgToFile.msgFileInsertPluginFile(msgFileFullPath, moBanFileFullPath);
					FloatingShow.createScriptWindow.LoadPlugin();

					mPopupLayout.close();		
					mFunDialog.cancel();
				}
			}
			/**
			 * Skips creating the clashing variables (flag 0), whereas `renameClick` passes 1 so
			 * they are created under new names.
			 */
			private class noRenameClick implements View.OnClickListener
			{
				public void onClick(View view)
				{
					mPopupLayout.close();
					addToPlugin(0);
				}
			}
			private class renameClick implements View.OnClickListener
			{
				public void onClick(View view)
				{
					mPopupLayout.close();
					addToPlugin(1);
				}
			}
			private class quitClick implements View.OnClickListener
			{
				public void onClick(View view)
				{
					mPopupLayout.close();
				}
			}
		}				
	}
	/**
	 * Processes the template line by line. A `--增加变量[type,name]` line, e.g. `--增加变量[int,count]`,
	 * gives type `int` and name `count`. These are passed as `_int` and `count`, and a non-null
	 * returned name is recorded as `count` → new name. Markers only affect later lines, so a
	 * variable's marker must precede its uses. `--调用LUA前[...]` and `--调用LUA后[...]` bodies are
	 * collected tab-indented into `sex1`/`sex2`. Every line, markers included, is copied to the
	 * output.
	 */
	void createInsertMoBanFile(int addFlag)//addFlag=0不创建,addFlag=1创建重名变量
	{
		String luaName=Ones.sdFilePath+"/工程文件/模版/LUA模版/"+mMoBanName+".lua";
		String mScriptName=FloatingShow.createScriptWindow.mScriptName;
		String mPluginName=FloatingShow.createScriptWindow.mPluginName;
		String s=MyFileHoop.readFile(luaName);
		// Normalising CRLF first keeps a trailing `\r` off each line, which would otherwise defeat
		// the `endsWith("]")` checks.
		s=s.replace("\r\n", "\n");
		String []pList=s.split("\n");
		String v1,v2;
		List<String> oldName=new ArrayList<String>();
		List<String> newName=new ArrayList<String>();
		s="";
		String sex1="";		//调用LUA前
		String sex2="";     //调用LUA后
		for(int i=0;i<pList.length;i++)
		{
			String s1=pList[i];
			if(pList[i].startsWith("--增加变量["))
			{
				if(pList[i].indexOf(",")!=-1 && pList[i].endsWith("]"))
				{
					v1=pList[i].substring(pList[i].indexOf(",")+1, pList[i].length()-1);
					v2=pList[i].substring(pList[i].indexOf("[")+1, pList[i].indexOf(","));
					
					v1=variable.addMoBanVariable(addFlag,Ones.sdFilePath+"/工程文件/"+mScriptName+"/变量信息.bl",mPluginName+".cj",v1,"_"+v2);
					if(v1!=null)
					{
						oldName.add(pList[i].substring(pList[i].indexOf(",")+1, pList[i].length()-1));
						newName.add(v1);
					}					
				}					
			}
			else if(pList[i].indexOf("--调用LUA前[")!=-1 && pList[i].endsWith("]"))
				sex1+="\t"+pList[i].substring(pList[i].indexOf("[")+1, pList[i].length()-1)+"\r\n";
			else if(pList[i].indexOf("--调用LUA后[")!=-1 && pList[i].endsWith("]"))
				sex2+="\t"+pList[i].substring(pList[i].indexOf("[")+1, pList[i].length()-1)+"\r\n";
			else if(pList[i].indexOf("getStringVariable")!=-1)
				s1=changeVariable(pList[i], oldName, newName);
			else if(pList[i].indexOf("setStringVariable")!=-1)
				s1=changeVariable(pList[i], oldName, newName);
			else if(pList[i].indexOf("getIntVariable")!=-1)
				s1=changeVariable(pList[i], oldName, newName);
			else if(pList[i].indexOf("setIntVariable")!=-1)
				s1=changeVariable(pList[i], oldName, newName);
			s+=s1+"\r\n";
		}	
		
		MyFileHoop.createFolder(Ones.sdFilePath+"/工程文件/"+mScriptName+"/lua");
		// Written under the same name in the script's `lua` folder, matching the `/lua/<name>.lua`
		// path passed to `LuaRun` in `LuaRunParams`.
		MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/"+mScriptName+"/lua/"+mMoBanName+".lua", s,false);
		
		String ret=LuaRunParams(sex1, sex2);
		MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/加入模版.jl", ret,false);	
	}
	/**
	 * Builds the step list. First comes a run-tip step naming the template, then the tab-indented
	 * `LuaRun` call step. The before-lines go directly ahead of the call step, and the after-lines
	 * follow it.
	 */
	String LuaRunParams(String sex1,String sex2)
	{
		String ret="";
		String sP="";
		sP=configImage.SetParam(sP, "_显示", "LUA模版["+mMoBanName+"]");
		sP=configImage.SetParam(sP, "_步骤类型", "_运行提示");
		sP=configImage.SetParam(sP, "_提示类型", "_代码解释");
		sP=configImage.SetParam(sP, "_内容", mMoBanName);
		ret+=sP+"\r\n";
		
		sP="";
		sP=configImage.SetParam(sP, "_显示", "其它函数(运行Lua文件)");
		sP=configImage.SetParam(sP, "_步骤类型", "_语法");
		sP=configImage.SetParam(sP, "_函数类型", "_其它函数");
		sP=configImage.SetParam(sP, "_函数名字", "LuaRun");
		sP=configImage.SetParam(sP, "_函数参数", "\""+"/lua/"+mMoBanName+".lua\"");
		sP="\t"+sP+"\r\n";
		
		if(!sex1.equals(""))
		{
			if(!sex1.endsWith("\r\n"))
				sex1+="\r\n";
			sP=sex1+sP;
		}
		ret+=sP;
		if(!sex2.equals(""))
			ret+=sex2;
		return ret;      
	}
	/**
	 * Takes the quoted string in the first argument of a call as the variable name and swaps it
	 * for its new name if it is in `oldName`, stopping at the first match. E.g.
	 * `getIntVariable("count",0)` with `count` → `count_1` becomes `getIntVariable("count_1",0)`.
	 * The first argument ends at the first `,` after `(`, or at `)` if there is no comma. If no
	 * `(` or no terminator is found, or the first quote lies past the first argument, the line is
	 * returned unchanged.
	 */
	String changeVariable(String s1,List<String> oldName,List<String> newName)
	{
		String ret=s1;
		int i1=s1.indexOf("(");
		int i2=s1.indexOf(",",i1);
		if(i2==-1)
			i2=s1.indexOf(")",i1);
		if(i1!=-1 && i2!=-1)
		{
			i1=s1.indexOf("\"", i1);
			int i3=i1+1;
			int i4=s1.indexOf("\"",i3);
			// the quoted name must start within the first argument
			if(i1!=-1 && i4!=-1 && i1<=i2)
			{
				String s=s1.substring(i3, i4);			
				for(int i=0;i<oldName.size();i++)
				{
					if(oldName.get(i).equals(s))
					{
						ret=s1.substring(0, i3)+newName.get(i)+s1.substring(i4);
						break;
					}	
				}
			}						
		}
		return ret;		
	}
}
