/*
 * Holds a list box control's settings read from a control parameter string: how many items there
 * are, the item texts, the initial selection, the item height, colours and the name of the
 * selection-change handler. myEventComboSelChange compares the sel field here with the newly
 * chosen position.
 */
package com.zaldetec.kaifaban.guagua.uishow;

import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.configImage;

/**
 * 自定义列表框控件
 */
public class myCombo extends myView
{	
	public String selChangeEvent;	// 选择改变事件
	public int itemHeight;			// 列表项高度
	public int count = 0;			// 总个数
	public String[] items;			// 列表项
	public String selItemColor;	// 选择项颜色
	public String noSelItemColor = "";	//未选择项颜色
	public String rectColor = "";	// 边框色
	public int sel;				// 选择项
	public String selFontColor = "";	// 选择项字体色
	public String comboColor = "";		// 右侧三角色
	
	@Override
	public void readParams(String controlParam, int kh)
	{
		super.readParams(controlParam, kh);

		String sCount = readParam(controlParam, "_总个数");
		String sSel = readParam(controlParam, "_目前选择项");
		
		// Values that are not all digits leave count at 0 and sel at its previous value.
		if(Util.isAllNum(sCount))
			count = new Integer(sCount).intValue();
		if(Util.isAllNum(sSel))
			sel = new Integer(sSel).intValue();		
		
		// Item keys are numbered from 1. For example, count 3 reads _第1行, _第2行 and _第3行 into
		// items[0] to items[2]. When count is 0, items stays null.
		if(count > 0){
			items = new String[count];
			for(int i = 1;i <= count;i++)
			{
				items[i - 1] = readParam(controlParam, "_第" + i + "行");
			}
		}
		
		// A height that is not numeric falls back to 0.
		String sW = readParam(controlParam, "_列表项高度");
		if(Util.isAllNum(sW))
			itemHeight = new Integer(sW).intValue();
		else
			itemHeight = 0;
		
		selItemColor = readParam(controlParam, "_选择项颜色");
		noSelItemColor = readParam(controlParam,"_未选择项颜色");

		selChangeEvent = readParam(controlParam, "_选择改变事件");
		// These three colours are read through configImage.readParam instead of the inherited
		// readParam.
		comboColor = configImage.readParam(controlParam, "_右侧三角色");
		rectColor = configImage.readParam(controlParam, "_边框色");
		selFontColor = configImage.readParam(controlParam, "_选择字体色");
	}
}
