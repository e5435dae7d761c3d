/*
 * Lets a logged-in user try a model on an image of their choice, picked from a file selector, and
 * shows the annotated result. onCreate reads the launch extras and fills two numeric spinners. If
 * the user is logged in, it starts getTrainingThread, which downloads the model and label files,
 * registers the test and initialises one of three identifiers. The thread posts its result string
 * to msgHandler, and initData renders that string on the UI thread. Picking an image, changing
 * either spinner, or cutCall (reached through the static mThis) each run identify on the shared
 * cut-image file.
 */
package com.zaldetec.kaifaban.activity.ai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.fileselect.FileManagerActivity;
import com.zaldetec.fileselect.FileSelector;
import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.ai.AIIdentify;
import com.zaldetec.kaifaban.ai.AIYoloIdentify;
import com.zaldetec.kaifaban.ai.AIYoloV26;
import com.zaldetec.kaifaban.compatibility.MyBitmapFactory;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activity.HelpActivity;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.ftp.myOss;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ai_market_test_activity extends Activity {
    /**
     * Public static handle assigned in onCreate so other classes can reach this instance, for
     * example to invoke cutCall; it is never cleared here.
     */
    public static ai_market_test_activity mThis=null;
    ImageView iv_image;
    int mAid;
    String 	mDataName;
    String 	mNote;
    /**
     * Model code from the intent: "2" selects AIYoloV26, "1" selects AIYoloIdentify, and any other
     * value falls through to AIIdentify, both here and in the download thread.
     */
    String 	mModel;
    String 	mLun;

    String  mPayNo;
    int mPid=0;
    /**
     * An empty path means no image has been chosen yet; identify and cutClick both return early on
     * it.
     */
    String mSelectImagePath="";    // 选择的图像路径(手动)
    /**
     * The identifiers always read this fixed copy, never mSelectImagePath itself, so every path
     * that picks an image copies it here first.
     */
    String mCutImagePath="";
    /**
     * The identifier writes its result image here, and identify decodes this file for display.
     */
    String mOutImagePath="";
    Spinner sp_image;
    Spinner sp_pro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_market_test);

        initView();
        mThis = this;
    }
    /**
     * Closes HelpActivity if it is still open and clears its static reference before re-running
     * recognition on the cut image.
     */
    public void cutCall() {
        if (HelpActivity.mThis!=null) {HelpActivity.mThis.finish(); HelpActivity.mThis=null;}

        identify();
    }
    /**
     * Only what == 1 is handled; it carries getTrainingThread's result string, so view changes
     * happen on the thread that created this handler rather than in the worker.
     */
    private final Handler msgHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initData((String)msg.obj);
                    break;
            }
        }
    };

     private void initView() {
        mOutImagePath=Ones.scriptRootPath+"/AIIdentifyTest.png";
        mCutImagePath=Ones.scriptRootPath+"/aiTestImage.png";
        // Requires the launching intent to carry all of these extras; pid and aid fall back to 0
        // when absent.
        mDataName=getIntent().getExtras().getString("dataName");
        mNote=getIntent().getExtras().getString("note");
        mModel=getIntent().getExtras().getString("model");
        mLun=getIntent().getExtras().getString("lunNum");
        mPayNo=getIntent().getExtras().getString("payNo");
        mPid=getIntent().getExtras().getInt("pid");
        mAid=getIntent().getExtras().getInt("aid");
        Button back=(Button)findViewById(R.id.back);
        back.setOnClickListener(new quitClick());

        TextView tv_tip=(TextView)findViewById(R.id.tv_tip);
        tv_tip.setVisibility(View.VISIBLE);
        iv_image=(ImageView)findViewById(R.id.iv_image);
        iv_image.setOnClickListener(new imageClick());
        sp_image=(Spinner) findViewById(R.id.sp_image);
        sp_pro=(Spinner) findViewById(R.id.sp_pro);
        List<String> imageList=new ArrayList<String>();
        // Yields "100", "200" … "1000", ten entries.
        for (int i=100;i<=1000;i+=100) {
            imageList.add(""+i);
        }
        List<String> proList=new ArrayList<String>();
        // Yields "10", "15" … "100", nineteen entries.
        for (int i=10;i<=100;i+=5) {
            proList.add(""+i);
        }
        myAdapter imageAdapter=new myAdapter(this,imageList);
        myAdapter proAdapter=new myAdapter(this,proList);
        sp_image.setAdapter(imageAdapter);
        sp_pro.setAdapter(proAdapter);
        // Index 2 preselects "300" and "20"; the adapter's own selection is set alongside the
        // spinner's because identify reads values through getSelItemText.
        imageAdapter.SetSelItem(2);
        proAdapter.SetSelItem(2);
        sp_image.setSelection(2);
        sp_pro.setSelection(2);
        sp_image.setOnItemSelectedListener(new myImageSelChange());
        sp_pro.setOnItemSelectedListener(new myProSelChange());
        Button but_cut=(Button)findViewById(R.id.but_cut);
        but_cut.setOnClickListener(new cutClick());

        // Without login the download thread never starts, so initData never runs and the tip keeps
        // the login prompt.
        if (Ones.isLogin) {
            new Thread(new getTrainingThread()).start();
        } else {
            tv_tip.setText("请先登录!");
        }
    }
    void identify() {
        if (mSelectImagePath.equals("")) return;
        myAdapter imageAdapter=(myAdapter) sp_image.getAdapter();
        myAdapter proAdapter=(myAdapter) sp_pro.getAdapter();
        String str_image=imageAdapter.getSelItemText();
        String str_pro=proAdapter.getSelItemText();
        // The adapters hold only the digit strings built in initView, so parsing succeeds.
        int image=Integer.parseInt(str_image);
        int proV=Integer.parseInt(str_pro);
        // Timing brackets only the identifier call, and the elapsed milliseconds are shown in the
        // success toast.
        long start = Util.getMsecTime();
        String ret="";
        if (mModel.equals("2")) {
            ret=AIYoloV26.testIndetify(mDataName,mCutImagePath,mOutImagePath,image,proV);
        } else {
            if (mModel.equals("1")) {
                ret = AIYoloIdentify.testIndetify(mDataName, mCutImagePath, mOutImagePath,image,proV);
            } else {
                ret = AIIdentify.testIndetify(mDataName, mCutImagePath, mOutImagePath,image,proV);
            }
        }
        long end = Util.getMsecTime();
        // Every step signals failure with a result that begins with "错误", which is checked by
        // prefix here and throughout.
        if (ret.startsWith("错误")) {
            Util.toastMsg(ret,-5000);
        } else {
            Bitmap bitmap = MyBitmapFactory.decodeFile(mOutImagePath);
            // If decoding fails, the view keeps its previous background, but the timing toast
            // still appears.
            if (bitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                iv_image.setBackground(drawable);
            }
            Util.toastMsg("识别耗时:"+(end-start)+"毫秒!",-5000);
        }
    }
    private void initData(String result) {
        TextView tv_tip=(TextView)findViewById(R.id.tv_tip);
        // On failure the tip stays visible and shows the error, and the dataset labels are left
        // unfilled.
        if (result.startsWith("错误")) {
            tv_tip.setText(result);
            return;
        }
        tv_tip.setVisibility(View.GONE);
        String modelName="";
        if (mModel.equals("1")) modelName="[YOLO模型]";
        else if (mModel.equals("2")) modelName="[YoloV26模型]";
        else modelName="[SSD模型]";
        TextView tv_dataName=(TextView)findViewById(R.id.tv_data_name);
        TextView tv_lun=(TextView)findViewById(R.id.tv_lun);
        TextView tv_note=(TextView)findViewById(R.id.tv_note);
        TextView tv_test_num=(TextView)findViewById(R.id.tv_test_num);
        tv_dataName.setText(mDataName + modelName);
        tv_lun.setText("训练轮数:"+mLun);
        tv_note.setText(mNote);
        // num defaults to 1 when the field is missing or the JSON fails to parse; the remaining
        // count is 4 - num, e.g. num = 1 shows 3 and num = 4 shows 0.
        int num=1;
        try {
            JSONObject obj=new JSONObject(result);
            if (!obj.isNull("num")) {
                num=obj.getInt("num");
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        tv_test_num.setText("剩余测试次数:"+(4-num)+"次");
    }
    // ............................................................... 按钮事件定义
    class quitClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
    private class imageClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String[] fileType = FileManagerActivity.FILE_TYPE_IMAGE;
            // Request code 11 is the value onActivityResult checks for.
            FileManagerActivity.startFileManagerActivityForResult(ai_market_test_activity.this, 9, 11, fileType);
        }
    }
    private class cutClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mSelectImagePath.equals("")) {
                Util.toastMsg("请先点击上方选择一个图像!",-5000);
                return;
            }
            // Copies the chosen image to the same fixed path identify reads before HelpActivity
            // opens.
            MyFileHoop.copyFile(mSelectImagePath,Ones.scriptRootPath+"/aiTestImage.png");
            HelpActivity.mHelpId=-6;
            Intent intent=new Intent(Ones.context, HelpActivity.class);
            // The activity is started from Ones.context rather than from this Activity, and
            // starting from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Ones.context.startActivity(intent);
        }
    }
    class myImageSelChange implements Spinner.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            myAdapter adapter = (myAdapter) parent.getAdapter();
            // Returns when no row view was supplied, so recognition only runs for a real
            // selection.
            if (adapter == null || view == null ) return;
            adapter.SetSelItem(position);
            // Keeps the adapter's stored selection and the spinner in step before identify reads
            // the value back.
            parent.setSelection(position);
            identify();
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
    class myProSelChange implements Spinner.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            myAdapter adapter = (myAdapter) parent.getAdapter();
            if (adapter == null || view == null ) return;
            adapter.SetSelItem(position);
            parent.setSelection(position);
            identify();
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 11 is handled, and only the first selected
        // file is used.
        if (resultCode==RESULT_OK && requestCode==11){
            //通过FileSelector的静态方法获取选择的文件集合
            List<String> list = FileSelector.obtainSelectorList(data);
            //返回的数据大于0
            if (list!=null&&list.size()>0){
                System.out.println("========文件选择器回调:"+list.get(0));
                // The copy must finish before identify runs because identify reads the copy, not
                // the original.
                MyFileHoop.copyFile(list.get(0),Ones.scriptRootPath+"/aiTestImage.png");
                mSelectImagePath=list.get(0);
                identify();
            }
        }
    }
    class getTrainingThread extends Thread {
        @Override
        public void run() {
            // ret starts as the getAiTest reply; each later failure replaces it with that step's
            // error, so initData sees either the test info or the first error.
            String ret="";
            String user_id=Util.getLoginUserID();
// (1)、获得测试信息,如果错误直接返回
            guagua gua=new guagua();
            ret = gua.getAiTest(""+user_id,""+mPid);

            if (!ret.startsWith("错误")) {
                String subDirName = mDataName;
// (2)、从oss中下载模型文件到指定的目录中,如果发生错误,直接返回
                myOss oss = new myOss();
                String downRet;
                // Model "2" needs two files in model/, and the .bin is fetched only if the .param
                // download succeeded.
                if (mModel.equals("2")) {
                    MyFileHoop.createFolder(Ones.scriptRootPath + "/工程文件/AI数据集/" + subDirName + "/model");
                    downRet = oss.fileDown(user_id+"/aiTest/" + mPayNo + ".param", Ones.scriptRootPath + "/工程文件/AI数据集/" + subDirName + "/model/best.ncnn.param",null,-1);
                    if (!downRet.startsWith("错误")) {
                        downRet = oss.fileDown(user_id+"/aiTest/" + mPayNo  + ".bin", Ones.scriptRootPath + "/工程文件/AI数据集/" + subDirName + "/model/best.ncnn.bin",null,-1);
                    }
                } else {
                    // Other models fetch a single .nb file into nb/, which is removed again after
                    // initialisation.
                    MyFileHoop.createFolder(Ones.scriptRootPath + "/工程文件/AI数据集/" + subDirName + "/nb");
                    downRet = oss.fileDown(user_id+"/aiTest/" + mPayNo + ".nb", Ones.scriptRootPath + "/工程文件/AI数据集/" + subDirName + "/nb/model.nb",null,-1);
                }
                if (downRet.startsWith("错误")) {
                    Util.toastMsg(downRet, -3000);
                    ret = downRet;
                } else {
// (3)、从oss获得label文件
                    downRet = oss.fileDown(user_id+"/aiTest/"+mPayNo + ".label", Ones.scriptRootPath + "/工程文件/AI数据集/" + subDirName + "/" + subDirName + ".label",null,-1);
                    if (downRet.startsWith("错误")) {
                        Util.toastMsg(downRet, -3000);
                        ret = downRet;
                    } else {
// (4)、向数据集目录下写入一个以模型为内容的txt文件，文件名与数据集相同
                        if (mModel.equals("1") || mModel.equals("2")) {
                            // Writes the model code ("1" or "2") as the file content; for the SSD
                            // path the file is deleted instead.
                            MyFileHoop.writeFile(Ones.scriptRootPath + "/工程文件/AI数据集/" + subDirName + "/" + subDirName + ".txt", mModel, false);
                        } else {    // SSD模型，删除这个txt文件
                            MyFileHoop.delFile(Ones.scriptRootPath + "/工程文件/AI数据集/" + subDirName + "/" + subDirName + ".txt");
                        }
// (5)、登记测试
                        String shareRet = gua.getAiShare(subDirName, ""+user_id, "test");
                        if (shareRet.startsWith("错误")) {
                            Util.toastMsg(shareRet, -3000);
                            ret = shareRet;
                        } else { // 读取模型文件里的信息
                            // Initialisation runs only after all downloads and the registration
                            // have succeeded.
                            if (mModel.equals("2")) {
                                AIYoloV26.testInit(mDataName);
                            } else {
                                if (mModel.equals("1")) {
                                    AIYoloIdentify.testInit(mDataName);
                                } else {
                                    AIIdentify.testInit(mDataName);
                                }
                            }
                            // The nb folder holding the downloaded .nb file is deleted only after
                            // testInit has run.
                            MyFileHoop.delFolder(Ones.scriptRootPath+"/工程文件/AI数据集/"+subDirName+"/nb"); // 删除暂存目录
                            Util.toastMsg("数据集["+subDirName+"]下载成功!",-3000);
                        }
                    }
                }
            }
            // Posted whether the steps succeeded or not, so initData always receives either the
            // test info or an error.
            msgHandler.sendMessage(msgHandler.obtainMessage(1, ret));
        }
    }
}
