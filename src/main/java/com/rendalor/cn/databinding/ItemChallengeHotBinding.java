/*
 * Binds the item_challenge_hot layout to typed view references so callers avoid repeated lookups.
 * inflate builds the view tree and hands it to bind. bind looks up each required child by ID in a
 * fixed order and, once all are found, stores them with the root in an instance whose fields are
 * all final. The first child that cannot be found stops the lookup and raises a
 * NullPointerException naming its resource.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemChallengeHotBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Same object as rootView: the root itself is a CardView and is also exposed publicly under
     * this name.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final AttributeConstraintLayout constraintLayout;

    @NonNull
    public final ImageView tagImage;

    @NonNull
    public final SimpleDraweeView coverImage;

    @NonNull
    public final AttributeTextView joinText;

    @NonNull
    public final TextView joinTimeText;

    @NonNull
    public final TextView peopleNumText;

    @NonNull
    public final TextView titleText;

    private ItemChallengeHotBinding(@NonNull CardView rootView, @NonNull CardView cardView,
            @NonNull AttributeConstraintLayout constraintLayout, @NonNull ImageView tagImage,
            @NonNull SimpleDraweeView coverImage, @NonNull AttributeTextView joinText,
            @NonNull TextView joinTimeText, @NonNull TextView peopleNumText,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.constraintLayout = constraintLayout;
        this.tagImage = tagImage;
        this.coverImage = coverImage;
        this.joinText = joinText;
        this.joinTimeText = joinTimeText;
        this.peopleNumText = peopleNumText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Inflation uses parent so the root gets that parent's layout params, but attach stays false
     * so the returned view is the new root; parent must be non-null when attachToParent is true,
     * or addView throws NullPointerException.
     */
    @NonNull
    public static ItemChallengeHotBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_challenge_hot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChallengeHotBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the ID being checked, so a break out of this block carries the first
        // missing view's ID to the error message below.
        missingId: {
            // The root is cast, not looked up, so a root that is not a CardView fails here with
            // ClassCastException rather than with the missing-view error.
            CardView cardView = (CardView) rootView;

            id = R.id.constraint_layout;
            AttributeConstraintLayout constraintLayout = (AttributeConstraintLayout) rootView.findViewById(id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.iv_tag;
            ImageView tagImage = (ImageView) rootView.findViewById(id);
            if (tagImage == null) {
                break missingId;
            }

            id = R.id.sdv_cover;
            SimpleDraweeView coverImage = (SimpleDraweeView) rootView.findViewById(id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.id.tv_join;
            AttributeTextView joinText = (AttributeTextView) rootView.findViewById(id);
            if (joinText == null) {
                break missingId;
            }

            id = R.id.tv_join_time;
            TextView joinTimeText = (TextView) rootView.findViewById(id);
            if (joinTimeText == null) {
                break missingId;
            }

            id = R.id.tv_people_num;
            TextView peopleNumText = (TextView) rootView.findViewById(id);
            if (peopleNumText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = (TextView) rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded; rootView is passed twice, once as the
            // private root and once as the public cardView.
            return new ItemChallengeHotBinding((CardView) rootView, cardView, constraintLayout,
                    tagImage, coverImage, joinText, joinTimeText, peopleNumText, titleText);
        }
        // getResourceName turns the numeric ID into its package:type/entry name, so a missing
        // tv_title yields a message ending in id/tv_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
