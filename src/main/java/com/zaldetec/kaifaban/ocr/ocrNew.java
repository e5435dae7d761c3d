/*
 * Runs on-device text recognition on an image file using a shared Paddle Lite Predictor, and
 * returns the recognised text together with box coordinates. Each public entry validates its
 * inputs and may rotate a portrait image through screenOrientTurn. It then calls ocrDiscern once
 * for each library named in lang. When several libraries are joined by '+', later results can only
 * overwrite the word and confidence of boxes the first one found. ocrResultToString maps boxes
 * back through screenCoordTurn using the mImgHeight recorded during rotation, so rotation must
 * happen before formatting. Errors go to the static mErrWhy and plain text to mResule, so each
 * call overwrites what the previous one left there.
 */
package com.zaldetec.kaifaban.ocr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.baidu.paddle.lite.demo.ocr.OcrResultModel;
import com.baidu.paddle.lite.demo.ocr.Predictor;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

import java.util.ArrayList;
import java.util.List;

public class ocrNew {
	
	/**
	 * Field separator placed between the six values of each line written by ocrResultToString.
	 */
	private static final String endfu="\u250A";
	/**
	 * Message from the most recent failure; ocrDiscern clears it at the start of every
	 * recognition.
	 */
	public static String mErrWhy="";
	/**
	 * Text of the latest call: ocrDiscern joins words with spaces, and ocrStart then rebuilds it
	 * with no separator.
	 */
	public static String mResule="";
	/**
	 * Names treated as built-in libraries; getSysWordLists resets this to these defaults before
	 * reading note.txt.
	 */
	public static String[] mSysList ={"chi_sim","eng","num"};
	/**
	 * One Predictor instance serves every call; ocrDiscern calls init on it before each run.
	 */
	private static Predictor predictor = new Predictor();
	/**
	 * When true, images are rotated before recognition and boxes are mapped back afterwards; ocrV6
	 * reads this flag as well.
	 */
	public static boolean mVerticalScreen;
	/**
	 * Height of the unrotated image, written by screenOrientTurn and read by ocrResultToString; it
	 * stays 0 until a portrait image has been processed.
	 */
	private static int mImgHeight=0;

	/**
	 * 
	 * @param imgPath 需要识别的图片路径
	 * @param sdDir  存储字库文件夹路径,包含文件夹名
	 * @param lang   所用字库,可多个,用+号分割
	 * @param oem    识别算法模式
	 * @param offsetLeft 返回坐标值需要的偏移位
	 * @param offsetTop 返回坐标值需要的偏移位
	 * @return
	 */
	public static String OcrEx(String imgPath,String sdDir,String lang,int oem,int offsetLeft,int offsetTop)
	{
		// Each failed check stores a message in mErrWhy and returns null before any image is read.
		if (lang==null)
		{
            mErrWhy="未设置识别所需字库!";
			return null;
		}
		if (offsetLeft<0 || offsetTop<0)
		{
            mErrWhy="图片参数不正确!";
			return null;
		}
		if (Util.getAndroidVersion()<60)
		{
            mErrWhy="OCR内核2,不支持安卓6以下设备!";
			return null;
		}
		
        List<ocrResult> workList = null;
		// Must run before recognition: in portrait mode it substitutes a rotated copy and records
		// mImgHeight. It can return null, which ocrDiscern then reports as a missing image.
		imgPath=screenOrientTurn(imgPath);
		   
		if (lang.indexOf("+")!=-1)
		{
			// Refreshes mSysList so that paiXu and isSysWord see the names listed in note.txt.
			getSysWordLists();   //获取系统内存在的字库
			// Built-in libraries come first, so their results form the base list that trained
			// libraries can only improve.
			List<String> dirList = paiXu(lang); 
            for (int i = 0; i < dirList.size(); i++) {
                // The first non-null result becomes the base; if an earlier library failed, the
                // next one takes its place.
                if (workList==null)
                {
                	workList = ocrDiscern(imgPath,sdDir, dirList.get(i),oem);
                }
                else   //匹配度低的不予替换
				{
					// Later results never add boxes: each candidate only competes, through
					// setGoodPro, with a base entry at nearly the same position.
					List<ocrResult> wl2=ocrDiscern(imgPath,sdDir, dirList.get(i), oem);
					if (wl2  != null) {
						for (int j = 0; j < wl2.size();j++)
						{
                            if (isSysWord(dirList.get(i))) {   //系统自带的不做限制
	                          	  setGoodPro(workList, wl2.get(j));	
                            }
							else {
								// A trained library's candidate needs confidence of at least 80 to
								// compete; 79.5 is skipped even if the base entry scored lower.
								if (wl2.get(j).pro>=80)
								{
									 setGoodPro(workList, wl2.get(j));	
								}
								else {
									System.out.println("--------自己做的字库,匹配度小于80,不予替换!");
								}
							}
						}
				    }
                }
            }
		}
		else {
            workList = ocrDiscern(imgPath,sdDir,lang,oem);
		}
		  
		// Gives null only when workList is null; an empty list gives an empty string, which is
		// still written to ocrResult.txt.
		String jsStr=ocrResultToString(workList,offsetLeft,offsetTop);
		if (jsStr!=null) {
            MyFileHoop.writeFile(Ones.sdFilePath + "/ocrResult.txt", jsStr, false);
		}
        return jsStr;
	}

