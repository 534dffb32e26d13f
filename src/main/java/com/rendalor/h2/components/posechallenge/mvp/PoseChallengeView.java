/*
 * Callbacks the presenter makes into a screen, each an empty default so a screen overrides only
 * what it needs. A null source, level list or action list signals a failed request.
 */
package com.rendalor.h2.components.posechallenge.mvp;

import com.rendalor.cn.model.bean.YogasanasBean;
import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.model.PoseChallengeLevel;
import com.rendalor.h2.model.PoseChallengeSource;

import java.util.List;

public interface PoseChallengeView extends LifecycleView {
    default void onSourceLoaded(PoseChallengeSource source) {

    }

    default void onActionsLoaded(List<YogasanasBean.ActionBean> actionBeans) {
    }

    default void showPrepare(PoseChallengeLevel level) {
    }

    default void onLevelListLoaded(List<PoseChallengeLevel> levelList) {
    }

    default void onPoseListLoaded(PoseChallengeLevel level) {
    }

    default void onReportSubmitted(boolean success) {
    }
}
