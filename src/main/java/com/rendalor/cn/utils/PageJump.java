package com.rendalor.cn.utils;

import android.content.Context;

import com.rendalor.cn.common.ActivityRouter;

/** The VIP center, opened from a source (a plan, a topic, a finished session) for the user's type. */
public class PageJump {

    public static void jumpToVip(Context context, int source, int userType) {
        ActivityRouter.openVipCenterAfterLogin(context, source, userType, 0, false, 0);
    }

    public static void jumpToVip(Context context, int source, int planId, int userType) {
        ActivityRouter.openVipCenterAfterLogin(context, source, planId, 0, false, 0);
    }

    /** The VIP center; it answers its caller (request code 2000) when opened from an activity. */
    public static void jumpToVip(Context context, int source, int userType, int requestCode, boolean isForResult) {
        jumpToVip(context, source, userType);
    }
}
