/*
 * Builds a dialog for composing a maths expression for the script editor: three spinners
 * (variables, variable properties, functions), a file-path picker and a quote button insert text
 * at the cursor of one EditText. mVarName, set through init before messageBox, picks the positive
 * button: OK, which checks the expression and hands the field text to the mathsClick callback, or
 * add-to-plugin, which also writes a variable assignment and lets the user pick where it goes in
 * the current plugin file. Before checking, keywordConversion rewrites Chinese property suffixes
 * into call syntax for guagua.checkMathsError, where an empty result means no error. The inner
 * listeners all share the outer fields mMathsLayout, mDialog, mClickEvent and mFhType.
 */
package com.zaldetec.kaifaban.guagua.script.fun;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.config.confingVarFuZhi;
import com.zaldetec.kaifaban.guagua.file.fileList;
import com.zaldetec.kaifaban.guagua.file.fileListClick;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.script.insertMsgToFile;
import com.zaldetec.kaifaban.guagua.script.insertPoint;

public class maths
{
	Context mContext;
	/**
	 * Inflated anew by each messageBox call; every listener looks up its views here, so none of
	 * them may run before messageBox.
	 */
	RelativeLayout mMathsLayout=null;
	AlertDialog mDialog;
	mathsClick mClickEvent;
	/**
	 * Whether the property spinner has been made visible; messageBox hides it and clears this, and
	 * the first variable choice sets it.
	 */
	boolean varPro=false;
	/**
	 * Passed unchanged to checkMathsError together with the expression.
	 */
	int mFhType=0;
	/**
	 * Empty means there is no target variable, and messageBox then shows the OK button instead of
	 * the add-to-plugin button.
	 */
	String mVarName="";

	public maths(Context context)
	{
		mContext=context;
	}

	public void init(String varName)
	{
		mVarName = varName;
	}

	/**
	 * Each call replaces the layout, dialog, callback and mFhType held in the fields.
	 */
	public void messageBox(String title,mathsClick clickEvent,int fhtype)
	{
		mClickEvent = clickEvent;
		mFhType = fhtype;
				
		LayoutInflater factory = LayoutInflater.from(mContext);
		mMathsLayout = (RelativeLayout) factory
				.inflate(R.layout.guagua_fun_maths, null);

		Spinner spinVar=((Spinner)mMathsLayout.findViewById(R.id.spinner1));
		// The tags "1", "2" and "3" set on the spinners are how spinnerSelClick tells them apart.
		spinVar.setAdapter(new myAdapter(spinVar.getContext(), varList.getVarList(3)));
		spinVar.setTag("1");
		spinVar.setOnItemSelectedListener(new spinnerSelClick());

		// The property spinner gets no adapter here; it is filled only after a variable is picked,
		// which is why resetClick checks its adapter for null.
		Spinner spinVarPro=((Spinner)mMathsLayout.findViewById(R.id.spinner2));
		spinVarPro.setTag("2");
		spinVarPro.setOnItemSelectedListener(new spinnerSelClick());
		varPro=false;
		spinVarPro.setVisibility(View.GONE);
		
		Spinner spinFun=((Spinner)mMathsLayout.findViewById(R.id.spinner3));
		spinFun.setAdapter(new myAdapter(spinFun.getContext(), ifsList.getSS()));
		spinFun.setTag("3");
		spinFun.setOnItemSelectedListener(new spinnerSelClick());
		
		ImageView imageText = (ImageView) mMathsLayout.findViewById(R.id.imageView1);
		imageText.setOnClickListener(new selFileClick());

		Button but = (Button) mMathsLayout.findViewById(R.id.button1);
		but.setOnClickListener(new butClick());

		if (mVarName.equals(""))
		{
			mDialog = messageBox.layout_YesNoOk(mContext,
					title, mMathsLayout,
					"确定", new okClick(), "清空", new resetClick(), "退出",
					new cancelClick());
		} else
		{
			mDialog = messageBox.layout_YesNoOk(mContext,
					title, mMathsLayout,
					"加入到插件", new addClick(), "清空", new resetClick(), "退出",
					new cancelClick());
		}
	}
	
