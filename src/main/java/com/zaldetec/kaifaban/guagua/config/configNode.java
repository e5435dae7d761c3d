/*
 * Builds one-step records for node lookups, node clicks, node text setting and saving a node
 * lookup into a variable, then writes each record to the path Ones.sdFilePath plus the 加入节点.jl
 * name through MyFileHoop.writeFile. Each create method starts from an empty string and grows it
 * only through SetParam, which appends key:value┊ pairs. readParam reads a value back by scanning
 * for the key and the next ┊. The create methods share no state; each call builds and writes one
 * record, passing false to writeFile.
 */
package com.zaldetec.kaifaban.guagua.config;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

public class configNode {
    /**
     * Every pair is stored as key + fengefu + value + endfu, so a record reads like
     * _显示:abc┊_步骤类型:_节点┊, and readParam treats the first endfu after a key as the end of its
     * value.
     */
    private final static String endfu = "┊";
    private final static String fengefu = ":";

    /**
     * test_path holds the same relative path that every create method rebuilds in its local
     * fileName.
     */
    public final static String test_path = "/工程文件/加入节点.jl";
    public final static String key_steps_type = "_步骤类型";
    public final static String key_steps_node = "_节点";
    public final static String key_steps_fun = "_语法";
    public final static String key_show = "_显示";
    public final static String key_packageName = "_节点包名";
    public final static String key_className = "_节点类名";
    public final static String key_showName = "_节点文本";
    public final static String key_contentName = "_节点内容";
    public final static String key_indexName = "_节点索引";
    public final static String key_resourceId = "_节点资源ID";
    public final static String key_yes = "_YES";
    public final static String key_dianji = "_点击";
    public final static String key_fast_find = "_快速查找";
    public final static String key_set_text = "_设置文本";
    public final static String key_fuzhi_ifs = "_赋值为";

    public final static String key_var_name = "_变量名称";
    public final static String key_var_caozuo = "_变量操作";
    public final static String key_var_fuzhi = "_变量赋值";
    public final static String key_fuzhi_type = "_赋值方式";

