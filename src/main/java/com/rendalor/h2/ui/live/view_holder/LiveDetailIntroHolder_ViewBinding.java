/*
 * Binds the single web view of the LiveDetailIntroHolder layout to the holder's mWebView field and
 * clears it on unbind, which may be called only once. The lookup throws if web_view is missing or
 * is not an HTML5WebView.
 */
package com.rendalor.h2.ui.live.view_holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.HTML5WebView;

public class LiveDetailIntroHolder_ViewBinding implements Unbinder {
  private LiveDetailIntroHolder target;

  @UiThread
  public LiveDetailIntroHolder_ViewBinding(LiveDetailIntroHolder target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", HTML5WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveDetailIntroHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
