package com.zaldetec.kaifaban.guagua.imagezoom;

/**
 * 设置新图片后第一次画出
 */
public interface loadEvent {
	void onLoad(ZoomImageView1.ZoomState state);
}
