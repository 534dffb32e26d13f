/*
 * Binds the item_challenge_single_pic layout: a FrameLayout root holding one SimpleDraweeView
 * cover. inflate builds the tree and passes it to bind, which requires the sdv_cover child and
 * otherwise throws a NullPointerException carrying that ID's resource name.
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
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemChallengeSinglePicBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final SimpleDraweeView coverImage;

    private ItemChallengeSinglePicBinding(@NonNull FrameLayout rootView,
            @NonNull SimpleDraweeView coverImage) {
        this.rootView = rootView;
        this.coverImage = coverImage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChallengeSinglePicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params during inflation, but attachment happens only through
        // addView below. That call requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_challenge_single_pic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChallengeSinglePicBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.sdv_cover;
            SimpleDraweeView coverImage = (SimpleDraweeView) rootView.findViewById(id);
            if (coverImage == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only after the cover is found, so a wrong root type
            // surfaces as ClassCastException, not as the missing-view error.
            return new ItemChallengeSinglePicBinding((FrameLayout) rootView, coverImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
