/*
 * Stores and reads the settings of each guide tip in one per-project guide file, keyed by a row
 * number that serves as the section for every value. add writes a whole row, the save methods
 * rewrite single fields, and the get methods read them back with defaults when a value is missing
 * or not numeric. Every method rebuilds the path from Ones.sdFilePath and Ones.createScriptName,
 * so both must already point at the current project. getRect turns a stored position and size into
 * screen pixels using the zoom that add recorded.
 */
package com.zaldetec.kaifaban.guagua.guide;

import android.graphics.Rect;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

public class save {

    /**
     * Key names written under each row's section; a writer and its reader must use the same key
     * for a value to round-trip.
     */
    public static String key_id = "_控件ID";
    public static String key_type = "_提示窗类型";//弹出窗口的类型
    public static String key_text = "_引导文字";
    public static String key_color = "_字体色";//引导窗口的文字颜色
    public static String key_size = "_字体大小";//引导窗口的文字大小
    public static String key_x = "_坐标X";
    public static String key_y = "_坐标Y";
    public static String key_w = "_宽度";
    public static String key_h = "_高度";
    public static String key_zoom = "_缩放比例";

    /**
     * Writes every field of one row and also records the current pc-to-phone zoom, which getRect
     * later uses to rescale the stored x and y.
     */
    public static void add(int row,int id,int type,String text,String color,int size,int x,int y,int w,int h){
        String path = Ones.sdFilePath+"/工程文件/"+ Ones.createScriptName+ "/界面/界面引导.pz";
        configImage.writeImageParams(path,""+row,key_id,""+id);
        configImage.writeImageParams(path,""+row,key_type,""+type);
        configImage.writeImageParams(path,""+row,key_text,text);
        configImage.writeImageParams(path,""+row,key_color,color);
        configImage.writeImageParams(path,""+row,key_size,""+size);
        configImage.writeImageParams(path,""+row,key_x,""+x);
        configImage.writeImageParams(path,""+row,key_y,""+y);
        configImage.writeImageParams(path,""+row,key_w,""+w);
        configImage.writeImageParams(path,""+row,key_h,""+h);

        // Zoom is stored as an integer in thousandths, truncated: a pcToPhoneZoom of 1.25 is
        // written as 1250.
        configImage.writeImageParams(path,""+row,key_zoom,""+(int)(myUIParam.pcToPhoneZoom*1000));
    }
    /**
     * True when reading the row as a whole returns a non-empty string, meaning something has been
     * written under that row.
     */
    public static boolean isHold(int row){
        String path = Ones.sdFilePath+"/工程文件/"+ Ones.createScriptName+ "/界面/界面引导.pz";
        return !configImage.readImageParams(path,""+row).equals("");
    }

    /**
     * x and y are added as an offset, while w and h act as scale factors in ten-thousandths of the
     * stored width and height.
     */
    public static Rect getRect(int row,int x,int y,int w,int h){
        Rect rect = new Rect();
        String path = Ones.sdFilePath+"/工程文件/"+ Ones.createScriptName+ "/界面/界面引导.pz";

        String str_x = configImage.readImageParams(path,""+row,key_x);
        String str_y = configImage.readImageParams(path,""+row,key_y);
        String str_w = configImage.readImageParams(path,""+row,key_w);
        String str_h = configImage.readImageParams(path,""+row,key_h);
        String str_zoom = configImage.readImageParams(path,""+row,key_zoom);

        // Fallback size for a stored width or height that is not numeric: 100 by 80 scaled by the
        // current zoom, e.g. 150 by 120 at zoom 1.5.
        int width = (int)(myUIParam.pcToPhoneZoom*100);
        int height = (int)(myUIParam.pcToPhoneZoom*80);

        int real_x = 0;
        int real_y = 0;
        int real_w = width;
        int real_h = height;

        if(Util.isNum(str_x))real_x = new Integer(str_x);
        if(Util.isNum(str_y))real_y = new Integer(str_y);
        if(Util.isNum(str_w))real_w = new Integer(str_w);
        if(Util.isNum(str_h))real_h = new Integer(str_h);

        // Used when no all-digit zoom was stored for the row.
        int zoom = 10000;

        if(Util.isAllNum(str_zoom))zoom = new Integer(str_zoom);

        // Stored x and y are rescaled by current zoom over stored zoom with integer division:
        // stored x 200 saved at 1500 and read at 2000 gives 200*2000/1500 = 266, and then x is
        // added.
        int new_zoom = (int)(myUIParam.pcToPhoneZoom*1000);
        System.out.println("1111111:"+x+","+y+","+w+","+h+","+str_zoom);
        rect.left = x+(real_x*new_zoom/zoom);
        rect.top = y+(real_y*new_zoom/zoom);
        // Right and bottom are measured from left and top, and the size is scaled only by w and h,
        // not by zoom: stored width 300 with w 5000 gives 150.
        rect.right = rect.left+real_w*w/10000;
        rect.bottom = rect.top+real_h*h/10000;

        return rect;
    }

