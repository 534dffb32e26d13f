/*
 * Fills and clears the single description TextView of
 * VipDiscountHolder.StringAdapter.StringHolder: the constructor finds it by id in the row, and
 * unbind nulls both it and the stored holder.
 */
package com.rendalor.h2.ui.vip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class VipDiscountHolder$StringAdapter$StringHolder_ViewBinding implements Unbinder {
  private VipDiscountHolder.StringAdapter.StringHolder target;

  @UiThread
  public VipDiscountHolder$StringAdapter$StringHolder_ViewBinding(VipDiscountHolder.StringAdapter.StringHolder target,
      View source) {
    this.target = target;

    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipDiscountHolder.StringAdapter.StringHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field makes any later unbind call throw instead of quietly
    // repeating.
    this.target = null;

    target.mTvDesc = null;
  }
}
