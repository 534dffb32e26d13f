/*
 * Supplies the single RecyclerView of VajraDistrictViewHolder from rv_vajra_district and clears it
 * on unbind. A missing view throws during binding.
 */
package com.rendalor.h2.ui.practice.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class VajraDistrictViewHolder_ViewBinding implements Unbinder {
  private VajraDistrictViewHolder target;

  @UiThread
  public VajraDistrictViewHolder_ViewBinding(VajraDistrictViewHolder target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_vajra_district, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VajraDistrictViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
