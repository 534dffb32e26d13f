package com.rendalor.cn.net;

/** The network check (com.rendalor.cn.manager.NetManager) under the name that some screens import. */
public class NetworkManager extends com.rendalor.cn.manager.NetManager {

    private static NetworkManager instance;

    public static synchronized NetworkManager getInstance() {
        if (instance == null) instance = new NetworkManager();
        return instance;
    }
}
