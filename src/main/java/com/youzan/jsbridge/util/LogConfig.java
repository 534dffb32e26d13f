/*
 * Global logging switch: isEnabled is true when the flag is set or when the device runs below API
 * 17 (JELLY_BEAN_MR1).
 */
package com.youzan.jsbridge.util;

import android.os.Build;

public class LogConfig {

    public static boolean enabled = false;

    /**
     * 当前是否开启日志，API 17以下的版本强制开启
     *
     * @return 是否需要打开日志
     */
    public static boolean isEnabled() {
        return enabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
