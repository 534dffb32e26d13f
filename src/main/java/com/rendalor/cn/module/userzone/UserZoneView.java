/*
 * Lists the callbacks UserZonePresenter uses to push results, errors and messages into the user
 * zone screen, on top of what LifecycleView provides.
 */
package com.rendalor.cn.module.userzone;

import com.rendalor.cn.model.bean.OtherSpaceTopicBean;
import com.rendalor.cn.model.bean.OtherZoneInfo;
import com.rendalor.cn.model.bean.TaInfo;
import com.rendalor.cn.model.bean.UserZoneInfo;
import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.model.UserBadgeInfo;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;

public interface UserZoneView extends LifecycleView {

    void showUserZoneInfo(UserZoneInfo zoneInfo);

    void showError(ApiException e);

    void showMessage(String msg);

    void showSubmitResult(String result);

    void showUserBadges(UserBadgeInfo info);

    void onAddBlacklistSuccess(String result);

    void onRemoveBlacklistSuccess(String result);

    void showYogaError(YogaApiException e);

    void showTaInfo(TaInfo taInfo);

    void showSpaceTopics(OtherSpaceTopicBean topicBean);

    void showOtherZoneInfo(OtherZoneInfo otherZoneInfo);

    /**
     * tab is the value passed to loadUserSpace, 0 for practice courses or 1 for posts, so the
     * screen can tell which request failed.
     */
    void showUserSpaceError(int tab, YogaApiException e);
}
