/*
 * Builds one designer control on a RelativeLayout from a myView description and adds a matching
 * entry to the side list listView1. create scales the stored coordinates (a 240-unit-wide space)
 * into init.mDrawRect and writes the scaled rectangle back into mView. It then builds the Android
 * widget chosen by viewType and applies shared attributes: visibility, enabled state, colours,
 * font size and initial selection. Containers (type 11) and group frames (type 6) are made of
 * several views from createTab or createGroup, kept in mView.listViews with mView.view left null.
 * Every view is placed through setWindowRect, which needs the view to have been added to the
 * layout first.
 */
package com.zaldetec.kaifaban.guagua.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.uishow.custom.myComboView;
import com.zaldetec.kaifaban.guagua.uishow.custom.myEditView;
import com.zaldetec.kaifaban.guagua.uishow.custom.myWebView;
import com.zaldetec.kaifaban.guagua.uishow.myEventComboSelChange;
import com.zaldetec.kaifaban.guagua.uishow.myEventListScroll;
import com.zaldetec.kaifaban.guagua.uishow.myEventListSelChange;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;
import com.zaldetec.kaifaban.guagua.uishow.myWeb;

import java.util.ArrayList;
import java.util.List;

public class createUI
{
	/**
	 * Right edge of the tab title placed last. setTabTitleRect compares the next title's left edge
	 * with it and resets it at title 0.
	 */
	private int mTabTitleFenGe = 0;

	/**
	 * Both fields are set at the start of create and read by createTab, createGroup and the
	 * attribute pass, so an instance describes only the control currently being built.
	 */
	private RelativeLayout mLayout = null;
	private myView mView = null;

