/*
 * Builds, on demand, the help-and-signature table for one script function chosen by an integer
 * index, and returns it as a list of paramStruct entries. In every branch the first entry
 * describes the function itself, and its paramType names the kind of value the function yields
 * (空类型 when it yields nothing). Each later entry describes one argument, in call order, so the
 * list size is one more than the argument count. The branches form a single if/else chain over
 * indices 0 to 81, and an index outside that range matches nothing and yields an empty list. No
 * state is kept between calls: every call allocates a fresh list and fresh entries.
 */
package com.zaldetec.kaifaban.guagua.script.fun;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only the static lookup below and no fields.
 */
public class funQiTa {
    /**
     * Maps nIndex to its descriptor list by testing indices in ascending order. Each index appears
     * once in the chain, so reordering branches changes nothing, but adding a duplicate index
     * would leave the later branch unreachable. Example: getQiTaFun(1) returns three entries: the
     * integer result description, then the minimum, then the maximum.
     */
    public static List<paramStruct> getQiTaFun(int nIndex)
    {
        // The list is created per call, so a caller may edit or append to it without affecting
        // later lookups. For an unmatched index it is returned empty rather than null.
        List<paramStruct> qita = new ArrayList<paramStruct>();
        paramStruct p = new paramStruct();
        // The chain starts at 0 and climbs by one up to 81 with no gaps, so the valid range is
        // exactly 0 to 81.
        if(nIndex==0)
        {
            // Index 0 takes no arguments, so the list holds only the string-typed self entry for
            // the device network card MAC query.
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "获取设备网卡的MAC信息\n返回MAC信息\nMAC一般作为设备的唯一标识";
            // ret is set to true only on the self entry of indices 0 to 7, 16, 17, 18 and 20.
            // Every other branch never assigns it, even where the help text describes a returned
            // value, as at indices 21 and 24.
            p.ret = true;
            qita.add(p);
        }else
        if(nIndex==1)
        {
            // Index 1 describes a random integer between a minimum and a maximum. The help text
            // states that a minimum larger than the maximum makes the function return -1, so
            // (1,100) yields a value in 1 to 100 while (100,1) yields -1.
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "生成一个随机数值\n生成1~100之间的数值(1,100)\n返回一个1~100之间的随机整数数值\n如果最小数值大于最大数值 返回-1";
            p.ret = true;
            qita.add(p);

            // Arguments are listed in call order, so this minimum must stay before the maximum
            // added below. Swapping the two adds would swap which call position each description
            // attaches to.
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "生成的随机数最小数值\n如:填30,生成大于30的数值";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "生成的随机数最大数值\n如:填100,生成小于100的数值";
            qita.add(p);

        }else
        if(nIndex==2)
        {
            // Index 2 describes a random string of a given length and character set. The second
            // argument selects the set: 1 lowercase, 2 uppercase, 3 mixed case, 4 mixed case plus
            // digits, 5 lowercase plus digits. So (8,1) describes an 8-character all-lowercase
            // string.
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "生成一个随机字符串\n生成8位的纯小写字符串(8,1)\n返回一个8位长度的字符串";
            p.ret = true;
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "生成的字符串长度\n如:填8,生成8位长度的字符串";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "生成的字符串类型\n1=全部小写 2=全部大写 3=大小写混合 4=大小写加数字混合 5=小写加数字混合";
            qita.add(p);

        }else
        if(nIndex==3)
        {
            // Index 3 yields a millisecond time value meant for timing script runs. Subtracting
            // two readings gives elapsed milliseconds, so a difference of 2500 is 2.5 seconds.
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "获得一个毫秒级的时间\n一般用来计算脚本运行的时间\n返回的数值单位是毫秒,1秒=1000毫秒";
            p.ret = true;
            qita.add(p);
        }else
        if(nIndex==4)
        {
            // Index 4 yields the current date as a 14-digit string whose help text fixes the
            // positions: year 0–3, month 4–5, day 6–7, hour 8–9, minute 10–11, second 12–13. A
            // script therefore gets the hour by taking the substring at positions 8 and 9.
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "获取当前日期,返回格式:20160301125800\n年(0~3),月(4~5),日(6~7),小时(8~9)\n分钟(10~11),秒(12~13),可以用字符截取来分别获得";
            p.ret = true;
            qita.add(p);
        }else
        if(nIndex==5)
        {
            // Index 5 takes two date strings, start then end, and its help text promises the day
            // difference, or -1 when either date is malformed.
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "计算两个日期相差天数(日期1,日期2)\n日期格式错误返回-1,否则返回两个日期相差天数";
            p.ret = true;
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "起始日期";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "结束日期";
            qita.add(p);
        }else
        if(nIndex==6)
        {
            // Index 6 queries the remaining credit of a remote question-answering service with a
            // password string, returning the credit or -1 on failure. Its single argument also
            // accepts an account=password form for a second service.
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "速安代答的题分查询(密码串)\n成功 返回当前剩余题分,失败 返回-1";
            p.ret = true;
            qita.add(p);
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "速安代答的密码串\n这个参数从速安答题官网获取\n联众代答填(账号=密码)";
            qita.add(p);
        }else
        if(nIndex==7)
        {
            // Index 7 submits an image to the answering service and returns the answer, or a
            // string starting with an error prefix. The five entries are: the result, the password
            // string, a question type code, a timeout in seconds after which the question is
            // dropped without charge, and the image path.
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "运行速安或联众代答,获取答案\n成功 返回答案,失败 返回以错误-开头的错误信息";
            p.ret = true;
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "密码串\n这个参数从速安答题官网获取\n联众代答填(账号=密码)";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "题类型\n1~4位纯字母=2004,1~5位字母=2005\n具体参数从速安答题官网查询";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "答题超时时间\n如:30,30秒如果无法返回答案,此题作废(不扣题分)";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "图片路径";
            // qtSel is set to 1 here and on the other arguments whose help text describes a file
            // or folder path, at indices 12, 14, 22 and 25.
            p.qtSel = 1;
            qita.add(p);
        }else
        if(nIndex==8)
        {
            // Index 8 takes no arguments and returns nothing. Its help text warns that calling it
            // after a correct answer charges the credit again, so it belongs only after a wrong
            // answer from index 7.
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "如果答题错误,可以调用此函数返回题分\n注意:如果回答正确调用此函数,会再次扣除题分";
            qita.add(p);
        }else

        if(nIndex==9)
        {
            // Index 9, device reboot, is a self entry with no arguments, so its list has exactly
            // one element.
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "重启设备";
            qita.add(p);
        }else
        if(nIndex==10)
        {
            // Indices 10 and 11 mirror each other: they start and close an app by package name.
            // Both mark the package argument with qtSel 3, as index 15 does for uninstalling.
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "启动一个程序";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "要启动程序的包名";
            p.qtSel = 3;
            qita.add(p);
        }else
        if(nIndex==11)
        {
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "关闭一个程序";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "要关闭程序的包名";
            p.qtSel = 3;
            qita.add(p);
        }else
        if(nIndex==12)
        {
            // Index 12 runs a Lua file, and its path argument carries qtSel 1 like the other path
            // arguments.
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "运行一个Lua文件";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "Lua文件的路径";
            p.qtSel = 1;
            qita.add(p);
        }else
        if(nIndex==13)
        {
            // Index 13 shows a message box, and its single text argument gets no qtSel assignment.
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "用消息框提示用户";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "提示的内容";
            qita.add(p);

        }else
        if(nIndex==14)
        {
            // Indices 14 and 15 form an install/uninstall pair. Install takes an apk file path
            // (qtSel 1) while uninstall takes a package name (qtSel 3), so the two arguments are
            // not interchangeable.
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "安装一个apk程序";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "apk文件路径";
            p.qtSel = 1;
            qita.add(p);

        }else
        if(nIndex==15)
        {
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "卸载一个apk程序";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "apk包名";
            p.qtSel = 3;
            qita.add(p);

        }else
        if(nIndex==16)
        {
            // Indices 16, 17 and 18 each return an integer memory figure in KB with no arguments:
            // available device memory, total device memory, and this program's own usage.
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "获得当前设备可用内存大小(KB)";
            p.ret = true;
            qita.add(p);
        }else
        if(nIndex==17)
        {
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "获得当前设备内存总大小(KB)";
            p.ret = true;
            qita.add(p);
        }else
        if(nIndex==18)
        {
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "获得当前程序所占用内存大小(KB)";
            p.ret = true;
            qita.add(p);
        }else
        if(nIndex==19)
        {
            // Index 19 sets the system clipboard to its string argument, and index 20 reads it
            // back, so a value set here can be retrieved there.
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "设置系统剪贴板内容\n(\"一键玩脚本自动喊话\")\n设备剪贴板后可以,通过在编辑框中按下不放粘贴剪贴板内容";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "剪贴板中要存放的字符串\n如:\"一键玩脚本自动喊话\"";
            qita.add(p);

        }else
        if(nIndex==20)
        {
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "获取当前剪贴板中的内容\n返回当前剪贴板中的字符串";
            p.ret = true;
            qita.add(p);

        }else
        if(nIndex==21)
        {
            // Index 21 returns 0 when the screen is in standby and 1 when it is lit, and takes no
            // argument.
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "检测屏幕是否点亮\n返回=0 屏幕属于待机黑屏状态\n返回=1 屏幕属于点亮可用状态";
            qita.add(p);
        }else
        if(nIndex==22)
        {
            // Index 22 plays a music file that its help text requires to sit inside the script
            // folder, which is why the help warns it enlarges the script.
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "播放音乐(音乐文件路径)\n音乐文件需要放在脚本文件夹内";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "音乐文件路径,音乐文件会增加脚本的大小\n因为文件需放在脚本文件夹";
            p.qtSel = 1;
            qita.add(p);
        }else
        if(nIndex==23)
        {
            // Index 23 switches to another script by name, the same switch offered in the floating
            // window.
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "切换脚本(脚本名)\n可在悬浮窗中切换到另一脚本";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "脚本名,如(\"新建脚本1\")";
            qita.add(p);
        }else
        if(nIndex==24)
        {
            // Index 24 returns 1 if a package is installed and 0 if not. Unlike indices 10, 11 and
            // 15, its package argument gets no qtSel.
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "检验指定包是否在设备上安装\n返回=0 未安装此应用\n返回=1 安装了此应用";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "包名,如(\"com.example.guagua\")";
            qita.add(p);
        }else
        if(nIndex==25)
        {
            // Index 25 opens an image folder as a step-by-step tutorial. The help text orders
            // images by a numeric prefix, so files named 1-…, 2-…, 3-… display in that order.
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "加载指定图片文件夹,用教程形式打开(文件夹名)";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "图片文件夹名,如(\"/图片/教程图片\")\n图片名字用[1-图片,2-图片,3-图片]这种形式控制显示顺序";
            p.qtSel = 1;
            qita.add(p);
        }
        else if(nIndex==26)
        {
            // Indices 26 and 27 switch the run log on and off. While it is on, each executed line
            // is written to a log file on external storage, and turning it off is described as
            // speeding the script up.
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "开启运行日志\n每运行一行插件都会记录在sd卡下的runLog.log中";
            qita.add(p);
        }
        else if(nIndex==27)
        {
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "关闭运行日志,加快脚本运行速度";
            qita.add(p);
        }
        else if(nIndex==28)
        {
            // Index 28 runs a shell command given as one string. qtSel is explicitly 0 here and on
            // both arguments of index 30.
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "执行一个shell命令";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "(\"pm clear com.zaldetec.kaifaban\")通过shell命令清空应用缓存";
            p.qtSel = 0;
            qita.add(p);

        }
        else if(nIndex==29)
        {
            // Indices 29 and 31 return the logged-in user's ID as an integer and the user name as
            // a string, and index 36 returns the account's expiry time as a string.
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "获取用户登录的一键玩ID";
            qita.add(p);

        }
        else if(nIndex==30)
        {
            // Index 30 adds N days to a date given in dashed or eight-digit form, with month and
            // day zero-padded to two digits. The help text returns an empty string for a malformed
            // date or one past its year limit. Adding 3 to the third day of a month gives the
            // sixth, in dashed form.
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "计算一个日期往后N天后的日期\n返回格式:2017-09-03 日期格式错误或者大于2099年返回\"\"";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "一个日期\n格式:2017-09-03或者20170903\n错误格式:2017313,月份和天需要用0补齐2位";
            p.qtSel = 0;
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "往后推迟的天数\n如:3 计算从上个参数的日期,往后推迟3天的日期";
            p.qtSel = 0;
            qita.add(p);

        }
        else if(nIndex==31)
        {
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "获取登录的一键玩用户名";
            qita.add(p);
        }
        else if(nIndex==32)
        {
            // Index 32 starts a thread running a named plugin under an ID that must lie in 0 to
            // 99. The same ID passed to index 33 stops it, and -1 there stops every started
            // thread.
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "启动一个线程,运行指定插件\n多线程与定时器的区别,多线程是同时执行,脚本将更难掌控,定时器是每过设定的时间执行一次定时插件";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "线程ID,用于停止这个线程运行,必须是0~99之间的数值";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "插件名,其它另外一个线程执行的插件";
            qita.add(p);
        }
        else if(nIndex==33)
        {
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "停止一个线程";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "线程ID,-1可以停止所有启动的线程";
            qita.add(p);

        }
        else if(nIndex==34)
        {
            // Index 34 starts a timer from an ID in 0 to 99, a plugin name, a period in
            // milliseconds and a 0/1 flag for an immediate first run. So (5, name, 1000, 1) runs
            // the plugin at once and then every second. Index 35 stops it by ID, or stops all
            // timers with -1.
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "启动一个定时器";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "定时器ID,用于停止这个定时器运行,必须是0~99之间的数值";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "插件名,定时执行的插件";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "多长时间执行一次指定的插件,单位:毫秒";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "调用此函数后是否立即执行一次定时器插件\n0=不执行 1=立即执行";
            qita.add(p);
        }
        else if(nIndex==35)
        {
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "停止一个定时器";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "定时器ID,-1可以停止所有定时器";
            qita.add(p);
        }
        else if(nIndex==36)
        {
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "获取当前登录用户的脚本到期日期,返回格式:2018-01-01 15:15:15";
            qita.add(p);
        }
        else if(nIndex==37)
        {
            // Index 37 stops the script, while index 38 stops it and restarts it from the entry
            // plugin.
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "停止脚本运行";
            qita.add(p);
        }
        else if(nIndex==38)
        {
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "停止当前运行,从入口插件重新运行";
            qita.add(p);
        }
        else if(nIndex==39)
        {
            // Index 39 records finger touches to a text file on storage for the given number of
            // milliseconds, and only works on rooted or activated devices. Index 40 stops the
            // recording early.
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "监控手指在屏幕上的触摸操作(只在root或者激活的设备有效),保存在/sd/record.txt,后续可以循环读取这个文件来获取用户的操作!";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "监控时长(毫秒),大于这个时长,会自动停止监控";
            qita.add(p);

        }
        else if(nIndex==40)
        {
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "停止监控手指在屏幕上的触摸操作";
            qita.add(p);

        }
        else if(nIndex==41)
        {
            // Index 41 returns the runtime library version as an integer, so a script can compare
            // it against the version that introduced a function.
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "获取当前一键玩动态库版本号，返回整数类型,如:11,可以通过版本号来判断用户的版本是否支持新加入的函数,并控制用户是否强制更新!";
            qita.add(p);
        }
        else if(nIndex==42)
        {
            // Index 42 configures the run-tip window with eight arguments: X, Y, width, height,
            // background and font colours as RGB strings, font size 6–48 and transparency 0–100.
            // -1 keeps a numeric field and "" keeps a colour. X = -2 restores the defaults and
            // makes the rest ignored.
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "设置(编写界面--调试--加入运行提示--提示窗)的参数";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "左上角的X坐标,-1保持原\tX坐标不变,-2时后面参数无效恢复到默认配置";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "左上角的Y坐标,-1保持原Y坐标不变";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "提示窗的宽度,-1保持原宽度不变";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "提示窗的高度,-1保持原高度不变";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "背景色,格式:RGB(255,255,255),\"\"保持原背景不变";
            // The two colour arguments take the named constants paramStruct.qtsel_back and
            // qtsel_color rather than literal numbers, and index 81 uses the same pair in the same
            // positions.
            p.qtSel = paramStruct.qtsel_back;
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "字体色,格式:RGB(255,255,255),\"\"保持原字体色不变";
            p.qtSel = paramStruct.qtsel_color;
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "字体大小[6~48],如:24,-1保持原字体大小不变";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "透明度(0~100),0=不透明,100=完全透明,-1保持原透明度不变";
            qita.add(p);

        }
        else if(nIndex==43)
        {
            // Index 43 checks for black borders around an app on the current screen. Its argument
            // selects "0" or "" for normal mode, "1" to detect by colour search, or "2" to detect
            // in windowed mode. Four comma-separated numbers instead set the top, bottom, left and
            // right borders directly.
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "在当前画面进行检测[需要打开应用画面后,再调用此函数]\n检测应用应用周围黑边[通过找色判断上下左右黑边的大小]\n学员未登陆,返回\"0\",检测到黑边,返回应用分辨率,没有检测到黑边返回\"\"";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "\"0\"或者\"\"=关闭应用窗口化,按正常模式截屏和按键,\"1\"=找色方式检测当前屏幕周围的黑边\n如果检测到有黑边存在,会在\"/工程文件/脚本名/屏幕去黑边.txt\"记录黑边大小\n\"2\"=窗口化方式检测当前屏幕周围的黑边\n检测正确，返回应用分辨率,检测失败,返回以错误开头的字符串\n错误原因,可能有双开工具版本过低,双开应用未启动,检测到的分辨率不是当前脚本同比例\n\"0,0,120,120\"已经知道屏幕黑边大小,设置上下左右黑边为指定值";
            qita.add(p);

        }
        else if (nIndex == 44)
        {
            // Indices 44 to 48 share one contract: each takes an app display name, not a package
            // name. Each returns -1 when the dual-open host is not running or is outdated, 0 on
            // failure and 1 on success.
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "判断双开应用中是否安装指定名称的APP\n返回-1,双开应用未启动或者双开应用非最新版本\n返回0,双开应用中未安装指定APP\n返回1,双开应用中安装了指定APP";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "应用名称,也就是APP的名称[非包名]";
            qita.add(p);

        }
        else if (nIndex == 45)
        {
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "启动双开应用中的APP\n返回-1,双开应用未启动或者双开应用非最新版本\n返回0,启动APP失败,可能是还未安装\n返回1,启动APP成功";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "应用名称,也就是APP的名称[非包名]";
            qita.add(p);

        }
        else if (nIndex == 46)
        {
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "关闭双开应用中的APP\n返回-1,双开应用未启动或者双开应用非最新版本\n返回0,关闭APP失败,可能是未安装或者未打开\n返回1,关闭APP成功";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "应用名称,也就是APP的名称[非包名]";
            qita.add(p);

        }
        else if (nIndex == 47)
        {
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "双开应用中安装APP\n返回-1,双开应用未启动或者双开应用非最新版本\n返回0,安装失败\n返回1,安装成功";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "应用名称,也就是APP的名称[非包名]";
            qita.add(p);

        }
        else if (nIndex == 48)
        {
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "双开应用中卸载APP[目前这个函数仅支持Va双开]\n返回-1,双开应用未启动或者双开应用非最新版本\n返回0,卸载失败\n返回1,卸载成功";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "应用名称,也就是APP的名称[非包名]";
            qita.add(p);

        }
        else if (nIndex == 49)
        {
            // Index 49 returns recognised text from a screen rectangle given by X, Y, width and
            // height. It also takes an optional colour filter such as RGB(...)=50 and a
            // font-library list joined with +, where the leftmost library is tried first, so
            // "num+aa" tries num before aa.
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "OCR文字识别,返回识别后的文字";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "屏幕X坐标,识别区域的所在屏幕的X坐标";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "屏幕Y坐标,识别区域的所在屏幕的Y坐标";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "识别宽度";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "识别高度";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "滤色参数(如果没有滤色,写\"\")\n滤色参数格式:\"RGB(255,255,255)=50\"";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "字库名称,多个字库用+号连接,如:\"num+aa\"\n在最左侧的字库会优先识别,如:\"num+aa\",num会优先识别";
            qita.add(p);

        }
        else if (nIndex == 50)
        {
            // Index 50 takes the same seven entries as index 49 but yields an image-search-type
            // result holding each character's position, score and name. It appends a segmentation
            // mode in 0–13 to try when the character count comes out wrong.
            p = new paramStruct();
            p.paramType = "寻图类型";
            p.paramHelp = "OCR文字识别,返回识别后的结果,其中包括每个文字的位置信息,匹配度和文字名";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "屏幕X坐标,识别区域的所在屏幕的X坐标";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "屏幕Y坐标,识别区域的所在屏幕的Y坐标";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "识别宽度";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "识别高度";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "滤色参数(如果没有滤色,写\"\")\n滤色参数格式:\"RGB(255,255,255)=50\"";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "字库名称,多个字库用+号连接,如:\"num+aa\"\n在最左侧的字库会优先识别,如:\"num+aa\",num会优先识别";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "字符分割方式,如果识别字符个数不正确,可以尝试调整此参数,0~13,推荐用参数3或6";
            qita.add(p);

        }
        else if (nIndex == 51)
        {
            // Index 51 merges an index-50 result with a folder image-search result. Wherever a
            // found image overlaps an OCR character by the given percentage (30 to 100, 60
            // suggested), that character is replaced.
            p = new paramStruct();
            p.paramType = "寻图类型";
            p.paramHelp = "此函数需要登录学员账号!\n根据文件夹寻图结果,对ocr识别结果进行修正\n如果在同样位置,文件夹寻图找到图片,就会替换同样位置的OCR字符";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "寻图类型";
            p.paramHelp = "用[OCR扩展识别]函数识别后的结果";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "寻图类型";
            p.paramHelp = "用[文件夹寻图]识别后的结果";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "两个字符区域重叠的百分比,可填30~100,推荐使用60";
            qita.add(p);
        }
        else if (nIndex == 52)
        {
            // Index 52 compares two strings. Mode 0 counts shared characters, and mode 1 returns
            // shared characters divided by the shorter length times 100, so 3 shared characters
            // against a shortest length of 4 gives 75.
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "计算两个字符串的匹配度,根据第3个参数返回匹配字符个数或者匹配百分比";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "字符串1";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "字符串2";
            qita.add(p);


            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "返回类型,0=返回两个字符串相同的字符个数,1=返回两个字符串相同的百分比【相同字符个数/最短的字符长度*100】";
            qita.add(p);

        }
        else if (nIndex == 53)
        {
            // Index 53 starts the script the same way as the floating window's run button, for use
            // inside event plugins.
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "相当于点击悬浮窗上的[运行脚本]按钮\n一般用于在事件插件中开始运行脚本";
            qita.add(p);

        }
        else if (nIndex == 54)
        {
            // Index 54 calls a Java function inside an uninstalled apk with one delimited argument
            // string. Mode 0 waits on the current thread, 1 returns at once from the main thread,
            // 2 waits for the main thread, and 3 returns at once on the current thread. Per the
            // help, current-thread runs return the result, main-thread runs return "", and a user
            // who is not logged in gets -2.
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "可以把功能通过安卓编程软件写好后,生成APK,通过此函数运行java中的函数,在当前线程运行时返回运行结果,在主线程运行时返回\"\",学员未登陆返回-2";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "apk文件路径[apk文件不需要安装]\n如:\"/sd/a.apk\"";
            p.qtSel = paramStruct.qtsel_path;
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "参数传递,多个参数可以通过分隔符来组成一个字符串,如:\"123,234\",传递两个数值用逗号进行分割";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "运行方式,0=当前线程运行[java中的函数运行结束后,脚本再继续运行,函数中不能运行与UI相关],1=主线程运行[调用此函数后,会立即返回,可在函数中运行与UI相关操作],2=主线程运行[等待函数运行结束后返回],3=当前线程运行[调用后,立即返回]";
            qita.add(p);
        }
        else if (nIndex == 55)
        {
            // Index 55 is the native-library counterpart of index 54, with only mode 0 (wait on
            // the current thread) and mode 1 (return at once from the main thread). Its path
            // argument, like index 54's, uses qtsel_path instead of the literal 1 used for paths
            // elsewhere.
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "可以把功能通过安卓编程软件编译成so文件后,通过此函数运行c++写的函数,在当前线程运行时返回运行结果,在主线程运行时返回\"\",学员未登陆返回-2";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "so文件路径\n如:\"/sd/a.so\"";
            p.qtSel = paramStruct.qtsel_path;
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "参数传递,多个参数可以通过分隔符来组成一个字符串,如:\"123,234\",传递两个数值用逗号进行分割";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "运行方式,0=当前线程运行[C中的函数运行结束后,脚本再继续运行],1=主线程运行[调用此函数后,会立即返回]";
            qita.add(p);
        }
        else if (nIndex == 56)
        {
            // Index 56 frees memory by closing background apps other than the one in front.
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "清理内存,关掉非当前打开应用外的其它后台应用";
            qita.add(p);
        }
        else if(nIndex == 57)
        {
            // Index 57 finds UI nodes by index path, package, class, displayed name and content.
            // "" ignores a criterion and "null" matches nodes without that text. ? matches one
            // character and * any run, so ??X needs exactly two characters before X.
            p = new paramStruct();
            p.paramType = "寻图类型";
            p.paramHelp = "节点查找,返回查找后的结果,其中包括找到的每个节点的位置和显示文本";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "节点索引,这个节点在整个布局中的索引位置,格式如:\"0-0-0-0-1\",如果不考虑这个参数填\"\"";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "节点所属包名,如:\"com.yijianwan.kaifaban\",如果不考虑这个参数填\"\"";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "节点所属类名,如:\"android.widget.Button\",如果不考虑这个参数填\"\"";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "节点显示的名称,如:\"登录\",如果不考虑这个参数填\"\",如果要查找没有名称的节点,写\"null\",可以用?和*进行模糊匹配,如??登录,代表登录前面有2个字符,*登录,代表登录前面有未知个字符";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "节点关联的内容,如:\"搜索\",如果不考虑这个参数填\"\",如果要查找没有内容的节点,写\"null\",可以用?和*进行模糊匹配,如??登录,代表登录前面有2个字符,*登录,代表登录前面有未知个字符";
            qita.add(p);

        }
        else if(nIndex == 58)
        {
            // Index 58 sets a simulated location from two float arguments, latitude then
            // longitude. It returns -1 while GPS is still on, 0 when virtual location is off, and
            // 1 on success.
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "模拟定位,未关闭GPS返回-1,未开启虚拟定位返回0,成功返回1";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "浮点类型";
            p.paramHelp = "纬度(小于等于90)";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "浮点类型";
            p.paramHelp = "经度(大于90的一定是经度)";
            qita.add(p);
        }
        else if(nIndex == 59)
        {
            // Index 59 pads every empty loop in all plugins by a random amount between min and max
            // milliseconds. A max of -10000 switches min to a percentage, so (30, -10000)
            // lengthens each empty loop by 30%.
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "设置所有插件中的空循环,增加指定范围的随机值";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "最小值,所有空循环至少增加或减少这个值\n例:100,所有插件每个空循环增加100~*毫秒的停顿\n\n当下个参数值为-10000时,这个值填百分比,如30:所有空循环增加30%时间";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "最大值,所有空循环最大增加或减少这个值\n例:1000,所有插件每个空循环增加*~1000毫秒的停顿\n\n当这个值为-10000时,上一个参数为增加或减少百分比";
            qita.add(p);
        }
        else if(nIndex == 60)
        {
            // Index 60 takes 0 to stop the accessibility service, 1 to start it and switch all
            // node lookups to accessibility mode, or 2 to start it only.
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "开启和关闭无障碍服务";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "0=关闭无障碍服务\n1=开启无障碍服务,并改变所有节点为无障碍模式获取节点\n2=只开启无障碍服务";
            qita.add(p);
        }
        else if(nIndex == 61)
        {
            // Index 61 extends index 57 with a trailing resource-ID criterion, giving seven
            // entries. Index 62 drops the index path and merges name and content into one
            // criterion, giving five entries, and its help limits it to accessibility mode.
            p = new paramStruct();
            p.paramType = "寻图类型";
            p.paramHelp = "节点查找扩展,返回查找后的结果,其中包括找到的每个节点的位置和显示文本";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "节点索引,这个节点在整个布局中的索引位置,格式如:\"0-0-0-0-1\",如果不考虑这个参数填\"\"";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "节点所属包名,如:\"com.yijianwan.kaifaban\",如果不考虑这个参数填\"\"";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "节点所属类名,如:\"android.widget.Button\",如果不考虑这个参数填\"\"";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "节点显示的名称,如:\"登录\",如果不考虑这个参数填\"\",如果要查找没有名称的节点,写\"null\",可以用?和*进行模糊匹配,如??登录,代表登录前面有2个字符,*登录,代表登录前面有未知个字符";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "节点关联的内容,如:\"搜索\",如果不考虑这个参数填\"\",如果要查找没有内容的节点,写\"null\",可以用?和*进行模糊匹配,如??登录,代表登录前面有2个字符,*登录,代表登录前面有未知个字符";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "节点资源ID,如:\"com.zaldetec.kaifaban:id/textView1\",如果不考虑这个参数填\"\"";
            qita.add(p);
        }
        else if(nIndex == 62)
        {
            p = new paramStruct();
            p.paramType = "寻图类型";
            p.paramHelp = "节点快速查找,返回查找后的结果,其中包括找到的每个节点的位置和显示文本\n注意:此函数只适应于无障碍(root调用开启无障碍也可用)";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "节点所属包名,如:\"com.yijianwan.kaifaban\",如果不考虑这个参数填\"\"";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "节点所属类名,如:\"android.widget.Button\",如果不考虑这个参数填\"\"";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "节点显示的名称或内容,如:\"登录\",如果不考虑这个参数填\"\",如果要查找没有名称的节点,写\"null\",可以用?和*进行模糊匹配,如??登录,代表登录前面有2个字符,*登录,代表登录前面有未知个字符";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "节点资源ID,如:\"com.zaldetec.kaifaban:id/textView1\",如果不考虑这个参数填\"\"";
            qita.add(p);
        }
        else if(nIndex == 63)
        {
            // Index 63 sets a per-line delay in milliseconds that keeps working in release runs,
            // where the debug delay is ignored. A value of 2 waits 2 ms after each line, easing
            // CPU load in loops that have no empty wait.
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "如果限时循环,无限循环中没有空循环,会造成CPU消耗过大,易闪退等问题,可以调用此函数解决!";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "每运行一行等待的毫秒数\n(例:2,每运行一行等待2毫秒)\n和脚本编写---调试---运行延迟,功能一样\n正式运行时调试的运行延迟功能会失效,可用这个函数代替!";
            qita.add(p);
        }
        else if(nIndex == 64)
        {
            // Indices 64 to 67 form two hand-offs. Index 64 stores a string for the next called
            // plugin to read through 65, and 66 stores a string for the caller to read through 67
            // after the plugin ends, so each setter must run before its getter.
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "给接下来调用的插件设置一个参数";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "这个值会传递给接下来调用的插件\n在调用的插件内部可以通过[获取插件调用参数]函数来获取这个值";
            qita.add(p);
        }
        else if(nIndex == 65)
        {
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "获取调用当前插件前传进来的参数";
            qita.add(p);
        }
        else if(nIndex == 66)
        {
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "给插件调用者返回一个字符参数";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "这个值会在插件运行结束后\n调用这个插件的插件,可通过[获取插件返回参数]函数来获取这个值";
            qita.add(p);
        }
        else if(nIndex == 67)
        {
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "在插件调用结束后,可通过此函数获取插件返回出来的参数!";
            qita.add(p);
        }
        else if(nIndex == 68)
        {
            // Indices 68 and 69 repeat 49 and 50 for a second recognition core; they keep the
            // font-library slot but ask for "" in it.
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "OCR内核2文字识别,返回识别后的文字";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "屏幕X坐标,识别区域的所在屏幕的X坐标";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "屏幕Y坐标,识别区域的所在屏幕的Y坐标";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "识别宽度";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "识别高度";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "滤色参数(如果没有滤色,写\"\")\n滤色参数格式:\"RGB(255,255,255)=50\"";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "字库名称,此参数写\"\"";
            qita.add(p);
        }
        else if(nIndex == 69)
        {
            p = new paramStruct();
            p.paramType = "寻图类型";
            p.paramHelp = "OCR内核2文字识别,返回识别后的结果,其中包括每个文字的位置信息,匹配度和文字名";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "屏幕X坐标,识别区域的所在屏幕的X坐标";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "屏幕Y坐标,识别区域的所在屏幕的Y坐标";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "识别宽度";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "识别高度";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "滤色参数(如果没有滤色,写\"\")\n滤色参数格式:\"RGB(255,255,255)=50\"";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "字库名称,此参数写\"\"";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "字符分割方式,如果识别字符个数不正确,可以尝试调整此参数,0~13,推荐用参数3或6";
            qita.add(p);
        }
        else if(nIndex == 70)
        {
            // Index 70 runs model-based recognition on a named dataset over a screen rectangle.
            // Quality ranges from 100 to 1000, with higher values slower, and results under the
            // precision percentage are dropped, so 50 drops anything below 50%. The last two
            // arguments control an on-screen overlay and how many seconds it stays.
            p = new paramStruct();
            p.paramType = "寻图类型";
            p.paramHelp = "AI识别,返回识别后的结果,其中包括每个结果的位置信息,匹配度和名字";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "数据集名称";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "屏幕X坐标,识别区域的所在屏幕的X坐标";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "屏幕Y坐标,识别区域的所在屏幕的Y坐标";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "识别宽度";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "识别高度";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "图形质量\n100~1000的范围,值越大识别越慢\n相对识别的结果可能更多\n推荐300或者600";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "识别精度\n例:50,识别准确度低于50%的结果会过滤掉";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "是否在屏幕上显示识别位置\n1=显示,0=不显示";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "位置信息在屏幕上显示的时长(秒)\n新的识别会直接替换上次显示的结果";
            qita.add(p);
        }
        else if(nIndex == 71)
        {
            // Indices 71 and 72 exempt an image path or folder, or a plugin file ending in .cj,
            // from the protection option applied when packaging or updating. Image paths start at
            // the 图片 folder, and single images end in .bmp.
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "指定一个图片或图片文件夹\n在打包或更新勾选混淆时\n不混淆这个图片或文件夹";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "不混淆的图片或文件夹,例:\n指定图片 \"/图片/图片1.bmp\"\n指定文件夹 \"/图片/任务\"\n路径从\"图片\"开始,单个图片用.bmp结尾";
            qita.add(p);
        }
        else if(nIndex == 72)
        {
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "指定一个插件\n在打包或更新勾选混淆时\n不混淆这个插件";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "不混淆的插件,例:\n指定插件 \"新建插件1.cj\"\n插件名后面要加.cj结尾";
            qita.add(p);
        }
        else if(nIndex == 73)
        {
            // Index 73 loads a packaged plugin from a file path, and index 74 executes one of its
            // Lua files named by path. Both return 1 on success and 0 on failure.
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "初始化pc打包出来的一键玩插件\n成功,返回1\n失败,返回0";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "插件文件所在路径,例:\n/sdcard/1.apk";
            qita.add(p);
        }
        else if(nIndex == 74)
        {
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "执行pc打包出来的一键玩插件\n成功,返回1\n失败,返回0";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "lua文件名,例:\n/脚本名/插件/入口插件.lua";
            qita.add(p);
        }
        else if(nIndex == 75)
        {
            // Indices 75 and 76 cover a third recognition core and stop after the colour filter.
            // Each has six entries, with no font-library or segmentation argument.
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "OCR内核3[模型为ppyoloV6]文字识别,返回识别后的文字";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "屏幕X坐标,识别区域的所在屏幕的X坐标";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "屏幕Y坐标,识别区域的所在屏幕的Y坐标";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "识别宽度";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "识别高度";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "滤色参数(如果没有滤色,写\"\")\n滤色参数格式:\"RGB(255,255,255)=50\"";
            qita.add(p);
        }else if(nIndex == 76)
        {
            p = new paramStruct();
            p.paramType = "寻图类型";
            p.paramHelp = "OCR内核3[模型为ppyoloV6]文字识别,返回识别后的结果,其中包括每个文字的位置信息,匹配度和文字名";
            qita.add(p);


            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "屏幕X坐标,识别区域的所在屏幕的X坐标";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "屏幕Y坐标,识别区域的所在屏幕的Y坐标";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "识别宽度";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "识别高度";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "滤色参数(如果没有滤色,写\"\")\n滤色参数格式:\"RGB(255,255,255)=50\"";
            qita.add(p);
        }
        else if(nIndex == 77)
        {
            // Index 77 requests the system VPN permission and returns 1 once it is granted. The
            // help text for indices 78 and 79 requires this call first.
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "申请网络代理(VPN)权限\n首次调用会弹出系统授权框\n已授权返回1,未授权返回0";
            qita.add(p);
        }
        else if(nIndex == 78)
        {
            // Index 78 routes all traffic through an IP:port proxy, index 79 routes only one app's
            // traffic given by package name, and index 80 stops whichever is running.
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "开启全局HTTP代理,所有APP流量经节点转发\n需先申请代理权限\n成功返回1,失败返回0";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "代理服务器地址,格式 IP:端口\n例:1.2.3.4:3128";
            qita.add(p);
        }
        else if(nIndex == 79)
        {
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "代理指定APP的网络流量到节点\n需先申请代理权限\n成功返回1,失败返回0";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "代理服务器地址,格式 IP:端口\n例:1.2.3.4:9000";
            qita.add(p);
            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "被代理的APP包名\n例:com.example.game";
            qita.add(p);
        }
        else if(nIndex == 80)
        {
            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "关闭已开启的网络代理(停止VPN服务)\n成功返回1,失败返回0";
            qita.add(p);
        }
        else if(nIndex == 81)
        {
            // Index 81 is the nine entries of index 42 plus a final duration in milliseconds. 0
            // keeps the window shown and -1 keeps the current duration, so 3000 hides it after
            // three seconds.
            p = new paramStruct();
            p.paramType = "空类型";
            p.paramHelp = "设置(编写界面--调试--加入运行提示--提示窗)的参数,比SetTipWindow多了弹窗显示时长";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "左上角的X坐标,-1保持原X坐标不变,-2时后面参数无效恢复到默认配置";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "左上角的Y坐标,-1保持原Y坐标不变";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "提示窗的宽度,-1保持原宽度不变";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "提示窗的高度,-1保持原高度不变";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "背景色,格式:RGB(255,255,255),\"\"保持原背景不变";
            p.qtSel = paramStruct.qtsel_back;
            qita.add(p);

            p = new paramStruct();
            p.paramType = "字符类型";
            p.paramHelp = "字体色,格式:RGB(255,255,255),\"\"保持原字体色不变";
            p.qtSel = paramStruct.qtsel_color;
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "字体大小[6~48],如:24,-1保持原字体大小不变";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "透明度(0~100),0=不透明,100=完全透明,-1保持原透明度不变";
            qita.add(p);

            p = new paramStruct();
            p.paramType = "整数类型";
            p.paramHelp = "弹窗显示时长,单位毫秒(ms),例:3000=显示3秒后自动隐藏\n填0=长期显示(不自动隐藏),-1=保持原显示时长不变";
            qita.add(p);
        }

        // Reached by every branch and by an unmatched index alike, so the method never returns
        // null.
        return qita;
    }
}
