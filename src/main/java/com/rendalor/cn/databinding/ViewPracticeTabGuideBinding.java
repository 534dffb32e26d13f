/*
 * Wraps an inflated guide layout whose root is a ConstraintLayout, and holds typed references to
 * its four guide children. The static bind method is the only way to build an instance. It looks
 * up each child by id in a fixed order, then either passes all four to the private constructor or
 * throws an exception naming the first id it could not find. getRoot and getRootLayout return the
 * same root view.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.ui.practice.PracticeTabIntelligenceScheduleHasCreatedGuide;
import com.rendalor.h2.ui.practice.PracticeTabPlanGuideView;
import com.rendalor.h2.ui.practice.PracticeTabUserCalendarGuide;

public final class ViewPracticeTabGuideBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView guideImage;

    @NonNull
    public final PracticeTabIntelligenceScheduleHasCreatedGuide intelligenceGuide;

    @NonNull
    public final PracticeTabPlanGuideView planGuide;

    @NonNull
    public final PracticeTabUserCalendarGuide userCalendarGuide;

    /**
     * Private, so every instance comes from bind, which has already checked that each argument is
     * non-null.
     */
    private ViewPracticeTabGuideBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView guideImage,
            @NonNull PracticeTabIntelligenceScheduleHasCreatedGuide intelligenceGuide,
            @NonNull PracticeTabPlanGuideView planGuide,
            @NonNull PracticeTabUserCalendarGuide userCalendarGuide) {
        this.rootLayout = rootLayout;
        this.guideImage = guideImage;
        this.intelligenceGuide = intelligenceGuide;
        this.planGuide = planGuide;
        this.userCalendarGuide = userCalendarGuide;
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
    public static ViewPracticeTabGuideBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Each lookup stores its resource id in id first, so when a lookup returns null and the
        // block is left, id still names that view. For example, if iv_home_guide and
        // view_intelligence_has_created_guide are found but view_plan_guide is not, id ends as
        // R.id.view_plan_guide and the user calendar lookup never runs.
        missingId: {
            id = R.id.iv_home_guide;
            ImageView guideImage = rootView.findViewById(id);
            if (guideImage == null) {
                break missingId;
            }

            id = R.id.view_intelligence_has_created_guide;
            PracticeTabIntelligenceScheduleHasCreatedGuide intelligenceGuide = rootView.findViewById(id);
            if (intelligenceGuide == null) {
                break missingId;
            }

            id = R.id.view_plan_guide;
            PracticeTabPlanGuideView planGuide = rootView.findViewById(id);
            if (planGuide == null) {
                break missingId;
            }

            id = R.id.view_user_calendar_guide;
            PracticeTabUserCalendarGuide userCalendarGuide = rootView.findViewById(id);
            if (userCalendarGuide == null) {
                break missingId;
            }

            // Reached only when all four lookups succeed; the cast throws ClassCastException if
            // the given root is not a ConstraintLayout.
            return new ViewPracticeTabGuideBinding((ConstraintLayout) rootView, guideImage,
                    intelligenceGuide, planGuide, userCalendarGuide);
        }
        // Turns the numeric id into its resource name so the exception names the missing view
        // rather than an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
