/*
 * Click callback for a live session item and its list position. The default no-op lets
 * implementers ignore it.
 */
package com.rendalor.h2.ui.live.view2;

import com.rendalor.h2.model.LiveSessionBean;

public interface SessionClickView {

    default void onSessionClick(LiveSessionBean so, int position) {}
}
