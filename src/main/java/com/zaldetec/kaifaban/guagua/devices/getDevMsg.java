/*
 * Collects device details. readDevMsg packs brand, model, Android release, the Ones device size
 * and the MAC into a fixed five-slot array. readDevMsgs builds a CRLF-separated report that also
 * pulls memory figures from Util and the first two lines of /proc/cpuinfo. getArchType chooses
 * between the 64 and 32 constants by trying three checks in order and stopping at the first that
 * says 64: a system property read through reflection, the first line of /proc/cpuinfo, and the ELF
 * class byte of libc.so. The Ones size fields are read as they stand when these methods run.
 */
package com.zaldetec.kaifaban.guagua.devices;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Locale;

//获取设备信息的类
public class getDevMsg {

    /**
     * These two strings are the only values getArchType returns.
     */
    public static final String CPU_ARCHITECTURE_TYPE_64 = "64";
    public static final String CPU_ARCHITECTURE_TYPE_32 = "32";

    /**
     * Property listing 64-bit ABIs; any non-empty value is taken as proof of a 64-bit CPU.
     */
    private static final String CPU_ARCHITECTURE_KEY_64 = "ro.product.cpu.abilist64";

    private static final String SYSTEM_LIB_C_PATH = "/system/lib/libc.so";
    private static final String SYSTEM_LIB_C_PATH_64 = "/system/lib64/libc.so";
    private static final String PROC_CPU_INFO_PATH = "/proc/cpuinfo";

    private static final int EI_CLASS = 4; // ELF格式“区分32位和64位的标志位”的位置下标
    private static final int ELFCLASS32 = 1; // 32位程序
    private static final int ELFCLASS64 = 2; // 64位程序

    /**
     * Gates every System.out trace in this class; while it is false none of them print.
     */
    private static boolean LOGENABLE = false;

    //返回一个设备信息的字符串数组
    public static String[] readDevMsg(){
        //依次返回品牌,型号,安卓版本,屏幕分辨率,Mac地址
        String[] devMsg = new String[5];
        devMsg[0] = android.os.Build.BRAND;
        devMsg[1] = android.os.Build.MODEL;
        devMsg[2] = android.os.Build.VERSION.RELEASE;
        // Uses devWidth and devHeight, not the screen fields. Values 1080 and 1920 give
        // "1080x1920".
        devMsg[3] = Ones.devWidth+"x"+Ones.devHeight;
        // Util.getMac is called twice, once for the slot and once for the check. TextUtils.isEmpty
        // is true for both null and an empty string, and either case puts a fixed string in slot 4
        // instead.
        devMsg[4] = Util.getMac();
        if(TextUtils.isEmpty(Util.getMac())){
            devMsg[4] = "moniqi";
        }
        return devMsg;
    }

    //返回一个设备信息的字符串
    //返回一个用户看的设备信息
    public static String readDevMsgs(){
        // Every line ends with CRLF except the final ABI line, so the text has no trailing line
        // break.
        String msg = "";
        msg += "手机品牌:"+android.os.Build.BRAND+"\r\n";
        msg += "手机型号:"+android.os.Build.MODEL+"\r\n";
        msg += "安卓版本:"+android.os.Build.VERSION.RELEASE+"\r\n";
        msg += "屏幕分辨率:"+Ones.screenWidth +"x"+Ones.screenHeight+"\r\n";
        msg += "设备分辨率:"+Ones.devWidth+"x"+Ones.devHeight+"-"+Ones.screenPPI+"\r\n";
        msg += "MAC码:"+Util.getMac()+"\r\n";
        msg += "SDK:"+android.os.Build.VERSION.SDK+"\r\n";
        msg += "MANUFACTURER:"+android.os.Build.MANUFACTURER+"\r\n";
        // Integer division by 1000 truncates before MB is appended, so a value of 3999 prints as
        // 3MB.
        msg += "内存总大小:"+Util.getTotalMemory()/1000+"MB"+"\r\n";
        msg += "可用内存大小:"+Util.getAvailMemory()/1000+"MB"+"\r\n";
        //读cpu信息
        String [] cpu = getCpuInfo();
        // getCpuInfo never returns null, but its slots stay empty strings when the file cannot be
        // read.
        msg += "cpu型号:"+cpu[0]+"\r\n";
        msg += "cpu频率:"+cpu[1]+"\r\n";
        msg += "cpuAPI："+Build.CPU_ABI;
        return msg;
    }

