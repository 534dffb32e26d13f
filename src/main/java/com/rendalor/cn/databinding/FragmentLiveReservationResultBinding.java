/*
 * Exposes a ConstraintLayout root as a ViewBinding. getRoot forwards to getRootLayout, so both
 * hand back the single rootView field, with getRoot typing it as View.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * FragmentLiveReservationResultBinding 类主要用于构造片段布局的绑定。
 */
public final class FragmentLiveReservationResultBinding implements ViewBinding {
  private ConstraintLayout rootView;

  /**
   * 获取该 viewBinding 的 root
   */
  @Override
  public View getRoot() {
    return getRootLayout();
  }

  /**
   * 返回根布局
   */
  public ConstraintLayout getRootLayout() {
    return rootView;
  }
}
