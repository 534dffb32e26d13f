/*
 * Binds the activity_add_plan_to_user_calendar layout, whose ConstraintLayout root holds a confirm
 * button, its FrameLayout, a RecyclerView, a Toolbar and a header TextView. Instances come only
 * from inflate or bind, because the constructor is private. inflate creates the view tree and
 * forwards its root to bind. bind resolves the five children in a fixed order, recording each ID
 * before the search, and either returns a complete binding or throws a NullPointerException naming
 * the first ID whose lookup returned null.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;

public final class ActivityAddPlanToUserCalendarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final Button btnConfirm;

    @NonNull
    public final FrameLayout flConfirm;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvHeader;

    private ActivityAddPlanToUserCalendarBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull Button btnConfirm, @NonNull FrameLayout flConfirm,
            @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar, @NonNull TextView tvHeader) {
        this.rootLayout = rootLayout;
        this.btnConfirm = btnConfirm;
        this.flConfirm = flConfirm;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.tvHeader = tvHeader;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static ActivityAddPlanToUserCalendarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddPlanToUserCalendarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches by itself here; parent only shapes layout params, and the
        // root is added by hand when attachToParent is true, which then requires a non-null
        // parent.
        View view = inflater.inflate(R.layout.activity_add_plan_to_user_calendar, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityAddPlanToUserCalendarBinding bind(@NonNull View view) {
        // Holds the ID currently being searched, so the code after the labeled block can name the
        // view whose lookup failed.
        int id;
        missingId:
        {
            // Lookups run btn_confirm, fl_confirm, recycler_view, toolbar, tv_header in that
            // order; if several are missing, only the earliest in this order appears in the
            // exception.
            id = R.id.btn_confirm;
            Button btnConfirm = view.findViewById(R.id.btn_confirm);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.fl_confirm;
            FrameLayout flConfirm = view.findViewById(R.id.fl_confirm);
            if (flConfirm == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = view.findViewById(R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_header;
            TextView tvHeader = view.findViewById(R.id.tv_header);
            if (tvHeader == null) {
                break missingId;
            }

            // Reached only when all five lookups returned non-null; the cast to ConstraintLayout
            // comes last, so a wrong root type surfaces as ClassCastException only after every
            // child was found.
            return new ActivityAddPlanToUserCalendarBinding((ConstraintLayout) view, btnConfirm,
                    flConfirm, recyclerView, toolbar, tvHeader);
        }
        // Example: if recycler_view is absent, the block breaks with id equal to
        // R.id.recycler_view, and getResourceName supplies its full name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
