/*
 * Connects the fragment's price, name, pay button and list views to its fields after the layout is
 * inflated, and clears them on unbind. The constructor runs from ButterKnife.bind in onCreateView,
 * and unbind runs from onDestroyView.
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

public class KolEquityCardPayFragment_ViewBinding implements Unbinder {
  private KolEquityCardPayFragment target;

  @UiThread
  public KolEquityCardPayFragment_ViewBinding(KolEquityCardPayFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, so a
    // broken layout fails at bind time.
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'mTvOriginPrice'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvNamePrice = Utils.findRequiredViewAsType(source, R.id.tv_name_price, "field 'mTvNamePrice'", TextView.class);
    target.mTvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'mTvPay'", AttributeTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KolEquityCardPayFragment target = this.target;
    // The target is nulled first, so a second unbind throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the destroyed view hierarchy be released while the fragment instance
    // lives on.
    target.mTvPrice = null;
    target.mTvOriginPrice = null;
    target.mTvName = null;
    target.mTvNamePrice = null;
    target.mTvPay = null;
    target.mRecyclerView = null;
  }
}
