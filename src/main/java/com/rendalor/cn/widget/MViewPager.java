/*
 * A ViewPager that leaves touches inside a rectangle supplied by the caller to its children
 * instead of intercepting them for paging. It also treats any exception from ViewPager's own
 * intercept logic as not intercepting.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.graphics.Rect;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MViewPager extends ViewPager {

  private RectProvider headerInterface;

  public void setHeaderInterface(RectProvider headerInterface) {
    this.headerInterface = headerInterface;
  }

  public MViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MViewPager(Context context) {
    super(context);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // With no provider this empty Rect contains no point, so every touch goes through the normal
    // check.
    Rect rect = new Rect();
    if (headerInterface != null) {
      rect = headerInterface.getExcludedRect();
    }
    if (rect == null) {
      return interceptTouchSafely(ev);
    }
    // The touch coordinates are relative to this pager, so the provider's rect must use the same
    // coordinates.
    if (rect.contains((int)ev.getX(), (int)ev.getY()) == false) {
      return interceptTouchSafely(ev);
    }
    // Not intercepting lets a child inside the rect handle this event instead of the pager.
    return false;
  }

  private boolean interceptTouchSafely (MotionEvent event) {
    boolean isIntercept = false;
    try {
      isIntercept = super.onInterceptTouchEvent(event);
    } catch ( Exception e ) {
      // Ignore
    }
    return isIntercept;
  }

  public interface RectProvider {
    Rect getExcludedRect();
  }

}
