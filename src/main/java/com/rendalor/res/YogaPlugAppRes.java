/*
 * Serves plugin resources from installed plugin packages named by plugName, through package
 * contexts created from mContext. Every lookup except isInstallPlugs and getPlugVc goes through
 * getPlugContext, which first switches that context's locale to match mLang; presence and version
 * come from context creation and the package manager. Audio tries a language-specific asset folder
 * before the plain key.
 */
package com.rendalor.res;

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
	public YogaPlugAppRes(Context context,String lang) {
		mContext=context;
		mLang=lang;
	}
	
	public String getString(String plugName, String key) {
		Context context = getPlugContext(plugName);
		if (context == null) {
			return null;
		}
		int i;
		Resources r = context.getResources();
		// An unknown key name yields id 0, for which getString throws Resources.NotFoundException
		// to the caller.
		i = r.getIdentifier(key, "string", context.getPackageName());
		return r.getString(i);
	}

	/**
	 * Null when the package is not installed; otherwise a context carrying the plugin's code and
	 * resources.
	 */
	private Context getContext(String plugId) {
		Context mOtherContext = null;
		try {
			mOtherContext = mContext.createPackageContext(plugId,
					Context.CONTEXT_IGNORE_SECURITY
					+ Context.CONTEXT_INCLUDE_CODE
			);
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
	
	/**
	 * key is an asset path; a missing plugin or an undecodable asset yields null, since the null
	 * context throws inside the try.
	 */
	public Bitmap getBitMap(String plugName, String key) {
		Bitmap btmVerOld =null;
		try {
			Context context = getPlugContext(plugName);
			InputStream assetInputStream = context.getResources().getAssets()
					.open(key);
			btmVerOld = BitmapFactory.decodeStream(assetInputStream);
			assetInputStream.close();
		} catch (Exception e) {
		}
		return btmVerOld;
	}

	@Override
	public FileDescriptorEx getPlayAudioPath(String plugName, String key) {
		String lgName = "";
		AssetFileDescriptor fd = null;
		try {

			// Matches on a substring of mLang: zh, ja and ko rewrite ogg/ to ogg-zh/, ogg-ja/ or
			// ogg-ko/, so with zh ogg/a.ogg becomes ogg-zh/a.ogg.
			if (mLang.contains("zh")) {
				lgName = key.replace("ogg/", "ogg-zh/");
			} else if (mLang.contains("ja")) {
				lgName = key.replace("ogg/", "ogg-ja/");
			}else if (mLang.contains("ko")) {
				lgName = key.replace("ogg/", "ogg-ko/");
			}
			Log.d("playAudio", lgName+" key "+key);
			
			fd = getPlugContext(plugName).getAssets().openFd(lgName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// fall back to the default-language audio
		if (fd == null) {
			try {
				fd = getPlugContext(plugName).getAssets().openFd(key);
	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (fd == null) {
			return null;
		}
		FileDescriptorEx fileSrc=new FileDescriptorEx();
		// The descriptor spans the whole package file; the offset and length locate the asset
		// inside it.
		fileSrc.mFileDescriptor=fd.getFileDescriptor();
		fileSrc.mStart=fd.getStartOffset();
		fileSrc.mLength=fd.getLength();
		return fileSrc;
	}

	@Override
	public FileDescriptorEx getVideoPath(String plugName, String key) {
		FileDescriptorEx fileSrc=null;
		try {
			
			// Any failure, a missing plugin included, leaves fileSrc null because it is set only
			// after openFd succeeds.
			AssetFileDescriptor	fd = getPlugContext(plugName).getAssets().openFd(key);
			fileSrc=new FileDescriptorEx();
			fileSrc.mFileDescriptor=fd.getFileDescriptor();
			fileSrc.mStart=fd.getStartOffset();
			fileSrc.mLength=fd.getLength();
			
		} catch (Exception e) {
		}
		return fileSrc;
	}

	@Override
	public boolean isInstallPlugs(String plugName) {
		// Uses getContext rather than getPlugContext, so a presence check does not touch the
		// plugin's locale.
		Context mOtherContext = getContext(plugName);
		return mOtherContext!=null;
	}

	@Override
	public InputStream getParamXMl(String plugName, String praramKey) throws IOException {
		Context context = getPlugContext(plugName);
		if (context == null) {
			// A missing plugin surfaces as FileNotFoundException carrying the plugin name.
			throw new FileNotFoundException(plugName);
		}
		return context.getResources().getAssets().open(praramKey);
	}

	private void setLang(Context context) {
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// Only zh_CN_, zh_TW_, ja_JP_ and en_ set a locale; other codes such as ko_KR_ keep the
		// current one, yet the configuration is still reapplied.
		if(mLang.equals("zh_CN_")) {
			config.locale = Locale.SIMPLIFIED_CHINESE;
		}else if(mLang.equals("zh_TW_")) {
			config.locale = Locale.TRADITIONAL_CHINESE;
		}else if(mLang.equals("ja_JP_")) {
			config.locale = new Locale("ja");
		}else if(mLang.equals("en_")) {
			config.locale = new Locale("en");
		}
		resources.updateConfiguration(config, dm);
	}
	@Override
	public int getPlugVc(String plugName) {

		int vcCount=-1;
		try {
			
			PackageInfo pi = mContext.getPackageManager()
					.getPackageInfo(plugName, 0);
			// -1 when the package manager does not know the package.
			vcCount = pi.versionCode;
		} catch (Exception e) {
		}
		return vcCount;
	}
	
	@Override
	public Bitmap getPrompt(String plugName,String key) {
		
			Bitmap btmVerOld =null;
		try {
			Context context = getPlugContext(plugName);
			InputStream assetInputStream = context.getAssets()
					.open(key);
			btmVerOld = BitmapFactory.decodeStream(assetInputStream);
			assetInputStream.close();
		} catch (Exception e) {
		}
		return btmVerOld;
	
	}
}
