/*
 * Looks up the views of an OtherSpaceActivity layout by resource id, assigns them to the
 * activity's view fields, and later clears those fields. The constructor takes the activity and
 * the root view to search. It stores the activity in target and then fills each field in turn.
 * unbind uses that stored target to null the same fields. Calls must come in order: construct
 * once, then unbind once, because a second unbind throws. Both halves touch the same set of
 * fields, so a field added to one must be added to the other.
 */
package com.rendalor.h2.ui.user;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.EditTextPre;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.ViewPager.SafetyViewPager;
import com.rendalor.h2.widget.MaxWidthRecyclerView;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OtherSpaceActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind and null afterwards, which is how unbind detects a
     * repeated call.
     */
    private OtherSpaceActivity target;

    /**
     * Must run on the main thread because it reads the view hierarchy under source.
     */
    @UiThread
    public OtherSpaceActivity_ViewBinding(OtherSpaceActivity target, View source) {
        this.target = target;

        // Each lookup finds the view with the given id under source and casts it to the class
        // passed. A missing id or a view of another class makes ButterKnife throw an
        // IllegalStateException whose message includes the quoted field description. Lookups run
        // top to bottom, so if, say, R.id.tv_send is absent, the fields bound above it stay set
        // while mTvSend and everything after it stay unassigned.
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mIvCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'mIvCamera'", ImageView.class);
        target.mHeadBg = Utils.findRequiredViewAsType(source, R.id.head_bg, "field 'mHeadBg'", SimpleDraweeView.class);
        target.mTvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'mTvSignature'", TextView.class);
        target.mIvSignature = Utils.findRequiredViewAsType(source, R.id.iv_signature, "field 'mIvSignature'", ImageView.class);
        target.mClBadge = Utils.findRequiredViewAsType(source, R.id.cl_badge, "field 'mClBadge'", ConstraintLayout.class);
        target.mTvBadgeTitle = Utils.findRequiredViewAsType(source, R.id.tv_badge_title, "field 'mTvBadgeTitle'", TextView.class);
        // The view with id recycler_view must be a MaxWidthRecyclerView or a subclass of it here;
        // a plain RecyclerView in that slot fails the type check at bind time.
        target.mRVBadge = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRVBadge'", MaxWidthRecyclerView.class);
        target.mLlSignature = Utils.findRequiredViewAsType(source, R.id.ll_signature, "field 'mLlSignature'", LinearLayout.class);
        target.mTvFollower = Utils.findRequiredViewAsType(source, R.id.tv_follower, "field 'mTvFollower'", TextView.class);
        target.mTvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'mTvFans'", TextView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        target.mTvUserTitle = Utils.findRequiredViewAsType(source, R.id.tv_user_title, "field 'mTvUserTitle'", TextView.class);
        target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mUserIcon'", SimpleDraweeView.class);
        target.mIvAuth = Utils.findRequiredViewAsType(source, R.id.iv_auth, "field 'mIvAuth'", ImageView.class);
        target.mIvFamous = Utils.findRequiredViewAsType(source, R.id.iv_famous, "field 'mIvFamous'", ImageView.class);
        target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
        target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
        target.mTvLevelName = Utils.findRequiredViewAsType(source, R.id.tv_level_name, "field 'mTvLevelName'", TextView.class);
        target.mVfLevel = Utils.findRequiredViewAsType(source, R.id.vf_level, "field 'mVfLevel'", ViewFlipper.class);
        // mTvFansBtn and mTvEditUserInfo are typed as AttributeTextView, so the layout must
        // declare those ids with that widget class or a subclass of it.
        target.mTvFansBtn = Utils.findRequiredViewAsType(source, R.id.tv_fans_btn, "field 'mTvFansBtn'", AttributeTextView.class);
        target.mTvEditUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_edit_user_info, "field 'mTvEditUserInfo'", AttributeTextView.class);
        target.mIvCameraHint = Utils.findRequiredViewAsType(source, R.id.iv_camera_hint, "field 'mIvCameraHint'", ImageView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.mPstsTab = Utils.findRequiredViewAsType(source, R.id.psts_tab, "field 'mPstsTab'", PagerSlidingTabStrip.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", SafetyViewPager.class);
        // The send-content input, the send button, the other-view text and their RelativeLayout
        // container are required like every other lookup here, so the layout must contain all
        // four.
        target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_send_content, "field 'mEtContent'", EditTextPre.class);
        target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTvSend'", TextView.class);
        target.mTvOtherView = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'mTvOtherView'", TextView.class);
        target.mRLEditLayout = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRLEditLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local so the field can be cleared first and the nulling below still
        // has an object to write to.
        OtherSpaceActivity target = this.target;
        // A null target means unbind already ran, so a second call throws rather than silently
        // doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls every field assigned in the constructor so the activity stops referencing the
        // bound views; reading any of these fields after unbinding yields null.
        target.mIvBack = null;
        target.mSmartRefreshLayout = null;
        target.mIvCamera = null;
        target.mHeadBg = null;
        target.mTvSignature = null;
        target.mIvSignature = null;
        target.mClBadge = null;
        target.mTvBadgeTitle = null;
        target.mRVBadge = null;
        target.mLlSignature = null;
        target.mTvFollower = null;
        target.mTvFans = null;
        target.mTvUserName = null;
        target.mTvUserTitle = null;
        target.mUserIcon = null;
        target.mIvAuth = null;
        target.mIvFamous = null;
        target.mIvVip = null;
        target.mTvLevel = null;
        target.mTvLevelName = null;
        target.mVfLevel = null;
        target.mTvFansBtn = null;
        target.mTvEditUserInfo = null;
        target.mIvCameraHint = null;
        target.mToolbar = null;
        target.mCollapsingToolbarLayout = null;
        target.mPstsTab = null;
        target.mAppBarLayout = null;
        target.mViewPager = null;
        target.mEtContent = null;
        target.mTvSend = null;
        target.mTvOtherView = null;
        target.mRLEditLayout = null;
    }
}
