/*
 * Downloads one URL to a given file path when run() is called, writing first to a sibling ".temp"
 * file that is then renamed to the target. An existing target is treated as already downloaded.
 * The result goes to an optional, weakly held listener, which is called from the finally block
 * once the path and URL pass the input checks.
 */
package com.fensario.net.ordinal;

import android.content.Context;

import com.fensario.net.FileUtils;
import com.fensario.net.NetLibInfo;
import com.fensario.net.http.Http;
import com.fensario.net.utils.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

/**
 * 
 * 下载到指定的文件位置
 *
 */
public class ProjDownloadTask extends ProjNetTask{
	// the name of this task
	public final static String TASKNAME = "ProjDownloadTask";
	/**
	 * Weak so the task does not keep the listener alive; if it has been collected, onDone is
	 * skipped.
	 */
	private WeakReference<ProjDownloadTaskListener> mListenerWeakRef;
	private String downloadfilePath;

	private Context mContext = null;
	
	public ProjDownloadTask(String downloadPath, String downloadUrl) {
		setPriority(1);
		downloadfilePath = downloadPath;
		mUrl = downloadUrl;
		mContext = NetLibInfo.getInstance().getApplicationContext();
	}

	public void setListener(ProjDownloadTaskListener l) {
		mListenerWeakRef = new WeakReference<ProjDownloadTaskListener>(l);
	}

	@Override
	public void run() {
		// These two early returns happen before the try, so no listener is told anything about an
		// empty path or URL or a non-HTTP scheme.
		if(null == downloadfilePath || downloadfilePath.length() == 0 || null == mUrl || mUrl.length() == 0){
			return;
		}
		if(!mUrl.toLowerCase().startsWith("http://") && !mUrl.toLowerCase().startsWith("https://")) {
			return;
		}
		// 20 * 1024 = 20480 bytes per read.
		final int blockSize = 20*1024;
		boolean isSuccess = false;

		File file = null;
		InputStream ins = null;
		OutputStream outStream = null;
		File temp = null;
		try {
			file = new File(downloadfilePath);
			// Returning here still runs finally, so the listener gets onDone(true) without any
			// request being made.
			if(file.exists()) {
				isSuccess = true;
				return;
			}
			// For example, "/data/a.png" downloads into "/data/a.png.temp"; a leftover temp file
			// from an earlier run is removed first.
			temp = new File(downloadfilePath + ".temp");	
			if (temp.exists()) {
				temp.delete();
			}
			
			HttpURLConnection httpConnection = Http.prepareHttpConnection(mUrl, null, mContext);
			if (httpConnection == null) {
				throw new IOException("Connection cannot be established to : "
						+ mUrl);
			}
			byte[] buff = new byte[blockSize];
			int len = 0;
			ins = httpConnection.getInputStream();
			FileUtils.createFile(temp);
			outStream = new BufferedOutputStream(new FileOutputStream(temp));

			while (ins != null && (len = ins.read(buff)) != -1) {
				outStream.write(buff, 0, len);
			}
			temp.renameTo(file);
			isSuccess = true;
		} catch (Exception e) {
			isSuccess = false;
			if(null != file && file.exists()){
				file.delete();
			}
			Logger.e("net", "ProjDownloadTask get Icon Failed" + e.toString());
		} finally {
			if (ins != null) {
				try {
					ins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (temp != null && temp.exists()) {
				temp.delete();
			}
			if (null != mListenerWeakRef) {
				ProjDownloadTaskListener home = mListenerWeakRef.get();
				if (null != home) {					
					home.onDone(isSuccess);
				}
			}
		}
	}
}
