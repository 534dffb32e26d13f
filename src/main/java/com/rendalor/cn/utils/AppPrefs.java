/*
 * Decides when to show a comment prompt dialog, and wraps plain SharedPreferences reads and
 * writes. The prompt state lives in the MMKV instance from DataStore under keys ending in the
 * current user id, so each user has a separate completion count, clicked flag and last-shown day.
 * Callers bump the count through incrementSessionCount after each completed session.
 * showCommentDialog then shows the dialog only when the user has not clicked through, the 30-day
 * wait since the last showing has passed, and the count has reached three; after that it stores
 * today and zeroes the count. The other helpers read or write a named preferences file,
 * "MemberManager" by default, and return a fixed fallback when the context is null.
 */
package com.rendalor.cn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.rendalor.cn.widget.dialog.SweetAlertDialog;
import com.rendalor.h2.components.analytics.PageviewAnalytics;
import com.rendalor.h2.components.datastore.DataStore;
import com.rendalor.h2.util.UserUtil;
import com.tencent.mmkv.MMKV;

/**
 * 程序使用参数
 */
public class AppPrefs {

    /**
     * True once the current user's stored count is 3 or more; an unset key reads as 0, so a new
     * user starts below the limit.
     */
    public static boolean isSessionLimitReached() {
        MMKV store = DataStore.getInstance().getMmkv();
        int count = store.getInt("BOX_SESSION_COMPLETE_TIMES_" + UserUtil.getUid(), 0);
        return count >= 3;
    }

    /**
     * 记录任务完成次数
     */
    public static void incrementSessionCount() {
        // Counting stops for good after the user has clicked through, and pauses during the
        // cooldown, so sessions finished within 30 days of a showing do not count toward the next
        // one.
        if (isCommentClicked()) {
            return;
        }

        if (!isCommentDue()) {
            return;
        }

        MMKV store = DataStore.getInstance().getMmkv();
        int count = store.getInt("BOX_SESSION_COMPLETE_TIMES_" + UserUtil.getUid(), 0);
        count = count + 1;
        store.putInt("BOX_SESSION_COMPLETE_TIMES_" + UserUtil.getUid(), count);
    }

    /**
     * 记录任务完成次数清零
     */
    public static void resetSessionCount() {
        MMKV store = DataStore.getInstance().getMmkv();
        store.putInt("BOX_SESSION_COMPLETE_TIMES_" + UserUtil.getUid(), 0);
    }

    /**
     * 获取是否点击去评论
     */
    public static boolean isCommentClicked() {
        MMKV store = DataStore.getInstance().getMmkv();
        return store.getBoolean("BOX_COMMENT_CLICK_" + UserUtil.getUid(), false);
    }

    /**
     * 点击去评论
     */
    public static void markCommentClicked() {
        MMKV store = DataStore.getInstance().getMmkv();
        store.putBoolean("BOX_COMMENT_CLICK_" + UserUtil.getUid(), true);
    }

    public static void recordCommentShown() {
        MMKV store = DataStore.getInstance().getMmkv();
        // Stores the start of today rather than the current instant, so isCommentDue compares
        // whole days.
        long startOfDayMillis = CommonUtil.getStartOfDayMillis(System.currentTimeMillis());
        store.putLong("BOX_COMMENT_SHOW_" + UserUtil.getUid(), startOfDayMillis);
    }

    public static boolean isCommentDue() {
        MMKV store = DataStore.getInstance().getMmkv();
        long lastShownDay = store.getLong("BOX_COMMENT_SHOW_" + UserUtil.getUid(), 0);
        // A stored 0, which is also the default for a missing key, means the prompt was never
        // shown, so it is due.
        if (0 >= lastShownDay) {
            // 从未弹出过
            return true;
        }
        long startOfDayMillis = CommonUtil.getStartOfDayMillis(System.currentTimeMillis());
        // Example: shown on day D; on day D+31 the difference is 31 × 86,400,000 ms, giving 31
        // days, which passes the > 30 test below, while day D+30 still returns false.
        long calculateMillis = startOfDayMillis - lastShownDay;
        // Both values are day starts, so a zero difference means the prompt was already shown
        // today.
        if (0 >= calculateMillis) {
            // 同一天内绝对不弹
            return false;
        }
        // 天数计算：时间差 / 1天的毫秒数
        int daysSince = (int) (calculateMillis / (24 * 60 * 60 * 1000));

        // 如果超过 30 天，允许重新弹出
        return daysSince > 30;
    }