	/**
	 * @param imgPath 需要识别的图片路径
	 * @param sdDir  字库文件夹路径,包含文件夹名
	 * @param lang   所用字库,可多个,用+号分割
	 * @param offsetLeft 返回坐标值需要的偏移位
	 * @param offsetTop 返回坐标值需要的偏移位
	 * @return
	 */
	public static String ocrStart(String imgPath,String sdDir,String lang,int offsetLeft,int offsetTop)
	{
		if (lang==null)
		{
            mErrWhy="未设置识别所需字库!";
			return null;
		}
		if (offsetLeft<0 || offsetTop<0)
		{
            mErrWhy="图片参数不正确!";
			return null;
		}
		if (Util.getAndroidVersion()<60)
		{
            mErrWhy="OCR内核2,不支持安卓6以下设备!";
			return null;
		}
        List<ocrResult> workList = null;
		imgPath=screenOrientTurn(imgPath);
		   
		if (lang.indexOf("+")!=-1)
		{
			getSysWordLists();   //\u83B7\u53D6\u7CFB\u7EDF\u5B57\u5E93
			List<String> dirList = paiXu(lang); //\u628A\u7CFB\u7EDF\u7684\uFF0C\u653E\u6570\u7EC4\u6700\u524D
            for (int i = 0; i < dirList.size(); i++) {
                if (workList==null)
                {
                	// Same merge as OcrEx, but the mode passed to ocrDiscern is fixed at 6 instead
                	// of coming from the caller.
                	workList = ocrDiscern(imgPath,sdDir, dirList.get(i),6);
                }
                else   //匹配度低的不予替换
				{
					List<ocrResult> wl2=ocrDiscern(imgPath,sdDir, dirList.get(i), 6);
					if (wl2  != null) {
						for (int j = 0; j < wl2.size();j++)
						{
                            if (isSysWord(dirList.get(i))) {   //系统自带的不做限制
	                          	  setGoodPro(workList, wl2.get(j));	
                            }
							else {
								if (wl2.get(j).pro>=80)
								{
									 setGoodPro(workList, wl2.get(j));	
								}
								else {
									System.out.println("--------自己做的字库,匹配度小于80,不予替换!");
								}
							}
						}
				    }
                }
            }
            if (workList!=null) {
                String jsStr=ocrResultToString(workList,offsetLeft,offsetTop);
                MyFileHoop.writeFile(Ones.sdFilePath + "/ocrResult.txt", jsStr, false);
                // Rebuilds mResule from the merged list, concatenating words without separators
                // and replacing the space-joined text left by ocrDiscern.
                mResule="";
                for (int i = 0; i < workList.size(); i++) {
                	mResule+=workList.get(i).word;
                }
            }
		}
		else {
			workList=ocrDiscern(imgPath,sdDir,lang,6);
            mResule="";
			if (workList!=null)
			{
                String jsStr=ocrResultToString(workList,offsetLeft,offsetTop);
                MyFileHoop.writeFile(Ones.sdFilePath + "/ocrResult.txt", jsStr, false);
				for (int i = 0; i < workList.size(); i++) {
                	mResule+=workList.get(i).word;
                }
			}
		}
		  
        // Returns the plain text; the coordinate form of the same result is only written to
        // ocrResult.txt.
        return mResule;
	}

