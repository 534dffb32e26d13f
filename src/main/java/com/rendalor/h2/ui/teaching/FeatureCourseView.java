/*
 * View contract for a feature course screen: the full detail and the summary must be implemented,
 * while showError defaults to doing nothing.
 */
package com.rendalor.h2.ui.teaching;

import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.model.FeatureCourseDetailBean;
import com.evvavo.http.exception.YogaApiException;

public interface FeatureCourseView extends LifecycleView {
    void showFeatureCourse(FeatureCourseDetailBean entity);
    void showFeatureCourseSummary(FeatureCourseDetailBean entity);
    default void showError(YogaApiException e) {
    }
}
