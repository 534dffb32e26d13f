/*
 * Lazily created singleton that reads and writes integer notification switches in the private
 * "notificationSetting" preferences file. Each getter reads one key with its own default, and each
 * setter writes it back with commit, so the value is on disk before the setter returns. The
 * Context passed when the instance is first created fixes which preferences are used, and later
 * calls ignore their argument.
 */
package com.taltarex.model;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingSharedPreUtil
{
	private static final String TAG = "SettingSharedPreUtils";
	private static SettingSharedPreUtil mSettingSharedPreUtil;
	private SharedPreferences mSharedPreferences;
	private Context mContext;

	private SettingSharedPreUtil()
	{

	}

	/**
	 * Replaces the context and reopens the preferences; it must run before any getter or setter,
	 * since they use mSharedPreferences directly.
	 */
	public void setContext(Context context)
	{
		mContext = context;
		mSharedPreferences = mContext.getSharedPreferences("notificationSetting",
				Context.MODE_PRIVATE);

	}

	public static SettingSharedPreUtil getSettingSharedPreUtil(
			Context context)
	{
		// The check inside the lock stops two threads that both saw null from each building an
		// instance; once one exists, the context argument is not used.
		if (mSettingSharedPreUtil == null)
		{
			synchronized (SettingSharedPreUtil.class)
			{
				if (mSettingSharedPreUtil == null)
				{
					mSettingSharedPreUtil = new SettingSharedPreUtil();
					mSettingSharedPreUtil.setContext(context);

				}

			}

		}
		return mSettingSharedPreUtil;
	}

	/**
	 * An instance made here has no preferences until setContext is called on it.
	 */
	public static SettingSharedPreUtil getSettingSharedPreUtil()
	{

		if (mSettingSharedPreUtil == null)
		{
			synchronized (SettingSharedPreUtil.class)
			{
				if (mSettingSharedPreUtil == null)
				{
					mSettingSharedPreUtil = new SettingSharedPreUtil();
				}
			}
		}
		return mSettingSharedPreUtil;
	}

	public int getNotice()
	{
		int notice;
		// Defaults to 1 when never stored, so a fresh install reports this switch as 1; system,
		// comment, reply, praise and voice share that default.
		notice = mSharedPreferences.getInt("notice", 1);
		return notice;
	}

	public void setNotice(int notice)
	{
		mSharedPreferences.edit().putInt("notice", notice).commit();
	}

	public int getSystem()
	{
		int system;
		system = mSharedPreferences.getInt("system", 1);
		return system;
	}

	public void setSystem(int system)
	{
		mSharedPreferences.edit().putInt("system", system).commit();
	}

	public int getComment()
	{
		int comment;
		comment = mSharedPreferences.getInt("comment", 1);
		return comment;
	}

	public void setComment(int comment)
	{
		mSharedPreferences.edit().putInt("comment", comment).commit();
	}

	public int getReply()
	{
		int reply;
		reply = mSharedPreferences.getInt("reply", 1);
		return reply;
	}

	public void setReply(int reply)
	{
		mSharedPreferences.edit().putInt("reply", reply).commit();
	}

	public int getPraise()
	{
		int praise;
		praise = mSharedPreferences.getInt("praise", 1);
		return praise;
	}

	public void setPraise(int praise)
	{
		mSharedPreferences.edit().putInt("praise", praise).commit();
	}

	public int getVoice()
	{
		int voice;
		voice = mSharedPreferences.getInt("voice", 1);
		return voice;
	}

	public void setVoice(int voice)
	{
		mSharedPreferences.edit().putInt("voice", voice).commit();
	}

	public int getVibrate()
	{
		int vibrate;
		// Unlike the switches above, vibrate and letter default to 0, so getVibrate returns 0
		// until setVibrate stores a value.
		vibrate = mSharedPreferences.getInt("vibrate", 0);
		return vibrate;
	}

	public void setVibrate(int vibrate)
	{
		mSharedPreferences.edit().putInt("vibrate", vibrate).commit();
	}

	public int getLetter()
	{
		int letter;
		letter = mSharedPreferences.getInt("letter", 0);
		return letter;
	}

	public void setLetter(int letter)
	{
		mSharedPreferences.edit().putInt("letter", letter).commit();
	}
}
