/*
 * Wires the views of the ActionDetailsActivity layout into the activity's fields through the
 * Butter Knife Unbinder contract, and releases them again. The constructor looks up each id inside
 * source and assigns the view straight into target, so those fields must be visible from this
 * package. unbind() can only follow a completed constructor and may run once; after it, the
 * activity holds no view references.
 */
package com.rendalor.cn.module.course.action;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.CoachVideoView;
import com.rendalor.h2.widget.Toolbar;

public class ActionDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); null afterwards marks the bindings as cleared.
     */
    private ActionDetailsActivity target;

    @UiThread
    public ActionDetailsActivity_ViewBinding(ActionDetailsActivity target, View source) {
        this.target = target;

        // Each lookup searches source for the id and casts the result. It throws
        // IllegalStateException quoting the field description when the id is absent or the view
        // has another class. Lookups run top to bottom, so a missing R.id.tv_level leaves mFlVideo
        // through mTvFwName assigned and mTvLevel onward unchanged. mFlVideo is read from
        // R.id.fl_head, so the field name does not have to match its id.
        target.mFlVideo = Utils.findRequiredViewAsType(source, R.id.fl_head, "field 'mFlVideo'", FrameLayout.class);
        target.mCoachVideoView = Utils.findRequiredViewAsType(source, R.id.pltv, "field 'mCoachVideoView'", CoachVideoView.class);
        target.mVideoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'mVideoContainer'", FrameLayout.class);
        target.mTvChName = Utils.findRequiredViewAsType(source, R.id.tv_ch_name, "field 'mTvChName'", TextView.class);
        target.mTvFwName = Utils.findRequiredViewAsType(source, R.id.tv_fw_name, "field 'mTvFwName'", TextView.class);
        target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
        target.mTvLevelExtra = Utils.findRequiredViewAsType(source, R.id.tv_level_extra, "field 'mTvLevelExtra'", TextView.class);
        target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
        target.mTvBody = Utils.findRequiredViewAsType(source, R.id.tv_body, "field 'mTvBody'", TextView.class);
        // mView is typed RelativeLayout, so the view at R.id.view_2 must be a RelativeLayout or a
        // subclass of it.
        target.mView = Utils.findRequiredViewAsType(source, R.id.view_2, "field 'mView'", RelativeLayout.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'mTvVip'", TextView.class);
        target.mTvCheck = Utils.findRequiredViewAsType(source, R.id.tv_check, "field 'mTvCheck'", TextView.class);
        target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
        target.mIvCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'mIvCollect'", ImageView.class);
        // The cast target is the imported com.rendalor.h2.widget.Toolbar, so the layout must
        // declare that class at R.id.toolbar.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mClMatch = Utils.findRequiredViewAsType(source, R.id.cl_match, "field 'mClMatch'", ConstraintLayout.class);
        target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        ActionDetailsActivity target = this.target;
        // A second call finds null here and throws instead of clearing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, 21 in both places. Any activity code
        // that reads them after unbind() sees null.
        target.mFlVideo = null;
        target.mCoachVideoView = null;
        target.mVideoContainer = null;
        target.mTvChName = null;
        target.mTvFwName = null;
        target.mTvLevel = null;
        target.mTvLevelExtra = null;
        target.mTvBalance = null;
        target.mTvBody = null;
        target.mView = null;
        target.mTvName = null;
        target.mTvVip = null;
        target.mTvCheck = null;
        target.mIvShare = null;
        target.mIvCollect = null;
        target.mToolbar = null;
        target.mClMatch = null;
        target.mCollapsingToolbarLayout = null;
        target.mAppBarLayout = null;
        target.mRecyclerView = null;
        target.mIvBack = null;
    }
}
