package com.rendalor.cn.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout file {@code act_back_music_local.xml}.
 */
public final class ActBackMusicLocalBinding implements ViewBinding {
  private RecyclerView rootLayout;

  /**
   * Returns the same RecyclerView as getRootLayout, typed only as View to meet the ViewBinding
   * contract.
   */
  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public RecyclerView getRootLayout() {
    return this.rootLayout;
  }
}