    /**
     * Writes a lookup step: a key_show label, the step type _节点, all six node fields, an optional
     * fast-find flag, and two tab-indented key_show lines after the record.
     */
    public static void createNode(String QiTai_节点索引,
                                  String QiTai_节点包名,
                                  String QiTai_节点类名,
                                  String QiTai_节点文本,
                                  String QiTai_节点内容,
                                  String QiTai_节点资源id,
                                  boolean QiTai_快速查找) {
        String fileName = "/工程文件/加入节点.jl";
        String filePath = Ones.sdFilePath + fileName;
        String content = "";
        // The label uses the first non-empty field in the order QiTai_节点文本, QiTai_节点内容,
        // QiTai_节点索引, QiTai_节点资源id, and falls back to QiTai_节点类名; with text "OK" the label is
        // 节点查找[OK] whatever the other fields hold.
        if (QiTai_节点文本 != null && !QiTai_节点文本.equals("")) {
            content = SetParam(content, key_show, "节点查找[" + QiTai_节点文本 + "]");
        } else if (QiTai_节点内容 != null && !QiTai_节点内容.equals("")) {
            content = SetParam(content, key_show, "节点查找[" + QiTai_节点内容 + "]");
        } else if (QiTai_节点索引 != null && !QiTai_节点索引.equals("")) {
            content = SetParam(content, key_show, "节点查找[" + QiTai_节点索引 + "]");
        } else if (QiTai_节点资源id != null && !QiTai_节点资源id.equals("")) {
            // only the displayed name drops the "id/" prefix; the stored id stays whole
            String showId = QiTai_节点资源id;
            // Only the label is trimmed: a resource id of "com.app:id/btn" is shown as 节点查找[btn],
            // while key_resourceId later stores "com.app:id/btn" unchanged.
            if (showId.indexOf("id/") != -1) {
                showId = showId.substring(showId.indexOf("id/") + 3);
            }
            content = SetParam(content, key_show, "节点查找[" + showId + "]");
        } else {
            // This branch also runs when the class name is null or empty; Java string
            // concatenation turns null into 节点查找[null], and "" into 节点查找[].
            content = SetParam(content, key_show, "节点查找[" + QiTai_节点类名 + "]");
        }
        // Null and empty are stored differently: null becomes "" and "" becomes the literal text
        // "null". A null index is written as _节点索引:┊ and an empty one as _节点索引:null┊. This runs
        // after the label was chosen, so the label still sees the raw values.
        if (QiTai_节点索引 == null) QiTai_节点索引 = "";
        else if (QiTai_节点索引.equals("")) QiTai_节点索引 = "null";
        if (QiTai_节点包名 == null) QiTai_节点包名 = "";
        else if (QiTai_节点包名.equals("")) QiTai_节点包名 = "null";
        if (QiTai_节点类名 == null) QiTai_节点类名 = "";
        else if (QiTai_节点类名.equals("")) QiTai_节点类名 = "null";
        if (QiTai_节点文本 == null) QiTai_节点文本 = "";
        else if (QiTai_节点文本.equals("")) QiTai_节点文本 = "null";
        if (QiTai_节点内容 == null) QiTai_节点内容 = "";
        else if (QiTai_节点内容.equals("")) QiTai_节点内容 = "null";
        if (QiTai_节点资源id == null) QiTai_节点资源id = "";
        else if (QiTai_节点资源id.equals("")) QiTai_节点资源id = "null";
        // The fields are appended after key_show in this fixed order, so the label is always the
        // first pair in the record.
        content = configNode.SetParam(content, key_steps_type, "_节点");
        content = configNode.SetParam(content, key_indexName, QiTai_节点索引);
        content = configNode.SetParam(content, key_packageName, QiTai_节点包名);
        content = configNode.SetParam(content, key_className, QiTai_节点类名);
        content = configNode.SetParam(content, key_showName, QiTai_节点文本);
        content = configNode.SetParam(content, key_contentName, QiTai_节点内容);
        content = configNode.SetParam(content, key_resourceId, QiTai_节点资源id);
        // When the flag is false no key_fast_find pair is written at all, and readParam on that
        // key returns "".
        if (QiTai_快速查找) {
            content = configNode.SetParam(content, key_fast_find, key_yes);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(content);
        stringBuilder.append("\r\n");
        // The two extra lines start with a tab and follow a CRLF, so they sit below the one-line
        // record and use the same key:value┊ form with key_show as the key.
        stringBuilder.append("	" + key_show + fengefu + "找节点成功" + endfu);
        stringBuilder.append("\r\n");
        stringBuilder.append("	" + key_show + fengefu + "找节点失败" + endfu);
        stringBuilder.append("\r\n");
        content = stringBuilder.toString();
        MyFileHoop.writeFile(filePath, content, false);
    }

    /**
     * Same field handling as createNode, but it adds key_dianji=_YES and writes only the single
     * record line, with no CRLF or trailing key_show lines.
     */
    public static void createNodeClick(String QiTai_节点索引,
                                       String QiTai_节点包名,
                                       String QiTai_节点类名,
                                       String QiTai_节点文本,
                                       String QiTai_节点内容,
                                       String QiTai_节点资源id,
                                       boolean QiTai_快速查找) {
        String fileName = "/工程文件/加入节点.jl";
        String filePath = Ones.sdFilePath + fileName;
        String content = "";
        // The label is chosen by the same priority as in createNode.
        if (QiTai_节点文本 != null && !QiTai_节点文本.equals("")) {
            content = SetParam(content, key_show, "节点点击[" + QiTai_节点文本 + "]");
        } else if (QiTai_节点内容 != null && !QiTai_节点内容.equals("")) {
            content = SetParam(content, key_show, "节点点击[" + QiTai_节点内容 + "]");
        } else if (QiTai_节点索引 != null && !QiTai_节点索引.equals("")) {
            content = SetParam(content, key_show, "节点点击[" + QiTai_节点索引 + "]");
        } else if (QiTai_节点资源id != null && !QiTai_节点资源id.equals("")) {
            String showId = QiTai_节点资源id;
            if (showId.indexOf("id/") != -1) {
                showId = showId.substring(showId.indexOf("id/") + 3);
            }
            content = SetParam(content, key_show, "节点查找[" + showId + "]");
        } else {
            content = SetParam(content, key_show, "节点点击[" + QiTai_节点类名 + "]");
        }
        if (QiTai_节点索引 == null) QiTai_节点索引 = "";
        else if (QiTai_节点索引.equals("")) QiTai_节点索引 = "null";
        if (QiTai_节点包名 == null) QiTai_节点包名 = "";
        else if (QiTai_节点包名.equals("")) QiTai_节点包名 = "null";
        if (QiTai_节点类名 == null) QiTai_节点类名 = "";
        else if (QiTai_节点类名.equals("")) QiTai_节点类名 = "null";
        if (QiTai_节点文本 == null) QiTai_节点文本 = "";
        else if (QiTai_节点文本.equals("")) QiTai_节点文本 = "null";
        if (QiTai_节点内容 == null) QiTai_节点内容 = "";
        else if (QiTai_节点内容.equals("")) QiTai_节点内容 = "null";
        if (QiTai_节点资源id == null) QiTai_节点资源id = "";
        else if (QiTai_节点资源id.equals("")) QiTai_节点资源id = "null";
        content = configNode.SetParam(content, key_steps_type, "_节点");
        content = configNode.SetParam(content, key_indexName, QiTai_节点索引);
        content = configNode.SetParam(content, key_packageName, QiTai_节点包名);
        content = configNode.SetParam(content, key_className, QiTai_节点类名);
        content = configNode.SetParam(content, key_showName, QiTai_节点文本);
        content = configNode.SetParam(content, key_contentName, QiTai_节点内容);
        content = configNode.SetParam(content, key_resourceId, QiTai_节点资源id);
        // key_dianji goes in before the optional fast-find flag, so when both are present they
        // appear in that order.
        content = configNode.SetParam(content, key_dianji, key_yes);
        if (QiTai_快速查找) {
            content = configNode.SetParam(content, key_fast_find, key_yes);
        }
        MyFileHoop.writeFile(filePath, content, false);
    }

    /**
     * Same as createNodeClick, but it marks key_set_text=_YES and stores setValue under
     * key_fuzhi_ifs.
     */
    public static void createNodeSetText(String QiTai_节点索引,
                                         String QiTai_节点包名,
                                         String QiTai_节点类名,
                                         String QiTai_节点文本,
                                         String QiTai_节点内容,
                                         String setValue,
                                         String QiTai_节点资源id,
                                         boolean QiTai_快速查找) {
        String fileName = "/工程文件/加入节点.jl";
        String filePath = Ones.sdFilePath + fileName;
        String content = "";
        if (QiTai_节点文本 != null && !QiTai_节点文本.equals("")) {
            content = SetParam(content, key_show, "节点设置文本[" + QiTai_节点文本 + "]");
        } else if (QiTai_节点内容 != null && !QiTai_节点内容.equals("")) {
            content = SetParam(content, key_show, "节点设置文本[" + QiTai_节点内容 + "]");
        } else if (QiTai_节点索引 != null && !QiTai_节点索引.equals("")) {
            content = SetParam(content, key_show, "节点设置文本[" + QiTai_节点索引 + "]");
        } else if (QiTai_节点资源id != null && !QiTai_节点资源id.equals("")) {
            String showId = QiTai_节点资源id;
            if (showId.indexOf("id/") != -1) {
                showId = showId.substring(showId.indexOf("id/") + 3);
            }
            content = SetParam(content, key_show, "节点查找[" + showId + "]");
        } else {
            content = SetParam(content, key_show, "节点设置文本[" + QiTai_节点类名 + "]");
        }
        if (QiTai_节点索引 == null) QiTai_节点索引 = "";
        else if (QiTai_节点索引.equals("")) QiTai_节点索引 = "null";
        if (QiTai_节点包名 == null) QiTai_节点包名 = "";
        else if (QiTai_节点包名.equals("")) QiTai_节点包名 = "null";
        if (QiTai_节点类名 == null) QiTai_节点类名 = "";
        else if (QiTai_节点类名.equals("")) QiTai_节点类名 = "null";
        if (QiTai_节点文本 == null) QiTai_节点文本 = "";
        else if (QiTai_节点文本.equals("")) QiTai_节点文本 = "null";
        if (QiTai_节点内容 == null) QiTai_节点内容 = "";
        else if (QiTai_节点内容.equals("")) QiTai_节点内容 = "null";
        if (QiTai_节点资源id == null) QiTai_节点资源id = "";
        else if (QiTai_节点资源id.equals("")) QiTai_节点资源id = "null";
        content = configNode.SetParam(content, key_steps_type, "_节点");
        content = configNode.SetParam(content, key_indexName, QiTai_节点索引);
        content = configNode.SetParam(content, key_packageName, QiTai_节点包名);
        content = configNode.SetParam(content, key_className, QiTai_节点类名);
        content = configNode.SetParam(content, key_showName, QiTai_节点文本);
        content = configNode.SetParam(content, key_contentName, QiTai_节点内容);
        content = configNode.SetParam(content, key_resourceId, QiTai_节点资源id);
        content = configNode.SetParam(content, key_set_text, key_yes);
        // setValue skips the null and empty handling used for the node fields: an empty value is
        // stored as _赋值为:┊, and a null one becomes the text null through concatenation in
        // SetParam.
        content = configNode.SetParam(content, key_fuzhi_ifs, setValue);
        if (QiTai_快速查找) {
            content = configNode.SetParam(content, key_fast_find, key_yes);
        }
        MyFileHoop.writeFile(filePath, content, false);
    }

    /**
     * Writes a syntax step rather than a node step. It assigns 变量名称 the result of a call
     * expression built from the node fields, with the step type _语法, the operation _变量赋值 and the
     * assignment sign =.
     */
    public static void createNodeSave(String 变量名称,
                                      String QiTai_节点包名,
                                      String QiTai_节点类名,
                                      String QiTai_节点文本,
                                      String QiTai_节点内容,
                                      String QiTai_节点索引,
                                      String QiTai_节点资源id,
                                      boolean QiTai_快速查找) {

        String fileName = "/工程文件/加入节点.jl";
        String filePath = Ones.sdFilePath + fileName;
        String content = "";
        // The fields are handled before the expression is built, so a null class name appears as
        // "" inside the quotes and an empty one as "null".
        if (QiTai_节点包名 == null) QiTai_节点包名 = "";
        else if (QiTai_节点包名.equals("")) QiTai_节点包名 = "null";
        if (QiTai_节点类名 == null) QiTai_节点类名 = "";
        else if (QiTai_节点类名.equals("")) QiTai_节点类名 = "null";
        if (QiTai_节点文本 == null) QiTai_节点文本 = "";
        else if (QiTai_节点文本.equals("")) QiTai_节点文本 = "null";
        if (QiTai_节点内容 == null) QiTai_节点内容 = "";
        else if (QiTai_节点内容.equals("")) QiTai_节点内容 = "null";
        if (QiTai_节点索引 == null) QiTai_节点索引 = "";
        else if (QiTai_节点索引.equals("")) QiTai_节点索引 = "null";
        if (QiTai_节点资源id == null) QiTai_节点资源id = "";
        else if (QiTai_节点资源id.equals("")) QiTai_节点资源id = "null";
        // 变量名称 is used as given in both the label and key_var_name; a null name becomes the text
        // null in each.
        content = SetParam(content, key_show, "函数[" + 变量名称 + "=其它函数.节点查找]");
        content = configNode.SetParam(content, key_steps_type, "_语法");
        content = configNode.SetParam(content, key_var_name, 变量名称);
        content = configNode.SetParam(content, key_var_caozuo, "_变量赋值");

        content = SetParam(content, key_fuzhi_type, "=");
        // The fast form passes only four fields, class, text, content and resource id, in that
        // order. The other form passes six, starting with package name and placing the index
        // before the resource id; each field is wrapped in escaped double quotes.
        if (QiTai_快速查找) {
            content = configNode.SetParam(content, key_fuzhi_ifs, "~QiTa.NodeFastFind(\"" + QiTai_节点类名 + "\",\"" + QiTai_节点文本 + "\",\"" + QiTai_节点内容 + "\",\"" + QiTai_节点资源id + "\")");
        } else {
            content = configNode.SetParam(content, key_fuzhi_ifs, "~QiTa.NodeFindEx(\"" + QiTai_节点包名 + "\",\"" + QiTai_节点类名 + "\",\"" + QiTai_节点文本 + "\",\"" + QiTai_节点内容 + "\",\"" + QiTai_节点索引 + "\",\"" + QiTai_节点资源id + "\")");
        }
        MyFileHoop.writeFile(filePath, content, false);
    }

    /**
     * Returns the text between the first key: match and the next endfu after it. With content
     * "_显示:a┊_节点索引:3┊" and key _节点索引 it returns "3". It returns "" both when the key is absent and
     * when no endfu follows, so those cases cannot be told apart from a stored empty value.
     */
    public static String readParam(String content, String key) {
        String _key = key + fengefu;
        if (content.indexOf(_key) == -1) return "";
        int index_start = content.indexOf(_key);
        // The search for endfu starts past the key and colon, so a colon inside the value does not
        // end it.
        int end_index = content.indexOf(endfu, index_start + _key.length());
        if (end_index == -1) return "";
        String value = content.substring(index_start + _key.length(), end_index);
        return value;
    }

    /**
     * Appends key:value┊ when the key is new. Otherwise it rebuilds the old key:value text through
     * readParam and replaces it with key:newvalue, leaving the existing endfu in place.
     */
    public static String SetParam(String content, String key, String value) {
        if (content.indexOf(key + fengefu) != -1) {
            // String.replace swaps every occurrence of the old key:value text, not only the first.
            // For example, with content "_显示:a┊", SetParam(content, "_显示", "b") yields "_显示:b┊".
            content = content.replace(key + ":" + readParam(content, key), key + ":" + value);
        } else {
            content += key + fengefu + value + endfu;
        }
        return content;
    }

}
