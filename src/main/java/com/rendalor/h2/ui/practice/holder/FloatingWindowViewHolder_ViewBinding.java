/*
 * Supplies FloatingWindowViewHolder's image, cancel icon and container from the item view and
 * nulls them on unbind. The holder's click handler and visibility logic depend on these three
 * fields being set.
 */
package com.rendalor.h2.ui.practice.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class FloatingWindowViewHolder_ViewBinding implements Unbinder {
  private FloatingWindowViewHolder target;

  @UiThread
  public FloatingWindowViewHolder_ViewBinding(FloatingWindowViewHolder target, View source) {
    this.target = target;

    target.mSdvOperateImg = Utils.findRequiredViewAsType(source, R.id.sdv_operate_img, "field 'mSdvOperateImg'", SimpleDraweeView.class);
    target.mIvOperateCancel = Utils.findRequiredViewAsType(source, R.id.iv_operate_cancel, "field 'mIvOperateCancel'", ImageView.class);
    // mClOperate must be a ConstraintLayout; it is the view whose visibility the holder toggles.
    target.mClOperate = Utils.findRequiredViewAsType(source, R.id.cl_operate, "field 'mClOperate'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloatingWindowViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws rather than clearing again.
    this.target = null;

    target.mSdvOperateImg = null;
    target.mIvOperateCancel = null;
    target.mClOperate = null;
  }
}
