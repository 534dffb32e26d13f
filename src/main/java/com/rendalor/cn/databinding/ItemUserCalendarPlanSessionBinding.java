/*
 * Wraps the item_user_calendar_plan_session layout, whose root is a LinearLayout holding a
 * plan-title section and a session section, each with its own binding class. inflate builds the
 * view tree and then calls bind. bind can also be called on an existing tree; it finds both
 * children by id and passes each to its own binding class's bind.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class ItemUserCalendarPlanSessionBinding implements ViewBinding {

    /**
     * Kept private; getRootLayout and getRoot both return this same LinearLayout, the first typed
     * as LinearLayout, the second as a plain View.
     */
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final IncludeUserCalendarPlanTitleBinding planTitle;

    @NonNull
    public final ItemUserCalendarSessionInnerBinding sessionInner;

    private ItemUserCalendarPlanSessionBinding(@NonNull LinearLayout rootLayout,
                                               @NonNull IncludeUserCalendarPlanTitleBinding planTitle,
                                               @NonNull ItemUserCalendarSessionInnerBinding sessionInner) {
        this.rootLayout = rootLayout;
        this.planTitle = planTitle;
        this.sessionInner = sessionInner;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemUserCalendarPlanSessionBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the returned view is the layout's own root rather
        // than parent. Attaching is then done by addView, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_user_calendar_plan_session, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUserCalendarPlanSessionBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Each lookup writes id before searching, so a break leaves id naming the first
            // missing view; for example, if cl_plan_title exists but cl_session does not, the
            // exception names cl_session.
            id = R.id.cl_plan_title;
            View planTitle = rootView.findViewById(id);
            if (planTitle == null) {
                break missingId;
            }
            IncludeUserCalendarPlanTitleBinding binding_planTitle = IncludeUserCalendarPlanTitleBinding.bind(planTitle);

            id = R.id.cl_session;
            View clSession = rootView.findViewById(id);
            if (clSession == null) {
                break missingId;
            }
            ItemUserCalendarSessionInnerBinding binding_session = ItemUserCalendarSessionInnerBinding.bind(clSession);

            // The cast assumes rootView is a LinearLayout; any other root type fails with
            // ClassCastException after both lookups succeeded.
            return new ItemUserCalendarPlanSessionBinding((LinearLayout) rootView, binding_planTitle, binding_session);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
