package com.rendalor.cn.components.widget.SuspensionExpanableListView;

import android.view.View;

/**
 * description：inner data updating callback
 */
public interface ISuspensionHeaderUpdateListener {

    /**
     * headrerView will be rebinding data .
     *
     * @param pinnerHeadView      caller's headerView.
     * @param headerAdapterIndex  element 's adapter position in list;
     * @param headerShouldSuspend True:if suspend , false : return origin.
     */
    void onUpdate(View pinnerHeadView, int headerAdapterIndex, boolean headerShouldSuspend);
}
