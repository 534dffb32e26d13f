package com.rendalor.cn.manager;

import android.content.Context;

import com.rendalor.cn.Yoga;

/** The network checks (com.user.tool.NetManager) with the app-wide instance that some screens use. */
public class NetManager extends com.user.tool.NetManager {

    private static NetManager instance;

    public NetManager(Context context) {
        super(context);
    }

    public static synchronized NetManager getInstance() {
        if (instance == null) instance = new NetManager(Yoga.getInstance());
        return instance;
    }

    public boolean isOpenNetWork() {
        return isOpenNetwork();
    }

    public boolean isConnected() {
        return isOpenNetwork();
    }

    public boolean isAvailable() {
        return isOpenNetwork();
    }

    public boolean isNetworkAvailable() {
        return isOpenNetwork();
    }

    public boolean isNetworkConnected() {
        return isOpenNetwork();
    }
}
