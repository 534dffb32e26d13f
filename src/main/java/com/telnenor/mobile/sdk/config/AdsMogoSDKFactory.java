/*
 * Holds the single AdsMogoSDK instance behind a static getter and passes Activity registration on
 * to HookManager.
 */
package com.telnenor.mobile.sdk.config;

import android.app.Activity;

import com.telnenor.mobile.sdk.AdsMogoSDK;
import com.telnenor.mobile.sdk.config.system.AdsMogoSDKImpl;
import com.telnenor.mobile.sdk.config.system.HookManager;

/**
 * SDK 工厂类
 * 使用静态方法创建接口实例，业务类统一使用接口
 */
public final class AdsMogoSDKFactory {

    /**
     * Created on the first getAdsMogoSDK call; every later call returns this same object.
     */
    private static AdsMogoSDK mSdk;

    private AdsMogoSDKFactory() {}

    /**
     * 获取阿里妈妈移动端广告SDK对应的实例， 类似单实例
     */
    public static AdsMogoSDK getAdsMogoSDK() {
        if (mSdk == null) {
            mSdk = new AdsMogoSDKImpl();
        }
        return mSdk;
    }

    /**
     * 此API用于注册Activity到AdsMogoSDK中
     */
    public static void registerAcvitity(Class<? extends Activity> activity){
        // Only delegates; the registration itself happens in HookManager.
        HookManager.registerAcvitity(activity);
    }
}
