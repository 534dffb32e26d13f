/*
 * Connects each annotated view field of NoRecommendCompleteFragment to its view in the inflated
 * layout, and later clears those fields. The constructor looks up all seventeen ids in source and
 * assigns each one, cast to the field's type. unbind nulls the same seventeen fields and drops the
 * target, so the fragment holds no views after its view is destroyed.
 */
package com.rendalor.cn.module.course.session;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.avLoading.AVLoadingIndicatorView;
import com.rendalor.cn.widget.victory.ChipView;

public class NoRecommendCompleteFragment_ViewBinding implements Unbinder {
  /**
   * This is null once unbind has run, which marks the bindings as cleared.
   */
  private NoRecommendCompleteFragment target;

  @UiThread
  public NoRecommendCompleteFragment_ViewBinding(NoRecommendCompleteFragment target, View source) {
    this.target = target;

    // The lookup fails when the id is missing from source or the view is not of the requested
    // class. The quoted field name is used in that error, so the layout must contain every one of
    // these ids.
    target.mIvPracticeCompletedCup = Utils.findRequiredViewAsType(source, R.id.iv_practice_completed_cup, "field 'mIvPracticeCompletedCup'", ImageView.class);
    target.mTvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'mTvPrompt'", TextView.class);
    target.mTvCompletedName = Utils.findRequiredViewAsType(source, R.id.tv_completed_name, "field 'mTvCompletedName'", TextView.class);
    target.mTvPracticeTime = Utils.findRequiredViewAsType(source, R.id.tv_practice_time, "field 'mTvPracticeTime'", TextView.class);
    target.mTvPracticePose = Utils.findRequiredViewAsType(source, R.id.tv_practice_pose, "field 'mTvPracticePose'", TextView.class);
    target.mTvPracticeCalories = Utils.findRequiredViewAsType(source, R.id.tv_practice_calories, "field 'mTvPracticeCalories'", TextView.class);
    target.mTvPracticeTimeUnit = Utils.findRequiredViewAsType(source, R.id.tv_practice_time_unit, "field 'mTvPracticeTimeUnit'", TextView.class);
    target.mTvWxAppletSign = Utils.findRequiredViewAsType(source, R.id.tv_wx_applet_sign, "field 'mTvWxAppletSign'", TextView.class);
    target.mIvUploadFailed = Utils.findRequiredViewAsType(source, R.id.iv_upload_failed, "field 'mIvUploadFailed'", ImageView.class);
    target.mTvCompletedShare = Utils.findRequiredViewAsType(source, R.id.tv_completed_share, "field 'mTvCompletedShare'", TextView.class);
    target.mLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.av_upload_loading, "field 'mLoadingIndicator'", AVLoadingIndicatorView.class);
    target.mLlCompletedShare = Utils.findRequiredViewAsType(source, R.id.ll_completed_share, "field 'mLlCompletedShare'", LinearLayout.class);
    target.mTvUploadSuccess = Utils.findRequiredViewAsType(source, R.id.tv_upload_success, "field 'mTvUploadSuccess'", TextView.class);
    target.mChipView = Utils.findRequiredViewAsType(source, R.id.chip_view, "field 'mChipView'", ChipView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mLlPracticePose = Utils.findRequiredViewAsType(source, R.id.ll_practice_pose, "field 'mLlPracticePose'", LinearLayout.class);
    target.mLlPracticeCalories = Utils.findRequiredViewAsType(source, R.id.ll_practice_calories, "field 'mLlPracticeCalories'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoRecommendCompleteFragment target = this.target;
    // A second unbind on the same instance fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any access to these fields through the fragment gets null, so code that runs
    // after onDestroyView must not touch them.
    target.mIvPracticeCompletedCup = null;
    target.mTvPrompt = null;
    target.mTvCompletedName = null;
    target.mTvPracticeTime = null;
    target.mTvPracticePose = null;
    target.mTvPracticeCalories = null;
    target.mTvPracticeTimeUnit = null;
    target.mTvWxAppletSign = null;
    target.mIvUploadFailed = null;
    target.mTvCompletedShare = null;
    target.mLoadingIndicator = null;
    target.mLlCompletedShare = null;
    target.mTvUploadSuccess = null;
    target.mChipView = null;
    target.mIvClose = null;
    target.mLlPracticePose = null;
    target.mLlPracticeCalories = null;
  }
}
