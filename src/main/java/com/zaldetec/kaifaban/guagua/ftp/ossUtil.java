/*
 * Moves a single file between a local path and an object in a fixed OSS bucket, using temporary
 * STS credentials and reporting progress as a percentage. The public ossUploadFile and ossDownFile
 * first fetch credentials through guagua and store them in static fields. They then call a private
 * sts helper, which builds a fresh OSSClient from those fields, so the fields must be filled
 * before either helper runs. Success is returned as the empty string and failure as a message
 * starting with 错误. SDK progress callbacks feed showDownProgress or showUploadProgress, which turn
 * it into a toast or a Handler message depending on what.
 */
package com.zaldetec.kaifaban.guagua.ftp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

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
import com.zaldetec.kaifaban.guagua.guagua;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ossUtil
{

	/**
	 * Written by the upload failure callback and returned once the upload task has finished; reset
	 * to empty at the start of each upload.
	 */
	private static String uploadErr="";
	/**
	 * STS credentials copied from the server reply in ossUploadFile or ossDownFile and read when
	 * the helpers build their credential provider; they persist between calls.
	 */
	private static String Access_key_id="";
	private static String Access_key_secret="";
	private static String Access_key_token="";
	/**
	 * The endpoint comes from the system property kaifaban.oss and falls back to the loopback
	 * address when the property is unset.
	 */
	private static final String mEndPoint = System.getProperty("kaifaban.oss", "http://127.0.0.1");//oss-cn-qingdao.aliyuncs.com
	private static final String mBucketName = "yjw-user";
	
	/**
	 * Downloads synchronously: getObject blocks until the response arrives, then the body is
	 * copied to downPath in 2048-byte chunks. Returns empty on success, or one of three error
	 * messages for client (network), service, or local write failure.
	 */
	private static String stsDownProgress( String sfilename, String downPath, final Object msgHandle, final int what )
	{
		String objectName = sfilename;
		// Object keys are used without a leading slash, so "/dir/a.txt" becomes "dir/a.txt"; only
		// one slash is removed.
		if (sfilename.startsWith("/"))
		{
			objectName = sfilename.substring(1);
		}

		OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(Access_key_id, Access_key_secret, Access_key_token);

		ClientConfiguration conf = new ClientConfiguration();
		conf.setConnectionTimeout(15 * 1000); // connection timeout 15s
		conf.setSocketTimeout(15 * 1000); // socket timeout 15s
		conf.setMaxConcurrentRequest(5); // max concurrent requests 5
		conf.setMaxErrorRetry(2); // retry 2

		OSS oss = new OSSClient(Ones.context, mEndPoint, credentialProvider, conf);

		GetObjectRequest get = new GetObjectRequest(mBucketName, objectName);

		get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
			@Override
			public void onProgress(GetObjectRequest request, long currentSize, long totalSize)
			{
				// Sizes arrive as long and are narrowed to int before the percentage is computed.
				showDownProgress((int)totalSize,(int)currentSize, msgHandle, what);
			}
		});

		try
		{
			GetObjectResult getResult = oss.getObject(get);

			Log.d("Content-Length", "" + getResult.getContentLength());

			InputStream inputStream = getResult.getObjectContent();
			byte[] buffer = new byte[2048];
			int len;
			// false truncates any existing file at downPath rather than appending to it.
			FileOutputStream outputStream = new FileOutputStream(downPath,false);
			while ((len = inputStream.read(buffer)) != -1) {
				// 处理下载的数据
				outputStream.write(buffer, 0, len);
			}
			outputStream.flush();	
			outputStream.close();

			Log.d("ContentType", getResult.getMetadata().getContentType());

			return "";
		}
		catch (ClientException e)
		{
			e.printStackTrace();
			return "错误:oss下载网络异常!";
		}
		catch (ServiceException e)
		{
			Log.e("RequestId", e.getRequestId());
			Log.e("ErrorCode", e.getErrorCode());
			Log.e("HostId", e.getHostId());
			Log.e("RawMessage", e.getRawMessage());
			return "错误:oss下载服务异常!";
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return "错误:oss下载本地文件写入异常!";
		}
	}
	
	/**
	 * Starts the asynchronous put and then blocks on the task, so callers get a synchronous
	 * result. Uses 60-second timeouts, longer than the download's 15 seconds.
	 */
	private static String stsUploadProgress( String sfilename, String uploadPath, final Object msgHandle, final int what )
	{
		String objectName = sfilename;
		if (sfilename.startsWith("/"))
		{
			objectName = sfilename.substring(1);
		}
		
		// Cleared before the upload so that a failure message from an earlier call is not returned
		// for this one.
		uploadErr="";
		OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(Access_key_id, Access_key_secret, Access_key_token);
		
		ClientConfiguration conf = new ClientConfiguration();
		conf.setConnectionTimeout(60 * 1000); // connection timeout 60s
		conf.setSocketTimeout(60 * 1000); // socket timeout 60s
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
						Log.d("PutObject", "UploadSuccess");
						Log.d("ETag", result.getETag());
						Log.d("RequestId", result.getRequestId());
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
						// If both exceptions are present, the service message wins because it is
						// assigned last.
						if (serviceException != null)
						{
							// Service exception
							uploadErr="错误:oss上传服务异常!";
							Log.e("ErrorCode", serviceException.getErrorCode());
							Log.e("RequestId", serviceException.getRequestId());
							Log.e("HostId", serviceException.getHostId());
							Log.e("RawMessage",serviceException.getRawMessage());
						}
					}
				});
		

		// Waits for the put to end, so uploadErr holds whatever onFailure set; when no failure
		// occurred it stays empty, which signals success.
		task.waitUntilFinished();

		return uploadErr;
	}

	/**
	 * Fetches per-request credentials, then uploads. A reply starting with 错误 is returned
	 * unchanged; a reply that is not JSON or lacks any of the three keys yields the generic upload
	 * failure message.
	 */
	public static String ossUploadFile( String sfilename , String uploadPath,final Object msgHandle, final int what )
	{
		guagua appClient = new guagua();
		String fh = appClient.ossFileUpload(sfilename, Ones.mDevePass);
		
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

			// The credentials must be stored before this call, because the helper reads them from
			// the static fields.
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
	 * Same sequence as ossUploadFile, using ossFileDown for the credentials and stsDownProgress
	 * for the transfer.
	 */
	public static String ossDownFile( String sfilename , String downPath,final Object msgHandle,final  int what )
	{
		guagua appClient = new guagua();
		String fh = appClient.ossFileDown(sfilename, Ones.mDevePass);
		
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
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			fh="错误:oss下载失败!";
			return fh;
		}
		
		return fh;
	}

	/**
	 * Converts byte counts into a whole percentage and routes it by what: -2 shows nothing, -1
	 * shows a toast, and any other value sends a message to progressDialog when it is a Handler,
	 * with arg1 carrying what and arg2 the percent. A total of 0 or less leaves the percentage at
	 * 0.
	 */
	public static void showDownProgress(int total, int current, Object progressDialog, int what)
	{
		System.out.println("-------ossUtil-showDownProgress:" + current + "," + total);

		int percent = 0;
		if (total > 0)
		{
			percent = current * 100 / total;
			// For large transfers the percent is current divided by one hundredth of total, which
			// avoids current * 100 exceeding int range once current passes about 21,474,836; for
			// total 50,000,000 and current 30,000,000, step is 500,000 and percent is 60.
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
	 * Same arithmetic and routing as showDownProgress; only the toast text differs.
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
			Util.toastMsg("[VIP线路]上传进度："+percent+"%",-9999);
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
