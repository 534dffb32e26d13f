/*
 * Binds fourteen views of an AboutTeacherHolder item to the holder's fields and nulls the same
 * fourteen in unbind. These are two SimpleDraweeView banners, a HorizontalRecyclerView, three
 * AttributeConstraintLayout containers and eight TextViews. Lookups run in a fixed order, and the
 * first missing or wrong-typed id throws, leaving the fields after it unset.
 */
package com.rendalor.h2.ui.practice.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.HorizontalRecyclerView;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class AboutTeacherHolder_ViewBinding implements Unbinder {
  private AboutTeacherHolder target;

  @UiThread
  public AboutTeacherHolder_ViewBinding(AboutTeacherHolder target, View source) {
    this.target = target;

    // The two banners come from the ids sdv_banner_courses and sdv_banner_courses2, and a layout
    // used with this holder must contain both.
    target.sdvBannerCourses = Utils.findRequiredViewAsType(source, R.id.sdv_banner_courses, "field 'sdvBannerCourses'", SimpleDraweeView.class);
    target.sdvBannerCourses2 = Utils.findRequiredViewAsType(source, R.id.sdv_banner_courses2, "field 'sdvBannerCourses2'", SimpleDraweeView.class);
    // recyclerView must be a HorizontalRecyclerView, not merely a RecyclerView, or the class check
    // fails.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", HorizontalRecyclerView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", AttributeConstraintLayout.class);
    target.clMain = Utils.findRequiredViewAsType(source, R.id.cl_main, "field 'clMain'", AttributeConstraintLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.tvPickUp = Utils.findRequiredViewAsType(source, R.id.tv_pick_up, "field 'tvPickUp'", TextView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    target.tvTeacherDes = Utils.findRequiredViewAsType(source, R.id.tv_teacher_des, "field 'tvTeacherDes'", TextView.class);
    target.tvPeopleNum = Utils.findRequiredViewAsType(source, R.id.tv_people_num, "field 'tvPeopleNum'", TextView.class);
    target.tvPeopleNum2 = Utils.findRequiredViewAsType(source, R.id.tv_people_num2, "field 'tvPeopleNum2'", TextView.class);
    // clTeacher has the same type as constraintLayout and clMain but its own id.
    target.clTeacher = Utils.findRequiredViewAsType(source, R.id.cl_teacher, "field 'clTeacher'", AttributeConstraintLayout.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutTeacherHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes any later unbind hit the exception above. The fourteen
    // assignments below mirror the constructor, so a view added there needs its matching null
    // here.
    this.target = null;

    target.sdvBannerCourses = null;
    target.sdvBannerCourses2 = null;
    target.recyclerView = null;
    target.constraintLayout = null;
    target.clMain = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.tvPickUp = null;
    target.tvTeacherName = null;
    target.tvTeacherDes = null;
    target.tvPeopleNum = null;
    target.tvPeopleNum2 = null;
    target.clTeacher = null;
    target.tvMore = null;
  }
}
