/*
 * Looks up the RecyclerView in NowMeditationMusicActivity's layout by id and stores it in the
 * activity's field. unbind later nulls that field, so the activity no longer holds the view.
 */
package com.rendalor.h2.ui.now_meditation.music;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class NowMeditationMusicActivity_ViewBinding implements Unbinder {
  private NowMeditationMusicActivity target;

  @UiThread
  public NowMeditationMusicActivity_ViewBinding(NowMeditationMusicActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NowMeditationMusicActivity target = this.target;
    // Only the first unbind succeeds, so each binding can be released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
