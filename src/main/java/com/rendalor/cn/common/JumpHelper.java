package com.rendalor.cn.common;

import android.content.Context;

/** ActivityRouter under the name that the plan detail calls the VIP purchase by. */
public class JumpHelper extends ActivityRouter {

    public static void openVipPurchase(Context context, int isMembershipTab, int planId, int activityId, boolean needLogin, int type, boolean isForResult) {
        openVipCenterAfterLogin(context, isMembershipTab, planId, activityId, needLogin, type);
    }
}
