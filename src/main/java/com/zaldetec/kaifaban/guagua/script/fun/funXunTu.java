/*
 * Builds help metadata for the image and colour search functions of the script language. Given a
 * function index, it returns a list whose first entry describes the function itself and its result
 * type, and whose remaining entries describe each argument in call order. Each entry is a fresh
 * paramStruct filled with a type label, a help text and, where relevant, a ret flag or a qtSel
 * marker. The single static method keeps no state between calls, so callers may ask for any index
 * in any order; an index that matches no branch (below 0 or above 29) yields an empty list.
 */
package com.zaldetec.kaifaban.guagua.script.fun;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only a static lookup with no fields or instances, acting as a catalogue keyed by integer
 * function number from 0 to 29.
 */
public class funXunTu {
    //每个函数的第一项为函数说明及返回类型,其后各项为参数说明
    static public List<paramStruct> getXunTuFun(int  iFun){

        // The result list that every branch fills; its size is one plus the argument count, e.g.
        // index 4 (combine RGB) returns four entries: the description plus R, G and B.
        List<paramStruct> vData=new ArrayList<>();
        paramStruct tmpStruct=new paramStruct();

        // Index 0 reads a pixel at a point: entry 0 is the integer result with ret set, then X and
        // Y follow as two integer arguments, so the list has three entries.
        if(iFun==0){
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="获取指定坐标点像素值\n如:获取坐标100,100坐标点像素(100,100)\n可以通过GetR,GetG,GetB函数来分别提取RGB值";
            // In this method ret is set only on the leading entry of functions whose result type
            // is not the empty type; argument entries never set it.
            tmpStruct.ret=true;
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="要提取像素值的X坐标";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="要提取像素值的Y坐标";
            vData.add(tmpStruct);
        }
        else if(iFun==1){
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="从像素提取颜色的R值\n如:(像素值)返回整数变量像素值中的R颜色值";
            tmpStruct.ret=true;
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="像素值";
            vData.add(tmpStruct);

        }
        else if(iFun==2){
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="从像素提取颜色的G值\n如:(像素值)返回整数变量像素值中的G颜色值";
            tmpStruct.ret=true;
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="像素值";
            vData.add(tmpStruct);
        }
        else if(iFun==3){
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="从像素提取颜色的B值\n如:(像素值)返回整数变量像素值中的B颜色值";
            tmpStruct.ret=true;
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="像素值";
            vData.add(tmpStruct);
        }
        else if(iFun==4){
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            // The help example (255,0,0) describes a red pixel; the three arguments follow in R,
            // G, B order, so callers must pass them in that order.
            tmpStruct.paramHelp="把RGB值合成一个整数像素值\n如:(255,0,0)一个红色的像素值";
            tmpStruct.ret=true;
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="R颜色值";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="G颜色值";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="B颜色值";
            vData.add(tmpStruct);

        }
        else if(iFun==5){
            // Index 5 saves a screen region to an image file and returns nothing, so the leading
            // entry uses the empty type and leaves ret unset; its list has six entries:
            // description, path, X, Y, width and height.
            tmpStruct=new paramStruct();
            tmpStruct.paramType="空类型";
            tmpStruct.paramHelp="截取屏幕指定范围保存到图片\n如:(\"/图片/123.bmp\",0,0,100,100)\n"
            +"截取屏幕左上角100宽100高的图片,保存到/图片/123.bmp中";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="字符类型";
            tmpStruct.paramHelp="图片路径\n可以用绝对路径,如:\"/sd/工程文件/123.bmp\"\n也可以用相对路径,如:\"/图片/123.bmp\"";
            // The path argument is tagged qtsel_path here and in indexes 8 and 10, the only
            // arguments in this method that receive that marker.
            tmpStruct.qtSel=paramStruct.qtsel_path;
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="截屏的起点X坐标";
            // Only the X entry of the rectangle carries qtsel_rect; the Y, width and height
            // entries that follow get no marker, so the rectangle is marked once at its first
            // coordinate. The same pattern repeats in indexes 8, 9 and 13.
            tmpStruct.qtSel=paramStruct.qtsel_rect;
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="截屏的起点Y坐标";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="截屏的宽度";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="截屏的高度";
            vData.add(tmpStruct);

        }
        else if(iFun==6){
            // Indexes 6 and 7 take no arguments, so their lists hold only the description entry;
            // for a 1080x1920 device the help says 6 returns 1080 and 7 returns 1920.
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="获取设备屏幕的宽度\n如:手机分辨率为1080x1920,返回值为1080";
            tmpStruct.ret=true;
            vData.add(tmpStruct);
        }
        else if(iFun==7){
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="获取设备屏幕的高度\n如:手机分辨率为1080x1920,返回值为1920";
            tmpStruct.ret=true;
            vData.add(tmpStruct);
        }
        else if(iFun==8){
            // Index 8 returns the search-result type, and the help says success is judged by its
            // total count being above 0. Its list has seven entries, the last being a similarity
            // value with a stated range of 50 to 100.
            tmpStruct=new paramStruct();
            tmpStruct.paramType="寻图类型";
            tmpStruct.paramHelp="在指定范围找图\n返回一个寻图类型变量\n可以通过寻图变量.总个数判断是否找图成功\n寻图变量.总个数>0找图成功";
            tmpStruct.ret=true;
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="字符类型";
            tmpStruct.paramHelp="寻图的图片路径\n可以用绝对路径,如:\"/sd/工程文件/123.bmp\"\n也可以用相对路径,如:\"/图片/123.bmp\"";
            tmpStruct.qtSel=paramStruct.qtsel_path;
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="寻图范围的起点X坐标";
            tmpStruct.qtSel=paramStruct.qtsel_rect;
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="寻图范围的起点Y坐标";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="寻图范围的宽度";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="寻图范围的高度";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="寻图的近似度(范围50~100)";
            vData.add(tmpStruct);
        }
        else if(iFun==9){
            // Index 9 mirrors index 8, but its first argument is an integer pixel instead of a
            // path, so it has no qtsel_path entry; the help caps extracted coordinates at 10000
            // pixels.
            tmpStruct=new paramStruct();
            tmpStruct.paramType="寻图类型";
            tmpStruct.paramHelp="在指定范围找色\n返回一个寻图类型变量\n可以通过寻图变量.总个数判断是否找色成功\n并最大可以提取10000个像素所在坐标";
            tmpStruct.ret=true;
            vData.add(tmpStruct);

            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            // That pixel value can come from index 4, which combines R, G and B into one integer.
            tmpStruct.paramHelp="像素值\n你可以通过寻图的把RGB转成一个像素,来获取一个像素值";
            vData.add(tmpStruct);

            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="找色范围的起点X坐标";
            tmpStruct.qtSel=paramStruct.qtsel_rect;
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="找色范围的起点Y坐标";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="找色范围的宽度";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="找色范围的高度";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="找色的近似度(范围50~100)";
            vData.add(tmpStruct);

        }
        else if(iFun==10){
            // Index 10 rotates an image file instead of returning a value; per its help text the
            // angle argument accepts 90, 180 or 270.
            tmpStruct=new paramStruct();
            tmpStruct.paramType="空类型";
            tmpStruct.paramHelp="对指定图片进行旋转\n如:(\"/图片/123.bmp\",270)\n把图片123.bmp向左旋转";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="字符类型";
            tmpStruct.paramHelp="图片路径,可以用绝对路径,如:\"/sd/工程文件/123.bmp\"\n也可以用相对路径,如:\"/图片/123.bmp\"";
            tmpStruct.qtSel=paramStruct.qtsel_path;
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="旋转角度,填写90=向右旋转,180=上下颠倒,270=向左旋转";
            vData.add(tmpStruct);
        }
        else if(iFun==11){
            // Indexes 11 and 12 report the current app's screen size without virtual keys, so
            // after a landscape switch on a 1080x1920 device 11 gives 1920 and 12 gives 1080, the
            // reverse of indexes 6 and 7.
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="获取当前打开应用的屏幕宽\n不包括虚拟按键,如手机分辨率1080x1920\n打开游戏后,屏幕变为横屏,返回1920";
            tmpStruct.ret=true;
            vData.add(tmpStruct);
        }
        else if(iFun==12){
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="获取当前打开应用的屏幕高\n不包括虚拟按键,如手机分辨率1080x1920\n打开游戏后,屏幕变为横屏,返回1080";
            tmpStruct.ret=true;
            vData.add(tmpStruct);
        }
        else if(iFun==13){
            // Index 13 replaces the single pixel with a string of per-channel conditions, e.g.
            // (>200,<100,<100) for red and (>200,>200,>200) for white. Unlike index 9 it has no
            // similarity argument, giving six entries.
            tmpStruct=new paramStruct();
            tmpStruct.paramType="寻图类型";
            tmpStruct.paramHelp="在指定范围扩展找色\n返回一个寻图类型变量\n可以通过寻图变量.总个数判断是否找色成功\n并最大可以提取10000像素所在坐标";
            tmpStruct.ret=true;
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="字符类型";
            tmpStruct.paramHelp="找色参数,如:(>200,<100,<100)(>200,>200,>200)\n找红色和白色";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="找色范围的起点X坐标";
            tmpStruct.qtSel=paramStruct.qtsel_rect;
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="找色范围的起点Y坐标";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="找色范围的宽度";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="找色范围的高度";
            vData.add(tmpStruct);

        }
        else if(iFun==14){
            // Indexes 14 and 15 form a pair with no arguments. Per the help, after 14 later
            // searches read a cached screen instead of capturing a new one until 15 is called, so
            // scripts must call 15 before they need a fresh capture.
            tmpStruct=new paramStruct();
            tmpStruct.paramType="空类型";
            tmpStruct.paramHelp="缓存当前屏幕\n在接下来的找图和找色,不再取屏幕\n而是从缓存文件中读取,加快了找图速度\n需要在重新截屏幕时,调用解除缓存屏幕函数";
            vData.add(tmpStruct);
        }
        else if(iFun==15){
            tmpStruct=new paramStruct();
            tmpStruct.paramType="空类型";
            tmpStruct.paramHelp="解除缓存当前屏幕\n在接下来的找图和找色,重新截取屏幕";
            vData.add(tmpStruct);
        }
        else if(iFun==16){
            // Index 16 takes one signed offset applied to every search's similarity; the help's
            // worked case lowers 80 to 70 with -10.
            tmpStruct=new paramStruct();
            tmpStruct.paramType="空类型";
            tmpStruct.paramHelp="设置全局近似度\n如:(-10)把所有寻图近似度降低10\n如原来80近似度寻图,降低为70";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="如果脚本找不到图,可以设置负值来降低近似度(-10)\n如果找错图,可以设置正值来提高匹配度(10)";
            vData.add(tmpStruct);
        }
        else if(iFun==17){
            tmpStruct=new paramStruct();
            tmpStruct.paramType="空类型";
            // Index 17 takes the pixel radius of the random offset applied to clicks after a
            // search, e.g. 10.
            tmpStruct.paramHelp="设置全局随机点击\n如:(10)所有寻图后的点击随机偏移10";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="寻图后点击随机偏移像素值\n如:(10)";
            vData.add(tmpStruct);
        }
        else if(iFun==18){
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            // Index 18 has no arguments; its integer result is the number of seconds since the
            // last successful search.
            tmpStruct.paramHelp="返回最后一次寻图成功到当前的时间(秒)\n用于长时间找不到图时进行处理";
            tmpStruct.ret=true;
            vData.add(tmpStruct);
        }
        else if(iFun==19){
            tmpStruct=new paramStruct();
            tmpStruct.paramType="空类型";
            tmpStruct.paramHelp="扩展所有找图范围";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            // Per the help, the sign of this argument selects the behaviour: a positive value
            // widens each side of every search area by that many pixels until the next success,
            // while a negative value widens it permanently.
            tmpStruct.paramHelp="如:(10)寻图范围[上下左右]各加10像素\n注:如果为正数,在下次寻图成功后,自动恢复原范围\n如果为负数,会永久增加寻图范围.";
            vData.add(tmpStruct);
        }
        else if(iFun==20){
            tmpStruct=new paramStruct();
            tmpStruct.paramType="空类型";
            tmpStruct.paramHelp="临时降低所有找图近似度,在下次寻图成功后,自动恢复";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            // Worked case from the help: base similarity 85, a global offset of -3 from index 16
            // and this argument set to 3 give 85 - 3 - 3 = 79, which is restored after the next
            // successful search.
            tmpStruct.paramHelp="如:(3)所有寻图近似度在设置全局近似度的基础\n再降低3,如:原近似度85,全局近似度-3,这个参数设置3后,近似度调整为79";
            vData.add(tmpStruct);
        }
        else if(iFun==21){
            tmpStruct=new paramStruct();
            tmpStruct.paramType="空类型";
            // Index 21 takes three integers in order: the period in seconds, the pixels added to
            // each side of every search area per elapsed period, and the similarity subtracted per
            // period. Per the help text, with 30, 5 and 1, after 60 seconds without a match the
            // areas have grown 10 pixels per side and similarity has dropped by 2.
            tmpStruct.paramHelp="在指定时间内连续找不到一个图\n智能扩展寻图范围和降低近似度\n在寻图成功后,自动恢复";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="如:(30)30秒连续找不到一个图,进行扩展寻图范围和降低近似度\n60秒找不到图时,范围会再次扩展,近似度会再次降低";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="如:(5)在指定时间内寻不到一个图\n每过这个时间所有的寻图范围[上下左右]增加5个像素";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="如:(1)在指定时间内寻不到一个图\n每过这个时间所有的寻图近似度减少1";
            vData.add(tmpStruct);
        }
        else if(iFun==22){
            // Index 22 is the multi-point colour search; its list has nine entries: description,
            // X, Y, width, height, colour string, direction 0 to 4, and match percentage.
            tmpStruct=new paramStruct();
            tmpStruct.paramType="寻图类型";
            tmpStruct.paramHelp="据指定的多个点,查找相对坐标的颜色匹配程度\n可以通过限次循环(自定义循环次数)和寻图变量属性,逐个提取寻图成功的结果";
            tmpStruct.ret=true;
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="找色范围的起点X坐标";
            // Here and in indexes 23 and 24 the marker is qtsel_paste rather than qtsel_rect; on
            // index 23 it sits on the colour string, because that function has no rectangle.
            tmpStruct.qtSel=paramStruct.qtsel_paste;
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="找色范围的起点Y坐标";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="找色范围的宽度";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="找色范围的高度";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="字符类型";
            // In the colour string, points are separated by #; the first point has only
            // colour-tolerance, and each later point prefixes an (x,y) offset from the first point
            // followed by |.
            tmpStruct.paramHelp="颜色参数 第一个点不需要坐标,有(颜色)-(偏色)组成,后面的点,根据第一个点进行坐标偏移计算,有(偏移坐标)|(颜色)-(偏色)组成,每个颜色参数用#隔开,如:\"(255,255,255)-(50,50,50)#(3,5)|(255,0,0)-(50,50,50)\"";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="查找方向 0=左下到右上 1=左上到右下 2=右下到左上 3=右上到左下 4=中间到外边";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            // Per the help, the percentage threshold maps to a point count: with 10 points, any
            // value from 71 to 80 requires at least 8 matching points, since 8 of 10 is 80
            // percent.
            tmpStruct.paramHelp="相同个数百分比 10个点时候 71~80为匹配大于等于8个点算找色成功";
            vData.add(tmpStruct);
        }
        else if(iFun==23){
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            // Index 23 checks fixed screen points rather than searching, so each point carries
            // absolute coordinates, and the integer result is 0 for failure or 1 for success.
            tmpStruct.paramHelp="匹配多个固定坐标点是否指定色\n返回值:0=匹配失败  1=匹配成功";
            tmpStruct.ret=true;
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="字符类型";
            tmpStruct.paramHelp="颜色参数 有(固定坐标)|(颜色)-(偏色)组成,每个颜色参数用#隔开,如:\"(211,322)|(255,255,255)-(50,50,50)#(312,451)|(255,0,0)-(50,50,50)\"";
            tmpStruct.qtSel=paramStruct.qtsel_paste;
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="相同个数百分比 10个点时候 71~80为匹配大于等于8个点算匹配成功";
            vData.add(tmpStruct);
        }
        else if(iFun==24){
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            // Index 24 counts matching pixels in a region; its colour string lists
            // colour-tolerance pairs separated by # with no coordinates, and the result is their
            // combined count.
            tmpStruct.paramHelp="获取指定区域,某种颜色的个数\n返回值:匹配的颜色个数总和";
            tmpStruct.ret=true;
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="找色范围的起点X坐标";
            tmpStruct.qtSel=paramStruct.qtsel_paste;
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="找色范围的起点Y坐标";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="找色范围的宽度";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="找色范围的高度";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="字符类型";
            tmpStruct.paramHelp="颜色参数 第一个点不需要坐标,有(颜色)-(偏色)组成,每个颜色参数用#隔开,如:\"(255,255,255)-(50,50,50)#(255,0,0)-(50,50,50)\"";
            vData.add(tmpStruct);
        }
        else if(iFun==25){
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            // Index 25 reloads a font library file. The help says this happens automatically at
            // script start, so a call is needed only when the file changes during a run, and each
            // library must use a distinct index.
            tmpStruct.paramHelp="字库重新初始化\n在运行脚本时,会自动初始化\n如果字库文件在运行中发生变化\n可以调用此函数对字库重新初始化\n返回值:0=失败  1=成功";
            tmpStruct.ret=true;
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="字库索引\n如果有多个字库,这个参数不能相同!";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="字符类型";
            tmpStruct.paramHelp="字库名称\n示例:\"字库1.txt\"";
            vData.add(tmpStruct);

        }
        else if(iFun==26){
            // Indexes 26 to 29 share the library name, rectangle, hex colour string, similarity 30
            // to 100 and direction arguments. Index 26 returns a string of recognised text and 27
            // returns all positions and names, while 28 and 29 add a text list split by | before
            // the colour string.
            tmpStruct=new paramStruct();
            tmpStruct.paramType="字符类型";
            tmpStruct.paramHelp="返回屏幕中出现了字库中的那些文字";
            tmpStruct.ret=true;
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="字符类型";
            tmpStruct.paramHelp="字库名称,如:\"字库1.txt\"";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="范围的起点X坐标";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="范围的起点Y坐标";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="范围的宽度";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="范围的高度";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="字符类型";
            // These colours are six hex digits with a hex tolerance, with pairs split by |, unlike
            // the decimal parenthesised form and # separator used by indexes 22 to 24.
            tmpStruct.paramHelp="颜色参数 有16进制的(颜色)-(偏色)组成,每个颜色参数用|隔开,如:\"FFFFFF-2A2A2A|000000-323232\"";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="匹配度 30-100";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            // The direction codes here differ from index 22: 0 means top-left to bottom-right here
            // but bottom-left to top-right there, so the same number must not be assumed to mean
            // the same order across functions.
            tmpStruct.paramHelp="查找方向 0=左上到右下 1=中间到外边 2=右下到左上 3=左下到右上 4=右上到左下";
            vData.add(tmpStruct);
        }
        else if(iFun==27){
            tmpStruct=new paramStruct();
            tmpStruct.paramType="寻图类型";
            tmpStruct.paramHelp="返回屏幕中出现字库中文字的,所有坐标和名字";
            tmpStruct.ret=true;
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="字符类型";
            tmpStruct.paramHelp="字库名称,如:\"字库1.txt\"";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="范围的起点X坐标";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="范围的起点Y坐标";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="范围的宽度";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="范围的高度";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="字符类型";
            tmpStruct.paramHelp="颜色参数 有16进制的(颜色)-(偏色)组成,每个颜色参数用|隔开,如:\"FFFFFF-2A2A2A|000000-323232\"";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="匹配度 30-100";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="查找方向 0=左上到右下 1=中间到外边 2=右下到左上 3=左下到右上 4=右上到左下";
            vData.add(tmpStruct);
        }
        else if(iFun==28){
            tmpStruct=new paramStruct();
            tmpStruct.paramType="寻图类型";
            // Index 28 returns only the first text found when several are listed, whereas index 29
            // returns every position found.
            tmpStruct.paramHelp="返回查找到文字坐标,如果设置了多个文字,返回找到第一个文字坐标";
            tmpStruct.ret=true;
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="字符类型";
            tmpStruct.paramHelp="字库名称,如:\"字库1.txt\"";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="范围的起点X坐标";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="范围的起点Y坐标";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="范围的宽度";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="范围的高度";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="字符类型";
            tmpStruct.paramHelp="查找文字,每个文字用|隔开,如:\"确|认|框\"";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="字符类型";
            tmpStruct.paramHelp="颜色参数 有16进制的(颜色)-(偏色)组成,每个颜色参数用|隔开,如:\"FFFFFF-2A2A2A|000000-323232\"";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="匹配度 30-100";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="查找方向 0=左上到右下 1=中间到外边 2=右下到左上 3=左下到右上 4=右上到左下";
            vData.add(tmpStruct);
        }
        else if(iFun==29){
            tmpStruct=new paramStruct();
            tmpStruct.paramType="寻图类型";
            tmpStruct.paramHelp="返回查找到文字的所有坐标";
            tmpStruct.ret=true;
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="字符类型";
            tmpStruct.paramHelp="字库名称,如:\"字库1.txt\"";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="范围的起点X坐标";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="范围的起点Y坐标";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="范围的宽度";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="范围的高度";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="字符类型";
            tmpStruct.paramHelp="查找文字,每个文字用|隔开,如:\"确|认|框\"";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="字符类型";
            tmpStruct.paramHelp="颜色参数 有16进制的(颜色)-(偏色)组成,每个颜色参数用|隔开,如:\"FFFFFF-2A2A2A|000000-323232\"";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="匹配度 30-100";
            vData.add(tmpStruct);
            tmpStruct=new paramStruct();
            tmpStruct.paramType="整数类型";
            tmpStruct.paramHelp="查找方向 0=左上到右下 1=中间到外边 2=右下到左上 3=左下到右上 4=右上到左下";
            vData.add(tmpStruct);
        }


        // Every call builds a new list, so callers own the returned list and its entries; an
        // unmatched index returns it empty rather than null.
        return vData;


    }
}
