package com.rendalor.cn.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 应用信息
 */
public class AppInfoUtil {

    /**
     * 当前安装版本的标记：versionName_versionCode，升级后随之改变
     */
    public static String getAppTag(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName + "_" + info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
