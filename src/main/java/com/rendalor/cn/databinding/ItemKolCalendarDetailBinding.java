/*
 * Binds the views of the item_kol_calendar_detail layout to typed fields so callers avoid repeated
 * lookups. inflate builds the view tree and hands its root to bind, which looks up ten child views
 * by id in a fixed order and constructs the binding only once every lookup has succeeded. A
 * missing view aborts binding with a NullPointerException naming the first absent id, and the root
 * must be a ConstraintLayout for the final cast.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemKolCalendarDetailBinding implements ViewBinding {
    /**
     * Root of the inflated layout, stored after bind casts it to ConstraintLayout; getRoot returns
     * this same instance.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Resolved from R.id.cl_cover; like every public field here it is final, set once in the
     * constructor, and bind never passes null for it.
     */
    @NonNull
    public final AttributeConstraintLayout coverLayout;

    @NonNull
    public final ImageView bottomShadow;

    @NonNull
    public final ImageView dot;

    /**
     * Fresco image view under R.id.sdv_cover; a separate SimpleDraweeView, under R.id.sdv_tag,
     * backs the tag field.
     */
    @NonNull
    public final SimpleDraweeView cover;

    @NonNull
    public final SimpleDraweeView tag;

    /**
     * android.widget.Space under R.id.space; it draws nothing but is still required, so its
     * absence fails bind like any other view.
     */
    @NonNull
    public final Space space;

    @NonNull
    public final AttributeTextView freeTag;

    @NonNull
    public final TextView today;

    /**
     * leftLine and rightLine come from view_left_line and view_right_line respectively; both are
     * AttributeView instances.
     */
    @NonNull
    public final AttributeView leftLine;

    @NonNull
    public final AttributeView rightLine;

    /**
     * Private so instances come only from bind, which guarantees the root and all ten child
     * references were found first.
     */
    private ItemKolCalendarDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull AttributeConstraintLayout coverLayout, @NonNull ImageView bottomShadow,
            @NonNull ImageView dot, @NonNull SimpleDraweeView cover,
            @NonNull SimpleDraweeView tag, @NonNull Space space,
            @NonNull AttributeTextView freeTag, @NonNull TextView today,
            @NonNull AttributeView leftLine, @NonNull AttributeView rightLine) {
        this.rootView = rootView;
        this.coverLayout = coverLayout;
        this.bottomShadow = bottomShadow;
        this.dot = dot;
        this.cover = cover;
        this.tag = tag;
        this.space = space;
        this.freeTag = freeTag;
        this.today = today;
        this.leftLine = leftLine;
        this.rightLine = rightLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates item_kol_calendar_detail and binds it; when attachToParent is true, parent must be
     * non-null because the root is added to it directly.
     */
    @NonNull
    public static ItemKolCalendarDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false but a parent supplied lets LayoutInflater build layout
        // params for that parent without attaching yet, so the addView below is the single attach
        // step.
        View root = inflater.inflate(R.layout.item_kol_calendar_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attach, so a missing-view exception can leave root already
        // added to parent.
        return bind(root);
    }

    /**
     * Looks up each required child beneath rootView; findViewById also checks rootView itself.
     */
    @NonNull
    public static ItemKolCalendarDetailBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress so the failure path after the block knows which
        // view was absent.
        int id;
        // Labeled block: any break jumps past the return to the throw below, replacing nested
        // if/else checks.
        missingId: {
            // Each step assigns id before calling findViewById, so if iv_dot is the first view not
            // found, the break leaves id equal to R.id.iv_dot and the message names that resource;
            // later views are not looked up.
            id = R.id.cl_cover;
            AttributeConstraintLayout coverLayout = rootView.findViewById(id);
            if (coverLayout == null) {
                break missingId;
            }

            id = R.id.iv_bottom_shadow;
            ImageView bottomShadow = rootView.findViewById(id);
            if (bottomShadow == null) {
                break missingId;
            }

            id = R.id.iv_dot;
            ImageView dot = rootView.findViewById(id);
            if (dot == null) {
                break missingId;
            }

            id = R.id.sdv_cover;
            SimpleDraweeView cover = rootView.findViewById(id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.sdv_tag;
            SimpleDraweeView tag = rootView.findViewById(id);
            if (tag == null) {
                break missingId;
            }

            id = R.id.space;
            Space space = rootView.findViewById(id);
            if (space == null) {
                break missingId;
            }

            id = R.id.tv_free_tag;
            AttributeTextView freeTag = rootView.findViewById(id);
            if (freeTag == null) {
                break missingId;
            }

            id = R.id.tv_today;
            TextView today = rootView.findViewById(id);
            if (today == null) {
                break missingId;
            }

            id = R.id.view_left_line;
            AttributeView leftLine = rootView.findViewById(id);
            if (leftLine == null) {
                break missingId;
            }

            id = R.id.view_right_line;
            AttributeView rightLine = rootView.findViewById(id);
            if (rightLine == null) {
                break missingId;
            }

            // Reached only when all ten lookups returned non-null; the cast throws
            // ClassCastException if the layout root is not a ConstraintLayout.
            return new ItemKolCalendarDetailBinding((ConstraintLayout) rootView, coverLayout,
                    bottomShadow, dot, cover, tag, space, freeTag, today, leftLine, rightLine);
        }
        // Converts the numeric id into its package:type/entry resource name for a readable error.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers get an unchecked NullPointerException rather than a binding with a null field;
        // no partial binding is returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
