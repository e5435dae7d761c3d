/*
 * Scores how well this device matches a script's target list of resolutions, names, models and
 * brands. Each list is separated by ";". The resolution is worth 60 for an exact match in either
 * orientation, or 30 for the same width-to-height ratio. A name match adds 20, and a model match
 * adds 15 only when the name already matched. A brand match adds 5, so the total ranges from 0 to
 * 100.
 */
package com.zaldetec.kaifaban.guagua.floating.Interface;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.devices.getDevMsg;

public class scriptPPD {
	
	//分辨率分数判断
	public static int getppd(String ppd,String DName,String DModel,String DBrand){
		//0.先获取手机信息
		String[] msg = getDevMsg.readDevMsg();
		String szDName   =  msg[0];
		String szDModel  = msg[1];
		String szDBrand  = msg[2];	
	
		//0.手机分辨率分数
		int score = 0;
		// Entries without an "x", with non-numeric parts, or read while the device size is unknown
		// (0) give no score.
		String[] ppdTemp = ppd.split(";");
		for (int i=0;i<ppdTemp.length;i++){
			if (ppdTemp[i].indexOf("x")!=-1){
				String[] temp2 = ppdTemp[i].split("x");
				if (temp2.length==2 && Util.isAllNum(temp2[0]) && Util.isAllNum(temp2[1]) && Ones.devWidth>0 && Ones.devHeight>0){
					int width  = new Integer(temp2[0]);
					int height = new Integer(temp2[1]);
					// An exact match stops the loop. A ratio match does not, so a later entry can
					// still raise 30 to 60.
					if ((width==Ones.devWidth&&height==Ones.devHeight)||(width==Ones.devHeight&&height==Ones.devWidth)){
						score = 60;
						break;
					}
					if (score==0){
						
						// Integer ratio times 100: for a 1080x1920 device, an entry of 720x1280
						// gives 56, which equals 1080*100/1920, so it scores 30.
						int ppd1 = width*100/height;				
						if (ppd1==Ones.devWidth*100/Ones.devHeight){
							score = 30;
						}else if (ppd1==Ones.devHeight*100/Ones.devWidth){
							score = 30;
						}
					}
				}
			}	
		}
	
		//0.匹配型号分数
		int levelScore = 0;
		int model = 0;
		int brand = 0;
		String[] DNameTemp = DName.split(";");
		for (int i=0;i<DNameTemp.length;i++){
			if (DNameTemp[i].equals(szDName)){
				levelScore = 20;
				break;
			}
		}
		if (levelScore>0){
			//0.匹配机型分数
			
			String[] DModelTemp = DModel.split(";");
			for (int i=0;i<DModelTemp.length;i++){
				if (DModelTemp[i].equals(szDModel)){
					model = 15;
					break;
				}
			}
	
		}
		
		//0.匹配品牌	分数
		String[] DBrandTemp = DBrand.split(";");
		for (int i=0;i<DBrandTemp.length;i++){
			if (DBrandTemp[i].equals(szDBrand)){
				brand = 5;
				break;
			}
		}
		// Example: exact resolution, name and brand matched but not the model gives 60+20+0+5 =
		// 85.
		return (levelScore+score+model+brand);
	}

}
