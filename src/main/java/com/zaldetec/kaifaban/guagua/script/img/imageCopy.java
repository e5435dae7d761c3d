/*
 * Clones a find-image step of the open plugin: it captures the step's search region of the screen
 * as a new image, registers that image in the image config file, and inserts a copy of the step
 * and its nested lines right after the original. messageBox resolves the plugin line through
 * getImageId, checks the region and colour values, hides the project window and hands the work to
 * capScreen_thread. The thread captures, saves and optionally filters CapScreen.bmp, then
 * copyImage copies it, edits config and plugin via editFileImageCopy, and reloads the list on the
 * main thread. Plugin lines nest by tab count, and ids are 1-based line numbers in the plugin
 * file.
 */
package com.zaldetec.kaifaban.guagua.script.img;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.bmpFile.bmpFile;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.addLineHwnd;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.script.insertFindImg;

public class imageCopy {
    /**
     * Parameter keys of plugin lines; of these, only key_steps_type is read in this class.
     */
    public final static String key_plugin_id = "_插件ID";
    public final static String key_plugin_name = "_插件名称";
    public final static String key_id_level = "_级别";
    public final static String key_steps_type = "_步骤类型";
    public final static String key_steps_copy_image = "_图片克隆";
    public final static String key_steps_add_image = "_增加图片";
    public final static String key_steps_replace = "_图片替换";
    public final static String key_steps_set_pro = "_修改近似度";
    public final static String key_set_pro = "_近似度";
    public final static String key_set_old_pro = "_原近似度";
    public final static String key_replace_path = "_替换路径";
    public final static String key_image_path = "_图片路径";
    public final static String key_add_text = "_加入内容";
    static Context mContext;

    public static void messageBox(Context context) {
        mContext = context;
        if (FloatingShow.createScriptWindow != null) {
            String ScriptName = FloatingShow.createScriptWindow.mScriptName;
            String mPluginName = FloatingShow.createScriptWindow.mPluginName;
            String localImagePath = Ones.sdFilePath + "/工程文件/" + ScriptName + "/图片";
            int iFindStrlen = localImagePath.length();
            // Assumes the selected folder lies under localImagePath; the prefix is cut by length,
            // leaving a path that starts with "/".
            String relPath = (insertFindImg.selFolderPath + "/" + insertFindImg.selFileName).substring(iFindStrlen);
            // Positive ids are 1-based plugin line numbers; -1 means no matching step and -2 means
            // several.
            int id = getImageId(relPath);
            if (id > 0) {
                System.out.println("---------id=" + id);
                my_Tree_Adapter adapter = (my_Tree_Adapter) FloatingShow.createScriptWindow.mListView.getAdapter();
                // The step line gives the image path and colour filter settings; the search region
                // comes from that image's entry in the config file.
                String line = adapter.getIdNode(id).getData();
                String imageConfig = configImage.readParam(line, "_路径");
                String iPath = Ones.sdFilePath + "/工程文件/" + ScriptName + "/图片/图片配置文件.pz";
                String imageParam = configImage.readImageParams(iPath, imageConfig);
                String f3_startx = configImage.readParam(imageParam, "_起点X");
                String f3_starty = configImage.readParam(imageParam, "_起点Y");
                String f3_width = configImage.readParam(imageParam, "_宽");
                String f3_height = configImage.readParam(imageParam, "_高");
                String lvse = configImage.readParam(line, "_保留色");
                String coles = "";
                int r = 0, g = 0, b = 0;
                if (lvse.equals("_YES")) {
                    coles = configImage.readParam(line, "_颜色组");
                    String rs = configImage.readParam(line, "_rgb_r");
                    String gs = configImage.readParam(line, "_rgb_g");
                    String bs = configImage.readParam(line, "_rgb_b");
                    // Values that are not all digits, such as a variable name, can't drive a fixed
                    // capture, so cloning stops before any window is closed.
                    if (!Util.isAllNum(rs) || !Util.isAllNum(gs) || !Util.isAllNum(bs)) {
                        messageBox.Yes(mContext, "无法克隆!", "滤色中有变量!", "关闭", null);
                        return;
                    }
                    r = new Integer(rs);
                    g = new Integer(gs);
                    b = new Integer(bs);
                }
                if (!Util.isAllNum(f3_startx) || !Util.isAllNum(f3_starty) ||
                        !Util.isAllNum(f3_width) || !Util.isAllNum(f3_height)) {
                    messageBox.Yes(mContext, "无法克隆!", "寻图范围中有变量!", "关闭", null);
                    return;
                }
                messageBox.setButClickNoQuit(insertFindImg.mParamDialog, true);
                insertFindImg.mParamDialog.cancel();
                insertFindImg.mPopupLayout.close();
                FloatingShow.hideCreateScriptWindow();//隐藏工程
                int startX = new Integer(f3_startx);
                int startY = new Integer(f3_starty);
                int width = new Integer(f3_width);
                int height = new Integer(f3_height);
                // Four bytes per pixel: a 100x50 region needs 20000 bytes.
                byte[] bitmap = new byte[width * height * 4];
                // Built here on the calling thread, which is where its Handler field binds; it is
                // then run through a separate Thread.
                capScreen_thread dx = new capScreen_thread(bitmap, startX, startY, width, height, id, mPluginName, relPath);
                if (lvse.equals("_YES"))
                    dx.setLvSe(coles, r, g, b);
                new Thread(dx).start();
            } else if (id == -1) {
                messageBox.Yes(mContext, "无法克隆!", "当前所选插件,没有这个寻图操作!", "关闭", null);
            } else if (id == -2) {
                messageBox.Yes(mContext, "无法克隆!", "当前所选插件\n有多次[" + insertFindImg.selFileName + "]的寻图操作\n请先选中要克隆的位置!", "关闭", null);
            }
        }
    }

