/*
 * Binds the four child views of a ConstraintLayout-rooted layout. bind looks up an ImageView and
 * three plain Views by id in order, then either passes them to the private constructor or throws a
 * NullPointerException naming the first id not found. Three of the fields are typed View, so any
 * view class in the layout satisfies those three lookups.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class ViewUserCalendarGuideBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivCalendarBarGuide;

    @NonNull
    public final View viewCalendarBar;

    @NonNull
    public final View viewCalendarBarBottomShadow;

    @NonNull
    public final View viewCalendarBarTopShadow;

    /**
     * Private; reached only from bind once all four lookups are non-null.
     */
    private ViewUserCalendarGuideBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivCalendarBarGuide, @NonNull View viewCalendarBar,
            @NonNull View viewCalendarBarBottomShadow, @NonNull View viewCalendarBarTopShadow) {
        this.rootView = rootView;
        this.ivCalendarBarGuide = ivCalendarBarGuide;
        this.viewCalendarBar = viewCalendarBar;
        this.viewCalendarBarBottomShadow = viewCalendarBarBottomShadow;
        this.viewCalendarBarTopShadow = viewCalendarBarTopShadow;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static ViewUserCalendarGuideBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // If view_calendar_bar is missing, the two shadow lookups are skipped and id still holds
        // R.id.view_calendar_bar for the message.
        missingId: {
            id = R.id.iv_calendar_bar_guide;
            ImageView ivCalendarBarGuide = rootView.findViewById(id);
            if (ivCalendarBarGuide == null) {
                break missingId;
            }

            id = R.id.view_calendar_bar;
            View viewCalendarBar = rootView.findViewById(id);
            if (viewCalendarBar == null) {
                break missingId;
            }

            id = R.id.view_calendar_bar_bottom_shadow;
            View viewCalendarBarBottomShadow = rootView.findViewById(id);
            if (viewCalendarBarBottomShadow == null) {
                break missingId;
            }

            id = R.id.view_calendar_bar_top_shadow;
            View viewCalendarBarTopShadow = rootView.findViewById(id);
            if (viewCalendarBarTopShadow == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; otherwise a ClassCastException
            // follows the successful lookups.
            return new ViewUserCalendarGuideBinding((ConstraintLayout) rootView, ivCalendarBarGuide,
                    viewCalendarBar, viewCalendarBarBottomShadow, viewCalendarBarTopShadow);
        }
        // Turns the int id into its package:type/entry name for the exception text, such as one
        // ending in id/view_calendar_bar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
