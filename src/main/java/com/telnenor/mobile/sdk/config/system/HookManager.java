package com.telnenor.mobile.sdk.config.system;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's activity registry (the ad service is not rebuilt): nothing to hook.
 */
public class HookManager {

    public static void registerAcvitity(Class<? extends Activity> activity) {
    }
}
