/*
 * Shows a screen capture read from testCapScreen.bmp across the whole screen and lets the user
 * drag out a rectangle, move it, type exact values, zoom, and then save the cropped area or send
 * the rectangle back to a floating window. Rectangles live in two coordinate spaces: the static
 * m_x, m_y, m_w and m_h hold display pixels, while mShowRect says which part of the bitmap is
 * stretched over the screen. updateRect converts display to bitmap coordinates, and setShowRect
 * and okClick convert the other way. onTouchEvent feeds drawRect and moveRect into Draw, the
 * buttons open dialogs, and quit posts a delayed task that writes the bitmap-space rectangle into
 * the caller's image object. Static fields such as mThis, text1, savePath and lvseActivity carry
 * state between instances and to other classes.
 */
package com.zaldetec.kaifaban.guagua.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.compatibility.MyBitmapFactory;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.config.image;
import com.zaldetec.kaifaban.guagua.draw.Draw;
import com.zaldetec.kaifaban.guagua.editview.disableEditSelect;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.bmpFile;
import com.zaldetec.kaifaban.guagua.file.fileList;
import com.zaldetec.kaifaban.guagua.file.fileListClick;
import com.zaldetec.kaifaban.guagua.floating.FloatingCapScreen;
import com.zaldetec.kaifaban.guagua.floating.FloatingImageBiDui;
import com.zaldetec.kaifaban.guagua.floating.FloatingImageQuSe;
import com.zaldetec.kaifaban.guagua.floating.FloatingOcr;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.floating.FloatingUINode;
import com.zaldetec.kaifaban.guagua.floating.work.WorkMake;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.script.insertFindImg;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.lang.reflect.Field;

public class cap_screen_activity extends Activity {
	private Context mContext;
	private FrameLayout mView;
	/**
	 * Static so that the static rectTip can write the live rectangle values into this label from
	 * outside the activity.
	 */
	private static TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	private TextView text5;
	private TextView text6;
	/**
	 * Flipped by textClick1 to track whether the button row sits at the top-left or the
	 * bottom-right.
	 */
	private boolean textInBottom = false;
	/**
	 * Becomes true when the first drag is released; from then on drags move the existing rectangle
	 * instead of drawing a new one.
	 */
	private boolean text4Show=false;
	/**
	 * Set only when the capture decodes; because they are static, a failed decode keeps the
	 * previous instance's values.
	 */
	private static int mBmpWidth,mBmpHeight;//截取bmp的大小
	/**
	 * Area of the bitmap, in bitmap pixels, that is stretched over the screen. It starts as the
	 * whole bitmap and is replaced by the ZoomImageView rectangle on leaving zoom mode.
	 */
	private static Rect mShowRect = new Rect();//实际显示的图片区域
	/**
	 * Raw touch positions with x shifted by m_rect.top; the down point is the anchor for drawing,
	 * for the move delta and for the hit test.
	 */
	private float xDownInScreen;
	private float yDownInScreen;
	private float xInScreen;
	private float yInScreen;
	private Draw        mDraw=null;
	/**
	 * Either the rectangle returned by getFullShowScreen or an all-zero rectangle; only its top is
	 * read, as an x offset in onTouchEvent.
	 */
	private Rect m_rect;
	private AlertDialog m_SaveCapImgDialog;
	public static int screenWidth=0;
	public static int screenHeight=0;
	/**
	 * Set by other code before launch to pick a follow-up window in onCreate, then reset to 0 so
	 * the next launch shows the plain capture view.
	 */
	public static int lvseActivity = 0;
	/**
	 * Written by the post-save dialog just before ImageLvSe starts, as false for the lvse button
	 * and true for the duodian button.
	 */
	public static boolean mDuoDian =false;
	//屏幕上勾选的矩形
	public static int m_x,m_y,m_w,m_h;
	/**
	 * Full path of the bitmap just saved; textClick6 points it at workBin.bmp instead.
	 */
	public static String mSavePath;
	public static cap_screen_activity mThis=null;
	/**
	 * Folder chosen in the path picker, relative to Ones.sdFilePath; saveCap reuses it only while
	 * it contains the current script name.
	 */
	private static String lastSavePath="";
	/**
	 * Save folder relative to Ones.sdFilePath; saveClick overwrites it from the dialog, and being
	 * static it stays the default for later captures.
	 */
	private static String savePath="/工程文件/用户配置/截图";
	/**
	 * Static, so once cleared the portrait hint stays hidden for the rest of the process.
	 */
	private static boolean mShuPingTip = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mThis = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mContext = getApplicationContext();
		//显示全屏
		WindowManager wm = this.getWindowManager();
		// Width and height are swapped when needed so that screenWidth is always the longer side,
		// matching the landscape coordinate system used for every rectangle.
		screenWidth=wm.getDefaultDisplay().getWidth();
		screenHeight=wm.getDefaultDisplay().getHeight();
		if(screenWidth < screenHeight) {
			int t = screenWidth;
			screenWidth = screenHeight;
			screenHeight = t;
		}
		//横竖屏切换的时候，大小颠倒了，而且有可能出现三个值不相等，影响显示的算法
		if ((screenHeight + screenWidth) != (Ones.devHeight +Ones.devWidth) ) {
			//刘海屏方式
			m_rect=FloatingShow.smallWindow.getFullShowScreen();
		} else {
			// The swapped size sums to the device size here, so there is no inset and the x offset
			// subtracted in onTouchEvent is 0.
			m_rect=new Rect();
			m_rect.top=0;
			m_rect.left=0;
			m_rect.right=0;
			m_rect.bottom=0;
		}

		System.out.println("---------:状态栏与刘海:"+m_rect.top+","+m_rect.left+","+screenWidth+","+screenHeight);
		mView = new FrameLayout(this);
		// Draw paints the selection rectangle and its adjust controls onto mView; later code reads
		// back its m_x and m_y after a move.
		mDraw = new Draw(mContext,mView,0);

		// If decoding fails, the background stays unset and the static sizes and mShowRect keep
		// their earlier values.
		final Bitmap bitmap =MyBitmapFactory.decodeFile(Ones.sdFilePath +"/工程文件/testCapScreen.bmp");
		if ( bitmap!=null ) {
			BitmapDrawable drawable = new BitmapDrawable(this.getResources(), bitmap);
			mView.setBackgroundDrawable(drawable);
			mBmpWidth = bitmap.getWidth();
			mBmpHeight = bitmap.getHeight();
			mShowRect.left = 0;
			mShowRect.top = 0;
			mShowRect.right = mBmpWidth;
			mShowRect.bottom = mBmpHeight;
		}
		//按钮
		text1=new TextView(mContext);
		// The buttons form a row in design units at x = 0, 160, 220, 280, 340 and 400, scaled to
		// pixels by setMyViewRect.
		mView.addView(text1);
		text1.setOnClickListener(new textClick1());
		text1.setBackgroundResource(R.drawable.guagua_but6);
		text1.setGravity(Gravity.CENTER);
		text1.setTextColor(Color.WHITE);
		// setMyViewRect reads getLayoutParams, so it has to run after addView, which gives the
		// child FrameLayout margin params.
		setMyViewRect(text1,0,0,160,30);
		text2=new TextView(mContext);
		mView.addView(text2);
		text2.setBackgroundResource(R.drawable.guagua_but6);
		text2.setText("退出\n截图");
		text2.setGravity(Gravity.CENTER);
		text2.setTextColor(Color.WHITE);
		setMyViewRect(text2,160,0,60,30);

