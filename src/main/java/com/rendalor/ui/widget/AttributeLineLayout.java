/*
 * A LinearLayout that reads its AttributeLineLayout styleable attributes when it is constructed
 * and hands them to AttributeLineHelper, which applies them to this layout. The shorter
 * constructors chain into the three-argument one, so this step runs whichever constructor is used.
 */
package com.rendalor.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.rendalor.ui.AttributeLineHelper;
import com.rendalor.ui.R;

/**
 * Description 自定义属性布局
 */
public class AttributeLineLayout extends LinearLayout {
    public AttributeLineLayout(Context context) {
        this(context, null);
    }

    public AttributeLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttributeLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AttributeLineLayout);
        AttributeLineHelper.apply(typedArray, this);
    }


}
