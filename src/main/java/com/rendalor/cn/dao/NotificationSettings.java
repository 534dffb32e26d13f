/*
 * Stores notification switches as ints in a private SharedPreferences file named
 * notificationSetting, reached through one lazily created shared instance. Each getter reads its
 * own key with a default. The system, comment, reply, praise and voice keys default to 1. The
 * vibrate and partner keys default to 0. Each setter writes one key and commits it before
 * returning.
 */
package com.rendalor.cn.dao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 消息 设置
 */
public final class NotificationSettings {
    private Context context;
    public final SharedPreferences preferences;
    private static NotificationSettings instance;

    private NotificationSettings(Context context) {
        // Only the application context is kept, so the shared instance does not hold on to the
        // Activity or Service that first called getInstance.
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences("notificationSetting", Context.MODE_PRIVATE);
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two first
     * callers from each building one. Later calls ignore their context argument.
     */
    public static NotificationSettings getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationSettings.class) {
                if (instance == null) {
                    instance = new NotificationSettings(context);
                }
            }
        }
        return instance;
    }

    public int getSystem() {
        // 默认开
        return preferences.getInt("system", 1);
    }

    public void setSystem(int enable) {
        // commit() writes on the calling thread and blocks until the write finishes. Its boolean
        // success result is discarded.
        preferences.edit().putInt("system", enable).commit();
    }

    public int getComment() {
        // 默认开
        return preferences.getInt("comment", 1);
    }

    public void setComment(int enable) {
        preferences.edit().putInt("comment", enable).commit();
    }

    public int getReply() {
        // 默认开
        return preferences.getInt("reply", 1);
    }

    public void setReply(int enable) {
        preferences.edit().putInt("reply", enable).commit();
    }

    public int getPraise() {
        // 默认开
        return preferences.getInt("praise", 1);
    }

    public void setPraise(int enable) {
        preferences.edit().putInt("praise", enable).commit();
    }

    public int getVoice() {
        // default yes
        return preferences.getInt("voice", 1);
    }

    public void setVoice(int enable) {
        preferences.edit().putInt("voice", enable).commit();
    }

    public int getVibrate() {
        //  默认 no
        return preferences.getInt("vibrate", 0);
    }

    public void setVibrate(int enable) {
        preferences.edit().putInt("vibrate", enable).commit();
    }

    public int getPartner() {
        //  默认关
        return preferences.getInt("partner", 0);
    }

    public void setPartner(int enable) {
        preferences.edit().putInt("partner", enable).commit();
    }
}
