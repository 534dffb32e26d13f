/*
 * Holds typed references to the views of the item_download_intelligence_schedule layout, so
 * callers read them as public final fields instead of searching by id. inflate builds the layout
 * from its resource, adds it to a parent if asked, and hands the root to bind. bind looks up seven
 * child ids inside that root and fails with a NullPointerException naming the first id it cannot
 * find; otherwise it passes the root and the views to the private constructor. Every instance
 * therefore comes from bind, either called directly on an existing view or reached through
 * inflate.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;

public final class ItemDownloadIntelligenceScheduleBinding implements ViewBinding {
    /**
     * The same view that was passed to bind, cast to ConstraintLayout; only getRoot exposes it.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView checkBox;
    @NonNull
    public final LinearLayout planEnrolledLayout;
    @NonNull
    public final ProgressBar planEnrolledProgress;
    @NonNull
    public final AttributeView cover;
    @NonNull
    public final TextView planEnrolledText;
    @NonNull
    public final AttributeTextView sizeText;
    @NonNull
    public final TextView titleText;

    private ItemDownloadIntelligenceScheduleBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView checkBox, @NonNull LinearLayout planEnrolledLayout,
            @NonNull ProgressBar planEnrolledProgress, @NonNull AttributeView cover,
            @NonNull TextView planEnrolledText, @NonNull AttributeTextView sizeText,
            @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.checkBox = checkBox;
        this.planEnrolledLayout = planEnrolledLayout;
        this.planEnrolledProgress = planEnrolledProgress;
        this.cover = cover;
        this.planEnrolledText = planEnrolledText;
        this.sizeText = sizeText;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with attachToRoot false and then calls addView itself, so parent still supplies
     * layout params during inflation. When attachToParent is true, parent must be non-null or
     * addView throws.
     */
    @NonNull
    public static ItemDownloadIntelligenceScheduleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_download_intelligence_schedule, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDownloadIntelligenceScheduleBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        missingId: {
            id = R.id.iv_check_box;
            ImageView checkBox = rootView.findViewById(id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.ll_plan_enrolled;
            LinearLayout planEnrolledLayout = rootView.findViewById(id);
            if (planEnrolledLayout == null) {
                break missingId;
            }

            id = R.id.pb_plan_enrolled;
            ProgressBar planEnrolledProgress = rootView.findViewById(id);
            if (planEnrolledProgress == null) {
                break missingId;
            }

            id = R.id.sdv_cover;
            AttributeView cover = rootView.findViewById(id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.tv_plan_enrolled;
            TextView planEnrolledText = rootView.findViewById(id);
            if (planEnrolledText == null) {
                break missingId;
            }

            id = R.id.tv_size;
            AttributeTextView sizeText = rootView.findViewById(id);
            if (sizeText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded. The cast throws ClassCastException if
            // the view given to bind is not a ConstraintLayout.
            return new ItemDownloadIntelligenceScheduleBinding((ConstraintLayout) rootView,
                checkBox, planEnrolledLayout, planEnrolledProgress, cover, planEnrolledText,
                sizeText, titleText);
        }
        // id still holds the value from the lookup that failed. For example, if only tv_size is
        // missing, id is R.id.tv_size, and getResourceName turns it into its full
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
