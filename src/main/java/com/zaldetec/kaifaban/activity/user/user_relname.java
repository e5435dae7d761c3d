/*
 * Collects real-name verification data (a name, a 15- or 18-character ID number and a photo) and
 * hands it to upload_relname. Tapping the image launches Crop.pickImage; the picked file is copied
 * to a fixed cache path, passed through imageZip.zipImage, shown, and marks sel_image. okClick
 * refuses to upload until all three are present. If login_save reports a status above 0 the button
 * is relabelled for resubmission, and status 4 asks upload_relname for a failure reason, which
 * msgHandler shows in a dialog.
 */
package com.zaldetec.kaifaban.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;
import com.zaldetec.kaifaban.tool.imageZip;
import com.zaldetec.kaifaban.tool.uri;
import com.zaldetec.kaifaban.view.crop.Crop;

public class user_relname extends Activity
{
	/**
	 * image_path is the single cache file that each picked photo overwrites and that the upload
	 * reads; sel_image holds okClick back until beginCrop has filled it.
	 */
	String image_path="";
	boolean sel_image=false;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_msg_realname);
		image_path=getExternalCacheDir()+"/relname.jpg";
		initView();
	}
	private void initView()
	{
		((Button)findViewById(R.id.back)).setOnClickListener(new quitClick());
		Button but=(Button)findViewById(R.id.but_ok);
		but.setOnClickListener(new okClick());
		((findViewById(R.id.tv_show_sample))).setOnClickListener(new sampleClick());
		((findViewById(R.id.img_showImage))).setOnClickListener(new selImageClick());
		int curStatus=login_save.getRealName(this);
		if(curStatus>0)
		{
			but.setText("重新提交");
			if(curStatus==4)
			{
				// msgHandler is passed here; its arg1 2 branch casts obj to a String and shows it
				// in a dialog.
				upload_relname.getRelnameFailureWhy(msgHandler);
			}
		}
	}
	
	class selImageClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Crop.pickImage(user_relname.this);
		}
	}
	class sampleClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(user_relname.this,user_sample.class);
			startActivity(intent);
		}
	}
	class quitClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	class okClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			EditText et1=(EditText)findViewById(R.id.edit_name);
			EditText et2=(EditText)findViewById(R.id.edit_cardNum);
			String name=et1.getText().toString();
			String cardNum=et2.getText().toString();
			if(name.equals(""))
			{
				Util.toastMsg("你还没有输入姓名!", -3000);
				return;
			}
			// Length only: 15 or 18 characters pass, and anything else, including empty, is
			// refused.
			if(cardNum.length()!=15 && cardNum.length()!=18)
			{
				Util.toastMsg("身份证信息不正确!", -3000);
				return;
			}
			if(!sel_image)
			{
				Util.toastMsg("你还没有选择照片!", -3000);
				return;
			}
			//上传资料
			Util.toastMsg("正在上传实名认证资料...\n请耐心等待!", -3000);
			upload_relname.upload(image_path, name, cardNum, msgHandler);
		}
	}
	private final Handler msgHandler=new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			if(msg.arg1==1) //上传实名认证资料
			{
				finish();
			}
			else if(msg.arg1==2) //提交失败理由
			{
				String txt=(String)msg.obj;
				yesno_dialog.messageBox(user_relname.this, "审核失败!", txt, "知道了!",null,"取消",null);
			}
		}  
	};
	private void beginCrop(Uri source)
	{
		// The source path is resolved and copied to image_path first; zipImage and decodeFile then
		// both use image_path.
		String path=uri.getRealFilePath(this, source);
		System.out.println("-----------path:"+path);
		MyFileHoop.copyFile(path, image_path);
		ImageView iv1=(ImageView)findViewById(R.id.img_showImage);
		imageZip.zipImage(image_path, 1920*1080, 2000);
		Bitmap bm=BitmapFactory.decodeFile(image_path);
		iv1.setImageBitmap(bm);
		((ImageView)findViewById(R.id.img_shuiyin)).setVisibility(View.VISIBLE);
		sel_image=true;
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Only request code 9162 with RESULT_OK is handled; a cancelled pick leaves sel_image and
        // the preview as they were.
        switch (requestCode) {
            case 9162:
                if(resultCode==RESULT_OK)
                	beginCrop(result.getData());
                break;
        }
    }
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
	}
}
