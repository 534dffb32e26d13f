/*
 * Delivers practice statistics and challenge progress to a lifecycle-bound view. Both callbacks
 * default to no-ops.
 */
package com.rendalor.h2.ui.user;

import com.rendalor.cn.model.ChallengeProgressEntity;
import com.rendalor.cn.model.UserPracticeDataBean;
import com.rendalor.h2.basic.LifecycleView;

public interface PracticeDataView extends LifecycleView {
    default void onPracticeData(UserPracticeDataBean data) {

    }

    default void onChallengeProgress(ChallengeProgressEntity entity) {

    }

}
