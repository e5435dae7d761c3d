/*
 * Shows a dialog with a SeekBar for the pause between run steps, and saves the chosen value in
 * milliseconds to the current script's 运行速度.pz file. messageBox loads the stored value into the
 * static mSleep and keeps the inflated view in mView. The SeekBar listener updates both the label
 * and mSleep, and only the OK button writes mSleep back through writeRunSleep. Because this state
 * is static, a second dialog opened before the first one closes shares and overwrites it.
 */
package com.zaldetec.kaifaban.guagua.script;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.message.messageBox;

//［摘要:运行速度控制］
public class runSleep {
    static final String GG_TIMER_GAP = "运行间隔时间";

    static Context mContext;
    static View mView;
    static int mSleep;

    //运行步骤间停顿时间,被存入mSleep
    public static void messageBox(Context con) {
        mContext = con;
        mView = LayoutInflater.from(con).inflate(R.layout.guagua_run_sleep, null);

        SeekBar seekBar=(SeekBar)mView.findViewById(R.id.seekBar1);
        //获取当前的速度
        String strSpeed = readRunSleep();
        mSleep = 0;
        // Non-numeric stored text gives 0; a digit string too large for an int would throw
        // NumberFormatException.
        if (Util.isAllNum(strSpeed)) {
            mSleep = new Integer(strSpeed);
        }
        //每档30毫秒
        seekBar.setProgress(mSleep / 30);

        // The listener is attached after setProgress, so the initial position does not overwrite
        // mSleep; a stored 100 shows as step 3, while the label still reads 100 until the bar
        // moves.
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());

        TextView textView = (TextView) mView.findViewById(R.id.textView1);
        textView.setText("运行停顿:" + mSleep + "毫秒");

        messageBox.layout_YesNo(con, "运行停顿设置", mView, "确定", new okSetClick(), "取消", null);
    }

    private static class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener
    {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

            TextView textView = (TextView) mView.findViewById(R.id.textView1);
            // Each step is 30 ms, so step 5 stores 150.
            mSleep=seekBar.getProgress()*30;
            textView.setText("运行停顿:"+mSleep+"毫秒");

        }
    }

    /**
     * 读取速度设置
     */
    public static String readRunSleep() {
        String str = configImage.readImageParams(Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/运行速度.pz", "运行停顿", GG_TIMER_GAP);
        if (str.length() > 0) {
            return str;
        }
        return "0";
    }

    public static void writeRunSleep(String _sleep) {
        configImage.writeImageParams(Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/运行速度.pz", "运行停顿", GG_TIMER_GAP, _sleep);
    }

    private static class okSetClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Saving happens only here on OK; dragging the bar alone changes nothing on disk.
            writeRunSleep(mSleep + "");
        }
    }
}
