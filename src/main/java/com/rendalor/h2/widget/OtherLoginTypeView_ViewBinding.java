/*
 * Binds OtherLoginTypeView's text field and four buttons to views located by id in the source
 * view. unbind releases all five fields and may be called only once.
 */
package com.rendalor.h2.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class OtherLoginTypeView_ViewBinding implements Unbinder {
  private OtherLoginTypeView target;

  @UiThread
  public OtherLoginTypeView_ViewBinding(OtherLoginTypeView target, View source) {
    this.target = target;

    target.mTvOr = Utils.findRequiredViewAsType(source, R.id.tv_or, "field 'mTvOr'", TextView.class);
    // This field and the three after it are looked up as ImageButton, so the layout must declare
    // these ids with that type or construction throws.
    target.mTvOtherPlatform = Utils.findRequiredViewAsType(source, R.id.tv_other_platform, "field 'mTvOtherPlatform'", ImageButton.class);
    target.mTvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'mTvWechat'", ImageButton.class);
    target.mTvQq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'mTvQq'", ImageButton.class);
    target.mTvBlog = Utils.findRequiredViewAsType(source, R.id.tv_blog, "field 'mTvBlog'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherLoginTypeView target = this.target;
    // A repeat unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOr = null;
    target.mTvOtherPlatform = null;
    target.mTvWechat = null;
    target.mTvQq = null;
    target.mTvBlog = null;
  }
}
