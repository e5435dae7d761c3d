/*
 * Holds the script function catalogue as "EnglishName//ChineseName" strings grouped by library
 * number, and turns Chinese names and category markers in script text into their English forms.
 * getFunList builds the catalogue; getFunCN strips it down to display names, while
 * keywordConversion and funNameCNToEn split each entry on "//" and match its Chinese half against
 * script code or against a single name. The class has no fields, so every call rebuilds its lists
 * from scratch and nothing is shared between calls. Interface-related names and the final pass
 * over converted code are handed on to funJieMian.
 */
package com.zaldetec.kaifaban.guagua.script.fun;

import java.util.ArrayList;
import java.util.List;

public class funList{
    
    
    
    /**
     * Copies each string, in order, into a new List<Object>; an empty input gives an empty list,
     * and the input list is left unchanged.
     */
    public static List<Object> strToObj(List<String> list){
        
        List<Object> fun = new ArrayList<Object>();
        
        for(int i = 0 ; i < list.size(); i++){
           fun.add((Object)list.get(i));
        }
        
        return fun;
    }
    
    /**
     * 获取函数中文名
     */
    public static List<String> getFunCN(List<String> list)
    {
        List<String> temp = new ArrayList<String>();
        
        
        // Each entry keeps only the text after its first "//", so "TouchDown//触摸屏按下" becomes
        // "触摸屏按下". An entry without "//" is added unchanged, and the result has the same size and
        // order as the input.
        for (int i = 0; i < list.size(); i++)
        {
            String functionName = list.get(i);
            if (functionName.indexOf("//") != -1)functionName = functionName.substring(functionName.indexOf("//") + 2);
            temp.add(functionName); 
        }
        
        return temp;
    }
    
    
    /**
     * Builds a new catalogue on each call, so callers may change the returned list freely. libID 1
     * to 5 selects one group, and -1 passes all five checks, so it returns groups 1 to 5 joined in
     * that order. 6 returns only the control names, and any other value returns an empty list.
     */
    public static List<String> getFunList(int libID){
        
        List<String> fun = new ArrayList<String>();
        
        // Every entry must keep the single "//" separator, because keywordConversion and
        // funNameCNToEn split on it and skip any entry that does not give exactly two parts.
        if(libID == 1 || libID == -1){
            
            fun.add("TouchDown//触摸屏按下");
            fun.add("TouchUp//触摸屏弹起");
            fun.add("TouchClick//触摸屏单击");
            fun.add("KeyClick//按下设备键");
            fun.add("Input//输入字符串");
            fun.add("DurationDrag//持续拖动");
            fun.add("RandomClick//设置全局按键随机点击");
            fun.add("WzaClick//无障碍触摸点击");
            fun.add("WzaDrag//无障碍触摸拖动");
        }
        
        if(libID == 2 || libID == -1){
            
            fun.add("GetColor//获取指定坐标点像素");
            fun.add("GetR//从像素中提取R值");
            fun.add("GetG//从像素中提取G值");
            fun.add("GetB//从像素中提取B值");
            fun.add("GetRGBColor//把RGB值转成一个像素");
            fun.add("SaveScreen//保存屏幕");
            fun.add("GetScreenWidth//获得屏幕宽度");
            fun.add("GetScreenHeight//获得屏幕高度");
            fun.add("ZhaoTu//找图");
            fun.add("ZhaoSe//找色");
            fun.add("TuPianXuanZhuan//图片旋转");
            fun.add("GetGameWidth//获得游戏屏宽");
            fun.add("GetGameHeight//获得游戏屏高");
            fun.add("ZhaoSeEX//扩展找色");
            fun.add("CacheScreen//缓存屏幕");
            fun.add("UnCacheScreen//解除缓存屏幕");
            fun.add("SetApproxi//设置全局近似度");
            fun.add("SetRandomClick//设置全局随机点击");
            fun.add("GetNotFindTime//连续找不到图的时间");
            fun.add("AddFindScope//扩展全局寻图范围");
            fun.add("DownApproxi//临时降低全局近似度");
            fun.add("SmartFindFigure//智能寻图");
            fun.add("DuoDianZhaoSe//多点找色");
            fun.add("DuoDianBiSe//多点比色");
            fun.add("GetRectColorNum//获取区域颜色个数");
            fun.add("setDict//字库初始化"); 
            fun.add("ocrEx//字库OCR识别");
            fun.add("ocrjEx//获取所有文字坐标");
            fun.add("findStrEx//字库文字查找");
            fun.add("findStrAll//获取字库文字坐标");
        }
        
        
        
        if(libID == 3 || libID == -1){
            
            fun.add("OpenFile//打开文件");
            fun.add("WriteFile//写入文件");
            fun.add("GetFileNum//获得文件个数");
            fun.add("GetNextFile//获得下个文件");
            fun.add("GetLine//获得一行文本");
            fun.add("InsertLine//插入一行文本");
            fun.add("DelLine//删除一行文本");
            fun.add("GetLineNum//获得文本总行数");
            fun.add("Obj_SetObj//保存对象值");
            fun.add("Obj_GetObj//获取对象值");
            fun.add("Obj_DelObj//删除对象");
            fun.add("Obj_DelAllObj//删除所有对象");
            fun.add("Obj_IsObj//判断对象是否存在");
            fun.add("Obj_GetObjCount//获取对象总个数");
            fun.add("Obj_GetObjIndex//根据索引获取对象名");
            fun.add("Obj_Screening//对象筛选");
            fun.add("Obj_VarAddUp//对象值累加");
            fun.add("DelFile//删除文件");
            fun.add("CopyFile//文件复制");
            fun.add("CopyFolder//文件夹复制");
            fun.add("DelFolder//文件夹删除");
            fun.add("CreateFolder//文件夹创建");
            
            fun.add("RenameFile//文件重命名");
            fun.add("RenameFolder//文件夹重命名");
            fun.add("FileExist//检测文件是否存在");
            fun.add("FolderExist//检测文件夹是否存在");
            fun.add("FileRoot//修改文件权限");
            fun.add("FolderRoot//修改文件夹权限");
            fun.add("Zip//zip压缩");
            fun.add("UnZip//zip解压");
            fun.add("BmpToPng//bmp图片转png图片");
        }
        
        
        
        if(libID == 4 || libID == -1){
            
            fun.add("SaveObject//保存网络对象");
            fun.add("GetObject//获取网络对象值");
            fun.add("GetObjectNum//获取网络对象总个数");
            fun.add("GetObjectIndex//根据索引获得网络对象名");
            fun.add("DelObject//删除网络对象");
            fun.add("DelAllObject//删除所有网络对象");
            fun.add("FTP_PutFile//上传文件");
            fun.add("FTP_GetFile//下载文件");
            fun.add("FTP_WriteFtpFile//写入网络文件");
            fun.add("FTP_ReadFtpFile//读取网络文件");
            fun.add("GetNetTime//获得网络时间");
            fun.add("OpenUrl//打开指定url");
            fun.add("LoginGuaGua//网络帐号登录");
            fun.add("ChangePassword//修改网络帐号密码");
            fun.add("FTP_WriteObject//设置网络文件对象");
            fun.add("FTP_ReadObject//获取网络文件对象");
            fun.add("FTP_DelObject//删除网络文件对象");
            fun.add("ObjectValAdd//网络对象值累加");
            fun.add("ReadUrlText//读取url内容");
            fun.add("UrlDown//url文件下载");
            fun.add("MyFTP_Down//ftp文件下载");
            fun.add("MyFtp_Upload//ftp文件上传");
        }
        
        
        if(libID == 5 || libID == -1){
            
            fun.add("GetMac//获取设备的MAC信息");
            fun.add("GetRandom//生成随机数值");
            fun.add("RandomLetter//生成随机字符串");
            fun.add("GetTickCount//获得开机时间");
            fun.add("GetCurDate//获得当前日期");
            fun.add("CountDate//计算两个日期差");
            fun.add("DaiDaChaXun//代答查询题分");
            fun.add("DaiDaRun//运行代答");
            fun.add("DaiDaErr//代答返回错误");
            fun.add("RebootSystem//重启系统");
            fun.add("StartPack//启动程序");
            fun.add("ClosePack//关闭程序");
            fun.add("LuaRun//运行Lua文件");
            fun.add("MessageBox//用消息框提示用户");
            fun.add("InstallApk//安装apk");
            fun.add("UninstallApk//卸载apk");
            fun.add("GetAvailMemory//可用内存大小");
            fun.add("GetTotalMemory//内存总大小");
            fun.add("GetCurrentMemory//当前应用占用内存");
            fun.add("SetClipboard//设置剪贴板");
            fun.add("GetClipboard//获取剪贴板");
            fun.add("IsScreenOn//检测屏幕是否点亮");
            fun.add("PlayMusic//播放音乐");
            fun.add("SwitchScript//切换脚本");
            fun.add("CheckPackage//检验包名");
            fun.add("LoadHelp//加载教程");
            fun.add("OpenRunLog//开启运行日志");
            fun.add("CloseRunLog//关闭运行日志");
            fun.add("RunShellCommand//运行shell命令");
            fun.add("GetGuaGuaID//获取登录的一键玩ID");
            fun.add("DateAdd//日期增加天数");
            fun.add("GetGuaGuaUserName//获取登录的一键玩用户名");
            fun.add("StartThread//启动一个线程");
            fun.add("StopThread//停止一个线程");
            fun.add("StartTimerEx//启动定时器");
            fun.add("StopTimer//停止一个定时器");
            fun.add("GetGuaGuaUserVipEnd//获取登录用户到期日期");
            fun.add("StopRunScript//停止运行脚本");
            fun.add("AgainRunScript//重新运行脚本");
            fun.add("StartRecordTouch//监控手指操作");
            fun.add("StopRecordTouch//停止监控手指");
            fun.add("GetAppVersion//获取一键玩版本号");
            fun.add("SetTipWindow//设置提示窗");
            fun.add("AdapterWindowed//适配应用窗口化");
            fun.add("CheckDOApp//判断双开应用中是否安装APP");
            fun.add("StartDOApp//启动双开应用中的APP");
            fun.add("CloseDOApp//关闭双开应用中的APP");
            fun.add("InstallDOApp//双开应用中安装APP");
            fun.add("UnInstallDOApp//双开应用中卸载APP");
            fun.add("OcrTesseract//OCR文字识别");
            fun.add("OcrEx//OCR扩展识别");
            fun.add("OcrXunTu//OCR与寻图结合");
            fun.add("StringThan//字符比对");
            fun.add("LandingRun//登录运行脚本");
            fun.add("RunJavaClass//运行Java函数");
            fun.add("RunCppClass//运行C函数");
            fun.add("FreeMemory//清理内存");
            fun.add("NodeFind//节点查找");
            fun.add("SimGps//模拟定位");
            fun.add("RandomMinSleep//全局空循环随机改变");
            fun.add("OpenAccessible//开启无障碍");
            fun.add("NodeFindEx//节点查找扩展");
            fun.add("NodeFastFind//节点快速查找");
            fun.add("LineSleep//全局运行延迟");
            fun.add("SetPluginInParam//设置插件调用参数");
            fun.add("GetPluginInParam//获取插件调用参数");
            fun.add("SetPluginOutParam//设置插件返回参数");
            fun.add("GetPluginOutParam//获取插件返回参数");
            fun.add("OcrTesseract2//OCR文字识别2");
            fun.add("OcrEx2//OCR扩展识别2");
            fun.add("AIIdentify//AI识别");
            fun.add("NoConfusionImage//不混淆指定图片");
            fun.add("NoConfusionPlugin//不混淆指定插件");
            fun.add("InitPcPlugin//初始化PC一键玩插件");
            fun.add("CallPcPlugin//调用PC一键玩插件");
            fun.add("OcrTesseract3//OCR文字识别3");
            fun.add("OcrEx3//OCR扩展识别3");
            fun.add("ApplyProxyPermission//申请网络代理权限");
            fun.add("GlobalProxyHttp//全局代理HTTP");
            fun.add("ProxyAppNetwork//代理APP网络");
            fun.add("StopProxy//关闭代理");
            fun.add("SetTipWindowEx//设置提示窗扩展");
        }
        // Only an exact 6 reaches this group, so getFunList(-1) leaves these control names out,
        // and the Chinese-name lookups in this class never match them.
        if(libID == 6){
            fun.add("window//窗体");
            fun.add("button//按钮");
            fun.add("radio//单选框");
            fun.add("edit//文本框");
            fun.add("list//列表框");
            fun.add("group//组框");
            fun.add("lable//标签");
            fun.add("check//复选框");
            fun.add("image//图像控件");
            fun.add("combo//下拉列表");
            fun.add("tab//容器");
            fun.add("web//浏览器");
            fun.add("qita//其它");
        }
        
        
        return fun;
    }
    
    

    
    /**
     * Removes every "类" and every "~", not just the first of each. For example, "~界面类函数" becomes
     * "界面函数", which is the exact value funNameCNToEn checks for.
     */
    public static String funTypeNameConversion(String funTypeName){
        
        return funTypeName.replace("类", "").replace("~", "");
    
    }
    
    
    /**
     * 关键字转换
     */
    public static String keywordConversion(String sCode)
    {
    	// Starts true and is cleared only when the interface category marker is present; while
    	// false, the Chinese-to-English name pass below is skipped.
    	boolean boJieMian = true;
        // replace swaps every occurrence of the marker; the indexOf test only avoids calling
        // replace when the marker is absent.
        if (sCode.indexOf("~按键类函数") != -1) sCode = sCode.replace("~按键类函数", "~AnJian");
        if (sCode.indexOf("~寻图类函数") != -1) sCode = sCode.replace("~寻图类函数", "~XunTu");
        if (sCode.indexOf("~文件类函数") != -1) sCode = sCode.replace("~文件类函数", "~WenJian");
        if (sCode.indexOf("~网络类函数") != -1) sCode = sCode.replace("~网络类函数", "~WangLuo");
        if (sCode.indexOf("~其它类函数") != -1) sCode = sCode.replace("~其它类函数", "~QiTa");
        if (sCode.indexOf("~界面类函数") != -1) {
        	 sCode = sCode.replace("~界面类函数", "~JieMian");
        	boJieMian = false;
        }
        if (sCode.indexOf("~内存类函数") != -1) sCode = sCode.replace("~内存类函数", "~NeiCun");
        
        //中文转英文
        if(boJieMian){
        // The full catalogue is rebuilt here for each conversion, and entries are applied one
        // after another in catalogue order.
        List<String> funList = getFunList(-1);
        for (int i = 0; i < funList.size(); i++) 
        {
        	String[] temp = funList.get(i).split("//");
        	// Skips entries that do not split into exactly one English part and one Chinese part.
        	if(temp.length == 2){
        		String enName = temp[0],cnName = temp[1];
        		// Matching includes the leading "." and the trailing "(", so only call sites are
        		// rewritten and shorter names do not hit longer ones. For example, ".找色(" does not
        		// occur inside ".扩展找色(" because the character before 找 there is 展, and ".OCR扩展识别("
        		// does not match ".OCR扩展识别2(".
        		if(sCode.indexOf("." + cnName + "(") != -1) sCode = sCode.replace("." + cnName + "(", "." + enName + "(");
        	}
        }
        }
        // Both the category rewrite and the function-name rewrite are done before the text reaches
        // funJieMian.keywordConversion, and its return value becomes this method's result.
        return funJieMian.keywordConversion(sCode);
    }
    
