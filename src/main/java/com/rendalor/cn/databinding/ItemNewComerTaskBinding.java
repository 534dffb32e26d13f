/*
 * Binds the item_new_comer_task layout, whose root is an AttributeConstraintLayout, to typed final
 * fields, two of which are constraint Group objects. inflate creates the layout without attaching
 * it and passes the root to bind. bind casts the root, then looks up ten child views by ID in a
 * fixed order. The binding is built only when every lookup succeeds. The first missing ID ends the
 * search with a NullPointerException that names that resource.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeImageView;
import com.rendalor.ui.widget.AttributeTextView;

public final class ItemNewComerTaskBinding implements ViewBinding {
    @NonNull
    private final AttributeConstraintLayout rootView;

    /**
     * Refers to the same object as rootView, because bind fills both from the root view passed in.
     */
    @NonNull
    public final AttributeConstraintLayout layout;

    /**
     * A ConstraintLayout Group lets one visibility change reach every view it references; this
     * field and gpTask are looked up like any other child.
     */
    @NonNull
    public final Group gpAwards;

    @NonNull
    public final Group gpTask;

    @NonNull
    public final AttributeImageView ivBackground;

    @NonNull
    public final TextView tvAwardsTitle;

    @NonNull
    public final AttributeTextView tvBack;

    @NonNull
    public final TextView tvFinishAllTask;

    @NonNull
    public final AttributeTextView tvSure;

    @NonNull
    public final AttributeTextView tvTag;

    @NonNull
    public final TextView tvTaskProgress;

    @NonNull
    public final TextView tvTitle;

    /**
     * Called only from bind, once all ten lookups have returned non-null views.
     */
    private ItemNewComerTaskBinding(@NonNull AttributeConstraintLayout rootView,
                                    @NonNull AttributeConstraintLayout layout, @NonNull Group gpAwards,
                                    @NonNull Group gpTask, @NonNull AttributeImageView ivBackground,
                                    @NonNull TextView tvAwardsTitle, @NonNull AttributeTextView tvBack,
                                    @NonNull TextView tvFinishAllTask, @NonNull AttributeTextView tvSure,
                                    @NonNull AttributeTextView tvTag, @NonNull TextView tvTaskProgress,
                                    @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.layout = layout;
        this.gpAwards = gpAwards;
        this.gpTask = gpTask;
        this.ivBackground = ivBackground;
        this.tvAwardsTitle = tvAwardsTitle;
        this.tvBack = tvBack;
        this.tvFinishAllTask = tvFinishAllTask;
        this.tvSure = tvSure;
        this.tvTag = tvTag;
        this.tvTaskProgress = tvTaskProgress;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public AttributeConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static ItemNewComerTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Passing false makes inflate return the layout root instead of the parent, and bind needs
        // that root. When attachToParent is true, parent must be non-null because addView is
        // called on it.
        View root = inflater.inflate(R.layout.item_new_comer_task, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNewComerTaskBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this block, leaving id set to the missing view's ID for
        // the message below.
        missingId:
        {
            // The root itself serves as layout, so no lookup is needed for it. A root of any other
            // type throws ClassCastException here, before any child is checked.
            AttributeConstraintLayout layout = (AttributeConstraintLayout) rootView;
            id = R.id.gp_awards;
            Group gpAwards = rootView.findViewById(id);
            if (gpAwards == null) {
                break missingId;
            }

            id = R.id.gp_task;
            Group gpTask = rootView.findViewById(id);
            if (gpTask == null) {
                break missingId;
            }

            id = R.id.iv_background;
            AttributeImageView ivBackground = rootView.findViewById(id);
            if (ivBackground == null) {
                break missingId;
            }

            id = R.id.tv_awards_title;
            TextView tvAwardsTitle = rootView.findViewById(id);
            if (tvAwardsTitle == null) {
                break missingId;
            }

            id = R.id.tv_back;
            AttributeTextView tvBack = rootView.findViewById(id);
            if (tvBack == null) {
                break missingId;
            }

            id = R.id.tv_finish_all_task;
            TextView tvFinishAllTask = rootView.findViewById(id);
            if (tvFinishAllTask == null) {
                break missingId;
            }

            id = R.id.tv_sure;
            AttributeTextView tvSure = rootView.findViewById(id);
            if (tvSure == null) {
                break missingId;
            }

            id = R.id.tv_tag;
            AttributeTextView tvTag = rootView.findViewById(id);
            if (tvTag == null) {
                break missingId;
            }

            id = R.id.tv_task_progress;
            TextView tvTaskProgress = rootView.findViewById(id);
            if (tvTaskProgress == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // Casting rootView again yields the same object already held in layout.
            return new ItemNewComerTaskBinding((AttributeConstraintLayout) rootView, layout, gpAwards, gpTask,
                    ivBackground, tvAwardsTitle, tvBack, tvFinishAllTask, tvSure, tvTag, tvTaskProgress, tvTitle);
        }
        // If, say, tv_sure is missing, the lookups for gp_awards through tv_back succeed and id
        // stays R.id.tv_sure. The thrown message then ends with a resource name of the form
        // package:id/tv_sure.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
