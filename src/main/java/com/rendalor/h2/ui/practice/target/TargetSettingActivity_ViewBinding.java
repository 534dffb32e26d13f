/*
 * Finds the close icon, placeholder, tips text, list and confirm button of the target setting
 * screen by id and assigns them to the activity's fields, and sets those fields back to null when
 * unbound.
 */
package com.rendalor.h2.ui.practice.target;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.loading.PlaceholderView;

public class TargetSettingActivity_ViewBinding implements Unbinder {
  private TargetSettingActivity target;

  @UiThread
  public TargetSettingActivity_ViewBinding(TargetSettingActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent from the inflated layout or the view
    // has an unexpected type, naming the quoted field.
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mPlaceholderView = Utils.findRequiredViewAsType(source, R.id.placeholderView, "field 'mPlaceholderView'", PlaceholderView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TargetSettingActivity target = this.target;
    // The binding can be cleared once only; calling unbind again throws because the target is
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding forgets the activity before nulling its fields, so the activity's null checks on
    // mPlaceholderView turn late callbacks into no-ops.
    this.target = null;

    target.mIvClose = null;
    target.mPlaceholderView = null;
    target.mTvTips = null;
    target.mRecyclerView = null;
    target.mBtnConfirm = null;
  }
}
