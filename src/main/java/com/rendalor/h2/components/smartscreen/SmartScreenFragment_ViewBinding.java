/*
 * Binds the SmartScreenFragment's root layout, a basic view, and five state views, then clears
 * them on unbind. The state views are the loading, error, device, connected and tips views. The
 * last five are custom classes in this package, each with its own binding class for its inner
 * views. Unbind checks and clears the stored fragment reference, so it runs only once.
 */
package com.rendalor.h2.components.smartscreen;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class SmartScreenFragment_ViewBinding implements Unbinder {
  private SmartScreenFragment target;

  @UiThread
  public SmartScreenFragment_ViewBinding(SmartScreenFragment target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", ConstraintLayout.class);
    // This uses findRequiredView with no type argument, so mView gets whatever View sits at
    // R.id.basic and no cast can fail.
    target.mView = Utils.findRequiredView(source, R.id.basic, "field 'mView'");
    // The cl_ ids must point to these custom view classes in the layout, or the cast in this
    // lookup fails.
    target.mClLoading = Utils.findRequiredViewAsType(source, R.id.cl_loading, "field 'mClLoading'", SmartScreenLoadingView.class);
    target.mClError = Utils.findRequiredViewAsType(source, R.id.cl_error, "field 'mClError'", SmartScreenErrorView.class);
    target.mClDevices = Utils.findRequiredViewAsType(source, R.id.cl_devices, "field 'mClDevices'", SmartScreenDeviceView.class);
    target.mClConnected = Utils.findRequiredViewAsType(source, R.id.cl_connected, "field 'mClConnected'", SmartScreenConnectedView.class);
    target.mClTips = Utils.findRequiredViewAsType(source, R.id.cl_tips, "field 'mClTips'", SmartScreenTipsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartScreenFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mView = null;
    target.mClLoading = null;
    target.mClError = null;
    target.mClDevices = null;
    target.mClConnected = null;
    // Only the fragment's references are dropped here. The child views' own bindings are released
    // separately.
    target.mClTips = null;
  }
}
