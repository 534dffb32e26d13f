// Stand-in for Huawei's HiAnalytics (com.huawei.hms; not served): analytics, recording nothing.
package com.huawei.hms.analytics;

import android.content.Context;

public final class HiAnalytics {

    private static final HiAnalytics INSTANCE = new HiAnalytics();

    private HiAnalytics() {
    }

    public static HiAnalytics getInstance(Context context) {
        return INSTANCE;
    }
}
