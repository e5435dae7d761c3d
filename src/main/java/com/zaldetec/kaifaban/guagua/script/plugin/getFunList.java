/*
 * Reads a plugin library's function list from the plugin folder and shows the functions by display
 * name in a single-choice dialog. The chosen function is then turned either into a parameter
 * dialog or into a script call. messageBox must run first, because it fills the static lists,
 * plugin name, popup and dialog that okSelClick, getFunDefine and keywordConversion read later.
 * Each library line has the form
 * returnType=name(paramTypes)=runType|help|displayName|paramHelp..., and getJavaFun and
 * getFunDefine each parse it on their own. keywordConversion calls getFunDefine first so that
 * mRunType holds the selected function's run type before the call is built.
 */
package com.zaldetec.kaifaban.guagua.script.plugin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.script.fun.param;
import com.zaldetec.kaifaban.guagua.script.fun.paramStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * All state is static, so only one plugin and one selection are tracked at a time, and a second
 * messageBox call replaces them.
 */
public class getFunList {
    static Context mContext;
    static AlertDialog mFunDialog;
    static layout_list_yesno m_PopupLayout = null;
    static String mPluginName;
    /**
     * Index into lists and enLists of the current radio choice; it is reset to 0 on every
     * messageBox call and updated by insertPointSelClick.
     */
    static int mSelInsertPoint = 0;
    /**
     * Run-type field, the third '=' part, of the last line getFunDefine parsed; keywordConversion
     * appends it as the generated call's last argument.
     */
    static String mRunType = "";

    public static void messageBox(Context context, AlertDialog funDialog, layout_list_yesno popupLayout, String pluginName) {
        mContext = context;
        mFunDialog = funDialog;
        m_PopupLayout = popupLayout;
        mPluginName = pluginName;
        // Entries come back as name//displayName and are split below, so the dialog shows the
        // display name while enLists keeps the lookup name at the same index.
        List<String> javaFuns = getJavaFun(pluginName);

        lists = new String[javaFuns.size()];
        enLists = new String[javaFuns.size()];

        for (int i = 0; i < javaFuns.size(); i++) {
            String funEn = javaFuns.get(i);
            String cn = funEn;
            // An entry without // uses the same text in both arrays; for example "add//Sum" gives
            // lists[i]="Sum" and enLists[i]="add".
            if (funEn.indexOf("//") != -1) {
                String[] split = funEn.split("//");
                cn = split[1];
                funEn = split[0];
            }
            lists[i] = cn;
            enLists[i] = funEn;
        }
        mSelInsertPoint = 0;

        // Opens the radio list with the first item preselected; the item listener only records the
        // index, and okSelClick acts on it when the user confirms.
        messageBox.raido_list_YesNo(context, pluginName + "的函数库", lists, mSelInsertPoint, new insertPointSelClick(), "确定", new okSelClick(), "取消", null);
    }

