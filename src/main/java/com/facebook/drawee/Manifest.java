/*
 * Exposes two Android permission name strings as constants under a nested permission class.
 */
package com.facebook.drawee;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.rendalor.cn.permission.MIPUSH_RECEIVE";
        public static final String PAYMENT_BROADCAST_PERMISSION = "com.rendalor.cn.PAYMENT_BROADCAST_PERMISSION";
    }
}
