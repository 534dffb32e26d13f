/*
 * Binds twelve views of an ExitFeedbackFragment by id from a source view: content, time, act and
 * cal texts with a time-unit label, a cancel icon, a next container and its text, act and cal
 * rows, a MaxHeightRecyclerView and a loading indicator. It also loads the exit_feedback string
 * array. unbind clears the twelve view fields but keeps the array.
 */
package com.rendalor.cn.module.course.session;

import android.content.Context;
import android.content.res.Resources;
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
import com.rendalor.cn.widget.MaxHeightRecyclerView;
import com.rendalor.cn.widget.avLoading.AVLoadingIndicatorView;

public class ExitFeedbackFragment_ViewBinding implements Unbinder {
  private ExitFeedbackFragment target;

  @UiThread
  public ExitFeedbackFragment_ViewBinding(ExitFeedbackFragment target, View source) {
    this.target = target;

    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvAct = Utils.findRequiredViewAsType(source, R.id.tv_act, "field 'mTvAct'", TextView.class);
    target.mTvCal = Utils.findRequiredViewAsType(source, R.id.tv_cal, "field 'mTvCal'", TextView.class);
    target.mTvTimeUnit = Utils.findRequiredViewAsType(source, R.id.tv_time_unit, "field 'mTvTimeUnit'", TextView.class);
    target.mIvCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
    target.mClNext = Utils.findRequiredViewAsType(source, R.id.cl_next, "field 'mClNext'", ConstraintLayout.class);
    target.mLlAct = Utils.findRequiredViewAsType(source, R.id.ll_act, "field 'mLlAct'", LinearLayout.class);
    target.mLlCal = Utils.findRequiredViewAsType(source, R.id.ll_cal, "field 'mLlCal'", LinearLayout.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
    // mRecyclerView must be a MaxHeightRecyclerView; a plain RecyclerView under recycler_view
    // fails the typed lookup.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", MaxHeightRecyclerView.class);
    // The av_upload_loading id constant is shared with ContinuesSignCompleteFragment's
    // mLoadingIndicator, but this lookup only searches this fragment's own source view.
    target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.av_upload_loading, "field 'mIndicatorView'", AVLoadingIndicatorView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Read from the source view's context during binding; it is not reloaded later and not cleared
    // by unbind.
    target.mExitFeedback = res.getStringArray(R.array.exit_feedback);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds the target already null and throws before touching any field.
    ExitFeedbackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mTvTime = null;
    target.mTvAct = null;
    target.mTvCal = null;
    target.mTvTimeUnit = null;
    target.mIvCancel = null;
    target.mClNext = null;
    target.mLlAct = null;
    target.mLlCal = null;
    target.mTvNext = null;
    target.mRecyclerView = null;
    target.mIndicatorView = null;
  }
}
