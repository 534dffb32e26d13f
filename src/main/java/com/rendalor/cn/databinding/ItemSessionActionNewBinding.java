/*
 * Binds the three views of a session action item whose picture view is a SimpleDraweeView, using
 * the same ids as ItemSessionActionBinding. bind is the only factory here. It takes an already
 * inflated root, resolves siv_act, tv_act_time and tv_act_title in that order, and throws on the
 * first absent id, so a returned binding never has a null field.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemSessionActionNewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SimpleDraweeView sivAct;

    @NonNull
    public final TextView tvActTime;

    @NonNull
    public final TextView tvActTitle;

    private ItemSessionActionNewBinding(@NonNull ConstraintLayout rootView,
            @NonNull SimpleDraweeView sivAct, @NonNull TextView tvActTime,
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
    public static ItemSessionActionNewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.siv_act;
            // siv_act is also bound as a ShapeableImageView elsewhere, so the layout bound here
            // must hold a SimpleDraweeView under this id, or the assignment fails with
            // ClassCastException.
            SimpleDraweeView sivAct = rootView.findViewById(id);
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

            // The cast requires the bound root to be a ConstraintLayout.
            return new ItemSessionActionNewBinding((ConstraintLayout) rootView, sivAct, tvActTime,
                    tvActTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
