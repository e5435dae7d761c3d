/*
 * Shows a draggable floating toolbar with a capture button, a tip text and buttons for colour
 * picking, cropping, OCR and UI node listing, plus the dialogs for editing a saved image's search
 * parameters. Most buttons hide the bar and start a background thread that pauses, grabs the
 * screen (saving a BMP when Ones.screencap is 0) and posts a message to msgHandler. The message's
 * arg1 picks the tool: cap_screen_activity opens when Ones.takeImageType is 0 or the display is
 * taller than wide, otherwise a floating window opens. selImage lists BMP files, and picking one
 * calls openImageParams, whose OK handler validates the fields and writes a test configuration
 * through configImage. Static fields carry the chosen folder, image parameters, dialog layout and
 * edit fields between instances and into the static listeners.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activity.cap_screen_activity;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.config.image;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.bmpFile;
import com.zaldetec.kaifaban.guagua.file.fileList;
import com.zaldetec.kaifaban.guagua.file.fileListClick;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.qhb.node.nodeSave;
import com.zaldetec.kaifaban.guagua.qhb.wzaService;
import com.zaldetec.kaifaban.guagua.script.insertFindImg;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;
import com.zaldetec.kaifaban.ocr.ocrMain;
import com.zaldetec.kaifaban.ocr.ocrNew;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FloatingCapScreen extends LinearLayout {
    /**
     * Folder relative to Ones.sdFilePath. The constructor and selImage switch it to the open
     * script's image folder. Being private and static, it keeps that value for later instances,
     * because this class never restores the default.
     */
    private static String savePath = "/工程文件/用户配置/截图";
    /**
     * Set by the file list click in selImage before openImageParams joins it with selFileName into
     * the full image path.
     */
    private static String selFolderPath = "";
    private static String selFileName = "";
    /**
     * Folder and base name of the last opened image, relative to the file browser root, so that
     * selImage reopens the same folder with that file selected.
     */
    public static String mFolder = "";
    public static String mImageName = "";
    /**
     * Parameters of the image being edited, loaded in openImageParams and read or updated by
     * selRectClick and okClick.
     */
    public static image mImg = null;
    /**
     * Layout of the current parameter dialog. It is static because the static zhaoSeClick looks up
     * its views, so it must not be used before openImageParams has run.
     */
    public static View mParamLayout = null;
    /**
     * The X, Y, width and height fields are static so that the static selAddScopeChange.setRect
     * can rewrite them.
     */
    private static EditText edit1 = null;
    private static EditText edit2 = null;
    private static EditText edit3 = null;
    private static EditText edit4 = null;
    /**
     * Set by selRectClick instead of the script window's insert type when no script window is
     * open.
     */
    public static boolean mSelRect = false;

    /**
     * Line in the parameter dialog where okClick reports validation errors.
     */
    private TextView textView9 = null;
    public int viewWidth;
    public int viewHeight;

    /**
     * Tool flags set by the toolbar buttons. capScreen_thread2 reads them to pick the message code
     * and clears the one it used.
     */
    private boolean mQuSe = false;
    private boolean mOCR = false;
    private boolean mNode = false;

    /**
     * mParamDialog is built in openImageParams and mDialog in selImage. Both are cancelled
     * together once the user confirms or starts a rectangle selection.
     */
    private AlertDialog mParamDialog;
    private AlertDialog mDialog;
    private fileList fileBrowser = null;

    private TextView text1 = null;
    private TextView text2 = null;
    private TextView text3 = null;
    private TextView text4 = null;
    private TextView text5 = null;
    private TextView text6 = null;

    /**
     * Builds the colour-count choices for a width x height area. Above 100 pixels it lists 100
     * percentage steps: for 20x10, pixel is 200 and step is 2.0, so the items are "2(%1)", "4(%2)"
     * … "200(%100)". For 100 pixels or fewer it lists every count, so 3x3 gives "1" to "9". A zero
     * or negative area yields only the trailing custom entry.
     */
    private static List<String> getPixelNum(int width, int height) {
        List<String> list = new ArrayList<>();

        int pixel = width * height;
        if(pixel > 100) {
            float step = pixel / 100f;
            for (int i = 1; i <= 100; i++) {
                // The cast truncates: with pixel 150 the step is 1.5, so item 1 is "1(%1)" and
                // item 3 is "4(%3)".
                list.add((int) (i * step) + "(%" + i + ")");
            }
        } else {
            for (int i = 1; i <= pixel; i++) {
                list.add("" + i);
            }
        }
        list.add("自定义");

        return list;
    }

    /**
     * Switches the parameter dialog between image search and colour search, using the label of
     * textView5 as the mode marker. okClick reads the same label to decide which configuration to
     * write, so the label text and the "找色参数" / "滤色参数" prefixes must stay in step with it. In
     * colour mode spinner2 (pixel counts) replaces spinner1 (similarity).
     */
    private static class zhaoSeClick implements View.OnClickListener {
        @Override
        public void onClick(View p1) {
            EditText e3 = mParamLayout.findViewById(R.id.editText3);
            EditText e4 = mParamLayout.findViewById(R.id.editText4);
            TextView t4 = mParamLayout.findViewById(R.id.textView5);
            TextView t9 = mParamLayout.findViewById(R.id.textView9);
            TextView txtZhaoSe = mParamLayout.findViewById(R.id.textView11);
            TextView p8 = mParamLayout.findViewById(R.id.textView8);
            Spinner combo1 = mParamLayout.findViewById(R.id.spinner1);
            Spinner combo2 = mParamLayout.findViewById(R.id.spinner2);
            String colorValue = p8.getText().toString();
            CheckBox click = mParamLayout.findViewById(R.id.checkBox1);
            Button btnZhaoSe = mParamLayout.findViewById(R.id.button2);
            if(t4.getText().toString().equals("近似度")) {
                // Renaming the prefix keeps textView8 in the "找色参数:" form, which okClick checks
                // against "找色参数:无" to reject an empty colour set.
                colorValue = colorValue.replace("滤色参数", "找色参数");
                //联动找色个数和找图近似度
                t4.setText("找色成功\n颜色个数");
                p8.setText(colorValue);
                t9.setText("找色参数[点击黄色字体选择变量]");
                txtZhaoSe.setTextColor(Color.rgb(255, 255, 255));
                click.setText("找色成功后点击");
                btnZhaoSe.setText("找色参数");

                String s3 = e3.getText().toString();
                String s4 = e4.getText().toString();
                // The count list is built from the current width and height fields, so for 20 and
                // 10 it offers 200-pixel percentages. If either field fails Util.isAllNum, only
                // the custom entry is offered.
                if(Util.isAllNum(s3) && Util.isAllNum(s4)) {
                    combo2.setAdapter(new myAdapter(combo2.getContext(), getPixelNum(new Integer(s3), new Integer(s4))));
                } else {
                    combo2.setAdapter(new myAdapter(combo2.getContext(), new String[]{"自定义"}));
                }
                combo1.setVisibility(GONE);
                combo2.setVisibility(VISIBLE);
            } else {
                colorValue = colorValue.replace("找色参数", "滤色参数");
                //恢复找图近似度 和找色个数
                t4.setText("近似度");
                p8.setText(colorValue);
                t9.setText("找图参数[点击黄色字体选择变量]");
                txtZhaoSe.setTextColor(Color.rgb(128, 128, 128));
                click.setText("找图成功后点击");
                btnZhaoSe.setText("图像滤色");
                combo2.setVisibility(GONE);
                combo1.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Starts an on-screen rectangle selection for the current image. It copies the click offset,
     * similarity and click flag into mImg, closes both dialogs and the bar, marks the pending
     * insert, then captures the screen on a background thread and hands off to the capture UI.
     */
    private class selRectClick implements View.OnClickListener {
        EditText edit5 = null;
        EditText edit6 = null;
        Spinner combo1 = null;
        CheckBox click = null;

        public selRectClick(EditText edit5, EditText edit6, Spinner combo1, CheckBox click) {
            this.edit5 = edit5;
            this.edit6 = edit6;
            this.combo1 = combo1;
            this.click = click;
        }

        @Override
        public void onClick(View v) {
            // Both dialogs and the bar are removed before the capture thread starts. The thread
            // waits 500 ms before grabbing the screen.
            mParamDialog.cancel();
            mDialog.cancel();
            FloatingShow.hideCapScreenWindow();

            String dx = edit5.getText().toString();
            String dy = edit6.getText().toString();
            String pro = ((myAdapter) combo1.getAdapter()).getSelItemText();
            boolean click = ((CheckBox) this.click).isChecked();

            // A field that fails its check leaves the earlier value in mImg untouched, so a bad
            // entry does not clear a stored setting.
            if(Util.isAllNum(pro)) mImg.pro = pro;
            if(Util.isNum(dx)) mImg.dx = dx;
            if(Util.isNum(dy)) mImg.dy = dy;

            mImg.click = click;

            // With a script window the pending action is recorded as insert type 10 on that
            // window; without one it is recorded in the static mSelRect.
            if(FloatingShow.createScriptWindow != null) {
                FloatingShow.createScriptWindow.mInsertType = 10;
            } else {
                mSelRect = true;
            }

            capScreen_thread1 screen = new capScreen_thread1();
            new Thread(screen).start();
        }

        /**
         * Although it extends Thread, it is passed to new Thread(...), so run executes on that
         * wrapper thread.
         */
        private final class capScreen_thread1 extends Thread {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                guagua capScreen = new guagua();
                if (Ones.screencap == 0) {
                    byte[] bmpRgba = null;
                    bmpFile bmpClass = new bmpFile();
                    // The buffer uses whichever of the real and zoomed resolutions has the larger
                    // area. A 1080x2340 screen with a 720x1560 zoom compares 1,123,200 against
                    // 2,527,200 and uses the real size. The buffer holds width*height*screenPixel
                    // bytes.
                    if (Ones.screenZoomWidth * Ones.screenZoomHeight < Ones.screenWidth * Ones.screenHeight) {
                        bmpRgba = new byte[Ones.screenWidth * Ones.screenHeight * Ones.screenPixel];
                        capScreen.getScreenBitmap(bmpRgba);
                        bmpClass.saveBmp(Ones.sdFilePath + "/工程文件/testCapScreen.bmp", bmpRgba,
                                Ones.screenWidth, Ones.screenHeight, Ones.screenPixel);
                    } else {
                        bmpRgba = new byte[Ones.screenZoomWidth * Ones.screenZoomHeight * Ones.screenPixel];
                        capScreen.getScreenBitmap(bmpRgba);
                        bmpClass.saveBmp(Ones.sdFilePath + "/工程文件/testCapScreen.bmp", bmpRgba,
                                Ones.screenZoomWidth, Ones.screenZoomHeight, Ones.screenPixel);
                    }
                } else {
                    // When Ones.screencap is not 0, guagua.getScreenBitmap is called with null and
                    // no BMP is written here.
                    capScreen.getScreenBitmap(null);
                }

                // Opening the capture UI is posted to msgHandler rather than done on this
                // background thread.
                Message msg = msgHandler.obtainMessage();
                msg.arg1 = 1;
                msgHandler.sendMessage(msg);
            }
        }

        /**
         * Created without an explicit Looper, this handler runs on the thread that built the
         * listener. It applies the same arg1 == 1 branch as the outer msgHandler.
         */
        private final Handler msgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 == 1) {
                    int h = windowManager.getDefaultDisplay().getHeight();
                    int w = windowManager.getDefaultDisplay().getWidth();
                    // cap_screen_activity is used when Ones.takeImageType is 0 or the display is
                    // taller than wide. Otherwise the floating capture window opens.
                    if (Ones.takeImageType == 0 || w < h) {
                        Ones.startCapScreen = Util.isBackground(Ones.context);
                        // mThis is cleared before the launch so that checkThread can tell whether
                        // the activity came up within its one-second wait.
                        cap_screen_activity.mThis = null;
                        Intent intent = new Intent(Ones.context, cap_screen_activity.class);
                        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                        // context that is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Ones.context.startActivity(intent);
                        //开启线程检查截图界面是否已启动
                        checkThread thread = new checkThread();
                        new Thread(thread).start();
                    } else FloatingShow.createImageCapWindow(mContext, false);
                }
            }
        };
    }

    /**
     * Opens the colour-filter tool on the selected file. Only paths ending in ".bmp" are accepted;
     * any other path returns before touching the dialogs. Mode 2 and the file path are handed over
     * through static fields of cap_screen_activity.
     */
    private class imgLvSe implements View.OnClickListener {
        String mFilePath;

        public imgLvSe(String path) {
            mFilePath = path;
        }

        @Override
        public void onClick(View v) {
            if (!mFilePath.endsWith(".bmp")) return;
            mParamDialog.cancel();
            mDialog.cancel();
            FloatingShow.hideCapScreenWindow();
            cap_screen_activity.lvseActivity = 2;
            cap_screen_activity.mSavePath = mFilePath;
            int h = windowManager.getDefaultDisplay().getHeight();
            int w = windowManager.getDefaultDisplay().getWidth();
            if (Ones.takeImageType == 0 || w < h) {
                cap_screen_activity.mThis = null;
                Intent intent = new Intent(Ones.context, cap_screen_activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Ones.context.startActivity(intent);
                //开启线程检查截图界面是否已启动
                checkThread thread = new checkThread();
                new Thread(thread).start();
            } else FloatingShow.createImageLvSeWindow(mContext, 2, false);
        }
    }

    /**
     * Closes the parameter dialog after calling messageBox.setButClickNoQuit with true.
     */
    private class cancelClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            messageBox.setButClickNoQuit(mParamDialog, true);
            mParamDialog.cancel();
        }
    }

    /**
     * Handles the parameter dialog's OK button. It validates the rectangle and click offsets and
     * stops at the first error, which is shown in textView9 while the dialog stays open. It then
     * writes a colour-find, filtered or plain test configuration for imgPath and shows the file
     * title and rectangle in the toolbar's tip text.
     */
    private class okClick implements View.OnClickListener {
        EditText edit1 = null;
        EditText edit2 = null;
        EditText edit3 = null;
        EditText edit4 = null;
        EditText edit5 = null;
        EditText edit6 = null;
        Spinner combo1 = null;
        CheckBox click = null;
        String imgPath = "";

        public okClick(String img, EditText edit1, EditText edit2, EditText edit3, EditText edit4,
                       EditText edit5, EditText edit6, Spinner combo1, CheckBox click) {
            imgPath = img;
            this.edit1 = edit1;
            this.edit2 = edit2;
            this.edit3 = edit3;
            this.edit4 = edit4;
            this.edit5 = edit5;
            this.edit6 = edit6;
            this.combo1 = combo1;
            this.click = click;
        }

        @Override
        public void onClick(View v) {
            //点击确定按钮
            String x = edit1.getText().toString();
            String y = edit2.getText().toString();
            String width = edit3.getText().toString();
            String height = edit4.getText().toString();
            String dx = edit5.getText().toString();
            String dy = edit6.getText().toString();
            String pro = ((myAdapter)combo1.getAdapter()).getSelItemText();
            boolean click = ((CheckBox) this.click).isChecked();

            int r = 0;
            int g = 0;
            int b = 0;
            int colorNum = 0;
            String condition = "";

            // X, Y, width and height must each pass Util.isAllNum; no other range check is made
            // here.
            if (!Util.isAllNum(x)) {
                textView9.setText("X坐标错误,包含非数值字符!");
                return;
            }

            if (!Util.isAllNum(y)) {
                textView9.setText("Y坐标错误,包含非数值字符!");
                return;
            }

            if (!Util.isAllNum(width)) {
                textView9.setText("宽度错误,包含非数值字符!");
                return;
            }

            if (!Util.isAllNum(height)) {
                textView9.setText("高度错误,包含非数值字符!");
                return;
            }

            // A click offset is accepted as a number or as a two-part range joined by "~" or "#".
            if (!Util.isNum(dx) && dx.indexOf("~") == -1 && dx.indexOf("#") == -1) {
                messageBox.setButClickNoQuit(mParamDialog, false);
                textView9.setText("寻图后点击X,包含非数值字符,且非整数变量!");
                return;
            }

            // For a range both parts must pass Util.isNum: "10~20" splits into "10" and "20". For
            // "10~" the split drops the trailing empty part, so the length is 1 and the second
            // check fails. If both separators are present, the "#" split runs last and is the one
            // checked.
            if (dx.indexOf("~") != -1 || dx.indexOf("#") != -1) {
                String[] arr = null;
                if (dx.indexOf("~") != -1) arr = dx.split("~");
                if (dx.indexOf("#") != -1) arr = dx.split("#");
                if (arr.length < 1 || !Util.isNum(arr[0])) {
                    messageBox.setButClickNoQuit(mParamDialog, false);
                    textView9.setText("寻图后点击X,范围取值1,包含非数值字符,且非整数变量!");
                    return;
                }
                if (arr.length < 2 || !Util.isNum(arr[1])) {
                    messageBox.setButClickNoQuit(mParamDialog, false);
                    textView9.setText("寻图后点击X,范围取值2,包含非数值字符,且非整数变量!");
                    return;
                }
            }

            // The Y offset goes through the same number-or-range rules as X.
            if (!Util.isNum(dy) && dy.indexOf("~") == -1 && dy.indexOf("#") == -1) {
                messageBox.setButClickNoQuit(mParamDialog, false);
                textView9.setText("寻图后点击Y,包含非数值字符,且非整数变量!");
                return;
            }

            if (dy.indexOf("~") != -1 || dy.indexOf("#") != -1) {
                String[] arr = null;
                if (dy.indexOf("~") != -1) arr = dy.split("~");
                if (dy.indexOf("#") != -1) arr = dy.split("#");
                if (arr.length < 1 || !Util.isNum(arr[0])) {
                    messageBox.setButClickNoQuit(mParamDialog, false);
                    textView9.setText("寻图后点击Y,范围取值1,包含非数值字符,且非整数变量!");
                    return;
                }
                if (arr.length < 2 || !Util.isNum(arr[1])) {
                    messageBox.setButClickNoQuit(mParamDialog, false);
                    textView9.setText("寻图后点击Y,范围取值2,包含非数值字符,且非整数变量!");
                    return;
                }
            }

            // textView5 reads "近似度" in image mode and something else after zhaoSeClick switched to
            // colour mode.
            String t4 = ((TextView) mParamLayout.findViewById(R.id.textView5)).getText().toString();

            if (!t4.equals("近似度")) {
                TextView colorValue = (TextView) mParamLayout.findViewById(R.id.textView8);

                Spinner combo2 = (Spinner) mParamLayout.findViewById(R.id.spinner2);
                String zhaoSe = colorValue.getText().toString();

                if("找色参数:无".equals(zhaoSe)) {
                    messageBox.setButClickNoQuit(mParamDialog, false);
                    textView9.setText("找色参数不能为空!");
                    return;
                }

                // The percentage suffix is cut off, so "200(%100)" becomes "200". The custom entry
                // has no "(" and is passed unchanged.
                String pixel = ((myAdapter) combo2.getAdapter()).getSelItemText();
                int index = pixel.indexOf("(");
                if (index != -1) {
                    pixel = pixel.substring(0, pixel.indexOf("("));
                }
                r = mImg.r;
                g = mImg.g;
                b = mImg.b;

                colorNum = mImg.colorNum;
                condition = mImg.colorAll;

                configImage.createZhaoSeTest(imgPath, x, y, width, height, pixel,
                        r, g, b, colorNum, condition, "", 1);
            } else {
                // For an image with a colour filter the stored colour values go into the filter
                // configuration. For both filtered and plain images, the click offsets are passed
                // only when the click box is checked.
                if (mImg.lvse) {
                    r = mImg.r;
                    g = mImg.g;
                    b = mImg.b;

                    colorNum = mImg.colorNum;
                    condition = mImg.colorAll;

                    if (click) {
                        configImage.createLvSeTest(imgPath, x, y, width, height, pro,
                                r, g, b, colorNum, condition, dx, dy, "", "",
                                0, 1, mImg.noback, mImg.duodianzhaose, mImg.fx);
                    } else {
                        configImage.createLvSeTest(imgPath, x, y, width, height, pro,
                                r, g, b, colorNum, condition, "", 1, mImg.noback, mImg.duodianzhaose, mImg.fx);
                    }
                } else {
                    if (click) {
                        configImage.createOrdinaryTest(imgPath, x, y, width, height, pro, dx, dy, "", "", 0, 1, mImg.fx);
                    } else {
                        configImage.createOrdinaryTest(imgPath, x, y, width, height, pro, "", 1, mImg.fx);
                    }
                }
            }

            // new Integer rewrites the numbers in canonical form, so an X field of "007" shows as
            // 7.
            text2.setText(fileBrowser.getFileTitle() + "\n" + new Integer(x) + "," +
                    new Integer(y) + "," + new Integer(width) + "," + new Integer(height));

            mParamDialog.cancel();
            mDialog.cancel();
        }
    }

    /**
     * Enlarges the search rectangle by the margin chosen in the add-scope spinner, measured from
     * the rectangle stored for the image and not from the current fields.
     */
    public static class selAddScopeChange implements AdapterView.OnItemSelectedListener {
        /**
         * Reads image p's stored rectangle from the open script's configuration file and moves
         * each edge out by s. For a stored x 30, y 5, width 100, height 40 and s 10, the result is
         * x 20, y 0 (5-10 clamped to 0), width 120 and height 60, with width and height capped at
         * the zoomed screen size. A field is rewritten only when both its current text and the
         * stored value pass Util.isAllNum. Nothing happens without a script window or a stored
         * entry.
         */
        public static void setRect(String p, int s) {
            if(FloatingShow.createScriptWindow == null) {
                return;
            }
            image img = configImage.readImgParams(Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName +
                    "/图片/图片配置文件.pz", p);
            if (img != null) {
                String x = edit1.getText().toString();
                String y = edit2.getText().toString();
                String w = edit3.getText().toString();
                String h = edit4.getText().toString();

                if (Util.isAllNum(x) && Util.isAllNum(img.x)) {
                    x = "" + (Integer.parseInt(img.x) - s);
                    if(Integer.parseInt(x) < 0) {
                        x = "0";
                    }
                    edit1.setText(x);
                }

                if (Util.isAllNum(y) && Util.isAllNum(img.y)) {
                    y = "" + (Integer.parseInt(img.y) - s);
                    if(Integer.parseInt(y) < 0) {
                        y = "0";
                    }
                    edit2.setText(y);
                }

                if (Util.isAllNum(w) && Util.isAllNum(img.width)) {
                    w = "" + (Integer.parseInt(img.width) + s * 2);
                    if(Integer.parseInt(w) > Ones.screenZoomWidth) w = "" + Ones.screenZoomWidth;
                    edit3.setText(w);
                }

                if (Util.isAllNum(h) && Util.isAllNum(img.height)) {
                    h = "" + (Integer.parseInt(img.height) + s * 2);
                    if(Integer.parseInt(h) > Ones.screenZoomHeight) h = "" + Ones.screenZoomHeight;
                    edit4.setText(h);
                }
            }
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            myAdapter adapter = ((myAdapter) parent.getAdapter());
            int s = adapter.GetSelItem();
            parent.setSelection(position);
            adapter.SetSelItem(position);
            view.setBackgroundColor(adapter.GetItemSelColor());
            if (s == position) return;
            if (FloatingShow.createScriptWindow == null) return;

            // The configuration key is the image path relative to the script's image folder. For
            // root "…/工程文件/demo/图片" and image "…/工程文件/demo/图片/a/b.bmp", the key is "/a/b.bmp". The
            // length check keeps substring from failing when the image lies outside a shorter
            // path.
            String selAddScope = adapter.getSelItemText();
            String imgPath = selFolderPath + "/" + selFileName;
            String rootPath = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/图片";
            if (rootPath.length() > imgPath.length()) return;
            if (!Util.isAllNum(selAddScope)) {
                return;
            }
            // Because setRect always starts from the stored rectangle, choosing 10 and then 20
            // gives a 20 margin, not 30, and choosing 0 restores the stored rectangle.
            int tenScope = Integer.parseInt(selAddScope);
            setRect(imgPath.substring(rootPath.length()), tenScope);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Builds and shows the parameter dialog for the file in selFolderPath/selFileName. selImage
     * must have run first so that fileBrowser and the selection exist. When img is null, the
     * parameters are read from the configuration file under savePath using the path relative to
     * the browser root. The chosen folder and name are remembered for the next selImage, and all
     * buttons and spinners are wired up. The dialog is kept in mParamDialog for the listeners.
     */
    public void openImageParams(image img) {
        String fullPath = selFolderPath + "/" + selFileName;
        String rootPath = Ones.sdFilePath + savePath;
        String imgPath = fullPath.substring(fileBrowser.getRootFolder().length());
        mFolder = selFolderPath.substring(fileBrowser.getRootFolder().length());
        // The name loses its extension, so "btn.bmp" becomes "btn". A file without ".bmp" keeps
        // the previously remembered name.
        if (selFileName.endsWith(".bmp")) mImageName = selFileName.substring(0, selFileName.length() - 4);
        if (img == null) {
            img = configImage.readImgParams(rootPath + "/图片配置文件.pz", imgPath);
        }
        mImg = img;

        System.out.println("图像参数:" + img.x + "," + img.y + "," + img.width + "," + img.height);

        mParamLayout = LayoutInflater.from(mContext).inflate(R.layout.guagua_image_param, null);
        edit1 = mParamLayout.findViewById(R.id.editText1);
        edit2 = mParamLayout.findViewById(R.id.editText2);
        edit3 = mParamLayout.findViewById(R.id.editText3);
        edit4 = mParamLayout.findViewById(R.id.editText4);
        EditText edit5 = mParamLayout.findViewById(R.id.editText5);
        EditText edit6 = mParamLayout.findViewById(R.id.editText6);
        TextView textView1 = mParamLayout.findViewById(R.id.textView1);
        TextView textView2 = mParamLayout.findViewById(R.id.textView2);
        TextView textView3 = mParamLayout.findViewById(R.id.textView3);
        TextView textView4 = mParamLayout.findViewById(R.id.textView4);
        TextView textView5 = mParamLayout.findViewById(R.id.textView5);
        TextView textView8 = mParamLayout.findViewById(R.id.textView8);

        Spinner combo1 = mParamLayout.findViewById(R.id.spinner1);
        Spinner combo2 = mParamLayout.findViewById(R.id.spinner2);
        combo2.setVisibility(GONE);
        combo2.setOnItemSelectedListener(new insertFindImg.selNumChange());
        CheckBox click = mParamLayout.findViewById(R.id.checkBox1);
        CheckBox zhaoSe = mParamLayout.findViewById(R.id.checkBox2);

        textView1.setText("坐标X: ");
        textView2.setText("坐标Y: ");
        textView3.setText("宽度");
        textView4.setText("高度");
        textView5.setText("近似度");
        textView9 = mParamLayout.findViewById(R.id.textView9);

        edit1.setText(img.x + "");
        edit2.setText(img.y + "");
        edit3.setText(img.width + "");
        edit4.setText(img.height + "");
        edit5.setText(img.dx + "");
        edit6.setText(img.dy + "");
        edit1.setTextSize(12);
        edit2.setTextSize(12);
        edit3.setTextSize(12);
        edit4.setTextSize(12);
        edit5.setTextSize(12);
        edit6.setTextSize(12);
        if (img.lvse) textView8.setText("滤色参数:" + img.colorAll);
        else textView8.setText("滤色参数:无");

        // The similarity list holds 100 down to 60 (41 entries). A numeric pro of 85 selects index
        // 15. A numeric value outside 60–100 leaves index 0 (100). A non-numeric, non-empty pro is
        // appended as a 42nd entry and selected. An empty pro gives the 41 entries with 100
        // selected.
        int index = 0;
        String[] valueArr = new String[41];
        boolean isNumCol = Util.isAllNum(img.pro);
        if (img.pro.length() > 0 && !isNumCol) valueArr = new String[42];

        for (int j = 0; j < 41; j++) {
            valueArr[j] = "" + (100 - j);
            if (isNumCol) {
                // new Integer is reached only when pro passed Util.isAllNum.
                if ((100 - j) == new Integer(img.pro).intValue()) {
                    index = j;
                }
            }
        }
        if (img.pro.length() > 0 && !isNumCol) {
            valueArr[41] = img.pro;
            index = 41;
        }
        myAdapter adapter = new myAdapter(mContext, valueArr);
        adapter.SetSelItem(index);
        combo1.setAdapter(adapter);
        combo1.setSelection(index);
        combo1.setOnItemSelectedListener(new insertFindImg.selProChange());

        click.setChecked(img.click);

        // Paths not already under "/工程文件/" are prefixed with savePath before okClick writes its
        // test configuration.
        if (!imgPath.startsWith("/工程文件/")) imgPath = savePath + imgPath;
        okClick okBox = new okClick(imgPath, edit1, edit2, edit3, edit4, edit5, edit6, combo1, click);
        zhaoSe.setVisibility(GONE);
        Button button = mParamLayout.findViewById(R.id.button1);
        button.setOnClickListener(new selRectClick(edit5, edit6, combo1, click));

        Button button2 = mParamLayout.findViewById(R.id.button2);
        button2.setOnClickListener(new imgLvSe(fullPath));

        //加载窗体的控件
        TextView but = mParamLayout.findViewById(R.id.textView10);
        TextView realBut = mParamLayout.findViewById(R.id.textView11);
        TextView okBut = mParamLayout.findViewById(R.id.textView12);
        realBut.setText("找色");
        okBut.setText("确定");
        //处理按钮事件
        but.setOnClickListener(new cancelClick());
        realBut.setOnClickListener(new zhaoSeClick());
        okBut.setOnClickListener(okBox);

        // Margins of 0, 10, 20, 50 and 100 are offered for selAddScopeChange.
        Spinner spinnerAddScope = mParamLayout.findViewById(R.id.sp_addScope);
        String[] spinnerValue = new String[]{"0", "10", "20", "50", "100"};
        myAdapter adapterAddScope = new myAdapter(spinnerAddScope.getContext(), spinnerValue);
        spinnerAddScope.setAdapter(adapterAddScope);
        spinnerAddScope.setSelection(adapterAddScope.GetSelItem());
        spinnerAddScope.setOnItemSelectedListener(new selAddScopeChange());

        mParamDialog = messageBox.layout_Null(mContext, mParamLayout);
    }

    /**
     * Only closes the file list dialog; choosing a file is handled by the file list click below.
     */
    private class yesClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dlg, int p2) {
            dlg.cancel();
        }
    }

    /**
     * Opens a BMP file list. With a script window it is rooted at the script's image folder,
     * otherwise at the storage root. It reopens the last folder and file and calls openImageParams
     * when a file is picked.
     */
    public void selImage() {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.guagua_list1_view, null);
        ListView list = layout.findViewById(R.id.listView1);

        fileBrowser = new fileList(list, new String[]{"bmp"});
        if (FloatingShow.createScriptWindow != null) {
            fileBrowser.setRootFolder(Ones.sdFilePath + savePath);
        } else {
            fileBrowser.setRootFolder(Ones.sdFilePath);
        }

        fileBrowser.setSelFile(mImageName + ".bmp");

        // With no remembered folder the listing starts at savePath.
        if (mFolder.equals("")) {
            fileBrowser.getFileList(Ones.sdFilePath + savePath);
        } else {
            if(FloatingShow.createScriptWindow != null) {
                // A remembered folder starting with "/工程文件/" is a path relative to the storage
                // root. With a script window, savePath is reset to the script's image folder and
                // the folder is dropped, so a script named demo lists "…/工程文件/demo/图片".
                if(mFolder.startsWith("/工程文件/")) {
                    savePath = "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/图片";
                    mFolder = "";
                }
                fileBrowser.getFileList(Ones.sdFilePath + savePath + mFolder);
            } else {
                fileBrowser.getFileList(Ones.sdFilePath + mFolder);
            }
        }

        mDialog = messageBox.layout_YesNo(mContext, "路径选择", layout, "确定", new yesClick(), "取消", null);
        fileBrowser.setTitleTip(mDialog);
        fileBrowser.setFileListClick(new fileListClick() {
            @Override
            public void selFileClick(String dir, String name) {
                // The selection is stored in the static fields that openImageParams reads. Passing
                // null makes it load the parameters from the configuration file.
                selFolderPath = dir;
                selFileName = name;
                openImageParams(null);
            }
        });
    }

    /**
     * Waits one second and shows a toast asking for background pop-up permission if
     * cap_screen_activity has not set mThis. This relies on the launcher clearing mThis before
     * calling startActivity.
     */
    class checkThread extends Thread {
        @Override
        public void run() {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (cap_screen_activity.mThis == null) {
                Util.toastMsg("请开启后台弹出界面权限!", -5000);
            }

        }
    }

    /**
     * Cached status bar height. 0 means not yet read, so a failed lookup is retried on the next
     * call.
     */
    private int statusBarHeight;

    /**
     * Window parameters supplied through setParams. They must be set before the first drag,
     * because updateViewPosition writes to them.
     */
    private WindowManager.LayoutParams mParams;
    private WindowManager windowManager;

    /**
     * Touch position inside the view at ACTION_DOWN, used as the offset between the finger and the
     * window's corner while dragging.
     */
    private float xInView;

    private float yInView;

    /**
     * Screen position at ACTION_DOWN. It is compared with the latest position on ACTION_UP to tell
     * a tap from a drag.
     */
    private float xDownInScreen;

    private float yDownInScreen;

    /**
     * Latest screen position, updated on every move.
     */
    private float xInScreen;

    private float yInScreen;

    public Context mContext;

    /**
     * Time of ACTION_DOWN; a tap must end within 500 ms.
     */
    private long mDownTime = 0;

    /**
     * Capture button: deletes the previous testCapScreen.bmp, then captures with no tool flag set,
     * which leads to message 1 (capture UI).
     */
    private final class textClick1 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            FloatingShow.hideCapScreenWindow();
            MyFileHoop.delFile(Ones.sdFilePath + "/工程文件/testCapScreen.bmp");
            capScreen_thread2 screen = new capScreen_thread2();
            new Thread(screen).start();
        }
    }

    /**
     * Colour-pick button: sets mQuSe so the capture thread posts message 2.
     */
    private final class textClick3 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            mQuSe = true;
            FloatingShow.hideCapScreenWindow();
            //定点找色后台线程
            capScreen_thread2 screen = new capScreen_thread2();
            new Thread(screen).start();
        }
    }

    /**
     * Crop button: posts message 1 straight away without taking a new capture.
     */
    private final class textClick4 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            FloatingShow.hideCapScreenWindow();
            Message msg = msgHandler.obtainMessage();
            msg.arg1 = 1;
            msgHandler.sendMessage(msg);
        }
    }

    /**
     * OCR button: sets mOCR so the capture thread posts message 3.
     */
    private final class textClick5 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            mOCR = true;
            FloatingShow.hideCapScreenWindow();
            capScreen_thread2 screen = new capScreen_thread2();
            new Thread(screen).start();
        }
    }

    /**
     * Node button: sets mNode so the capture thread posts message 4 together with the node text or
     * an error.
     */
    private final class textClick6 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            mNode = true;
            FloatingShow.hideCapScreenWindow();
            capScreen_thread2 screen = new capScreen_thread2();
            new Thread(screen).start();
        }
    }

    /**
     * Waits 200 ms, grabs the screen the same way as capScreen_thread1, then chooses the message
     * from the tool flags in the order mQuSe, mOCR, mNode, capture. Each flag is cleared once
     * used, so the next plain capture falls back to message 1.
     */
    private final class capScreen_thread2 extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            guagua capScreen = new guagua();
            if (Ones.screencap == 0) {
                byte[] bmpRgba = null;
                bmpFile bmpClass = new bmpFile();
                if (Ones.screenZoomWidth * Ones.screenZoomHeight < Ones.screenWidth * Ones.screenHeight) {
                    bmpRgba = new byte[Ones.screenWidth * Ones.screenHeight * Ones.screenPixel];
                    capScreen.getScreenBitmap(bmpRgba);
                    bmpClass.saveBmp(Ones.sdFilePath + "/工程文件/testCapScreen.bmp", bmpRgba,
                            Ones.screenWidth, Ones.screenHeight, Ones.screenPixel);
                } else {
                    bmpRgba = new byte[Ones.screenZoomWidth * Ones.screenZoomHeight * Ones.screenPixel];
                    capScreen.getScreenBitmap(bmpRgba);
                    bmpClass.saveBmp(Ones.sdFilePath + "/工程文件/testCapScreen.bmp", bmpRgba,
                            Ones.screenZoomWidth, Ones.screenZoomHeight, Ones.screenPixel);
                }
            } else {
                capScreen.getScreenBitmap(null);
            }

            Message msg = msgHandler.obtainMessage();
            if (mQuSe) {
                //定点找色
                msg.arg1 = 2;
                mQuSe = false;
            } else if(mOCR) {
                msg.arg1 = 3;
                mOCR = false;
            } else if(mNode) {
                String uiText = "";

                //按配置文件判断是否使用无障碍服务获取节点
                String mWzaMode = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/用户配置/无障碍权限.pz");
                if(mWzaMode.equals("开启")) {
                    if(wzaService.mHander == null) {
                        // Posts the error to the handler, which shows it and brings the bar back.
                        msg.arg1 = 4;
                        msg.obj = "错误:无障碍服务还未开启!";
                        mNode = false;
                        msgHandler.sendMessage(msg);
                        return;
                    }

                    // nodeSave writes the nodes to /sdcard/ui.txt. An empty file becomes an error
                    // text, while success leaves uiText as "" and the node screen reads the file
                    // itself.
                    nodeSave.saveNodeToFile();
                    if(MyFileHoop.getFileSize("/sdcard/ui.txt") < 1) {
                        uiText = "错误:获取节点失败,请切换下界面,再次尝试下!";
                    }
                } else {
                    guagua shell = new guagua();
                    uiText = shell.getUINodeList();
                }

                msg.arg1 = 4;
                msg.obj = uiText;
                mNode = false;
            } else {
                //找图找点
                msg.arg1 = 1;
            }

            msgHandler.sendMessage(msg);
        }
    }

    /**
     * Runs on the thread that constructed this view and opens the tool for each arg1. 1 opens
     * capture, 2 colour pick, 3 OCR and 4 the node list. cap_screen_activity is used when
     * Ones.takeImageType is 0 or the display is taller than wide, otherwise the matching floating
     * window. Before each launch the activity's mode is set through lvseActivity (21, 31 or 41)
     * and mThis is cleared for checkThread.
     */
    private final Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                int h = windowManager.getDefaultDisplay().getHeight();
                int w = windowManager.getDefaultDisplay().getWidth();
                if (Ones.takeImageType == 0 || w < h) {
                    Ones.startCapScreen = Util.isBackground(Ones.context);
                    cap_screen_activity.mThis = null;
                    Intent intent = new Intent(Ones.context, cap_screen_activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Ones.context.startActivity(intent);
                    //开启线程检查截图界面是否已启动
                    checkThread thread = new checkThread();
                    new Thread(thread).start();
                } else FloatingShow.createImageCapWindow(mContext, false);
            } else if (msg.arg1 == 2) {
                int h = windowManager.getDefaultDisplay().getHeight();
                int w = windowManager.getDefaultDisplay().getWidth();
                if (Ones.takeImageType == 0 || w < h) {
                    Ones.startCapScreen = Util.isBackground(Ones.context);
                    cap_screen_activity.lvseActivity = 21;
                    cap_screen_activity.mThis = null;
                    Intent intent = new Intent(Ones.context, cap_screen_activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Ones.context.startActivity(intent);
                    //开启线程检查截图界面是否已启动
                    checkThread thread = new checkThread();
                    new Thread(thread).start();
                } else FloatingShow.createImageQuSeWindow(mContext, false);
            } else if(msg.arg1 == 3) {
                int h = windowManager.getDefaultDisplay().getHeight();
                int w = windowManager.getDefaultDisplay().getWidth();
                if (Ones.takeImageType == 0 || w < h) {
                    Ones.startCapScreen = Util.isBackground(Ones.context);
                    cap_screen_activity.lvseActivity = 31;
                    // Both OCR classes are told about the activity path here. The floating OCR
                    // path below sets the same flags to false.
                    ocrMain.mVerticalScreen = true;
                    ocrNew.mVerticalScreen = true;
                    cap_screen_activity.mThis = null;
                    Intent intent = new Intent(Ones.context, cap_screen_activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Ones.context.startActivity(intent);
                    //开启线程检查截图界面是否已启动
                    checkThread thread = new checkThread();
                    new Thread(thread).start();
                } else {
                    ocrMain.mVerticalScreen = false;
                    ocrNew.mVerticalScreen = false;
                    FloatingOcr.mCapScreenActivity = null;
                    FloatingShow.createOcrWindow(mContext);
                }
            } else if(msg.arg1 == 4) {
                // Text starting with "错误" marks a failure from the capture thread. The toast is
                // shown and the bar, hidden by the button click, is shown again.
                String uiText = (String)msg.obj;
                if(uiText.startsWith("错误")) {
                    Util.toastMsg(uiText, -6000);
                    FloatingShow.showCapScreenWindow();
                    return;
                }
                int h = windowManager.getDefaultDisplay().getHeight();
                int w = windowManager.getDefaultDisplay().getWidth();
                if (Ones.takeImageType == 0 || w < h) {
                    Ones.startCapScreen = Util.isBackground(Ones.context);
                    cap_screen_activity.lvseActivity = 41;
                    ocrMain.mVerticalScreen = true;
                    ocrNew.mVerticalScreen = true;
                    cap_screen_activity.mThis = null;
                    Intent intent = new Intent(Ones.context, cap_screen_activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Ones.context.startActivity(intent);
                    //开启线程检查截图界面是否已启动
                    checkThread thread = new checkThread();
                    new Thread(thread).start();
                } else {
                    FloatingUINode.mCapScreenActivity = null;
                    FloatingShow.createUINodeWindow(mContext);
                }
            }
        }
    };

    /**
     * Lays out a strip of child views inside the FrameLayout, each placed by left margin with
     * height as one button unit. For height 40 this gives the capture icon at 0–40, a divider at
     * 40, the tip text at 41 (width 120), and a divider at 160. The four tool icons follow at 161,
     * 201, 241 and 281, each preceded by a divider. setMyViewRect scales every value by
     * myUIParam.pcToPhoneZoom.
     */
    public FloatingCapScreen(Context context, int height) {
        super(context);
        mContext = context;
        // When a script window is open, images are saved under that script's image folder rather
        // than the default user folder.
        if (FloatingShow.createScriptWindow != null) {
            savePath = "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/图片";
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // The views are inflated into this layout, and the FrameLayout lets each child be placed
        // independently through its margins.
        LayoutInflater.from(context).inflate(R.layout.guagua_floating_virtual_key, this);

        FrameLayout mainLayout = findViewById(R.id.virtual_key);
        mainLayout.setBackgroundColor(myUIParam.floatingBackColor);

        text1 = new TextView(context);
        // Each child is added before setMyViewRect runs, because addView assigns the default
        // FrameLayout parameters that setMyViewRect reads and casts.
        mainLayout.addView(text1);
        text1.setBackgroundResource(R.drawable.guagua_cap);
        text1.setTag("cap");
        setMyViewRect(text1, 0, 0, height, height);
        text1.setOnClickListener(new textClick1());

        TextView line1 = new TextView(context);
        mainLayout.addView(line1);
        line1.setBackgroundColor(Color.rgb(200, 200, 200));
        setMyViewRect(line1, height, 0, 1, height);

        text2 = new TextView(context);
        mainLayout.addView(text2);
        text2.setText("按下拖动窗口\n单击关闭截屏");
        text2.setGravity(Gravity.CENTER);
        text2.setTextSize(14);
        setMyViewRect(text2, height + 1, 0, height * 3, height);

        TextView line2 = new TextView(context);
        mainLayout.addView(line2);
        line2.setBackgroundColor(Color.rgb(200, 200, 200));
        setMyViewRect(line2, height * 4, 0, 1, height);

        text3 = new TextView(context);
        mainLayout.addView(text3);
        text3.setBackgroundResource(R.drawable.guagua_qu_se);
        setMyViewRect(text3, height * 4 + 1, 0, height, height);
        text3.setOnClickListener(new textClick3());

        TextView line3 = new TextView(context);
        mainLayout.addView(line3);
        line3.setBackgroundColor(Color.rgb(200, 200, 200));
        setMyViewRect(line3, height * 5, 0, 1, height);

        text4 = new TextView(context);
        mainLayout.addView(text4);
        text4.setBackgroundResource(R.drawable.guagua_tailor);
        setMyViewRect(text4, height * 5 + 1, 0, height, height);
        text4.setOnClickListener(new textClick4());

        TextView line4 = new TextView(context);
        mainLayout.addView(line4);
        line4.setBackgroundColor(Color.rgb(200, 200, 200));
        setMyViewRect(line4, height * 6, 0, 1, height);

        text5 = new TextView(context);
        mainLayout.addView(text5);
        text5.setBackgroundResource(R.drawable.guagua_ocr);
        setMyViewRect(text5, height * 6 + 1, 0, height, height);
        text5.setOnClickListener(new textClick5());

        TextView line5 = new TextView(context);
        mainLayout.addView(line5);
        line5.setBackgroundColor(Color.rgb(200, 200, 200));
        setMyViewRect(line5, height * 7, 0, 1, height);

        text6 = new TextView(context);
        mainLayout.addView(text6);
        text6.setBackgroundResource(R.drawable.guagua_node);
        setMyViewRect(text6, height * 7 + 1, 0, height, height);
        text6.setOnClickListener(new textClick6());
    }

    /**
     * Replaces the tip text, which okClick also overwrites with the chosen file and rectangle.
     */
    public void setTip(String txt) {
        text2.setText(txt);
    }

    public void setParams(WindowManager.LayoutParams mParams) {
        this.mParams = mParams;
    }

    /**
     * Moves the window while the finger drags and closes it on a short tap. Touches on the tip
     * text and dividers, which have no click listeners, reach this method; the icons consume their
     * own. Returning true keeps the rest of the gesture coming here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                // The status bar height is subtracted from both the view and screen positions, so
                // it cancels out. For rawY 500, y 20 and a bar of 60, updateViewPosition gets 440
                // - (-40) = 480, which is rawY - y.
                yInView = event.getY() - getStatusBarHeight();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                //record touch down time
                mDownTime = Util.getMsecTime();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                // 手指移动的时候更新小悬浮窗的位置
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // 如果手指离开屏幕时，xDownInScreen和xInScreen相等，且yDownInScreen和yInScreen相等，则视为触发了单击事件。
                if (Math.abs(xDownInScreen - xInScreen) < 3 && Math.abs(yDownInScreen - yInScreen) < 3
                        && ((Util.getMsecTime() - mDownTime) < 500)) {
                    FloatingShow.removeCapScreenWindow(mContext);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Keeps the finger at the same spot inside the window by placing its corner at the current
     * screen position minus the offset recorded on ACTION_DOWN.
     */
    private void updateViewPosition() {
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, mParams);
    }

    /**
     * Scales a design-unit rectangle by myUIParam.pcToPhoneZoom, truncating each value: left 41 at
     * zoom 1.5 becomes 61. The view must already have MarginLayoutParams, which addView to the
     * FrameLayout provides.
     */
    public void setMyViewRect(View view, int left, int top, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = (int) (height * myUIParam.pcToPhoneZoom);
        params.width = (int) (width * myUIParam.pcToPhoneZoom);
        ((ViewGroup.MarginLayoutParams) params).setMargins(
                (int) (left * myUIParam.pcToPhoneZoom),
                (int) (top * myUIParam.pcToPhoneZoom),
                0,
                0);
        view.setLayoutParams(params);
    }

    /**
     * Reads the height through reflection on Android's internal dimension class the first time. If
     * the lookup throws, the trace is printed and 0 is returned, so touch positions are then used
     * without an offset.
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

}
