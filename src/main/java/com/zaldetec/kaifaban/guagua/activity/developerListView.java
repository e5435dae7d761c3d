/*
 * Builds a list of developer scripts inside a ScrollView and wires each row's buttons to script
 * operations in developers. loadAdapter fetches the script list, inflates one collapsed row per
 * script and fills it from the script name and from files in that script's project folder. It then
 * stores the row container as the ScrollView's tag. Each click handler reads the row index from
 * the clicked view's tag and looks the script up in the static list, so loadAdapter must run first
 * and the list must still match the rows on screen. All handlers share the static view, handler,
 * list and expanded-row index.
 */
package com.zaldetec.kaifaban.guagua.activity;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.developers;
import com.zaldetec.kaifaban.guagua.devlopStruct;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.scrollview.my_RelativeLayout_item;

import java.util.ArrayList;

public class developerListView {
	private static ScrollView mListView;
	private static Handler mHandle;
	/**
	 * Index of the one expanded row, or -1 when every row is collapsed; zkClick keeps it in step
	 * with row visibility.
	 */
	private static int mSel = -1;

	/**
	 * Script entries in display order; position i here belongs to the row whose views carry tag i.
	 */
	private static ArrayList<devlopStruct> devlopStructBean;

	/**
	 * Rebuilds every row from scratch, so any expanded state is dropped and mSel is reset to match
	 * the collapsed rows it creates.
	 */
	public static void loadAdapter(ScrollView mListView, Handler handle) {
		developerListView.mListView = mListView;
		mHandle = handle;
		mSel = -1;
		mListView.removeAllViews();
		devlopStructBean = developers.getScriptList();
		System.out.println("111111111:" + devlopStructBean.size());
		LayoutInflater inflater = LayoutInflater.from(mListView.getContext());
		my_RelativeLayout_item itemLis = new my_RelativeLayout_item(mListView.getContext());
		for (int i = 0; i < devlopStructBean.size(); i++) {
			String scriptName = devlopStructBean.get(i).scriptName;
			// Only the text before the first underscore is shown as the title, e.g. "demo_123"
			// shows "demo" and "a_b_c" shows "a"; a name with no underscore is shown whole.
			if (scriptName.indexOf("_") != -1) {
				scriptName = scriptName.substring(0, scriptName.indexOf("_"));
			}
			RelativeLayout item = (RelativeLayout) inflater.inflate(R.layout.guagua_items_developer_script, null);
			/** Header上边的显示按钮 */
			TextView textView1 = (TextView) item.findViewById(R.id.textView1);
			TextView textView2 = (TextView) item.findViewById(R.id.textView2);
			TextView textView3 = (TextView) item.findViewById(R.id.textView3);
			textView1.setText(scriptName);
			textView2.setText("创建时间:" + devlopStructBean.get(i).createTime);
			// When the restore-time file exists in the script's project folder, its content
			// replaces the creation-time label.
			if (MyFileHoop.isExists(Ones.sdFilePath + "/工程文件/" + devlopStructBean.get(i).scriptName + "/备份恢复时间.txt")) {
				textView2.setText("恢复时间:" + MyFileHoop
						.readFile(Ones.sdFilePath + "/工程文件/" + devlopStructBean.get(i).scriptName + "/备份恢复时间.txt"));
			}

			textView3.setBackgroundResource(R.drawable.guagua_shousuo_down);

			// The index tag is how the shared listener finds this row again through the
			// ScrollView's tag; one zkClick instance is enough because it keeps no per-row state.
			textView1.setTag(i);
			textView2.setTag(i);
			textView3.setTag(i);

			zkClick zkClick = new zkClick();
			textView1.setOnClickListener(zkClick);
			textView2.setOnClickListener(zkClick);
			textView3.setOnClickListener(zkClick);

			/** 创建ID /分辨率 */
			TextView tv_id = (TextView) item.findViewById(R.id.tv_id);
			TextView tv_fbl = (TextView) item.findViewById(R.id.tv_fbl);

			String szId = "";
			// The ID is everything after the first underscore, e.g. "demo_123" gives "123" and
			// "a_b_c" gives "b_c"; with no underscore the ID stays empty.
			if (devlopStructBean.get(i).scriptName.indexOf("_") != -1) {
				szId = devlopStructBean.get(i).scriptName
						.substring(devlopStructBean.get(i).scriptName.indexOf("_") + 1);
			}

			tv_id.setText("创建ID:" + szId);
			tv_fbl.setText("分辨率:" + MyFileHoop
					.readFile(Ones.sdFilePath + "/工程文件/" + devlopStructBean.get(i).scriptName + "/强制分辨率.txt"));

			tv_id.setTag(i);
			tv_fbl.setTag(i);

			tv_id.setOnClickListener(new zkClick());
			tv_fbl.setOnClickListener(new zkClick());

			View layout1 = (View) item.findViewById(R.id.layout1);
			View layout2 = (View) item.findViewById(R.id.layout2);
			View ll_back = (View) item.findViewById(R.id.ll_back);
			// Rows start collapsed, matching mSel = -1 and the down arrow set on textView3.
			layout1.setVisibility(View.GONE);
			layout2.setVisibility(View.GONE);
			ll_back.setVisibility(View.GONE);
			((ImageView) item.findViewById(R.id.fg1)).setVisibility(View.GONE);
			((ImageView) item.findViewById(R.id.fg2)).setVisibility(View.GONE);
			/** 脚本操作按钮 */
			TextView run = (TextView) item.findViewById(R.id.textView4);
			TextView edit = (TextView) item.findViewById(R.id.textView5);
			TextView ui = (TextView) item.findViewById(R.id.textView6);
			TextView del = (TextView) item.findViewById(R.id.textView7);
			TextView back = (TextView) item.findViewById(R.id.textView8);
			TextView release = (TextView) item.findViewById(R.id.textView9);
			TextView update = (TextView) item.findViewById(R.id.textView10);
			TextView package1 = (TextView) item.findViewById(R.id.textView11);
			TextView sourceProtect = (TextView) item.findViewById(R.id.textView12);

			// Every action button gets the same row index, which its handler uses to pick the
			// script from devlopStructBean.
			run.setTag(i);
			edit.setTag(i);
			ui.setTag(i);
			del.setTag(i);
			back.setTag(i);
			release.setTag(i);
			update.setTag(i);
			package1.setTag(i);
			sourceProtect.setTag(i);

			run.setOnClickListener(new runClick());
			edit.setOnClickListener(new editClick());
			ui.setOnClickListener(new uiClick());
			del.setOnClickListener(new delClick());
			back.setOnClickListener(new uploadClick());
			release.setOnClickListener(new releaseClick());
			update.setOnClickListener(new updateClick());
			package1.setOnClickListener(new packageClick());
			sourceProtect.setOnClickListener(new sourceProtect());
			// Rows are added in index order, so getItem(p) in zkClick returns the row whose views
			// are tagged p.
			itemLis.addItem(item);
		}

		mListView.addView(itemLis.getView());
		// zkClick reads the row container back from this tag to reach other rows when it switches
		// which one is expanded.
		mListView.setTag(itemLis);
	}

