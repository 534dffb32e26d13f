/*
 * Contract for the SDK entry point. It covers asynchronous or blocking start-up with a completion
 * callback, attaching and finding fragments for views described by MmuProperties subclasses,
 * reporting plugin load progress, and forwarding a login result and host lifecycle events. Callers
 * obtain it through AdsMogoSDKFactory.
 */
package com.telnenor.mobile.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.fragment.app.Fragment;

import com.telnenor.mobile.sdk.config.MmuController;
import com.telnenor.mobile.sdk.config.MmuProperties;

/**
 * SDK 接口协议
 */
public interface AdsMogoSDK {

    /**
     * 插件加载状态
     */
    public enum PLUGIN_LOAD_STATUS{
        /**
         * FeedProperties.getMmuController returns its controller only when the status is
         * COMPLETED.
         */
        INITIAL,        //初始化
        INCOMPLETED,    //进行中
        COMPLETED;      //结束
    }

    /**
     * 异步启动SDK
     */
    void initAsync(Application context);

    /**
     * 设置异步初始化完成的回调
     */
    void setInitAsyncListener(MmuController.InitAsyncComplete listener);

    /**
     * 初始化
     */
    void init(Application context);

    /**
     * 挂载动态view
     */
    <T extends MmuProperties> void attach(T properties);

    /**
     * 为动态view查找对应的Fragment
     */
    <T extends MmuProperties> Fragment findFragment(T properties);

    /**
     * 获取插件加载状态
     */
    PLUGIN_LOAD_STATUS getStatus();

    /**
     * 阿里妈妈登录结果处理接口
     */
    boolean accountServiceHandleResult(int requestCode, int resultCode, Intent data, Activity activity);

    /**
     * These four methods mirror Activity resume, pause, destroy and onActivityResult, with the
     * same arguments as the last.
     */
    void telnenorJsSdkOnResume();

    void telnenorJsSdkOnPause();

    void telnenorJsSdkOnDestroy();

    void telnenorJsSdkOnActivityResult(int requestCode, int resultCode, Intent data);
}
