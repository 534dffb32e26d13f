/*
 * Stores the purchase offer in the SharedPreferences file "purchase" and the settings version in
 * "purchaseVc", under a key per language. updateSettings compares the server's version with the
 * local one; when the server's is higher it downloads <session root>purchase/<lang>purchase.json,
 * writes it through setPurchaseSettings, records the version and clears the display flag. The
 * getters return stored values or hard-coded defaults, so they work before any download.
 * isDisplayHome spends a countdown written during that update. One shared instance is used, and
 * its context is replaced on every getPurchaseManage call.
 */
package com.prisavia;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.rendalor.cn.R;
import com.rendalor.net.tool.ServerRootURLConfigure;
import com.rendalor.res.YogaResManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class RendalorPurchaseManage {
	Context _activity;
	private static RendalorPurchaseManage mPurchaseManage;

	/**
	 * Lazily creates the single instance without synchronization; each call swaps in the given
	 * context, so later calls on any reference use the most recent one.
	 */
	public static RendalorPurchaseManage getPurchaseManage(Context activity){
		if(mPurchaseManage == null)
			mPurchaseManage = new RendalorPurchaseManage();
		mPurchaseManage._activity = activity;
		return mPurchaseManage;		
	}
	/**
	 * Each getter reopens the "purchase" file; the second argument 0 is MODE_PRIVATE.
	 */
	public String getYearId(){
		SharedPreferences settings = _activity.getSharedPreferences(
				"purchase", 0);
		String vc = settings.getString("YearId", "rendalor_yearly_full");
		return vc;		
	}
	
	public String getMonthlyId(){
		SharedPreferences settings = _activity.getSharedPreferences(
				"purchase", 0);
		String vc = settings.getString("MonthlyId", "rendalor_monthly_full");
		return vc;		
	}
	
	public String getYearPrice(){
		SharedPreferences settings = _activity.getSharedPreferences(
				"purchase", 0);
		String yearPrice = settings.getString("YearPrice", "15.00");
		return yearPrice;		
	}
	
	public String getYearPostPrice(){
		SharedPreferences settings = _activity.getSharedPreferences(
				"purchase", 0);
		String yearPrice = settings.getString("PostYearPrice", "99.99");
		return yearPrice;		
	}
	
	public String getMonthlyPostPrice(){
		SharedPreferences settings = _activity.getSharedPreferences(
				"purchase", 0);
		String Price = settings.getString("PostMonthlyPrice", "15.00");
		return Price;		
	}
	
	public String getMonthlyPrice(){
		SharedPreferences settings = _activity.getSharedPreferences(
				"purchase", 0);
		String MonthlyPrice = settings.getString("MonthlyPrice", "$8.99");
		return MonthlyPrice;		
	}
	
	public String getNotifyTitle(){
		SharedPreferences settings = _activity.getSharedPreferences(
				"purchase", 0);
		String titie = settings.getString("notifyTitle", "");
		Log.d("send","notifyTitle="+titie);
		return titie;		
	}
	public String getOldYearPrice(){
		SharedPreferences settings = _activity.getSharedPreferences(
				"purchase", 0);
		String yearPrice = settings.getString("oldYearPrice", "$39.99");
		return yearPrice;
	}
	public String getOldMonthlyPrice(){
		SharedPreferences settings = _activity.getSharedPreferences(
				"purchase", 0);
		String price = settings.getString("oldMonthlyPrice", "$15.99");
		return price;
	}
	public String getTitle(){
		SharedPreferences settings = _activity.getSharedPreferences(
				"purchase", 0);
		String title = settings.getString("title", _activity.getString(R.string.unlock_title));
		return title;
	}
	public String getContent(){
		SharedPreferences settings = _activity.getSharedPreferences(
				"purchase", 0);
		String title = settings.getString("content", _activity.getString(R.string.pro_content));
		return title;
	}
	
	/**
	 * Needs "year" and "monthly" objects (Id, price, oldprice, postprice) and top-level title,
	 * content, notifyTitle, count and interval. A missing key throws before commit, so nothing
	 * from a bad document is written.
	 */
	public void setPurchaseSettings(JSONObject jSetting) throws JSONException{
		Log.d("settings",jSetting.toString());
		SharedPreferences settings = _activity.getSharedPreferences(
				"purchase", 0);
		SharedPreferences.Editor editor = settings.edit();
		JSONObject jTemp = jSetting.getJSONObject("year");
		editor.putString("YearId", jTemp.getString("Id"));
		editor.putString("YearPrice", jTemp.getString("price"));
		editor.putString("oldYearPrice", jTemp.getString("oldprice"));
		editor.putString("PostYearPrice", jTemp.getString("postprice"));
		jTemp = jSetting.getJSONObject("monthly");
		editor.putString("MonthlyId", jTemp.getString("Id"));
		editor.putString("MonthlyPrice", jTemp.getString("price"));
		editor.putString("oldMonthlyPrice", jTemp.getString("oldprice"));
		editor.putString("title", jSetting.getString("title"));
		editor.putString("content", jSetting.getString("content"));
		editor.putString("notifyTitle", jSetting.getString("notifyTitle"));
		// Stores the total number of calls in the countdown: count 3, interval 5 gives 15, and
		// isDisplayHome then answers true at 15, 10 and 5.
		editor.putInt("count", jSetting.getInt("count")*jSetting.getInt("interval"));
		editor.putInt("interval", jSetting.getInt("interval"));
		// jTemp still holds the "monthly" object here, so this is monthly.postprice.
		editor.putString("PostMonthlyPrice", jTemp.getString("postprice"));
		Log.d("send","notifyTitle="+jSetting.getString("notifyTitle"));
		editor.commit();
	}
	
	private int getVc(){
		SharedPreferences settings = _activity.getSharedPreferences(
				"purchaseVc", 0);
		// The default of -1 makes any server version of 0 or more trigger a download for a
		// language never fetched.
		int vc = settings.getInt("VC"+YogaResManager.getInstance(_activity).getLang(), -1);
		return vc;		
	}
	private void setVc(int vc) {
		SharedPreferences settings = _activity.getSharedPreferences(
				"purchaseVc", 0);
		// Clearing first leaves only the current language's version, so a later language switch
		// finds -1 and downloads again.
		settings.edit().clear().commit();
		settings.edit().putInt("VC"+YogaResManager.getInstance(_activity).getLang(), vc).commit();	
	}
	public void setDisplay(boolean isDisplay) {
		SharedPreferences settings = _activity.getSharedPreferences(
				"purchase", 0);
		settings.edit().putBoolean("isDisplay", isDisplay).commit();
	}
	// Counts down the stored display budget and shows on every "interval"-th call.
	public boolean isDisplayHome(){
		boolean result = false;
		SharedPreferences settings = _activity.getSharedPreferences(
				"purchase", 0);
		// The count is tested before the decrement is saved: with 15 and interval 5 the calls see
		// 15 (true), 14, 13, 12, 11, 10 (true), …; at 0 every call returns false until new
		// settings arrive.
		int count = settings.getInt("count", 0);
		if(count > 0){
			settings.edit().putInt("count", count-1).commit();
			int interval = settings.getInt("interval", 1);
			Log.d("PurchaseManage", "count = "+count+" interval = "+interval);
			if(count%interval == 0){
				result = true;
			}else{
				result = false;
			}
		}else{
			result = false;
		}
		return result;
	}
	public boolean isDisplay(){
		SharedPreferences settings = _activity.getSharedPreferences(
				"purchase", 0);
		boolean isDisplay = settings.getBoolean("isDisplay", false);
		return isDisplay;
	}
	private int getServerVode() throws IOException, MalformedURLException {
		int vc = ServerRootURLConfigure.getServerRootURLConfigure(_activity).getPuechaseVc();
		return vc;
	}
	
	/**
	 * Performs blocking network I/O, so it must be called off the main thread. Returns true only
	 * when newer settings were downloaded and stored.
	 */
	public boolean updateSettings(){
		boolean result = false;
		try{
		  int  vc = getServerVode();
		  Log.d("updateSettings","server vc ="+vc +" local vc = "+getVc());
		  // getVc is evaluated twice, once for the log and once here; both read the same stored
		  // value.
		  if(getVc() < vc){
			  URL url = new URL(
						ServerRootURLConfigure.getServerRootURLConfigure(_activity).getSessionRootURL()
								+ "purchase"+"/"+YogaResManager.getInstance(_activity).getLang()+"purchase.json");
					Log.d("recommend_url", url.toString());
					HttpURLConnection mHttpURLConnection = (HttpURLConnection) url
							.openConnection();
					mHttpURLConnection.setRequestMethod("GET");
					InputStream inputStream = mHttpURLConnection.getInputStream();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(inputStream, "utf-8"));
					StringBuilder builder = new StringBuilder();
					String line = "";
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
					mHttpURLConnection.disconnect();
					setPurchaseSettings(new JSONObject(builder.toString()));
					// Recorded only after the settings are written, so a download or parse failure
					// keeps the old version and the next call retries.
					setVc(vc);
					// Resets the flag Unlock sets when it shows its dialog.
					setDisplay(false);
					result = true;
		  }
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
}
