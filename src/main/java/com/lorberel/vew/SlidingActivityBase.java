/*
 * Declares what an activity hosting a SlidingMenu must offer: showing content or the behind view,
 * toggling, setting behind content and exposing the menu.
 */
package com.lorberel.vew;

import android.view.View;
import android.view.ViewGroup;

import com.dratevik.menuview.SlidingMenu;

public interface SlidingActivityBase {
	public void showAbove();

	public void showBehind();

	public void toggle();

	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	public SlidingMenu getSlidingMenu();
}
