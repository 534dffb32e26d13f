/*
 * Collects the views of a session detail intro item, including a nested binding for an included
 * block. bind resolves twelve ids against the given root in declaration order. The include_vip
 * view is not kept as a raw view; it is wrapped by IncludeVipRightsBinding.bind before the
 * remaining lookups continue. A single missing id aborts the whole bind with an exception naming
 * it, so either every field is set or no binding exists.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.CourseTagViews;
import com.rendalor.h2.widget.textview.TagTextView;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemSessionDetailIntroBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AttributeConstraintLayout clDiversionPlan;

    @NonNull
    public final CourseTagViews courseTag;

    /**
     * Holds a binding object, not a view: the included block's views are reached through this
     * field's own members, bound from the include_vip child.
     */
    @NonNull
    public final IncludeVipRightsBinding includeVip;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SimpleDraweeView sdvPlan;

    @NonNull
    public final TextView tvCal;

    @NonNull
    public final TextView tvIntro;

    @NonNull
    public final TextView tvLevel;

    @NonNull
    public final TextView tvMinute;

    @NonNull
    public final TextView tvPeople;

    @NonNull
    public final TextView tvPlanTitle;

    @NonNull
    public final TagTextView tvTitle;

    private ItemSessionDetailIntroBinding(@NonNull ConstraintLayout rootView,
            @NonNull AttributeConstraintLayout clDiversionPlan, @NonNull CourseTagViews courseTag,
            @NonNull IncludeVipRightsBinding includeVip, @NonNull RecyclerView recyclerView,
            @NonNull SimpleDraweeView sdvPlan, @NonNull TextView tvCal, @NonNull TextView tvIntro,
            @NonNull TextView tvLevel, @NonNull TextView tvMinute, @NonNull TextView tvPeople,
            @NonNull TextView tvPlanTitle, @NonNull TagTextView tvTitle) {
        this.rootView = rootView;
        this.clDiversionPlan = clDiversionPlan;
        this.courseTag = courseTag;
        this.includeVip = includeVip;
        this.recyclerView = recyclerView;
        this.sdvPlan = sdvPlan;
        this.tvCal = tvCal;
        this.tvIntro = tvIntro;
        this.tvLevel = tvLevel;
        this.tvMinute = tvMinute;
        this.tvPeople = tvPeople;
        this.tvPlanTitle = tvPlanTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSessionDetailIntroBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.cl_diversion_plan;
            AttributeConstraintLayout clDiversionPlan = rootView.findViewById(id);
            if (clDiversionPlan == null) {
                break missingId;
            }

            id = R.id.course_tag;
            CourseTagViews courseTag = rootView.findViewById(id);
            if (courseTag == null) {
                break missingId;
            }

            id = R.id.include_vip;
            // Looked up as a plain View because only the subtree matters here; the typed wrapper
            // is built from it right after the null check.
            View includeVip = rootView.findViewById(id);
            if (includeVip == null) {
                break missingId;
            }
            // Any exception thrown inside IncludeVipRightsBinding.bind propagates straight out of
            // this method, bypassing the missing-id report below, and the lookups after this point
            // are skipped.
            IncludeVipRightsBinding binding_includeVip = IncludeVipRightsBinding.bind(includeVip);

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.sdv_plan;
            SimpleDraweeView sdvPlan = rootView.findViewById(id);
            if (sdvPlan == null) {
                break missingId;
            }

            id = R.id.tv_cal;
            TextView tvCal = rootView.findViewById(id);
            if (tvCal == null) {
                break missingId;
            }

            id = R.id.tv_intro;
            TextView tvIntro = rootView.findViewById(id);
            if (tvIntro == null) {
                break missingId;
            }

            id = R.id.tv_level;
            TextView tvLevel = rootView.findViewById(id);
            if (tvLevel == null) {
                break missingId;
            }

            id = R.id.tv_minute;
            TextView tvMinute = rootView.findViewById(id);
            if (tvMinute == null) {
                break missingId;
            }

            id = R.id.tv_people;
            TextView tvPeople = rootView.findViewById(id);
            if (tvPeople == null) {
                break missingId;
            }

            id = R.id.tv_plan_title;
            TextView tvPlanTitle = rootView.findViewById(id);
            if (tvPlanTitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            // tv_title is typed as TagTextView, unlike the plain TextView fields, so the layout
            // must declare that widget or a subclass under this id.
            TagTextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // Passes binding_includeVip, the wrapped include, in place of the raw view found for
            // include_vip; the root must be a ConstraintLayout for the cast.
            return new ItemSessionDetailIntroBinding((ConstraintLayout) rootView, clDiversionPlan,
                    courseTag, binding_includeVip, recyclerView, sdvPlan, tvCal, tvIntro, tvLevel,
                    tvMinute, tvPeople, tvPlanTitle, tvTitle);
        }
        // id is the lookup that failed; for example, if tv_cal is absent, tv_intro through
        // tv_title are never looked up and the message names tv_cal.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