    //获取时间,以此时间生成文件名
    public static String getDateFileName(){
        long now;
        Date d = new Date();
        // Same millisecond form that createID stores as the ID, so two calls within one
        // millisecond give the same name.
        now = d.getTime();//获取13位的毫秒时间戳
        return now + "";
    }

    //获取Native的手机号码
    private static String getNativePhoneNumber(){
        String NativePhoneNumber=null;
        TelephonyManager telephonyManager = (TelephonyManager) Ones.context.getSystemService(Context.TELEPHONY_SERVICE);
        // The result is returned unchanged, including null.
        NativePhoneNumber = telephonyManager.getLine1Number();
        return NativePhoneNumber;
    }

    //返回硬件配置信息
    private static String[] getCpuInfo() {
        String str1 = "/proc/cpuinfo";
        String str2 = "";
        String[] cpuInfo = {"", ""};  //1-cpu型号  //2-cpu频率
        String[] arrayOfString;
        // An IOException is swallowed, so the array comes back with whatever slots were filled
        // before the failure.
        try {
            FileReader fr = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
            str2 = localBufferedReader.readLine();
            // Tokens from index 2 on are joined, each followed by a space, skipping the first two
            // tokens. A line "a : b c" gives "b c ".
            arrayOfString = str2.split("\\s+");
            for (int i = 2; i < arrayOfString.length; i++) {
                cpuInfo[0] = cpuInfo[0] + arrayOfString[i] + " ";
            }
            str2 = localBufferedReader.readLine();
            // Only the second line is used for frequency, and only its third token; a line with
            // fewer tokens leaves slot 1 empty.
            if (str2 != null) {
                arrayOfString = str2.split("\\s+");
                if (arrayOfString.length > 2) {
                    cpuInfo[1] += arrayOfString[2];
                }
            }
            localBufferedReader.close();
        } catch (IOException e) {
        }
        return cpuInfo;
    }

    //判断CPU是否为x86架构
    public static boolean checkIfCPUx86() {
        // The fallback "arm" is seen only when reflection throws, because getSystemProperty hands
        // an empty default to the reflective call. Otherwise the property value itself is tested
        // for x86.
        if (getSystemProperty("ro.product.cpu.abi", "arm").contains("x86")) {
            return true;
        }
        return false;
    }

