package com.rendalor.cn.res;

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

	YogaRes mYogaRes;

	String mPath = "ZIP";

	static YogaResManager mYogaResManager;

	Context mContext;

	private static String mDefultLang = null;

	/**
	 * Rebuilds the backend on every call, so each caller gets one matching the current language.
	 */
	public static YogaResManager getInstance(Context context) {
		// Locks on the interned string literal; reset uses the same literal, so both share one
		// lock.
		synchronized ("YogaResManager") {
			if (mYogaResManager == null) {
				mYogaResManager = new YogaResManager();
				mDefultLang = null;
			}
			mYogaResManager.mContext = context;
			// Only ko_KR_ uses unpacked folders; every other language uses installed plugin
			// packages.
			if(mYogaResManager.getLang().equals("ko_KR_")){
				mYogaResManager.mPath = "ZIP";
			}else {
				mYogaResManager.mPath = "APK";
			}
			if (mYogaResManager.mPath.equals("APK")) {
				mYogaResManager.mYogaRes = new YogaPlugAppRes(context, mYogaResManager.getLang());
			} else if (mYogaResManager.mPath.equals("ZIP")) {
				mYogaResManager.mYogaRes = new YogaFileRes(mYogaResManager.getLang());
			}
			return mYogaResManager;
		}
	}

	public String getServercKey() {
		return "zh";
	}

	/**
	 *   setting language
	 */
	public void setLang(String lang) {
		// Saves the language, then drops the singleton so the next instance is built afresh.
		SharedPreferences sharedPreference = mContext
				.getSharedPreferences("YogaResManager", Context.MODE_PRIVATE);
		sharedPreference.edit().putString("lang", lang).commit();
		mYogaResManager = null;
		getInstance(mContext);
	}

	/**
	 * get language
	 */
	public String getLang() {
		// Always returns the empty string, so getInstance picks APK and getLocale returns null.
		return "";
	}

	/**
	 *    get default language
	 * 
	 * @return  default language
	 */
	private String getDefultLang() {
		// Cached after the first call until reset or a new singleton clears it.
		if (mDefultLang != null)
			return mDefultLang;
		Resources resources = mContext.getResources();
		Configuration config = resources.getConfiguration();
		String lang = config.locale.toString();
		Log.d("mDefultLang", config.locale.toString());
		// Matches against the locale string, e.g. "zh_CN" gives zh_CN_; anything unmatched falls
		// to en_.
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

	public void updateConfigLang() {
		Resources resources = mContext.getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		String lang = getLang();
		// Unknown codes, including empty, keep the current locale but still reapply the
		// configuration.
		if (lang.equals("zh_CN_")) {
			config.locale = Locale.SIMPLIFIED_CHINESE;
		} else if (lang.equals("zh_TW_")) {
			config.locale = Locale.TRADITIONAL_CHINESE;
		} else if (lang.equals("ja_JP_")) {
			config.locale = new Locale("ja");
		} else if (lang.equals("en_")) {
			config.locale = new Locale("en");
		} else if (lang.equals("ko_KR_")) {
			config.locale = new Locale("ko");
		}
		resources.updateConfiguration(config, dm);
	}

	public Locale getLocale() {
		String lang = getLang();
		if (lang.equals("zh_CN_")) {
			return Locale.SIMPLIFIED_CHINESE;
		} else if (lang.equals("zh_TW_")) {
			return Locale.TRADITIONAL_CHINESE;
		} else if (lang.equals("ja_JP_")) {
			return new Locale("ja");
		} else if (lang.equals("en_")) {
			return new Locale("en");
		} else if (lang.equals("ko_KR_")) {
			return new Locale("ko");
		}
		// Null for unknown codes, including the empty string.
		return null;
	}

	/**
	 * Only lasts until the next getInstance, which overwrites mPath.
	 */
	public void setDataPath(String path) {
		mPath = path;
	}

	public String getDataPath() {
		return mPath;
	}

	/**
	 * obtain a string resource
	 * 
	 * @param plugName
	 *            plug-in name
	 * @param key
	 *            string the resource name
	 * @return    string resources
	 */
	public String getString(String plugName, String key) {
		return mYogaRes.getString(plugName, key);
	}

	/**
	 * get image resources
	 * 
	 * @param plugName
	 *            plugin name
	 * @param key
	 *            imge
	 * @return   Bitmap resource
	 */
	public Bitmap getBitMap(String plugName, String key) {
		return mYogaRes.getBitMap(plugName, key);
	}

	/**
	 * get the resources of the audio path
	 * 
	 * @param plugName
	 *            plugin  name
	 * @param key
	 *            audio resource name
	 * @return    audio resource descriptor
	 */
	public FileDescriptorEx getPlayAudioPath(String plugName, String key) {
		return mYogaRes.getPlayAudioPath(plugName, key);
	}

	/**
	 * get the resources of the video path
	 * 
	 * @param plugName
	 *            plugin  name
	 * @param key
	 *            video resource name
	 * @return   video resource descriptor 
	 */
	public FileDescriptorEx getVideoPath(String plugName, String key) {
		return mYogaRes.getVideoPath(plugName, key);
	}

	/**
	 * check whether the plugin is installed
	 * 
	 * @param plugId
	 *                  plugin ID
	 * @return   If it is installed, return to true
	 */
	public boolean isInstallPlugs(String plugId) {
		return mYogaRes.isInstallPlugs(plugId);
	}

	public InputStream getParamXMl(String plugName, String praramKey) throws IOException {
		return mYogaRes.getParamXMl(plugName, praramKey);
	}

	public Bitmap getPrompt(String plugName, String key) {
		return mYogaRes.getPrompt(plugName, key);
	}

	public int getPlugVc(String plugName) {
		return mYogaRes.getPlugVc(plugName);
	}

	/**
	 * Clears the singleton and cached language; the next getInstance builds a new manager.
	 */
	public void reset() {
		synchronized ("YogaResManager") {
			mYogaResManager = null;
			mDefultLang = null;
			System.gc();
			Log.d("mDefultLang", "release" + mDefultLang);
		}
	}

}