	/**
	 * Every base entry whose box matches res within isSameWord's tolerance and has lower
	 * confidence takes res's word and confidence. For example, base pro 70 against res pro 85 is
	 * replaced, while equal values keep the base. Boxes stay unchanged, and a res with no match is
	 * dropped.
	 */
	static void setGoodPro(List<ocrResult> oriList,ocrResult res){
		if (oriList==null)  
		{
			return;
		}
        for (int i = 0; i < oriList.size(); i++) {
            if ((isSameWord(oriList.get(i).rect, res.rect))) {
                System.out.println("---------pro1=" + res.pro + ",pro2=" + oriList.get(i).pro+",word1="+res.word+",word2="+oriList.get(i).word);
                 if (res.pro>oriList.get(i).pro)   //坐标相互之间差别很小,认为是同一个字,选择出较大的
                 {
                	 oriList.get(i).pro=res.pro;
                	 oriList.get(i).word=res.word;
                 }
            }
        }

	}

	/**
	 * 两个矩形是否是同一个点
	 * @param rc1
	 * @param rc2
	 * @return
	 */
	static boolean isSameWord(Rect rc1,Rect rc2)
	{
		// All four edges must differ by less than 3 pixels: top 100 against 102 matches, 100
		// against 103 does not.
		int offset=3;
		if (Math.abs(rc1.top-rc2.top)<offset)
		{
			if (Math.abs(rc1.bottom-rc2.bottom)<offset)
			{
				if (Math.abs(rc1.left-rc2.left)<offset)
				{
					if (Math.abs(rc1.right-rc2.right)<offset)
					{
						return true;
					}
				}
			}
		}
		
		return false;
	}


