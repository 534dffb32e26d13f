package com.rendalor.cn.components.stat;

import android.content.Context;

/** Reports an operation event (StatTracker.onOperationEvent). */
public class StatReporter extends StatTracker {

    public static void report(Context context, String placement, int resourceType, Object resourceId,
                              int position, Object... extra) {
        onOperationEvent(context, placement, resourceType, resourceId, position, "", extra);
    }
}
