/*
 * Lets the user look up another developer's shared templates by ID and download one. messageBox
 * shows an input dialog, and chaXunClick checks the ID, stores it in mAdminID and starts
 * thread_get. That thread lists /<id>/sharing and posts the list to msgHandler with arg1 == 2. The
 * handler then closes the input dialog and calls showMoBanList to open a list popup. Its download
 * button, RebackupClick, reads the selected row and starts thread_set, which checks the local
 * target paths, downloads the .mb and .txt files and records the download. Status text travels
 * through showTip to whichever of mDialog or m_PopupLayout is open.
 */
package com.zaldetec.kaifaban.guagua.script.moban;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.fileStruct;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class moBanSharing {
    static Context mContext;
    static AlertDialog mDialog = null;
    static layout_list_yesno m_PopupLayout = null;
    static EditText mEdit;
    static String mAdminID = "";
    static View m_ListLayout;

    static int delSel;

    /**
     * arg1 == 1 sets a title: on mDialog while it exists, otherwise on the popup. arg1 == 2
     * carries the file list; both windows are closed and nulled first, so later tips reach the new
     * popup that showMoBanList creates.
     */
    static final Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg){
            if ( msg.arg1 == 1 ) {
                if ( mDialog!=null )
                    mDialog.setTitle((String)msg.obj);
                else
                    m_PopupLayout.setTitle((String)msg.obj);
            }else if ( msg.arg1 == 2 ) {
                if ( mDialog!=null ) {
                    messageBox.setButClickNoQuit(mDialog,true);
                    mDialog.cancel();
                    mDialog = null;
                }
                if ( m_PopupLayout!=null ) {
                    m_PopupLayout.close();
                    m_PopupLayout = null;
                }
                showMoBanList((List<fileStruct>) msg.obj);
            }
        }
    };

    /**
     * Keeps only names ending in ".mb", drops those 3 characters and appends a newline and the
     * upload time, e.g. "abc.mb" becomes "abc\n<time>". RebackupClick later splits on that newline
     * to get the name back.
     */
    static void showMoBanList(List<fileStruct> moBanStrUS){
        List<String> moBanStr = new ArrayList<String>();
        for ( int i=0;i<moBanStrUS.size();i++ ) {
            fileStruct file = moBanStrUS.get(i);
            if ( file.fileName.endsWith(".mb") ) {
                String moBan = file.fileName.substring(0, file.fileName.length() - 3) + "\n" + file.lastTime;
                moBanStr.add(moBan);
            }
        }

        m_PopupLayout = new layout_list_yesno();
        m_ListLayout = m_PopupLayout.show(mContext,"共享模版列表",moBanStr,"下载",new RebackupClick(),"取消",null,null);
        // The popup grows 54 per row from a base of 105, e.g. 3 templates give 105 + 162 = 267.
        messageBox.setDialogSize(m_PopupLayout.mDialog,360,105 + moBanStr.size()*54);
    }

    /**
     * Both paths are made canonical, so a name such as "../x.mb" that leaves the folder gives
     * false. The trailing separator on base stops a sibling such as "/a/bc" from passing as inside
     * "/a/b". An IOException also gives false.
     */
    public static boolean isInsideFolder(String folder, String name){
        try {
            String base = new File(folder).getCanonicalPath() + File.separator;
            return new File(folder, name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    static void showTip(String tip){
        Message msg = msgHandler.obtainMessage();
        msg.arg1 = 1;
        msg.obj = tip;
        msgHandler.sendMessage(msg);
    }

    /**
     * An earlier input dialog is released and cancelled so that only one is kept in mDialog.
     */
    public static void messageBox(Context context){
        if ( mDialog!=null ) {
            messageBox.setButClickNoQuit(mDialog,true);
            mDialog.cancel();
            mDialog = null;
        }
        mContext = context;
        mEdit = new EditText(context);
        mEdit.setTextColor(Color.rgb(0, 0, 0));
        mDialog = messageBox.edit_YesNo(context, "输入共享者开发者ID", mEdit, "查询", new chaXunClick(), "取消", new quitClick());
    }

    final static class thread_get extends Thread{
        public void run(){
            // The ID used here is the queried developer's, set by chaXunClick, not the logged-in
            // user's.
            String strUserID = mAdminID;
            if ( strUserID.equals("") || strUserID.equals("0") ) {
                showTip("你还没有登录,请先登录");
                return;
            }
            ftpUpDown ftp = new ftpUpDown();
            // The parent folder is created before its sharing subfolder.
            ftp.createDir(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + strUserID);
            ftp.createDir(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + strUserID+"/sharing");

            List<fileStruct> strFiles = ftp.getFtpFileList(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + strUserID+"/sharing");
            if ( strFiles==null ) {
                showTip("网络获取失败！");
                return;
            }
            // An empty folder is reported here and no list is shown; a non-empty list may still
            // hold non-.mb files, which showMoBanList filters out.
            if ( strFiles.size()==0 ) {
                showTip("这个开发者没有共享模版!");
                return;
            }
            Message msg = msgHandler.obtainMessage();
            msg.arg1 = 2;
            msg.obj = strFiles;
            msgHandler.sendMessage(msg);
        }
    }

    static class quitClick implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            messageBox.setButClickNoQuit(mDialog,true);
        }
    }

    static class chaXunClick implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            mAdminID = mEdit.getText().toString();
            // The ID must be all digits and at least 2 characters long, e.g. "7" is rejected and
            // "12" accepted. On rejection the dialog stays open with a hint in its title.
            if ( !Util.isAllNum(mAdminID) || mAdminID.length()<=1 ) {
                messageBox.setButClickNoQuit(mDialog,false);
                mDialog.setTitle("开发者ID是纯数字的一键玩ID");
                return;
            }
            messageBox.setButClickNoQuit(mDialog,false);
            thread_get get = new thread_get();
            new Thread(get).start();
        }
    }

    static class RebackupClick implements View.OnClickListener{
        /**
         * Holds the chosen name for thread_set, which reads it from the enclosing listener.
         */
        String mMoBanName;
        @Override
        public void onClick(View v) {
            ListView listView = (ListView)m_ListLayout.findViewById(R.id.list);
            myAdapter adapter = (myAdapter)listView.getAdapter();
            mMoBanName = adapter.getSelItemText();
            // A valid selection is a row text containing the newline that showMoBanList added.
            if ( adapter.getCount()<=0 || mMoBanName.indexOf("\n")==-1 ) {
                showTip("你还没有选择要下载的模版!");
                return;
            }
            // Keeps only the part before the newline, e.g. "abc\n<time>" gives "abc".
            mMoBanName = mMoBanName.substring(0,mMoBanName.indexOf("\n"));
            thread_set set = new thread_set();
            new Thread(set).start();
        }

        class thread_set extends Thread{
            public void run(){
                showTip("正在下载共享...");
                String strUserID = mAdminID;
                if ( strUserID.equals("") || strUserID.equals("0") ) {
                    showTip("你还没有登录,请先登录");
                    return;
                }
                String strPath = Ones.sdFilePath + "/工程文件/模版/插件模版/";
                // Both target files are checked before any download, because the name comes from
                // the server listing and could hold path parts.
                if ( !isInsideFolder(strPath, mMoBanName + ".mb") || !isInsideFolder(strPath, mMoBanName + ".txt") ) {
                    showTip("共享模版下载失败!");
                    return;
                }
                ftpUpDown ftp = new ftpUpDown();
                // The .txt file is fetched only after the .mb download succeeds, and its own
                // result is ignored. AddMoBanDown then records the developer ID and template name.
                if ( ftp.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + strUserID+"/sharing/", mMoBanName + ".mb",strPath, mMoBanName + ".mb") ) {
                    ftp.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + strUserID+"/sharing/", mMoBanName + ".txt", strPath, mMoBanName + ".txt");
                    guagua mGuaGua = new guagua();
                    mGuaGua.AddMoBanDown(mAdminID,mMoBanName);
                    showTip("共享模版下载成功!");
                }else
                    showTip("共享模版下载失败!");
            }
        }
    }
}