		text3=new TextView(mContext);
		mView.addView(text3);
		text3.setOnClickListener(new textClick3());
		text3.setBackgroundResource(R.drawable.guagua_but6);
		text3.setText("缩放\n模式");
		text3.setGravity(Gravity.CENTER);
		text3.setTextColor(Color.WHITE);
		setMyViewRect(text3,220,0,60,30);

		text5=new TextView(mContext);
		mView.addView(text5);
		text5.setOnClickListener(new textClick5());
		text5.setBackgroundResource(R.drawable.guagua_but6);
		text5.setText("寻图后点击");
		text5.setGravity(Gravity.CENTER);
		text5.setTextColor(Color.WHITE);
		text5.setTextSize(12);
		setMyViewRect(text5,280,0,60,30);

		text6=new TextView(mContext);
		mView.addView(text6);
		text6.setOnClickListener(new textClick6());
		text6.setBackgroundResource(R.drawable.guagua_but6);
		text6.setText("字库");
		text6.setGravity(Gravity.CENTER);
		text6.setTextColor(Color.WHITE);
		setMyViewRect(text6,340,0,60,30);

		text4=new TextView(mContext);
		mView.addView(text4);
		text4.setOnClickListener(new textClick4());
		text4.setBackgroundResource(R.drawable.guagua_but6);
		text4.setText("调整\n矩形");
		text4.setGravity(Gravity.CENTER);
		text4.setTextColor(Color.WHITE);
		// Stays hidden until a rectangle exists; textClick6 also reads its visibility to decide
		// whether a selection is present.
		text4.setVisibility(View.GONE);
		setMyViewRect(text4,400,0,60,30);

		// Insert types 9 and 10 and FloatingCapScreen.mSelRect all mean selection mode: text2 just
		// returns the rectangle through quit, and the earlier rectangle is redrawn. Every other
		// case is capture mode, where text2 saves.
		if( FloatingShow.createScriptWindow != null
				&& (FloatingShow.createScriptWindow.mInsertType == 9
				|| FloatingShow.createScriptWindow.mInsertType == 10 )) {
			text1.setText("拖动手指选择区域\n点我移动到右下角");
			text2.setOnClickListener(new selRectClick());
			setShowRect();
		} else if ( FloatingCapScreen.mSelRect ) {
			text1.setText("拖动手指选择区域\n点我移动到右下角");
			text2.setOnClickListener(new selRectClick());
			setShowRect();
		} else {
			text1.setText("拖动手指截图\n点我移动到右下角");
			text2.setOnClickListener(new textClick2());
		}
		// Ranges pick the window: above 40 gives UINode, 31–40 gives Ocr, 21–30 gives ImageQuSe,
		// 11–20 gives ImageBiDui (11 creates it, 12 shows it), and 1–10 starts ImageLvSe with that
		// value. For example, 35 opens the Ocr window. None of these branches calls
		// setContentView.
		if ( lvseActivity > 0 ) {
			if ( lvseActivity > 40 ) {
				FloatingUINode.mCapScreenActivity = this;
				FloatingShow.createUINodeWindow(mContext);
			} else if (  lvseActivity > 30 ) {
				FloatingOcr.mCapScreenActivity = this;
				FloatingShow.createOcrWindow(mContext);
			} else if (  lvseActivity > 20) {
				FloatingImageQuSe.mCapScreenActivity = this;
				FloatingShow.createImageQuSeWindow(mContext,false);
			} else if (  lvseActivity > 10) {
				FloatingImageBiDui.mBackActivity = this;
				if ( lvseActivity == 11 ) {
					FloatingShow.createImageBiDuiWindow(mContext);
				} else if ( lvseActivity == 12 ) {
					FloatingImageBiDui.mBackActivityShow = true;
					FloatingShow.showImageBiDuiWindow();
				}
			}  else {
				new ImageLvSe(mThis,lvseActivity).startLvSe();
			}
			lvseActivity = 0;
		} else {
			setContentView(mView);
		}

