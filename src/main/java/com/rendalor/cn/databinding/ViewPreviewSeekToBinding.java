/*
 * Binds a ConstraintLayout-rooted preview layout to a Fresco SimpleDraweeView cover and a TextView
 * title. bind finds sdv_cover and then tv_title and builds the binding, or throws a
 * NullPointerException whose message carries the resource name of the first id not found.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ViewPreviewSeekToBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final SimpleDraweeView coverImage;

    @NonNull
    public final TextView titleText;

    private ViewPreviewSeekToBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull SimpleDraweeView coverImage, @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.coverImage = coverImage;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static ViewPreviewSeekToBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // If the cover is found but the title is not, id has already moved on to R.id.tv_title,
        // and that is the name reported.
        missingId: {
            id = R.id.sdv_cover;
            SimpleDraweeView coverImage = rootView.findViewById(id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // The root cast requires the bound view to be a ConstraintLayout; otherwise
            // ClassCastException is thrown instead of the missing-view error.
            return new ViewPreviewSeekToBinding((ConstraintLayout) rootView, coverImage, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
