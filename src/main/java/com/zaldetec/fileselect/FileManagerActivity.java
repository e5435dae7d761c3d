package com.zaldetec.fileselect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.fileList;
import com.zaldetec.kaifaban.guagua.file.fileListClick;

import java.util.ArrayList;

/**
 * 文件选择界面: 从 SD 卡根目录浏览, 只列出指定后缀的文件。
 * 点中的文件加入选择, 选够 maxCount 个或点"确定"后返回。
 * 结果用 FileSelector.obtainSelectorList 读取。
 */
public class FileManagerActivity extends Activity {
	public static final String[] FILE_TYPE_IMAGE = {"png", "PNG", "jpg", "JPG", "jpeg", "JPEG", "bmp", "BMP"};

	static final String EXTRA_SELECTED = "selected_files";
	static final String EXTRA_FILE_TYPE = "file_type";
	static final String EXTRA_MAX_COUNT = "max_count";

	ArrayList<String> mSelected = new ArrayList<String>();
	int mMaxCount = 1;
	Button mOk;

	/**
	 * @param maxCount 最多选择的文件数
	 * @param requestCode 返回 onActivityResult 时的请求码
	 * @param fileType 要显示的文件后缀
	 */
	public static void startFileManagerActivityForResult(Activity activity, int maxCount, int requestCode, String[] fileType) {
		Intent intent = new Intent(activity, FileManagerActivity.class);
		intent.putExtra(EXTRA_MAX_COUNT, maxCount);
		intent.putExtra(EXTRA_FILE_TYPE, fileType);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMaxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView tip = new TextView(this);
		tip.setId(R.id.tv_tip);
		ListView listView = new ListView(this);
		listView.setId(R.id.lv_list);
		mOk = new Button(this);
		mOk.setId(R.id.but_ok);
		mOk.setText("确定");
		mOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishSelect();
			}
		});
		layout.addView(tip);
		layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(mOk);
		setContentView(layout);
		setTitle("选择文件");

		fileList list = new fileList(this, listView, getIntent().getStringArrayExtra(EXTRA_FILE_TYPE));
		list.setCreateFolder(false);
		list.setRootFolder(Ones.sdFilePath);
		list.setFileListClick(new selClick());
		list.getFileList(Ones.sdFilePath);
		list.setTitleTip(tip);
	}

	private class selClick extends fileListClick {
		@Override
		public void selFileClick(String path, String file) {
			String filePath = path + "/" + file;
			if (!mSelected.contains(filePath)) {
				mSelected.add(filePath);
			}
			mOk.setText("确定(" + mSelected.size() + ")");
			//选够了就返回
			if (mSelected.size() >= mMaxCount) {
				finishSelect();
			}
		}
	}

	void finishSelect() {
		if (mSelected.size() == 0) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		Intent data = new Intent();
		data.putStringArrayListExtra(EXTRA_SELECTED, mSelected);
		setResult(RESULT_OK, data);
		finish();
	}
}
