/*
 * Shows a floating zoom panel that loads the saved screen capture from the project folder on
 * external storage, sizes its frame to the given width and height, and zooms the image eightfold
 * around the region selected in whichever floating capture window is open. The zoom centre comes
 * from static fields of FloatingImageCap or FloatingAITraining and is turned into 0..1 fractions
 * of the screen. The quit button stores the visible rectangle of the ZoomImageView and passes it
 * to bmpFile.capBmpFile to produce CapScreen.bmp. That bitmap becomes the background of every open
 * floating window before this panel is removed. A configuration change also removes the panel.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.compatibility.MyBitmapFactory;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activity.ZoomImageView;
import com.zaldetec.kaifaban.guagua.file.bmpFile;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

public class FloatingZoomImage extends LinearLayout {
	
	public Context mContext = null;
	private FrameLayout mView;

	public FloatingZoomImage(Context context, int w, int h) {
		super(context);
		mContext = context;
	    LayoutInflater.from(context).inflate(R.layout.guagua_img_zoom, this);
	    mView = (FrameLayout) this.findViewById(R.id.zoom_image_layout);
	    ViewGroup.LayoutParams params = mView.getLayoutParams();
	    // The inflated params object is changed in place before the view is laid out, so no
	    // setLayoutParams call is needed for the new size to apply.
	    params.width = w; 
	    params.height = h;
	    ZoomImageView zoomImageView = (ZoomImageView) mView.findViewById(R.id.image);
	    Bitmap image = MyBitmapFactory.decodeFile(Ones.sdFilePath+"/工程文件/testCapScreen.bmp");
	    // Without an image nothing is zoomed; the quit and tip buttons are still set up below.
	    if(image == null) {
	    	Util.toastMsg("无法进行图像缩放，路径不存在", -3000);
	    } else {
	    zoomImageView.setImage(image);

	    float x=0,y=0;
	    int height = 0;
	    
	    System.out.println(Ones.gcName+"=22222222:"+Ones.screenZoomWidth+"x"+Ones.screenZoomHeight);
	    // When a zoomed screen size is known, x is divided by screenZoomWidth and y by
	    // screenZoomHeight. Otherwise the capture window's own screen size is used.
	    if(Ones.screenZoomWidth>0 && Ones.screenZoomHeight>0) {
			// w_1 and h_1 scale screen coordinates into the displayed rectangle. For example, a
			// show width of 540 on screenWidth 1080 gives w_1 = 0.5. With m_x = 200 and m_w = 100,
			// x = left + 100 + 25, which is the centre of the selection mapped into the rectangle.
			float w_1 = (float) FloatingImageCap.mShowRect.width()/FloatingImageCap.screenWidth;
			float h_1 = (float) FloatingImageCap.mShowRect.height()/FloatingImageCap.screenHeight;

			x = (FloatingImageCap.mShowRect.left+FloatingImageCap.m_x*w_1+w_1*FloatingImageCap.m_w/2);
			x = x / Ones.screenZoomWidth;
			y = (FloatingImageCap.mShowRect.top+FloatingImageCap.m_y*h_1+h_1*FloatingImageCap.m_h/2);
			height = Ones.screenZoomHeight;
	    }else {
			float w_1 = (float) FloatingImageCap.mShowRect.width()/FloatingImageCap.screenWidth;
			float h_1 = (float) FloatingImageCap.mShowRect.height()/FloatingImageCap.screenHeight;

			x = (FloatingImageCap.mShowRect.left+FloatingImageCap.m_x*w_1+w_1*FloatingImageCap.m_w/2);
			x = x / FloatingImageCap.screenWidth;
			y = (FloatingImageCap.mShowRect.top+FloatingImageCap.m_y*h_1+h_1*FloatingImageCap.m_h/2);
			height = FloatingImageCap.screenHeight;
	    }
	    // Both branches share this single division, so y becomes a fraction of whichever height
	    // was chosen above.
	    y = y / height;
	    
	    // The capture window takes priority. If it exists but text4Show is false, no zoom is
	    // applied, even when other windows are open.
	    if(FloatingShow.imageCapWindow!=null){
	    	if(FloatingShow.imageCapWindow.text4Show)zoomImageView.zoomImage(8, x, y);
	    }else if(FloatingShow.imageQuSeWindow!=null
	    		&& FloatingShow.imageQuSeWindow.mQX>=0 && FloatingShow.imageQuSeWindow.mQY>=0){
	    	// This point is normalised directly by the screen size, with no show-rectangle
	    	// scaling, and zoomImage is only called when both mQX and mQY are non-negative.
	    	float fx = (float) FloatingShow.imageQuSeWindow.mQX / FloatingImageCap.screenWidth;
	    	float fy = (float) FloatingShow.imageQuSeWindow.mQY / FloatingImageCap.screenHeight;
	    	zoomImageView.zoomImage(8,fx, fy);
	    }else if(FloatingShow.AiTrainingWindow!=null){
		    // This repeats the centre computation above, using FloatingAITraining's rectangle,
		    // selection and screen size instead.
		    float x1=0, y1=0;
		    int height1 = 0;
		    
		    if(Ones.screenZoomWidth>0 && Ones.screenZoomHeight>0) {
				float w_1 = (float) FloatingAITraining.mShowRect.width()/FloatingAITraining.screenWidth;
				float h_1 = (float) FloatingAITraining.mShowRect.height()/FloatingAITraining.screenHeight;

				x1 = (FloatingAITraining.mShowRect.left+FloatingAITraining.m_x*w_1+w_1*FloatingAITraining.m_w/2);
				x1 = x1 / Ones.screenZoomWidth;
				y1 = (FloatingAITraining.mShowRect.top+FloatingAITraining.m_y*h_1+h_1*FloatingAITraining.m_h/2);
				height1 = Ones.screenZoomHeight;
		    }else {
				float w_1 = (float) FloatingAITraining.mShowRect.width()/FloatingAITraining.screenWidth;
				float h_1 = (float) FloatingAITraining.mShowRect.height()/FloatingAITraining.screenHeight;

				x1 = (FloatingAITraining.mShowRect.left+FloatingAITraining.m_x*w_1+w_1*FloatingAITraining.m_w/2);
				x1 = x1 / FloatingAITraining.screenWidth;
				y1 = (FloatingAITraining.mShowRect.top+FloatingAITraining.m_y*h_1+h_1*FloatingAITraining.m_h/2);
				height1 = FloatingAITraining.screenHeight;
		    }
		    y1 = y1 / height1;
	    	if(FloatingShow.AiTrainingWindow.text4Show)zoomImageView.zoomImage(8, x1, y1);
	    }
	    
	    }
	    TextView quit = (TextView) mView.findViewById(R.id.textView1);
	    // Without an image, quitting only removes the window; nothing is cropped or handed to the
	    // other windows.
	    if(image == null) quit.setOnClickListener(new OnClickListener() {
	    	public void onClick(View v) { FloatingShow.removeZoomImageWindow(mContext); }
	    });
	    else quit.setOnClickListener(new quitZoom());
	    quit.setBackgroundResource(R.drawable.guagua_but6);
	    quit.setText("退出缩放模式");
		quit.setGravity(Gravity.CENTER);
		quit.setTextColor(0xFFFFFFFF);
	    // The size and position are in design units and are scaled by setMyViewRect, for example
	    // 80 x 30 at the origin.
	    setMyViewRect(quit, 0, 0, 80, 30);
	    
	    ImageView closeTip = (ImageView) mView.findViewById(R.id.imageView1);
	    closeTip.setOnClickListener(new closeTip());
	    closeTip.setBackgroundResource(R.drawable.guagua_zoom);
	    // closeTouchTip is static, so once the tip is dismissed it stays hidden in every later
	    // panel.
	    if (FloatingImageCap.closeTouchTip) closeTip.setVisibility(View.GONE);
	   
	}

	/**
	 * 调整UI，改变控件在屏幕上的大小，位置等
	 * */
	public void setMyViewRect(View v,int x, int y, int w, int h) {
		// Every argument is in design units multiplied by pcToPhoneZoom. For example, w = 80 with
		// a zoom of 1.5 gives 120 px.
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.height = (int) (h * myUIParam.pcToPhoneZoom);
		lp.width = (int) (w * myUIParam.pcToPhoneZoom);
		// The cast throws ClassCastException if the parent does not supply margin-capable layout
		// params.
		ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
		mp.setMargins((int) (x * myUIParam.pcToPhoneZoom),
						(int) (y * myUIParam.pcToPhoneZoom), 0, 0);
		v.setLayoutParams(lp);
	}
	
	@Override  
  	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
  		// The panel is discarded rather than re-laid out when the screen configuration changes.
  		FloatingShow.removeZoomImageWindow(mContext);
  	}
	
	  //关闭提示按钮，不再显示提示语句
	private final class closeTip implements OnClickListener {
		public void onClick(View v) {
			ImageView closeTip = (ImageView) FloatingZoomImage.this.findViewById(R.id.imageView1);
			closeTip.setVisibility(View.GONE);
			FloatingImageCap.closeTouchTip = true;
		}
	}
	
	//退出缩放模式
	private final class quitZoom implements OnClickListener {
		public void onClick(View v) {
			ZoomImageView zoomImageView = (ZoomImageView) FloatingZoomImage.this.mView.findViewById(R.id.image);
			// Storing the visible rectangle means the next zoom panel maps selections through the
			// area the user ended on.
			FloatingImageCap.mShowRect = zoomImageView.getShowRect();
			
			bmpFile.capBmpFile(Ones.sdFilePath+"/工程文件/testCapScreen.bmp", Ones.sdFilePath+"/工程文件/CapScreen.bmp", 
					FloatingImageCap.mShowRect.left, FloatingImageCap.mShowRect.top, 
					FloatingImageCap.mShowRect.width(), FloatingImageCap.mShowRect.height());
			Bitmap image = MyBitmapFactory.decodeFile(Ones.sdFilePath+"/工程文件/CapScreen.bmp");
			// One drawable instance is shared as the background of all open windows.
			BitmapDrawable bd = new BitmapDrawable(getResources(), image);
			if(FloatingShow.imageCapWindow!=null) FloatingShow.imageCapWindow.mView.setBackgroundDrawable(bd);
			if(FloatingShow.imageQuSeWindow!=null) {
				// The load path is also switched, so this window works from the new CapScreen.bmp
				// rather than the full capture.
				FloatingShow.imageQuSeWindow.mLoadImagePath = Ones.sdFilePath+"/工程文件/CapScreen.bmp";
				FloatingShow.imageQuSeWindow.mView.setBackgroundDrawable(bd);
			}
			if(FloatingShow.uiNodeWindow!=null) {
				FloatingShow.uiNodeWindow.mLoadImagePath = Ones.sdFilePath+"/工程文件/CapScreen.bmp";
				FloatingShow.uiNodeWindow.mView.setBackgroundDrawable(bd);
			}
			if(FloatingShow.AiTrainingWindow!=null) {
				// The AI window is given the same Rect object, not a copy, so later changes to
				// either field's rectangle are seen by both.
				FloatingAITraining.mShowRect = FloatingImageCap.mShowRect;
				FloatingShow.AiTrainingWindow.mView.setBackgroundDrawable(bd);
			}
			FloatingShow.removeZoomImageWindow(FloatingZoomImage.this.mContext);
		}
	}
	  
}