	/**
	 * Applies a fixed series of String.replace calls, each replacing every occurrence; the indexOf
	 * guards only skip work. The forms with an opening parenthesis come before the bare forms, so
	 * "a.X坐标(2)" becomes "a.NX(2)" rather than "a.NX(1)(2)".
	 */
	public static String keywordConversion(String n)
	{
		String ret=n;
		if(ret.indexOf(".字符转整数")!=-1)
		{
			ret=ret.replace(".字符转整数", ".stoi()");
		}
		if(ret.indexOf(".浮点转整数")!=-1)
		{
			ret=ret.replace(".浮点转整数", ".ftoi()");
		}
		
		if(ret.indexOf(".整数转字符")!=-1)
		{
			ret=ret.replace(".整数转字符", ".itos()");
		}
		if(ret.indexOf(".浮点转字符")!=-1)
		{
			ret=ret.replace(".浮点转字符", ".ftos()");
		}

		if(ret.indexOf(".整数转浮点")!=-1)
		{
			ret=ret.replace(".整数转浮点", ".itof()");
		}
		if(ret.indexOf(".字符转浮点")!=-1)
		{
			ret=ret.replace(".字符转浮点", ".stof()");
		}
		
		if(ret.indexOf(".多组寻图转整数")!=-1)
		{
			ret=ret.replace(".多组寻图转整数", ".ttoi()");
		}
		if(ret.indexOf(".多组寻图转字符")!=-1)
		{
			ret=ret.replace(".多组寻图转字符", ".ttos()");
		}

		if(ret.indexOf(".竖屏寻图转整数")!=-1)
		{
			ret=ret.replace(".竖屏寻图转整数", ".ttoy()");
		}
		if(ret.indexOf(".竖屏寻图转字符")!=-1)
		{
			ret=ret.replace(".竖屏寻图转字符", ".ttosy()");
		}

		if(ret.indexOf(".总个数")!=-1)
		{
			ret=ret.replace(".总个数", ".Num()");
		}

		
		if(ret.indexOf(".X坐标(")!=-1)
		{
			ret=ret.replace(".X坐标(", ".NX(");
			
		}
		if(ret.indexOf(".Y坐标(")!=-1)
		{
			ret=ret.replace(".Y坐标(", ".NY(");
			
		}
		if(ret.indexOf(".宽度(")!=-1)
		{
			ret=ret.replace(".宽度(", ".NK(");
			
		}
		if(ret.indexOf(".高度(")!=-1)
		{
			ret=ret.replace(".高度(", ".NG(");
			
		}
		if(ret.indexOf(".匹配度(")!=-1)
		{
			ret=ret.replace(".匹配度(", ".NP(");
			
		}
		if(ret.indexOf(".图片名(")!=-1)
		{
			ret=ret.replace(".图片名(", ".NM(");
		}

		// By now every parenthesised form has been rewritten, so only bare property names match
		// here, and each gets a default argument of 1; for example "a.宽度" becomes "a.NK(1)".
		if(ret.indexOf(".X坐标")!=-1)
		{
			ret=ret.replace(".X坐标", ".NX(1)");
			
		}
		if(ret.indexOf(".Y坐标")!=-1)
		{
			ret=ret.replace(".Y坐标", ".NY(1)");
			
		}
		if(ret.indexOf(".宽度")!=-1)
		{
			ret=ret.replace(".宽度", ".NK(1)");
			
		}
		if(ret.indexOf(".高度")!=-1)
		{
			ret=ret.replace(".高度", ".NG(1)");
			
		}
		if(ret.indexOf(".匹配度")!=-1)
		{
			ret=ret.replace(".匹配度", ".NP(1)");
			
		}
		if(ret.indexOf(".图片名")!=-1)
		{
			ret=ret.replace(".图片名", ".NM(1)");
		}
		
		return ret;
	}

	
	
