/*
 * Binds a root view, a recycler view and a bottom spacer of a DailyAudioSpecialColumnDialog from a
 * view tree and nulls them in unbind, which throws on a second call.
 */
package com.rendalor.h2.ui.dailyaudio;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class DailyAudioSpecialColumnDialog_ViewBinding implements Unbinder {
  private DailyAudioSpecialColumnDialog target;

  @UiThread
  public DailyAudioSpecialColumnDialog_ViewBinding(DailyAudioSpecialColumnDialog target,
      View source) {
    this.target = target;

    // mRootView and mSpaceBottom only need their ids to exist; findRequiredView returns them as
    // plain View with no type check.
    target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSpaceBottom = Utils.findRequiredView(source, R.id.spaceBottom, "field 'mSpaceBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyAudioSpecialColumnDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mRecyclerView = null;
    target.mSpaceBottom = null;
  }
}
