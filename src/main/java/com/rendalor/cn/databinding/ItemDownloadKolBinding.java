/*
 * Binds the item_download_kol layout: inflate creates it from its resource, and bind resolves ten
 * child views under the root into public final fields, among them a SimpleDraweeView cover and
 * several AttributeTextView labels. The lookups run in a fixed order, and the first absent view
 * aborts with a NullPointerException naming its resource, so a partly filled binding is never
 * built. The private constructor is reached only from bind, and getRoot hands back the root view
 * that bind received, typed as ConstraintLayout.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemDownloadKolBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView checkBox;
    @NonNull
    public final ImageView coursePartnerImage;
    @NonNull
    public final ImageView newImage;
    @NonNull
    public final ImageView vipImage;
    @NonNull
    public final LinearLayout planEnrolledLayout;
    @NonNull
    public final ProgressBar planEnrolledProgress;
    @NonNull
    public final SimpleDraweeView cover;
    @NonNull
    public final AttributeTextView completedCountText;
    @NonNull
    public final TextView planEnrolledText;
    @NonNull
    public final AttributeTextView sizeText;

    /**
     * Only stores references, so the argument order must match the call at the end of bind. The
     * three ImageView parameters after checkBox share a type, so swapping them would compile but
     * bind the wrong views.
     */
    private ItemDownloadKolBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView checkBox, @NonNull ImageView coursePartnerImage,
            @NonNull ImageView newImage, @NonNull ImageView vipImage,
            @NonNull LinearLayout planEnrolledLayout, @NonNull ProgressBar planEnrolledProgress,
            @NonNull SimpleDraweeView cover, @NonNull AttributeTextView completedCountText,
            @NonNull TextView planEnrolledText, @NonNull AttributeTextView sizeText) {
        this.rootLayout = rootLayout;
        this.checkBox = checkBox;
        this.coursePartnerImage = coursePartnerImage;
        this.newImage = newImage;
        this.vipImage = vipImage;
        this.planEnrolledLayout = planEnrolledLayout;
        this.planEnrolledProgress = planEnrolledProgress;
        this.cover = cover;
        this.completedCountText = completedCountText;
        this.planEnrolledText = planEnrolledText;
        this.sizeText = sizeText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * The parent is handed to the inflater only so the new root gets layout params from it.
     * Attachment happens afterwards through addView, which needs a non-null parent when
     * attachToParent is true.
     */
    @NonNull
    public static ItemDownloadKolBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_download_kol, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDownloadKolBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // Each lookup sets id before searching, so a break leaves id pointing at the view that was
        // not found. For example, if iv_new is absent, the first two lookups pass and the block
        // exits with id equal to R.id.iv_new.
        missingId: {
            id = R.id.iv_check_box;
            ImageView checkBox = rootView.findViewById(id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.iv_course_partner;
            ImageView coursePartnerImage = rootView.findViewById(id);
            if (coursePartnerImage == null) {
                break missingId;
            }

            id = R.id.iv_new;
            ImageView newImage = rootView.findViewById(id);
            if (newImage == null) {
                break missingId;
            }

            id = R.id.iv_vip;
            ImageView vipImage = rootView.findViewById(id);
            if (vipImage == null) {
                break missingId;
            }

            id = R.id.ll_plan_enrolled;
            LinearLayout planEnrolledLayout = rootView.findViewById(id);
            if (planEnrolledLayout == null) {
                break missingId;
            }

            id = R.id.pb_plan_enrolled;
            ProgressBar planEnrolledProgress = rootView.findViewById(id);
            if (planEnrolledProgress == null) {
                break missingId;
            }

            id = R.id.sdv_cover;
            SimpleDraweeView cover = rootView.findViewById(id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.tv_completed_count;
            AttributeTextView completedCountText = rootView.findViewById(id);
            if (completedCountText == null) {
                break missingId;
            }

            id = R.id.tv_plan_enrolled;
            TextView planEnrolledText = rootView.findViewById(id);
            if (planEnrolledText == null) {
                break missingId;
            }

            id = R.id.tv_size;
            AttributeTextView sizeText = rootView.findViewById(id);
            if (sizeText == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the bound root is some other view type.
            return new ItemDownloadKolBinding((ConstraintLayout) rootView, checkBox,
                coursePartnerImage, newImage, vipImage, planEnrolledLayout, planEnrolledProgress,
                cover, completedCountText, planEnrolledText, sizeText);
        }
        // getResourceName maps the int id back to its package:type/entry name, so the message
        // identifies which view of the layout was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
