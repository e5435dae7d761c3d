/*
 * Holds the fields of a released script as public strings; tuiGuang starts empty, and the other
 * fields start null.
 */
package com.zaldetec.kaifaban.guagua.script.release;

public class scriptReleaseMsg {
			
		public String uid;
		public String name;
		public String id;
		public String stage;// 状态
		public String fee_type;// 收费
		public String fee_price;
		public String tuiGuang = "";// 推广标签
		public String introduce;// 介绍
		public String testTime;// 测试
		public String gameid;
}
