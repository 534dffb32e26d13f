/*
 * View-side contract for VipCardPresenter, which adds lifecycle access through LifecycleView.
 * Every result hook has an empty default, so a screen overrides only the events it handles.
 */
package com.rendalor.h2.ui.vip;

import com.rendalor.cn.model.bean.VipPauseBean;
import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.model.UserCardInfo;
import com.evvavo.http.exception.YogaApiException;

public interface VipCardCallback extends LifecycleView {
    default void onRefresh() {}

    default void onPauseResult(VipPauseBean data) {}

    default void onEquityLoaded(UserCardInfo data) {}

    default void onRequestError(YogaApiException ex) {}

    default void onMessage(String message) {}

    default void onErrorMessage(String message) {}
}
