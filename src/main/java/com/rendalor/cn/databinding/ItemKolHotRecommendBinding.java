/*
 * Binds the item_kol_hot_recommend layout to a cover image, a tag image, a spacer and a free-tag
 * text. bind treats the ConstraintLayout root as both rootView and container, then resolves four
 * children by id in order; inflate feeds it a freshly inflated tree. Any absent child stops
 * binding with a NullPointerException naming its id.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemKolHotRecommendBinding implements ViewBinding {
    /**
     * Returned by getRoot; holds the same object as container.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Not looked up by id: bind assigns the cast root here, so container and rootView always
     * reference one instance.
     */
    @NonNull
    public final ConstraintLayout container;

    /**
     * From R.id.sdv_cover; tag, space and freeTag come from sdv_tag, space and tv_free_tag.
     */
    @NonNull
    public final SimpleDraweeView cover;

    @NonNull
    public final SimpleDraweeView tag;

    @NonNull
    public final Space space;

    @NonNull
    public final AttributeTextView freeTag;

    private ItemKolHotRecommendBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull SimpleDraweeView cover,
            @NonNull SimpleDraweeView tag, @NonNull Space space,
            @NonNull AttributeTextView freeTag) {
        this.rootView = rootView;
        this.container = container;
        this.cover = cover;
        this.tag = tag;
        this.space = space;
        this.freeTag = freeTag;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * attachToParent true calls parent.addView, so parent must be non-null in that case.
     */
    @NonNull
    public static ItemKolHotRecommendBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach false, inflate returns the layout root itself, which is what bind needs for
        // its ConstraintLayout cast.
        View root = inflater.inflate(R.layout.item_kol_hot_recommend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemKolHotRecommendBinding bind(@NonNull View rootView) {
        // Id of the current lookup, kept for the error message if that lookup fails.
        int id;
        missingId: {
            // The root view itself doubles as the container
            ConstraintLayout container = (ConstraintLayout) rootView;

            // The container cast runs before any lookup, so a root that is not a ConstraintLayout
            // throws ClassCastException even if every child exists; lookups then stop at the first
            // miss, so a missing sdv_tag leaves id at R.id.sdv_tag.
            id = R.id.sdv_cover;
            SimpleDraweeView cover = rootView.findViewById(id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.sdv_tag;
            SimpleDraweeView tag = rootView.findViewById(id);
            if (tag == null) {
                break missingId;
            }

            id = R.id.space;
            Space space = rootView.findViewById(id);
            if (space == null) {
                break missingId;
            }

            id = R.id.tv_free_tag;
            AttributeTextView freeTag = rootView.findViewById(id);
            if (freeTag == null) {
                break missingId;
            }

            // rootView is cast a second time here; both of the first two arguments reference the
            // same ConstraintLayout.
            return new ItemKolHotRecommendBinding((ConstraintLayout) rootView, container, cover,
                    tag, space, freeTag);
        }
        // Maps the id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
