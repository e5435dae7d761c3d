package com.zaldetec.kaifaban.guagua.imagezoom;

/**
 * 单指拖动图片
 */
public interface dragEvent {
	void onDrag(ZoomImageView1.ZoomState state);
}
