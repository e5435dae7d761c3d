package com.zaldetec.kaifaban.activity.script;

/**
 * Script record. Numeric fields start at 0 and strings start empty, so a fresh object holds no
 * null strings.
 */
public class Script {
	public int id = 0;			//脚本id
	public int gid = 0;			//分类id
	public int uid = 0;			//上传用户id
	public String nickName="";//昵称
	public int studentsLevel = 0;
	public String name = "";	//脚本名称
	public int fee = 0;		//脚本收费类型 : 0免费 1,收费
	public int price = 0;		//脚本收费价格
	public String uploadTime = "";	//上传时间
	public String updateTime = "";	//更新时间
	public int userNum = 0;		//使用人数
	public int scriptMoney = 0;//脚本的收益
	public int badNum = 0;	//差评数
	public int goodNum = 0;	//好评数
	public int state = 0;
	public int audit = 0;		//审核状态 : 0待审核 1审核通过 2审核未通过 3待审核
	public String note = "";	//未通过原因
	public String introduce = ""; //脚本简介
	public int isGood = 0;		//0:未赞 1:赞
	public int isBad = 0;		//0:未踩 1:踩
	public String gameName = ""; //游戏名称
	public String url = "";	//脚本地址
	/**
	 * A value of -1 here means unlimited, so a plain comparison against userPeasNum would be
	 * wrong.
	 */
	public int userPeasMax = 0; //剩余豆数(-1代表无限)
	public int userPeasNum = 0; //已用豆数
	public int testTime = 0;	//测试时间
	public String agent="";	//代练拉
	public String endTime= "";
	public int vipExp = 0;
}
