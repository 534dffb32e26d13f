package com.rendalor.h2.ui.main;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.h2.widget.MaskView;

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

    /**
     * A guide mask that the main frame lays over itself: which guide it is (type) and its mask, the
     * highlighted hole and the guide image.
     */
    public static class MaskItem {
        public final int type;
        public final MaskView.MaskConfig mask;

        public MaskItem(int type, MaskView.MaskConfig mask) {
            this.type = type;
            this.mask = mask;
        }
    }
}
