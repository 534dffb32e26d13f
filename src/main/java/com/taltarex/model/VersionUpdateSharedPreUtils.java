/*
 * Lazily created singleton over the private "verisonUpdateInfo" preferences file, holding an
 * app-entry counter and a one-way first-notification flag. Callers pass a Context on first use;
 * that Context fixes the preferences, and later arguments are ignored.
 */
package com.taltarex.model;

import android.content.Context;
import android.content.SharedPreferences;

public final class VersionUpdateSharedPreUtils
{
	private static VersionUpdateSharedPreUtils mVersionUpdateSharedPreUtils;
	private SharedPreferences mSharedPreferences;
	private Context mContext;

	private VersionUpdateSharedPreUtils()
	{

	}

	public void setContext(Context context)
	{
		mContext = context;
		mSharedPreferences = mContext.getSharedPreferences(
				"verisonUpdateInfo", Context.MODE_PRIVATE);

	}

	public static VersionUpdateSharedPreUtils getVersionUpdateSharedPreUtils(
			Context context)
	{
		if (mVersionUpdateSharedPreUtils == null)
		{
			synchronized (VersionUpdateSharedPreUtils.class)
			{
				if (mVersionUpdateSharedPreUtils == null)
				{
					mVersionUpdateSharedPreUtils = new VersionUpdateSharedPreUtils();
					mVersionUpdateSharedPreUtils.setContext(context);

				}

			}

		}
		return mVersionUpdateSharedPreUtils;
	}

	/**
	 * Creates an instance without preferences, so setContext must follow before any read or write.
	 */
	public static VersionUpdateSharedPreUtils getVersionUpdateSharedPreUtils()
	{

		if (mVersionUpdateSharedPreUtils == null)
		{
			synchronized (VersionUpdateSharedPreUtils.class)
			{
				if (mVersionUpdateSharedPreUtils == null)
				{
					mVersionUpdateSharedPreUtils = new VersionUpdateSharedPreUtils();
				}
			}
		}
		return mVersionUpdateSharedPreUtils;
	}

	public int getEnterAppTimes()
	{
		int times;
		// Returns 0 until setEnterAppTimes has stored a count.
		times = mSharedPreferences.getInt("versionUpdateInfoTimes", 0);
		return times;
	}

	public void setEnterAppTimes(int times)
	{
		// commit writes synchronously, so the next getEnterAppTimes call sees the new count.
		mSharedPreferences.edit().putInt("versionUpdateInfoTimes", times)
				.commit();
	}

	public int getFristNotifinfo()
	{
		int getFristNotifinfo;
		// Reads 1 until setFristNotifinfo runs, then 0 from then on, since nothing in this class
		// stores 1 again.
		getFristNotifinfo = mSharedPreferences.getInt("getFristNotifinfo", 1);
		return getFristNotifinfo;
	}

	public void setFristNotifinfo()
	{
		mSharedPreferences.edit().putInt("getFristNotifinfo", 0).commit();
	}
}
