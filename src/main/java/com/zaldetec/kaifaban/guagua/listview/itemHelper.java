/*
 * Edits a text file of tree items, one item per line separated by CRLF, where a line's tab count
 * is its depth. Each edit reads the whole file, rebuilds the text line by line and rewrites the
 * file. loadItem builds a tree adapter from the file and selects a row.
 */
package com.zaldetec.kaifaban.guagua.listview;

import android.widget.ListView;

import com.zaldetec.kaifaban.guagua.bean.FileBean;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;

public class itemHelper
{
	public itemHelper() 
	{}
	/**
	 * Removes the line at index and the deeper lines that follow it.
	 */
	static public void delItem(String sFile, int index)
	{
		String txt = MyFileHoop.readFile(sFile);
		String[] del = txt.split("\r\n");
		String writeTxt = "";
		boolean blackDel = false;
		int blackLevel = 0;
		for (int i = 0; i < del.length; i++) 
		{
			if (i != index)
			{
				if (blackDel == true) 
				{
					// For example, with lines "A", "\tB", "\t\tC", "D" and index 0, B and C are
					// skipped because they are deeper than level 0, and D ends the skip.
					if (blackLevel >= getItemLevel(del[i])) 
					{
						writeTxt += del[i] + "\r\n";
						blackDel = false;
					}
				} 
				else
				{
					writeTxt += del[i] + "\r\n";
				}
			} 
			else
			{
				if (i + 1 < del.length
					&& getItemLevel(del[i + 1]) > getItemLevel(del[i])) 
				{
					blackDel = true;
					blackLevel = getItemLevel(del[i]);
				}
			}
		}
		MyFileHoop.writeFile(sFile, writeTxt, false);
	}

	static public void delOneLine(String sFile, int index)
	{
		String txt = MyFileHoop.readFile(sFile);
		// split drops trailing empty strings, so a final CRLF does not produce an extra line.
		String[] del = txt.split("\r\n");
		String writeTxt = "";
		for (int i = 0; i < del.length; i++)
		{
			if (i != index)
			{
				writeTxt += del[i] + "\r\n";
			}
		}
		MyFileHoop.writeFile(sFile, writeTxt, false);
	}

	
	static public void insertItem(String sFile, int index, int iParentID, String sDATA)
	{
		String txt = MyFileHoop.readFile(sFile);
		String[] del = txt.split("\r\n");
		String Write = "";
		String insert = insertMsg(sDATA, iParentID);
		// An index of -1 or one past the end appends the block, adding a CRLF first if the file
		// does not already end with one.
		if (index == -1
			|| index >= del.length) 
		{
			if (txt.endsWith("\r\n")
				|| txt.equals(""))
			{
				Write = txt + insert;
			} 
			else
			{
				Write = txt + "\r\n" + insert;
			}
		}
		else 
		{
			for (int i = 0; i < del.length; i++) 
			{
				if (i == index)
				{
					// The indented block goes before the existing line at index.
					Write += insert + del[i] + "\r\n";
				} 
				else
				{
					Write += del[i] + "\r\n";
				}
			}
		}
		MyFileHoop.writeFile(sFile, Write, false);
	}
    
	static public void editItem(String sFile, int index, int iParentID, String sDATA)
	{
		String txt = MyFileHoop.readFile(sFile);
		String[] del = txt.split("\r\n");
		String Write = "";
		String insert = insertMsg(sDATA, iParentID);
		if (index == -1
			|| index >= del.length) 
		{
			if (txt.endsWith("\r\n")
				|| txt.equals(""))
			{
				Write = txt + insert;
			} 
			else
			{
				Write = txt + "\r\n" + insert;
			}
		}
		else
		{
			for (int i = 0; i < del.length; i++)
			{
				if (i == index)
				{
					// The line at index is replaced by the indented block.
					Write += insert;
				} 
				else
				{
					Write += del[i] + "\r\n";
				}
			}
		}
		MyFileHoop.writeFile(sFile, Write, false);
	}

	static public void loadItem(String mFile, ListView view, int index)
	{
		if (view != null)
		{
			myTreeCtrl tree = new myTreeCtrl();
			my_Tree_Adapter<FileBean> mAdapter = tree.loadFile(
				FloatingShow.createScriptWindow.mHead,
				view,
				mFile);
			view.setAdapter(mAdapter);
			// An index above 0 selects index+1 and -1 is passed through unchanged. An index of 0
			// or any other negative value sets no selection.
			if (index > 0) 
			{
				mAdapter.setSelId(index + 1);
			}
			else if (index == -1) 
			{
				mAdapter.setSelId(index);
			}
		}
	}

	/**
	 * Counts every tab in the string, not only leading tabs. For example, "\t\ta\tb" gives 3.
	 */
	static int getItemLevel(String data)
	{
		int i = 0;
		int findIndex = 0;
		while (-1 != data.indexOf("\t", findIndex)) 
		{
			i++;
			findIndex = data.indexOf("\t", findIndex) + 1;
		}
		return i;
	}

	
	/**
	 * Prefixes each line with iLevel tabs. For example, "x\r\ny" at level 1 becomes
	 * "\tx\r\n\ty\r\n".
	 */
	static String insertMsg(String data,int iLevel)
	{
		String split[] = data.split("\r\n");
		String ret = "";
		for (int i = 0; i < split.length; i++) 
		{
			String sTab = "";
			for(int j=0;j<iLevel;j++){sTab += "\t";}
			ret += sTab+split[i]+"\r\n";
		}
		return ret;
	}
}
