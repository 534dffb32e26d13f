/*
 * Process-wide facade that picks a plugin resource source and forwards each resource call to it.
 * getInstance and reset lock on the interned "YogaResManager" literal; getInstance rebinds the
 * context and rebuilds mYogaRes on every call, and this class assigns mYogaRes nowhere else.
 * Language helpers map codes such as zh_CN_ or ko_KR_ to Locales.
 */
package com.rendalor.res;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class YogaResManager {

	static YogaResManager mYogaResManager;
	Context mContext;
	YogaRes mYogaRes;
	String mPath = "ZIP";
	private static String mDefultLang = null;

	public static YogaResManager getInstance(Context context) {
		synchronized ("YogaResManager") {
			if (mYogaResManager == null) {
				mYogaResManager = new YogaResManager();
				mDefultLang = null;
			}
			mYogaResManager.mContext = context;
			// ko_KR_ selects file-backed ZIP resources and any other code the package-backed APK
			// source, overwriting whatever setDataPath stored.
			if (mYogaResManager.getLang().equals("ko_KR_")) {
				mYogaResManager.mPath = "ZIP";
			}else{
				mYogaResManager.mPath = "APK";
			}
			if (mYogaResManager.mPath.equals("APK")) {
				// A fresh source is built on every call, using the language that getLang reports
				// at that moment.
				mYogaResManager.mYogaRes = new YogaPlugAppRes(context,
						mYogaResManager.getLang());
			} else if (mYogaResManager.mPath.equals("ZIP")) {
				mYogaResManager.mYogaRes = new YogaFileRes(
						mYogaResManager.getLang());
			}
			return mYogaResManager;
		}
	}

	public String getServercKey() {

		return "zh";
	}

	/**
	 * Saves lang under the key lang in the YogaResManager preferences, then drops and rebuilds the
	 * singleton; holders of this object keep its old source.
	 */
	public void setLang(String lang) {

		SharedPreferences preferences = mContext.getSharedPreferences(
				"YogaResManager", Context.MODE_PRIVATE);
		preferences.edit().putString("lang", lang).commit();
		mYogaResManager = null;
		getInstance(mContext);
	}

	public String getLang() {

		return "";
	}

	/**
	 * Computed once and cached in the static field until reset or a new singleton clears it; for
	 * example, locale ja_JP gives ja_JP_, and fr_FR falls back to en_.
	 */
	private String getDefultLang() {
		if (mDefultLang != null) {
			return mDefultLang;
		}
		Resources resources = mContext.getResources();
		Configuration config = resources.getConfiguration();
		String lang = config.locale.toString();

		Log.d("mDefultLang", config.locale.toString());
		if (lang.contains("zh_CN")) {
			mDefultLang = "zh_CN_";
		} else if (lang.contains("zh_TW")) {
			mDefultLang = "zh_TW_";
		} else if (lang.contains("ja")) {
			mDefultLang = "ja_JP_";
		} else if (lang.contains("ko")) {
			mDefultLang = "ko_KR_";
		} else {
			mDefultLang = "en_";
		}
		return mDefultLang;
	}

	/**
	 * Applies the Locale for getLang to the app's Resources; an unmatched code keeps the current
	 * locale, yet the configuration is still reapplied.
	 */
	public void updateConfigLang() {
		Resources resources = mContext.getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		String lang = getLang();
		if (lang.equals("zh_CN_")) {
			config.locale = Locale.SIMPLIFIED_CHINESE;
		} else if (lang.equals("zh_TW_")) {
			config.locale = Locale.TRADITIONAL_CHINESE;
		} else if (lang.equals("ja_JP_")) {
			config.locale = new Locale("ja");
		} else if (lang.equals("en_")) {
			config.locale = new Locale("en");
		}
        else if (lang.equals("ko_KR_")) {
            config.locale = new Locale("ko");
        }
		resources.updateConfiguration(config, dm);
    }
	/**
	 * Same mapping as updateConfigLang, but an unmatched code returns null.
	 */
	public Locale getLocale() {
		String lang = getLang();
		Locale locale=null;

		if (lang.equals("zh_CN_")) {
			locale = Locale.SIMPLIFIED_CHINESE;
		} else if (lang.equals("zh_TW_")) {
			locale = Locale.TRADITIONAL_CHINESE;
		} else if (lang.equals("ja_JP_")) {
			locale = new Locale("ja");
		} else if (lang.equals("en_")) {
			locale = new Locale("en");
		} else if (lang.equals("ko_KR_")) {
			locale = new Locale("ko");
		}

		return locale;
	}

	/**
	 * Only getDataPath sees this value; the next getInstance overwrites it, and mYogaRes is not
	 * rebuilt.
	 */
	public void setDataPath(String path) {
		mPath = path;
	}

	public String getDataPath() {
		return mPath;
	}

	public String getString(String plugName, String key) {
		return mYogaRes.getString(plugName, key);
	}

	public Bitmap getBitMap(String plugName, String key) {
		return mYogaRes.getBitMap(plugName, key);
	}

	public FileDescriptorEx getPlayAudioPath(String plugName, String key) {
		return mYogaRes.getPlayAudioPath(plugName, key);
	}

	public FileDescriptorEx getVideoPath(String plugName, String key) {
		return mYogaRes.getVideoPath(plugName, key);
	}
	public boolean isInstallPlugs(String plugId) {
		return mYogaRes.isInstallPlugs(plugId);
	}
	public InputStream getParamXMl(String plugName,String praramKey) throws IOException {
		return mYogaRes.getParamXMl(plugName, praramKey);
	}
	public Bitmap getPrompt(String plugName, String key) {
		return mYogaRes.getPrompt(plugName, key);
	}

	/**
	 * 获取当前安装vc
	 * 
	 * @param plugName
	 * @return
	 */
	public int getPlugVc(String plugName) {
		// Both sources return -1 when the plugin can't be found or read.
		return mYogaRes.getPlugVc(plugName);
	}
	
	public void reset() {
		// Same lock as getInstance, so a reset can't interleave with a rebuild; the next
		// getInstance creates a new instance and clears the cached default language.
		synchronized ("YogaResManager") {
			mYogaResManager=null;
			mDefultLang = null;
			System.gc();
			Log.d("mDefultLang", "release"+mDefultLang);
		}
		
	}
}
