/*
 * Binds twenty fields of the plan bottom view to child views found under a source view, and clears
 * them in unbind(). The constructor assigns each field by resource id in turn. Some fields take
 * the exact widget type, and the rest take a plain View. The target object keeps these references
 * until unbind() is called once.
 */
package com.rendalor.cn.module.course.plan;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeButton;
import com.rendalor.ui.widget.AttributeTextView;

/**
 * Non-null from the constructor until the first unbind(); the null value itself is what marks the
 * bindings as cleared.
 */
public class PlanBottomView_ViewBinding implements Unbinder {
  private PlanBottomView target;

  @UiThread
  public PlanBottomView_ViewBinding(PlanBottomView target, View source) {
    this.target = target;

    target.mClYobiAndVip = Utils.findRequiredViewAsType(source, R.id.cl_yobi_and_vip, "field 'mClYobiAndVip'", ConstraintLayout.class);
    target.mClVipLeft = Utils.findRequiredViewAsType(source, R.id.cl_vip_left, "field 'mClVipLeft'", ConstraintLayout.class);
    // findRequiredView returns a plain View with no cast, so this layout entry can be any view
    // type; only its presence is checked.
    target.mViewVipBg = Utils.findRequiredView(source, R.id.view_vip_bg, "field 'mViewVipBg'");
    target.mViewTop = Utils.findRequiredView(source, R.id.view_top, "field 'mViewTop'");
    target.mViewVipPriceBg = Utils.findRequiredView(source, R.id.view_vip_price_bg, "field 'mViewVipPriceBg'");
    target.mClVipPrice = Utils.findRequiredViewAsType(source, R.id.cl_vip_price, "field 'mClVipPrice'", ConstraintLayout.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvPriceUnit = Utils.findRequiredViewAsType(source, R.id.tv_price_unit, "field 'mTvPriceUnit'", TextView.class);
    // The field name and the id differ (mTvOriginPrice versus tv_original_price); only the id
    // decides which view is found.
    target.mTvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'mTvOriginPrice'", TextView.class);
    target.mTvPriceDesc = Utils.findRequiredViewAsType(source, R.id.tv_price_desc, "field 'mTvPriceDesc'", TextView.class);
    // Cast to the project's AttributeButton; a layout entry of another type makes this line throw
    // IllegalStateException.
    target.mBtnYobiExchange = Utils.findRequiredViewAsType(source, R.id.btn_yobi_exchange, "field 'mBtnYobiExchange'", AttributeButton.class);
    target.mTvRemindVip = Utils.findRequiredViewAsType(source, R.id.tv_remind_vip, "field 'mTvRemindVip'", TextView.class);
    target.mIvTriangle = Utils.findRequiredViewAsType(source, R.id.iv_triangle, "field 'mIvTriangle'", ImageView.class);
    // These custom widget types must match the XML exactly, or the cast check in the lookup fails.
    target.mTvRemindContent = Utils.findRequiredViewAsType(source, R.id.tv_remind_content, "field 'mTvRemindContent'", AttributeTextView.class);
    target.mClJoinPlan = Utils.findRequiredViewAsType(source, R.id.cl_join_plan, "field 'mClJoinPlan'", ConstraintLayout.class);
    target.mTvJoinPlan = Utils.findRequiredViewAsType(source, R.id.tv_join_plan, "field 'mTvJoinPlan'", TextView.class);
    target.mClContinuePlan = Utils.findRequiredViewAsType(source, R.id.cl_continue_plan, "field 'mClContinuePlan'", ConstraintLayout.class);
    target.mIvRemindAdd = Utils.findRequiredViewAsType(source, R.id.iv_remind_add, "field 'mIvRemindAdd'", ImageView.class);
    target.mTvRemindAdd = Utils.findRequiredViewAsType(source, R.id.tv_remind_add, "field 'mTvRemindAdd'", AttributeTextView.class);
    // If any earlier lookup throws, the constructor stops there, leaving part of the fields set
    // and no Unbinder returned.
    target.mTvContinuePlan = Utils.findRequiredViewAsType(source, R.id.tv_continue_plan, "field 'mTvContinuePlan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanBottomView target = this.target;
    // Rejects a second unbind(), because the first call set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty fields are nulled so the view no longer keeps its child views through these
    // references.
    target.mClYobiAndVip = null;
    target.mClVipLeft = null;
    target.mViewVipBg = null;
    target.mViewTop = null;
    target.mViewVipPriceBg = null;
    target.mClVipPrice = null;
    target.mTvPrice = null;
    target.mTvPriceUnit = null;
    target.mTvOriginPrice = null;
    target.mTvPriceDesc = null;
    target.mBtnYobiExchange = null;
    target.mTvRemindVip = null;
    target.mIvTriangle = null;
    target.mTvRemindContent = null;
    target.mClJoinPlan = null;
    target.mTvJoinPlan = null;
    target.mClContinuePlan = null;
    target.mIvRemindAdd = null;
    target.mTvRemindAdd = null;
    target.mTvContinuePlan = null;
  }
}
