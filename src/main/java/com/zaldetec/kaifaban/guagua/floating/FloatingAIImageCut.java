/*
 * Shows an image full-size as the background of a floating frame and lets the user drag out a
 * selection rectangle with touch, then crops with it. The constructor loads the image named by the
 * static mLoadingName, so that must be set first. Touch events draw the rectangle on the first
 * drag and only move it afterwards. updateRect turns view coordinates into bitmap pixels through
 * the static mShowRect and screen size. The exit button opens one of two menus: in training mode
 * it crops or restores dataset images and writes a crop record beside each cut; otherwise it hands
 * a region of the captured screenshot to the identify window.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.compatibility.MyBitmapFactory;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.develop.remote.BitmapHelper;
import com.zaldetec.kaifaban.guagua.draw.AiCutDraw;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.ai.imgLabel;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatingAIImageCut extends LinearLayout
{
	private Context mContext=null;
	public FrameLayout mView;
	private static TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text5;
	private TextView text4;
	private boolean textInBottom=false;
	
	public AiCutDraw mDraw=null;
	public static int screenWidth=0;
	public static int screenHeight=0;
	private static int mBmpWidth;
	private static int mBmpHeight;
	
	public static int lvseActivity=0;
	private int mType=0;//1:从AI训练界面打开,其他:从AI识别界面打开
	/**
	 * Index handed to mDraw when a drag starts moving the rectangle and when the move ends.
	 */
	public static int mDataIndex=-1;
	/**
	 * Part of the bitmap mapped onto the view, in bitmap pixels; loadImage sets it to the whole
	 * bitmap, and updateRect scales by it.
	 */
	public static Rect mShowRect=new Rect();
	public static imgLabel mLabel=null;
	/**
	 * In training mode this is a file name inside the dataset folder; in other modes it is a full
	 * path.
	 */
	public static String mLoadingName;
	
	
	public FloatingAIImageCut(Context context,int w,int h,int type)
	{
		super(context);
		mContext=context;
		mType=type;
		// Origin of the full-screen area; onTouchEvent subtracts it from raw touch coordinates to
		// get view-local ones.
		m_rect=FloatingShow.smallWindow.getFullShowScreen();
		mLabel=new imgLabel(FloatingAI.mDatasName);
		mShowRect=new Rect();
		LayoutInflater.from(context).inflate(R.layout.guagua_floating_interface, this);
		mView=(FrameLayout)findViewById(R.id.big_window_layout);
		mView.getLayoutParams().width=w;
		mView.getLayoutParams().height=h;
		// These are the divisors in updateRect, so they must match the frame size the image is
		// stretched over.
		screenWidth=w;
		screenHeight=h;
		mDraw=new AiCutDraw(mContext,mView,1);
		
		// Any Throwable is caught here, including out-of-memory while decoding, so the window
		// still opens without a background; mShowRect then stays empty and updateRect maps every
		// selection to zeros.
		try
		{
			loadImage(mLoadingName);
		}
		catch (Throwable e)
		{
			Util.toastMsg("加载截屏失败!",-3000);
		}		
		text1=new TextView(mContext);
		mView.addView(text1);
		text1.setOnClickListener(new textClick1());
		text1.setBackgroundResource(R.drawable.guagua_but6);
		text1.setGravity(Gravity.CENTER);
		text1.setTextColor(Color.WHITE);
		// Positions are in design units scaled by setMyViewRect; the top row runs left to right
		// over 400 units: text1, text2, text3, text5, text4.
		setMyViewRect(text1,0,0,160,30);
		
		text2=new TextView(mContext);
		mView.addView(text2);
		text2.setBackgroundResource(R.drawable.guagua_but6);
		text2.setText("退出\n裁剪");
		text2.setGravity(Gravity.CENTER);
		text2.setTextColor(Color.WHITE);
		setMyViewRect(text2,160,0,60,30);
		
		text3=new TextView(mContext);
		mView.addView(text3);
		text3.setOnClickListener(new textClick3());
		text3.setBackgroundResource(R.drawable.guagua_but6);
		text3.setText("批量\n裁剪");
		text3.setGravity(Gravity.CENTER);
		text3.setTextColor(Color.WHITE);
		setMyViewRect(text3,220,0,60,30);
		
		text5=new TextView(mContext);
		mView.addView(text5);
		text5.setOnClickListener(new textClick5());
		text5.setBackgroundResource(R.drawable.guagua_but6);
		text5.setText("训练");
		text5.setGravity(Gravity.CENTER);
		text5.setTextColor(Color.WHITE);
		setMyViewRect(text5,280,0,60,30);
		
		text4=new TextView(mContext);
		mView.addView(text4);
		text4.setOnClickListener(new textClick4());
		text4.setBackgroundResource(R.drawable.guagua_but6);
		text4.setText("选图");
		text4.setGravity(Gravity.CENTER);
		text4.setTextColor(Color.WHITE);
		setMyViewRect(text4,340,0,60,30);
		
		text1.setText("拖动选取目标\n点我移动到右下角");
		// Training mode gets the crop menu; any other type gets the identify menu and a shorter
		// label.
		if( mType==1 )
		{
			text2.setOnClickListener(new textClick2());
		}
		else
		{
			text2.setOnClickListener(new identifyCutClick());
			text2.setText("退出");
		}
		
		// Only the hint text and the exit button remain visible.
		text3.setVisibility(View.GONE);
		text4.setVisibility(View.GONE);
		text5.setVisibility(View.GONE);
		
		if( lvseActivity>0 )
			lvseActivity=0;
	}
	
	/**
	 * Type 1 reads from the current dataset folder, other types decode the given path directly. On
	 * success the bitmap is stretched over the frame and mShowRect covers the whole bitmap. If
	 * decoding returns null, the background, sizes and mShowRect are left unchanged.
	 */
	public void loadImage(String fileName)
	{
		Bitmap img=null;
		if( mType==1 )
			img=MyBitmapFactory.decodeFile(Ones.sdFilePath+"/工程文件/AI数据集/"+FloatingAI.mDatasName+"/"+fileName);
		else
			img=MyBitmapFactory.decodeFile(fileName);
		if( img!=null )
		{
			Drawable draw=new BitmapDrawable(getResources(),img);
			mView.setBackgroundDrawable(draw);
			mBmpWidth=img.getWidth();
			mBmpHeight=img.getHeight();
			
			mShowRect.left=0;
			mShowRect.top=0;
			mShowRect.right=mBmpWidth;
			mShowRect.bottom=mBmpHeight;
		}
	}
	/**
	 * Scales each axis by bitmap size over view size and truncates to int. Example: a 1080x1920
	 * bitmap on a 540x960 view gives ratio 2, so a view rect (100,50,200,100) becomes
	 * (200,100,400,200).
	 */
	private static int[] updateRect(int x,int y,int w,int h)
	{
		//屏幕坐标换算到图片坐标
		float w_rada=(float)mShowRect.width()/screenWidth;
		float h_rada=(float)mShowRect.height()/screenHeight;
		int[] data=new int[4];
		data[0]=(int)((float)x*w_rada+mShowRect.left);
		data[1]=(int)((float)y*h_rada+mShowRect.top);
		data[2]=(int)((float)w*w_rada);
		data[3]=(int)((float)h*h_rada);
		return data;
	}
	/**
	 * Writes to the static text1, so it only works after a window has been constructed.
	 */
	public static void rectTip(int x,int y,int w,int h)
	{
		int[] data=updateRect(x,y,w,h);
		text1.setText("x="+data[0]+",y="+data[1]+",宽="+data[2]+",高="+data[3]+"\n点击矩形可拖动");
	}
	
	/**
	 * Toggles the button row between the top-left corner and the bottom-right corner, keeping the
	 * same left-to-right order.
	 */
	private final class textClick1 implements OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			if( textInBottom )
			{
				setMyViewRect(text1,0,0,160,30);
				
				setMyViewRect(text2,160,0,60,30);
				setMyViewRect(text3,220,0,60,30);
				setMyViewRect(text5,280,0,60,30);
				setMyViewRect(text4,340,0,60,30);
				textInBottom=false;
			}
			else
			{
				//按钮离底部的距离
				int move=30;
				if( Ones.devWidth>Ones.devHeight )
				{
					if( Util.getAndroidVersion()<42 )
						move=72;//安卓版本小于4.2的横屏模式要上移更多
					else
						move=30;
				}
				// Screen size is divided by pcToPhoneZoom because setMyViewRect multiplies it
				// back. Each button is offset from the right edge by the total width of itself and
				// the buttons to its right, e.g. text2 at 220 = 160 + 60.
				setMyViewRect(text1,(int)(screenWidth/myUIParam.pcToPhoneZoom-160),(int)(screenHeight/myUIParam.pcToPhoneZoom-move),160,30);
				setMyViewRect(text2,(int)(screenWidth/myUIParam.pcToPhoneZoom-220),(int)(screenHeight/myUIParam.pcToPhoneZoom-move),60,30);
				setMyViewRect(text3,(int)(screenWidth/myUIParam.pcToPhoneZoom-280),(int)(screenHeight/myUIParam.pcToPhoneZoom-move),60,30);
				setMyViewRect(text5,(int)(screenWidth/myUIParam.pcToPhoneZoom-340),(int)(screenHeight/myUIParam.pcToPhoneZoom-move),60,30);
				setMyViewRect(text4,(int)(screenWidth/myUIParam.pcToPhoneZoom-400),(int)(screenHeight/myUIParam.pcToPhoneZoom-move),60,30);
				textInBottom=true;
			}
		}
	}
	
	/**
	 * Exit menu for identify mode; the chosen radio index is kept in mListSelect until OK is
	 * pressed.
	 */
	private final class identifyCutClick implements OnClickListener
	{
		int mListSelect=0;
		
		@Override
		public void onClick(View view)
		{
			// Reset on each opening so the value matches the preselected first item if the user
			// never taps a choice.
			mListSelect=0;
			String[] items=new String[]{
					"1.直接退出",
					"2.使用选择范围识别",
					"3.使用原图识别",
			};
			messageBox.raido_list_YesNo(view.getContext(),"请选择",items,0,new listSelectClick(),"确定",new okClick(),"取消",null);
		}
		class listSelectClick implements DialogInterface.OnClickListener
		{
			@Override
			public void onClick(DialogInterface arg0,int select)
			{
				mListSelect=select;
			}
		}
		
		class okClick implements DialogInterface.OnClickListener
		{
			@Override
			public void onClick(DialogInterface arg0,int arg1)
			{
				// Choosing to exit directly falls through to quit().
				if( mListSelect==0 )
				{
					;
				}
				else if( mListSelect==1 )
				{
					// The selection is converted to bitmap pixels and published to
					// FloatingAIIdentify before testCapScreen.jpg is cut into aiImageCut.jpg.
					int[] data=updateRect(mDraw.m_x,mDraw.m_y,mDraw.m_w,mDraw.m_h);
					FloatingAIIdentify.m_x=data[0];
					FloatingAIIdentify.m_y=data[1];
					FloatingAIIdentify.m_w=data[2];
					FloatingAIIdentify.m_h=data[3];
					String testCapScreen=Ones.sdFilePath+"/工程文件/testCapScreen.jpg";
					String aiImageCut=Ones.sdFilePath+"/工程文件/aiImageCut.jpg";
					if( !BitmapHelper.ImageCut(testCapScreen,aiImageCut,data[0],data[1],data[2],data[3] ) )
					{
						messageBox.Yes(mContext,"选取识别范围提示!","图片裁剪失败!","确定",null);
						// On a failed crop the overlay stays open so the user can select again.
						return;
					}
					FloatingShow.AiIdentifyWindow.imageCut(aiImageCut);
				}
				else if( mListSelect==2 )
				{
					// The original image uses the full bitmap size recorded by FloatingAIIdentify,
					// not this window's own size.
					FloatingAIIdentify.m_x=0;
					FloatingAIIdentify.m_y=0;
					FloatingAIIdentify.m_w=FloatingAIIdentify.mBmpWidth;
					FloatingAIIdentify.m_h=FloatingAIIdentify.mBmpHeight;
					String testCapScreen=Ones.sdFilePath+"/工程文件/testCapScreen.jpg";
					FloatingShow.AiIdentifyWindow.imageCut(testCapScreen);
				}
				quit();
			}
		}
	}
	/**
	 * Exit menu for training mode: crop or restore the current image or all images in the dataset.
	 */
	private final class textClick2 implements OnClickListener
	{
		int mListSelect=0;
		
		@Override
		public void onClick(View view)
		{
			mListSelect=0;
			String[] items=new String[]{
					"1.直接退出",
					"2.使用选择范围裁剪当前图片",
					"3.使用选择范围裁剪所有图片",
					"4.当前图片还原到原图",
					"5.所有图片还原到原图",
			};
			messageBox.raido_list_YesNo(view.getContext(),"请选择",items,0,new listSelectClick(),"确定",new okClick(),"取消",null);
		}
		class listSelectClick implements DialogInterface.OnClickListener
		{
			@Override
			public void onClick(DialogInterface arg0,int select)
			{
				mListSelect=select;
			}
		}
		
		class okClick implements DialogInterface.OnClickListener
		{
			@Override
			public void onClick(DialogInterface arg0,int arg1)
			{
				String datasName=Ones.sdFilePath+"/工程文件/AI数据集/"+FloatingAI.mDatasName;
				if( mListSelect==0 )
				{
					;
				}
				else if( mListSelect==1 )
				{
					// The size is checked in view coordinates; a plain tap never draws a
					// rectangle, so it stays zero.
					if( mDraw.m_w==0||mDraw.m_h==0 )
					{
						messageBox.Yes(mContext,"一键玩提示","你还没有选择一个裁剪范围!","确定",null);
						return;
					}
					// Cuts only when every label of this image lies inside the selection; after a
					// successful cut the training window reselects the image so it shows the new
					// version.
					if( isCut(FloatingAI.mDatasName,mLoadingName) )
					{
						if( cutImage(FloatingAI.mDatasName,mLoadingName) )
							FloatingShow.AiTrainingWindow.chageImageSelect(mLoadingName);
					}
					else
					{
						messageBox.Yes(mContext,"一键玩提示","当前图片裁剪范围外有标识信息\n无法裁剪,需要先删除标识后再进行裁剪!","确定",null);
					}
				}
				else if( mListSelect==2 )
				{
					if( mDraw.m_w==0||mDraw.m_h==0 )
					{
						messageBox.Yes(mContext,"一键玩提示","你还没有选择一个裁剪范围!","确定",null);
						return;
					}
					// An empty name makes isCut check every image in data.json.
					if( isCut(FloatingAI.mDatasName,"" ) )
					{
						messageBox.YesNo(mContext,"一键玩提示","使用选择范围裁剪所有图片\n会丢失单个图片的裁剪信息\n你确定所有的图片统一用一样的范围?","确定",new cutAll(),"取消",null);
					}
					else
					{
						// cutErrImage holds the key of the first image whose labels fall outside,
						// as set by isCut.
						messageBox.Yes(mContext,"一键玩提示","图片["+cutErrImage+"]裁剪范围外有标识信息\n无法裁剪,需要先删除标识后再进行裁剪!","确定",null);
					}
					// Returns without quitting; cutAll closes the window itself once every image
					// has been cut.
					return;
				}
				else if( mListSelect==3 )
				{
					// Restoring deletes the cropped copy and its record; the record name comes
					// from replacing ".jpg", so other extensions would not yield a .txt name.
					String imgName=mLoadingName;
					MyFileHoop.delFile(datasName+"/图片裁剪/"+imgName.replace(".jpg",".txt"));
					MyFileHoop.delFile(datasName+"/图片裁剪/"+imgName);
					FloatingShow.AiTrainingWindow.chageImageSelect(mLoadingName);
				}
				else if( mListSelect==4 )
				{
					messageBox.YesNo(mContext,"一键玩提示","所有图片还原到原图\n会丢失所有图片的裁剪信息\n你确定要全部还原到原图?","确定",new resetAll(),"取消",null);
					// Returns here so the window only closes after resetAll runs.
					return;
				}
				quit();
			}
			
			class resetAll implements DialogInterface.OnClickListener
			{
				@Override
				public void onClick(DialogInterface arg0,int arg1)
				{
					String datasName=Ones.sdFilePath+"/工程文件/AI数据集/"+FloatingAI.mDatasName;
					// Removing the whole crop folder restores every image at once.
					MyFileHoop.delFolder(datasName+"/图片裁剪");
					FloatingShow.AiTrainingWindow.chageImageSelect(mLoadingName);
					quit();
				}
			}
			class cutAll implements DialogInterface.OnClickListener
			{
				Dialog mCutTipDialog=null;
				TextView tv_title=null;
				/**
				 * Cuts each name in FloatingAITraining's label list in order on a worker thread,
				 * stops at the first failure, and reports through msgHandler with what=1 and a
				 * Boolean error flag.
				 */
				class cutThread extends Thread
				{
					void progressTip(String tip)
					{
						MyDefaultToastMsg.setDraw();
						Util.toastMsg(tip,-3000);
					}
					
					public void run()
					{
						boolean isCutError=false;
						List<String> imgList=FloatingAITraining.mLabel.mImgName;
						for( int i=0;i<imgList.size();i++ )
						{
							progressTip("裁剪进度:"+(i+1)+"/"+imgList.size());
							if( !cutImage(FloatingAI.mDatasName,imgList.get(i)) )
							{
								isCutError=true;
								break;
							}
						}
						msgHandler.sendMessage(msgHandler.obtainMessage(1,isCutError));
					}
				}
				@Override
				public void onClick(DialogInterface arg0, int arg1)
				{
					// The worker is started before the progress dialog is created and stored in
					// mCutTipDialog, which the handler later dismisses.
					new cutThread().start();
					mCutTipDialog=messageBox.Yes(mContext,"图片裁剪提示","图片裁剪中...","",new cutAllOk());
					tv_title=messageBox.getDialogTitleTextView(mCutTipDialog);
				}
				
				/**
				 * The no-argument Handler binds to the looper of the thread that builds cutAll,
				 * which is the confirm dialog's callback, so handleMessage runs there rather than
				 * on the worker.
				 */
				private final Handler msgHandler=new Handler()
				{  
					public void handleMessage(Message msg)
					{
						if( msg.what==1 )
						{
							messageBox.setButClickNoQuit(mCutTipDialog, true);
							mCutTipDialog.dismiss();
							// On failure only the progress dialog closes; the window stays open,
							// and cutImage has already queued the error dialog.
							boolean isCutError=(boolean) msg.obj;
							if( !isCutError )
							{
								FloatingShow.AiTrainingWindow.chageImageSelect(mLoadingName);
								quit();
							}
						}
					}  
				};
				
				class cutAllOk implements DialogInterface.OnClickListener
				{
					@Override
					public void onClick(DialogInterface dialog,int which)
					{
						messageBox.setButClickNoQuit(mCutTipDialog,false);
					}
				}
			}
			
			//是否可以裁剪
			private String cutErrImage="";
			/**
			 * Converts the selection to bitmap pixels, reads data.json, and checks every label of
			 * the matching images; edges may touch the crop border. Example: crop
			 * (100,100,200,200) with a label at X=90 fails because 90<100. An empty file or a JSON
			 * error yields true.
			 */
			boolean isCut(String DatasName,String ImageName)
			{
				int[] data=updateRect(mDraw.m_x,mDraw.m_y,mDraw.m_w,mDraw.m_h);
				int x=data[0];
				int y=data[1];
				int w=data[2];
				int h=data[3];
				
				String datasName=Ones.sdFilePath+"/工程文件/AI数据集/"+DatasName+"/";
				String lable_info=datasName+"data.json";
				String contents=MyFileHoop.readFile(lable_info);
				if( contents.length()>0 )
				{
					int xOnImage,yOnImage,wOnImage,hOnImage;
					JSONObject json=null;
					try
					{
						json=new JSONObject(contents);
						Iterator<String> imgIt=json.keys();
						while(imgIt.hasNext())
						{
							String key=imgIt.next();
							if( key.equals(ImageName)||ImageName.equals("") )
							{
								JSONObject imgObj=json.getJSONObject(key);
								System.out.println("=========="+"obj:"+imgObj.toString());
								
								Iterator<String> lableIt=imgObj.keys();
								while(lableIt.hasNext())
								{
									String lable=lableIt.next();
									JSONObject lableObj=imgObj.getJSONObject(lable);
									xOnImage=lableObj.getInt("X");
									yOnImage=lableObj.getInt("Y");
									wOnImage=lableObj.getInt("width");
									hOnImage=lableObj.getInt("height");
									if( (xOnImage<x||xOnImage+wOnImage>x+w)
										||
										(yOnImage<y||yOnImage+hOnImage>y+h)
									)
									{
										//标识在裁剪范围外
										cutErrImage=key;
										return false;
									}
								}
							}
						}
					} 
					catch (JSONException e1)
					{
						e1.printStackTrace();
					}
				}
				return true;
			}
			
			/**
			 * Creates the crop folder, writes the cut image under the same name, then a .txt
			 * record holding the rectangle as x=y=w=h, e.g. "200=100=400=200". Returns false
			 * without writing the record if the cut fails.
			 */
			boolean cutImage(String DatasName,String ImageName)
			{
				String datasName=Ones.sdFilePath+"/工程文件/AI数据集/"+DatasName;
				MyFileHoop.createFolder(datasName+"/图片裁剪");
				int[] data=updateRect(mDraw.m_x,mDraw.m_y,mDraw.m_w,mDraw.m_h);
				if( !BitmapHelper.ImageCut(datasName+"/"+ImageName,datasName+"/图片裁剪/"+ImageName,data[0],data[1],data[2],data[3] ) )
				{
					// cutAll's cutThread calls this too, so the dialog is shown on the UI thread.
					new Handler(Looper.getMainLooper()).post(new Runnable()
					{
						@Override
						public void run()
						{
							messageBox.Yes(mContext,"裁剪图片提示!","图片["+ImageName+"]裁剪失败!","确定",null);
						}
					});
					return false;
				}
				String cutInfo=data[0]+"="+data[1]+"="+data[2]+"="+data[3];
				MyFileHoop.writeFile(datasName+"/图片裁剪/"+ImageName.replace(".jpg",".txt"),cutInfo,false);
				return true;
			}
		}
	}
	
	private final class textClick3 implements OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			
		}
	}
	private final class textClick5 implements OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			
		}
	}
	private final class textClick4 implements OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			
		}
	}

	private void moveRect()
	{
		// Passes the total offset from the touch-down point, not the step since the last move
		// event.
		mDraw.moveRect((int)(xInScreen-xDownInScreen),(int)(yInScreen-yDownInScreen));
	}
	
	/**
	 * Tests the touch-down point, inclusive of the edges, against the static rectangle, which
	 * drawRect sets and ACTION_UP updates after a move.
	 */
	private boolean checkDownPointRect()
	{
		if( xDownInScreen>=m_x&&xDownInScreen<=m_x+m_w )
			if( yDownInScreen>=m_y&&yDownInScreen<=m_y+m_h )
				return true;
		
		return false;
	}
	
	/**
	 * Normalises the drag so it works in any direction: down at (300,200) and current at (100,250)
	 * give x=100, w=200, y=200, h=50.
	 */
	private void drawRect()
	{
		//显示框选的矩形
		m_x=(int)xDownInScreen;
		m_w=(int)Math.abs(xInScreen-xDownInScreen);
		if( xInScreen<xDownInScreen )
			m_x=(int)(xInScreen);
		m_y=(int)yDownInScreen;
		m_h=(int)Math.abs(yInScreen-yDownInScreen);
		if( yInScreen<yDownInScreen )
			m_y=(int)(yInScreen);
		mDraw.drawRect(m_x,m_y,m_w,m_h);
	}
	
	/**
	 * The current rectangle in view coordinates, shared statically.
	 */
	public static int m_x=0;
	public static int m_y=0;
	public static int m_w=0;
	public static int m_h=0;
	private Rect m_rect;
	private float xInScreen;
    private float yInScreen;
    private float xDownInScreen;
    private float yDownInScreen;
    /**
     * Becomes true once the first rectangle is finished; the shown code never sets it back, so
     * later drags can only move that rectangle.
     */
    private boolean mIsRectDown=false;
    
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			{
				// Raw screen coordinates minus the m_rect origin give positions relative to the
				// overlay.
				xDownInScreen=event.getRawX()-m_rect.left;
				yDownInScreen=event.getRawY()-m_rect.top;
				xInScreen=event.getRawX()-m_rect.left;
				yInScreen=event.getRawY()-m_rect.top;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			{
				xInScreen=event.getRawX()-m_rect.left;
				yInScreen=event.getRawY()-m_rect.top;
				if( mIsRectDown )
				{
					if( checkDownPointRect() )
					{
						mDraw.hideShowData(mDataIndex,View.GONE);
						//矩形已选择,移动矩形
						moveRect();
					}
				}
				else
				{
					//画框选的矩形
					drawRect();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			{
				// A touch with no movement changes nothing, so a tap neither finishes a rectangle
				// nor moves it.
				if( xInScreen==xDownInScreen&&yInScreen==yDownInScreen )
					return true;
				if( mIsRectDown )
				{
					if( checkDownPointRect() )
					{
						mDraw.moveEnd((int)(xInScreen-xDownInScreen),(int)(yInScreen-yDownInScreen),mDataIndex);
						// Copies the moved position back so the next hit test uses it; width and
						// height keep their values.
						m_x=mDraw.m_x;
						m_y=mDraw.m_y;
					}
				}
				else
				{
					//框选的矩形已确定,显示调整按钮
					mDraw.drawAdjustBut();
					mIsRectDown=true;
				}
			}
			break;
		}
		return true;
	}
	
	/**
	 * Takes design units and multiplies them by pcToPhoneZoom; with zoom 1.5, a 160x30 button at
	 * (160,0) becomes 240x45 at (240,0). The cast holds because the children sit in a FrameLayout,
	 * whose params carry margins.
	 */
	public void setMyViewRect(View myView,int left,int top,int width,int height)
	{
		ViewGroup.LayoutParams linePara=myView.getLayoutParams();
		linePara.height=(int)(height*myUIParam.pcToPhoneZoom);
		linePara.width=(int)(width*myUIParam.pcToPhoneZoom);
		((ViewGroup.MarginLayoutParams)linePara).setMargins((int)(left*myUIParam.pcToPhoneZoom),(int)(top*myUIParam.pcToPhoneZoom),0,0);
		myView.setLayoutParams(linePara);
	}
	
	/**
	 * Removing the window is delegated to FloatingShow, which owns the overlay windows.
	 */
	public void quit()
	{
		FloatingShow.removeAiImageCutWindow(mContext);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
	    //屏幕旋转要退出
	    FloatingShow.removeAiImageCutWindow(mContext);
	}
}
