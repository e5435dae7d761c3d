package com.zaldetec.kaifaban.guagua.uishow;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.uishow.custom.myComboView;
import com.zaldetec.kaifaban.guagua.uishow.custom.myEditView;
import com.zaldetec.kaifaban.guagua.uishow.custom.myWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时界面: 读取界面文件(1.主窗口.pz 的格式, 每行一个控件), 在 mView 中创建控件.
 * views, viewPro, viewType 为并行数组, 下标 i 为文件中第 i 个控件.
 * 组框与TAB容器没有自身的View(views[i]为null), 它们的标题与边框为扩展控件 viewExs.
 * 控件类型: 1窗体 2按钮 3单选框 4文本框 5列表框 6组框 7标签 8复选框 9图像 10下拉列表 11TAB容器 12浏览器
 */
public class myUI {
	public Context mContext;
	public FrameLayout mView;
	public boolean mFullScreenLayout = false;	//全屏单界面:坐标按 mainWidthZoom 换算, 否则按 pcToPhoneZoom

	public View[] views = new View[0];
	public myView[] viewPro = new myView[0];
	public int[] viewType = new int[0];

	//扩展控件(组框的标题与边框, TAB容器的标题)
	public int mViewExNum = 0;
	public View[] viewExs = new View[0];
	public int[] viewExIDs = new int[0];
	public int[] viewExPIDs = new int[0];
	public int[] viewExTypes = new int[0];

	public myUI(FrameLayout layout, Context context) {
		mView = layout;
		mContext = context;
	}

