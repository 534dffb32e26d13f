/*
 * Defines an abstract ShareSDK platform base that carries the name "ac".
 */
package com.rendalor.cn.utils;

import cn.sharesdk.framework.Platform;

/**
 * 扩展的分享平台基类
 */
public abstract class SharePlatformBase extends Platform {
    public static final String NAME = "ac";

}
