/*
 * Receives list scroll events with a pager position, and requests to adjust the scroll by a
 * height.
 */
package com.rendalor.view;

import android.widget.AbsListView;

public interface ScrollTabHolder {
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagerPosition);
	public void adjustScroll(int scrollHeight); 
}
