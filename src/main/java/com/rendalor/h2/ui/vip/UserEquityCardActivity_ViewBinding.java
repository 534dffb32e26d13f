/*
 * Binds the toolbar, a question icon and the card list of an equity card screen into
 * UserEquityCardActivity, and releases them. unbind works only once per binding object because it
 * drops the stored target first.
 */
package com.rendalor.h2.ui.vip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;

public class UserEquityCardActivity_ViewBinding implements Unbinder {
  private UserEquityCardActivity target;

  @UiThread
  public UserEquityCardActivity_ViewBinding(UserEquityCardActivity target, View source) {
    this.target = target;

    // mToolbar is com.rendalor.h2.widget.Toolbar, not the support-library Toolbar.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // If iv_question is missing, the exception leaves mRecyclerView unassigned while mToolbar is
    // already set.
    target.mIvQuestion = Utils.findRequiredViewAsType(source, R.id.iv_question, "field 'mIvQuestion'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserEquityCardActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Fields are cleared in the same order they were bound, so a field added to the constructor
    // needs a matching line here.
    target.mToolbar = null;
    target.mIvQuestion = null;
    target.mRecyclerView = null;
  }
}
