package com.rendalor.h2.util;

import android.view.View;

import androidx.core.content.ContextCompat;

/** Reads a view's resources (colours, sizes, texts) through its context. */
public class ResourceUtil {

    public static class ResourceGetter {

        public static int getColorFromView(View view, int colorRes) {
            return ContextCompat.getColor(view.getContext(), colorRes);
        }

        public static float getDimensionAsFloat(View view, int dimenRes) {
            return view.getResources().getDimension(dimenRes);
        }

        /** The size in whole pixels, rounded down. */
        public static int getDimensionOffsetFromView(View view, int dimenRes) {
            return view.getResources().getDimensionPixelOffset(dimenRes);
        }

        public static String getStringFromView(View view, int stringRes) {
            return view.getResources().getString(stringRes);
        }
    }
}
