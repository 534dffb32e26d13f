// Stand-in for ByteDance's HumeSDK (com.bytedance; not served): it reads a sub-channel that an ad platform
// wrote into the installed APK. No such channel is written here: none (null).
package com.bytedance.hume.readapk;

import android.content.Context;

public final class HumeSDK {

    private HumeSDK() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