    /**
     * Worker that captures the region into bitmap and performs the clone; it is started via new
     * Thread(dx), so only its run method is used.
     */
    private static final class capScreen_thread extends Thread {
        byte[] bitmap;
        int x;
        int y;
        int width;
        int height;
        /**
         * Empty means no colour filter; setLvSe fills it when the step has _保留色 set to _YES.
         */
        String colors = "";
        int red;
        int green;
        int blue;
        int id;
        String pluginName;
        String oldPa;
        public capScreen_thread(byte[] bitmap, int x, int y, int width, int height, int id, String pluginName, String oldPa) {
            this.bitmap = bitmap;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.id = id;
            this.pluginName = pluginName;
            this.oldPa = oldPa;
            colors = "";
        }

        public void setLvSe(String c, int r, int g, int b) {
            this.colors = c;
            this.red = r;
            this.green = g;
            this.blue = b;
        }

        //主线程发送消息更改UI
        private final Handler msgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 == 1) {
                    FloatingShow.showCreateScriptWindow();
                }
            }
        };

        // 截图保存后克隆图片,完成后通知主线程显示工程窗口
        @Override
        public void run() {
            try {
                // Waits 200 ms after messageBox closed the dialogs and hid the project window,
                // before capturing.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            guagua gg = new guagua();
            gg.ScreenCapture(bitmap, x, y, width, height);
            new bmpFile().saveBmp(Ones.sdFilePath + "/工程文件/CapScreen.bmp", bitmap, width, height, Ones.screenPixel);
            // Source and target are the same file, so the filter replaces the saved capture in
            // place.
            if (!colors.equals("")) {
                gg.lvseImage(Ones.sdFilePath + "/工程文件/CapScreen.bmp",//源图
                        Ones.sdFilePath + "/工程文件/CapScreen.bmp",//目标图
                        colors, red, green, 3, blue);
            }
            // Must follow the save, since copyImage copies CapScreen.bmp into the project.
            copyImage(pluginName + ".cj", id, oldPa);
            Message msg = msgHandler.obtainMessage();
            // arg1 == 1 is the only value handleMessage acts on; it shows the project window
            // again.
            msg.arg1 = 1;
            msgHandler.sendMessage(msg);
        }
    }

    //获取寻图命令ID
    static int getImageId(String relPath) {
        my_Tree_Adapter adapter = (my_Tree_Adapter) FloatingShow.createScriptWindow.mListView.getAdapter();
        String data = adapter.getIdNode(adapter.getSelId()).getData();//数据
        // If the selected tree node is already a find-image step for relPath, its own id is
        // returned; otherwise the plugin file is searched.
        if (!configImage.readParam(data, key_steps_type).equals("_寻图")
                || !relPath.equals(configImage.readParam(data, "_路径"))) {
            String ScriptName = FloatingShow.createScriptWindow.mScriptName;
            String mPluginName = FloatingShow.createScriptWindow.mPluginName;
            String ojPath = Ones.sdFilePath + "/工程文件/" + ScriptName + "/插件/" + mPluginName + ".cj";
            Log.writePrompt("克隆路径:" + ojPath);
            String fContent = MyFileHoop.readFile(ojPath);
            // Backslashes become slashes so stored paths compare equal to relPath.
            fContent = fContent.replace("\\", "/");
            String[] lines = fContent.split("\r\n");
            int num = 0, m = -1;
            for (int i = 0; i < lines.length; i++) {
                if (configImage.readParam(lines[i], key_steps_type).equals("_寻图")
                        && relPath.equals(configImage.readParam(lines[i], "_路径"))) {
                    num++;
                    // m holds the 1-based line number of the last match, e.g. index 4 gives 5.
                    m = i + 1;
                    System.out.println("-------fid=" + m);
                }
            }
            // Two or more matches are ambiguous: matches at indexes 4 and 9 return -2 rather than
            // 10; no match leaves -1.
            if (num > 1) m = -2;
            return m;
        } else {
            System.out.println("-------克隆选择图片");
            return adapter.getSelId();
        }
    }

    /**
     * Counts every tab in the line, not only leading ones: "\t\tA" gives 2 and an empty line gives
     * 0.
     */
    static int getItemLevel(String txt) {
        int off = 0;
        int level = 0;
        while (-1 != txt.indexOf("\t", off)) {
            off = txt.indexOf("\t", off) + 1;
            level++;
        }
        return level;
    }

    /**
     * Returns the subtree size at 1-based line id, counting the line itself and each following
     * line indented deeper, stopping at the first line at the same or a shallower level. For "A",
     * "\tB", "\tC", "D" with id 1 and level 0 the result is 3.
     */
    static int getItemChildNum(String[] lines, int id, int level) {
        int childNum = 0;
        for (int i = id - 1; i < lines.length; i++) {
            if (i > (id - 1)) {
                int mlevel = getItemLevel(lines[i]);
                if (mlevel <= level) {
                    break;
                }
            }
            childNum++;
        }
        return childNum;
    }

    //修改克隆文件
    private static int editFileImageCopy(String pluginName, int id, String oldPa) {
        // Copies the subtree at line id, gives each copy a new _行标识 value, and inserts the copies
        // directly after the subtree; oldPa is the path the copied find-image step will point to.
        String ScriptName = FloatingShow.createScriptWindow.mScriptName;
        String ojPath = Ones.sdFilePath + "/工程文件/" + ScriptName + "/插件/" + pluginName;
        Log.writePrompt("克隆路径:" + ojPath);
        String fContent = MyFileHoop.readFile(ojPath);
        fContent = fContent.replace("\\", "/");
        String[] lines = fContent.split("\r\n");
        Log.writePrompt("插件总行数:" + lines.length);
        String cloneContent = "";
        int cloneNum = 0;
        int fid = 0;
        // Out-of-range ids copy nothing: cloneContent stays empty, fid stays 0, the file is only
        // rewritten without blank lines, and 0 is returned.
        if (id > 0 && id <= lines.length) {
            int m = id - 1;
            int level = getItemLevel(lines[m]);
            int childNum = getItemChildNum(lines, id, level);
            for (int i = m; i < lines.length; i++) {
                if (i > m) {
                    int mlevel = getItemLevel(lines[i]);
                    if (mlevel <= level) {
                        break;
                    }
                }
                cloneNum++;
                // Ends as the index of the last subtree line, after which the copies are inserted.
                fid = i;
                String mline, mData;
                if (i == m) {//第一条数据
                    //如果是寻图操作要修改路径名称
                    String command = configImage.readParam(lines[i], key_steps_type);
                    if (command.equals("_寻图")) {
                        //修改路径名称
                        String ph = configImage.readParam(lines[i], "_路径");
                        // Every occurrence of the old path text in the line is replaced.
                        mline = lines[i].replace(ph, oldPa);
                        mline = configImage.SetParam(mline, "_行标识", addLineHwnd.getNewLineHwnd(mline, i + 1 + childNum));
                        mData = mline + "\r\n";
                        cloneContent += mData;
                    } else {
                        mline = configImage.SetParam(lines[i], "_行标识", addLineHwnd.getNewLineHwnd(lines[i], i + 1 + childNum));
                        mData = mline + "\r\n";
                        cloneContent += mData;
                    }
                } else {
                    mline = configImage.SetParam(lines[i], "_行标识", addLineHwnd.getNewLineHwnd(lines[i], i + 1 + childNum));
                    mData = mline + "\r\n";
                    cloneContent += mData;
                }
            }
        }
        //拷贝新内容
        Log.writePrompt("开始写入文件...");
        String newContent = "";
        for (int i = 0; i < lines.length; i++) {
            // Blank lines are dropped from the rewritten file.
            if (lines[i].equals("")) continue;
            newContent += lines[i] + "\r\n";
            // The copied block follows the original subtree directly.
            if (i == fid) newContent = newContent + cloneContent;
        }
        MyFileHoop.writeFile(ojPath, newContent, false);
        Log.writePrompt("写入文件完成...");
        return cloneNum;//返回克隆的行数
    }

    private static void copyImage(String pluginName, int id, String oldPa) {
        String ScriptName = FloatingShow.createScriptWindow.mScriptName;
        // Flattens the relative path into one file name: "/a/b.bmp" becomes "-a-b.bmp"; if taken,
        // a counter is prefixed, giving "1-a-b.bmp", "2-a-b.bmp" and so on.
        String imgName = oldPa.replace("/", "-");
        int n = 1;
        // The loop ends after prefix 99, and that last name is used whether or not it exists.
        while (n < 100 && MyFileHoop.isExists(Ones.sdFilePath + "/工程文件/" + ScriptName + "/图片/微型开发/" + imgName)) {
            imgName = n + oldPa.replace("/", "-");
            n++;
        }
        MyFileHoop.createFolder(Ones.sdFilePath + "/工程文件/" + ScriptName + "/微型开发");
        MyFileHoop.createFolder(Ones.sdFilePath + "/工程文件/" + ScriptName + "/图片/微型开发");
        MyFileHoop.copyFile(Ones.sdFilePath + "/工程文件/CapScreen.bmp",
                Ones.sdFilePath + "/工程文件/" + ScriptName + "/图片/微型开发/" + imgName);//复制文件到里面
        //生成图片配置
        String iPath = Ones.sdFilePath + "/工程文件/" + ScriptName + "/图片/图片配置文件.pz";
        // The new config entry is the original image's entry with its path swapped, so it keeps
        // the same region and other values.
        String param = configImage.readImageParams(iPath, oldPa);
        param = param.replace(oldPa, "/微型开发/" + imgName);
        configImage.writeImageParams(iPath, param);
        //修改插件
        int cloneNum = editFileImageCopy(pluginName, id, "/微型开发/" + imgName);
        System.out.println("克隆总行数:" + cloneNum);
        final int selId = id + cloneNum;
        // Posted to the main Looper because this runs on the worker thread and reloads and scrolls
        // the list view.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FloatingShow.createScriptWindow.LoadPlugin();
                my_Tree_Adapter adapter = (my_Tree_Adapter) FloatingShow.createScriptWindow.mListView.getAdapter();
                adapter.setSelId(selId);
                FloatingShow.createScriptWindow.mListView.setSelection(adapter.getSelItem());
            }
        });
    }
}
