package com.rendalor.cn.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout file {@code act_action_list.xml}.
 */
public final class ActActionListBinding implements ViewBinding {
  private View rootView;

  /**
   * There is no typed accessor here; the root is kept and returned only as a plain View.
   */
  @Override
  public View getRoot() {
    return rootView;
  }
}
