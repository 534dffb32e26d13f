/*
 * Answers connectivity questions from the active network reported by ConnectivityManager, fetched
 * through PrivacyApiTransform with a caller tag and the "connectivity" service name.
 * isWifiConnected builds on isConnected, and getNetworkType combines both into a numeric code.
 */
package com.rendalor.h2.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rendalor.cn.YogaApp;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;

/**
 * 网络连接工具类
 *
 * 常用方法：
 * - isConnected() - 判断是否有网络连接
 * - isWifiConnected() - 判断是否是 WIFI 连接
 * - getNetworkType() - 获取网络类型（1-无网络, 2-WIFI, 3-蜂窝）
 *
 */
public class NetworkUtil {
    /**
     * 判断当前手机是否有网络连接
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) PrivacyApiTransform
                .getSystemService("com.rendalor.h2.util.ConnectivityUtils.isConnected()", YogaApp.getYoga(),"connectivity");
        // A missing service is treated as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts as connected.
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * 获取当前手机连接的网络是否是 wifi 网络连接
     * @return 当 wifi 连接时返回 true，否则返回 false
     */
    public static boolean isWifiConnected() {
        if (!isConnected()) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) PrivacyApiTransform
                .getSystemService("com.rendalor.h2.util.ConnectivityUtils.isWifiConnected()", YogaApp.getYoga(),"connectivity");
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only the active network's type is checked, after isConnected has passed.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 获取网络类型
     *
     * @return 1 无网络
     *         2 WiFi
     *         3 蜂窝
     */
    public static int getNetworkType() {
        if (isConnected()) {
            if (isWifiConnected()) {
                return 2;
            } else {
                // Any connected network that is not WiFi gives 3, not just cellular ones.
                return 3;
            }
        } else {
            return 1;
        }
    }
}
