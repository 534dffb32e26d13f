/*
 * Connects an equity card row's views to the fields of
 * VipDiscountHolder.InnerAdapter.EquityProductHolder and later disconnects them. The constructor
 * looks up six views by id in the inflated row and stores each on the holder. unbind nulls the
 * same fields and can succeed only once per binding.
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
import com.facebook.drawee.view.SimpleDraweeView;

public class VipDiscountHolder$InnerAdapter$EquityProductHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, which is how a second unbind is detected.
   */
  private VipDiscountHolder.InnerAdapter.EquityProductHolder target;

  @UiThread
  public VipDiscountHolder$InnerAdapter$EquityProductHolder_ViewBinding(VipDiscountHolder.InnerAdapter.EquityProductHolder target,
      View source) {
    this.target = target;

    // Each typed lookup throws an IllegalStateException naming the field when the id is missing
    // from the layout or the view has another class, so a layout change fails here at bind time.
    target.mSdvBg = Utils.findRequiredViewAsType(source, R.id.sdv_bg, "field 'mSdvBg'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'mTvOriginalPrice'", TextView.class);
    // The divider is kept as a plain View, so no class check is made for it.
    target.mViewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'mViewBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VipDiscountHolder.InnerAdapter.EquityProductHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdvBg = null;
    target.mTvName = null;
    target.mRecyclerView = null;
    target.mTvPrice = null;
    target.mTvOriginalPrice = null;
    target.mViewBottom = null;
  }
}
