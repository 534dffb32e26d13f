/*
 * Fills the fields of the equity card guide fragment with five views from a root view, and clears
 * them again in unbind(). Each field is set by id lookup and type cast. The target is held only
 * until unbind(), which refuses a second call.
 */
package com.rendalor.cn.module.course.kol;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

public class KolEquityCardGuideFragment_ViewBinding implements Unbinder {
  private KolEquityCardGuideFragment target;

  @UiThread
  public KolEquityCardGuideFragment_ViewBinding(KolEquityCardGuideFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing or the view
    // cannot be cast.
    target.mClNormalPrice = Utils.findRequiredViewAsType(source, R.id.cl_normal_price, "field 'mClNormalPrice'", ConstraintLayout.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'mTvPay'", AttributeTextView.class);
    // mivGuide is looked up like the others, although its name is spelled differently.
    target.mivGuide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'mivGuide'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KolEquityCardGuideFragment target = this.target;
    // Guards against a double unbind: the first call nulls this.target, so any later call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClNormalPrice = null;
    target.mIvClose = null;
    target.mTvPrice = null;
    target.mTvPay = null;
    target.mivGuide = null;
  }
}
