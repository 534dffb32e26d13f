/*
 * Binds a ConstraintLayout-rooted guide layout to its two required children, a guide image and a
 * shadow view. The static bind method finds both by id in order and then builds the binding, or
 * throws with the resource name of the first one missing. The private constructor only stores what
 * bind found.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class ViewPracticeTabGuideIntelligenceScheduleHasCreatedBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView guideImage;

    /**
     * Held as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View shadowView;

    private ViewPracticeTabGuideIntelligenceScheduleHasCreatedBinding(
            @NonNull ConstraintLayout rootLayout, @NonNull ImageView guideImage,
            @NonNull View shadowView) {
        this.rootLayout = rootLayout;
        this.guideImage = guideImage;
        this.shadowView = shadowView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static ViewPracticeTabGuideIntelligenceScheduleHasCreatedBinding bind(
            @NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // If iv_guide is missing, the block ends before the shadow lookup, so id still holds
        // R.id.iv_guide and the message names it.
        missingId: {
            id = R.id.iv_guide;
            ImageView guideImage = rootView.findViewById(id);
            if (guideImage == null) {
                break missingId;
            }

            id = R.id.view_calendar_bar_top_shadow;
            View shadowView = rootView.findViewById(id);
            if (shadowView == null) {
                break missingId;
            }

            // The cast assumes the passed view is a ConstraintLayout; any other root type throws
            // ClassCastException here rather than the missing-view error.
            return new ViewPracticeTabGuideIntelligenceScheduleHasCreatedBinding(
                    (ConstraintLayout) rootView, guideImage, shadowView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
