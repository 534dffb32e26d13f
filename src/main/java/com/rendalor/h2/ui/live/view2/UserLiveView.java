/*
 * Receives UserLivePresenter's results: both live lists in one call and the playback list
 * separately. Failures arrive as empty beans instead of error callbacks.
 */
package com.rendalor.h2.ui.live.view2;

import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.model.UserLiveBean;

public interface UserLiveView extends LifecycleView {
    /**
     * UserLivePresenter passes the getType 1 list as currentBean and the getType 2 list as
     * pastBean.
     */
    default void showUserLives(UserLiveBean currentBean, UserLiveBean pastBean) {
    }

    default void showPlayback(UserLiveBean bean) {
    }
}
