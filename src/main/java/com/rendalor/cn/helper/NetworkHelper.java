package com.rendalor.cn.helper;

import com.rendalor.cn.Yoga;

/** The network check (com.rendalor.cn.manager.NetManager) under the name that some screens import. */
public class NetworkHelper extends com.rendalor.cn.manager.NetManager {

    private static NetworkHelper instance;

    private NetworkHelper() {
        super(Yoga.getInstance());
    }

    public static synchronized NetworkHelper getInstance() {
        if (instance == null) instance = new NetworkHelper();
        return instance;
    }
}
