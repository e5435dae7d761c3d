package com.zaldetec.kaifaban.guagua.ui.event;

/**
 * Each field is a bound script file name, or "" when no plugin runs.
 */
public class eventStruct {
	public String windowLoad = "";//窗口加载完成
	public String windowClose = "";//窗口销毁
	public String touchDown = "";//触摸按下
	public String touchUp = "";//触摸弹起
	public String touchClick = "";//触摸单击
	public String touchMove = "";//触摸移动
	public String textChange = "";//文本改变
	public String getFocus = "";//获得焦点
	public String loseFocus = "";//失去焦点
	public String selectChange = "";//选择改变
	public String jsCall = "";//JS调用
	public String htmlLoadEnd = "";//页面加载完成
}
