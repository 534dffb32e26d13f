/*
 * Maps an inflated layout to an ImageView and two TextViews under a ConstraintLayout root. bind
 * resolves iv_right_icon, tv_content and tv_title in that order, then casts the root and builds
 * the binding through the private constructor; the first missing id ends the lookups and is
 * reported by resource name in a NullPointerException.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class ViewIntelligenceSettingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView titleText;

    private ViewIntelligenceSettingBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView rightIcon, @NonNull TextView contentText,
            @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.rightIcon = rightIcon;
        this.contentText = contentText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ViewIntelligenceSettingBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Breaking out of this labeled block on a null lookup skips the return, leaving id set to
        // the failed view for the error code.
        missingId:
        {
            id = R.id.iv_right_icon;
            ImageView rightIcon = rootView.findViewById(id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView contentText = rootView.findViewById(id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // The cast requires the root view to be a ConstraintLayout; any other type throws
            // ClassCastException after all lookups have passed.
            return new ViewIntelligenceSettingBinding((ConstraintLayout) rootView, rightIcon,
                    contentText, titleText);
        }
        // Example: with iv_right_icon found but tv_content missing, id equals R.id.tv_content, so
        // the message names it and tv_title is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
