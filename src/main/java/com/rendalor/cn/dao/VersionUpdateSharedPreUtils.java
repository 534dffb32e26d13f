/*
 * A lazily created, process-wide single instance wrapping a private SharedPreferences file. It
 * stores a count of app entries and a first-notification flag. The Context-taking getter creates
 * the instance and binds the preferences. The no-argument getter creates it without them, so the
 * accessors need setContext or the Context-taking getter to have run first. Writes use commit,
 * which saves synchronously.
 */
package com.rendalor.cn.dao;

import android.content.Context;
import android.content.SharedPreferences;

public final class VersionUpdateSharedPreUtils{
    /**
     * Set once by whichever getter runs first. Later calls to either getter return it unchanged,
     * and the Context-taking getter then ignores its argument.
     */
    private static VersionUpdateSharedPreUtils mVersionUpdateSharedPreUtils;
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    private VersionUpdateSharedPreUtils(){}

    /**
     * Rebinds the preferences each time it is called.
     */
    public void setContext(Context context) {
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences("verisonUpdateInfo", Context.MODE_PRIVATE);
    }

    public static VersionUpdateSharedPreUtils getVersionUpdateSharedPreUtils(Context context) {
        if (mVersionUpdateSharedPreUtils == null) {
            synchronized (VersionUpdateSharedPreUtils.class) {
                if (mVersionUpdateSharedPreUtils == null) {
                    mVersionUpdateSharedPreUtils = new VersionUpdateSharedPreUtils();
                    mVersionUpdateSharedPreUtils.setContext(context);
                }
            }
        }
        return mVersionUpdateSharedPreUtils;
    }

    public static VersionUpdateSharedPreUtils getVersionUpdateSharedPreUtils() {
        if (mVersionUpdateSharedPreUtils == null) {
            synchronized (VersionUpdateSharedPreUtils.class) {
                if (mVersionUpdateSharedPreUtils == null) {
                    mVersionUpdateSharedPreUtils = new VersionUpdateSharedPreUtils();
                }
            }
        }
        return mVersionUpdateSharedPreUtils;
    }

    /**
     * 进入app 次数
     */
    public int getEnterAppTimes() {
        // Reads 0 until a count has been stored.
        return mSharedPreferences.getInt("versionUpdateInfoTimes",0);
    }
    public void setEnterAppTimes(int times) {
        mSharedPreferences.edit().putInt("versionUpdateInfoTimes",times).commit();
    }

    /**
     * 首次通知标记，默认为1，设置后为0
     */
    public int getFristNotifinfo() {
        // Reads 1 until setFristNotifinfo stores 0. Nothing here restores 1.
        return mSharedPreferences.getInt("getFristNotifinfo",1);
    }
    public void setFristNotifinfo() {
        mSharedPreferences.edit().putInt("getFristNotifinfo",0).commit();
    }
}