    /**
     * Looks up one Chinese function name and returns its English name. The category decides the
     * route: interface names go to funJieMian, and all others go through a linear search of the
     * groups 1 to 5 catalogue.
     */
    public static String funNameCNToEn(String funTypeName, String funName){
        
        // Uses an exact equals, so a raw marker such as "~界面类函数" does not take this branch unless
        // funTypeNameConversion has reduced it to "界面函数" first.
        if(funTypeName.equals("界面函数")){
            
           return funJieMian.funNameCNToEn(funName);
           
        }else{
            
            List<String> funList = getFunList(-1);
            
            for (int i = 0; i < funList.size(); i++) 
            {
                // Each entry is split on "//", so "GetColor//获取指定坐标点像素" gives enName "GetColor"
                // and cnName "获取指定坐标点像素".
                String[] temp = funList.get(i).split("//");
                if(temp.length == 2){
                    String enName = temp[0],cnName = temp[1];
                    // The whole name must match exactly, and the first match in catalogue order
                    // wins, so a name like "找色" returns "ZhaoSe" and never "ZhaoSeEX".
                    if(funName.equals(cnName)){
                        return enName;
                    }
                }
            }

            
        }
        
        // An empty string means no catalogue entry matched. Callers must check for it, because it
        // is returned instead of null or an exception.
        return "";
        
    }
    
}
