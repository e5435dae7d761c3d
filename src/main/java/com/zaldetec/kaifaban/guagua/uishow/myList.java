/*
 * List control whose readParams takes the item count, current selection, item height, colours and
 * change event from the parameter text, then reads one entry per row.
 */
package com.zaldetec.kaifaban.guagua.uishow;

import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.configImage;

public class myList extends myView
{
	public int count;
	public String[] items = null;
	public int sel;
	public String selItemColor;//选择项颜色
	public String noSelItemColor = "";//未选择项颜色
	public String selChangeEvent;//选择改变事件
	public String selFontColor = "";//选择字体色
	public int itemHeight;//列表项高度
	
	public void readParams(String text, int handle)
	{
		super.readParams(text, handle);
		String sCount = readParam(text, "_总个数");
		String sSel = readParam(text, "_目前选择项");
		String sItemHeight = readParam(text, "_列表项高度");
		// Values are parsed only when all digits; otherwise count and sel keep 0 and itemHeight is
		// set to 0.
		if(Util.isAllNum(sCount))
			count = new Integer(sCount);
		if(Util.isAllNum(sSel))
			sel = new Integer(sSel);
		if(count > 0)
		{
			items = new String[count];
			// Row keys are 1-based and stored 0-based, so count 3 reads _第1行 to _第3行 into
			// items[0..2]. With count 0, items stays null.
			for(int i = 1; i <= count; i++){
				String item = readParam(text, "_第" + i + "行");
				items[i - 1] = item;
			}
		}
		if(Util.isAllNum(sItemHeight)){
			itemHeight = new Integer(sItemHeight);
		}else{
			itemHeight = 0;
		}
		selItemColor = readParam(text, "_选择项颜色");
		noSelItemColor = readParam(text, "_未选择项颜色");
		selChangeEvent = readParam(text, "_选择改变事件");
		selFontColor = configImage.readParam(text, "_选择字体色");
		
	}
}
