/*
 * Maps the integer direction codes 0, 1 and 2 to TOP, BOTTOM and BOTH.
 */
package com.rendalor.view.swipyrefresh;

public enum SwipyRefreshLayoutDirection {

	TOP(0x0),
	BOTTOM(0x1),
	BOTH(0x2),;

	private int mValue;

	SwipyRefreshLayoutDirection(int value) {
		mValue = value;
	}

	/**
	 * Unmatched codes, such as 5, fall back to BOTH.
	 */
	public static SwipyRefreshLayoutDirection getFromInt(int value) {
		for (SwipyRefreshLayoutDirection direction: SwipyRefreshLayoutDirection.values()) {
			if (direction.mValue == value) {
				return direction;
			}
		}
		return BOTH;
	}

}
