/*
 * Saves playback progress values in the private SharedPreferences file "sessionProgress" through
 * one lazily created shared instance. getSessionProgressSharedPreUtils builds it and binds the
 * preferences from the context passed on the first call. Each getter and setter pair handles one
 * key; getters fall back to 0, false or "" when the key was never written, and setters write
 * synchronously with commit.
 */
package com.rendalor.cn.dao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存当前session的进度
 */
public final class SessionProgressSharedPreUtils {
    private static final String TAG = SessionProgressSharedPreUtils.class.getSimpleName();
    private Context mContext;
    /**
     * Stays null until setContext runs, so every accessor needs the instance to come from
     * getSessionProgressSharedPreUtils.
     */
    private SharedPreferences mSharedPreferences;
    private static SessionProgressSharedPreUtils mSessionProgressSharedPreUtils;

    private SessionProgressSharedPreUtils() {
    }

    /**
     * Public, so it can rebind the instance to another context; the file name is fixed, so the
     * same stored values are seen.
     */
    public void setContext(Context context) {
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences("sessionProgress", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked creation: only the first call's context is used, and later calls ignore their
     * argument.
     */
    public static SessionProgressSharedPreUtils getSessionProgressSharedPreUtils(Context context) {
        if (mSessionProgressSharedPreUtils == null) {
            synchronized (SessionProgressSharedPreUtils.class) {
                if (mSessionProgressSharedPreUtils == null) {
                    mSessionProgressSharedPreUtils = new SessionProgressSharedPreUtils();
                    mSessionProgressSharedPreUtils.setContext(context);
                }
            }
        }
        return mSessionProgressSharedPreUtils;
    }

    /**
     * MediaPlayer 当前播放进度
     */
    private static final String MediaPlayerCurrentPosition = "mediaCurrentPosition";
    /**
     * These strings are the stored keys; renaming one makes earlier saved values unreadable under
     * the new name.
     */
    private static final String AudioCurrentPosition = "audioCurrentPosition";
    private static final String ActCurrentPosition = "actCurrentPosition";
    private static final String ActPlayAudioIndex = "actPlayAudioIndex";
    private static final String ActPlayCurrentAccount = "actPlayCurrentAccount";
    private static final String ActAudioPlayPosition = "actAudioPlayPosition";
    private static final String AudioPlayFlag = "audioPlayFlag";
    private static final String AudioPlayStr = "audioPlayStr";

    /**
     * MediaPlayer 当前播放进度
     */
    public int getMediaCurrentPosition() {
        return mSharedPreferences.getInt(MediaPlayerCurrentPosition, 0);
    }

    /**
     * MediaPlayer 当前播放进度
     */
    public void setMediaCurrentPosition(int currentMediaPlayerPosition) {
        // commit writes to disk before returning, so it blocks the calling thread; its success
        // flag is ignored.
        mSharedPreferences.edit().putInt(MediaPlayerCurrentPosition, currentMediaPlayerPosition).commit();
    }

    /**
     * AudioPlayer 当前播放进度
     */
    public int getAudioCurrentPosition() {
        return mSharedPreferences.getInt(AudioCurrentPosition, 0);
    }

    /**
     * AudioPlayer 当前播放进度
     */
    public void setAudioCurrentPosition(int currentAudioPlayerPosition) {
        mSharedPreferences.edit().putInt(AudioCurrentPosition, currentAudioPlayerPosition).commit();
    }

    /**
     * ActPlay 当前播放进度
     */
    public int getActCurrentPosition() {
        return mSharedPreferences.getInt(ActCurrentPosition, 0);
    }

    /**
     * ActPlay 当前播放进度
     */
    public void setActCurrentPosition(int actCurrentPosition) {
        mSharedPreferences.edit().putInt(ActCurrentPosition, actCurrentPosition).commit();
    }

    /**
     * Returns 0 until a value has been saved.
     */
    public int getActPlayAudioIndex() {
        return mSharedPreferences.getInt(ActPlayAudioIndex, 0);
    }

    public void setActPlayAudioIndex(int audioIndex) {
        mSharedPreferences.edit().putInt(ActPlayAudioIndex, audioIndex).commit();
    }

    /**
     * Returns 0 until a value has been saved.
     */
    public int getActPlayCurrentAccount() {
        return mSharedPreferences.getInt(ActPlayCurrentAccount, 0);
    }

    public void setActPlayCurrentAccount(int account) {
        mSharedPreferences.edit().putInt(ActPlayCurrentAccount, account).commit();
    }

    /**
     * Returns 0 until a value has been saved.
     */
    public int getActAudioPlayPosition() {
        return mSharedPreferences.getInt(ActAudioPlayPosition, 0);
    }

    public void setActAudioPlayPosition(int position) {
        mSharedPreferences.edit().putInt(ActAudioPlayPosition, position).commit();
    }

    /**
     * Returns false until a flag has been saved.
     */
    public boolean getAudioPlayFlag() {
        return mSharedPreferences.getBoolean(AudioPlayFlag, false);
    }

    public void setAudioPlayFlag(boolean flag) {
        mSharedPreferences.edit().putBoolean(AudioPlayFlag, flag).commit();
    }

    /**
     * Returns an empty string until a value has been saved.
     */
    public String getAudioPlayStr() {
        return mSharedPreferences.getString(AudioPlayStr, "");
    }

    public void setAudioPlayStr(String audioPlayStr) {
        mSharedPreferences.edit().putString(AudioPlayStr, audioPlayStr).commit();
    }
}
