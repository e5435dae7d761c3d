/*
 * Runs text recognition on an image through the PaddleOCR plugin and returns the recognised lines
 * with their boxes. Models come from the project folder or a fallback folder. OcrEx and ocrStart
 * both rotate a portrait image with screenOrientTurn, recognise it with ocrDiscern and format
 * boxes with ocrResultToString. ocrResultToString maps boxes back using the mImgHeight recorded
 * during rotation. The portrait flag is ocrNew.mVerticalScreen, so both classes switch together,
 * while errors and plain text go to this class's own mErrWhy and mResule.
 */
package com.zaldetec.kaifaban.ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.plugin.ppocr.PaddleOCR;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ocrV6 {

    /**
     * Separator between the six values of each output line.
     */
    private static final String endfu = "\u250A";
    public static String mErrWhy = "";
    public static String mResule = "";
    /**
     * Height of the unrotated image, set by screenOrientTurn for screenCoordTurn; it stays 0 until
     * a portrait image is handled.
     */
    private static int mImgHeight = 0;

    /**
     * Validation failures store a message in mErrWhy and return null; otherwise the formatted
     * lines are returned and also written to ocrResult.txt.
     */
    public static String OcrEx(String imgPath, int offsetLeft, int offsetTop) {
        if (offsetLeft < 0 || offsetTop < 0) {
            mErrWhy = "图片参数不正确!";
            return null;
        }

        if (Util.getAndroidVersion() < 60) {
            mErrWhy = "OCR内核3,不支持安卓6以下设备!";
            return null;
        }

        // screenOrientTurn may return null for an undecodable image; ocrDiscern turns that into
        // its missing-file error and null, which ocrResultToString passes on.
        List<ocrResult> workList = ocrDiscern(screenOrientTurn(imgPath));
        String jsStr = ocrResultToString(workList, offsetLeft, offsetTop);
        if (jsStr != null) {
            MyFileHoop.writeFile(Ones.sdFilePath + "/ocrResult.txt", jsStr, false);
        }

        return jsStr;
    }

    public static String ocrStart(String imgPath, int offsetLeft, int offsetTop) {
        if (offsetLeft < 0 || offsetTop < 0) {
            mErrWhy = "图片参数不正确!";
            return null;
        }


        List<ocrResult> workList = ocrDiscern(screenOrientTurn(imgPath));
        // Words are concatenated without separators, replacing the space-joined text from
        // ocrDiscern; when recognition fails the result is an empty string.
        mResule = "";
        if (workList != null) {
            String jsStr = ocrResultToString(workList, offsetLeft, offsetTop);
            MyFileHoop.writeFile(Ones.sdFilePath + "/ocrResult.txt", jsStr, false);
            for (int i = 0; i < workList.size(); i++) {
                mResule += workList.get(i).word;
            }
        }

        return mResule;
    }

    /**
     * Same rule as in ocrNew: matching boxes take the candidate's word and confidence only when
     * the candidate scores strictly higher.
     */
    static void setGoodPro(List<ocrResult> oriList, ocrResult res) {
        if (oriList == null) {
            return;
        }
        for (int i = 0; i < oriList.size(); i++) {
            if ((isSameWord(oriList.get(i).rect, res.rect))) {
                System.out.println("---------pro1=" + res.pro + ",pro2=" + oriList.get(i).pro + ",word1=" + res.word + ",word2=" + oriList.get(i).word);
                if (res.pro > oriList.get(i).pro)   //坐标相互之间差别很小,认为是同一个字,选择出较大的
                {
                    oriList.get(i).pro = res.pro;
                    oriList.get(i).word = res.word;
                }
            }
        }

    }

    /**
     * 两个矩形是否是同一个点
     *
     * @param rc1
     * @param rc2
     * @return
     */
    static boolean isSameWord(Rect rc1, Rect rc2) {
        // Every edge must differ by less than 3 pixels, so 100 against 102 matches and 100 against
        // 103 does not.
        int offset = 3;
        if (Math.abs(rc1.top - rc2.top) < offset) {
            if (Math.abs(rc1.bottom - rc2.bottom) < offset) {
                if (Math.abs(rc1.left - rc2.left) < offset) {
                    if (Math.abs(rc1.right - rc2.right) < offset) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 利用OCR引擎识别,返回识别结果
     *
     * @return
     */
    private static List<ocrResult> ocrDiscern(String img) {
        mErrWhy = "";
        mResule = "";

        List<ocrResult> resList = new ArrayList<ocrResult>();
        if (img == null) {
            mErrWhy = "需要识别的图像文件不存在!";
            return null;
        }

        try {
            // The project folder is used only if all five model and library paths exist; if any is
            // missing, the whole set comes from /sdcard/ppocr instead.
            String ppocrDir = Ones.sdFilePath + "/工程文件/ppocrV6";
            if (!MyFileHoop.isExists(ppocrDir + "/models/det/inference.onnx") || !MyFileHoop.isExists(ppocrDir + "/models/rec/inference.onnx")
                    || !MyFileHoop.isExists(ppocrDir + "/models/rec/inference.yml") || !MyFileHoop.isExists(ppocrDir + "/lib") || !MyFileHoop.isExists(ppocrDir + "/opencv")) {
                ppocrDir = "/sdcard/ppocr";
            }

            // Initialisation runs on every call, and its returned text is only logged.
            String rOk = PaddleOCR.paddleOCRInit(ppocrDir + "/lib", ppocrDir + "/models", ppocrDir + "/opencv");
            System.out.println("PaddleOCR_init:" + rOk);

            String resStr = PaddleOCR.paddleOCRRecognize(img, 0);
            System.out.println("PaddleOCR_Recognize:" + resStr);
            // Plugin failures arrive as text, not exceptions; a result that starts with the error
            // marker becomes mErrWhy word for word.
            if (resStr.startsWith("错误")) {
                mErrWhy = resStr;
                return null;
            }
            // Expects a JSON array of objects with pro, text, left, top, width and height. Right
            // and bottom are rebuilt from the size, so left 10 and width 40 give right 50. getInt
            // drops any fractional part of pro, and parse errors land in the catch below.
            JSONArray jarr = new JSONArray(resStr);
            JSONObject res = null;
            ocrResult item;
            for (int i = 0; i < jarr.length(); i++) {
                res = jarr.getJSONObject(i);
                item = new ocrResult();
                item.pro = res.getInt("pro");
                item.word = res.getString("text");

                item.rect = new Rect();
                item.rect.left = res.getInt("left");
                item.rect.top = res.getInt("top");

                item.rect.right = item.rect.left + res.getInt("width");
                item.rect.bottom = item.rect.top + res.getInt("height");

                if (i == 0) {
                    mResule += item.word;
                } else {
                    mResule += " " + item.word;
                }
                resList.add(item);
                System.out.println("---------" + ":Rect=" + item.rect);
                System.out.println("---------" + ":pro=" + item.pro);
                System.out.println("---------" + ":word=" + item.word);
            }
            System.out.println("------------识别结果:" + mResule);
        } catch (Exception e) {
            Log.e("OCR", e.getMessage());
            mErrWhy = "识别结果异常!";
            resList = null;
        }
        return resList;
    }

    /**
     * 是否为系统自带的字库
     *
     * @param name
     * @return
     */
    static boolean isSysWord(String name) {
        // Every name counts as a trained library here, so paiXu keeps the input order.
        return false;
    }


    static void getSysWordLists() {
        // Collects the text before '=' on each CRLF-separated line of note.txt into a local list.
        String allFile = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/字库/tessdata/note.txt");
        String[] ls = allFile.split("\r\n");
        if (ls != null) {
            if (ls.length > 0) {
                List<String> sysDirs = new ArrayList<String>();  //系统自带的库
                for (int i = 0; i < ls.length; i++) {
                    if (ls[i].indexOf("=") != -1) {
                        sysDirs.add(ls[i].substring(0, ls[i].indexOf("=")));
                    }
                }
            }
        }
    }

    /**
     * 把系统自带的放前面,训练的放后面
     *
     * @param dir
     * @return
     */
    static List<String> paiXu(String dir) {
        // With isSysWord false for every name, each segment is appended, so "a+b" yields [a, b].
        List<String> list = new ArrayList<String>();
        String[] ls = dir.split("\\+");
        if (ls != null) {
            for (int i = 0; i < ls.length; i++) {
                if (isSysWord(ls[i])) {
                    list.add(0, ls[i]);
                } else {
                    list.add(ls[i]);
                }
            }
        }
        return list;
    }

    /**
     * One recognised line: pixel box, confidence and text.
     */
    private static class ocrResult {
        Rect rect;
        float pro;
        String word;
    }

    /**
     * Same line format as ocrNew: shifted left and top, width, height, confidence and text, joined
     * by endfu.
     */
    private static String ocrResultToString(List<ocrResult> resList, int offsetLeft, int offsetTop) {
        List<ocrResult> wl2 = screenCoordTurn(resList, mImgHeight);
        if (wl2 == null) {
            return null;
        }
        String ojbStr = "";
        for (int j = 0; j < wl2.size(); j++) {
            ocrResult res = wl2.get(j);
            ojbStr += (res.rect.left + offsetLeft) + endfu + (res.rect.top + offsetTop) + endfu + (res.rect.right - res.rect.left) +
                    endfu + (res.rect.bottom - res.rect.top) + endfu + res.pro + endfu + res.word + "\r\n";
        }
        return ojbStr;
    }

    /**
     * 如果竖屏，把图像旋转,并且把图像高度存入全局变量,方便将坐标转换
     *
     * @param imgPath
     * @return
     */
    private static String screenOrientTurn(String imgPath) {
        // Reads ocrNew's flag, so both engines rotate under the same setting.
        if (ocrNew.mVerticalScreen) {
            Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
            if (bitmap == null) {
                return null;
            }
            mImgHeight = bitmap.getHeight();

            MyFileHoop.copyFile(imgPath, Ones.sdFilePath + "/工程文件/OcrOrient.bmp");
            Util.rotateBitmap(Ones.sdFilePath + "/工程文件/OcrOrient.bmp", 90);
            bitmap.recycle();

            imgPath = Ones.sdFilePath + "/工程文件/OcrOrient.bmp";
        }

        return imgPath;
    }

    /**
     * 旋转图像后,坐标需要根据图像高度,转换回去
     *
     * @param rectList
     * @return
     */
    private static List<ocrResult> screenCoordTurn(List<ocrResult> rectList, int imgHeight) {

        // Portrait handling depends on ocrNew's flag; otherwise the list passes through unchanged.
        if (!ocrNew.mVerticalScreen) {
            return rectList;
        }

        if (rectList == null) {
            return rectList;
        }


        List<ocrResult> ll = new ArrayList<ocrResult>();
        ocrResult r;
        Rect rc;
        for (int i = 0; i < rectList.size(); i++) {
            r = new ocrResult();
            r.word = rectList.get(i).word;
            r.pro = rectList.get(i).pro;
            // Reverses the rotation: with height 100, box (10,20,30,40) becomes (20,70,40,90).
            rc = new Rect(rectList.get(i).rect.top, imgHeight - rectList.get(i).rect.right, rectList.get(i).rect.bottom, imgHeight - rectList.get(i).rect.left);
            r.rect = rc;
            ll.add(r);
        }
        return ll;
    }
}
