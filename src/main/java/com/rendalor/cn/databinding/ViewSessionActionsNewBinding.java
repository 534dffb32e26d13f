/*
 * Binds a ConstraintLayout-rooted session actions layout to nine required children. It matches
 * ViewSessionActionsBinding except that the next-act image is a Fresco SimpleDraweeView found at
 * sdv_next_act. bind assigns each id before looking it up, leaves the labelled block on the first
 * null, and throws a NullPointerException naming that id's resource. When every lookup succeeds,
 * it casts the root to ConstraintLayout and calls the private constructor, and getRoot and
 * getRootLayout both return that root.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeFrameLayout;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ViewSessionActionsNewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final AttributeConstraintLayout actionsLayout;

    @NonNull
    public final AttributeConstraintLayout nextActLayout;

    @NonNull
    public final AttributeFrameLayout actionsContainer;

    /**
     * Found at fl_next_act and assigned to AttributeConstraintLayout, so the layout must use that
     * class for this id or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final AttributeConstraintLayout nextActContainer;

    @NonNull
    public final RecyclerView actionsList;

    /**
     * Any view with id sdv_next_act that is not a SimpleDraweeView makes bind throw
     * ClassCastException at its assignment.
     */
    @NonNull
    public final SimpleDraweeView nextActImage;

    @NonNull
    public final TextView nextActTitle;

    @NonNull
    public final TextView nextActTip;

    @NonNull
    public final AttributeTextView switchActionTip;

    /**
     * Private and called only from bind, so each NonNull field receives a view that bind has
     * already checked.
     */
    private ViewSessionActionsNewBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull AttributeConstraintLayout actionsLayout,
            @NonNull AttributeConstraintLayout nextActLayout,
            @NonNull AttributeFrameLayout actionsContainer,
            @NonNull AttributeConstraintLayout nextActContainer, @NonNull RecyclerView actionsList,
            @NonNull SimpleDraweeView nextActImage, @NonNull TextView nextActTitle,
            @NonNull TextView nextActTip, @NonNull AttributeTextView switchActionTip) {
        this.rootLayout = rootLayout;
        this.actionsLayout = actionsLayout;
        this.nextActLayout = nextActLayout;
        this.actionsContainer = actionsContainer;
        this.nextActContainer = nextActContainer;
        this.actionsList = actionsList;
        this.nextActImage = nextActImage;
        this.nextActTitle = nextActTitle;
        this.nextActTip = nextActTip;
        this.switchActionTip = switchActionTip;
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
    public static ViewSessionActionsNewBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // The nine checks run in order. For example, if tv_next_act is the first missing child,
        // the six earlier lookups succeed, id becomes R.id.tv_next_act, and tv_next_act_tip and
        // tv_switch_action_tip are skipped.
        missingId: {
            id = R.id.cl_actions;
            AttributeConstraintLayout actionsLayout = rootView.findViewById(id);
            if (actionsLayout == null) {
                break missingId;
            }

            id = R.id.cl_next_act;
            AttributeConstraintLayout nextActLayout = rootView.findViewById(id);
            if (nextActLayout == null) {
                break missingId;
            }

            id = R.id.fl_actions_container;
            AttributeFrameLayout actionsContainer = rootView.findViewById(id);
            if (actionsContainer == null) {
                break missingId;
            }

            id = R.id.fl_next_act;
            AttributeConstraintLayout nextActContainer = rootView.findViewById(id);
            if (nextActContainer == null) {
                break missingId;
            }

            id = R.id.rv_actions;
            RecyclerView actionsList = rootView.findViewById(id);
            if (actionsList == null) {
                break missingId;
            }

            id = R.id.sdv_next_act;
            SimpleDraweeView nextActImage = rootView.findViewById(id);
            if (nextActImage == null) {
                break missingId;
            }

            id = R.id.tv_next_act;
            TextView nextActTitle = rootView.findViewById(id);
            if (nextActTitle == null) {
                break missingId;
            }

            id = R.id.tv_next_act_tip;
            TextView nextActTip = rootView.findViewById(id);
            if (nextActTip == null) {
                break missingId;
            }

            id = R.id.tv_switch_action_tip;
            AttributeTextView switchActionTip = rootView.findViewById(id);
            if (switchActionTip == null) {
                break missingId;
            }

            // Only reached when all nine children are non-null; the cast throws if the bound view
            // is not a ConstraintLayout.
            return new ViewSessionActionsNewBinding((ConstraintLayout) rootView, actionsLayout,
                    nextActLayout, actionsContainer, nextActContainer, actionsList, nextActImage,
                    nextActTitle, nextActTip, switchActionTip);
        }
        // getResourceName gives the readable name of whichever id was being looked up when the
        // block was left.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
