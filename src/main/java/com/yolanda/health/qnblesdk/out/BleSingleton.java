/*
 * Serves one shared instance, created lazily when the nested holder class is first initialized by
 * getInstance, and makes new empty devices.
 */
package com.yolanda.health.qnblesdk.out;

/**
 * 单例
 */
public class BleSingleton {

    private BleSingleton() {

    }

    private static class InstanceHolder {
        private static BleSingleton INSTANCE = new BleSingleton();
    }

    public static  BleSingleton getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 创建设备
     *
     * @return device
     */
    public QNBleDevice createDevice() {
        return new QNBleDevice();
    }
}
