package com.rendalor.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.rendalor.ui.AttributeViewHelper;
import com.rendalor.ui.DrawableCreatable;
import com.rendalor.ui.R;
import com.rendalor.ui.shape.ShapeDrawableCreator;

/**
 * LinearLayout whose background is drawn from the AttributeView attributes (shape, corners, gradient,
 * stroke).
 */
public class AttributeLinearLayout extends LinearLayout implements DrawableCreatable {
    private ShapeDrawableCreator mDrawableCreator;

    public AttributeLinearLayout(Context context) {
        this(context, null);
    }

    public AttributeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AttributeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AttributeView);
        // applyToView recycles the array.
        AttributeViewHelper.applyToView(typedArray, this);
    }

    @Override
    public void setDrawableCreator(ShapeDrawableCreator creator) {
        mDrawableCreator = creator;
    }
}