	/**
	 * Inserts a single double quote at the cursor.
	 */
	private class butClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			editAddText("\"");

		}

	}


	/**
	 * Inserts n at the selection start of the expression field. Only the exact two-character
	 * string "\"\"" moves the cursor to curIndex + 1, between the two quotes; the single quote
	 * from butClick does not.
	 */
	void editAddText(String n)
	{
		EditText editMsgs = (EditText) mMathsLayout
				.findViewById(R.id.editText1);
		
		int curIndex = editMsgs.getSelectionStart();
		editMsgs.getText().insert(curIndex, n);
		if (n.equals("\"\""))
		{
			editMsgs.setSelection(curIndex + 1);
		}
	}
	
	/**
	 * One listener serves all three spinners; the branch is chosen by the tag set in messageBox.
	 */
	private class spinnerSelClick implements AdapterView.OnItemSelectedListener 
	{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
									int position, long id)
		{
			myAdapter adapter=(myAdapter)parent.getAdapter();
			// Records the pick in the adapter and colours the chosen row before any text is
			// inserted.
			parent.setSelection(position);
			adapter.SetSelItem(position);
			view.setBackgroundColor(adapter.GetItemSelColor());
			
			// The first entry counts as no choice, so selecting it (as resetClick does) inserts
			// nothing.
			if(position==0)
			{
				return;
			}

			if(parent.getTag()=="1")
			{
				// 变量列表
				Spinner spinVarPro=((Spinner)mMathsLayout.findViewById(R.id.spinner2));
				
				// Each entry must contain a bar. The part before the bar names the variable whose
				// properties fill the second spinner, and the part after it is inserted: for
				// "a|b", the properties of "a" are loaded and "b" is inserted.
				String varName=adapter.getSelItemText();
				varName=varName.substring(0,varName.indexOf("|"));
				spinVarPro.setAdapter(new myAdapter(spinVarPro.getContext(), varList.getEanbleVarPro(varName)));
				if(!varPro)
				{
					spinVarPro.setVisibility(View.VISIBLE);	
					varPro=true;
				}
				
				varName=adapter.getSelItemText();
				varName=varName.substring(varName.indexOf("|")+1);
				editAddText(varName);
				
			}else if(parent.getTag()=="2")
			{
				// 变量属性列表
				String varName=adapter.getSelItemText();
				// Rewrites the property label into the dotted forms that keywordConversion later
				// turns into calls; for example "->" becomes ".".
				if(varName.indexOf("->")!=-1)
				{
					varName=varName.replace("->", ".");
				}
				if(varName.indexOf("找到的图片")!=-1)
				{
					varName=varName.replace("找到的图片", ".");
				}
				if(varName.indexOf("多组寻图")!=-1)
				{
					varName=varName.replace("多组寻图", ".多组寻图");
				}
				if(varName.indexOf("竖屏寻图")!=-1)
				{
					varName=varName.replace("竖屏寻图", ".竖屏寻图");
				}
				// The picture-name label is checked first so that 图片名 stays after the dot; once
				// rewritten it no longer contains 找到的第一个图, so the next rule skips it.
				if(varName.indexOf("找到的第一个图片名")!=-1)
				{
					varName=varName.replace("找到的第一个", ".");
				}
				if(varName.indexOf("找到的第一个图")!=-1)
				{
					varName=varName.replace("找到的第一个图", ".");
				}
				
				editAddText(varName);
			}
			else if(parent.getTag()=="3")
			{
				// 函数列表：只取括号前的名字
				String varName=adapter.getSelItemText();
				// Keeps only the text before the first "(" of the function label, so every label
				// must contain one.
				int index=varName.indexOf("(");
				varName=varName.substring(0,index);
				editAddText(varName);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
			
		}
		
	}

	/**
	 * Empty input, or input whose converted form checks without error, passes the unconverted
	 * field text to the callback with the flag true, as cancelClick uses before closing. An error
	 * message becomes the dialog title with the flag false, as in resetClick.
	 */
	private class okClick implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			EditText editMsgs=((EditText)mMathsLayout.findViewById(R.id.editText1));
			final guagua guaguaHelper = new guagua();
			// Script and plugin names come from the shared FloatingShow.createScriptWindow, which
			// must be set when OK is pressed.
			String scriptName=FloatingShow.createScriptWindow.mScriptName;
			String pluginName=FloatingShow.createScriptWindow.mPluginName;

			String tempMsgs=keywordConversion(editMsgs.getText().toString());
			if(tempMsgs.equals(""))
			{
				if (mClickEvent != null)
				{
					mClickEvent.okClick(editMsgs
							.getText().toString());
				}
				messageBox.setButClickNoQuit(
						mDialog, true);
			}else
			{
				final String res=guaguaHelper.checkMathsError(scriptName,pluginName,tempMsgs,mFhType);
				System.out.println("错误原因:"+res);
				if(res.equals(""))
				{
					if (mClickEvent != null)
					{
						mClickEvent.okClick(editMsgs
								.getText().toString());
					}
					messageBox.setButClickNoQuit(
							mDialog, true);
				}else
				{
					mDialog.setTitle(res);
					messageBox.setButClickNoQuit(
							mDialog, false);
				}
			}
		}

	}

	/**
	 * Puts every spinner back on its first entry and clears the field; the property spinner is
	 * touched only once it has an adapter, that is, after a variable was chosen.
	 */
	private class resetClick implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{

			messageBox.setButClickNoQuit(
					mDialog, false);
			
			Spinner spinVar=((Spinner)mMathsLayout.findViewById(R.id.spinner1));
			Spinner spinVarPro=((Spinner)mMathsLayout.findViewById(R.id.spinner2));
			Spinner spinFun=((Spinner)mMathsLayout.findViewById(R.id.spinner3));
			
			spinVar.setSelection(0);
			((myAdapter)spinVar.getAdapter()).SetSelItem(0);

			if(spinVarPro!=null&&spinVarPro.getAdapter()!=null){
			spinVarPro.setSelection(0);
			((myAdapter)spinVarPro.getAdapter()).SetSelItem(0);
			}
			
			spinFun.setSelection(0);
			((myAdapter)spinFun.getAdapter()).SetSelItem(0);

			EditText editMsgs=((EditText)mMathsLayout.findViewById(R.id.editText1));
			editMsgs.setText("");
			
		}

	}

	private class cancelClick implements DialogInterface.OnClickListener
	{

		@Override
		public void onClick(DialogInterface dialog, int which)
		{

			messageBox.setButClickNoQuit(
					mDialog, true);

			mDialog.cancel();

		}

	}

	/**
	 * Runs the same check as okClick. On success it notifies the callback, opens a list of insert
	 * points for the item selected in the script window's tree, and writes the assignment record
	 * for mVarName with the converted expression. The popup appears before the record is written,
	 * but okSelClick runs only on a later tap.
	 */
	private class addClick implements DialogInterface.OnClickListener
	{

		/**
		 * Set on each successful add so that okSelClick can read the chosen insert point and close
		 * the popup.
		 */
		layout_list_yesno mPopupLayout=null;
		View mListLayout = null;
		
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			EditText editMsgs=((EditText)mMathsLayout.findViewById(R.id.editText1));
			final guagua guaguaHelper = new guagua();
			String scriptName=FloatingShow.createScriptWindow.mScriptName;
			String pluginName=FloatingShow.createScriptWindow.mPluginName;

			String tempMsgs=keywordConversion(editMsgs.getText().toString());
			System.out.println("111111111111111111111111aabb:1");
			if(tempMsgs.equals(""))
			{
				messageBox.setButClickNoQuit(
						mDialog, true);
			}else
			{
				System.out.println("111111111111111111111111aabb:2");
				final String res=guaguaHelper.checkMathsError(scriptName,pluginName,tempMsgs,mFhType);
				System.out.println("111111111111111111111111aabb:3");
				System.out.println(tempMsgs+"_错误原因:"+res);
				
				if(res.equals(""))
				{
					if (mClickEvent != null)
					{
						mClickEvent.okClick(editMsgs
								.getText().toString());
					}
					
					String[] res1=insertPoint.getInsertPointList(((my_Tree_Adapter)FloatingShow.createScriptWindow.mListView
					.getAdapter()).getSelId());

					// 显示后还是弹出的窗口并获取点击事件
					mPopupLayout = new layout_list_yesno();
					mListLayout = mPopupLayout.show(
							FloatingShow.createScriptWindow.mContext, "加入到插件的位置", res1,
							"确定", new okSelClick(), "取消", null, new helpButClick());

					// 插入变量赋值
					confingVarFuZhi.createVarFZFile("变量["+mVarName+"]赋值("+tempMsgs+")", mVarName, tempMsgs);
					messageBox.setButClickNoQuit(
							mDialog, true);
				}else 
				{
					mDialog.setTitle(res);
					messageBox.setButClickNoQuit(
							mDialog, false);
				}
			}
		}

		private class helpButClick implements View.OnClickListener
		{

			@Override
			public void onClick(View v)
			{
				
				
			}

		}

		private class okSelClick implements View.OnClickListener
		{

			@Override
			public void onClick(View v)
			{

				ListView listview = (ListView) mListLayout
						.findViewById(R.id.list);
				myAdapter adapter = (myAdapter) listview.getAdapter();

				// getInsertFilePoint is called with the chosen entry before the contents of
				// 加入变量赋值.jl are inserted into the path sdFilePath/工程文件/<script>/插件/<plugin>.cj.
				insertPoint.getInsertFilePoint(adapter
						.GetSelItem());
				
				insertMsgToFile.msgFileInsertPluginFile(
						Ones.sdFilePath
								+ "/工程文件/"
								+ FloatingShow.createScriptWindow.mScriptName
								+ "/插件/"
								+ FloatingShow.createScriptWindow.mPluginName
								+ ".cj",
						Ones.sdFilePath+"/工程文件/加入变量赋值.jl");

				FloatingShow.createScriptWindow.LoadPlugin();
				
				mPopupLayout.close();

			}
		}
	}

	/**
	 * Opens a file browser rooted at the current script's project folder, or at sdFilePath when
	 * there is no script window, and on confirm inserts the chosen path.
	 */
	private class selFileClick implements View.OnClickListener
	{
		fileList fl;

		@Override
		public void onClick(View v)
		{

			LayoutInflater factory = LayoutInflater
					.from(mContext);
			View newView = factory.inflate(
					R.layout.guagua_list1_view, null);
			ListView myListview = (ListView) newView
					.findViewById(R.id.listView1);
			fl = new fileList(myListview, null);

			String file = "";
			if (FloatingShow.createScriptWindow != null)
			{
				file = "/工程文件/"
						+ FloatingShow.createScriptWindow.mScriptName;
				fl.setRootFolder(Ones.sdFilePath
						+ file);
			} else
			{
				fl.setRootFolder(Ones.sdFilePath);
			}

			// Without a script window, file stays empty and sdFilePath itself is listed.
			fl.getFileList(Ones.sdFilePath + file);

			// 显示后还是弹出的窗口并获取点击事件
			AlertDialog pathDialog = messageBox.layout_YesNo(
					mContext, "路径选择", newView, "确定", new yesClick(), "取消",
							null);
			fl.setTitleTip(pathDialog);

			// The click callback is empty; the chosen path is read only through getFilePath when
			// the user confirms.
			fl.setFileListClick(new fileListClick()
			{
				@Override
				public void selFileClick(String root, String res)
				{
				}
			});

		}

		private class yesClick implements DialogInterface.OnClickListener
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{

				// Cuts the sdFilePath prefix by its length and quotes the rest: sdFilePath +
				// "/工程文件/x/a.png" becomes "\"/工程文件/x/a.png\"".
				String file = fl.getFilePath().substring(
						Ones.sdFilePath.length());
				file = "\"" + file + "\"";

				editAddText(file);

			}

		}

	}

	
}
