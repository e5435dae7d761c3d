package com.zaldetec.kaifaban.guagua.imagezoom;

/**
 * 双指缩放
 */
public interface doubleTouchZoomEvent {
	void onDoubleTouch(ZoomImageView1.ZoomState state);
}
