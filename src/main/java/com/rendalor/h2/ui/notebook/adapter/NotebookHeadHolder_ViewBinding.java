/*
 * Fills a NotebookHeadHolder's view fields from its inflated layout and releases them again. The
 * constructor finds the avatar, nickname, day, count, badge and more views by id in source. unbind
 * throws if the bindings were already cleared; otherwise it forgets the holder and nulls each
 * field it set.
 */
package com.rendalor.h2.ui.notebook.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class NotebookHeadHolder_ViewBinding implements Unbinder {
  private NotebookHeadHolder target;

  @UiThread
  public NotebookHeadHolder_ViewBinding(NotebookHeadHolder target, View source) {
    this.target = target;

    // source is the root under which every id is searched, so all seven ids must sit inside this
    // one view tree, or the lookup throws IllegalStateException.
    target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mTvDay'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mTvBadge = Utils.findRequiredViewAsType(source, R.id.tv_badge, "field 'mTvBadge'", TextView.class);
    target.mClBadge = Utils.findRequiredViewAsType(source, R.id.cl_badge, "field 'mClBadge'", ConstraintLayout.class);
    target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotebookHeadHolder target = this.target;
    // A null target means unbind already ran, and the exception stops a double release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdvAvatar = null;
    target.mTvNickname = null;
    target.mTvDay = null;
    target.mTvCount = null;
    target.mTvBadge = null;
    target.mClBadge = null;
    target.mIvMore = null;
  }
}
