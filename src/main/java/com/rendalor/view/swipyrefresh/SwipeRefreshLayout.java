package com.rendalor.view.swipyrefresh;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pull-to-refresh layout of the older screens: androidx's, plus a rectangle (a banner, say)
 * in which a gesture that starts is left to the child.
 */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {
	private Rect mNoneInterceptRect;
	private boolean mIgnoreGesture;

	public interface OnRefreshListener extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
	}

	public SwipeRefreshLayout(Context context) {
		super(context);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoneInterceptRect(Rect rect) {
		mNoneInterceptRect = rect;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mIgnoreGesture = mNoneInterceptRect != null && mNoneInterceptRect.contains((int) ev.getX(), (int) ev.getY());
		}
		return !mIgnoreGesture && super.onInterceptTouchEvent(ev);
	}
}
