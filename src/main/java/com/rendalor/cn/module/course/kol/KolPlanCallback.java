/*
 * Callback for loading a plan: its methods receive an API error, the loaded Plan, or the plan's
 * topic list, and each defaults to doing nothing.
 */
package com.rendalor.cn.module.course.kol;

import com.rendalor.cn.model.bean.Topic;
import com.rendalor.h2.model.Plan;
import com.evvavo.http.exception.YogaApiException;

import java.util.List;

public interface KolPlanCallback {
    default void onError(YogaApiException e) {
    }

    default void onPlanLoaded(Plan plan) {
    }

    default void onTopicsLoaded(List<Topic> topics) {
    }
}
