/*
 * Converts script level limits between codes -1 to -7 and their names, and decides whether a user
 * may take a script. The two conversion methods invert each other for the named levels. isOrder
 * treats a positive limit as a required exact level, and it requires a minimum credit derived from
 * the limit.
 */
package com.zaldetec.kaifaban.activity.custom;

import com.zaldetec.kaifaban.guagua.Util;

public class orderUtil {
	/*
	 * 脚本等级 -1：学员 -2：青铜 -3：白银 -4:黄金 -5：铂金 -6：钻石 -7：王者*/
	public static String getOrderString(int level) {
		if(level == -1) {
			return "学员";
		} else if(level == -2) {
			return "青铜";
		} else if(level == -3) {
			return "白银";
		} else if(level == -4) {
			return "黄金";
		} else if(level == -5) {
			return "铂金";
		} else if(level == -6) {
			return "钻石";
		} else if(level == -7) {
			return "王者";
		}
		return level + "";
	}
	/**
	 * level must be non-null. Unknown names that pass Util.isAllNum are parsed as a number;
	 * anything else maps to 0.
	 */
	public static int getOrderInt(String level) {
		if(level.equals("学员")) {
			return -1;
		} else if(level.equals("青铜")) {
			return -2;
		} else if(level.equals("白银")) {
			return -3;
		} else if(level.equals("黄金")) {
			return -4;
		} else if(level.equals("铂金")) {
			return -5;
		} else if(level.equals("钻石")) {
			return -6;
		} else if(level.equals("王者")) {
			return -7;
		} else if(Util.isAllNum(level)){
			return new Integer(level);
		}
		return 0;
	}
	/**
	 * For a positive limit, the level must match exactly. Then credit must reach -scriptLimit - 1;
	 * for example, limit -3 needs credit 2 or more, and limit 0 needs only -1.
	 */
	public static boolean isOrder(int level,int credit,int scriptLimit) {
		if(scriptLimit > 0) {
			if(scriptLimit != level) {
				return false;
			}
		}
		/*信用操作示例：
		 * 用户信用为90，等级为青铜
		 * 脚本接取限制：-1
		 * -1 * -1 - 1 = 0 <= 90，可接取*/
		if(credit >= scriptLimit * -1 - 1) {
			return true;
		}
		return false;
	}
}
