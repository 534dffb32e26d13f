/*
 * Binds the item_challenge_title layout: a FrameLayout root with one TextView title found by
 * tv_title. inflate inflates and delegates to bind, which returns a new instance on each call and
 * throws a NullPointerException if the title is absent.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class ItemChallengeTitleBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView titleText;

    private ItemChallengeTitleBinding(@NonNull FrameLayout rootView, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChallengeTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false here because inflating with attach true would return the parent rather
        // than the new root, which bind needs. A null parent with attachToParent true fails at
        // addView.
        View root = inflater.inflate(R.layout.item_challenge_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChallengeTitleBinding bind(@NonNull View rootView) {
        int id;
        // With only one lookup, the break can only carry tv_title's ID to the throw below.
        missingId: {
            id = R.id.tv_title;
            TextView titleText = (TextView) rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            return new ItemChallengeTitleBinding((FrameLayout) rootView, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
