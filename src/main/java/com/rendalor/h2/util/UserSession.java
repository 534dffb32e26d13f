package com.rendalor.h2.util;

import com.rendalor.cn.model.bean.User;

/**
 * The signed-in user ({@link UserUtil}) under the name that some screens use.
 */
public class UserSession extends UserUtil {

    /**
     * The user has a running subscription that renews by itself.
     */
    public static boolean hasAutoRenew() {
        return hasSubscribeInfo();
    }

    public static void setAccountType(int accountType) {
        User user = getCurrentUser();
        if (user == null) return;
        user.accountType = accountType;
        getInstance().setUser(user);
    }
}
