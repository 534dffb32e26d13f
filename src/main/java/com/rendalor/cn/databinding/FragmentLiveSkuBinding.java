/*
 * Exposes a ConstraintLayout root through ViewBinding. getRoot calls getRootLayout, so both return
 * the one rootView field, with getRoot typing it as View.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * FragmentLiveSkuBinding 类主要用于构造片段布局的绑定。
 */
public final class FragmentLiveSkuBinding implements ViewBinding {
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
