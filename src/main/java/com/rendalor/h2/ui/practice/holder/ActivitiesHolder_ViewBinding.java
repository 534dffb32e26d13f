/*
 * Binds an ActivitiesHolder item's title, three SimpleDraweeView banners and two
 * AttributeConstraintLayout containers to the holder. unbind clears them and may run only once.
 */
package com.rendalor.h2.ui.practice.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class ActivitiesHolder_ViewBinding implements Unbinder {
  private ActivitiesHolder target;

  @UiThread
  public ActivitiesHolder_ViewBinding(ActivitiesHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The three banners use separate ids, iv_banner1 to iv_banner3, and each is required. A layout
    // with fewer banner views makes this constructor throw.
    target.ivBanner1 = Utils.findRequiredViewAsType(source, R.id.iv_banner1, "field 'ivBanner1'", SimpleDraweeView.class);
    target.ivBanner2 = Utils.findRequiredViewAsType(source, R.id.iv_banner2, "field 'ivBanner2'", SimpleDraweeView.class);
    target.ivBanner3 = Utils.findRequiredViewAsType(source, R.id.iv_banner3, "field 'ivBanner3'", SimpleDraweeView.class);
    target.clMain = Utils.findRequiredViewAsType(source, R.id.cl_main, "field 'clMain'", AttributeConstraintLayout.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", AttributeConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitiesHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // From here the binding keeps no reference to the holder, and the holder's six fields are
    // nulled next.
    this.target = null;

    target.tvTitle = null;
    target.ivBanner1 = null;
    target.ivBanner2 = null;
    target.ivBanner3 = null;
    target.clMain = null;
    target.constraintLayout = null;
  }
}
