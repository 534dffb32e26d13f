package com.rendalor.h2.ui.live.view2;

import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.model.LivePlayBean;
import com.rendalor.h2.model.LiveShopBean;
import com.evvavo.http.exception.YogaApiException;

/**
 * The live play screen as its presenter and its overlay views (control, prepare, error, time and end
 * views) see it: loaded data and the overlays' clicks and timer events.
 */
public interface LivePlayListener extends LifecycleView {
    void onLiveInfoLoaded(LivePlayBean bean);

    void onLiveInfoError(YogaApiException e);

    void onShopInfo(LiveShopBean shopBean, boolean isShowShop);

    /** Loads the live info again, when the countdown ends or after a failed load. */
    void reloadLive();

    /** Starts playing again after a playback error. */
    void resumeLive();

    void openLiveDetail();

    void onCommentClick();

    /** Reloads the goods and opens the shop. */
    void refreshLive();

    void onShareClick();

    void onCastScreen();

    void onTopicClick();

    void onBackClick();

    void onPlayFinished();

    void hideControls();

    void onWatchTimeChanged(String time);

    void updateControlProgress(int progress);
}
