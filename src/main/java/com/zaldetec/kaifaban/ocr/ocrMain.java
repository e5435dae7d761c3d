/*
 * Runs Tesseract OCR on an image file and reports each recognized character with its box and
 * confidence. The public entry points check their arguments and, when mVerticalScreen is set,
 * rotate a copy of the image 90 degrees. They then recognize with one trained-data set, or with
 * several joined by "+" and merged by matching boxes. Boxes are mapped back to the original
 * orientation, shifted by the caller's offsets and written one character per line to
 * ocrResult.txt. Static fields pass the error text, plain text and image height between these
 * steps, so every call shares them.
 */
package com.zaldetec.kaifaban.ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;

import com.googlecode.tesseract.android.ResultIterator;
import com.googlecode.tesseract.android.TessBaseAPI;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

import java.util.ArrayList;
import java.util.List;

public class ocrMain {
    /**
     * Holds a user-facing message whenever a method returns null; ocrDiscern resets it to empty at
     * its start, so only the latest failure is kept.
     */
    public static String mErrWhy = "";
    /**
     * ocrDiscern overwrites this with Tesseract's full page text, and ocrStart then replaces it
     * with the concatenated per-symbol characters it returns.
     */
    public static String mResule = "";
    /**
     * Height of the unrotated image, recorded by screenOrientTurn and needed by screenCoordTurn to
     * map boxes back. It keeps the previous value if decoding fails.
     */
    private static int mImgHeight = 0;
    public static boolean mVerticalScreen = false;          //此值为true时,则在识图前,将图像文件旋转90度,并且识别结果也要坐标换回来
    /**
     * Field separator inside each result line written by ocrResultToString.
     */
    private static final String endfu = "┊";
    /**
     * Names treated as system packages by isSysWord; getSysWordLists replaces this array from
     * note.txt before each multi-set run.
     */
    public static String[]mSysList = {"chi_sim", "eng", "num"};     //默认系统包

    /**
     * One recognized symbol: its text, its Tesseract confidence (0 to 100), and its bounding box
     * in pixels of the image that was recognized.
     */
    private static class ocrResult{
        String word;
        float pro;
        Rect rect;
    }

    /**
     * Returns the formatted multi-line result using the caller's segmentation mode, or null with
     * mErrWhy set. With several sets, if an earlier set returns null, the next set that succeeds
     * becomes the base list.
     */
    public static String OcrEx(String sImgPath, String path, String sDatabaseNames, int segMode, int xPianyi, int yPianyi){
        String sRnesult = null;
        if(sDatabaseNames == null) {
            mErrWhy = "未设置识别所需字库!";
            return sRnesult;
        }

        if(sDatabaseNames.equals("")) {
            mErrWhy = "设置所需字库为空!";
            return sRnesult;
        }

        if(xPianyi < 0 || yPianyi < 0) {
            mErrWhy = "图片参数不正确!";
            return sRnesult;
        }

        //截图要先旋转图片,坐标也转过来
        String path2 = screenOrientTurn(sImgPath);

        List<ocrResult> ocrRet = null;
        // paiXu places system sets first, so a system set normally supplies the base list. Custom
        // sets can then only overwrite entries, at confidence 80 or more.
        if(sDatabaseNames.indexOf("+") != -1) {             //有多库
            getSysWordLists();
            List<String> wordLists = paiXu(sDatabaseNames);
            for(int i=0;i<wordLists.size();i++){
                if(ocrRet == null){
                    ocrRet = ocrDiscern(path2, path, wordLists.get(i), segMode);
                }else {
                    List<ocrResult> ocrRet2 = ocrDiscern(path2, path, wordLists.get(i), segMode);
                    if(ocrRet2 != null){
                        for(int j=0;j<ocrRet2.size();j++){
                            if(isSysWord(wordLists.get(i))) {                   //如果此包是系统包,正常替换
                                setGoodPro(ocrRet, ocrRet2.get(j));             //看看有没有该字,并且匹配度更大,有则换
                            }else if(ocrRet2.get(j).pro >= 80){                 //如果是其它字库,只有匹配度达到80以上才替换
                                setGoodPro(ocrRet, ocrRet2.get(j));             //看看有没有该字,并且匹配度更大,有则换
                            }else{
                                System.out.println("--------自己做的字库,匹配度小于80,不予替换!");
                            }
                        }

                    }
                }
            }
        }else {                                                       //只有一个库
            ocrRet = ocrDiscern(path2,path, sDatabaseNames, segMode);
        }

        // A null ocrRet yields null here, so nothing is written and null is returned.
        sRnesult = ocrResultToString(ocrRet, xPianyi,yPianyi);
        if(sRnesult != null){
            MyFileHoop.writeFile(Ones.sdFilePath + "/ocrResult.txt",sRnesult,false);
        }
        return sRnesult;
    }

