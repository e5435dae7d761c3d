package com.zaldetec.kaifaban.guagua.imagezoom;

import android.view.MotionEvent;
import android.view.View;

/**
 * 单击图片(按下后未移动即弹起)
 */
public interface clickEvent {
	void onClick(View v, MotionEvent event);
}
