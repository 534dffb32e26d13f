package com.rendalor.cn.components.onekeyshare;

/**
 * 此类文件主要用于分享的回调处理
 */

public interface YogaShareResultCallBack {
    /**
     * 此方法用于处理分享结果的回调
     */
    void handleYogaShareResult(YogaShareResult mYogaShareResult, String mSharePlatform);
}
