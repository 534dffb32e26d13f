package com.rendalor.h2.widget;

/** Told when a page locks and unlocks the scrolling around it. */
public interface ScrollLockListener {
    void onLock();

    void onUnlock();
}
