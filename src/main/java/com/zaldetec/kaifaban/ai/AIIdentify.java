/*
 * Runs object detection on an image file for a named dataset and returns the predictor's result
 * string. indetify first reads the dataset's version text file. A value of "1" hands the call to
 * AIYoloIdentify, "2" hands it to AIYoloV26, and any other content uses an ObjectPredictor cached
 * per dataset name in a static map. Errors surface as toasts and as an empty or "错误"-prefixed
 * return. The test pair keeps its own map, so testInit must run for a dataset before testIndetify
 * can find it.
 */
package com.zaldetec.kaifaban.ai;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.paddle.lite.demo.object_detection.ObjectPredictor;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.develop.remote.BitmapHelper;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

import java.util.HashMap;
import java.util.Map;

public class AIIdentify {

    /**
     * Holds one predictor per dataset name, created on the first indetify and reused afterwards.
     * Because init runs only on creation or after login, the tensor shape keeps the inputSize of
     * that first call even when later calls pass another size.
     */
    private static Map<String, ObjectPredictor> objectPredictorMap = new HashMap<>();
    /**
     * Filled only by testInit and read only by testIndetify, so test predictors never mix with the
     * ones indetify caches.
     */
    private static Map<String, ObjectPredictor> testObjectMap = new HashMap<>();
    //inferenceTime 与 preprocessTime 之和
    private static float time = 0f;

    /**
     *
     * @param datasetPath  待识别图像路径, 如 /sdcard/图片/aaaaaa.jpg
     */
    public static String indetify(String dataset_name , String datasetPath ,  int inputSize , int runModel , boolean notShowTime){
        //判断是yolo还是其他！
        String version = MyFileHoop.readFile("/sdcard/工程文件/AI数据集" + "/" + dataset_name + "/" + dataset_name + ".txt");
        if (version.equals("1")) {
            return AIYoloIdentify.indetify(dataset_name , datasetPath , inputSize , runModel , notShowTime);

        } else if (version.equals("2")) {
            return AIYoloV26.indetify(dataset_name, datasetPath, inputSize, runModel, notShowTime);
        }

        System.out.println("========ObjectPredictor_path:" + inputSize + "," +  runModel + "," + datasetPath);
        String model_path =  "/sdcard/工程文件/AI数据集" + "/" + dataset_name + "/nb";
        String label_path = "/sdcard/工程文件/AI数据集" + "/" + dataset_name + "/" + dataset_name + ".label";
        // A size under 2 counts as missing, so an empty or one-byte model.nb or label file stops
        // the call with a toast and an empty result.
        if (MyFileHoop.getFileSize(model_path + "/model.nb") < 2){
            Util.toastMsg("数据集模型不存在!" , 3000);
            return "";
        }
        if (MyFileHoop.getFileSize(label_path) <  2){
            Util.toastMsg("数据集标识不存在!" , 3000);
            return "";
        }

        MyFileHoop.writeFile(Ones.sdFilePath + "/AIRun.txt" , "开始初始化" ,false );
        ObjectPredictor objectPredictor = null;
        if(objectPredictorMap.containsKey(dataset_name)){
            objectPredictor = objectPredictorMap.get(dataset_name);
        }
        if(objectPredictor == null){
            objectPredictor = new ObjectPredictor();
            objectPredictorMap.put(dataset_name , objectPredictor);
            objectPredictor.init(Ones.activity,
                    model_path,
                    label_path,
                    4,//4线程
                    "LITE_POWER_HIGH",
                    "BGR",
                    new long[]{1, 3, inputSize, inputSize},
                    new float[]{0.5F, 0.5F, 0.5F},
                    new float[]{0.5F, 0.5F, 0.5F},
                    0.1f
            );
        }else{
            // A predictor built while adminName was "0" is replaced once the login user ID is no
            // longer "0". The new instance overwrites the map entry, so later calls reuse it
            // directly.
            if(objectPredictor.adminName.equals("0") && !(Util.getLoginUserID()).equals("0") ){
                //未登录时初始化的实例, 登录后重新初始化
                objectPredictor = new ObjectPredictor();
                objectPredictorMap.put(dataset_name , objectPredictor);
                objectPredictor.init(Ones.activity,
                        model_path,
                        label_path,
                        4,//4线程
                        "LITE_POWER_HIGH",
                        "BGR",
                        new long[]{1, 3, inputSize, inputSize},
                        new float[]{0.5F, 0.5F, 0.5F},
                        new float[]{0.5F, 0.5F, 0.5F},
                        0.1f
                );

            }

        }
        MyFileHoop.writeFile(Ones.sdFilePath + "/AIRun.txt" , "开始设置位图" ,false );
        Bitmap bitmap =  BitmapFactory.decodeFile(datasetPath);
        // Success is judged only by setInputImage's return value. BitmapFactory.decodeFile yields
        // null for an unreadable file, and that null is passed on as is.
        boolean ii = objectPredictor.setInputImage(bitmap , inputSize );
        if (!ii){
            Util.toastMsg("图像加载失败!" , 3000);
            return "";
        }
        MyFileHoop.writeFile(Ones.sdFilePath + "/AIRun.txt" , "开始识别" ,false );
        String r = objectPredictor.runModel(runModel);
        // The static time holds only the latest run, as preprocessing plus inference time, and is
        // cut to whole milliseconds for the toast.
        time = objectPredictor.inferenceTime() + objectPredictor.preprocessTime();
        MyFileHoop.writeFile(Ones.sdFilePath + "/AIRun.txt" , "识别完成,耗时:"+ time +"毫秒" ,false );
        // A result starting with "错误" is an error message that is toasted and still returned. A
        // successful result shows the elapsed time unless notShowTime is true.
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
        String model_path = Ones.scriptRootPath + "/工程文件/AI数据集" + "/" + dataset_name + "/nb";
        String label_path = Ones.scriptRootPath  + "/工程文件/AI数据集" + "/" + dataset_name + "/" + dataset_name + ".label";
        // Always builds a fresh predictor, replacing any earlier test entry for the name, with a
        // fixed 300x300 shape that does not follow the inputSize later given to testIndetify.
        ObjectPredictor objectPredictor = new ObjectPredictor();
        testObjectMap.put(dataset_name , objectPredictor);
        objectPredictor.init(Ones.activity,
                model_path,
                label_path,
                4,//4线程
                "LITE_POWER_HIGH",
                "BGR",
                new long[]{1, 3,300,300},
                new float[]{0.5F, 0.5F, 0.5F},
                new float[]{0.5F, 0.5F, 0.5F},
                0.1f
        );

    }

    /**
     * @param datasetPath  待识别图像路径, 如 /sdcard/图片/aaaaaa.jpg
     * @param datasetPath2 结果图像保存路径
     */
    public static String testIndetify(String dataset_name, String  datasetPath ,String datasetPath2, int inputSize ,  int runModel ){

        if(testObjectMap.containsKey(dataset_name)) {
            ObjectPredictor obj = testObjectMap.get(dataset_name);
            Bitmap bitmap = BitmapFactory.decodeFile(datasetPath);
            boolean ii = obj.setInputImage(bitmap , inputSize);
            if (!ii) {
                return "错误:图像加载失败!";
            }
            String r = obj.runTest(runModel);
            //存入最终图像
            boolean rr = BitmapHelper.saveBitmapToPngFile(obj.outputImage(), datasetPath2);
            if(!rr){
                r =  "错误:保存结果错误!";
            }
            return  r;
        }else{
            return "错误:数据集初始化失败";
        }

    }



}
