package com.rendalor.h2.widget;

import androidx.fragment.app.Fragment;

/**
 * A fragment that is told when the user first sees it and when it comes into sight again, also
 * inside pagers and nested fragments.
 */
public interface VisibilityAware {

    default void onFirstVisible() {
    }

    default void onVisible() {
    }

    /**
     * True while the fragment is hidden by its fragment manager.
     */
    default boolean isHiddenState() {
        return this instanceof Fragment && ((Fragment) this).isHidden();
    }

    /**
     * True when every fragment above this one is shown to the user.
     */
    default boolean isParentVisible(Fragment fragment) {
        for (Fragment parent = fragment.getParentFragment(); parent != null; parent = parent.getParentFragment()) {
            if (parent.isHidden() || !parent.getUserVisibleHint()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tells the fragment, then each of its shown child fragments, that it is visible again.
     */
    default void dispatchVisibility(Fragment fragment) {
        if (fragment instanceof VisibilityAware) {
            ((VisibilityAware) fragment).onVisible();
        }
        if (!fragment.isAdded()) {
            return;
        }
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (child.isAdded() && !child.isHidden() && child.getUserVisibleHint()) {
                dispatchVisibility(child);
            }
        }
    }
}
