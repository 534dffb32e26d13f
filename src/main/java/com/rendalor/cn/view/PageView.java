/*
 * Custom view that draws its TextPage.Page onto the canvas on every draw pass, before the base
 * View drawing.
 */
package com.rendalor.cn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class PageView extends View {

	TextPage.Page mPage;
	
	public PageView(Context context, TextPage.Page page) {
		super(context);
		mPage = page;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPage.draw(canvas);
		super.onDraw(canvas);
	}
}
