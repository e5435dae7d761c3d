/*
 * Runs a screen inside the capture activity where the user taps a captured bitmap to pick pixels
 * and build a list of parameter strings, with a generated preview shown in the right-hand image.
 * There are two modes: colour entries for filtering the whole image, or "(x,y)=tolerance" entries
 * for multi-point matching; mDuoDianZhaoSe selects between them. Each touch is mapped to bitmap
 * coordinates by getTouchPoint, and then imageLvSe or addZhaoSeDian asks guagua to write a preview
 * bitmap under the project folder and rewrites the list, whose last row is used as an add-new
 * placeholder. The listeners share the outer fields (mX, mY, mSeCha, params, mR/mG/mB, mShowRect),
 * and getParams rebuilds the '#'-joined params string from the rows. startLvSe must run after the
 * constructor to load the bitmap and wire the views, and confirming saves params to the image's
 * config and then, depending on mStart, quits or reopens the image-parameter dialog through a
 * delayed Handler message.
 */
package com.zaldetec.kaifaban.guagua.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.compatibility.MyBitmapFactory;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.config.image;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.fileList;
import com.zaldetec.kaifaban.guagua.file.fileListClick;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.floating.lvse.modifyPluginImageParam;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.script.insertFindImg;

import java.util.ArrayList;
import java.util.List;

///-----------------------------------------------------------------------------
///ImageLvSe.java
///功能:实现设置图片滤色功能. 
//       点击左侧图片选取颜色
//		 选取颜色->亮度->右图预览颜色->多个颜色组合成列表
///-----------------------------------------------------------------------------
public class ImageLvSe
{
	/**
	 * Owning activity; supplies mSavePath (the bitmap being edited), the views looked up by id,
	 * quit(), and the one-shot mDuoDian flag.
	 */
	cap_screen_activity mCapActivity=null;
	/**
	 * Magnifier view shown under the finger while picking in multi-point mode; it is hidden on
	 * ACTION_UP and ACTION_CANCEL.
	 */
	private ImageView mImage3=null;
	/**
	 * Kept in step with seekBar1, whose listener clamps it to at least 1; it is written as the
	 * tolerance part of every new list entry.
	 */
	private int mSeCha=50; //寻找颜色的误差值
	private int mBmpWidth=0 ,mBmpHeight=0; //图片宽度,高度
	/**
	 * mX and mY are bitmap coordinates, and -1 means no point has been picked yet, so the seek bar
	 * listener only redraws once both are >= 0. mR/mG/mB stay -1 until a colour is read, which the
	 * custom-filter dialog checks. mNum and mBaiFenBi come from the createPreview result and feed
	 * selPixelNumClick.
	 */
	private int mX=-1 , mY=-1 , mR=-1, mG=-1 , mB=-1, mNum=-1 ,mBaiFenBi=-1;
	/**
	 * An optional pixel-count range for the selected point; it is added to an entry only when
	 * mMaxNum > mMinNum, so the default 0/0 means no range.
	 */
	private int mMinNum=0, mMaxNum=0;// 点的范围最小,点的范围最大
	/**
	 * Set to the spinner position plus one by typeCombo and passed to lvseImage; the default 2
	 * matches the spinner's initial selection of 1.
	 */
	private int mType=2 ;//1代表相对滤色 2代表绝对滤色 3代表自定义滤色
	/**
	 * '#'-terminated entries, e.g. "(10,20)=50#(30,40)=40#"; getParams rebuilds it from the list
	 * rows, and the save paths write it to the config.
	 */
	private String params="";
	/**
	 * Chooses what quitting and confirming do: modes 1 and 2 close the activity, while mode 3 also
	 * reopens insertFindImg's parameter dialog with the image object.
	 */
	private int mStart=1;
	/**
	 * Declared view size divided by bitmap size; e.g. a 400-px-wide view over an 800-px bitmap
	 * gives 0.5, so a touch 100 px in maps to bitmap x 200.
	 */
	private double xRatio=0 , yRatio=0 ; //x y轴的缩放比例
	private fileList fl;
	/**
	 * Stays null until zoomQuit; afterwards it is the region of the original bitmap shown on the
	 * left, and getTouchPoint and showDuoDian use it to offset coordinates.
	 */
	private Rect mShowRect=null;
	/**
	 * mDuoDianZhaoSe is true in multi-point mode (set by typeCombo2); mShowDuoDian is true while
	 * button8 shows the dots overlay instead of the plain image.
	 */
	private boolean mDuoDianZhaoSe=false, mShowDuoDian=false;
	/**
	 * Raw screen coordinates of ACTION_DOWN and of the latest move; ACTION_UP compares them to
	 * tell a tap from a drag.
	 */
	private float xDownInScreen=0,yDownInScreen=0,xInScreen=0,yInScreen=0;
	/**
	 * Path of the bitmap currently shown on the left: either mSavePath or the cropped
	 * CapScreen.bmp written by zoomQuit, which showDuoDian and showYuanTuClick check.
	 */
	private String mImagePath;
	
	/**
	 * Only swaps in the layout; nothing is loaded or wired until startLvSe is called.
	 */
	ImageLvSe(cap_screen_activity capactivity , int start)
	{
		mCapActivity=capactivity;
		mStart=start;
		capactivity.setContentView(R.layout.guagua_lvse);
	}
	
	/**
	 * Loads mSavePath, derives the touch ratios, fills both images and the hidden zoom view,
	 * attaches all listeners and picks the spinner defaults. If the bitmap cannot be decoded it
	 * returns before any listener is attached, so the screen stays inert.
	 */
	void startLvSe()
	{
		ImageView iv1 = (ImageView)mCapActivity.findViewById(R.id.imageView1);  //第一行-图片-滤色目标图
		ImageView iv2 = (ImageView)mCapActivity.findViewById(R.id.imageView2);  //第一行-显示颜色后的结果
		mImage3=(ImageView)mCapActivity.findViewById(R.id.imageView3);
		mImage3.setVisibility(View.GONE);
		
		Bitmap bmp = MyBitmapFactory.decodeFile(mCapActivity.mSavePath);
		if(bmp==null)
		{
			return;
		}
		mBmpWidth=bmp.getWidth();
		mBmpHeight=bmp.getHeight();
		// The ratios come from the declared layout size rather than the measured size;
		// getTouchPoint divides by them to turn view pixels into bitmap pixels.
		xRatio=(double)iv1.getLayoutParams().width/(double)bmp.getWidth();
		yRatio=(double)iv1.getLayoutParams().height/(double)bmp.getHeight();
		
		System.out.println("x比例:"+iv1.getLayoutParams().width+","+bmp.getWidth()+","+ xRatio);
		System.out.println("y比例:"+iv1.getLayoutParams().height+","+bmp.getHeight()+","+ yRatio);

		iv1.setImageBitmap(bmp);
		mImagePath=mCapActivity.mSavePath;
		// The right image starts as a copy of the source and is replaced by the generated preview
		// on the first pick.
		iv2.setImageBitmap(bmp);
		ZoomImageView MyZoomView=(ZoomImageView) mCapActivity.findViewById(R.id.image); //放大时显示
		// The zoom view gets the full bitmap now but stays hidden until the zoom button is
		// pressed.
		MyZoomView.setImage(bmp);
		MyZoomView.setVisibility(View.GONE);
		
		Button but1=(Button)mCapActivity.findViewById(R.id.button1); //确认
		Button but2=(Button)mCapActivity.findViewById(R.id.button2); //放弃
		Button but3=(Button)mCapActivity.findViewById(R.id.button3); //清除
		Button but4=(Button)mCapActivity.findViewById(R.id.button4); //帮助
		Button but5=(Button)mCapActivity.findViewById(R.id.button5); //放大
		
		but1.setOnClickListener(new okLvSe());
		but2.setOnClickListener(new quitLvSe());
		but3.setOnClickListener(new delLvSe());
		but4.setOnClickListener(new helpLvSe());
		but5.setOnClickListener(new zoomLvSe());
		
		// Only the left image takes touches; the right image is display only.
		iv1.setOnTouchListener(new onTouchEvent());
		
		SeekBar seekBar=(SeekBar)mCapActivity.findViewById(R.id.seekBar1);
		// The progress is set before the listener is attached, so this initial value does not
		// trigger a preview.
		seekBar.setProgress(mSeCha);
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());
		
		TextView tv5 = (TextView) mCapActivity.findViewById(R.id.textView5); //选项状态和提示
		tv5.setText("小提示:[滤色色差值]越大,越容易找到图,同时越容易找错图.");
		
		ListView lv2 = (ListView) mCapActivity.findViewById(R.id.listView1); //列表-参数
		lv2.setOnItemClickListener(new paramList());

		Spinner spinner1 = (Spinner) mCapActivity.findViewById(R.id.spinner1); //滤色-下拉框
		String[] spinner1Item={ "相对滤色","绝对滤色","自定义滤色"};
		myAdapter adapter1=new myAdapter(spinner1.getContext(),spinner1Item);
		// Both the adapter's highlight and the spinner selection are set to 1 so they agree with
		// the default mType of 2.
		adapter1.SetSelItem(1);
		spinner1.setAdapter(adapter1);
		spinner1.setSelection(1);
		spinner1.setOnItemSelectedListener(new typeCombo());
		
		Spinner spinner2 = (Spinner) mCapActivity.findViewById(R.id.spinner2); //模式-下拉框
		String[] spinner2Item={ "整体滤色","多点找图"};
		myAdapter adapter2=new myAdapter(spinner2.getContext(),spinner2Item);
		adapter2.SetSelItem(0);
		spinner2.setAdapter(adapter2);
		spinner2.setSelection(0);
		spinner2.setOnItemSelectedListener(new typeCombo2());
		
		//选择其它图片的滤色参数
		Button but6=(Button)mCapActivity.findViewById(R.id.button6);
		but6.setOnClickListener(new selFileClick());
		but6.setText("选择其它图片滤色参数");
		but6.setTextSize(12);
		
