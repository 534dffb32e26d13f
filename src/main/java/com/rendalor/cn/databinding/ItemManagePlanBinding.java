/*
 * Binds the eleven required child views of the item_manage_plan layout, rooted in a
 * ConstraintLayout, to public final fields. A caller gets an instance from inflate, which creates
 * the tree without attaching it and forwards it to bind, or from bind on an existing root. bind
 * looks up each id in a fixed order and builds the binding only after every one resolves.
 * Otherwise it throws with the resource name of the first id that failed. The binding keeps no
 * state beyond these references.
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
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemManagePlanBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView checkBox;

    @NonNull
    public final ImageView coursePartner;

    /**
     * Looked up under iv_new, and vipBadge under iv_vip, so these field names do not match their
     * ids.
     */
    @NonNull
    public final ImageView newBadge;

    @NonNull
    public final ImageView vipBadge;

    /**
     * enrolledLayout, enrolledProgress and enrolledText come from ll_plan_enrolled,
     * pb_plan_enrolled and tv_plan_enrolled respectively.
     */
    @NonNull
    public final LinearLayout enrolledLayout;

    @NonNull
    public final ProgressBar enrolledProgress;

    @NonNull
    public final SimpleDraweeView cover;

    @NonNull
    public final AttributeTextView completedCount;

    @NonNull
    public final TextView enrolledText;

    /**
     * Looked up under tv_size. completedCount and sizeText are AttributeTextView, so those ids
     * must name views of that class for the typed assignments in bind to succeed.
     */
    @NonNull
    public final AttributeTextView sizeText;

    @NonNull
    public final TextView title;

    /**
     * Private; bind passes the root and the eleven children in the same order as the fields.
     */
    private ItemManagePlanBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView checkBox,
            @NonNull ImageView coursePartner, @NonNull ImageView newBadge, @NonNull ImageView vipBadge,
            @NonNull LinearLayout enrolledLayout, @NonNull ProgressBar enrolledProgress,
            @NonNull SimpleDraweeView cover, @NonNull AttributeTextView completedCount,
            @NonNull TextView enrolledText, @NonNull AttributeTextView sizeText, @NonNull TextView title) {
        this.rootLayout = rootLayout;
        this.checkBox = checkBox;
        this.coursePartner = coursePartner;
        this.newBadge = newBadge;
        this.vipBadge = vipBadge;
        this.enrolledLayout = enrolledLayout;
        this.enrolledProgress = enrolledProgress;
        this.cover = cover;
        this.completedCount = completedCount;
        this.enrolledText = enrolledText;
        this.sizeText = sizeText;
        this.title = title;
    }

    @NonNull
    @Override
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static ItemManagePlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // When attachToParent is true, parent must be non-null, since the root is only added to it
        // with addView after inflation.
        View root = inflater.inflate(R.layout.item_manage_plan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemManagePlanBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // The order of these lookups decides which id is reported when several are absent: the
            // earliest in this sequence wins.
            id = R.id.iv_check_box;
            ImageView checkBox = rootView.findViewById(id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.iv_course_partner;
            ImageView coursePartner = rootView.findViewById(id);
            if (coursePartner == null) {
                break missingId;
            }

            id = R.id.iv_new;
            ImageView newBadge = rootView.findViewById(id);
            if (newBadge == null) {
                break missingId;
            }

            id = R.id.iv_vip;
            ImageView vipBadge = rootView.findViewById(id);
            if (vipBadge == null) {
                break missingId;
            }

            id = R.id.ll_plan_enrolled;
            LinearLayout enrolledLayout = rootView.findViewById(id);
            if (enrolledLayout == null) {
                break missingId;
            }

            id = R.id.pb_plan_enrolled;
            ProgressBar enrolledProgress = rootView.findViewById(id);
            if (enrolledProgress == null) {
                break missingId;
            }

            id = R.id.sdv_cover;
            SimpleDraweeView cover = rootView.findViewById(id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.tv_completed_count;
            AttributeTextView completedCount = rootView.findViewById(id);
            if (completedCount == null) {
                break missingId;
            }

            id = R.id.tv_plan_enrolled;
            TextView enrolledText = rootView.findViewById(id);
            if (enrolledText == null) {
                break missingId;
            }

            id = R.id.tv_size;
            AttributeTextView sizeText = rootView.findViewById(id);
            if (sizeText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // The cast requires the root of item_manage_plan to be a ConstraintLayout; another
            // root class throws ClassCastException here.
            return new ItemManagePlanBinding((ConstraintLayout) rootView, checkBox, coursePartner, newBadge, vipBadge,
                    enrolledLayout, enrolledProgress, cover, completedCount, enrolledText, sizeText, title);
        }
        // For example, if iv_vip is absent, only iv_check_box, iv_course_partner and iv_new have
        // been checked, and id holds R.id.iv_vip. The exception names that resource without
        // looking up the remaining seven ids.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