	/**
	 * Reuses the view and handler saved by the last loadAdapter call; if loadAdapter never ran,
	 * mListView is still null.
	 */
	public static void updateAdapter() {
		loadAdapter(mListView, mHandle);
	}

	/** 运行脚本 */
	private static class runClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The tag was set as an int in loadAdapter, so it unboxes to this row's position.
			int p = (Integer) v.getTag();
			developers.startScript(mListView.getContext(), devlopStructBean.get(p).scriptName);
		}
	}

	/** 编辑脚本 */
	private static class editClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int p = (Integer) v.getTag();
			developers.editScript(mListView.getContext(), devlopStructBean.get(p).scriptName);
		}
	}

	/** 编辑UI */
	private static class uiClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int p = (Integer) v.getTag();
			developers.editUI(devlopStructBean.get(p).scriptName);
		}
	}

	/** 删除脚本 */
	private static class delClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Delete, backup, release, update, packaging and source protection are allowed only
			// while logged in; run, edit and UI editing are not checked.
			if (Ones.isLogin) {
				int p = (Integer) v.getTag();
				// Unlike the other actions, delete receives the whole entry and the shared handler
				// instead of only the script name.
				developers.delScript(mListView.getContext(), devlopStructBean.get(p), mHandle);
			} else {
				Util.toastMsg("请先登录!", -3000);
			}
		}
	}

	/** 备份脚本 */
	private static class uploadClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (Ones.isLogin) {
				int p = (Integer) v.getTag();
				developers.backupScript(v.getContext(), devlopStructBean.get(p).scriptName);
			} else {
				Util.toastMsg("请先登录!", -3000);
			}
		}
	}

	/** 发布脚本 */
	private static class releaseClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (Ones.isLogin) {
				int p = (Integer) v.getTag();
				developers.releaseScript(v.getContext(), devlopStructBean.get(p).scriptName);
			} else {
				Util.toastMsg("请先登录!", -3000);
			}
		}
	}

	/** 修改脚本 */
	private static class updateClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (Ones.isLogin) {
				int p = (Integer) v.getTag();
				developers.updateScript(v.getContext(), devlopStructBean.get(p).scriptName);
			} else {
				Util.toastMsg("请先登录!", -3000);
			}
		}
	}

	/** 打包脚本 */
	private static class packageClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (Ones.isLogin) {
				int p = (Integer) v.getTag();
				developers.packagingScript(v.getContext(), devlopStructBean.get(p).scriptName);
			} else {
				Util.toastMsg("请先登录!", -3000);
			}
		}
	}

	/** 源码保护 */
	private static class sourceProtect implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (Ones.isLogin) {
				int p = (Integer) v.getTag();
				developers.sourceProtect(v.getContext(), devlopStructBean.get(p).scriptName);
			} else {
				Util.toastMsg("请先登录!", -3000);
			}
		}
	}

	/** 展开/收起条目，同一时间只展开一个 */
	private static class zkClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Both the title texts and the ID and resolution texts route here, so tapping any of
			// them toggles the same row.
			int p = (Integer) v.getTag();

			my_RelativeLayout_item lis = (my_RelativeLayout_item) mListView.getTag();
			RelativeLayout item = lis.getItem(p);

			View layout1 = item.findViewById(R.id.layout1);
			View layout2 = item.findViewById(R.id.layout2);
			View ll_back = item.findViewById(R.id.ll_back);
			ImageView fg1 = (ImageView) item.findViewById(R.id.fg1);
			ImageView fg2 = (ImageView) item.findViewById(R.id.fg2);
			TextView textView3 = (TextView) item.findViewById(R.id.textView3);
			// Tapping the expanded row collapses it and leaves no row selected.
			if (p == mSel) {
				layout1.setVisibility(View.GONE);
				layout2.setVisibility(View.GONE);
				ll_back.setVisibility(View.GONE);
				fg1.setVisibility(View.GONE);
				fg2.setVisibility(View.GONE);

				mSel = -1;
				textView3.setBackgroundResource(R.drawable.guagua_shousuo_down);
			} else if (mSel == -1) {
				layout1.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.VISIBLE);
				ll_back.setVisibility(View.VISIBLE);
				fg1.setVisibility(View.VISIBLE);
				fg2.setVisibility(View.VISIBLE);

				mSel = p;
				textView3.setBackgroundResource(R.drawable.guagua_shousuo_up);
			} else {
				item = lis.getItem(mSel);
				layout1 = item.findViewById(R.id.layout1);
				layout2 = item.findViewById(R.id.layout2);
				ll_back = item.findViewById(R.id.ll_back);
				fg1 = (ImageView) item.findViewById(R.id.fg1);
				fg2 = (ImageView) item.findViewById(R.id.fg2);
				layout1.setVisibility(View.GONE);
				layout2.setVisibility(View.GONE);
				ll_back.setVisibility(View.GONE);
				fg1.setVisibility(View.GONE);
				fg2.setVisibility(View.GONE);

				textView3 = (TextView) item.findViewById(R.id.textView3);
				textView3.setBackgroundResource(R.drawable.guagua_shousuo_down);

				item = lis.getItem(p);
				layout1 = item.findViewById(R.id.layout1);
				layout2 = item.findViewById(R.id.layout2);
				ll_back = item.findViewById(R.id.ll_back);
				fg1 = (ImageView) item.findViewById(R.id.fg1);
				fg2 = (ImageView) item.findViewById(R.id.fg2);
				textView3 = (TextView) item.findViewById(R.id.textView3);
				layout1.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.VISIBLE);
				ll_back.setVisibility(View.VISIBLE);
				fg1.setVisibility(View.VISIBLE);
				fg2.setVisibility(View.VISIBLE);

				mSel = p;
				textView3.setBackgroundResource(R.drawable.guagua_shousuo_up);
			}
			System.out.println("--------:" + p + "," + lis.getCount());
			// Only a tap on the last row scrolls, since its panels sit at the bottom of the
			// ScrollView; the scroll is posted so it runs after this click returns and the new
			// visibility can be laid out.
			if (p == lis.getCount() - 1) {
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						mListView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
		}
	}
}
