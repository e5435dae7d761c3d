/*
 * Instance wrappers for remote file operations. Each method creates a new guagua, forwards its
 * arguments and returns guagua's string reply unchanged, except the listing method, which parses a
 * JSON array into fileStruct objects. Download and upload also pass the shared Ones.mDevePass,
 * together with the caller's handler and what, which are forwarded untouched.
 */
package com.zaldetec.kaifaban.guagua.ftp;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.fileStruct;
import com.zaldetec.kaifaban.guagua.guagua;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class myFtp {

	//------------------------
	//文件下载
	public String fileDown(String remoteUrl, String localFile, Object handler, int what){	
		System.out.println("----------myFtp_fileDown:" + remoteUrl);
		guagua remoteFtp = new guagua();
		// The handler and what values go to guagua as given; this class never uses them itself.
		String fh = remoteFtp.ftpFileDown(remoteUrl, localFile, Ones.mDevePass, handler, what);
		System.out.println("----------myFtp_fileDown-fh:" + fh);
		return fh;			
	}
	
	//------------------------
	//文件上传
	public String fileUpload(String fileName, String remotePath, Object handler, int what){	
		System.out.println("----------myFtp_fileUpload:" + remotePath);
		guagua remoteFtp = new guagua();
		String fh = remoteFtp.ftpFileUpload(fileName, remotePath, Ones.mDevePass, handler, what);
		System.out.println("----------myFtp_fileUpload-fh:" + fh);
		return fh;			
	}

	//------------------------
	//文件删除
	public String fileRemove(String remoteDir){	
		guagua remoteFtp = new guagua();
		System.out.println("----------myFtp_fileRemove:" + remoteDir);
		// Remove, rename and folder creation pass no Ones.mDevePass, unlike download and upload.
		String fh = remoteFtp.ftpFileRemove(remoteDir);
		return fh;			
	}

	//------------------------
	//文件重命名
	public String fileRename(String remotePathNameGB, String newPathNameGB){
		guagua remoteFtp = new guagua();
		System.out.println("----------myFtp_fileRename:" + remotePathNameGB + "," + newPathNameGB);
		String fh = remoteFtp.ftpFileRename(remotePathNameGB, newPathNameGB);
		return fh;			
	}

	//------------------------
	//建文件夹
	public String folderCreate(String folderName){
		guagua remoteFtp = new guagua();
		System.out.println("----------myFtp_folderCreate:" + folderName);
		String fh = remoteFtp.ftpFolderCreate(folderName);
		return fh;			
	}

	//------------------------
	//获取文件列表
	public List<fileStruct> folderFiles(String folderNameGB){
		guagua remoteFtp = new guagua();
		// Only the remote call is timed, and the elapsed milliseconds are logged together with the
		// reply.
		long dd1 = Util.getMsecTime();
		String fh = remoteFtp.ftpFolderFiles(folderNameGB);
		System.out.println("----------myFtp_folderFiles:耗时=" + (Util.getMsecTime()-dd1) + "," + fh);
		// A reply starting with "错误" gives null. Otherwise malformed JSON is caught and the
		// entries parsed so far are returned, and an empty array gives an empty list.
		if(fh.startsWith("错误")) return null;
        List<fileStruct> userList = new ArrayList<fileStruct>();
        try{
            JSONArray jsonDataArray = new JSONArray(fh);
            for(int i = 0; i < jsonDataArray.length(); ++i){
                JSONObject jsonData = jsonDataArray.getJSONObject(i);
                fileStruct userTemp = new fileStruct();
                // A missing or null key leaves that fileStruct field at its default, so an entry
                // is still added even if all three keys are absent.
                if (jsonData.isNull("fileName") == false) {
                    userTemp.fileName = jsonData.getString("fileName");
                }
                if (jsonData.isNull("lastTime") == false) {
                    userTemp.lastTime = jsonData.getString("lastTime");
                }
                if (jsonData.isNull("size") == false) {
                    userTemp.size = jsonData.getLong("size");
                }
                userList.add(userTemp);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return userList;
	}

}
