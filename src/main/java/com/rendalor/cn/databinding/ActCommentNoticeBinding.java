package com.rendalor.cn.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * A view binding class for the layout file {@code act_comment_notice.xml}.
 */
public final class ActCommentNoticeBinding implements ViewBinding {
  private SmartRefreshLayout rootLayout;

  /**
   * Returns the same SmartRefreshLayout as getRootLayout, typed only as View to meet the
   * ViewBinding contract.
   */
  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public SmartRefreshLayout getRootLayout() {
    return this.rootLayout;
  }
}
