/*
 * Binds twenty views of BadgeShareDialog by resource id from a supplied root: avatar and top
 * images, several texts, a RecyclerView, a QR image, a toolbar, five share icons and two line
 * views. unbind releases every one of them. Each field is written directly, so it must be visible
 * to this same-package class and typed as a supertype of the class requested below. Construction
 * and unbind run in that order, and each runs once.
 */
package com.rendalor.h2.ui.badge.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;

public class BadgeShareDialog_ViewBinding implements Unbinder {
  /**
   * The bound dialog. It is null after unbind, which is how a repeated unbind is detected.
   */
  private BadgeShareDialog target;

  /**
   * source is the root that owns all twenty ids, and each lookup searches beneath it. Passing a
   * child view that lacks any of these ids makes construction throw.
   */
  @UiThread
  public BadgeShareDialog_ViewBinding(BadgeShareDialog target, View source) {
    this.target = target;

    target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
    target.mTvBadge = Utils.findRequiredViewAsType(source, R.id.tv_badge, "field 'mTvBadge'", AttributeTextView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    // This id is recyclerView in camelCase, unlike the snake_case ids around it. The layout id and
    // this R reference must match exactly.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mIvQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'mIvQr'", ImageView.class);
    target.mTvShareTips = Utils.findRequiredViewAsType(source, R.id.tv_share_tips, "field 'mTvShareTips'", TextView.class);
    target.mTvShareText = Utils.findRequiredViewAsType(source, R.id.tv_share_text, "field 'mTvShareText'", TextView.class);
    // Although the field name suggests a background view, it is bound as a NestedScrollView, so
    // the dialog must declare it with that type or a supertype.
    target.mViewBg = Utils.findRequiredViewAsType(source, R.id.view_bg, "field 'mViewBg'", NestedScrollView.class);
    target.mTv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'mTv1'", TextView.class);
    target.mIvShareRendalor = Utils.findRequiredViewAsType(source, R.id.iv_share_rendalor, "field 'mIvShareRendalor'", ImageView.class);
    // The five share-target icons are plain ImageViews and, like every other lookup, are required.
    // Removing any one from the layout breaks construction, not just that share option.
    target.mIvShareWechatM = Utils.findRequiredViewAsType(source, R.id.iv_share_wechat_m, "field 'mIvShareWechatM'", ImageView.class);
    target.mIvShareWechat = Utils.findRequiredViewAsType(source, R.id.iv_share_wechat, "field 'mIvShareWechat'", ImageView.class);
    target.mIvShareSina = Utils.findRequiredViewAsType(source, R.id.iv_share_sina, "field 'mIvShareSina'", ImageView.class);
    target.mIvShareQq = Utils.findRequiredViewAsType(source, R.id.iv_share_qq, "field 'mIvShareQq'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSdvTop = Utils.findRequiredViewAsType(source, R.id.sdv_top, "field 'mSdvTop'", SimpleDraweeView.class);
    target.mClBg = Utils.findRequiredViewAsType(source, R.id.cl_bg, "field 'mClBg'", AttributeConstraintLayout.class);
    target.mLeftLine = Utils.findRequiredViewAsType(source, R.id.left_line, "field 'mLeftLine'", AttributeView.class);
    target.mRightLine = Utils.findRequiredViewAsType(source, R.id.right_line, "field 'mRightLine'", AttributeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BadgeShareDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a later call reaches the exception above.
    this.target = null;

    target.mSdvAvatar = null;
    target.mTvBadge = null;
    target.mTvNickname = null;
    target.mTvCount = null;
    target.mRecyclerView = null;
    target.mIvQr = null;
    target.mTvShareTips = null;
    target.mTvShareText = null;
    target.mViewBg = null;
    target.mTv1 = null;
    target.mIvShareRendalor = null;
    target.mIvShareWechatM = null;
    target.mIvShareWechat = null;
    target.mIvShareSina = null;
    target.mIvShareQq = null;
    target.mToolbar = null;
    target.mSdvTop = null;
    target.mClBg = null;
    target.mLeftLine = null;
    target.mRightLine = null;
  }
}