	/**
	 * @param path 界面文件
	 * @param countPlus 控件ID偏移, 传给 myView.readParams
	 * @param fullScreenLayout 全屏单界面
	 * @param bindEvent 绑定运行时事件(单击/触摸/文本/选择改变), 脚本编辑窗口自己绑定事件, 传false
	 */
	public void createUI(String path, int countPlus, boolean fullScreenLayout, boolean bindEvent) {
		mFullScreenLayout = fullScreenLayout;
		String[] lines = MyFileHoop.readPassFile(path).replace("\\", "/").split("\r\n");
		List<myView> pros = new ArrayList<myView>();
		List<Integer> types = new ArrayList<Integer>();
		int exCount = 0;
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].length() < 1) continue;
			String line = lines[i];
			int type = getType(configImage.readParam(line, "_ID类型"));
			myView mv = newView(type);
			if (mv == null) continue;
			mv.readParams(line, countPlus);
			pros.add(mv);
			types.add(type);
			if (type == 6) exCount += 6;
			else if (type == 11) exCount += ((myTab) mv).count;
		}
		int n = pros.size();
		views = new View[n];
		viewPro = pros.toArray(new myView[n]);
		viewType = new int[n];
		for (int i = 0; i < n; i++) viewType[i] = types.get(i);
		mViewExNum = 0;
		viewExs = new View[exCount];
		viewExIDs = new int[exCount];
		viewExPIDs = new int[exCount];
		viewExTypes = new int[exCount];

		for (int i = 0; i < n; i++) {
			createView(i, bindEvent);
		}
	}

	private static int getType(String type) {
		if (type.equals("_窗体")) return 1;
		if (type.equals("_按钮")) return 2;
		if (type.equals("_单选框")) return 3;
		if (type.equals("_文本框")) return 4;
		if (type.equals("_列表框")) return 5;
		if (type.equals("_组框")) return 6;
		if (type.equals("_标签")) return 7;
		if (type.equals("_复选框")) return 8;
		if (type.equals("_图像")) return 9;
		if (type.equals("_下拉列表")) return 10;
		if (type.equals("_TAB容器")) return 11;
		if (type.equals("_浏览器")) return 12;
		return 0;
	}

	private static myView newView(int type) {
		switch (type) {
			case 1: return new myWindow();
			case 2: return new myButton();
			case 3: return new myRadio();
			case 4: return new myEdit();
			case 5: return new myList();
			case 6: return new myGroup();
			case 7: return new myLabel();
			case 8: return new myCheck();
			case 9: return new myImage();
			case 10: return new myCombo();
			case 11: return new myTab();
			case 12: return new myWeb();
		}
		return null;
	}

	private void createView(int i, boolean bindEvent) {
		myView mv = viewPro[i];
		int type = viewType[i];
		View v = null;
		if (type == 1) {
			myWindow w = (myWindow) mv;
			v = new View(mContext);
			mView.addView(v);
			if (w.backColor.length() > 0) w.SetBackImage(mContext, v, w.backColor);
			if (bindEvent) bindClick(v, w.downEvent, w.moveEvent, w.upEvent);
		} else if (type == 2) {
			myButton b = (myButton) mv;
			Button btn = new Button(mContext);
			btn.setText(b.title);
			btn.setPadding(0, 0, 0, 0);
			btn.setBackgroundResource(R.drawable.guagua_but_style);
			btn.setTextColor(Color.rgb(255, 255, 255));
			v = btn;
			mView.addView(v);
			if (bindEvent) bindClick(v, b.downEvent, b.moveEvent, b.upEvent);
		} else if (type == 3) {
			myRadio r = (myRadio) mv;
			RadioButton rad = new RadioButton(mContext);
			rad.setText(r.title);
			rad.setButtonDrawable(R.drawable.guagua_radio_item);
			rad.setChecked(r.sel);
			v = rad;
			mView.addView(v);
			//单选框总是用单击事件处理分组选择
			if (bindEvent) v.setOnClickListener(new myEventClick(this));
		} else if (type == 4) {
			myEdit e = (myEdit) mv;
			myEditView et = new myEditView(mContext);
			et.setTextColor(myUIParam.textColor);
			et.setText(e.title);
			et.setHint(e.initText);
			et.setBackgroundResource(R.drawable.guagua_edit_style);
			et.setPadding(10, 0, 10, 0);
			et.setStyle(e.style);
			if (e.rectColor.length() > 0) et.setRectColor(Util.getColor(e.rectColor));
			if (e.bottomColor.length() > 0) et.setBottomColor(Util.getColor(e.bottomColor));
			v = et;
			mView.addView(v);
			if (bindEvent) {
				et.addTextChangedListener(new myEventTextChange(this, e.id));
				et.setOnFocusChangeListener(new myEventTextFocusChange(this));
				et.setOnTouchListener(new myEditEventTouch());
			}
		} else if (type == 5) {
			myList l = (myList) mv;
			ListView lv = new ListView(mContext);
			lv.setBackgroundColor(myUIParam.listBackColor);
			myAdapter a = new myAdapter(mContext, l.items);
			setAdapterStyle(a, mv, l.selFontColor, l.selItemColor, l.noSelItemColor, l.itemHeight);
			lv.setAdapter(a);
			if (l.sel >= 0 && l.sel < a.getCount()) {
				a.SetSelItem(l.sel);
				lv.setSelection(l.sel);
			}
			v = lv;
			mView.addView(v);
			if (bindEvent) {
				lv.setOnItemClickListener(new myEventListSelChange(this));
				lv.setOnScrollListener(new myEventListScroll(this));
			}
		} else if (type == 6) {
			myGroup g = (myGroup) mv;
			int first = mViewExNum;
			g.addGropView(this);
			if (bindEvent) {
				for (int k = first; k < mViewExNum; k++) bindClick(viewExs[k], g.downEvent, g.moveEvent, g.upEvent);
			}
			if (mv.enabled) setExEnabled(mv.id);
			return;
		} else if (type == 7) {
			myLabel lb = (myLabel) mv;
			TextView tv = new TextView(mContext);
			tv.setText(lb.title);
			v = tv;
			mView.addView(v);
			if (bindEvent) bindClick(v, lb.downEvent, lb.moveEvent, lb.upEvent);
		} else if (type == 8) {
			myCheck c = (myCheck) mv;
			CheckBox cb = new CheckBox(mContext);
			cb.setText(c.title);
			cb.setButtonDrawable(R.drawable.guagua_check_item);
			cb.setChecked(c.sel);
			v = cb;
			mView.addView(v);
			if (bindEvent) bindClick(v, c.downEvent, c.moveEvent, c.upEvent);
		} else if (type == 9) {
			myImage im = (myImage) mv;
			ImageView iv = new ImageView(mContext);
			if (im.backColor.length() > 0) im.SetBackImage(iv, im.backColor);
			v = iv;
			mView.addView(v);
			//3000~3004为隐藏/运行/暂停/停止/选项按钮, 由单击事件处理
			if (bindEvent && im.id >= 3000 && im.id <= 3004) v.setOnClickListener(new myEventClick(this));
			else if (bindEvent) bindClick(v, im.downEvent, im.moveEvent, im.upEvent);
		} else if (type == 10) {
			myCombo c = (myCombo) mv;
			myComboView spinner = new myComboView(mContext);
			spinner.setBackgroundColor(myUIParam.listBackColor);
			spinner.setPadding(10, 0, 10, 0);
			myAdapter a = new myAdapter(mContext, c.items);
			setAdapterStyle(a, mv, c.selFontColor, c.selItemColor, c.noSelItemColor, c.itemHeight);
			spinner.setStyle(c.style);
			if (c.rectColor.length() > 0) spinner.setRectColor(Util.getColor(c.rectColor));
			if (c.comboColor.length() > 0) {
				spinner.setSanJiaoColor(Util.getColor(c.comboColor));
				spinner.setJianTouColor(Util.getColor(c.comboColor));
			}
			spinner.setAdapter(a);
			if (c.sel >= 0 && c.sel < a.getCount()) {
				a.SetSelItem(c.sel);
				spinner.setSelection(c.sel);
			}
			v = spinner;
			mView.addView(v);
			if (bindEvent) spinner.setOnItemSelectedListener(new myEventComboSelChange(this));
		} else if (type == 11) {
			createTab((myTab) mv, bindEvent);
			return;
		} else if (type == 12) {
			myWeb w = (myWeb) mv;
			myWebView wv = new myWebView(mContext, w);
			wv.loadWeb(w.url);
			v = wv;
			mView.addView(v);
		}
		views[i] = v;
		v.setId(mv.id);
		setMyViewRect(v, mv.x, mv.y, mv.width, mv.height);
		if (type != 1 && type != 9 && type != 5 && type != 10 && mv.backColor.length() > 0) {
			mv.SetBackImage(mContext, v, mv.backColor);
		}
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			if (mv.textColor.length() > 0) mv.SetFontColor(tv, mv.textColor);
			mv.SetFontSize(tv, mv.fontSize);
			tv.getPaint().setFakeBoldText(mv.fontBold);
			tv.getPaint().setUnderlineText(mv.underline);
			tv.setGravity(mv.textAlign);
		}
		if (mv.enabled) v.setEnabled(false);
	}

	//列表框与下拉列表的项目风格
	private void setAdapterStyle(myAdapter a, myView mv, String selFontColor, String selItemColor, String noSelItemColor, int itemHeight) {
		if (selFontColor.length() > 0) a.SetItemSelTextColor(selFontColor);
		if (mv.textColor.length() > 0) a.SetItemTextColor(mv.textColor);
		if (selItemColor.length() > 0) a.SetItemSelColor(selItemColor);
		if (noSelItemColor.length() > 0) a.SetItemBackColor(noSelItemColor);
		a.SetItemTextUnderLine(mv.underline);
		a.SetItemTextBold(mv.fontBold);
		a.setGravity(mv.textAlign);
		a.SetItemTextSize(mv.fontSize);
		if (itemHeight > 0) a.SetItemHeight(itemHeight);
	}

	//TAB容器: 每个容器一个标题(扩展控件)
	private void createTab(myTab t, boolean bindEvent) {
		if (t.count < 1) return;
		int w = t.width / t.count + 1;
		for (int k = 0; k < t.count; k++) {
			TextView tv = new TextView(mContext);
			tv.setText(t.items[k]);
			tv.setGravity(t.textAlign);
			tv.getPaint().setFakeBoldText(t.fontBold);
			tv.getPaint().setUnderlineText(t.underline);
			t.SetFontSize(tv, t.fontSize);
			tv.setId(addViewEx(t.id, tv, 11, k));
			mView.addView(tv);
			setMyViewRect(tv, t.x + k * w, t.y, w, myUIParam.tabTitleHeight);
			if (t.enabled) tv.setEnabled(false);
			if (bindEvent) tv.setOnClickListener(new myEventClick(this));
		}
		setTabItemBackColor(t.id, t.sel);
	}

	/**
	 * 有按下/移动/弹起事件的控件用触摸事件(单击也由其处理), 否则用单击事件.
	 */
	private void bindClick(View v, String down, String move, String up) {
		if (down.length() > 0 || move.length() > 0 || up.length() > 0)
			v.setOnTouchListener(new myEventTouch(this, false));
		else
			v.setOnClickListener(new myEventClick(this));
	}

	private void setExEnabled(int pid) {
		for (int k = 0; k < mViewExNum; k++) {
			if (viewExPIDs[k] == pid) viewExs[k].setEnabled(false);
		}
	}

	/**
	 * 登记一个扩展控件, 返回其ID(myUIParam.mViewExID 起)
	 */
	public int addViewEx(int pid, View view, int type, int index) {
		int id = myUIParam.mViewExID + mViewExNum;
		viewExs[mViewExNum] = view;
		viewExIDs[mViewExNum] = id;
		viewExPIDs[mViewExNum] = pid;
		viewExTypes[mViewExNum] = type;
		mViewExNum++;
		return id;
	}

	//设定控件位置大小(界面坐标), 宽高不大于0时只移动
	public void setMyViewRect(View view, int x, int y, int width, int height) {
		float zoom = mFullScreenLayout ? myUIParam.mainWidthZoom : myUIParam.pcToPhoneZoom;
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		if (width > 0 && height > 0) {
			lp.width = (int) (width * zoom);
			lp.height = (int) (height * zoom);
		}
		lp.setMargins((int) (x * zoom), (int) (y * zoom), 0, 0);
		view.setLayoutParams(lp);
	}

	/**
	 * @param model 1:不修改 2:正常显示 3:设计模式设置, 只影响容器是否移动子控件(见myTab), 控件本身总是设定
	 */
	public void setMyViewRect(View view, int x, int y, int width, int height, int model) {
		setMyViewRect(view, x, y, width, height);
	}

	/**
	 * 控件是否可见: 父控件为TAB容器时, 容器可见且当前选择项为所属分组(逐级向上)
	 */
	public boolean isShowView(int parentId, int parentGroup) {
		if (parentId <= 0) return true;
		myTab t = findTab(parentId);
		if (t == null) return true;
		if (!t.show || t.sel != parentGroup) return false;
		return isShowView(t.parentId, t.parentGroup);
	}

	//ID为id的TAB容器, 没有时为null
	private myTab findTab(int id) {
		for (int j = 0; j < viewPro.length; j++) {
			if (viewType[j] == 11 && viewPro[j].id == id) return (myTab) viewPro[j];
		}
		return null;
	}

	//按可见状态与TAB容器的选择项, 显示或隐藏所有控件
	public void tabShow() {
		for (int i = 0; i < viewPro.length; i++) {
			myView mv = viewPro[i];
			int type = viewType[i];
			if (type == 1) continue;
			//3000~3004为标题图像(设计器写为不可见): 总是显示, 在TAB容器标题之上
			boolean title = type == 9 && mv.id >= 3000 && mv.id <= 3004;
			boolean show = (mv.show || title) && isShowView(mv.parentId, mv.parentGroup);
			if (title) views[i].bringToFront();
			if (type == 6) {
				((myGroup) mv).showWindow(this, show);
			} else if (type == 11) {
				((myTab) mv).showWindow(this, show && ((myTab) mv).head == 1);
			} else if (views[i] != null) {
				views[i].setVisibility(show ? View.VISIBLE : View.GONE);
			}
		}
	}

	//设置TAB容器标题的选择/未选择颜色
	public void setTabItemBackColor(int tabId, int sel) {
		myTab t = findTab(tabId);
		if (t == null) return;
		int index = 0;
		for (int k = 0; k < mViewExNum; k++) {
			if (viewExPIDs[k] != tabId) continue;
			TextView tv = (TextView) viewExs[k];
			if (index == sel) {
				setBack(tv, t.selItemColor, myUIParam.tabTitleSelColor);
				tv.setTextColor(Util.getColor(t.selFontColor.length() > 0 ? t.selFontColor
						: (t.textColor.length() > 0 ? t.textColor : myUIParam.tabTitleTextColor)));
			} else {
				setBack(tv, t.noSelItemColor, myUIParam.tabTitleNoSelColor);
				tv.setTextColor(Util.getColor(t.textColor.length() > 0 ? t.textColor : myUIParam.tabTitleTextColor));
			}
			index++;
		}
	}

	private void setBack(View v, String color, int defColor) {
		if (color.length() < 1)
			v.setBackgroundColor(defColor);
		else if (color.startsWith("RGB(") || color.startsWith("rgb("))
			v.setBackgroundColor(Util.getColor(color));
		else
			new myView().SetBackImage(mContext, v, color);
	}

	public boolean isTabTitle(int id) {
		for (int k = 0; k < mViewExNum; k++) {
			if (viewExIDs[k] == id) return viewExTypes[k] == 11;
		}
		return false;
	}

	//单击TAB容器标题: 切换选择项, 选择改变时执行其事件
	public void setTabSel(int id) {
		int pid = 0;
		int index = 0;
		for (int k = 0; k < mViewExNum; k++) {
			if (viewExIDs[k] == id) {
				pid = viewExPIDs[k];
				break;
			}
		}
		for (int k = 0; k < mViewExNum; k++) {
			if (viewExIDs[k] == id) break;
			if (viewExPIDs[k] == pid) index++;
		}
		myTab t = findTab(pid);
		if (t == null || t.sel == index) return;
		t.sel = index;
		setTabItemBackColor(pid, index);
		tabShow();
		if (t.selChangeEvent.length() > 0) myEventRun.run(t.selChangeEvent, t.id);
	}

	public boolean isRadio(int id) {
		for (int j = 0; j < viewPro.length; j++) {
			if (viewType[j] == 3 && viewPro[j].id == id) return true;
		}
		return false;
	}

	//选中单选框, 同组其它单选框取消选择
	public void setRadio(int id) {
		for (int j = 0; j < viewPro.length; j++) {
			if (viewType[j] == 3 && viewPro[j].id == id) {
				myRadio r = (myRadio) viewPro[j];
				r.SetCheck(this, r.group, id, 1);
				return;
			}
		}
	}

	public int getListSel(AbsListView view) {
		for (int j = 0; j < views.length; j++) {
			if (viewType[j] == 5 && views[j] == view) return ((myList) viewPro[j]).sel;
		}
		return -1;
	}

	public void changeListSel(AdapterView<?> view, int sel) {
		for (int j = 0; j < views.length; j++) {
			if (viewType[j] == 5 && views[j] == view) ((myList) viewPro[j]).sel = sel;
		}
	}

	public void changeComboSel(AdapterView<?> view, int sel) {
		for (int j = 0; j < views.length; j++) {
			if (viewType[j] == 10 && views[j] == view) ((myCombo) viewPro[j]).sel = sel;
		}
	}
}
