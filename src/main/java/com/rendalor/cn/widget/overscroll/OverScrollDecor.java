/*
 * Outer layout that lets its child be dragged with half-speed movement and slides it back to its
 * margins when released. ViewDragHelper intercepts and handles the touches. Each horizontal clamp
 * records whether the child sits more than 100px from the left edge, and on ACTION_UP that flag
 * decides whether the listener's onSwipeReleased fires. computeScroll keeps the slide-back
 * animation running frame by frame.
 */
package com.rendalor.cn.widget.overscroll;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * desc: 水平滑动最外层的View
 */

public class OverScrollDecor extends FrameLayout {

    /**
     * Created with sensitivity 10f, which makes the helper's touch slop smaller, so drags are
     * recognised sooner.
     */
    private ViewDragHelper dragHelper;
    /**
     * Set during horizontal drags and read when the finger lifts.
     */
    private boolean pastThreshold = false;
    private HorizontalScrollListener horizontalScrollListener;


    public OverScrollDecor(Context context) {
        this(context, null);
    }

    public OverScrollDecor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverScrollDecor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 10f, new DragCallback());
    }

    /**
     * If the helper throws, the error is printed and the event is not intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean canIntercept = false;
        try {
            canIntercept = dragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return canIntercept;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                if (horizontalScrollListener != null && pastThreshold) {
                    horizontalScrollListener.onSwipeReleased();
                }
                break;
        }
        try {
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // While the slide-back is still moving, another frame is requested; it stops once settling
        // ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }

    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return true;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // The child slides back to leftMargin and topMargin; the cast holds for FrameLayout
            // children, whose params extend MarginLayoutParams.
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) releasedChild.getLayoutParams();
            dragHelper.smoothSlideViewTo(releasedChild, params.leftMargin, params.topMargin);
            ViewCompat.postInvalidateOnAnimation(OverScrollDecor.this);
        }

        /**
         * Non-zero ranges in both axes let the helper start capturing drags in either direction.
         */
        @Override
        public int getViewVerticalDragRange(View child) {
            return Math.abs(child.getHeight());
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return Math.abs(child.getWidth());
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // The test uses the position before this move: a child at left -120 sets the flag, one
            // at -80 clears it.
            if (Math.abs(child.getLeft()) > 100) {
                pastThreshold = true;
            } else {
                pastThreshold = false;
            }
            // Movement is halved with no hard limit: a 40px finger move shifts the child 20px.
            return child.getLeft() + dx / 2;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Vertical drags are halved the same way, but they never change the release flag.
            return child.getTop() + dy / 2;
        }
    }

    public void setHorizontalScrollListener(HorizontalScrollListener listener) {
        this.horizontalScrollListener = listener;
    }

    public interface HorizontalScrollListener {
        void onSwipeReleased();
    }
}
