/*
 * Fills twenty-seven view fields of a VipCenterHeadView from the hierarchy under source and clears
 * them in unbind. The target here is a custom view rather than a fragment, and
 * VipCenterNewActivity_ViewBinding stores only the head view itself, so these inner fields are
 * filled by this class, not by the activity binding. The IDs fall into a background, avatar and
 * name group, a pager with an indicator, a card around cl_vip_single and a card around
 * cl_equity_single. The binding treats them all alike and stops at the first missing or mistyped
 * view.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.components.banner.BannerIndicator;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class VipCenterHeadView_ViewBinding implements Unbinder {
    /**
     * Head view whose fields are filled; unbind clears this reference so a repeated call throws.
     */
    private VipCenterHeadView target;

    /**
     * Every lookup is required, and source is searched for all 27 IDs, so it must hold the head
     * view's inflated contents. The first missing or wrongly typed view aborts binding with an
     * exception naming that field.
     */
    @UiThread
    public VipCenterHeadView_ViewBinding(VipCenterHeadView target, View source) {
        this.target = target;

        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
        target.mLlHasOpen = Utils.findRequiredViewAsType(source, R.id.ll_has_open, "field 'mLlHasOpen'", LinearLayout.class);
        // SimpleDraweeView is Fresco's image view, so the layout must use that class for
        // sdv_avatar.
        target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        // Bound as a plain androidx ViewPager, unlike the NoScrollViewPager fields in the bottom
        // fragment and the activity.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mBannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'mBannerIndicator'", BannerIndicator.class);
        // Field and ID words differ in order here: cl_vip_single feeds mClSingleVip. A rename must
        // change this line, the matching unbind line and the declaration together.
        target.mClSingleVip = Utils.findRequiredViewAsType(source, R.id.cl_vip_single, "field 'mClSingleVip'", ConstraintLayout.class);
        target.mTvSingleVip = Utils.findRequiredViewAsType(source, R.id.tv_single_vip, "field 'mTvSingleVip'", TextView.class);
        // The three remaining-days IDs map by suffix: _1 to mTvDaysBefor, the unsuffixed ID to
        // mTvDays and _2 to mTvDaysAfter. All three are TextViews, so swapping suffixes would put
        // text in the wrong view without any error.
        target.mTvDaysBefor = Utils.findRequiredViewAsType(source, R.id.tv_remaining_days_1, "field 'mTvDaysBefor'", TextView.class);
        target.mTvDays = Utils.findRequiredViewAsType(source, R.id.tv_remaining_days, "field 'mTvDays'", TextView.class);
        target.mTvDaysAfter = Utils.findRequiredViewAsType(source, R.id.tv_remaining_days_2, "field 'mTvDaysAfter'", TextView.class);
        target.mTvValidity = Utils.findRequiredViewAsType(source, R.id.tv_validity, "field 'mTvValidity'", TextView.class);
        target.mIvSub = Utils.findRequiredViewAsType(source, R.id.iv_sub, "field 'mIvSub'", ImageView.class);
        // tv_suspension_vip and iv_suspension_vip are stored as mTvSuspVip and mIvSuspVip.
        target.mTvSuspVip = Utils.findRequiredViewAsType(source, R.id.tv_suspension_vip, "field 'mTvSuspVip'", TextView.class);
        target.mIvSuspVip = Utils.findRequiredViewAsType(source, R.id.iv_suspension_vip, "field 'mIvSuspVip'", ImageView.class);
        target.mTvPauseTxt = Utils.findRequiredViewAsType(source, R.id.tv_pause_txt, "field 'mTvPauseTxt'", TextView.class);
        // This card is an AttributeConstraintLayout, while cl_vip_single above is a plain
        // ConstraintLayout.
        target.mClEquitySingle = Utils.findRequiredViewAsType(source, R.id.cl_equity_single, "field 'mClEquitySingle'", AttributeConstraintLayout.class);
        target.mTvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'mTvCardName'", TextView.class);
        target.mIvEquityDesc = Utils.findRequiredViewAsType(source, R.id.iv_equity_desc, "field 'mIvEquityDesc'", ImageView.class);
        target.mTvEquityValidity = Utils.findRequiredViewAsType(source, R.id.tv_equity_validity, "field 'mTvEquityValidity'", TextView.class);
        // Same suffix mapping as the remaining-days trio above, though bound in the order _1, _2,
        // then unsuffixed. Lookup order does not matter, only the pairing of ID and field.
        target.mTvEquityRemindDayBefore = Utils.findRequiredViewAsType(source, R.id.tv_equity_remaining_days_1, "field 'mTvEquityRemindDayBefore'", TextView.class);
        target.mTvEquityRemindDayAfter = Utils.findRequiredViewAsType(source, R.id.tv_equity_remaining_days_2, "field 'mTvEquityRemindDayAfter'", TextView.class);
        target.mTvEquityRemindDay = Utils.findRequiredViewAsType(source, R.id.tv_equity_remaining_days, "field 'mTvEquityRemindDay'", TextView.class);
        target.mTvEquityBtn = Utils.findRequiredViewAsType(source, R.id.tv_equity_btn, "field 'mTvEquityBtn'", TextView.class);
        target.mIvEquityBtn = Utils.findRequiredViewAsType(source, R.id.iv_equity_btn, "field 'mIvEquityBtn'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipCenterHeadView target = this.target;
        // Throws if unbind already ran; the reference is dropped before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing all 27 fields lets the head view's child views be released; each field bound in
        // the constructor must also appear here.
        target.mIvBg = null;
        target.mLlHasOpen = null;
        target.mSdvAvatar = null;
        target.mTvNickname = null;
        target.mIvVip = null;
        target.mTvDesc = null;
        target.mViewPager = null;
        target.mBannerIndicator = null;
        target.mClSingleVip = null;
        target.mTvSingleVip = null;
        target.mTvDaysBefor = null;
        target.mTvDays = null;
        target.mTvDaysAfter = null;
        target.mTvValidity = null;
        target.mIvSub = null;
        target.mTvSuspVip = null;
        target.mIvSuspVip = null;
        target.mTvPauseTxt = null;
        target.mClEquitySingle = null;
        target.mTvCardName = null;
        target.mIvEquityDesc = null;
        target.mTvEquityValidity = null;
        target.mTvEquityRemindDayBefore = null;
        target.mTvEquityRemindDayAfter = null;
        target.mTvEquityRemindDay = null;
        target.mTvEquityBtn = null;
        target.mIvEquityBtn = null;
    }
}
