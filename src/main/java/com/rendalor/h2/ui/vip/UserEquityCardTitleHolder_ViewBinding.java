/*
 * Binds the single title text view of a UserEquityCardTitleHolder item and clears it on unbind. A
 * second unbind throws because the target is dropped first.
 */
package com.rendalor.h2.ui.vip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class UserEquityCardTitleHolder_ViewBinding implements Unbinder {
  private UserEquityCardTitleHolder target;

  @UiThread
  public UserEquityCardTitleHolder_ViewBinding(UserEquityCardTitleHolder target, View source) {
    this.target = target;

    // The lookup fails with an exception if tv_title is missing or is not a TextView.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserEquityCardTitleHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvTitle = null;
  }
}
