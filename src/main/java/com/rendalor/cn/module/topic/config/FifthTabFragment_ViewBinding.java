/*
 * Looks up the web view in a FifthTabFragment's inflated layout, stores it on the fragment, and
 * sets that field back to null on unbind.
 */
package com.rendalor.cn.module.topic.config;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.FixedWebView;

public class FifthTabFragment_ViewBinding implements Unbinder {
  private FifthTabFragment target;

  @UiThread
  public FifthTabFragment_ViewBinding(FifthTabFragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", FixedWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FifthTabFragment target = this.target;
    // Nulling the stored target right after the check makes any second unbind call throw rather
    // than touch the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
