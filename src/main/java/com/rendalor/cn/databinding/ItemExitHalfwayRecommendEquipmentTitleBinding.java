/*
 * Wraps the item_exit_halfway_recommend_equipment_title layout, whose root is a single TextView
 * with no child views bound. inflate creates the layout and passes it to bind, which casts the
 * root and stores it for getRoot.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class ItemExitHalfwayRecommendEquipmentTitleBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ItemExitHalfwayRecommendEquipmentTitleBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemExitHalfwayRecommendEquipmentTitleBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_exit_halfway_recommend_equipment_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemExitHalfwayRecommendEquipmentTitleBinding bind(@NonNull View rootView) {
        // Casting null to TextView would not fail, so this check makes a null argument throw with
        // the message rootView instead of producing a binding with a null root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ItemExitHalfwayRecommendEquipmentTitleBinding((TextView) rootView);
    }
}
