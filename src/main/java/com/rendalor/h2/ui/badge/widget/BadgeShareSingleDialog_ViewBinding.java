/*
 * Binds twenty-one views of BadgeShareSingleDialog by id and clears them on unbind. The layout
 * uses many of the same ids as BadgeShareDialog, including the toolbar, QR image, share icons and
 * line views. It adds date, message, tips and a single large image, and binds no RecyclerView,
 * count or badge text. Every lookup is required, and unbind is valid only once after construction.
 */
package com.rendalor.h2.ui.badge.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;

public class BadgeShareSingleDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * released.
   */
  private BadgeShareSingleDialog target;

  @UiThread
  public BadgeShareSingleDialog_ViewBinding(BadgeShareSingleDialog target, View source) {
    this.target = target;

    // Lookups run in this order. The first missing or mistyped id throws IllegalStateException
    // naming the quoted field, and fields assigned before it keep their values.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Bound as a NestedScrollView despite its background-style name, so the dialog's field type
    // must accept that class.
    target.mViewBg = Utils.findRequiredViewAsType(source, R.id.view_bg, "field 'mViewBg'", NestedScrollView.class);
    target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    // Here the image is a SimpleDraweeView, so the layout's iv_image must be that class or a
    // subclass, or the cast inside the lookup fails.
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", SimpleDraweeView.class);
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mIvQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'mIvQr'", ImageView.class);
    target.mTvShareTips = Utils.findRequiredViewAsType(source, R.id.tv_share_tips, "field 'mTvShareTips'", TextView.class);
    target.mTvShareText = Utils.findRequiredViewAsType(source, R.id.tv_share_text, "field 'mTvShareText'", TextView.class);
    target.mTv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'mTv1'", TextView.class);
    target.mIvShareRendalor = Utils.findRequiredViewAsType(source, R.id.iv_share_rendalor, "field 'mIvShareRendalor'", ImageView.class);
    target.mIvShareWechatM = Utils.findRequiredViewAsType(source, R.id.iv_share_wechat_m, "field 'mIvShareWechatM'", ImageView.class);
    target.mIvShareWechat = Utils.findRequiredViewAsType(source, R.id.iv_share_wechat, "field 'mIvShareWechat'", ImageView.class);
    target.mIvShareSina = Utils.findRequiredViewAsType(source, R.id.iv_share_sina, "field 'mIvShareSina'", ImageView.class);
    target.mIvShareQq = Utils.findRequiredViewAsType(source, R.id.iv_share_qq, "field 'mIvShareQq'", ImageView.class);
    // sdv_top, cl_bg and the two line views are requested as specific widget classes, so the
    // layout must declare those classes or subclasses of them.
    target.mSdvTop = Utils.findRequiredViewAsType(source, R.id.sdv_top, "field 'mSdvTop'", SimpleDraweeView.class);
    target.mClBg = Utils.findRequiredViewAsType(source, R.id.cl_bg, "field 'mClBg'", AttributeConstraintLayout.class);
    target.mLeftLine = Utils.findRequiredViewAsType(source, R.id.left_line, "field 'mLeftLine'", AttributeView.class);
    target.mRightLine = Utils.findRequiredViewAsType(source, R.id.right_line, "field 'mRightLine'", AttributeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BadgeShareSingleDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind throw instead of nulling fields on a
    // dialog that was already released.
    this.target = null;

    target.mToolbar = null;
    target.mViewBg = null;
    target.mSdvAvatar = null;
    target.mTvNickname = null;
    target.mTvDate = null;
    target.mIvImage = null;
    target.mTvMessage = null;
    target.mTvTips = null;
    target.mIvQr = null;
    target.mTvShareTips = null;
    target.mTvShareText = null;
    target.mTv1 = null;
    target.mIvShareRendalor = null;
    target.mIvShareWechatM = null;
    target.mIvShareWechat = null;
    target.mIvShareSina = null;
    target.mIvShareQq = null;
    target.mSdvTop = null;
    target.mClBg = null;
    target.mLeftLine = null;
    target.mRightLine = null;
  }
}