    private static class insertPointSelClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            mSelInsertPoint = which;
        }
    }

    /**
     * Maps the lower-case type words used in library lines to the labels that keywordConversion
     * compares later; any other word, such as one with trailing whitespace, yields an error label
     * carrying the word and its length so the mismatch is visible.
     */
    private static String getParamType(String type) {
        if (type.equals("void")) return "空类型";
        if (type.equals("int")) return "整数类型";
        if (type.equals("string")) return "字符类型";
        if (type.equals("double")) return "浮点类型";
        return "错误类型:" + type + "," + type.length();
    }

    //获得每个函数的参数定义
    public static List<paramStruct> getFunDefine(String funName) {
        guagua guagua = new guagua();
        // The library comes from mPluginName set by the last messageBox call, not from a
        // parameter, so messageBox must have run first.
        String libPath = Ones.sdFilePath + "/工程文件/插件库/" + mPluginName + ".plugin";
        String libFun = guagua.getPluginLibraryFunList(libPath);
        // Line endings are normalised before splitting so no line keeps a trailing carriage return
        // that would end up in a field.
        libFun = libFun.replace("\r\n", "\n");
        String[] split = libFun.split("\n");
        // Element 0 holds the return-type label and the function help; each later element holds
        // one parameter's type label and help, in declaration order.
        List<paramStruct> m_param = new ArrayList<paramStruct>();
        for (int i = 0; i < split.length; i++) {
            if (split[i].length() > 0) {
                String[] splitLine = split[i].split("\\|");
                if (splitLine.length >= 3) {
                    String[] splitFN = splitLine[0].split("=");
                    if (splitFN.length == 3) {
                        String paramFun = splitFN[1];
                        // This is also written for each well-formed line before the match, but the
                        // loop breaks once the named function is found, so afterwards it holds
                        // that function's run type.
                        mRunType = splitFN[2];//运行类型
                        int funParamSt = paramFun.indexOf("(");
                        // The search for ')' starts after '(' so the parameter text lies between
                        // funParamSt+1 and funParamEnd.
                        int funParamEnd = paramFun.indexOf(")", funParamSt + 1);
                        if (funParamSt == -1 || funParamEnd == -1) {
                            Util.toastMsg("获得第" + (i + 1) + "行函数定义错误3！", -5000);
                        } else {
                            String funName1 = paramFun.substring(0, funParamSt);
                            if (funName1.equals(funName)) {
                                paramStruct pp = new paramStruct();
                                pp.paramType = getParamType(splitFN[0]);//返回值类型
                                // Literal backslash-n sequences in the help text become real line
                                // breaks.
                                pp.paramHelp = splitLine[1].replace("\\n", "\n");
                                m_param.add(pp);
                                String funParamNo = splitFN[1].substring(funParamSt + 1, funParamEnd);
                                // Empty parentheses mean no parameters, so the list keeps only the
                                // return entry.
                                if (funParamNo.equals("")) break;//无参数
                                // A single parameter needs a fourth '|' field for its help.
                                if (funParamNo.indexOf(",") == -1) {
                                    if (splitLine.length >= 4) {
                                        pp = new paramStruct();
                                        pp.paramType = getParamType(funParamNo);
                                        pp.paramHelp = splitLine[3].replace("\\n", "\n");
                                        m_param.add(pp);
                                    } else {
                                        Util.toastMsg("获得第" + (i + 1) + "行函数定义错误5！", -5000);
                                    }
                                } else if (funParamNo.indexOf(",") != -1) {
                                    String[] funParamList = funParamNo.split(",");
                                    // Each parameter needs its own help field after the first
                                    // three, so the field count must be the parameter count plus
                                    // 3; "int,string" needs 5 fields. On a mismatch only the
                                    // return entry is kept.
                                    if (funParamList.length == splitLine.length - 3) {
                                        for (int i1 = 0; i1 < funParamList.length; i1++) {
                                            pp = new paramStruct();
                                            pp.paramType = getParamType(funParamList[i1]);
                                            pp.paramHelp = splitLine[3 + i1].replace("\\n", "\n");
                                            m_param.add(pp);

                                        }
                                    } else {
                                        Util.toastMsg("获得第" + (i + 1) + "行函数定义错误4！", -5000);
                                    }
                                }
                                // The loop stops at the first line whose name matches, so a later
                                // duplicate is ignored; if nothing matches the list is empty, and
                                // errors for malformed lines have still been toasted.
                                break;
                            }
                        }
                    } else {
                        Util.toastMsg("获得第" + (i + 1) + "行函数定义错误2！", -5000);
                    }
                } else {
                    Util.toastMsg("获得第" + (i + 1) + "行函数定义错误1！", -5000);
                }
            }
        }

        return m_param;
    }

    private static class okSelClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Guards an empty library, where index 0 would be out of range.
            if (lists.length == 0) return;
            // Hands the display name and getFunDefine's entries for the selected lookup name to
            // the parameter dialog.
            param mParam = new param(mContext, 3, mFunDialog);
            mParam.messageBox("~插件扩展", lists[mSelInsertPoint],
                    getFunDefine(enLists[mSelInsertPoint])
            );
        }
    }

    static String[] lists;//插件函数中文列表
    static String[] enLists;//插件函数英文列表

    /**
     * Builds name//displayName entries for every well-formed line, taking the name before '(' and
     * the display name from the third '|' field; malformed lines are toasted with their line
     * number and skipped. Unlike getFunDefine, this does not look for ')'.
     */
    public static List<String> getJavaFun(String pluginName) {
        List<String> m_list = new ArrayList<>();
        guagua guagua = new guagua();
        String libPath = Ones.sdFilePath + "/工程文件/插件库/" + pluginName + ".plugin";
        String libFun = guagua.getPluginLibraryFunList(libPath);
        libFun = libFun.replace("\r\n", "\n");
        String[] split = libFun.split("\n");
        for (int i = 0; i < split.length; i++) {
            if (split[i].length() > 0) {
                String[] splitLine = split[i].split("\\|");
                if (splitLine.length >= 3) {
                    String[] splitFN = splitLine[0].split("=");
                    if (splitFN.length == 3) {
                        String funName = splitFN[1];
                        if (funName.indexOf("(") != -1) {
                            funName = funName.substring(0, funName.indexOf("("));
                        }
                        m_list.add(funName + "//" + splitLine[2]);
                    } else {
                        Util.toastMsg("第" + (i + 1) + "行函数定义错误2！", -5000);
                    }
                } else {
                    Util.toastMsg("第" + (i + 1) + "行函数定义错误1！", -5000);
                }
            }
        }
        return m_list;
    }


    /**
     * Rewrites the script text for the selected plugin function into a QiTa.RunJavaClass call. The
     * return label picks the variant, any target before "=~" is kept, and the arguments become one
     * comma-joined string expression headed by the selected enLists name, not the name typed in
     * the text. For example, with an int return, run type R and text a=~foo(1,b), the result is
     * a=~QiTa.RunJavaClassInt("/插件库/P.plugin","foo"+","+(1).tostr+","+(b).tostr,R);. On any
     * conversion error it toasts and returns loadText unchanged.
     */
    public static String keywordConversion(String loadText) {
        //把中文的执行函数取出来，加入参数等信息
        List<paramStruct> funDefine = getFunDefine(enLists[mSelInsertPoint]);
        String insertAll = null;
        if (funDefine.size() > 0) {
            paramStruct paramStruct = funDefine.get(0);
            // Void and string returns share the plain call, and a void return drops any assignment
            // target in the text.
            if (paramStruct.paramType.equals("空类型")) {
                insertAll = "~QiTa.RunJavaClass";
            } else if (paramStruct.paramType.equals("整数类型")) {
                if (loadText.indexOf("=~") == -1) {
                    insertAll = "~QiTa.RunJavaClassInt";
                } else {
                    insertAll = loadText.substring(0, loadText.indexOf("=~")) + "=~QiTa.RunJavaClassInt";
                }
            } else if (paramStruct.paramType.equals("字符类型")) {
                if (loadText.indexOf("=~") == -1) {
                    insertAll = "~QiTa.RunJavaClass";
                } else {
                    insertAll = loadText.substring(0, loadText.indexOf("=~")) + "=~QiTa.RunJavaClass";
                }
            } else if (paramStruct.paramType.equals("浮点类型")) {
                if (loadText.indexOf("=~") == -1) {
                    insertAll = "~QiTa.RunJavaClassDouble";
                } else {
                    insertAll = loadText.substring(0, loadText.indexOf("=~")) + "=~QiTa.RunJavaClassDouble";
                }
            } else {
                Util.toastMsg("语法转换错误,数据返回类型:" + paramStruct.paramType, -4000);
                return loadText;
            }
            String loadLibPath = "/插件库/" + mPluginName + ".plugin";
            // Copies the library into the current project's plugin folder to match the relative
            // path written into the call. This happens before the arguments are parsed, so the
            // copy is made even if conversion fails later.
            MyFileHoop.createFolder(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/插件库");
            MyFileHoop.copyFile(Ones.sdFilePath + "/工程文件" + loadLibPath, Ones.sdFilePath + "/工程文件/" + Ones.gcName + loadLibPath);//复制文件到工程目录
            int funParamSt = loadText.indexOf("(");
            // The last ')' is used so closing parentheses of nested calls stay inside funParam.
            int funParamEnd = loadText.lastIndexOf(")");
            if (funParamSt == -1 || funParamEnd == -1) {
                Util.toastMsg("语法转换错误2", -5000);
                return loadText;
            } else {
                String funParam = loadText.substring(funParamSt + 1, funParamEnd);
                if (funParam.equals("")) {
                    funParam = "\"" + enLists[mSelInsertPoint] + "\"";
                    insertAll = insertAll + "(\"" + loadLibPath + "\"," + funParam + "," + mRunType + ");";
                    // The popup is closed only when conversion succeeds.
                    m_PopupLayout.close();
                } else if (funParam.indexOf(",") == -1) {
                    String funName = "\"" + enLists[mSelInsertPoint] + "\"";
                    loadText = funName + "+\",\"+(" + funParam + ").tostr";
                    insertAll = insertAll + "(\"" + loadLibPath + "\"," + loadText + "," + mRunType + ");";
                    m_PopupLayout.close();
                } else {
                    // Splits on every comma, including ones inside nested calls or strings, and
                    // requires exactly one piece per declared parameter.
                    String[] funParams = funParam.split(",");
                    if (funParams.length == funDefine.size() - 1) {
                        loadText = "\"" + enLists[mSelInsertPoint] + "\"";
                        for (int i = 0; i < funParams.length; i++) {
                            loadText = loadText + "+\",\"+(" + funParams[i] + ").tostr";
                        }
                        insertAll = insertAll + "(\"" + loadLibPath + "\"," + loadText + "," + mRunType + ");";
                        m_PopupLayout.close();
                    } else {
                        Util.toastMsg("语法转换错误3", -5000);
                        return loadText;
                    }
                }
            }
        } else {
            Util.toastMsg("语法转换错误1", -5000);
            return loadText;
        }
        return insertAll;
    }


}
