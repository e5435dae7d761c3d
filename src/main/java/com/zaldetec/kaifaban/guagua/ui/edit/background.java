/*
 * Lets the user pick a background for the control being edited, controlsEdit.mview, from a list
 * dialog. The list holds preset colours plus an image entry, a transparent entry and a
 * custom-colour entry. Tapping a row records the selection; the first row opens an image chooser
 * and the last row opens an RGB input dialog. Pressing OK applies a preset or the transparent
 * choice. Each path that applies a background calls SetBack with a string such as RGB(r,g,b),
 * RGB(NO) or a file path, then cancels both the background dialog and controlsEdit.mEditDialog.
 * The dialogs, list and file chooser sit in static fields so the listener classes can reach them.
 */
package com.zaldetec.kaifaban.guagua.ui.edit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.editview.disableEditSelect;
import com.zaldetec.kaifaban.guagua.file.fileList;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.ui.controlsEdit;
import com.zaldetec.kaifaban.guagua.ui.save;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑窗口-背景颜色
 */
public class background {

	/**
	 * Context from the last messageBox call, reused when the image and custom-colour dialogs are
	 * built later.
	 */
	static Context mContext;
	/**
	 * The background list dialog; the OK handlers cancel it once a background has been applied.
	 */
	static AlertDialog mBackDialog;
	static AlertDialog mNewColorDialog;
	static ListView mListView;
	/**
	 * Created by selBackImage and read by selImageOk to get the chosen path.
	 */
	static fileList fileChooser;
	static AlertDialog mFileDialog;

	static ListView mTemplateList;
	static AlertDialog mTemplateDialog;

	// 显示窗口
	public static void messageBox(Context context) {
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.guagua_list1_view, null);// inflate是代表着布局而非控件
		mListView = (ListView) layout.findViewById(R.id.listView1);

