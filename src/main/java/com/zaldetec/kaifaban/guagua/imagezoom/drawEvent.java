package com.zaldetec.kaifaban.guagua.imagezoom;

/**
 * 显示区域(源矩形或目标矩形)改变后重画
 */
public interface drawEvent {
	void onDrawImage(ZoomImageView1.ZoomState state);
}
