// Stand-in for SmartRefreshLayout 1.0.x's RefreshHeader (com.scwang.smartrefresh; not served).
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {

    /** While the user pulls the header out: percent of its height, offset and height in pixels. */
    void onPulling(float percent, int offset, int height, int maxDragHeight);

    /** While the header moves back or into its refreshing place after the user let go. */
    void onReleasing(float percent, int offset, int height, int maxDragHeight);
}
