/*
 * Binds the item_challenge_partner layout, whose root is a FrameLayout, to its cover image and
 * join text. inflate creates the tree and defers to bind, which finds both children by ID and
 * throws a NullPointerException naming the first one absent.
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
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemChallengePartnerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final SimpleDraweeView coverImage;

    @NonNull
    public final AttributeTextView joinText;

    private ItemChallengePartnerBinding(@NonNull FrameLayout rootView,
            @NonNull SimpleDraweeView coverImage, @NonNull AttributeTextView joinText) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.joinText = joinText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChallengePartnerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false gives the root the parent's layout params without
        // adding it. The explicit addView then attaches it, so parent must be non-null if
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_challenge_partner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChallengePartnerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.sdv_cover;
            SimpleDraweeView coverImage = (SimpleDraweeView) rootView.findViewById(id);
            if (coverImage == null) {
                break missingId;
            }

            // Join text is looked up by tv_join_partner, not tv_join. If the cover lookup above
            // failed, this line is never reached and the error names sdv_cover.
            id = R.id.tv_join_partner;
            AttributeTextView joinText = (AttributeTextView) rootView.findViewById(id);
            if (joinText == null) {
                break missingId;
            }

            return new ItemChallengePartnerBinding((FrameLayout) rootView, coverImage, joinText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
