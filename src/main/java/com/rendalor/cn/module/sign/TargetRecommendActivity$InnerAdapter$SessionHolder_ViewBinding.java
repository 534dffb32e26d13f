/*
 * Connects a SessionHolder to the image, title and content views of one session row. The lookups
 * go by id and fail, naming the field, when a view is missing. unbind releases all three fields
 * and may run only once.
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

public class TargetRecommendActivity$InnerAdapter$SessionHolder_ViewBinding implements Unbinder {
  private TargetRecommendActivity.InnerAdapter.SessionHolder holder;

  @UiThread
  public TargetRecommendActivity$InnerAdapter$SessionHolder_ViewBinding(
      TargetRecommendActivity.InnerAdapter.SessionHolder holder, View source) {
    this.holder = holder;

    holder.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    holder.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    holder.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TargetRecommendActivity.InnerAdapter.SessionHolder holder = this.holder;
    // A repeated unbind is rejected because holder was cleared by the first call.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mSdv = null;
    holder.mTvTitle = null;
    holder.mTvContent = null;
  }
}
