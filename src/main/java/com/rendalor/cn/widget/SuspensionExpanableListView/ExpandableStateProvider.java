package com.rendalor.cn.widget.SuspensionExpanableListView;

/**
 * Implemented by the adapter. The list reads it only when the adapter is an instance of this
 * interface.
 */
public interface ExpandableStateProvider {

    /**
     * Returns the header state for the given position: 1 hidden, 2 pushed up, 3 pinned.
     */
    int getHeaderState(int groupPosition, int childPosition);
}
