/*
 * Shows a dialog listing the OCR trained-data libraries kept on an FTP server in the logged-in
 * user's tessdata folder, and lets the user open each one for editing or delete it. messageBox
 * builds the dialog with a loading line and starts thread_getWord, which fetches the FTP listing
 * and note files and then posts arg1=1 to msgHandler, which builds one row per ".traineddata"
 * file. All state is static and shared: each row's button and checkbox carry their row index as a
 * tag, and that index points into mWordLists and mSelectLists. Background threads only send
 * Messages, and msgHandler does all view work from them. Deletion posts code 3 for progress text
 * and code 6 to reload the list.
 */
package com.zaldetec.kaifaban.guagua.floating.Ocr;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.fileStruct;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.myScrollView;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;
import com.zaldetec.kaifaban.scrollview.my_RelativeLayout_item;

import java.util.ArrayList;
import java.util.List;

// 功能:词库管理
public class wordGuanLi
	{
	/**
	 * Status text inside the loading row. It is set to null once real rows replace that row, so
	 * code 5 and the empty-list message only write while the loading row is shown.
	 */
	static TextView mTv;
	
	/**
	 * Root view returned by the outer dialog's show; setTip and the list rebuild look up the title
	 * and list views inside it.
	 */
	static View mView = null;
	static Context mContext;
	/**
	 * The outer dialog currently open, kept so that a second call to messageBox cancels the
	 * previous dialog first.
	 */
	static layout_list_yesno ll_yesno = null;
	// 词库的显示名和文件名
	static List<String> mWordLists = null;
	/**
	 * Written by thread_getWord and read by msgHandler after the arg1=1 message; null means the
	 * FTP listing failed.
	 */
	static List<fileStruct> mFtpFileList = null;

	// 词库的选择状态
	static List<Boolean> mSelectLists = null;

	/**
	 * Writes to the dialog's title view and does nothing before messageBox has set mView.
	 */
	private static void setTip(String s)
		{
		if (mView != null)
			{
			TextView view = (TextView) mView.findViewById(R.id.title);
			if (view != null) view.setText(s);
			}
		}

	/**
	 * The no-argument Handler binds to the looper of the thread that initializes this class. It
	 * dispatches on arg1: 1 builds rows, 2 shows progress from arg2, 3 shows obj in the title, 4
	 * marks the button in obj as downloaded, 5 writes obj into the loading line, and 6 shows a
	 * reload line and refetches.
	 */
	private static final Handler msgHandler = new Handler()
		{
		@Override
		public void handleMessage(Message msg)
			{
			if (msg.arg1 == 1)
				{
				if (mView != null)
					{
					my_RelativeLayout_item my_RelativeLayout_item = new my_RelativeLayout_item(wordGuanLi.mContext);
					mWordLists = new ArrayList<String>();
					mSelectLists = new ArrayList<Boolean>();

					if (mFtpFileList != null)
						for (int i = 0; i < mFtpFileList.size(); i++)
							{
							if (mFtpFileList.get(i).fileName.endsWith(".traineddata"))
								{
								String wordName = mFtpFileList.get(i).fileName;
								// 去掉结尾的".traineddata"(12个字符)
								wordName = wordName.substring(0, wordName.length() - 12);
								// The display name is looked up in myNote.txt, keyed by the
								// stripped name. For example "eng.traineddata" gives "eng" and a
								// row text of "<display>[eng]"; if the lookup yields null, the row
								// reads "null[eng]".
								String wordShow = MyFileHoop.readObject(Ones.sdFilePath + "/工程文件/字库/tessdata/myNote.txt", wordName);
								mWordLists.add(wordShow + "[" + wordName + "]");
							}
					}

					// Only ".traineddata" entries count, so a listing that holds only other files
					// still shows the empty message.
					if (mWordLists.size() == 0)
						{
						if (mTv != null) mTv.setText("当前服务器中没有字库,你可以通过字库训练来制作自己的字库!");
					} else
						{
						// Dropping the reference keeps later code-5 messages from writing into the
						// loading row that is about to be removed.
						mTv = null;
						// 清空
						myScrollView myScrollView = (myScrollView) mView.findViewById(R.id.list);
						FrameLayout layout = (FrameLayout) myScrollView.findViewById(R.id.list_frame_layout);
						layout.removeAllViews();

						final LayoutInflater mInflater = LayoutInflater.from(wordGuanLi.mContext);
						RelativeLayout itemV;
						CheckBox check;
						TextView txt;
						Button but;

						for (int i = 0; i < mWordLists.size(); i++)
							{
							itemV = (RelativeLayout) mInflater.inflate(R.layout.guagua_items_left_check, null);
							// 文本
							txt = (TextView) itemV.findViewById(R.id.text);
							if (txt != null) txt.setText(mWordLists.get(i));
							// 按钮
							but = (Button) itemV.findViewById(R.id.but);
							// The row index i in the tag is how guanLiClick, showClick and
							// checkClick find this row's text in mWordLists.
							but.setTag(i);
							but.setOnClickListener(new guanLiClick());
							but.setText("管理");

							// 复选框
							check = (CheckBox) itemV.findViewById(R.id.check);
							// The checkbox gets the same index tag, so checkClick updates
							// mSelectLists at the matching position.
							check.setTag(i);
							check.setOnClickListener(new checkClick());
							// 禁止使用复选框
							check.setEnabled(false);
							
							// 得出当前项的词库名
							String w = mWordLists.get(i);
							// The library file name is taken from between the first "[" and the
							// last "]", otherwise from between "(" and ")". For example
							// "Digits[num]" gives "num"; text with neither pair is used whole.
							if (w.indexOf("[") != -1 && w.indexOf("]") != -1)
								{
								int start = w.indexOf("[");
								int end = w.lastIndexOf("]");
								w = w.substring(start + 1, end);
							} else if (w.indexOf("(") != -1 && w.indexOf(")") != -1)
								{
								int start = w.indexOf("(");
								int end = w.lastIndexOf(")");
								w = w.substring(start + 1, end);
								}

							// 判断是否被用户选择
							if (MyFileHoop.isExists(Ones.sdFilePath + "/工程文件/字库/tessdata/" + w + ".traineddata"))
								{
								// 从配置文件中,将w的状态取出来
								String state = MyFileHoop.readObject(Ones.sdFilePath + "/工程文件/字库/配置文件.pz", w);
								// A box starts checked only when the local file exists and its
								// entry in the config file is "启用". Its state is then appended to
								// mSelectLists in row order.
								if (state != null && state.equals("启用"))
									check.setChecked(true);
								}
							// 记录它的选择状态
							mSelectLists.add(check.isChecked());
							// 添加
							my_RelativeLayout_item.addItem(itemV);
							}
						// 在布局中显示出来
						layout.addView(my_RelativeLayout_item.getView());
						}
					}
			} else if (msg.arg1 == 2)
				{
				setTip("下载进度:" + msg.arg2);
			} else if (msg.arg1 == 3)
				{
				setTip(msg.obj.toString());
			} else if (msg.arg1 == 4)
				{
				setTip("下载完成!");
				// Code 4 expects obj to be a row Button. The button keeps its index tag, which
				// showClick reads after the listener is swapped.
				Button but = (Button) msg.obj;
				but.setText("查看");
				but.setOnClickListener(new showClick());
			} else if (msg.arg1 == 5)
				{
				if (mTv != null) mTv.setText(msg.obj.toString());
			} else if (msg.arg1 == 6)
				{
				// 清空
				myScrollView myScrollView = (myScrollView) mView.findViewById(R.id.list);
				FrameLayout layout = (FrameLayout) myScrollView.findViewById(R.id.list_frame_layout);
				layout.removeAllViews();
				// 得到my_LinearLayout_item对象
				my_LinearLayout_item n = new my_LinearLayout_item(wordGuanLi.mContext);
				LinearLayout itemV;
				// 得到Item对象
				LayoutInflater mInflater = LayoutInflater.from(wordGuanLi.mContext);
				itemV = (LinearLayout) mInflater.inflate(R.layout.guagua_items_left_image, null);
				// 修改文本
				mTv = (TextView) itemV.findViewById(R.id.title);
				// This replaces the list with a single reload line, which becomes mTv again so a
				// failed refetch can report through code 5.
				mTv.setText("正在重新加载网络字库...");
				mTv.setTextColor(Color.rgb(0, 0, 0));
				mTv.setTextSize(20f);
				// 添加到自定义layout_item
				n.addItem(itemV);
				// 数据绑定
				layout.addView(n.getView());

				// 重新加载
				new Thread(new thread_getWord()).start();
				}
			}
		};

	// 显示对话框,读取并显示所有字库
	public static void messageBox(Context csd)
		{// 如果已经显示,关闭
		// Cancelling the earlier dialog keeps only one instance on screen, because the static
		// fields are overwritten below.
		if (ll_yesno != null && ll_yesno.mDialog != null) ll_yesno.mDialog.cancel();
		wordGuanLi.mContext = csd;
		ll_yesno = new layout_list_yesno();

		// 得到自定义对象
		my_LinearLayout_item n = new my_LinearLayout_item(wordGuanLi.mContext);
		LinearLayout item;
		// 得到Item对象
		LayoutInflater mInflater = LayoutInflater.from(wordGuanLi.mContext);
		item = (LinearLayout) mInflater.inflate(R.layout.guagua_items_left_image, null);
		// 修改文本
		mTv = (TextView) item.findViewById(R.id.title);
		mTv.setText("正在加载网络字库...");
		mTv.setTextColor(Color.rgb(0, 0, 0));
		mTv.setTextSize(20f);
		// 添加到自定义layout_item
		n.addItem(item);

		// Both dialog buttons have null listeners.
		mView = ll_yesno.show(wordGuanLi.mContext, "ocr字库管理", n.getView(), "确定", null, "取消", null);
		// 隐藏一对按钮
		Button but_net = (Button) mView.findViewById(R.id.but_net);
		Button but_local = (Button) mView.findViewById(R.id.but_local);
		// The net and local buttons of the shared layout are hidden because this dialog lists only
		// server libraries.
		but_net.setVisibility(View.GONE);
		but_local.setVisibility(View.GONE);

		// 线程获取
		new Thread(new thread_getWord()).start();
		}

	/**
	 * Runs the FTP work on port 21 off the handler's thread. createDir runs before the listing so
	 * a new user's folder exists. The results of the two downloads are not checked, and code 1 is
	 * posted either way.
	 */
	private static final class thread_getWord extends Thread
		{
		public void run()
			{
			ftpUpDown f = new ftpUpDown();
			// 创建tessdata目录
			f.createDir(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + Util.getLoginUserID() + "/tessdata");
			// 获得所有的字库
			mFtpFileList = f.getFtpFileList(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + Util.getLoginUserID() + "/tessdata");

			// 获取失败
			if (mFtpFileList == null)
				{
				// On failure, code 5 writes the error text into the loading line and no rows are
				// built.
				Message m = msgHandler.obtainMessage();
				m.arg1 = 5;
				m.obj = "下载字库失败,请检查网络!";
				msgHandler.sendMessage(m);
				return;
				}

			// 如果说文件夹不存在,那么创建,如果存在不处理
			MyFileHoop.createFolder(Ones.sdFilePath + "/工程文件/字库/tessdata");
			// 下载myNote.txt和note.txt文件
			f.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + Util.getLoginUserID() + "/tessdata/", "myNote.txt", Ones.sdFilePath
					+ "/工程文件/字库/tessdata/", "myNote.txt");
			// note.txt comes from the shared "/gg/tessdata/" folder, not the user's folder.
			f.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/gg/tessdata/", "note.txt", Ones.sdFilePath
					+ "/工程文件/字库/tessdata/", "note.txt");

			Message m = msgHandler.obtainMessage();
			m.arg1 = 1;
			msgHandler.sendMessage(m);
			}
		}

	/**
	 * Each row button gets its own instance, which stores the clicked row's full text and the
	 * action dialog so the nested okClick, delClick and thread_delWord can reach them.
	 */
	private static class guanLiClick implements View.OnClickListener
		{
		View mZiKuView = null;
		// 字库文件名
		String wordsName = "";
		layout_list_yesno ll_ziku = null;

		public void onClick(View view)
			{// 从按钮的tag中可以得到保存的索引
			int i = (Integer) view.getTag();
			// 得到词库文件名
			this.wordsName = mWordLists.get(i);

			// 显示选择对话框
			this.ll_ziku = new layout_list_yesno();
			// The selection index from this list (0 edit, 1 delete) is read back by okClick.
			this.mZiKuView = this.ll_ziku.show(mContext, "字库管理", new String[]
				{ "1.字库编辑", "2.字库删除" }, "确定", new okClick(), "取消", null, null);
			}

		class okClick implements View.OnClickListener
			{
			/**
			 * Posts code 3 so progress text from the delete thread appears in the outer dialog's
			 * title.
			 */
			void delTip(String p)
				{
				Message m = msgHandler.obtainMessage();
				m.arg1 = 3;
				m.obj = p;
				msgHandler.sendMessage(m);
				}

			public void onClick(View v)
				{// 哪一个被选择
				// Any index other than 0 or 1 does nothing. wordEditor receives the full row text,
				// display name included, not the stripped file name.
				int n = ((myAdapter) ((ListView) guanLiClick.this.mZiKuView.findViewById(R.id.list)).getAdapter()).GetSelItem();
				if (n == 0)// 编辑
					wordEditor.messageBox(mContext, guanLiClick.this.wordsName);
				else if (n == 1)// 删除
					messageBox.YesNo(wordGuanLi.mContext, "删除字库提醒!", "你确定删除字库," + guanLiClick.this.wordsName + "\n及这个字库中的所有图片和图片配置?\n删除后不可恢复,请谨慎删除!",
					"确定删除", new delClick(), "取消", null);
				}

			class delClick implements DialogInterface.OnClickListener
				{
				public void onClick(DialogInterface d, int w)
					{// 关闭对话框
					// The action dialog is closed before the delete thread starts, so the user
					// cannot start a second action on the same row.
					guanLiClick.this.ll_ziku.mDialog.cancel();
					// 开始删除
					new Thread(new thread_delWord()).start();
					}
				}

			/**
			 * Removes the ".traineddata" file from the user's tessdata folder first. Only if that
			 * succeeds does it remove the five source files under "/ocr/" (results ignored),
			 * delete the local copy, and mark the config entry "取消" so a reload does not check it.
			 * It then posts code 6.
			 */
			private final class thread_delWord extends Thread
				{
				public void run()
					{
					String wordName = guanLiClick.this.wordsName;
					// Unlike the row listeners, only the bracket form is stripped here; text
					// without brackets is used whole as the file name.
					if (wordName.indexOf("[") != -1 && wordName.indexOf("]") != -1)
						{
						int start = wordName.indexOf("[");
						int end = wordName.lastIndexOf("]");
						wordName = wordName.substring(start + 1, end);
						}

					okClick.this.delTip("开始删除服务器中字库文件!");
					ftpUpDown d = new ftpUpDown();
					if (d.removeFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + Util.getLoginUserID()
							+ "/tessdata/", wordName + ".traineddata"))
						{
						okClick.this.delTip("开始删除服务器中字库源文件!");
						d.removeFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + Util.getLoginUserID() + "/ocr/", wordName + ".box");
						d.removeFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + Util.getLoginUserID() + "/ocr/", wordName + ".lvse");
						d.removeFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + Util.getLoginUserID() + "/ocr/", wordName + ".png");
						d.removeFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + Util.getLoginUserID() + "/ocr/", wordName + ".size");
						d.removeFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + Util.getLoginUserID() + "/ocr/", wordName
								+ ".traineddata");
						// 本地删除
						MyFileHoop.delFile(Ones.sdFilePath + "/工程文件/字库/tessdata/" + wordName + ".traineddata");
						// 配置文件中将该字库设为取消
						MyFileHoop.saveObject(Ones.sdFilePath + "/工程文件/字库/配置文件.pz", wordName, "取消");
						// 提示
						okClick.this.delTip("字库文件全部删除成功!");
						// 重新加载列表
						Message m = msgHandler.obtainMessage();
						m.arg1 = 6;
						msgHandler.sendMessage(m);
				} else
						okClick.this.delTip("删除失败,请检查网络!");
					}
				}
			}
		}

	/**
	 * Shows the local file path of the clicked row; msgHandler code 4 attaches this listener to a
	 * row button.
	 */
	private static class showClick implements View.OnClickListener
		{
		public void onClick(View v)
			{
			// 得到按钮索引
			int i = (Integer) v.getTag();
			// 获得文件名
			String name = mWordLists.get(i);
			if (name.indexOf("[") != -1 && name.indexOf("]") != -1)
				{
				int start = name.indexOf("[");
				int end = name.lastIndexOf("]");
				name = name.substring(start + 1, end);
			} else if (name.indexOf("(") != -1 && name.indexOf(")") != -1)
				{
				int start = name.indexOf("(");
				int end = name.lastIndexOf(")");
				name = name.substring(start + 1, end);
				}

			messageBox.YesNo(v.getContext(), "字库文件路径", Ones.sdFilePath + "/工程文件/字库/tessdata/" + name + ".traineddata", "确定", null, "取消", null);
			}
		}

	/**
	 * Reverts the tick and warns the user when the library has no local file, then stores the
	 * box's resulting state in mSelectLists at its tag index.
	 */
	private static class checkClick implements View.OnClickListener
		{
		public void onClick(View view)
			{// 从复选框的tag中可以得到保存的索引
			int i = (Integer) view.getTag();
			// 得到词库文件名
			String w = mWordLists.get(i);
			if (w.indexOf("[") != -1 && w.indexOf("]") != -1)
				{
				int start = w.indexOf("[");
				int end = w.lastIndexOf("]");
				w = w.substring(start + 1, end);
			} else if (w.indexOf("(") != -1 && w.indexOf(")") != -1)
				{
				int start = w.indexOf("(");
				int end = w.lastIndexOf(")");
				w = w.substring(start + 1, end);
				}

			// 判断当前字库是否存在,如果不存在的话,不让选择,提示用户先下载完成后再操作
			if (!MyFileHoop.isExists(Ones.sdFilePath + "/工程文件/字库/tessdata/" + w + ".traineddata"))
				{
				((CheckBox) view).setChecked(false);
				messageBox.Yes(view.getContext(), "字库选择提示!", "当前字库不存在,请先下载后,再选择!", "关闭", null);
				}

			// 记录它的选择状态
			mSelectLists.set((Integer) view.getTag(), ((CheckBox) view).isChecked());
			}
		}
	}
