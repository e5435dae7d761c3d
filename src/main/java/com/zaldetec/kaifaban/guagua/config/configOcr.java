/*
 * Builds one-line records that assign the result of an OCR call to a named variable, and writes
 * them to the path Ones.sdFilePath plus the 加入OCR.jl name through MyFileHoop.writeFile. All six
 * create methods append the same five pairs through SetParam, in the order label, step type _语法,
 * variable name, operation _变量赋值 and assignment sign =. They then add a key_fuzhi_ifs expression
 * that names a different QiTa function for each method. readParam and SetParam use the same
 * key:value┊ format as the node records.
 */
package com.zaldetec.kaifaban.guagua.config;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

public class configOcr {
    private final static String endfu = "┊";
    private final static String fengefu = ":";

    /**
     * The create methods rebuild this same relative path in their local fileName.
     */
    public final static String test_path = "/工程文件/加入OCR.jl";
    public final static String key_steps_type = "_步骤类型";
    public final static String key_steps_fun = "_语法";
    public final static String key_show = "_显示";

    public final static String key_var_name = "_变量名称";
    public final static String key_var_caozuo = "_变量操作";
    public final static String key_var_fuzhi = "_变量赋值";
    public final static String key_fuzhi_type = "_赋值方式";
    public final static String key_fuzhi_ifs = "_赋值为";

    /**
     * The exe argument is accepted but does not appear in the record; only region and lan are
     * used.
     */
    public static void createOcrFile3(String QiTai_var_name, String region, String lan, String exe) {
        String fileName = "/工程文件/加入OCR.jl";
        String filePath = Ones.sdFilePath + fileName;
        String content = "";
        content = SetParam(content, key_show, "函数[" + QiTai_var_name + "=其它函数.ppocrV6文字识别]");
        content = configOcr.SetParam(content, key_steps_type, "_语法");
        content = configOcr.SetParam(content, key_var_name, QiTai_var_name);
        content = configOcr.SetParam(content, key_var_caozuo, "_变量赋值");
        content = SetParam(content, key_fuzhi_type, "=");
        // region is inserted without quotes and lan inside escaped double quotes, so a region of
        // "0,0,100,50" with lan "eng" gives ~QiTa.OcrTesseract3(0,0,100,50,"eng").
        content = configOcr.SetParam(content, key_fuzhi_ifs, "~" + "QiTa.OcrTesseract3(" + region + ",\"" + lan + "\")");
        MyFileHoop.writeFile(filePath, content, false);
    }

    /**
     * Same as createOcrFile3 except for the label and the call name; exe is unused here too.
     */
    public static void createOcrExFile3(String QiTai_var_name, String region, String lan, String exe) {
        String fileName = "/工程文件/加入OCR.jl";
        String filePath = Ones.sdFilePath + fileName;
        String content = "";
        content = SetParam(content, key_show, "函数[" + QiTai_var_name + "=其它函数.ppocrV6扩展识别]");
        content = configOcr.SetParam(content, key_steps_type, "_语法");
        content = configOcr.SetParam(content, key_var_name, QiTai_var_name);
        content = configOcr.SetParam(content, key_var_caozuo, "_变量赋值");
        content = SetParam(content, key_fuzhi_type, "=");
        content = configOcr.SetParam(content, key_fuzhi_ifs, "~" + "QiTa.OcrEx3(" + region + ",\"" + lan + "\")");
        MyFileHoop.writeFile(filePath, content, false);
    }

    /**
     * Unlike the 3 variants, this one passes exe as a third quoted argument.
     */
    public static void createOcrFile2(String QiTai_var_name, String region, String lan, String exe) {
        String fileName = "/工程文件/加入OCR.jl";
        String filePath = Ones.sdFilePath + fileName;
        String content = "";
        // This label is the same text that createOcrFile writes, so only the key_fuzhi_ifs
        // expression tells the two records apart.
        content = SetParam(content, key_show, "函数[" + QiTai_var_name + "=其它函数.OCR文字识别]");
        content = configOcr.SetParam(content, key_steps_type, "_语法");
        content = configOcr.SetParam(content, key_var_name, QiTai_var_name);
        content = configOcr.SetParam(content, key_var_caozuo, "_变量赋值");
        content = SetParam(content, key_fuzhi_type, "=");
        content = configOcr.SetParam(content, key_fuzhi_ifs, "~" + "QiTa.OcrTesseract2(" + region + ",\"" + lan + "\",\"" + exe + "\")");
        MyFileHoop.writeFile(filePath, content, false);
    }

