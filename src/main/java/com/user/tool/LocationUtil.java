/*
 * Keeps the latest coarse position as strings in two private preference files, one for latitude
 * and one for longitude, read back by static getters. The static methods use a context that only
 * the constructor sets, so an instance must exist before any of them is called. getLocations saves
 * the last known fix and registers for updates that keep saving. initAddressInfo loads the
 * province and city tree from a bundled JSON asset.
 */
package com.user.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;

import com.rendalor.cn.model.bean.City;
import com.rendalor.cn.model.bean.Province;
import com.rendalor.cn.utils.FileUtil;
import com.rendalor.cn.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 提供客户端经度与纬度数据
 * 
 */
public class LocationUtil {
	/**
	 * Shared by all instances; the most recently constructed one supplies it.
	 */
	private static Context context = null;

	public LocationUtil(Context context) {
		LocationUtil.context = context;
	}

	public static void saveLat(String lat) {
		SharedPreferences preferences = context.getSharedPreferences(
				"latitude", Context.MODE_PRIVATE);
		// The file is cleared before each write, so it holds only the one key.
		preferences.edit().clear().commit();
		preferences.edit().putString("lat", lat).commit();

	}
	
	

	public static String getLat() {
		SharedPreferences preferences = context.getSharedPreferences(
				"latitude", Context.MODE_PRIVATE);
		Log.i("key", preferences.getString("lat", ""));
		// Returns "0.0" when nothing has been saved; the log line above uses an empty default
		// instead.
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

	/**
	 * Stores the last known coarse position and keeps it updated (every 10 s or 10 m).
	 */
	public void getLocations(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		// Only enabled providers are considered. With none, nothing is saved and no updates are
		// requested.
		String provider = manager.getBestProvider(criteria, true);
		if (!TextUtils.isEmpty(provider)) {
			saveLocation(manager.getLastKnownLocation(provider));
			// Updates arrive after 10000 ms and 10 m of movement; this method does not remove the
			// listener.
			manager.requestLocationUpdates(provider, 10000, 10, LocationUtil::saveLocation);
		}
	}

	private static void saveLocation(Location location) {
		// A null fix is stored as "0.0", matching the getters' default; otherwise a double such as
		// 31.2 becomes "31.2".
		saveLat((location == null ? 0.0 : location.getLatitude()) + "");
		saveLon((location == null ? 0.0 : location.getLongitude()) + "");
	}

	/**
	 * Fills the given lists with the bundled region tree (assets newarea.json); the city map is
	 * keyed by province id. They stay as they were when the file can't be read.
	 */
	public void initAddressInfo(Context context, List<Province> provinces, Map<String, List<City>> cityMap) {
		try {
			// Parsing runs before either collection is cleared, which is what leaves them
			// untouched when reading fails.
			ArrayList<Province> list = GsonUtil.parseJsonWithGson(FileUtil.readAssets(context, "newarea.json"),
					new TypeToken<ArrayList<Province>>() {}.getType());
			provinces.clear();
			provinces.addAll(list);
			cityMap.clear();
			for (Province province : list) {
				// If two provinces share a pid, the later one's city list replaces the earlier.
				cityMap.put(province.getPid(), province.getCityList());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
