/*
 * Connects a VipAgreementHolder to its layout. The constructor looks up the required
 * ll_vip_agreement view from source as a LinearLayout and stores it in mLlAgreement. unbind clears
 * that field and the target. Calling unbind again throws IllegalStateException because the target
 * is already null.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class VipCenterAdapter$VipAgreementHolder_ViewBinding implements Unbinder {
  private VipCenterAdapter.VipAgreementHolder target;

  @UiThread
  public VipCenterAdapter$VipAgreementHolder_ViewBinding(VipCenterAdapter.VipAgreementHolder target,
      View source) {
    this.target = target;

    target.mLlAgreement = Utils.findRequiredViewAsType(source, R.id.ll_vip_agreement, "field 'mLlAgreement'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCenterAdapter.VipAgreementHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlAgreement = null;
  }
}
