package com.rendalor.cn.manager;

import com.rendalor.cn.Yoga;

/** The network check (com.rendalor.cn.manager.NetManager) under the name that some screens import. */
public class NetworkManager extends com.rendalor.cn.manager.NetManager {

    private static NetworkManager instance;

    private NetworkManager() {
        super(Yoga.getInstance());
    }

    public static synchronized NetworkManager getInstance() {
        if (instance == null) instance = new NetworkManager();
        return instance;
    }
}