	/**
	 * 利用OCR引擎识别,返回识别结果
	 * @param img
	 * @param dir
	 * @param lang
	 * @param oem
	 * @return
	 */
    private static List<ocrResult> ocrDiscern(String img, String dir, String lang, int oem) {
        // Both statics are cleared first so that they describe only this recognition.
        mErrWhy = "";
        mResule = "";

        List<ocrResult> resList = new ArrayList<ocrResult>();
        System.out.println("===="+"路径:"+dir+",名字:"+lang);
        if (img == null) {
            mErrWhy = "需要识别的图像文件不存在!";
            return null;
        }

        // Decoding here lets a path that is not an image fail with its own message before the
        // model is touched.
        Bitmap bitmap = BitmapFactory.decodeFile(img);
        if (bitmap == null) {
            mErrWhy = "需要识别的文件非图形文件!";
            return null;
        }

        try {
            // Model and label assets are loaded with fixed settings on every call; any exception
            // from init or runModel is caught below and becomes a null result.
            predictor.init(Ones.activity, "ocr/ocr_v1_for_cpu", "ocr/ppocr_keys_v1.txt", 1, "LITE_POWER_HIGH", "BGR", new long[]{1, 3, 960}, new float[]{0.485f, 0.456f, 0.406f}, new float[]{0.229f, 0.224f, 0.225f}, 0.1f);
            predictor.setInputImage(bitmap);
            List<OcrResultModel> ds = predictor.runModel();
            OcrResultModel oct;
            ocrResult item;
            for (int i = 0; i < ds.size(); i++) {
                oct = ds.get(i);
                item = new ocrResult();
                item.pro = oct.getConfidence();
                item.word = oct.getLabel();

                item.rect = new Rect();
                List<Point> po = oct.getPoints();
                // Paired corners are averaged into an axis-aligned Rect: points
                // (10,20),(50,22),(52,40),(12,38) give left 11, top 21, right 51, bottom 39. With
                // any other point count the Rect stays all zeros.
                if (po.size() == 4) {
                    item.rect.left = (po.get(0).x + po.get(3).x) / 2;
                    item.rect.top = (po.get(0).y + po.get(1).y) / 2;

                    item.rect.right = (po.get(1).x + po.get(2).x) / 2;
                    item.rect.bottom = (po.get(2).y + po.get(3).y) / 2;
                }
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
	 * Splits note.txt on CRLF and keeps the text before the first '=' of each line as a built-in
	 * name, so a line "eng=x" adds eng. The defaults stay when no line contains '='.
	 */
	static void getSysWordLists() 
    {
		String[] defList={"chi_sim","eng","num"};
        mSysList=defList;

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
                
                if (sysDirs.size()>0)
                {
                	mSysList=new String[sysDirs.size()];
                	for (int i = 0; i < sysDirs.size(); i++) {
						mSysList[i]=sysDirs.get(i);
					}
                }
    		}
        }
	}
	
	/**
     * \u5224\u65ad\u662F\u7CFB\u7EDF\u81EA\u5E26\u7684\u5B57\u5E93\uFF0C\u8FD8\u662F\u81EA\u5DF1\u8BAD\u7EC3\u7684
     * @param name
     * @return
     */
	 static boolean isSysWord(String name) {
		
        // Exact, case-sensitive match against mSysList; any name not listed counts as a trained
        // library.
        if (mSysList != null) {
            for (int j = 0; j < mSysList.length; j++) {
                if (mSysList[j].equals(name)) {
                    return true;
                }
            }
        }
		return false;
	}
	
	 /**
	  * 把系统自带的放前面,训练的放后面
	  * @param dir
	  * @return
	  */
	 static List<String> paiXu(String dir) {
        // Built-in names are inserted at the front and so end up in reverse order ahead of the
        // others: with eng and num built in, "eng+my+num" gives [num, eng, my]. Empty segments, as
        // in "eng++num", stay in the list.
        List<String> list = new ArrayList<String>();
        String[] ls = dir.split("\\+");
        if (ls != null) {
            for (int i = 0; i < ls.length; i++) {
                if (isSysWord(ls[i])) {
                    list.add(0,ls[i]);
                } else {
                    list.add(ls[i]);
                }
            }
        }
        return list;
    }

    /**
     * One recognised text line: its box in image pixels, its confidence and its text.
     */
    private static class ocrResult {
        Rect rect;
        float pro;
        String word;
    }

    /**
     * Each entry becomes one CRLF-terminated line: left and top shifted by the offsets, then
     * width, height, confidence and text, joined by endfu. A box (10,20,30,40) with offsets 5 and
     * 5 yields 15, 25, 20, 20.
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
     * @param imgPath
     * @return
     */
    private static String screenOrientTurn(String imgPath) {
        // The height is read from the original before rotation because screenCoordTurn needs it to
        // map coordinates back. Every portrait call overwrites the same OcrOrient.bmp file.
        if (mVerticalScreen) {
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
     * @param rectList
     * @return
     */
    private static List<ocrResult> screenCoordTurn(List<ocrResult> rectList, int imgHeight) {
      
    	// In landscape mode the caller's list is returned as is.
    	if (!mVerticalScreen)
    	{
    		return rectList;
    	}
    	
    	
    	if (rectList==null)
    	{
    		return rectList;
    	}
    	

        List<ocrResult> ll = new ArrayList<ocrResult>();
        ocrResult r;
        Rect rc;
        for (int i = 0; i < rectList.size(); i++) {
        	r=new ocrResult();
        	r.word=rectList.get(i).word;
        	r.pro=rectList.get(i).pro;
        	// Maps a box from the rotated image back: left = top, top = height − right, right =
        	// bottom, bottom = height − left. With height 100, box (10,20,30,40) becomes
        	// (20,70,40,90).
        	rc=new Rect(rectList.get(i).rect.top, imgHeight - rectList.get(i).rect.right, rectList.get(i).rect.bottom, imgHeight - rectList.get(i).rect.left);
        	r.rect=rc;
        	ll.add(r);
        }
        return ll;
    }
}
