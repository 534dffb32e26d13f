/*
 * Static helpers that read and write Android SharedPreferences and save each write with commit(),
 * which writes synchronously before the call returns. The overloads without a file argument use
 * the "MemberManager" file, the feature-specific methods use the SETTING file, and the overloads
 * taking userKey use whatever file the caller names. Several SETTING keys get the app version code
 * appended, so each version keeps its own counter, flag or cache. What a null Context returns
 * differs from one method to another.
 */
package com.rendalor.cn.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.rendalor.cn.Yoga;

public class PreferenceUitl {

	/**
	 * Key inside the SETTING file, written by setCurrentTime and read by getCurrentTime.
	 */
	public static final String FIRSTENTER_PREDAY = "FIRSTENTER_PREDAY";
	public static final String SETTING = "SETTING";
	public static final String UPDATECACHE_STR = "UPDATECACHE_STR";
	/**
	 * These private names are key prefixes; the version-keyed methods append a version code to
	 * them.
	 */
	private static final String HASDOFAVORABLE = "HASDOFAVORABLE";
    private static final String SESSION_COMPLETE = "SESSION_COMPLETE";
    private static final String SIGNIN_TIMES = "SIGNIN_TIMES";
    /**
     * Used as-is, without a version suffix, so one value is shared by every version.
     */
    private static final String BOMB_DATA = "BOMB_DATA";
	
	public static String getSharedPre(Context cx, String key) {
		// Passes "" as the default, so a missing key returns "".
		return getSharedPre(cx, key, "");
	}
	
	public static String getSharedPre(Context cx, String key, String dest) {
		// Starts as "", so a null cx or any exception thrown by the lookup (such as a stored value
		// of another type) returns "" rather than dest.
		String result = "";
		if (cx == null) {
			return result;
		}
		try {
			SharedPreferences share = cx.getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			result = share.getString(key, dest);
		} catch (Exception e) {			
		}
		return result;
	}
	
	public static long getSharedPre(Context cx, String key, long dest) {
		// A null cx returns 0, not dest. There is no try block, so a type mismatch on the stored
		// value propagates to the caller.
		if (cx == null) {
			return 0;
		}
		SharedPreferences share = cx.getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
		return share.getLong(key, dest);
	}
	
	public static int getSharedPreInt(Context cx, String key, int dest) {
		// A null cx gives 0 whatever dest is, unlike the userKey overload, which returns dest.
		int result=0;
		if (cx != null) {
			SharedPreferences share = cx.getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			result=share.getInt(key, dest);
		}
		
		return result;
	}
	
	public static boolean getSharedPre(Context cx, String key, boolean dest) {
		// A null cx gives false whatever dest is.
		boolean result=false;
		if (cx != null) {
			SharedPreferences share = cx.getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			result=share.getBoolean(key, dest);
		}
		
		return result;
	}
	
	public static void setSharedPre(Context cx, String key, String value) {
		if (cx != null) {
			SharedPreferences share = cx.getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			SharedPreferences.Editor ob = share.edit();
			ob.putString(key, value);
			// commit writes synchronously, and its boolean result is ignored. With a null cx
			// nothing is written.
			ob.commit();
		}
	}
	
	public static void setSharedPre(Context cx, String key, int value) {
		if (cx != null) {
			SharedPreferences share = cx.getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			SharedPreferences.Editor ob = share.edit();
			ob.putInt(key, value);
			ob.commit();
		}
	}
	
