/*
 * A LinearLayoutManager whose smooth scroll brings the target item to the centre of the
 * RecyclerView instead of its nearest edge. Each smoothScrollToPosition call sets the per-pixel
 * speed from the fastScroll flag, then starts a CenterSmoothScroller. That scroller reads the
 * speed back from the outer instance.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothLinearLayoutManager extends LinearLayoutManager {

    private boolean fastScroll;
    private float speedPerPixel;

    public SmoothLinearLayoutManager(Context context) {
        super(context);
    }

    public SmoothLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SmoothLinearLayoutManager setFastScroll(boolean fastScroll) {
        this.fastScroll = fastScroll;
        return this;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The value is milliseconds per pixel, so a 1000 px scroll takes about 10 ms when fast and
        // about 400 ms otherwise.
        if (fastScroll) {
            speedPerPixel = 0.01f;
        } else {
            speedPerPixel = 0.4f;
        }
        CenterSmoothScroller centerSmoothScroller = new CenterSmoothScroller(recyclerView.getContext(), this);
        centerSmoothScroller.setTargetPosition(position);
        startSmoothScroll(centerSmoothScroller);
    }

    /**
     * An inner, non-static class, so calculateSpeedPerPixel can read the outer speedPerPixel
     * field.
     */
    public class CenterSmoothScroller extends LinearSmoothScroller {

        private SmoothLinearLayoutManager layoutManager;

        CenterSmoothScroller(Context context, SmoothLinearLayoutManager layoutManager) {
            super(context);
            this.layoutManager = layoutManager;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return layoutManager.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Moves the child's centre onto the box centre, ignoring snapPreference. Example: box
            // 0..1000 and view 100..300 give 500 - 200 = 300 px.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return speedPerPixel;
        }
    }
}
