/*
 * Gives typed access to the four child views of the item_exit_halfway_recommend_equipment layout:
 * a SimpleDraweeView cover and three TextViews for title, subtitle and price. inflate builds the
 * layout and defers to bind. bind looks up sdv_equipment_cover, tv_equipment_price,
 * tv_equipment_subtitle and tv_equipment_title in that order and passes them, with the
 * ConstraintLayout root, to the private constructor.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemExitHalfwayRecommendEquipmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final SimpleDraweeView cover;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;

    /**
     * The three TextView parameters share a type, so swapping priceText, subtitleText or titleText
     * in the call from bind would compile but bind the wrong views.
     */
    private ItemExitHalfwayRecommendEquipmentBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull SimpleDraweeView cover, @NonNull TextView priceText,
            @NonNull TextView subtitleText, @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.cover = cover;
        this.priceText = priceText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * When attachToParent is true, parent must be non-null. Inflation itself never attaches, so
     * the root is added exactly once, by addView.
     */
    @NonNull
    public static ItemExitHalfwayRecommendEquipmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_exit_halfway_recommend_equipment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemExitHalfwayRecommendEquipmentBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        missingId: {
            id = R.id.sdv_equipment_cover;
            SimpleDraweeView cover = rootView.findViewById(id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.tv_equipment_price;
            TextView priceText = rootView.findViewById(id);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.tv_equipment_subtitle;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.tv_equipment_title;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root view is not a ConstraintLayout.
            return new ItemExitHalfwayRecommendEquipmentBinding((ConstraintLayout) rootView, cover,
                priceText, subtitleText, titleText);
        }
        // For example, if only tv_equipment_subtitle is missing, the first two lookups pass and
        // the message carries the resource name of R.id.tv_equipment_subtitle.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
