/*
 * Binds price, name, pay-button and list views of a payment type fragment into
 * PaymentTypeFragment, and clears them. source must already contain every id below when the
 * constructor runs, and unbind runs at most once afterwards.
 */
package com.rendalor.h2.ui.vip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

public class PaymentTypeFragment_ViewBinding implements Unbinder {
  private PaymentTypeFragment target;

  @UiThread
  public PaymentTypeFragment_ViewBinding(PaymentTypeFragment target, View source) {
    this.target = target;

    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'mTvOriginPrice'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvNamePrice = Utils.findRequiredViewAsType(source, R.id.tv_name_price, "field 'mTvNamePrice'", TextView.class);
    // mTvPay must be an AttributeTextView. A plain TextView under tv_pay fails the type check and
    // aborts binding, leaving mRecyclerView unset.
    target.mTvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'mTvPay'", AttributeTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentTypeFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the target before clearing fields makes any second unbind throw at the check above.
    this.target = null;

    target.mTvPrice = null;
    target.mTvOriginPrice = null;
    target.mTvName = null;
    target.mTvNamePrice = null;
    target.mTvPay = null;
    target.mRecyclerView = null;
  }
}
