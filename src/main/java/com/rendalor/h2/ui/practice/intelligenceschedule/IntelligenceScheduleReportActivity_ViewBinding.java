/*
 * Binds the report screen's views to the activity's fields. These are a header with toolbar and
 * app bar, two share layouts, an avatar with name and session count, five numbered cards of title,
 * tips and description, a target section with progress, and a VIP section. Every lookup is
 * required, so the constructor throws on the first id missing from source. unbind releases all
 * thirty-nine fields in the same order and may be called once.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.CircleImageView;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeTextView;

public class IntelligenceScheduleReportActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the binding as cleared.
   */
  private IntelligenceScheduleReportActivity target;

  /**
   * Must run on the UI thread after the layout has been inflated into source, because the lookups
   * read the live view tree.
   */
  @UiThread
  public IntelligenceScheduleReportActivity_ViewBinding(
      IntelligenceScheduleReportActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    // The two share layouts are separate ConstraintLayouts, and both must exist in the layout,
    // since each lookup is required.
    target.mLayoutReportShare = Utils.findRequiredViewAsType(source, R.id.layout_report_share, "field 'mLayoutReportShare'", ConstraintLayout.class);
    target.mLayoutQrcodeShare = Utils.findRequiredViewAsType(source, R.id.layout_qrcode_share, "field 'mLayoutQrcodeShare'", ConstraintLayout.class);
    // The avatar is looked up as the project's CircleImageView despite the sdv prefix of its
    // field, so the view in the layout must be of that class.
    target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", CircleImageView.class);
    target.mTvPersonName = Utils.findRequiredViewAsType(source, R.id.tv_person_name, "field 'mTvPersonName'", TextView.class);
    target.mTvCompleteSession = Utils.findRequiredViewAsType(source, R.id.tv_complete_session, "field 'mTvCompleteSession'", TextView.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    // Cards one to four follow the same pattern: title, tips, description and a containing
    // ConstraintLayout, with ids suffixed _1 to _4. Adding a card means adding all four lookups
    // here and the matching nulls in unbind.
    target.mTvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'mTvTitle1'", TextView.class);
    target.mTvTips1 = Utils.findRequiredViewAsType(source, R.id.tv_tips_1, "field 'mTvTips1'", TextView.class);
    target.mTvDescribe1 = Utils.findRequiredViewAsType(source, R.id.tv_describe_1, "field 'mTvDescribe1'", TextView.class);
    target.mCl1 = Utils.findRequiredViewAsType(source, R.id.cl_1, "field 'mCl1'", ConstraintLayout.class);
    target.mTvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'mTvTitle2'", TextView.class);
    target.mTvTips2 = Utils.findRequiredViewAsType(source, R.id.tv_tips_2, "field 'mTvTips2'", TextView.class);
    target.mTvDescribe2 = Utils.findRequiredViewAsType(source, R.id.tv_describe_2, "field 'mTvDescribe2'", TextView.class);
    target.mCl2 = Utils.findRequiredViewAsType(source, R.id.cl_2, "field 'mCl2'", ConstraintLayout.class);
    target.mTvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title_3, "field 'mTvTitle3'", TextView.class);
    target.mTvTips3 = Utils.findRequiredViewAsType(source, R.id.tv_tips_3, "field 'mTvTips3'", TextView.class);
    target.mTvDescribe3 = Utils.findRequiredViewAsType(source, R.id.tv_describe_3, "field 'mTvDescribe3'", TextView.class);
    target.mCl3 = Utils.findRequiredViewAsType(source, R.id.cl_3, "field 'mCl3'", ConstraintLayout.class);
    target.mTvTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_title_4, "field 'mTvTitle4'", TextView.class);
    target.mTvTips4 = Utils.findRequiredViewAsType(source, R.id.tv_tips_4, "field 'mTvTips4'", TextView.class);
    target.mTvDescribe4 = Utils.findRequiredViewAsType(source, R.id.tv_describe_4, "field 'mTvDescribe4'", TextView.class);
    target.mCl4 = Utils.findRequiredViewAsType(source, R.id.cl_4, "field 'mCl4'", ConstraintLayout.class);
    // The fifth card has an extra tips view bound before its container, so it has five lookups
    // rather than four.
    target.mTvTitle5 = Utils.findRequiredViewAsType(source, R.id.tv_title_5, "field 'mTvTitle5'", TextView.class);
    target.mTvTips5 = Utils.findRequiredViewAsType(source, R.id.tv_tips_5, "field 'mTvTips5'", TextView.class);
    target.mTvDescribe5 = Utils.findRequiredViewAsType(source, R.id.tv_describe_5, "field 'mTvDescribe5'", TextView.class);
    target.mTvExtraTips = Utils.findRequiredViewAsType(source, R.id.tv_extra_tips, "field 'mTvExtraTips'", TextView.class);
    target.mCl5 = Utils.findRequiredViewAsType(source, R.id.cl_5, "field 'mCl5'", ConstraintLayout.class);
    // The target section: a title, an update-weight text, a person text, a progress text and bar,
    // and a description.
    target.mTvTargetTitle = Utils.findRequiredViewAsType(source, R.id.tv_target_title, "field 'mTvTargetTitle'", TextView.class);
    target.mTvUpdateCurrentWeight = Utils.findRequiredViewAsType(source, R.id.tv_update_current_weight, "field 'mTvUpdateCurrentWeight'", TextView.class);
    target.mTvTargetPerson = Utils.findRequiredViewAsType(source, R.id.tv_target_person, "field 'mTvTargetPerson'", TextView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mTvTargetDesc = Utils.findRequiredViewAsType(source, R.id.tv_target_desc, "field 'mTvTargetDesc'", TextView.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
    // The VIP section uses the project's AttributeTextView for its open button, so a plain
    // TextView in the layout would fail the typed lookup.
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    target.mTvOpenVip = Utils.findRequiredViewAsType(source, R.id.tv_open_vip, "field 'mTvOpenVip'", AttributeTextView.class);
    target.mClVip = Utils.findRequiredViewAsType(source, R.id.cl_vip, "field 'mClVip'", ConstraintLayout.class);
  }

  /**
   * Subclasses that override this must call it through super, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    IntelligenceScheduleReportActivity target = this.target;
    // Throws on a second call, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the null check above catches a repeated call.
    this.target = null;

    // Every field set in the constructor is nulled here. A field added to one list without the
    // other would either keep an old view reference or never be bound.
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mLayoutReportShare = null;
    target.mLayoutQrcodeShare = null;
    target.mSdvAvatar = null;
    target.mTvPersonName = null;
    target.mTvCompleteSession = null;
    target.mIvShare = null;
    target.mTvTitle1 = null;
    target.mTvTips1 = null;
    target.mTvDescribe1 = null;
    target.mCl1 = null;
    target.mTvTitle2 = null;
    target.mTvTips2 = null;
    target.mTvDescribe2 = null;
    target.mCl2 = null;
    target.mTvTitle3 = null;
    target.mTvTips3 = null;
    target.mTvDescribe3 = null;
    target.mCl3 = null;
    target.mTvTitle4 = null;
    target.mTvTips4 = null;
    target.mTvDescribe4 = null;
    target.mCl4 = null;
    target.mTvTitle5 = null;
    target.mTvTips5 = null;
    target.mTvDescribe5 = null;
    target.mTvExtraTips = null;
    target.mCl5 = null;
    target.mTvTargetTitle = null;
    target.mTvUpdateCurrentWeight = null;
    target.mTvTargetPerson = null;
    target.mTvProgress = null;
    target.mProgressBar = null;
    target.mTvTargetDesc = null;
    target.mTvNext = null;
    target.mIvVip = null;
    target.mTvOpenVip = null;
    target.mClVip = null;
  }
}
