package com.rendalor.cn.widget.swipemenu.listener;

import com.rendalor.cn.widget.swipemenu.SwipeMenuLayout;

/** Hears a row's swipe menu start to open or close and come to rest open or closed; each hears what it needs. */
public interface SwipeMenuListener {

    default void onMenuOpening(SwipeMenuLayout layout) {
    }

    default void onMenuClosing(SwipeMenuLayout layout) {
    }

    /** The menu starts to open (onMenuOpening under its other name). */
    default void onMenuStart(SwipeMenuLayout layout) {
    }

    /** The menu starts to close (onMenuClosing under its other name). */
    default void onMenuEnd(SwipeMenuLayout layout) {
    }

    default void onMenuOpened(SwipeMenuLayout layout) {
    }

    default void onMenuClosed(SwipeMenuLayout layout) {
    }
}
