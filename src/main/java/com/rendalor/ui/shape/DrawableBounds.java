/*
 * Sets a drawable's bounds from the origin, using the intrinsic size for any dimension that is 0.
 */
package com.rendalor.ui.shape;

import android.graphics.drawable.Drawable;

public class DrawableBounds {

    public float width;
    public float height;

    /**
     * 使用宽高默认参数
     */
    public void applyBounds(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // The fallback is written back into the field, so a later call reuses the first drawable's
        // intrinsic size.
        if (width == 0) {
            width = drawable.getIntrinsicWidth();
        }
        if (height == 0) {
            height = drawable.getIntrinsicHeight();
        }
        drawable.setBounds(0, 0, (int) width, (int) height);
    }

}
