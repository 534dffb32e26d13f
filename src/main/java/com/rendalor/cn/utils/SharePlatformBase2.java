/*
 * Abstract share-library Platform subclass adding only the constant tag "i".
 */
package com.rendalor.cn.utils;

import cn.sharesdk.framework.Platform;

public abstract class SharePlatformBase2 extends Platform {
    public final static String platformTag = "i";
}
