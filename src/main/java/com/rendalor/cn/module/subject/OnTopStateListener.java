package com.rendalor.cn.module.subject;

/**
 * Told by a subject's post list whether the list shows its top, so that the page can show its
 * join button only there.
 */
public interface OnTopStateListener {
    void onTopStateChanged(boolean top);
}
