/*
 * Binds the five views of a TeachingAudioViewHolder item (an image, three texts and a play icon)
 * when the holder is built from its item view, and nulls them on unbind.
 */
package com.rendalor.h2.ui.teaching;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TeachingAudioViewHolder_ViewBinding implements Unbinder {
  private TeachingAudioViewHolder target;

  @UiThread
  public TeachingAudioViewHolder_ViewBinding(TeachingAudioViewHolder target, View source) {
    this.target = target;

    // The third argument only feeds the exception message when the id is absent from the item view
    // or holds a view of another class.
    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'mTvDescribe'", TextView.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachingAudioViewHolder target = this.target;
    // Each binding allows only one unbind; the second throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdv = null;
    target.mTvName = null;
    target.mTvTitle = null;
    target.mTvDescribe = null;
    target.mIvPlay = null;
  }
}
