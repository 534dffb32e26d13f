/*
 * Static helpers for "yyyy-MM-dd HH:mm" date strings, package lookups for other installed apps,
 * and locale and time-zone codes. Each date helper creates its own SimpleDateFormat in the default
 * locale and time zone. Package helpers return false, null or -1 instead of throwing when a
 * package is missing, and UpdateNotify depends on those values.
 */
package com.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

 public class DailyyYogaTools {
	
	public static final String downloadURL = "https://market.android.com/details?id=";
	 
	/**
	 * Zero-pads month and day to two digits without range checks; month 3 and day 7 give "-03-07".
	 * The year is not padded and the month is used exactly as passed.
	 */
	public static String getFormatDate(int year, int month, int day) {

		String _month = (month > 9) ? "" + month : "0" + month;
		String _day = (day > 9) ? "" + day : "0" + day;

		return year + "-" + _month + "-" + _day;
	}
	 
	/**
	 * Throws ParseException if the text doesn't start with the pattern; the parser is lenient, so
	 * out-of-range fields roll over.
	 */
	public static Date getFormatTime(String formatDate) throws ParseException {
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return mSimpleDateFormat.parse(formatDate);
	}
	public static String getSystemCurrentTime(){
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return mSimpleDateFormat.format(new Date());
	}
	/**
	 * Milliseconds since the epoch, reading the string in the device's default time zone.
	 */
	public static long format2millis(String formatTime) throws ParseException{
		long millis;
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		millis = mSimpleDateFormat.parse(formatTime).getTime();
		return millis;
	}
	public static String millis2format(long millis){
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return mSimpleDateFormat.format(new Date(millis));
	}
	/**
	 * Adds a duration given as "HH:mm" to a date-time. formatHm is parsed under a fixed day only
	 * to extract its hour and minute fields. Example: a base at 22:30 plus "03:45" gives 02:15 on
	 * the next day.
	 */
	public static String formatDateAddformatDate(String formatDate1,String formatHm) throws ParseException{
		String resultFormatDate = null;
		Log.d("formatDateAddformatDate", "formatDate1="+formatDate1);
		Log.d("formatDateAddformatDate", "formatHm="+formatHm);
		Calendar mCalendar = Calendar.getInstance();
		
		Date mDate1 = getFormatTime(formatDate1);
		mCalendar.setTimeInMillis(mDate1.getTime());
		Date mDate2 = getFormatTime("2013-12-02 "+formatHm);
			
		mCalendar.add(Calendar.HOUR, mDate2.getHours());
		mCalendar.add(Calendar.MINUTE, mDate2.getMinutes());
			
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		resultFormatDate = mSimpleDateFormat.format(mCalendar.getTime());
		
		Log.d("formatDateAddformatDate", "result="+resultFormatDate);
		
		return resultFormatDate;
	}
	
	/**
	 * Returns {hour of day, minute}, e.g. "… 18:05" gives {18, 5}.
	 */
	public static int[] date2HM(String date) throws ParseException {

		int[] hm = new int[2];
		Date TempTime = getFormatTime(date);
		hm[0] = TempTime.getHours();
		hm[1] = TempTime.getMinutes();

		return hm;
	}

	/**
	 * True exactly when a context for that package can be created, i.e. it is installed.
	 */
	public static boolean pkgIsInstall(String inPkg,Context inContext){
		try {
			inContext.createPackageContext(inPkg, Context.CONTEXT_INCLUDE_CODE|Context.CONTEXT_IGNORE_SECURITY);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Returns null when the package isn't installed; UpdateNotify uses this null check to detect
	 * installed markets.
	 */
	public static Context getOtherContext(Context inContext, String inPkg) {
		try {
			return inContext.createPackageContext(inPkg, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
		} catch (NameNotFoundException e) {
			return null;
		}
	}
	
	/**
	 * Decodes the asset named inPrompt from another package; any failure, including a missing
	 * package (null context), yields null.
	 */
	public static Bitmap getPlugPrompt(Context inContext, String inPkg, String inPrompt) {
		try {
			Context mPlugContext = getOtherContext(inContext, inPkg);
			InputStream mInputStream = mPlugContext.getAssets().open(inPrompt);
			Bitmap bitmap = BitmapFactory.decodeStream(mInputStream);

			mInputStream.close();

			return bitmap;
		} catch (Exception e1) {
			return null;
		}
	}

	/**
	 * Returns -1 when the package is missing or the lookup fails, so any positive version code
	 * compares as newer.
	 */
	public static int getPlugVc(String inPkg, Context mContext) {

		int mVersionCode = -1;

		try {
			PackageManager packageManager = mContext.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(inPkg, 0);
			mVersionCode = packInfo.versionCode;

		} catch (Exception e) {
			mVersionCode = -1;
		}

		return mVersionCode;
	}

	/**
	 * Needs an exact locale match: "zh_CN" gives "zh_CN_", "en_US" gives "".
	 */
	public static String getLangPath() {
		String mLangPath = "zh_CN_";
		String mLanguage = Locale.getDefault().toString();

		if (mLanguage.equals("zh_CN")) {
			mLangPath = "zh_CN_";
		} else if (mLanguage.equals("zh_TW")) {
			mLangPath = "zh_TW_";
		} else if (mLanguage.equals("ja_JP")) {
			mLangPath = "ja_JP_";
		} else {
			mLangPath = "";
		}
		return mLangPath;
	}

	public static String getServerLangKey() {
		String langKeyInServer = "CN";


		return langKeyInServer;
	}

	/**
	 * Any locale containing "zh", such as "zh_TW", gives "zh"; all others give "en".
	 */
	public static String getLang() {
		String mLangPath = "en";
		String mLanguage = Locale.getDefault().toString();

		if (mLanguage.contains("zh")) {
			mLangPath = "zh";
		}
		return mLangPath;
	}

	/**
	 * The raw zone hours are only logged; the returned text comes from getTimeZoneText and
	 * includes daylight saving.
	 */
	public static String getTimeOffset() {
		Calendar cal = Calendar.getInstance();
		int offet = cal.get(Calendar.ZONE_OFFSET);
		offet = offet / 1000 / 60 / 60;
		Log.d("timezone", "offet=" + offet + ">>" + getTimeZoneText());

		return getTimeZoneText();
	}

	/**
	 * Uses the current offset, adding the DST savings only if the present moment is in daylight
	 * time.
	 */
	private static String getTimeZoneText() {
		TimeZone tz = Calendar.getInstance().getTimeZone();
		boolean daylight = tz.inDaylightTime(new Date());
		StringBuilder sb = new StringBuilder();
		int offsetInMillis = tz.getRawOffset();
		if (daylight) {
			offsetInMillis += tz.getDSTSavings();
		}
		sb.append(formatOffset(offsetInMillis));
		return sb.toString();
	}

	/**
	 * Writes minutes as a decimal fraction of an hour. Example: +5:30 is 19800000 ms, giving mH 5
	 * and mM 30, then 30/60*100 = 50, so "5.50". For -3:30 the remainder is negative and is
	 * flipped, giving "-3.50".
	 */
	private static String formatOffset(int offsetMills) {
		int mH = offsetMills / 1000 / 60 / 60;
		int mM = offsetMills % (1000 * 60 * 60) / 1000 / 60;
		if (mM < 0) {
			mM *= -1;
		}
		Log.d("timezone", mH + " : " + (float) mM);

		float mf = mM / 60f * 100f;
		mM = (int) mf;
		return mH + "." + mM;
	}
}
