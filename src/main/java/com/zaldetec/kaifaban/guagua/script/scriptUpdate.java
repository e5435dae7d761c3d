/*
 * Publishes a script project to a server through a chain of dialogs and a background thread.
 * messageBox() asks the server for the script's stored admin record and then opens either a
 * first-upload registration dialog or the release dialog. The release dialog leads to a password
 * dialog, and a matching password starts thread_release. That thread packs and uploads the files
 * step by step and reports progress to msgHandler, which updates the release dialog. All state
 * sits in static fields, so the dialogs and the thread share the latest layout, dialogs and server
 * record.
 */
package com.zaldetec.kaifaban.guagua.script;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.editview.disableEditSelect;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.addLineHwnd;
import com.zaldetec.kaifaban.guagua.file.checkScript;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;
import com.zaldetec.kaifaban.guagua.update.register;
import com.zaldetec.kaifaban.guagua.update.upload;

public class scriptUpdate
{
   /**
    * Release note typed by the user; upload() saves it to 更新内容.txt before the upload thread
    * starts.
    */
   private static String mUpdateContent;
   /**
    * Release dialog; passCheck never touches it, but msgHandler sets its title to show upload
    * progress.
    */
   private static AlertDialog mDialog;
   private static View releaseLayout;
   private static EditText mPassEdit;
   private static AlertDialog mPassDialog;
   private static View oneLyout;
   private static AlertDialog mOneDialog;
   private static String mUserName;
   /**
    * Admin record from register.downScriptAdmin: "" means no record, "ERR" means the query failed,
    * and anything else is matched by passCheck against user name, CRLF, password.
    */
   private static String mPassCheck ="";
   /**
    * Entry point; it is called again after a successful first upload, so it re-reads the user name
    * and re-queries the server each time.
    */
   public static void messageBox()
   {
      LayoutInflater factory=LayoutInflater.from(Ones.context);
      releaseLayout =factory.inflate(R.layout.guagua_script_update, null);
      
      EditText et1=(EditText)releaseLayout.findViewById(R.id.editText1);
      EditText et2=(EditText)releaseLayout.findViewById(R.id.editText2);
      et1.setText(Ones.createScriptName);
      mUserName=Util.readUserName();
      mPassCheck ="";
      if("".equals(""))
      {
         mPassCheck = register.downScriptAdmin(mUserName,Ones.createScriptName);
      }
      // no record on the server and no local user: first upload
      if(mPassCheck.equals("") && mUserName.equals(""))
      {
         oneUpdate();
         return;
      }
      
      // Reached only when the record is non-empty, or empty while a local user name exists; "ERR"
      // aborts with a toast and no dialog.
      if(mPassCheck.equals("ERR"))
      {
         Util.toastMsg("无法检测到服务器中的验证信息!");
         return;
      }
      // The script name and user name are shown but locked, so the release always goes out under
      // the stored identity.
      et2.setText(mUserName);
      et1.setEnabled(false);
      et2.setEnabled(false);
      
      TextView version=(TextView)releaseLayout.findViewById(R.id.textView5);
      // Reads the version from 版本号.txt in the project folder; msgHandler repeats this same read
      // after a successful upload.
      String temp=MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/"+Ones.createScriptName+"/版本号.txt");
      version.setText("当前版本号:"+temp);
      mDialog=messageBox.layout_YesNo(Ones.context,"脚本发布新版本", 
        releaseLayout, "上传新版本", new releaseClick(),"退出",new exitClick());
   }
   
   /**
    * Builds the first-upload dialog; the account field accepts text and the password field accepts
    * only digits.
    */
   private static void oneUpdate()
   {
      LayoutInflater factory=LayoutInflater.from(Ones.context);
      oneLyout =factory.inflate(R.layout.guagua_edit1_view,null);
      
      TextView one=(TextView)oneLyout.findViewById(R.id.textView3);
      TextView two=(TextView)oneLyout.findViewById(R.id.textView1);
      EditText et1=(EditText)oneLyout.findViewById(R.id.editText1);
      EditText et2=(EditText)oneLyout.findViewById(R.id.editText2); 
      et1.setInputType(InputType.TYPE_CLASS_TEXT);
      et2.setInputType(InputType.TYPE_CLASS_NUMBER);
      
      if(Ones.emulator)
      {
      disableEditSelect.DisableSelect(et1);
      disableEditSelect.DisableSelect(et2);
      }
      one.setText("帐号(联系QQ)");
      two.setText("密码(非QQ密码)");
      
     
      mOneDialog=messageBox.layout_YesNo(Ones.context,"首次上传", 
        oneLyout, "确定", new oneClick(),"取消",new oneQuit());
   }
   
