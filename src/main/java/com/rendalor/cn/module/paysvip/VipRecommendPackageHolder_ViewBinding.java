/*
 * Fills the eight view fields of VipRecommendPackageHolder from its inflated item view and clears
 * them again. The constructor looks up each id under the source view and casts the result to the
 * field's type. The quoted field name labels the error ButterKnife raises when a view is missing
 * or has another type. unbind can run only once per binding.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class VipRecommendPackageHolder_ViewBinding implements Unbinder {
  private VipRecommendPackageHolder target;

  @UiThread
  public VipRecommendPackageHolder_ViewBinding(VipRecommendPackageHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
    target.mTvPayQue = Utils.findRequiredViewAsType(source, R.id.tv_pay_que, "field 'mTvPayQue'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.product_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLlImg = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'mLlImg'", LinearLayout.class);
    target.mTvImgTitle = Utils.findRequiredViewAsType(source, R.id.tv_img_title, "field 'mTvImgTitle'", TextView.class);
    target.mTvImgSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_img_sub_title, "field 'mTvImgSubTitle'", TextView.class);
    target.mImgRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mImgRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and the field is cleared first, so a second unbind finds null
    // and throws IllegalStateException instead of clearing twice.
    VipRecommendPackageHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // After this, the holder's view fields stay null until a new binding fills them.
    target.mTvTitle = null;
    target.mTvSubTitle = null;
    target.mTvPayQue = null;
    target.mRecyclerView = null;
    target.mLlImg = null;
    target.mTvImgTitle = null;
    target.mTvImgSubTitle = null;
    target.mImgRecyclerView = null;
  }
}
