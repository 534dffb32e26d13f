/*
 * Callback contract for a lifecycle-bound view that receives user, target and badge results, plus
 * load and action failures. Every callback defaults to a no-op, so an implementer overrides only
 * the ones it needs.
 */
package com.rendalor.h2.ui.user;

import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.UserTarget;
import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.model.UserBadgeInfo;
import com.evvavo.http.exception.YogaApiException;

public interface UserInfoView extends LifecycleView {

    default void onUserLoaded(User user) {

    }

    default void onUserStateLoaded(User user, boolean run) {

    }

    default void onTargetLoaded(UserTarget data) {

    }

    default void onBadgeLoaded(UserBadgeInfo data) {

    }

    default void onLoadError(YogaApiException e) {

    }

    default void onActionError(YogaApiException e) {

    }


}