    public static int getControlsID(int row){
        String path = Ones.sdFilePath+"/工程文件/"+ Ones.createScriptName+ "/界面/界面引导.pz";
        String id = configImage.readImageParams(path,""+row,key_id);
        // Returns 0 when the id is missing or not all digits.
        int controlID = 0;
        if(Util.isAllNum(id))controlID = new Integer(id);
        return controlID;
    }

    public static int getType(int row){
        String path = Ones.sdFilePath+"/工程文件/"+ Ones.createScriptName+ "/界面/界面引导.pz";
        // -1 means either no guide file exists or the stored type is not all digits.
        int ret = -1;
        if(MyFileHoop.isFile(path)) {
            String type = configImage.readImageParams(path, "" + row, key_type);

            if (Util.isAllNum(type)) ret = new Integer(type);
        }
        return ret;
    }
    public static String getText(int row){
        String path = Ones.sdFilePath+"/工程文件/"+ Ones.createScriptName+ "/界面/界面引导.pz";
        String text = configImage.readImageParams(path,""+row,key_text);
        return text;
    }
    public static String getTextColor(int row){
        String path = Ones.sdFilePath+"/工程文件/"+ Ones.createScriptName+ "/界面/界面引导.pz";
        String color = configImage.readImageParams(path,""+row,key_color);
        return color;
    }
    public static int getTextSize(int row){
        String path = Ones.sdFilePath+"/工程文件/"+ Ones.createScriptName+ "/界面/界面引导.pz";
        // Default size of 12 when no all-digit size is stored.
        int size = 12;
        String str_size = configImage.readImageParams(path,""+row,key_size);
        if(Util.isAllNum(str_size))size = new Integer(str_size);
        return size;
    }

    public static void saveTextColor(int row,String color){
        String path = Ones.sdFilePath+"/工程文件/"+ Ones.createScriptName+ "/界面/界面引导.pz";
        configImage.writeImageParams(path,""+row,key_color,color);

    }
    public static void saveTextSize(int row,int size){
        String path = Ones.sdFilePath+"/工程文件/"+ Ones.createScriptName+ "/界面/界面引导.pz";
        configImage.writeImageParams(path,""+row,key_size,""+size);

    }

    public static void saveText(int row,String txt){
        String path = Ones.sdFilePath+"/工程文件/"+ Ones.createScriptName+ "/界面/界面引导.pz";
        configImage.writeImageParams(path,""+row,key_text,txt);

    }

    /**
     * Only the four position keys are rewritten; the zoom stays as add stored it, so getRect still
     * rescales these values by that earlier zoom.
     */
    public static void saveRect(int row,int x,int y,int w,int h){
        String path = Ones.sdFilePath+"/工程文件/"+ Ones.createScriptName+ "/界面/界面引导.pz";

        configImage.writeImageParams(path,""+row,key_x,""+x);
        configImage.writeImageParams(path,""+row,key_y,""+y);
        configImage.writeImageParams(path,""+row,key_w,""+w);
        configImage.writeImageParams(path,""+row,key_h,""+h);

    }
    public static void saveID(int row,int id){
        String path = Ones.sdFilePath+"/工程文件/"+ Ones.createScriptName+ "/界面/界面引导.pz";

        configImage.writeImageParams(path,""+row,key_id,""+id);

    }
    public static void saveType(int row,int type){
        String path = Ones.sdFilePath+"/工程文件/"+ Ones.createScriptName+ "/界面/界面引导.pz";

        configImage.writeImageParams(path,""+row,key_type,""+type);

    }
}
