/*
 * Binds a ConstraintLayout-rooted plan guide layout to its two image children. bind looks up
 * iv_plan and then iv_plan_step. Only if both are found does it call the private constructor;
 * otherwise it throws a NullPointerException carrying the resource name of the first one missing.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class ViewPracticeTabGuidePlanBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView planImage;

    @NonNull
    public final ImageView planStepImage;

    private ViewPracticeTabGuidePlanBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView planImage, @NonNull ImageView planStepImage) {
        this.rootLayout = rootLayout;
        this.planImage = planImage;
        this.planStepImage = planStepImage;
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
    public static ViewPracticeTabGuidePlanBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Order matters for the message: if both images are absent, the first lookup breaks out,
        // so only iv_plan is reported.
        missingId: {
            id = R.id.iv_plan;
            ImageView planImage = rootView.findViewById(id);
            if (planImage == null) {
                break missingId;
            }

            id = R.id.iv_plan_step;
            ImageView planStepImage = rootView.findViewById(id);
            if (planStepImage == null) {
                break missingId;
            }

            return new ViewPracticeTabGuidePlanBinding((ConstraintLayout) rootView, planImage,
                    planStepImage);
        }
        // getResourceName turns the id stored by the last attempted lookup into a readable name
        // for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
