package com.zaldetec.kaifaban.guagua.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.develop.remote.BitmapHelper;
import com.zaldetec.kaifaban.guagua.imagezoom.ZoomImageView1;

/**
 * 可缩放的图片控件(截图裁剪、滤色、字库): 即比对用的 ZoomImageView1, 不画网格线与各矩形.
 */
public class ZoomImageView extends ZoomImageView1 {

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDrawWGX(false);
		setDrawCap(false);
		setDrawScope(false);
		setDrawPro(false);
		setDrawBdwz(false, null);
	}

	/**
	 * 放大到8倍以上时按像素显示, 需要图片文件, 所以先把图片存为文件.
	 */
	public void setImage(Bitmap bitmap) {
		String path = Ones.sdFilePath + "/工程文件/缩放图片" + hashCode() + ".png";
		if (bitmap != null) {
			BitmapHelper.saveBitmapToPngFile(bitmap, path);
		}
		setImage(path, bitmap);
	}

	/**
	 * 放大zoom倍, 以图片上比例位置(x,y)(0~1)为显示中心
	 */
	public void zoomImage(int zoom, float x, float y) {
		zoomImage((float) zoom, x - 0.5f, y - 0.5f);
		getZoomState().notifyObservers();
	}
}