    /**
     * Same flow as OcrEx, but with fixed single-block segmentation. It returns only the
     * concatenated characters, while the formatted lines go just to the file. It returns null when
     * arguments are rejected, and an empty string when recognition fails, because ocrDiscern
     * clears mResule.
     */
    public static String ocrStart(String sImgPath, String path, String sDatabaseNames, int xPianyi, int yPianyi){
        List<ocrResult> ocrRet = null;
        String sRnesult = null;
        if(sDatabaseNames == null) {
            mErrWhy = "未设置识别所需字库!";
            return sRnesult;
        }

        if(sDatabaseNames.equals("")) {
            mErrWhy = "设置所需字库为空!";
            return sRnesult;
        }

        if(xPianyi < 0 || yPianyi < 0) {
            mErrWhy = "图片参数不正确!";
            return sRnesult;
        }

        //截图要先旋转图片,坐标也转过来
        String path2 = screenOrientTurn(sImgPath);

        if(sDatabaseNames.indexOf("+") != -1) {             //有多库
            getSysWordLists();
            List<String> wordLists = paiXu(sDatabaseNames);
            for(int i=0;i<wordLists.size();i++){
                if(ocrRet == null){
                    ocrRet = ocrDiscern(path2, path, wordLists.get(i), TessBaseAPI.PageSegMode.PSM_SINGLE_BLOCK);
                }else {
                    List<ocrResult> ocrRet2 = ocrDiscern(path2, path, wordLists.get(i), TessBaseAPI.PageSegMode.PSM_SINGLE_BLOCK);
                    if(ocrRet2 != null) {
                        for(int j=0;j<ocrRet2.size();j++){
                            if(isSysWord(wordLists.get(i))) {                   //如果此包是系统包,正常替换
                                setGoodPro(ocrRet, ocrRet2.get(j));             //看看有没有该字,并且匹配度更大,有则换
                            }else if(ocrRet2.get(j).pro >= 80){                    //如果是其它字库,只有匹配度达到80以上才替换
                                setGoodPro(ocrRet, ocrRet2.get(j));             //看看有没有该字,并且匹配度更大,有则换
                            }else{
                                System.out.println("--------自己做的字库,匹配度小于80,不予替换!");
                            }

                        }
                    }
                }
            }
            if(ocrRet != null) {
                sRnesult = ocrResultToString(ocrRet, xPianyi, yPianyi);
                MyFileHoop.writeFile(Ones.sdFilePath + "/ocrResult.txt", sRnesult, false);
                // Cleared first because ocrDiscern left Tesseract's whole-page text here.
                mResule = "";
                for (int i = 0; i < ocrRet.size(); i++) {
                    mResule += ocrRet.get(i).word;              //精简结果
                }
            }
        }else {                                                       //只有一个库
            ocrRet = ocrDiscern(path2,path, sDatabaseNames,TessBaseAPI.PageSegMode.PSM_SINGLE_BLOCK);
            mResule = "";
            if(ocrRet != null) {
                sRnesult = ocrResultToString(ocrRet,xPianyi,yPianyi);
                MyFileHoop.writeFile(Ones.sdFilePath + "/ocrResult.txt",sRnesult,false);
                for(int i=0;i<ocrRet.size();i++){
                    mResule += ocrRet.get(i).word;              //精简结果
                }
            }
        }

        return mResule;
    }

    /**
     * For every base entry whose box matches the candidate's, copies the candidate's text and
     * confidence only when its confidence is strictly higher. A candidate with no matching box is
     * dropped, so the base list never grows. Example: base "0" at 60 and candidate "O" at 85 in
     * the same box gives "O" at 85.
     */
    static void setGoodPro(List<ocrResult> ret1, ocrResult ret2) {
        int i;
        float pro1,pro2;
        String word1,word2;
        if(ret1 == null){
            return;
        }
        for(i=0;i<ret1.size();i++){
            if(isSameWord(ret1.get(i).rect, ret2.rect)){
                pro1 = ret2.pro;
                word1 = ret2.word;
                pro2 = ret1.get(i).pro;
                word2 = ret1.get(i).word;
                System.out.println("---------pro1="+pro1+",pro2="+pro2+",word1="+word1+",word2="+word2);
                if(pro1 > pro2){         //找到匹配度最大的为准
                    ret1.get(i).pro = pro1;
                    ret1.get(i).word = word1;
                }
            }
        }
    }

