/*
 * Shows a popup for submitting an order's test APK and, when the order requires it, a script
 * source folder. messageBox stores the context, caller handler, order id and source flag in static
 * fields, then inflates the layout and wires three click listeners that read those fields. The
 * folder listener opens a file browser that writes the chosen path into the path field. The
 * confirm listener validates the input and starts a worker thread that zips, encrypts and uploads
 * the source over FTP, uploads the APK, and then sets the order state. The worker reports progress
 * through a Handler and finally posts message 3 with the server reply to the caller's handler.
 */
package com.zaldetec.kaifaban.activity.custom.script;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activityLayout.ShowPopupLayout;
import com.zaldetec.kaifaban.guagua.developers;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.fileList;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.root.RootUtil;
import com.zaldetec.kaifaban.guagua.uishow.myEventComboSelChange;
import com.zaldetec.kaifaban.guagua.update.upload;

import java.util.List;

/**
 * All state is static, so the listeners share one dialog at a time.
 */
public class submitScript
{
    /**
     * Root of the inflated dialog. Every listener looks up its views here, so messageBox must set
     * it before any click is handled.
     */
    private static View packagingLayout;    //布局

    private static ShowPopupLayout mPopupLayout = null;

    private static Context mContext = null;
    private static Handler mHandler = null;
    /**
     * Order id, used as the base name of the uploaded files. For example, oid 57 uploads 57.source
     * and 57.apk.
     */
    private static int mOid = 0;
    /**
     * A value of 1 means the order needs source. Any other value skips both the spinner and the
     * source upload.
     */
    private static int mSourceCode = 0;

    //显示提交脚本的消息框
    public static void messageBox(Context context,Handler handleF,int oid,int sourceCode)
    {
        // Each call overwrites these fields, so the listeners always act on the most recently
        // shown dialog.
        mContext = context;
        mHandler = handleF;
        mOid = oid;
        mSourceCode = sourceCode;

        LayoutInflater factory = LayoutInflater.from(context);
        packagingLayout = factory.inflate(R.layout.custom_sumit_script,null);
        layout_corner.setCornerRadius(packagingLayout,5,Color.rgb(249,249,249));    //设置布局圆角

        // The spinner is filled only in the source case, and okClick reads its adapter only under
        // the same condition.
        if( mSourceCode == 1 )
        {
            ((CheckBox)packagingLayout.findViewById(R.id.cb_source)).setChecked(true);

            Spinner spinner = (Spinner)packagingLayout.findViewById(R.id.spinner1);
            List<String> list= developers.getUserDevelopScript();
            // Placeholder at index 0, so a selected index of 0 means no script was chosen, which
            // okClick rejects.
            list.add(0,"选择脚本源码");
            myAdapter adapter = new myAdapter(context,list);    //把列表传到适配对象
            spinner.setAdapter(adapter);    //绑定适配对象到组件对象
            spinner.setOnItemSelectedListener(new myEventComboSelChange(null));
        }

        ImageButton button_folder    = (ImageButton) packagingLayout.findViewById(R.id.ib_folder);
        TextView cancel 	          = (TextView) packagingLayout.findViewById(R.id.tv_cancel);    //取消按钮
        TextView ok                  = (TextView) packagingLayout.findViewById(R.id.tv_ok);    //确定按钮

        //设置按钮点击事件
        button_folder.setOnClickListener(new folderClick());
        cancel.setOnClickListener(new cancelClick());
        ok.setOnClickListener(new okClick());

        //显示消息框
        mPopupLayout = new ShowPopupLayout(context,packagingLayout);
        mPopupLayout.show();
        // Tapping outside the popup also closes it.
        mPopupLayout.setCanceledOnTouchOutside(true);
    }

    // 被点击事件
    static class folderClick implements View.OnClickListener
    {
        /**
         * This field shadows the outer mPopupLayout. Inside this class it is the file-browser
         * dialog, not the submit dialog.
         */
        layout_list_yesno mPopupLayout = null;  //自定义弹出框
        fileList  fl;

        @Override
        public void onClick(View view)
        {
            //检测悬浮窗权限是否启用
            if( !RootUtil.checkFloatingWindow(view.getContext()) ||
                    !RootUtil.checkShowAppUpper(view.getContext()) )
            {
                Util.toastMsg("此功能需要开启悬浮窗权限和在其它应用上显示权限!",-3000);
                return;
            }

            mPopupLayout = new layout_list_yesno();
            mPopupLayout.show(view.getContext(), "路径",
                    "确定",new selClick(),
                    "取消",null,null);

            ListView listView = mPopupLayout.getListView();
            // Only files with the extensions apk or APK are listed.
            fl = new fileList(listView,new String[]{"apk","APK"}); // 绑定到选择条目监听器

            // The root limits browsing to the SD path, while the listing starts in a subfolder
            // under that root.
            fl.setRootFolder(Ones.sdFilePath);
            //弹出文件浏览框
            fl.setChangeWindowSize(mPopupLayout.mDialog);
            fl.getFileList(Ones.sdFilePath + "/工程文件");
            fl.setTitleTip(mPopupLayout.getTitleView());
        }

        private class selClick implements View.OnClickListener
        {
            @Override
            public void onClick(View v)
            {
                // The browser closes before the check. Picking something that is not a file only
                // shows a toast and leaves the path field unchanged.
                mPopupLayout.close();
                String str = fl.getFilePath();
                if( MyFileHoop.isFile(str) )
                {
                    EditText editText= (EditText) packagingLayout.findViewById(R.id.et_path);
                    editText.setText(str);
                }
                else
                {
                    Util.toastMsg("请选择一个有效的文件!",-4000);
                }
            }
        }
    }

