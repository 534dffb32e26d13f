/*
 * Fills the four view fields of PracticeRecordViewHolder by resource id when ButterKnife.bind runs
 * in the holder's constructor, and nulls them again on unbind. Each lookup throws if the id is
 * missing or the view has another type, and the error names the field.
 */
package com.rendalor.h2.ui.practice.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.avLoading.AVLoadingIndicatorView;

public class PracticeRecordViewHolder_ViewBinding implements Unbinder {
  private PracticeRecordViewHolder target;

  @UiThread
  public PracticeRecordViewHolder_ViewBinding(PracticeRecordViewHolder target, View source) {
    this.target = target;

    target.mTvPracticeRecordText = Utils.findRequiredViewAsType(source, R.id.tv_practice_record_text, "field 'mTvPracticeRecordText'", TextView.class);
    target.mTvPracticeRecordSync = Utils.findRequiredViewAsType(source, R.id.tv_practice_record_sync, "field 'mTvPracticeRecordSync'", TextView.class);
    target.mAvLoadingPracticeRecord = Utils.findRequiredViewAsType(source, R.id.av_loading_practice_record, "field 'mAvLoadingPracticeRecord'", AVLoadingIndicatorView.class);
    target.mLlPracticeRecord = Utils.findRequiredViewAsType(source, R.id.ll_practice_record, "field 'mLlPracticeRecord'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticeRecordViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPracticeRecordText = null;
    target.mTvPracticeRecordSync = null;
    target.mAvLoadingPracticeRecord = null;
    target.mLlPracticeRecord = null;
  }
}
