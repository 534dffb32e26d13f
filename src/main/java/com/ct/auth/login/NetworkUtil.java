/*
 * Checks airplane mode, SIM state and the mobile-data switch. canUseDataNetwork needs all three to
 * allow data and is the gate AccessCodeFetcher checks before asking for a cellular network.
 * getNetworkType walks the same checks in the same order and returns a label for the first one
 * that decides; the labels are used in failure reports.
 */
package com.ct.auth.login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.rendalor.plugin.droidassist.ReflectionTransform;

import java.lang.reflect.Method;

/**
 * 工具类
 */
public class NetworkUtil {

    /**
     * 获取网络类型及开启状态
     */
    public static String getNetworkType(Context context) {

        // Checks airplane mode first, then the SIM, then the data switch. The returned labels mean
        // "SIM inserted and data on", "SIM inserted, data off", "no SIM" and "airplane mode on".
        if (!isAirplaneModeOn(context)) {
            // 未开启飞行模式
            if (isSimInserted(context)) {
                // 有卡
                if (isMobileDataEnabled(context)) {
                    // 插卡且开启数据开关
                    return "插卡且开启数据开关";
                } else {
                    // 插卡没开启数据开关
                    return "插卡没开启数据开关";
                }
            } else {
                // 没插卡
                return "没插卡";
            }
        } else {
            // 开启飞行模式
            return "开启飞行模式";
        }

    }

    /**
     * 检查有没有插sim卡
     */
    public static boolean isSimInserted(Context context) {

        TelephonyManager telMag = (TelephonyManager) PrivacyApiTransform.getSystemService("com.ct.auth.b.f.b(android.content.Context)",context, Context.TELEPHONY_SERVICE);
        // Only the ABSENT and UNKNOWN states count as no SIM; any other state, such as
        // PIN_REQUIRED or READY, counts as inserted.
        int simStatus = telMag.getSimState();
        if (simStatus == TelephonyManager.SIM_STATE_ABSENT || simStatus == TelephonyManager.SIM_STATE_UNKNOWN) {
            return false;
        }

        return true;
    }

    /**
     * 检查是否开启了飞行模式
     */
    public static boolean isAirplaneModeOn(Context context) {

        // Settings.Global is read only above API 16; on older versions the method reports airplane
        // mode as off.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            return Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }

        return false;
    }


    /**
     * 手机数据的移动网络开关是否打开
     */
    public static boolean isMobileDataEnabled(Context context) {
        // Starts as false, so any reflection error, or a null result unboxed inside the try,
        // counts as data off and makes canUseDataNetwork false.
        boolean mobileDataEnabled = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) PrivacyApiTransform.getSystemService("com.ct.auth.b.f.e(android.content.Context)",context.getApplicationContext(), Context.CONNECTIVITY_SERVICE);
            // 通过反射调用ConnectivityManager的隐藏方法getMobileDataEnabled
            Method getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            mobileDataEnabled = (Boolean) ReflectionTransform.invoke("com.ct.auth.b.f.e(android.content.Context)",getMobileDataEnabledMethod, cm);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mobileDataEnabled;
    }

    /**
     * 是否可以使用数据网络，必须满足三个条件：
     * 1、未开启飞行模式
     * 2、插卡
     * 3、打开了数据开关
     */
    public static boolean canUseDataNetwork(Context context) {
        // The && short-circuits, so the SIM and data checks are skipped once an earlier check
        // fails.
        if (!isAirplaneModeOn(context) && isSimInserted(context) && isMobileDataEnabled(context)) {
            return true;
        }

        return false;
    }

}
