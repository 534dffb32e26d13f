/*
 * Callback receiving four bound coordinates, a changed flag and one more integer.
 */
package com.rendalor.cn.widget;

public interface OnSizeChangeListener {
    void onSizeChanged(int left, int top, int right, int bottom,
                       boolean changed, int extra);
}
