/*
 * Edits script files stored as lines separated by \r\n, where the number of tab characters on a
 * line is its nesting level. Each edit reads the whole file, splits it into lines, rebuilds the
 * text and writes it back, ending with delRedundantEnd so that at most one trailing \r\n remains.
 * split drops trailing empty lines, and every rebuilt line ends in \r\n. loadItem shows a file as
 * a tree in a ListView.
 */
package com.zaldetec.kaifaban.guagua.script;

import android.widget.ListView;

import com.zaldetec.kaifaban.guagua.bean.FileBean;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;

public class itemHelper {
    /**
     * 删除某个项目
     *
     * @param fileName
     * @param position
     */
    public static void delItem(String fileName, int position) {
        String content = MyFileHoop.readFile(fileName);

        String[] contentArray = content.split("\r\n");

        StringBuilder stringBuilder = new StringBuilder();

        // isFound means the deleted line has deeper lines after it; isFinish means the first line
        // back at its level or shallower was reached, and every line after that is kept.
        boolean isFound = false;
        boolean isFinish = false;
        int targetLevel = 0;
        for (int g = 0; g < contentArray.length; g++) {
            // The line at position is always dropped. E.g. "A","\tB","\t\tC","D" with position 0
            // gives level 0, so B and C are dropped and only "D" remains. If the next line is not
            // deeper, only the one line goes.
            if (g == position) {
                if (position + 1 < contentArray.length) {
                    if (getItemLevel(contentArray[position + 1]) > getItemLevel(contentArray[position])) {
                        isFound = true;
                        targetLevel = getItemLevel(contentArray[position]);
                    }
                }
            } else {
                if (isFound && !isFinish) {
                    if (getItemLevel(contentArray[g]) <= (targetLevel)) {
                        isFinish = true;
                        stringBuilder.append(contentArray[g] + "\r\n");
                    }
                } else {
                    stringBuilder.append(contentArray[g] + "\r\n");
                }
            }
        }

        // A position outside the file matches no line, so the file is rewritten unchanged apart
        // from trailing newlines.
        content = delRedundantEnd(stringBuilder.toString());

        // 写入文件
        MyFileHoop.writeFile(fileName, content, false);
    }

    /**
     * Removes only the line at position; any deeper lines under it stay and move under the line
     * above.
     */
    public static void delOneLine(String fileName, int position) {
        String content = MyFileHoop.readFile(fileName);

        String[] contentArray = content.split("\r\n");

        StringBuilder stringBuilder = new StringBuilder();
        for (int g = 0; g < contentArray.length; g++) {
            if (g != position) {
                stringBuilder.append(contentArray[g] + "\r\n");
            }
        }
        //如果有多余的换行符一起删除了
        content = delRedundantEnd(stringBuilder.toString());

        // 写入文件
        MyFileHoop.writeFile(fileName, content, false);
    }

    /**
     * 加入一行
     *
     * @param fileName 文件名字
     * @param position 加入行的位置
     * @param level    该行的缩进级别
     * @param msg      该行要写入的内容
     */
    public static void insertItem(String fileName, int position, int level,
                                  String msg) {
        String content = MyFileHoop.readFile(fileName);
        String[] contentArray = content.split("\r\n");
        String mMsg = insertMsg(msg, level);
        // A position of -1 or past the last line appends the message. A \r\n is added first when
        // the file is non-empty and lacks one, so the message starts on its own line.
        if (position == -1 || position >= contentArray.length) {
            // 如果没有文件内容。
            if (!content.endsWith("\r\n") && !content.equals("")) {
                content += "\r\n" + mMsg;
            } else {
                content += mMsg;
            }
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (int g = 0; g < contentArray.length; g++) {
                // Inserts the message before the existing line, which moves down rather than being
                // replaced.
                if (g == position) {
                    stringBuilder.append(mMsg + contentArray[g] + "\r\n");
                } else {
                    stringBuilder.append(contentArray[g] + "\r\n");
                }
            }
            content = stringBuilder.toString();
        }

        // 写入文件
        content = delRedundantEnd(content);
        MyFileHoop.writeFile(fileName, content, false);
    }

    /*
     * 编辑内容
     */
    public static void editItem(String fileName, int position, int level,
                                String msg) {
        String content = MyFileHoop.readFile(fileName);
        String[] contentArray = content.split("\r\n");
        String mMsg = insertMsg(msg, level);
        // Out-of-range positions append, as in insertItem, so editing a missing line adds it
        // instead.
        if (position == -1 || position >= contentArray.length) {
            // 如果没有文件内容。
            if (!content.endsWith("\r\n") && !content.equals("")) {
                content += "\r\n" + mMsg;
            } else {
                content += mMsg;
            }
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (int g = 0; g < contentArray.length; g++) {
                // Only this one line is replaced; the message may hold several lines, and lines
                // nested under the old line are kept.
                if (g == position) {
                    stringBuilder.append(mMsg);
                } else {
                    stringBuilder.append(contentArray[g] + "\r\n");
                }
            }
            content = stringBuilder.toString();
        }
        content = delRedundantEnd(content);
        // 写入文件
        MyFileHoop.writeFile(fileName, content, false);
    }

    /**
     * Builds the tree from the file using the script window's header. An id above 0 selects id +
     * 1, -1 is passed through as is, and 0 or other negative ids keep the adapter's own selection.
     */
    public static void loadItem(String fileName, ListView ls, int id) {
        if (ls == null) {
            return;
        }
        my_Tree_Adapter<FileBean> adapter = new myTreeCtrl()
                .loadFile(FloatingShow.createScriptWindow.mHead, ls,
                        fileName);
        ls.setAdapter(adapter);

        if (id > 0) {
            adapter.setSelId(id + 1);
        } else if (id == -1) {
            adapter.setSelId(id);
        }
    }

    /**
     * 得到该行的缩进级别
     *
     * @param msg
     * @return
     */
    static int getItemLevel(String msg) {
        // Counts every tab in the string, not only leading ones; e.g. "\t\tx\ty" gives 3.
        int flag = 0;
        int indexOf = 0;
        int length = 0;
        do {
            indexOf = msg.indexOf("	", length);

            if (-1 != indexOf) {
                flag++;
                length = indexOf + 1;
            }
            ;
        } while (-1 != indexOf);
        return flag;
    }

    // 处理要插入的每行msg，通过level来实现缩进
    static String insertMsg(String msg, int level) {

        // Each line of msg gets level tabs in front and a \r\n after it. E.g. "a\r\nb" at level 1
        // gives "\ta\r\n\tb\r\n", and an empty msg gives just the tabs and \r\n.
        String[] temp = msg.split("\r\n");

        StringBuilder stringBuilder = new StringBuilder();
        for (int g = 0; g < temp.length; g++) {
            StringBuilder stringBuilder2 = new StringBuilder();
            for (int i = 0; i < level; i++) {
                stringBuilder2.append("	");
            }
            stringBuilder.append(stringBuilder2.toString() + temp[g] + "\r\n");
        }
        return stringBuilder.toString();
    }

    // 处理多余的换行符
    static String delRedundantEnd(String content) {
        // Strips one \r\n at a time while the text ends in two; e.g. "x\r\n\r\n\r\n" becomes
        // "x\r\n".
        while (content.endsWith("\r\n\r\n")) {
            content = content.substring(0, content.length() - 2);
        }
        return content;
    }
}
