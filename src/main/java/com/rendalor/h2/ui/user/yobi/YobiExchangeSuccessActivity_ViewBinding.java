/*
 * Wires the text, button, chip and image views of an exchange success screen into
 * YobiExchangeSuccessActivity, and clears them again. The activity's fields are written directly,
 * so they need package or wider visibility. unbind may be called only once after construction.
 */
package com.rendalor.h2.ui.user.yobi;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.victory.ChipView;
import com.facebook.drawee.view.SimpleDraweeView;

public class YobiExchangeSuccessActivity_ViewBinding implements Unbinder {
  private YobiExchangeSuccessActivity target;

  @UiThread
  public YobiExchangeSuccessActivity_ViewBinding(YobiExchangeSuccessActivity target, View source) {
    this.target = target;

    target.mTvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'mTvDescribe'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mBtnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'mBtnStart'", Button.class);
    // chip_view must be a com.rendalor.cn.widget.victory.ChipView; a view of another class under
    // that id makes this lookup throw.
    target.mChipView = Utils.findRequiredViewAsType(source, R.id.chip_view, "field 'mChipView'", ChipView.class);
    target.mSdvCheck = Utils.findRequiredViewAsType(source, R.id.sdv_check, "field 'mSdvCheck'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YobiExchangeSuccessActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the fields releases the activity's hold on the views, letting them be collected once
    // nothing else references them.
    this.target = null;

    target.mTvDescribe = null;
    target.mTvTime = null;
    target.mBtnStart = null;
    target.mChipView = null;
    target.mSdvCheck = null;
  }
}
