/*
 * Fills NowMeditationMusicHolder's title TextView and nested RecyclerView from the item view
 * passed in, and nulls both again in unbind.
 */
package com.rendalor.h2.ui.now_meditation.music;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class NowMeditationMusicHolder_ViewBinding implements Unbinder {
  private NowMeditationMusicHolder target;

  @UiThread
  public NowMeditationMusicHolder_ViewBinding(NowMeditationMusicHolder target, View source) {
    this.target = target;

    // Both lookups throw if the id is absent or the view is not of the expected class, so a layout
    // without these ids fails here rather than later.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvItem = Utils.findRequiredViewAsType(source, R.id.rv_item, "field 'mRvItem'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NowMeditationMusicHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRvItem = null;
  }
}
