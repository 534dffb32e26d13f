/*
 * Finds 29 views of SessionDetailNewActivity under source and stores each in an activity field.
 * They cover header controls, a tab strip, the collapsing app bar and its contents, a list, and
 * the download, bottom and guide views. Each lookup throws if the id is absent or the view is of
 * another class, so binding fails at once when the layout and these fields disagree. unbind nulls
 * the same 29 fields and may run only once.
 */
package com.rendalor.cn.module.course.session;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.GrowthValueView;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.h2.components.download.SessionDownloadView;
import com.rendalor.h2.widget.PlanSessionNewGuideView;
import com.rendalor.h2.widget.Toolbar;
import com.facebook.drawee.view.SimpleDraweeView;

public class SessionDetailNewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it, and a second unbind then throws.
   */
  private SessionDetailNewActivity target;

  /**
   * Must run on the main thread; source is the activity's root view, searched for every id below.
   */
  @UiThread
  public SessionDetailNewActivity_ViewBinding(SessionDetailNewActivity target, View source) {
    this.target = target;

    // The quoted string names the field in the exception message if the lookup fails.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    // PagerSlidingTabStrip is the app's own widget class, so the tab_strip view must be declared
    // with that class.
    target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.tab_strip, "field 'mTabStrip'", PagerSlidingTabStrip.class);
    // This Toolbar is the com.rendalor.h2.widget type, not the support Toolbar. The view under
    // R.id.toolbar in this layout must be that class.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The collapsing layout and the app bar come from the Material library, under the
    // collapsingToolbarLayout and appBarLayout ids.
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    // The cover is a Fresco SimpleDraweeView, so the view under sdv_course_cover must be that
    // class or a subclass.
    target.mSdvCourseCover = Utils.findRequiredViewAsType(source, R.id.sdv_course_cover, "field 'mSdvCourseCover'", SimpleDraweeView.class);
    target.mTvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'mTvCourseTitle'", TextView.class);
    target.mIvCourseVip = Utils.findRequiredViewAsType(source, R.id.iv_course_vip, "field 'mIvCourseVip'", ImageView.class);
    target.mIvCourseXm = Utils.findRequiredViewAsType(source, R.id.iv_course_xm, "field 'mIvCourseXm'", ImageView.class);
    target.mIvCourseControl = Utils.findRequiredViewAsType(source, R.id.iv_course_control, "field 'mIvCourseControl'", ImageView.class);
    target.mTvRemainNum = Utils.findRequiredViewAsType(source, R.id.tv_remain_num, "field 'mTvRemainNum'", TextView.class);
    target.mTvCourseTime = Utils.findRequiredViewAsType(source, R.id.tv_course_time, "field 'mTvCourseTime'", TextView.class);
    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
    target.mTvCourseCalories = Utils.findRequiredViewAsType(source, R.id.tv_course_calories, "field 'mTvCourseCalories'", TextView.class);
    target.mTvCourseCaloriesUnit = Utils.findRequiredViewAsType(source, R.id.tv_course_calories_unit, "field 'mTvCourseCaloriesUnit'", TextView.class);
    target.mTvCourseCount = Utils.findRequiredViewAsType(source, R.id.tv_course_count, "field 'mTvCourseCount'", TextView.class);
    target.mTvCourseCompletedCount = Utils.findRequiredViewAsType(source, R.id.tv_course_completed_count, "field 'mTvCourseCompletedCount'", TextView.class);
    // The action list is bound under rv_session_action, not the recycler_view id that
    // SessionActionHolder's binding uses.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_session_action, "field 'mRecyclerView'", RecyclerView.class);
    // SessionDownloadView comes from the com.rendalor.h2 package, like the Toolbar above.
    target.mSessionDownloadView = Utils.findRequiredViewAsType(source, R.id.sessionDownloadView, "field 'mSessionDownloadView'", SessionDownloadView.class);
    // This is the SessionBottomView whose own children SessionBottomView_ViewBinding binds; this
    // class neither creates nor releases that binding.
    target.mSessionBottomView = Utils.findRequiredViewAsType(source, R.id.view_session_bottom, "field 'mSessionBottomView'", SessionBottomView.class);
    target.mGvvCourse = Utils.findRequiredViewAsType(source, R.id.gvv_course, "field 'mGvvCourse'", GrowthValueView.class);
    target.mTvXmTimeline = Utils.findRequiredViewAsType(source, R.id.tv_xm_timeline, "field 'mTvXmTimeline'", TextView.class);
    target.mNewGuideView = Utils.findRequiredViewAsType(source, R.id.view_new_guide, "field 'mNewGuideView'", PlanSessionNewGuideView.class);
    // clVipRights, tvContent and tvCourseCountUnit drop the m prefix used by the other fields, and
    // their names appear as they are in the error text.
    target.clVipRights = Utils.findRequiredViewAsType(source, R.id.cl_vip_rights, "field 'clVipRights'", ConstraintLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvCourseCountUnit = Utils.findRequiredViewAsType(source, R.id.tv_course_count_unit, "field 'tvCourseCountUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local, then nulling target, makes a repeated unbind throw
    // IllegalStateException.
    SessionDetailNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 29 view fields set in the constructor, including the three unprefixed ones at the
    // end.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvMore = null;
    target.mIvShare = null;
    target.mTabStrip = null;
    target.mToolbar = null;
    target.mCollapsingToolbarLayout = null;
    target.mAppBarLayout = null;
    target.mSdvCourseCover = null;
    target.mTvCourseTitle = null;
    target.mIvCourseVip = null;
    target.mIvCourseXm = null;
    target.mIvCourseControl = null;
    target.mTvRemainNum = null;
    target.mTvCourseTime = null;
    target.mTvLevel = null;
    target.mTvCourseCalories = null;
    target.mTvCourseCaloriesUnit = null;
    target.mTvCourseCount = null;
    target.mTvCourseCompletedCount = null;
    target.mRecyclerView = null;
    target.mSessionDownloadView = null;
    target.mSessionBottomView = null;
    target.mGvvCourse = null;
    target.mTvXmTimeline = null;
    target.mNewGuideView = null;
    target.clVipRights = null;
    target.tvContent = null;
    target.tvCourseCountUnit = null;
  }
}
