/*
 * Wraps FTP file work for the app: upload, download with or without progress, delete, rename,
 * directory creation, entry count and listing. Each method first checks the Ones.myFtp flag
 * together with two fixed user names. When both hold, the work goes to a new myFtp object and its
 * result string is read. Otherwise a fresh Apache Commons Net FTPClient connects, logs in, does
 * one operation and disconnects. The public fields mDownExist and mDownLanding carry the outcome
 * of earlier calls on the same instance: most operations reset mDownExist to -1 first, while
 * mDownLanding is only ever set to true, by the FTPClient download branches.
 */
package com.zaldetec.kaifaban.guagua.ftp;

import android.os.Handler;
import android.os.Message;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.fileStruct;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Keeps no connection between calls; every method builds its own client, so an instance carries
 * only the two status fields.
 */
public class ftpUpDown {
	//下载上传关键词，-1还未结束；0：文件不存在；1：文件存在，操作完成
	public boolean mDownLanding = false;  //下载结束标记
	/**
	 * Set to 0 only when a delegated result reports a missing file or a download listing finds no
	 * matching name. Set to 1 on delegated success or when a listed name matches, even if the
	 * transfer then fails, so success must be read from the returned boolean.
	 */
	public int mDownExist = -1;
	
	/**
	 * Uploads local m_path/m_filename to remote path/filename and returns true only when the store
	 * completes. In the delegated branch an error containing "文件不存在" sets mDownExist to 0 without
	 * a toast, while any other error string is shown through Util.toastMsg.
	 */
	public boolean ftpUpload(String ip,int port,String username,String password,String path,String filename,String m_path,String m_filename)
	{
		if(Ones.myFtp && (username.equals("yjwadmin") || username.equals("zaldetec")))
		{
			boolean bb = false;
			mDownExist = -1;
			// Joins directory and name with exactly one slash: "up" or "up/" with "a.txt" both
			// give "up/a.txt".
			String sreadName = path.endsWith("/") ? path + filename : path + "/" + filename;  
			String slocalFullName = m_path.endsWith("/") ? m_path + m_filename : m_path + "/" + m_filename;  
			String sjg = new myFtp().fileUpload(sreadName,slocalFullName,null,-2);
			if(sjg.startsWith("错误"))
			{
				if(sjg.indexOf("文件不存在")== -1)
				{
					Util.toastMsg(sjg,-3000);
				}else
				{
					mDownExist = 0;     //文件不存在
				}
			}else
			{
				bb = true;
				mDownExist = 1;    //操作完成
			}
			return bb;
		}
		else 
		{
			// Ensures the local directory ends with a slash so the name can be appended directly.
			if (!m_path.endsWith("/")) {
				m_path += "/";
			}
			String slocalFullName = m_path+m_filename;
			File fFile;
			fFile = new File(slocalFullName);
			// A missing local file is reported and fails before any network connection is opened.
			if(!fFile.exists())
			{
				Util.toastMsg("需要上传的文件不存在:"+slocalFullName);
				System.out.println("需要上传的文件不存在");
				return false;
			}
			
			boolean flag = false;
			FTPClient ftp = new FTPClient();

			try {
				int reply;
				ftp.connect(ip, port);
				String s = username;
				String spass = password;
				
				// A failed login is only logged here; the combined check below is what skips the
				// upload.
				boolean bb = ftp.login(s, spass);
				if (!bb) {
					System.out.println("ftp line err:" + bb);
				}
				reply = ftp.getReplyCode();
				if (bb== true && FTPReply.isPositiveCompletion(reply)) {
					// Creates the target directory in case it is missing and ignores the result,
					// because changeWorkingDirectory decides whether the upload goes ahead; if
					// entering fails, flag stays false.
					ftp.makeDirectory(path);
					bb = ftp.changeWorkingDirectory(path);
					if (bb) {
						ftp.setBufferSize(1024);
						ftp.setControlEncoding("UTF-8");
						ftp.setFileType(FTPClient.BINARY_FILE_TYPE);
						// Passive mode has the client open the data connection, so the transfer
						// does not rely on the server connecting back to the device.
						ftp.enterLocalPassiveMode();
						
						fFile = new File(m_path + m_filename);
						FileInputStream in = new FileInputStream(fFile);

						// The remote name is turned into GBK bytes held one per char in an
						// ISO-8859-1 string, the same packing the download methods undo when they
						// decode listed names.
						if (ftp.storeFile(new String(filename.getBytes("GBK"), "iso-8859-1"), in)) {
							flag = true;
							System.out.println(m_path + m_filename + "上传成功!");
						} else {
							flag = false;
							System.out.println(m_path + m_filename + "上传失败!");
						}
					}
				} else {
					System.out.println("登录ftp失败1:" + ip + "," + s);
				}
			} catch (IOException ioe) {
				System.out.println("登录ftp失败2:" + ip + "," + username);
				ioe.printStackTrace();
			} finally {
				// Runs on every path, including a failed login or an IO error, so the control
				// socket is closed.
				try {
					ftp.disconnect();
				} catch (IOException ioe) {
					ioe.printStackTrace();
					System.out.println("登录ftp失败4:" + ip + "," + username);
				}
			}
			return flag;
		}
	}
	/**
	 * Same as ftpUpload except that the delegated branch forwards handler and tkbs to myFtp; the
	 * FTPClient branch ignores both and reports no progress.
	 */
	public boolean ftpUploadProgress(String ip,int port,String username,String password,String path,String filename,String m_path,String m_filename,Handler handler,int tkbs)
	{
		if(Ones.myFtp && (username.equals("yjwadmin") || username.equals("zaldetec")))
		{
			boolean bb = false;
			mDownExist = -1;
			String sreadName = path.endsWith("/") ? path + filename : path + "/" + filename;  
			String slocalFullName = m_path.endsWith("/") ? m_path + m_filename : m_path + "/" + m_filename;  
			String sjg = new myFtp().fileUpload(sreadName,slocalFullName,handler,tkbs);
			if(sjg.startsWith("错误"))
			{
				if(sjg.indexOf("文件不存在")== -1)
				{
					Util.toastMsg(sjg,-3000);
				}else
				{
					mDownExist = 0;     //文件不存在
				}
			}else
			{
				bb = true;
				mDownExist = 1;    //操作完成
			}
			return bb;
		}
		else 
		{
			if (!m_path.endsWith("/")) {
				m_path += "/";
			}
			String slocalFullName = m_path+m_filename;
			File fFile;
			fFile = new File(slocalFullName);
			if(!fFile.exists())
			{
				Util.toastMsg("需要上传的文件不存在:"+slocalFullName);
				System.out.println("需要上传的文件不存在");
				return false;
			}
			
			boolean flag = false;
			FTPClient ftp = new FTPClient();

			try {
				int reply;
				ftp.connect(ip, port);
				String s = username;
				String spass = password;
				
				boolean bb = ftp.login(s, spass);
				if (!bb) {
					System.out.println("ftp line err:" + bb);
				}
				reply = ftp.getReplyCode();
				if (bb== true && FTPReply.isPositiveCompletion(reply)) {
					ftp.makeDirectory(path);
					bb = ftp.changeWorkingDirectory(path);
					if (bb) {
						ftp.setBufferSize(1024);
						ftp.setControlEncoding("UTF-8");
						ftp.setFileType(FTPClient.BINARY_FILE_TYPE);
						ftp.enterLocalPassiveMode();
						
						fFile = new File(m_path + m_filename);
						FileInputStream in = new FileInputStream(fFile);

						if (ftp.storeFile(new String(filename.getBytes("GBK"), "iso-8859-1"), in)) {
							flag = true;
							System.out.println(m_path + m_filename + "上传成功!");
						} else {
							flag = false;
							System.out.println(m_path + m_filename + "上传失败!");
						}
					}
				} else {
					System.out.println("登录ftp失败1:" + ip + "," + s);
				}
			} catch (IOException ioe) {
				System.out.println("登录ftp失败2:" + ip + "," + username);
				ioe.printStackTrace();
			} finally {
				try {
					ftp.disconnect();
				} catch (IOException ioe) {
					ioe.printStackTrace();
					System.out.println("登录ftp失败4:" + ip + "," + username);
				}
			}
			return flag;
		}
	}
	/**
	 * Downloads remote filePath/fileName into localpath/localfilename. The FTPClient branch lists
	 * the remote directory and retrieves only when a listed name, decoded as GBK, equals fileName
	 * exactly. mDownExist then separates "not found" from "found", while the returned value tells
	 * whether the transfer itself succeeded.
	 */
	public boolean downFile(String sip,int port,String sUseName,String sPass,String filePath,String fileName,String localpath,String localfilename)
	{
		if(Ones.myFtp && (sUseName.equals("yjwadmin") || sUseName.equals("zaldetec")))
		{
			boolean bb = false;
			mDownExist = -1;
			String sreadName = filePath.endsWith("/") ? filePath + fileName : filePath + "/" + fileName;  
			String slocalFullName = localpath.endsWith("/") ? localpath + localfilename : localpath + "/" + localfilename;  
			String sjg = new myFtp().fileDown(sreadName,slocalFullName,null,-2);
			if(sjg.startsWith("错误"))
			{
				if(sjg.indexOf("文件不存在")== -1)
				{
					Util.toastMsg(sjg,-3000);
				}else
				{
					mDownExist = 0;     //文件不存在
				}
			}else
			{
				bb = true;
				mDownExist = 1;    //顺利下载完成
			}
			return bb;
		}
		else 
		{
			// Marks the result as unknown until the listing has been scanned.
			mDownExist = -1;
			FTPClient ftp = new FTPClient();
			boolean flag = false;
			try {
				int reply;
				ftp.connect(sip, port);
				boolean bb = ftp.login(sUseName, sPass);
				if (!bb) {
					// Returns before mDownLanding is set, so a failed login leaves that flag
					// unchanged.
					Util.toastMsg("登陆ftp失败!");
					return flag;
				}
				
				ftp.setFileType(FTPClient.BINARY_FILE_TYPE);
				reply = ftp.getReplyCode();
				// A non-positive reply disconnects and returns false; the finally block then finds
				// the client already disconnected.
				if (!FTPReply.isPositiveCompletion(reply)) {
					ftp.disconnect();
					System.out.println("连接ftp失败:" + filePath + fileName);
					return flag;
				}
				ftp.enterLocalPassiveMode();  //改被动模式
				// The result is ignored, so if the directory cannot be entered the listing comes
				// from whatever directory the session is in.
				ftp.changeWorkingDirectory(filePath);
				FTPFile[] fs = ftp.listFiles();
				String stmp;
				for (FTPFile ff : fs) {
					stmp = new String(ff.getName().getBytes("ISO-8859-1"), "GBK");  //服务器文件名按GBK解码
					if (stmp.equals(fileName)) {
						// The local path is always joined with "/", so a localpath of "dl/" gives
						// "dl//a.bin".
						File localFile = new File(localpath + "/" + localfilename);
						OutputStream is = new FileOutputStream(localFile);

						if (ftp.retrieveFile(new String(fileName.getBytes("GBK"), "ISO-8859-1"), is)) {
							flag = true;
							System.out.println(filePath + fileName + "下载成功!");
						} else {
							flag = false;
							System.out.println(filePath + fileName + "下载失败!");
						}
						// Set whenever the name matched, whether or not retrieveFile succeeded.
						mDownExist = 1;
						is.close();
					}
				}
				ftp.logout();
				// Still -1 only when no listed name matched, which turns into "file does not
				// exist".
				if(mDownExist == -1) mDownExist = 0;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closes the socket after an exception too, since logout alone does not
				// disconnect.
				if (ftp.isConnected()) {
					try {
						ftp.disconnect();
					} catch (IOException ioe) {
					}
				}
			}
			mDownLanding = true;  //下载结束标记
			return flag;
		}
	}
	/**
	 * Downloads like downFile but copies the data stream itself so it can toast a percentage
	 * through Util.toastMsg; the delegated branch passes no handler.
	 */
	public boolean downFileProgress(String sip,int port,String sUseName,String sPass,String filePath,String fileName,String localpath,String localfilename)
	{
		if(Ones.myFtp && (sUseName.equals("yjwadmin") || sUseName.equals("zaldetec")))
		{
			boolean bb = false;
			mDownExist = -1;
			String sreadName = filePath.endsWith("/") ? filePath + fileName : filePath + "/" + fileName;  
			String slocalFullName = localpath.endsWith("/") ? localpath + localfilename : localpath + "/" + localfilename;  
			String sjg = new myFtp().fileDown(sreadName,slocalFullName,null,-1);
			if(sjg.startsWith("错误"))
			{
				if(sjg.indexOf("文件不存在")== -1)
				{
					Util.toastMsg(sjg,-3000);
				}else
				{
					mDownExist = 0;     //文件不存在
				}
			}else
			{
				bb = true;
				mDownExist = 1;    //顺利下载完成
			}
			return bb;
		}
		else 
		{
			mDownExist = -1;
			FTPClient ftp = new FTPClient();
			boolean flag = false;
			try {
				int reply;
				ftp.connect(sip, port);
				boolean bb = ftp.login(sUseName, sPass);
				if (!bb) {
					Util.toastMsg("登陆ftp失败!",-3000);
					return flag;
				}
				
				ftp.setFileType(FTPClient.BINARY_FILE_TYPE);
				reply = ftp.getReplyCode();
				if (!FTPReply.isPositiveCompletion(reply)) {
					ftp.disconnect();
					System.out.println("连接ftp失败:" + filePath + fileName);
					return flag;
				}
				ftp.enterLocalPassiveMode();  //改被动模式
				ftp.changeWorkingDirectory(filePath);
				FTPFile[] fs = ftp.listFiles();
				String stmp;
				for (FTPFile ff : fs) {
					stmp = new String(ff.getName().getBytes("ISO-8859-1"), "GBK");  //服务器文件名按GBK解码
					if (stmp.equals(fileName)) {
						File localFile = new File(localpath + "/" + localfilename);
						OutputStream is = new FileOutputStream(localFile);
						
						// retrieveFileStream opens the data connection and leaves the transfer
						// command pending. A null stream exits the loop with flag still false but
						// mDownExist at 1.
						InputStream is2 =  ftp.retrieveFileStream(new String(fileName.getBytes("GBK"), "ISO-8859-1")); 
						if (is2 == null) {
							is.close();
							mDownExist = 1;
							break;
						}
						
						//进度条部分
						byte[] buffer = new byte[1024];
						// One percent of the listed size in bytes. For a 250000-byte file cd is
						// 2500, so after 5000 bytes the percentage is 2. Files under 100 bytes
						// give cd 0, and the percentage stays 0.
						long cd = ff.getSize()/100;
						long ptz = 0,ccsjd=0;
						int len;
						
						// Each chunk is written straight to the local file; read returns -1 only
						// at the end of the data stream.
						while ((len = is2.read(buffer)) != -1) {
							is.write(buffer, 0, len);
							
							ccsjd += len;
							// len is reused to hold the percentage after the write; the next read
							// overwrites it. A toast fires only when the whole percentage rises,
							// not once per 1024-byte chunk.
							len = cd > 0 ? (int) (ccsjd/cd) : 0;
							if(len>ptz)
							{
								ptz = len;
								Util.toastMsg("下载进度：" + len + "%",-9999);
							}
						} 
						is2.close();
					    is.close();
					    // Reads the server's final reply for the pending transfer; it must follow
					    // closing the stream and precede logout, and its result is what the method
					    // returns.
					    flag = ftp.completePendingCommand();
					    mDownExist = 1;
					}
				}
				ftp.logout();
				if(mDownExist == -1) mDownExist = 0;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (ftp.isConnected()) {
					try {
						ftp.disconnect();
					} catch (IOException ioe) {
					}
				}
			}
			mDownLanding = true;  //下载结束标记
			return flag;
		}
	}
	/**
	 * Same streaming download, but progress goes to handler as a Message with arg1 set to tkbs and
	 * arg2 to the percentage. A null handler suppresses messages, and the delegated branch
	 * forwards both values to myFtp.
	 */
	public boolean downFileProgress(String sip,int port,String sUseName,String sPass,String filePath,String fileName,String localpath,String localfilename ,Handler handler,int tkbs)
	{
		if(Ones.myFtp && (sUseName.equals("yjwadmin") || sUseName.equals("zaldetec")))
		{
			boolean bb = false;
			mDownExist = -1;
			String sreadName = filePath.endsWith("/") ? filePath + fileName : filePath + "/" + fileName;  
			String slocalFullName = localpath.endsWith("/") ? localpath + localfilename : localpath + "/" + localfilename;  
			String sjg = new myFtp().fileDown(sreadName,slocalFullName,handler,tkbs);
			if(sjg.startsWith("错误"))
			{
				if(sjg.indexOf("文件不存在")== -1)
				{
					Util.toastMsg(sjg,-3000);
				}else
				{
					mDownExist = 0;     //文件不存在
				}
			}else
			{
				bb = true;
				mDownExist = 1;    //顺利下载完成
			}
			return bb;
		}
		else 
		{
			mDownExist = -1;
			FTPClient ftp = new FTPClient();
			boolean flag = false;
			try {
				int reply;
				ftp.connect(sip, port);
				boolean bb = ftp.login(sUseName, sPass);
				if (!bb) {
					Util.toastMsg("登陆ftp失败!",-3000);
					return flag;
				}
				
				ftp.setFileType(FTPClient.BINARY_FILE_TYPE);
				reply = ftp.getReplyCode();
				if (!FTPReply.isPositiveCompletion(reply)) {
					ftp.disconnect();
					System.out.println("连接ftp失败:" + filePath + fileName);
					return flag;
				}
				ftp.enterLocalPassiveMode();  //改被动模式
				ftp.changeWorkingDirectory(filePath);
				FTPFile[] fs = ftp.listFiles();
				String stmp;
				for (FTPFile ff : fs) {
					stmp = new String(ff.getName().getBytes("ISO-8859-1"), "GBK");  //服务器文件名按GBK解码
					if (stmp.equals(fileName)) {
						File localFile = new File(localpath + "/" + localfilename);
						OutputStream is = new FileOutputStream(localFile);
						
						InputStream is2 =  ftp.retrieveFileStream(new String(fileName.getBytes("GBK"), "ISO-8859-1")); 
						if (is2 == null) {
							is.close();
							mDownExist = 1;
							break;
						}
						
						//进度条部分
						byte[] buffer = new byte[1024];
						long cd = ff.getSize()/100;
						long ptz = 0,ccsjd=0;
						int len;
						
						while ((len = is2.read(buffer)) != -1) {
							is.write(buffer, 0, len);
							
							ccsjd += len;
							len = cd > 0 ? (int) (ccsjd/cd) : 0;
							if(len>ptz)
							{
								ptz=len;
								// Posting only when the percentage rises gives roughly one message
								// per percent instead of one per chunk.
								if(handler!=null){
									Message message = handler.obtainMessage();
									message.arg1 = tkbs;
									message.arg2 = len;
									handler.sendMessage(message);
								}
							}
						} 
						is2.close();
					    is.close();
					    flag = ftp.completePendingCommand();
					    mDownExist = 1;
					}
				}
				ftp.logout();
				if(mDownExist == -1) mDownExist = 0;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (ftp.isConnected()) {
					try {
						ftp.disconnect();
					} catch (IOException ioe) {
					}
				}
			}
			mDownLanding = true;  //下载结束标记
			return flag;
		}
	}
	
