/*
 * Callbacks a live home screen implements. Every method is a default no-op, so an implementer
 * overrides only the parts it displays. It inherits from LifecycleView like the other live views
 * in this package.
 */
package com.rendalor.h2.ui.live.view2;

import com.rendalor.cn.model.bean.Banner;
import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.model.LiveCardBean;
import com.rendalor.h2.model.LiveExtendInfo;
import com.rendalor.h2.model.LiveRemindBean;
import com.rendalor.h2.model.LiveSessionWrapBean;
import com.rendalor.h2.model.UserLiveBean;
import com.rendalor.h2.model.UserLiveCardInfo;
import com.evvavo.http.exception.YogaApiException;

import java.util.List;

public interface LiveHomeView extends LifecycleView {
    default void showLoading(boolean loading) {
    }

    default void onHomeError(YogaApiException e) {
    }

    default void showBanners(List<Banner> banners) {
    }

    /**
     * Three pieces of home data arrive together in one call rather than through separate
     * callbacks.
     */
    default void showHome(UserLiveCardInfo info, UserLiveBean userLiveBean, LiveCardBean liveCardBean) {
    }

    default void showSessionWrap(LiveSessionWrapBean bean) {}

    default void showRemind(LiveRemindBean remind) {}

    default void showExtendInfo(LiveExtendInfo extendInfo) {}
}
