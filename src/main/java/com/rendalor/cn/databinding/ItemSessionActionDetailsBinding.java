/*
 * Gives typed access to the views of the item_session_action_details layout. inflate builds the
 * tree and passes it to bind. bind first takes the root itself as layout, then looks up five
 * children by id and throws with the resource name of the first one missing. Only a full set of
 * lookups reaches the constructor, so no public field is null afterwards.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemSessionActionDetailsBinding implements ViewBinding {
    @NonNull
    private final AttributeConstraintLayout rootView;

    /**
     * Same object as rootView: bind casts the root once for this field and again for rootView, so
     * both names reach one view.
     */
    @NonNull
    public final AttributeConstraintLayout layout;

    @NonNull
    public final ImageView ivDuration;

    @NonNull
    public final ImageView ivExplain;

    @NonNull
    public final SimpleDraweeView sdvCover;

    @NonNull
    public final TextView tvDuration;

    @NonNull
    public final TextView tvTitle;

    private ItemSessionActionDetailsBinding(@NonNull AttributeConstraintLayout rootView,
            @NonNull AttributeConstraintLayout layout, @NonNull ImageView ivDuration,
            @NonNull ImageView ivExplain, @NonNull SimpleDraweeView sdvCover,
            @NonNull TextView tvDuration, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.layout = layout;
        this.ivDuration = ivDuration;
        this.ivExplain = ivExplain;
        this.sdvCover = sdvCover;
        this.tvDuration = tvDuration;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public AttributeConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSessionActionDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params; attaching happens separately below, so the
        // inflated view, not the parent, goes to bind.
        View root = inflater.inflate(R.layout.item_session_action_details, parent, false);
        if (attachToParent) {
            // A true attachToParent requires a non-null parent, since addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSessionActionDetailsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            // The root is not looked up by id, so if it is some other type this cast fails with
            // ClassCastException rather than the missing-view exception.
            AttributeConstraintLayout layout = (AttributeConstraintLayout) rootView;

            id = R.id.iv_duration;
            ImageView ivDuration = rootView.findViewById(id);
            if (ivDuration == null) {
                break missingId;
            }

            id = R.id.iv_explain;
            ImageView ivExplain = rootView.findViewById(id);
            if (ivExplain == null) {
                break missingId;
            }

            id = R.id.sdv_cover;
            SimpleDraweeView sdvCover = rootView.findViewById(id);
            if (sdvCover == null) {
                break missingId;
            }

            id = R.id.tv_duration;
            TextView tvDuration = rootView.findViewById(id);
            if (tvDuration == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ItemSessionActionDetailsBinding((AttributeConstraintLayout) rootView, layout,
                    ivDuration, ivExplain, sdvCover, tvDuration, tvTitle);
        }
        // This line is reached only when a lookup broke out; id then holds the last id assigned,
        // which is the one not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
