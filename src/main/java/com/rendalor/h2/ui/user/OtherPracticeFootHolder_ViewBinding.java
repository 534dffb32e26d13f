/*
 * Binds five views of an OtherPracticeFootHolder item (two description texts, a constraint group,
 * a history link and a privacy setting text) and clears them on unbind.
 */
package com.rendalor.h2.ui.user;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

public class OtherPracticeFootHolder_ViewBinding implements Unbinder {
  private OtherPracticeFootHolder target;

  @UiThread
  public OtherPracticeFootHolder_ViewBinding(OtherPracticeFootHolder target, View source) {
    this.target = target;

    target.mTvDesc3 = Utils.findRequiredViewAsType(source, R.id.tv_desc_3, "field 'mTvDesc3'", TextView.class);
    target.mTvDesc4 = Utils.findRequiredViewAsType(source, R.id.tv_desc_4, "field 'mTvDesc4'", TextView.class);
    // Group is a ConstraintLayout helper that applies visibility to all the views it references,
    // so setting visibility on this one field changes several views at once.
    target.mGroup = Utils.findRequiredViewAsType(source, R.id.group_has_data, "field 'mGroup'", Group.class);
    // The history link must be an AttributeTextView, not a plain TextView.
    target.mTvToPracticeHistory = Utils.findRequiredViewAsType(source, R.id.tv_to_practice_history, "field 'mTvToPracticeHistory'", AttributeTextView.class);
    target.mTvSettingPrivate = Utils.findRequiredViewAsType(source, R.id.tv_setting_private, "field 'mTvSettingPrivate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherPracticeFootHolder target = this.target;
    // Unbind works once, and any repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDesc3 = null;
    target.mTvDesc4 = null;
    target.mGroup = null;
    target.mTvToPracticeHistory = null;
    target.mTvSettingPrivate = null;
  }
}
