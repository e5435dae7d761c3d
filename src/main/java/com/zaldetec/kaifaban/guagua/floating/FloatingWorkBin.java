/*
 * Builds a floating color-filter panel over a saved screenshot. Each touch on the left image
 * becomes an image pixel point. That point, the tolerance slider and the colors already listed go
 * to guagua.workImageBin, whose preview fills the right image and whose returned color is written
 * into the parameter list. params, mX, mY, mSeCha, the ratios and mShowRect are shared by every
 * listener, so getTouchPoint, getParams and imageLvSe must run in that order for a touch to edit
 * the right list row. Zoom, black-frame removal and stored library colors change the image or
 * list, then rerun imageLvSe; the confirm buttons hand the joined colors to the work-dot window.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.compatibility.MyBitmapFactory;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activity.ZoomImageView;
import com.zaldetec.kaifaban.guagua.activity.cap_screen_activity;
import com.zaldetec.kaifaban.guagua.config.image;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.fileList;
import com.zaldetec.kaifaban.guagua.floating.work.WorkMake;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.help.helpId;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.script.insertFindImg;
import com.zaldetec.kaifaban.guagua.uishow.myEventComboSelChange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatingWorkBin extends LinearLayout{

	/**
	 * Static, so the size of the most recently constructed panel is what every instance sees.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public Context mContext = null;
	public RelativeLayout mView;
	/**
	 * Screen pixels per image pixel on each axis, e.g. a 540-wide view showing a 1080-wide bitmap
	 * gives 0.5; getTouchPoint divides by these.
	 */
	private double xRatio;
	private double yRatio;
	/**
	 * Raw screen position at ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
	 */
	private float xDownInScreen;
	private float xInScreen;	
	private float yDownInScreen;
	private float yInScreen;
	/**
	 * Color tolerance sent to workImageBin; mirrors the seek bar, which starts at this value.
	 */
	private int mSeCha = 50;	
	private String mImagePath;
	/**
	 * Picked pixel in full-screenshot coordinates; -1 means nothing picked, and the seek bar only
	 * reruns the filter when both are non-negative.
	 */
	private int mX = -1;
	private int mY = -1;
	/**
	 * Colors from the list joined with "|", rebuilt by getParams and sent to workImageBin or
	 * FloatingWorkDot.colors.
	 */
	private String params =  "";
	private fileList fl;
	/**
	 * Caller mode; only quitLvSe reads it, to decide where to return when the panel closes.
	 */
	private int mStart = 1;
	/**
	 * Null until a zoom crop is applied; then holds the cropped region so touches are offset back
	 * into the full screenshot.
	 */
	private Rect mShowRect = null;

	private ImageView mImage3;

	/**
	 * Sizes the inflated root to w by h and records them in the static fields, then wires the
	 * controls.
	 */
	public FloatingWorkBin(Context context, int w,int h,int start) {
		super(context);

		mContext = context;
		mStart = start;
		//load the layout
		LayoutInflater.from(context).inflate(R.layout.guagua_work_bin, this);
		mView = (RelativeLayout) findViewById(R.id.lvse);
		mView.getLayoutParams().width = w;
		mView.getLayoutParams().height = h;
		screenWidth = w;
		screenHeight = h;

		startLvSe();

	}
	/**
	 * Loads the screenshot into both image views and the zoom view and attaches the listeners. If
	 * decoding fails it toasts and returns, so only the quit button gets a listener.
	 */
	void startLvSe() {
		Button qx1 = (Button) mView.findViewById(R.id.button2);
		qx1.setOnClickListener(new quitLvSe());
		ImageView im1 = (ImageView) mView.findViewById(R.id.imageView1);
		ImageView im2 = (ImageView) mView.findViewById(R.id.imageView2);
		mImage3 = (ImageView) mView.findViewById(R.id.imageView3);
		mImage3.setVisibility(View.GONE);

		// mSavePath is read again in several handlers, so the panel always filters whatever file
		// that path currently holds.
		Bitmap b = MyBitmapFactory.decodeFile(cap_screen_activity.mSavePath);

		mImagePath = cap_screen_activity.mSavePath;
		if (b == null) {
			Util.toastMsg("图片加载失败!", -3000);
			return;
		}
		// Uses the declared layout width and height, which are already set at this point; e.g. 540
		// over 1080 gives 0.5.
		xRatio = (double)im1.getLayoutParams().width/(double)b.getWidth();
		yRatio = (double)im1.getLayoutParams().height/(double)b.getHeight();
		System.out.println("x比例:"+im1.getLayoutParams().width+","+b.getWidth()+","+xRatio);
		System.out.println("y比例:"+im1.getLayoutParams().height+","+b.getHeight()+","+yRatio);

		im1.setImageBitmap(b);
		im2.setImageBitmap(b);

		ZoomImageView i = (ZoomImageView) mView.findViewById(R.id.image);
		i.setImage(b);
		i.setVisibility(View.GONE);

		Button gaga = (Button) mView.findViewById(R.id.button1);
		Button delFont = (Button) mView.findViewById(R.id.button3);
		final Button helpFont = (Button) mView.findViewById(R.id.button4);
		Button zoom = (Button) mView.findViewById(R.id.button5);

		gaga.setOnClickListener(new okLvSe());
		delFont.setOnClickListener(new delLvSe());
		helpFont.setOnClickListener(new helpLvSe());
		zoom.setOnClickListener(new zoomLvSe());


		// Only the left image takes touches here; the right one just shows the preview.
		im1.setOnTouchListener(new onTouchEvent());

		SeekBar sb = (SeekBar) mView.findViewById(R.id.seekBar1);
		sb.setProgress(mSeCha);
		sb.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());

		TextView tip = (TextView) mView.findViewById(R.id.textView5);
		tip.setText("小提示:在大范围寻找文字和数字时,会比找图更快!");

		ListView lv = (ListView) mView.findViewById(R.id.listView1);
		lv.setOnItemClickListener(new paramList());

		Button selFile = (Button) mView.findViewById(R.id.button6);
		selFile.setOnClickListener(new selFileClick());
		selFile.setText("选择使用过的颜色"); 
		selFile.setTextSize(12);

		Button noRemoveBlack = (Button) mView.findViewById(R.id.button7);
		noRemoveBlack.setOnClickListener(new noRemoveBlackClick());

		Button removeBlack = (Button) mView.findViewById(R.id.button8);
		removeBlack.setOnClickListener(new removeBlackFrameClick());


	}
	/**
	 * Asks for confirmation, then generates the dot matrix straight from the preview; unlike
	 * okLvSe it does not call RemoveBlackFrame first.
	 */
	private final class noRemoveBlackClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			messageBox.YesNo(v.getContext(),
					"重要提示!!!", 
					"此功能主要在数字中间掺杂符合时使用\n"
							+ "如:  123.456 或 123,456\n"
							+ "需要进行数字分割,取,符号上面留几行黑色像素\n\n"
							+ "注意:\n取,符号保留的黑色像素\n顶部不能超过周围数字的顶部\n"
							+ "底部不能超过周围数字的底部!!!",
							"确定生成",new okClick(), 
							"我再想想", null);


		}
		class okClick implements android.content.DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// The preview is copied to the dot-matrix file first, so the work-dot window opens
				// on the current filter result.
				MyFileHoop.copyFile(Ones.sdFilePath+"/工程文件/滤色预览.bmp", Ones.sdFilePath+"/工程文件/点阵图.bmp");
				// isEnd true includes the selected row too, so every listed color is passed on.
				getParams(true);
				FloatingWorkDot.colors = params;
				FloatingShow.createWorkDotWindow(mContext,0);

			}

		}

	}

	/**
	 * Calls RemoveBlackFrame, reloads the screenshot from mSavePath and shifts the picked point by
	 * the returned qx and qy, e.g. mX 200 with qx 30 becomes 170. If the reply is not valid JSON
	 * both offsets stay 0 and the point does not move.
	 */
	private final class removeBlackFrameClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			mImagePath = cap_screen_activity.mSavePath;
			guagua gg = new guagua();
			String json = gg.RemoveBlackFrame(Ones.sdFilePath+"/工程文件/滤色预览.bmp",cap_screen_activity.mSavePath);
			JSONObject tips=null;
			int qx=0,qy=0;
			String tip="";
			try {
				tips = new JSONObject(json);
				tip = tips.getString("tip");
				qx = tips.getInt("qx");
				qy = tips.getInt("qy");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mX = mX-qx;
			mY = mY-qy;

			System.out.println("=========tip:"+tip);

			ImageView im1 = (ImageView) mView.findViewById(R.id.imageView1);
			Bitmap b = MyBitmapFactory.decodeFile(cap_screen_activity.mSavePath);
			im1.setImageBitmap(b);
			// Ratios are recomputed because the reloaded bitmap can have a different size.
			xRatio = (double)im1.getLayoutParams().width/(double)b.getWidth();
			yRatio = (double)im1.getLayoutParams().height/(double)b.getHeight();

			ZoomImageView i = (ZoomImageView) mView.findViewById(R.id.image);
			i.setImage(b);
			
			// Reruns the filter at the shifted point so the preview and list match the new image.
			imageLvSe();

		}

	}

	/**
	 * Joins every list row except the trailing add-parameter row, and except the selected row
	 * unless isEnd, and returns how many were joined. Example: rows A, B, C, add with B selected:
	 * false gives "A|C" and 2, true gives "A|B|C" and 3. Leaving out the selected row lets the
	 * next filter run replace that color instead of counting it twice. With no adapter or no rows,
	 * params keeps its old value.
	 */
	int getParams(boolean isEnd) {
		int len = 0;
		ListView lv1 = (ListView) mView.findViewById(R.id.listView1);
		myAdapter a = (myAdapter)lv1.getAdapter();

		if(a != null && a.getCount()>0) {
			params = "";
			// the last item is the "add new parameter" entry, not a color
			for(int i=0;i<a.getCount()-1;i++) {
				if(i!=a.GetSelItem() || isEnd) {
					String d = a.getItemText(i);
					params = params + d + "|";
					len++;
				}
			}
		}
		// Drops the separator left after the last joined row.
		if(params.endsWith("|")) {
			params = params.substring(0, params.length()-1);
		}
		return len;
	}
	/**
	 * Lists the colors stored in the chosen font library's .pz file and, on confirm, replaces the
	 * parameter list with the picked entry.
	 */
	class selFileClick implements OnClickListener {
		List<String> list;
		int mListSel = 0;
		
		@Override
		public void onClick(View v) {
		
			// Without a chosen library there is no .pz path to build, so the user is offered the
			// library manager instead.
			if(WorkMake.mWorkName.equals("")) {
				messageBox.YesNo(mContext,"一键玩提示", "你还没有选择字库\r\n请先选择一个字库", "选择字库", new selWorkClick(),"取消", null);
			} else {
	
				String pz = MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/字库/" + WorkMake.mWorkName + ".pz");
				list = new ArrayList<String>();
				try {
					// Each JSON key is the value used later; its value is shown in brackets, cut
					// to its first three "|" parts, e.g. "a|b|c|d" shows as "a|b|c" and "a|b|" as
					// "a|b". A parse error keeps the entries added before it.
					JSONObject js = new JSONObject(pz);
					Iterator<String> keys = js.keys();
					while(keys.hasNext()) {
						String key = keys.next();
						String item = js.getString(key);
						String[] s = item.split("\\|");
						if(s.length>3) {
							item = s[0]+"|"+s[1]+"|"+s[2];
						}
						if(item.endsWith("|")){
							item = item.substring(0,item.length()-1);
						}
						list.add(key+"["+item+"]");
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}


				if(list.size()==0) {
					messageBox.Yes(mContext,"一键玩提示", "当前字库未存储历史使用颜色\r\n有可能字库中没有点阵\r\n或配置文件丢失\r\n或从电脑移植过来的字库\r\n添加一个新点阵到字库后会自动记录", "知道了！", null);
				} else {

					String[] item = new String[list.size()];
					for(int i=0;i<list.size();i++) {
						item[i] = list.get(i);
					}
					// Reset on each opening so the preselected row and the value okClick reads
					// agree until ListSelClick reports a new choice.
					mListSel = 0;
					messageBox.raido_list_YesNo(mContext,"颜色值[使用过这个颜色值的文字]", item, mListSel, new ListSelClick(),
							"使用这个颜色", new okClick(), "取消",
							new quitClick());

				}
			}
		}

		private class okClick implements DialogInterface.OnClickListener {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				if(list!=null) {
					if(mListSel>=0 && mListSel<list.size()) {
						// Keeps only the key before "[" and splits it on "|" into one row per
						// color, followed by the add-parameter row. The new adapter selects that
						// last row so the next touch appends, and mX, mY go back to -1 so no old
						// point is reused.
						String value = list.get(mListSel);
						if(value.indexOf("[")!=-1) {
							value = value.substring(0, value.indexOf("["));
						}
						params = value;

						String pzs[] = params.split("\\|");

						List<String> pL = new ArrayList<String>();
						for(int i=0;i<pzs.length;i++) {
							pL.add(pzs[i]);
						}
						pL.add("增加新的滤色参数");
						ListView lv1 = (ListView) mView.findViewById(R.id.listView1);

						myAdapter a = new myAdapter(mContext, pL);
						lv1.setAdapter(a);
						a.SetSelItem(a.getCount()-1);
						lv1.setSelection(a.GetSelItem());
						mX = -1;
						mY = -1;
						imageLvSe();
					}
				}
				messageBox.setButClickNoQuit(arg0,true);
				arg0.cancel();

			}

		}

		private class quitClick implements DialogInterface.OnClickListener {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				messageBox.setButClickNoQuit(arg0,true);
				arg0.cancel();

			}

		}
		private class ListSelClick implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Records the highlighted radio row for okClick.
				mListSel = which;
			}
		}  
		private class selWorkClick implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				WorkMake.ShowWorkManage(mContext,true); 
			}
		}  
	}

	/**
	 * Ends zoom mode: cuts the zoom view's visible rectangle out of the screenshot into
	 * CapScreen.bmp, shows that crop in the left view and restores its width and margin. mShowRect
	 * stays set, so getTouchPoint adds its left and top to later touches.
	 */
	private final class zoomQuit implements OnClickListener {
		@Override
		public void onClick(View v) {
			ZoomImageView i = (ZoomImageView) mView.findViewById(R.id.image);

			mShowRect = i.getShowRect();
			System.out.println("x="+mShowRect.left+",y="+mShowRect.top+",w="+mShowRect.width()+",h="+mShowRect.height());
			guagua gg = new guagua();

			// imageLvSe still reads mSavePath, so only the displayed image is cropped and picked
			// points are mapped back through mShowRect.
			gg.cutImage(cap_screen_activity.mSavePath, Ones.sdFilePath+"/工程文件/CapScreen.bmp",mShowRect.left,mShowRect.top,mShowRect.width(),mShowRect.height());
			ImageView im1 = (ImageView) mView.findViewById(R.id.imageView1);
			int[] xy = new int[2];
			im1.getLocationOnScreen(xy);
			setMyViewRect(i, xy[0], xy[1], im1.getLayoutParams().width, im1.getLayoutParams().height);

			im1.setImageBitmap(MyBitmapFactory.decodeFile(Ones.sdFilePath+"/工程文件/CapScreen.bmp"));
			mImagePath = Ones.sdFilePath+"/工程文件/CapScreen.bmp";
			MarginLayoutParams mlp = (MarginLayoutParams) im1.getLayoutParams();
			mlp.setMargins(0, xy[1], 0, 0);
			im1.getLayoutParams().width = i.getWidth();
			i.setVisibility(View.GONE);

			Button zoom = (Button) mView.findViewById(R.id.button5);
			zoom.setOnClickListener(new zoomLvSe());
			zoom.setText("缩放");
		}
	}
	
	/**
	 * Starts zoom mode: lays the zoom view over the left image's screen position and size, then
	 * pushes the left image aside by its own width and shrinks it to one pixel. The button
	 * switches to zoomQuit, so the two listeners alternate on each press.
	 */
	private final class zoomLvSe implements OnClickListener {
		@Override
		public void onClick(View v) {
			ZoomImageView i = (ZoomImageView) mView.findViewById(R.id.image);
			i.setVisibility(View.VISIBLE);

			ImageView im1 = (ImageView) mView.findViewById(R.id.imageView1);
			int[] xy = new int[2];
			im1.getLocationOnScreen(xy);
			setMyViewRect(i, xy[0], xy[1], im1.getLayoutParams().width, im1.getLayoutParams().height);
			MarginLayoutParams mlp = (MarginLayoutParams) im1.getLayoutParams();
			mlp.setMargins(im1.getLayoutParams().width, xy[1], 0, 0);
			im1.getLayoutParams().width = 1;

			Button zoom = (Button) mView.findViewById(R.id.button5);
			zoom.setOnClickListener(new zoomQuit());
			zoom.setText("滤色");
		}
	}

	private final class helpLvSe implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			FloatingShow.createHelpMainWindow(mContext ,helpId.xiutu_lvse_img); 
		}
	}

	/**
	 * Clears all colors and the list and shows the unfiltered screenshot as the preview; mX and mY
	 * keep their values.
	 */
	private final class delLvSe implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			params = "";
			ListView lv1 = (ListView) mView.findViewById(R.id.listView1);
			lv1.setAdapter(new myAdapter(lv1.getContext()));
			Bitmap b = MyBitmapFactory.decodeFile(cap_screen_activity.mSavePath);
			ImageView im2 = (ImageView) mView.findViewById(R.id.imageView2);
			im2.setImageBitmap(b);
		}
	}

	/**
	 * Returns to where the panel came from according to mStart; any value other than 1 to 4 does
	 * nothing.
	 */
	private final class quitLvSe implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			if (mStart == 1) {
				FloatingShow.showCapScreenWindow();
				quit();
			} else if (mStart == 2) {
				FloatingShow.showCapScreenWindow();
				quit();
			} else if(mStart==3) {
				quit();
				// The image held by insertFindImg is kept in a local before its dialog is
				// reopened, then passed back to openImageParams.
				image insert_img = insertFindImg.mImg;
				FloatingShow.showCreateScriptWindow(); 
				insertFindImg.insertDialg("");
				insertFindImg.openImageParams(insert_img,true);
			} else if(mStart==4) {
				quit();
			}
		}
	}

	/**
	 * Joins all colors, builds the dot-matrix bitmap from the preview through RemoveBlackFrame,
	 * then offers single or multi generation in a popup. The popup view and dialog are fields so
	 * the nested listeners can read the spinners and close it.
	 */
	private final class okLvSe implements OnClickListener {
		View mWorkDotLayout = null;
		AlertDialog workDotDialog = null;

		@Override
		public void onClick(View arg0) {


			getParams(true);
			FloatingWorkDot.colors = params;
			guagua gg = new guagua();
			MyFileHoop.copyFile(Ones.sdFilePath+"/工程文件/滤色预览.bmp", Ones.sdFilePath+"/工程文件/点阵图.bmp");
			gg.RemoveBlackFrame(Ones.sdFilePath+"/工程文件/滤色预览.bmp",Ones.sdFilePath+"/工程文件/点阵图.bmp");
			
			mWorkDotLayout = LayoutInflater.from(mContext).inflate(
					R.layout.guagua_popup_work_dot, null);
			workDotDialog = messageBox.layout_Null(mContext,mWorkDotLayout);

			mWorkDotLayout.findViewById(R.id.tv_close).setOnClickListener(new quitClick());
			Spinner s1 = (Spinner) mWorkDotLayout.findViewById(R.id.spinner1);
			Spinner s2 = (Spinner) mWorkDotLayout.findViewById(R.id.spinner2);
			List<String> list = new ArrayList<String>();
			// Spacing choices are 1 to 10 then 20 to 100 in steps of 10, nineteen values, with
			// both spinners starting on the first.
			for(int i=1;i<=10;i++) {
				list.add(""+i);
			}		
			for(int i=20;i<=100;i+=10) {
				list.add(""+i);
			}
			myAdapter a1 = new myAdapter(mContext, list);
			myAdapter a2 = new myAdapter(mContext, list);
			a1.SetSelItem(0);
			a2.SetSelItem(0);
			s1.setAdapter(a1);
			s2.setAdapter(a2);
			
			s1.setSelection(0);
			s2.setSelection(0);
			s1.setOnItemSelectedListener(new myEventComboSelChange(null));
			s2.setOnItemSelectedListener(new myEventComboSelChange(null));
			mWorkDotLayout.findViewById(R.id.but_sign).setOnClickListener(new butSignClick());
			mWorkDotLayout.findViewById(R.id.but_multi).setOnClickListener(new butMultiClick());

		}
		private class butSignClick implements android.view.View.OnClickListener
		{

			@Override
			public void onClick(View arg0) {
				FloatingShow.createWorkDotWindow(mContext,0);
				workDotDialog.cancel();
			}
			
		}
		private class quitClick implements android.view.View.OnClickListener
		{

			@Override
			public void onClick(View arg0) {
				workDotDialog.cancel();
			}
			
		}
		private class butMultiClick implements android.view.View.OnClickListener
		{

			@Override
			public void onClick(View arg0) {
				Spinner s1 = (Spinner) mWorkDotLayout.findViewById(R.id.spinner1);
				Spinner s2 = (Spinner) mWorkDotLayout.findViewById(R.id.spinner2);
				myAdapter a1 = (myAdapter) s1.getAdapter();
				myAdapter a2 = (myAdapter) s2.getAdapter();
				String v1 = a1.getSelItemText();
				String v2 = a2.getSelItemText();


				// Multi mode passes the chosen line and column spacing to FloatingWorkDot before
				// opening mode 1; single mode opens mode 0 without setting them.
				FloatingWorkDot.lineSpacing = Integer.parseInt(v1);
				FloatingWorkDot.columnSpacing = Integer.parseInt(v2);
				FloatingShow.createWorkDotWindow(mContext,1);
				workDotDialog.cancel();
			}
			
		}
	}

	/**
	 * Runs the filter for the current point, tolerance and params, shows the returned tip and the
	 * preview, and stores the returned color in the list. If the reply is not valid JSON the raw
	 * reply becomes the tip and an empty color is stored.
	 */
	void imageLvSe() {

		guagua gg = new guagua();
		String retStr = gg.workImageBin(cap_screen_activity.mSavePath,  Ones.sdFilePath+"/工程文件/滤色预览.bmp",params,mX,mY,mSeCha);
		String tip = retStr;
		String downLvSeParams="";
		try {
			JSONObject js = new JSONObject(retStr);
			tip = js.getString("tip");
			downLvSeParams = js.getString("downColor");			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		TextView t = (TextView) mView.findViewById(R.id.textView5);
		t.setText(tip);
		Bitmap b = MyBitmapFactory.decodeFile(Ones.sdFilePath+"/工程文件/滤色预览.bmp");

		ImageView im2 = (ImageView) mView.findViewById(R.id.imageView2);

		im2.setImageBitmap(b);

		ListView lv = (ListView) mView.findViewById(R.id.listView1);

		myAdapter a = (myAdapter)lv.getAdapter();

		// With the add row selected, the new color is inserted just before it and selected, so
		// later moves of the same drag overwrite that row instead of adding more; any other
		// selected row is replaced. Example: A, add with add selected becomes A, X, add with X
		// selected. With no adapter or only one row the list restarts as the new color plus the
		// add row.
		if (a != null && a.getCount() > 1) {
			if (a.GetSelItem() == a.getCount() - 1) {
				List<String> list = a.getDataList();
				// Resets the last row to its label, undoing the prompt text paramList may have put
				// there.
				list.set(list.size() - 1, "增加新的滤色参数");
				list.add(list.size() - 1, downLvSeParams);
				a = new myAdapter(lv.getContext(), list);
				a.SetSelItem(a.getCount() - 2);
			} else {
				a.setItemText(a.GetSelItem(), downLvSeParams);
			}
		} else {
			String data[] = {downLvSeParams,"增加新的滤色参数"};
			a = new myAdapter(lv.getContext(), data);


		}
		lv.setAdapter(a);
		lv.setSelection(a.GetSelItem());
	}

	/**
	 * Highlights the tapped row among those on screen and prepares the next touch for it.
	 */
	public class paramList implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent , View view,              
				int position , long id) {
			ListView lv1 = (ListView) parent;

			myAdapter adapter = (myAdapter)lv1.getAdapter();
			adapter.SetSelItem(position);
			for(int i=0;i<lv1.getCount();i++) {
				View v = lv1.getChildAt(i);
				if (v != null) { 
					if( v == view) {
						v.setBackgroundColor(adapter.GetItemSelColor());
					} else {
						v.setBackgroundColor(adapter.GetItemBackColor());
					}
				}
			}
			// Picking the add row shows a prompt to touch the image and syncs mSeCha with the
			// slider.
			if(adapter.GetSelItem()==adapter.getCount()-1) {
				List<String> list = adapter.getDataList();				
				list.set(list.size()-1, "<--在左侧点击增加参数");
				adapter.setdataList(list);
				lv1.setAdapter(adapter);
				lv1.setSelection(list.size() - 1);

				SeekBar sb = (SeekBar) mView.findViewById(R.id.seekBar1);
				mSeCha = sb.getProgress();
			} else if(adapter.GetSelItem()<adapter.getCount()-1) {
				// Picking a color row drops it from params so the next touch redefines that color.
				getParams(false);
			}
		}


	}

	/**
	 * Each down and move picks a new point and refilters; up refilters again only when the last
	 * recorded position is within 3 pixels of the down position on both axes. Returning true
	 * consumes every event on the image.
	 */
	class onTouchEvent implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent me) {
			switch (me.getAction()) {

			case MotionEvent.ACTION_DOWN:
				xDownInScreen = me.getRawX();
				yDownInScreen = me.getRawY();
				xInScreen = me.getRawX();
				yInScreen = me.getRawY();
				getTouchPoint();
				imageLvSe();
				break;
			case MotionEvent.ACTION_MOVE:
				xInScreen = me.getRawX();
				yInScreen = me.getRawY();
				getTouchPoint();
				imageLvSe();
				break;
			case MotionEvent.ACTION_UP:
				if (Math.abs(xDownInScreen - xInScreen) < 3 && Math.abs(yDownInScreen - yInScreen) < 3) {
					getTouchPoint();
					imageLvSe();

				}
				break;
			case MotionEvent.ACTION_CANCEL:
				System.out.println("---------------ImageLvSe:ACTION_CANCEL");

				break;
			}
			return true;
		}

	}
	// maps the touch position on screen to pixel coordinates of the image
	void getTouchPoint() {

		// Without zoom, xRatio 0.5 and a touch 100 pixels right of the view's left edge give mX
		// 200. With a crop whose left is 300 and width 270 shown 540 wide, the ratio becomes 2 and
		// the same touch gives 300 plus 50, so mX is 350.
		ImageView im1 = (ImageView) mView.findViewById(R.id.imageView1);
		int[] location=new int[2];  
		im1.getLocationOnScreen(location);

		float x,y;
		x = xInScreen-location[0];
		y = yInScreen-location[1];
		if(mShowRect==null) {
			mX = (int) ((double)x/xRatio);
			mY = (int) ((double)y/yRatio);
		} else {
			xRatio = (double)im1.getLayoutParams().width/(double)mShowRect.width();
			yRatio = (double)im1.getLayoutParams().height/(double)mShowRect.height();
			mX = mShowRect.left+ (int) ((double)x/xRatio);
			mY = mShowRect.top+ (int) ((double)y/yRatio);
		}
		// Excludes the selected row from params so imageLvSe can replace it with the newly picked
		// color.
		getParams(false);
	}

private void quit() {
	FloatingShow.removeWorkBinWindow(mContext);
}
/**
 * Sizes v and places it with left and top margins; v's layout params must be MarginLayoutParams or
 * the cast throws.
 */
public void setMyViewRect(View v, int left,int top,int width,int height) {
	ViewGroup.LayoutParams lp = v.getLayoutParams();
	lp.height = height;
	lp.width = width;
	((MarginLayoutParams)lp).setMargins(left, top, 0, 0);
	v.setLayoutParams(lp);
}

private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener {
	/**
	 * 进度发生改变时触发
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		TextView tv1 = (TextView)mView.findViewById(R.id.textView4);
		mSeCha = seekBar.getProgress();
		tv1.setText(mSeCha + "");
		
		// Dragging the slider refilters live only once a point has been picked.
		if(mX>=0 && mY>=0) {
			imageLvSe();
		}
	}

	/**
	 * 用户开始滑动的时触发
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * 用户停止滑动的时触发
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
/**
 * A configuration change such as rotation closes the panel, whose size was fixed from the
 * constructor's width and height.
 */
@Override
protected void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);
	FloatingShow.removeWorkBinWindow(mContext);
}

}
