package com.rendalor.h2.util;

import android.content.pm.PackageManager;

import com.rendalor.cn.YogaApp;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Whether the app behind a share or sign-in platform is installed on the phone; a platform of no
 * outside app (the app's own) always is.
 */
public class MobUtil {

    public static boolean checkPlatformInstalled(Platform platform) {
        return platform != null && checkPlatformInstalledByName(platform.getName());
    }

    public static boolean checkPlatformInstalledByName(String name) {
        String packageName = packageOf(name);
        if (packageName == null) {
            return true;
        }
        try {
            YogaApp.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPlatformAvailable(String name) {
        return checkPlatformInstalledByName(name);
    }

    private static String packageOf(String name) {
        if (Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name)) {
            return "com.tencent.mm";
        } else if (QQ.NAME.equals(name) || QZone.NAME.equals(name)) {
            return "com.tencent.mobileqq";
        } else if (SinaWeibo.NAME.equals(name)) {
            return "com.sina.weibo";
        }
        return null;
    }
}
