/*
 * A custom ShareSDK platform whose getName reports the fixed NAME constant.
 */
package com.rendalor.cn.utils;

import cn.sharesdk.framework.CustomPlatform;

public class CustomSharePlatform2 extends CustomPlatform {

    public static final String NAME = "x";

    @Override
    public String getName() {
        return NAME;
    }
}
