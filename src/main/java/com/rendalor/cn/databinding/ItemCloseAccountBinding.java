/*
 * Binds the item_close_account layout, rooted at an AttributeConstraintLayout, to a describing
 * TextView and an AttributeView. inflate builds the tree and calls bind, which checks tv_describe
 * and then view in that order and throws a NullPointerException naming whichever is missing first.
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
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeView;

public final class ItemCloseAccountBinding implements ViewBinding {
    @NonNull
    private final AttributeConstraintLayout rootView;

    @NonNull
    public final TextView describeText;

    @NonNull
    public final AttributeView accountView;

    private ItemCloseAccountBinding(@NonNull AttributeConstraintLayout rootView,
            @NonNull TextView describeText, @NonNull AttributeView accountView) {
        this.rootView = rootView;
        this.describeText = describeText;
        this.accountView = accountView;
    }

    @Override
    @NonNull
    public AttributeConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCloseAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false during inflation so the returned view is the new root, not the parent.
        // Attaching is then done by addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_close_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCloseAccountBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_describe;
            TextView describeText = (TextView) rootView.findViewById(id);
            if (describeText == null) {
                break missingId;
            }

            // This child's ID is view while the field is accountView. The lookup is reached only
            // if tv_describe was found.
            id = R.id.view;
            AttributeView accountView = (AttributeView) rootView.findViewById(id);
            if (accountView == null) {
                break missingId;
            }

            // The root is cast last, so a root of another type throws ClassCastException only
            // after both children were found.
            return new ItemCloseAccountBinding((AttributeConstraintLayout) rootView, describeText,
                    accountView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