		// A stored value of "1" in the portrait-hint file turns the hint off for good; otherwise a
		// two-button dialog appears once per process.
		if ( mShuPingTip ){
			final String path = Ones.sdFilePath +"/工程文件/用户配置/竖屏提醒.pz";
			if ( MyFileHoop.readFile(path).equals("1") ) {
				mShuPingTip = false;
			} else {
				// The first button only clears the in-memory flag. The second writes "1" to the
				// file, which the next onCreate reads.
				messageBox.YesNo(mContext, "竖屏截屏提示", "一键玩的坐标系固定是横屏坐标系\r\n竖屏画面截屏和找图都是按横屏坐标系进行\r\n画面横屏属于正常",
						"知道了", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								mShuPingTip = false;
							}
						}, "不再提醒!", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								MyFileHoop.writeFile(path,"1",false);
							}
						});
			}
		}
	}
	/**
	 * In selection mode text2 just calls quit, which copies the rectangle back to the waiting
	 * window.
	 */
	private final class selRectClick implements View.OnClickListener {
		public void onClick(View v) {
			quit();
		}
	}
	/**
	 * Reads the previous rectangle, in bitmap pixels, from insertFindImg for type 9 and from
	 * FloatingCapScreen otherwise (type 10 or mSelRect). Fields that are not all digits stay 0.
	 */
	private void setShowRect() {
		//最后一次的图,如果是创建脚本的图片
		int x=0,y=0,w=0,h=0;
		if(FloatingShow.createScriptWindow != null
				&& FloatingShow.createScriptWindow.mInsertType == 9 ) {
			if ( Util.isAllNum(insertFindImg.mImg.x)) {
				x=new Integer(insertFindImg.mImg.x);
			}
			if ( Util.isAllNum(insertFindImg.mImg.y)) {
				y=new Integer(insertFindImg.mImg.y);
			}
			if ( Util.isAllNum(insertFindImg.mImg.width)) {
				w=new Integer(insertFindImg.mImg.width);
			}
			if ( Util.isAllNum(insertFindImg.mImg.height)) {
				h=new Integer(insertFindImg.mImg.height);
			}
		} else {
			if ( Util.isAllNum(FloatingCapScreen.mImg.x)) {
				x=new Integer(FloatingCapScreen.mImg.x);
			}
			if ( Util.isAllNum(FloatingCapScreen.mImg.y)) {
				y=new Integer(FloatingCapScreen.mImg.y);
			}
			if ( Util.isAllNum(FloatingCapScreen.mImg.width)) {
				w=new Integer(FloatingCapScreen.mImg.width);
			}
			if ( Util.isAllNum(FloatingCapScreen.mImg.height)) {
				h=new Integer(FloatingCapScreen.mImg.height);
			}
		}
		System.out.println("x="+x+",y="+y+",w="+w+",h="+h);
		// Maps bitmap to display pixels with the ratio screen/mShowRect. For example, with a
		// 2340x1080 screen and mShowRect 0,0,1170,540 the ratio is 2, and x=100, y=50, w=200,
		// h=100 become 201, 101, 401, 201 after the +1.
		if (w > 0 && h > 0) {
			//显示拉变化了，实际对应的找图程序还不变
			float widthRatio = (float) screenWidth / (float) mShowRect.width();
			float heightRatio = (float) screenHeight / (float) mShowRect.height();
			float px = (x - mShowRect.left) * widthRatio;
			float py = (y - mShowRect.top) * heightRatio;
			int rx=(int) px + 1;
			int ry=(int) py + 1;
			int rw=(int) (w * widthRatio) + 1;
			int rh=(int) (h * heightRatio) + 1;
			// A rectangle that would leave the screen is neither drawn nor stored, so m_x..m_h
			// keep their old values.
			if ( rx >= 0 && ry >= 0 && (rx + rw) <= screenWidth && (ry + rh <= screenHeight) ) {
				m_x=rx;
				m_y=ry;
				m_w=rw;
				m_h=rh;
				mDraw.drawRect(m_x, m_y, m_w, m_h);
			}
		}
	}
	//按xy方向分别换算显示坐标到图片坐标
	private static int[] updateRect(int x,int y,int w,int h) {
		// Inverse of the mapping in setShowRect, truncated to ints and returned as {x, y, w, h}.
		// For example, with mShowRect left 100, top 50 and size 1170x540 on a 2340x1080 screen the
		// ratio is 0.5, so display 200,100,400,200 becomes 200,100,200,100.
		float widthRatio = (float) mShowRect.width() / (float) screenWidth;
		float heightRatio = (float) mShowRect.height() / (float) screenHeight;
		return new int[]{ (int) (x * widthRatio + mShowRect.left), (int) (y * heightRatio + mShowRect.top ),
				(int) (w * widthRatio), (int) (h * heightRatio) };
	}
	/**
	 * Relies on the static text1 assigned in onCreate, so it can only run after an instance has
	 * been created.
	 */
	public static void rectTip(int x,int y,int w,int h ) {
		final int[] is = updateRect(x, y, w, h);
		text1.setText("x="+is[0]+",y="+is[1]+",宽="+is[2]+",高="+is[3]+"\n点击矩形可拖动");
		}
	//调整大小[矩形模式]确定选择区域[截屏模式]
	private final class textClick4 implements View.OnClickListener {
		/**
		 * The dialog views are kept in fields so that okClick and selImgParam, both opened from
		 * this dialog, can read and fill them.
		 */
		EditText edit1=null;
		EditText edit2=null;
		EditText edit3=null;
		EditText edit4=null;
		TextView text5=null;
		EditText name=null;
		AlertDialog mDialog;
		image mImg;
		fileList fl;       
		public void onClick(View view) {		
			View searchViev = LayoutInflater.from(cap_screen_activity.this).inflate(R.layout.guagua_edit4_view,null);
			name=(EditText)searchViev.findViewById(R.id.editText5);
			// The disabled name field doubles as the status line where okClick shows validation
			// errors.
			name.setEnabled(false);
			TextView t1=(TextView)searchViev.findViewById(R.id.textView1);
			t1.setText("  矩形起点X        ");
			TextView t2=(TextView)searchViev.findViewById(R.id.textView2);
			t2.setText("  矩形起点Y        ");
			TextView t3=(TextView)searchViev.findViewById(R.id.textView3);
			t3.setText("  矩形宽度                              ");
			TextView t4=(TextView)searchViev.findViewById(R.id.textView4);
			t4.setText("  矩形高度                              ");
			edit1=(EditText)searchViev.findViewById(R.id.editText1);
			edit2=(EditText)searchViev.findViewById(R.id.editText2);
			edit3=(EditText)searchViev.findViewById(R.id.editText3);
			edit4=(EditText)searchViev.findViewById(R.id.editText4);
			if ( Ones.emulator) {
				disableEditSelect.DisableSelect(edit1);
				disableEditSelect.DisableSelect(edit2);
				disableEditSelect.DisableSelect(edit3);
				disableEditSelect.DisableSelect(edit4);
			}
			text5=(TextView)searchViev.findViewById(R.id.textView5);
			text5.setText("点我-从截图中\n选取范围");
			text5.setBackgroundResource(R.drawable.guagua_but6);
			text5.setOnClickListener(new selImgParam());
			name.setText("调整截取范围");
			name.setGravity(Gravity.CENTER);
			// The editors show the current rectangle in bitmap pixels, which is the same space the
			// saved parameters use.
			int[] is = updateRect(m_x, m_y, m_w, m_h);
			edit1.setText(is[0]+"");
			edit2.setText(is[1]+"");
			edit3.setText(is[2]+"");
			edit4.setText(is[3]+"");
			messageBox.layout_YesNo(mContext, searchViev, "确定", new okClick(), "取消", null);
		}

		/**
		 * Converts the typed bitmap-space rectangle back to display pixels and redraws it.
		 */
		private class okClick implements DialogInterface.OnClickListener {
			public void onClick(DialogInterface dialog, int which) {
				String p1=edit1.getText().toString();
				String p2=edit2.getText().toString();
				String p3=edit3.getText().toString();
				String p4=edit4.getText().toString();
				// Fields are checked in the order x, y, width, height, and only the first failure
				// is reported. setButClickNoQuit(false) stops the button from closing the dialog
				// so the user can correct the value.
				if( !Util.isAllNum(p1) ) {
					setButClickNoQuit(dialog,false);
					name.setText("X坐标错误,包含非数值字符!");
					return;
				}
				if( !Util.isAllNum(p2) ) {
					setButClickNoQuit(dialog,false);
					name.setText("Y坐标错误,包含非数值字符!");
					return;
				}
				if( !Util.isAllNum(p3) ) {
					setButClickNoQuit(dialog,false);
					name.setText("宽度错误,包含非数值字符!");
					return;
				}
				if( !Util.isAllNum(p4) ) {
					setButClickNoQuit(dialog,false);
					name.setText("高度错误,包含非数值字符!");
					return;
				}
				int x=new Integer(p1);
				int y=new Integer(p2);
				int w=new Integer(p3);
				int h=new Integer(p4);
					//图片大小经过了变大放小，实际图片的大小还不变，对应找图区域实际宽高也是不变的，改变的有显示区域
					float widthRatio = (float) screenWidth / (float) mShowRect.width();
					float heightRatio = (float) screenHeight / (float) mShowRect.height();
					float px = (x - mShowRect.left) * widthRatio;
					float py = (y - mShowRect.top) * heightRatio;
					cap_screen_activity.m_x=(int) px ;
					cap_screen_activity.m_y=(int) py ;
					cap_screen_activity.m_w=(int) (w * widthRatio);
					cap_screen_activity.m_h=(int) (h * heightRatio);
				//坐标超出显示区域时恢复整张图片
				if ( cap_screen_activity.m_x < 0 || cap_screen_activity.m_y < 0
						|| (cap_screen_activity.m_x + cap_screen_activity.m_w) > screenWidth || (cap_screen_activity.m_y + cap_screen_activity.m_h > screenHeight) ) {
					// When the converted rectangle leaves the screen, zoom is undone: the full
					// capture becomes the background again, mShowRect is reset to the whole
					// bitmap, and the typed numbers are stored as display coordinates unchanged.
					final Bitmap bitmap =MyBitmapFactory.decodeFile(Ones.sdFilePath +"/工程文件/testCapScreen.bmp");
					BitmapDrawable drawable = new BitmapDrawable(cap_screen_activity.this.getResources(), bitmap);
					mView.setBackgroundDrawable(drawable);
					cap_screen_activity.m_x = x;
					cap_screen_activity.m_y = y;
					cap_screen_activity.m_w = w;
					cap_screen_activity.m_h = h;
					mShowRect.left = 0;
					mShowRect.top = 0;
					mShowRect.right = mBmpWidth;
					mShowRect.bottom = mBmpHeight;
				}
				// Before cancel, mShowing is set back to true; without that, cancel would see the
				// dialog as not shown and leave it open.
				mDraw.drawRect(cap_screen_activity.m_x,cap_screen_activity.m_y,
						cap_screen_activity.m_w,cap_screen_activity.m_h);
				mDraw.drawAdjustBut();
				setButClickNoQuit(dialog,true);
				dialog.cancel();
			}
		}
		/**
		 * Lets the user pick an existing .bmp and copies that file's stored x, y, width and height
		 * into the four editors.
		 */
		private class selImgParam implements View.OnClickListener {
			public void onClick(View v2) {
				View searchViev = LayoutInflater.from(mContext).inflate(R.layout.guagua_list1_view,null);
				ListView listView = (ListView)searchViev.findViewById(R.id.listView1);
				fl = new fileList(listView,new String[] {"bmp"});//可以多类型
				String readPath;
				// With no script window, the list opens at the save folder but paths are relative
				// to the storage root. With a script window, both are the script's image folder.
				if ( FloatingShow.createScriptWindow == null ) {
					readPath = Ones.sdFilePath + cap_screen_activity.savePath;
					fl.setRootFolder(Ones.sdFilePath);
				} else {
					readPath = Ones.sdFilePath +  "/工程文件/" + FloatingShow.createScriptWindow.mScriptName
							+ "/图片";
					fl.setRootFolder(readPath);
				}
				fl.getFileList(readPath);
				mDialog = messageBox.layout_Ok(mContext,"选择图片",searchViev,"取消", null);
				fl.setTitleTip(mDialog);
				fl.setFileListClick(new fileListClick() {
					public void selFileClick(final String aTitle,final String aPath) {
						String filePath = fl.getFilePath();
						String rootFolder = fl.getRootFolder();
						// Strips the root prefix so the key matches the one save writes. For
						// example, with root "/sd" the file "/sd/工程文件/用户配置/截图/a.bmp" becomes the
						// key "/工程文件/用户配置/截图/a.bmp".
						filePath = filePath.substring(rootFolder.length());
						if ( FloatingShow.createScriptWindow == null ) {
							mImg = configImage.readImgParams(Ones.sdFilePath + cap_screen_activity.savePath + "/图片配置文件.pz", filePath);
						} else {
							mImg = configImage.readImgParams(Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName
									+ "/图片/图片配置文件.pz", filePath);
						}
						System.out.println("图像参数:"+mImg.x+","+mImg.y+","+mImg.width+","+mImg.height);
						edit1.setText(mImg.x + "");
						edit2.setText(mImg.y + "");
						edit3.setText(mImg.width + "");
						edit4.setText(mImg.height + "");
						mDialog.cancel();
					}
				});
			}
		}
	}
	/**
	 * In capture mode this handles text2; click, click_x and click_y carry the optional click
	 * point from saveCap to save.
	 */
	private final class textClick2 implements View.OnClickListener {
		private EditText edit1, edit2, edit3, edit4;
		boolean click = false;
		boolean allScreen = false;
		int click_x = 0, click_y = 0;
		public void onClick(View v) {
			// Before any rectangle exists the label is still the exit label and a three-way dialog
			// appears. After the first drag onTouchEvent changes the label, so a click goes
			// straight to saving the selection.
			if ( text2.getText().toString().equals("退出\n截图") ) {
				messageBox.YesNoOk(mContext,"退出截屏?", "请选择你要做的操作...","退出截屏", new quitClick(),
						"保存整个屏幕", new capScreenClick(), "继续截取", new editClick());
			} else {
				saveCap(false);
			}
		}
		/**
		 * Builds the save dialog: default folder and name, the click offset, the rectangle text,
		 * and a preview of CapScreen.bmp.
		 */
		void saveCap(boolean aAllScreen) {
			LayoutInflater factory = LayoutInflater.from(cap_screen_activity.this);// 把布局文件转换成View对象
			View v= factory.inflate(R.layout.guagua_file_sel,null);// 引入对话框的布局
			edit1 = (EditText) v.findViewById(R.id.editText1);
			edit2 = (EditText) v.findViewById(R.id.editText2);
			edit3 = (EditText) v.findViewById(R.id.editText3);
			edit4 = (EditText) v.findViewById(R.id.editText4);
			ImageView imageView = (ImageView) v.findViewById(R.id.imageView2);
			ImageView imageView1 = (ImageView) v.findViewById(R.id.imageView4);
			allScreen = aAllScreen;
			String savePathTmp=savePath;
			// With a script window the default is the script's image folder; lastSavePath replaces
			// it only if it contains "/<script name>/".
			if (FloatingShow.createScriptWindow != null) {
				savePathTmp = "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/图片";
				if( !lastSavePath.equals("") && (lastSavePath.indexOf("/"+ FloatingShow.createScriptWindow.mScriptName +"/")) != -1) {
					savePathTmp = lastSavePath;
				}
			}
			String saveName="截图1";
			// Picks the first free name from 截图1 to 截图999. If 截图1 and 截图2 exist the result is 截图3;
			// if all exist the loop stops at 截图999.
			for(int i=1;i<1000;i++) {
				saveName="截图"+i;
				if ( !MyFileHoop.isExists(Ones.sdFilePath+ savePathTmp +"/"+ saveName + ".bmp") )
					break;
			}
			edit3.setText(saveName);
			edit1.setText(savePathTmp);
			edit1.setTextSize(14);
			// The label "寻图后点击\n<x>,<y>" comes from onTouchEvent in bitmap pixels, and the offset
			// is taken from the rectangle's origin. For example, point 500,300 with the rectangle
			// at 450,280 gives 50,20; for the whole screen the origin is 0,0.
			if( text5.getText().toString().startsWith("寻图后点击\n") ) {
				click = true;
				String[] click_str = text5.getText().toString().split("\n");
				String[] click_s = click_str[1].split(",");
				int[] is = aAllScreen ? new int[]{0, 0, screenWidth, screenHeight} : updateRect(m_x,m_y,m_w,m_h);
				click_x = new Integer(click_s[0]) - is[0];
				click_y = new Integer(click_s[1]) - is[1];
				edit4.setText(click_x+","+click_y);
			} else {
				edit4.setText("无");
			}
			imageView.setOnClickListener(new selFile());
			int[] is;
			// For a selection, CapScreen.bmp is cropped here. For the whole screen, capScreenClick
			// has already copied the full capture into it, so the preview below is right in both
			// cases.
			if( !aAllScreen ) {
				is = updateRect(m_x, m_y, m_w, m_h);
				edit2.setText("x="+is[0]+",y="+is[1]+",宽="+is[2]+",高="+is[3]);
				bmpFile.capBmpFile(Ones.sdFilePath +"/工程文件/testCapScreen.bmp",
						Ones.sdFilePath+"/工程文件/CapScreen.bmp",is[0],is[1],is[2],is[3]);
			} else {
				edit2.setText("x="+0+",y="+0+",宽="+screenWidth+",高="+screenHeight);
			}
			final Bitmap bitmap =MyBitmapFactory.decodeFile(Ones.sdFilePath +"/工程文件/CapScreen.bmp");
			BitmapDrawable drawable = new BitmapDrawable(cap_screen_activity.this.getResources(), bitmap);
			imageView1.setBackgroundDrawable(drawable);
			// Kept in a field so that the nested handlers and quit can force the dialog closed
			// after turning off the keep-open state.
			m_SaveCapImgDialog = messageBox.layout_YesNoOk(mContext, "保存截图",v,"保存",new saveClick(),"取消",new cancelClick(),"退出",new quitClick());
		}

		//保存路径
		private class saveClick implements DialogInterface.OnClickListener {
			/**
			 * Name remembered while the overwrite prompt is open, so that fugaiClick saves under
			 * the same name.
			 */
			private String m_name;
			public void onClick(DialogInterface dialog, int which) {
				// Editing this field changes the static default folder for later saves, for the
				// file picker and for the ini paths used below.
				savePath = edit1.getText().toString();//下次截屏默认路径会改变
				String mImageName = edit3.getText().toString();
				//判断文件名有没有违法字符
				if ( Util.checkSpecialSymbols(mImageName) ) {
					// An invalid name keeps the dialog open and shows the error in its title.
					messageBox.setButClickNoQuit(m_SaveCapImgDialog,false);
					m_SaveCapImgDialog.setTitle("图片名包含非法字符!");
					return;
				}
				if ( !MyFileHoop.isExists(Ones.sdFilePath+savePath) )
					MyFileHoop.createFolder(Ones.sdFilePath + savePath);
				mSavePath =  Ones.sdFilePath + savePath+ "/" + mImageName + ".bmp";
				// An existing file keeps the save dialog open and asks first; the actual save then
				// runs from fugaiClick.
				if ( MyFileHoop.isExists(mSavePath) ) {
					m_name = mImageName;
					//不关闭保存对话框
					messageBox.setButClickNoQuit(m_SaveCapImgDialog,false);
					messageBox.YesNo(mContext,"包含相同图片名!","当前已经包含这个图片名,是否覆盖原图片?","覆盖原图",new fugaiClick(),"取消",null);
				} else {
					messageBox.setButClickNoQuit(m_SaveCapImgDialog,true);
					save(mImageName);
				}
			}
			/**
			 * Copies the preview crop to mSavePath, then records the rectangle and optional click
			 * offset in the matching parameter file, and finally offers the follow-up image steps.
			 */
			private void save(final String aImageName) {
				MyFileHoop.copyFile(Ones.sdFilePath + "/工程文件/CapScreen.bmp",mSavePath);
				// The rectangle is recomputed from the current display values, or set to the full
				// screen, instead of being parsed from the dialog text.
				int[] is = allScreen ? new int[]{0, 0, screenWidth, screenHeight} : updateRect(m_x,m_y,m_w,m_h);
				if (FloatingShow.createScriptWindow != null) {
					final String folderTitle = "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/图片";
					String folderName="";
					String imgFolder=folderTitle;
					// If savePath contains the script's image folder, the part after that folder's
					// length becomes the subfolder, and "" means the folder itself. Otherwise
					// imgFolder stays the full folder title, and the entry key starts with it.
					int i=savePath.indexOf(folderTitle);
					if ( i  != -1 ) {
						folderName=savePath.substring(folderTitle.length());
						imgFolder=folderName;
					}
					// Hands the subfolder and name to insertFindImg for the script being built.
					insertFindImg.mFolder=folderName;
					insertFindImg.mImageName=aImageName;
					String iniPath = Ones.sdFilePath + folderTitle +"/图片配置文件.pz";
					//UI按钮找图和普通找图点击选项有区别
					if ( click ) {
						// The click variant also passes the click offsets; the other arguments are
						// passed as they stand.
						configImage.addImgParams(iniPath, imgFolder + "/" + aImageName + ".bmp", is[0], is[1], is[2], is[3], click_x, click_y);
						configImage.createOrdinaryTest(cap_screen_activity.savePath + "/" + aImageName + ".bmp",
								is[0]+"", is[1]+"", is[2]+"", is[3]+"", "80",
								click_x+"", click_y+"", "", "", 0,1,-1);
					} else {
						configImage.addImgParams(iniPath, imgFolder + "/" + aImageName + ".bmp", is[0], is[1], is[2], is[3]);
						configImage.createOrdinaryTest(cap_screen_activity.savePath + "/" + aImageName + ".bmp",
								is[0]+"", is[1]+"", is[2]+"", is[3]+"", "80", "", 1,-1);
					}
					FloatingShow.capScreenWindow.setTip(aImageName+"\n"+is[0]+","+is[1]+","+is[2]+","+is[3]);
				} else {
					if ( click ) {
						configImage.addImgParams(Ones.sdFilePath + cap_screen_activity.savePath + "/图片配置文件.pz", cap_screen_activity.savePath + "/" + aImageName + ".bmp", is[0], is[1], is[2], is[3], click_x, click_y);
						configImage.createOrdinaryTest(cap_screen_activity.savePath + "/" + aImageName + ".bmp",
								is[0]+"", is[1]+"", is[2]+"", is[3]+"", "80",
								click_x+"", click_y+"", "", "", 0,1,-1);
					} else {
						configImage.addImgParams(Ones.sdFilePath + cap_screen_activity.savePath + "/图片配置文件.pz", cap_screen_activity.savePath + "/" + aImageName + ".bmp", is[0], is[1], is[2], is[3]);
						configImage.createOrdinaryTest(cap_screen_activity.savePath + "/" + aImageName + ".bmp",
								is[0]+"", is[1]+"", is[2]+"", is[3]+"", "80", "", 1,-1);
					}
					FloatingShow.capScreenWindow.setTip(aImageName+"\n"+is[0]+","+is[1]+","+is[2]+","+is[3]);
				}
				// Offers three follow-ups: the lvse button starts ImageLvSe with mDuoDian false,
				// the nolvse button quits, and the duodian button starts ImageLvSe with mDuoDian
				// true.
				messageBox.YesNoOk(mContext, "是否进入图像处理?", "取图中包含动态背景时,滤色处理可以更精准找到图,包含【文字】时使用多点效果更佳", "滤色处理", new lvse(),"保存原图", new nolvse(), "多点找图", new duodian());
			}

			/**
			 * Before overwriting inside a script's image folder, removes the stored parameters
			 * under the old key so that save can add them again.
			 */
			private class fugaiClick implements DialogInterface.OnClickListener {
				public void onClick(DialogInterface dialog, int which) {
					// Without a script window folderTitle is null, i stays -1, and no entry is
					// removed before saving.
					final String folderTitle = FloatingShow.createScriptWindow == null ? null : "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/图片";
					int i = folderTitle == null ? -1 : savePath.indexOf(folderTitle);
					if ( i  != -1 ) {
						String folderName=savePath.substring(folderTitle.length());
						String iniPath = Ones.sdFilePath +  folderTitle+"/图片配置文件.pz";
						String mOldName = folderName + "/" + m_name + ".bmp";
						configImage.delImageParams(iniPath, mOldName);
					}
					save(m_name);
					messageBox.setButClickNoQuit(m_SaveCapImgDialog,true);
					m_SaveCapImgDialog.cancel();
				}
			}

			/**
			 * Plain and duodian processing differ only in the mDuoDian flag set before the same
			 * ImageLvSe call.
			 */
			private class lvse implements DialogInterface.OnClickListener {
				public void onClick(DialogInterface dialog, int which) {
					mDuoDian = false;
					new ImageLvSe(mThis,1).startLvSe();
				}
			}
			private class nolvse implements DialogInterface.OnClickListener {
				public void onClick(DialogInterface dialog, int which) {
					quit();
				}
			}
			private class duodian implements DialogInterface.OnClickListener {
				public void onClick(DialogInterface dialog, int which) {
					mDuoDian = true;
					new ImageLvSe(mThis,1).startLvSe();
				}
			}
		}
		/**
		 * Re-enables closing and then dismisses the save dialog, leaving the current rectangle in
		 * place for another try.
		 */
		public class cancelClick implements DialogInterface.OnClickListener {
			public void onClick(DialogInterface dialog, int which) {
				messageBox.setButClickNoQuit(m_SaveCapImgDialog,true);
				m_SaveCapImgDialog.cancel();
			}
		}
		private class quitClick implements DialogInterface.OnClickListener {
			public void onClick(DialogInterface dialog, int which) {
				quit();
			}
		}
		//保存整个屏幕
		private class capScreenClick implements DialogInterface.OnClickListener {
			/**
			 * Copies the whole capture into CapScreen.bmp so that the full-screen preview and
			 * saved file are not a stale crop.
			 */
			public void onClick(DialogInterface dialog, int which) {
				MyFileHoop.copyFile(Ones.sdFilePath +"/工程文件/testCapScreen.bmp",
						Ones.sdFilePath+"/工程文件/CapScreen.bmp");
				saveCap(true);
			}
		}
		//选择路径
		private final class selFile implements View.OnClickListener {
			/**
			 * Kept so that yesClick can read the folder and file chosen in the list.
			 */
			fileList fl;
			public void onClick(View v2) {
				LayoutInflater factory2 = LayoutInflater.from(cap_screen_activity.this);// 把布局文件转换成View对象
				View searchViev = factory2.inflate(R.layout.guagua_list1_view,null);// 引入对话框的布局
				ListView listView = (ListView)searchViev.findViewById(R.id.listView1);
				fl = new fileList(mContext,listView,new String[] {"bmp"});//可以多类型
				// A script window roots the picker at the script's image folder; otherwise the
				// list opens at the current save folder.
				if (FloatingShow.createScriptWindow != null) {
					fl.setRootFolder(Ones.sdFilePath +  "/工程文件/" + FloatingShow.createScriptWindow.mScriptName
							+ "/图片");
					fl.getFileList(Ones.sdFilePath +  "/工程文件/" + FloatingShow.createScriptWindow.mScriptName
							+ "/图片");
				} else
					fl.getFileList(Ones.sdFilePath +savePath);
				AlertDialog v2d=messageBox.layout_YesNo(mContext,"路径选择",searchViev,"确定",new yesClick(),"取消",null);
				fl.setTitleTip(v2d);
			}
			private class yesClick implements DialogInterface.OnClickListener {
				public void onClick(DialogInterface dialog, int which) {
					// The folder is stored relative to Ones.sdFilePath. Picking a .bmp also copies
					// its title into the name field, so saving it triggers the overwrite prompt.
					String folderPath = fl.getFolderPath();
					folderPath=folderPath.substring(Ones.sdFilePath.length());
					lastSavePath=folderPath;
					edit1.setText(folderPath);
					String fileName = fl.getFileName();//包含扩展名
					if( fileName != null ) {
						if ( fileName.indexOf(".bmp") != -1 || fileName.indexOf(".BMP") != -1 )
							edit3.setText(fl.getFileTitle());
					}
				}
			}
		}
		/**
		 * Does nothing, so the dialog just closes and the capture view stays open for another
		 * drag.
		 */
		private class editClick implements DialogInterface.OnClickListener {
			public void onClick(DialogInterface dialog, int which) {
			}
		}
	}
	private final class textClick3 implements View.OnClickListener {
		/**
		 * Swaps the content view for the zoom layout with the full capture; quitZoom turns the
		 * visible part into the new mShowRect.
		 */
		public void onClick(View v) {
			setContentView(R.layout.guagua_img_zoom);
			ZoomImageView image = (ZoomImageView) findViewById(R.id.image);
			final Bitmap bitmap =MyBitmapFactory.decodeFile(Ones.sdFilePath +"/工程文件/testCapScreen.bmp");
			image.setImage(bitmap);
			//当前选中矩形的中心点，缩放后显示的点
			float focalx,focaly;
			// The centre of the current rectangle is converted to bitmap pixels and divided by
			// Ones.screenZoomWidth/Height when both are set, or else by the screen size. For
			// example, with a 2340x1080 screen, a full-size mShowRect, m_x=1000 and m_w=200,
			// focalx = 1100/2340 ≈ 0.47.
			if ( Ones.screenZoomWidth > 0 && Ones.screenZoomHeight > 0 ) {//为了换算显示坐标相对全屏还是显示图片
				float widthRatio = (float) mShowRect.width() / (float) screenWidth;
				float heightRatio = (float) mShowRect.height() / (float) screenHeight;
				focalx = (m_x * widthRatio + mShowRect.left + m_w * widthRatio / 2.0f) / (float) Ones.screenZoomWidth;
				focaly = (m_y * heightRatio + mShowRect.top + m_h * heightRatio / 2.0f) / (float) Ones.screenZoomHeight;
			} else {
				float widthRatio = (float) mShowRect.width() / (float) screenWidth;
				float heightRatio = (float) mShowRect.height() / (float) screenHeight;
				focalx = (m_x * widthRatio + mShowRect.left + m_w * widthRatio / 2.0f) / (float) screenWidth;// 缩放中心点屏幕比
				focaly = (m_y * heightRatio + mShowRect.top + m_h * heightRatio / 2.0f) / (float) screenHeight;
			}
			//已选矩形时放大到矩形中心
			if ( text4Show ) {
				// Zooms 8 times around that centre only when a rectangle has been made; otherwise
				// the image opens unzoomed.
				image.zoomImage(8, focalx, focaly);
			}
			TextView text1 = (TextView) findViewById(R.id.textView1);
			text1.setOnClickListener(new quitZoom());
			text1.setBackgroundResource(R.drawable.guagua_but6);
			text1.setText("退出缩放模式");
			text1.setGravity(Gravity.CENTER);
			text1.setTextColor(Color.WHITE);
			setMyViewRect(text1,0,0,80,30);
			ImageView image2 = (ImageView) findViewById(R.id.imageView1);
			image2.setOnClickListener(new closeTip());
			image2.setBackgroundResource(R.drawable.guagua_zoom);
			// The hint image stays hidden once closed, but the flag is an instance field and
			// resets for a new activity.
			if ( closeTouchTip ) {
				image2.setVisibility(View.GONE);
			}
		}

		private final class closeTip implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				ImageView image = (ImageView) findViewById(R.id.imageView1);
				image.setVisibility(View.GONE);
				closeTouchTip = true;
			}
		}

		private final class quitZoom implements View.OnClickListener {
			/**
			 * The area visible in the zoom view becomes mShowRect and is cropped into
			 * CapScreen.bmp as the stretched background. m_x..m_h are not changed, so updateRect
			 * now maps them into the new area.
			 */
			public void onClick(View v) {
				ZoomImageView image = (ZoomImageView) findViewById(R.id.image);
				mShowRect = image.getShowRect();
				bmpFile.capBmpFile(Ones.sdFilePath +"/工程文件/testCapScreen.bmp",
						Ones.sdFilePath+"/工程文件/CapScreen.bmp",mShowRect.left,mShowRect.top,mShowRect.width(),mShowRect.height());
				final Bitmap b =MyBitmapFactory.decodeFile(Ones.sdFilePath +"/工程文件/CapScreen.bmp");
				BitmapDrawable drawable = new BitmapDrawable(cap_screen_activity.this.getResources(),b);
				mView.setBackgroundDrawable(drawable);
				setContentView(mView);
			}
		}
	}

	/**
	 * Set by closeTip; textClick3 reads it to hide the zoom hint.
	 */
	private boolean closeTouchTip = false;
	
	/**
	 * Sets the private mShowing field, looked up on the dialog class's superclass. While it is
	 * false, a button press does not dismiss the dialog. Every closing path sets it to true before
	 * cancel. If the field can't be reached the exception is printed and the dialog closes
	 * normally.
	 */
	private void setButClickNoQuit(DialogInterface dialog,boolean allow) {
        try {   
            Field field = dialog.getClass().getSuperclass().getDeclaredField(   
                            "mShowing" );   
            field.setAccessible(true);   
            // 设置mShowing值，欺骗android系统   
            field.set(dialog, allow);   
        } catch (SecurityException e) {   
            e.printStackTrace();
        } catch (NoSuchFieldException e) {   
            e.printStackTrace();
        } catch (IllegalArgumentException e) {   
            e.printStackTrace();
        } catch (IllegalAccessException e) {   
            e.printStackTrace();
        } 
	}
	public static void moveAppToBack(){
		// Moves Ones.activity's task to the back only if that activity exists and is not
		// finishing.
		if(null!=Ones.activity && !Ones.activity.isFinishing()) {
			Ones.activity.moveTaskToBack(true);
		}
	}
	/**
	 * Closes any save dialog, schedules the hand-back to the floating windows, then finishes and
	 * sends Ones.activity's task to the back.
	 */
	public void quit() {
		//先关闭保存截图的对话框
		if ( m_SaveCapImgDialog != null ) {
			messageBox.setButClickNoQuit(m_SaveCapImgDialog,true);
			m_SaveCapImgDialog.cancel();
		}
		if ( FloatingShow.createScriptWindow != null
				&& (FloatingShow.createScriptWindow.mInsertType == 9 || FloatingShow.createScriptWindow.mInsertType == 10 )) {
			// Runs 500 ms later, after finish; it reads only static state, so it does not need
			// this activity to be alive.
			new Handler().postDelayed(new Runnable(){
				public void run() {
					final int[] is = updateRect(m_x,m_y,m_w,m_h);
					System.out.println("x="+is[0]+",y="+is[1]+",宽="+is[2]+",高="+is[3]);
					image mImg;
					// Type 9 goes back to find-image insertion and type 10 goes back to the
					// capture window. Either way the bitmap-space rectangle is written as strings
					// into that window's image object.
					if (FloatingShow.createScriptWindow.mInsertType == 9) {//找图
						mImg = insertFindImg.mImg;
						FloatingShow.showCreateScriptWindow();
						insertFindImg.insertDialg("");
					} else {//截屏
						mImg = FloatingCapScreen.mImg;
						FloatingShow.showCapScreenWindow();
						FloatingShow.capScreenWindow.selImage();
					}
					if ( mImg != null )	{
						mImg.x= is[0]+"";
						mImg.y= is[1]+"";
						mImg.width= is[2]+"";
						mImg.height= is[3]+"";
					}
					if (FloatingShow.createScriptWindow.mInsertType == 9) {
						insertFindImg.openImageParams(mImg,true);
					} else {
						FloatingShow.capScreenWindow.openImageParams(mImg);
					}
					// Resets the insert type so the next launch does not start in selection mode.
					FloatingShow.createScriptWindow.mInsertType = 0;
				}
			}, 500);
		} else {
			new Handler().postDelayed(new Runnable() { 
				public void run() {
					// In mSelRect mode the flag is cleared and the rectangle is handed back the
					// same way; the capture window is shown in every case.
					if (FloatingCapScreen.mSelRect) {
						FloatingCapScreen.mSelRect = false;
						int[] is = updateRect(m_x,m_y,m_w,m_h);
						image mImg = FloatingCapScreen.mImg;
						FloatingShow.showCapScreenWindow();
						FloatingShow.capScreenWindow.selImage();
						if ( mImg != null ) 	{
							mImg.x= is[0]+"";
							mImg.y= is[1]+"";
							mImg.width= is[2]+"";
							mImg.height= is[3]+"";
						}
						FloatingShow.capScreenWindow.openImageParams(mImg);
					}
					FloatingShow.showCapScreenWindow();
				} 
			}, 500);
		}
		finish();
		Ones.activity.moveTaskToBack(true);
	}

	@Override  
    public boolean onTouchEvent(MotionEvent event) {  
        switch (event.getAction()) {
        	case MotionEvent.ACTION_DOWN: {
				// Raw x is shifted by m_rect.top, which is 0 unless onCreate took the full-show
				// rectangle; y is used unshifted.
				xDownInScreen = event.getRawX()-m_rect.top;
				yDownInScreen = event.getRawY();
				xInScreen = event.getRawX()-m_rect.top;
				yInScreen = event.getRawY();
				// In point-pick mode a tap stores the touched point, in bitmap pixels, in text5's
				// label, where saveCap later parses it.
				if ( text5.getText().toString().equals("手指点击\n选择位置") ) {
					final int[] is = updateRect((int)xInScreen,(int)yInScreen,1,1);
					text5.setText("寻图后点击\n"+is[0]+","+is[1]);
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				xInScreen = event.getRawX()-m_rect.top;
				yInScreen = event.getRawY();
				// Once a rectangle exists, it moves only when the press began inside it; presses
				// elsewhere are ignored.
				if(text4Show) {
					if ( checkDownPointRect() ) {
						moveRect();
					}
				} else {
					drawRect();
				}
				break;
			}
			case MotionEvent.ACTION_UP: {				
				// A release at exactly the down point counts as a tap and changes nothing.
				if ( !(xInScreen == xDownInScreen && yInScreen == yDownInScreen  ) ) {
					if(text4Show) {
						//松手的时候移动多少
						if ( checkDownPointRect() ) {
							// The total drag distance goes to moveEnd, and the new position is
							// read back from Draw; width and height are not changed.
							mDraw.moveEnd((int)(xInScreen - xDownInScreen), (int)(yInScreen - yDownInScreen));
							m_x=mDraw.m_x;
							m_y=mDraw.m_y;
						}
					} else {
						// The first completed drag shows the adjust button and changes text2's
						// label, which also switches textClick2 from the exit dialog to saving.
						text4.setVisibility(View.VISIBLE);//调整大小的按钮
						text4Show = true;
						if( FloatingShow.createScriptWindow != null
								&& (FloatingShow.createScriptWindow.mInsertType == 9 || FloatingShow.createScriptWindow.mInsertType == 10 )) {
							text2.setText("确定所选区域");
						} else if ( FloatingCapScreen.mSelRect ) {
							text2.setText("确定所选区域");
						} else {
							text2.setText("保存截图");
						}
						mDraw.drawAdjustBut();
					}
				}
				break;
			}
			default:  
				break;  
        }
        // Always returns true to consume every touch event.
        return true;  
    }  

	private boolean checkDownPointRect() {
		// Bounds are inclusive and use the down point, so a drag that starts on the edge still
		// moves the rectangle.
		if ( xDownInScreen >= m_x && xDownInScreen <= (m_x + m_w)
				&& yDownInScreen >= m_y && yDownInScreen <= (m_y + m_h) )
			return true;
		else
			return false;
	}
	//移动中画新的位置
	private void moveRect() {
		// The delta is measured from the down point, not from the previous move, so Draw gets the
		// total offset each time.
		int dx = (int)(xInScreen - xDownInScreen);
		int dy = (int)(yInScreen - yDownInScreen);
		mDraw.moveRect(dx, dy); 
	}
	//画截图区域
	private void drawRect() {
		// Normalises the drag so that m_x,m_y is the top-left corner whatever the drag direction.
		// For example, down at (300,200) and now at (100,250) gives m_x=100, m_w=200, m_y=200,
		// m_h=50.
		m_x = (int)xDownInScreen;
		m_w = Math.abs((int)(xInScreen - xDownInScreen));
		if ( xInScreen < xDownInScreen ) {
		 	m_x = (int)xInScreen;
		}
		m_y = (int)yDownInScreen;
		m_h = Math.abs((int)(yInScreen - yDownInScreen)); 
		if ( yInScreen < yDownInScreen )
			m_y =(int)yInScreen;
		mDraw.drawRect(m_x,m_y,m_w,m_h);
	}
	//按钮在顶部和右下角之间切换
	private final class textClick1 implements View.OnClickListener {
		public void onClick(View v) {
			if ( textInBottom ) { //复位
				setMyViewRect(text1, 0, 0 ,160, 30);
				setMyViewRect(text2, 160, 0, 60, 30);
				setMyViewRect(text3, 220, 0, 60, 30);
				setMyViewRect(text5, 280, 0, 60, 30);
				setMyViewRect(text6, 340, 0, 60, 30);
				setMyViewRect(text4, 400, 0, 60, 30);
				textInBottom = false;
			}else { //下移
				// Screen size is divided by pcToPhoneZoom into design units because setMyViewRect
				// multiplies it back. For example, width 2340 with zoom 1.5 gives 1560, so text1
				// starts at 1400 units (2100 px) and is 240 px wide, ending at the edge.
				setMyViewRect(text1, (int)(screenWidth / myUIParam.pcToPhoneZoom - 160), (int)(screenHeight / myUIParam.pcToPhoneZoom - 30), 160, 30);
				setMyViewRect(text2, (int)(screenWidth / myUIParam.pcToPhoneZoom - 220), (int)(screenHeight / myUIParam.pcToPhoneZoom - 30), 60, 30);
				setMyViewRect(text3, (int)(screenWidth / myUIParam.pcToPhoneZoom - 280), (int)(screenHeight / myUIParam.pcToPhoneZoom - 30), 60, 30);
				setMyViewRect(text5, (int)(screenWidth / myUIParam.pcToPhoneZoom - 340), (int)(screenHeight / myUIParam.pcToPhoneZoom - 30), 60, 30);
				setMyViewRect(text6, (int)(screenWidth / myUIParam.pcToPhoneZoom - 400), (int)(screenHeight / myUIParam.pcToPhoneZoom - 30), 60, 30);
				setMyViewRect(text4, (int)(screenWidth / myUIParam.pcToPhoneZoom - 460), (int)(screenHeight / myUIParam.pcToPhoneZoom - 30), 60, 30);
				textInBottom = true;
			}
		}
	}

	public void setMyViewRect(View v,int left, int top,int width,int height) {
		ViewGroup.LayoutParams params = v.getLayoutParams();
		// Size and margins are given in design units and multiplied by pcToPhoneZoom; the cast
		// needs the parent to supply margin-capable params.
		params.height=(int)(height*myUIParam.pcToPhoneZoom);
		params.width=(int)(width*myUIParam.pcToPhoneZoom);
		ViewGroup.MarginLayoutParams marginParams = 
				(ViewGroup.MarginLayoutParams)params;
		marginParams.setMargins((int)(left*myUIParam.pcToPhoneZoom), (int)(top*myUIParam.pcToPhoneZoom), 0, 0);
		v.setLayoutParams(params);
	}
	private final class textClick6 implements View.OnClickListener {
		public void onClick(View v) {
			// If a rectangle is shown, it is cropped from the capture to workBin.bmp, the file is
			// rotated 90 degrees, and the bitmap-space Rect is passed on. Otherwise selRect stays
			// null, and WorkMake opens either way.
			mSavePath=Ones.sdFilePath +"/工程文件/workBin.bmp";
			Rect selRect = null;
			int[] is = updateRect(m_x, m_y, m_w, m_h);
			System.out.println("-=========is:"+is[0]+","+is[1]+","+is[2]+","+is[3]);
			if ( is[2] > 0 && is[3] > 0 && text4.getVisibility() == View.VISIBLE ){
				selRect = new Rect(is[0],is[1], is[0] + is[2],is[1] + is[3]);
				//保存图像
				bmpFile.capBmpFile(Ones.sdFilePath +"/工程文件/testCapScreen.bmp",
						mSavePath,
						is[0],is[1],is[2],is[3]);
				Util.rotateBitmap(mSavePath,90);
			}
			WorkMake.ShowWorkMain(v.getContext(),cap_screen_activity.this,null,selRect);
		}
	}
	//寻图后点击
	private final class textClick5 implements View.OnClickListener {
		/**
		 * Both the idle label and the label that already carries a point start with "寻图后点击", so
		 * clicking either one enters pick mode. Clicking in pick mode goes back to the idle label
		 * and drops the point.
		 */
		public void onClick(View v) {
			String text=text5.getText().toString();
			if( text.startsWith("寻图后点击") ) {
				text5.setText("手指点击\n选择位置");
			} else if( text.equals("手指点击\n选择位置") ) {
				text5.setText("寻图后点击");
			}
		}
	}
	
    /**
     * Returns true without adding any items.
     */
    @Override  
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;  
    }
}
