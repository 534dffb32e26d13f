/*
 * View contract driven by the badge presenter and the badge list dialog. Every callback defaults
 * to empty, so an implementer overrides only what it displays. LifecycleView supplies the
 * transformer the presenter binds its requests to.
 */
package com.rendalor.h2.ui.badge;

import com.rendalor.cn.model.bean.TaInfo;
import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.model.BadgeCategoryInfo;
import com.rendalor.h2.model.BadgeListForm;
import com.rendalor.h2.model.BadgeWallInfo;

public interface BadgeWallView extends LifecycleView {
    default void showTaInfo(TaInfo taInfo) {
    }

    default void showBadgeList(BadgeListForm data) {
    }

    default void showCategoryBadges(BadgeListForm data, BadgeCategoryInfo categoryInfo) {
    }

    default void showBadgeWall(BadgeWallInfo data) {
    }

    default void showError(String message) {
    }

    default void onFinish() {
    }

    default void setLoadingState(boolean isLoading) {
    }

}
