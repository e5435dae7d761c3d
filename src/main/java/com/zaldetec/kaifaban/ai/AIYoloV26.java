/*
 * Wraps a native YOLO26 library for dataset detection. indetify delegates entirely to Yolo26Call
 * with fixed /sdcard paths. testInit loads the library, model and labels under Ones.scriptRootPath
 * through Yolo26Ncnn.yoloInit and marks the dataset only when that succeeds. testIndetify refuses
 * unmarked datasets, runs yoloDetect, draws the returned JSON boxes on a copy of the image and
 * saves it as PNG. checkLib verifies the ARM and x86 libraries under Ones.sdFilePath by MD5 and,
 * when either differs, downloads and unzips a fresh archive through downFile.
 */
package com.zaldetec.kaifaban.ai;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.develop.remote.BitmapHelper;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.zip.upFileZip;
import com.zaldetec.plugin.yolov26.Yolo26Call;
import com.zaldetec.plugin.yolov26.Yolo26Ncnn;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * YOLO26 推理封装类，通过 NCNN 动态库加载模型并执行图像检测。
 * 提供动态库下载校验、标签文件查找、检测结果绘制等功能。
 */
public class AIYoloV26 {

    /**
     * Used as a set of initialised dataset names; every stored value is true and only containsKey
     * is consulted.
     */
    private static Map<String, Boolean> testObjectMap = new HashMap<>();

    /**
     * 使用 YOLO26 模型识别图像中的目标。
     * @param dataset_name 数据集名称，用于定位模型与标签文件路径
     * @param datasetPath 待识别图像路径
     * @param imageWidth 输入尺寸
     * @param runModel 推理运行模式标识
     * @param notShowTime 是否隐藏耗时提示
     * @return 识别结果字符串，或以"错误"开头的错误信息
     */
    public static String indetify(String dataset_name, String datasetPath, int imageWidth, int runModel, boolean notShowTime) {
        // The label path comes from findLabelPath, so any of several label file names is accepted
        // before the call reaches the native side.
        return Yolo26Call.indetify(
                "/sdcard/工程文件/yoloV26Lib/libyolov26ncnn32.so",
                "/sdcard/工程文件/AI数据集/" + dataset_name + "/model/best.ncnn.param",
                "/sdcard/工程文件/AI数据集/" + dataset_name + "/model/best.ncnn.bin",
                findLabelPath("/sdcard", dataset_name),
                datasetPath, imageWidth, runModel, notShowTime);
    }

    /**
     * 初始化 YOLO26 推理环境，加载模型与标签供后续检测使用。
     * @param dataset_name 数据集名称，用于定位模型与标签文件路径
     */
    public static void testInit(String dataset_name) {
        String result = Yolo26Ncnn.yoloInit(
                Ones.scriptRootPath + "/工程文件/yoloV26Lib/libyolov26ncnn32.so",
                Ones.scriptRootPath + "/工程文件/AI数据集/" + dataset_name + "/model/best.ncnn.param",
                Ones.scriptRootPath + "/工程文件/AI数据集/" + dataset_name + "/model/best.ncnn.bin",
                findLabelPath(Ones.scriptRootPath, dataset_name),
                Yolo26Ncnn.getLoginAdminID());
        // A null result counts as success. Only a "错误"-prefixed message stops the dataset from
        // being marked, so a failed init makes testIndetify report "数据集初始化失败".
        if (result != null && result.startsWith("错误")) {
            Util.toastMsg(result, -3000);
            return;
        }
        testObjectMap.put(dataset_name, true);
    }

    /**
     * 使用已初始化的 YOLO26 模型对图像执行检测，并将检测结果标注后保存到输出路径。
     * @param dataset_name 已初始化的数据集名称
     * @param datasetPath  待检测图像路径
     * @param datasetPath2 检测结果标注图保存路径
     * @param imageWidth   未使用，检测固定使用 640
     * @param runModel     推理运行模式标识
     * @return 检测结果字符串，或以"错误"开头的错误信息
     */
    public static String testIndetify(String dataset_name, String datasetPath, String datasetPath2, int imageWidth, int runModel) {
        if (!testObjectMap.containsKey(dataset_name)) {
            return "错误:数据集初始化失败";
        }
        Bitmap bitmap = BitmapFactory.decodeFile(datasetPath);
        // A null bitmap from decodeFile is caught here before anything reaches the native
        // detector.
        if (bitmap == null) {
            return "错误:图像加载失败!";
        }
        String result = Yolo26Ncnn.yoloDetect(bitmap, 0, 0, 640, runModel);
        // A failed detection returns before drawing, so no output file is written in that case.
        if (result.startsWith("错误")) {
            return result;
        }
        // drawResult paints on a copy, leaving the decoded bitmap untouched. A failed save
        // replaces the result with an error string.
        boolean saved = BitmapHelper.saveBitmapToPngFile(drawResult(bitmap, result), datasetPath2);
        if (!saved) {
            return "错误:保存结果错误!";
        }
        return result;
    }

    /**
     * 根据候选列表定位可用标签文件路径，优先返回首个存在的候选项。
     * @param rootPath    根目录
     * @param datasetName 数据集名称
     * @return 标签文件路径，如均不存在则返回第一个候选路径
     */
    private static String findLabelPath(String rootPath, String datasetName) {
        // For dataset "cat" the order is model/labels.txt, model/best.ncnn.txt, model/cat.label,
        // then cat/cat.label in the dataset folder. The first existing file wins.
        String base = rootPath + "/工程文件/AI数据集/" + datasetName + "/model/";
        String[] candidates = new String[] {
                base + "labels.txt",
                base + "best.ncnn.txt",
                base + datasetName + ".label",
                rootPath + "/工程文件/AI数据集/" + datasetName + "/" + datasetName + ".label",
        };
        for (int i = 0; i < candidates.length; i++) {
            if (MyFileHoop.isExists(candidates[i])) {
                return candidates[i];
            }
        }
        // When none exists, the model/labels.txt path is returned anyway, so the caller receives a
        // path to a missing file rather than null.
        return candidates[0];
    }

