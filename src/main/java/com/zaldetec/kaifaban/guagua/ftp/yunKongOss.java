/*
 * Gives string-level read and write on top of yunKongOssUtil: fileDown and fileUpload log and pass
 * through, while fileRead and fileWrite stage content in fixed files on /sdcard. Results follow
 * the same convention, empty on success or a message starting with 错误.
 */
package com.zaldetec.kaifaban.guagua.ftp;

import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

public class yunKongOss 
{
	public String fileDown(String sfilename, String downPath, final Object progressDialog, final int what)
	{
		Log.writePrompt("----------myOss_fileDown:" + sfilename);
		String fh=yunKongOssUtil.ossDownFile(sfilename, downPath, progressDialog, what);
		Log.writePrompt("----------myOss_fileDown-fh:" + fh);
		return fh;
	}
	
	public String fileUpload(String sfilename, String uploadPath, final Object progressDialog, final int what)
	{
		Log.writePrompt("----------myOss_fileUpload:" + uploadPath);
		String fh=yunKongOssUtil.ossUploadFile(sfilename, uploadPath, progressDialog, what);
		Log.writePrompt("----------myOss_fileUpload-fh:" + fh);
		return fh;
	}
	
	public String fileRead(String sfilename)
	{
		// Downloads with what -2 so no progress is shown, then reads the staged file and deletes
		// it; after a download error the staged file is neither read nor deleted.
		String downPath="/sdcard/yunKongOssRead.txt";
		String fh=fileDown(sfilename, downPath,null,-2);
		if(fh.startsWith("错误"))return fh;
		System.out.println("----------myOss_fileRead:" + sfilename);
		fh = MyFileHoop.readFile(downPath);
		MyFileHoop.delFile(downPath);
		return fh;
	}
	
	public String fileWrite(String sfilename,String filebody)
	{
		// The body is written to a fixed file, replacing any previous content, and that file is
		// uploaded without progress display.
		String uploadPath="/sdcard/yunKongOssWrite.txt";
		MyFileHoop.writeFile(uploadPath, filebody,false);
		String fh=fileUpload(sfilename, uploadPath,null,-2);
		System.out.println("----------myOss_fileWrite:" + sfilename);
		return fh;
	}

}
