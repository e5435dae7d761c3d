/*
 * A floating colour picker that shows a saved screenshot as the background of mView. On each touch
 * it maps the finger's raw screen position to bitmap coordinates through
 * FloatingImageCap.mShowRect and the window size, reads that pixel's RGB through guagua, and shows
 * a zoomed preview. When the finger lifts, initLoad opens a management dialog that lists the saved
 * points in mParamList, with the current pick (mQX/mQY) as the last row. From that list
 * createParamClick builds parameter text for one of three search types, using mScope as the
 * region, and copies a call string to the clipboard. Window creation and removal go through
 * FloatingShow.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.compatibility.MyBitmapFactory;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.QuSe.biDuiColorClick;
import com.zaldetec.kaifaban.guagua.floating.QuSe.generateParams;
import com.zaldetec.kaifaban.guagua.floating.QuSe.selPluginClick;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.uishow.myEventComboSelChange;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;
import com.zaldetec.kaifaban.scrollview.my_RelativeLayout_item;

import java.util.ArrayList;
import java.util.List;

/**
 * Content is inflated into this LinearLayout, but every child is added to mView, a FrameLayout,
 * and placed by margins in setMyViewRect.
 */
public class FloatingImageQuSe extends LinearLayout {
	/**
	 * Static so it outlives a single picker window; quit() finishes it when set and clears it
	 * afterwards.
	 */
	public static Activity mCapScreenActivity;

	/**
	 * Raw screen X of the latest touch; updateRect reads it to put the preview on the opposite
	 * half of the screen.
	 */
	private float xInScreen;

	private float yInScreen;

	/**
	 * Raw position at ACTION_DOWN, compared with the latest position at ACTION_UP.
	 */
	private float xDownInScreen;

	private float yDownInScreen;

	public FrameLayout mView;

	private TextView text1, text2, text3, text5;

	public TextView text6;

	private ImageView zoomPreview;

	/**
	 * Image that pixels and previews are read from; it is also the background loaded in the
	 * constructor.
	 */
	private String mSelImagePath;

	public String mLoadImagePath;

	private Context mContext = null;

	private int mBmpWidth;

	private int mBmpHeight;

	/**
	 * True while the toolbar sits at the bottom-right; textClick1 flips it on each tap.
	 */
	private boolean textInBottom = false;

	/**
	 * Bitmap X of the pending pick; -1 together with mQY = -1 means no pick is pending, and saving
	 * or deleting the pick resets both to -1.
	 */
	public int mQX = -1;

	public int mQY = -1;

	/**
	 * Region as a Rect; the dialog title and the search types 0 and 2 print it as
	 * left,top,width,height.
	 */
	public Rect mScope = null;

	/**
	 * RGB of the last parsed pixel; each channel stays -1 until a pixel string parses, and keeps
	 * its old value when a later parse fails.
	 */
	private int mQR = -1;

	private int mQG = -1;

	private int mQB = -1;

	/**
	 * Default for the last three columns of the pending row and of saved entries that fail to
	 * parse; textClick4 updates it when one of those columns is edited.
	 */
	private int mPSR = 50;

	private int mPSG = 50;

	private int mPSB = 50;

	/**
	 * One string per saved point in the form "x,y=r,g,b=p1,p2,p3", e.g.
	 * "12,34=160,153,92=50,50,50"; addDianClick builds these strings and initLoad parses them
	 * back.
	 */
	private List<String> mParamList = new ArrayList<String>();

	/**
	 * Root of the current management dialog; selItem and the dialog's click handlers look up the
	 * list through it, so initLoad must have run first.
	 */
	private RelativeLayout mListLayout = null;

	/**
	 * At most one management dialog exists at a time: initLoad cancels the previous one, and every
	 * handler that closes it also sets this field to null.
	 */
	private AlertDialog mDuoDianDialog = null;

	/**
	 * width and height size mView and are published as FloatingImageCap.screenWidth/screenHeight,
	 * which updateRect divides by. If the bitmap fails to decode, no background is set and
	 * mShowRect keeps whatever value it already had.
	 */
	public FloatingImageQuSe(Context context, int width, int height, boolean bUseCustomSava) {
		super(context);

		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.guagua_floating_interface, this);
		mView = (FrameLayout) findViewById(R.id.big_window_layout);
		mView.getLayoutParams().width = width;
		mView.getLayoutParams().height = height;
		// These static fields are shared with FloatingImageCap and other floating windows, so the
		// last window constructed sets them.
		FloatingImageCap.screenWidth = width;
		FloatingImageCap.screenHeight = height;
		mSelImagePath = Ones.sdFilePath + "/工程文件/testCapScreen.bmp";// 默认加载testCapScreen.bmp
		mLoadImagePath = mSelImagePath;
		Bitmap bitmap = MyBitmapFactory.decodeFile(mSelImagePath);
		if (bitmap != null) {
			BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
			mView.setBackgroundDrawable(drawable);
			mBmpWidth = bitmap.getWidth();
			mBmpHeight = bitmap.getHeight();

			// Shows the whole bitmap, so the first mapping is a plain scale: with a 1080-wide
			// bitmap in a 540-wide window, touch X 100 maps to bitmap X 200.
			FloatingImageCap.mShowRect.left = 0;
			FloatingImageCap.mShowRect.top = 0;
			FloatingImageCap.mShowRect.right = mBmpWidth;
			FloatingImageCap.mShowRect.bottom = mBmpHeight;
		}

