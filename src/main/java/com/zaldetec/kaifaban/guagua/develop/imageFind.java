/*
 * Finds which configured find-image entries cover a screen point, walks the tab-indented step
 * lines of plugin files to locate enclosing loops, and scores a saved image against a fresh screen
 * crop. Image entries come from the project's 图片配置文件.pz and plugin steps from .cj files under 插件.
 * Each file is read whole, its backslashes are turned into slashes and it is split on CRLF, one
 * entry per line, with parameters pulled out by configImage.readParam. The static mList, set by
 * each public lookup, filters out entries the caller already has, and getCyclePoint leaves its
 * result in mPluginName and mCycleID. Nesting depth is the tab count of a line, and step IDs are
 * 1-based line numbers.
 */
package com.zaldetec.kaifaban.guagua.develop;

import android.graphics.Point;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.bmpFile;
import com.zaldetec.kaifaban.guagua.guagua;

import java.util.ArrayList;
import java.util.List;

public class imageFind {

    /**
     * Set by both public lookups and kept afterwards; null turns filtering off. Matching is by
     * exact string, so entries must be in the same form the lookup builds.
     */
    private static List<String> mList;//已有项目列表 用于过滤重复

    /**
     * Returns paths from the project image config whose rectangle overlaps the point widened by
     * range, skipping paths already in list.
     */
    public static List<String> getImageConfig(List<String> list, Point point,int range){
        mList =list;
        return getImageConfig(Ones.sdFilePath+"/工程文件/"+
                Ones.gcName+"/图片/图片配置文件.pz",point,range);
    }

    private static List<String> getImageConfig(String str,Point point,int range){

        List<String> list=new ArrayList<>();
        String arr[];

        str=MyFileHoop.readFile(str).replace("\\","/");
        // Only CRLF separates entries, so a file that uses bare LF line endings is read as one
        // entry.
        arr = str.split("\r\n");

        for (int i = 0; i < arr.length; i++) {
            String strX = configImage.readParam(arr[i],"_起点X");
            String strY = configImage.readParam(arr[i],"_起点Y");
            String strW = configImage.readParam(arr[i],"_宽");
            String strH = configImage.readParam(arr[i],"_高");
            // Entries without a full numeric rectangle are skipped rather than parsed.
            if(!Util.isAllNum(strX)||!Util.isAllNum(strY)||!Util.isAllNum(strW)||!Util.isAllNum(strH))
                continue;
            int X = new Integer(strX);//起点
            int Y = new Integer(strY);
            int W = new Integer(strW);//宽
            int H = new Integer(strH);//高

            //在坐标范围内
            if(point.x+range>=X&&point.y+range>=Y&&
                    point.x-range<=(X+W)&&point.y-range<=(Y+H)){
                // Reached when the box [x-range, x+range] × [y-range, y+range] touches [X, X+W] ×
                // [Y, Y+H]; e.g. point (100,100) with range 5 matches X = 104, because 105 ≥ 104.
                String imageStr=configImage.readParam(arr[i],"_路径");
                if(mList!=null){
                    if(!mList.contains(imageStr))
                    list.add(imageStr);
                }else{
                    list.add(imageStr);
                }
            }
        }
        return list;
    }

    /**
     * With an empty pluginName every .cj file in the plugin folder is scanned whole, and each hit
     * is prefixed with its file name and "->". Otherwise only the named file is scanned, starting
     * at plugID.
     */
    public static List<String> getImagePlugin(List<String> list, String pluginName,
                                              int plugID, Point point, int range){
        mList =list;
        String str=Ones.sdFilePath+"/工程文件/"+
                Ones.gcName+"/插件/";

        List<String> list_save=new ArrayList<>();
        if(pluginName.equals("")){
            List<String> list_cj = MyFileHoop.getFiles(str, ".cj");
            for (int j = 0; j < list_cj.size(); j++) {
                //读取每个插件文件中的寻图项目
                List<String> list_id = imageFind.getImagePlugin(str+list_cj.get(j),
                        -1, point, range);

                for (int k = 0; k < list_id.size(); k++) {
                    if(!list_save.contains(list_id.get(k)))
                        list_save.add(list_cj.get(j)+"->"+list_id.get(k));
                }
            }
        }else{
            list_save=getImagePlugin(str+pluginName, plugID, point, range);
        }
        return list_save;
    }

