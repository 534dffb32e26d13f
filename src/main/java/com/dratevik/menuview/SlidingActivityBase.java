/*
 * Contract for a screen that hosts a SlidingMenu, supplies its behind content and switches or
 * toggles which view shows.
 */
package com.dratevik.menuview;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

	public SlidingMenu getSlidingMenu();

	public void setBehindContentView(View view, ViewGroup.LayoutParams params);

	public void showAbove();

	public void showBehind();

	public void toggle();
}
