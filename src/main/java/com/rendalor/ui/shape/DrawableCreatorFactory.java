/*
 * Builds ShapeDrawableCreator instances from a TypedArray, giving access from outside the shape
 * package to its package-private constructor.
 */
package com.rendalor.ui.shape;

import android.content.res.TypedArray;

/**
 * ShapeDrawableCreator的构造工厂
 */
public class DrawableCreatorFactory {

    public static ShapeDrawableCreator create(TypedArray attrs) {
        return new ShapeDrawableCreator(attrs);
    }

}
