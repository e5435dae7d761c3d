package com.zaldetec.kaifaban.guagua.floating.PopupImage;

import android.view.WindowManager;

import com.zaldetec.kaifaban.guagua.floating.FloatingPopupImage;

/**
 * 弹出图片悬浮窗: 窗口、窗口参数与ID
 */
public class popupStruct
{
	public FloatingPopupImage window;
	public WindowManager.LayoutParams params;
	public int id;

	public popupStruct(FloatingPopupImage window, WindowManager.LayoutParams params, int id)
	{
		this.window = window;
		this.params = params;
		this.id = id;
	}
}
