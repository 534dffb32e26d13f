/*
 * Lets a quick tap act as a click while longer presses keep the TextView's own touch handling,
 * such as text selection.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatTextView;

public class SelectableTextView extends AppCompatTextView {

    public SelectableTextView(Context context) {
        super(context);
    }

    public SelectableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private long lastDownTime = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down time is recorded and, because result stays false, the event still goes
                // to the superclass.
                lastDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                long currentTime = System.currentTimeMillis();
                long delay = currentTime - lastDownTime;
                //如果按下时间小于长按超时时间，则为单击
                result = delay < ViewConfiguration.getLongPressTimeout();
                // For a tap shorter than the long-press timeout, the visibility hook is called
                // with GONE, the superclass gets a cancel copy of this up event instead of the up
                // itself so it ends its gesture without acting on it, the copy is recycled, the
                // click listener runs, and true is returned.
                if (result) {
                    //先消失
                    onVisibilityChanged(this, GONE);
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    callOnClick();
                }
                break;
            default:
                break;
        }

        //不是单击时，交给父类处理触摸事件
        if (!result) {
            return super.onTouchEvent(event);
        }
        return result;
    }

}
