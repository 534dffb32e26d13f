/*
 * Maps an inflated layout to three typed children, a CountDownView, an AttributeImageView close
 * button and a Fresco SimpleDraweeView background, held beside the ConstraintLayout root. bind
 * looks them up in a fixed order and builds the binding through the private constructor only when
 * all three are found; otherwise it throws NullPointerException naming the first id that was
 * missing.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.CountDownView;
import com.rendalor.ui.widget.AttributeImageView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ViewHomeBottomStageRecommendBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final CountDownView countDownView;

    @NonNull
    public final AttributeImageView closeButton;

    @NonNull
    public final SimpleDraweeView backgroundImage;

    private ViewHomeBottomStageRecommendBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull CountDownView countDownView, @NonNull AttributeImageView closeButton,
            @NonNull SimpleDraweeView backgroundImage) {
        this.rootLayout = rootLayout;
        this.countDownView = countDownView;
        this.closeButton = closeButton;
        this.backgroundImage = backgroundImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ViewHomeBottomStageRecommendBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Each failed null check breaks out of this labeled block, skipping the return so control
        // falls to the error code with id still set to the view that failed.
        missingId:
        {
            id = R.id.cdv;
            CountDownView countDownView = rootView.findViewById(id);
            if (countDownView == null) {
                break missingId;
            }

            id = R.id.iv_close;
            AttributeImageView closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.sdv_bg;
            SimpleDraweeView backgroundImage = rootView.findViewById(id);
            if (backgroundImage == null) {
                break missingId;
            }

            // Casting the root to ConstraintLayout means bind fails with ClassCastException when
            // handed another root type, even if all three children exist.
            return new ViewHomeBottomStageRecommendBinding((ConstraintLayout) rootView,
                    countDownView, closeButton, backgroundImage);
        }
        // Example: if cdv and iv_close resolve but sdv_bg does not, id equals R.id.sdv_bg and its
        // resource name is appended to the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
