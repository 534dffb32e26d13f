package com.rendalor.cn.components.onekeyshare.themes.classic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The Class IndicatorView.
 */
public class IndicatorView extends View {
	
	/**
	 * Instantiates a new indicator view.
	 *
	 * @param context            the context
	 */
	public IndicatorView(Context context) {
		super(context);
	}

	/** The screen count. */
	private int screenCount;

	/**
	 * Sets the screen count.
	 *
	 * @param i the new screen count
	 */
	public void setScreenCount(int i) {
		this.screenCount = i;
	}

	/** The current index. */
	private int currentIndex;

	/**
	 * Sets the current index.
	 *
	 * @param index the new current index
	 */
	public final void setCurrentIndex(int index) {
		// Skips the redraw when the index is unchanged. postInvalidate lets this be called off the
		// UI thread.
		if (index == currentIndex) {
			return;
		}

		currentIndex = index;
		postInvalidate();
	}

	/* (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	protected void onDraw(Canvas canvas) {
		final int outterRadius = 6;
		final int innerRadius = 14;
		final int fillColor = 0xff5d71a0;
		final int strokeColor = 0xffafb1b7;
		// With one screen or none, the indicator hides itself.
		if (screenCount <= 1) {
			setVisibility(GONE);
		} else {
			int height = getHeight();
			// Sizes scale with height against 52 units. At height 52 each dot has radius 6 and
			// each gap is 14, so three dots span 36 + 28 = 64.
			float out = height * outterRadius / 52f;
			float in = height * innerRadius / 52f;
			float sumWidth = out * 2 * screenCount + in * (screenCount - 1);
			float startLeft = (getWidth() - sumWidth) / 2;
			float top = height / 2f;

			canvas.drawColor(Color.WHITE);
			Paint p = new Paint();
			p.setAntiAlias(true);
			for (int i = 0; i < screenCount; i++) {
				if (i == currentIndex) {
					p.setColor(fillColor);
				} else {
					p.setColor(strokeColor);
				}

				// Each step advances by one diameter plus one gap.
				float left = startLeft + i * (in + 2 * out);
				canvas.drawCircle(left, top, out, p);
			}
		}
	}

}
