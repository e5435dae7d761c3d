/*
 * Remote file operations on OSS storage. checkOss first asks guagua whether the user has OSS
 * permission, and on success fetches a list of dedicated-line addresses and sets one of them on a
 * guagua instance. Download and upload go through the static ossUtil helpers, while the other
 * operations each create a new guagua and forward to one of two method families, oss* and ossFtp*.
 * Remove, rename and write also pass Ones.mDevePass. The three listing methods share the same
 * parsing: an "错误" prefix gives null, and otherwise a JSON array becomes a list of fileStruct.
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

public class myOss {

	// ------------------------
	// 检查OSS权限,有权限时读取专线地址列表并随机选一条设置
	public boolean checkOss(String uid) {
		boolean fh = false;
		guagua remoteOss = new guagua();
		String fhRemote = remoteOss.ossCheck(uid);
		// The error is only shown in a toast; the result is still decided by the numeric check
		// below.
		if (fhRemote.startsWith("错误")) {
			Util.toastMsg(fhRemote, -3000);
		}
		// Only an all-digit reply above zero counts as permission. fh is set to true after line
		// selection even when no line was set. For example, when offline, readHttp returns "",
		// which has no "\r\n" and no ".", so nothing is set and the method still returns true.
		if (Util.isAllNum(fhRemote) && new Integer(fhRemote) > 0) {
			try {
				String ossVipLine = httpRead.readHttp("https://oss.example/zhuanxian/zhuanxianip.txt");
				System.out.println("-----ossvipzx1=" + ossVipLine);
				// A single-line reply is used only if it contains "." and does not contain
				// "UTF-8".
				if (ossVipLine.indexOf("\r\n") == -1) {
					if (ossVipLine.indexOf(".") != -1 && ossVipLine.indexOf("UTF-8") == -1) {
						System.out.println("-----ossvipzx2=" + ossVipLine);
						// Test builds always use a fixed address instead of the one fetched.
						if (Ones.isTestVersion) {
							remoteOss.settingOssVipLine("203.0.113.1");
						} else {
							remoteOss.settingOssVipLine(ossVipLine);
						}
					}
				} else {
					String[] ossVipLineList = ossVipLine.split("\r\n");
					// The lineIndex < length guard keeps the array access in bounds whatever upper
					// bound the random helper may produce. For example, "a.b\r\nc.d" splits into
					// two entries, and index 0 or 1 picks one. An entry without "." is skipped
					// without retrying, but fh still becomes true.
					int lineIndex = Util.getRandomInteger(0, ossVipLineList.length);
					if (lineIndex < ossVipLineList.length && ossVipLineList[lineIndex].indexOf(".") != -1) {
						System.out.println("-----ossvipzx3=" + ossVipLineList[lineIndex]);
						if (Ones.isTestVersion) {
							remoteOss.settingOssVipLine("203.0.113.1");
						} else {
							remoteOss.settingOssVipLine(ossVipLineList[lineIndex]);
						}
					}
				}
				fh = true;
			}catch (Throwable e) {

			}
		}
		return fh;
	}

	// ------------------------
	// 文件下载
	public String fileDown(String remoteUrl, String localFile, Object handler, int what) {
		System.out.println("----------myOss_fileDown:" + remoteUrl);
		// Uses the static ossUtil helper, with no guagua instance and no Ones.mDevePass.
		String fh = ossUtil.ossDownFile(remoteUrl, localFile, handler, what);
		System.out.println("----------myOss_fileDown-fh:" + fh);
		return fh;
	}

	// ------------------------
	// 文件上传
	public String fileUpload(String fileName, String remotePath, Object handler, int what) {
		System.out.println("----------myOss_fileUpload:" + remotePath);
		String fh = ossUtil.ossUploadFile(fileName, remotePath, handler, what);
		System.out.println("----------myOss_fileUpload-fh:" + fh);
		return fh;
	}

	// ------------------------
	// 文件删除
	public String fileRemove(String remoteDir) {
		guagua remoteOss = new guagua();
		System.out.println("----------myOss_fileRemove:" + remoteDir);
		// Sends the shared Ones.mDevePass along with the path.
		String fh = remoteOss.ossFileRemove(remoteDir, Ones.mDevePass);
		return fh;
	}

	// ------------------------
	// 文件重命名
	public String fileRename(String remotePathNameGB, String newPathNameGB) {
		guagua remoteOss = new guagua();
		System.out.println("----------myOss_fileRename:" + remotePathNameGB + "," + newPathNameGB);
		String fh = remoteOss.ossFileRename(remotePathNameGB, newPathNameGB, Ones.mDevePass);
		return fh;
	}

	// ------------------------
	// 建文件夹
	public String folderCreate(String folderName) {
		guagua remoteOss = new guagua();
		System.out.println("----------myOss_folderCreate:" + folderName);
		// Folder creation, unlike remove, rename and write, passes no Ones.mDevePass.
		String fh = remoteOss.ossFolderCreate(folderName);
		return fh;
	}

	// ------------------------
	// 获取文件列表
	public List<fileStruct> folderFiles(String folderNameGB) {
		guagua remoteOss = new guagua();
		String fh = remoteOss.ossFolderFiles(folderNameGB);
		System.out.println("----------myOss_folderFiles:" + fh);
		// A reply starting with "错误" gives null. Malformed JSON yields the entries parsed before
		// the exception.
		if (fh.startsWith("错误")) return null;
		List<fileStruct> userList = new ArrayList<fileStruct>();
		try {
			JSONArray jsonDataArray = new JSONArray(fh);
			for (int i = 0; i < jsonDataArray.length(); ++i) {
				JSONObject jsonData = jsonDataArray.getJSONObject(i);
				fileStruct userTemp = new fileStruct();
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
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userList;
	}

	// ------------------------
	// 文件读取
	public String fileRead(String remotePath) {
		guagua remoteOss = new guagua();
		System.out.println("----------myOss_fileRead:" + remotePath);
		// Returns guagua's reply as a string, unparsed.
		String fh = remoteOss.ossFileRead(remotePath);
		return fh;
	}

	// ------------------------
	// 文件写入
	public String fileWrite(String remotePath, String content) {
		guagua remoteOss = new guagua();
		System.out.println("----------myOss_fileWrite:" + remotePath);
		// Sends the content and Ones.mDevePass along with the path.
		String fh = remoteOss.ossFileWrite(remotePath, content, Ones.mDevePass);
		return fh;
	}

	// ------------------------
	// 文件删除
	public String ftpFileRemove(String remoteDir) {
		guagua remoteOss = new guagua();
		System.out.println("----------myOss_fileRemove:" + remoteDir);
		// Routes to guagua's ossFtp* family, which is separate from the oss* calls used by
		// fileRemove, fileRename and folderCreate above.
		String fh = remoteOss.ossFtpFileRemove(remoteDir, Ones.mDevePass);
		return fh;
	}

	// ------------------------
	// 文件重命名
	public String ftpFileRename(String remotePathNameGB, String newPathNameGB) {
		guagua remoteOss = new guagua();
		System.out.println("----------myOss_fileRename:" + remotePathNameGB + "," + newPathNameGB);
		String fh = remoteOss.ossFtpFileRename(remotePathNameGB, newPathNameGB, Ones.mDevePass);
		return fh;
	}

	// ------------------------
	// 建文件夹
	public String ftpFolderCreate(String folderName) {
		guagua remoteOss = new guagua();
		System.out.println("----------myOss_folderCreate:" + folderName);
		String fh = remoteOss.ossFtpFolderCreate(folderName);
		return fh;
	}

	// ------------------------
	// 获取文件列表
	public List<fileStruct> ftpFolderFiles(String folderNameGB) {
		guagua remoteOss = new guagua();
		long dd1 = Util.getMsecTime();
		// Only the remote call is timed. Parsing then follows the same rules as folderFiles: null
		// for an "错误" prefix, and a partial list on bad JSON.
		String fh = remoteOss.ossFtpFolderFiles(folderNameGB);
		System.out.println("----------myOss_folderFiles:耗时=" + (Util.getMsecTime()-dd1) + "," + fh);
		if (fh.startsWith("错误")) return null;
		List<fileStruct> userList = new ArrayList<fileStruct>();
		try {
			JSONArray jsonDataArray = new JSONArray(fh);
			for (int i = 0; i < jsonDataArray.length(); ++i) {
				JSONObject jsonData = jsonDataArray.getJSONObject(i);
				fileStruct userTemp = new fileStruct();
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
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userList;
	}

	/**
	 * Forwards nodeList unchanged and returns guagua's reply as is.
	 */
	public String ossDataNas(String nodeList) {
		guagua remoteOss = new guagua();
		String fh = remoteOss.ossDataNas(nodeList);
		return fh;
	}
}
