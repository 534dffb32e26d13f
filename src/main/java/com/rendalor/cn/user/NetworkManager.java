package com.rendalor.cn.user;

import com.rendalor.h2.util.NetworkUtil;

/**
 * Asks whether the phone has a network connection (and, for the loading views, whether a user is
 * logged in).
 */
public class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return NetworkUtil.isConnected();
    }

    public boolean isAvailable() {
        return NetworkUtil.isConnected();
    }

    public boolean isNetworkAvailable() {
        return NetworkUtil.isConnected();
    }

    public boolean isLoggedIn() {
        return MemberManager.getInstance().isLoggedIn();
    }
}
