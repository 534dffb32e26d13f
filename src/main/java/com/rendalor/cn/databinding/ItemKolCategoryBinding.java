/*
 * Binds the item_kol_category layout, whose root is a FrameLayout, to an image, a text and a
 * border view. inflate creates the tree and delegates to bind, which resolves the three children
 * by id and only then builds the binding; a missing child raises a NullPointerException naming its
 * resource.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemKolCategoryBinding implements ViewBinding {
    /**
     * Same object returned by getRoot; bind casts the root to FrameLayout, so a differently typed
     * layout root fails with ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * From R.id.sdv_kol_category; tv_kol_category supplies categoryText and view_border supplies
     * border.
     */
    @NonNull
    public final SimpleDraweeView categoryImage;

    @NonNull
    public final AttributeTextView categoryText;

    @NonNull
    public final AttributeView border;

    private ItemKolCategoryBinding(@NonNull FrameLayout rootView,
            @NonNull SimpleDraweeView categoryImage, @NonNull AttributeTextView categoryText,
            @NonNull AttributeView border) {
        this.rootView = rootView;
        this.categoryImage = categoryImage;
        this.categoryText = categoryText;
        this.border = border;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true the root is added to parent by hand after inflation, so parent
     * must then be non-null.
     */
    @NonNull
    public static ItemKolCategoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false yields layout params suited to that parent while
        // leaving the attach to the branch below.
        View root = inflater.inflate(R.layout.item_kol_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemKolCategoryBinding bind(@NonNull View rootView) {
        // Tracks the lookup in progress; on failure it still holds the id that came back null.
        int id;
        missingId: {
            // Lookups run in order and stop at the first miss: if sdv_kol_category exists but
            // tv_kol_category does not, id stays R.id.tv_kol_category and view_border is never
            // checked.
            id = R.id.sdv_kol_category;
            SimpleDraweeView categoryImage = rootView.findViewById(id);
            if (categoryImage == null) {
                break missingId;
            }

            id = R.id.tv_kol_category;
            AttributeTextView categoryText = rootView.findViewById(id);
            if (categoryText == null) {
                break missingId;
            }

            id = R.id.view_border;
            AttributeView border = rootView.findViewById(id);
            if (border == null) {
                break missingId;
            }

            return new ItemKolCategoryBinding((FrameLayout) rootView, categoryImage, categoryText,
                    border);
        }
        // Turns the id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