	/**
	 * Deletes remote pathname/filename; true only when the server accepts the delete.
	 */
	public boolean removeFile(String ip,int port,String username,String password,String pathname,String filename) {
		if(Ones.myFtp && (username.equals("yjwadmin") || username.equals("zaldetec")))
		{
			boolean bb = false;
			mDownExist = -1;
			String sreadName = pathname.endsWith("/") ? pathname + filename : pathname + "/" + filename;  
			String sjg = new myFtp().fileRemove(sreadName);
			if(sjg.startsWith("错误"))
			{
				if(sjg.indexOf("文件不存在")== -1)
				{
					Util.toastMsg(sjg,-3000);
				}else
				{
					mDownExist = 0;     //文件不存在
				}
			}else
			{
				bb = true;
				mDownExist = 1;    //操作完成
			}
			return bb;
		}
		boolean flag = false;
		FTPClient ftpClient = new FTPClient();
		try {
			int reply;
			ftpClient.connect(ip, port);
			String s = username;
			String spass = password;
			boolean bb = ftpClient.login(s, spass);
			if (!bb) {
				System.out.println("ftp line err:" + bb);
			}
			
			reply = ftpClient.getReplyCode();
			if (bb == true && FTPReply.isPositiveCompletion(reply)) {
				
				System.out.println("ftp_removeFile_login_ok");
				// Creates pathname if missing before entering it. Both results are ignored, so a
				// bad directory shows up only as a failed delete.
				ftpClient.makeDirectory(pathname);
				ftpClient.changeWorkingDirectory(pathname);
				ftpClient.setBufferSize(1024);
				ftpClient.setControlEncoding("UTF-8");
				ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
				ftpClient.enterLocalPassiveMode();
				// Uses the same GBK-in-ISO-8859-1 packing as the uploads so the server sees the
				// same bytes it listed.
				if (ftpClient.deleteFile(new String(filename.getBytes("GBK"),"iso-8859-1")) )
				{
					flag = true;
				}
				if (ftpClient.isConnected()) {
					ftpClient.logout();
					ftpClient.disconnect();
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
			System.out.println("ftp_removeFile_1");
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("ftp_removeFile_2");
		}
		return flag;
	}
	
	/**
	 * Renames oldname to newname inside pathname. The FTPClient branch resolves both names
	 * relative to that directory after entering it, and the delegated branch builds two full paths
	 * with one slash each.
	 */
	public boolean renameFile(String ip,int port,String username,String password,String pathname,String oldname,String newname) {
		if(Ones.myFtp && (username.equals("yjwadmin") || username.equals("zaldetec")))
		{
			boolean bb = false;
			mDownExist = -1;
			String soldreadName,snewreadName;
			if(pathname.endsWith("/")){
				soldreadName =  pathname + oldname;  
				snewreadName =  pathname + newname;  
			}else{
				soldreadName =  pathname + "/" + oldname;  
				snewreadName =  pathname + "/" + newname;  
			}
			String sjg = new myFtp().fileRename(soldreadName,snewreadName);
			if(sjg.startsWith("错误"))
			{
				if(sjg.indexOf("文件不存在")== -1)
				{
					Util.toastMsg(sjg,-3000);
				}else
				{
					mDownExist = 0;     //文件不存在
				}
			}else
			{
				bb = true;
				mDownExist = 1;    //操作完成
			}
			return bb;
		}
		boolean flag = false;
		FTPClient ftpClient = new FTPClient();
		try {
			int reply;
			ftpClient.connect(ip, port);
			String s = username;
			String spass = password;
			boolean bb = ftpClient.login(s, spass);
			if (!bb) {
				System.out.println("ftp line err:" + bb);
			}
			
			reply = ftpClient.getReplyCode();
			if (bb == true && FTPReply.isPositiveCompletion(reply)) {
				ftpClient.makeDirectory(pathname);
				ftpClient.changeWorkingDirectory(pathname);
				ftpClient.setBufferSize(1024);
				ftpClient.setControlEncoding("UTF-8");
				ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
				ftpClient.enterLocalPassiveMode();
				// Both names go through the GBK-to-ISO-8859-1 packing; true only when the server
				// accepts the rename.
				if (ftpClient.rename(new String(oldname.getBytes("GBK"), "iso-8859-1"), new String(newname.getBytes("GBK"), "iso-8859-1")))
				{
					flag = true;
				}
				if (ftpClient.isConnected()) {
					ftpClient.logout();
					ftpClient.disconnect();
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	// 在FTP 服务器上创建文件夹
	public boolean createDir(String ip,int port,String username,String password,String pathname) {
		// The delegated branch passes pathname unchanged, since there is no file name to join.
		if(Ones.myFtp && (username.equals("yjwadmin") || username.equals("zaldetec")))
		{
			boolean bb = false;
			mDownExist = -1;
			String sreadName = pathname;
			String sjg = new myFtp().folderCreate(sreadName);
			if(sjg.startsWith("错误"))
			{
				if(sjg.indexOf("文件不存在")== -1)
				{
					Util.toastMsg(sjg,-3000);
				}else
				{
					mDownExist = 0;     //文件不存在
				}
			}else
			{
				bb = true;
				mDownExist = 1;    //操作完成
			}
			return bb;
		}
		FTPClient ftpClient = new FTPClient();
		try {
			int reply;
			ftpClient.connect(ip, port);
			String s = username;
			String spass = password;
			boolean bb = ftpClient.login(s, spass);
			if (!bb) {
				System.out.println("ftp line err:" + s);
			}

			String tempPath = pathname;
			reply = ftpClient.getReplyCode();
			if (bb == true && FTPReply.isPositiveCompletion(reply)) {
				boolean bflag = ftpClient.changeWorkingDirectory(tempPath);// 目录已存在则直接返回
				if (bflag) {
					ftpClient.disconnect();
					return true;
				}else{
					boolean success = true;	
					// This inner catch keeps an exception from makeDirectory away from the outer
					// handlers, so the logout and disconnect below still run.
					try {
						success = ftpClient.makeDirectory(tempPath);
						if (success) {
							System.out.println("make Directory " + tempPath + " succeed");
						} else {
							System.out.println("make Directory " + tempPath + " false");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if (ftpClient.isConnected()) {
						ftpClient.logout();
						ftpClient.disconnect();
					}
					
					return success;
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached on a failed login, a non-positive reply, or a socket or IO error.
		return false;
	}
	
	/**
	 * Counts entries in pathname. The delegated branch returns 0 for a null list, while the
	 * FTPClient branch returns -1 on a failed login, a bad reply or an IO error.
	 */
	public int getFileNum(String ip,int port,String username,String password,String pathname)
	{
		if(Ones.myFtp && (username.equals("yjwadmin") || username.equals("zaldetec")))
		{
			List<fileStruct> ftpFileList = null;
			ftpFileList = new myFtp().folderFiles(pathname);
			if(ftpFileList == null){
				return 0;
			}else{
				return ftpFileList.size();
			}
		}
		
		FTPClient ftp = new FTPClient();
		int ret = -1;
		try {
			int reply;
			ftp.connect(ip, port);
			boolean bb = ftp.login(username, password);
			if (!bb) {
				Util.toastMsg("登陆ftp失败!");
				return ret;
			}
			
			ftp.setFileType(FTPClient.BINARY_FILE_TYPE);
			reply = ftp.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {
				ftp.disconnect();
				return ret;
			}
			ftp.enterLocalPassiveMode();
			ftp.changeWorkingDirectory(pathname);
			FTPFile[] fs = ftp.listFiles();
			// Counts every entry the server lists without skipping "." and "..", as getFtpFileList
			// does, so the two methods can differ for the same folder.
			ret = fs.length;
			ftp.logout();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (ftp.isConnected()) {
				try {
					ftp.disconnect();
				} catch (IOException ioe) {
				}
			}
		}
		return ret;
	}
	
	/**
	 * Lists pathname as fileStruct entries holding the decoded name, size and modified time.
	 * Returns null on a failed login, a bad reply, an IO error or a failed final disconnect, and
	 * an empty list when the directory cannot be entered.
	 */
	public List<fileStruct> getFtpFileList(String ip,int port,String username,String password,String pathname) 
	{
		if(Ones.myFtp && (username.equals("yjwadmin") || username.equals("zaldetec")))
		{
			return new myFtp().folderFiles(pathname);
		}
		
		List<fileStruct> ftpFileList = new ArrayList<fileStruct>();
		
		FTPClient ftp = new FTPClient();
		fileStruct fst;
		try {
			int reply;
			ftp.connect(ip, port);
			boolean bb = ftp.login(username, password);
			if (!bb) {
				Util.toastMsg("登陆ftp失败!");
				return null;
			}
			
			ftp.setFileType(FTPClient.BINARY_FILE_TYPE);
			reply = ftp.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {
				ftp.disconnect();
				System.out.println("连接ftp失败:" + pathname);
				return null;
			}
			ftp.enterLocalPassiveMode();  //改被动模式，
			// An unreachable directory yields an empty list rather than null, so callers cannot
			// tell it from an empty folder.
			if(!ftp.changeWorkingDirectory(pathname))
			{
				return ftpFileList;
			}
			FTPFile[] fs = ftp.listFiles();
			for (FTPFile ff : fs) {
				// Undoes the ISO-8859-1 packing so names in Chinese compare and display as GBK
				// text.
				String fn = new String(ff.getName().getBytes("ISO-8859-1"), "GBK");  //服务器文件名按GBK解码
				
				if(!fn.equals(".") && !fn.equals(".."))
				{
					// The server timestamp is formatted as "yyyy-MM-dd HH:mm:ss" in the device's
					// default time zone.
					java.util.Date dtime = ff.getTimestamp().getTime();
					
					Calendar cal=Calendar.getInstance();  
					cal.setTime(dtime);  
					SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
					String stime = sdf.format(cal.getTime()); 
					
					fst = new fileStruct();
					fst.fileName = fn;
					fst.lastTime = stime;
					fst.size = ff.getSize();
					ftpFileList.add(fst);
				}	
			}
			ftp.logout();
		} catch (IOException e) {
			e.printStackTrace();
			if (ftp.isConnected()) {
				try {
					ftp.disconnect();
				} catch (IOException ioe) {
				}
			}
			return null;
		}
		// The normal path disconnects here after logout; a disconnect failure throws away the list
		// already built and returns null.
		if (ftp.isConnected()) {
			try {
				ftp.disconnect();
			} catch (IOException ioe) {
				return null;
			}
		}
		return ftpFileList;
	}
	
}
