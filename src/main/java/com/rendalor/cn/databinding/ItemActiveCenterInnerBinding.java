/*
 * Turns an inflated list-item view into typed references. bind looks up the cover image, subtitle,
 * title and participant-count views by resource ID and wraps them, with the root, in an immutable
 * holder. If any of them is absent, it throws instead of returning. The root is cast to
 * AttributeConstraintLayout, so the view passed in must have that type.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemActiveCenterInnerBinding implements ViewBinding {
    private final AttributeConstraintLayout rootView;

    /**
     * 瑜伽封面
     */
    @NonNull
    public final SimpleDraweeView cover;

    /**
     * 瑜伽副标题
     */
    @NonNull
    public final TextView subtitle;

    /**
     * 瑜伽标题
     */
    @NonNull
    public final TextView title;

    /**
     * 参与人数
     */
    @NonNull
    public final AttributeTextView trainNumOfApply;

    /**
     * Private, so instances come only from bind after all four children are found.
     */
    private ItemActiveCenterInnerBinding(@NonNull AttributeConstraintLayout rootView,
            @NonNull SimpleDraweeView cover, @NonNull TextView subtitle, @NonNull TextView title,
            @NonNull AttributeTextView trainNumOfApply) {
        this.rootView = rootView;
        this.cover = cover;
        this.subtitle = subtitle;
        this.title = title;
        this.trainNumOfApply = trainNumOfApply;
    }

    @Override
    @NonNull
    public AttributeConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemActiveCenterInnerBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up so the failure path can name the view that was
        // absent.
        int id;
        // Labeled block: a failed lookup breaks out to the exception below, and reaching the
        // return means all four views exist. Lookups run cover, subtitle, title, count, so if
        // several are missing the first in that order is reported.
        missingId: {
            id = R.id.sdv_cover;
            SimpleDraweeView cover = rootView.findViewById(R.id.sdv_cover);
            if (cover == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            TextView subtitle = rootView.findViewById(R.id.tv_subtitle);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView title = rootView.findViewById(R.id.tv_title);
            if (title == null) {
                break missingId;
            }

            id = R.id.tv_train_num_of_apply;
            AttributeTextView trainNumOfApply = rootView.findViewById(R.id.tv_train_num_of_apply);
            if (trainNumOfApply == null) {
                break missingId;
            }

            // A root of another type fails here with ClassCastException, not the missing-view
            // error.
            return new ItemActiveCenterInnerBinding((AttributeConstraintLayout) rootView, cover,
                    subtitle, title, trainNumOfApply);
        }
        // getResourceName gives the full package:type/entry form of the failed ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
