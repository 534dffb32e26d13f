/*
 * Downloads one icon into a private app file named after the icon, and skips the network when that
 * file already holds bytes. getBitmap decodes the saved file. The class overrides download and
 * cancal from BackgroundTaskManage.DownloadTask, and keeps the connection in a field so that
 * cancal can disconnect it and delete the file.
 */
package com.rendalor.session.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.member.BackgroundTaskManage;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadIconTask extends BackgroundTaskManage.DownloadTask {

	String _iconName;
	Context _context;
	HttpURLConnection _HttpURLConnection ;
	public DownloadIconTask(String url,BackgroundTaskManage.TaskResult result,String iconName,Context context){
		super(url, result);
		_iconName=iconName;
		_context=context;
	}
	@Override
	public void download(String URl, String folder)
			throws IOException {
		// Skip the download when the icon is already cached
		try{
			// A missing file throws here and is swallowed, so control falls through to the
			// download.
			FileInputStream fis = _context.openFileInput(_iconName);
			if(fis.available()>0){
				return;
			}
		}catch (Exception e) {
		}
		// The address comes from the inherited _url field.
		URL url = new URL(_url);
		
		 _HttpURLConnection = (HttpURLConnection) url.openConnection();
		 InputStream in = _HttpURLConnection.getInputStream();
 		 BufferedInputStream buf = new BufferedInputStream(in);
 		
 		// MODE_PRIVATE replaces any earlier contents of the file.
 		OutputStream out = _context.openFileOutput(_iconName, Context.MODE_PRIVATE);
 		byte[] b = new byte[1024];
 		   int offset;
 		   while ((offset = buf.read(b)) != -1) {
 		        out.write(b, 0, offset);
 		         System.out.println("offset="+offset);
 		      }
 		          	
 		      buf.close();
 		      in.close();
 		      out.close();
 		      _HttpURLConnection.disconnect();
	}
	
	public static Bitmap getBitmap(Context context,String iconName)throws IOException{
		InputStream in = context.openFileInput(iconName);
		// BitmapFactory returns null when the bytes are not a decodable image.
		Bitmap ret=BitmapFactory.decodeStream(in);
		in.close();
		return ret;
	}
	@Override
	public void cancal() {
		if(_HttpURLConnection != null ){
			_HttpURLConnection.disconnect();
		}
		// Deleting the file keeps a partly written icon from passing the available() check on the
		// next download.
		_context.deleteFile(_iconName);
	}
	
	
}
