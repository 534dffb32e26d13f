/*
 * View callbacks for the course selection screen; both have empty defaults, so an implementer
 * overrides only what it renders.
 */
package com.rendalor.h2.ui.teaching;

import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.model.CourseSelection;
import com.evvavo.http.exception.YogaApiException;

public interface CourseSelectionView extends LifecycleView {
   default void showCourseSelection(CourseSelection courseSelection) {
   }

   default void showError(YogaApiException e) {
   }
}
