/*
 * Connects each annotated view field of PracticeDailyVideoHolder to its view in the item layout by
 * id, and clears those fields again. The constructor looks up every view under source and fails if
 * one is missing or has the wrong type; the quoted field name goes into that failure message.
 * unbind works only once, because it clears target first and throws on a later call. It then nulls
 * every field, which is why the holder's delayed animation callbacks check views for null.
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
import com.rendalor.h2.widget.RateView;
import com.rendalor.h2.widget.RingView;
import com.rendalor.ui.widget.AttributeConstraintLayout;

public class PracticeDailyVideoHolder_ViewBinding implements Unbinder {
  private PracticeDailyVideoHolder target;

  @UiThread
  public PracticeDailyVideoHolder_ViewBinding(PracticeDailyVideoHolder target, View source) {
    this.target = target;

    target.mClDailyAudio = Utils.findRequiredViewAsType(source, R.id.cl_daily_audio, "field 'mClDailyAudio'", AttributeConstraintLayout.class);
    // mViewTop is a plain View, so only presence is checked and no type cast is needed.
    target.mViewTop = Utils.findRequiredView(source, R.id.view_top, "field 'mViewTop'");
    target.mTvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'mTvHistory'", TextView.class);
    target.mSdvWave = Utils.findRequiredViewAsType(source, R.id.sdv_wave, "field 'mSdvWave'", RateView.class);
    target.mSdvIcon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'mSdvIcon'", AudioRotateImageView.class);
    target.mDailyAudioTipsView = Utils.findRequiredViewAsType(source, R.id.dailyAudioTipsView, "field 'mDailyAudioTipsView'", ImageView.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    target.mRingView = Utils.findRequiredViewAsType(source, R.id.ringView, "field 'mRingView'", RingView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvStage = Utils.findRequiredViewAsType(source, R.id.tv_stage, "field 'mTvStage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticeDailyVideoHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClDailyAudio = null;
    target.mViewTop = null;
    target.mTvHistory = null;
    target.mSdvWave = null;
    target.mSdvIcon = null;
    target.mDailyAudioTipsView = null;
    target.mIvPlay = null;
    target.mRingView = null;
    target.mTvTitle = null;
    target.mTvStage = null;
  }
}
