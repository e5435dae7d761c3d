/*
 * Captures the screen after hiding the guide-making toolbar, then shows a dialog with the capture
 * as a preview and a proposed path where it is saved as a JPEG. save starts a background thread
 * that waits, captures to a temporary bitmap file and posts a message; the handler then builds the
 * dialog. The OK button compresses that temporary file to the chosen path, and both buttons close
 * the guide-making window. A folder picker can change the target folder, and the chosen folder is
 * kept in mLastPath for the next save.
 */
package com.zaldetec.kaifaban.guagua.guide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.develop.remote.BitmapHelper;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.bmpFile;
import com.zaldetec.kaifaban.guagua.file.fileList;
import com.zaldetec.kaifaban.guagua.file.fileListClick;
import com.zaldetec.kaifaban.guagua.floating.FloatingCreateScript;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.List;

public class saveMaking {

    /**
     * Shared between save, the dialog builder and the click listeners; save must run first so
     * mContext, and later mSavePath and saveDialog, are set before any button is pressed.
     */
    static Context mContext;
    /**
     * Folder relative to Ones.sdFilePath where the next capture is proposed; the folder picker's
     * OK button replaces it.
     */
    static String mLastPath = "/工程文件/教程/";
    static EditText mSavePath;
    static AlertDialog saveDialog;

    public static void save(Context context){

        mContext = context;

        // Hides the making toolbar and the stretch button before the capture thread starts.
        FloatingShow.guideMakingWindow[4].hideToolbar();
        if(FloatingShow.guideTipMakingWindow!=null){
            FloatingShow.guideTipMakingWindow.get(0).hideStretchBut();
        }


        capScreen_thread csThread= new capScreen_thread();
        // capScreen_thread is used only as a Runnable here; its run executes on the new Thread.
        Thread thread = new Thread(csThread);
        thread.start();
    }

    static private final class capScreen_thread extends Thread {


        public void run() {
            super.run();

            try {
                // Waits 500 ms after the hide calls before taking the capture.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }



            guagua helper = new guagua();

            // When screencap is 0 the capture is read into a byte buffer and written here as a
            // BMP; the buffer uses whichever of the full or zoomed screen sizes has fewer pixels,
            // times bytes per pixel.
            if(Ones.screencap == 0){
                bmpFile tbf = new bmpFile();
                if(Ones.screenZoomWidth*Ones.screenZoomHeight < Ones.screenWidth*Ones.screenHeight){//自己缩放的

                    byte[] screenBuffer = new byte[Ones.screenWidth*Ones.screenHeight*Ones.screenPixel];
                    helper.getScreenBitmap(screenBuffer);
                    tbf.saveBmp(Ones.sdFilePath+"/工程文件/"+"testCapScreen.bmp",screenBuffer, Ones.screenWidth, Ones.screenHeight,Ones.screenPixel);

                }else {
                    byte[] screenBuffer = new byte[Ones.screenZoomWidth * Ones.screenZoomHeight * Ones.screenPixel];
                    helper.getScreenBitmap(screenBuffer);
                    tbf.saveBmp(Ones.sdFilePath+"/工程文件/"+"testCapScreen.bmp",screenBuffer, Ones.screenZoomWidth, Ones.screenZoomHeight, Ones.screenPixel);

                }
            }
            else{
                helper.getScreenBitmap(null);
            }


            // The dialog is built through the handler rather than on this background thread, since
            // Android views must be created on a thread with a Looper.
            Message msg = msgHandler.obtainMessage();
            msg.arg1 = 1;
            msgHandler.sendMessage(msg);

        }
    }

    /**
     * Created without a Looper argument, so handleMessage runs on the thread whose Looper was
     * current when this class was initialized.
     */
    private static final Handler msgHandler = new Handler(){
        public void handleMessage(Message msg) {
            if(msg.arg1 == 1){
                saveImage();
            }
        }
    };