    /**
     * 检测结果可视化绘制：在输入图像上逐个标注检测框及类别置信度。
     * @param bitmap       原始输入图像
     * @param resultString JSON 格式的检测结果字符串
     * @return 绘制完成的结果图像
     */
    private static Bitmap drawResult(Bitmap bitmap, String resultString) {
        // The copy is made mutable because a Canvas can only draw into a mutable bitmap, and
        // decoded bitmaps may be immutable.
        Bitmap resultBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(resultBitmap);

        Paint rectPaint = new Paint();
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(2.0f);
        rectPaint.setAntiAlias(true);

        Paint textPaint = new Paint();
        textPaint.setTextSize(12.0f);
        textPaint.setAntiAlias(true);
        // Ascent is negative, so its negation is the height above the baseline. With ascent -11.2
        // the baseline is 12, which places each label's glyph tops at the box's top edge.
        int baseline = (int) Math.ceil(-textPaint.getFontMetrics().ascent);

        // Colors cycle by detection index modulo 7, so the eighth box (index 7) reuses the first
        // color.
        int[] colors = new int[] {
                0xFFFF00CC,
                0xFFFF0000,
                0xFFFFFF33,
                0xFF0000FF,
                0xFF00FF00,
                0xFF000000,
                0xFF339933,
        };

        // Expects a JSON array of objects with integer left, top, right, bottom and pro fields
        // plus a name, with pro drawn as a percent. A parse error stops drawing at that point, but
        // boxes already drawn stay and the copy is still returned.
        try {
            JSONArray array = new JSONArray(resultString);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                int left = obj.getInt("left");
                int top = obj.getInt("top");
                int right = obj.getInt("right");
                int bottom = obj.getInt("bottom");
                int pro = obj.getInt("pro");
                String name = obj.getString("name");
                int color = colors[i % 7];
                rectPaint.setColor(color);
                textPaint.setColor(color);
                canvas.drawRect(left, top, right, bottom, rectPaint);
                canvas.drawText(name + ":" + pro + "%", left + 4, top + baseline, textPaint);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultBitmap;
    }

    /**
     * 校验 YOLO26 推理所需原生库的完整性；
     * 若缺失或 MD5 校验不一致，则从网络下载并解压还原二进制库。
     * @return 自检过程中出现的错误信息；自检通过或下载成功时为空串
     */
    public static String checkLib() {
        String libDir = Ones.sdFilePath + "/工程文件/yoloV26Lib";
        String soFile = libDir + "/libyolov26ncnn32.so";
        String soFileX86 = libDir + "/libyolov26ncnnx86.so";
        String md5Arm = "c7bbd0eeab73833d8ba6c28e8d95ca2f";
        String md5X86 = "c1f59669ba28b4940f3f1ba184c81a8a";

        // Both files must match their expected MD5. A mismatch in either one triggers download of
        // the whole archive, which restores both.
        if (Util.getFileMD5(soFile).equals(md5Arm) && Util.getFileMD5(soFileX86).equals(md5X86)) {
            return "";
        }
        Log.writePrompt("yolo26_check_lib:动态库缺失或md5不正确,开始下载!");
        Util.toastMsg("正在下载YOLO26动态库...", -3000);

        MyFileHoop.createFolder(libDir);
        String zipPath = libDir + "/yoloV26.zip";
        // Any old archive is removed first, so a partly written file from an earlier failed
        // download is never unzipped.
        MyFileHoop.delFile(zipPath);
        String downloadResult = downFile("https://downloads.example/yoloV26Lib/yoloV26.zip", zipPath);
        if (downloadResult.startsWith("错误")) {
            return downloadResult;
        }

        // The archive stays on disk if extraction fails; it is deleted only after a successful
        // unzip.
        if (!upFileZip.upZipFile(zipPath, libDir, false)) {
            return "错误:YOLO26动态库解压失败!";
        }
        MyFileHoop.delFile(zipPath);

        // The same check is repeated after extraction, so an archive that unzips but holds wrong
        // files still ends in a download error.
        if (Util.getFileMD5(soFile).equals(md5Arm) && Util.getFileMD5(soFileX86).equals(md5X86)) {
            Util.toastMsg("YOLO26动态库下载成功!", -3000);
            return "";
        }
        return "错误:YOLO26动态库下载失败!";
    }

    /**
     * 从指定 URL 下载文件至本地路径，使用输入输出流逐块读写。
     * @param fileURL   文件下载地址
     * @param localPath 本地保存路径
     * @return 下载过程中的错误信息；成功时为空串
     */
    private static String downFile(String fileURL, String localPath) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            URL url = new URL(fileURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // The connect timeout is 15 seconds. The 60-second read timeout limits each blocking
            // read, not the whole transfer.
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(60 * 1000);
            connection.connect();
            int responseCode = connection.getResponseCode();
            // Any status other than 200 returns an error that includes the code, for example
            // "...响应码:404", without creating the local file.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return "错误:YOLO26动态库下载失败,响应码:" + responseCode;
            }

            inputStream = connection.getInputStream();
            fileOutputStream = new FileOutputStream(localPath);
            int bytesRead;
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, bytesRead);
            }
            fileOutputStream.flush();
            return "";
        } catch (Throwable e) {
            Log.writeError("=====yoloV26动态库下载失败:" + fileURL);
            Util.writeExceptionLog(e);
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing the input stream does not
            // stop the output file from being closed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return "错误:YOLO26动态库下载失败!";
    }
}
