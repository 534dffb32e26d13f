/*
 * LinearLayout that gives itself uneven horizontal padding depending on which half of the screen
 * its right edge lies in. Items past the screen's horizontal midpoint get half of mOffset on the
 * left and the full mOffset on the right; the rest get the reverse. The same choice runs in
 * onMeasure and again before each child is drawn, so the padding follows the view's latest
 * position.
 */
package com.ixnetro.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.rendalor.cn.R;

public class FixPLAItemView extends LinearLayout   {

	int mOffset = (int)(getResources().getDimensionPixelSize(R.dimen.detail_default_size)+0.5);
	
	public FixPLAItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public FixPLAItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public FixPLAItemView(Context context) {
		super(context);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		int wl = getResources().getDisplayMetrics().widthPixels;
		// Example: on a 1080-pixel-wide screen the midpoint is 540, so a right edge at 1080 gives
		// padding (mOffset/2, 0, mOffset, 0); with mOffset 15, integer division makes the smaller
		// side 7.
		if (getRight() > wl/2) {
			setPadding(mOffset/2, 0, mOffset,0);
			Log.d("onDraw","getRight() = 右" + getRight());
		} else {
			setPadding(mOffset, 0, mOffset/2,0);
		}
		return super.drawChild(canvas, child, drawingTime);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wl = getResources().getDisplayMetrics().widthPixels;
		// On the first measure the view has not been laid out, so getRight returns 0 and the
		// left-half padding is used.
		if (getRight() > wl/2) {
			setPadding(mOffset/2, 0, mOffset,0);
			Log.d("onDraw","getRight() = 右" + getRight());
		} else {
			setPadding(mOffset, 0, mOffset/2,0);
		}
		// Requests a redraw so the newly set padding is reflected on screen.
		invalidate();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}
