/*
 * Binds the five views of the SmartScreenConnectedView state into the target's fields and nulls
 * them on unbind. The views are a title, a loading bar, and the image and text for each exit
 * action. The target reference serves as the bound flag: the constructor sets it, unbind clears
 * it, and a second unbind throws IllegalStateException.
 */
package com.rendalor.h2.components.smartscreen;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class SmartScreenConnectedView_ViewBinding implements Unbinder {
  private SmartScreenConnectedView target;

  @UiThread
  public SmartScreenConnectedView_ViewBinding(SmartScreenConnectedView target, View source) {
    this.target = target;

    // The tv_title id is also bound by the loading, error and tips views. Each binding searches
    // only under its own source view, so the shared id resolves separately in each.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
    target.mIvExitScreen = Utils.findRequiredViewAsType(source, R.id.iv_exit_screen, "field 'mIvExitScreen'", ImageView.class);
    // mIvExitPractice and mTvExitPractice are separate views with separate ids, so each one is
    // cleared on its own in unbind.
    target.mIvExitPractice = Utils.findRequiredViewAsType(source, R.id.iv_exit_practice, "field 'mIvExitPractice'", ImageView.class);
    target.mTvExitPractice = Utils.findRequiredViewAsType(source, R.id.tv_exit_practice, "field 'mTvExitPractice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartScreenConnectedView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mPbLoading = null;
    target.mIvExitScreen = null;
    target.mIvExitPractice = null;
    target.mTvExitPractice = null;
  }
}
