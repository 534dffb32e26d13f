/*
 * Binds a tabbed music screen's tab strip, toolbar and view pager from source into the activity's
 * fields, and clears all three on unbind. The constructor only assigns the fields. It does not
 * link the tab strip to the pager, so the activity must do that after binding.
 */
package com.rendalor.cn.module.music;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.h2.widget.Toolbar;

public class MediationAndMusicActivity_ViewBinding implements Unbinder {
    private MediationAndMusicActivity target;

    @UiThread
    public MediationAndMusicActivity_ViewBinding(MediationAndMusicActivity target, View source) {
        this.target = target;

        // The three lookups do not depend on each other. If one throws, the fields assigned before
        // it stay set on the activity, and this object still holds the target.
        target.mPstsTab = Utils.findRequiredViewAsType(source, R.id.psts_tab, "field 'mPstsTab'", PagerSlidingTabStrip.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MediationAndMusicActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Setting the target to null first makes this method one-shot: a repeat call throws
        // instead of nulling the fields again.
        this.target = null;

        target.mPstsTab = null;
        target.mToolbar = null;
        target.mViewPager = null;
    }
}
