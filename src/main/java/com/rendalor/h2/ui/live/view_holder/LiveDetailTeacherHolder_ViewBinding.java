/*
 * Binds the avatar, name and description views of a LiveDetailTeacherHolder from its layout and
 * clears them again on unbind. Each lookup is required and type-checked, so construction throws
 * IllegalStateException when an id is absent or holds another class. unbind throws the same
 * exception if it runs a second time.
 */
package com.rendalor.h2.ui.live.view_holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class LiveDetailTeacherHolder_ViewBinding implements Unbinder {
  private LiveDetailTeacherHolder target;

  @UiThread
  public LiveDetailTeacherHolder_ViewBinding(LiveDetailTeacherHolder target, View source) {
    this.target = target;

    target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveDetailTeacherHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdvAvatar = null;
    target.mTvName = null;
    target.mTvDesc = null;
  }
}
