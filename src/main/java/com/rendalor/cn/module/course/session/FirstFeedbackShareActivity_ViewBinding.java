/*
 * Binds six views of a FirstFeedbackShareActivity by id from a source view: two Buttons, a
 * save-image CheckBox, a plain View, a target TextView and a ConstraintLayout container. unbind
 * nulls all six.
 */
package com.rendalor.cn.module.course.session;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class FirstFeedbackShareActivity_ViewBinding implements Unbinder {
  private FirstFeedbackShareActivity target;

  @UiThread
  public FirstFeedbackShareActivity_ViewBinding(FirstFeedbackShareActivity target, View source) {
    this.target = target;

    target.mBtnWechat = Utils.findRequiredViewAsType(source, R.id.btn_wechat, "field 'mBtnWechat'", Button.class);
    target.mBtnWechatMoment = Utils.findRequiredViewAsType(source, R.id.btn_wechat_moment, "field 'mBtnWechatMoment'", Button.class);
    // Only the CheckBox reference is bound; its checked state is neither read nor set here.
    target.mCbSaveImage = Utils.findRequiredViewAsType(source, R.id.cb_save_image, "field 'mCbSaveImage'", CheckBox.class);
    // mViews uses the untyped lookup, so any View under the views id is accepted and only its
    // absence fails.
    target.mViews = Utils.findRequiredView(source, R.id.views, "field 'mViews'");
    target.mTvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'mTvTarget'", TextView.class);
    target.mClShare = Utils.findRequiredViewAsType(source, R.id.cl_share, "field 'mClShare'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstFeedbackShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order they were bound; after this the activity must not use
    // them.
    target.mBtnWechat = null;
    target.mBtnWechatMoment = null;
    target.mCbSaveImage = null;
    target.mViews = null;
    target.mTvTarget = null;
    target.mClShare = null;
  }
}
