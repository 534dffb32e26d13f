/*
 * Binds the views of the item_my_challenge layout, whose root is a CardView, to typed final
 * fields. inflate builds the layout and passes its root to bind. bind looks up eight child views
 * by ID in a fixed order and builds the binding only when all of them are found. A missing view
 * aborts with a NullPointerException that names the resource of the first absent ID. Fields are
 * set once in the private constructor, so a binding stays tied to the single view tree it was
 * bound from.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.SimpleProgressView;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemMyChallengeBinding implements ViewBinding {
    /**
     * The CardView the layout was inflated into; it is private and is reached through getRootView
     * or getRoot.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final ImageView ivChallengeStatus;

    @NonNull
    public final SimpleDraweeView sdvCover;

    @NonNull
    public final SimpleProgressView simpleProgress;

    @NonNull
    public final AttributeTextView tvActivityTime;

    @NonNull
    public final AttributeTextView tvJoinLook;

    @NonNull
    public final TextView tvProgressTitle;

    @NonNull
    public final TextView tvTitle;

    /**
     * Only bind calls this, after it has confirmed that every view argument is non-null.
     */
    private ItemMyChallengeBinding(@NonNull CardView rootView, @NonNull ConstraintLayout constraintLayout,
                                   @NonNull ImageView ivChallengeStatus, @NonNull SimpleDraweeView sdvCover,
                                   @NonNull SimpleProgressView simpleProgress,
                                   @NonNull AttributeTextView tvActivityTime,
                                   @NonNull AttributeTextView tvJoinLook, @NonNull TextView tvProgressTitle,
                                   @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.ivChallengeStatus = ivChallengeStatus;
        this.sdvCover = sdvCover;
        this.simpleProgress = simpleProgress;
        this.tvActivityTime = tvActivityTime;
        this.tvJoinLook = tvJoinLook;
        this.tvProgressTitle = tvProgressTitle;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public CardView getRootView() {
        return rootView;
    }

    @NonNull
    public static ItemMyChallengeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Inflating without attaching makes the call return the layout's own root instead of the
        // parent, and bind needs that root; attaching is then done by hand. When attachToParent is
        // true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.item_my_challenge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMyChallengeBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so a failed lookup can still name the view that
        // was absent.
        int id;
        // Each failed lookup breaks out of this labeled block, skipping the constructor and
        // falling through to the error path below.
        missingId:
        {
            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = rootView.findViewById(id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.iv_challenge_status;
            ImageView ivChallengeStatus = rootView.findViewById(id);
            if (ivChallengeStatus == null) {
                break missingId;
            }

            id = R.id.sdv_cover;
            SimpleDraweeView sdvCover = rootView.findViewById(id);
            if (sdvCover == null) {
                break missingId;
            }

            id = R.id.simple_progress;
            SimpleProgressView simpleProgress = rootView.findViewById(id);
            if (simpleProgress == null) {
                break missingId;
            }

            id = R.id.tv_activity_time;
            AttributeTextView tvActivityTime = rootView.findViewById(id);
            if (tvActivityTime == null) {
                break missingId;
            }

            id = R.id.tv_join_look;
            AttributeTextView tvJoinLook = rootView.findViewById(id);
            if (tvJoinLook == null) {
                break missingId;
            }

            id = R.id.tv_progress_title;
            TextView tvProgressTitle = rootView.findViewById(id);
            if (tvProgressTitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the view passed in is not a CardView.
            return new ItemMyChallengeBinding((CardView) rootView, constraintLayout, ivChallengeStatus, sdvCover,
                    simpleProgress, tvActivityTime, tvJoinLook, tvProgressTitle, tvTitle);
        }
        // For example, if tv_join_look is absent, id still holds R.id.tv_join_look, and the
        // message ends with its resource name in the package:id/tv_join_look form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
