/*
 * Shows developer dialogs for two per-project settings, the global image-match similarity and a
 * random click offset, and saves the chosen value as a text file in the project's 用户配置 folder.
 * messageBox opens a radio list, and its confirm handler opens setPro or setClickPX. Each of those
 * reads the saved value, presets a SeekBar and attaches a listener that keeps mPro or mPyl in step
 * with the bar. The slider dialog's confirm handler writes that static value, or deletes the file
 * when it is 0, and then asks a new guagua instance to reload it.
 */
package com.zaldetec.kaifaban.guagua.develop;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.message.messageBox;

public class fineTuning {

    /**
     * Set by every public entry point; the confirm handlers read it later when they open the next
     * dialog.
     */
    private static Context mContext;
    /**
     * Reset to 0 in messageBox to match the preselected first item, because listClick only fires
     * when the user taps an item.
     */
    private static int mSel=0;
    /**
     * Only overwritten when the saved file holds a number, so a missing or non-numeric file leaves
     * the value from the previous dialog.
     */
    static int mPro=0,mPyl=0;
    /**
     * Replaced on each setPro or setClickPX call; both seek listeners look up their TextView in
     * it, so they always use the layout inflated last.
     */
    static RelativeLayout listLayout;//对话框中具体Layout控件

    public static void messageBox(Context context){
        mContext=context;

        String[] list={
                "找图近似度",
                "点击位置随机偏移"
        };
        mSel=0;
        messageBox.raido_list_YesNo(context,"微调选项",list,
                0,new listClick(),"确定",new okSelClick(),"取消",null);
    }

    private static class listClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            mSel=i;
        }
    }

    /**
     * Runs on 确定 and opens the slider dialog for the last selected index; any other index does
     * nothing.
     */
    private static class okSelClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if(mSel==0){//全局近似度
                setPro(mContext);
            }else if(mSel==1){//点击偏移
                setClickPX(mContext);
            }
        }
    }

    public static void setPro(Context context){
        mContext=context;

        listLayout= (RelativeLayout) LayoutInflater.from(mContext).
                inflate(R.layout.guagua_develop_pro, null);
        TextView textView=listLayout.findViewById(R.id.textView3);
        TextView arrowLeft=listLayout.findViewById(R.id.textView4);//←
        TextView arrowRight=listLayout.findViewById(R.id.textView5);//→
        arrowLeft.setText("<-卡住不动[往左拖动]");
        arrowRight.setText("屏幕乱点[往右拖动]->");
        SeekBar seekBar=listLayout.findViewById(R.id.seekBar1);

        //先读取用户配置 近似度
        String proFile =MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/"+
                Ones.gcName+"/用户配置/全局近似度.txt");
        // When the user file reads as empty, the project's default file is used; a user value
        // always wins over the default.
        if(proFile.equals("")) {
            //没有用户配置再读取原始值
            proFile =MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/"
                   +Ones.gcName+"/全局近似度.txt");
        }
        if(Util.isNum(proFile)){
            mPro=new Integer(proFile);
        }
        textView.setText("找图调整["+mPro+"]");
        // progress = mPro*3.3333 + 50, truncated, so 0 sits at 50; e.g. mPro 6 gives 19 + 50 = 69.
        seekBar.setProgress((int)(mPro*3.3333f)+50);

        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp1());//监听器

        //设置对话框窗口大小
        messageBox.setDialogSize(messageBox.layout_YesNo(fineTuning.mContext,
                "找图近似度调整",listLayout,"确定",new proOkSelClick(),"取消",null),0,180);
    }

    private static class OnSeekBarChangeListenerImp1 implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // Clamping calls this listener again with progress 1, so the bar never rests at 0.
            if(seekBar.getProgress()<1) seekBar.setProgress(1);//进度不低于1
            TextView textView=listLayout.findViewById(R.id.textView3);
            SeekBar sBar = seekBar;
            // Inverse mapping: progress 50 gives 15 - 15 = 0, and the lowest progress, 1, gives 0
            // - 15 = -15.
            mPro=(int)(sBar.getProgress()/3.3333f)-15;
            textView.setText("找图调整["+mPro+"]");
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    private static class proOkSelClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

            // A value of 0 removes the user file, so the next setPro read falls back to the
            // project's default file.
            if(mPro==0){
                MyFileHoop.delFile(Ones.sdFilePath+"/工程文件/"+
                        Ones.gcName+"/用户配置/全局近似度.txt");
            }else{
                MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/"+
                        Ones.gcName+"/用户配置/全局近似度.txt",mPro+"",false);
            }
            //重新读取全局近似度
            new guagua().setUserJinSiDu();
        }
    }

    public static void setClickPX(Context context){
        mContext=context;

        listLayout= (RelativeLayout) LayoutInflater.from(mContext).
                inflate(R.layout.guagua_develop_click, null);
        TextView textView=listLayout.findViewById(R.id.textView1);
        SeekBar seekBar=listLayout.findViewById(R.id.seekBar1);

        //先读取用户配置
        String proFile =MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/"+
                Ones.gcName+"/用户配置/点击随机偏移.txt");
        if(Util.isNum(proFile)){
            mPyl=new Integer(proFile);
        }
        textView.setText("点击位置随机偏移["+mPyl+"]");
        // Two ticks per offset step: mPyl 5 sets progress 10.
        seekBar.setProgress(mPyl*2);

        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp2());//监听器

        //设置对话框窗口大小
        messageBox.setDialogSize(messageBox.layout_YesNo(fineTuning.mContext,
                "点击位置随机偏移调整",listLayout,"确定",new clickOkSelClick(),"取消",null),0,146);
    }

    private static class OnSeekBarChangeListenerImp2 implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            if(seekBar.getProgress()<1) seekBar.setProgress(1);//进度不低于1
            TextView textView=listLayout.findViewById(R.id.textView1);
            SeekBar sBar = seekBar;
            // Integer halving: progress 1 gives 0 and progress 7 gives 3, so odd positions round
            // down.
            mPyl=sBar.getProgress()/2;
            textView.setText("点击位置随机偏移["+mPyl+"]");
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    private static class clickOkSelClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

            // 0 deletes the file instead of storing it; setClickPX reads no default file, so the
            // offset then has no saved value.
            if(mPyl==0){
                MyFileHoop.delFile(Ones.sdFilePath+"/工程文件/"+
                        Ones.gcName+"/用户配置/点击随机偏移.txt");
            }else{
                MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/"+
                        Ones.gcName+"/用户配置/点击随机偏移.txt",mPyl+"",false);
            }
            //重新读取点击随机偏移
            new guagua().setUserRandomClick();
        }
    }

}
