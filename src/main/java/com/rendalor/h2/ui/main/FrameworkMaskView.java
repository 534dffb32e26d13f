package com.rendalor.h2.ui.main;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * An empty ConstraintLayout; all of its content comes from the layout that uses it.
 */
public class FrameworkMaskView extends ConstraintLayout {
    public FrameworkMaskView(Context context) {
        this(context, null);
    }

    public FrameworkMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameworkMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
