package com.rendalor.cn.components.info;

import com.rendalor.cn.manager.MemberManager;

/**
 * What the app knows of its user that analytics and VIP pages ask for.
 */
public class AppInfo {

    /**
     * The signed-in user's VIP type (0 none, 2 and 3 common VIP, 4 and up super VIP).
     */
    public static int getUserVipType() {
        return MemberManager.getInstance().getUserType();
    }
}
