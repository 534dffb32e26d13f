/*
 * Network helpers built on Android's connectivity service and the Apache HTTP client. Two checks
 * report whether any network or the Wi-Fi network is connected. uploadForm posts a multipart form
 * with fixed text fields and the bitmap as a JPEG to a fixed endpoint, blocking until the response
 * is read. Because it does network I/O on the calling thread, the platform rejects it on the main
 * thread, and that exception is only printed.
 */
package com.user.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rendalor.cn.Yoga;
import com.xutils.http.client.multipart.HttpMultipartMode;
import com.xutils.http.client.multipart.MultipartEntity;
import com.xutils.http.client.multipart.content.ByteArrayBody;
import com.xutils.http.client.multipart.content.StringBody;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetManager {
	Context context;
	public NetManager(Context context){
		this.context = context;
	}

	/*
	 * 判断是否存在网络连接
	 */
	public  boolean isOpenNetwork() {
		// Uses the context from Yoga.getInstance(), not the stored one. It returns true at the
		// first network in CONNECTED state; a null manager or array gives false.
		ConnectivityManager connManager = (ConnectivityManager) Yoga.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager != null) {
			NetworkInfo netInfo[] = connManager.getAllNetworkInfo();
			if (netInfo != null) {
				for (int i = 0; i < netInfo.length; i++) {
					NetworkInfo.State state = netInfo[i].getState();
					if (NetworkInfo.State.CONNECTED == state) {
						return true; 
					}
				}
			}
		}
		return false;
	}
	
	
	/*
	 * 判断是否为WIFI连接
	 */
	public  boolean isOpenWifi() {
		// Uses the context passed to the constructor and reads only the Wi-Fi entry.
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo Network = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return Network.isConnected();
	}
	public void uploadForm(Bitmap bitmap)  
	{  
		HttpClient httpClient = new DefaultHttpClient();  
		HttpPost postRequest = new HttpPost("http://open.ixinjiekou.com/apis/v1/dealers.json");
		MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);   
		ByteArrayOutputStream bos = null;
		BufferedReader reader = null;
		try  
		{  
			reqEntity.addPart("name",new StringBody("test1"));  
			reqEntity.addPart("tags",new StringBody("tag1,tag2"));
			reqEntity.addPart("phone",new StringBody("50007777"));  
			try {
				bos = new ByteArrayOutputStream();
				// JPEG at quality 75, fully in memory before the part is built.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);   
				byte[] data = bos.toByteArray();  
				ByteArrayBody bab = new ByteArrayBody(data, 
						"kfc.jpg");  
				reqEntity.addPart("image", bab);  
			} catch (Exception e) {
				// If compression fails, for example on a null bitmap, a text part takes the
				// image's place and the request is still sent.
				reqEntity.addPart("image",new StringBody("image error"));
			} 
			
			postRequest.setEntity(reqEntity);
			// Any failure from here on is printed and not rethrown, so the caller gets no sign of
			// success or failure.
			HttpResponse response = httpClient.execute(postRequest);

			reader = new BufferedReader(new InputStreamReader(  
					response.getEntity().getContent(), "UTF-8"));  
			String sResponse;  
			StringBuilder s = new StringBuilder();

			// readLine strips line endings, so the lines are joined with nothing between them.
			while(( sResponse = reader.readLine()) != null){  
				s = s.append(sResponse);  
			}  
			
		} 
		catch (Exception e)  
		{  
			e.printStackTrace();
		} 
		finally {
			// Closing the reader also closes the response content stream.
			try {
				if (bos != null) {
					bos.flush();
				}
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {  
				e.printStackTrace();  
			} 
		}
	} 
}
