/*
 * Base PostTask that fetches an image URL into /sdcard/.rendalorCN2/usericon/, naming each file by
 * the MD5 hex of its URL. gbkDo, run by BgkTaskMange's worker, calls download(). That method first
 * tries a thumbnail at the URL plus "_s" and, if that fails, fetches the full image and scales it
 * down locally. Either way, the thumbnail is stored as the URL's hash plus "_s". Each fetch writes
 * to a tmp file and renames it, and asyncCommend shuts down the client in mHttpclient to cancel a
 * fetch from the command thread. gbkPrevUI and gbkPostUI are left to subclasses.
 */
package com.rendalor.cn.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class DownLoadTask implements PostTask {
	

	DefaultHttpClient mHttpclient;
	/**
	 * Result of the last gbkDo: true when download() finished without an exception.
	 */
	protected boolean mState = true;
	public String mUrl;

	public DownLoadTask(String url) {
		mUrl = url;

	}

	/**
	 * Turns any exception from download(String) into false.
	 */
	public boolean download() {
		boolean bool = false;
		try
		{
			download(mUrl);
			bool = true;
		}
		catch (Exception e) {
		}
		return bool;
	}

	/**
	 * Example with URL u: fetches u_s into hash(u_s), then renames it to hash(u)+"_s". If the
	 * fetch or the rename fails, it fetches u into hash(u) and writes a scaled thumbnail beside
	 * it. Exceptions from this fallback reach the caller.
	 */
	public void download(String URl) throws IOException {
		try {
			downloadBitMap(URl + "_s");
			String dir = "/sdcard/.rendalorCN2/" + "usericon" + "/";
			if (!new File(dir + getFileName((URl + "_s").trim())).renameTo(new File(dir + getFileName(URl) + "_s"))) {
				throw new IOException("thumbnail not stored");
			}
		} catch (Exception e) {
			downloadBitMap(URl);
			saveSmallBitmap(getFileName(URl));
		}

	}

	/**
	 * Scales the longer side to 90 pixels and keeps the aspect ratio. Example: 600x400 gives a
	 * scale of 0.15 and a 90x60 JPEG at quality 50.
	 */
	private void saveSmallBitmap(String fileName) throws IOException {
		fileName = fileName + "_s";
		File cover = new File("/sdcard/.rendalorCN2/" + "usericon" + "/" + fileName);
		cover.createNewFile();
		// Removes the two-character "_s" again to read the full image. decodeFile returns null for
		// an undecodable file, which makes getWidth throw to the caller.
		Bitmap oldBm = BitmapFactory.decodeFile("/sdcard/.rendalorCN2/" + "usericon" + "/" + fileName.substring(0,fileName.length()-2));
		float scale;
		int width = oldBm.getWidth();
		int height = oldBm.getHeight();
		if(width > height)
		{
		    scale = 90f/width;  
		}else{
		    scale = 90f/height;   
		}
		Bitmap smallBm = Bitmap.createScaledBitmap(oldBm, (int)(width * scale), (int)(height * scale), true);
		OutputStream outputS = new FileOutputStream(cover);
		smallBm.compress(Bitmap.CompressFormat.JPEG, 50, outputS);
		outputS.flush();
		outputS.close();
	}

	/**
	 * Does nothing if the final file already exists, so a cached image is not fetched again.
	 * Otherwise it streams the body into tmp and renames that file to the hash name. Any failure,
	 * including a non-200 status, surfaces as an IOException.
	 */
	public void downloadBitMap(String DownloadUrl) throws IOException {
		File desdir = new File("/sdcard/.rendalorCN2/usericon/");
		desdir.mkdirs();
		File tmpFile = new File(desdir, "tmp");
		if (!tmpFile.exists()) {
			tmpFile.createNewFile();
		}

		File finalFile = new File("/sdcard/.rendalorCN2/" + "usericon" + "/" + getFileName(DownloadUrl.trim()));
		if (!finalFile.exists()) {
			HttpGet getRQ = null;
			{
				// Kept in the field so asyncCommend, on the command thread, can shut down the
				// connection this fetch uses; a new client is made for each fetch.
				mHttpclient = new DefaultHttpClient();
				getRQ = null;
				try {
					getRQ = new HttpGet(DownloadUrl);

					HttpResponse response = mHttpclient.execute(getRQ);

					if (org.apache.http.HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
						HttpEntity entity = response.getEntity();

						InputStream is = entity.getContent();
						FileOutputStream os = new FileOutputStream(new File("/sdcard/.rendalorCN2/usericon/"+"tmp"));
						int count = 0;
						int progress = 0;
						int temp = 0;
						byte[] _buffer = new byte[1024];
						while ((temp = is.read(_buffer)) != -1) {
							os.write(_buffer, 0, temp);
							++count;
							progress += temp;

						}
						os.close();

						is.close();

						// An empty body is an error, so no empty final file is created. That
						// exception is passed on to the caller by the catch below.
						if (count == 0) {
							throw new java.io.IOException("count == 0");
						}

						(new File("/sdcard/.rendalorCN2/" + "usericon" + "/" + "tmp")).renameTo(finalFile);
					} else {
						throw new IOException("status " + response.getStatusLine().getStatusCode());
					}
				} catch (final Exception e) {
					// Wraps every failure, including the status and empty-body ones above, keeping
					// only its text.
					throw new IOException(e.toString());
				} finally {
					if (mHttpclient != null) {
						mHttpclient.getConnectionManager().shutdown();

					}

				}
			}
		}
	}

	/**
	 * Stores a bitmap as a PNG at quality 100 under the URL's hash, with no "_s" suffix. Failures
	 * are ignored, and the doubled slash still resolves to the same directory.
	 */
	public static void cancheToDisk(String imageUrl, Bitmap urlBitmap) {
		try {

			String fileName = getFileName(imageUrl);
			String mFileName = "/sdcard/.rendalorCN2/" + "usericon" + "//" + fileName;
			FileOutputStream fos = new FileOutputStream(mFileName);
			urlBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();

		} catch (Exception e) {
		}
	}

	/**
	 * Gives a 32-character lowercase hex MD5 of the URL's UTF-8 bytes, with each byte padded to
	 * two digits, so 0x0a becomes "0a". Returns null if MD5 or UTF-8 is unavailable.
	 */
	protected static String getFileName(String url) {
		String hashKey = null;
		MessageDigest mDigest;
		try {
			mDigest = MessageDigest.getInstance("MD5");

			mDigest.reset();
			mDigest.update(url.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			return hashKey;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return hashKey;
		}

		byte[] md5bytes = mDigest.digest();

		StringBuffer md5StrBuff = new StringBuffer();

		for (int i = 0; i < md5bytes.length; i++) {
			if (Integer.toHexString(0xFF & md5bytes[i]).length() == 1) {
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & md5bytes[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & md5bytes[i]));
			}
		}
		hashKey = md5StrBuff.toString();

		return hashKey;

	}

	/**
	 * Reads the thumbnail; fileName must already be the hash, for example from getFileName.
	 */
	public Bitmap getBitmap(String fileName) throws IOException {
		FileInputStream fis = new FileInputStream("/sdcard/.rendalorCN2/" + "usericon" + "/" + fileName+"_s");
		Bitmap bitmap  = BitmapFactory.decodeStream(fis);
		fis.close();
		return bitmap;
	}

	/**
	 * Runs on BgkTaskMange's command thread to cancel this task. It shuts down the client of the
	 * fetch in progress, if there is one, and only logs errors.
	 */
	@Override
	public void asyncCommend() {
		
		
		Log.d("post", this.getClass().getSimpleName() + "post= 开始停止");
		try {
			if (mHttpclient != null) {
				mHttpclient.getConnectionManager().shutdown();
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}


	/**
	 * Runs on the worker thread; the outcome is kept in mState.
	 */
	@Override
	public void gbkDo() {
		mState = download();
	}

}
