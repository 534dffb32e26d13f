/*
 * Exposes a FrameLayout root as a ViewBinding. getRoot forwards to getRootLayout, and both return
 * the same rootView field, with getRoot typing it as View.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * FragmentLiveSessionBinding 类主要用于构造片段布局的绑定。
 */
public final class FragmentLiveSessionBinding implements ViewBinding {
  private FrameLayout rootView;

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
  public FrameLayout getRootLayout() {
    return rootView;
  }
}
