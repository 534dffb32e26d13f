/*
 * Image file helpers: a check for mounted external storage, a Uri for a fixed avatar file at the
 * root of external storage, and a time-stamped photo name. A lazily created shared instance holds
 * the application context.
 */
package com.user.tool;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageManager {
	static	ImageManager imageManager;
	/* 头像文件 */
	private static final String IMAGE_FILE_NAME = "header.jpg";
	Context context;

	public ImageManager(Context context) {
		this.context = context;
	}

	/**
	 * The first call creates the instance and later calls return it. The application context is
	 * kept, so no activity is held.
	 */
	public static ImageManager getInstence(Context context) {
		context = context.getApplicationContext();
		if (imageManager == null) {
			imageManager = new ImageManager(context);
		}
		return imageManager;
	}
	/**
	 * 判断SD卡是否存在 
	 * 
	 * @return
	 */
	public static boolean isSdcardExisting() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 存储地址
	 * 
	 * @return
	 */
	public static Uri getImageUri() {
		return Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), IMAGE_FILE_NAME));
	}

	/**
	 * 存储图片名称 日历+IMG_yyyyMMdd_HHmmss+.jpg
	 * 
	 * @return
	 */
	public static String getPhotoFileName() {
		// Uses the default time zone and locale; 'IMG' is quoted as literal text, so a time of
		// 14:07:09 gives IMG_<yyyyMMdd>_140709.jpg.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
}