	/**
	 * vid numbers only the type 1 list entry; every other type is numbered as mView.id minus
	 * config.startID.
	 */
	public void create(RelativeLayout layout,myView view,int vid)
	{
		mLayout = layout;
		mView = view;

		// Example: a draw rect 720 wide with left 0 gives scale 3.0, so a stored x of 10 becomes
		// 30 and a width of 33 becomes (int)(99 + 0.5) = 99.
		double scale = init.mDrawRect.width() / 240.0;
		int x = init.mDrawRect.left + (int)((mView.x * scale) + 0.5);
		int y = init.mDrawRect.top + (int)((mView.y * scale) + 0.5);
		int w = (int)((mView.width * scale) + 0.5);
		int h = (int)((mView.height * scale) + 0.5);
		// The scaled values overwrite mView in place, so calling create twice on the same myView
		// would scale it twice.
		mView.x = x;
		mView.y = y;
		mView.width = w;
		mView.height = h;

		//修改左侧列表框
		ListView listview = (ListView)mLayout.findViewById(R.id.listView1);
		// The adapter's own data list is appended to directly; the setAdapter call at the end of
		// create makes the ListView show the new row.
		myAdapter adapter = (myAdapter)listview.getAdapter();

		List<String> data = adapter.getDataList();
		//窗体
		if (mView.viewType == 1)
		{
			// Type 1 only records a list entry; no widget is created or added to the layout here.
			data.add(vid + ".窗体");
		} //按钮
		else if (mView.viewType == 2)
		{
			Button btn = new Button(mLayout.getContext());
			btn.setText(mView.title);
			btn.setPadding(10, 10, 10, 10);
			btn.setId(mView.id);
			mLayout.addView(btn);
			mView.view = btn;
			// Placement comes after addView because setWindowRect edits the layout params that
			// addView attaches.
			setWindowRect(btn, x, y, w, h);
			btn.setTag("按钮");
			btn.setBackgroundResource(R.drawable.guagua_but_style);
			btn.setTextColor(Color.rgb(255, 255, 255));
			btn.getPaint().setFakeBoldText(mView.fontBold);
			btn.getPaint().setUnderlineText(mView.underline);
			btn.setGravity(mView.textAlign);
			data.add((mView.id - config.startID) + ".按钮");
		} //标签
		else if (mView.viewType == 7)
		{
			TextView tv = new TextView(mLayout.getContext());
			tv.setText(mView.title);
			tv.setGravity(Gravity.CENTER);
			tv.setId(mView.id);
			mLayout.addView(tv);
			setWindowRect(tv, x, y, w, h);
			mView.view = tv;
			tv.setTag("标签");
			tv.getPaint().setFakeBoldText(mView.fontBold);
			tv.getPaint().setUnderlineText(mView.underline);
			tv.setGravity(mView.textAlign);
			data.add((mView.id - config.startID) + ".标签");
		} //单选框
		else if (mView.viewType == 3)
		{
			RadioButton rad = new RadioButton(mLayout.getContext());
			rad.setText(mView.title);
			rad.setId(mView.id);
			rad.setButtonDrawable(R.drawable.guagua_radio_item);
			mLayout.addView(rad);
			setWindowRect(rad, x, y, w, h);
			mView.view = rad;
			rad.setTag("单选框");
			rad.getPaint().setFakeBoldText(mView.fontBold);
			rad.getPaint().setUnderlineText(mView.underline);
			rad.setGravity(mView.textAlign);
			data.add((mView.id - config.startID) + ".单选框");
			rad.setOnClickListener(new radioClickEvent());
		} //复选框
		else if (mView.viewType == 8)
		{
			CheckBox cb = new CheckBox(mLayout.getContext());
			cb.setText(mView.title);
			cb.setId(mView.id);
			cb.setButtonDrawable(R.drawable.guagua_check_item);
			mLayout.addView(cb);
			setWindowRect(cb, x, y, w, h);
			mView.view = cb;
			cb.setTag("复选框");
			cb.getPaint().setFakeBoldText(mView.fontBold);
			cb.getPaint().setUnderlineText(mView.underline);
			cb.setGravity(mView.textAlign);
			data.add((mView.id - config.startID) + ".复选框");
		} //行编辑框
		else if (mView.viewType == 4)
		{
			myEditView et = new myEditView(mLayout.getContext());
			et.setTextColor(myUIParam.textColor);
			et.setText(mView.title);
			et.setTextSize(12);
			et.setId(mView.id);
			et.setBackgroundResource(R.drawable.guagua_edit_style);
			et.setPadding(10, 0, 10, 0);
			et.getPaint().setFakeBoldText(mView.fontBold);
			et.getPaint().setUnderlineText(mView.underline);
			et.setGravity(mView.textAlign);
			// initText becomes the hint, while title fills the edit text itself; the font size of
			// 12 set above is followed by mView.SetFontSize in the attribute pass.
			et.setHint(mView.initText); //设置默认文字
			et.setStyle(mView.style);
			// An empty colour string leaves the widget default; non-empty strings are converted
			// with Util.getColor.
			if (mView.rectColor.length() > 0)
			{
				et.setRectColor(Util.getColor(mView.rectColor));
			}
			if (mView.bottomColor.length() > 0)
			{
				et.setBottomColor(Util.getColor(mView.bottomColor));
			}
			mLayout.addView(et);
			setWindowRect(et, x, y, w, h);
			mView.view = et;
			et.setTag("文本框");
			data.add((mView.id - config.startID) + ".文本框");
		} //列表框
		else if (mView.viewType == 5)
		{
			ListView lv = new ListView(mLayout.getContext());
			lv.setBackgroundColor(myUIParam.listBackColor);
			lv.setId(mView.id);
			mLayout.addView(lv);
			setWindowRect(lv, x, y, w, h);
			// Each list control gets its own myAdapter over mView.items, separate from the
			// side-list adapter.
			myAdapter la = new myAdapter(mLayout.getContext(), mView.items);
			la.SetItemSelTextColor(mView.selFontColor);
			la.SetItemTextUnderLine(mView.underline);
			la.SetItemTextBold(mView.fontBold);
			la.setGravity(mView.textAlign);
			lv.setAdapter(la);
			mView.view = lv;
			lv.setTag("列表框");
			data.add((mView.id - config.startID) + ".列表框");
			//选择项改变事件
			lv.setOnItemClickListener(new myEventListSelChange(null));
			//onScrollStateChanged为实现滚动处理类
			lv.setOnScrollListener(new myEventListScroll(null));
		} //下拉列表
		else if (mView.viewType == 10)
		{
			myComboView spinner = new myComboView(mLayout.getContext());
			spinner.setBackgroundColor(myUIParam.listBackColor);
			spinner.setPadding(10, 10, 10, 10);
			spinner.setId(mView.id);
			mLayout.addView(spinner);
			setWindowRect(spinner, x, y, w, h);
			myAdapter lv = new myAdapter(mLayout.getContext(), mView.items);
			lv.SetItemSelTextColor(mView.selFontColor);
			lv.SetItemTextUnderLine(mView.underline);
			lv.SetItemTextBold(mView.fontBold);
			lv.setGravity(mView.textAlign);
			spinner.setStyle(mView.style);
			if (mView.rectColor.length() > 0)
			{
				spinner.setRectColor(Util.getColor(mView.rectColor));
			}
			if (mView.comboColor.length() > 0)
			{
				spinner.setSanJiaoColor(Util.getColor(mView.comboColor)); //三角背景色
				spinner.setJianTouColor(Util.getColor(mView.comboColor));
			}
			// For styled combos the right padding grows by 20 dp on top of the base 10 px, and the
			// listBackColor fill set earlier is replaced by backColor.
			if (mView.style > 0)
			{
				spinner.setPadding(10, 10, 10 + Util.dp2px(mLayout.getContext(), 20), 10);
				spinner.setBackgroundColor(Util.getColor(mView.backColor)); //背景色填充
			}
			spinner.setAdapter(lv);
			mView.view = spinner;
			spinner.setTag("下拉列表");
			data.add((mView.id - config.startID) + ".下拉列表");
			spinner.setOnItemSelectedListener(new myEventComboSelChange(null));
		} //图形框
		else if (mView.viewType == 9)
		{
			ImageView image = new ImageView(mLayout.getContext());
			image.setId(mView.id);
			mLayout.addView(image);
			setWindowRect(image, x, y, w, h);
			mView.view = image;
			image.setTag("图像");
			data.add((mView.id - config.startID) + ".图像");
		} //容器
		else if (mView.viewType == 11)
		{
			// A container has no single view; its title and body views go to mView.listViews,
			// which the type 11 attribute pass below iterates.
			createTab(mView.id, x, y, w, h);
			mView.view = null;
			data.add((mView.id - config.startID) + ".容器");
		} //组框
		else if (mView.viewType == 6)
		{
			createGroup(mView.id, x, y, w, h);
			mView.view = null;
			data.add((mView.id - config.startID) + ".组框");
		} //浏览器
		else if (mView.viewType == 12)
		{
			myWeb w1 = new myWeb();
			w1.url = mView.loadUrl;
			myWebView wv = new myWebView(mLayout.getContext(), w1);
			wv.loadWeb(w1.url);
			wv.setId(mView.id);
			mLayout.addView(wv);
			setWindowRect(wv, x, y, w, h);
			mView.view = wv;
			wv.setTag("浏览器");
			data.add((mView.id - config.startID) + ".浏览器");
		}
		//初始化属性
		if (mView.viewType == 6)
		{
			//组框
			List<View> views = mView.listViews;
			// Background, font colour and size go only to the caption TextView at index 0; the
			// five line views keep groupColor, while the visibility and enabled flags reach all
			// six.
			if (mView.backColor.length() > 0)
			{
				mView.setBackground(views.get(0), mView.backColor);
			}
			if (mView.textColor.length() > 0)
			{
				mView.SetFontColor(views.get(0), mView.textColor);
			}
			mView.SetFontSize(views.get(0), mView.fontSize);
			for (int i = 0; i < views.size(); i++)
			{
				//view初始不可见
				if (mView.show == false)
				{
					views.get(i).setVisibility(View.GONE);
				}
				if (mView.enabled == true)
				{
					views.get(i).setEnabled(false);
				}
			}
		} else if (mView.viewType == 11)
		{
			//容器 
			List<View> views = mView.listViews;
			// The last element of listViews is the body view created after the titles, so the i <
			// size - 1 check limits title styling to the real tabs.
			for (int i = 0; i < views.size(); i++)
			{
				//view初始不可见
				if (mView.show == false)
				{
					views.get(i).setVisibility(View.GONE);
				}
				if (mView.enabled == true)
				{
					views.get(i).setEnabled(false);
				}
				if (i < views.size() - 1)
				{
					if (mView.textColor.length() > 0)
					{
						mView.SetFontColor(views.get(i), mView.textColor);
					}
					mView.SetFontSize(views.get(i), mView.fontSize);
					// selGroup counts from 1: with selGroup 2 the title at index 1 gets the
					// selected background and text colour.
					if (i == mView.selGroup - 1)
					{
						//这是选中风格
						if (mView.selItemColor.length() > 0)
						{
							mView.setBackground(views.get(i), mView.selItemColor);
						} else
						{
							views.get(i).setBackgroundColor(myUIParam.tabTitleSelColor);
						}
						//选中项文字颜色
						if (mView.selFontColor.equals(mView.textColor) == false && mView.selFontColor.equals("") == false && views.get(i) != null && views.get(i) instanceof TextView)
						{
							((TextView)views.get(i)).setTextColor(Util.getColor(mView.selFontColor));
						}
					} else
					{
						//这是非选中风格
						if (mView.noSelItemColor.length() > 0)
						{
							// A non-empty noSelItemColor replaces the default unselected title
							// colour for every title but the selected one.
							mView.setBackground(views.get(i), mView.noSelItemColor);
						} else
						{
							views.get(i).setBackgroundColor(myUIParam.tabTitleNoSelColor);
						}
						//非选中项文字颜色
						if (mView.selFontColor.equals(mView.textColor) == false && views.get(i) != null && views.get(i) instanceof TextView)
						{
							// An empty textColor falls back to black, so unselected titles still
							// contrast when only the selected colour is set.
							String color = mView.textColor;
							if (color.equals("") == true)
							{
								color = "RGB(0,0,0)";

							}
							((TextView)views.get(i)).setTextColor(Util.getColor(color));
						}
					}
					// head 0 hides the container's titles.
					if (mView.head == 0)
					{
						views.get(i).setVisibility(View.GONE);
					}
				}
			}
		} else
		{
			// Returning here also skips the listview.setAdapter refresh at the end, even though
			// the list entry was already added to data.
			if (mView.view == null)
			{
				System.out.println("未知错误,view=null,id=" + mView.id);
				return;
			}
			if (mView.backColor.length() > 0)
			{
				mView.setBackground(mView.view, mView.backColor);
			}
			//view初始不可见
			if (mView.show == false)
			{
				mView.view.setVisibility(View.GONE);
			}

			if (mView.enabled == true)
			{
				mView.view.setEnabled(false);
			}

			//按钮、行编辑框、标签
			if (mView.viewType == 2 || mView.viewType == 4 || mView.viewType == 7)
			{
				if (mView.textColor.length() > 0)
				{
					mView.SetFontColor(mView.view, mView.textColor);
				}
				mView.SetFontSize(mView.view, mView.fontSize);
			} //单选框、复选框
			else if (mView.viewType == 3 || mView.viewType == 8)
			{
				if (mView.textColor.length() > 0)
				{
					mView.SetFontColor(mView.view, mView.textColor);
				}
				mView.SetFontSize(mView.view, mView.fontSize);
				//初始选择状态
				if (mView.sel == 1)
				{
					if (mView.viewType == 3)
					{
						((RadioButton)mView.view).setChecked(true);
					} else
					{
						((CheckBox)mView.view).setChecked(true);
					}
				}
			} //列表框
			else if (mView.viewType == 5)
			{
				// Item colours and size are stored on the adapter and the adapter is set again, so
				// the ListView rebuilds its rows with them.
				ListView olv = (ListView)mView.view;
				myAdapter oadp = (myAdapter)olv.getAdapter();
				if (mView.textColor.length() > 0)
				{
					oadp.SetItemTextColor(mView.textColor);
				}
				if (mView.selItemColor.length() > 0)
				{
					oadp.SetItemSelColor(mView.selItemColor);
				}
				if (mView.noSelItemColor.length() > 0)
				{
					oadp.SetItemBackColor(mView.noSelItemColor);
				}
				oadp.SetItemTextSize(mView.fontSize);
				olv.setAdapter(oadp);

				// Selection is applied only while sel is below the item count: with three items,
				// sel 2 selects the last row and sel 3 is ignored.
				if (mView.sel < oadp.getCount())
				{
					oadp.SetSelItem(mView.sel);
					olv.setSelection(mView.sel);
				}
			} //下拉列表
			else if (mView.viewType == 10)
			{
				Spinner olv = (Spinner)mView.view;
				myAdapter oadp = (myAdapter)olv.getAdapter();
				if (mView.textColor.length() > 0)
				{
					oadp.SetItemTextColor(mView.textColor);
				}
				if (mView.selItemColor.length() > 0)
				{
					oadp.SetItemSelColor(mView.selItemColor);
				}
				if (mView.noSelItemColor.length() > 0)
				{
					oadp.SetItemBackColor(mView.noSelItemColor);
				}
				oadp.SetItemTextSize(mView.fontSize);
				olv.setAdapter(oadp);

				if (mView.sel < oadp.getCount())
				{
					oadp.SetSelItem(mView.sel);
					olv.setSelection(mView.sel);
				}
			}
		}
		listview.setAdapter(adapter);
	}

