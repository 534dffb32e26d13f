/*
 * Finds the four views of a target list row by id and stores them in the row holder's fields, then
 * clears those fields again when unbound.
 */
package com.rendalor.h2.ui.practice.target;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class TargetSettingActivity$InnerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TargetSettingActivity.InnerAdapter.ViewHolder target;

  @UiThread
  public TargetSettingActivity$InnerAdapter$ViewHolder_ViewBinding(
      TargetSettingActivity.InnerAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is missing from the row layout or
    // the view has another type, and the quoted field name is used in that error message.
    target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'mItemLayout'", AttributeConstraintLayout.class);
    target.mIvChecked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'mIvChecked'", ImageView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TargetSettingActivity.InnerAdapter.ViewHolder target = this.target;
    // Unbinding is allowed once per binding; a second call finds the target already null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the holder is dropped before its fields are cleared, so later calls take
    // the guard above.
    this.target = null;

    target.mItemLayout = null;
    target.mIvChecked = null;
    target.mImageView = null;
    target.mTvName = null;
  }
}