    /////////////////////////获取CPU架构版本
    /**
     * 获取64位CPU架构标识
     * @param context
     * @return
     */
    public static String getArchType(Context context) {
        //认为已安装的默认为32位
        //获取系统配置，[CPU_ARCHITECTURE_KEY_64]属性只能在5.0或者更高的版本使用，否则默认为32位CPU处理器
        String cpuInfoProperty = getSystemProperty(CPU_ARCHITECTURE_KEY_64, "");
        // A non-empty abilist64 returns 64 at once. An empty string, which is also what a
        // reflection failure yields here, falls through to the file checks.
        if (cpuInfoProperty.length() > 0) {
            if (LOGENABLE)
                System.out.println("###############getSystemProperty---CPU arch is 64bit");
            return CPU_ARCHITECTURE_TYPE_64;
        }
        //获取进程启动的cpuinfo,寻找关键词[arch64]
        if (isCPUInfo64()) {
            return CPU_ARCHITECTURE_TYPE_64;
        }
        //读取libc.so的ELF头,判断是否为64位
        if (isLibc64()) {
            return CPU_ARCHITECTURE_TYPE_64;
        }
        if (LOGENABLE) {
            System.out.println("###############getArchType()---return cpu DEFAULT 32bit!");
        }
        // None of the three checks found 64-bit evidence, so 32 is the fallback.
        return CPU_ARCHITECTURE_TYPE_32;
    }
    /**
     * 这是一种方式，通过android.os.SystemProperties系统变量。
     * 读取失败时返回defValue
     *
     * @param key
     * @param defValue
     * @return
     */
    private static String getSystemProperty(final String key,
                                            final String defValue) {
        // value starts as defValue and is replaced only if the reflective call completes without
        // throwing.
        String value = defValue;
        try {
            Class<?> clss = Class.forName("android.os.SystemProperties");
            Method method = clss.getMethod("get", new Class<?>[]{
                    String.class, String.class});
            // get is static, so the Class object passed as receiver is ignored. The empty string
            // here, not defValue, is what the lookup receives as its own default.
            value = (String) method.invoke(clss, new Object[]{key, ""});
        } catch (Exception e) {
            if (LOGENABLE) {
                System.out.println("getSystemProperty---key = " + key + ", error = " + e.getMessage());
            }
        }
        if (LOGENABLE) {
            System.out.println("getSystemProperty---" + key + " = " + value);
        }
        return value;
    }
    /**
     * 这是第二种方式。通过/proc/cpuinfo，获取CPU支持的arch类型。
     * @return
     */
    private static boolean isCPUInfo64() {
        File file = new File(PROC_CPU_INFO_PATH);
        if (file.exists()) {
            BufferedReader bufferedReader = null;
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 512);
                String line = bufferedReader.readLine();
                // Only the first line is read, lower-cased with Locale.US so the test does not
                // depend on the device locale; "AArch64" matches as arch64.
                if (line != null && line.length() > 0 && line.toLowerCase(Locale.US).contains("arch64")) {
                    if (LOGENABLE) {
                        System.out.println("###############isCPUInfo64()---/proc/cpuinfo contains is arch64");
                    }
                    return true;
                } else {
                    if (LOGENABLE) {
                        System.out.println("###############isCPUInfo64()---/proc/cpuinfo is not arch64");
                    }
                }
            } catch (Throwable e) {
                if (LOGENABLE) {
                    System.out.println("###############isCPUInfo64()---read /proc/cpuinfo error = " + e.toString());
                }
            } finally {
                // Closing the reader also closes the wrapped stream. The later close on
                // inputStream then has no effect, but it still covers the case where the reader
                // was never built.
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }
    /**
     * 这是第三种方式，通过读取libc.so文件，判断ELFHeader信息。
     * 在64位操作系统上，ELFHeader中对应下标处的值应该是2。
     * 依次检查/system/lib/libc.so和/system/lib64/libc.so。
     *
     * @return
     */
    private static boolean isLibc64() {
        // The 32-bit path is tried first, and a libc there with class byte 2 already counts as
        // 64-bit. Otherwise the lib64 copy is checked the same way.
        File libcFile = new File(SYSTEM_LIB_C_PATH);
        if (libcFile.exists()) {
            byte[] byteArray = readELFHeadrIndentArray(libcFile);
            if (byteArray != null) {
                // Index 4 can be read safely because readELFHeadrIndentArray returns either null
                // or exactly 16 bytes.
                if (byteArray[EI_CLASS] == ELFCLASS64) {
                    if (LOGENABLE) {
                        System.out.println("###############isLibc64()---/system/lib/libc.so is 64bit");
                    }
                    return true;
                }
            }
        }
        File libcFile64 = new File(SYSTEM_LIB_C_PATH_64);
        if (libcFile64.exists()) {
            byte[] byteArray = readELFHeadrIndentArray(libcFile64);
            if (byteArray != null) {
                if (byteArray[EI_CLASS] == ELFCLASS64) {
                    if (LOGENABLE) {
                        System.out.println("###############isLibc64()---/system/lib64/libc.so is 64bit");
                    }
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * 读取ELF文档头的e_ident部分(前16个字节)
     *
     * @param file
     * @return
     */
    private static byte[] readELFHeadrIndentArray(File file) {
        // A null or absent file returns null before any stream is opened.
        if (file == null || !file.exists()) {
            return null;
        }
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // 如果发现e_ident长度不足16，则不检查了，直接返回null
            byte[] byteArray = new byte[16];
            // 读取头16个字节
            int length = inputStream.read(byteArray, 0, 16);
            // One read call is made with no retry. Any other count, such as -1 for an empty file
            // or a short read, returns null.
            if (length == 16) {
                return byteArray;
            } else {
                if (LOGENABLE) {
                    System.out.println("readELFHeadrIndentArray---Error: e_indent lenght should be 16, but actual is " + length);
                }
                return null;
            }
        } catch (Throwable e) {
            if (LOGENABLE) {
                System.out.println("readELFHeadrIndentArray---Error:" + e.toString());
            }
            // Throwable is caught, so any failure while opening or reading becomes null and the
            // caller moves on to its next check.
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
