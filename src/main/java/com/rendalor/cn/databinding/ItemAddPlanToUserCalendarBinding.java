/*
 * Inflates and binds a plan row that pairs an included plan layout with a selection icon. inflate
 * creates the view and hands it to bind, which resolves the included layout into a nested
 * IncludeMyPracticePlanBinding and looks up the icon. A missing ID ends in a NullPointerException
 * naming it. The root must be a LinearLayout.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class ItemAddPlanToUserCalendarBinding implements ViewBinding {
    private final LinearLayout rootView;

    @NonNull
    public final IncludeMyPracticePlanBinding planBinding;

    @NonNull
    public final ImageView selectIcon;

    private ItemAddPlanToUserCalendarBinding(@NonNull LinearLayout rootView,
            @NonNull IncludeMyPracticePlanBinding planBinding, @NonNull ImageView selectIcon) {
        this.rootView = rootView;
        this.planBinding = planBinding;
        this.selectIcon = selectIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Optionally attaches the new row to parent, then returns the bound result from bind.
     */
    @NonNull
    public static ItemAddPlanToUserCalendarBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // Passing false returns the inflated root itself while still using parent for layout
        // params, so attaching is done by hand just below.
        View root = inflater.inflate(R.layout.item_add_plan_to_user_calendar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAddPlanToUserCalendarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cl_plan;
            View clPlan = rootView.findViewById(R.id.cl_plan);
            if (clPlan == null) {
                break missingId;
            }
            // The included layout's root is bound as its own nested binding, before the iv_select
            // lookup runs.
            IncludeMyPracticePlanBinding binding_planBinding = IncludeMyPracticePlanBinding.bind(clPlan);

            id = R.id.iv_select;
            ImageView ivSelect = rootView.findViewById(R.id.iv_select);
            if (ivSelect == null) {
                break missingId;
            }

            // Cast requires a LinearLayout root; otherwise ClassCastException is thrown.
            return new ItemAddPlanToUserCalendarBinding((LinearLayout) rootView, binding_planBinding,
                    ivSelect);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
