/*
 * Runs one form POST in the background and broadcasts the reply. The caller passes the form fields
 * and a broadcast action to the constructor, then passes the target URL as the first execute
 * argument. doInBackground returns the response body only for status 200; any other status or any
 * exception yields null. onPostExecute then sends an Intent with that action, carrying the result,
 * possibly null, in the "return" extra.
 */
package com.zaldetec.kaifaban.guagua.dt.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public class PostUtils extends AsyncTask<String , Integer, String> {
	
	private List<NameValuePair> myparams;
	private Context context;
	private String action;   // broadcast action sent with the result
	
	public PostUtils(Context context, List<NameValuePair> myparams,String action) {
		this.myparams = myparams;
		this.context = context;
		this.action = action;
	}
	@Override
	protected void onPreExecute() {
		
	}
	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	@Override
	protected String doInBackground(String... params) {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost( params[0] );
			// Fields are URL-encoded as UTF-8, and a "charset" header names the same encoding.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(myparams, HTTP.UTF_8);
			httpPost.addHeader("charset", HTTP.UTF_8);
			httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPost);
			// Any status other than 200 falls through to the final return null.
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = response.getEntity();
				InputStream is = httpEntity.getContent();
				String resultdata = inStream2String(is);
				return resultdata;
			}
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (final ClientProtocolException e) {
			e.printStackTrace();
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}  catch (final Exception e) {
			e.printStackTrace();
		} 
		return null;
	}
	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then decodes all the bytes with
	 * the platform default charset.
	 */
	private String inStream2String(InputStream is) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length = -1;
		while ((length = is.read(buffer)) != -1) {
			baos.write(buffer, 0, length);
		}
		return new String(baos.toByteArray());
	}
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	@Override
	protected void onPostExecute(String result) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("return", result);
		System.out.print("查询结果:"+result);
		// Sent even when result is null, so receivers must handle a null "return" extra.
		context.sendBroadcast(intent);
	}
}
