/*
 * Declares the callback through which a view receives the ShapeDrawableCreator built from its
 * attributes.
 */
package com.rendalor.ui;

import com.rendalor.ui.shape.ShapeDrawableCreator;

/**
 * 给View提供生成Drawable能力的接口
 *
 */
public interface DrawableCreatable
{

    void setDrawableCreator(ShapeDrawableCreator creator);

}
