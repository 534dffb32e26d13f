/*
 * Binds SmartScreenTipsView's cancel icon, back and title texts, and two LinearLayout sections by
 * id, and releases them on unbind. A missing id or a mismatched class makes construction fail and
 * name the field. The stored target acts as a one-shot flag: unbind clears it first and throws if
 * it is already null.
 */
package com.rendalor.h2.components.smartscreen;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class SmartScreenTipsView_ViewBinding implements Unbinder {
  private SmartScreenTipsView target;

  @UiThread
  public SmartScreenTipsView_ViewBinding(SmartScreenTipsView target, View source) {
    this.target = target;

    target.mIvCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
    target.mTvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'mTvBack'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The field name mLlRendalorTv matches the id ll_rendalor_tv. Renaming either one means
    // updating this line.
    target.mLlRendalorTv = Utils.findRequiredViewAsType(source, R.id.ll_rendalor_tv, "field 'mLlRendalorTv'", LinearLayout.class);
    // Both mLlRendalorTv and mLlHelp are LinearLayouts, so these ids must name LinearLayout
    // elements in the layout.
    target.mLlHelp = Utils.findRequiredViewAsType(source, R.id.ll_help, "field 'mLlHelp'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartScreenTipsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is nulled here, so the view keeps no references to its
    // children after unbind.
    target.mIvCancel = null;
    target.mTvBack = null;
    target.mTvTitle = null;
    target.mLlRendalorTv = null;
    target.mLlHelp = null;
  }
}
