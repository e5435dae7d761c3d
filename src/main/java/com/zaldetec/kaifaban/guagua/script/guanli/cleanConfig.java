/*
 * Removes lines from the open script's image configuration file whose image no longer exists on
 * disk. messageBox shows a yes/no popup whose confirm listener does the cleanup and then closes
 * that same popup.
 */
package com.zaldetec.kaifaban.guagua.script.guanli;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_msg_yesno;

import java.util.ArrayList;
import java.util.List;

public class cleanConfig{
    static Context mContext;
    static AlertDialog mDialog;
    /**
     * Kept static so the confirm listener can close the popup it belongs to.
     */
    static layout_msg_yesno m_PopupLayout;
    static View mCheckLayout;
    static List<String> lists=new ArrayList<String>();
	static List<String> imgs=new ArrayList<String>();
	

	public static void messageBox(Context c){
        mContext=c;
        //弹出确认框
        m_PopupLayout=new layout_msg_yesno();
        mCheckLayout=m_PopupLayout.show(mContext,
						"清理图片配置!",
						"清理图片配置文件中多余的配置,减少配置文件大小!",
                        "清理",new delClick(),"取消",null,null);
	}
	private static class delClick implements View.OnClickListener{
		@Override
		public void onClick(View p1){
			String scriptName=FloatingShow.createScriptWindow.mScriptName;
			//获取图片和路径
			String img_config_file=Ones.sdFilePath +"/工程文件/"+scriptName+"/图片/图片配置文件.pz";
			String img_path=Ones.sdFilePath +"/工程文件/"+scriptName+"/图片";
			String text=MyFileHoop.readFile(img_config_file);
			String[] lines=text.split("\r\n");
			StringBuilder sb=new StringBuilder();
			int num=0;
			for(int i=0;i<lines.length;i++){
				// Each line's _路径 value is a path relative to the image folder, joined to it here
				// to test existence; a missing file drops the line and adds one to num.
				String path=configImage.readParam(lines[i],"_路径");
				boolean isExists=MyFileHoop.isExists(img_path+path);
				// Kept lines are rejoined with CRLF, so the output ends with one even if the input
				// did not.
				if(isExists)sb.append(lines[i]+"\r\n");
				else{
					System.out.println("---------------:"+path);
					num++;
				}
			}
			MyFileHoop.writeFile(img_config_file,sb.toString(),false);
			//关闭弹出窗口
            m_PopupLayout.mDialog.cancel();
			//提示
            Util.toastMsg("配置文件清理成功!\n共清理"+num+"个无用配置",-3000);
		}
	}
}
