/*
 * Callbacks for a paged live session list. Both methods are default no-ops.
 */
package com.rendalor.h2.ui.live.view2;

import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.model.LiveSessionBean;
import com.evvavo.http.exception.YogaApiException;

import java.util.List;

public interface LiveSessionListView extends LifecycleView {

    /**
     * page is the index that LiveSessionListPresenter.loadSessions received, passed back
     * unchanged.
     */
    default void showSessionList(List<LiveSessionBean> list, int page) {
    }

    default void onSessionListError(YogaApiException e) {
    }
}