		text1 = new TextView(mContext);
		mView.addView(text1);
		text1.setOnClickListener(new textClick1());
		text1.setBackgroundResource(R.drawable.guagua_but6);
		text1.setGravity(Gravity.CENTER);
		text1.setTextColor(0xffffffff);
		// Sizes are in design units scaled by pcToPhoneZoom; the five buttons form one 400-unit
		// row at the top: 160 units, then 60 units for each of the other four.
		setMyViewRect(text1, 0, 0, 160, 30);

		text2 = new TextView(mContext);
		mView.addView(text2);
		text2.setBackgroundResource(R.drawable.guagua_but6);
		text2.setText("退出");
		text2.setGravity(Gravity.CENTER);
		text2.setTextColor(0xffffffff);
		setMyViewRect(text2, 160, 0, 60, 30);

		text3 = new TextView(mContext);
		mView.addView(text3);
		text3.setOnClickListener(new textClick3());
		text3.setBackgroundResource(R.drawable.guagua_but6);
		text3.setText("缩放");
		text3.setGravity(Gravity.CENTER);
		text3.setTextColor(0xffffffff);
		setMyViewRect(text3, 220, 0, 60, 30);

		text5 = new TextView(mContext);
		mView.addView(text5);
		text5.setOnClickListener(new textClick5());
		text5.setBackgroundResource(R.drawable.guagua_but6);
		text5.setText("管理");
		text5.setGravity(Gravity.CENTER);
		text5.setTextColor(0xffffffff);
		setMyViewRect(text5, 280, 0, 60, 30);

		text6 = new TextView(mContext);
		mView.addView(text6);
		text6.setOnClickListener(new textClick6());
		text6.setBackgroundResource(R.drawable.guagua_but6);
		text6.setText("选取范围");
		text6.setGravity(Gravity.CENTER);
		text6.setTextColor(0xffffffff);
		setMyViewRect(text6, 340, 0, 60, 30);

		zoomPreview = new ImageView(mContext);
		mView.addView(zoomPreview);
		zoomPreview.setVisibility(View.GONE);