	/**
	 * Builds one TextView per item as a row of tab titles across the top, then one extra body view
	 * filling the rest of the rectangle. Title ids come from getTabGroupID, and each title gets a
	 * tabClickEvent listener.
	 */
	private void createTab(int groupIndex, int x, int y, int w, int h)
	{
		int second = 0;
		int max = mView.items.length;
		List<View> views = new ArrayList<View>();

		for (int i = 0; i < max; i++)
		{
			TextView tv1 = new TextView(mLayout.getContext());
			tv1.setText(mView.items[i]);
			// second is fixed at 0, so the first title always starts with the selected colour; the
			// attribute pass in create recolours titles by selGroup afterwards.
			if (i == second)
			{
				tv1.setBackgroundColor(myUIParam.tabTitleSelColor);
			} else
			{
				tv1.setBackgroundColor(myUIParam.tabTitleNoSelColor);
			}
			tv1.setGravity(Gravity.CENTER);
			tv1.setTag("tab");
			tv1.setId(getTabGroupID(groupIndex, i));
			tv1.getPaint().setFakeBoldText(mView.fontBold);
			tv1.getPaint().setUnderlineText(mView.underline);
			tv1.setGravity(mView.textAlign);
			mLayout.addView(tv1);
			views.add(tv1);
			// Integer division drops the remainder: w 302 with 4 items gives titles 75 wide,
			// leaving 2 px at the right unused.
			int wi = w / max;
			// Title height is tabTitleHeight scaled by pcToPhoneZoom, the same amount the body
			// view is shifted down and shortened by.
			setTabTitleRect(tv1, x + i * wi, y, wi, (int)(myUIParam.tabTitleHeight * myUIParam.pcToPhoneZoom), i);
			tv1.setOnClickListener(new tabClickEvent());
		}
		//要多加一项，因为这是容器
		TextView tv1 = new TextView(mLayout.getContext());
		// This body view takes index max in the id scheme, one past the last title.
		tv1.setBackgroundColor(myUIParam.listBackColor);
		mLayout.addView(tv1);
		tv1.setTag("tab");
		tv1.setId(getTabGroupID(groupIndex, max));
		// The resource background replaces the listBackColor fill set just above.
		tv1.setBackgroundResource(R.drawable.guagua_noback);
		views.add(tv1);
		setWindowRect(tv1, x, y + (int)(myUIParam.tabTitleHeight * myUIParam.pcToPhoneZoom), w, h - (int)(myUIParam.tabTitleHeight * myUIParam.pcToPhoneZoom));

		mView.listViews = views;
	}

