/*
 * Butter Knife binder for VipCenterSpecialCourseHolder. The constructor finds each required view
 * by id in the item view and stores it in the matching holder field. unbind then sets those fields
 * back to null and detaches itself. It must run on the UI thread, and the holder's fields are
 * usable only between these two calls.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.overscroll.OverRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;

public class VipCenterSpecialCourseHolder_ViewBinding implements Unbinder {
  private VipCenterSpecialCourseHolder target;

  @UiThread
  public VipCenterSpecialCourseHolder_ViewBinding(VipCenterSpecialCourseHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", OverRecyclerView.class);
    target.mRlSinglePlan = Utils.findRequiredViewAsType(source, R.id.rl_single_plan, "field 'mRlSinglePlan'", RelativeLayout.class);
    target.mSdvItemSelectedPlan = Utils.findRequiredViewAsType(source, R.id.sdv_item_selected_plan, "field 'mSdvItemSelectedPlan'", SimpleDraweeView.class);
    target.mIvPlanNewProductVip = Utils.findRequiredViewAsType(source, R.id.iv_plan_new_product_vip, "field 'mIvPlanNewProductVip'", ImageView.class);
    target.mIvPlanNewProductXm = Utils.findRequiredViewAsType(source, R.id.iv_plan_new_product_xm, "field 'mIvPlanNewProductXm'", ImageView.class);
    target.mTvPlanTitle = Utils.findRequiredViewAsType(source, R.id.tv_plan_title, "field 'mTvPlanTitle'", TextView.class);
    target.mIvPlanNewProductTag = Utils.findRequiredViewAsType(source, R.id.iv_plan_new_product_tag, "field 'mIvPlanNewProductTag'", ImageView.class);
    target.mTvPlanCount = Utils.findRequiredViewAsType(source, R.id.tv_plan_count, "field 'mTvPlanCount'", TextView.class);
    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
    // The id spelled "practise" fills the field spelled "Practice"; both names must stay as they
    // are.
    target.mTvPracticeCount = Utils.findRequiredViewAsType(source, R.id.tv_plan_practise_count, "field 'mTvPracticeCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCenterSpecialCourseHolder target = this.target;
    // A second unbind throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call fails at the check above without
    // touching the holder.
    this.target = null;

    target.mTvTitle = null;
    target.mTvMore = null;
    target.mRecyclerView = null;
    target.mRlSinglePlan = null;
    target.mSdvItemSelectedPlan = null;
    target.mIvPlanNewProductVip = null;
    target.mIvPlanNewProductXm = null;
    target.mTvPlanTitle = null;
    target.mIvPlanNewProductTag = null;
    target.mTvPlanCount = null;
    target.mTvLevel = null;
    target.mTvPracticeCount = null;
  }
}
