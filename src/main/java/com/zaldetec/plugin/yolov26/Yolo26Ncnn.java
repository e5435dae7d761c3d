/*
 * Java side of a native NCNN YOLO detector. yoloInit loads the shared library once per process: it
 * copies both architecture builds into the app's private lib directory, picks one by device ABI,
 * falls back to the other if loading fails, and then calls native Init with the model files on a
 * single shared instance. yoloDetect needs that instance. It calls native Detect and turns the
 * returned objects into a JSON array filtered by a confidence gate. The static fields mThis,
 * mSoLoaded and mParamPath carry state between calls, so yoloInit must succeed before yoloDetect
 * can return results.
 */
package com.zaldetec.plugin.yolov26;

import android.graphics.Bitmap;
import android.os.Build;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.srcCopyToData;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Yolo26Ncnn
{
	/**
	 * Single instance that carries the native methods; it stays null until the library has loaded,
	 * and once created it is reused.
	 */
	private static Yolo26Ncnn mThis = null;
	/**
	 * Set only after a System.load succeeds, so a failed load leaves it false and the next
	 * yoloInit tries again.
	 */
	private static boolean mSoLoaded = false;
	/**
	 * Records the param path of the last Init that did not return an error. Only this path is
	 * compared, not the bin or label paths.
	 */
	private static String mParamPath = "";  // 模型路径变更检测
	public static String yoloInit( String dabcPath,String paramPath,String binPath,String labelPath,int AdminID )
	{
		// Skips both loading and Init when the same param file is already initialised.
		if( mThis!=null && paramPath!=null && paramPath.equals(mParamPath) ) return "";
		if( mThis!=null ) writeRunLog("切换模型:["+mParamPath+"] -> ["+paramPath+"]");
		//加载动态库
		String soPath = dabcPath;
        // The check uses the caller's path, even though a private copy may be the one that gets
        // loaded.
        if( !MyFileHoop.isFile(soPath) ) 
        {
            writeRunLog("错误:动态库文件不存在["+soPath+"]");
            return "错误:YOLO26动态库文件不存在!";
        }
        try
        {
            if( !mSoLoaded ) 
            {
                //复制所有架构的so到私有库
                copyAllSoToPrivate(soPath);
                //按硬件ABI选so
                soPath = pickSoByAbi(soPath);
                try
                {
                    Log.writePrompt("Yolo26_so_path:"+soPath);
                    System.load( soPath );
                }
                catch( Throwable t2 ) 
                {
                    //首选so加载失败:自动切到另一架构兜底
                    Log.writeError("=====yolo26加载动态库失败1:"+soPath);
                    Util.writeExceptionLog( t2 );
                    writeRunLog("load失败1["+soPath+"]:"+t2);
                    // Swaps between the 32 and x86 file names; a path that contains neither name
                    // comes back unchanged and is tried again.
                    String newSoPath = otherArchSo( soPath );
                    Log.writePrompt("Yolo26_so_new_path:"+newSoPath);
                    try
                    {
                        System.load( newSoPath );
                        writeRunLog("load兜底成功["+newSoPath+"]");
                    }
                    catch( Throwable t3 ) 
                    {
                        Log.writeError("=====yolo26加载动态库失败2:"+newSoPath);
                        Util.writeExceptionLog( t3 );
                        writeRunLog("load失败2["+newSoPath+"]:"+t3);
                        // Rethrown so the outer catch logs it and returns the generic load error.
                        throw t3;//交给下方外层catch 统一提示
                    }
                }
                mSoLoaded = true;
            }
            if( mThis==null )
            {
                mThis = new Yolo26Ncnn();
            }
            //
            String ret = mThis.Init( paramPath, binPath, labelPath, AdminID );
            System.out.println("========yolo26_init:"+ret);
            // mParamPath is updated only when Init returns no error prefix, so a failed Init runs
            // again on the next call.
            writeRunLog("Init返回:["+ret+"] adminID:"+AdminID+" param:"+paramPath);
            //初始化异常
            if( ret!=null && ret.startsWith("错误") ) return ret;
            //初始化成功
            mParamPath = paramPath;
        }
        catch(Throwable ex)
        {
            // Catches both load failures and exceptions thrown by Init, and turns them all into
            // one error string.
            Log.writeError("=====yolo26加载动态库失败2:"+dabcPath);
            Util.writeExceptionLog( ex );
            ex.printStackTrace();
            writeRunLog("加载异常["+dabcPath+"]:"+ex);
            return "错误:YOLO26动态库加载失败!";
        }
        return "";
	}
    /**
     * Returns the private copy's path when an up-to-date copy already exists or the copy is
     * verified by length; in every other case it returns srcPath. Example: a 1,200,000-byte source
     * with a same-length target that is not older is not copied again.
     */
    private static String copySoToPrivate( String srcPath )//复制so到app私有库,成功返回私有库路径,否则返回原路径
    {
        try
        {
            String targetPath = srcCopyToData.getAppPrivateLibs(Ones.context);
            if( targetPath==null || targetPath.equals("") ) return srcPath;
            //源文件大小为0则跳过复制
            File fSrc = new File( srcPath );
            // File.length() is 0 for a missing file, so a missing source is skipped here.
            long oriFsLength = fSrc.length();
            if( oriFsLength<=0 )
            {
                writeRunLog("库不存在,跳过复制:"+srcPath);
                return srcPath;
            }
            String finalPath = targetPath+"/"+fSrc.getName();
            File fTarget = new File( finalPath );
            //目标文件已存在、大小相同且不比源旧,则无需复制
            if( fTarget.exists() && fTarget.length()==oriFsLength && fTarget.lastModified()>=fSrc.lastModified() ) return finalPath;
            //开始拷贝,先删除目标
            MyFileHoop.delFile( finalPath );
            // The target is deleted before copying, and success is judged by comparing the file
            // length with the source.
            MyFileHoop.copyFile( srcPath, finalPath );
            //判断拷贝是否成功
            if( fTarget.exists() && fTarget.length()==oriFsLength ) return finalPath;
            Log.writeError("=====yolo26复制动态库失败:"+srcPath);
            return srcPath;
        }
        catch( Throwable t ) 
        {
            Log.writeError("=====yolo26复制动态库异常:"+srcPath);
            Util.writeExceptionLog( t );
        }
        return srcPath;
    }
    /**
     * Swallows every error so logging can never interrupt loading or detection.
     */
    private static void writeRunLog( String msg )//记录库加载/推理过程日志到Yolo26Run.txt
    {
        try{ MyFileHoop.writeFile( Ones.sdFilePath+"/Yolo26Run.txt", "\r\n"+msg, true ); }catch( Throwable tt ){}
    }
    /**
     * Takes the directory including the trailing slash. For example, "/a/b/libyolov26ncnn32.so"
     * gives "/a/b/", and both library names are copied from there. The returned paths are ignored.
     * A path with no slash copies nothing.
     */
    private static void copyAllSoToPrivate( String firstSoPath )//取首选so同目录下两个架构的so逐个复制到私有库
    {
        try
        {
            int idx = firstSoPath.lastIndexOf('/');
            if( idx<0 ) return;
            String dir = firstSoPath.substring( 0, idx+1 );
            copySoToPrivate( dir+"libyolov26ncnn32.so" );
            copySoToPrivate( dir+"libyolov26ncnnx86.so" );
        }
        catch( Throwable t ) 
        {
            Util.writeExceptionLog( t );
        }
    }
    /**
     * SUPPORTED_ABIS is read by reflection, so devices without that field fall back to CPU_ABI
     * alone. The private copy replaces defSo only if its length is greater than 0.
     */
    private static String pickSoByAbi( String defSo )//按硬件ABI从app私有库选择对应架构的so
    {
        //SUPPORTED_ABIS或CPU_ABI含x86即选x86库
        String hwAbi = "";
        try{ if( Build.CPU_ABI!=null ) hwAbi = Build.CPU_ABI.toLowerCase(); }catch( Throwable t0 ){}
        String abiList = "";
        try
        {
            Object abisObj = Build.class.getField("SUPPORTED_ABIS").get( null );
            if( abisObj instanceof String[] ){ String[] abis = (String[])abisObj; for( int i=0; i<abis.length; i++ ) abiList += (i>0?",":"")+abis[i]; }
        }
        catch( Throwable t1 ){}
        // A substring match, so "x86_64" also counts. For example, "arm64-v8a,armeabi-v7a" gives
        // false and the 32 library is chosen.
        boolean isX86 = abiList.indexOf("x86")!=-1 || hwAbi.indexOf("x86")!=-1;
        try
        {
            String dataLibs = srcCopyToData.getAppPrivateLibs( Ones.context );
            if( dataLibs!=null && !dataLibs.equals("") )
            {
                File arm = new File( dataLibs+"/"+(isX86?"libyolov26ncnnx86.so":"libyolov26ncnn32.so") );
                if( arm.length()>0 ) defSo = arm.getPath();
            }
        }
        catch( Throwable t ) 
        {
            Util.writeExceptionLog( t );
        }
        writeRunLog("abi:"+hwAbi+" abilist:"+abiList+" isX86:"+isX86+" 选库:"+defSo);
        return defSo;
    }
    private static String otherArchSo( String soPath )//按当前路径在32位/x86间切换兜底
    {
        if( soPath.indexOf("libyolov26ncnn32.so")!=-1 ) return soPath.replace("libyolov26ncnn32.so","libyolov26ncnnx86.so");
        if( soPath.indexOf("libyolov26ncnnx86.so")!=-1 ) return soPath.replace("libyolov26ncnnx86.so","libyolov26ncnn32.so");
        return soPath;
    }
	/**
	 * Falls back to 0 when the login user ID is missing or not numeric.
	 */
	public static int getLoginAdminID(){ try{ return Integer.parseInt(Util.getLoginUserID()); }catch( Throwable t ){ return 0; } }
	//IMGSize:默认640,填320更快
	//返回识别结果[{"left":0,"top":0,"right":0,"bottom":0,"pro":0,"name":""}]
	public static String yoloDetect(Bitmap img,int orgLeft,int orgTop,int IMGSize,int gate)
	{
        // Needs a yoloInit that has at least created the instance.
        if( mThis==null ) return "错误:还没有初始化或初始化失败!";
        //
        String path = "/sdcard/Yolo26Detect.txt";
        String tmpStr = ""; 
        tmpStr += "["+Util.GetCurTime()+"]开始识别! 输入边长="+IMGSize+", 阈值="+gate+", ";
        tmpStr += "位图="+img.getWidth()+"x"+img.getHeight();
        MyFileHoop.writeFile( path, tmpStr, false );
        //
        Obj[] objects = mThis.Detect( img, false, IMGSize );
        //
        tmpStr = "\r\n["+Util.GetCurTime()+"]识别结束! 检出="+(objects==null?"null(ncnn推理失败,请核对输入边长是否与模型导出的imgsz一致)":objects.length+"个");
        MyFileHoop.writeFile( path, tmpStr, true ); 
		//
		JSONArray jsonArray = new JSONArray();
        // A null result from Detect (GPU not requested) gives "[]" rather than an error string.
        if( objects == null ) return jsonArray.toString();
        //
        for( int i=0; i<objects.length; i++ )
        {
			JSONObject _json = new JSONObject();
			try
			{
				// Confidence is truncated to a whole percent, e.g. 0.876 becomes 87; gate is
				// compared on this same scale.
				int pro     = (int) ( objects[i].prob * 100 );
				int left    = (int) objects[i].x + orgLeft;
				int top     = (int) objects[i].y + orgTop;
				// The cast applies before the offset is added. Example: x=10.7, w=20.5 and
				// orgLeft=5 give left=15 and right=35.
				int right   = (int) objects[i].w + left;
				int bottom  = (int) objects[i].h + top;
				_json.put("left",left);
				_json.put("top",top);
				_json.put("right",right);
				_json.put("bottom",bottom);
				_json.put("pro",pro);
				_json.put("name",objects[i].label);
                // Objects below the gate are left out of the array but are still printed.
                if( pro>=gate ) jsonArray.put(_json);
                System.out.println("Yolo26:"+left+","+top+","+pro);
			}
			catch( JSONException e ){}
        }
        return jsonArray.toString();
	}
    /**
     * Both native methods resolve only after the library has been loaded in yoloInit.
     */
    public native Obj[] Detect( Bitmap bitmap, boolean use_gpu, int imgSize );
    public native String Init( String param, String bin, String label, int AdminID );

    /**
     * Filled in by native Detect; yoloDetect reads x and y as the top-left corner and w and h as
     * the box size.
     */
    public class Obj
    {
        public String label;
        public float x;
        public float y;
        public float w;
        public float h;
        public float prob;
    }
}
