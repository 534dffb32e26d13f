/*
 * Binds a SmartScreenDeviceView's cancel button, device list and refresh button by id, and nulls
 * them on unbind. The single stored target reference makes unbind a one-time call.
 */
package com.rendalor.h2.components.smartscreen;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class SmartScreenDeviceView_ViewBinding implements Unbinder {
  private SmartScreenDeviceView target;

  @UiThread
  public SmartScreenDeviceView_ViewBinding(SmartScreenDeviceView target, View source) {
    this.target = target;

    target.mIvCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
    // The RecyclerView is only found here. Its adapter and layout manager must be set elsewhere
    // before it shows any items.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mIvRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'mIvRefresh'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartScreenDeviceView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCancel = null;
    target.mRecyclerView = null;
    // After this, the view's code must not touch these fields.
    target.mIvRefresh = null;
  }
}
