/*
 * Binds a ConstraintLayout item whose single required child is a RecyclerView under
 * R.id.recycler_view. The private constructor leaves bind as the only builder, and bind throws if
 * that child is absent.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class ItemTeachingPageGoalBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    public final RecyclerView recyclerView;

    private ItemTeachingPageGoalBinding(ConstraintLayout rootLayout, RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * With just one lookup, no id variable or labeled block is needed; the missing resource name
     * is read directly for the exception message.
     */
    public static ItemTeachingPageGoalBinding bind(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.recycler_view);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root is cast only after the lookup succeeds, so a missing RecyclerView is reported
        // before any ClassCastException from a root of the wrong type.
        return new ItemTeachingPageGoalBinding((ConstraintLayout) rootView, recyclerView);
    }
}
