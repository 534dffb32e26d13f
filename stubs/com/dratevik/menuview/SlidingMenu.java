// Stand-in for the SlidingMenu library's SlidingMenu (jfeinstein10's SlidingMenu, here under
// com.dratevik.menuview; no registry serves it): a frame that holds a menu view behind the content view.
// Showing the menu slides the content to the right until only the behind offset of it is left on screen;
// the menu moves along by the behind scroll scale. A shadow is drawn on the content's left edge, and a tap on
// the content while the menu shows slides the content back.
package com.dratevik.menuview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	private View mBehind;
	private View mAbove;
	private int mBehindOffset;
	private float mBehindScrollScale = 0.33f;
	private Drawable mShadowDrawable;
	private int mShadowWidth;
	private boolean mMenuShowing;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(View v) {
		if (mBehind != null) removeView(mBehind);
		mBehind = v;
		addView(v, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		requestLayout();
	}

	public void setContent(View v) {
		if (mAbove != null) removeView(mAbove);
		mAbove = v;
		addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public View getMenu() {
		return mBehind;
	}

	public View getContent() {
		return mAbove;
	}

	/** The width of content that stays on screen while the menu shows; the menu takes the rest. */
	public void setBehindOffset(int i) {
		mBehindOffset = i;
		requestLayout();
	}

	public void setBehindScrollScale(float f) {
		mBehindScrollScale = f;
		place(false);
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = getContext().getResources().getDrawable(resId);
		invalidate();
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = (int) getContext().getResources().getDimension(resId);
		invalidate();
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void showMenu() {
		mMenuShowing = true;
		place(true);
	}

	public void showContent() {
		mMenuShowing = false;
		place(true);
	}

	public void toggle() {
		if (mMenuShowing) showContent(); else showMenu();
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	private void place(boolean animate) {
		if (mAbove == null) return;
		float above = mMenuShowing ? menuWidth() : 0;
		float behind = mBehind == null ? 0 : -(menuWidth() - above) * mBehindScrollScale;
		if (animate && isLaidOut()) {
			mAbove.animate().translationX(above).setDuration(250).start();
			if (mBehind != null) mBehind.animate().translationX(behind).setDuration(250).start();
		} else {
			mAbove.setTranslationX(above);
			if (mBehind != null) mBehind.setTranslationX(behind);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mBehind != null && mBehindOffset > 0) {
			int w = Math.max(0, getMeasuredWidth() - mBehindOffset);
			mBehind.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) place(false);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While the menu shows, the part of the content left on screen only closes the menu.
		return mMenuShowing && mAbove != null && ev.getX() >= mAbove.getLeft() + mAbove.getTranslationX();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mMenuShowing && ev.getAction() == MotionEvent.ACTION_UP) {
			showContent();
		}
		return mMenuShowing;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mShadowDrawable != null && mShadowWidth > 0 && mAbove != null) {
			int edge = (int) (mAbove.getLeft() + mAbove.getTranslationX());
			mShadowDrawable.setBounds(edge - mShadowWidth, 0, edge, getHeight());
			mShadowDrawable.draw(canvas);
		}
	}
}
