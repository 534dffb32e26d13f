/*
 * Attaches the controls of NowMeditationSettingFragment's layout to the fragment's fields and
 * detaches them all in unbind. These are two SeekBars, several text and image views and one
 * untyped view. unbind can succeed only once and throws on a second call.
 */
package com.rendalor.h2.ui.now_meditation.music;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.ui.widget.AttributeImageView;
import com.rendalor.ui.widget.AttributeTextView;
import com.evvavo.http.R;

public class NowMeditationSettingFragment_ViewBinding implements Unbinder {
  private NowMeditationSettingFragment target;

  @UiThread
  public NowMeditationSettingFragment_ViewBinding(NowMeditationSettingFragment target,
      View source) {
    this.target = target;

    // mTop is looked up without a type check, so any view with this id is accepted. Its id is read
    // through the imported R, while the others use com.rendalor.cn.R.
    target.mTop = Utils.findRequiredView(source, R.id.top, "field 'mTop'");
    // From here on each lookup also checks the view's class. Changing a widget type in the layout,
    // for example replacing this SeekBar, therefore breaks binding when the constructor runs.
    target.mSbForeground = Utils.findRequiredViewAsType(source, com.rendalor.cn.R.id.sb_foreground, "field 'mSbForeground'", SeekBar.class);
    target.mTvBackgroundTitle = Utils.findRequiredViewAsType(source, com.rendalor.cn.R.id.tv_background_title, "field 'mTvBackgroundTitle'", TextView.class);
    target.mTvBackgroundAudio = Utils.findRequiredViewAsType(source, com.rendalor.cn.R.id.tv_background_audio, "field 'mTvBackgroundAudio'", AttributeTextView.class);
    target.mTvBackgroundVolumeTitle = Utils.findRequiredViewAsType(source, com.rendalor.cn.R.id.tv_background_volume_title, "field 'mTvBackgroundVolumeTitle'", TextView.class);
    target.mSbBackground = Utils.findRequiredViewAsType(source, com.rendalor.cn.R.id.sb_background, "field 'mSbBackground'", SeekBar.class);
    // The left and right background images must be AttributeImageView, while mIvCancel accepts any
    // ImageView.
    target.mIvBackgroundLeft = Utils.findRequiredViewAsType(source, com.rendalor.cn.R.id.iv_background_left, "field 'mIvBackgroundLeft'", AttributeImageView.class);
    target.mIvBackgroundRight = Utils.findRequiredViewAsType(source, com.rendalor.cn.R.id.iv_background_right, "field 'mIvBackgroundRight'", AttributeImageView.class);
    target.mIvCancel = Utils.findRequiredViewAsType(source, com.rendalor.cn.R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NowMeditationSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding drops its reference to the fragment. The
    // nine nulls below mirror the constructor one for one, so a view added there needs a matching
    // line here.
    this.target = null;

    target.mTop = null;
    target.mSbForeground = null;
    target.mTvBackgroundTitle = null;
    target.mTvBackgroundAudio = null;
    target.mTvBackgroundVolumeTitle = null;
    target.mSbBackground = null;
    target.mIvBackgroundLeft = null;
    target.mIvBackgroundRight = null;
    target.mIvCancel = null;
  }
}
