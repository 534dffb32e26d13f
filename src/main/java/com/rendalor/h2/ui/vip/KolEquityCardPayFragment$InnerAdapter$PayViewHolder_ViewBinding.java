/*
 * Connects the five views of one payment-channel row to the holder's fields. The constructor runs
 * from the holder's ButterKnife.bind call, and unbind sets the fields back to null. Unbind may run
 * only once per binding.
 */
package com.rendalor.h2.ui.vip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeView;

public class KolEquityCardPayFragment$InnerAdapter$PayViewHolder_ViewBinding implements Unbinder {
  private KolEquityCardPayFragment.InnerAdapter.PayViewHolder target;

  @UiThread
  public KolEquityCardPayFragment$InnerAdapter$PayViewHolder_ViewBinding(KolEquityCardPayFragment.InnerAdapter.PayViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has another type,
    // naming the field in the message.
    target.mViewSelectBg = Utils.findRequiredViewAsType(source, R.id.view_select_bg, "field 'mViewSelectBg'", AttributeView.class);
    target.mIvSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'mIvSelect'", ImageView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    // Looked up as a plain View with no type cast, because the holder only toggles its visibility.
    target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    KolEquityCardPayFragment.InnerAdapter.PayViewHolder target = this.target;
    // Target is cleared before the fields, so a repeated unbind throws instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row views.
    target.mViewSelectBg = null;
    target.mIvSelect = null;
    target.mIvIcon = null;
    target.mTvName = null;
    target.mView = null;
  }
}
