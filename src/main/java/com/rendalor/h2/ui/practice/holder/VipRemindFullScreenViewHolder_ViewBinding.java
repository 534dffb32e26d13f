/*
 * Assigns the seven views used by VipRemindFullScreenViewHolder from the item view by id: the
 * banner container, the close icon, the clickable overlay view, the title and content texts, and
 * two background images. It nulls them all on unbind. view is fetched as a plain View, while the
 * rest are checked against their declared types.
 */
package com.rendalor.h2.ui.practice.holder;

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

public class VipRemindFullScreenViewHolder_ViewBinding implements Unbinder {
  private VipRemindFullScreenViewHolder target;

  @UiThread
  public VipRemindFullScreenViewHolder_ViewBinding(VipRemindFullScreenViewHolder target,
      View source) {
    this.target = target;

    target.mRlMdvTextRenew = Utils.findRequiredViewAsType(source, R.id.rl_mdv_text_renew, "field 'mRlMdvTextRenew'", ConstraintLayout.class);
    target.mIvMdvCancel = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvMdvCancel'", ImageView.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.tvTitleMain = Utils.findRequiredViewAsType(source, R.id.tv_title_main, "field 'tvTitleMain'", TextView.class);
    target.tvContentSub = Utils.findRequiredViewAsType(source, R.id.tv_content_sub, "field 'tvContentSub'", TextView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", SimpleDraweeView.class);
    target.ivBackground2 = Utils.findRequiredViewAsType(source, R.id.iv_background2, "field 'ivBackground2'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipRemindFullScreenViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlMdvTextRenew = null;
    target.mIvMdvCancel = null;
    target.view = null;
    target.tvTitleMain = null;
    target.tvContentSub = null;
    target.ivBackground = null;
    target.ivBackground2 = null;
  }
}
