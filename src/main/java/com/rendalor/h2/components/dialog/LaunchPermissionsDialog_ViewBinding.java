/*
 * Attaches the phone-state and external-storage permission panels and the submit text of a
 * LaunchPermissionsDialog to its fields, and nulls them on unbind.
 */
package com.rendalor.h2.components.dialog;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class LaunchPermissionsDialog_ViewBinding implements Unbinder {
  private LaunchPermissionsDialog target;

  @UiThread
  public LaunchPermissionsDialog_ViewBinding(LaunchPermissionsDialog target, View source) {
    this.target = target;

    // Both panels must be ConstraintLayout instances in the layout, or the lookup throws when the
    // dialog is bound.
    target.mClPermissionsPhoneState = Utils.findRequiredViewAsType(source, R.id.cl_permissions_phone_state, "field 'mClPermissionsPhoneState'", ConstraintLayout.class);
    target.mClPermissionsExternalStorage = Utils.findRequiredViewAsType(source, R.id.cl_permissions_external_storage, "field 'mClPermissionsExternalStorage'", ConstraintLayout.class);
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LaunchPermissionsDialog target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClPermissionsPhoneState = null;
    target.mClPermissionsExternalStorage = null;
    target.mTvSubmit = null;
  }
}
