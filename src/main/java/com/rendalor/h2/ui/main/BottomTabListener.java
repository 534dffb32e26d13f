package com.rendalor.h2.ui.main;

import com.rendalor.h2.model.BottomTabConfig;

/**
 * 底部 tab 切换事件回调接口。
 */
public interface BottomTabListener {

    /**
     * Called with the bottom tab that was selected.
     */
    void onBottomTabSelected(BottomTabConfig.BottomTab bottomTab);

    /**
     * Called when the tab that is already showing is selected again.
     */
    default void onTabReselected() {
    }

}