		my_text4_Adapter mylistadapter = new my_text4_Adapter(context);
		List<String> list = getColor();
		for (int i = 0; i < list.size(); i++) {
			String text = list.get(i);
			// Preset entries have the form name=value. The value goes into the third column and is
			// passed to setText4Back, and okSelClick later reads that column back as the colour to
			// apply.
			String[] temp = text.split("=");
			my_text4_item myItem = new my_text4_item(mListView.getContext());
			if (temp.length == 2) {
				myItem.createItem("●", temp[0], temp[1], "");
				myItem.setText4Back(temp[1]);
			} else if (text.equals("选择背景图片")) {
				myItem.createItem("●", text, "", "");
				myItem.setText4Back("res/folder.png");
			} else {
				// Entries without '=' show a > marker and carry no colour value.
				myItem.createItem("●", text, "", ">");
			}

			mylistadapter.addItem(myItem);
		}
		mListView.setAdapter(mylistadapter);// 自定义adapter
		mListView.setOnItemClickListener(new backListEvent());
		mListView.setOnScrollListener(new myEventListScroll());
		// The tag lets backListEvent recognise this as the colour list before it treats the first
		// and last rows as actions.
		mListView.setTag("color");
		mBackDialog = messageBox.layout_YesNo(context, "背景", layout, "确定",
				new okSelClick(), "取消", null);
	}

	// 自定义颜色
	static View edit3Layout;

	private static void newColor() {
		edit3Layout = LayoutInflater.from(mContext).inflate(
				R.layout.guagua_edit3_view, null);// 取得输入界面
		mNewColorDialog = messageBox.layout_YesNo(mContext, "自定义颜色",
				edit3Layout, "确定", new newColorOk(), "取消", new cancelClick());
	}

	// 背景图片选择
	private static void selBackImage() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View layout = inflater.inflate(R.layout.guagua_list1_view, null);// inflate是代表着布局而非控件
		ListView listView_list = (ListView) layout.findViewById(R.id.listView1);
		fileChooser = new fileList(listView_list, new String[] { "bmp", "BMP",
				"png", "PNG", "jpg", "JPG" });
		// The browse root and the starting folder are both the current project's folder under
		// Ones.sdFilePath.
		fileChooser.setRootFolder(Ones.sdFilePath + "/工程文件/" + Ones.gcName);
		fileChooser.getFileList(Ones.sdFilePath + "/工程文件/" + Ones.gcName);
		mFileDialog = messageBox.layout_YesNo(mContext, "选择图片", layout, "确定",
				new selImageOk(), "取消", null);
		fileChooser.setTitleTip(mFileDialog);
	}

	// 设置背景
	private static void SetBack(String backcolor) {
		// For viewType 6 the colour is painted on the first entry of listViews instead of on view;
		// backColor is stored in both cases.
		if (controlsEdit.mview.viewType == 6) {
			controlsEdit.mview.backColor = backcolor;
			controlsEdit.mview.setBackground(
					controlsEdit.mview.listViews.get(0), backcolor);
		} else {
			controlsEdit.mview.backColor = backcolor;
			controlsEdit.mview.setBackground(controlsEdit.mview.view, backcolor);
		}
		save.setSave(false);
	}

	// 取得颜色
	private static List<String> getColor() {
		List<String> colorList = new ArrayList<String>();
		colorList.add("选择图片");
		colorList.add("深灰色=RGB(127,127,127)");
		colorList.add("浅灰色=RGB(195,195,195)");
		colorList.add("深红色=RGB(136,0,21)");
		colorList.add("褐色=RGB(185,122,87)");
		colorList.add("粉红色=RGB(255,174,201)");
		colorList.add("橙色=RGB(255,127,39)");
		colorList.add("金色=RGB(255,201,14)");
		colorList.add("浅黄色=RGB(239,228,176)");
		colorList.add("深绿色=RGB(34,177,76)");
		colorList.add("浅绿色=RGB(181,230,29)");
		colorList.add("青绿色=RGB(0,162,232)");
		colorList.add("浅青色=RGB(153,217,234)");
		colorList.add("靛青色=RGB(63,72,204)");
		colorList.add("蓝灰色=RGB(112,146,190)");
		colorList.add("深紫色=RGB(163,73,164)");
		colorList.add("浅紫色=RGB(200,191,231)");
		colorList.add("黑色=RGB(0,0,0)");
		colorList.add("白色=RGB(255,255,255)");
		colorList.add("红色=RGB(255,0,0)");
		colorList.add("绿色=RGB(0,255,0)");
		colorList.add("蓝色=RGB(0,0,255)");
		colorList.add("黄色=RGB(255,255,0)");
		colorList.add("紫色=RGB(255,0,255)");
		colorList.add("青色=RGB(0,255,255)");
		colorList.add("透明背景");
		colorList.add("自定义颜色");
		return colorList;
	}

	// ok点击
	private static class selImageOk implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int id) {
			String fn = fileChooser.getFilePath();
			// Only paths ending in one of the listed image extensions are applied; any other
			// choice leaves all dialogs open.
			if (fn.endsWith(".BMP") || fn.endsWith(".bmp")
					|| fn.endsWith(".PNG") || fn.endsWith(".png")
					|| fn.endsWith(".JPG") || fn.endsWith(".jpg")) {

				// Stores the path relative to Ones.sdFilePath. For example, a file at sdFilePath +
				// /工程文件/p/a.png is stored as /工程文件/p/a.png.
				SetBack(fn.substring(Ones.sdFilePath.length()));
				mBackDialog.cancel();
				controlsEdit.mEditDialog.cancel();
			}
		}
	}

	// ok点击
	private static class newColorOk implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int id) {
			EditText editText1 = (EditText) edit3Layout
					.findViewById(R.id.editText1);
			EditText editText2 = (EditText) edit3Layout
					.findViewById(R.id.editText2);
			EditText editText3 = (EditText) edit3Layout
					.findViewById(R.id.editText3);
			// 模拟器下禁用编辑框的选择
			if (Ones.emulator) {
				disableEditSelect.DisableSelect(editText1);
				disableEditSelect.DisableSelect(editText2);
				disableEditSelect.DisableSelect(editText3);
			}
			String a1, a2, a3;
			// R comes from editText3, G from editText1 and B from editText2.
			a1 = editText3.getText().toString();
			a2 = editText1.getText().toString();
			a3 = editText2.getText().toString();
			if (!Util.isAllNum(a1)) {
				// When a field is not all digits, the dialog is told not to close and its title
				// names the failing channel. The flag is set back to true on success or on cancel,
				// so the dialog's buttons close it normally again.
				messageBox.setButClickNoQuit(mNewColorDialog, false);
				mNewColorDialog.setTitle("R值错误,必须全数字!");
				return;
			}
			if (!Util.isAllNum(a2)) {
				messageBox.setButClickNoQuit(mNewColorDialog, false);
				mNewColorDialog.setTitle("G值错误,必须全数字!");
				return;
			}
			if (!Util.isAllNum(a3)) {
				messageBox.setButClickNoQuit(mNewColorDialog, false);
				mNewColorDialog.setTitle("B值错误,必须全数字!");
				return;
			}
			// Example: inputs 10, 20 and 30 for R, G and B produce RGB(10,20,30).
			SetBack("RGB(" + a1 + "," + a2 + "," + a3 + ")");
			mBackDialog.cancel();
			controlsEdit.mEditDialog.cancel();
			messageBox.setButClickNoQuit(mNewColorDialog, true);
		}
	}

	// 取消点击
	private static class cancelClick implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int id) {
			messageBox.setButClickNoQuit(mNewColorDialog, true);
		}
	}

	// ok点击
	private static class okSelClick implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int id) {
			my_text4_Adapter mylistadapter = (my_text4_Adapter) background.mListView
					.getAdapter();
			int selPos = mylistadapter.GetSelItem();
			// Rows 0 and last only open their own dialogs from backListEvent, so OK does nothing
			// for them. The second-to-last row is the transparent entry and is stored as RGB(NO).
			if (selPos == 0) {

			} else if (selPos == mylistadapter.getCount() - 2) {
				SetBack("RGB(NO)");
				mBackDialog.cancel();
				controlsEdit.mEditDialog.cancel();
			} else if (selPos == mylistadapter.getCount() - 1) {

			} else {
				// Any other row is a preset, and its third column holds the RGB(...) value.
				SetBack(mylistadapter.getItemText3(mylistadapter.GetSelItem()));
				mBackDialog.cancel();
				controlsEdit.mEditDialog.cancel();
			}

		}
	}

	// 列表点击事件
	public static class backListEvent implements
			android.widget.AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
			ListView theListView = (ListView) av;
			my_text4_Adapter mylistadapter = (my_text4_Adapter) theListView
					.getAdapter();
			mylistadapter.SetSelItem(pos);
			// getChildAt returns only the rows that are on screen, so other positions give null
			// and are skipped. The clicked row is matched by view identity.
			for (int i = 0; i < theListView.getCount(); i++) {
				View nv = theListView.getChildAt(i);
				if (nv != null) {
					if (nv == v) {
						nv.setBackgroundColor(mylistadapter
								.GetItemSelColor());
					} else {
						nv.setBackgroundColor(mylistadapter
								.GetItemBackColor());
					}
				}
			}
			// 第一项选择图片，最后一项自定义颜色
			if (((String) theListView.getTag()).equals("color")) {
				if (pos == 0) {
					selBackImage();
				}
				if (pos == mylistadapter.getCount() - 1) {
					newColor();
				}
			}

		}
	}

	// 列表滚动事件
	public static class myEventListScroll implements AbsListView.OnScrollListener {

		public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			ListView theListView = (ListView) view;
			myAdapter listApter = (myAdapter) theListView.getAdapter();
			int selPost = listApter.GetSelItem();
			// ListView reuses row views while scrolling, so each visible child is recoloured by
			// comparing its absolute position, firstVisibleItem + i, with the stored selection.
			for (int i = 0; i < visibleItemCount; i++) {

				View nv = theListView.getChildAt(i);
				if (nv != null) {
					if (i + firstVisibleItem == selPost) {
						nv.setBackgroundColor(listApter.GetItemSelColor());
					} else {
						nv.setBackgroundColor(listApter.GetItemBackColor());
					}
				}
			}
		}

	}
}
