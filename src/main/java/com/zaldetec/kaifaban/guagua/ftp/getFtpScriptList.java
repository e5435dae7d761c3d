/*
 * Builds a script catalog from the configured FTP server. It logs in, walks each subdirectory of
 * the root whose name is all digits, and takes every .zip found there as a script. For each
 * script, readFtpFile downloads the companion "-开发者.txt" and "-版本号.txt" files into one local
 * scratch file and reads them back. downFile collects "developer|name|version" entries, and
 * getScripList1 joins them into ┊-separated labeled fields after a leading 翻页 field.
 */
package com.zaldetec.kaifaban.guagua.ftp;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;


public class getFtpScriptList {

	/**
	 * An entry "dev|demo|1.0" adds "开发者:dev┊脚本名:demo┊版本号:1.0┊". A null list from a failed login
	 * returns only the header field.
	 */
	public static String getScripList1(){
		List<String> list=downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/");
		String result="翻页:无"+"┊";
		if(list!=null){
			for (int i = 0; i < list.size(); i++) {
				String s =list.get(i);
					System.out.println("1111111s:"+s);
					// The limit -1 keeps trailing empty fields, so an empty version still gives
					// strs[2] as "".
					String[] strs = s.split("\\|", -1);
					result=result+"开发者:"+strs[0]+"┊"+"脚本名:"+strs[1]+"┊"+"版本号:"+strs[2]+"┊";
				}
		}


		return result;
	}


    /**
     * 从FTP服务器读取脚本列表
     *
     * @param url
     *            FTP服务器hostname
     * @param port
     *            FTP服务器端口
     * @param username
     *            FTP登录账号
     * @param password
     *            FTP登录密码
     * @param remotePath
     *            FTP服务器上的相对路径
     * @return 每项为"开发者|脚本名|版本号"，登录或连接失败返回null
     */
    static List<String> downFile(String url, int port, String username,
            String password, String remotePath) {
    	List<String> list=new ArrayList<String>();

        FTPClient ftp = new FTPClient();
        try {
            ftp.connect(url, port);
            // 如果采用默认端口，可以使用ftp.connect(url)的方式直接连接FTP服务器
            boolean flag=ftp.login(username, password);// 登录
            if(!flag){
                Util.toastMsg("登陆ftp失败!");
                return null;
            }
            // FTP服务器连接回答
            ftp.setFileType(FTPClient.BINARY_FILE_TYPE);

            int reply = ftp.getReplyCode();
            if (!FTPReply.isPositiveCompletion(reply)) {
                ftp.disconnect();
                System.out.println("连接ftp失败:"+remotePath);
                return null;
            }

            ftp.enterLocalPassiveMode();

            ftp.changeWorkingDirectory(remotePath);// 转移到FTP服务器目录

            for(FTPFile ftpFile:ftp.listFiles()){
                String name=new String(ftpFile.getName().getBytes("ISO-8859-1"),"GBK");

                // Only all-digit names are entered. The path is remotePath plus the name, for
                // example "/123", so each step works whatever directory the previous one left
                // current.
                if(Util.isAllNum(name)){

                	ftp.changeWorkingDirectory(remotePath+name);// 转移到FTP服务器目录

                  	for(FTPFile ftpFile2:ftp.listFiles()){
                        String name2=new String(ftpFile2.getName().getBytes("ISO-8859-1"),"GBK");

                        if(name2.endsWith(".zip")){
                        	// Strips the four-character extension: "demo.zip" becomes "demo".
                        	final String fileName=name2.substring(0,name2.length()-4);
                        	final String developer=readFtpFile(ftp,fileName+"-开发者.txt");
                        	// Only the first line of the developer file is kept.
                        	final String developer2=developer.indexOf("\r\n")!=-1?developer.substring(0,developer.indexOf("\r\n")):developer;

                        	list.add(developer2+"|"+fileName+"|"+readFtpFile(ftp,fileName+"-版本号.txt"));

                        }
                    }

                }
            }

            ftp.logout();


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
        return list;
    }

    private static String readFtpFile(FTPClient ftp,String remote)  {

		 String result="";

		 // Every call overwrites the same local file, so calls must run one at a time.
		 File file=new File(Ones.sdFilePath+"/gghc.txt");

		try {

			OutputStream is=new FileOutputStream(file);

			boolean flag=ftp.retrieveFile(new String(remote.getBytes("GBK"),"ISO-8859-1"),is);

	        is.close();

	        // The content is read only if the retrieval succeeded; any failure or exception
	        // returns "".
	        if(flag){
	        	result=MyFileHoop.readFile(Ones.sdFilePath+"/gghc.txt");
	        }
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		 return result;
    }

}
