/*
 * Runs a floating OCR tool panel: the user picks an image, crops a region, previews it in gray,
 * sets a color filter, trains or manages glyph libraries, builds plugin code, and runs recognition
 * on one of three engines. The crop and filter windows report back through msgHandler. An arg1 of
 * 1 updates mOcrImgPath and mRects, and an arg1 of 2 updates mLvSeParam. mTraining decides whether
 * those results feed library training or plain recognition. The engine choice is kept in a config
 * file. Choosing the third engine checks its model and library files against a size table and
 * downloads what is missing on a worker thread. That download uses a single zip when the missing
 * total exceeds 50MB and individual files otherwise, then rechecks sizes and switches engines on
 * the UI thread.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.compatibility.MyBitmapFactory;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activity.cap_screen_activity;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.fileList;
import com.zaldetec.kaifaban.guagua.floating.Ocr.addPlugin;
import com.zaldetec.kaifaban.guagua.floating.Ocr.imgGray;
import com.zaldetec.kaifaban.guagua.floating.Ocr.wordChoice;
import com.zaldetec.kaifaban.guagua.floating.Ocr.wordGuanLi;
import com.zaldetec.kaifaban.guagua.floating.Ocr.wordTraining;
import com.zaldetec.kaifaban.guagua.floating.Ocr.wordUtil;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.zip.upFileZip;
import com.zaldetec.kaifaban.ocr.ocrMain;
import com.zaldetec.kaifaban.ocr.ocrNew;
import com.zaldetec.kaifaban.ocr.ocrV6;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FloatingOcr extends LinearLayout
{
	public RelativeLayout mView;
	/**
	 * img1 shows the picked source image and img2 shows the processed result (crop, gray preview
	 * or filtered image).
	 */
	private ImageView img1,img2;
	public Context mContext=null;
	/**
	 * mSelImgPath is the image the user picked, and mOcrImgPath is what recognition runs on, which
	 * becomes the crop or filter copy after those steps; both start empty, so every existence
	 * check fails until an image is chosen.
	 */
	private String mSelImgPath="";
	private String mOcrImgPath="";
	/**
	 * Set true only by training() and false by the crop and filter buttons; msgHandler reads it to
	 * route crop and filter results.
	 */
	private boolean mTraining=false;
	/**
	 * mLvSeParam is filled by an arg1==2 message, mRects by an arg1==1 message as "x,y,w,h", and
	 * both are handed to addPlugin; mWordName is the library being trained.
	 */
	public String mLvSeParam="";
	public String mRects="";
	public String mWordName="";
	/**
	 * Static, so each new panel overwrites the size seen by all other code that reads these
	 * fields.
	 */
	public static int screenWidth=0,screenHeight=0;
	/**
	 * Kept only in this static field and never written to a file here, so "don't show again" lasts
	 * only while the class stays loaded.
	 */
	private static boolean tipOcr2=true;
	//OCR内核类型：1:内核1;2:内核2;3:ppocrV6
	private static int OcrCore=1;
	public static Activity mCapScreenActivity=null;//截屏时的activity
	private int mLastOcrSel=0;//上一次选中的内核下标

	//--- ppocrV6资源下载 ---
	private static final String PPOCRV6_ZIP_URL="https://ocr-assets.example/ppocrV6/ppocrV6.zip";
	/**
	 * Base for per-file downloads; downPpocrV6Files appends each table path after URL-encoding its
	 * segments.
	 */
	private static final String PPOCRV6_URL="https://ocr-assets.example/ppocrV6/ppocrV6/";
	/**
	 * The limit is 50*1024*1024 = 52428800 bytes and is compared against the summed size of the
	 * missing files only, so a mostly complete install fetches single files.
	 */
	private static final long PPOCRV6_ZIP_LIMIT=50*1024*1024;//50M阈值，超出用zip下载
	/**
	 * Both flags are static and are cleared only on the UI thread (dialog buttons or the download
	 * result), so they block duplicate prompts and downloads across panels.
	 */
	private static boolean mPpocrV6Downing=false;//是否正在下载ppocrV6资源
	private static boolean mPpocrV6Prompting=false;//是否正在弹框询问下载
	// ppocrV6 全部文件清单（路径 + 大小）
	public static final String[][] PPOCRV6_FILES={
		{"lib/arm/libc++_shared.so","657000"},
		{"lib/arm/libonnxruntime.so","13039104"},
		{"lib/arm/libonnxruntime4j_jni.so","50024"},
		{"lib/x86/libc++_shared.so","1095276"},
		{"lib/x86/libonnxruntime.so","21195036"},
		{"lib/x86/libonnxruntime4j_jni.so","69376"},
		{"models/det/inference.onnx","9880512"},
		{"models/rec/inference.onnx","21159378"},
		{"models/rec/inference.yml","150579"},
		{"opencv/arm/libc++_shared.so","657000"},
		{"opencv/arm/libccv.so","466652"},
		{"opencv/arm/libopencv_java4.so","14955212"},
		{"opencv/x86/libc++_shared.so","1095276"},
		{"opencv/x86/libccv.so","797456"},
		{"opencv/x86/libopencv_java4.so","40783704"}
	};
	
	/**
	 * 文件浏览器
	 */
	private fileList fileBrowser;
	
	/**
	 * The width and height size the inner RelativeLayout and are stored in the static screen
	 * fields before initView runs, because initView needs the views inflated here.
	 */
	public FloatingOcr(Context context,int width,int height)
	{
		super(context);
		mContext=context;
		
		// Passing this as root attaches the inflated layout as a child of this LinearLayout, so
		// findViewById on this finds its views.
		LayoutInflater.from(context).inflate(R.layout.guagua_ocr, this);
		mView=(RelativeLayout) findViewById(R.id.rl_ocr);
		mView.getLayoutParams().width=width;
		mView.getLayoutParams().height=height;
		screenWidth=width;
		screenHeight=height;
		
		initView();
	}

	/**
	 * 界面初始化
	 */
	private void initView()
	{
		Button b=(Button) findViewById(R.id.but_selImg);
		b.setOnClickListener(new selImgClick());

		img1=(ImageView)findViewById(R.id.imageView1);
		img2=(ImageView)findViewById(R.id.imageView2);
		
		// A test capture in the project folder is preloaded as both the selected and the OCR
		// image; ocrClick refuses to run on this exact path, so a region has to be cropped first.
		String testPng=Ones.sdFilePath+"/工程文件/"+"testCapScreen.bmp";
		if(MyFileHoop.isExists(testPng))
		{
			mOcrImgPath=testPng;
			mSelImgPath=testPng;
			
			Bitmap b1=MyBitmapFactory.decodeFile(testPng);
			img1.setImageBitmap(b1);
		}
		
		b=(Button) findViewById(R.id.button7);
		b.setOnClickListener(new ocrClick());
		b=(Button) findViewById(R.id.but_cut);
		b.setOnClickListener(new cutClick());
		b=(Button) findViewById(R.id.but_gray);
		b.setOnClickListener(new grayClick());
		b=(Button) findViewById(R.id.but_lvse);
		b.setOnClickListener(new lvseClick());
		b=(Button) findViewById(R.id.button1);
		b.setOnClickListener(new choiceClick());
		b=(Button) findViewById(R.id.but_training);
		b.setOnClickListener(new trainingClick());
		b=(Button) findViewById(R.id.but_guanli);
		b.setOnClickListener(new guanliClick());
		b=(Button) findViewById(R.id.button2);
		b.setOnClickListener(new pluginClick());
		mView.findViewById(R.id.but_quit).setOnClickListener(new quitOcr());
		
		Spinner spinner=(Spinner) findViewById(R.id.sp_core);
		String[] ocr_mes={"内核1","内核2","ppocrV6"};
		myAdapter adp=new myAdapter(getContext(),ocr_mes);
		spinner.setAdapter(adp);
		spinner.setOnItemSelectedListener(new mySpinner1SelChange());
		
		// Only the exact contents "2" or "3" choose engine 2 or 3; anything else, including an
		// empty read, falls back to engine 1 without changing the spinner.
		String sLine=MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/用户配置/OCR内核.txt");
		if(sLine.equals("2"))
		{
			adp.SetSelItem(1);
			spinner.setSelection(1);
			OcrCore=2;
		}else if(sLine.equals("3"))
		{
			adp.SetSelItem(2);
			spinner.setSelection(2);
			OcrCore=3;
		}else
			OcrCore=1;
	}
	
	/**
	 * 开始字库训练,选取一个字的区域
	 *@param wordName 字库名字
	 */
	public void training(String wordName)
	{
		mWordName=wordName;
		System.out.println("-----------:wordName:"+mWordName);
		// A non-empty name starts a background FTP fetch of that library's filter parameters and
		// note file while the user crops.
		if(!mWordName.equals(""))
			new Thread(new thread_getLvSeParam()).start();
		
		// Removing the old crop file and resetting img2 means msgHandler later sees only the crop
		// made in this session.
		MyFileHoop.delFile(Ones.sdFilePath+"/工程文件/"+"OcrCapRect.bmp");
		img2.setBackgroundResource(R.drawable.guagua_bk3); 
		
		// Tells the crop window which image to open; mTraining true makes the arg1==1 result go on
		// to the filter window in training mode.
		FloatingImageCap.mOcrCut=mSelImgPath;
		mTraining=true;
		
		FloatingShow.createImageCapWindow(mContext,false);
		String msg="请准确选取一个字的大小\n尽可能不要有多余的背景\n进入缩放模式,放大后选取更精准";
		Util.toastMsg(msg, -6000);
	}
	
	/**
	 * 退出OCR工具,返回上一界面
	 */
	public void quit()
	{
		// The flag is read before mCapScreenActivity is finished and cleared below, because only
		// then is it known that the panel came from a capture.
		boolean isMoveBack=false;
		if(mCapScreenActivity!=null)
			isMoveBack=true;
		if(mContext!=null)
			FloatingShow.removeOcrWindow(mContext);
		if(mCapScreenActivity!=null)
		{
			mCapScreenActivity.finish();
			mCapScreenActivity=null;
		}
		FloatingShow.showCapScreenWindow();
		if(isMoveBack)
			cap_screen_activity.moveAppToBack();
	}

	private class selImgClick implements View.OnClickListener
	{
		AlertDialog mDialog;
		public void onClick(View v)
		{
			LayoutInflater inflater = LayoutInflater.from(v.getContext());
			View v2 = inflater.inflate(R.layout.guagua_list1_view, null);
			ListView listView=(ListView)v2.findViewById(R.id.listView1);
			// The browser lists only bmp, jpg and png files, is rooted at the SD project path, and
			// starts in the image folder of the script being edited, or of the current project
			// when no script window exists.
			fileBrowser=new fileList(listView,new String[]{"bmp","jpg","png"});
			fileBrowser.setRootFolder(Ones.sdFilePath);
			
			String startFolder="";//起始路径
			if(FloatingShow.createScriptWindow!=null)
				startFolder=Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/图片";
			else
				startFolder=Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/图片";
			fileBrowser.setFolderFindImage(false);
			fileBrowser.setCreateFolder(false);
			fileBrowser.getFileList(startFolder);
			
			mDialog=messageBox.layout_YesNo(v.getContext(), "选择图片", v2, "确定",new okClick(),"取消",new quitClick());
			fileBrowser.setTitleTip(mDialog);
		}
		
		private class quitClick implements DialogInterface.OnClickListener
		{
			public void onClick(DialogInterface dialog, int which)
			{
				messageBox.setButClickNoQuit(dialog, true);
				dialog.cancel();
			}
		}
		
		private class okClick implements DialogInterface.OnClickListener
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// On a valid path both image paths are reset to the new file, which drops any
				// earlier crop, and both previews show it; on a missing path the old state is
				// kept.
				String path=fileBrowser.getFilePath();
				if(MyFileHoop.isExists(path))
				{
					mOcrImgPath=path;
					mSelImgPath=path;
					
					Bitmap b1=MyBitmapFactory.decodeFile(mOcrImgPath);
					img1.setImageBitmap(b1);
					img2.setImageBitmap(b1);
				}else
				{
					Util.toastMsg("选择的图片路径不存在!", -3000);
				}

				messageBox.setButClickNoQuit(dialog, true);
				dialog.cancel();
			}
		}
	}
	
	private class ocrClick implements View.OnClickListener
	{
		public void onClick(View v)
		{
            // Exact string comparison against the preloaded test capture; a crop of it has a
            // different path and passes.
            if(mOcrImgPath.equals(Ones.sdFilePath+"/工程文件/"+"testCapScreen.bmp"))
			{
            	Util.toastMsg("错误:无法进行OCR全屏识别,请先进行识别区域选取!", -3000);
				return;
			}
			if(!MyFileHoop.isExists(mOcrImgPath))
			{
				Util.toastMsg("错误:你还没有选择一个图片,请先选择一个图片!", -3000);
				return;
			}
			
			// Engine 2 runs on the calling thread, engine 3 on a new thread, and engine 1 on the
			// calling thread after checking that libraries are chosen; each engine reports failure
			// through its static mErrWhy, where null or empty means success.
			if(OcrCore==2)
			{
				String ocrResult=ocrNew.ocrStart(mOcrImgPath, Ones.sdFilePath+"/工程文件/字库", "", 0, 0);
				if(ocrNew.mErrWhy==null||ocrNew.mErrWhy.equals(""))
					Util.toastMsg("识别结果:"+ocrResult, -5000);
				else
					Util.toastMsg("错误:"+ocrNew.mErrWhy, -5000);
			}else if(OcrCore==3)
			{
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						String ocrResult=ocrV6.ocrStart(mOcrImgPath, 0, 0);
						if(ocrV6.mErrWhy==null||ocrV6.mErrWhy.equals(""))
							Util.toastMsg("识别结果:"+ocrResult, -5000);
						else
							Util.toastMsg("错误:"+ocrV6.mErrWhy, -5000);
					}
				}).start();
			}else
			{
				// An empty string means no glyph library is selected, which engine 1 needs as its
				// library list.
				String words=wordUtil.getWordNames();
				if(words.equals(""))
				{
					Util.toastMsg("错误:你还没有选择一个字库,请至少选择一个字库文件!", -3000);
					return;
				}
				
				String ocrResult=ocrMain.ocrStart(mOcrImgPath, Ones.sdFilePath+"/工程文件/字库", words, 0, 0);
				if(ocrMain.mErrWhy==null||ocrMain.mErrWhy.equals(""))
					Util.toastMsg("识别结果:"+ocrResult, -5000);
				else
					Util.toastMsg("错误:"+ocrMain.mErrWhy, -5000);
			}
		}
	}
	
	private class cutClick implements View.OnClickListener
	{
		public void onClick(View v)
		{
			// endsWith is case-sensitive, so a picked file ending in ".BMP" is refused here, as in
			// the training and filter checks.
			if(!mSelImgPath.endsWith(".bmp"))
			{
				Util.toastMsg("错误:非bmp图片,不能使用裁剪功能!", -3000);
				return;
			}
			// Deleting the previous crop makes the existence check in msgHandler reflect only the
			// new crop.
			MyFileHoop.delFile(Ones.sdFilePath+"/工程文件/"+"OcrCapRect.bmp");
			img2.setBackgroundResource(R.drawable.guagua_bk3);
			
			FloatingImageCap.mOcrCut=mSelImgPath;
			mTraining=false;  //false表示不是进入字库训练
			
			FloatingShow.createImageCapWindow(mContext,false);
		}

	}
	
	private class grayClick implements View.OnClickListener
	{
		public void onClick(View v)
		{
			if(!MyFileHoop.isExists(mOcrImgPath))
			{
				Util.toastMsg("错误:你还没有选择一个图片,请先选择一个图片!", -3000);
				return;
			}
			// Only the preview changes: the gray bitmap is not saved and mOcrImgPath is untouched,
			// so recognition still reads the original colors.
			Bitmap b=MyBitmapFactory.decodeFile(mOcrImgPath);
			imgGray gray=new imgGray();
			b=gray.toGray(b);
			img2.setImageBitmap(b);
		}
	}

	private class lvseClick implements View.OnClickListener
	{
		public void onClick(View v)
		{
			if(!MyFileHoop.isExists(mOcrImgPath))
			{
				Util.toastMsg("错误:你还没有选择一个图片,请先选择一个图片!", -3000);
				return;
			}
			if(!mOcrImgPath.endsWith(".bmp"))
			{
				Util.toastMsg("错误:非bmp图片,不能使用滤色功能!", -3000);
				return;
			}
			// While no crop exists the picked file is copied to the crop path and the filter works
			// on that copy, so the user's own file is never the one handed to the filter window.
			if(mOcrImgPath.equals(mSelImgPath))
			{
				MyFileHoop.copyFile(mOcrImgPath, Ones.sdFilePath+"/工程文件/OcrCapRect.bmp");
				mOcrImgPath=Ones.sdFilePath+"/工程文件/OcrCapRect.bmp";
			}
			
			mTraining=false;  //false表示不是进入字库训练
			
			// The result comes back as an arg1==2 message; mOcrTraining false makes it be handled
			// as plain recognition setup.
			FloatingImageLvSe.mOcrCut=mOcrImgPath;
			FloatingImageLvSe.mOcrTraining=false;
			FloatingShow.createImageLvSeWindow(mContext,4,false);
		}
	}

	private class choiceClick implements View.OnClickListener
	{
		public void onClick(View v)
		{
			wordChoice.messageBox(v.getContext(),0);
		}
	}
	
	private class trainingClick implements View.OnClickListener
	{
		public void onClick(View v)
		{
			// Same chooser as choiceClick but opened with mode 1, and only for bmp images because
			// training goes through the crop window.
			if(!mSelImgPath.endsWith(".bmp"))
			{
				Util.toastMsg("错误:非bmp图片,不能使用字库训练功能!", -3000);
				return;
			}
			
			wordChoice.messageBox(v.getContext(),1);
		}
	}
	
	private class guanliClick implements View.OnClickListener
	{
		public void onClick(View v)
		{
			wordGuanLi.messageBox(v.getContext());
		}
	}
	
	private class pluginClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// This local shadows the mWordName field; library names are passed only for engine 1,
			// while engines 2 and 3 get an empty string.
			String mWordName=wordUtil.getWordNames();
			
			String newWord=mWordName;
			if(OcrCore==2||OcrCore==3)
				newWord="";
			addPlugin.messageBox(v.getContext(), mRects, mLvSeParam, newWord, FloatingOcr.this,OcrCore);
		}
	}
	
	/**
	 * 通过线程获取最新的滤色参数信息
	 */
	private class thread_getLvSeParam extends Thread
	{
		@Override
		public void run()
		{
			// Downloads <wordName>.lvse from the user's ocr folder over FTP on port 21 into the
			// project folder; msgHandler later reads that file to pick its training hint.
			// mDownExist == -1 marks a failed download, which stops here before the note file is
			// fetched.
			ftpUpDown ftp=new ftpUpDown();
			
			int loginMyUserID=login_save.getID(mContext);
			String ftpFolder="/"+loginMyUserID+"/ocr/";
		    ftp.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass,
		    	ftpFolder, mWordName+".lvse", Ones.sdFilePath+"/工程文件/",mWordName+".lvse");
		    if(ftp.mDownExist==-1)
			{
				Util.toastMsg("字库滤色参数获取失败,建议检测网络,重新开始训练!", -3000);
				return ;
			}
				
			// The note file goes into the local tessdata folder; its failure only shows a message
			// and affects nothing else here.
			ftp.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass,
				"/"+login_save.getID(mContext)+"/tessdata/", "myNote.txt", Ones.sdFilePath+"/工程文件/字库/tessdata/",  "myNote.txt");
			if(ftp.mDownExist==-1)
				Util.toastMsg("字库备注说明下载失败!", -3000);
		}
	}

    /**
     * OCR引擎选择
     */
	class mySpinner1SelChange implements AdapterView.OnItemSelectedListener
	{
		/**
		 * Highlights the chosen row, then applies the engine: indexes 0 and 1 switch at once, and
		 * index 2 switches only when every file in the table is present at its listed size.
		 */
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
		{
			myAdapter adp=(myAdapter) arg0.getAdapter();
			// A null adapter or row view returns early and changes nothing.
			if(adp==null||arg1==null)
				return;
			adp.SetSelItem(arg2);
			arg1.setBackgroundColor(adp.GetItemSelColor());
			arg0.setSelection(arg2);
			
			if(adp.GetSelItemTextColor()!=adp.GetItemTextColor())
			{
				if(arg1 instanceof TextView)
				{
					((TextView) arg1).setTextColor(adp.GetSelItemTextColor());
				}
			}

			// Choose, train and manage apply only to engine 1's glyph libraries, so they are
			// hidden for the other two engines.
			Button b=(Button) mView.findViewById(R.id.button1);
			Button b2=(Button) mView.findViewById(R.id.but_training);
			Button b3=(Button) mView.findViewById(R.id.but_guanli);
			if(arg2==0)
			{
				b.setVisibility(View.VISIBLE);
				b2.setVisibility(View.VISIBLE);
				b3.setVisibility(View.VISIBLE);
				
				// Each switch rewrites the config file that initView reads, so the choice carries
				// over to the next panel.
				MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/OCR内核.txt", "1", false);
				OcrCore=1;
				mLastOcrSel=arg2;
			}else if(arg2==1)
			{
				b.setVisibility(View.GONE);
				b2.setVisibility(View.GONE);
				b3.setVisibility(View.GONE);
				
				MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/OCR内核.txt", "2", false);
				OcrCore=2;
                if(tipOcr2)
					messageBox.YesNo(mContext, "请注意!", "android6以下的设备无法使用OCR内核2\n打包在android6以下的设备使用会提示错误!",
						"关闭", null, "不再提示!", new DialogInterface.OnClickListener()
							{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								tipOcr2=false;
							}
						});
				mLastOcrSel=arg2;
			}else
			{
				// ppocrV6: 检测本地文件是否完整
				final List<String[]> lacks=getPpocrV6LackFiles();
				// A non-empty list means at least one file is absent or has the wrong size; the
				// selection is rejected or a prompt is shown, and OcrCore stays as it was.
				if(lacks.size()>0)
				{
					// 正在下载中,不允许重复操作
					if(mPpocrV6Downing)
					{
						Util.toastMsg("ppocrV6资源正在下载中,请稍候!", -3000);
						// Setting the spinner back to mLastOcrSel reselects the previous engine
						// while a download is running.
						if(arg0.getSelectedItemPosition()==2)
							arg0.setSelection(mLastOcrSel);
						return;
					}
					// 正在弹框询问中,不允许重复弹
					if(mPpocrV6Prompting)
					{
						if(arg0.getSelectedItemPosition()==2)
							arg0.setSelection(mLastOcrSel);
						return;
					}
					// 不完整: 弹框询问下载
					final AdapterView<?> spinner=arg0;
					// Sums the listed sizes of the missing files, and unparsable sizes add
					// nothing. For example, if only the two inference.onnx models are missing, the
					// total is 9880512 + 21159378 = 31039890 bytes. That shows as 29.6M and falls
					// under the zip limit, so per-file download is used.
					long total=0;
					for(int i=0;i<lacks.size();i++)
					{
						try { total+=Long.parseLong(lacks.get(i)[1]); }
						catch(Exception e) {}
					}
					final long fTotal=total;
					// Stays true until one of the two buttons is pressed, which blocks a second
					// prompt from a repeated selection.
					mPpocrV6Prompting=true;
					messageBox.YesNo(mContext, "提示",
						"使用ppocrV6需要下载ppocr相关模型和库!\n本地缺少"+lacks.size()+"个文件,共约"+String.format("%.1f",total/1048576.0)+"M\n是否下载?",
						"下载",new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface d, int w)
							{
								mPpocrV6Prompting=false;
								downloadPpocrV6(spinner,lacks,fTotal);
							}
						},
						"取消",new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface d, int w)
							{
								mPpocrV6Prompting=false;
								// On cancel the spinner goes back to the previous engine, but only
								// if it still shows index 2.
								if(spinner.getSelectedItemPosition()==2)
									spinner.setSelection(mLastOcrSel);
							}
						});
					return;
				}
				// 完整: 切换到ppocrV6
				switchToPpocrV6();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0)
		{
		}
	}
	
	/**
	 * 检测本地ppocrV6文件完整性，返回缺少/大小不匹配的文件列表
	 */
	public static List<String[]> getPpocrV6LackFiles()
	{
		// Checks every table entry under the ppocrV6 folder; a file counts as lacking when it is
		// absent or its size differs from the table. The returned list holds the table's own row
		// arrays, and an empty list means complete.
		List<String[]> lacks=new ArrayList<String[]>();
		String baseDir=Ones.sdFilePath+"/工程文件/ppocrV6";
		for(int i=0;i<PPOCRV6_FILES.length;i++)
		{
			String filePath=baseDir+"/"+PPOCRV6_FILES[i][0];
			long expectSize=0;
			// An unparsable size leaves expectSize at 0, so the file is listed unless it is empty.
			try { expectSize=Long.parseLong(PPOCRV6_FILES[i][1]); }
			catch(Exception e) {}
			if(!MyFileHoop.isExists(filePath)||MyFileHoop.getFileSize(filePath)!=expectSize)
				lacks.add(PPOCRV6_FILES[i]);
		}
		return lacks;
	}

	/**
	 * 切换到ppocrV6引擎(UI切换+配置写入，无阻塞)
	 */
	private void switchToPpocrV6()
	{
		// Does the same UI and config work as the other two spinner branches, and is also called
		// after a successful download.
		Button b=(Button) mView.findViewById(R.id.button1);
		Button b2=(Button) mView.findViewById(R.id.but_training);
		Button b3=(Button) mView.findViewById(R.id.but_guanli);
		b.setVisibility(View.GONE);
		b2.setVisibility(View.GONE);
		b3.setVisibility(View.GONE);
		MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/OCR内核.txt", "3", false);
		OcrCore=3;
		mLastOcrSel=2;
	}

	/**
	 * 后台下载ppocrV6文件
	 * @param spinner OCR引擎下拉框
	 * @param lacks 缺少的文件列表
	 * @param totalSize 缺少文件总大小(字节)
	 */
	private void downloadPpocrV6(final AdapterView<?> spinner,final List<String[]> lacks,final long totalSize)
	{
		// The flag is set on the UI thread before the worker starts, so a repeated selection sees
		// it at once.
		mPpocrV6Downing=true;
		messageBox.process(mContext, "下载ppocrV6", "正在下载ppocrV6资源...");
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				boolean success=false;
				try
				{
					// 总大小>50MB用zip方式
					if(totalSize>PPOCRV6_ZIP_LIMIT)
						success=downPpocrV6Zip();
					else
						success=downPpocrV6Files(lacks);

					// 下载完后重检一次
					if(success)
					{
						// A transfer that ends without an exception is not enough; the size check
						// against the table decides final success.
						List<String[]> recheck=getPpocrV6LackFiles();
						success=(recheck.size()==0);
					}
				}catch(Throwable e)
				{
					Log.writeError("=====ppocrV6资源下载异常");
					Util.writeExceptionLog(e);
					success=false;
				}
				final boolean fOk=success;
				// msgHandler is created with this view, so the result block runs on that thread,
				// where it clears the flag, closes the progress dialog and updates the spinner.
				msgHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						mPpocrV6Downing=false;
						messageBox.quieProcess();
						if(fOk)
						{
							// 下载成功，切换到ppocrV6
							if(spinner.getSelectedItemPosition()==2)
								switchToPpocrV6();
							Util.toastMsg("ppocrV6资源下载完成!", -3000);
						}else
						{
							Util.toastMsg("ppocrV6资源下载失败,请检测网络后重试!", -5000);
							// 下载失败，恢复上次选择的内核
							if(spinner.getSelectedItemPosition()==2)
								spinner.setSelection(mLastOcrSel);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 通过zip下载ppocrV6全部资源
	 * @return true成功
	 */
	private boolean downPpocrV6Zip()
	{
		// Any earlier zip is deleted first, and the zip is deleted again on both failure and
		// success, so it never stays behind after this method.
		String destFolder=Ones.sdFilePath+"/工程文件/ppocrV6";
		String zipPath=destFolder+"/ppocrV6.zip";
		// 创建目标目录
		MyFileHoop.createFolder(destFolder);
		// 删除旧的zip
		MyFileHoop.delFile(zipPath);

		setDownMsg("正在下载:ppocrV6.zip");
		if(!downFile(PPOCRV6_ZIP_URL,zipPath,"ppocrV6.zip"))
		{
			MyFileHoop.delFile(zipPath);
			return false;
		}

		setDownMsg("正在解压:ppocrV6.zip");
		// 解压到ppocrV6的父目录
		boolean ok=upFileZip.upZipFile(zipPath, Ones.sdFilePath+"/工程文件", false);
		MyFileHoop.delFile(zipPath);
		return ok;
	}

	/**
	 * 逐个下载缺少的ppocrV6文件
	 * @return true成功
	 */
	private boolean downPpocrV6Files(List<String[]> lacks)
	{
		// Stops at the first failed file; files already downloaded stay on disk and drop out of
		// the next check when their sizes match.
		String baseDir=Ones.sdFilePath+"/工程文件/ppocrV6";
		for(int i=0;i<lacks.size();i++)
		{
			String reqPath=lacks.get(i)[0];
			String destPath=baseDir+"/"+reqPath;
			// 创建父目录
			MyFileHoop.createFolder(MyFileHoop.filePathToFolderPath(destPath));
			// URL编码路径
			String encPath=urlEncodePath(reqPath);
			setDownMsg("正在下载:"+reqPath);
			if(!downFile(PPOCRV6_URL+encPath,destPath,reqPath))
				return false;
		}
		return true;
	}

	/**
	 * 下载单个文件到本地
	 * @return true成功
	 */
	private boolean downFile(String url,String savePath,String showName)
	{
		// Uses a 15 s connect timeout and a 60 s read timeout, and any response other than 200
		// fails. Any exception is logged and returns false, and both streams are closed in
		// finally. A failed transfer can leave a partial file, which the size check in
		// getPpocrV6LackFiles then lists again.
		InputStream is=null;
		FileOutputStream fos=null;
		try
		{
			URL u=new URL(url);
			HttpURLConnection conn=(HttpURLConnection) u.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(60000);
			conn.connect();
			if(conn.getResponseCode()!=200)
			{
				Log.writeError("=====ppocrV6资源下载失败,响应码:"+conn.getResponseCode()+",url:"+url);
				return false;
			}
			int totalLen=conn.getContentLength();
			is=conn.getInputStream();
			fos=new FileOutputStream(savePath);
			int len=0;
			byte[] buf=new byte[8192];
			long cur=0;
			int lastPer=-1;
			while((len=is.read(buf))!=-1)
			{
				fos.write(buf,0,len);
				cur+=len;
				// getContentLength gives -1 when the length is unknown, which skips percentages.
				// cur is a long, so cur*100 stays exact for files above 21474836 bytes, where an
				// int product would overflow. Updates post only when the whole percent changes:
				// for a 13039104-byte file, the first 8192-byte read gives 819200/13039104 = 0%.
				if(totalLen>0)
				{
					int per=(int)(cur*100/totalLen);
					if(per!=lastPer)
					{
						lastPer=per;
						setDownMsg("正在下载:"+showName+" "+per+"%");
					}
				}
			}
			fos.flush();
			return true;
		}catch(Throwable e)
		{
			Log.writeError("=====ppocrV6资源下载失败:"+url);
			Util.writeExceptionLog(e);
			return false;
		}finally
		{
			if(is!=null) try{is.close();}catch(IOException e){}
			if(fos!=null) try{fos.close();}catch(IOException e){}
		}
	}

	/**
	 * 按UTF-8对路径中的每一段进行URL编码
	 */
	private static String urlEncodePath(String path)
	{
		// Splits on "/" and encodes each segment with URLEncoder so the slashes survive. For
		// example, "lib/arm/libc++_shared.so" becomes "lib/arm/libc%2B%2B_shared.so", and a
		// segment that fails to encode is kept as it is.
		String[] parts=path.split("/");
		String r="";
		for(int i=0;i<parts.length;i++)
		{
			if(i>0) r+="/";
			try
			{
				r+=URLEncoder.encode(parts[i],"utf-8");
			}catch(Exception e)
			{
				r+=parts[i];
			}
		}
		return r;
	}

	/**
	 * 在UI线程更新下载进度消息
	 */
	private void setDownMsg(final String msg)
	{
		// Posting to mView lets the download thread update the progress dialog, which is then
		// changed only on the UI thread.
		mView.post(new Runnable()
		{
			@Override
			public void run()
			{
				messageBox.setProcess(msg);
			}
		});
	}

	/**
	 * 设置控件位置信息
	 */
	public void setMyViewRect(View view,int margin_left,int margin_up,int width,int height)
    {
		// The view's layout params must be MarginLayoutParams, or the cast throws; only the left
		// and top margins are set, and the right and bottom margins become 0.
		ViewGroup.LayoutParams lp=view.getLayoutParams();
		lp.height=height;
		lp.width=width;
		
		((MarginLayoutParams)lp).setMargins(margin_left, margin_up, 0, 0);
		
		view.setLayoutParams(lp);
    }
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// Landscape keeps the panel. Any other orientation, including a null config, quits unless
		// the panel was opened from a capture activity that is still alive.
		if(newConfig!=null&&newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE)
			; //横屏,不用退出OCR
		else  
		{
			// 如果是从截屏进来(cap_screen_activity存活),不退出OCR
			if(mCapScreenActivity!=null&&!mCapScreenActivity.isFinishing())
				return;
			//竖屏时退出OCR
			quit();
		}
	}
	
	private final class quitOcr implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			quit();
		}
	}
	
    /**
     * 消息接收
     */
	public final Handler msgHandler=new Handler()
	{
		// An arg1 of 1 is handled as a finished crop, read from OcrCapRect.bmp, and an arg1 of 2
		// as a finished color filter, with its parameter string in obj; other values are ignored.
		@Override
		public void handleMessage(Message msg)
		{
			if(msg.arg1==1)
			{
				if(mTraining)
				{
					// Training copies the crop to OcrLvSe.bmp and opens the filter window in
					// training mode. A non-empty .lvse file from the FTP fetch means the library
					// already has filter parameters, so the hint asks the user to keep them.
					FloatingImageLvSe.mOcrTraining=true;
					MyFileHoop.copyFile(Ones.sdFilePath+"/工程文件/"+"OcrCapRect.bmp", Ones.sdFilePath+"/工程文件/"+"OcrLvSe.bmp");
					FloatingImageLvSe.mOcrCut=Ones.sdFilePath+"/工程文件/"+"OcrLvSe.bmp";
					FloatingShow.createImageLvSeWindow(mContext,4,false);

					String s=MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/"+mWordName+".lvse");
					if(s.equals(""))
					{
						String msg2="请选择文字的颜色\n对图片进行滤色后\n点击下一步";
						Util.toastMsg(msg2, -6000);
					}else
					{
						Util.toastMsg("为了保持同个字库的滤色参数一致\n请不要改动滤色参数\n直接点击加入到字库", -3000);
					}
				}else
				{
					// For the test capture the crop rectangle is used as is; otherwise the image
					// offset from getImagePeiZhi is added to x and y only. For example, arr
					// {10,20,30,40} with offset {100,200} gives "110,220,30,40".
					int[]arr=(int[])msg.obj;
					if(arr!=null&&arr.length==4)
					{
						if(mSelImgPath.equals(Ones.sdFilePath+"/工程文件/"+"testCapScreen.bmp"))
							mRects=""+arr[0]+","+arr[1]+","+arr[2]+","+arr[3];
						else
						{
							int[]arr2=wordUtil.getImagePeiZhi(mSelImgPath);
							mRects=""+(arr[0]+arr2[0])+","+(arr[1]+arr2[1])+","+arr[2]+","+arr[3];
						}
					}
					// When a crop file exists it becomes the OCR image and the preview, while
					// mSelImgPath keeps the picked file.
					if(MyFileHoop.isExists(Ones.sdFilePath+"/工程文件/"+"OcrCapRect.bmp"))
					{
						mOcrImgPath=Ones.sdFilePath+"/工程文件/"+"OcrCapRect.bmp";
						
						Bitmap b2=MyBitmapFactory.decodeFile(mOcrImgPath);
						img2.setImageBitmap(b2);
					}
				}
			}else if(msg.arg1==2)
			{
				// In training the parameters go to the training dialog; otherwise img2 is
				// refreshed from mOcrImgPath, which lvseClick pointed at the filtered copy.
				mLvSeParam=(String) msg.obj;
				if(mTraining)
				{
					wordTraining.lvSeParam=mLvSeParam;
					wordTraining.messageBox(mView.getContext());
				}else
				{
					if(MyFileHoop.isExists(mOcrImgPath))
					{
						String msg2="滤色成功,在OCR识别时,会对图片先滤色,再识别!";
						Util.toastMsg(msg2, -3000);
					
						Bitmap b2=MyBitmapFactory.decodeFile(mOcrImgPath);
						img2.setImageBitmap(b2);
					}
				}
			}
		}
	};
}
