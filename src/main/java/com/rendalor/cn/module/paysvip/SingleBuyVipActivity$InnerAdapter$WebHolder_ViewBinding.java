/*
 * Looks up the web holder's single HTML5WebView by resource id and clears it on unbind, which
 * throws if called a second time.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.HTML5WebView;

public class SingleBuyVipActivity$InnerAdapter$WebHolder_ViewBinding implements Unbinder {
  private SingleBuyVipActivity.InnerAdapter.WebHolder target;

  @UiThread
  public SingleBuyVipActivity$InnerAdapter$WebHolder_ViewBinding(SingleBuyVipActivity.InnerAdapter.WebHolder target,
      View source) {
    this.target = target;

    // Throws if web_view is missing or is not an HTML5WebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", HTML5WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleBuyVipActivity.InnerAdapter.WebHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
