/*
 * Callbacks the presenter uses to drive the filter screen; both default to no-ops, so implementers
 * override only what they need.
 */
package com.rendalor.cn.module.course.action.filter;

import com.rendalor.cn.model.bean.PracticeFilterForm;

import java.util.List;

public interface PracticeFilterView {
    default void showLoading(boolean show) {
    }

    default void showFilterTags(List<PracticeFilterForm.PracticeFilter> actionsArrays, List<PracticeFilterForm.PracticeFilter> seriesArrays) {
    }
}
