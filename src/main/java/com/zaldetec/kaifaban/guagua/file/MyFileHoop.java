/*
 * Static helpers that read, write, split and list files, keeping a small "key=value" store on top
 * of the plain text read and write paths. readFile works out a charset per file and strips a UTF-8
 * byte order mark, and the key-value methods all parse its output. Replacing writes (append flag
 * false) go through a ".cache" sibling, which is checked by size and then renamed over the target;
 * appending writes go straight to the file. fileSplit and fileMerge exchange file lists as paths
 * each followed by "|", and fileSplit records the source's timestamp and size in msg.txt so a
 * matching earlier split is reused. Failures mostly surface as logged errors or as returned
 * Chinese "错误" strings rather than exceptions.
 */
package com.zaldetec.kaifaban.guagua.file;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.util.hanZiToPinYin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


public class MyFileHoop {
	/**
	 * Returns everything before the last "/", or "" when there is no slash or the only slash is at
	 * index 0, so "/a" yields "" rather than "/".
	 */
	public static String filePathToFolderPath(String filePath){
		int k=filePath.lastIndexOf("/");
		if(k==-1||k==0){
			return "";
		}else{
			return filePath.substring(0,k);
		}
	}
	/**
	 * Returns the text after the last "/", or the whole input when it holds no slash; "dir/"
	 * yields "".
	 */
	public static String filePathToFileName(String filePath){
		int k=filePath.lastIndexOf("/");
		if(k==-1){
			return filePath;
		}else{
			return filePath.substring(k+1);
		}
	}
	/**
	 * Strips the folder part, then cuts at the last dot, so "a/b.tar.gz" becomes "b.tar"; a name
	 * without a dot comes back unchanged.
	 */
	public static String filePathToName(String filePath){
		int k=filePath.lastIndexOf("/");
		if(k!=-1){filePath=filePath.substring(k+1);}
		if(filePath.indexOf(".")!=-1){
			return filePath.substring(0,filePath.lastIndexOf("."));
		}else{
			return filePath;
		}	
	}
	/**
	 * Returns "" for a missing or zero-length file, so callers such as readObject treat absent and
	 * empty files alike.
	 */
	public static String readFile(String filePath){
		File file = new File(filePath);
		if(file.exists()&&file.length()>=1){
			int size=(int)file.length();
			byte[] fileData = new byte[size];			
			try {
				FileInputStream fin = new FileInputStream(file);
				fin.read(fileData, 0, size);
				fin.close();
			} catch (IOException e) {
				Log.writeError("com.my.file_readFile_Err");
			}
			
			//判断编码的方式
			int num=0;
			// getCharsetFor sets the static charEncoding.hasErrors as a side effect, so the flag
			// must be read right after this call; when it is set, Util.isUtf8Chinese decides
			// between UTF-8 and the detected charset.
			String code=charEncoding.getCharsetFor(fileData);
			boolean utf8=false;
			if(code!=null&&!charEncoding.hasErrors){
				utf8=code.equals("UTF-8");
			}else if(charEncoding.hasErrors){
				utf8=Util.isUtf8Chinese(fileData);
			}
			if(utf8){
				num=0;
				// skip the UTF-8 BOM if present
				if(size>=3){
					byte b1=fileData[0];
					byte b2=fileData[1];
					byte b3=fileData[2];

					int b12=0xFF & b1;
					int b22=0xFF & b2;
					int b33=0xFF & b3;
					if(b12==0xef&&b22==0xbb&&b33==0xbf){
						num=3;
					}	
				}
				try {
					return new String(fileData,num,size-num,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return "错误:读取文件错误2!";
				}
			}else{
				try {
					// Non-UTF-8 bytes are decoded with the detected charset name; an unsupported
					// name returns the error text below as if it were the file content.
					return new String(fileData,code);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				       return "错误:读取文件错误1!";
				}
			}
		}
		return "";
		
	}
	// encrypted files end with a fixed 10-byte marker
	public static boolean isPass(String filePath){
		File file = new File(filePath);
		// A file shorter than the 10-byte marker can never be encrypted, so it is reported false
		// without being opened.
		if(file.exists()&&file.length()>=10){
			int size=(int)file.length();
			byte[] fileData = new byte[10];			
			try {
				FileInputStream fin = new FileInputStream(file);
				fin.skip(size-10);
				fin.read(fileData, 0, 10);
				fin.close();
			} catch (IOException e) {
				Log.writeError("com.my.file_readFile_Err");
			}			
			// The trailing bytes are turned into a String with the platform default charset before
			// being compared with the fixed marker.
			if(new String(fileData).equals("@#F*%B&!P*")){
				return true;
			}
		}
		return false;
	}
	/**
	 * Files that end in the marker are decrypted by guagua and decoded with the default charset;
	 * all others fall back to readFile's charset detection.
	 */
	public static String readPassFile(String filePath){
		if(isPass(filePath)){
			byte[] fileData=new guagua().readPassFile(filePath);
			return new String(fileData);
			
		}
		return readFile(filePath);
		 
	}
	public static void writePassFile(String filePath,String content,boolean overWrite){
		// With overWrite true the content is passed to writeFile in append mode, without
		// encryption, only when the file has no marker, and a toast is shown. Only false uses
		// guagua.writePassFile.
		if(overWrite){
			if(!isPass(filePath)){MyFileHoop.writeFile(filePath, content, overWrite);}
			Util.toastMsg("加密文件写入不能使用续写方式!",-3000);
		}else{
			new guagua().writePassFile(filePath, content);
		}
	}

	/**
	 * Performs the same read, charset detection, BOM skip and decoding steps as readFile, with
	 * identical results and error strings.
	 */
	public static String readGbkFile(String filePath){
		File file = new File(filePath);
		if(file.exists()&&file.length()>=1){
			int size=(int)file.length();
			byte[] fileData = new byte[size];			
			try {
				FileInputStream fin = new FileInputStream(file);
				fin.read(fileData, 0, size);
				fin.close();
			} catch (IOException e) {
				Log.writeError("com.my.file_readFile_Err");
			}
			
			//判断编码的方式
			int num=0;
			String code=charEncoding.getCharsetFor(fileData);
			boolean utf8=false;
			if(code!=null&&!charEncoding.hasErrors){
				utf8=code.equals("UTF-8");
			}else if(charEncoding.hasErrors){
				utf8=Util.isUtf8Chinese(fileData);
			}
			if(utf8){
				num=0;
				// skip the UTF-8 BOM if present
				if(size>=3){
					byte b1=fileData[0];
					byte b2=fileData[1];
					byte b3=fileData[2];

					int b12=0xFF & b1;
					int b22=0xFF & b2;
					int b33=0xFF & b3;
					if(b12==0xef&&b22==0xbb&&b33==0xbf){
						num=3;
					}	
				}
				try {
					return new String(fileData,num,size-num,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return "错误:读取文件错误2!";
				}
			}else{
				try {
					return new String(fileData,code);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				       return "错误:读取文件错误1!";
				}
			}
		}
		return "";
		
	}
	/**
	 * Builds the new content in filePath + ".cache" and then deletes the target and renames the
	 * cache onto it, so the target is replaced only after a write that passed the size check.
	 */
	private static void cacheWriteFile(String filePath,String wStr,boolean bln){
	  if(wStr==null){return;}
	  
	  String cacheFilePath=filePath+".cache";
	  File file =new File(cacheFilePath);
	  if (!file.isFile()) {
	   File ff=new File(MyFileHoop.filePathToFolderPath(cacheFilePath));
	   if(!ff.isDirectory()){ff.mkdirs();}
	  }
	  try {
		FileOutputStream fos = new FileOutputStream(file, bln);		   
		fos.write(wStr.getBytes(), 0, wStr.getBytes().length);
		fos.flush();
		fos.close();
		
		//校验大小
		int size1=(int)MyFileHoop.getFileSize(cacheFilePath);
		int size2=wStr.getBytes().length;
		System.out.println("============size1_2:"+size1+","+size2);
		if(size1!=size2){
			// Up to five retries, sleeping 10, 20, 30, 40 and 50 ms; the target is replaced only
			// on the first retry that writeFileA confirms, otherwise the target stays as it was
			// and the cache file remains.
			for(int i=0;i<5;i++){
				Util.sleep(10+10*i);
				boolean rst=writeFileA(cacheFilePath,wStr,bln);
				if(rst){
					MyFileHoop.delFile(filePath);
					MyFileHoop.fileRename(cacheFilePath, filePath);
					break;
				}
			}
		}else{
			MyFileHoop.delFile(filePath);
			MyFileHoop.fileRename(cacheFilePath, filePath);
		} 
	  } catch (IOException e) {
		System.out.println("写入文件出现异常,等待10毫秒,再次尝试写入."+filePath);
		  for(int i=0;i<5;i++){
			  Util.sleep(10+10*i);
			 boolean rst=writeFileA(cacheFilePath,wStr,bln);
			  if(rst){
					MyFileHoop.delFile(filePath);
					MyFileHoop.fileRename(cacheFilePath, filePath);
				break;
			 }
		  }		 
		  // Reached after the retry loop whether or not a retry succeeded.
		  Log.writeError("com.my.file_writeFile_Err:"+filePath);
	  }	
	
	}
	/**
	 * bln is the append flag: false replaces the file through cacheWriteFile, true appends
	 * directly to filePath; a null wStr writes nothing.
	 */
	public static void writeFile(String filePath,String wStr,boolean bln){
		if(wStr==null){return;}
		if(filePath.indexOf("AIRun.txt")!=-1){
			System.out.println("==========AIRun="+wStr);
		}
		if(bln==false){
			cacheWriteFile(filePath,wStr,false);
			return;
		}
		// Parent folders are created on demand, so appending to a path in a new directory works.
		File file =new File(filePath);
		 if (!file.isFile()) {
		  File ff=new File(MyFileHoop.filePathToFolderPath(filePath));
		  if(!ff.isDirectory()){ff.mkdirs();}
		 }
		 try {
			FileOutputStream fos = new FileOutputStream(file, bln);		   
			fos.write(wStr.getBytes(), 0, wStr.getBytes().length);
			fos.flush();
			fos.close();
		 } catch (IOException e) {
			 System.out.println("写入文件出现异常,等待10毫秒,再次尝试写入."+filePath);
			 // On failure the append is retried up to five times with growing sleeps (10 to 50
			 // ms); an interrupt stops the retries, and the error is logged in either case.
			 for(int i=0;i<5;i++){
			    try {
				 Thread.sleep(10+10*i);
				 boolean rst=writeFileA(filePath,wStr,bln);
				 if(rst){break;}
			    } catch (InterruptedException e1) {
				e1.printStackTrace();
				break;
			   }
			}
			
			Log.writeError("com.my.file_writeFile_Err:"+filePath);
		 }
	}
	/**
	 * Reports success only when the file grew by exactly the byte length of wStr; for a truncating
	 * write (bln false) the starting size is taken as 0.
	 */
	private static boolean writeFileA(String filePath,String wStr,boolean bln){
		File file =new File(filePath);
		long size0=bln?MyFileHoop.getFileSize(filePath):0;
		 if (!file.isFile()) {
		  File ff=new File(MyFileHoop.filePathToFolderPath(filePath));
		  if(!ff.isDirectory()){ff.mkdirs();}
		 } 
		 try {
			FileOutputStream fos = new FileOutputStream(file, bln);		   
			fos.write(wStr.getBytes(), 0, wStr.getBytes().length);
			fos.flush();
			fos.close();
			long size1=MyFileHoop.getFileSize(filePath);
			int size2=wStr.getBytes().length;
			// Success means the file grew by the byte count of wStr in the default
			// charset.
			return size1-size0==size2;
		} catch (IOException e) {
			System.out.println("写入文件出现异常,等待10毫秒,再次尝试写入."+filePath);
			Log.writeError("com.my.file_writeFile_Err:"+filePath);
			return false;
		}
	}
    public static void writeBin(String filePath,int num){
    	// Packs num little-endian: 0x01020304 is written as the bytes 04 03 02 01, always
    	// replacing any existing content.
    	byte[] arr={(byte)(num&0xFF),(byte)((num&0xFF00)>>8),(byte)((num&0xFF0000)>>16),(byte)((num&0xFF000000)>>24)};
    	File file =new File(filePath);
        if (!file.isFile()) {
        	File ff=new File(MyFileHoop.filePathToFolderPath(filePath));
        	if(!ff.isDirectory()){ff.mkdirs();}
        }
        try {
			FileOutputStream fos = new FileOutputStream(file);
		    fos.write(arr, 0,4);
		    fos.close();
		} catch (IOException e) {
			Log.writeError("com.my.file_writeBin_Err");
		}
         	
    }
	public static long readLong(String filePath){
		String content=readFile(filePath);
		// Empty or non-numeric content, including a missing file, parses as 0.
		return Long.parseLong(!Util.isAllNum(content)||content.length()<1?"0":content);
	}
	/**
	 * Rewrites the file without any line that is exactly one "key=value" pair with this key; lines
	 * such as "key=" or "key=a=b" split into other than two parts and are kept.
	 */
	public static void delObject(String filePath,String key){
		String objects=readFile(filePath);
		String arr[]=objects.split("\r\n");
		String objects2="";
		for(int i=0;i<arr.length;i++){
			String val1=arr[i];
			String arr2[]=val1.split("=");
			if(arr2.length==2&&arr2[0].equals(key)){continue;}
			objects2+=val1+"\r\n";		
		}
		// Drops the final separator so the rewritten file has no trailing "\r\n".
		if(objects2.endsWith("\r\n")){objects2=objects2.substring(0,objects2.length()-2);}
		writeFile(filePath,objects2,false);
	}
	/**
	 * Replaces the value of every line matching key, or appends "key=newVal" when none matches; on
	 * a missing or empty file the single empty split element gives "\r\nkey=newVal".
	 */
	public static void saveObject(String filePath,String key,String newVal){
		String objects=readFile(filePath);
		String arr[]=objects.split("\r\n");
		String objects2="";
		boolean hasFound=false;
		for(int i=0;i<arr.length;i++){
			String arr2[]=arr[i].split("=");
			String val=arr[i];
			if(arr2.length==2&&arr2[0].equals(key)){
				val=key+"="+newVal;
				hasFound=true;
			}
			// "key=" splits into one part because split drops the trailing empty string, so this
			// second check is what catches an existing key with an empty value.
			if(val.equals(key+"=")){
				val=key+"="+newVal;
				hasFound=true;
			}
			
			objects2+=val+"\r\n";		
		}
		if(!hasFound){
			objects2+=key+"="+newVal;
		}
		if(objects2.endsWith("\r\n")){objects2=objects2.substring(0,objects2.length()-2);}
		writeFile(filePath,objects2,false);
	}
	/**
	 * Returns the first matching value, or null when the key is absent or its line is "key=" or
	 * holds more than one "=" (for "a=b=c", split gives three parts).
	 */
	public static String readObject(String filePath,String key){
		String objects=readFile(filePath);
		String arr[]=objects.split("\r\n");
		for(int i=0;i<arr.length;i++){
			String arr2[]=arr[i].split("=");
			if(arr2.length==2&&arr2[0].equals(key)){
				return arr2[1];
			}					
		}
		return null;		
	}
	/**
	 * Counts only lines that split into exactly two parts, matching what readObject can return.
	 */
	public static int getObjectNum(String filePath){
		String objects=readFile(filePath);
		String arr[]=objects.split("\r\n");
		int num=0;
		for(int i=0;i<arr.length;i++){
			String arr2[]=arr[i].split("=");
			if(arr2.length==2){
				num++;
			}					
		}
		return num;	
	}	
	/**
	 * Keys are returned in file order, one per two-part line, so a key written on several lines
	 * appears several times.
	 */
	public static List<String> getObjectNames(String filePath){
		String objects=readFile(filePath);
		String arr[]=objects.split("\r\n");
		List<String> lst=new ArrayList<String>();
		for(int i=0;i<arr.length;i++){
			String arr2[]=arr[i].split("=");
			if(arr2.length==2){
				lst.add(arr2[0]);
			}					
		}
		return lst;	
	}		
	public static void delFile(String filePath){
		delFile _del=new delFile();
		_del.deleteFile(filePath);		
	}
	public static void delFolder(String folderPath){
		delFile _del=new delFile();
		_del.DeleteFolder(folderPath);		
	}	
	public static void copyFile(String Path, String newPath) {
		
		// The destination's parent folder is created first so the copyFile helper can open the new
		// path.
		if(!isExists(filePathToFolderPath(newPath))){createFolder(filePathToFolderPath(newPath));}
		copyFile _c=new copyFile();

		 _c.CopyFile(Path, newPath);
	}
	public static boolean copyFolder(String Path, String newPath) {
		copyFile _c=new copyFile();
		return _c.copyFolder(Path, newPath);
	}
	public static boolean isExists(String filePath){
		File newPath =new File(filePath);
        return newPath.exists();
        
	}
	public static boolean isFile(String filePath){
		File newPath =new File(filePath);
        return newPath.isFile();
        
	}

   public static void fileRename(String filePath,String newFilePath){
		File mfile =new File(filePath);
		mfile.renameTo(new File(newFilePath));
			  
	}
   public static void createFolder(String filePath){
		File mfile =new File(filePath);
		if(!mfile.exists()){mfile.mkdirs();}
			  
	}   
	/**
	 * Joins the lines with "\r\n" after each one, including the last, then replaces the file
	 * through the cache path.
	 */
	public static void writeFile(String filePath,String[] arr){
	   String content="";
	   for(int i=0;i<arr.length;i++){
		   content+=arr[i]+"\r\n";
	   }
	   writeFile(filePath,content,false);
	}

	// reads the pixel data after the 54-byte BMP header
	public static void readBmpFile(byte[] bmpData,String filePath){
		if(bmpData==null){return;}
		File file = new File(filePath);
		// At least 58 bytes are required: the 54 header bytes plus some pixel data.
		if(file.exists()&&file.length()>=58){
			int size=(int)file.length();
			try {
				FileInputStream fin = new FileInputStream(file);
				fin.read(new byte[54], 0, 54);
				// The copy is capped at the buffer size: a 1078-byte file has 1024 pixel bytes, so
				// a 1000-byte buffer receives 1000 of them and a warning is logged.
				int size2=size-54;
				if(bmpData.length<size2){
					size2=bmpData.length;
					Log.writeWarning("----读取bmp文件时,bmpData空间小于bmp数据空间:"+bmpData.length);
				}		
				fin.read(bmpData, 0, size2);
				fin.close();
			} catch (IOException e) {
				Log.writeError("com.my.file_readFile_Err");
			}
			
		}
		
		
	}
	

		/**
		 * Lists the names of files directly inside the folder, with no path and no recursion,
		 * keeping only names that end in GEShi unless GEShi is "", sorted in String order.
		 */
		public static List<String> getFiles(String filePath,String GEShi){
			List<String> lst=new ArrayList<String>();
			File f=new File(filePath);
			if(!f.isDirectory()){
				return lst;
			}
			File childs[]=f.listFiles();
			for(int i=0;i<childs.length;i++){
				if(childs[i].isFile()){
					if(!GEShi.equals("")&&!childs[i].getName().endsWith(GEShi)){continue;}
					lst.add(childs[i].getName());
				}
			}
			if(lst.size()>0){Collections.sort(lst);}	
			return lst;
		}
		/**
		 * Returns the folder's children as subfolders first and then files, each list ordered by
		 * hanZiToPinYin.pinYinPaiXu; with a non-empty sKey only names containing it are kept, and
		 * matching images from deeper folders are placed before everything else.
		 */
		public static List<File> getFileSort(String filePath,String sKey){
			List<File> lst=new ArrayList<File>();
			File f=new File(filePath);
			File childs[]=f.listFiles();
			if(childs!=null){
				List<File> lst1=new ArrayList<File>();
				if(sKey!=null&&sKey.length()>0){
					// Deep image search runs only while a script window is open and the listed
					// folder lies under that script's "图片" folder.
					if(FloatingShow.createScriptWindow!=null){
						String filePath_=filePath;
						if(!filePath_.endsWith("/")){filePath_=filePath_+"/";}
						
						String TuPianFilePath=Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/图片";
						if(filePath_.startsWith(TuPianFilePath)){
							// Example: listing root + "/a" gives the relative prefix "/a/";
							// "/a/x.bmp" is skipped because the child loop lists it, while
							// "/a/sub/x.bmp" and "/b/x.bmp" are added.
							String TuPianFilePath2=filePath_.substring(TuPianFilePath.length());
							List<String> bmpLst=getAllFiles(TuPianFilePath, ".bmp");
							for(int m=0;m<bmpLst.size();m++){
								String str_tp=bmpLst.get(m);
								if(MyFileHoop.filePathToName(str_tp).indexOf(sKey)==-1){continue;}
								// images directly in the current folder are listed below
								if(str_tp.startsWith(TuPianFilePath2)){
									if(str_tp.indexOf("/",TuPianFilePath2.length())==-1){
										continue;
									}									
								}
								lst1.add(new File(TuPianFilePath+str_tp));
							}
						}						
					}
				}
				
				List<File> lst3=new ArrayList<File>();
				List<File> lst2=new ArrayList<File>();
				for(int i=0;i<childs.length;i++){
					if(sKey!=null&&sKey.length()>0){
						if(childs[i].getName().indexOf(sKey)==-1){continue;}
						if(childs[i].isFile()){
							lst2.add(childs[i]);
						}
						if(childs[i].isDirectory()){
							lst3.add(childs[i]);
						}
					}else{
						if(childs[i].isFile()){
							lst2.add(childs[i]);
						}
						if(childs[i].isDirectory()){
							lst3.add(childs[i]);
						}
					}					

				}
				// Subfolders and files are sorted separately so the two groups stay apart in the
				// result.
				lst2=hanZiToPinYin.pinYinPaiXu(lst2);
				lst3=hanZiToPinYin.pinYinPaiXu(lst3);
				for(int i=0;i<lst1.size();i++){
					lst.add(lst1.get(i));
				}
				for(int i=0;i<lst3.size();i++){
					lst.add(lst3.get(i));
				}
				for(int i=0;i<lst2.size();i++){
					lst.add(lst2.get(i));
				}				
			}
			return lst;
		}	
		/**
		 * Returns the path, relative to filePath and starting with "/", of the newest matching
		 * file anywhere below it, or "" when there are none.
		 */
		public static String getLastModifyFile(String filePath,String GEShi){
			List<String> lst=getAllFiles(filePath,GEShi);
			String maxStr="";
			long maxLastModify=0;
			for(int i=0;i<lst.size();i++){
				long lm=getFileLastModified(filePath+lst.get(i));
				if(lm>maxLastModify){
					maxLastModify=lm;
					maxStr=lst.get(i);
				}
			}
			return maxStr;//文件路径是相对于filePath的
		}
		
		/**
		 * Names of subfolders directly inside the folder, sorted; a non-directory yields an empty
		 * list.
		 */
		public static List<String> getFolders(String filePath){
			List<String> lst=new ArrayList<String>();
			File f=new File(filePath);
			if(!f.isDirectory()){
				return lst;
			}
			File childs[]=f.listFiles();
			for(int i=0;i<childs.length;i++){
				if(childs[i].isDirectory()){
					lst.add(childs[i].getName());
				}
			}
			Collections.sort(lst);			
			return lst;
		}
	    public static long getFileSize(String filePath)  {
	        File f =new File(filePath);
	        if(f.isFile()){return f.length();}
	        return 0;
	    }
	    /**
	     * Recurses into every subfolder and returns paths relative to filePath, each starting with
	     * "/", such as "/sub/a.bmp", sorted across all levels.
	     */
	    public static List<String> getAllFiles(String filePath,String GEShi){
	    	List<String> lst=new ArrayList<String>();
	        File f =new File(filePath);
	        if(!f.isDirectory()){return lst;}
	        File childs[]=f.listFiles();
		    for(int i=0;i<childs.length;i++){
		    	if(childs[i].isFile()){
		    		if(GEShi.equals("")||childs[i].getName().endsWith(GEShi)){
		    			lst.add("/"+childs[i].getName());
		    		}
		    		
		    	}else{
		    		List<String> lst2=getAllFiles(childs[i].getAbsolutePath(),GEShi);
		    		for(int k=0;k<lst2.size();k++){
		    			lst.add("/"+childs[i].getName()+lst2.get(k));
		    		}
		    	}	    	
		    }	   
		    Collections.sort(lst);
	    	return lst;
	    } 
	    /**
	     * Deletes only the files directly in the folder; subfolders and their contents are left in
	     * place.
	     */
	    public static void removeFolderFile(String filePath)  {
	        File f =new File(filePath);
	        if(!f.exists()){return;}
	        if(!f.isDirectory()){return;}
	        
	        File childs[]=f.listFiles();
		    for(int i=0;i<childs.length;i++){
		    	if(childs[i].isFile()){
		    		new File(childs[i].getAbsolutePath()).delete();  		
		    	}
		    }	    
	   }  
	    //文件拆分
	    public static String fileSplit(String filePath,int size,String fileSplitFolder)  {
	    	// Splits the file into size pieces and returns their paths, each followed by "|"; the
	    	// path comes back unchanged when size is under 2 or the file is shorter than size
	    	// bytes.
	    	File f=new File(filePath);
	        if(!f.isFile()){
	        	return "错误：路径非文件!";
	        }  	
	        if(size<2){
	        	return filePath;
	        }
	        int size2=(int)f.length();
	        if(size2<size){ 
	        	return filePath;
	        }
	        long lastModified=f.lastModified();
	        //将分割的文件,存到一个目录
	        if(isExists(fileSplitFolder)){
	        	// msg.txt ties an existing split to the source's modification time and total size,
	        	// so an unchanged file is not split again.
	        	String time=MyFileHoop.readObject(fileSplitFolder+"/msg.txt","time");
	        	String size1=MyFileHoop.readObject(fileSplitFolder+"/msg.txt","size");
	        	if(time!=null&&time.equals(""+lastModified)&&size1!=null&&Util.isAllNum(size1)){

	        	    for(int k=0;k<50;k++){	     	  
			        	//查找该文件夹所有的.split文件
					    int fileSize=0;
			        	// Polls up to 50 times, 10 ms apart, until the ".split" pieces add up to
			        	// the recorded size, then returns them in name order.
			        	String filePath2="";
			        	List<String> lst=MyFileHoop.getFiles(fileSplitFolder,".split");
			        	for(int i=0;i<lst.size();i++){
			        		filePath2+=fileSplitFolder+"/"+lst.get(i)+"|";
			        		fileSize+=new File(fileSplitFolder+"/"+lst.get(i)).length();
			        	}  
						if(fileSize==Integer.parseInt(size1)){
							System.out.println("-------已经成功拆分过:"+filePath);
							return filePath2;
						}   			        			        	
	                	try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
	        	    }
	        	}
	        	// A stale or incomplete split folder has its files removed, msg.txt included,
	        	// before msg.txt is rewritten below.
	        	removeFolderFile(fileSplitFolder);
	        }
	        MyFileHoop.createFolder(fileSplitFolder);
	        MyFileHoop.saveObject(fileSplitFolder+"/msg.txt", "time", ""+lastModified);
	        MyFileHoop.saveObject(fileSplitFolder+"/msg.txt", "size", ""+size2);
	        MyFileHoop.saveObject(fileSplitFolder+"/msg.txt", "date", Util.GetCurDate());
			//拆分文件
			int num1=size2/size; 
			// The first piece takes the remainder: for 10 bytes in 3 pieces, num1 is 3 and num2 is
			// 10 - 2*3 = 4, giving pieces of 4, 3 and 3 bytes.
			int num2=size2-(size-1)*num1;
			byte[] arr=new byte[num2];
		    try {
				FileInputStream fin = new FileInputStream(f);
				int num=num2;
				String filePath2="";
				for(int k=0;k<size;k++){
					String k2=""+(k+1);
					// Numbers are padded to two digits ("01" to "09") so the name sort in getFiles
					// gives piece order for up to 99 pieces.
					if(k+1<10){k2="0"+(k+1);}
					String fileName=fileSplitFolder+"/"+k2+".split";
					// A short read ends the split with an error; pieces already written stay in
					// the folder.
					if(fin.read(arr,0,num)!=num){					    	
					    fin.close();
					    return "错误:拆分文件错误2!";
					}
					FileOutputStream fout=new FileOutputStream(new File(fileName),false);
					fout.write(arr, 0, num);
					fout.flush();
					fout.close();
					num=num1;
					filePath2+=fileName+"|";
				}				
				fin.close();				
				System.out.println("-------文件拆分成功:"+filePath);
				return filePath2;
			} catch (IOException e) {
				return "错误:拆分文件错误1!";
			}   
	    } 	    
	    /**
	     * Takes the "|"-joined list produced by fileSplit and concatenates the files in list order
	     * into targetFilePath, which is truncated first.
	     */
	    public static String fileMerge(String filePath,String targetFilePath){
	    	if(filePath.indexOf("|")==-1){
	    		return "错误:非多个文件,不能合并!";
	    	}
	    	String  arr[]=filePath.split("\\|");
	    	try {
	    		FileOutputStream fout=new FileOutputStream(new File(targetFilePath),false);
				for(int i=0;i<arr.length;i++){
					// Empty entries, for example from "||", are skipped.
					if(arr[i].equals("")){continue;}
					File f=new File(arr[i]);
					if(!f.isFile()){
						fout.close();
						return "错误:无效的文件"+arr[i];
					}					
					int num1=(int)f.length();
					byte[] arr2=new byte[num1];
					FileInputStream fin=new FileInputStream(f);
		    		// Each piece is read with a single read call and must fill its buffer;
		    		// otherwise merging stops and the target keeps only the earlier pieces.
		    		int num=fin.read(arr2,0,num1);
		    		if(num!=num1){
		    			fin.close();
		    			fout.close();
		    			return "错误:合并文件错误2:"+num+","+num1;
		    		}
		    		fout.write(arr2, 0, num1);
					fin.close();
				}
				fout.flush();
    		    fout.close();	    						
			} catch (IOException e) {
				return "错误:合并文件错误1!";
			}
			return "合并成功!";			
	    }
	    
	    public static long getFileLastModified(String filePath)  {
	        File f =new File(filePath);
	        if(f.isFile()){return f.lastModified();}
	        return 0;
	    }
	    public static void base64ToFile(String base64Str,String targetFilePath)  {
	        try {
	        	// The MIME decoder accepts line breaks inside the text; malformed Base64 throws
	        	// IllegalArgumentException, which the IOException handler does not catch.
	        	byte[] arr = java.util.Base64.getMimeDecoder().decode(base64Str);
	        	FileOutputStream fout=new FileOutputStream(targetFilePath,false);
	        	fout.write(arr, 0, arr.length);
	        	fout.flush();
	        	fout.close(); 
		    }catch (IOException e) {
			    e.printStackTrace();
		    }
	    }	    
}
