/*
 * Looks up three TextViews by id under a source view, stores them in a HiddenWhiteView's fields,
 * and clears them again on unbind. The constructor runs on the UI thread, and unbind may be called
 * only once.
 */
package com.rendalor.cn.module.course.play;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class HiddenWhiteView_ViewBinding implements Unbinder {
  private HiddenWhiteView target;

  @UiThread
  public HiddenWhiteView_ViewBinding(HiddenWhiteView target, View source) {
    this.target = target;

    // If an id is missing or its view is not a TextView, the lookup throws and binding stops, so
    // fields assigned on earlier lines stay set.
    target.mTvNextText = Utils.findRequiredViewAsType(source, R.id.tv_next_text, "field 'mTvNextText'", TextView.class);
    target.mTvNextActName = Utils.findRequiredViewAsType(source, R.id.tv_next_act_name, "field 'mTvNextActName'", TextView.class);
    target.mTvNextActTime = Utils.findRequiredViewAsType(source, R.id.tv_next_act_time, "field 'mTvNextActTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HiddenWhiteView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNextText = null;
    target.mTvNextActName = null;
    target.mTvNextActTime = null;
  }
}
