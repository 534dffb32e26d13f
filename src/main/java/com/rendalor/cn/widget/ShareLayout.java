package com.rendalor.cn.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 描述：分享界面
 */
public class ShareLayout extends FrameLayout {

  private View child;
  private int topOffset = -1;

  public ShareLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The view is created disabled.
    setEnabled(false);
  }

  public ShareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs);
  }

  /**
   * Simple constructor to use when creating a view from code.
   *
   * @param context The Context the view is running in, through which it can
   * access the current theme, resources, etc.
   */
  public ShareLayout(Context context) {
    this(context, null);
  }

  @Override public void addView(View view) {
    super.addView(view);
  }

  @Override public void addView(View child, int index, ViewGroup.LayoutParams params) {
    // Every addView overload ends up here, so the last added view wins.
    this.child = child;
    super.addView(child, index, params);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int containerHeight = bottom - top;
    // Only the marker -2 is converted; it places the child above the top so just 2 px remain
    // visible. The field starts at -1, which offsets the child by 1 px.
    if (topOffset == -2) {
      topOffset = -containerHeight + 2;
    }

    // Only the last added child is positioned; other children are left unlaid. A layout with no
    // child throws NullPointerException.
    child.layout(0, topOffset + 0, child.getMeasuredWidth(), child.getMeasuredHeight() + topOffset);
  }

  /** Slides the card down from above the top (2 px showing) into its place. */
  public void startAnimation() {
    ValueAnimator animator = ValueAnimator.ofInt(-getHeight() + 2, 0);
    animator.setDuration(800);
    animator.addUpdateListener(animation -> {
      topOffset = (int) animation.getAnimatedValue();
      requestLayout();
    });
    animator.start();
  }

  @Override public boolean dispatchTouchEvent(MotionEvent event) {
    return super.dispatchTouchEvent(event);
  }

}
