package com.rendalor.cn.widget.SuspensionExpanableListView;

import android.view.View;

/**
 * Called before each header layout in states 2 and 3, which can happen on every scroll event.
 */
public interface SuspensionHeaderCallback {

    /**
     * Binds the header view to the given group.
     */
    void configureHeader(View header, int groupPosition, boolean isExpanded);
}
