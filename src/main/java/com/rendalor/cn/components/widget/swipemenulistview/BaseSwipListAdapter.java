/*
 * Adapter base whose rows all allow swiping unless a subclass overrides the per-position check.
 */
package com.rendalor.cn.components.widget.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean getSwipEnableByPosition(int position) {
        return true;
    }
}
