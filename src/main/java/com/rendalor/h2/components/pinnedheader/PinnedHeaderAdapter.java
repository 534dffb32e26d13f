package com.rendalor.h2.components.pinnedheader;

/**
 * An adapter whose rows at some positions stay pinned at the top of a PinnedHeaderRecyclerView
 * while the rows under them scroll.
 */
public interface PinnedHeaderAdapter {
    boolean isPinnedHeader(int position);
}