		//已有多点找色参数或要求多点模式时,切换到多点找图
		String configpath=configImage.getConfigPath(mCapActivity.mSavePath);
		String imgpath=configImage.getImgPath(mCapActivity.mSavePath);
		image img=configImage.readImgParams(configpath, imgpath);
		if( !img.duodianzhaose.equals("") || mCapActivity.mDuoDian)
		{
			adapter2.SetSelItem(1);
			spinner2.setSelection(1);
			mCapActivity.mDuoDian=false;
		}
	}

	//返回图片所在文件夹中的bmp文件名列表,并把[选择其它文件参数]加在首位
	List<String> getFileName()
	{
		List<String> data=null;
		String folder=MyFileHoop.filePathToFolderPath(mCapActivity.mSavePath); //命令文件夹-图片-test1.bmp
		data=MyFileHoop.getFiles(folder, ".bmp");
		data.add(0, "选择其它图片滤色参数");
		return(data);
	}
	
	//根据关系序号生成关系文字,如 ">10" 或 "10~50"
	String getGuanXi(int op , int val , int max)  //获得关系文字说明
	{
		String gx="";
		if(op==0)
		{
			gx=""+val;
		}
		else if(op==1)
		{
			gx=">"+val;
		}
		else if(op==2)
		{
			gx="<"+val;
		}
		else if(op==3)
		{
			gx="!"+val;
		}
		else if(op==4)
		{
			gx=">="+val;
		}
		else if(op==5)
		{
			gx="<="+val;
		}
		else if(op==6)
		{
			gx="!="+val;
		}
		else if(op==7)
		{
			gx=val+"~"+max;
		}
		return(gx);
	}
	
	//数值下拉框的内容为{ "0" , "1"... , "255"  }
	String[] getRGBZ()
	{
		// There are 256 entries so that a spinner position equals its value, which selCombo relies
		// on when it stores pos directly.
		String[] num=new String[256];
		int i;
		for(i=0;i<256;i++)
		{
			num[i]=""+i;
		}
		return(num);
	}
	
	//关系下拉框的内容
	String[] getGuanXi()
	{
		// The order must match the op numbers in getGuanXi(int,int,int); index 7 is the range
		// option that gxCombo uses to show the max spinner.
		return(new String[]{ "=等于", ">大于", "<小于", "!不比较", ">=大于等于", "<=小于等于", "!=不等于", "~范围" });
	}
	
	//进入缩放模式,显示可缩放的图片
	private final class zoomLvSe implements View.OnClickListener
	{
		public void onClick(View v)
		{
			// Button8 is wired here so the dots overlay can be toggled while zoomed.
			Button but8=(Button)mCapActivity.findViewById(R.id.button8); //显示多点
			but8.setOnClickListener(new showDuoDianClick());
			but8.setText("多点");
			ZoomImageView MyZoomView=(ZoomImageView) mCapActivity.findViewById(R.id.image); //放大时显示
			MyZoomView.setVisibility(View.VISIBLE);
			ImageView iv1 = (ImageView)mCapActivity.findViewById(R.id.imageView1);
			int[] location = new int [2] ;
			iv1.getLocationOnScreen(location);
			// Screen coordinates are used as margins, so the zoom view lines up with the left
			// image only if the parent starts at the screen origin.
			setMyViewRect(MyZoomView,location[0],location[1], iv1.getLayoutParams().width,iv1.getLayoutParams().height);
			// The left image's width is kept as a left margin and its width is set to 1 px, so it
			// stops covering the zoom view without being removed.
			int mPad=iv1.getLayoutParams().width; //把左侧图移到右边
			((ViewGroup.MarginLayoutParams)iv1.getLayoutParams()).setMargins(mPad, location[1], 0, 0);
			// The zoom toggle swaps button5 to zoomQuit; the two listeners keep replacing each
			// other on every press.
			iv1.getLayoutParams().width=1;
			Button but5=(Button)mCapActivity.findViewById(R.id.button5); //放大
			but5.setOnClickListener(new zoomQuit());
			but5.setText("滤色");
		}
	}
	//退出缩放模式,左侧图显示缩放后的区域
	private final class zoomQuit implements View.OnClickListener
	{
		/**
		 * Leaves zoom mode: the visible region is cropped out of the original into CapScreen.bmp
		 * and shown on the left. Setting mShowRect is what switches getTouchPoint to the zoomed
		 * coordinate mapping.
		 */
		public void onClick(View v)
		{
			ZoomImageView MyZoomView=(ZoomImageView) mCapActivity.findViewById(R.id.image); //放大时显示
			// This must be read while the zoom view is still visible, before it is hidden below.
			mShowRect=MyZoomView.getShowRect();
			System.out.println("x="+mShowRect.left+",y="+mShowRect.top+",w="+mShowRect.width()+",h="+mShowRect.height());
			guagua g=new guagua();
			g.cutImage(mCapActivity.mSavePath, Ones.sdFilePath+"/工程文件/CapScreen.bmp", mShowRect.left , mShowRect.top , mShowRect.width() , mShowRect.height());
			ImageView iv1 = (ImageView)mCapActivity.findViewById(R.id.imageView1); //左侧图
			int[] location = new int [2] ;
			iv1.getLocationOnScreen(location);
			// The zoom view is resized to the left image's current layout before the left image is
			// restored.
			setMyViewRect(MyZoomView,location[0],location[1], iv1.getLayoutParams().width,iv1.getLayoutParams().height);
			iv1.setImageBitmap(MyBitmapFactory.decodeFile(Ones.sdFilePath+"/工程文件/CapScreen.bmp"));
			mImagePath=Ones.sdFilePath+"/工程文件/CapScreen.bmp";
			((ViewGroup.MarginLayoutParams)iv1.getLayoutParams()).setMargins(0, location[1], 0, 0);
			// The width comes from the zoom view, which was given the left image's original width
			// in zoomLvSe, so the left image returns to its old size.
			iv1.getLayoutParams().width=MyZoomView.getWidth(); //恢复图片宽度
			
			MyZoomView.setVisibility(View.GONE);
			Button but5=(Button)mCapActivity.findViewById(R.id.button5);
			but5.setOnClickListener(new zoomLvSe());
			but5.setText("缩放");
		}
	}
	/**
	 * Sets the view's size and top-left margin in one step; the cast requires the view's layout
	 * params to be MarginLayoutParams.
	 */
	public void setMyViewRect(View myView,int x,int y,int w,int h) 
		{
			ViewGroup.LayoutParams para ;
			para = myView.getLayoutParams();
			para.height = h;
			para.width =w;
			((ViewGroup.MarginLayoutParams) para).setMargins(x, y, 0, 0); 
			myView.setLayoutParams(para);
		}
	
	//显示帮助页
	private final class helpLvSe implements View.OnClickListener
	{
		public void onClick(View v)
		{
			// FLAG_ACTIVITY_NEW_TASK lets startActivity be called from the shared Ones.context
			// rather than from this activity.
			Intent in = new Intent(Ones.context, com.zaldetec.kaifaban.guagua.activity.HelpActivity.class);
			in. addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
			Ones.context.startActivity(in);
		}
	}
	
	//清除参数
	private final class delLvSe implements View.OnClickListener
	{
		public void onClick(View v)
		{
			// In multi-point mode the user chooses between removing the selected row and clearing
			// all rows. In filter mode everything is cleared at once and the untouched source is
			// shown again as the preview.
			if(mDuoDianZhaoSe)
			{
				messageBox.YesNo(v.getContext(), "清除提示!", "清除选项选择...", "清除当前选择", new delSelClick(), "清除所有", new delAllClick());
			}
			else
			{
				params="";
				ListView lv = (ListView) mCapActivity.findViewById(R.id.listView1);
				lv.setAdapter(new myAdapter(lv.getContext()));
				Bitmap bmp = MyBitmapFactory.decodeFile(mCapActivity.mSavePath);
				ImageView iv2=(ImageView)mCapActivity.findViewById(R.id.imageView2);
				iv2.setImageBitmap(bmp);
			}
		}
		//清除所有多点找色参数
		private class delAllClick implements DialogInterface.OnClickListener
		{
			/**
			 * Clears every row and params, regenerates the preview with empty params and point
			 * (-1,-1), and puts the plain image back on the left if the dots overlay was showing.
			 */
			public void onClick(DialogInterface dialog, int which)
			{
				params="";
				ListView lv = (ListView) mCapActivity.findViewById(R.id.listView1);
				lv.setAdapter(new myAdapter(lv.getContext()));
				guagua g=new guagua();
				g.createPreview(mCapActivity.mSavePath, Ones.sdFilePath+"/工程文件/滤色预览.bmp", "", -1, -1);
				Bitmap bmp = MyBitmapFactory.decodeFile(Ones.sdFilePath+"/工程文件/滤色预览.bmp");
				ImageView iv2=(ImageView)mCapActivity.findViewById(R.id.imageView2);
				iv2.setImageBitmap(bmp);
				if(mShowDuoDian)
				{
					Bitmap bmp1 = MyBitmapFactory.decodeFile(mCapActivity.mSavePath);
					if(bmp1!=null){ImageView iv1 = (ImageView)mCapActivity.findViewById(R.id.imageView1);iv1.setImageBitmap(bmp1);}
				}
			}
		}
		//清除当前选择的多点找色参数
		private class delSelClick implements DialogInterface.OnClickListener
		{
			public void onClick(DialogInterface dialog, int which)
			{
				ListView lv = (ListView) mCapActivity.findViewById(R.id.listView1);
				myAdapter adapter = (myAdapter) lv.getAdapter();
				// Only a real row can be deleted; the last row is the placeholder, so a selection
				// equal to count-1 does nothing.
				int sel=adapter.GetSelItem();
				if(sel>=0 && sel<adapter.getCount()-1)
				{
					adapter.delItem(sel);
					// If the deleted row was the last real one, the selection would land on the
					// placeholder, so it steps back one. E.g. three entries plus the placeholder
					// (count 4), delete index 2: count becomes 3, sel 2 equals count-1, so index 1
					// is selected.
					if(sel==adapter.getCount()-1)
					{
						int prev=sel-1;
						if(prev>=0)adapter.SetSelItem(prev);
					}
					lv.setAdapter(adapter);
					// Rebuilds params from all the remaining rows, including the selected one.
					getParams(true);
					// A count above 1 means at least one real row remains; its text is parsed back
					// into mX, mY, mSeCha and the range, and the preview is redrawn.
					if(adapter.getCount()>1)
					{
						mMinNum=0;mMaxNum=0;
						// E.g. "(12,34)=40=100~500" gives p1=0, p2=3, p3=6, p4=7, p5=10, so
						// x="12", y="34", seCha="40", and the part after p5 is "100~500", giving
						// min 100 and max 500.
						String txt1=adapter.getSelItemText(); //格式:(x,y)=色差=最小~最大
						int p1 = txt1.indexOf("(");
						int p2 = txt1.indexOf(",");
						int p3 = txt1.indexOf(")");
						int p4 = txt1.indexOf("=");
						int p5 = txt1.indexOf("=", p4+1);
						if(p1>=0 && p2>0 && p3>0 && p4>0)
						{
							String x = txt1.substring(p1+1,p2);
							String y = txt1.substring(p2+1,p3);
							// Without a second '=' the tolerance runs to the end of the text, e.g.
							// "(12,34)=40" gives "40".
							String seCha = txt1.substring(p4+1);
							if(p5!=-1)
							{
								seCha = txt1.substring(p4+1,p5);
								String mm=txt1.substring(p5+1);
								int mi=mm.indexOf("~");
								if(mi!=-1)
								{
									String minnum=mm.substring(0,mi);
									String maxnum=mm.substring(mi+1);
									if(Util.isAllNum(minnum) && Util.isAllNum(maxnum))
									{
										mMinNum=new Integer(minnum);
										mMaxNum=new Integer(maxnum);
									}
								}
							}
							// If any part is not all digits, the previous mX, mY and mSeCha stay
							// as they were.
							if(Util.isAllNum(x) && Util.isAllNum(y) && Util.isAllNum(seCha))
							{
								mX = new Integer(x);
								mY = new Integer(y);
								mSeCha = new Integer(seCha);
							}
						}
						guagua g=new guagua();
						String strPixel = g.getPointPixel(mCapActivity.mSavePath, mX , mY);
						TextView tv5 = (TextView) mCapActivity.findViewById(R.id.textView5); 
						tv5.setText(strPixel);
						
						// params already holds this point, so addZhaoSeDian keeps params as it is
						// and only refreshes the preview and the selected row.
						addZhaoSeDian();
					}
					else
					{
						// No real rows are left, so the state is reset the same way delAllClick
						// does.
						params="";
						lv.setAdapter(new myAdapter(lv.getContext()));
						guagua g=new guagua();
						g.createPreview(mCapActivity.mSavePath, Ones.sdFilePath+"/工程文件/滤色预览.bmp", "", -1, -1);
						Bitmap bmp = MyBitmapFactory.decodeFile(Ones.sdFilePath+"/工程文件/滤色预览.bmp");
						ImageView iv2=(ImageView)mCapActivity.findViewById(R.id.imageView2);
						iv2.setImageBitmap(bmp);
						if(mShowDuoDian)
						{
							Bitmap bmp1 = MyBitmapFactory.decodeFile(mCapActivity.mSavePath);
							if(bmp1!=null){ImageView iv1 = (ImageView)mCapActivity.findViewById(R.id.imageView1);iv1.setImageBitmap(bmp1);}
						}
					}
				}
			}
		}
	}
	
	//放弃滤色
	private final class quitLvSe implements View.OnClickListener
	{
		public void onClick(View v)
		{
			if(mStart==1)
			{
				// Modes 1 and 2 both just close the activity; only mode 3 does more.
				mCapActivity.quit();
			}
			else if(mStart==2)
			{
				mCapActivity.quit();
			}
			else if(mStart==3) //从添加找图过来的
			{
				mCapActivity.quit();
				// The image object is passed back unchanged, so the dialog reopens with its old
				// parameters.
				image img=insertFindImg.mImg;
				openImageParams_thread t=new openImageParams_thread(img);
				t.start();
			}
		}
	}
	
	//左侧图片的触摸事件,选取颜色
	class onTouchEvent implements View.OnTouchListener
	{
		/**
		 * Tracks a gesture on the left image and updates the current point on down, move and tap.
		 * Returning true consumes ACTION_DOWN, which is what makes the following move and up
		 * events reach this listener.
		 */
		public boolean onTouch(View v, MotionEvent event)
		{
			
			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				// Start and current positions are set to the same values, so a gesture with no
				// move counts as a tap.
				xDownInScreen = event.getRawX();  
				yDownInScreen = event.getRawY();
				xInScreen = event.getRawX();  
			    yInScreen = event.getRawY(); 
				// In multi-point mode the magnifier and the entry are updated at once; in filter
				// mode a filtered preview is generated.
				getTouchPoint();
				if(mDuoDianZhaoSe)
				{
					showZoomView();
					addZhaoSeDian();
				}
				else
				{
					imageLvSe();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Every move event regenerates the preview bitmaps from files, so the point
				// follows the finger during a drag.
				xInScreen = event.getRawX();  
			    yInScreen = event.getRawY(); 
			    getTouchPoint();
			    if(mDuoDianZhaoSe)showZoomView();
			    if(mDuoDianZhaoSe)addZhaoSeDian();
				if(!mDuoDianZhaoSe)imageLvSe();
				break;
			case MotionEvent.ACTION_UP:
				System.out.println("---------------ImageLvSe:"+mDuoDianZhaoSe);
				// A tap means the finger moved less than 3 px on both axes since ACTION_DOWN; e.g.
				// a drift of (2,1) counts as a tap, while (3,0) counts as a drag.
				if(Math.abs(xDownInScreen - xInScreen) < 3 && Math.abs(yDownInScreen - yInScreen) < 3)
				{
					// The point is recomputed from the last recorded position, so a tap repeats
					// the update that ACTION_DOWN already did.
					getTouchPoint();
					if(mDuoDianZhaoSe)
					{
						mImage3.setVisibility(View.GONE);
						addZhaoSeDian();
						
						// getTouchPoint dropped the selected row from params, so a match here
						// means another row already holds this point while the selected row now
						// holds it too; the dialog offers to keep the older row.
						if(params.indexOf( "("+mX +","+mY +")" )!=-1)
						{
							messageBox.YesNo(v.getContext(),"有重合点出现", "当前选取点与原有点重合,是否选取原有点?", "选取原点", new yesClick(), "我要重新选择" , null);
						}
					}
					else
					{
						imageLvSe();
					}
				}
				else
				{
					if(mDuoDianZhaoSe)
					{
						mImage3.setVisibility(View.GONE);
						// After a drag the point was already added by the move events, so only the
						// magnifier is hidden and duplicates are checked.
						if(params.indexOf( "("+mX +","+mY +")" )!=-1)
						{
							messageBox.YesNo(v.getContext(),"有重合点出现", "当前选取点与原有点重合,是否选取原有点?", "选取原点", new yesClick(), "我要重新选择" , null);
						}
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				System.out.println("---------------ImageLvSe:ACTION_CANCEL");
				// A cancelled gesture only hides the magnifier; the entries made during the move
				// stay.
				if(mDuoDianZhaoSe){mImage3.setVisibility(View.GONE);}
				break;
			default:
				System.out.println("---------------ImageLvSe:"+event.getAction());
				break;
			}
			
			// Always consumes the event, for every action including the default branch.
			return(true);
		}
		//设置"重合点处理"的点击事件
		private class yesClick implements DialogInterface.OnClickListener
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// Removes the duplicate made by the last pick and selects the first row containing
				// "(mX,mY)". E.g. rows ["(1,1)=50","(5,5)=50","(1,1)=50",placeholder] with row 2
				// selected and point (1,1): row 0 is kept as the match, row 1 is kept, row 2 is
				// dropped as the selected row, and the placeholder is kept, so row 0 ends up
				// selected.
				ListView lv = (ListView) mCapActivity.findViewById(R.id.listView1);
				myAdapter adapter = (myAdapter) lv.getAdapter();
				// With no real rows there is nothing to resolve.
				if (adapter == null || adapter.getCount() <= 1) return;
				List<String> txt = adapter.getDataList();
				List<String> newtxt=new ArrayList<String>();
				int s=-1;
				for (int i = 0; i < txt.size(); i++)
				{
					String str=txt.get(i);
					// Only the first matching row is treated as the original; later matches fall
					// through to the selected-row check.
					if(str.indexOf( "("+mX +","+mY +")" )!=-1 && s==-1)	
					{
						//没删除后面的重复点
						newtxt.add(txt.get(i));
						s=i;
					}
					else
					{
						// The selected row is dropped unless it was itself the first match; if no
						// row matches, s stays -1.
						if (i != adapter.GetSelItem()) {
							newtxt.add(txt.get(i));
						}
					}
				}
				myAdapter adapter2 = new myAdapter(lv.getContext(), newtxt);
				adapter2.SetSelItem(s);
				lv.setAdapter(adapter2);
				lv.setSelection(s);
			}
		}
	}

	//返回当前手指点击坐标
	void getTouchPoint()
	{
		ImageView iv1 = (ImageView)mCapActivity.findViewById(R.id.imageView1); //左侧图
		
		//使用相对控件的坐标进行转换
		int[] location = new int [2] ;
		// The raw screen position minus the image's screen origin gives a position inside the
		// view; that is then scaled to bitmap pixels.
		iv1.getLocationOnScreen(location);
		float xp=xInScreen-location[0];
		float yp=yInScreen-location[1];
		if(mShowRect==null)
		{
			//未缩放
			mX=(int)((double)xp/xRatio);
			// Without zoom: e.g. xp 100 with xRatio 0.5 gives mX 200; the cast truncates toward
			// zero.
			mY=(int)((double)yp/yRatio);
		}
		else
		{
			//缩放后
			xRatio=(double)iv1.getLayoutParams().width/(double)mShowRect.width();
			// With zoom, the ratios are recomputed against mShowRect and overwrite the fields.
			// E.g. a rect with left 300 and width 200 in a 400-px view gives a ratio of 2, so xp
			// 100 maps to 300+50 = 350.
			yRatio=(double)iv1.getLayoutParams().height/(double)mShowRect.height();
			mX=mShowRect.left+(int)((double)xp/xRatio);
			mY=mShowRect.top+(int)((double)yp/yRatio);
		}
		

		System.out.println("控件坐标:"+xp+","+yp+" 图片坐标:"+mX+","+mY);
		// Rebuilds params without the selected row, so the row being edited does not count as an
		// existing point in addZhaoSeDian or in the duplicate check.
		this.getParams(false);
	}

	//从"RGB(r,g,b)"文字中读取mR,mG,mB
	void getRGB(String txt)
	{
		// Expects text shaped like "RGB(10,20,30)": it drops the first four characters and the
		// last one, leaving "10,20,30". Each part must be a plain integer, otherwise new Integer
		// throws NumberFormatException.
		txt=txt.substring(4, txt.length()-1);
		System.out.println("RGB="+txt);
		String[] jRGB=txt.split(",");
		mR=new Integer(jRGB[0]);
		mG=new Integer(jRGB[1]);
		mB=new Integer(jRGB[2]);
	}
	
	//选取点颜色
	void imageLvSe()
	{
		guagua g=new guagua();
		// Generates the filtered preview file for the current point and returns a summary; the
		// spinner type and tolerance decide which pixels count.
		String txt=g.lvseImage(mCapActivity.mSavePath, Ones.sdFilePath+"/工程文件/滤色预览.bmp", params, mX , mY, mType, mSeCha);
		// The reply is split on spaces: the first two tokens have their first five characters
		// dropped and are read as counts, and the third token is the colour text used for the list
		// entry.
		String[] sn=txt.split(" ");
		sn[0]=sn[0].substring(5);
		sn[1]=sn[1].substring(5);
		// The percentage uses integer division: e.g. 30 and 70 give 30*100/100 = 30, and 1 and 2
		// give 100/3 = 33.
		String s="前景色个数:"+sn[0]+"背景色个数:"+sn[1]+"前景色所占百分比:"+(new Integer(sn[0]).intValue()*100)/(new Integer(sn[0]).intValue()+new Integer(sn[1]).intValue() );
		TextView tv5 = (TextView) mCapActivity.findViewById(R.id.textView5); 
		tv5.setText(s);

		String sRGB=sn[2];
		Bitmap bmp = MyBitmapFactory.decodeFile(Ones.sdFilePath+"/工程文件/滤色预览.bmp");
		ImageView iv2=(ImageView)mCapActivity.findViewById(R.id.imageView2);
		iv2.setImageBitmap(bmp);

		ListView lv = (ListView) mCapActivity.findViewById(R.id.listView1);
		myAdapter adapter = (myAdapter) lv.getAdapter();
		//判断列表中的滤色类型:
		Spinner spinner1 = (Spinner) mCapActivity.findViewById(R.id.spinner1); //滤色-下拉框
		// The filter spinner's highlighted item picks the separator between colour and tolerance:
		// 1 gives "=", 2 gives nothing, anything else gives "-". E.g. colour text plus "=" plus
		// 50.
		myAdapter adapter001=(myAdapter) spinner1.getAdapter();
		int type=adapter001.GetSelItem();
		String ftype="";
		if(type==1) ftype="=";
		else if(type==2) ftype="";
		else ftype="-";
		
		if (adapter != null && adapter.getCount() > 1)
		{
			// When the placeholder is selected, a new entry is inserted just before it and
			// selected (index count-2). The placeholder text is also reset, since paramList may
			// have replaced it with a prompt.
			if (adapter.GetSelItem() == adapter.getCount() - 1) { //选择最后一个"增加新的滤色参数"
				List<String> data = adapter.getDataList();
				data.set(data.size()-1, "增加新的滤色参数");
				data.add(data.size()-1, sRGB+ftype+mSeCha);
				adapter = new myAdapter(lv.getContext(), data);
				adapter.SetSelItem(adapter.getCount() - 2);
			}
			else
			{
				// Otherwise the selected row is overwritten, so dragging keeps updating the same
				// row.
				adapter.setItemText(adapter.GetSelItem(), sRGB+ftype+mSeCha); //修改找色参数..
			}
		}
		else  {
			// With no list yet, a new list is made with this entry and the placeholder.
			adapter = new myAdapter(lv.getContext(), new String[] { sRGB+ftype+mSeCha , "增加新的滤色参数"});
		}
		lv.setAdapter(adapter);
		lv.setSelection(adapter.GetSelItem());
		// Parsing the colour last leaves mR/mG/mB at the picked colour, which lvse later saves.
		getRGB(sRGB);
	}

	//进行多点找色参数添加到显示列表
	void addZhaoSeDian()
	{
		guagua g=new guagua();
		//根据X Y 坐标和色差值,生成找色参数.若有范围,则"(x,y)=色差=最小~最大"  否则"(x,y)=色差"
		String newPos="("+mX +","+mY +")="+mSeCha+"#";
		// Builds the entry to store: "(x,y)=tolerance#", or "(x,y)=tolerance=min~max#" when a
		// range is set. E.g. params "(1,1)=50#" with point (5,5) and tolerance 40 gives
		// "(1,1)=50#(5,5)=40#".
		if(mMaxNum>mMinNum)
		{
			newPos="("+mX +","+mY +")="+mSeCha+"="+mMinNum+"~"+mMaxNum+"#";
		}
		if ( !params.equals("") )
		{
			// If params already contains "(x,y)", params is kept as it is, so the point is not
			// added to the preview twice.
			if(params.indexOf( "("+mX +","+mY +")" )==-1)
			{
				newPos=params+newPos;
			}
			else
			{
				newPos=params;
			}
		}
		ListView lv = (ListView) mCapActivity.findViewById(R.id.listView1);
		myAdapter adapter = (myAdapter) lv.getAdapter();
		//生成当前坐标颜色.
		String strPixel = g.createPreview(mCapActivity.mSavePath,Ones.sdFilePath+"/工程文件/滤色预览.bmp", newPos , mX , mY);
		// The createPreview reply is expected to have five comma-separated fields: colour R, G, B,
		// a pixel count and a percentage. Any other field count leaves all five fields unchanged,
		// and a non-numeric field is skipped on its own.
		String[] jRGB=strPixel.split(",");
		if(jRGB.length==5)
		{
			if(Util.isAllNum(jRGB[0]))mR=new Integer(jRGB[0]);
			if(Util.isAllNum(jRGB[1]))mG=new Integer(jRGB[1]);
			if(Util.isAllNum(jRGB[2]))mB=new Integer(jRGB[2]);
			if(Util.isAllNum(jRGB[3]))mNum=new Integer(jRGB[3]);
			if(Util.isAllNum(jRGB[4]))mBaiFenBi=new Integer(jRGB[4]);
			TextView tv5 = (TextView) mCapActivity.findViewById(R.id.textView5); 
			tv5.setText("坐标(X="+mX +",Y="+mY +")  像素值("+jRGB[0]+","+jRGB[1]+","+jRGB[2]+") 像素个数("+jRGB[3]+") 所占比例("+jRGB[4]+"%) 当前选择:第"+adapter.GetSelItem()+"个点");
		}
		// The preview file written by createPreview above is loaded into the right image.
		Bitmap bmp = MyBitmapFactory.decodeFile(Ones.sdFilePath+"/工程文件/滤色预览.bmp");
		ImageView iv2=(ImageView)mCapActivity.findViewById(R.id.imageView2);
		iv2.setImageBitmap(bmp);

		
		//生成列表显示的文字,注意有范围时候的情况.
		String titleNew="("+mX +","+mY +")="+mSeCha;
		// The row text matches the entry format but without the trailing '#', which getParams adds
		// back.
		if(mMaxNum>mMinNum)
		{
			titleNew="("+mX +","+mY +")="+mSeCha+"="+mMinNum+"~"+mMaxNum; 
		}
		// Uses the same rules as imageLvSe: with no list a new one is made, with the placeholder
		// selected a new row is inserted before it, and otherwise the selected row is replaced.
		if (adapter == null || adapter.getCount() <= 1)
		{
			adapter = new myAdapter(lv.getContext(), new String[] { titleNew, "增加新的找色参数"});
		}
		else if (adapter.GetSelItem() == adapter.getCount() - 1) { //选择最后一个"增加新的找色参数"
			List<String> txt = adapter.getDataList();
			txt.set(txt.size()-1, "增加新的找色参数");
			txt.add(txt.size()-1, titleNew);
			adapter = new myAdapter(lv.getContext(), txt);
			adapter.SetSelItem(adapter.getCount() - 2);
		}
		else
		{
			adapter.setItemText(adapter.GetSelItem(), titleNew);
		}
		lv.setAdapter(adapter);
		lv.setSelection(adapter.GetSelItem());
		
		//处于显示多点状态时,刷新多点图
		if( mShowDuoDian )
		{
			// Redraws the overlay so a new or moved point shows up straight away while the overlay
			// is visible.
			showDuoDian(); //显示多点
		}
	}
	private void showDuoDian()
	{
		// Draws the params points onto a copy of the original image in showDuoDian.bmp.
		guagua g=new guagua();
		g.showDuoDian(mCapActivity.mSavePath, Ones.sdFilePath+"/工程文件/showDuoDian.bmp" , params,  mX , mY);
		//缩放后的图片只显示缩放区域
		if(mImagePath.equals(Ones.sdFilePath+"/工程文件/CapScreen.bmp"))
		{
			// When the left image is the zoomed crop, the overlay is cropped in place to the same
			// mShowRect, so the dots line up with what is on screen.
			g.cutImage(Ones.sdFilePath+"/工程文件/showDuoDian.bmp", Ones.sdFilePath+"/工程文件/showDuoDian.bmp", mShowRect.left , mShowRect.top , mShowRect.width() , mShowRect.height());
		}
		ImageView iv1 = (ImageView)mCapActivity.findViewById(R.id.imageView1); //左侧图
		iv1.setImageBitmap(MyBitmapFactory.decodeFile(Ones.sdFilePath+"/工程文件/showDuoDian.bmp"));
	}
	//显示当前处于多点找色模式的图片界面
	private final class showDuoDianClick implements View.OnClickListener
	{
		public void onClick(View v)
		{
			// Switches the left image to the dots overlay and swaps button8 to showYuanTuClick;
			// the two listeners toggle each other.
			mShowDuoDian=true;
			Button but8=(Button)mCapActivity.findViewById(R.id.button8); //显示多点
			but8.setOnClickListener(new showYuanTuClick());
			but8.setText("原图");
			showDuoDian();
		}
	}
	private final class showYuanTuClick implements View.OnClickListener
	{
		public void onClick(View v)
		{
			// Restores whichever image is current (mImagePath) rather than the original, so a
			// zoomed crop stays zoomed.
			mShowDuoDian=false;
			ImageView iv = (ImageView)mCapActivity.findViewById(R.id.imageView1); //左侧图
			iv.setImageBitmap(MyBitmapFactory.decodeFile(mImagePath));
			Button but8=(Button)mCapActivity.findViewById(R.id.button8); //显示多点
			but8.setOnClickListener(new showDuoDianClick());
			but8.setText("多点");
		}
	}

	//显示手势下方的放大图
	void showZoomView()
	{
		// Shows the magnifier and fills it with an image generated around mX,mY from the full
		// original, so zooming does not change what it shows.
		mImage3.setVisibility(View.VISIBLE);
		guagua g=new guagua();
		g.createZoomPreview(mCapActivity.mSavePath, Ones.sdFilePath+"/工程文件/缩放预览.bmp",  mX , mY);
		Bitmap bmp = MyBitmapFactory.decodeFile(Ones.sdFilePath+"/工程文件/缩放预览.bmp");
		mImage3.setImageBitmap(bmp);
		
	}

	//从列表动态读取参数,返回参数个数,
	int getParams(boolean all)
	{
		// Joins every row except the last into params, each followed by '#', and leaves out the
		// selected row unless all is true. E.g. rows ["A","B","C",placeholder] with row 1
		// selected: all=false gives "A#C#" and returns 2, and all=true gives "A#B#C#" and returns
		// 3.
		String txt="";
		String tmptxt="";
		int c=0;
		ListView lv = (ListView) mCapActivity.findViewById(R.id.listView1);
		myAdapter adapter = (myAdapter) lv.getAdapter();
		// With no adapter or an empty list, params is left untouched and 0 is returned.
		if (adapter == null || adapter.getCount() <= 0) return(c);
		
		// From here on params is always overwritten, even when no rows qualify and the result is
		// "".
		params="";
		tmptxt="";
		for(int i=0;i<adapter.getCount()-1;i++) 
		{
			String txt1=adapter.getItemText(i);
			if(i!=adapter.GetSelItem() || all)
			{
				tmptxt=txt1;
				txt=txt+tmptxt+"#";
				c=c+1;
			}
		}

		params=txt;
		return(c);
	}

	//确认滤色或多点找图参数
	private final class okLvSe implements View.OnClickListener
	{
		/**
		 * Stored because the nested dialog listeners get a DialogInterface rather than a View and
		 * still need a Context for the next dialog.
		 */
		Context mContext=null;
		public void onClick(View v)
		{
			mContext=v.getContext();
			if(mDuoDianZhaoSe)
			{
				messageBox.YesNo(v.getContext(), "是否确认多点找图", "是否确认多点找图?", "确认参数" ,  new yesClick(),  "我再看看" , null);
			}
			else
			{
				messageBox.YesNo(v.getContext(), "是否确认滤色", "你是否确认对图片进行滤色?", "确认滤色" ,  new yesClick(),  "我再看看" , null);
			}
		}
		private class yesClick implements DialogInterface.OnClickListener
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// Multi-point confirm: if the image is used by plugins of the current project, the
				// user is asked whether to update them; both answers end in duodianLvSe.
				if(mDuoDianZhaoSe)
				{
					if( modifyPluginImageParam.isImg(Ones.gcName , configImage.getImgPath(mCapActivity.mSavePath)) )
					{
						messageBox.YesNo(mContext, "替换所有插件找图参数", "是否同时修改\n所有调用此图片的插件\n的图片参数?",  "同步修改插件" ,  new modifyClick(),  "暂不修改" , new nextClick() );
					}
					else
					{
						duodianLvSe();
					}
				}
				else
				{
					lvse();
				}
			}

			private class modifyClick implements DialogInterface.OnClickListener
			{
				public void onClick(DialogInterface dialog, int which)
				{
					//选取的参数,不能为空.
					if( getParams(true) <1)params="";
					// Stores all rows, with params emptied when there are none, then reads the
					// record back so the plugins get the values as they were saved.
					String configpath=configImage.getConfigPath(mCapActivity.mSavePath);
					String imgpath=configImage.getImgPath(mCapActivity.mSavePath);
					configImage.updateImgZhaoSeParams(configpath, imgpath, params);
					//更新调用文件
					image imgp=configImage.readImgParams(configpath, imgpath);
					modifyPluginImageParam.modiyDuoDian(Ones.gcName, configImage.getImgPath(mCapActivity.mSavePath) , imgp.r , imgp.g ,imgp.b , imgp.colorNum ,imgp.colorAll,imgp.duodianzhaose);
					// If the script window is open, its plugin list is reloaded so it shows the
					// updated parameters.
					if(FloatingShow.createScriptWindow!=null)
					{
						FloatingShow.createScriptWindow.LoadPlugin();
					}
					// duodianLvSe saves params again and then leaves the screen.
					duodianLvSe();
				}
			}
			private class nextClick implements DialogInterface.OnClickListener
			{
				public void onClick(DialogInterface dialog, int which)
				{
					duodianLvSe();
				}
			}
		}
	}

	//保存多点找色参数
	private void duodianLvSe()
	{
		// Saves all rows as the image's multi-point entries (an empty list clears them), then
		// reads the record back and acts on mStart.
		if( getParams(true) <1)params="";
		String configpath=configImage.getConfigPath(mCapActivity.mSavePath);
		String imgpath=configImage.getImgPath(mCapActivity.mSavePath);
		configImage.updateImgZhaoSeParams(configpath, imgpath, params);
		image img=configImage.readImgParams(configpath, imgpath);
		
		if(mStart==1)
		{
			// img.click picks which createLvSeTest form is called; the click form also passes the
			// dx/dy offsets.
			if(img.click)
			{
				configImage.createLvSeTest(imgpath, ""+img.x, ""+img.y, ""+img.width, ""+img.height,""+img.pro, img.r, img.g, img.b , img.colorNum ,img.colorAll, ""+img.dx, ""+img.dy, "", "", 0 , 1, img.noback , img.duodianzhaose,img.fx);
			}
			else
			{
				configImage.createLvSeTest(imgpath, ""+img.x, ""+img.y, ""+img.width, ""+img.height,""+img.pro, img.r, img.g, img.b , img.colorNum ,img.colorAll,  "", 1, img.noback , img.duodianzhaose,img.fx);
			}
			// Modes 1 and 2 write the test entry, show the capture window again and close the
			// activity.
			FloatingShow.showCapScreenWindow();
			mCapActivity.quit();
		}
		else if(mStart==2)
		{
			if(img.click)
			{
				configImage.createLvSeTest(imgpath, ""+img.x, ""+img.y, ""+img.width, ""+img.height,""+img.pro, img.r, img.g, img.b , img.colorNum ,img.colorAll, ""+img.dx, ""+img.dy, "", "", 0 , 1, img.noback , img.duodianzhaose,img.fx);
			}
			else
			{
				configImage.createLvSeTest(imgpath, ""+img.x, ""+img.y, ""+img.width, ""+img.height,""+img.pro, img.r, img.g, img.b , img.colorNum ,img.colorAll,  "", 1, img.noback , img.duodianzhaose,img.fx);
			}
			FloatingShow.showCapScreenWindow();
			mCapActivity.quit();
		}
		else if(mStart==3) //从添加找图过来的
		{
			// In mode 3 only the colour and multi-point fields are copied into insertFindImg.mImg;
			// its other fields keep the values they already had.
			mCapActivity.quit();
			image img2=insertFindImg.mImg;
			img2.lvse=img.lvse;
			img2.r=img.r;
			img2.g=img.g;
			img2.b=img.b;
			img2.colorNum=img.colorNum;
			img2.colorAll=img.colorAll;
			img2.noback=img.noback;
			img2.duodianzhaose=img.duodianzhaose;
			
			openImageParams_thread t=new openImageParams_thread(img2);
			t.start();
		}
	}
	
	//单点滤色处理
	private void lvse()
	{
		// Filter confirm: at least one row is required, otherwise a toast is shown and nothing is
		// saved.
		int c=getParams(true);
		//选取的参数,不能为空.
		if(c<1)
		{
			Util.toastMsg("没有滤色参数,无法滤色!" , -3000);
			return;
		}
		
		String configpath=configImage.getConfigPath(mCapActivity.mSavePath);
		String imgpath=configImage.getImgPath(mCapActivity.mSavePath);
		// Saves the joined rows, their count and the last picked colour from mR/mG/mB.
		configImage.updateImgLvSeParams(configpath, imgpath, params , c , mR ,mG,mB);
		// Overwrites the source bitmap with the latest preview, so the saved image becomes the
		// filtered result; this runs after the config update.
		MyFileHoop.copyFile(Ones.sdFilePath+"/工程文件/滤色预览.bmp", mCapActivity.mSavePath);
		image img=configImage.readImgParams(configpath, imgpath);
		
		// The checkbox only ever turns noback on here; leaving it unchecked keeps the stored
		// value.
		CheckBox cb=(CheckBox) mCapActivity.findViewById(R.id.checkBox1);
		if(cb.isChecked())
		{
			img.noback=true;
			configImage.updateImgLvSeParams(configpath, imgpath,  img.noback);
		}
		
		if(mStart==1)
		{
			if(img.click)
			{
				configImage.createLvSeTest(imgpath, ""+img.x, ""+img.y, ""+img.width, ""+img.height,""+img.pro, img.r, img.g, img.b , img.colorNum ,img.colorAll, ""+img.dx, ""+img.dy, "", "", 0 , 1, img.noback , img.duodianzhaose,img.fx);
			}
			else
			{
				configImage.createLvSeTest(imgpath, ""+img.x, ""+img.y, ""+img.width, ""+img.height,""+img.pro, img.r, img.g, img.b , img.colorNum ,img.colorAll,  "", 1, img.noback , img.duodianzhaose,img.fx);
			}
			mCapActivity.quit();
		}
		else if(mStart==2)
		{
			// Mode 2 only closes here; unlike the multi-point path it neither writes a test entry
			// nor shows the capture window.
			mCapActivity.quit();
		}
		else if(mStart==3) //从添加找图过来的
		{
			mCapActivity.quit();
			image img2=insertFindImg.mImg;
			// lvse is forced true because the filter was just applied; the duodianzhaose field is
			// not copied in this path.
			img2.lvse=true;
			img2.r=img.r;
			img2.g=img.g;
			img2.b=img.b;
			img2.colorNum=img.colorNum;
			img2.colorAll=img.colorAll;
			img2.noback=img.noback;
			
			openImageParams_thread t=new openImageParams_thread(img2);
			t.start();
		}
	}
	/**
	 * Carries the image object to msgHandler from a background thread after a short pause.
	 */
	private final class openImageParams_thread extends Thread 
	{
		image mImg;
		public openImageParams_thread(image img) {
            this.mImg = img;
        }
		public void run() {
            super.run();
            try {
                // The 500 ms pause comes after quit() was called on the UI thread, so the dialog
                // opens only after that delay; an interrupt just ends the wait early.
                sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // obtainMessage reuses a pooled Message; arg1 selects the action and obj carries the
            // image.
            Message msg=msgHandler.obtainMessage();
            msg.arg1=1; //打开找图参数
            msg.obj=mImg;
            msgHandler.sendMessage(msg);
        }
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that creates this ImageLvSe, so
	 * handleMessage runs there rather than in the worker thread.
	 */
	private final Handler msgHandler = new Handler()
	{
		public void handleMessage(Message msg) 
        {
            switch (msg.arg1)
            {
            	// Only arg1 == 1 is handled: it shows the script window, opens the insert dialog
            	// and loads the image's parameters into it.
            	case 1:
            		FloatingShow.showCreateScriptWindow();
            		insertFindImg.insertDialg("");
            		insertFindImg.openImageParams((image)msg.obj, true);
            		break;
            }
        }
	};
	
	///===================================================================
	///===================================================================
	//设置滤色类型时
	public class typeCombo implements AdapterView.OnItemSelectedListener
	{
		/**
		 * The op/val/max values are the last positions chosen in the custom dialog; they live on
		 * this listener, so they carry over between openings of the dialog.
		 */
		int op1=0,op2=0,op3=0,val1=0,val2=0,val3=0,max1=0,max2=0,max3=0;
		Spinner opSpinner1,opSpinner2,opSpinner3,valSpinner1,valSpinner2,valSpinner3,maxSpinner1,maxSpinner2,maxSpinner3;
		/**
		 * Picking position 2 opens the custom dialog and moves the spinner back to 0, so picking
		 * custom again fires this listener again. mType is still set from pos, giving 3.
		 */
		public void onItemSelected(AdapterView<?> parent, View v, int pos, long id)
		{
			myAdapter adapter = (myAdapter) parent.getAdapter();
			parent.setSelection(pos);
			adapter.SetSelItem(pos);
			// The row view is recoloured because the spinner's highlight comes from the adapter
			// rather than from the selection state.
			v.setBackgroundColor(adapter.GetItemSelColor());
			
			//当点击自定义滤色时候...
			if(pos==2)
			{
				// The dialog layout is inflated anew on each opening, so its spinners start from
				// position 0 while the stored fields keep older values until changed.
				LayoutInflater factory = LayoutInflater.from(parent.getContext());
				View loadView= factory.inflate(R.layout.guagua_lvse_zdy, null);
				opSpinner1 = (Spinner) loadView.findViewById(R.id.spinner1);
				opSpinner2 = (Spinner) loadView.findViewById(R.id.spinner2);
				opSpinner3 = (Spinner) loadView.findViewById(R.id.spinner3);
				String[] spinner=getGuanXi();
				myAdapter adapter1=new myAdapter(mCapActivity,spinner);
				myAdapter adapter2=new myAdapter(mCapActivity,spinner);
				myAdapter adapter3=new myAdapter(mCapActivity,spinner);
				opSpinner1.setAdapter(adapter1);
				opSpinner2.setAdapter(adapter2);
				opSpinner3.setAdapter(adapter3);
				
				
				//数值下拉框为{ "0" , "1"... , "255"  }
				String[] num=getRGBZ();
				valSpinner1 = (Spinner) loadView.findViewById(R.id.spinner4);
				valSpinner2 = (Spinner) loadView.findViewById(R.id.spinner5);
				valSpinner3 = (Spinner) loadView.findViewById(R.id.spinner6);
				myAdapter adaptern1=new myAdapter(mCapActivity,num);
				myAdapter adaptern2=new myAdapter(mCapActivity,num);
				myAdapter adaptern3=new myAdapter(mCapActivity,num);
				valSpinner1.setAdapter(adaptern1);
				valSpinner2.setAdapter(adaptern2);
				valSpinner3.setAdapter(adaptern3);
				
				maxSpinner1 = (Spinner) loadView.findViewById(R.id.spinner7);
				maxSpinner2 = (Spinner) loadView.findViewById(R.id.spinner8);
				maxSpinner3 = (Spinner) loadView.findViewById(R.id.spinner9);
				myAdapter adaptermax1=new myAdapter(mCapActivity,num);
				myAdapter adaptermax2=new myAdapter(mCapActivity,num);
				myAdapter adaptermax3=new myAdapter(mCapActivity,num);
				maxSpinner1.setAdapter(adaptermax1);
				maxSpinner2.setAdapter(adaptermax2);
				maxSpinner3.setAdapter(adaptermax3);
				// The max spinners stay hidden until their relation spinner picks the range
				// option.
				maxSpinner1.setVisibility(View.GONE);
				maxSpinner2.setVisibility(View.GONE);
				maxSpinner3.setVisibility(View.GONE);
				
				
				// Resetting the spinner here keeps custom from staying shown as the selected item.
				parent.setSelection(0);
				adapter.SetSelItem(0);
				
				// The tags tell the shared gxCombo and selCombo listeners which spinner fired: 1-3
				// for relations, 4-6 for values, 7-9 for range maxima.
				opSpinner1.setTag(1);
				opSpinner2.setTag(2);
				opSpinner3.setTag(3);
				valSpinner1.setTag(4);
				valSpinner2.setTag(5);
				valSpinner3.setTag(6);
				maxSpinner1.setTag(7);
				maxSpinner2.setTag(8);
				maxSpinner3.setTag(9);
				
				opSpinner1.setOnItemSelectedListener(new gxCombo());
				opSpinner2.setOnItemSelectedListener(new gxCombo());
				opSpinner3.setOnItemSelectedListener(new gxCombo());
				
				valSpinner1.setOnItemSelectedListener(new selCombo());
				valSpinner2.setOnItemSelectedListener(new selCombo());
				valSpinner3.setOnItemSelectedListener(new selCombo());
				maxSpinner1.setOnItemSelectedListener(new selCombo());
				maxSpinner2.setOnItemSelectedListener(new selCombo());
				maxSpinner3.setOnItemSelectedListener(new selCombo());
				
				//显示自定义滤色的R G B关系和数值下拉框
				messageBox.spinner_YesNo(mCapActivity, loadView, "确定", new yesClick(),"取消" , null);
			}
			
			// mType is set for every position, so picking relative or absolute also updates the
			// type used by later picks.
			mType=pos+1;
		}
		public void onNothingSelected(AdapterView<?> arg0) {}

		//自定义滤色中数值下拉框的事件处理
		public class selCombo implements AdapterView.OnItemSelectedListener
		{
			public void onItemSelected(AdapterView<?> parent, View v, int pos, long id)
			{
				// Since the list is 0..255 in order, the position is stored directly as the value.
				int tag=(Integer)parent.getTag();
				if(tag==4) val1=pos;
				else if(tag==5) val2=pos;
				else if(tag==6) val3=pos;
				else if(tag==7) max1=pos;
				else if(tag==8) max2=pos;
				else if(tag==9) max3=pos;
			}
			public void onNothingSelected(AdapterView<?> arg0) {}
		}
		//设置关系时
		public class gxCombo implements AdapterView.OnItemSelectedListener
		{
			public void onItemSelected(AdapterView<?> parent, View v, int pos, long id)
			{
				// Records the relation index and shows the max spinner only for index 7, the range
				// option.
				int tag=(Integer)parent.getTag();
				if(tag==1) op1=pos;
				else if(tag==2) op2=pos;
				else if(tag==3) op3=pos;
				
				if(pos==7) 
				{
					if(tag==1)maxSpinner1.setVisibility(View.VISIBLE);
					else if(tag==2)maxSpinner2.setVisibility(View.VISIBLE);
					else if(tag==3)maxSpinner3.setVisibility(View.VISIBLE);
				}
				else
				{
					if(tag==1)maxSpinner1.setVisibility(View.GONE);
					else if(tag==2)maxSpinner2.setVisibility(View.GONE);
					else if(tag==3)maxSpinner3.setVisibility(View.GONE);
				}
			}
			public void onNothingSelected(AdapterView<?> arg0) {}
		}
		//点击确定后,生成自定义滤色参数并用guagua预览.
		private class yesClick implements DialogInterface.OnClickListener
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// Adds an "RGB(...)" row built from the three relations. E.g. op1=1/val1=100,
				// op2=7/val2=10/max2=50 and op3=0/val3=0 give "RGB(>100,10~50,0)".
				ListView lv = (ListView) mCapActivity.findViewById(R.id.listView1);
				myAdapter adapter = (myAdapter) lv.getAdapter();
				List<String> txt = null;
				// With no list yet, a fresh list holding only the placeholder is made, so the
				// insert below lands before it.
				if (adapter == null || adapter.getCount() < 1)
				{
					adapter = new myAdapter(lv.getContext());
					txt = new ArrayList<String>();
					txt.add("增加新的滤色参数");
				}
				else
				{
					txt = adapter.getDataList();
				}
				txt.add(txt.size() - 1, "RGB("+getGuanXi(op1,val1,max1) +","+ getGuanXi(op2,val2,max2) +","+ getGuanXi(op3,val3,max3) + ")" );
				adapter.setdataList(txt);
				lv.setAdapter(adapter);
				// The placeholder index is selected, so the next tap on the image adds a new row
				// instead of replacing this one.
				adapter.SetSelItem(txt.size()-1);
				lv.setSelection(txt.size()-1);
				// Rebuilds params from all rows, including the new one.
				getParams(true);
				
				
				guagua g=new guagua();
				int r=val1;
				int gv=val2;
				int b=val3;
				// If no colour has been picked yet the three chosen values become mR/mG/mB;
				// otherwise the last picked colour is kept and used.
				if(mR==-1 && mG==-1 && mB==-1)
				{
					mR=r;
					mG=gv;
					mB=b;
				}
				else
				{
					r=mR;
					gv=mG;
					b=mB;
				}
				
				// The slots that imageLvSe fills with x, y, type and tolerance receive r, g, type
				// 3 and b here.
				g.lvseImage(mCapActivity.mSavePath, Ones.sdFilePath+"/工程文件/滤色预览.bmp", params, r , gv, 3, b);
				Bitmap bmp = MyBitmapFactory.decodeFile(Ones.sdFilePath+"/工程文件/滤色预览.bmp");
				ImageView iv2=(ImageView)mCapActivity.findViewById(R.id.imageView2);
				iv2.setImageBitmap(bmp);
			}
		}
	}
	
	//设置多点找色时
	public class typeCombo2 implements AdapterView.OnItemSelectedListener
	{
		/**
		 * Switches between the whole-image mode (pos 0) and the multi-point mode (pos 1),
		 * relabelling the controls and reloading the parameter list for that mode.
		 */
		public void onItemSelected(AdapterView<?> parent, View v, int pos, long id)
		{
			myAdapter adapter = (myAdapter) parent.getAdapter();
			parent.setSelection(pos);
			adapter.SetSelItem(pos);
			
			v.setBackgroundColor(adapter.GetItemSelColor());
			if(pos==0)
			{
				// If the dots overlay was showing on the left, the plain source image is put back.
				if(mShowDuoDian) //确定多点找色的情况下
				{
					Bitmap bmp = MyBitmapFactory.decodeFile(mCapActivity.mSavePath);
					if(bmp!=null){ImageView iv1 = (ImageView)mCapActivity.findViewById(R.id.imageView1);iv1.setImageBitmap(bmp);};
				}
				mCapActivity.findViewById(R.id.spinner1).setVisibility(View.VISIBLE);
				mCapActivity.findViewById(R.id.button7).setVisibility(View.GONE);
				mCapActivity.findViewById(R.id.button8).setVisibility(View.GONE);
				Button but1=(Button)mCapActivity.findViewById(R.id.button1);but1.setText("确认滤色");
				Button but3=(Button)mCapActivity.findViewById(R.id.button3);but3.setText("清除滤色参数");
				Button but6=(Button)mCapActivity.findViewById(R.id.button6);but6.setText("选择其它图片滤色参数");but6.setOnClickListener(new selFileClick());
				TextView tv1 = (TextView) mCapActivity.findViewById(R.id.textView1);tv1.setText("手指点击要保留的颜色");
				TextView tv2 = (TextView) mCapActivity.findViewById(R.id.textView2);tv2.setText("滤色预览");
				TextView tv3 = (TextView) mCapActivity.findViewById(R.id.textView3);tv3.setText("滤色\n色差值");
				ImageView iv2 = (ImageView)mCapActivity.findViewById(R.id.imageView2);  //第一行-显示颜色后的结果
				Bitmap bmp1 = MyBitmapFactory.decodeFile(mCapActivity.mSavePath); iv2.setImageBitmap(bmp1);

				// Leaving multi-point mode discards the current rows and params; the saved
				// multi-point entries are not touched.
				mDuoDianZhaoSe=false;
				params="";
				ListView lv = (ListView) mCapActivity.findViewById(R.id.listView1); //列表-参数
				myAdapter adapter0 = new myAdapter(lv.getContext());
				lv.setAdapter(adapter0);
				
				SeekBar seekBar=(SeekBar)mCapActivity.findViewById(R.id.seekBar1);
				// If the progress actually changes and a point was already picked, the seek bar
				// listener redraws the preview right away.
				seekBar.setProgress(50);
			}
			else if(pos==1)
			{
				// Button7 (recommend points) and button8 (dots toggle) exist only in this mode,
				// and button6 is rewired to the pixel-count dialog.
				mCapActivity.findViewById(R.id.button7).setVisibility(View.VISIBLE);
				mCapActivity.findViewById(R.id.button8).setVisibility(View.VISIBLE);
				mCapActivity.findViewById(R.id.spinner1).setVisibility(View.GONE);
				Button but1=(Button)mCapActivity.findViewById(R.id.button1);but1.setText("确认多点找图");
				Button but3=(Button)mCapActivity.findViewById(R.id.button3);but3.setText("清除找色参数");
				Button but6=(Button)mCapActivity.findViewById(R.id.button6);but6.setText("控制颜色个数");but6.setOnClickListener(new selPixelNumClick());
				Button but7=(Button)mCapActivity.findViewById(R.id.button7);but7.setOnClickListener(new tuiJianDianClick());
				Button but8=(Button)mCapActivity.findViewById(R.id.button8);but8.setOnClickListener(new showDuoDianClick());
				TextView tv1 = (TextView) mCapActivity.findViewById(R.id.textView1);tv1.setText("手指点击要比对的颜色");
				TextView tv2 = (TextView) mCapActivity.findViewById(R.id.textView2);tv2.setText("多点找图点预览");
				TextView tv3 = (TextView) mCapActivity.findViewById(R.id.textView3);tv3.setText("允许\n色差值");
				
				mDuoDianZhaoSe=true;
				
				// Saved multi-point entries for this image are loaded from its config, so
				// reopening the mode restores them.
				image img=configImage.readImgParams(configImage.getConfigPath(mCapActivity.mSavePath), configImage.getImgPath(mCapActivity.mSavePath));
				if(!img.duodianzhaose.equals("") )
				{
					params=img.duodianzhaose;
					
					// String.split drops trailing empty strings, so "(1,1)=50#(5,5)=40#" gives two
					// rows.
					String[] jParam=params.split("#");
					List<String> txt = new ArrayList<String>();
					for (int i = 0; i < jParam.length; i++)
					{
						txt.add(jParam[i]);
					}
					txt.add("增加新的滤色参数");
					ListView lv = (ListView) mCapActivity.findViewById(R.id.listView1); //列表-参数
					myAdapter adapter2 = new myAdapter(lv.getContext(), txt);
					// The placeholder is selected, so the next tap adds a point instead of
					// replacing a loaded one.
					adapter2.SetSelItem(txt.size()-1);
					lv.setAdapter(adapter2);
					lv.setSelection(txt.size()-1);
				}
				else
				{
					params="";
					ListView lv = (ListView) mCapActivity.findViewById(R.id.listView1); //列表-参数
					myAdapter adapter2 = new myAdapter(lv.getContext());
					lv.setAdapter(adapter2);
				}
				
				//生成预览多点的图片
				guagua g=new guagua();
				// mX and mY may still be -1 if nothing has been picked; the preview is generated
				// from params and the point either way.
				g.createPreview(mCapActivity.mSavePath,Ones.sdFilePath+"/工程文件/滤色预览.bmp", params , mX , mY);
				Bitmap bmp = MyBitmapFactory.decodeFile(Ones.sdFilePath+"/工程文件/滤色预览.bmp");
				ImageView iv2=(ImageView)mCapActivity.findViewById(R.id.imageView2);
				iv2.setImageBitmap(bmp);
				
				SeekBar seekBar=(SeekBar)mCapActivity.findViewById(R.id.seekBar1);
				seekBar.setProgress(50);
			}
		}
		public void onNothingSelected(AdapterView<?> arg0) {}
	}
	
	///===================================================================
	///===================================================================
	
	//选择其它图片时,显示图片列表框
	class selFileClick implements View.OnClickListener
	{
		/**
		 * param, r, g and b hold the values of the last file clicked in the picker; the OK button
		 * uses them.
		 */
		String param="";
		int r=0,g=0,b=0;
		AlertDialog mDialog=null;
		public void onClick(View v)
		{
			// Does nothing without the script window, because the image root folder is built from
			// its script name.
			if(FloatingShow.createScriptWindow==null)return;
			String fileName=MyFileHoop.filePathToFileName(mCapActivity.mSavePath); //test1.bmp
			String folder=MyFileHoop.filePathToFolderPath(mCapActivity.mSavePath); //命令文件夹-图片-test1.bmp
			LayoutInflater factory = LayoutInflater.from(v.getContext());
			View loadView= factory.inflate(R.layout.guagua_list1_view, null);
			ListView lv = (ListView) loadView.findViewById(R.id.listView1);
			fl=new fileList(lv,new String[]{ "bmp" } );
			fl.setRootFolder(Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/图片");
			fl.setSelFile(fileName);
			fl.setFolderFindImage(true);
			fl.getFileList(folder);

			mDialog=messageBox.layout_YesNo(v.getContext(), "选择图片", loadView, "确定", new okClick(), "取消", new quitClick());
			fl.setTitleTip(mDialog);
			fl.setFileListClick(new fileListClick()
			{
				public void selFileClick(String path,String fileName)
				{
					// Removes the root folder prefix, leaving the path inside the images folder;
					// e.g. root plus "/a/b.bmp" gives "/a/b.bmp", which is the key used in the
					// config.
					String ljm=(path+"/"+fileName).substring(fl.getRootFolder().length()); //相对于图片文件夹的路径
					if(FloatingShow.createScriptWindow!=null)
					{
						// Reads the clicked image's stored filter rows and colour from the
						// project's image config and shows the rows in the dialog title.
						image img=configImage.readImgParams(Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/图片/图片配置文件.pz", ljm);
						param=img.colorAll;
						r=img.r; g=img.g; b=img.b;
						mDialog.setTitle(param);
					}
				}
			});
		}
		private class okClick implements DialogInterface.OnClickListener
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// If no file with filter rows was chosen, OK just closes the dialog.
				if(!param.equals(""))
				{
					ListView lv = (ListView) mCapActivity.findViewById(R.id.listView1);
					String[] jParam=param.split("#");
					List<String> txt = new ArrayList<String>();
					for (int i = 0; i < jParam.length; i++)
					{
						txt.add(jParam[i]);
					}
					txt.add("增加新的滤色参数");
					
					
					myAdapter adapter2 = new myAdapter(lv.getContext(), txt);
					adapter2.SetSelItem(txt.size()-1);
					lv.setAdapter(adapter2);
					lv.setSelection(txt.size()-1);
					
					// The copied rows become params unchanged, and the preview is generated with
					// type 3 and the copied colour in the same slots the custom dialog uses.
					params=param;
					mR=r; mG=g; mB=b;
					guagua g=new guagua();
					g.lvseImage(mCapActivity.mSavePath, Ones.sdFilePath+"/工程文件/滤色预览.bmp", params,  mR , mG, 3, mB);
					Bitmap bmp = MyBitmapFactory.decodeFile(Ones.sdFilePath+"/工程文件/滤色预览.bmp");
					ImageView iv2=(ImageView)mCapActivity.findViewById(R.id.imageView2);
					iv2.setImageBitmap(bmp);
				}
				messageBox.setButClickNoQuit(dialog, true);
				dialog.cancel();
			}
		}
		private class quitClick implements DialogInterface.OnClickListener
		{
			public void onClick(DialogInterface dialog, int which)
			{
				messageBox.setButClickNoQuit(dialog, true);
				dialog.cancel();
			}
		}
	}

	//列表控件的事件处理
	public class paramList implements AdapterView.OnItemClickListener
	{
		/**
		 * Handles a click on a parameter row: it highlights the row, then either prepares the
		 * placeholder for adding or, in multi-point mode, loads the row's point as the current
		 * one.
		 */
		public void onItemClick(AdapterView<?> parent, View v, int pos, long id)
		{
			ListView lv = (ListView) parent;
			myAdapter adapter = (myAdapter) lv.getAdapter();
			//设置选中行
			adapter.SetSelItem(pos);

			// getChildAt only reaches the rows that are on screen, so only those are recoloured;
			// rows out of view take their colour from the adapter when shown.
			for (int i = 0; i < lv.getCount(); i++)
			{
				View vi = lv.getChildAt(i);
				if (vi != null)
				{
					if (vi == v)
					{
						vi.setBackgroundColor(adapter.GetItemSelColor());
					}
					else
					{
						vi.setBackgroundColor(adapter.GetItemBackColor());
					}
				}
			}
			// For a real row, params is rebuilt without it, so the next pick edits that row rather
			// than adding a duplicate.
			if(adapter.GetSelItem()<adapter.getCount()-1)getParams(false); //最后一个是增加参数,不能进行处理
			// The range is reset before parsing, so a row without a range does not inherit the
			// previous row's range.
			mMinNum=0;mMaxNum=0;
			//对最后一行进行处理,点击列表内,增加新的滤色参数
			if(adapter.GetSelItem()==adapter.getCount()-1)
			{
				// The placeholder text becomes a prompt; imageLvSe and addZhaoSeDian set it back
				// when they insert a row before it.
				List<String> data=adapter.getDataList();
				data.set(data.size()-1, "<--在左侧点击增加参数");
				adapter.setdataList(data);
				lv.setAdapter(adapter);
				lv.setSelection(data.size()-1);
				SeekBar seekBar=(SeekBar)mCapActivity.findViewById(R.id.seekBar1);
				// A new row will use whatever tolerance the seek bar shows now.
				mSeCha=seekBar.getProgress();
			}
			else if(mDuoDianZhaoSe)
			{
				// Parsed the same way as in delSelClick: "(x,y)=tolerance" with an optional
				// "=min~max".
				String txt1=adapter.getSelItemText(); //格式:(x,y)=色差=最小~最大
				int p1 = txt1.indexOf("(");
				int p2 = txt1.indexOf(",");
				int p3 = txt1.indexOf(")");
				int p4 = txt1.indexOf("=");
				int p5 = txt1.indexOf("=", p4+1);
				if(p1>=0 && p2>0 && p3>0 && p4>0)
				{
					String x = txt1.substring(p1+1,p2);
					String y = txt1.substring(p2+1,p3);
					String seCha = txt1.substring(p4+1);
					if(p5!=-1)
					{
						seCha = txt1.substring(p4+1,p5);
						String mm=txt1.substring(p5+1);
						int mi=mm.indexOf("~");
						if(mi!=-1)
						{
							String minnum=mm.substring(0,mi);
							String maxnum=mm.substring(mi+1);
							if(Util.isAllNum(minnum) && Util.isAllNum(maxnum))
							{
								mMinNum=new Integer(minnum);
								mMaxNum=new Integer(maxnum);
							}
						}
					}
					if(Util.isAllNum(x) && Util.isAllNum(y) && Util.isAllNum(seCha))
					{
						mX = new Integer(x);
						mY = new Integer(y);
						mSeCha = new Integer(seCha);
						SeekBar seekBar=(SeekBar)mCapActivity.findViewById(R.id.seekBar1);
						// Changing the seek bar here fires OnSeekBarChangeListenerImp, which can
						// itself call addZhaoSeDian before the call further down.
						seekBar.setProgress(mSeCha);
					}
				}
				//根据X Y坐标重新读取颜色
				guagua g=new guagua();
				// The status line first shows the pixel text for the point; addZhaoSeDian then
				// replaces it when its reply has five fields.
				String strPixel = g.getPointPixel(mCapActivity.mSavePath, mX , mY);
				TextView tv5 = (TextView) mCapActivity.findViewById(R.id.textView5); 
				tv5.setText(strPixel);
				
				addZhaoSeDian();
			}
		}
	}
	
	/**
	 * Keeps mSeCha and its label in step with the main seek bar, and redraws the preview for the
	 * current point on every change.
	 */
	private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener
	{
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			// Progress 0 is pushed up to 1; that setProgress call re-enters this listener, which
			// then handles the value 1.
			if(seekBar.getProgress()<1)
			{
				seekBar.setProgress(1);
			}
			TextView textView2=(TextView)mCapActivity.findViewById(R.id.textView4);
			mSeCha=seekBar.getProgress();
			textView2.setText(""+mSeCha);
			// Until a point has been picked (mX and mY still -1), moving the bar only updates the
			// value.
			if(mX>=0 && mY>=0)
			{
				if(mDuoDianZhaoSe)
				{
					addZhaoSeDian();
				}
				else
				{
					imageLvSe();
				}
			}
		}
		public void onStartTrackingTouch(SeekBar seekBar){}
		public void onStopTrackingTouch(SeekBar seekBar){}
	}

	//推荐点-提取:像素点,色差,X Y
	private final class tuiJianDianClick implements View.OnClickListener
	{
		private layout_list_yesno mPopupLayout=null; 
		private View mLayout=null;
		/**
		 * The number handed to getSmartTake; it is 2 plus the popup's progress, so 2..8, and it
		 * starts at 6.
		 */
		int fwNum=6;
		public void onClick(View v)
		{
			ListView lv = (ListView) mCapActivity.findViewById(R.id.listView1);
			myAdapter adapter = (myAdapter) lv.getAdapter();
			// The recommendation needs a real selected row, because it works around the current
			// mX,mY.
			if (adapter == null || adapter.getCount() <= 1)
			{
				Util.toastMsg("请在上方列表先选择一个像素值!" , -3000);
				return;
			}
			if(adapter.GetSelItem()>=adapter.getCount()-1)
			{
				Util.toastMsg("请在上方列表先选择一个像素值!" , -3000);
				return;
			}
			fwNum=6;
			mLayout = LayoutInflater.from(v.getContext()).inflate(R.layout.guagua_tuijian_setting, null);
			mPopupLayout=new layout_list_yesno();
			mPopupLayout.show(v.getContext(), "智能推荐调整", mLayout , "确定", new yesClick(), "取消", null, null  );
			messageBox.setDialogSize(mPopupLayout.mDialog,  0 , 220);
			
			SeekBar seekBar=(SeekBar)mLayout.findViewById(R.id.seekBar1);
			// The listener is attached after setProgress(4), so the initial value does not fire
			// it; fwNum still equals 2+4 = 6 from the reset above.
			seekBar.setMax(6);
			seekBar.setProgress(4);
			seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp1());
		}
		private class OnSeekBarChangeListenerImp1 implements SeekBar.OnSeekBarChangeListener
		{
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// E.g. progress 0 gives 2 and progress 6 (the maximum) gives 8;
				// onStopTrackingTouch repeats the same update.
				int j=2+seekBar.getProgress();
				fwNum=j;
				TextView textView4=(TextView)mLayout.findViewById(R.id.textView4);
				textView4.setText(""+fwNum);
			}
			public void onStopTrackingTouch(SeekBar seekBar){
				int j=2+seekBar.getProgress();
				fwNum=j;
				TextView textView4=(TextView)mLayout.findViewById(R.id.textView4);
				textView4.setText(""+fwNum);
			}
			public void onStartTrackingTouch(SeekBar seekBar){}
		}
		private class yesClick implements View.OnClickListener
		{
			public void onClick(View v)
			{
				tuiJianDian();
			}
		}
		///------------------------------------------------------------------------------------------------
		///以当前选中点为中心,按精准度(2-8)智能推荐多点找色参数
		void tuiJianDian()
		{
			// Replaces the whole list with the points returned by getSmartTake around the current
			// point, using the current tolerance and fwNum.
			ListView lv = (ListView) mCapActivity.findViewById(R.id.listView1);
			myAdapter adapter = (myAdapter) lv.getAdapter();
			if (adapter != null && adapter.getCount() > 1)
			{
				if (adapter.GetSelItem() < adapter.getCount() - 1)
				{
					guagua g=new guagua();
					// The reply becomes params as it is, so it is expected to be '#'-separated
					// entries in the usual row format.
					String addParam=g.getSmartTake(mCapActivity.mSavePath, mX , mY, mSeCha ,fwNum );
					params=addParam;
					String[] tempParam=params.split("#");
					List<String> list = new ArrayList<String>();
					for (int i = 0; i < tempParam.length; i++)
					{
						list.add(tempParam[i]);
					}
					// The count is taken before the placeholder is added, so it covers only the
					// recommended points.
					Util.toastMsg("精准度:"+fwNum+"\n共推荐:"+list.size()+"个像素点!" , -3000);
					list.add("增加新的滤色参数");
					myAdapter adapter2 = new myAdapter(lv.getContext(), list);
					adapter2.SetSelItem(list.size()-1);
					lv.setAdapter(adapter2);
					lv.setSelection(list.size()-1);
					
					// With the placeholder selected, addZhaoSeDian inserts the current point as a
					// new row before it and redraws the preview.
					addZhaoSeDian();
				}
				else
				{
					Util.toastMsg("请在上方列表先选择一个像素值!" , -3000);
				}
			}
			else
			{
				Util.toastMsg("请在上方列表先选择一个像素值!" , -3000);
			}
			// The popup closes whether or not a recommendation was made.
			mPopupLayout.close();
		}
	}
	
	//控制多点找图的颜色个数,以+色差值+颜色个数 来修改参数
	class selPixelNumClick implements View.OnClickListener
	{
		/**
		 * Lets the user set a min~max pixel-count range for the selected multi-point row, chosen
		 * as percentages of the bitmap's pixel count.
		 */
		private layout_list_yesno mPopupLayout=null; 
		private View mLayout=null;
		private TextView mtv1=null;
		private TextView mtv4=null;
		private TextView mtv5=null;
		private TextView mtv6=null;
		/**
		 * mSize is the bitmap's pixel count, and mMin/mMax are the chosen bounds in pixels.
		 */
		private int mSize=0,mMin=0,mMax=0;
		public void onClick(View v)
		{
			ListView lv = (ListView) mCapActivity.findViewById(R.id.listView1);
			myAdapter adapter = (myAdapter) lv.getAdapter();
			// A real row must be selected, because the range is written into that row's text.
			if (adapter == null || adapter.getCount() <= 1)
			{
				Util.toastMsg("请在下方列表先选择一个像素值!" , -3000);
				return;
			}
			if(adapter.GetSelItem()>=adapter.getCount()-1)
			{
				Util.toastMsg("请在下方列表先选择一个像素值!" , -3000);
				return;
			}
			String dialogTitle="坐标("+mX+","+mY+") 像素("+mR+","+mG+","+mB+") 偏色("+mSeCha+")\n"+"图片区域像素个数("+mNum+") 所占比例("+mBaiFenBi+"%) 当前选择:第"+adapter.GetSelItem()+"个点";
			mLayout = LayoutInflater.from(v.getContext()).inflate(R.layout.guagua_lvse_pixel_num, null);
			mPopupLayout=new layout_list_yesno();
			mPopupLayout.show(v.getContext(), dialogTitle , mLayout , "确定", new yesClick(), "取消", null, null  );
			messageBox.setDialogSize(mPopupLayout.mDialog,  0 , 254);
			
			// The initial range is mBaiFenBi plus or minus 15 percentage points, clamped to
			// 1..100; e.g. 10% gives 1..25, and 95% gives 80..100.
			int min=(mBaiFenBi-15);
			if(min<1)min=1;
			int max=(mBaiFenBi+15);
			if(max>100)max=100;
			SeekBar seekBar1=(SeekBar)mLayout.findViewById(R.id.seekBar1);
			SeekBar seekBar2=(SeekBar)mLayout.findViewById(R.id.seekBar2);
			seekBar1.setProgress(min);
			seekBar2.setProgress(max);
			// The tags are set but the two bars have separate listener classes, so the listeners
			// do not read them.
			seekBar1.setTag("1");
			seekBar2.setTag("2");
			seekBar1.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp1());
			seekBar2.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp2());
			
			mtv1=(TextView) mLayout.findViewById(R.id.textView1);
			mtv4=(TextView) mLayout.findViewById(R.id.textView4);
			mtv5=(TextView) mLayout.findViewById(R.id.textView5);
			mtv6=(TextView) mLayout.findViewById(R.id.textView6);
			
			mtv4.setText( min+"%");
			mtv5.setText( max+"%");
			
			// E.g. an 800x600 bitmap has 480000 pixels, so 25% gives 25*480000/100 = 120000.
			mSize=mBmpWidth*mBmpHeight;
			mMin=min*mSize/100;
			mMax=max*mSize/100;
			mtv1.setText("像素最低出现个数("+mMin+")");
			mtv6.setText("像素最高出现个数("+mMax+")");
		}
		private class OnSeekBarChangeListenerImp1 implements SeekBar.OnSeekBarChangeListener
		{
			/**
			 * The null checks cover calls that arrive before the text views are looked up, since
			 * the listeners are attached before that.
			 */
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				if(mtv1!=null && mtv4!=null)
				{
					progress=seekBar.getProgress();
					mtv4.setText(progress+"%");
					mMin=mSize*progress/100;
					mtv1.setText("像素最低出现个数("+mMin+")");
				}
			}
			public void onStartTrackingTouch(SeekBar seekBar){}
			/**
			 * Recomputes the same bound when the drag ends, without the null check.
			 */
			public void onStopTrackingTouch(SeekBar seekBar){
				int progress=seekBar.getProgress();
				mMin=mSize*progress/100;
				mtv1.setText("像素最低出现个数("+mMin+")");
			}
		}
		private class OnSeekBarChangeListenerImp2 implements SeekBar.OnSeekBarChangeListener
		{
			/**
			 * Same as the minimum bar but for the maximum bound and its labels.
			 */
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				if(mtv5!=null && mtv6!=null)
				{
					progress=seekBar.getProgress();
					mtv5.setText(progress+"%");
					mMax=mSize*progress/100;
					mtv6.setText("像素最高出现个数("+mMax+")");
				}
			}
			public void onStartTrackingTouch(SeekBar seekBar){}
			public void onStopTrackingTouch(SeekBar seekBar){
				int progress=seekBar.getProgress();
				mMax=mSize*progress/100;
				mtv6.setText("像素最高出现个数("+mMax+")");
			}
		}
		private class yesClick implements View.OnClickListener
		{
			/**
			 * Writes the range into the selected row: a row with one '=' gets "=min~max" appended,
			 * and a row with two has its range replaced. E.g. "(12,34)=40" becomes
			 * "(12,34)=40=120~240000".
			 */
			public void onClick(View v)
			{
				ListView lv = (ListView) mCapActivity.findViewById(R.id.listView1);
				myAdapter adapter = (myAdapter) lv.getAdapter();
				String itemText=adapter.getItemText(adapter.GetSelItem());
				String[] jSeCha=itemText.split("=");
				// Rows with any other '=' count are written back unchanged.
				if(jSeCha.length==2)
				{
					itemText=itemText+"="+mMin+"~"+mMax;
				}
				else if(jSeCha.length==3)
				{
					itemText=jSeCha[0]+"="+jSeCha[1]+"="+mMin+"~"+mMax;
				}
				adapter.setItemText(adapter.GetSelItem() , itemText);
				adapter.notifyDataSetChanged();
				// Rebuilds params from all rows, so the new range is included when saving; mMinNum
				// and mMaxNum are not updated here.
				getParams(true);
				mPopupLayout.close();
			}
		}
	}

}
