/*
 * Serves plugin resources from installed packages: plugName is a package name, opened through
 * createPackageContext. Every lookup goes through getPlugContext, which forces that package's
 * Resources to the locale for mLang before use. When a package is absent, lookups return null or
 * -1, while getParamXMl throws FileNotFoundException.
 */
package com.rendalor.cn.res;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

class YogaPlugAppRes extends YogaRes {

	Context mContext;

	public YogaPlugAppRes(Context context, String lang) {
		mContext = context;
		this.mLang = lang;
	}

	@Override
	public String getString(String plugName, String key) {
		Context context = getPlugContext(plugName);
		if (context == null) {
			return null;
		}
		// An unknown key gives identifier 0, and getString then throws Resources.NotFoundException
		// to the caller.
		return context.getResources().getString(context.getResources().getIdentifier(key, "string", context.getPackageName()));
	}

	private Context getContext(String plugId) {
		Context mOtherContext = null;
		try {
			// This returns null when the package is not installed. Flags 0 loads resources only,
			// not code.
			mOtherContext = mContext.createPackageContext(plugId, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return mOtherContext;
	}

	private Context getPlugContext(String plugId) {
		Context mOtherContext = getContext(plugId);
		if (mOtherContext != null) {
			setLang(mOtherContext);
		}
		return mOtherContext;
	}

	@Override
	public Bitmap getBitMap(String plugName, String key) {
		Bitmap bmp = null;
		try {
			InputStream is = null;
			is = getPlugContext(plugName).getResources().getAssets().open(key);

			bmp = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
		}
		return bmp;
	}

	@Override
	public FileDescriptorEx getPlayAudioPath(String plugName, String key) {
		AssetFileDescriptor descriptor = null;
		try {
			String value = "";
			// contains is used, so both "zh_CN_" and "zh_TW_" map to ogg-zh. For example,
			// "ogg/intro.ogg" becomes "ogg-zh/intro.ogg". For other languages the path is not
			// rewritten.
			if (mLang.contains("zh"))
				value = key.replace("ogg/", "ogg-zh/");
			else if (mLang.contains("ja"))
				value = key.replace("ogg/", "ogg-ja/");
			else if (mLang.contains("ko"))
				value = key.replace("ogg/", "ogg-ko/");
			Log.d("playAudio", value + " key " + key);
			descriptor = getPlugContext(plugName).getAssets().openFd(value);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// fall back to the untranslated audio file
		if (descriptor == null) {
			try {
				// This second attempt opens the key unchanged whenever the language-specific open
				// produced no descriptor.
				descriptor = getPlugContext(plugName).getAssets().openFd(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (descriptor == null)
			return null;
		FileDescriptorEx des = new FileDescriptorEx();
		des.mFileDescriptor = descriptor.getFileDescriptor();
		des.mStart = descriptor.getStartOffset();
		des.mLength = descriptor.getLength();
		return des;

	}

	@Override
	public FileDescriptorEx getVideoPath(String plugName, String key) {
		AssetFileDescriptor descriptor = null;
		FileDescriptorEx des = null;
		try {
			// Any failure, including an uninstalled plugin or a missing asset, returns null.
			// AssetFileDescriptor supplies the asset's offset and length inside the package file.
			descriptor = getPlugContext(plugName).getAssets().openFd(key);
			des = new FileDescriptorEx();
			des.mFileDescriptor = descriptor.getFileDescriptor();
			des.mStart = descriptor.getStartOffset();
			des.mLength = descriptor.getLength();
		} catch (Exception e) {
		}
		return des;
	}

	@Override
	public boolean isInstallPlugs(String plugId) {
		// Only checks that the package context can be created and does not apply the locale.
		return getContext(plugId) != null;
	}

	@Override
	public InputStream getParamXMl(String plugName, String praramKey) throws IOException {
		Context context = getPlugContext(plugName);
		if (context == null) {
			throw new FileNotFoundException(plugName);
		}
		return context.getResources().getAssets().open(praramKey);
	}

	/**
	 * This mutates the plugin resources' configuration in place. Codes with no branch here, such
	 * as "ko_KR_", keep the current locale but still pass through updateConfiguration.
	 */
	private void setLang(Context context) {
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		if (mLang.equals("zh_CN_")) {
			config.locale = Locale.SIMPLIFIED_CHINESE;
		} else if (mLang.equals("zh_TW_")) {
			config.locale = Locale.TRADITIONAL_CHINESE;
		} else if (mLang.equals("ja_JP_")) {
			config.locale = new Locale("ja");
		} else if (mLang.equals("en_")) {
			config.locale = new Locale("en");
		}
		resources.updateConfiguration(config, dm);
	}

	@Override
	public int getPlugVc(String plugId) {
		try {
			PackageInfo pi;
			// Flags 0 are enough to read versionCode. An unknown package returns -1.
			pi = mContext.getPackageManager().getPackageInfo(plugId, 0);
			return pi.versionCode;
		} catch (Exception e) {
		}
		return -1;
	}

	@Override
	public Bitmap getPrompt(String plugName, String key) {
		Bitmap bmp = null;
		try {
			InputStream is = null;
			is = getPlugContext(plugName).getAssets().open(key);

			bmp = BitmapFactory.decodeStream(is);
			is.close();

		} catch (Exception e) {
		}
		return bmp;
	}
}
