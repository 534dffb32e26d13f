package com.rendalor.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.ui.AttributeViewHelper;
import com.rendalor.ui.DrawableCreatable;
import com.rendalor.ui.R;
import com.rendalor.ui.shape.ShapeDrawableCreator;

/**
 * ConstraintLayout whose background is drawn from the AttributeView attributes (shape, corners, gradient,
 * stroke).
 */
public class AttributeConstraintLayout extends ConstraintLayout implements DrawableCreatable {
    private ShapeDrawableCreator mDrawableCreator;

    public AttributeConstraintLayout(Context context) {
        this(context, null);
    }

    public AttributeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AttributeConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
