package com.rendalor.h2.util;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Expands or collapses an app bar, and lets it be dragged by the user or not.
 */
public class AppBarUtil {

    public static void setExpanded(AppBarLayout appBarLayout, boolean expanded) {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(expanded);
        }
    }

    public static void setAppBarExpanded(AppBarLayout appBarLayout, boolean expanded) {
        setExpanded(appBarLayout, expanded);
    }

    /**
     * Only takes effect on an app bar laid out in a CoordinatorLayout with its default behavior.
     */
    public static void setScrollEnabled(AppBarLayout appBarLayout, final boolean enabled) {
        if (appBarLayout == null || !(appBarLayout.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)) {
            return;
        }
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = params.getBehavior() instanceof AppBarLayout.Behavior
                ? (AppBarLayout.Behavior) params.getBehavior() : new AppBarLayout.Behavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return enabled;
            }
        });
        params.setBehavior(behavior);
    }
}