   /**
    * The cancel button passes true for mOneDialog, while oneClick's failure branches pass false.
    */
   private static class oneQuit implements OnClickListener
   {
      public void onClick(DialogInterface dialog, int which)
      {
         messageBox.setButClickNoQuit(mOneDialog,true);
      }
      
   }
   private static class oneClick implements OnClickListener
   {
      public void onClick(DialogInterface dialog, int which)
      {
         
         EditText ed_pass=(EditText)oneLyout.findViewById(R.id.editText2);
    
         EditText ed_user_name=(EditText)oneLyout.findViewById(R.id.editText1);
        
         TextView title = messageBox.getDialogTitleTextView(mOneDialog);
       
         
         // The account is taken from editText2 and the password from editText1, so the variable
         // names are the reverse of the views they read.
         String user_name=ed_pass.getText().toString();
         String user_pass=ed_user_name.getText().toString();
         // For example, "12345" passes this check, while "1234" or "12a45" fail and set the dialog
         // title to an error.
         if(!(Util.isAllNum(user_name) && user_name.length()>=5))
         {
            title.setText("名称必须使用QQ号,全数字且大于5位");
            messageBox.setButClickNoQuit(mOneDialog,false);
            return;
         }
         
         if(ed_user_name.getText().length() < 5)
         {
            title.setText("密码必须大于5位");
            messageBox.setButClickNoQuit(mOneDialog,false);
           
            return;
            
         }
          
         // The account is written to 开发者.txt before the server call, so the file is written even
         // when registration then fails.
         MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/"
          +Ones.createScriptName+"/开发者.txt",user_name,false);
        
