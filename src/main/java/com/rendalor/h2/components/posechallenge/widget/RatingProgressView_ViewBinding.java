/*
 * Binds six child views of a RatingProgressView into its fields and releases them on unbind. The
 * children are three AttributeImageViews and three ProgressBars with numbered ids. Each id must
 * exist under the source view with a compatible class, or construction fails naming the field.
 * Unbind clears the stored target first, so it works only once.
 */
package com.rendalor.h2.components.posechallenge.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeImageView;

public class RatingProgressView_ViewBinding implements Unbinder {
  private RatingProgressView target;

  @UiThread
  public RatingProgressView_ViewBinding(RatingProgressView target, View source) {
    this.target = target;

    // The numbering in the view_N ids carries over to the field names mViewN, and likewise from
    // pb_N to mPbN.
    target.mView1 = Utils.findRequiredViewAsType(source, R.id.view_1, "field 'mView1'", AttributeImageView.class);
    target.mView2 = Utils.findRequiredViewAsType(source, R.id.view_2, "field 'mView2'", AttributeImageView.class);
    target.mView3 = Utils.findRequiredViewAsType(source, R.id.view_3, "field 'mView3'", AttributeImageView.class);
    // The ProgressBar lookups come after the image views, but order does not matter here because
    // each id is looked up on its own.
    target.mPb1 = Utils.findRequiredViewAsType(source, R.id.pb_1, "field 'mPb1'", ProgressBar.class);
    target.mPb2 = Utils.findRequiredViewAsType(source, R.id.pb_2, "field 'mPb2'", ProgressBar.class);
    target.mPb3 = Utils.findRequiredViewAsType(source, R.id.pb_3, "field 'mPb3'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingProgressView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mView1 = null;
    target.mView2 = null;
    target.mView3 = null;
    target.mPb1 = null;
    target.mPb2 = null;
    target.mPb3 = null;
  }
}
