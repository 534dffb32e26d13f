/*
 * Callback contract for the practice list: the presenter calls showFilters, showResources and
 * showError, each a no-op by default so implementers override only what they need. The nested
 * PracticeDataSource is a separate contract the presenter does not call.
 */
package com.rendalor.cn.module.course.practice;

import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.PracticeFilterForm;
import com.rendalor.cn.model.bean.PracticeForm;
import com.rendalor.cn.model.bean.SortTagBean;
import com.rendalor.h2.basic.LifecycleView;
import com.evvavo.http.exception.YogaApiException;

import java.util.List;

public interface PracticeView extends LifecycleView {

    default void showFilters(List<PracticeFilterForm.PracticeFilter> list) {
    }

    default void showResources(PracticeForm form, String tag, String keyword, List<Banner> banners) {
    }

    default void showError(YogaApiException e) {
    }

    interface PracticeDataSource {

        void showSortTags(List<SortTagBean> tagList);

        PracticeForm getResourcePage(int curPage);

        void onLoadComplete();
    }
}
