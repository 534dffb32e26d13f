/*
 * Binds the item_kol_inner_recycler_view layout to a nested title binding and a horizontal
 * recycler view. bind finds the included title by id and hands it to IncludeKolTitleBinding.bind,
 * then finds the recycler; the binding is built only when both ids resolve. inflate creates the
 * ConstraintLayout-rooted tree and delegates to bind.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.HorizontalRecyclerView;

public final class ItemKolInnerRecyclerViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A child binding created from the view under R.id.in_kol_title rather than a view itself.
     */
    @NonNull
    public final IncludeKolTitleBinding kolTitle;

    @NonNull
    public final HorizontalRecyclerView recyclerView;

    private ItemKolInnerRecyclerViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull IncludeKolTitleBinding kolTitle,
            @NonNull HorizontalRecyclerView recyclerView) {
        this.rootView = rootView;
        this.kolTitle = kolTitle;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Requires a non-null parent when attachToParent is true, because the root is added to it
     * directly.
     */
    @NonNull
    public static ItemKolInnerRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root, which bind casts to
        // ConstraintLayout.
        View root = inflater.inflate(R.layout.item_kol_inner_recycler_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemKolInnerRecyclerViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Only the include's root is checked here; the nested bind call then handles the views
            // inside it.
            id = R.id.in_kol_title;
            View kolTitle = rootView.findViewById(id);
            if (kolTitle == null) {
                break missingId;
            }
            // Runs before recycler_view is looked up, so anything this call throws surfaces ahead
            // of a missing recycler_view error.
            IncludeKolTitleBinding binding_kolTitle = IncludeKolTitleBinding.bind(kolTitle);

            id = R.id.recycler_view;
            HorizontalRecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // binding_kolTitle is passed rather than the raw included view, so the kolTitle field
            // holds the nested binding.
            return new ItemKolInnerRecyclerViewBinding((ConstraintLayout) rootView, binding_kolTitle, recyclerView);
        }
        // Names whichever of in_kol_title or recycler_view was missing, for example recycler_view
        // when the title include was found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
