// Stand-in for SmartRefreshLayout 1.0.x's RefreshFooter (com.scwang.smartrefresh; not served).
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    /** While the user pulls the footer out: percent of its height, offset and height in pixels. */
    void onPulling(float percent, int offset, int height, int maxDragHeight);

    /** While the footer moves back or into its loading place after the user let go. */
    void onReleasing(float percent, int offset, int height, int maxDragHeight);

    /** Shows that there is no more to load (or that there is again); returns whether the footer shows it. */
    boolean setLoadmoreFinished(boolean finished);
}
