/*
 * Callback with one method that is handed a SwipeMenu to build.
 */
package com.rendalor.cn.components.widget.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
