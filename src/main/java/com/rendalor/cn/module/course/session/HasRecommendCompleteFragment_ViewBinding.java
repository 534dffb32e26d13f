/*
 * Connects the fragment's annotated fields to the views in its inflated layout. The constructor,
 * reached through ButterKnife.bind in onCreateView, looks up each id in the source view and
 * assigns it to the matching field. unbind nulls those fields and the stored target. ButterKnife
 * finds this class by the fragment's class name with the _ViewBinding suffix, so the two must stay
 * in the same package under matching names.
 */
package com.rendalor.cn.module.course.session;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.GradationScrollView;
import com.rendalor.cn.widget.MyListView;
import com.rendalor.cn.widget.avLoading.AVLoadingIndicatorView;
import com.rendalor.cn.widget.victory.ChipView;

public class HasRecommendCompleteFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind clears it, which is how a second unbind is detected.
   */
  private HasRecommendCompleteFragment target;

  /**
   * Must run on the UI thread. Every lookup is required: a missing id throws, and the quoted field
   * name identifies which field failed.
   */
  @UiThread
  public HasRecommendCompleteFragment_ViewBinding(HasRecommendCompleteFragment target,
      View source) {
    this.target = target;

    // Looked up without a type because the field is a plain View and needs no cast.
    target.mFailView = Utils.findRequiredView(source, R.id.view_fail, "field 'mFailView'");
    // The typed lookups cast to the given class and throw if the layout holds a different kind of
    // view under that id.
    target.mTvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'mTvPrompt'", TextView.class);
    target.mTvCompletedName = Utils.findRequiredViewAsType(source, R.id.tv_completed_name, "field 'mTvCompletedName'", TextView.class);
    target.mIvPracticeCompletedCup = Utils.findRequiredViewAsType(source, R.id.iv_practice_completed_cup, "field 'mIvPracticeCompletedCup'", ImageView.class);
    target.mTvPracticeTime = Utils.findRequiredViewAsType(source, R.id.tv_practice_time, "field 'mTvPracticeTime'", TextView.class);
    target.mTvPracticeTimeUnit = Utils.findRequiredViewAsType(source, R.id.tv_practice_time_unit, "field 'mTvPracticeTimeUnit'", TextView.class);
    target.mTvPracticePose = Utils.findRequiredViewAsType(source, R.id.tv_practice_pose, "field 'mTvPracticePose'", TextView.class);
    target.mTvPracticeCalories = Utils.findRequiredViewAsType(source, R.id.tv_practice_calories, "field 'mTvPracticeCalories'", TextView.class);
    target.mTvWxAppletSign = Utils.findRequiredViewAsType(source, R.id.tv_wx_applet_sign, "field 'mTvWxAppletSign'", TextView.class);
    target.mIvUploadFailed = Utils.findRequiredViewAsType(source, R.id.iv_upload_failed, "field 'mIvUploadFailed'", ImageView.class);
    target.mTvCompletedShare = Utils.findRequiredViewAsType(source, R.id.tv_completed_share, "field 'mTvCompletedShare'", TextView.class);
    target.mLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.av_upload_loading, "field 'mLoadingIndicator'", AVLoadingIndicatorView.class);
    target.mLlCompletedShare = Utils.findRequiredViewAsType(source, R.id.ll_completed_share, "field 'mLlCompletedShare'", LinearLayout.class);
    target.mTvUploadSuccess = Utils.findRequiredViewAsType(source, R.id.tv_upload_success, "field 'mTvUploadSuccess'", TextView.class);
    target.mClPracticeResult = Utils.findRequiredViewAsType(source, R.id.cl_practice_result, "field 'mClPracticeResult'", ConstraintLayout.class);
    target.mLvRecommend = Utils.findRequiredViewAsType(source, R.id.lv_reccomend, "field 'mLvRecommend'", MyListView.class);
    target.mGsCompleted = Utils.findRequiredViewAsType(source, R.id.gs_completed, "field 'mGsCompleted'", GradationScrollView.class);
    target.mClShare = Utils.findRequiredViewAsType(source, R.id.cl_share, "field 'mClShare'", ConstraintLayout.class);
    target.mChipView = Utils.findRequiredViewAsType(source, R.id.cv_content, "field 'mChipView'", ChipView.class);
    target.mIvSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'mIvSwitch'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mLlActionBar = Utils.findRequiredViewAsType(source, R.id.ll_action_bar, "field 'mLlActionBar'", LinearLayout.class);
    target.mLlPracticePose = Utils.findRequiredViewAsType(source, R.id.ll_practice_pose, "field 'mLlPracticePose'", LinearLayout.class);
    target.mLlPracticeCalories = Utils.findRequiredViewAsType(source, R.id.ll_practice_calories, "field 'mLlPracticeCalories'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HasRecommendCompleteFragment target = this.target;
    // A second call throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so the binding no longer holds the fragment even while the
    // fields are being cleared.
    this.target = null;

    // Nulling each field stops the fragment from holding views after its view is destroyed. Any
    // later access, for example from a queued scroll message, fails with a NullPointerException,
    // which the fragment's handler catches.
    target.mFailView = null;
    target.mTvPrompt = null;
    target.mTvCompletedName = null;
    target.mIvPracticeCompletedCup = null;
    target.mTvPracticeTime = null;
    target.mTvPracticeTimeUnit = null;
    target.mTvPracticePose = null;
    target.mTvPracticeCalories = null;
    target.mTvWxAppletSign = null;
    target.mIvUploadFailed = null;
    target.mTvCompletedShare = null;
    target.mLoadingIndicator = null;
    target.mLlCompletedShare = null;
    target.mTvUploadSuccess = null;
    target.mClPracticeResult = null;
    target.mLvRecommend = null;
    target.mGsCompleted = null;
    target.mClShare = null;
    target.mChipView = null;
    target.mIvSwitch = null;
    target.mTvTitle = null;
    target.mIvClose = null;
    target.mLlActionBar = null;
    target.mLlPracticePose = null;
    target.mLlPracticeCalories = null;
  }
}
