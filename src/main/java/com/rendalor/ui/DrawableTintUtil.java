package com.rendalor.ui;

import android.graphics.drawable.Drawable;

/**
 * Tints the given drawable itself (a mutated copy of its state), so the caller keeps using it.
 */
public class DrawableTintUtil {

    public static Drawable tint(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        drawable.mutate().setTint(color);
        return drawable;
    }
}
