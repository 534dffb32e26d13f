package com.rendalor.cn.manager;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.utils.CommonUtil;

/** Whether the device is online now. */
public class NetManager {

    private static NetManager instance;

    public static synchronized NetManager getInstance() {
        if (instance == null) instance = new NetManager();
        return instance;
    }

    public boolean isOpenNetWork() {
        return CommonUtil.checkNet(Yoga.getInstance());
    }

    public boolean isConnected() {
        return isOpenNetWork();
    }

    public boolean isAvailable() {
        return isOpenNetWork();
    }

    public boolean isNetworkAvailable() {
        return isOpenNetWork();
    }

    public boolean isNetworkConnected() {
        return isOpenNetWork();
    }
}