	/**
	 * Shifts a title 1 px right and 1 px narrower when it starts exactly at the previous title's
	 * right edge. Example: titles 75 wide from x 100; title 0 ends at 175, title 1 starts at 175,
	 * so it is drawn at 176 with width 74. Because createTab uses equal widths, every title after
	 * the first is shifted.
	 */
	private void setTabTitleRect(View view, int x, int y, int w, int h, int i)
	{
		//不是第一个子tab，那就显示左边框
		int zhuang = 0;
		if (i == 0)
		{
			mTabTitleFenGe = x + w;
		} else
		{
			if (x == mTabTitleFenGe)
			{
				zhuang = 1;
			}
			mTabTitleFenGe = x + w;
		}

		setWindowRect(view, x + zhuang, y, w - zhuang, h);
	}

	/**
	 * Draws a titled frame from six views: index 0 is the caption, 1 and 2 are the top line left
	 * and right of it, 3 is the bottom line, and 4 and 5 are the side lines. The top line and the
	 * sides start at half the caption height plus 2, so the line runs through the caption's
	 * middle.
	 */
	private void createGroup(int groupIndex, int x, int y, int w, int h)
	{
		String title = mView.title;

		List<View> views = new ArrayList<View>();
		int h1 = 16, w1 = 16;
		for (int i = 0; i < 6; i++)
		{
			if (i == 0)
			{
				TextView tv = new TextView(mLayout.getContext());
				tv.setText(title);
				tv.setTextSize(12 * myUIParam.sizeZoom);
				tv.setGravity(Gravity.CENTER);
				tv.setTag("group");
				tv.setId(getTabGroupID(groupIndex, i));
				tv.getPaint().setFakeBoldText(mView.fontBold);
				tv.getPaint().setUnderlineText(mView.underline);
				tv.setGravity(mView.textAlign);
				// The caption is measured before addView, using the paint's text size, so no
				// layout pass is needed for w1 and h1.
				float width = tv.getPaint().measureText(title);
				h1 = (int)tv.getTextSize();

				mLayout.addView(tv);
				w1 = (int)(width) + 4;
				// With an empty title w1 is 0, and setWindowRect then leaves the caption at its
				// default size.
				if (title.length() < 1)
				{
					w1 = 0;
				}
				views.add(tv);
				setWindowRect(tv, x + 4, y, w1, h1 + 4);
			} else
			{
				ImageView view = new ImageView(mLayout.getContext());
				view.setBackgroundColor(myUIParam.groupColor);
				mLayout.addView(view);
				view.setTag("group");
				view.setId(getTabGroupID(groupIndex, i));
				views.add(view);
				if (i == 1)
				{
					// Example: a caption text size of 24 gives h1 24, so the top line sits at y +
					// 14, and the side lines start there and run h - 14 down.
					setWindowRect(view, x, y + (h1 / 2 + 2), 4, 1);
				} else if (i == 2)
				{
					// The right top segment starts 4 px after the caption's right edge; the
					// caption itself starts at x + 4.
					int x1 = (x + w1 + 4);
					int w2 = (w - 4 - w1);
					// The width is clamped to 1..w - 1, so a caption wider than the frame still
					// leaves a 1 px segment.
					if (w2 > w - 1)
						w2 = w - 1;
					if (w2 < 1)
						w2 = 1;
					setWindowRect(view, x1, y + (h1 / 2 + 2), w2, 1);
				} else if (i == 3)
				{
					setWindowRect(view, x, y + h - 1, w, 1);
				} else if (i == 4)
				{
					setWindowRect(view, x, y + (h1 / 2 + 2), 1, h - (h1 / 2 + 2));
				} else if (i == 5)
				{
					setWindowRect(view, x + w - 1, y + (h1 / 2 + 2), 1, h - (h1 / 2 + 2));
				}
			}
		}
		mView.listViews = views;
	}

	//设置窗口的位置和大小
	private void setWindowRect(View view, int left, int top, int width, int height)
	{
		// getLayoutParams is the params attached by addView, so the view must already be in
		// mLayout before this is called.
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// A non-positive width or height keeps whatever size the params already had.
		if (width > 0 && height > 0)
		{
			lp.height = height;
			lp.width = width;
		}
		if (left >= 0 && top >= 0)
		{
			// The cast relies on the params addView attached for mLayout being MarginLayoutParams;
			// a negative left or top leaves the margins unchanged.
			ViewGroup.MarginLayoutParams margin1 = (ViewGroup.MarginLayoutParams)lp;
			margin1.setMargins(left, top, 0, 0);
		}
		if (bindingEvent.isAdjucst == true)
		{
			view.setOnTouchListener(new controlsMove());
		}
		view.setLayoutParams(lp);
	}

	/**
	 * Child ids are the parent id times 100 plus the index, e.g. parent 1005 and index 2 give
	 * 100502; ids stay distinct only while the index stays below 100.
	 */
	private int getTabGroupID(int groupIndex, int i)
	{
		return groupIndex * 100 + i;
	}
}
