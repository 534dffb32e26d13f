/*
 * Fills the sixteen fields of the plan description holder from the holder's item view, and clears
 * them in unbind(). Typed widgets are found and cast by id. Divider and spacer entries are bound
 * as plain View objects. A later unbind() nulls each field once.
 */
package com.rendalor.cn.module.course.plan;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

/**
 * Null after unbind(); a null value also serves as the marker that blocks a second call.
 */
public class PlanDetailDescHolder_ViewBinding implements Unbinder {
  private PlanDetailDescHolder target;

  @UiThread
  public PlanDetailDescHolder_ViewBinding(PlanDetailDescHolder target, View source) {
    this.target = target;

    // The lookup throws IllegalStateException naming the field if the item layout lacks this id or
    // the view is not an ImageView.
    target.mIvCourseDescArrow = Utils.findRequiredViewAsType(source, R.id.iv_course_desc_arrow, "field 'mIvCourseDescArrow'", ImageView.class);
    target.mTvCourseDesc = Utils.findRequiredViewAsType(source, R.id.tv_course_desc, "field 'mTvCourseDesc'", TextView.class);
    target.mTvCourseDescMore = Utils.findRequiredViewAsType(source, R.id.tv_course_desc_more, "field 'mTvCourseDescMore'", TextView.class);
    target.mLlIntroduces = Utils.findRequiredViewAsType(source, R.id.ll_introduces, "field 'mLlIntroduces'", LinearLayout.class);
    target.mRvIntroduces = Utils.findRequiredViewAsType(source, R.id.rv_introduces, "field 'mRvIntroduces'", RecyclerView.class);
    // The divider is taken as a plain View with no cast, so any view type in the layout passes.
    target.mDvCourseDesc = Utils.findRequiredView(source, R.id.dv_course_desc, "field 'mDvCourseDesc'");
    target.mTvCreatePartner = Utils.findRequiredViewAsType(source, R.id.tv_create_partner, "field 'mTvCreatePartner'", TextView.class);
    target.mTvIntroducePartner = Utils.findRequiredViewAsType(source, R.id.tv_introduce_partner, "field 'mTvIntroducePartner'", TextView.class);
    // The empty-state layout and the list layout are both bound here; both ids must exist in the
    // item layout even if only one is ever shown.
    target.mRlCoursePartnerEmpty = Utils.findRequiredViewAsType(source, R.id.rl_course_partner_empty, "field 'mRlCoursePartnerEmpty'", RelativeLayout.class);
    target.mTvPartnerRecruit = Utils.findRequiredViewAsType(source, R.id.tv_partner_recruit, "field 'mTvPartnerRecruit'", TextView.class);
    target.mRvCoursePartner = Utils.findRequiredViewAsType(source, R.id.rv_course_partner, "field 'mRvCoursePartner'", RecyclerView.class);
    target.mRlCoursePartnerList = Utils.findRequiredViewAsType(source, R.id.rl_course_partner_list, "field 'mRlCoursePartnerList'", RelativeLayout.class);
    target.mDvCoursePartner = Utils.findRequiredView(source, R.id.dv_course_partner, "field 'mDvCoursePartner'");
    // The field mSpace is matched to the generic id R.id.view, so another entry using that id in
    // the same tree would change which view is found.
    target.mSpace = Utils.findRequiredView(source, R.id.view, "field 'mSpace'");
    target.mClVipRights = Utils.findRequiredViewAsType(source, R.id.cl_vip_rights, "field 'mClVipRights'", ConstraintLayout.class);
    // tvContent breaks the m prefix pattern, but it is bound the same way as the other fields.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanDetailDescHolder target = this.target;
    // The first unbind() sets this.target to null, so any call after that throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all sixteen fields so a recycled or discarded holder does not keep references to
    // these views.
    target.mIvCourseDescArrow = null;
    target.mTvCourseDesc = null;
    target.mTvCourseDescMore = null;
    target.mLlIntroduces = null;
    target.mRvIntroduces = null;
    target.mDvCourseDesc = null;
    target.mTvCreatePartner = null;
    target.mTvIntroducePartner = null;
    target.mRlCoursePartnerEmpty = null;
    target.mTvPartnerRecruit = null;
    target.mRvCoursePartner = null;
    target.mRlCoursePartnerList = null;
    target.mDvCoursePartner = null;
    target.mSpace = null;
    target.mClVipRights = null;
    target.tvContent = null;
  }
}
