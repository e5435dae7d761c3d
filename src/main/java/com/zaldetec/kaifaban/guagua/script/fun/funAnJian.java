/*
 * Builds the parameter descriptors for the touch, key and text-input script functions, with
 * indexFun from 0 to 8 choosing the function. Each list starts with an entry of type 空类型 whose
 * help text describes the function and gives a call example. One entry per argument follows, in
 * call order, each with its type and help text. The method returns a list instead of throwing, and
 * an index outside 0 to 8 yields an empty one.
 */
package com.zaldetec.kaifaban.guagua.script.fun;

import java.util.ArrayList;
import java.util.List;

public class funAnJian {
	public static List<paramStruct> getAnJianFun(int indexFun) {
		List<paramStruct> listParam = new ArrayList<paramStruct>();
		// This first instance is never added. Each entry gets its own new object because the list
		// keeps references, and reusing one object would make every entry hold the last values
		// written.
		paramStruct ps = new paramStruct();

		// Touch down: X, Y and finger ID, four entries in all.
		if (indexFun == 0) {
			ps = new paramStruct();
			ps.paramType = "空类型";
			ps.paramHelp = "在屏幕指定位置模拟手指触摸按下\n如:模拟触摸按下(100,100,0)\n" + "第3个参数是手指ID,支持多个手指同时按下";
			listParam.add(ps);

			ps = new paramStruct();
			ps.paramType = "整数类型";
			ps.paramHelp = "要触摸按下的X坐标";
			listParam.add(ps);

			ps = new paramStruct();
			ps.paramType = "整数类型";
			ps.paramHelp = "要触摸按下的Y坐标";
			listParam.add(ps);

			ps = new paramStruct();
			ps.paramType = "整数类型";
			ps.paramHelp = "手指ID,最多支持5个手指同时按下,值取0~4";
			listParam.add(ps);
		} else if (indexFun == 1) {
			ps = new paramStruct();
			ps.paramType = "空类型";
			ps.paramHelp = "模拟弹起按下的手指\n如:模拟触摸弹起(0)\n" + "第1个参数是手指ID,支持多个手指同时按下";
			listParam.add(ps);

			ps = new paramStruct();
			ps.paramType = "整数类型";
			ps.paramHelp = "手指ID,最多支持5个手指同时按下,值取0~4";
			listParam.add(ps);
		} else if (indexFun == 2) {
			ps = new paramStruct();
			ps.paramType = "空类型";
			ps.paramHelp = "在屏幕指定位置模拟手指触摸单击\n如:模拟触摸单击(100,100,0)\n" + "第3个参数是手指ID,支持多个手指同时按下";
			listParam.add(ps);

			ps = new paramStruct();
			ps.paramType = "整数类型";
			ps.paramHelp = "要触摸单击的X坐标";
			listParam.add(ps);

			ps = new paramStruct();
			ps.paramType = "整数类型";
			ps.paramHelp = "要触摸单击的Y坐标";
			listParam.add(ps);

			ps = new paramStruct();
			ps.paramType = "整数类型";
			ps.paramHelp = "手指ID,最多支持5个手指同时单击,值取0~4";
			listParam.add(ps);
		} else if (indexFun == 3) {
			ps = new paramStruct();
			ps.paramType = "空类型";
			ps.paramHelp = "模拟按下设备键\n" + "如:模拟按下返回键(4)\n" + "3=home键 4=返回键 5=拨打电话键 6=挂电话键 24=音量+ 25=音量- 26=电源键 ";
			listParam.add(ps);

			ps = new paramStruct();
			ps.paramType = "整数类型";
			ps.paramHelp = "7~16=0~9 29~54=A~Z\n"
					+ "82或者187=菜单键 3=home键 4=返回键 5=拨打电话键 6=挂电话键 24=音量+ 25=音量-\n"
					+ "26=电源键 27=照相键 28=清除键 62=空格键 63=弹出输入法 66=回车键 67=Del键\n"
					+ "61=Tab键 57=左Alt键 58=右Alt键 59=左Shift键  60=右shift键";
			listParam.add(ps);

		} else if (indexFun == 4) {
			ps = new paramStruct();
			ps.paramType = "空类型";
			ps.paramHelp = "向输入框中输入字符串\n" + "如:输入字符串(\"一键玩输入测试!\")";
			listParam.add(ps);

			ps = new paramStruct();
			ps.paramType = "字符类型";
			ps.paramHelp = "要输入的字符串\n" + "如果输入中文\n" + "需要先切换到一键玩输入法";
			listParam.add(ps);
		} else if (indexFun == 5) {
			ps = new paramStruct();
			ps.paramType = "空类型";
			ps.paramHelp = "模拟手指拖动\n" + "如:模拟触摸拖动(100,100,300,100,0,3000,1)\n" + "模拟从屏幕坐标100,100拖动到300,100,用时3000毫秒";
			listParam.add(ps);

			ps = new paramStruct();
			ps.paramType = "整数类型";
			ps.paramHelp = "开始拖动的X坐标";
			listParam.add(ps);

			ps = new paramStruct();
			ps.paramType = "整数类型";
			ps.paramHelp = "开始拖动的Y坐标";
			listParam.add(ps);

			ps = new paramStruct();
			ps.paramType = "整数类型";
			ps.paramHelp = "结束拖动的X坐标";
			listParam.add(ps);

			ps = new paramStruct();
			ps.paramType = "整数类型";
			ps.paramHelp = "结束拖动的Y坐标";
			listParam.add(ps);

			ps = new paramStruct();
			ps.paramType = "整数类型";
			ps.paramHelp = "手指ID,最多支持5个手指同时拖动,值取0~4";
			listParam.add(ps);

			ps = new paramStruct();
			ps.paramType = "整数类型";
			ps.paramHelp = "拖动所用时间[毫秒],3000=拖动3秒";
			listParam.add(ps);

			ps = new paramStruct();
			ps.paramType = "整数类型";
			ps.paramHelp = "拖动后手指是否弹起\n" + "0=拖动后手指不弹起 1=拖动后手指弹起";
			// The only entry in this method given a qtSel value, matching its help text where 0 or
			// 1 are the allowed values.
			ps.qtSel = paramStruct.qtsel_0or1;
			listParam.add(ps);
		} else if (indexFun == 6) {
			ps = new paramStruct();
			ps.paramType = "空类型";
			ps.paramHelp = "设置所有插件的按下,单击,拖动都进行随机偏移";
			listParam.add(ps);

			ps = new paramStruct();
			ps.paramType = "整数类型";
			ps.paramHelp = "偏移值\n示例:10 所有按下,单击,拖动随机偏移10";
			listParam.add(ps);
		} else if (indexFun == 7) {
			ps = new paramStruct();
			ps.paramType = "空类型";
			ps.paramHelp = "无障碍模拟指定位置点击\n" + "如:模拟触摸单击(100,100,300)\n" + "第3个参数是按下300毫秒后再弹起";
			listParam.add(ps);

			ps = new paramStruct();
			ps.paramType = "整数类型";
			ps.paramHelp = "要触摸单击的X坐标";
			listParam.add(ps);

			ps = new paramStruct();
			ps.paramType = "整数类型";
			ps.paramHelp = "要触摸单击的Y坐标";
			listParam.add(ps);

			ps = new paramStruct();
			ps.paramType = "整数类型";
			ps.paramHelp = "按下指定时间后,再弹起";
			listParam.add(ps);
		} else if (indexFun == 8) {
			ps = new paramStruct();
			ps.paramType = "空类型";
			ps.paramHelp = "无障碍触摸拖动\n" + "如:模拟触摸拖动(100,100,300,100,5000)\n"
					+ "模拟从屏幕坐标100,100拖动到300,100,5秒拖动完成";
			listParam.add(ps);

			ps = new paramStruct();
			ps.paramType = "整数类型";
			ps.paramHelp = "开始拖动的X坐标";
			listParam.add(ps);

			ps = new paramStruct();
			ps.paramType = "整数类型";
			ps.paramHelp = "开始拖动的Y坐标";
			listParam.add(ps);

			ps = new paramStruct();
			ps.paramType = "整数类型";
			ps.paramHelp = "结束拖动的X坐标";
			listParam.add(ps);

			ps = new paramStruct();
			ps.paramType = "整数类型";
			ps.paramHelp = "结束拖动的Y坐标";
			listParam.add(ps);

			ps = new paramStruct();
			ps.paramType = "整数类型";
			ps.paramHelp = "拖动时长";
			listParam.add(ps);
		}
		// The empty-list result for an unknown index lets callers iterate without a null check.
		return listParam;
	}
}
