/*
 * Attaches and detaches the title, subtitle and card list views of VipDiscountHolder. The
 * constructor finds each view by id in the row and casts it, throwing an exception that names the
 * field if the view is absent or of the wrong class. unbind nulls all three fields.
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

public class VipDiscountHolder_ViewBinding implements Unbinder {
  private VipDiscountHolder target;

  @UiThread
  public VipDiscountHolder_ViewBinding(VipDiscountHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubtitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipDiscountHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored holder first makes a second unbind throw.
    this.target = null;

    target.mTvTitle = null;
    target.mTvSubtitle = null;
    target.mRecyclerView = null;
  }
}
