/*
 * Binds thirteen views of a badge wall content holder and unbind nulls every one of them. They are
 * a recycler list, two bottom buttons, the about, feedback and all-badge texts, an empty-state
 * frame, and the newest-badge title, image, name, description and data text, plus one untyped
 * view. Every id is required, so the item layout must contain all thirteen with matching types or
 * construction throws.
 */
package com.rendalor.h2.ui.badge;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class BadgeWallContentHolder_ViewBinding implements Unbinder {
    private BadgeWallContentHolder target;

    @UiThread
    public BadgeWallContentHolder_ViewBinding(BadgeWallContentHolder target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // Field and id names are in different word order: mTvOtherBottom reads tv_bottom_other and
        // mTvMyBottom reads tv_bottom_my.
        target.mTvOtherBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom_other, "field 'mTvOtherBottom'", AttributeTextView.class);
        target.mTvMyBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom_my, "field 'mTvMyBottom'", AttributeTextView.class);
        target.mTvAbout = Utils.findRequiredViewAsType(source, R.id.tv_about, "field 'mTvAbout'", TextView.class);
        target.mTvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'mTvFeedback'", TextView.class);
        target.mTvAllBadge = Utils.findRequiredViewAsType(source, R.id.tv_all_badge, "field 'mTvAllBadge'", TextView.class);
        target.mFlEmpty = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'mFlEmpty'", FrameLayout.class);
        target.mTvNewestBadgeTitle = Utils.findRequiredViewAsType(source, R.id.tv_newest_badge_title, "field 'mTvNewestBadgeTitle'", TextView.class);
        target.mIvNewestBadge = Utils.findRequiredViewAsType(source, R.id.iv_newest_badge, "field 'mIvNewestBadge'", SimpleDraweeView.class);
        target.mTvBadgeName = Utils.findRequiredViewAsType(source, R.id.tv_badge_name, "field 'mTvBadgeName'", TextView.class);
        target.mTvBadgeDescribe = Utils.findRequiredViewAsType(source, R.id.tv_badge_describe, "field 'mTvBadgeDescribe'", TextView.class);
        // The field keeps its underscore spelling, mTv_badge_data, and the message string repeats
        // it, so a missing id reports that exact name.
        target.mTv_badge_data = Utils.findRequiredViewAsType(source, R.id.tv_badge_data, "field 'mTv_badge_data'", TextView.class);
        // findRequiredView checks only that the id is present, so whatever View subclass carries
        // the id view is accepted.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BadgeWallContentHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first means a second unbind fails at the check above rather than
        // nulling the fields again.
        this.target = null;

        target.mRecyclerView = null;
        target.mTvOtherBottom = null;
        target.mTvMyBottom = null;
        target.mTvAbout = null;
        target.mTvFeedback = null;
        target.mTvAllBadge = null;
        target.mFlEmpty = null;
        target.mTvNewestBadgeTitle = null;
        target.mIvNewestBadge = null;
        target.mTvBadgeName = null;
        target.mTvBadgeDescribe = null;
        target.mTv_badge_data = null;
        target.view = null;
    }
}
