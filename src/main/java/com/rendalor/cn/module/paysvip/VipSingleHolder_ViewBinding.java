/*
 * Fills the six view fields of VipSingleHolder from its item view and clears them on unbind. Each
 * id is looked up under the source view and cast to the field's type. The quoted field name labels
 * the error ButterKnife raises when a view is missing or has another type.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class VipSingleHolder_ViewBinding implements Unbinder {
  private VipSingleHolder target;

  @UiThread
  public VipSingleHolder_ViewBinding(VipSingleHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
    target.mRvCategory = Utils.findRequiredViewAsType(source, R.id.recycler_view_category, "field 'mRvCategory'", RecyclerView.class);
    target.mSdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'mSdvCover'", SimpleDraweeView.class);
    target.mSdvBanner = Utils.findRequiredViewAsType(source, R.id.sdv_banner, "field 'mSdvBanner'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the fields means a second unbind sees null and throws
    // IllegalStateException.
    VipSingleHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // After this, the holder's view fields stay null until a new binding fills them.
    target.mTvTitle = null;
    target.mTvSubTitle = null;
    target.mTvMore = null;
    target.mRvCategory = null;
    target.mSdvCover = null;
    target.mSdvBanner = null;
  }
}
