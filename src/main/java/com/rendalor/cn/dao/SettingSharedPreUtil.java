/*
 * Keeps notification settings as ints in the private SharedPreferences file "notificationSetting"
 * through one shared instance. The context version of getSettingSharedPreUtil creates the instance
 * and binds the preferences; the no-argument version creates it without preferences if it does not
 * exist yet. Notice, system, comment, reply, praise and voice read as 1 when unset, while vibrate,
 * letter and partner read as 0. Setters use apply, so the new value is visible at once and written
 * to disk in the background.
 */
package com.rendalor.cn.dao;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingSharedPreUtil {
    private static final String TAG = "SettingSharedPreUtils";
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    private static SettingSharedPreUtil mSettingSharedPreUtil;

    private SettingSharedPreUtil() {
    }

    public void setContext(Context context) {
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences("notificationSetting", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call that creates the instance binds its context; if the no-argument version
     * created it first, this one returns it unbound.
     */
    public static SettingSharedPreUtil getSettingSharedPreUtil(Context context) {
            if (mSettingSharedPreUtil == null) {
                synchronized (SettingSharedPreUtil.class) {
                    if (mSettingSharedPreUtil == null) {
                        mSettingSharedPreUtil = new SettingSharedPreUtil();
                        mSettingSharedPreUtil.setContext(context);
                    }
                }
            }
        return mSettingSharedPreUtil;
    }
    /**
     * If this creates the instance, mSharedPreferences stays null and every getter and setter
     * throws NullPointerException until setContext is called.
     */
    public static SettingSharedPreUtil getSettingSharedPreUtil() {
        if (mSettingSharedPreUtil == null) {
            synchronized (SettingSharedPreUtil.class) {
                if (mSettingSharedPreUtil == null) {
                    mSettingSharedPreUtil = new SettingSharedPreUtil();
                }
            }
        }
        return mSettingSharedPreUtil;
    }

    /**
     * Stored key names; changing one loses the value saved under the old name.
     */
    private static final String Notice = "notice";
    /**
     * Inside this class the name System refers to this String, hiding java.lang.System.
     */
    private static final String System = "system";
    private static final String Comment = "comment";
    private static final String Reply = "reply";
    private static final String Praise = "praise";
    private static final String Voice = "voice";
    private static final String Vibrate = "vibrate";
    private static final String Letter = "letter";
    private static final String Partner = "partner";

    /**
     * Unset keys in this group read as 1.
     */
    public int getNotice() {
        return mSharedPreferences.getInt(Notice, 1);
    }

    public void setNotice(int notice) {
        // apply returns before the disk write finishes and reports no failure.
        mSharedPreferences.edit().putInt(Notice, notice).apply();
    }

    public int getSystem() {
        return mSharedPreferences.getInt(System, 1);
    }

    public void setSystem(int system) {
        mSharedPreferences.edit().putInt(System, system).apply();
    }

    public int getComment() {
        return mSharedPreferences.getInt(Comment, 1);
    }

    public void setComment(int comment) {
        mSharedPreferences.edit().putInt(Comment, comment).apply();
    }

    public int getReply() {
        return mSharedPreferences.getInt(Reply, 1);

    }

    public void setReply(int reply) {
        mSharedPreferences.edit().putInt(Reply, reply).apply();
    }

    public int getPraise() {
        return mSharedPreferences.getInt(Praise, 1);

    }

    public void setPraise(int praise) {
        mSharedPreferences.edit().putInt(Praise, praise).apply();
    }

    public int getVoice() {
        return mSharedPreferences.getInt(Voice, 1);

    }

    public void setVoice(int voice) {
        mSharedPreferences.edit().putInt(Voice, voice).apply();
    }

    /**
     * Unset keys in this group read as 0.
     */
    public int getVibrate() {
        return mSharedPreferences.getInt(Vibrate, 0);
    }

    public void setVibrate(int vibrate) {
        mSharedPreferences.edit().putInt(Vibrate, vibrate).apply();
    }

    public int getLetter() {
        return mSharedPreferences.getInt(Letter, 0);
    }

    public void setLetter(int letter) {
        mSharedPreferences.edit().putInt(Letter, letter).apply();
    }

    public int getPartner() {
        return mSharedPreferences.getInt(Partner, 0);
    }

    public void setPartner(int partner) {
        mSharedPreferences.edit().putInt(Partner, partner).apply();
    }
}
