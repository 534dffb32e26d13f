/*
 * Callbacks the notebook presenter drives on its screen: loading state, toasts and errors, whole
 * page lists, more topic items, badge lists and the end of calendar paging.
 */
package com.rendalor.h2.ui.notebook.presenter;

import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.model.BadgeCategoryInfo;
import com.rendalor.h2.model.BadgeListForm;

import java.util.List;

public interface NotebookView extends LifecycleView {
    void showLoading(boolean show);

    /**
     * The presenter passes true once calendar paging has stopped.
     */
    void setHasMore(boolean hasMore);

    void showNotebookDates(List<Object> dateItems);

    void showBadgeList(BadgeListForm badgeListForm, BadgeCategoryInfo badgeCategoryInfo);

    void showToast(String toast);

    void showLoadError(String error);

    /**
     * page receives the presenter's page type, such as 1, 3 or 5.
     */
    void showTopicPage(List<Object> items, int page);
}
