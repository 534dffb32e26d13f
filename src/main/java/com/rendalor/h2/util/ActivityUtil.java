package com.rendalor.h2.util;

import android.app.Activity;

import com.rendalor.cn.utils.ActivityStackUtil;

/**
 * Activity state checks and the activity stack under the name that some screens use.
 */
public class ActivityUtil {

    /**
     * False for a missing activity and for one that is finishing or destroyed.
     */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void finishActivity(String className) {
        ActivityStackUtil.finishActivity(className);
    }
}
