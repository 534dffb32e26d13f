/*
 * Binds the activity_active layout: a LinearLayout root holding a FrameLayout container and a
 * Toolbar. inflate builds the view tree and passes its root to bind, which resolves both children
 * by ID and then calls the private constructor, so every instance has all its views present. A
 * missing child makes bind throw instead of returning a partial binding.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;

public final class ActivityActiveBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final FrameLayout flContainer;

    @NonNull
    public final Toolbar toolbar;

    private ActivityActiveBinding(@NonNull LinearLayout rootLayout, @NonNull FrameLayout flContainer,
            @NonNull Toolbar toolbar) {
        this.rootLayout = rootLayout;
        this.flContainer = flContainer;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static ActivityActiveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityActiveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false and attaches manually afterwards, so a true attachToParent with a
        // null parent fails at addView.
        View view = inflater.inflate(R.layout.activity_active, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityActiveBinding bind(@NonNull View view) {
        int id;
        missingId:
        {
            id = R.id.fl_container;
            FrameLayout flContainer = view.findViewById(R.id.fl_container);
            if (flContainer == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = view.findViewById(R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            // The root cast happens only after both lookups succeed, so a missing child is
            // reported even when the root is not a LinearLayout.
            return new ActivityActiveBinding((LinearLayout) view, flContainer, toolbar);
        }
        // Example: with no toolbar in the tree, id holds R.id.toolbar, and the message ends with
        // its full resource name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