		// Prompt only; updateRect overwrites it with coordinates and RGB on the first touch.
		text1.setText("手指按下显示颜色\n点我移动到右下角");
		text2.setOnClickListener(new textClick2());
	}

	/**
	 * Copies the current screenshot to CapScreen.bmp and sets FloatingCapScreen.mSelRect before
	 * createImageCapWindow is called, so the flag is in place when the capture window is built.
	 */
	private final class textClick6
			implements OnClickListener {
		@Override
		public void onClick(View v) {
			System.out.println("---------textClick6");

			// 复制当前工程文件下截图为CapScreen.bmp
			MyFileHoop.copyFile(Ones.sdFilePath + "/工程文件/testCapScreen.bmp", Ones.sdFilePath + "/工程文件/CapScreen.bmp");

			FloatingCapScreen.mSelRect = true;
			FloatingShow.createImageCapWindow(mContext, false);
		}
	}

	/**
	 * Restores the capture window before removing this one. It clears the static activity after
	 * finishing it, so a second quit does not finish it again.
	 */
	public void quit() {// 退出
		FloatingShow.showCapScreenWindow();
		FloatingShow.removeImageQuSeWindow(mContext);
		if(mCapScreenActivity!=null){
			mCapScreenActivity.finish();
			mCapScreenActivity=null;
		}
	}

	private final class textClick5
			implements OnClickListener {
		@Override
		public void onClick(View v) {
			initLoad(v.getContext());
		}
	}

	/**
	 * Inflates one list row with six tappable number columns: the first three hold the colour, the
	 * last three hold the extra values. Each column gets its own textClick4 instance, because the
	 * listener stores the tapped view between the two clicks.
	 */
	private RelativeLayout createItem(Context c, int qr, int qg, int qb, int psr, int psg, int psb, int i) {
		LayoutInflater inflater = LayoutInflater.from(c);
		RelativeLayout ll = (RelativeLayout) inflater.inflate(R.layout.guagua_items_duodian_list1, null);
		TextView text1 = (TextView) ll.findViewById(R.id.text_sp1);
		TextView text2 = (TextView) ll.findViewById(R.id.text_sp2);
		TextView text3 = (TextView) ll.findViewById(R.id.text_sp3);
		TextView text4 = (TextView) ll.findViewById(R.id.text_sp4);
		TextView text5 = (TextView) ll.findViewById(R.id.text_sp5);
		TextView text6 = (TextView) ll.findViewById(R.id.text_sp6);

		text1.setText("" + qr);// R
		text2.setText("" + qg);// G
		text3.setText("" + qb);// B
		text4.setText("" + psr);
		text5.setText("" + psg);
		text6.setText("" + psb);

		text1.setOnClickListener(new textClick4());
		text2.setOnClickListener(new textClick4());
		text3.setOnClickListener(new textClick4());
		text4.setOnClickListener(new textClick4());
		text5.setOnClickListener(new textClick4());
		text6.setOnClickListener(new textClick4());

		return ll;
	}

	/**
	 * editText and tv are kept between onClick and the dialog's okClick; each tap replaces both of
	 * them.
	 */
	private final class textClick4
			implements OnClickListener {

		EditText editText = null;

		TextView tv = null;

		@Override
		public void onClick(View v) {
			tv = (TextView) v;
			editText = new EditText(v.getContext());

			editText.setText(tv.getText().toString());
			editText.setTextColor(Color.rgb(0, 0, 0));
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);

			messageBox.edit_YesNo(v.getContext(), "参数修改", editText, "确定", new okClick(), "取消", null);
		}

		class okClick
				implements DialogInterface.OnClickListener {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only text that Util.isAllNum accepts is applied. Values outside 0..255 become 0,
				// e.g. 300 gives 0. Only the last three columns also update the mPS defaults;
				// colour edits live only in the row text, which addDianClick reads back.
				String num = editText.getText().toString();
				if (Util.isAllNum(num)) {
					int i = new Integer(num);
					if (i < 0 || i > 255) {
						i = 0;
					}
					tv.setText("" + i);
					if (tv.getId() == R.id.text_sp4) {
						mPSR = i;
					}
					if (tv.getId() == R.id.text_sp5) {
						mPSG = i;
					}
					if (tv.getId() == R.id.text_sp6) {
						mPSB = i;
					}
				}
			}
		}
	}

	/**
	 * Spinner version of a row. Each spinner gets its own adapter over textsList, and with the
	 * 0..255 list built in initLoad a list index equals its value, so selecting qr shows the text
	 * qr.
	 */
	private RelativeLayout createItemSel(Context c, List<String> textsList, int qr, int qg, int qb, int psr, int psg, int psb, int i) {
		LayoutInflater inflater = LayoutInflater.from(c);
		RelativeLayout ll = (RelativeLayout) inflater.inflate(R.layout.guagua_items_duodian_list, null);
		Spinner spinner1 = (Spinner) ll.findViewById(R.id.spinner1);
		Spinner spinner2 = (Spinner) ll.findViewById(R.id.spinner2);
		Spinner spinner3 = (Spinner) ll.findViewById(R.id.spinner3);
		Spinner spinner4 = (Spinner) ll.findViewById(R.id.spinner4);
		Spinner spinner5 = (Spinner) ll.findViewById(R.id.spinner5);
		Spinner spinner6 = (Spinner) ll.findViewById(R.id.spinner6);

		myAdapter ma1 = new myAdapter(ll.getContext(), textsList);
		myAdapter ma2 = new myAdapter(ll.getContext(), textsList);
		myAdapter ma3 = new myAdapter(ll.getContext(), textsList);
		myAdapter ma4 = new myAdapter(ll.getContext(), textsList);
		myAdapter ma5 = new myAdapter(ll.getContext(), textsList);
		myAdapter ma6 = new myAdapter(ll.getContext(), textsList);

		ma1.SetSelItem(qr);
		ma2.SetSelItem(qg);
		ma3.SetSelItem(qb);
		ma4.SetSelItem(psr);
		ma5.SetSelItem(psg);
		ma6.SetSelItem(psb);
		spinner1.setAdapter(ma1);
		spinner2.setAdapter(ma2);
		spinner3.setAdapter(ma3);
		spinner4.setAdapter(ma4);
		spinner5.setAdapter(ma5);
		spinner6.setAdapter(ma6);
		spinner1.setOnItemSelectedListener(new myEventComboSelChange(null));
		spinner2.setOnItemSelectedListener(new myEventComboSelChange(null));
		spinner3.setOnItemSelectedListener(new myEventComboSelChange(null));
		spinner4.setOnItemSelectedListener(new myEventComboSelChange(null));
		spinner5.setOnItemSelectedListener(new myEventComboSelChange(null));
		spinner6.setOnItemSelectedListener(new myEventComboSelChange(null));

		spinner1.setSelection(qr);
		spinner2.setSelection(qg);
		spinner3.setSelection(qb);
		spinner4.setSelection(psr);
		spinner5.setSelection(psg);
		spinner6.setSelection(psb);

		return ll;
	}

	/**
	 * Rebuilds the management dialog from the current state each time. It cancels any open one
	 * first so that only a single dialog stays referenced in mDuoDianDialog.
	 */
	private void initLoad(Context context) {

		if (mDuoDianDialog != null) {
			mDuoDianDialog.cancel();
			mDuoDianDialog = null;
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		mListLayout = (RelativeLayout) inflater.inflate(R.layout.guagua_quse_guanli, null);
		layout_corner.setCornerRadius(mListLayout, 5);
		ScrollView listView1 = (ScrollView) mListLayout.findViewById(R.id.listView1);
		TextView quit = (TextView) mListLayout.findViewById(R.id.quit);
		TextView del = (TextView) mListLayout.findViewById(R.id.del);
		TextView add = (TextView) mListLayout.findViewById(R.id.add);

		quit.setOnClickListener(new quitDuoDianClick());
		del.setOnClickListener(new delDuoDianClick());
		add.setOnClickListener(new addDianClick());
		((Button) mListLayout.findViewById(R.id.Button02)).setOnClickListener(new createParamClick());
		Button button1 = (Button) mListLayout.findViewById(R.id.button1);
		Button button2 = (Button) mListLayout.findViewById(R.id.button2);
		button1.setOnClickListener(new selPluginClick());
		button2.setOnClickListener(new biDuiColorClick());
		// 更新范围显示
		if (mScope != null) {
			((TextView) mListLayout.findViewById(R.id.title)).setText("范围(" + mScope.left + "," + mScope.top + "," + mScope.width() + "," + mScope.height() + ")");
		}

		my_RelativeLayout_item text_list = new my_RelativeLayout_item(listView1.getContext());

		List<String> textsList = new ArrayList<String>();
		for (int i2 = 0; i2 < 256; i2++) {
			textsList.add("" + i2);
		}
		// Row count is the number of saved points plus one when a pick is pending, and the pending
		// row is always at index mParamList.size(). Example: 2 saved points plus a pick give 3
		// rows, and row 2 is the pick.
		int loadNum = mParamList.size();
		if (mQX >= 0 && mQY >= 0) {// 当前选择的点放在最后一项
			loadNum++;
		}
		for (int i2 = 0; i2 < loadNum; i2++) {

			// 取颜色
			String[] a1 = null, a2 = null, a3 = null;
			// An entry that fails to parse shows as (0,0) with colour 0,0,0 and the current mPS
			// defaults.
			int tempQX = 0, tempQY = 0, tempR = 0, tempG = 0, tempB = 0, tempProR = mPSR, tempProG = mPSG, tempProB = mPSB;

			if (i2 == mParamList.size()) {
				tempQX = mQX;
				tempQY = mQY;
				tempR = mQR;
				tempG = mQG;
				tempB = mQB;
			} else {
				String pix = mParamList.get(i2);
				// Splitting on "=" must give exactly three groups, with 2 coordinates, 3 colour
				// values and 3 extras, all numeric; otherwise the defaults above remain.
				a1 = pix.split("=");
				if (a1.length == 3) {
					a2 = a1[0].split(",");
					a3 = a1[1].split(",");
					String[] a4 = a1[2].split(",");
					if (a2.length == 2 && a3.length == 3 && a4.length == 3) {
						if (Util.isAllNum(a2[0]) && Util.isAllNum(a2[1]) && Util.isAllNum(a3[0]) && Util.isAllNum(a3[1]) && Util.isAllNum(a3[2]) && Util.isAllNum(a4[0]) && Util.isAllNum(a4[1]) && Util.isAllNum(a4[2])) {
							tempQX = new Integer(a2[0]);
							tempQY = new Integer(a2[1]);
							tempR = new Integer(a3[0]);
							tempG = new Integer(a3[1]);
							tempB = new Integer(a3[2]);
							tempProR = new Integer(a4[0]);
							tempProG = new Integer(a4[1]);
							tempProB = new Integer(a4[2]);
						}
					}
				}
			}
			RelativeLayout item;
			// The pending row gets a grey prompt telling the user to save it; saved rows are
			// labelled with 1-based numbers.
			if (i2 == mParamList.size()) {
				item = createItem(context, tempR, tempG, tempB, tempProR, tempProG, tempProB, i2);
				TextView text1 = (TextView) item.findViewById(R.id.textView1);
				TextView text2 = (TextView) item.findViewById(R.id.textView4);
				RadioButton radioButton1 = (RadioButton) item.findViewById(R.id.radioButton1);
				radioButton1.setTag(i2);
				radioButton1.setOnClickListener(new radioClick());
				text2.setBackgroundColor(Util.getColor("RGB(" + tempR + "," + tempG + "," + tempB + ")"));
				text1.setText("当前选择坐标(" + tempQX + "," + tempQY + ")点击[保存]保存这个点");
				text1.setTextColor(Util.getColor("RGB(127,127,127)"));
			} else {
				item = createItem(context, tempR, tempG, tempB, tempProR, tempProG, tempProB, i2);
				TextView text1 = (TextView) item.findViewById(R.id.textView1);
				TextView text2 = (TextView) item.findViewById(R.id.textView4);
				RadioButton radioButton1 = (RadioButton) item.findViewById(R.id.radioButton1);
				radioButton1.setTag(i2);
				radioButton1.setOnClickListener(new radioClick());
				text2.setBackgroundColor(Util.getColor("RGB(" + tempR + "," + tempG + "," + tempB + ")"));
				text1.setText("点" + (i2 + 1) + "坐标-(" + tempQX + "," + tempQY + ")");
			}
			text_list.addItem(item);
		}
		listView1.removeAllViews();
		listView1.addView(text_list.getView());
		listView1.setTag(text_list);

		// The dialog is shown only after the list has been filled and attached as the ScrollView's
		// tag, which the handlers read back.
		mDuoDianDialog = messageBox.layout_Null(context, mListLayout);

		// 设置选择最后一个
		if (true) {
			// Preselects the last row, both as a radio button and as the list's selected index, so
			// delete and save act on the pending pick (or the last saved point) without a tap
			// first.
			selItem(text_list.getCount() - 1);
			text_list.SetSelItem(listView1, text_list.getCount() - 1);
		}

	}

	private class radioClick
			implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag is the row index that initLoad stored on the radio button.
			int i = (Integer) v.getTag();
			selItem(i);
		}

	}

	/**
	 * Each row has its own radio button, so exclusivity is enforced here by unchecking all others.
	 * The index is also stored on the list, where delDuoDianClick reads it with GetSelItem.
	 */
	private void selItem(int i) {
		ScrollView listView1 = (ScrollView) mListLayout.findViewById(R.id.listView1);
		my_RelativeLayout_item my_Layout = (my_RelativeLayout_item) listView1.getTag();
		for (int i2 = 0; i2 < my_Layout.getCount(); i2++) {
			RelativeLayout item = my_Layout.getItem(i2);
			RadioButton radioButton1 = (RadioButton) item.findViewById(R.id.radioButton1);
			if (i == i2) {
				radioButton1.setChecked(true);
			} else {
				radioButton1.setChecked(false);
			}
		}
		my_Layout.SetSelItem(listView1, i);
	}

	/**
	 * Saves only a pending pick, reading the six texts from the last row so column edits are kept.
	 * Example: a pick at (12,34) with colour 160,153,92 and defaults of 50 appends
	 * "12,34=160,153,92=50,50,50". The dialog then closes without reopening.
	 */
	private class addDianClick
			implements OnClickListener {

		@Override
		public void onClick(View v) {
			ScrollView listView1 = (ScrollView) mListLayout.findViewById(R.id.listView1);
			my_RelativeLayout_item text_list = (my_RelativeLayout_item) listView1.getTag();
			if (text_list.getCount() > 0 && mQX >= 0 && mQY >= 0) {
				RelativeLayout item = text_list.getItem(text_list.getCount() - 1);
				TextView text1 = (TextView) item.findViewById(R.id.text_sp1);
				TextView text2 = (TextView) item.findViewById(R.id.text_sp2);
				TextView text3 = (TextView) item.findViewById(R.id.text_sp3);
				TextView text4 = (TextView) item.findViewById(R.id.text_sp4);
				TextView text5 = (TextView) item.findViewById(R.id.text_sp5);
				TextView text6 = (TextView) item.findViewById(R.id.text_sp6);
				String str1 = text1.getText().toString();
				String str2 = text2.getText().toString();
				String str3 = text3.getText().toString();
				String str4 = text4.getText().toString();
				String str5 = text5.getText().toString();
				String str6 = text6.getText().toString();
				// 最后一个增加
				String param = mQX + "," + mQY + "=" + str1 + "," + str2 + "," + str3 + "=" + str4 + "," + str5 + "," + str6;
				mParamList.add(param);
				mQX = -1;
				mQY = -1;
				mDuoDianDialog.cancel();
				mDuoDianDialog = null;
				Util.toastMsg("点" + mParamList.size() + "已保存!");
			}
		}

	}

	/**
	 * If the selected row is the pending pick, the pick is discarded; otherwise the saved entry at
	 * the selected index is removed. Example: with 2 saved points plus a pick, selecting row 2
	 * clears the pick and selecting row 0 removes the first entry. The dialog is then rebuilt.
	 */
	private class delDuoDianClick
			implements OnClickListener {

		@Override
		public void onClick(View v) {
			ScrollView listView1 = (ScrollView) mListLayout.findViewById(R.id.listView1);
			my_RelativeLayout_item text_list = (my_RelativeLayout_item) listView1.getTag();
			if (text_list.getCount() > 0) {
				// 当前显示这个坐标
				// 判断是最后一个
				if (mQX >= 0 && mQY >= 0 && text_list.getCount() - 1 == text_list.GetSelItem()) {
					mQX = -1;
					mQY = -1;
				} else {
					// 正常删除的点
					if (text_list.GetSelItem() < mParamList.size()) {
						mParamList.remove(text_list.GetSelItem());
					}
				}
				mDuoDianDialog.cancel();
				mDuoDianDialog = null;
				initLoad(v.getContext());// 重新加载一次
			}
		}

	}

	/**
	 * Closes the dialog and leaves the saved points and the pending pick unchanged.
	 */
	private class quitDuoDianClick
			implements OnClickListener {

		@Override
		public void onClick(View v) {
			mDuoDianDialog.cancel();
			mDuoDianDialog = null;
		}

	}

	/**
	 * Needs at least one saved point; a pending pick that has not been saved does not count. Shows
	 * a chooser with three search types, whose index the nested okClick reads.
	 */
	private class createParamClick
			implements OnClickListener {

		/**
		 * Kept as fields so that the nested okClick, closeClick and copyClick can reach the
		 * chooser and the result dialog.
		 */
		private layout_list_yesno mCreateParamLayout = null;

		private View mCreateParamView = null;

		private RelativeLayout mParamLayout = null;

		private AlertDialog mParamDialog = null;

		@Override
		public void onClick(View v) {
			mDuoDianDialog.cancel();
			mDuoDianDialog = null;
			if (mParamList.size() < 1) {
				Util.toastMsg("还没有保存一个找色点,无法生成参数!", -3000);
				return;
			}
			mCreateParamLayout = new layout_list_yesno();
			mCreateParamView = mCreateParamLayout.show(mContext, "找色类型选择!", new String[] { "多点找色", "多点比色", "获取区域颜色个数" }, "生成参数", new okClick(), "取消", null, null);
			layout_corner.setCornerRadius(mCreateParamView, 5.0f);
		}

		private class okClick
				implements OnClickListener {

			@Override
			public void onClick(View v) {
				ListView listView1 = (ListView) mCreateParamView.findViewById(R.id.list);
				myAdapter adapter = (myAdapter) listView1.getAdapter();
				// The index follows the chooser's order. Types 0 and 2 need mScope and close the
				// chooser without a result when it is null; type 1 uses a fixed label instead of a
				// region.
				int sel = adapter.GetSelItem();
				String title = "", param = "", range = "";
				if (sel == 0) {// 多点找色
					if (mScope == null) {
						mCreateParamLayout.close();
						Util.toastMsg("生成多点找色参数需要先选取范围!", -3000);
						return;
					}
					// Example: Rect(10,20,110,220) gives "10,20,100,200".
					range = mScope.left + "," + mScope.top + "," + mScope.width() + "," + mScope.height();
					param = generateParams.generateDuoDianZhaoSe(mParamList);
					title = "多点找色";
				}
				if (sel == 1) {// 多点比色
					range = "固定坐标";
					param = generateParams.generateDuoDianBiSe(mParamList);
					title = "多点比色";
				}
				if (sel == 2) {// 获取区域颜色个数
					if (mScope == null) {
						mCreateParamLayout.close();
						Util.toastMsg("生成多点找色参数需要先选取范围!", -3000);
						return;
					}
					range = mScope.left + "," + mScope.top + "," + mScope.width() + "," + mScope.height();
					param = generateParams.generateGetColorNum(mParamList);
					title = "获取区域颜色个数";
				}

				LayoutInflater inflater = LayoutInflater.from(mContext);
				mParamLayout = (RelativeLayout) inflater.inflate(R.layout.guagua_quse_param, null);
				layout_corner.setCornerRadius(mParamLayout, 5.0f);
				Button button1 = (Button) mParamLayout.findViewById(R.id.button1);
				Button button2 = (Button) mParamLayout.findViewById(R.id.button2);
				button1.setOnClickListener(new closeClick());
				button2.setOnClickListener(new copyClick());

				EditText edittext1 = (EditText) mParamLayout.findViewById(R.id.editText1);
				EditText edittext2 = (EditText) mParamLayout.findViewById(R.id.editText2);
				((TextView) mParamLayout.findViewById(R.id.title)).setText(title);
				edittext1.setText(range);
				// One trailing "#" from the generator is dropped, e.g. "a#b#" becomes "a#b".
				edittext2.setText(param.endsWith("#") ? param.substring(0, param.length() - 1) : param);
				if (sel == 1) {
					edittext1.setEnabled(false);
				}

				Spinner spinner2 = (Spinner) mParamLayout.findViewById(R.id.spinner2);
				Spinner spinner3 = (Spinner) mParamLayout.findViewById(R.id.spinner3);
				// The direction spinner has five choices and defaults to 0. The similarity spinner
				// lists 60..100, so index 20 means 80, and copyClick adds 60 back.
				final myAdapter ma1 = new myAdapter(mContext, new String[] { "0=左下到右上", "1=左上到右下", "2=右下到左上", "3=右上到左下", "4=中间到外边" });
				String[] temps = new String[41];
				for (int i = 60; i <= 100; i++) {
					temps[i - 60] = "" + i;
				}
				myAdapter ma2 = new myAdapter(mContext, temps);

				ma1.SetSelItem(0);
				ma2.SetSelItem(20);
				spinner2.setAdapter(ma1);
				spinner3.setAdapter(ma2);
				spinner2.setSelection(0);
				spinner3.setSelection(20);
				spinner2.setOnItemSelectedListener(new myEventComboSelChange(null));
				spinner3.setOnItemSelectedListener(new myEventComboSelChange(null));
				// Types that do not print a spinner's value get empty adapters. Type 2 shares one
				// empty adapter between both spinners, while type 1 keeps the similarity spinner.
				if (sel == 1) {// 屏蔽掉输出spinner
					spinner2.setAdapter(new myAdapter(mContext));
				}
				if (sel == 2) {// 屏蔽掉两个输出spinner
					final myAdapter ma3 = new myAdapter(mContext);
					spinner2.setAdapter(ma3);
					ma2 = new myAdapter(mContext);
					spinner3.setAdapter(ma3);
				}
				mParamDialog = messageBox.layout_Null(mContext, mParamLayout);

				// The chooser closes only after the result dialog is up.
				mCreateParamLayout.close();

			}

			private class closeClick
					implements OnClickListener {

				@Override
				public void onClick(View v) {
					mParamDialog.cancel();
				}

			}

			/**
			 * Picks the output format by comparing the title text, which must match the literals
			 * set in okClick. Example: range "10,20,100,200", param P, direction 0 and similarity
			 * index 20 give title[10,20,100,200,"P",0,80]. Type 1 gives title["P",80], and type 2
			 * gives title[range,"P"].
			 */
			private class copyClick
					implements OnClickListener {

				@Override
				public void onClick(View v) {
					mParamDialog.cancel();
					TextView title = (TextView) mParamLayout.findViewById(R.id.title);
					EditText edittext1 = (EditText) mParamLayout.findViewById(R.id.editText1);
					EditText edittext2 = (EditText) mParamLayout.findViewById(R.id.editText2);
					Spinner spinner2 = (Spinner) mParamLayout.findViewById(R.id.spinner2);
					Spinner spinner3 = (Spinner) mParamLayout.findViewById(R.id.spinner3);
					String titleStr = title.getText().toString();
					String paramStr = edittext2.getText().toString();
					myAdapter ma2 = (myAdapter) spinner2.getAdapter();
					myAdapter ma3 = (myAdapter) spinner3.getAdapter();
					int itm2 = ma2.GetSelItem();// 查找方向
					int itm3 = ma3.GetSelItem() + 60;// 相似度
					String resRet = "";
					if (titleStr.equals("多点找色")) {
						resRet = titleStr + "[" + edittext1.getText().toString() + ",\"" + paramStr + "\"," + itm2 + "," + itm3 + "]";
					}
					if (titleStr.equals("多点比色")) {
						resRet = titleStr + "[\"" + paramStr + "\"," + itm3 + "]";
					}
					if (titleStr.equals("获取区域颜色个数")) {
						resRet = titleStr + "[" + edittext1.getText().toString() + ",\"" + paramStr + "\"]";
					}
					System.out.println(resRet);
					Util.setClipboard(resRet);
					Util.toastMsg(resRet + "\n可在函数-函数库-寻图函数-" + titleStr + "\n使用[一键生成]填写参数!", -8000);
				}

			}

		}

	}

	/**
	 * Maps raw screen coordinates into the shown part of the bitmap and truncates the result.
	 * Example: mShowRect with left 200 and width 540 in a 1080-wide window gives a zoom of 0.5, so
	 * X 400 maps to 200 + 200 = 400.
	 */
	private void updateRect(int x, int y) {

		float xzoom = (((float) FloatingImageCap.mShowRect.width()) / FloatingImageCap.screenWidth);
		float yzoom = (((float) FloatingImageCap.mShowRect.height()) / FloatingImageCap.screenHeight);
		float qfx = xzoom * x + FloatingImageCap.mShowRect.left;
		float qfy = yzoom * y + FloatingImageCap.mShowRect.top;
		mQX = (int) qfx;
		mQY = (int) qfy;

		guagua gg = new guagua();
		String pixInfo = gg.getPointPixel(mSelImagePath, mQX, mQY);
		// Parsing requires both the brackets and the parentheses to be present. Inside the
		// parentheses it needs three "name=value" pairs with numeric values, e.g. 160,153,92;
		// otherwise the previous RGB is kept.
		int p1 = pixInfo.indexOf("[");
		int p2 = pixInfo.indexOf("]");

		int r1 = pixInfo.indexOf("(");
		int r2 = pixInfo.indexOf(")");

		if (p1 != -1 && p2 != -1 && r1 != -1 && r2 != -1) {
			String res = pixInfo.substring(r1 + 1, r2);
			String a1[] = res.split(",");
			// (R=160,G=153,B=92)
			if (a1.length == 3) {
				String a2[] = a1[0].split("=");
				String a3[] = a1[1].split("=");
				String a4[] = a1[2].split("=");
				if (a2.length == 2 && a3.length == 2 && a4.length == 2 && Util.isAllNum(a2[1]) && Util.isAllNum(a3[1]) && Util.isAllNum(a4[1])) {
					mQR = new Integer(a2[1]);
					mQG = new Integer(a3[1]);
					mQB = new Integer(a4[1]);
				}
			}
		}
		text1.setText("X=" + mQX + ",Y=" + mQY + "\n" + "R=" + mQR + ",G=" + mQG + ",B=" + mQB);
		// 生成预览图
		gg.createZoomPreview(mSelImagePath, Ones.sdFilePath + "/工程文件/取色预览.bmp", mQX, mQY);
		Bitmap bitmap = MyBitmapFactory.decodeFile(Ones.sdFilePath + "/工程文件/取色预览.bmp");
		if (bitmap != null) {
			zoomPreview.setImageBitmap(bitmap);
			// The preview is 120 units square, vertically centred, and placed on the half opposite
			// the finger. Screen sizes are divided by pcToPhoneZoom because setMyViewRect
			// multiplies by it again. Example: a width of 1080 at zoom 1.5 is 720 units, so the
			// right-side X is 600.
			if (xInScreen > FloatingImageCap.screenWidth / 2) {
				setMyViewRect(zoomPreview, 0, (int) (FloatingImageCap.screenHeight / myUIParam.pcToPhoneZoom) / 2 - 60, 120, 120);
			} else {
				setMyViewRect(zoomPreview, (int) (FloatingImageCap.screenWidth / myUIParam.pcToPhoneZoom) - 120, (int) (FloatingImageCap.screenHeight / myUIParam.pcToPhoneZoom) / 2 - 60, 120, 120);
			}
		}

	}

	/**
	 * Toggles the toolbar between the top-left and the bottom-right. At the bottom the order is
	 * mirrored: text1 occupies the last 160 units, and the others sit further left, covering W-400
	 * up to W.
	 */
	private final class textClick1
			implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (textInBottom) {
				setMyViewRect(text1, 0, 0, 160, 30);
				setMyViewRect(text2, 160, 0, 60, 30);
				setMyViewRect(text3, 220, 0, 60, 30);
				setMyViewRect(text5, 280, 0, 60, 30);
				setMyViewRect(text6, 340, 0, 60, 30);
				textInBottom = false;
			} else {
				int jianGe = 30;
				// Uses a 72-unit offset from the bottom instead of 30 when the device is wider
				// than tall and Util.getAndroidVersion() returns less than 42.
				if (Ones.devWidth > Ones.devHeight && Util.getAndroidVersion() < 42) {// 横屏且系统版本较低时留出更大间隔
					jianGe = 72;
				}
				setMyViewRect(text1, (int) (FloatingImageCap.screenWidth / myUIParam.pcToPhoneZoom - 160), (int) (FloatingImageCap.screenHeight / myUIParam.pcToPhoneZoom - jianGe), 160, 30);
				setMyViewRect(text2, (int) (FloatingImageCap.screenWidth / myUIParam.pcToPhoneZoom - 220), (int) (FloatingImageCap.screenHeight / myUIParam.pcToPhoneZoom - jianGe), 60, 30);
				setMyViewRect(text3, (int) (FloatingImageCap.screenWidth / myUIParam.pcToPhoneZoom - 280), (int) (FloatingImageCap.screenHeight / myUIParam.pcToPhoneZoom - jianGe), 60, 30);
				setMyViewRect(text5, (int) (FloatingImageCap.screenWidth / myUIParam.pcToPhoneZoom - 340), (int) (FloatingImageCap.screenHeight / myUIParam.pcToPhoneZoom - jianGe), 60, 30);
				setMyViewRect(text6, (int) (FloatingImageCap.screenWidth / myUIParam.pcToPhoneZoom - 400), (int) (FloatingImageCap.screenHeight / myUIParam.pcToPhoneZoom - jianGe), 60, 30);
				textInBottom = true;
			}
		}
	}

	private final class textClick3
			implements OnClickListener {

		@Override
		public void onClick(View v) {
			FloatingShow.createZoomImageWindow(mContext);
		}
	}

	private final class textClick2
			implements OnClickListener {

		@Override
		public void onClick(View v) {
			quit();
		}
	}

	/**
	 * DOWN records the start position, shows the preview and picks a pixel; MOVE picks again. UP
	 * picks once more, hides the preview and opens the list with the new pick as its last row.
	 * Returning true consumes the gesture, so MOVE and UP keep arriving.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xInScreen = xDownInScreen = event.getRawX();
			yInScreen = yDownInScreen = event.getRawY();
			zoomPreview.setVisibility(View.VISIBLE); // 按下的时候
			updateRect((int) xInScreen, (int) yInScreen);
			// 手指按下的时候,取区域截图 显示取色预览
			break;
		case MotionEvent.ACTION_MOVE:
			xInScreen = event.getRawX();
			yInScreen = event.getRawY();
			updateRect((int) xInScreen, (int) yInScreen);
			break;
		case MotionEvent.ACTION_UP:
			updateRect((int) xInScreen, (int) yInScreen);

			zoomPreview.setVisibility(View.GONE);
			initLoad(mView.getContext());
			if (xInScreen == xDownInScreen && yInScreen == yDownInScreen) {
				// 位置没有变化时不做额外处理
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Converts design units to pixels with pcToPhoneZoom, e.g. at zoom 1.5 the values
	 * (160,0,60,30) give a left margin of 240 and a size of 90x45. The view must already have
	 * MarginLayoutParams, which is why every caller adds it to mView first.
	 */
	public void setMyViewRect(View view, int x, int y, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// 缩放比例
		params.height = (int) (height * myUIParam.pcToPhoneZoom);
		params.width = (int) (width * myUIParam.pcToPhoneZoom);
		MarginLayoutParams m = (MarginLayoutParams) params;
		m.setMargins((int) (x * myUIParam.pcToPhoneZoom), (int) (y * myUIParam.pcToPhoneZoom), 0, 0);
		view.setLayoutParams(params);
	}

	/**
	 * On a configuration change only the image-cap window is removed; this window stays open.
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		FloatingShow.removeImageCapWindow(mContext);
	}
	
}
