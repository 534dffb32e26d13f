/*
 * Connects a PlanHolder to the seven views of one plan row: image, title, session count, two level
 * texts, downloads and content. Each lookup goes by id within the row's view and throws, naming
 * the field, when the view is absent or has another type. unbind clears every field and drops the
 * holder reference. A repeated unbind throws IllegalStateException because the reference is
 * already null.
 */
package com.rendalor.cn.module.sign;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TargetRecommendActivity$InnerAdapter$PlanHolder_ViewBinding implements Unbinder {
  private TargetRecommendActivity.InnerAdapter.PlanHolder holder;

  @UiThread
  public TargetRecommendActivity$InnerAdapter$PlanHolder_ViewBinding(
      TargetRecommendActivity.InnerAdapter.PlanHolder holder, View source) {
    this.holder = holder;

    holder.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    holder.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    holder.mTvSessionCount = Utils.findRequiredViewAsType(source, R.id.tv_session_count, "field 'mTvSessionCount'", TextView.class);
    holder.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
    holder.mTvLevelExtra = Utils.findRequiredViewAsType(source, R.id.tv_level_extra, "field 'mTvLevelExtra'", TextView.class);
    holder.mTvDownloads = Utils.findRequiredViewAsType(source, R.id.tv_downloads, "field 'mTvDownloads'", TextView.class);
    holder.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TargetRecommendActivity.InnerAdapter.PlanHolder holder = this.holder;
    // Reaching this with a null holder means unbind already ran once.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mSdv = null;
    holder.mTvTitle = null;
    holder.mTvSessionCount = null;
    holder.mTvLevel = null;
    holder.mTvLevelExtra = null;
    holder.mTvDownloads = null;
    holder.mTvContent = null;
  }
}
