/*
 * Holds typed references to the three child views of a session action item, found once by bind
 * from a root the caller has already inflated. bind checks siv_act, tv_act_time and tv_act_title
 * in that order and throws on the first one missing. A constructed binding therefore has every
 * field filled.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemSessionActionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView sivAct;

    @NonNull
    public final TextView tvActTime;

    @NonNull
    public final TextView tvActTitle;

    private ItemSessionActionBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeableImageView sivAct, @NonNull TextView tvActTime,
            @NonNull TextView tvActTitle) {
        this.rootView = rootView;
        this.sivAct = sivAct;
        this.tvActTime = tvActTime;
        this.tvActTitle = tvActTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSessionActionBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.siv_act;
            // The generic findViewById result is cast on assignment, so a view of another type
            // under siv_act raises ClassCastException here instead of the missing-view error.
            ShapeableImageView sivAct = rootView.findViewById(id);
            if (sivAct == null) {
                break missingId;
            }

            id = R.id.tv_act_time;
            TextView tvActTime = rootView.findViewById(id);
            if (tvActTime == null) {
                break missingId;
            }

            id = R.id.tv_act_title;
            TextView tvActTitle = rootView.findViewById(id);
            if (tvActTitle == null) {
                break missingId;
            }

            // The bound root itself must be a ConstraintLayout for this cast to succeed.
            return new ItemSessionActionBinding((ConstraintLayout) rootView, sivAct, tvActTime,
                    tvActTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