    /**
     * True only when all four edges differ by fewer than 3 pixels. Tops of 10 and 12 pass, while
     * 10 and 13 fail.
     */
    static boolean isSameWord(Rect rect1, Rect rect2) {
        boolean bRet = false;
        if(Math.abs(rect1.top - rect2.top) < 3 && Math.abs(rect1.bottom - rect2.bottom) < 3 &&
                Math.abs(rect1.left - rect2.left) < 3 && Math.abs(rect1.right - rect2.right) < 3){
            bRet = true;
        }

        return bRet;
    }

    /**
     * Builds a fresh engine per call from FilePath, which must contain
     * tessdata/<name>.traineddata. It collects one ocrResult per symbol and returns null with
     * mErrWhy set on any failure.
     */
    private static List<ocrResult> ocrDiscern(String sImgPath, String FilePath, String sDatabaseName, int segMode) {
        List<ocrResult> ocrRet = null;
        mErrWhy = "";
        mResule = "";
        ocrRet = new ArrayList<>();

        System.out.println("-------路径:"+FilePath+",名字:"+sDatabaseName);

        if(sImgPath == null){
            mErrWhy = "需要识别的图像文件不存在!";
            return null;
        }

        // The file check applies only to a single name; a name containing "+" goes to init
        // unchecked.
        if(sDatabaseName.indexOf("+") == -1){
            if(!MyFileHoop.isExists(FilePath + "/tessdata/" + sDatabaseName + ".traineddata")){
                mErrWhy = "字库不存在:" + sDatabaseName;
                return null;
            }
        }

        Bitmap bmp = BitmapFactory.decodeFile(sImgPath);
        if(bmp == null){
            mErrWhy = "需要识别的文件非图形文件!";
            return null;
        }

        TessBaseAPI tessBaseAPI = null;
        try {
            tessBaseAPI = new TessBaseAPI();
            System.out.println("------version1111:"+tessBaseAPI.getVersion());
            tessBaseAPI.init(FilePath, sDatabaseName);
            // The PSM_AUTO setting is immediately replaced by segMode.
            tessBaseAPI.setPageSegMode(TessBaseAPI.PageSegMode.PSM_AUTO);
            tessBaseAPI.setPageSegMode(segMode);
            tessBaseAPI.setImage(bmp);

            // Getting the text runs recognition, which the result iterator below relies on.
            mResule = tessBaseAPI.getUTF8Text();
            ResultIterator resultIterator = tessBaseAPI.getResultIterator();

            // The do-while reads the first symbol before calling next(). Any exception during the
            // loop discards all collected symbols, because the catch sets ocrRet to null.
            do {
                ocrResult oneword = new ocrResult();
                Rect rect;
                float pro;
                String word;

                rect = resultIterator.getBoundingRect(TessBaseAPI.PageIteratorLevel.RIL_SYMBOL);
                pro = resultIterator.confidence(TessBaseAPI.PageIteratorLevel.RIL_SYMBOL);
                word = resultIterator.getUTF8Text(TessBaseAPI.PageIteratorLevel.RIL_SYMBOL);
                oneword.rect = rect;
                oneword.pro = pro;
                oneword.word = word;

                System.out.println("---------:Rect="+rect);
                System.out.println("---------:pro="+pro);
                System.out.println("---------:word="+word);

                ocrRet.add(oneword);
            }while(resultIterator.next(TessBaseAPI.PageIteratorLevel.RIL_SYMBOL));

            System.out.println("------------识别结果:"+mResule);
        }catch (Exception e){
            Log.e("OCR",e.getMessage());
            mErrWhy = "识别结果异常!";
            ocrRet = null;
        }finally {
            // Runs on success and failure alike, releasing the native engine so the next call can
            // start a new one.
            if(tessBaseAPI != null) {
                tessBaseAPI.clear();
                tessBaseAPI.end();
            }
        }

        return ocrRet;
    }

    /**
     * Reads note.txt, splits it on CRLF, and keeps the text before the first "=" of each line
     * containing one. For example, "chi_sim=xxx" gives "chi_sim". If no line has "=", the three
     * defaults set here remain.
     */
    static void getSysWordLists(){            //将note.txt改变格式装载进mSysList里
        mSysList = new String[]{"chi_sim", "eng", "num"};
        String sSysInfo = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/字库/tessdata/note.txt");
        String[] lines = sSysInfo.split("\r\n");
        if(lines != null && lines.length > 0){
            List<String> sinfoList = new ArrayList<>();
            for(int i=0;i<lines.length;i++){
                if(lines[i].indexOf("=") != -1){        //如果是系统包
                    sinfoList.add(lines[i].substring(0, lines[i].indexOf("=")));
                }
            }
            if(sinfoList.size() > 0){
                mSysList = new String[sinfoList.size()];
                for(int i=0;i<sinfoList.size();i++){
                    mSysList[i] = sinfoList.get(i);
                }
            }
        }
    }