    /**
     * Collects 寻图 steps as "[line]path=match". With plugID > 0 the scan starts at that 1-based
     * line and stops at the first later line whose tab level is not deeper, so only that step and
     * its nested children are read. With plugID 0 or below the level stays -1 and the whole file
     * is read.
     */
    private static List<String> getImagePlugin(String str,
                                              int plugID, Point point,int range){
        List<String> list=new ArrayList<>();
        String arr[];

        str=MyFileHoop.readFile(str).replace("\\","/");
        arr = str.split("\r\n");

        //有项目ID时从该项目开始读取
        int pID=0;
        if(plugID>0){
            pID=plugID-1;
        }

        int itemLevel=-1;
        for (int i = pID; i < arr.length; i++) {
            // The start line sets the reference level; for plugID ≤ 0 no index equals plugID-1, so
            // this branch never runs.
            if(i==plugID-1){//跳过层级校验
                itemLevel=getItemLevel(arr[i]);
            }else{
                if(getItemLevel(arr[i])<=itemLevel) //遇到同级层级->结束循环
                    return list;
            }
            // Lines of other step types still go through the level check above, so a non-寻图 start
            // line still yields its children.
            if(!configImage.readParam(arr[i],"_步骤类型").equals("_寻图")) continue;

            String strX = configImage.readParam(arr[i],"_起点X");
            String strY = configImage.readParam(arr[i],"_起点Y");
            String strW = configImage.readParam(arr[i],"_宽");
            String strH = configImage.readParam(arr[i],"_高");
            int X=0,Y=0,W=0,H=0;

            // The 1-based line number is part of the string the filter compares, together with the
            // path and the match value.
            String itemID="["+(i+1)+"]";//项目ID
            String imageStr=itemID+configImage.readParam(arr[i],"_路径")+"="+
                    configImage.readParam(arr[i],"_匹配值");

            //没有坐标时 返回所有图片
            if(point==null){
                // A null point returns every 寻图 step in the scanned range before any rectangle
                // check, so steps without numeric coordinates are included too.
                if(mList!=null){
                    if(!mList.contains(imageStr))
                        list.add(imageStr);
                }else{
                    list.add(imageStr);
                }
                continue;
            }

            if(!Util.isAllNum(strX)||!Util.isAllNum(strY)||!Util.isAllNum(strW)||!Util.isAllNum(strH))
                continue;

            X = new Integer(strX);//起点
            Y = new Integer(strY);
            W = new Integer(strW);//宽
            H = new Integer(strH);//高

            //图片位置偏移
            String pianyiX = configImage.readParam(arr[i],"_X位置偏移");
            String pianyiY = configImage.readParam(arr[i],"_Y位置偏移");
            // Only the text before # counts as the offset; a non-numeric remainder counts as 0.
            if(pianyiX.indexOf("#")!=-1){
                pianyiX=pianyiX.substring(0,pianyiX.indexOf("#"));
            }
            if(pianyiY.indexOf("#")!=-1){
                pianyiY=pianyiY.substring(0,pianyiY.indexOf("#"));
            }

            int offsetX,offsetY;
            if(Util.isAllNum(pianyiX)){
                offsetX=new Integer(pianyiX);
            }else{
                offsetX=0;
            }
            if(Util.isAllNum(pianyiY)){
                offsetY=new Integer(pianyiY);
            }else{
                offsetY=0;
            }

            //偏移点在图片范围外 按偏移后的位置判断
            if((X+offsetX<X||X+offsetX>X+W||Y+offsetY<Y||Y+offsetY>Y+H)&&(offsetX!=0||offsetY!=0)){

                // Taken when the offset point falls outside [X, X+W] × [Y, Y+H]: the rectangle
                // keeps its size but is centred on (X+offsetX, Y+offsetY). E.g. X = 100, W = 40
                // and offsetX = -20 give 80 < 100, so newX = 80 - 20 = 60 and the tested span is
                // 60..100.
                int newX=X+offsetX-W/2;
                int newY=Y+offsetY-H/2;

                //在坐标范围内
                if(point.x+range>=newX&&point.y+range>=newY&&
                        point.x-range<=(newX+W)&&point.y-range<=(newY+H)){
                    if(mList!=null){
                        if(!mList.contains(imageStr))//项目ID+图片路径 相同就过滤
                            list.add(imageStr);
                    }else{
                        list.add(imageStr);
                    }
                }
            }else{
                //在坐标范围内
                if(point.x+range>=X&&point.y+range>=Y&&
                        point.x-range<=(X+W)&&point.y-range<=(Y+H)){
                    if(mList!=null){
                        if(!mList.contains(imageStr))
                            list.add(imageStr);
                    }else{
                        list.add(imageStr);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Set by the last getCyclePoint call that parsed its input: the 1-based line of the enclosing
     * loop, or -1 when there is none. A call that fails to parse leaves this field and mPluginName
     * unchanged.
     */
    public static int mCycleID=-1;//项目所在的循环ID
    public static String mPluginName="";

    public static String getCyclePoint(String idStr){
        int start=idStr.indexOf("->[");
        if(start==-1){
            return idStr;
        }
        int end=idStr.indexOf("]",start);
        if(end==-1){
            return idStr;
        }
        String startStr=idStr.substring(0,start);//插件路径名
        // The file name is taken after the last /, so a prefix without a slash comes back as is.
        int sp=startStr.lastIndexOf("/");
        if(sp==-1){
            return idStr;
        }
        String pluginName=startStr.substring(sp+1);//取文件名
        String idNumStr=idStr.substring(start+3,end);
        if(!Util.isAllNum(idNumStr)) return idStr;

        mPluginName =pluginName;
        mCycleID =getCycleID(pluginName,new Integer(idNumStr));
        if(mCycleID==-1) return startStr;
        return startStr+"->["+mCycleID+"]"+imageFind.getIDShowText(pluginName,mCycleID);
    }

    /**
     * Returns the 显示 parameter of the given 1-based line, or an empty string for IDs below 1;
     * idNum must not exceed the file's line count.
     */
    public static String getIDShowText(String pluginName,int idNum){
        if(idNum<1) return "";

        String str=Ones.sdFilePath+"/工程文件/"+
                Ones.gcName+"/插件/";

        String fileStr= MyFileHoop.readFile(str+pluginName);
        fileStr=fileStr.replace("\\","/");
        String[] arr = fileStr.split("\r\n");
        return configImage.readParam(arr[idNum-1],"_显示");
    }

    /**
     * Returns the 1-based ID of the nearest earlier line with fewer tabs, or -1 when there is
     * none. An idNum past arr.length shows a toast and gives -1.
     */
    public static int getParentID(String[] arr,int idNum){
        if(idNum>arr.length){
            Util.toastMsg("修图失败",-1000);
            return -1;
        }
        int parentID;
        int itemLevel=getItemLevel(arr[idNum-1]);
        for (int i=idNum-2;i>=0;i--){
            if(getItemLevel(arr[i])<itemLevel){//前一层最近的父节点
                parentID=i+1;
                return parentID;
            }
        }
        return -1;
    }

    /**
     * Climbs from line idNum through successive parents and returns the first ancestor that is a
     * 循环 step of type 限时, 限次 or 无限; the start line itself is never tested. Returns -1 when the
     * chain reaches a line with no parent.
     */
    public static int getCycleID(String pluginName,int idNum){
        String str=Ones.sdFilePath+"/工程文件/"+
                Ones.gcName+"/插件/";

        String fileStr= MyFileHoop.readFile(str+pluginName);
        fileStr=fileStr.replace("\\","/");
        String[] arr = fileStr.split("\r\n");

        while (idNum>=0){
            idNum=getParentID(arr,idNum);//获取父节点
            if(idNum<1) break;//父节点没有

            //判断是否循环类型
            int plugIndex=idNum-1;
            if(configImage.readParam(arr[plugIndex],
                    "_步骤类型").equals("_循环")){
                String curType = configImage.readParam(arr[plugIndex],"_循环类型");

                if(curType.equals("_限时循环")||curType.equals("_限次循环")||curType.equals("_无限循环"))
                    return idNum;
            }
        }
        return -1;
    }

    /**
     * Counts every tab in the line, not only the leading ones, so "\t\tA\tB" has level 3.
     */
    private static int getItemLevel(String str){
        int pos=0,curLevel=0;
        while (-1!=str.indexOf("\t",pos)){
            pos=str.indexOf("\t",pos)+1;
            curLevel++;
        }
        return curLevel;
    }

    /**
     * Crops the configured rectangle of the named image from testCapScreen.bmp into CapScreen.bmp,
     * optionally filters the crop by the saved colour settings, and returns bmpFile.imageThan's
     * score against the project image. An entry without a full numeric rectangle returns 0 without
     * cropping.
     */
    public static int getMatching(String name,int plugID){
        int matVal=0;
        String str=Ones.sdFilePath+"/工程文件/"+
                Ones.gcName+"/图片/图片配置文件.pz";
        String item=configImage.readImageParams(str,name);

        String strX = configImage.readParam(item,"_起点X");
        String strY = configImage.readParam(item,"_起点Y");
        String strW = configImage.readParam(item,"_宽");
        String strH = configImage.readParam(item,"_高");
        String color=configImage.readParam(item,"_保留色");

        if(!Util.isAllNum(strX)||!Util.isAllNum(strY)||!Util.isAllNum(strW)||!Util.isAllNum(strH))
            return 0;
        int X = new Integer(strX);//起点
        int Y = new Integer(strY);
        int W = new Integer(strW);//宽
        int H = new Integer(strH);//高

        //截取图片所在区域
        bmpFile.capBmpFile( Ones.sdFilePath+"/工程文件/testCapScreen.bmp",
                    Ones.sdFilePath+"/工程文件/CapScreen.bmp",X,Y,W,H);
        //保留色处理
        if(color.equals("_YES")){
            //读取颜色组
            String drgb=configImage.readParam(item,"_颜色组");

            String strR = configImage.readParam(item,"_rgb_r");
            String strG = configImage.readParam(item,"_rgb_g");
            String strB = configImage.readParam(item,"_rgb_b");

            // The colour filter runs only when 保留色 is _YES and all three channels are numeric; it
            // rewrites CapScreen.bmp in place.
            if(Util.isAllNum(strR)&&Util.isAllNum(strG)&&Util.isAllNum(strB)){
                int R = new Integer(strR);
                int G = new Integer(strG);
                int B = new Integer(strB);

                new guagua().lvseImage(Ones.sdFilePath+"/工程文件/CapScreen.bmp",
                        Ones.sdFilePath+"/工程文件/CapScreen.bmp",drgb,R,G,3,B);
            }
        }

        // The copy goes to 用户配置 directly under 工程文件 and is named by the step ID, e.g. plugID 12
        // gives 12.bmp.
        if(plugID>0){//有项目ID时保存截图
            MyFileHoop.copyFile(Ones.sdFilePath+"/工程文件/CapScreen.bmp",
                    Ones.sdFilePath+"/工程文件/用户配置/"+plugID+".bmp");
        }
        // name is appended straight after 图片, so it must carry its own leading separator.
        matVal=bmpFile.imageThan(Ones.sdFilePath+"/工程文件/CapScreen.bmp",
                Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/图片"+name);

        return matVal;
    }

}
