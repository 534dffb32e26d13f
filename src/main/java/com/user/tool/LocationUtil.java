package com.user.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * 提供客户端经度与纬度数据
 * 
 */
public class LocationUtil {
	private static Context context = null;

	/**
	 * Construct once before any static call; the static methods use the context stored here and
	 * fail until it is set.
	 */
	public LocationUtil(Context context) {
		LocationUtil.context = context;
	}

	public static void saveLat(String lat) {
		SharedPreferences preferences = context.getSharedPreferences(
				"latitude", Context.MODE_PRIVATE);
		// Clearing and writing are two separate commits, so a reader between them sees the
		// default.
		preferences.edit().clear().commit();
		preferences.edit().putString("lat", lat).commit();

	}
	
	

	public static String getLat() {
		SharedPreferences preferences = context.getSharedPreferences(
				"latitude", Context.MODE_PRIVATE);
		Log.i("key", preferences.getString("lat", ""));
		// Missing values read as "0.0"; the log line uses an empty default instead.
		return preferences.getString("lat", "0.0");
	}

	public static void saveLon(String lon) {
		SharedPreferences preferences = context.getSharedPreferences(
				"longitude", Context.MODE_PRIVATE);
		preferences.edit().clear().commit();
		preferences.edit().putString("lon", lon).commit();

	}

	public static String getLon() {
		SharedPreferences preferences = context.getSharedPreferences(
				"longitude", Context.MODE_PRIVATE);
		return preferences.getString("lon", "0.0");
	}
}
