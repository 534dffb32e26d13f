/*
 * Optional callbacks for badge UI actions (refresh, category selection and close), each defaulting
 * to doing nothing.
 */
package com.rendalor.h2.ui.badge;

import com.rendalor.h2.model.BadgeCategoryInfo;

public interface BadgeActionListener {

    default void onRefresh() {

    }

    default void onCategorySelected(BadgeCategoryInfo categoryInfo) {

    }

    default void onClose() {

    }

}
