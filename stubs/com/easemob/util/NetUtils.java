// Stand-in for the Easemob 2.x IM SDK's NetUtils (com.easemob; not served): the same as its successor's
// (com.hyphenate.util.NetUtils).
package com.easemob.util;

import android.content.Context;

public final class NetUtils {

    private NetUtils() {
    }

    public static boolean hasNetwork(Context context) {
        return com.hyphenate.util.NetUtils.hasNetwork(context);
    }
}