         boolean isPass=register.uploadScriptAdmin(user_name,Ones.createScriptName,user_pass);
         if(isPass)
         {
            messageBox.setButClickNoQuit(mOneDialog,true);
            // Registration worked, so the flow restarts and the new server record should now lead
            // to the release dialog.
            messageBox();
            
         }
         else
         {
            messageBox.setButClickNoQuit(mOneDialog,false);
           
            // register.mUpload tells an existing registration apart from a network failure after
            // uploadScriptAdmin returns false.
            if(register.mUpload)
            {
            title.setText("此脚本已经上传过!");
            
            }
            else
            {
            title.setText("网络错误,请重新点确定!");
            }
            return;
         }
         
      }
   }
   private static class releaseClick implements OnClickListener
   {
      public void onClick(DialogInterface dialog, int which)
      {
       // Passes false for the release dialog before a fresh password dialog is built on each
       // click.
       messageBox.setButClickNoQuit(mDialog,false);
        
         mPassEdit = new EditText(Ones.context);
         mPassEdit.setTextColor(myUIParam.textColor);
         
         mPassDialog = messageBox.edit_YesNo(Ones.context,"上传密码验证",mPassEdit,
          "确定",new passCheck(),"取消",new passQuit());
         
      }
   }
   private static void upload()
   {
      
      
      // editText3 of the release layout holds the release note.
      EditText ed=(EditText)releaseLayout.findViewById(R.id.editText3);
      mUpdateContent=ed.getText().toString();
      MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/"
      +Ones.createScriptName+"/更新内容.txt",mUpdateContent,false);
     
      // thread_release is a Thread but is used only as a Runnable handed to a new Thread, so its
      // run() executes off the UI thread.
      thread_release release=new thread_release();
      Thread th=new Thread(release);
      th.start();
      
   }
   private static class passQuit implements OnClickListener
    {
       public void onClick(DialogInterface dialog, int which)
       {
          messageBox.setButClickNoQuit(mPassDialog, true);
       }
    }
   private static class exitClick implements OnClickListener
    {
       public void onClick(DialogInterface dialog, int which)
       {
          messageBox.setButClickNoQuit(mDialog, true);
          mDialog.cancel();
       }
    }
   private static class passCheck implements OnClickListener
   {
    @Override
      public void onClick(DialogInterface p1, int p2)
      {
         String input_pass=mPassEdit.getText().toString();
         // The record must be exactly the user name, "\r\n", then the typed password, so an empty
         // record can never match.
         if(mPassCheck.equals(mUserName + "\r\n" + input_pass))
         {
            messageBox.setButClickNoQuit(mPassDialog,true);
            // Only a matching password starts the upload; on a mismatch the dialog gets an error
            // title and false is passed for it.
            upload();
         }
         else
         {
            messageBox.getDialogTitleTextView(mPassDialog).setText("密码不正确!");
            messageBox.setButClickNoQuit(mPassDialog,false);
         }
      }
    }
   
   private final static class thread_release extends Thread
   {

      /**
       * Progress updates go through msgHandler with arg1 = 1 and the text as obj, because run() is
       * not on the UI thread.
       */
      private final static void setTitle(String text)
      {
         msgHandler.sendMessage(msgHandler.obtainMessage(0,1,0,text));
      }
      private final static void setVersion()
      {
         // arg1 = 2 asks msgHandler to re-read and show the version number.
         msgHandler.sendMessage(msgHandler.obtainMessage(0,2,0,null));
      }
      public void run()
      {
         String name = Util.readUserName();
         
         String script_name = Ones.createScriptName;
         
         // The line-marker check and the integrity-size save run before packing in both branches.
         setTitle("正在验证插件行标识...");
         addLineHwnd.checkLineHwnd(script_name);
         setTitle("正在加入脚本完整性验证标识...");
         checkScript.saveInvariantSize(script_name);
         // When ftp_name is "guagua", a plain zip is made and the UI file is also uploaded; any
         // other name uses an encrypted zip and skips the UI file.
         if(Ones.ftp_name.equals("guagua"))
         {
            setTitle("开始打包文件...");
            if(upload.zipScript(name,script_name))
            {
               setTitle("打包文件成功,开始上传脚本...");
               if(upload.uploadScript(name,script_name))
               {
                  setTitle("更新脚本版本号...");
                  if(upload.updateVersion(name,script_name))
                  {
                     setTitle("正在上传更新说明...");
                     if(upload.uploadContent(name,script_name))
                     {
                        setTitle("正在上传脚本主界面...");
                        if(upload.uploadUIFile(name,script_name))
                        {
                        // The version label is refreshed only after every step succeeds; each
                        // failure leaves only a title message.
                        setVersion();
                        setTitle("脚本上传成功!");
                        }
                        else
                        {
                           setTitle("上传更新说明失败,请检测网络!");
                        }
                     }
                     else
                     {
                        setTitle("上传更新说明失败,请检测网络!");
                     }
                  }
                  else
                  {
                     setTitle("更新脚本版本号失败,请检测网络");
                  }
               }
               else
               {
                  // On this branch the failure text comes from upload.err rather than a fixed
                  // message.
                  setTitle(upload.err);
               }

            }
            else
            {
               setTitle("脚本打包失败,请检测文件是否被占有!");

            }
         }
         else
         {
            setTitle("正在加密打包脚本...");
            if(upload.passZipScript(name,script_name))
            {

               setTitle("开始上传脚本...");
               if(upload.uploadScript(name,script_name))
               {

                  setTitle("更新脚本版本号...");
                  if(upload.updateVersion(name,script_name))
                  {
                     setTitle("正在上传更新说明...");
                     if(upload.uploadContent(name,script_name))
                     {

                        setVersion();
                        setTitle("脚本上传成功!");
                     }
                     else
                     {
                        setTitle("上传更新说明失败,请检测网络!");
                     }
                  }
                  else
                  {
                     setTitle("更新脚本版本号失败,请检测网络");
                  }
               }
               else
               {
                  setTitle("上传脚本失败,请检测网络");
                 
               }

            }
            else
            {
               setTitle("加密打包失败,请检测文件是否被占有!");

            }
         }

      }


   }
   
   /**
    * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
    * initializes this class, and handleMessage runs there.
    */
   private final static Handler msgHandler=new Handler()
   {
      public void handleMessage(Message msg)
      {
         
         // arg1 = 1 carries progress text for the release dialog's title.
         if(msg.arg1 == 1)
         {
            mDialog.setTitle((String)msg.obj);
           
         }
          // arg1 = 2 carries no object; the version is re-read from disk into textView5 of the
          // release layout.
          if(msg.arg1 == 2)
         {
            TextView view=(TextView)releaseLayout.findViewById(R.id.textView5);
            String temp=MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/"+Ones.createScriptName+"/版本号.txt");
            view.setText("当前版本号:"+temp);
         }
         
      }
   };
}
