/*
 * TextView whose onTouchEvent, while consumeTouch is true, reports a touch as handled only if
 * clickConsumed was set during the superclass's handling; otherwise it returns the superclass's
 * result.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextViewFixTouchConsume extends TextView {
    boolean consumeTouch = true;
    public boolean clickConsumed;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cleared first so a value from an earlier event cannot leak in; code run inside
        // super.onTouchEvent may set it to true.
        clickConsumed = false;
        boolean gestureReturn = super.onTouchEvent(event);
        if (consumeTouch) {
            return clickConsumed;
        }
        return gestureReturn;
    }
}
