package com.rendalor.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.rendalor.ui.AttributeViewHelper;
import com.rendalor.ui.DrawableCreatable;
import com.rendalor.ui.R;
import com.rendalor.ui.shape.ShapeDrawableCreator;

/**
 * AppCompatTextView whose background is drawn from the AttributeView attributes (shape, corners, gradient,
 * stroke).
 */
public class AttributeTextView extends AppCompatTextView implements DrawableCreatable {
    private ShapeDrawableCreator mDrawableCreator;

    public AttributeTextView(Context context) {
        this(context, null);
    }

    public AttributeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AttributeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AttributeView);
        AttributeViewHelper.applyCompoundDrawables(typedArray, this);
        // applyToView recycles the array.
        AttributeViewHelper.applyToView(typedArray, this);
    }

    /**
     * Tints the left, top, right and bottom compound drawables; a colour of 0 leaves that one as it is.
     */
    public void setCompoundDrawablesColors(int left, int top, int right, int bottom) {
        AttributeViewHelper.applyTints(getCompoundDrawables(), new int[]{left, top, right, bottom});
    }

    @Override
    public void setDrawableCreator(ShapeDrawableCreator creator) {
        mDrawableCreator = creator;
    }
}