    /**
     * 显示评论弹窗
     */
    public static void showCommentDialog(Activity activity) {
        // The checks run in order: clicked, then cooldown, then count. Any failure returns before
        // the dialog, the pageview event or any write, and any exception is printed and swallowed.
        try {
            if (isCommentClicked()) {
                return;
            }

            if (!isCommentDue()) {
                return;
            }

            if (!isSessionLimitReached()) {
                return;
            }

            if (activity != null) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, 1, null, false);
                sweetAlertDialog.show();
                // The pageview event is sent right after show(), so it counts only dialogs that
                // were displayed.
                PageviewAnalytics.create("322").track();
            }

            // 记录弹出日期
            recordCommentShown();
            // 清空完成次数
            resetSessionCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从"MemberManager"里面获取
     *
     * @param key
     * @param defValue
     * @return defValue：字符串
     */
    public static String getStringPref(Context context, String key, String defValue) {
        // A null context gives an empty string, not defValue; a read that throws also leaves the
        // empty string.
        if (context == null) {
            return "";
        }

        String value = "";
        try {
            SharedPreferences settings = context.getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
            value = settings.getString(key, defValue);
        } catch (Exception e) {

        }

        return value;
    }

    /**
     * 从"MemberManager"里面获取
     *
     * @param key
     * @param defValue
     * @return defValue：int
     */
    public static int getIntPref(Context context, String key, int defValue) {
        // A null context gives 0 whatever defValue is.
        if (context == null) {
            return 0;
        }

        SharedPreferences settings = context.getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
        return settings.getInt(key, defValue);
    }

    /**
     * 放入"MemberManager"中
     *
     * @param key
     * @param value
     */
    public static void putStringPref(Context context, String key, String value) {
        if (context == null) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit() writes synchronously and blocks until the file is saved, so the value is on
        // disk when this returns.
        editor.commit();
    }

    /***
     * 放入"MemberManager"中
     * @param key
     * @param value
     */
    public static void putIntPref(Context context, String key, int value) {
        if (context == null) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /***
     * 放入某个文件中
     * @param file_name
     * @param key
     * @param value
     */
    public static void putStringInFile(Context context, String file_name, String key, String value) {
        if (context == null) {
            return;
        }

        // The file name chooses which preferences file is used, so these helpers can reach stores
        // other than MemberManager.
        SharedPreferences settings = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /***
     * 从某个文件中取
     * @param file_name
     * @param key
     * @return
     */
    public static String getStringFromFile(Context context, String file_name, String key, String defValue) {
        if (context == null) {
            // Unlike getStringPref, a null context returns null here.
            return null;
        }

        SharedPreferences settings = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        return settings.getString(key, defValue);
    }

    public static void putBooleanInFile(Context context, String file_name, String key, boolean value) {
        if (context == null) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBooleanFromFile(Context context, String file_name, String key, boolean defValue) {
        // A null context gives false whatever defValue is.
        if (context == null) {
            return false;
        }

        SharedPreferences settings = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defValue);
    }

    /**
     * 放入"MemberManager"中
     *
     * @param key
     * @param value
     */
    public static void putBooleanPref(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 从"MemberManager"里面获取
     *
     * @param key
     * @param defValue
     * @return defValue：boolean
     */
    public static Boolean getBooleanPref(Context context, String key, boolean defValue) {
        // The boxed Boolean is never null: it is false for a null context, and otherwise the
        // stored or default value.
        if (context == null) {
            return false;
        }

        SharedPreferences settings = context.getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
        return settings.getBoolean(key, defValue);
    }
}
