/*
 * Binds the ActionMainActivity layout's filter text, tab strip, view pager, search button, search
 * text and toolbar into the activity. unbind() clears those same fields and throws if it is
 * invoked a second time.
 */
package com.rendalor.cn.module.course.action;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.h2.widget.Toolbar;

public class ActionMainActivity_ViewBinding implements Unbinder {
    private ActionMainActivity target;

    @UiThread
    public ActionMainActivity_ViewBinding(ActionMainActivity target, View source) {
        this.target = target;

        // Lookups run in order, so a missing R.id.psts_tab throws after mTvFilter is already set.
        target.mTvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'mTvFilter'", TextView.class);
        target.mPstsTab = Utils.findRequiredViewAsType(source, R.id.psts_tab, "field 'mPstsTab'", PagerSlidingTabStrip.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        // mBtnSearch uses the untyped lookup, so any View class at R.id.btn_search is accepted and
        // only a missing id throws.
        target.mBtnSearch = Utils.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch'");
        target.mTvSearchText = Utils.findRequiredViewAsType(source, R.id.tv_search_text, "field 'mTvSearchText'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActionMainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields means a repeated unbind() hits the guard above rather
        // than clearing again.
        this.target = null;

        target.mTvFilter = null;
        target.mPstsTab = null;
        target.mViewPager = null;
        target.mBtnSearch = null;
        target.mTvSearchText = null;
        target.mToolbar = null;
    }
}
