/*
 * Binds eight views of a FirstFeedbackFragment by id from a source view, among them a
 * NoScrollViewPager and the act, cal, time and unit texts. It also loads three string arrays from
 * resources. unbind nulls only the eight view fields; the three arrays stay set on the fragment.
 */
package com.rendalor.cn.module.course.session;

import android.content.Context;
import android.content.res.Resources;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.NoScrollViewPager;

public class FirstFeedbackFragment_ViewBinding implements Unbinder {
  private FirstFeedbackFragment target;

  @UiThread
  public FirstFeedbackFragment_ViewBinding(FirstFeedbackFragment target, View source) {
    this.target = target;

    // The act, cal, time, time-unit and cancel ids are the same constants
    // ExitFeedbackFragment_ViewBinding uses, but each binder searches only its own source view.
    target.mLlAct = Utils.findRequiredViewAsType(source, R.id.ll_act, "field 'mLlAct'", LinearLayout.class);
    target.mLlCal = Utils.findRequiredViewAsType(source, R.id.ll_cal, "field 'mLlCal'", LinearLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvAct = Utils.findRequiredViewAsType(source, R.id.tv_act, "field 'mTvAct'", TextView.class);
    target.mTvCal = Utils.findRequiredViewAsType(source, R.id.tv_cal, "field 'mTvCal'", TextView.class);
    target.mTvTimeUnit = Utils.findRequiredViewAsType(source, R.id.tv_time_unit, "field 'mTvTimeUnit'", TextView.class);
    // The view under view_pager must be a NoScrollViewPager, not just any ViewPager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mIvCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);

    // All three arrays are read from one Resources object taken from the source view's context, so
    // they reflect the same configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mPerceptionFeedbackMeditation = res.getStringArray(R.array.perception_feedback_meditation);
    target.mPerceptionFeedbackNormal = res.getStringArray(R.array.perception_feedback_normal);
    target.mUploadSuccess = res.getStringArray(R.array.upload_success_array);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstFeedbackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlAct = null;
    target.mLlCal = null;
    target.mTvTime = null;
    target.mTvAct = null;
    target.mTvCal = null;
    target.mTvTimeUnit = null;
    target.mViewPager = null;
    target.mIvCancel = null;
  }
}
