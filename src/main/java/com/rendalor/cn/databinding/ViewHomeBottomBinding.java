/*
 * Maps an already-inflated layout to typed fields: bind looks up the HomeBottomStageRecommendView
 * and HomeBottomVipRemindView children by id, casts the root to ConstraintLayout, and passes all
 * three to the private constructor, so instances can only come from bind. If either child is
 * absent, bind throws NullPointerException naming that resource instead of returning a partly
 * filled binding.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.HomeBottomStageRecommendView;
import com.rendalor.h2.widget.HomeBottomVipRemindView;

/**
 * 首页底部模块
 */
public final class ViewHomeBottomBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final HomeBottomStageRecommendView stageRecommendView;

    @NonNull
    public final HomeBottomVipRemindView vipRemindView;

    private ViewHomeBottomBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull HomeBottomStageRecommendView stageRecommendView,
            @NonNull HomeBottomVipRemindView vipRemindView) {
        this.rootLayout = rootLayout;
        this.stageRecommendView = stageRecommendView;
        this.vipRemindView = vipRemindView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ViewHomeBottomBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Any failed lookup breaks out of this labeled block, skipping the constructor call and
        // falling through to the shared error code below with id still holding the view that
        // failed.
        missingId:
        {
            id = R.id.srv;
            HomeBottomStageRecommendView stageRecommendView = rootView.findViewById(id);
            if (stageRecommendView == null) {
                break missingId;
            }

            id = R.id.vrv;
            HomeBottomVipRemindView vipRemindView = rootView.findViewById(id);
            if (vipRemindView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the passed root is not a ConstraintLayout, so
            // callers must pass the layout's own root view.
            return new ViewHomeBottomBinding((ConstraintLayout) rootView, stageRecommendView,
                    vipRemindView);
        }
        // Example: if srv resolves but vrv does not, id still equals R.id.vrv here, so
        // getResourceName puts the vrv entry name into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
