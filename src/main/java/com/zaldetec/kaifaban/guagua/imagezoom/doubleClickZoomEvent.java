package com.zaldetec.kaifaban.guagua.imagezoom;

/**
 * 双击缩放
 */
public interface doubleClickZoomEvent {
	void onDoubleClick(ZoomImageView1.ZoomState state);
}
