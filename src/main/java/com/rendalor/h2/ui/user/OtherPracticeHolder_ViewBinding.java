/*
 * Binds ten views of an OtherPracticeHolder item: a title row with an all label, a content image,
 * an icon, source title, level and time texts, a bottom image, and a click area. Nine lookups are
 * typed, while the click area is taken as a plain View. Unbind clears all ten, once.
 */
package com.rendalor.h2.ui.user;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class OtherPracticeHolder_ViewBinding implements Unbinder {
  private OtherPracticeHolder target;

  @UiThread
  public OtherPracticeHolder_ViewBinding(OtherPracticeHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'mTvAll'", TextView.class);
    target.mClTitle = Utils.findRequiredViewAsType(source, R.id.cl_title, "field 'mClTitle'", ConstraintLayout.class);
    // The content image is bound from sdv_content and must be a SimpleDraweeView.
    target.mSimpleDraweeView = Utils.findRequiredViewAsType(source, R.id.sdv_content, "field 'mSimpleDraweeView'", SimpleDraweeView.class);
    // The icon is a text view of the app's AttributeTextView class, not an image.
    target.mTvIcon = Utils.findRequiredViewAsType(source, R.id.tv_icon, "field 'mTvIcon'", AttributeTextView.class);
    target.mTvSourceTitle = Utils.findRequiredViewAsType(source, R.id.tv_source_title, "field 'mTvSourceTitle'", TextView.class);
    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mIvBottom = Utils.findRequiredViewAsType(source, R.id.iv_bottom, "field 'mIvBottom'", ImageView.class);
    // findRequiredView skips the type cast, so any view class at view_click satisfies it and only
    // a missing id throws.
    target.mViewClick = Utils.findRequiredView(source, R.id.view_click, "field 'mViewClick'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherPracticeHolder target = this.target;
    // A second unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvAll = null;
    target.mClTitle = null;
    target.mSimpleDraweeView = null;
    target.mTvIcon = null;
    target.mTvSourceTitle = null;
    target.mTvLevel = null;
    target.mTvTime = null;
    target.mIvBottom = null;
    target.mViewClick = null;
  }
}