    /**
     * The Ex variants that take exe add a fixed unquoted 6 as the last argument after the quoted
     * exe.
     */
    public static void createOcrExFile2(String QiTai_var_name, String region, String lan, String exe) {
        String fileName = "/工程文件/加入OCR.jl";
        String filePath = Ones.sdFilePath + fileName;
        String content = "";
        content = SetParam(content, key_show, "函数[" + QiTai_var_name + "=其它函数.OCR扩展识别]");
        content = configOcr.SetParam(content, key_steps_type, "_语法");
        content = configOcr.SetParam(content, key_var_name, QiTai_var_name);
        content = configOcr.SetParam(content, key_var_caozuo, "_变量赋值");
        content = SetParam(content, key_fuzhi_type, "=");
        content = configOcr.SetParam(content, key_fuzhi_ifs, "~" + "QiTa.OcrEx2(" + region + ",\"" + lan + "\",\"" + exe + "\",6)");
        MyFileHoop.writeFile(filePath, content, false);
    }

    /**
     * Builds the same shape as createOcrFile2 but names OcrTesseract, passing region, lan and exe.
     */
    public static void createOcrFile(String QiTai_var_name, String region, String lan, String exe) {
        String fileName = "/工程文件/加入OCR.jl";
        String filePath = Ones.sdFilePath + fileName;
        String content = "";
        content = SetParam(content, key_show, "函数[" + QiTai_var_name + "=其它函数.OCR文字识别]");
        content = configOcr.SetParam(content, key_steps_type, "_语法");
        content = configOcr.SetParam(content, key_var_name, QiTai_var_name);
        content = configOcr.SetParam(content, key_var_caozuo, "_变量赋值");
        content = SetParam(content, key_fuzhi_type, "=");
        content = configOcr.SetParam(content, key_fuzhi_ifs, "~" + "QiTa.OcrTesseract(" + region + ",\"" + lan + "\",\"" + exe + "\")");
        MyFileHoop.writeFile(filePath, content, false);
    }

    /**
     * Builds the same shape as createOcrExFile2 but names OcrEx, again ending with the fixed 6.
     */
    public static void createOcrExFile(String QiTai_var_name, String region, String lan, String exe) {
        String fileName = "/工程文件/加入OCR.jl";
        String filePath = Ones.sdFilePath + fileName;
        String content = "";
        content = SetParam(content, key_show, "函数[" + QiTai_var_name + "=其它函数.OCR扩展识别]");
        content = configOcr.SetParam(content, key_steps_type, "_语法");
        content = configOcr.SetParam(content, key_var_name, QiTai_var_name);
        content = configOcr.SetParam(content, key_var_caozuo, "_变量赋值");
        content = SetParam(content, key_fuzhi_type, "=");
        content = configOcr.SetParam(content, key_fuzhi_ifs, "~" + "QiTa.OcrEx(" + region + ",\"" + lan + "\",\"" + exe + "\",6)");
        MyFileHoop.writeFile(filePath, content, false);
    }

    /**
     * Returns the text after the first key: match up to the next ┊, or "" when either is missing.
     */
    public static String readParam(String content, String key) {
        String _key = key + fengefu;
        if (content.indexOf(_key) == -1) return "";
        int index_start = content.indexOf(_key);
        int end_index = content.indexOf(endfu, index_start + _key.length());
        if (end_index == -1) return "";
        String value = content.substring(index_start + _key.length(), end_index);
        return value;
    }

    /**
     * Appends a new key:value┊ pair, or replaces every occurrence of the current key:value text
     * when the key already exists.
     */
    public static String SetParam(String content, String key, String value) {
        if (content.indexOf(key + fengefu) != -1) {
            content = content.replace(key + ":" + readParam(content, key), key + ":" + value);
        } else {
            content += key + fengefu + value + endfu;
        }
        return content;
    }
}
