/*
 * Runs one YOLO26 detection on an image file and returns either a JSON result string or a message
 * beginning with "错误". It first checks that the native library, model files, label file and image
 * all exist. It then initialises the detector through Yolo26Ncnn.yoloInit, decodes the image into
 * a bitmap and calls Yolo26Ncnn.yoloDetect. Each step is logged to Yolo26Run.txt under
 * Ones.sdFilePath. In fastMode no toasts are shown, except when detection itself returns an error.
 */
package com.zaldetec.plugin.yolov26;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

public class Yolo26Call
{
    /**
     * Duration of the most recent detection in milliseconds; it is shared by all callers and
     * overwritten on each run.
     */
    private static float time = 0;//识别时间，毫秒

	//路径为全路径
	//imgSize分辨率大小,默认640
	//是否静默识别
	public static String indetify(String dabcPath,String paramPath,String binPath,String labelPath,String imagePath,int imgSize,int gate,boolean fastMode) {
        // Only 320 is kept; any other value becomes 640. For example, 416 becomes 640 and 0
        // becomes 640.
        if( imgSize != 320 ) imgSize = 640;
        System.out.println("========Yolo26Call:"+imgSize+","+gate+","+imagePath);
        String labelName = MyFileHoop.filePathToName(labelPath);
        if( !MyFileHoop.isExists(dabcPath) ) 
        {
            if( !fastMode ) Util.toastMsg("错误:YOLO26动态库不存在!", -3000);
            return "错误:YOLO26动态库不存在!";
        }
        if( !MyFileHoop.isExists(paramPath) || !MyFileHoop.isExists(binPath) )
        {
            if( !fastMode ) Util.toastMsg("错误:数据集模型不存在!", -3000);
            return "错误:数据集模型不存在!";
        }
        if( !MyFileHoop.isExists(labelPath) ) 
        {
            if( !fastMode ) Util.toastMsg("错误:数据集标识不存在!", -3000);
            return "错误:数据集标识不存在!";
        }
        if( !MyFileHoop.isFile(imagePath) ) 
        {
            if( !fastMode ) Util.toastMsg("错误:无效的图片["+imagePath+"]", -3000);
            return "错误:无效的图片["+imagePath+"]";
        }
        //执行
        int size = imgSize > 0 ? imgSize : 640;
        // Opened with append=false, so every run starts a fresh run log; the later writes append
        // to it.
        MyFileHoop.writeFile(Ones.sdFilePath+"/Yolo26Run.txt", "开始初始化["+labelName+"]", false);
        String ret = Yolo26Ncnn.yoloInit( dabcPath, paramPath, binPath, labelPath, Yolo26Ncnn.getLoginAdminID() );
        MyFileHoop.writeFile(Ones.sdFilePath+"/Yolo26Run.txt", "\r\n初始化返回:["+ret+"]", true );
        // yoloInit returns "" on success or when the same model is already loaded, so only a
        // string with the error prefix stops the run.
        if( ret!=null && !ret.isEmpty() && ret.startsWith("错误") ) 
        {
            if( !fastMode ) Util.toastMsg(ret, -3000);
            return ret;
        }
        MyFileHoop.writeFile(Ones.sdFilePath+"/Yolo26Run.txt", "\r\n开始设置位图", true );
        Bitmap img = BitmapFactory.decodeFile(imagePath);
        if( img==null )
        {
            if( !fastMode ) Util.toastMsg("错误:图像加载失败!", -3000);
            return "错误:图像加载失败!";
        }
        MyFileHoop.writeFile(Ones.sdFilePath+"/Yolo26Run.txt", "\r\n开始识别", true );
        //执行
        long t1 = System.currentTimeMillis();
        // Both origin offsets are 0, so the box coordinates stay relative to the decoded image.
        String result = Yolo26Ncnn.yoloDetect( img, 0, 0, size, gate );
        time = (float)( System.currentTimeMillis() - t1 );
        MyFileHoop.writeFile(Ones.sdFilePath+"/Yolo26Run.txt", "\r\n识别完成,耗时:"+time+"毫秒", true );
        // Detection errors are toasted even in fastMode; the timing toast appears only outside
        // fastMode.
        if( result.startsWith("错误") ) Util.toastMsg(result, -3000);
        else if( !fastMode ) Util.toastMsg("识别耗时:"+(int)time+"毫秒");
        return result;
	}
}
