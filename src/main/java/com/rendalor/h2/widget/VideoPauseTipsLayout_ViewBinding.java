/*
 * Binds VideoPauseTipsLayout's text fields, an ImageView and a ConstraintLayout container to views
 * looked up by id in the source view. unbind reverses this once by nulling the target and all
 * seven fields.
 */
package com.rendalor.h2.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class VideoPauseTipsLayout_ViewBinding implements Unbinder {
  private VideoPauseTipsLayout target;

  @UiThread
  public VideoPauseTipsLayout_ViewBinding(VideoPauseTipsLayout target, View source) {
    this.target = target;

    // If any of the seven ids is missing from the source, the constructor throws.
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mTvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mTvAuthor'", TextView.class);
    // cl_act is fetched as a ConstraintLayout, so the layout must declare it with that type or a
    // subclass for the cast to succeed.
    target.mClAct = Utils.findRequiredViewAsType(source, R.id.cl_act, "field 'mClAct'", ConstraintLayout.class);
    target.mTvNowActName = Utils.findRequiredViewAsType(source, R.id.tv_now_act_name, "field 'mTvNowActName'", TextView.class);
    target.mTvPrefix = Utils.findRequiredViewAsType(source, R.id.tv_prefix, "field 'mTvPrefix'", TextView.class);
    target.mTvNowActPosition = Utils.findRequiredViewAsType(source, R.id.tv_now_act_position, "field 'mTvNowActPosition'", TextView.class);
    target.mIvCenter = Utils.findRequiredViewAsType(source, R.id.iv_center, "field 'mIvCenter'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPauseTipsLayout target = this.target;
    // Guarding on target makes a second unbind throw rather than silently succeed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTips = null;
    target.mTvAuthor = null;
    target.mClAct = null;
    target.mTvNowActName = null;
    target.mTvPrefix = null;
    target.mTvNowActPosition = null;
    target.mIvCenter = null;
  }
}
