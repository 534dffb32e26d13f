/*
 * LinearLayoutManager whose smoothScrollToPosition brings the target item to the middle of the
 * list rather than just into view, using a private scroller with its own speed.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLinearLayoutManager extends LinearLayoutManager {
  public CenterLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  public CenterLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
     int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
     int position) {
    CenterSmoothScroller centerSmoothScroller = new CenterSmoothScroller(recyclerView.getContext());
    centerSmoothScroller.setTargetPosition(position);
    startSmoothScroll(centerSmoothScroller);
  }

  private static class CenterSmoothScroller extends LinearSmoothScroller {

    public CenterSmoothScroller(Context context) {
      super(context);
    }

    @Override public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
       int snapPreference) {
      // The offset between the box's center and the view's center, whatever the snap preference:
      // box 0 to 1000 and view 800 to 1000 give 500 - 900 = -400, moving the item 400 px back to
      // center.
      return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
    }

    @Override protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
      // Milliseconds per pixel: at 480 dpi that is about 0.21 ms, so 1000 px takes about 208 ms.
      return 100F / displayMetrics.densityDpi;
    }
  }

}
