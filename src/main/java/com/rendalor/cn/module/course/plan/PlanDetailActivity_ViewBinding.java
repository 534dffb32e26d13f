/*
 * Ties the plan detail activity's thirty-five view fields to views found under a root view, and
 * releases them in unbind(). The constructor runs one id lookup per field in a fixed sequence,
 * casting most results to the declared widget type. Each lookup stands alone, so the order does
 * not matter unless one fails. unbind() may be called exactly once, and afterwards every field
 * listed here is null again.
 */
package com.rendalor.cn.module.course.plan;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.GrowthValueView;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.h2.widget.CoachVideoView;
import com.rendalor.h2.widget.PlanSessionNewGuideView;
import com.rendalor.h2.widget.Toolbar;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Non-null only between construction and the first unbind().
 */
public class PlanDetailActivity_ViewBinding implements Unbinder {
  private PlanDetailActivity target;

  /**
   * The source view must already hold all thirty-five ids, including those inside the collapsing
   * header and the video area.
   */
  @UiThread
  public PlanDetailActivity_ViewBinding(PlanDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing or the view
    // has a different class.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mSdvCourseCover = Utils.findRequiredViewAsType(source, R.id.sdv_course_cover, "field 'mSdvCourseCover'", SimpleDraweeView.class);
    target.mTvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'mTvCourseTitle'", TextView.class);
    target.mIvCourseVip = Utils.findRequiredViewAsType(source, R.id.iv_course_vip, "field 'mIvCourseVip'", ImageView.class);
    target.mIvCourseXm = Utils.findRequiredViewAsType(source, R.id.iv_course_xm, "field 'mIvCourseXm'", ImageView.class);
    target.mIvCourseControl = Utils.findRequiredViewAsType(source, R.id.iv_course_control, "field 'mIvCourseControl'", ImageView.class);
    target.mIvCoursePartner = Utils.findRequiredViewAsType(source, R.id.iv_course_partner, "field 'mIvCoursePartner'", ImageView.class);
    target.mTvRemainNum = Utils.findRequiredViewAsType(source, R.id.tv_remain_num, "field 'mTvRemainNum'", TextView.class);
    target.mTvCourseTime = Utils.findRequiredViewAsType(source, R.id.tv_course_time, "field 'mTvCourseTime'", TextView.class);
    target.mTvCourseTimeUnit = Utils.findRequiredViewAsType(source, R.id.tv_course_time_unit, "field 'mTvCourseTimeUnit'", TextView.class);
    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
    target.mTvCourseCount = Utils.findRequiredViewAsType(source, R.id.tv_course_count, "field 'mTvCourseCount'", TextView.class);
    target.mTvCourseCompletedCount = Utils.findRequiredViewAsType(source, R.id.tv_course_completed_count, "field 'mTvCourseCompletedCount'", TextView.class);
    target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    // Toolbar here is the project's own widget type, not the platform one, so the layout must use
    // that class.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    // PagerSlidingTabStrip is a project widget; the cast requires the layout entry to be that
    // exact class or a subclass.
    target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.tab_strip, "field 'mTabStrip'", PagerSlidingTabStrip.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTvXmTimeline = Utils.findRequiredViewAsType(source, R.id.tv_xm_timeline, "field 'mTvXmTimeline'", TextView.class);
    target.mGvvCourse = Utils.findRequiredViewAsType(source, R.id.gvv_course, "field 'mGvvCourse'", GrowthValueView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mClPop = Utils.findRequiredViewAsType(source, R.id.cl_pop, "field 'mClPop'", ConstraintLayout.class);
    target.mTvPop = Utils.findRequiredViewAsType(source, R.id.tv_pop, "field 'mTvPop'", TextView.class);
    target.mIvPop = Utils.findRequiredViewAsType(source, R.id.iv_pop, "field 'mIvPop'", ImageView.class);
    // Only the reference to the bottom view is stored here; its own inner fields are not touched
    // by this constructor.
    target.mPlanBottomView = Utils.findRequiredViewAsType(source, R.id.planBottomView, "field 'mPlanBottomView'", PlanBottomView.class);
    target.mCoachVideoView = Utils.findRequiredViewAsType(source, R.id.coachVideoView, "field 'mCoachVideoView'", CoachVideoView.class);
    // Three separate video containers are bound by distinct ids (video_container_header,
    // cl_video_container and video_container); swapping an id in the layout would put the wrong
    // view into a field.
    target.mVideoContainerHeader = Utils.findRequiredViewAsType(source, R.id.video_container_header, "field 'mVideoContainerHeader'", FrameLayout.class);
    target.mClVideoContainer = Utils.findRequiredViewAsType(source, R.id.cl_video_container, "field 'mClVideoContainer'", ConstraintLayout.class);
    target.mVideoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'mVideoContainer'", FrameLayout.class);
    target.mIvVideoBack = Utils.findRequiredViewAsType(source, R.id.iv_video_back, "field 'mIvVideoBack'", ImageView.class);
    target.mIvCoursePreviewPlay = Utils.findRequiredViewAsType(source, R.id.iv_course_preview_play, "field 'mIvCoursePreviewPlay'", ImageView.class);
    // The field name mNewGuideView does not match its id, view_new_guide; renaming either one must
    // keep them paired in this line.
    target.mNewGuideView = Utils.findRequiredViewAsType(source, R.id.view_new_guide, "field 'mNewGuideView'", PlanSessionNewGuideView.class);
    // Bound last, but its place in the sequence has no effect because no lookup depends on another
    // one.
    target.mTvCourseCountUnit = Utils.findRequiredViewAsType(source, R.id.tv_course_count_unit, "field 'mTvCourseCountUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanDetailActivity target = this.target;
    // A repeat unbind() throws here, because the first call nulls this.target before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same thirty-five fields that the constructor set, so none of the views stays
    // reachable from the activity.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mSdvCourseCover = null;
    target.mTvCourseTitle = null;
    target.mIvCourseVip = null;
    target.mIvCourseXm = null;
    target.mIvCourseControl = null;
    target.mIvCoursePartner = null;
    target.mTvRemainNum = null;
    target.mTvCourseTime = null;
    target.mTvCourseTimeUnit = null;
    target.mTvLevel = null;
    target.mTvCourseCount = null;
    target.mTvCourseCompletedCount = null;
    target.mIvMore = null;
    target.mIvShare = null;
    target.mToolbar = null;
    target.mCollapsingToolbarLayout = null;
    target.mTabStrip = null;
    target.mAppBarLayout = null;
    target.mTvXmTimeline = null;
    target.mGvvCourse = null;
    target.mRecyclerView = null;
    target.mClPop = null;
    target.mTvPop = null;
    target.mIvPop = null;
    target.mPlanBottomView = null;
    target.mCoachVideoView = null;
    target.mVideoContainerHeader = null;
    target.mClVideoContainer = null;
    target.mVideoContainer = null;
    target.mIvVideoBack = null;
    target.mIvCoursePreviewPlay = null;
    target.mNewGuideView = null;
    target.mTvCourseCountUnit = null;
  }
}
