/*
 * Resolves a server base address and asks that server for a "point" value. The constructor reads
 * the cached address from the private "host" preferences; only when it is empty does it fetch JSON
 * from a fixed URL on the calling thread and save its "host" field back to the preferences.
 * getPoint builds each request from host, and changeHost copies the latest hostSetting into host.
 */
package com.zaldetec.kaifaban.guagua.dt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldetec.kaifaban.guagua.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HostUtil {

	private int hostIndex = 0;
	/**
	 * Last address read from preferences or fetched; stays "" when nothing is cached and the fetch
	 * fails or returns no host.
	 */
	private String hostSetting = null;
	/**
	 * Base address that getPoint uses; it is set only here in the constructor and by changeHost.
	 */
	private String host = null;
	private String url = "http://host-service.example:8009/gethost.html";
	private Context context;
	public HostUtil(Context context) {
		this.context = context;
		SharedPreferences sp = context.getSharedPreferences("host", Context.MODE_PRIVATE);
		hostSetting = sp.getString("host", "");
		if(hostSetting.equals("")){
			getHostInternet();
		}
		// If the fetch failed, host becomes "" and getPoint then builds a URL without a scheme.
		host = hostSetting;
	}
	 //从网上更新host
	private void getHostInternet() {
		URL connectURL;
		try {
			connectURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) connectURL.openConnection();
			InputStream is = conn.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));  
			StringBuffer sb = new StringBuffer();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			String s = sb.toString();
			JSONObject json = new JSONObject(s);
			// A missing or JSON-null "host" leaves both hostSetting and the stored preference
			// unchanged.
			if(!json.isNull("host")){
				this.hostSetting = json.getString("host");
				SharedPreferences sp = context.getSharedPreferences("host", Context.MODE_PRIVATE);
				sp.edit().putString("host",hostSetting).commit();
			}
			System.out.println("=============:host1="+s);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getPoint(String gameurl){
		URL connectURL;
		try {
			connectURL = new URL(this.getHost()+"/getpoint.sa?userstr="+URLEncoder.encode(gameurl, "UTF-8")+"&r="+Util.getRandomString(10));
			HttpURLConnection conn = (HttpURLConnection) connectURL.openConnection();
			InputStream is = conn.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));  
			StringBuffer sb = new StringBuffer();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			String s = sb.toString();
			JSONObject json = new JSONObject(s);
			// A reply without "point", or with a JSON null there, yields "", just like a failed
			// request.
			if(!json.isNull("point")){
				return json.getString("point");
			}else{
				return "";
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Makes later requests use the value fetched or stored most recently.
	 */
	public void changeHost(){
		this.host = this.hostSetting;
	}
	
	public String getHost() {
		System.out.println("=============:host2="+host);
		return host;
	}
}
