/*
 * Binds a title, subtitle and list from a PreferentialPackageHolder's item view into the holder,
 * and nulls them on unbind, which can be called once per binding object.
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

public class PreferentialPackageHolder_ViewBinding implements Unbinder {
  private PreferentialPackageHolder target;

  @UiThread
  public PreferentialPackageHolder_ViewBinding(PreferentialPackageHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The id is tv_sub_title while the field is mTvSubtitle. The description string names the
    // field, so a failure message reports mTvSubtitle rather than the id.
    target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubtitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreferentialPackageHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvTitle = null;
    target.mTvSubtitle = null;
    target.mRecyclerView = null;
  }
}
