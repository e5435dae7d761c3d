/*
 * Runs YOLO detection through YoloPredictor for a named dataset and returns its result string, or
 * an empty string after a toast when setup fails. A static map caches one predictor per dataset,
 * rebuilt only when it was initialised while logged out and a user has since logged in, and stages
 * are written to AIRun.txt. Both the model.nb file and the label file must exist. The requested
 * input size is snapped to 160, 320, 640 or 1280, and input is normalised with the common ImageNet
 * channel means and deviations. testInit must run before testIndetify for the same dataset.
 */
package com.zaldetec.kaifaban.ai;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.paddle.lite.demo.yolo_tiny.YoloPredictor;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.develop.remote.BitmapHelper;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

import java.util.HashMap;
import java.util.Map;

public class AIYoloIdentify {

    private static Map<String, YoloPredictor> yoloPredictorMap = new HashMap<>();
    private static Map<String, YoloPredictor> testObjectMap = new HashMap<>();
    //inferenceTime 与 preprocessTime 之和
    private static float time = 0f;

    /**
     *
     * @param datasetPath  待识别图像路径, 如 /sdcard/图片/aaaaaa.jpg
     */
    public static String indetify(String dataset_name , String datasetPath ,  int inputSize , int runModel , boolean notShowTime){
        System.out.println("========YoloPredictor_path:" + inputSize + "," +  runModel + "," + datasetPath);
        // model_path names the model.nb file itself, and init receives this full file path.
        String model_path =  "/sdcard/工程文件/AI数据集" + "/" + dataset_name + "/nb" + "/model.nb";
        String label_path = "/sdcard/工程文件/AI数据集" + "/" + dataset_name + "/" + dataset_name + ".label";
        // Only existence is checked here, so an empty model or label file passes and any problem
        // shows up later in init or runModel.
        if (!MyFileHoop.isExists(model_path)){
            Util.toastMsg("数据集目录不存在!" , 3000);
            return "";
        }
        if (!MyFileHoop.isExists(label_path)){
            Util.toastMsg("数据集标识不存在!" , 3000);
            return "";
        }

        //输入尺寸取 160/320/640/1280
        if (inputSize < 180){
            inputSize = 160;
        }else  if (inputSize < 500){
            inputSize = 320;
        }else if (inputSize < 1000){
            inputSize = 640;
        }else{
            inputSize = 1280;
        }

        MyFileHoop.writeFile(Ones.sdFilePath + "/AIRun.txt" , "开始初始化" ,false );
        YoloPredictor yoloPredictor = null;
        // On a cache hit the stored predictor keeps the tensor shape from its first init, even
        // when this call snapped to another size. setInputImage still receives the new size.
        if(yoloPredictorMap.containsKey(dataset_name)){
            yoloPredictor = yoloPredictorMap.get(dataset_name);
        }
        if(yoloPredictor == null){
            yoloPredictor = new YoloPredictor();
            yoloPredictorMap.put(dataset_name , yoloPredictor);
            yoloPredictor.init(Ones.activity,
                    model_path,
                    label_path,
                    4,//4线程
                    "LITE_POWER_HIGH",
                    "BGR",
                    new long[]{1, 3, inputSize, inputSize},
                    new float[]{0.485F, 0.456F, 0.406F},
                    new float[]{0.229F, 0.224F, 0.225F},
                    0.1f
            );
        }else{
            // A predictor created while adminName was "0" is replaced after login, and the map
            // entry is overwritten so the new one is reused.
            if(yoloPredictor.adminName.equals("0") && !(Util.getLoginUserID()).equals("0") ){
                //未登录时初始化的实例, 登录后重新初始化
                yoloPredictor = new YoloPredictor();
                yoloPredictorMap.put(dataset_name , yoloPredictor);
                yoloPredictor.init(Ones.activity,
                        model_path,
                        label_path,
                        4,//4线程
                        "LITE_POWER_HIGH",
                        "BGR",
                        new long[]{1, 3, inputSize, inputSize},
                        new float[]{0.485F, 0.456F, 0.406F},
                        new float[]{0.229F, 0.224F, 0.225F},
                        0.1f
                );

            }

        }
        MyFileHoop.writeFile(Ones.sdFilePath + "/AIRun.txt" , "开始设置位图" ,false );
        Bitmap bitmap =  BitmapFactory.decodeFile(datasetPath);
        boolean ii = yoloPredictor.setInputImage(bitmap , inputSize);
        if (!ii){
            Util.toastMsg("图像加载失败!" , 3000);
            return "";
        }
        MyFileHoop.writeFile(Ones.sdFilePath + "/AIRun.txt" , "开始识别" ,false );
        String r = yoloPredictor.runModel(runModel);
        // Only the latest run's preprocessing plus inference time is kept. It is logged in full
        // and toasted as whole milliseconds.
        time = yoloPredictor.inferenceTime() + yoloPredictor.preprocessTime();
        MyFileHoop.writeFile(Ones.sdFilePath + "/AIRun.txt" , "识别完成,耗时:"+ time +"毫秒" ,false );
        // A "错误"-prefixed result is toasted and returned. Otherwise the elapsed time is toasted
        // unless notShowTime is true.
        if (r.startsWith("错误")){
            Util.toastMsg(r , -3000);
        }else{
            if(!notShowTime){
                Util.toastMsg("识别耗时:"+ (int)time +"毫秒" );
            }
        }
        return  r;
    }




    public static void testInit(String dataset_name){
        String model_path = Ones.scriptRootPath + "/工程文件/AI数据集" + "/" + dataset_name + "/nb" + "/model.nb";
        String label_path = Ones.scriptRootPath + "/工程文件/AI数据集" + "/" + dataset_name + "/" + dataset_name + ".label";
        // Each call replaces the previous test predictor for the name with a fixed 320x320 shape.
        // Paths are rooted at Ones.scriptRootPath, not /sdcard.
        YoloPredictor yoloPredictor = new YoloPredictor();
        testObjectMap.put(dataset_name , yoloPredictor);
        yoloPredictor.init(Ones.activity,
                model_path,
                label_path,
                4,//4线程
                "LITE_POWER_HIGH",
                "BGR",
                new long[]{1, 3,320,320},
                new float[]{0.485F, 0.456F, 0.406F},
                new float[]{0.229F, 0.224F, 0.225F},
                0.1f
        );

    }

    /**
     * @param datasetPath  待识别图像路径, 如 /sdcard/图片/aaaaaa.jpg
     * @param datasetPath2 结果图像保存路径
     */
    public static String testIndetify(String dataset_name, String  datasetPath ,String datasetPath2, int inputSize ,  int runModel ){

        if(testObjectMap.containsKey(dataset_name)) {
            //输入尺寸取 160/320/640/1280
            if (inputSize < 180){
                inputSize = 160;
            }else  if (inputSize < 500){
                inputSize = 320;
            }else if (inputSize < 1000){
                inputSize = 640;
            }else{
                inputSize = 1280;
            }
            YoloPredictor obj = testObjectMap.get(dataset_name);
            Bitmap bitmap = BitmapFactory.decodeFile(datasetPath);
            boolean ii = obj.setInputImage(bitmap , inputSize);
            if (!ii) {
                return "错误:图像加载失败!";
            }
            String r = obj.runTest(runModel);
            //存入最终图像
            boolean rr = BitmapHelper.saveBitmapToPngFile(obj.outputImage() , datasetPath2);
            if(!rr){
                r =  "错误:保存结果错误!";
            }
            return  r;
        }else{
            return "错误:数据集初始化失败";
        }

    }



}
