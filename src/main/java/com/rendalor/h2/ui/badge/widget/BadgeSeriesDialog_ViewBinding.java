/*
 * Wires twelve views of BadgeSeriesDialog's layout into the dialog by id from a root view, and
 * nulls each of them in unbind. The image is bound as a Fresco SimpleDraweeView rather than a
 * plain ImageView, so the dialog's field must be declared with a compatible type. Construction
 * happens once, before any unbind.
 */
package com.rendalor.h2.ui.badge.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeButton;
import com.rendalor.ui.widget.AttributeImageView;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class BadgeSeriesDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads it once into a local and then clears it.
   */
  private BadgeSeriesDialog target;

  @UiThread
  public BadgeSeriesDialog_ViewBinding(BadgeSeriesDialog target, View source) {
    this.target = target;

    target.mIvCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mIvCancel'", AttributeImageView.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", AttributeButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The lookup casts to SimpleDraweeView, so if the layout's iv_image is some other kind of
    // ImageView, construction fails here with IllegalStateException.
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", SimpleDraweeView.class);
    target.mTvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'mTvDescribe'", TextView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'mTvAll'", AttributeTextView.class);
    target.mIvLeftTop = Utils.findRequiredViewAsType(source, R.id.iv_left_top, "field 'mIvLeftTop'", ImageView.class);
    target.mIvLeftBottom = Utils.findRequiredViewAsType(source, R.id.iv_left_bottom, "field 'mIvLeftBottom'", ImageView.class);
    target.mIvRightBottom = Utils.findRequiredViewAsType(source, R.id.iv_right_bottom, "field 'mIvRightBottom'", ImageView.class);
    // This is the last lookup. A missing tv_title2 id still leaves the eleven earlier fields
    // assigned, because the steps run in order with no rollback.
    target.mTvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'mTvTitle2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BadgeSeriesDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling drops the dialog's references to its views, so the dialog no longer keeps the
    // hierarchy reachable after unbind. The order of these assignments does not matter.
    target.mIvCancel = null;
    target.mBtnSave = null;
    target.mTvTitle = null;
    target.mIvImage = null;
    target.mTvDescribe = null;
    target.mTvTips = null;
    target.mTvDate = null;
    target.mTvAll = null;
    target.mIvLeftTop = null;
    target.mIvLeftBottom = null;
    target.mIvRightBottom = null;
    target.mTvTitle2 = null;
  }
}
