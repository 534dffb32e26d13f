/*
 * Binds a PlayerFullScreenActivity's CoachVideoView and back ImageView by id from the source view,
 * and releases both references on unbind. After unbind the binder holds no target and cannot bind
 * again.
 */
package com.rendalor.cn.module.course.play;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.CoachVideoView;

public class PlayerFullScreenActivity_ViewBinding implements Unbinder {
  private PlayerFullScreenActivity target;

  @UiThread
  public PlayerFullScreenActivity_ViewBinding(PlayerFullScreenActivity target, View source) {
    this.target = target;

    target.mCoachVideoView = Utils.findRequiredViewAsType(source, R.id.coachVideoView, "field 'mCoachVideoView'", CoachVideoView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerFullScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means any later unbind hits the null check and throws
    // instead of running twice.
    this.target = null;

    target.mCoachVideoView = null;
    target.mIvBack = null;
  }
}
