/*
 * Binds the title text view and the iv_create image view of a LiveDetailPostTitleHolder, both
 * required, and clears them on unbind. A missing id or wrong view class throws
 * IllegalStateException at construction, and calling unbind twice throws because the stored target
 * is already null.
 */
package com.rendalor.h2.ui.live.view_holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class LiveDetailPostTitleHolder_ViewBinding implements Unbinder {
  private LiveDetailPostTitleHolder target;

  @UiThread
  public LiveDetailPostTitleHolder_ViewBinding(LiveDetailPostTitleHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvCreate = Utils.findRequiredViewAsType(source, R.id.iv_create, "field 'mIvCreate'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveDetailPostTitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvCreate = null;
  }
}
