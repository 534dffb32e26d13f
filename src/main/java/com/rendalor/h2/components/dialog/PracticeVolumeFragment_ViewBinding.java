/*
 * Binds twelve views of a PracticeVolumeFragment's volume panel: a close icon, a voice-guide seek
 * bar, background-music icons, titles and a seek bar, play-mode and add texts, and two containers.
 * All of them are resolved in the constructor. All of them are nulled in unbind, which may run
 * only once per instance.
 */
package com.rendalor.h2.components.dialog;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class PracticeVolumeFragment_ViewBinding implements Unbinder {
  private PracticeVolumeFragment target;

  @UiThread
  public PracticeVolumeFragment_ViewBinding(PracticeVolumeFragment target, View source) {
    this.target = target;

    // Lookups run in order and stop at the first missing or wrongly typed view. A fault in a later
    // id therefore leaves the earlier fields already set on the fragment.
    target.mIvVolumeClose = Utils.findRequiredViewAsType(source, R.id.iv_volume_close, "field 'mIvVolumeClose'", ImageView.class);
    target.mSbVoiceGuide = Utils.findRequiredViewAsType(source, R.id.sb_voice_guide, "field 'mSbVoiceGuide'", SeekBar.class);
    // mSwbBackMusic is bound as an ImageView, so the layout must declare an ImageView or a
    // subclass of it under that id.
    target.mSwbBackMusic = Utils.findRequiredViewAsType(source, R.id.swb_back_music, "field 'mSwbBackMusic'", ImageView.class);
    target.mIvPreviousMusic = Utils.findRequiredViewAsType(source, R.id.iv_previous_music, "field 'mIvPreviousMusic'", ImageView.class);
    target.mTvBackMusicItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_back_music_item_title, "field 'mTvBackMusicItemTitle'", TextView.class);
    target.mIvNextMusic = Utils.findRequiredViewAsType(source, R.id.iv_next_music, "field 'mIvNextMusic'", ImageView.class);
    target.mSbBackMusic = Utils.findRequiredViewAsType(source, R.id.sb_back_music, "field 'mSbBackMusic'", SeekBar.class);
    target.mTvBackMusicTitle = Utils.findRequiredViewAsType(source, R.id.tv_back_music_title, "field 'mTvBackMusicTitle'", TextView.class);
    target.mTvBackMusicPlayMode = Utils.findRequiredViewAsType(source, R.id.tv_back_music_play_mode, "field 'mTvBackMusicPlayMode'", TextView.class);
    target.mTvBackMusicAdd = Utils.findRequiredViewAsType(source, R.id.tv_back_music_add, "field 'mTvBackMusicAdd'", TextView.class);
    target.mLlBackMusicShow = Utils.findRequiredViewAsType(source, R.id.ll_back_music_show, "field 'mLlBackMusicShow'", LinearLayout.class);
    target.mLlMusicVolume = Utils.findRequiredViewAsType(source, R.id.ll_music_volume, "field 'mLlMusicVolume'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticeVolumeFragment target = this.target;
    // Clearing this.target before nulling the views makes a second unbind throw rather than repeat
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point each of the twelve fields is null, so fragment code that reads them later
    // must check for null.
    target.mIvVolumeClose = null;
    target.mSbVoiceGuide = null;
    target.mSwbBackMusic = null;
    target.mIvPreviousMusic = null;
    target.mTvBackMusicItemTitle = null;
    target.mIvNextMusic = null;
    target.mSbBackMusic = null;
    target.mTvBackMusicTitle = null;
    target.mTvBackMusicPlayMode = null;
    target.mTvBackMusicAdd = null;
    target.mLlBackMusicShow = null;
    target.mLlMusicVolume = null;
  }
}
