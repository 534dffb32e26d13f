// Stand-in for MobTools' ResHelper (com.mob; not served): looks up resources by name and the screen's size.
package com.mob.tools.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ResHelper {

    private ResHelper() {
    }

    /** The id of the app's drawable of that name, or 0 when there is none. */
    public static int getBitmapRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** The screen's width and height in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