    private static void saveImage(){
        LayoutInflater factory = LayoutInflater.from(mContext);
        View menuView = factory.inflate(R.layout.guagua_guide_making,null);
        TextView cancel = (TextView)menuView.findViewById(R.id.textView4);
        TextView ok = (TextView)menuView.findViewById(R.id.textView5);
        cancel.setOnClickListener(new textClick4());
        ok.setOnClickListener(new textClick5());

        TextView textView1 = (TextView)menuView.findViewById(R.id.textView1);
        Bitmap bitmap = null;

        // Reads back the temporary capture written by the thread and uses it as the preview
        // background.
        bitmap = BitmapFactory.decodeFile(Ones.sdFilePath + "/工程文件/" + "testCapScreen.bmp");

        textView1.setBackground(new BitmapDrawable(menuView.getResources(),bitmap));


        // Makes sure the last-used folder exists before listing its JPEG files.
        MyFileHoop.createFolder(Ones.sdFilePath+mLastPath);

        mSavePath = (EditText)menuView.findViewById(R.id.editText1);

        String newPath = mLastPath;

        List list = MyFileHoop.getFiles(Ones.sdFilePath+mLastPath,".jpg");

        // Proposes the lowest number from 1 to 99 that no JPEG name in the folder contains
        // followed by a dash; with 1-a.jpg and 2-b.jpg present the path ends in 3-教程图片.jpg.
        // Matching is by substring, so 11-a.jpg also counts 1 as used, and if all 99 are taken the
        // text is only the folder.
        for(int i=1;i<100;i++){
            boolean file_have = false;
            for(int j=0;j<list.size();j++){
                String fileName = (String)list.get(j);
                int iStr = fileName.indexOf(i+"-");
                if(iStr!=-1){
                    file_have = true;
                    break;
                }
            }
            if(file_have ==false){//没找到
                newPath +=  i+"-教程图片.jpg";
                break;
            }
        }

        mSavePath.setText(newPath);


        ImageView imageView = (ImageView) menuView.findViewById(R.id.imageView2);
        imageView.setOnClickListener(new selFolder());



        saveDialog = messageBox.layout_Null(mContext,menuView);
    }

    private static final class textClick4 implements View.OnClickListener {
        public void onClick(View v) {
            // Cancel closes the dialog and the guide-making window without writing a JPEG.
            saveDialog.cancel();
            FloatingShow.removeGuideMakingWindow(mContext);
        }
    }

    private static final class textClick5 implements View.OnClickListener {
        public void onClick(View v) {
            saveDialog.cancel();
            FloatingShow.removeGuideMakingWindow(mContext);

            // The edit text holds a path relative to Ones.sdFilePath; the temporary BMP is
            // compressed there with quality 80.
            String fileName = Ones.sdFilePath + mSavePath.getText().toString();
            BitmapHelper.zipImage(Ones.sdFilePath+"/工程文件/"+"testCapScreen.bmp",fileName,80);

        }
    }

    static fileList fl;
    static AlertDialog fileDialog;

    private static final class selFolder implements View.OnClickListener{
        public void onClick(View v) {
            Context mContext;
            // Uses the script window's context when that window exists, otherwise Ones.context.
            FloatingCreateScript createScriptWindow = FloatingShow.createScriptWindow;
            if(createScriptWindow!=null){
                mContext = createScriptWindow.mContext;
            }else{
                mContext = Ones.context;
            }


            LayoutInflater factory = LayoutInflater.from(mContext);
            View menuView = factory.inflate(R.layout.guagua_list1_view,null);
            ListView listView = (ListView)menuView.findViewById(R.id.listView1);
            String exName[]={"jpg"};

            fl = new fileList(listView,exName);
            // The picker is rooted at the project folder and opens in its tutorial subfolder,
            // listing only jpg files.
            fl.setRootFolder(Ones.sdFilePath+"/工程文件");
            fl.getFileList(Ones.sdFilePath+"/工程文件/教程");
            fileDialog = messageBox.layout_YesNo(mContext,"选择图片",menuView,"确定",new okClick(),"取消",null);
            fl.setTitleTip(fileDialog);

            fl.setFileListClick(new fileListClick() {
                @Override
                public void selFileClick(String s, String s1) {

                }
            });


        }
        private static class okClick implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                String path = Ones.sdFilePath + mSavePath.getText().toString();

                // Keeps the file name, with its leading slash, from the current text and moves it
                // into the folder picked in the list: picking sdFilePath+/工程文件/abc turns
                // /工程文件/教程/3-x.jpg into /工程文件/abc/3-x.jpg. The picked folder, cut to start at
                // /工程文件, becomes mLastPath.
                int f = path.lastIndexOf("/");
                String fileName = path.substring(f);
                String path1 = fl.getFolderPath();
                int idx = path1.indexOf("/工程文件");
                String last = path1.substring(idx);//lastPath
                mLastPath = last + "/";

                String newPath = last + fileName;

                mSavePath.setText(newPath);

            }
        }


    }


}
