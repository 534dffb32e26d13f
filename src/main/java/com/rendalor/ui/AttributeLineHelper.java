package com.rendalor.ui;

import android.content.res.TypedArray;
import android.view.View;

/**
 * Applies AttributeLineLayout's attributes; they are the AttributeView ones (shape, corners,
 * gradient, stroke...), so the same helper draws them.
 */
public class AttributeLineHelper {

    public static View apply(TypedArray attrs, View view) {
        return AttributeViewHelper.applyToView(attrs, view);
    }
}