    //被点击
    static class cancelClick implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            // Closes the submit dialog, not the file browser.
            mPopupLayout.dismiss();
        }

    }

    //确定
    static class okClick implements View.OnClickListener
    {
        //界面提示
        public final Handler msgHandle = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // The worker thread passes view changes here. Message 1 shows a progress text in
                // the title, and message 2 closes the dialog.
                if( msg.what == 1 )
                {
                    TextView tip = (TextView)packagingLayout.findViewById(R.id.title);
                    tip.setText((String)msg.obj);
                }
                else if ( msg.what == 2 )
                {
                    mPopupLayout.dismiss();
                }
            }
        };

        void tip(String msg)
        {
            msgHandle.sendMessage(msgHandle.obtainMessage(1,msg));
        }

        /**
         * Blocks a second submission while one is running. Every exit path of the worker resets it
         * to false.
         */
        boolean isSubmit =false;
        String mSourceFolder = null;
        String mApkPath = null;

        @Override
        public void onClick(View view)
        {
            EditText editText= (EditText) packagingLayout.findViewById(R.id.et_path);

            //判断是否提交源码
            if( mSourceCode == 1 )
            {
                Spinner spinner = (Spinner)packagingLayout.findViewById(R.id.spinner1);
                myAdapter adapter = (myAdapter)spinner.getAdapter();
                // Index 0 is the placeholder added in messageBox.
                if( adapter.GetSelItem() == 0 )
                {
                    Util.toastMsg("此订单需要提交源码,请选择脚本源码!",-4000);
                    return;
                }

                mSourceFolder = adapter.getSelItemText();
            }

            mApkPath = editText.getText().toString();
            if( !MyFileHoop.isFile(mApkPath) )
            {
                Util.toastMsg("测试包路径无效!",-3000);
                return;
            }

            // Checked only after both inputs are valid, so a repeated click during upload still
            // re-reads the fields first.
            if( isSubmit )
            {
                Util.toastMsg("正在提交中...",-3000);
                return;
            }

            isSubmit = true;
            // run executes on the new thread, so the network calls stay off the UI thread.
            Thread myThread = new Thread(new submitThread());
            myThread.start();
        }

        class submitThread extends Thread
        {
            @Override
            public void run()
            {
                guagua guag = new guagua();
                ftpUpDown ftpUpdown = new ftpUpDown();

                // The login id names the remote directory /<id>/order that both uploads target.
                String my_id = ""+login_save.getID(mContext) ;

                //判断是否提交源码
                if( mSourceCode == 1 )
                {
                    //打包源码
                    tip("正在压缩源码...");
                    // The following steps read <folder>.zip from the project folder under the SD
                    // path.
                    if( !upload.zipScript(my_id,mSourceFolder) )
                    {
                        tip("脚本源码压缩失败!");
                        isSubmit = false;
                        return;
                    }

                    //脚本加密
                    tip("正在加密源码...");
                    guagua guag2 = new guagua();
                    String out = guag2.passZipFile(Ones.sdFilePath+"/工程文件/" +mSourceFolder+ ".zip" );
                    // Any output that contains the error marker anywhere is shown as the tip and
                    // stops the submission.
                    if( out.indexOf("错误") != -1 )
                    {
                        tip(out);
                        isSubmit = false;
                        return;
                    }

                    //提交源码
                    tip("正在提交源码...");

                    //创建ftp目录
                    ftpUpdown.createDir(Ones.ftp_addr,21,
                            Ones.ftp_name,Ones.ftp_pass,
                            "/"+my_id+"/order");

                   //上传加密源码
                   if( !ftpUpdown.ftpUploadProgress(Ones.ftp_addr,21,
                           Ones.ftp_name,Ones.ftp_pass,
                           "/"+my_id+"/order",
                           mOid+".source",
                           Ones.sdFilePath+"/工程文件/",
                           mSourceFolder + ".zip",null,-1) )
                   {
                        // The earlier createDir result is not checked, so a failure there shows up
                        // only as this upload failing.
                        tip("提交源码到服务器失败!");
                        isSubmit = false;
                        return;
                   }
                }

                //提交测试脚本
                tip("正在提交测试脚本...");
                // The upload takes the folder and the file name separately. The local file is
                // stored remotely as <oid>.apk, whatever its own name is.
                String file_folder = MyFileHoop.filePathToFolderPath(mApkPath) ;
                String fime_path = MyFileHoop.filePathToFileName(mApkPath) ;

                //上传测试脚本
                if( !ftpUpdown.ftpUploadProgress(Ones.ftp_addr,21,
                        Ones.ftp_name,Ones.ftp_pass,
                        "/"+my_id+"/order",
                        mOid+".apk",
                        file_folder,
                        fime_path,null,-1) )
                {
                    tip("提交测试脚本到服务器失败!");
                    isSubmit = false;
                    return;
                }

                //设置订单状态
                tip("正在提交状态...");
                // Runs only after the uploads succeed. It sets state "4" and passes the same login
                // id for both user arguments.
                String out = guag.setOrderState(""+mOid,my_id,my_id,"4");
                // Unlike the zip step, only replies that begin with the error marker count as
                // failure.
                if( out.startsWith("错误") )
                {
                    tip(out);
                    isSubmit = false;
                    return;
                }

                // Closes the dialog, then hands the server reply to the caller as message 3.
                msgHandle.sendMessage(msgHandle.obtainMessage(2));
                mHandler.sendMessage(mHandler.obtainMessage(3, out));
                isSubmit = false;
            }
        }
    }
}
