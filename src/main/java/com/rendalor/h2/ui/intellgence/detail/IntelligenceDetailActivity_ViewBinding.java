/*
 * Connects the intelligence detail activity's twelve view fields to views looked up by id in a
 * given source view, and later releases them. The constructor fills every field at once. Unbind
 * nulls the same fields and marks the binding as spent, so each binding serves one bind and one
 * unbind.
 */
package com.rendalor.h2.ui.intellgence.detail;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewPager.SafetyViewPager;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeLineLayout;

public class IntelligenceDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; unbind treats null here as a sign that
     * the bindings were already cleared.
     */
    private IntelligenceDetailActivity target;

    @UiThread
    public IntelligenceDetailActivity_ViewBinding(IntelligenceDetailActivity target, View source) {
        this.target = target;

        // Each lookup searches the source view tree by id and throws when the id is missing or the
        // view has another class. The quoted field name only appears in that error message, so a
        // layout lacking any of these ids fails here, at bind time.
        target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
        target.mIvTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'mIvTop'", ImageView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mTvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'mTvDescribe'", TextView.class);
        target.mIvTarget = Utils.findRequiredViewAsType(source, R.id.iv_target, "field 'mIvTarget'", ImageView.class);
        target.mTvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'mTvTarget'", TextView.class);
        target.mClTarget = Utils.findRequiredViewAsType(source, R.id.cl_target, "field 'mClTarget'", AttributeConstraintLayout.class);
        target.mClAbilityMeasure = Utils.findRequiredViewAsType(source, R.id.cl_ability_measure, "field 'mClAbilityMeasure'", AttributeLineLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", SafetyViewPager.class);
        target.mIvBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'mIvBanner'", ImageView.class);
        target.mIvBannerClose = Utils.findRequiredViewAsType(source, R.id.iv_banner_close, "field 'mIvBannerClose'", ImageView.class);
        target.mTvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'mTvBottom'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IntelligenceDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a second unbind call throws instead of clearing again.
        this.target = null;

        // From here on the activity holds no view references, and code touching these fields sees
        // null.
        target.mIvMore = null;
        target.mIvTop = null;
        target.mTvNickname = null;
        target.mTvDescribe = null;
        target.mIvTarget = null;
        target.mTvTarget = null;
        target.mClTarget = null;
        target.mClAbilityMeasure = null;
        target.mViewPager = null;
        target.mIvBanner = null;
        target.mIvBannerClose = null;
        target.mTvBottom = null;
    }
}
