package com.rendalor.cn.widget.swipemenu;

import android.content.Context;
import android.util.AttributeSet;

/** The row whose menu is swiped in from the right, as the layouts name it. */
public class SwipeHorizontalMenuLayout extends SwipeMenuLayout {

    public SwipeHorizontalMenuLayout(Context context) {
        super(context);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
