/*
 * Binds 28 views of the payment result screen into the activity's fields. The screen has a header
 * with product, price and remaining days; a recommendation area with a session card and a plan
 * card; a bottom area with practice-circle and award texts, a card image and a container for an
 * address form. Each lookup is required, so the inflated layout must contain every id, including
 * sections the activity may hide. Unbind is one-shot and nulls the same 28 fields.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * @Description:支付结果页
 */
public class PayResultActivity_ViewBinding implements Unbinder {
    private PayResultActivity target;

    @UiThread
    public PayResultActivity_ViewBinding(PayResultActivity target, View source) {
        this.target = target;

        // The lookups run in layout order. If one throws, every field before it stays assigned.
        target.mTvSuccess = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'mTvSuccess'", TextView.class);
        target.mTvProduct = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'mTvProduct'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvRemainingDays = Utils.findRequiredViewAsType(source, R.id.tv_remaining_days, "field 'mTvRemainingDays'", TextView.class);
        target.mTvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'mTvAdd'", TextView.class);
        // mTvTips is bound to the id tv_express_tips, so the field name and the id name do not
        // match.
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_express_tips, "field 'mTvTips'", TextView.class);
        // The recommendation block begins here. The container and its title and description are
        // bound separately from the two cards below.
        target.mRlRecommend = Utils.findRequiredViewAsType(source, R.id.rl_recommend, "field 'mRlRecommend'", RelativeLayout.class);
        target.mTvRecTitle = Utils.findRequiredViewAsType(source, R.id.tv_rec_title, "field 'mTvRecTitle'", TextView.class);
        target.mTvRecDesc = Utils.findRequiredViewAsType(source, R.id.tv_rec_desc, "field 'mTvRecDesc'", TextView.class);
        // The session card: the cl_session container, then its name, description and cover image.
        target.mClSession = Utils.findRequiredViewAsType(source, R.id.cl_session, "field 'mClSession'", ConstraintLayout.class);
        target.mTvSessionName = Utils.findRequiredViewAsType(source, R.id.tv_session_name, "field 'mTvSessionName'", TextView.class);
        target.mTvSessionDesc = Utils.findRequiredViewAsType(source, R.id.tv_session_desc, "field 'mTvSessionDesc'", TextView.class);
        target.mSdvSessionCover = Utils.findRequiredViewAsType(source, R.id.sdv_session_cover, "field 'mSdvSessionCover'", SimpleDraweeView.class);
        // The plan card: the cl_plan container, then its cover, VIP icon, title, days, counts and
        // level texts.
        target.mClPlan = Utils.findRequiredViewAsType(source, R.id.cl_plan, "field 'mClPlan'", ConstraintLayout.class);
        target.mSdvPlanCover = Utils.findRequiredViewAsType(source, R.id.sdv_plan_cover, "field 'mSdvPlanCover'", SimpleDraweeView.class);
        target.mIvPlanVip = Utils.findRequiredViewAsType(source, R.id.iv_plan_vip, "field 'mIvPlanVip'", ImageView.class);
        target.mTvPlanTitle = Utils.findRequiredViewAsType(source, R.id.tv_plan_title, "field 'mTvPlanTitle'", TextView.class);
        target.mTvDays = Utils.findRequiredViewAsType(source, R.id.tv_days, "field 'mTvDays'", TextView.class);
        target.mTvCounts = Utils.findRequiredViewAsType(source, R.id.tv_counts, "field 'mTvCounts'", TextView.class);
        target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
        target.mTvJsBottom = Utils.findRequiredViewAsType(source, R.id.tv_js_bottom, "field 'mTvJsBottom'", TextView.class);
        target.mTvRecBottom = Utils.findRequiredViewAsType(source, R.id.tv_rec_bottom, "field 'mTvRecBottom'", TextView.class);
        // The GIF holder is a SimpleDraweeView, the same type as the two covers, so any type check
        // here only fails if the layout changes.
        target.mSdvGif = Utils.findRequiredViewAsType(source, R.id.sdv_gif, "field 'mSdvGif'", SimpleDraweeView.class);
        target.mTvPracticeCircleSession = Utils.findRequiredViewAsType(source, R.id.tv_practice_circle_session, "field 'mTvPracticeCircleSession'", TextView.class);
        target.mTvPracticeCirclePlan = Utils.findRequiredViewAsType(source, R.id.tv_practice_circle_plan, "field 'mTvPracticeCirclePlan'", TextView.class);
        target.mTvGetAward = Utils.findRequiredViewAsType(source, R.id.tv_get_award, "field 'mTvGetAward'", TextView.class);
        target.mIvCard = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'mIvCard'", ImageView.class);
        // mFlAddress is bound to the generic fl_fragment id, not to an address-specific one. It is
        // typed as a FrameLayout container.
        target.mFlAddress = Utils.findRequiredViewAsType(source, R.id.fl_fragment, "field 'mFlAddress'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the 28 assignments below makes a repeated unbind throw
        // instead of running them again.
        this.target = null;

        // These are the same fields, in the same order, as the constructor assigned. A view added
        // to the constructor needs a matching line here.
        target.mTvSuccess = null;
        target.mTvProduct = null;
        target.mTvPrice = null;
        target.mTvRemainingDays = null;
        target.mTvAdd = null;
        target.mTvTips = null;
        target.mRlRecommend = null;
        target.mTvRecTitle = null;
        target.mTvRecDesc = null;
        target.mClSession = null;
        target.mTvSessionName = null;
        target.mTvSessionDesc = null;
        target.mSdvSessionCover = null;
        target.mClPlan = null;
        target.mSdvPlanCover = null;
        target.mIvPlanVip = null;
        target.mTvPlanTitle = null;
        target.mTvDays = null;
        target.mTvCounts = null;
        target.mTvLevel = null;
        target.mTvJsBottom = null;
        target.mTvRecBottom = null;
        target.mSdvGif = null;
        target.mTvPracticeCircleSession = null;
        target.mTvPracticeCirclePlan = null;
        target.mTvGetAward = null;
        target.mIvCard = null;
        target.mFlAddress = null;
    }
}
