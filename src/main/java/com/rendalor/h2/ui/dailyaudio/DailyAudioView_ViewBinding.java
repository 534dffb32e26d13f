/*
 * Binds a DailyAudioView's player view, content view, rotating icon, title and the cancel and push
 * icons from a view tree, and nulls them in unbind, which throws if repeated.
 */
package com.rendalor.h2.ui.dailyaudio;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.AudioRotateImageView;
import com.google.android.exoplayer2.ui.PlayerView;

public class DailyAudioView_ViewBinding implements Unbinder {
  private DailyAudioView target;

  @UiThread
  public DailyAudioView_ViewBinding(DailyAudioView target, View source) {
    this.target = target;

    // mPlayerView must be ExoPlayer's PlayerView from the exoplayer2 ui package.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'mPlayerView'", PlayerView.class);
    // The content id is read from com.bun.miitmdid.R, named in full, while the other ids use the
    // imported com.rendalor.cn.R; mContent comes back as a plain View.
    target.mContent = Utils.findRequiredView(source, com.bun.miitmdid.R.id.content, "field 'mContent'");
    // mSdvIcon must be an AudioRotateImageView; any other class under sdv_icon fails the type
    // check.
    target.mSdvIcon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'mSdvIcon'", AudioRotateImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
    target.mIvPush = Utils.findRequiredViewAsType(source, R.id.iv_push, "field 'mIvPush'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyAudioView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerView = null;
    target.mContent = null;
    target.mSdvIcon = null;
    target.mTvTitle = null;
    target.mIvCancel = null;
    target.mIvPush = null;
  }
}
