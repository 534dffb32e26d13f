/*
 * Binds a ConstraintLayout-rooted user calendar guide layout to four required children: a guide
 * image, the calendar bar, and the bar's bottom and top shadow views. bind looks them up in that
 * order and hands them to the private constructor, or throws an exception naming the first missing
 * id. The root is exposed both as a View and as a ConstraintLayout, and these are the same object.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class ViewPracticeTabGuideUserCalendarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView calendarBarGuide;

    /**
     * The calendar bar and both shadows are held as plain View, so only View methods are available
     * on them without a cast.
     */
    @NonNull
    public final View calendarBar;

    @NonNull
    public final View calendarBarBottomShadow;

    @NonNull
    public final View calendarBarTopShadow;

    private ViewPracticeTabGuideUserCalendarBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView calendarBarGuide, @NonNull View calendarBar,
            @NonNull View calendarBarBottomShadow, @NonNull View calendarBarTopShadow) {
        this.rootLayout = rootLayout;
        this.calendarBarGuide = calendarBarGuide;
        this.calendarBar = calendarBar;
        this.calendarBarBottomShadow = calendarBarBottomShadow;
        this.calendarBarTopShadow = calendarBarTopShadow;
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
    public static ViewPracticeTabGuideUserCalendarBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // id is reassigned before every lookup. For example, if the bottom shadow is absent, id
        // holds R.id.view_calendar_bar_bottom_shadow at the break, and the top shadow lookup is
        // skipped.
        missingId: {
            id = R.id.iv_calendar_bar_guide;
            ImageView calendarBarGuide = rootView.findViewById(id);
            if (calendarBarGuide == null) {
                break missingId;
            }

            id = R.id.view_calendar_bar;
            View calendarBar = rootView.findViewById(id);
            if (calendarBar == null) {
                break missingId;
            }

            id = R.id.view_calendar_bar_bottom_shadow;
            View calendarBarBottomShadow = rootView.findViewById(id);
            if (calendarBarBottomShadow == null) {
                break missingId;
            }

            id = R.id.view_calendar_bar_top_shadow;
            View calendarBarTopShadow = rootView.findViewById(id);
            if (calendarBarTopShadow == null) {
                break missingId;
            }

            // Reached only when all four lookups return non-null, which keeps the NonNull fields
            // true; the root cast throws if the view is not a ConstraintLayout.
            return new ViewPracticeTabGuideUserCalendarBinding((ConstraintLayout) rootView,
                    calendarBarGuide, calendarBar, calendarBarBottomShadow, calendarBarTopShadow);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
