/*
 * Uses the same STS-based transfer flow as ossUtil, but against its own bucket and with the guagua
 * yunKongOssFileUpload and yunKongOssFileDown credential calls. The public entry points store the
 * returned credentials in static fields, then call private helpers that build an OSSClient from
 * them and move the file. Progress is reported through showDownProgress or showUploadProgress.
 * Downloads also map errors whose message contains "key does not exist" to a file-not-found
 * message, and trace each step to the warning log. Success is the empty string; failure is a
 * message beginning with 错误.
 */
package com.zaldetec.kaifaban.guagua.ftp;

import android.os.Handler;
import android.os.Message;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.guagua;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class yunKongOssUtil
{

	/**
	 * Set only by the upload failure callback and reset at the start of each upload; its value
	 * after the task finishes is the upload result.
	 */
	private static String uploadErr="";
	/**
	 * The credential fields are shared by all calls and overwritten by each ossUploadFile or
	 * ossDownFile before the helpers read them.
	 */
	private static String Access_key_id="";
	private static String Access_key_secret="";
	private static String Access_key_token="";
	private static final String mEndPoint = System.getProperty("kaifaban.oss", "http://127.0.0.1");//oss-cn-beijing.aliyuncs.com
	/**
	 * Not final, unlike the endpoint, but nothing shown here reassigns it.
	 */
	private static String mBucketName= "haowan-bigdata";
	
	/**
	 * Blocking download: getObject waits for the response, then the body is streamed into downPath
	 * in 2048-byte chunks, truncating any existing file. The numbered warning log lines mark how
	 * far the download got.
	 */
	private static String stsDownProgress( String sfilename, String downPath, final Object msgHandle, final int what )
	{
		String objectName = sfilename;
		// Drops a single leading slash, so "/x/y.dat" is fetched as key "x/y.dat".
		if (sfilename.startsWith("/"))
		{
			objectName = sfilename.substring(1);
		}

		Log.writeWarning("stsDownProgress  1");
		OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(Access_key_id, Access_key_secret, Access_key_token);
		Log.writeWarning("stsDownProgress  2");
			
		ClientConfiguration conf = new ClientConfiguration();
		conf.setConnectionTimeout(15 * 1000); // connection timeout 15s
		conf.setSocketTimeout(15 * 1000); // socket timeout 15s
		conf.setMaxConcurrentRequest(5); // max concurrent requests 5
		conf.setMaxErrorRetry(2); // retry 2

		OSS oss = new OSSClient(Ones.context, mEndPoint, credentialProvider, conf);

		GetObjectRequest get = new GetObjectRequest(mBucketName, objectName);
		Log.writeWarning("stsDownProgress  3");

		get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
			@Override
			public void onProgress(GetObjectRequest request, long currentSize, long totalSize)
			{
				showDownProgress((int)totalSize,(int)currentSize, msgHandle, what);
			}
		});
		Log.writeWarning("stsDownProgress  4");

		try
		{
			Log.writeWarning("stsDownProgress  4111"+oss);
			Log.writeWarning("stsDownProgress  4111"+get);
			GetObjectResult getResult = oss.getObject(get);
			Log.writeWarning("stsDownProgress  4111111"+get);
			Log.writeWarning("stsDownProgress  41");

			InputStream inputStream = getResult.getObjectContent();
			Log.writeWarning("stsDownProgress  42");
			byte[] buffer = new byte[2048];
			int len;
			FileOutputStream outputStream = new FileOutputStream(downPath,false);
			Log.writeWarning("stsDownProgress  43");
			while ((len = inputStream.read(buffer)) != -1) {
				// 处理下载的数据
				outputStream.write(buffer, 0, len);
			}
			Log.writeWarning("stsDownProgress  44");
			outputStream.flush();	
			outputStream.close();

			getResult.getMetadata();
			
			Log.writeWarning("stsDownProgress  5");

			return "";
		}
		catch (ClientException e)
		{
			e.printStackTrace();
			Log.writeWarning("stsDownProgress ClientException 6:"+e.getMessage());
			// A missing object is reported as file-not-found rather than as a network error,
			// judged only by the text of the exception message.
			if(e.getMessage().indexOf("key does not exist")!=-1)return "错误:文件不存在!";
			return "错误:oss下载网络异常!";
		}
		catch (ServiceException e)
		{
			Log.writeWarning("stsDownProgress ServiceException 6:"+e.getMessage());
			if(e.getMessage().indexOf("key does not exist")!=-1)return "错误:文件不存在!";
			return "错误:oss下载服务异常!";
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return "错误:oss下载本地文件写入异常!";
		}
		catch (Exception e)
		{
			Log.writeWarning("stsDownProgress  6:"+e.getMessage());
			if(e.getMessage()!=null && e.getMessage().indexOf("key does not exist")!=-1)return "错误:文件不存在!";
		}
		
		return "";
	}
	
	/**
	 * Starts an asynchronous put and waits on it, so the method returns only after the upload has
	 * succeeded or failed. Timeouts here are 15 seconds, matching the download.
	 */
	private static String stsUploadProgress( String sfilename, String uploadPath, final Object msgHandle, final int what )
	{
		String objectName = sfilename;
		if (sfilename.startsWith("/"))
		{
			objectName = sfilename.substring(1);
		}
		
		// Reset so that a failure from an earlier upload is not reported again.
		uploadErr="";
		OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(Access_key_id, Access_key_secret, Access_key_token);
		
		ClientConfiguration conf = new ClientConfiguration();
		conf.setConnectionTimeout(15 * 1000); // connection timeout 15s
		conf.setSocketTimeout(15 * 1000); // socket timeout 15s
		conf.setMaxConcurrentRequest(5); // max concurrent requests 5
		conf.setMaxErrorRetry(2); // retry 2

		OSS oss = new OSSClient(Ones.context, mEndPoint, credentialProvider, conf);

		PutObjectRequest put = new PutObjectRequest(mBucketName, objectName, uploadPath);

		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize, long totalSize)
			{
				showUploadProgress((int) totalSize, (int) currentSize, msgHandle, what);
			}
		});

		OSSAsyncTask task = oss.asyncPutObject(put,
				new OSSCompletedCallback<PutObjectRequest, PutObjectResult>()
				{
					@Override
					public void onSuccess(PutObjectRequest request, PutObjectResult result)
					{
					}

					@Override
					public void onFailure(PutObjectRequest request,
							ClientException clientExcepion, ServiceException serviceException)
					{
						// Request exception
						if (clientExcepion != null)
						{
							// Local exception, such as a network
							// exception
							clientExcepion.printStackTrace();
							uploadErr="错误:oss上传网络异常!";
						}
						// When both exceptions arrive, this assignment overwrites the client
						// message.
						if (serviceException != null)
						{
							// Service exception
							uploadErr="错误:oss上传服务异常!";
						}
					}
				});
		

		// After the wait, uploadErr is empty unless onFailure ran.
		task.waitUntilFinished();

		return uploadErr;
	}

	
	/**
	 * Gets credentials for sfilename from yunKongOssFileUpload, stores them, then uploads. A reply
	 * starting with 错误 is returned directly; malformed JSON or a missing credential key yields the
	 * generic upload failure.
	 */
	public static String ossUploadFile( String sfilename , String uploadPath,final Object msgHandle, final int what )
	{
		guagua appClient = new guagua();
		String fh = appClient.yunKongOssFileUpload(sfilename, Ones.mDevePass);
		// the reply holds STS credentials, so only errors are printed
		System.out.println("------------yunKongOssUtil-fh:" +(fh.startsWith("错误") ? fh : ""));
		
		if(fh.startsWith("错误"))
		{
			return fh;
		}
		
		try
		{
			JSONObject jsonobj = new JSONObject(fh);
			Access_key_id=jsonobj.getString("Access_key_id");
			Access_key_secret=jsonobj.getString("Access_key_secret");
			Access_key_token=jsonobj.getString("Access_key_token");

			// Runs only after all three credentials have been parsed, because the helper reads
			// them from the static fields.
			fh = stsUploadProgress(sfilename, uploadPath,msgHandle,what);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			fh="错误:oss上传失败!";
			return fh;
		}

		return fh;
	}
	
	/**
	 * Mirrors ossUploadFile for downloads, using yunKongOssFileDown and stsDownProgress, with
	 * progress markers written to the warning log.
	 */
	public static String ossDownFile( String sfilename , String downPath,final Object msgHandle,final  int what )
	{
		guagua appClient = new guagua();
		Log.writeWarning("ossDownFile  1");
		String fh = appClient.yunKongOssFileDown(sfilename, Ones.mDevePass);
		// the reply holds STS credentials, so only errors are logged
		Log.writeWarning("thread_down  2"+(fh.startsWith("错误") ? fh : ""));
		
		if(fh.startsWith("错误"))
		{
			return fh;
		}
		
		try
		{
			JSONObject jsonobj = new JSONObject(fh);
			Access_key_id=jsonobj.getString("Access_key_id");
			Access_key_secret=jsonobj.getString("Access_key_secret");
			Access_key_token=jsonobj.getString("Access_key_token");

			fh = stsDownProgress(sfilename, downPath,msgHandle,what);
			Log.writeWarning("thread_down  3"+fh);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			Log.writeWarning("thread_down  4");
			fh="错误:oss下载失败!";
			return fh;
		}
		
		return fh;
	}

	/**
	 * Turns byte counts into a percent: 0 when total is not positive, otherwise current * 100 /
	 * total. When current is above 10,000,000 and total above 100, it divides current by total /
	 * 100 instead, so the product stays within int range; total 40,000,000 and current 25,000,000
	 * gives step 400,000 and 62 percent. what -2 suppresses output, -1 shows a toast, and other
	 * values post what and percent as arg1 and arg2 to progressDialog if it is a Handler.
	 */
	public static void showDownProgress(int total, int current, Object progressDialog, int what)
	{
		System.out.println("-------ossUtil-showDownProgress:" + current + "," + total);

		int percent = 0;
		if (total > 0)
		{
			percent = current * 100 / total;
			if (current > 10000000 && total > 100)
			{
				int step=total/100;
				if(step!=0)percent = current / step;
			}
		}

		// -2: 不显示进度
		if (what == -2)return;
		
		if (what == -1)
		{
			Util.toastMsg("[VIP线路]下载进度："+percent+"%",-9999);
		}
		else if (progressDialog != null && progressDialog instanceof Handler)
		{
			Handler prDialog = (Handler) progressDialog;
			Message msg = prDialog.obtainMessage();
			msg.arg1 = what;
			msg.arg2 = percent;
			prDialog.sendMessage(msg);
		}

	}
	
	/**
	 * Identical computation and routing to showDownProgress; only the toast text differs.
	 */
	public static void showUploadProgress(int total, int current, Object progressDialog, int what)
	{
		System.out.println("-------ossUtil-showUploadProgress:" + current + "," + total);

		int percent = 0;
		if (total > 0)
		{
			percent = current * 100 / total;
			if (current > 10000000 && total > 100)
			{
				int step=total/100;
				if(step!=0)percent = current / step;
			}
		}
		
		// -2: 不显示进度
		if (what == -2)return;

		if (what == -1)
		{
			Util.toastMsg("上传进度："+percent+"%",-9999);
		}
		else if (progressDialog != null && progressDialog instanceof Handler)
		{
			Handler prDialog = (Handler) progressDialog;
			Message msg = prDialog.obtainMessage();
			msg.arg1 = what;
			msg.arg2 = percent;
			prDialog.sendMessage(msg);
		}
	}
	
	
	
}
