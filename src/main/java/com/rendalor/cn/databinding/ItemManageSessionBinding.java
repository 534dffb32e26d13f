/*
 * Binds the nine required child views of the item_manage_session layout, rooted in a
 * ConstraintLayout, to public final fields. inflate creates the tree unattached and hands it to
 * bind. bind checks each id in turn, builds the binding only when all nine resolve, and otherwise
 * throws with the name of the first one missing. It shares iv_check_box, iv_new, iv_vip,
 * sdv_cover, tv_completed_count, tv_size and tv_title with ItemManagePlanBinding. In place of the
 * course partner and enrollment views, it has tv_level and tv_minute.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemManageSessionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView checkBox;

    /**
     * Looked up under iv_new, with vipBadge under iv_vip.
     */
    @NonNull
    public final ImageView newBadge;

    @NonNull
    public final ImageView vipBadge;

    @NonNull
    public final SimpleDraweeView cover;

    /**
     * completedCount and sizeText are AttributeTextView, so tv_completed_count and tv_size must be
     * declared as that class for the assignments in bind to succeed.
     */
    @NonNull
    public final AttributeTextView completedCount;

    /**
     * levelText and minuteText are read from tv_level and tv_minute.
     */
    @NonNull
    public final TextView levelText;

    @NonNull
    public final TextView minuteText;

    @NonNull
    public final AttributeTextView sizeText;

    @NonNull
    public final TextView title;

    /**
     * Private; bind supplies the root and the nine children in field order.
     */
    private ItemManageSessionBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView checkBox,
            @NonNull ImageView newBadge, @NonNull ImageView vipBadge, @NonNull SimpleDraweeView cover,
            @NonNull AttributeTextView completedCount, @NonNull TextView levelText, @NonNull TextView minuteText,
            @NonNull AttributeTextView sizeText, @NonNull TextView title) {
        this.rootLayout = rootLayout;
        this.checkBox = checkBox;
        this.newBadge = newBadge;
        this.vipBadge = vipBadge;
        this.cover = cover;
        this.completedCount = completedCount;
        this.levelText = levelText;
        this.minuteText = minuteText;
        this.sizeText = sizeText;
        this.title = title;
    }

    @NonNull
    @Override
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static ItemManageSessionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToParent true, parent must not be null, because the inflated root is then
        // added to it with addView.
        View root = inflater.inflate(R.layout.item_manage_session, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemManageSessionBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.iv_check_box;
            ImageView checkBox = rootView.findViewById(id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.iv_new;
            ImageView newBadge = rootView.findViewById(id);
            if (newBadge == null) {
                break missingId;
            }

            id = R.id.iv_vip;
            ImageView vipBadge = rootView.findViewById(id);
            if (vipBadge == null) {
                break missingId;
            }

            id = R.id.sdv_cover;
            SimpleDraweeView cover = rootView.findViewById(id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.tv_completed_count;
            AttributeTextView completedCount = rootView.findViewById(id);
            if (completedCount == null) {
                break missingId;
            }

            id = R.id.tv_level;
            TextView levelText = rootView.findViewById(id);
            if (levelText == null) {
                break missingId;
            }

            id = R.id.tv_minute;
            TextView minuteText = rootView.findViewById(id);
            if (minuteText == null) {
                break missingId;
            }

            id = R.id.tv_size;
            AttributeTextView sizeText = rootView.findViewById(id);
            if (sizeText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // The root view of item_manage_session must be a ConstraintLayout; otherwise this cast
            // throws ClassCastException.
            return new ItemManageSessionBinding((ConstraintLayout) rootView, checkBox, newBadge, vipBadge, cover,
                    completedCount, levelText, minuteText, sizeText, title);
        }
        // For example, if tv_level and tv_size are both absent, the block is left at tv_level, so
        // id holds R.id.tv_level. Only that resource is named in the message, and tv_size is never
        // reached.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
