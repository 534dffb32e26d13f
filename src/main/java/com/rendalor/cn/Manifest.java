/*
 * Declares string constants holding the app's custom permission names, grouped in a nested
 * permission class.
 */
package com.rendalor.cn;

public final class Manifest
{
    public static final class permission
    {
        public static final String PAYMENT_BROADCAST_PERMISSION = "com.rendalor.cn.PAYMENT_BROADCAST_PERMISSION";
        public static final String MIPUSH_RECEIVE = "com.rendalor.cn.permission.MIPUSH_RECEIVE";
    }
}
