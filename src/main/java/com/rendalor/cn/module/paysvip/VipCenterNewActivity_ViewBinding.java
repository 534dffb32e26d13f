/*
 * Binds eleven views of a VipCenterNewActivity layout to the activity's fields and clears them on
 * unbind. The source view is searched for the toolbar, the collapsing app bar, the head view, the
 * tab strip, the pager and the bottom bar, and each must exist with the given type or construction
 * fails. The head view is stored as a whole, and its inner fields are filled by
 * VipCenterHeadView_ViewBinding with that view as target. unbind may run only once.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.NoScrollViewPager;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.h2.widget.Toolbar;

public class VipCenterNewActivity_ViewBinding implements Unbinder {
    private VipCenterNewActivity target;

    @UiThread
    public VipCenterNewActivity_ViewBinding(VipCenterNewActivity target, View source) {
        this.target = target;

        // Toolbar is the project's own widget class, not the platform or androidx Toolbar, so the
        // layout must declare that class under toolbar.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
        target.mTvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'mTvBottom'", TextView.class);
        // Here tv_bottom_tag is bound as a plain TextView, whereas the bottom fragment binds the
        // same ID as AttributeTextView.
        target.mTvBottomTag = Utils.findRequiredViewAsType(source, R.id.tv_bottom_tag, "field 'mTvBottomTag'", TextView.class);
        target.mClBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'mClBottom'", ConstraintLayout.class);
        target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
        // The layout must inflate a VipCenterHeadView under head_view; any other view class there
        // makes the cast fail.
        target.mHeadView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'mHeadView'", VipCenterHeadView.class);
        target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.tab_strip, "field 'mTabStrip'", PagerSlidingTabStrip.class);
        // The pager ID is camelCase viewPager, unlike view_pager in the bottom fragment and the
        // head view.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoScrollViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipCenterNewActivity target = this.target;
        // A repeated unbind throws here instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mIvBack = null;
        target.mIvMore = null;
        target.mTvBottom = null;
        target.mTvBottomTag = null;
        target.mClBottom = null;
        target.mCollapsingToolbarLayout = null;
        target.mAppBarLayout = null;
        target.mHeadView = null;
        target.mTabStrip = null;
        target.mViewPager = null;
    }
}
