/*
 * Defines a ShareSDK custom platform whose name is "ad".
 */
package com.rendalor.cn.utils;

import cn.sharesdk.framework.CustomPlatform;

public class CustomSharePlatform extends CustomPlatform{
    public static final String NAME = "ad";

    @Override
    public String getName() {
        return NAME;
    }
}
