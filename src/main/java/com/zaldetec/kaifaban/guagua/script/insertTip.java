/*
 * Builds the dialog that adds a run-time tip step to the current plugin. insertDialg fills the
 * variable spinner, inflates the layout and shows it. The three radio buttons set radioSel, which
 * chooses which edit field createInsertTipFile reads. "加入到插件" opens a second dialog of legal
 * insert points, and its confirm button copies 加入提示.jl into the plugin file and reloads it. All
 * dialogs share the static views and selection fields declared below, so only one tip dialog can
 * be in progress at a time.
 */
package com.zaldetec.kaifaban.guagua.script;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.bean.FileBean;
import com.zaldetec.kaifaban.guagua.config.configTip;
import com.zaldetec.kaifaban.guagua.floating.FloatingCreateScript;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.script.fun.varList;
import com.zaldetec.kaifaban.guagua.script.undo.undo;

import java.util.List;

public class insertTip {

	static int radioSel = 1;
	static layout_list_yesno m_PopupLayout;
	static View m_ListLayout;
	static RelativeLayout mLayout;
	private static String[] lists;
	static AlertDialog mDialog;
	static layout_list_yesno mLayout_insert;
	static View mListLayout;

	@SuppressWarnings("deprecation")
	public static void insertDialg() {
		FloatingCreateScript create = FloatingShow.createScriptWindow;
		List<String> content = varList.getVarList(3);
		lists = new String[content.size()];
		// Keeps only the text after the first "|"; e.g. "a|b|c" becomes "b|c", and an entry
		// without "|" is kept whole.
		for (int i = 0; i < content.size(); i++) {
			String temp=content.get(i);
			if(temp.indexOf("|")!=-1){
				temp=temp.substring(temp.indexOf("|")+1);
			}
			
			lists[i] = temp;
		}
		mLayout = (RelativeLayout) LayoutInflater.from(
				create.mContext).inflate(
						com.zaldetec.kaifaban.R.layout.guagua_insert_tip,
				null);
		// Reset to match the first radio button, which bindingEvent checks.
		radioSel = 1;
		// 绑定函数
		bindingEvent();

		m_PopupLayout = new layout_list_yesno();
		m_ListLayout = m_PopupLayout.show(create.mContext,
				"选择提示类型", mLayout, "加入到插件", new inserttPluginClick(),
				"取消", null, null);

		// Size is applied to the popup's dialog after show, so show must have created it.
		messageBox.setDialogSize(m_PopupLayout.mDialog, 360, 306);
	}

	private static void bindingEvent() {
		RadioButton radioButton1 = (RadioButton) mLayout.findViewById(com.zaldetec.kaifaban.R.id.radioButton1);
		RadioButton radioButton2 = (RadioButton) mLayout.findViewById(com.zaldetec.kaifaban.R.id.radioButton2);
		RadioButton radioButton3 = (RadioButton) mLayout.findViewById(com.zaldetec.kaifaban.R.id.radioButton3);
		// All three buttons share one listener, which reads the button's Integer tag (1 to 3) as
		// the new radioSel.
		radioButton1.setOnClickListener(new myRdaioClick());
		radioButton2.setOnClickListener(new myRdaioClick());
		radioButton3.setOnClickListener(new myRdaioClick());
		radioButton1.setTag(1);
		radioButton2.setTag(2);
		radioButton3.setTag(3);
		radioButton1.setChecked(true);
		// 给Spinner加入内容
		Spinner categorySpinner = (Spinner) mLayout.findViewById(com.zaldetec.kaifaban.R.id.spinner1);
		myAdapter aa = new myAdapter(categorySpinner.getContext(), lists);
		categorySpinner.setAdapter(aa);
		// Index 0 is preselected; the selection listener ignores index 0, so this initial
		// selection inserts nothing into the text fields.
		aa.SetSelItem(0);
		categorySpinner.setSelection(0);
		categorySpinner.setOnItemSelectedListener(new myComboSelChange());

		Button mButton = (Button) mLayout.findViewById(com.zaldetec.kaifaban.R.id.button1);
		mButton.setOnClickListener(new toastSettingClick());
	}

	private static class myRdaioClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			RadioButton radioButton1 = (RadioButton) mLayout.findViewById(com.zaldetec.kaifaban.R.id.radioButton1);
			RadioButton radioButton2 = (RadioButton) mLayout.findViewById(com.zaldetec.kaifaban.R.id.radioButton2);
			RadioButton radioButton3 = (RadioButton) mLayout.findViewById(com.zaldetec.kaifaban.R.id.radioButton3);

