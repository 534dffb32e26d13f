/*
 * Binds the item_exit_halfway_reason_collect layout, whose only bound view is its root
 * AttributeTextView. inflate builds the layout from its resource, and bind wraps the root without
 * any id lookup.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

public final class ItemExitHalfwayReasonCollectBinding implements ViewBinding {
    @NonNull
    private final AttributeTextView rootView;
    /**
     * The same object as the root held in rootView, because bind passes one view for both
     * arguments.
     */
    @NonNull
    public final AttributeTextView textView;

    private ItemExitHalfwayReasonCollectBinding(@NonNull AttributeTextView rootView,
            @NonNull AttributeTextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @NonNull
    @Override
    public AttributeTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemExitHalfwayReasonCollectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_exit_halfway_reason_collect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemExitHalfwayReasonCollectBinding bind(@NonNull View rootView) {
        // Casting null would succeed silently, so this check is what makes a null argument fail,
        // with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the layout root is not an AttributeTextView.
        AttributeTextView textView = (AttributeTextView) rootView;

        return new ItemExitHalfwayReasonCollectBinding((AttributeTextView) rootView, textView);
    }
}