    /**
     * Exact, case-sensitive comparison against every entry of mSysList.
     */
    static boolean isSysWord(String sWord){
        boolean bRet = false;
        if(mSysList != null){
            for(int i=0;i<mSysList.length;i++){
                if(mSysList[i].equals(sWord)){
                    bRet = true;
                    break;
                }
            }
        }
        return bRet;
    }

    /**
     * System sets are inserted at the front, which reverses their input order, while other sets
     * keep theirs. Example: "my+eng+chi_sim" becomes [chi_sim, eng, my].
     */
    static List<String> paiXu(String dbnames){
        List<String> ret = new ArrayList<>();
        //系统包排在前面
        String[] dbnamelist = dbnames.split("\\+");
        if(dbnamelist != null && dbnamelist.length > 0){
            for(int i=0;i<dbnamelist.length;i++) {
                if (isSysWord(dbnamelist[i])) {
                    ret.add(0, dbnamelist[i]);
                } else {
                    ret.add(dbnamelist[i]);
                }
            }
        }
        return ret;
    }

    /**
     * Each line is left+x, top+y, width, height, confidence and text. Example: box (left 5, top 7,
     * right 25, bottom 37) with offsets 100 and 200 gives "105┊207┊20┊30┊pro┊word" followed by
     * CRLF.
     */
    private static String ocrResultToString(List<ocrResult> ocrResuleList, int xPianyi, int yPianyi) {
        String sRet = "";

        List<ocrResult> ocrRet = screenCoordTurn(ocrResuleList, mImgHeight);
        if(ocrRet == null){
            return null;
        }
        for(int i=0;i<ocrRet.size();i++){
            ocrResult word = ocrRet.get(i);
            sRet += (word.rect.left+xPianyi) + endfu + (word.rect.top+yPianyi) + endfu +
                    (word.rect.right - word.rect.left) + endfu + (word.rect.bottom - word.rect.top) +
                    endfu + word.pro + endfu + word.word +"\r\n";
        }
        return sRet;
    }

    /**
     * When the flag is set, copies the image to the fixed OcrOrient.bmp and rotates that copy 90
     * degrees, so each call overwrites the previous copy. If the image cannot be decoded, it
     * returns the original path unrotated and leaves mImgHeight unchanged.
     */
    private static String screenOrientTurn(String sImgPath) {
        String path2 = sImgPath;
        if(mVerticalScreen){               //坐标要旋转
            Bitmap bmp = BitmapFactory.decodeFile(sImgPath);
            if(bmp == null){
                return path2;
            }
            mImgHeight = bmp.getHeight();
            MyFileHoop.copyFile(sImgPath, Ones.sdFilePath + "/工程文件/OcrOrient.bmp");
            Util.rotateBitmap(Ones.sdFilePath + "/工程文件/OcrOrient.bmp",90);
            bmp.recycle();
            path2 = Ones.sdFilePath + "/工程文件/OcrOrient.bmp";
        }
        return path2;
    }

    /**
     * Maps a box from the rotated image back using x = top..bottom and y = h − right..h − left.
     * Example: with h 100, box (left 10, top 20, right 30, bottom 40) becomes (20, 70, 40, 90). It
     * returns new objects and leaves the input list untouched.
     */
    private static List<ocrResult> screenCoordTurn(List<ocrResult> ocrResule, int h) {
        if(!mVerticalScreen){               //坐标不用变
            return ocrResule;
        }

        if(ocrResule == null){
            return ocrResule;
        }

        List<ocrResult> retResult = new ArrayList<>();
        for(int i=0;i<ocrResule.size();i++){      //逆时针旋转90度
            ocrResult or = new ocrResult();
            or.word = ocrResule.get(i).word;
            or.pro = ocrResule.get(i).pro;
            int x1 = ocrResule.get(i).rect.top;
            int y1 = h - ocrResule.get(i).rect.right;
            int x2 = ocrResule.get(i).rect.bottom;
            int y2 = h - ocrResule.get(i).rect.left;
            Rect rc = new Rect(x1,y1,x2,y2);
            or.rect = rc;
            retResult.add(or);
        }
        return retResult;
    }
}
