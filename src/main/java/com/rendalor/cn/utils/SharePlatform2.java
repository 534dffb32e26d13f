/*
 * A custom ShareSDK platform whose getName reports the fixed name "p".
 */
package com.rendalor.cn.utils;

import cn.sharesdk.framework.CustomPlatform;

public class SharePlatform2 extends CustomPlatform {
    public static final String platformName;

    static {
        platformName = "p";
    }

    @Override
    public String getName() {
        return platformName;
    }
}
