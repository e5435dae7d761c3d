/*
 * Validates a local script project and publishes it to an FTP server as an update. It checks for a
 * main interface file and an entry plugin, rejects projects containing encrypted plugins, records
 * the developer account, creates the user's remote folders, encrypts and zips the project, uploads
 * the zip, advances version counters and uploads the update notes. scriptUpdate runs these steps
 * in order and stops at the first failure, leaving the reason in errWhy. The helpers share the
 * static mMsgHandler that scriptUpdate sets, so overlapping calls would overwrite each other's
 * handler and error text.
 */
package com.zaldetec.kaifaban.guagua.script.packaging;

import android.os.Handler;
import android.os.Message;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.addLineHwnd;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.script.scriptMain;
import com.zaldetec.kaifaban.guagua.update.upload;

public class packagingUpdate
{
	// 脚本打包升级
	public static String errWhy = "";
	/**
	 * Set by scriptUpdate before any step runs; uploadTip and the archive upload post their
	 * progress messages through it.
	 */
	public static Handler mMsgHandler = null;

	/**
	 * Returns true only after every step succeeds; each failure returns false at once, leaving any
	 * earlier remote or local changes in place. The version flag chooses between advancing both
	 * the packaging and maximum counters, or only the maximum counter.
	 */
	public static boolean scriptUpdate(String uid, String projName,
			Handler msgHandler, boolean version, String updateContent)
	{
		errWhy = "";
		mMsgHandler = msgHandler;

		// 检测是否有主界面
		boolean haveMainPz = MyFileHoop.isExists(Ones.sdFilePath + "/工程文件/"
				+ projName + "/界面/1.主窗口.pz");
		if (haveMainPz == false)
		{
			errWhy = "没有制作界面,用户无法运行\n请先制作一个界面!";
			return false;
		}

		// 检测是否设置了入口插件
		String className = scriptMain.getMainPluginName(projName);
		guagua gua;
		// A class name that ends in .gc counts as no entry plugin set, the same as an empty name.
		if (className.endsWith(".gc") == true || className.equals(""))
		{
			// 没有设置
			errWhy = "没有设置入口插件,用户无法运行\n请在界面制作中设置入口插件!";
			return false;
		}
		else
		{
			// 检测是否包含加密插件
			gua = new guagua();
			int iResult = gua.checkGongCheng(Ones.sdFilePath + "/工程文件/"
					+ projName);
			// Only a result of 1 blocks the update; any other value lets it continue.
			if (iResult == 1)
			{
				errWhy = "你的插件包含加密插件\n非源码程序不能进行更新!";
				return false;
			}

		}
		// 写入开发者账号
		boolean bResult;
		// The uid is stored both in the project folder and in the shared user config folder;
		// neither write is checked.
		MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/" + projName
				+ "/开发者.txt", uid, false);
		MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/用户配置/开发者.txt",
				uid, false);

		uploadTip("正在验证插件行标识...");
		addLineHwnd.checkLineHwnd(projName);

		uploadTip("正在申请脚本存储空间...");
		ftpUpDown mFlashDown = new ftpUpDown();
		// Port 21 is the standard FTP control port. The uid folder is created before its packaging
		// subfolder because the subfolder lives inside it.
		bResult = mFlashDown.createDir(Ones.ftp_addr, 21, Ones.ftp_name,
				Ones.ftp_pass, "/" + uid + "/");
		if (bResult == false)
		{
			errWhy = "创建uid文件夹错误!\n请检测网络是否正常!";
			return false;
		}
		bResult = mFlashDown.createDir(Ones.ftp_addr, 21, Ones.ftp_name,
				Ones.ftp_pass, "/" + uid + "/packaging/");
		if (bResult == false)
		{
			errWhy = "创建packaging文件夹错误!\n请检测网络是否正常!";
			return false;
		}

		uploadTip("正在加密脚本...");
		// 先压缩加密
		bResult = upload.passZipScript(uid, projName);
		// The zip built here is read back from the 工程文件 folder as projName.zip by
		// uploadPassScript.
		if (bResult == false)
		{
			errWhy = "工程加密压缩失败!\n请关闭文件管理器后,再试!";
			return false;
		}

		uploadTip("正在上传加密脚本...");
		bResult = uploadPassScript(uid, projName);
		if (bResult == false)
		{
			errWhy = "上传加密脚本失败!\n请检测网络是否正常!";
			return false;
		}

		// 上传后备份
		gua.ftpBackup("/" + uid + "/packaging/" + projName + ".zip");

		uploadTip("正在提交版本信息...");
		if (version == true)
		{
			// 上传打包版本号和最大版本号
			bResult = uploadScriptVersion(uid, projName);
			if (bResult == false)
			{
				errWhy = "上传脚本版本号失败!";
				return false;
			}
		}
		else
		{
			// 只上传最大版本号,不升级打包版本号
			bResult = uploadNoUpdateVersion(uid, projName);
			if (bResult == false)
			{
				errWhy = "上传脚本版本号失败!";
				return false;
			}
		}
		// 上传版本更新内容
		bResult = uploadUpdateContent(uid, projName, updateContent);
		if (bResult == false)
		{
			errWhy = "上传脚本更新内容失败!";
			return false;
		}

		// This backup also runs when only the maximum counter changed; its result is ignored.
		gua.ftpBackup("/" + uid + "/packaging/" + projName
				+ "-版本号.txt");

		uploadTip("脚本上传成功!.");

		return true;
	}

	/**
	 * Uploads under a -cache.zip name first, then deletes the live zip and renames the cache copy
	 * over it. A failed transfer therefore leaves the previous zip untouched on the server.
	 */
	private static boolean uploadPassScript(String uid, String projName)
	{
		String dir = "/" + uid + "/packaging/";
		boolean bResult;
		// 加密程序上传到ftp服务器
		ftpUpDown flashFtp = new ftpUpDown();
		bResult = flashFtp.ftpUploadProgress(Ones.ftp_addr, 21, Ones.ftp_name,
				Ones.ftp_pass, dir, projName + "-cache.zip", Ones.sdFilePath
						+ "/工程文件/", projName + ".zip", mMsgHandler, 4);
		if (bResult == false)
		{
			return false;
		}
		else
		{
			// The delete result is ignored, so on a first upload with no earlier zip the rename
			// still runs.
			flashFtp.removeFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass,
					dir, projName + ".zip");
			bResult = flashFtp.renameFile(Ones.ftp_addr, 21, Ones.ftp_name,
					Ones.ftp_pass, dir, projName + "-cache.zip", projName
							+ ".zip");
			if (bResult == false)
			{
				return false;
			}
			return true;
		}
	}

	/**
	 * Downloads both remote counters into local files, takes the larger, adds one, writes that
	 * value to both files and uploads both. Example: packaging 5 and maximum 7 both become 8, so
	 * neither counter ever goes down.
	 */
	private static boolean uploadScriptVersion(String uid, String projName)
	{
		String dir = "/" + uid + "/packaging/";
		String fileDir = Ones.sdFilePath + "/工程文件/" + projName + "/";

		boolean bResult = false;

		// 下载版本号,然后上传+1,下载失败返回false
		ftpUpDown flashFtp = new ftpUpDown();
		flashFtp.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, dir,
				projName + "-版本号.txt", fileDir, "打包版本号.txt");
		// Only -1 aborts; any other value continues with whatever the local file already holds.
		if (flashFtp.mDownExist == -1)
		{
			return false;
		}

		flashFtp.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, dir,
				projName + "-最大版本号.txt", fileDir, "最大版本号.txt");
		if (flashFtp.mDownExist == -1)
		{
			return false;
		}

		int packInt = 0;
		String readVersion = MyFileHoop.readFile(fileDir + "打包版本号.txt");
		if (readVersion.equals("") == true)
		{
			// 版本号第一次使用,写成0
			MyFileHoop.writeFile(fileDir + "打包版本号.txt", "0", false);
			readVersion = "0";
		}
		// Text that is not all digits leaves the counter at 0.
		if (Util.isAllNum(readVersion) == true)
		{
			// 是数字才使用,否则按0处理
			int packNum = new Integer(readVersion).intValue();
			packInt = packNum;
		}

		int maxInt = 0;
		readVersion = MyFileHoop.readFile(fileDir + "最大版本号.txt");
		if (Util.isAllNum(readVersion) == true)
		{
			// 是数字才使用,否则按0处理
			int maxNum = new Integer(readVersion).intValue();
			maxInt = maxNum;
		}
		// 取两个版本号的大值+1,写入本地,版本号不会减小
		if (maxInt > packInt)
		{
			packInt = maxInt;
		}

		// With packaging 3 and maximum 2, packInt stays 3 and both files get 4.
		MyFileHoop.writeFile(fileDir + "打包版本号.txt", "" + (packInt + 1),
				false);
		MyFileHoop.writeFile(fileDir + "最大版本号.txt", "" + (packInt + 1),
				false);

		// 上传打包版本号和最大版本号
		bResult = flashFtp.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name,
				Ones.ftp_pass, dir, projName + "-版本号.txt", fileDir,
				"打包版本号.txt");
		if (bResult == false)
		{
			return false;
		}

		bResult = flashFtp.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name,
				Ones.ftp_pass, dir, projName + "-最大版本号.txt", fileDir,
				"最大版本号.txt");
		if (bResult == false)
		{
			return false;
		}

		return true;
	}

	/**
	 * Reads both counters the same way as uploadScriptVersion but advances only the maximum one.
	 * Example: packaging 5 and maximum 7 leave packaging at 5 and make maximum 8.
	 */
	private static boolean uploadNoUpdateVersion(String uid, String projName)
	{
		String dir = "/" + uid + "/packaging/";
		String fileDir = Ones.sdFilePath + "/工程文件/" + projName + "/";

		boolean bResult;

		// 下载版本号,然后上传+1,下载失败返回false
		ftpUpDown flashFtp = new ftpUpDown();
		flashFtp.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, dir,
				projName + "-版本号.txt", fileDir, "打包版本号.txt");
		if (flashFtp.mDownExist == -1)
		{
			return false;
		}

		flashFtp.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, dir,
				projName + "-最大版本号.txt", fileDir, "最大版本号.txt");
		if (flashFtp.mDownExist == -1)
		{
			return false;
		}

		int packInt = 0;
		String readVersion = MyFileHoop.readFile(fileDir + "打包版本号.txt");
		if (readVersion.equals("") == true)
		{
			// 版本号第一次使用,写成0
			MyFileHoop.writeFile(fileDir + "打包版本号.txt", "0", false);
			readVersion = "0";
		}
		if (Util.isAllNum(readVersion) == true)
		{
			// 是数字才使用,否则按0处理
			int packNum = new Integer(readVersion).intValue();
			packInt = packNum;
		}

		int maxInt = 0;
		readVersion = MyFileHoop.readFile(fileDir + "最大版本号.txt");
		if (Util.isAllNum(readVersion) == true)
		{
			// 是数字才使用,否则按0处理
			int maxNum = new Integer(readVersion).intValue();
			maxInt = maxNum;
		}
		// 取两个版本号的大值+1,写入本地,版本号不会减小
		if (maxInt > packInt)
		{
			packInt = maxInt;
		}

		// 只更新最大版本号
		MyFileHoop.writeFile(fileDir + "最大版本号.txt", "" + (packInt + 1),
				false);

		// Only the maximum file is uploaded; an empty packaging file reset to 0 here stays local.
		bResult = flashFtp.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name,
				Ones.ftp_pass, dir, projName + "-最大版本号.txt", fileDir,
				"最大版本号.txt");
		if (bResult == false)
		{
			return false;
		}

		return true;
	}

	/**
	 * Overwrites the local notes file with updateStr, then uploads it as projName-更新内容.txt in the
	 * packaging folder.
	 */
	private static boolean uploadUpdateContent(String uid, String projName,
			String updateStr)
	{
		String dir = "/" + uid + "/packaging/";
		String fileDir = Ones.sdFilePath + "/工程文件/" + projName + "/";

		boolean bResult;

		MyFileHoop.writeFile(fileDir + "更新内容.txt", updateStr, false);
		ftpUpDown flashFtp = new ftpUpDown();
		bResult = flashFtp.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name,
				Ones.ftp_pass, dir, projName + "-更新内容.txt", fileDir, "更新内容.txt");
		if (bResult == false)
		{
			return false;
		}
		return true;
	}

	/**
	 * Sends the tip as msg.obj with arg1 set to 3. A null handler passed to scriptUpdate makes the
	 * first tip throw NullPointerException, but the interface and plugin checks run before any tip
	 * is sent.
	 */
	private static void uploadTip(String tip)
	{
		Message msg = mMsgHandler.obtainMessage();
		msg.arg1 = 3;
		msg.obj = tip;
		mMsgHandler.sendMessage(msg);
	}

}
