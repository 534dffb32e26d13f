// Stand-in for SmartRefreshLayout 1.0.x's RefreshState (com.scwang.smartrefresh; not served): the states that
// the stand-in SmartRefreshLayout goes through.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None(false, false),
    PullDownToRefresh(true, false),
    ReleaseToRefresh(true, false),
    Refreshing(true, false),
    PullToUpLoad(false, true),
    ReleaseToLoad(false, true),
    Loading(false, true);

    private final boolean header;
    private final boolean footer;

    RefreshState(boolean header, boolean footer) {
        this.header = header;
        this.footer = footer;
    }

    /** Whether the header is being pulled out or shows a refresh. */
    public boolean isHeader() {
        return header;
    }

    /** Whether the footer is being pulled out or shows a load. */
    public boolean isFooter() {
        return footer;
    }
}