			// Exclusivity is kept by hand: all three are cleared, then only the clicked one is
			// checked.
			radioButton1.setChecked(false);
			radioButton2.setChecked(false);
			radioButton3.setChecked(false);
			radioSel = (Integer) v.getTag();
			RadioButton rb = (RadioButton) v;
			rb.setChecked(true);
		}

	}

	private static class myComboSelChange implements
			AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
								   long arg3) {
			myAdapter aaa = (myAdapter) arg0.getAdapter();
			aaa.SetSelItem(arg2);
			arg1.setBackgroundColor(aaa.GetItemSelColor());
			// Picking a variable appends it in angle brackets; e.g. "hp" with editText1 holding
			// "X" gives "X<hp>". editText1 is used when the first radio is checked, otherwise
			// editText2, including when the third radio is chosen.
			if (arg2 > 0) {
				RadioButton radioButton1 = (RadioButton) mLayout.findViewById(com.zaldetec.kaifaban.R.id.radioButton1);
				if (radioButton1.isChecked()) {
					EditText mEditText = (EditText) mLayout.findViewById(com.zaldetec.kaifaban.R.id.editText1);
					String content = mEditText.getText().toString();
					mEditText.setText(content + "<" + aaa.getSelItemText()
							+ ">");
				} else {
					EditText mEditText = (EditText) mLayout.findViewById(com.zaldetec.kaifaban.R.id.editText2);
					String content = mEditText.getText().toString();
					mEditText.setText(content + "<" + aaa.getSelItemText()
							+ ">");
				}

			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	private static class toastSettingClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Closes the tip dialog, then swaps the script window for the small window before
			// opening the toast settings window.
			if (m_PopupLayout != null) {
				m_PopupLayout.close();
			}
			FloatingShow.hideCreateScriptWindow();
			FloatingShow.showSmallWindow();
			FloatingShow.createToastSettingWindow(v.getContext());
		}
	}

	private static class inserttPluginClick implements View.OnClickListener {
		@SuppressWarnings("unchecked")
		@Override
		public void onClick(View v) {
			my_Tree_Adapter<FileBean> curAdapter = (my_Tree_Adapter<FileBean>) FloatingShow.createScriptWindow.mListView
					.getAdapter();
			// The selected row of the script tree decides which insert positions insertPoint
			// offers.
			int selId = curAdapter.getSelId();
			// 得到合法的插入位置
			String[] tips = insertPoint.getInsertPointList(selId);
			mLayout_insert = new layout_list_yesno();
			// After the position dialog is shown, the tip file is written from the current radio
			// choice and its field before the first dialog closes, so the text typed there is
			// saved before yesButClick runs.
			mListLayout = mLayout_insert.show(
					FloatingShow.createScriptWindow.mContext,
					"加入到插件的位置", tips, "确定", new yesButClick(), "取消",null,
					new helpButClick());
			// 生成提示配置文件
			insertTip.createInsertTipFile();
			// 关闭窗口
			m_PopupLayout.close();
		}

		private class yesButClick implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				ListView mListView = (ListView) mListLayout
						.findViewById(com.zaldetec.kaifaban.R.id.list);
				myAdapter aa = (myAdapter) mListView.getAdapter();
				// Position chosen in the second dialog; getInsertFilePoint is called with it
				// before the insertion, and its return value is not used here.
				int insertPoint_resultId = aa.GetSelItem();
				insertPoint.getInsertFilePoint(insertPoint_resultId);
				String pluginFileName = Ones.sdFilePath
						+ "/工程文件/"
						+ FloatingShow.createScriptWindow.mScriptName + "/插件/"
						+ FloatingShow.createScriptWindow.mPluginName + ".cj";
				String tipFileName = Ones.sdFilePath + "/工程文件/加入提示.jl";

				// Undo is registered before the plugin file changes, then the plugin is reloaded
				// so the list shows the new step.
				undo.addUndo("加入运行提示",
						FloatingShow.createScriptWindow.mScriptName,
						pluginFileName);

				insertMsgToFile.msgFileInsertPluginFile(pluginFileName,
						tipFileName);
				FloatingShow.createScriptWindow.LoadPlugin();
				mLayout_insert.close();

			}
		}

		private static class helpButClick implements View.OnClickListener {
			@Override
			public void onClick(View v) {
			}
		}
	}

	static void createInsertTipFile() {
		String text = "";
		// A radioSel outside 1 to 3 leaves text empty, and the empty text is still passed to
		// createTipFile.
		if (radioSel == 1) {
			EditText mEditText = (EditText) mLayout.findViewById(com.zaldetec.kaifaban.R.id.editText1);
			text = mEditText.getText().toString();
		} else if (radioSel == 2) {
			EditText mEditText = (EditText) mLayout.findViewById(com.zaldetec.kaifaban.R.id.editText2);
			text = mEditText.getText().toString();
		} else if (radioSel == 3) {
			EditText mEditText = (EditText) mLayout.findViewById(com.zaldetec.kaifaban.R.id.editText3);
			text = mEditText.getText().toString();
		}

		configTip.createTipFile(radioSel, text);
	}

}
