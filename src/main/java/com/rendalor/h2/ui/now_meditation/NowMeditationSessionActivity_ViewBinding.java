package com.rendalor.h2.ui.now_meditation;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.NowMeditationCopyRightView;
import com.rendalor.h2.widget.Toolbar;
import com.facebook.drawee.view.SimpleDraweeView;

public class NowMeditationSessionActivity_ViewBinding implements Unbinder {
  private NowMeditationSessionActivity target;

  @UiThread
  public NowMeditationSessionActivity_ViewBinding(NowMeditationSessionActivity target,
      View source) {
    this.target = target;

    target.mSdvBackground = Utils.findRequiredViewAsType(source, R.id.sdv_background, "field 'mSdvBackground'", SimpleDraweeView.class);
    target.mIvSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mIvXm = Utils.findRequiredViewAsType(source, R.id.iv_xm, "field 'mIvXm'", ImageView.class);
    target.mClDescribe = Utils.findRequiredViewAsType(source, R.id.cl_describe, "field 'mClDescribe'", ConstraintLayout.class);
    target.mTvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'mTvDescribe'", TextView.class);
    target.mCopyRightView = Utils.findRequiredViewAsType(source, R.id.copyRightView, "field 'mCopyRightView'", NowMeditationCopyRightView.class);
    target.mTvRemindVip = Utils.findRequiredViewAsType(source, R.id.tv_remind_vip, "field 'mTvRemindVip'", TextView.class);
    // bottom_line is a ConstraintLayout Guideline, a layout helper rather than visible content,
    // but it is bound like any other view and must exist in the layout.
    target.mBottomLine = Utils.findRequiredViewAsType(source, R.id.bottom_line, "field 'mBottomLine'", Guideline.class);
    target.mIvLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'mIvLock'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NowMeditationSessionActivity target = this.target;
    // Throws when unbind was already called, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, the activity holds no reference to these views through its fields.
    target.mSdvBackground = null;
    target.mIvSetting = null;
    target.mToolbar = null;
    target.mTvTitle = null;
    target.mTvTime = null;
    target.mIvXm = null;
    target.mClDescribe = null;
    target.mTvDescribe = null;
    target.mCopyRightView = null;
    target.mTvRemindVip = null;
    target.mBottomLine = null;
    target.mIvLock = null;
  }
}
