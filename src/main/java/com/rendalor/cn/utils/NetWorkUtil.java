package com.rendalor.cn.utils;

import com.rendalor.cn.Yoga;

/** The network now: whether there is one, and of which kind. */
public class NetWorkUtil {

    public static boolean isNetworkAvaiable() {
        return CommonUtil.checkNet(Yoga.getInstance());
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvaiable();
    }

    public static boolean isInWifi() {
        return "wifi".equals(CommonUtil.getNetType());
    }

    /** "wifi", "mobile", or "" offline. */
    public static String getCurrentNetworkType() {
        return CommonUtil.getNetType();
    }

    public static String getNetworkType() {
        return getCurrentNetworkType();
    }
}
