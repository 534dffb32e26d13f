package com.rendalor.cn.components.widget.SuspensionExpanableListView;

/**
 * description：pinner headerview get mode by means of data index and we need pinner content view's y-offset
 * for later pinner record the position info by click or so on . I choose index and y-offset counted the
 * visible view 's top-position as the unique tag.
 */
public interface ISuspensionController {

    /**
     * Returned by getSuspensionState: hidden when no header shows, docking when the visible header
     * is at a boundary, docked otherwise.
     */
    int DOCKING_HEADER_HIDDEN = 1;
    int DOCKING_HEADER_DOCKING = 2;
    int DOCKING_HEADER_DOCKED = 3;

    /**
     * @param adapterIndex adapterIndex
     * @param offset       y-offset
     * @return Docking State
     * <ul>
     * <li>if none headerview to show ,return {@link #DOCKING_HEADER_HIDDEN}</li>
     * <li>if current visible counted headerview is boundary, return {@link #DOCKING_HEADER_DOCKING}</li>
     * <li>other {@link #DOCKING_HEADER_DOCKED}</li>
     * </ul>
     */
    int getSuspensionState(int adapterIndex, int offset);

}