	/**
	 * Same as the String setter, but into the file named by userKey. It pairs with
	 * getSharedPre(cx, userKey, key, dest).
	 */
	public static void setSharedPre(Context cx, String userKey, String key,
			String value) {
		if (cx != null) {
			SharedPreferences share = cx.getSharedPreferences(userKey,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor ob = share.edit();
			ob.putString(key, value);
			ob.commit();
		}
	}

	public static String getSharedPre(Context cx, String userKey, String key,
			String dest) {
		// A null cx returns null here, whereas the overload without userKey returns "".
		String result = null;
		if (cx != null) {
			SharedPreferences share = cx.getSharedPreferences(userKey,
					Context.MODE_PRIVATE);
			result = share.getString(key, dest);
		}
		return result;
	}
	
	public static void setSharedPreBoolean(Context cx, String userKey,
			String key, boolean value) {
		
		if (cx != null) {
			SharedPreferences share = cx.getSharedPreferences(userKey,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor ob = share.edit();
			ob.putBoolean(key, value);
			ob.commit();
		}
	}
	
	public static boolean getSharedPreBoolean(Context cx, String userKey, String key, boolean bool) {
		// A null cx gives false; otherwise a missing key gives bool.
		boolean result=false;
		if (cx != null) {
			SharedPreferences share = cx.getSharedPreferences(userKey, Context.MODE_PRIVATE);
			result=share.getBoolean(key, bool);
		}
		return result;
	}
	
	public static void setSharedPreInt(Context cx, String userKey, String key,
			int value) {
		if (cx != null) {
			SharedPreferences share = cx.getSharedPreferences(userKey,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor ob = share.edit();
			ob.putInt(key, value);
			ob.commit();
		}
	}

	public static void setSharedPreLong(Context cx, String userKey, String key,
			long value) {
		if (cx != null) {
			SharedPreferences share = cx.getSharedPreferences(userKey,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor ob = share.edit();
			ob.putLong(key, value);
			ob.commit();
		}
	}
	
	public static int getSharedPreInt(Context cx, String userKey, String key,
			int dest) {
		// Starts at dest, so a null cx also yields dest.
		int result = dest;
		if (cx != null) {
			SharedPreferences share = cx.getSharedPreferences(userKey,
					Context.MODE_PRIVATE);
			result = share.getInt(key, dest);
		}
		return result;
	}
	
	public static long getSharedPreLong(Context cx, String userKey, String key,
			long dest) {
		long result = dest;
		if (cx != null) {
			SharedPreferences share = cx.getSharedPreferences(userKey,
					Context.MODE_PRIVATE);
			result = share.getLong(key, dest);
		}
		return result;
	}

	public static void setSharedPreBoolean(Context cx, String key,
			boolean value) {
		if (cx != null) {
			SharedPreferences share = cx.getSharedPreferences("MemberManager",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor ob = share.edit();
			ob.putBoolean(key, value);
			ob.commit();
		}
	}

	/**
	 * A missing key returns dest; a null cx returns false.
	 */
	public static Boolean getSharedPreBoolean(Context cx, String key,
			boolean dest) {
		if (cx == null) {
			return false;
		}
		SharedPreferences share = cx.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		return share.getBoolean(key, dest);
	}

	/**
	 * Here key names a whole preferences file, not an entry, and every entry in that file is
	 * removed. cx must not be null.
	 */
	public static void clear(Context cx, String key) {
		SharedPreferences share = cx.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ob = share.edit();
		ob.clear();
		ob.commit();
	}

	public static void setCurrentTime(Context c, long day) {
		// getCurrentTime returns 0 until this has been called once.
		SharedPreferences setting = c.getSharedPreferences(SETTING,
				Context.MODE_PRIVATE);
		setting.edit().putLong(FIRSTENTER_PREDAY, day).commit();
	}

	public static long getCurrentTime(Context c) {
		SharedPreferences setting = c.getSharedPreferences(SETTING,
				Context.MODE_PRIVATE);
		return setting.getLong(FIRSTENTER_PREDAY, 0);
	}

	public static void setShowPoint(Context c,String desc,int point,long point_time)
	{
		SharedPreferences setting = c.getSharedPreferences(SETTING,Context.MODE_PRIVATE);
		// Each value gets its own edit and commit, so the three keys are written one after another
		// rather than in one batch.
		setting.edit().putString("point_desc", desc).commit();
		setting.edit().putInt("point", point).commit();
		setting.edit().putLong("point_time", point_time).commit();
	}

	public static String getShowPointDesc(Context c)
	{
		SharedPreferences setting = c.getSharedPreferences(SETTING,Context.MODE_PRIVATE);
		return setting.getString("point_desc", "");
	}

	public static int getShowPoint(Context c)
	{
		SharedPreferences setting = c.getSharedPreferences(SETTING,Context.MODE_PRIVATE);
		return setting.getInt("point", 0);
	}

	/**
	 * Returns 0 when never set and -1 after setShowPointTimeUsed, so callers can tell both cases
	 * apart from a stored time.
	 */
	public static long getShowPointTime(Context c)
	{
		SharedPreferences setting = c.getSharedPreferences(SETTING,Context.MODE_PRIVATE);
		return setting.getLong("point_time", 0);
	}

	public static void setShowPointTimeUsed(Context c)
	{
		SharedPreferences setting = c.getSharedPreferences(SETTING,Context.MODE_PRIVATE);
		// -1 marks the point time as consumed.
		setting.edit().putLong("point_time", -1).commit();
	}

	/**
	 * Static synchronized methods lock on PreferenceUitl.class, so they serialise with each other
	 * but not with the unsynchronized methods writing the same SETTING file.
	 */
	public static synchronized void setBombData(Context c,String bomb)
	{
		SharedPreferences setting = c.getSharedPreferences(SETTING,Context.MODE_PRIVATE);
		setting.edit().putString(BOMB_DATA, bomb).commit();
	}

	public static synchronized String getBombData(Context c)
	{
		SharedPreferences setting = c.getSharedPreferences(SETTING,Context.MODE_PRIVATE);
		return setting.getString(BOMB_DATA, "");
	}

	public static synchronized void setSignIntimes(Context c,int signin_times,int version_code)
    {
        SharedPreferences setting = c.getSharedPreferences(SETTING,Context.MODE_PRIVATE);
        // The key is the prefix followed by the version code in decimal; version 12 gives
        // "SIGNIN_TIMES12". After a version change the getter starts again from 0.
        setting.edit().putInt(SIGNIN_TIMES+version_code, signin_times).commit();
    }

    public static synchronized int getSignIntimes(Context c,int version_code)
    {
        SharedPreferences setting = c.getSharedPreferences(SETTING,Context.MODE_PRIVATE);
        return setting.getInt(SIGNIN_TIMES+version_code,0);
    }

    public static synchronized void setSessionCompleteTimes(Context c,int signin_times,int version_code)
    {
        SharedPreferences setting = c.getSharedPreferences(SETTING,Context.MODE_PRIVATE);
        // Despite the parameter name, this stores a session-complete count under SESSION_COMPLETE
        // plus the version code.
        setting.edit().putInt(SESSION_COMPLETE+version_code, signin_times).commit();
    }

    public static synchronized int getSessionCompleteTimes(Context c,int version_code)
    {
        SharedPreferences setting = c.getSharedPreferences(SETTING,Context.MODE_PRIVATE);
        return setting.getInt(SESSION_COMPLETE+version_code,0);
    }

    public static synchronized void setHasDoFavorable(Context c,boolean hasdo,int version_code)
    {
        SharedPreferences setting = c.getSharedPreferences(SETTING,Context.MODE_PRIVATE);
        setting.edit().putBoolean(HASDOFAVORABLE+version_code, hasdo).commit();
    }

    public static synchronized boolean getHasDoFavorable(Context c,int version_code)
    {
        SharedPreferences setting = c.getSharedPreferences(SETTING,Context.MODE_PRIVATE);
        return setting.getBoolean(HASDOFAVORABLE+version_code,false);
    }

    public static synchronized void setUpdateCache(Context c, String json, int version_code)
    {
        SharedPreferences setting = c.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        // One cached string is kept per version code; the getter returns "" for a version that has
        // nothing cached yet.
        setting.edit().putString(UPDATECACHE_STR + version_code, json).commit();
    }

    public static synchronized String getUpdateCache(Context c, int version_code)
    {
        SharedPreferences setting = c.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        return setting.getString(UPDATECACHE_STR + version_code, "");
    }
	/**
	 * Uses the Context from Yoga.getInstance() instead of a parameter. Returns "" until
	 * setAndroidId has stored a value.
	 */
	public static String getAndroidId() {
		SharedPreferences setting = Yoga.getInstance().getSharedPreferences(
				PreferenceUitl.SETTING, Context.MODE_PRIVATE);
		return setting.getString("aid", "");
	}

	public static void setAndroidId(String aid) {
		SharedPreferences setting = Yoga.getInstance().getSharedPreferences(PreferenceUitl.SETTING, Context.MODE_PRIVATE);
		setting.edit().putString("aid", aid).commit();
	}

	public static int getLetter() {
		SharedPreferences setting = Yoga.getInstance().getSharedPreferences(PreferenceUitl.SETTING, Context.MODE_PRIVATE);
		// Stored under "letter" in SETTING; returns 0 when never set.
		return setting.getInt("letter", 0);
	}

	public static void setLetter(int letter) {
		SharedPreferences setting = Yoga.getInstance().getSharedPreferences(PreferenceUitl.SETTING, Context.MODE_PRIVATE);
		setting.edit().putInt("letter", letter).commit();
	}
}
