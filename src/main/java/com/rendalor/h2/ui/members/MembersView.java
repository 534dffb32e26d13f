/*
 * Callbacks the members presenter uses to render results. Only showVipRecommend, showError and
 * startActivity have to be implemented; the others default to doing nothing, so a screen overrides
 * only what it shows.
 */
package com.rendalor.h2.ui.members;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rendalor.cn.model.bean.GetUserVipTagBean;
import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.cn.model.bean.VipPauseBean;
import com.rendalor.cn.model.bean.VipRecommendBean;
import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.model.MembersTab;

public interface MembersView extends LifecycleView {

    /**
     * nextModuleIds is null when there is no further page to request.
     */
    void showVipRecommend(@NonNull VipRecommendBean data, @Nullable String nextModuleIds);

    /**
     * Called with null ids when the tab comes from the cache.
     */
    default void showMembersTab(@NonNull MembersTab data, @Nullable String nextModuleIds) {

    }

    default void showQuickPayResult(Object target) {
    }

    default void showUserVipTag(@NonNull GetUserVipTagBean bean) {
    }

    default void showSVipProducts(@NonNull SVipProductBean bean) {
    }

    default void showVipPause(@NonNull VipPauseBean bean) {
    }

    void showError(@NonNull String errorMsg);

    void startActivity(Intent intent);

    default void onRefreshed() {

    }
}
