package com.rendalor.cn.utils;

import android.content.Context;

import com.rendalor.cn.dao.SettingSharedPreUtil;

/**
 * The red dots and notice switches that screens keep in a named preferences file (PreferenceUitl under the
 * names they call), and who may send the user letters (the privacy setting).
 */
public class NotificationUtils extends PreferenceUitl {

    public static void putBoolean(Context context, String file, String key, boolean value) {
        setSharedPreBoolean(context, file, key, value);
    }

    public static void saveSetting(Context context, String file, String key, boolean value) {
        setSharedPreBoolean(context, file, key, value);
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defaultValue) {
        return getSharedPreBoolean(context, file, key, defaultValue);
    }

    public static void saveInt(Context context, String file, String key, int value) {
        setSharedPreInt(context, file, key, value);
    }

    public static int getLetterSetting() {
        return SettingSharedPreUtil.getSettingSharedPreUtil().getLetter();
    }

    public static void setLetterSetting(int letter) {
        SettingSharedPreUtil.getSettingSharedPreUtil().setLetter(letter);
    }
}
