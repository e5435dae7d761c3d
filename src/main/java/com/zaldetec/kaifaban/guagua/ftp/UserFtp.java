/*
 * Uploads a local file to an FTP server, downloads one named remote file, and deletes a remote
 * file or directory. Each public method builds its own FTPClient, connects, logs in, checks the
 * reply code, switches to passive mode and disconnects in a finally block. Upload and download
 * report percentage progress as a toast and by overwriting /sdcard/myFtp.txt, which finally holds
 * "100" on success or "-1" on failure. The download and delete methods share the static fields
 * mDownExist and mDownLanding. uploadFile needs a client that is already connected and logged in.
 */
package com.zaldetec.kaifaban.guagua.ftp;

import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class UserFtp {
	/**
	 * Download and delete calls reset this to -1 and set it to 0 once they reach logout. It stays
	 * -1 after an exception or an early return.
	 */
	public static int mDownExist = -1;
	/**
	 * Set true at the end of the download and delete methods, but not when they return early on a
	 * login or reply failure; nothing here sets it back to false.
	 */
	public static boolean mDownLanding;
	/**
	 * 上传文件
	 * @param file ：上传到FTP服务器上的文件名
	 * @param inFile ：本地文件
	 * @param ftp ：已经连接到FTP服务器的FTPClient对象
	 * @param offset ：上传偏移量
	 * @return ：上传成功与否
	 * @throws IOException
	 */
	static boolean uploadFile(String file, File inFile,FTPClient ftp,long offset

			) throws IOException {

		long size=inFile.length();

		// Bytes per percent of progress: a 250,000-byte file gives 2,500. A file under 100 bytes
		// gives 0, and then every chunk reports 100.
		long dvalue=size/100;
		RandomAccessFile in=new RandomAccessFile(inFile,"r");

		boolean flag=false;

		// The name's GBK bytes are mapped to one char per byte, the mapping downFileProgress
		// reverses on listed names. A positive offset appends to the remote file; otherwise a new
		// file is stored.
		OutputStream o=offset>0?ftp.appendFileStream(new String(file.getBytes("GBK"),"iso-8859-1"))
				:ftp.storeFileStream(new String(file.getBytes("GBK"),"iso-8859-1"));

		// A null stream means the server gave no data connection, so the method returns false
		// before any bytes are read.
		if(o==null){
			 System.out.println("========err:获取ftp文件流错误!");
        return false;
        }

		long value=0;
        if(offset>0){
        	ftp.setRestartOffset(offset);
        	// Starts the percent at the resume point so the next report comes only when it
        	// changes: offset 50,000 with dvalue 2,500 gives 20.
        	value=dvalue>0?offset/dvalue:100;
        	// Skips the bytes the server already holds, so only the remainder is sent.
        	in.seek(offset);
        }else{
        	// A zero or negative offset is treated as a fresh upload counting from 0.
        	offset=0;
        }

        byte b[]=new byte[1024];

        int step;

            while((step=in.read(b))!=-1){
            o.write(b,0,step);

            offset+=step;

            // Running bytes over bytes-per-percent; each change in the value is shown and written
            // to the progress file.
            long value2=dvalue>0?offset/dvalue:100;

            if(value2!=value){
            value=value2;
            Util.toastMsg("myFtp上传进度:"+value);
			MyFileHoop.writeFile("/sdcard/myFtp.txt", (""+value), false);
            }
            }

        o.flush();
        in.close();
        o.close();

        // Closing the stream ends the data transfer, and this call reads the server's final reply
        // for it. That reply is the result.
        flag=ftp.completePendingCommand();

        return flag;


	}
	/**
	 * 上传文件
	 * @param url :FTP服务器hostname
	 * @param port :FTP服务器端口
	 * @param username ：FTP登录账号
	 * @param password : FTP登录密码
	 * @param path ：FTP服务器保存目录
	 * @param ftpFileName ：上传到FTP服务器上的文件名
	 * @param filePath ：本地文件所在目录
	 * @param fileName ：本地文件名
	 * @return 成功返回true，否则返回false
	 */
	public static boolean ftpUploadProgress(String url, int port, String username, String password,
			String path, String ftpFileName, String filePath, String fileName) {

		// Adds the separator so that "dir" and "a.txt" become "dir/a.txt".
		filePath=filePath.endsWith("/")?filePath:filePath+"/";

		String allPath=filePath+fileName;

		File f=new File(allPath);

		// A missing local file returns false before any connection, and the progress file is left
		// unchanged.
		if(!f.exists()){
			Util.toastMsg("需要上传的文件不存在:"+allPath);
			System.out.println("需要上传的文件不存在");
			return false;
		}

		boolean flag;
		int reply;
		FTPClient client = new FTPClient();

		try {

			client.connect(url, port);

		    // After connection attempt, you should check the reply code
		    // to verify success.

			flag=client.login(username, password);

			if(!flag){

			System.out.println("ftp line err:"+flag);

			}

			reply = client.getReplyCode();

			// Both the login result and the last reply code must be positive before anything is
			// transferred.
			if (!flag || !FTPReply.isPositiveCompletion(reply)) {
				System.out.println("=======登录ftp失败1:"+url+","+username);
				flag = false;
			} else {

			// The result is ignored, because the directory may already exist;
			// changeWorkingDirectory decides whether the upload goes ahead.
			client.makeDirectory(path);

			flag=client.changeWorkingDirectory(path);
			if (flag) {

				// These settings come after login and before the transfer. Binary type sends bytes
				// unchanged, and passive mode makes the client open the data connection.
				client.setBufferSize(1024);
				client.setControlEncoding("UTF-8");
				client.setFileType(FTPClient.BINARY_FILE_TYPE);
				client.enterLocalPassiveMode();

				// The remote name is path plus ftpFileName with no separator, so path must end in
				// "/". Offset 0 means no resume, and any existing remote file of that name is
				// replaced.
				flag=uploadFile(path+ftpFileName, f, client,0);

			} else{
				flag = false;
			}
			}

		} catch (IOException e) {
			System.out.println("=======登录ftp失败2:"+url+","+username);
			e.printStackTrace();
			flag = false;
		}finally{
			try {
				// Runs on every path, including login failure and exceptions.
				client.disconnect();
			}catch (IOException e) {
				e.printStackTrace();
				System.out.println("登录ftp失败4:"+url+","+username);
			}
		}

		// Overwrites the last progress value with the final status.
		if(flag){
			MyFileHoop.writeFile("/sdcard/myFtp.txt", "100", false);
		}else{
			MyFileHoop.writeFile("/sdcard/myFtp.txt", "-1", false);
		}

		return flag;





	}
	/**
	 * 下载文件
	 * @param url :FTP服务器hostname
	 * @param port :FTP服务器端口
	 * @param username ：FTP登录账号
	 * @param password : FTP登录密码
	 * @param remotePath ：FTP服务器上的相对路径
	 * @param fileName ：要下载的文件名
	 * @param localPath ：下载后保存到本地的路径
	 * @param localFileName ：下载后保存到本地的文件名
	 * @return 成功返回true，否则返回false
	 */
	public static boolean downFileProgress(String url, int port, String username,
			String password, String remotePath, String fileName, String localPath,String localFileName) {

		boolean success = false;
		// Reset so callers can tell whether this call reached logout.
		mDownExist = -1;

		FTPClient ftp = new FTPClient();
		try {
			int reply;
			ftp.connect(url, port);
			// 如果采用默认端口，可以使用ftp.connect(url)的方式直接连接FTP服务器
			boolean flag=ftp.login(username, password);// 登录
			// A failed login returns at once; the finally block still disconnects, but the
			// progress file and mDownLanding are left unchanged.
			if(!flag){
				Util.toastMsg("登陆ftp失败!",-3000);
				return false;
			}
			// FTP服务器连接回答
			ftp.setFileType(FTPClient.BINARY_FILE_TYPE);

			reply = ftp.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {
				ftp.disconnect();
				System.out.println("连接ftp失败:"+remotePath+fileName);
				return false;
			}

			ftp.enterLocalPassiveMode();

			ftp.changeWorkingDirectory(remotePath);// 转移到FTP服务器目录

			FTPFile[] fs = ftp.listFiles();

			for (FTPFile ff : fs) {
				// Listed names are decoded back from one char per byte to GBK so they can be
				// compared with the caller's fileName.
				String name=new String(ff.getName().getBytes("ISO-8859-1"),"GBK");
				if (name.equals(fileName)) {
					// The local file is created or truncated before retrieval. If the server gives
					// no stream, it is left empty, the loop stops and success stays false.
					File localFile = new File(localPath + "/" +localFileName);
					OutputStream is = new FileOutputStream(localFile);


					InputStream input=ftp.retrieveFileStream(new String(fileName.getBytes("GBK"),"ISO-8859-1"));
					if(input==null){
						is.close();
						break;
					}

					byte[] b=new byte[1024];
					int step=0;

					// Uses the size from the listing. Progress only moves forward because the test
					// is value2 > value; a file under 100 bytes reports 100 on the first chunk.
					final long dvalue=ff.getSize()/100;
					long size=0;

					long value=0;

					while((step=input.read(b))!=-1){

						is.write(b,0,step);

						size+=step;

						final long value2=dvalue>0?size/dvalue:100;

						if(value2>value){
		                value=value2;
		                Util.toastMsg("myFtp_下载进度："+value+"%");
					MyFileHoop.writeFile("/sdcard/myFtp.txt", (""+value), false);
		                }

					}

					input.close();
					is.close();

				    // The result of the last matching entry becomes the method's result.
				    success = ftp.completePendingCommand();
				}
			}

			ftp.logout();
			if(mDownExist==-1)mDownExist=0;
		}catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (ftp.isConnected()) {
				try {
					ftp.disconnect();
				} catch (IOException e) {
				}
			}
		}
		mDownLanding=true;
		if(success){
			MyFileHoop.writeFile("/sdcard/myFtp.txt", "100", false);
		}else{
			MyFileHoop.writeFile("/sdcard/myFtp.txt", "-1", false);
		}
		return success;
	}

	public static boolean removeFile(String url, int port, String username,
			String password, String remotePath, String fileName) {

		boolean success = false;
		mDownExist = -1;

		FTPClient ftp = new FTPClient();
		try {
			int reply;
			ftp.connect(url, port);
			// 如果采用默认端口，可以使用ftp.connect(url)的方式直接连接FTP服务器
			boolean flag=ftp.login(username, password);// 登录
			if(!flag){
				Util.toastMsg("登陆ftp失败!",-3000);
				return false;
			}
			// FTP服务器连接回答
			ftp.setFileType(FTPClient.BINARY_FILE_TYPE);

			reply = ftp.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {
				ftp.disconnect();
				System.out.println("连接ftp失败:"+remotePath+remotePath);
				return false;
			}

			ftp.enterLocalPassiveMode();

			ftp.changeWorkingDirectory(remotePath);// 转移到FTP服务器目录

			// A failed directory change throws, so the catch leaves success false and nothing is
			// deleted.
			if(!FTPReply.isPositiveCompletion(ftp.getReplyCode())){
				throw new IOException("切换ftp目录失败:"+remotePath);
			}
			ftp.deleteFile(fileName);


		    // Set once deleteFile returns without an exception, whatever reply the server gave.
		    success = true;

			ftp.logout();
			if(mDownExist==-1)mDownExist=0;
		}catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (ftp.isConnected()) {
				try {
					ftp.disconnect();
				} catch (IOException e) {
				}
			}
		}
		mDownLanding=true;
		return success;
	}

	public static boolean removeFolder(String url, int port, String username,
			String password, String remotePath, String fileName) {

		boolean success = false;
		mDownExist = -1;

		FTPClient ftp = new FTPClient();
		try {
			int reply;
			ftp.connect(url, port);
			// 如果采用默认端口，可以使用ftp.connect(url)的方式直接连接FTP服务器
			boolean flag=ftp.login(username, password);// 登录
			if(!flag){
				Util.toastMsg("登陆ftp失败!",-3000);
				return false;
			}
			// FTP服务器连接回答
			ftp.setFileType(FTPClient.BINARY_FILE_TYPE);

			reply = ftp.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {
				ftp.disconnect();
				System.out.println("连接ftp失败:"+remotePath+remotePath);
				return false;
			}

			ftp.enterLocalPassiveMode();

			// The reply is not checked here, unlike in removeFile.
			ftp.changeWorkingDirectory(remotePath);// 转移到FTP服务器目录

			ftp.removeDirectory(fileName);


		    // Set once removeDirectory returns without an exception, whatever reply the server
		    // gave.
		    success = true;

			ftp.logout();
			if(mDownExist==-1)mDownExist=0;
		}catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (ftp.isConnected()) {
				try {
					ftp.disconnect();
				} catch (IOException e) {
				}
			}
		}
		mDownLanding=true;
		return success;
	}
}
