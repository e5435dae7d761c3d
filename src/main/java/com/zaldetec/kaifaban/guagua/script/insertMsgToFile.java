/*
 * Splices the text of one file into another at the position and tab depth stored on the script
 * editor window, then writes the result back over the target file. When mInsertPoint is -1 or past
 * the last line the text is appended; otherwise it goes before that line, or replaces it when
 * mInsertEdit is set.
 */
package com.zaldetec.kaifaban.guagua.script;

import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;

public class insertMsgToFile {
	// 写一个读取文件信息，根据插入格式生成新的信息到读取文件
	public static void msgFileInsertPluginFile(String pathFile1,String pathFile2)
	{
		String mTett2="";
		// 读取要插入的信息
		mTett2 = MyFileHoop.readFile(pathFile2);
		// 插件源信息
		String mText = MyFileHoop.readFile(pathFile1);
		String[] jText= mText.split("\r\n");
		// 插入的位置
		int insertPoint = FloatingShow.createScriptWindow.mInsertPoint;
    	int insertPointLevel = FloatingShow.createScriptWindow.mInsertPointLevel;
    	// 语句加上层次
    	String newMsg=insertMsg(mTett2, insertPointLevel);

		String mCJ="";
    	// When appending, a CRLF is added first only if the target is non-empty and does not
    	// already end with one.
    	if (insertPoint == -1 || insertPoint >= jText.length)
			if (!mText.endsWith("\r\n") && !mText.equals(""))
				mText+= "\r\n"+newMsg;
			else
	        	mText+= newMsg;
    	else
    	{
    		String str2="";
    		for (int i=0;i<jText.length;i++)
			{
    			mCJ=jText[i];
    			if (i==insertPoint)
    			{
    				// In edit mode the trailing CRLF is stripped so that SetParam works on a
    				// single line, and one parameter read from the old line is copied onto the
    				// replacement.
    				if (FloatingShow.createScriptWindow.mInsertEdit){
    					String idStr=configImage.readParam(mCJ,"_\u884c\u6807\u8bc6");
    					if (newMsg.endsWith("\r\n")){
    						newMsg=newMsg.substring(0, newMsg.length()-2);
    					}
    					newMsg=configImage.SetParam(newMsg,"_\u884c\u6807\u8bc6",idStr);
        				str2+=newMsg+"\r\n";
    				}
    				else
    					str2+=newMsg+mCJ+"\r\n";
    			}
    			else
    				str2+=mCJ+"\r\n";
			}
    		mText=str2;
    	}

		MyFileHoop.writeFile(pathFile1+"", mText, false);
	}
	// 插入信息
	private static String insertMsg(String sMsg,int level){
		String mResult="";
		String[] sTs=sMsg.split("\r\n");
		for (int i=0;i<sTs.length;i++){
			String temp="";
			for (int i2=0;i2<level;i2++)
				temp+="\t";
			mResult+=temp+sTs[i]+"\r\n";
			if (FloatingShow.createScriptWindow.mInsertEdit)
				break;
		}
		return mResult;
	}
}
