/*
 * Provides a floating control for recording touch scripts: a record/stop button, a divider and a
 * status text, placed in an inflated frame by setMyViewRect. Pressing the button starts a
 * background thread that calls guagua.recordScript. A tap elsewhere on the window pauses or
 * resumes recording, and pressing stop ends recording, removes this window and shows
 * recordTouch.log for editing. The follow-up dialogs either discard, which reopens this window, or
 * save. With FloatingShow.createScriptWindow present the record goes into the current plugin at a
 * chosen insert point; otherwise it becomes a numbered .cj file, with replace and playback
 * prompts. The tags on text1 and text2 hold the recording state.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.message.scriptEdit;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.script.insertPoint;
import com.zaldetec.kaifaban.guagua.script.insertRecord;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.lang.reflect.Field;

public class FloatingRecordScript extends LinearLayout {

    private Context mContext;

    private WindowManager.LayoutParams mParams;

    /**
     * 小悬浮窗的宽度
     */
    public int viewWidth;

    /**
     * 小悬浮窗的高度
     */
    public int viewHeight;

    /**
     * Cached by getStatusBarHeight. Zero means it has not been looked up yet or the lookup failed,
     * so a failed lookup is retried on each call.
     */
    private int statusBarHeight;

    private WindowManager windowManager;

    private float xInView;
    private float yInView;

    private float xInScreen;
    private float yInScreen;

    private float xDownInScreen;
    private float yDownInScreen;

    /**
     * The text1 tag is "record" when idle and "stop" while recording. The text2 tag is "pause"
     * while paused and "record" after a resume.
     */
    private TextView text1;
    private TextView text2;

    /**
     * While true, setRecordMsg ignores status updates so the paused or stopped text stays visible.
     */
    private boolean mPause = false;

    /**
     * size is the button side before zoom. The button sits at 0, a 1-unit divider at size, and the
     * status text at size+1 with width 4*size, all scaled by setMyViewRect.
     */
    public FloatingRecordScript(Context context, int size) {
        super(context);

        mContext = context;
        windowManager = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.guagua_floating_virtual_key, this);
        FrameLayout linear = (FrameLayout) findViewById(R.id.virtual_key);
        linear.setBackgroundColor(myUIParam.floatingBackColor);

        text1 = new TextView(context);
        linear.addView(text1);
        text1.setBackgroundResource(R.drawable.guagua_record);
        text1.setTag("record");
        setMyViewRect(text1, 0, 0, size,size);
        text1.setOnClickListener(new textClick1());

        TextView splitText = new TextView(context);
        linear.addView(splitText);
        splitText.setBackgroundColor(Color.rgb(200,200,200));
        setMyViewRect(splitText, size, 0, 1,size);

        text2 = new TextView(context);
        linear.addView(text2);
        text2.setText("按下拖动窗口\n单击关闭录制");
        text2.setGravity(Gravity.CENTER);
        text2.setTextSize(14);
        text2.setTag("record");
        setMyViewRect(text2, size+1, 0, size*4,size);
    }

    /**
     * 录制脚本监听器
     */
    private final class textClick1 implements OnClickListener {
        public void onClick(View v) {
            // A "record" tag starts a recording; any other tag stops it and opens the save flow.
            String sTag = (String) text1.getTag();
            if(sTag.equals("record")) {
                mPause = false;
                text1.setBackgroundResource(R.drawable.guagua_stop);
                text1.setTag("stop");
                text2.setText("录制中点击此处\n暂停录制");

                thread_record t = new thread_record();  //记录脚本
                // 0 is passed to guagua.recordScript for a fresh start; the resume path in
                // onTouchEvent passes 1.
                t.setParam(0); //是否需要暂停
                new Thread(t).start();
            }
            else {
                text1.setBackgroundResource(R.drawable.guagua_record);
                text1.setTag("record");

                mPause = true;
                new guagua().stopRecordScript(); //停止记录脚本

                FloatingShow.removeRecordScriptWindow(mContext);

                // When not paused, the last log line is dropped here. The pause path in
                // onTouchEvent already dropped it when pausing, so it is not dropped twice.
                if(!"pause".equals(text2.getTag())) {
                    deleteLastRecord();
                }
                // This is the same file that deleteLastRecord trims and that save copies or
                // inserts from.
                View lay = scriptEdit.getLayout(Ones.sdFilePath+"/工程文件/recordTouch.log");
                String nMsg="录制内容[点击修改指定项]";
                messageBox.raido_list_YesNo(text1.getContext(),nMsg,lay,"丢弃",new cancelClick(),"保存",new saveClick());
            }
        }
    }

    /**
     * Rewrites the log, keeping every CRLF-separated line but the last, each ending in CRLF again.
     * For example, "a\r\nb\r\nc\r\n" splits to [a,b,c] because trailing empties are dropped, so it
     * becomes "a\r\nb\r\n". A one-line file becomes empty.
     */
    private void deleteLastRecord(){
        String fn = Ones.sdFilePath+"/工程文件/recordTouch.log";
        String txt = MyFileHoop.readFile(fn);
        String nTxt;
        nTxt = "";
        String[] lines = txt.split("\r\n");
        for( int i =0; i<lines.length-1;i++) {
            nTxt += lines[i]+"\r\n";
        }
        MyFileHoop.writeFile(fn,nTxt,false);
    }

    public void setRecordMsg(String msg){
        // Status text from recording is shown only while not paused.
        if(!mPause) {
            text2.setText(msg);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Same grab-offset bookkeeping as the popup window, but here every MOVE
                // repositions the window with no threshold.
                xInView = event.getX();
                yInView = event.getY() - getStatusBarHeight();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // 如果手指离开屏幕时，并且点击位置与记录按下位置很近，则认为是单击事件
                if(Math.abs(xDownInScreen - xInScreen)<3.0f && Math.abs(yDownInScreen - yInScreen)<3.0f) {
                    String sTag = (String) text1.getTag();
                    String sTag2  = (String) text2.getTag();
                    // Paused: resume with a new recording thread that is given 1.
                    if(sTag2.equals("pause")){
                        mPause = false;
                        text2.setTag("record");
                        text2.setText("正在录制中...");

                        thread_record t = new thread_record();  //记录脚本
                        t.setParam(1); //是否需要暂停
                        new Thread(t).start();
                    }
                    else {
                        // Otherwise stop recording and drop the last log line. If text1 still
                        // shows "record", no recording was running, so the window closes;
                        // otherwise the state becomes paused.
                        mPause = true;
                        new guagua().stopRecordScript(); //停止记录脚本
                        deleteLastRecord();
                        if(sTag.equals("record")) {
                            FloatingShow.removeRecordScriptWindow(mContext);
                        }
                        else {
                            text2.setText("录制已暂停\n点击继续");
                            text2.setTag("pause");
                        }
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Needs to be called with the window's layout params before any drag, because
     * updateViewPosition writes into mParams.
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    private void updateViewPosition() {
        mParams.x = (int) (xInScreen - xInView);
        // Unlike the popup window, y is not reduced by the status-bar height a second time.
        mParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, mParams);
    }

    /**
     * Scales x, y, w and h by myUIParam.pcToPhoneZoom, truncating to int, and applies them as size
     * and left/top margins. The view must already have MarginLayoutParams, which
     * FrameLayout.LayoutParams are after addView. For example, zoom 1.5, x 40 and w 160 give a
     * left margin of 60 and a width of 240.
     */
    public void setMyViewRect(View v, int x,int y, int w, int h) {
        ViewGroup.LayoutParams para = v.getLayoutParams();

        int w1 = (int) (w * myUIParam.pcToPhoneZoom);
        int h1 = (int) (h * myUIParam.pcToPhoneZoom);

        para.height = h1;
        para.width = w1;
        int x1 = (int) (x * myUIParam.pcToPhoneZoom);
        int y1 = (int) (y * myUIParam.pcToPhoneZoom);
        int left = x1;
        int top = y1;
        int right = 0;
        int bottom = 0;
        ((ViewGroup.MarginLayoutParams) para).setMargins(left, top, right, bottom);
        v.setLayoutParams(para);
    }
    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                // Reads the status_bar_height dimension id by reflection and converts it to
                // pixels. On any exception the cached value stays 0.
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

    /**
     * Runs guagua.recordScript off the UI thread. Because the class is static, it holds no
     * reference to the window.
     */
    private static final class thread_record extends Thread {

        private int mPause = 0;

        public void setParam(int bPause){
            this.mPause = bPause;
        }

        @Override
        public void run() {
            super.run();

            new guagua().recordScript(mPause); //记录脚本
        }
    }

    /**
     * Discard only reopens a fresh record window; the log file itself is not touched here.
     */
    private class cancelClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
            FloatingShow.createRecordScriptWindow(Ones.context);
        }
    }

    /**
     * Proposes a default name in an EditText, then save acts on whatever name the user confirms.
     */
    private class saveClick implements DialogInterface.OnClickListener {
        private EditText edit;
        @Override
        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
            edit = new EditText(text1.getContext());
            edit.setTextColor(myUIParam.textColor);

            if(FloatingShow.createScriptWindow!=null){
                ////////////////////////////自动获取名称///
                String pluginPath = Ones.sdFilePath+"/工程文件/"
                        +FloatingShow.createScriptWindow.mScriptName+"/插件/"
                        +FloatingShow.createScriptWindow.mPluginName+".cj";
                String txt = MyFileHoop.readFile(pluginPath);

                // Takes the first numbered name, N from 1 to 999, whose text is not found in the
                // plugin file. If all are taken, the value tried last (999) stays.
                String nn="";
                for(int i=1;i<1000;i++) {
                    nn = "录制动作"+i;
                    if(txt.indexOf(nn)==-1) {
                        break;
                    }
                }
                edit.setText(nn);
            }
            else {
                ////////////////////////////自动获取名称///
                String nn="";
                // Takes the first numbered name, N from 1 to 999, whose .cj file does not exist
                // yet. If all exist, 999 is used.
                for(int i=1;i<1000;i++) {
                    nn = "录制脚本"+i;
                    boolean bFile = MyFileHoop.isExists(Ones.sdFilePath+"/工程文件/用户配置/录制脚本/"+nn+".cj");
                    if(!bFile) {
                        break;
                    }
                }
                edit.setText(nn);
            }

            messageBox.edit_ok(text1.getContext(), "保存名称", edit, "保存", new save());
        }

        private class save implements DialogInterface.OnClickListener {
            /**
             * lay and pop are set by addRecordToPlugin and read later by okSelClick.
             */
            View lay = null;
            layout_list_yesno pop = null;
            private String savePath;

            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                String sOrgFile = Ones.sdFilePath+"/工程文件/recordTouch.log";
                String sname = edit.getText().toString();
                if (FloatingShow.createScriptWindow!=null){
                    addRecordToPlugin();
                } else {
                    String folder = Ones.sdFilePath+"/工程文件/用户配置/录制脚本/";
                    if (!MyFileHoop.isExists(folder)) {
                        MyFileHoop.createFolder(folder);
                    }
                    savePath = folder+sname+".cj";
                    // An existing file is never overwritten without asking. replace copies over
                    // it, and noReplace proposes a fresh name and reopens the name dialog.
                    if (MyFileHoop.isExists(savePath)) {
                        messageBox.YesNo(text1.getContext(), "脚本名已经存在!", "是否替换?", "是", new replace(), "否", new noReplace());
                    } else {
                        MyFileHoop.copyFile(sOrgFile, savePath);
                        messageBox.YesNo(text1.getContext(), "脚本保存成功!", "是否进入播放模式?", "是", new run(), "否", new noRun());
                    }
                }
            }

            private class noRun implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    FloatingShow.createRecordScriptWindow(Ones.context);
                }
            }

            private class run implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    // Plays back the copy at savePath, which save or replace has just written.
                    FloatingShow.createRunRecordScriptWindow(Ones.context, savePath);
                }
            }

            private class replace implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    String sOrgFile = Ones.sdFilePath+"/工程文件/recordTouch.log";
                    MyFileHoop.copyFile(sOrgFile, savePath);
                    messageBox.YesNo(text1.getContext(), "保存成功!", "是否立即开始执行?", "是", new run(), "否", new noRun());
                }
            }


            private class noReplace implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    // A new EditText replaces edit so that the next save reads the newly proposed
                    // name.
                    edit = new EditText(text1.getContext());
                    edit.setTextColor(myUIParam.textColor);
                    ////////////////////////////自动获取名称///
                    String nn="";
                    for(int i=1;i<1000;i++) {
                        nn = "录制脚本"+i;
                        boolean bFile = MyFileHoop.isExists(Ones.sdFilePath+"/工程文件/用户配置/录制脚本/"+nn+".cj");
                        if(!bFile) {
                            break;
                        }
                    }
                    edit.setText(nn);

                    messageBox.edit_ok(text1.getContext(), "保存名称", edit, "保存", new save());
                }
            }


            private class okSelClick implements View.OnClickListener {
                @Override
                public void onClick(View paramView) {
                    ListView listbox = (ListView) lay.findViewById(R.id.list);
                    myAdapter adpt = (myAdapter) listbox.getAdapter();
                    // The selected row is passed to insertPoint.getInsertFilePoint, mInsertType is
                    // set to 0 and then insertRecordMsg adds the record under the entered name.
                    // After that the popup closes and a delayed message follows.
                    int id = adpt.GetSelItem();

                    insertPoint.getInsertFilePoint(id) ;
                    String sName = edit.getText().toString();
                    FloatingShow.createScriptWindow.mInsertType = 0;
                    insertRecord.insertRecordMsg(sName);
                    pop.close();
                    thread_record t = new thread_record();
                    t.start();
                }
            }


            final class thread_record extends Thread {
                @Override
                public void run() {
                    try {
                        // Waits 100 ms before posting R.string.guagua_LoadPlugin to
                        // Ones.msgHandler.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = Ones.msgHandler.obtainMessage();
                    msg.arg1 = R.string.guagua_LoadPlugin;
                    Ones.msgHandler.sendMessage(msg);
                }
            }

            public void addRecordToPlugin(){
                // The selected tree row in the script window decides which insert positions are
                // offered in the list popup.
                my_Tree_Adapter adpt1 = (my_Tree_Adapter) FloatingShow.createScriptWindow.mListView.getAdapter();
                int insertID = adpt1.getSelId();

                String[] List = insertPoint.getInsertPointList(insertID);
                pop = new layout_list_yesno();
                lay = pop.show(FloatingShow.createScriptWindow.mContext, "加入到插件的位置", List, "确定", new okSelClick(),"取消",null,null);
            }
        }
    }

}
