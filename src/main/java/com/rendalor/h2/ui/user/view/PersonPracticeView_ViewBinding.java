/*
 * Binds the nine statistic and ranking views of PersonPracticeView from its layout, and releases
 * them on unbind. The constructor keeps the target and fills its fields by id. unbind checks that
 * the target is still held, drops it, then nulls each field, so a second unbind throws instead of
 * silently passing.
 */
package com.rendalor.h2.ui.user.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PersonPracticeView_ViewBinding implements Unbinder {
  private PersonPracticeView target;

  @UiThread
  public PersonPracticeView_ViewBinding(PersonPracticeView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested class. The
    // quoted field name goes into that error message, so a broken layout reports which field
    // failed.
    target.mTvPracticeCourse = Utils.findRequiredViewAsType(source, R.id.tv_practice_course, "field 'mTvPracticeCourse'", TextView.class);
    target.mTvPracticeMinute = Utils.findRequiredViewAsType(source, R.id.tv_practice_minute, "field 'mTvPracticeMinute'", TextView.class);
    target.mTvPracticeDays = Utils.findRequiredViewAsType(source, R.id.tv_practice_days, "field 'mTvPracticeDays'", TextView.class);
    target.mTvCalories = Utils.findRequiredViewAsType(source, R.id.tv_calories, "field 'mTvCalories'", TextView.class);
    // The three avatar lookups run rank 3, then 2, then 1. A missing rank-1 avatar leaves
    // mTvPracticeRank and mLlRanking unassigned when the exception escapes.
    target.mSdvRank3Avatar = Utils.findRequiredViewAsType(source, R.id.sdv_rank3_avatar, "field 'mSdvRank3Avatar'", SimpleDraweeView.class);
    target.mSdvRank2Avatar = Utils.findRequiredViewAsType(source, R.id.sdv_rank2_avatar, "field 'mSdvRank2Avatar'", SimpleDraweeView.class);
    target.mSdvRank1Avatar = Utils.findRequiredViewAsType(source, R.id.sdv_rank1_avatar, "field 'mSdvRank1Avatar'", SimpleDraweeView.class);
    target.mTvPracticeRank = Utils.findRequiredViewAsType(source, R.id.tv_practice_rank, "field 'mTvPracticeRank'", TextView.class);
    target.mLlRanking = Utils.findRequiredViewAsType(source, R.id.ll_ranking, "field 'mLlRanking'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonPracticeView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing this.target before the fields is what makes a repeated unbind hit the null check
    // above.
    this.target = null;

    target.mTvPracticeCourse = null;
    target.mTvPracticeMinute = null;
    target.mTvPracticeDays = null;
    target.mTvCalories = null;
    target.mSdvRank3Avatar = null;
    target.mSdvRank2Avatar = null;
    target.mSdvRank1Avatar = null;
    target.mTvPracticeRank = null;
    target.mLlRanking = null;
  }
}
