/*
 * Shows a dialog for editing an OCR character library. A background thread fetches the library's
 * .box and .png files over FTP on port 21, converts the png to bmp and splits it with
 * guagua().OcrWordBreakUp into per-character bitmaps, which the handler then lists in pairs with
 * edit and delete buttons. Worker threads never touch views; they post Messages whose arg1 code
 * picks the UI action (1 rebuild list, 2 progress, 3 tip, 5 status text, 6 reload). Dialog,
 * handler, clicks and threads all share the static fields, so messageBox must run before anything
 * else uses them.
 */
package com.zaldetec.kaifaban.guagua.floating.Ocr;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.develop.remote.BitmapHelper;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myScrollView;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;

import java.util.List;

public class wordEditor
{
	static layout_list_yesno ll_yesno;
	static String mWordName = "";
	static View mView;
	static TextView mTv;
	static Context mContext;
	/**
	 * Names of the .bmp files in the library's editor folder, consumed two at a time: the entry at
	 * an even index i and its partner at i + 1 make up one row.
	 */
	static List<String> mWordLists; 
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that first initializes this class,
	 * so the handler's view updates run there.
	 */
	private static final Handler msgHandler = new Handler() {

		@Override
		public void handleMessage(Message msg)
		{
			// Code 1 rebuilds the list from the files currently in the editor folder; it is sent
			// after loading, editing and deleting.
			if (msg.arg1 == 1)
			{
				if (mView != null)
				{
					my_LinearLayout_item idc = new my_LinearLayout_item(mContext);

					//显示出所写出的文字列表
					mWordLists = MyFileHoop.getFiles(Ones.sdFilePath + "/工程文件/字库/editor/" + mWordName, ".bmp");
					// With no images the loading row stays and, while mTv still points at it,
					// shows the empty-library text.
					if (mWordLists.size() == 0)
					{
						if(mTv != null)
							mTv.setText("当前字库没有一个图片!");
					}
					else
					{
						// The loading row is about to be removed, so mTv is cleared and later code
						// 5 messages are ignored.
						mTv = null;				
	
						myScrollView sl = (myScrollView) mView.findViewById(R.id.list);
						FrameLayout fl = (FrameLayout) sl.findViewById(R.id.list_frame_layout);		
						fl.removeAllViews();
						
						LayoutInflater inflater = LayoutInflater.from(mContext);
						
						LinearLayout layout;
						TextView tv;
						ImageView iv_yuan,iv_lvse;
						// Stepping by two builds one row per pair; names without an underscore
						// produce no row.
						for (int i = 0; i < mWordLists.size(); i += 2)
						{
							String name = mWordLists.get(i);						
							if (name.indexOf("_") != -1)
							{
								layout = (LinearLayout) inflater.inflate(R.layout.guagua_items_ocr_editor, null);
								
								tv = (TextView) layout.findViewById(R.id.text);
								if (tv != null)
								{
									// The label is the text after the first underscore without the
									// extension, e.g. "12_a.bmp" gives "a".
									String s = name.substring(name.indexOf("_") + 1);
									if (s.endsWith(".bmp"))
										s = s.substring(0, s.length() - 4);

									tv.setText(s);
								}
								
								iv_yuan = (ImageView) layout.findViewById(R.id.tv_yuan);
								iv_lvse = (ImageView) layout.findViewById(R.id.tv_lvse);
								
								iv_yuan.setImageBitmap(BitmapFactory.decodeFile((Ones.sdFilePath + "/工程文件/字库/editor/" + mWordName + "/" + mWordLists.get(i))));
								iv_lvse.setImageBitmap(BitmapFactory.decodeFile((Ones.sdFilePath + "/工程文件/字库/editor/" + mWordName + "/" + mWordLists.get(i + 1))));

								Button bt = (Button) layout.findViewById(R.id.but_edit);
								// The tag carries the pair's first index, which the click handlers
								// use to find both file names and the box lines.
								bt.setTag(i);
								bt.setOnClickListener(new editClick());

								bt = (Button) layout.findViewById(R.id.but_del);
								bt.setTag(i);
								bt.setOnClickListener(new delClick());
								
								idc.addItem(layout);
							}		
						}
				
						fl.addView(idc.getView());
					}		
				}
			}
			else if (msg.arg1 == 2)
			{
				// Code 2 shows the progress number carried in arg2.
				setTip("下载进度:" + msg.arg2);
			}
			else if (msg.arg1 == 3)
			{
				setTip(msg.obj.toString());
			}
			else if(msg.arg1 == 4)
			{
				
			}
			else if (msg.arg1 == 5)
			{
				if (mTv != null)
					mTv.setText(msg.obj.toString());			
			}
			else if (msg.arg1 == 6)
			{	
				// Code 6 swaps the list for a reload notice and downloads and splits the library
				// again.
				myScrollView sl = (myScrollView) mView.findViewById(R.id.list);
				FrameLayout fl = (FrameLayout) sl.findViewById(R.id.list_frame_layout);
				fl.removeAllViews();
				
				my_LinearLayout_item idc = new my_LinearLayout_item(mContext);
				
				LayoutInflater inflater = LayoutInflater.from(mContext);
				
				LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.guagua_items_left_image, null);
				mTv = (TextView) layout.findViewById(R.id.title);
				mTv.setText("正在重新加载网络字库...");
				mTv.setTextColor(Color.rgb(0, 0, 0));	
				mTv.setTextSize(20);
				idc.addItem(layout);
				
				fl.addView(idc.getView());
				
				new Thread(new thread_getWord()).start();				
			}
			
		}

	};

	/**
	 * Writes into the dialog's title view; does nothing before messageBox has created the dialog.
	 */
	private static void setTip(String tip)
	{
		if (mView != null)
		{
			TextView tv = (TextView) mView.findViewById(R.id.title);		
			if (tv != null)
				tv.setText(tip);
		}
	}	
	
	//编辑点击
	private static class editClick implements View.OnClickListener
	{
		/**
		 * Set in onClick and read later by okClick and thread_editWord; each button gets its own
		 * editClick, so rows do not share these values.
		 */
		EditText et = null;
		String indexs, charName;
		int index;

		@Override
		public void onClick(View view)
		{
			index = (Integer) (view.getTag());
		
			String name = mWordLists.get(index);
			
			if (name.indexOf("_") != -1)
			{
				// The prefix before the first underscore is the character's number sent to the
				// server; it must be all digits.
				indexs = name.substring(0, name.indexOf("_"));
				
				String s = name.substring(0, name.indexOf("_") + 1);
				
				if (Util.isAllNum(indexs))
				{
					et = new EditText(view.getContext());
					et.setTextColor(Color.rgb(0, 0, 0));
					// The hint shows the prefix with its underscore, e.g. "12_" for "12_a.bmp".
					et.setHint(s);

					// Confirming runs okClick, which validates the text and starts the edit
					// thread.
					messageBox.edit_YesNo(view.getContext(), "输入图片对应文字", et, "确定", new okClick(), "取消", null);
				}
				else
				{
					setTip("字符名称格式不正确1:" + name);
				}
			}			
			else
			{
				setTip("字符名称格式不正确2:" + name);
			}	
		}
		
		private final class thread_editWord extends Thread
		{
			public void run() 
			{				
				String result = new guagua().OcrEditWord(Util.getLoginUserID(), mWordName, indexs, charName);
				// A server reply containing "错误" counts as failure and is shown as the tip without
				// changing local files.
				if(result.indexOf("错误") != -1)
				{
					Message msg = msgHandler.obtainMessage();
					msg.arg1 = 3;
					msg.obj = result;
					msgHandler.sendMessage(msg);	
				}
				else
				{
					//修改本地字库
					editWordBox(Ones.sdFilePath + "/工程文件/字库/editor/" + mWordName +  ".box",index,charName);
					
					//给重命名后的图片添加上对应的字符
					MyFileHoop.fileRename(Ones.sdFilePath + "/工程文件/字库/editor/" + mWordName + "/" + mWordLists.get(index),
							Ones.sdFilePath + "/工程文件/字库/editor/" + mWordName + "/"  + indexs + "_" + charName + ".bmp");
					
					// The partner image keeps its own prefix and gets the new character, e.g.
					// "13_a.bmp" with charName "b" becomes "13_b.bmp".
					MyFileHoop.fileRename(Ones.sdFilePath + "/工程文件/字库/editor/" + mWordName + "/" + mWordLists.get(index + 1),
							Ones.sdFilePath + "/工程文件/字库/editor/" + mWordName + "/"  + mWordLists.get(index + 1).substring(0, mWordLists.get(index + 1).indexOf("_")) + "_" + charName + ".bmp");
	
					// The success tip is queued before the rebuild, and the handler processes them
					// in that order.
					Message msg = msgHandler.obtainMessage();
					msg.arg1 = 3;
					msg.obj = "字库文字编辑成功!";
					msgHandler.sendMessage(msg);
	
					msg = msgHandler.obtainMessage();
					msg.arg1 = 1;
					msg.obj = result;
					msgHandler.sendMessage(msg);
				}				
			}
		}
		
		class okClick implements DialogInterface.OnClickListener
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				charName = et.getText().toString();

				// length() counts UTF-16 units, so exactly one unit is accepted; a character
				// outside the Basic Multilingual Plane counts as two and is rejected.
				if (charName.length() == 1)
				{
					new Thread(new thread_editWord()).start();					
				}
				else if (charName.length() < 1)
				{	
					setTip("你没有输入图片对应的文字!");
				}
				else
				{
					setTip("图片只能对应一个文字!");
				}		
			}					
		}
		
	}
	
	//删除点击
	private static class delClick implements View.OnClickListener
	{
		/**
		 * Filled by onClick and read by thread_delWord after the thread starts.
		 */
		String indexs;
		int index;

		@Override
		public void onClick(View view)
		{
			index = (Integer) (view.getTag());
		
			String name = mWordLists.get(index);
			
			if (name.indexOf("_") != -1)
			{
				indexs = name.substring(0, name.indexOf("_"));
				
				if (Util.isAllNum(indexs))
				{
					setTip("正在删除...");
					new Thread(new thread_delWord()).start();
				}
				else
				{
					setTip("字符名称格式不正确1:" + name);
				}
			}			
			else
			{
				setTip("字符名称格式不正确2:" + name);
			}	
		}
		
		private final class thread_delWord extends Thread
		{
			public void run()
			{				
				// The server delete comes first; local images are removed only when the reply has
				// no "错误".
				String result = new guagua().OcrDelWord(Util.getLoginUserID(), mWordName, indexs);
				if (result.indexOf("错误") != -1)
				{
					Message msg = msgHandler.obtainMessage();
					msg.arg1 = 3;
					msg.obj = result;
					msgHandler.sendMessage(msg);
				}
				else
				{
					//删除本地图片
					MyFileHoop.delFile(Ones.sdFilePath + "/工程文件/字库/editor/" + mWordName + "/" + mWordLists.get(index));
					
					// Both files of the pair are deleted so the list stays paired when rebuilt.
					MyFileHoop.delFile(Ones.sdFilePath + "/工程文件/字库/editor/" + mWordName + "/" + mWordLists.get(index + 1));

					Message msg = msgHandler.obtainMessage();
					msg.arg1 = 3;
					msg.obj = "删除成功!";
					msgHandler.sendMessage(msg);

					msg = msgHandler.obtainMessage();
					msg.arg1 = 1;
					msg.obj = result;
					msgHandler.sendMessage(msg);
				}			
			}
		}
	}


	//编辑box文件 
	public static boolean editWordBox(String mWordName, int index, String chars)
	{		
		// The parameter is the .box file path, shadowing the static field. Lines split on CRLF,
		// and the lines at index and index + 1 get their first field replaced when they have
		// exactly six space-separated fields; at those two positions, lines with another field
		// count are left out of the output. Example: "a 10 20 30 40 0" with chars "b" becomes "b
		// 10 20 30 40 0".
		String[] bs = MyFileHoop.readFile(mWordName).split("\r\n");
		
		String sql = "";
		boolean isChange = false;
		int i;
		for (i = 0; i < bs.length; i++)
		{
			if(i != index && i != index + 1)
			{
				sql += bs[i] + "\r\n";
			}
			else
			{
				String[] ss = bs[i].split(" ");
				//替换首个字段的字符,保留其余5个字段
				if (ss.length == 6)
				{
					sql += chars + " " + ss[1] + " " + ss[2] + " " + ss[3] + " " + ss[4] + " " + ss[5] + "\r\n";
					isChange = true;
				}				
			}
		}
		
		if(isChange)
		{
			// The trailing CRLF added after the last line is removed so the rewritten file does
			// not end in an empty line.
			if (sql.endsWith("\r\n"))
				sql = sql.substring(0, sql.length() - 2);
			
			// The file is rewritten only when at least one line was replaced.
			MyFileHoop.writeFile(mWordName, sql, false);
		}
		
		return false;
	}
		
	//查看服务器文字列表并显示出来,根据返回指示进行处理
	public static void messageBox(Context c, String wordName)
	{

		// Cancels a dialog left open from an earlier call so one editor is shown at a time.
		if (ll_yesno != null && ll_yesno.mDialog != null)
			ll_yesno.mDialog.cancel();

		mContext = c;

		mWordName = wordName;
		
		// A bracketed name keeps only the text between the first "[" and the last "]", e.g.
		// "lib[abc]" becomes "abc".
		if(mWordName.indexOf("[") != -1 && mWordName.indexOf("]") != -1)
		{
			mWordName = mWordName.substring(mWordName.indexOf("[") + 1, mWordName.lastIndexOf("]"));
		}

		
		System.out.println("----------:wordEditor=" + mWordName);

		ll_yesno = new layout_list_yesno();
		
		my_LinearLayout_item idc = new my_LinearLayout_item(mContext);

		LayoutInflater inflater = LayoutInflater.from(mContext);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.guagua_items_left_image, null);	

		mTv = (TextView) layout.findViewById(R.id.title);
		mTv.setText("正在加载字库信息...");
		mTv.setTextColor(Color.rgb(0, 0, 0));	
		mTv.setTextSize(20);
		idc.addItem(layout);
		
		// The returned root view is kept in mView, where the handler and setTip look up the list
		// and title.
		mView = ll_yesno.show(mContext, "ocr字库编辑", idc.getView(), "确定", null, "取消", null);
		
		Button bt;
		
		// The net and local buttons of the shared layout are hidden here.
		bt = (Button) mView.findViewById(R.id.but_net);
		bt.setVisibility(View.GONE);
		bt = (Button) mView.findViewById(R.id.but_local);
		bt.setVisibility(View.GONE);
		
		// Loading runs off the UI thread; its end is signalled with a code 1 message.
		new Thread(new thread_getWord()).start();
	}
	
	private final static class thread_getWord extends Thread
	{
		public void run() 
		{
			
			MyFileHoop.createFolder(Ones.sdFilePath + "/工程文件/字库/editor/");

			ftpUpDown ftp = new ftpUpDown();
			
			//下载字库文件并制作出字库
			boolean b_sql = ftp.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, 
					"/" + Util.getLoginUserID() + "/ocr/", mWordName + ".box", Ones.sdFilePath + "/工程文件/字库/editor/",
					mWordName + ".box");
			
			// Both download results are only logged; splitting proceeds even if a download failed,
			// using whatever files are on disk.
			boolean b_png = ftp.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, 
					"/" + Util.getLoginUserID() + "/ocr/", mWordName + ".png", Ones.sdFilePath + "/工程文件/字库/editor/",
					mWordName + ".png");
			
			if(b_sql && b_png)
			{
				System.out.println("---------字库下载成功!");
			}
			else
			{
				System.out.println("---------字库下载失败!");
			}
			
			
			// The png is converted to bmp because the splitter is given the .bmp path.
			BitmapHelper.saveToBmp(Ones.sdFilePath + "/工程文件/字库/editor/" + mWordName + ".png", Ones.sdFilePath + "/工程文件/字库/editor/" + mWordName + ".bmp");
									
			//之后进行文字输出
			MyFileHoop.delFolder(Ones.sdFilePath + "/工程文件/字库/editor/" + mWordName);
			// Deleting and recreating the folder removes images from an earlier load before the
			// split writes new ones.
			MyFileHoop.createFolder(Ones.sdFilePath + "/工程文件/字库/editor/" + mWordName);

			
			// Writes the per-character bitmaps into the folder that the code 1 handler lists.
			new guagua().OcrWordBreakUp(Ones.sdFilePath + "/工程文件/字库/editor/" + mWordName + ".bmp",
					Ones.sdFilePath + "/工程文件/字库/editor/" + mWordName + ".box", 
					Ones.sdFilePath + "/工程文件/字库/editor/" + mWordName);
			
			// Code 1 makes the handler read the freshly written folder and build the rows.
			Message msg = msgHandler.obtainMessage();
			msg.arg1 = 1;
			msgHandler.sendMessage(msg);
						
		}
	}
	
	
	
}
