/*
 * Fills the fifteen view fields of a LiveDetailPostHolder from its item layout in one pass of id
 * lookups, and unbind nulls the same fields after checking that the binding was not already
 * cleared. Every lookup is required, so the layout must contain each id with a view of the
 * declared class, or construction throws IllegalStateException. A second unbind call throws,
 * because the first one clears the stored target.
 */
package com.rendalor.h2.ui.live.view_holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class LiveDetailPostHolder_ViewBinding implements Unbinder {
  private LiveDetailPostHolder target;

  @UiThread
  public LiveDetailPostHolder_ViewBinding(LiveDetailPostHolder target, View source) {
    this.target = target;

    target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
    target.mIvAvatarIndex = Utils.findRequiredViewAsType(source, R.id.iv_avatar_index, "field 'mIvAvatarIndex'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvUserLevel = Utils.findRequiredViewAsType(source, R.id.tv_user_level, "field 'mTvUserLevel'", TextView.class);
    target.mTvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'mTvHour'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mLlImage = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'mLlImage'", LinearLayout.class);
    // The three image slots sdv1 to sdv3 are bound as separate required fields, so the layout must
    // hold all three ids.
    target.mSdv1 = Utils.findRequiredViewAsType(source, R.id.sdv1, "field 'mSdv1'", SimpleDraweeView.class);
    target.mSdv2 = Utils.findRequiredViewAsType(source, R.id.sdv2, "field 'mSdv2'", SimpleDraweeView.class);
    target.mSdv3 = Utils.findRequiredViewAsType(source, R.id.sdv3, "field 'mSdv3'", SimpleDraweeView.class);
    target.mThumbView = Utils.findRequiredViewAsType(source, R.id.thumbView, "field 'mThumbView'", ImageView.class);
    target.mTvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'mTvLike'", TextView.class);
    target.mIvComment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'mIvComment'", ImageView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    // Unlike the other lookups, this one has no class check and stores a plain View, so any view
    // class under line_feedback is accepted, but the view must still exist.
    target.mLineView = Utils.findRequiredView(source, R.id.line_feedback, "field 'mLineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the field into a local lets the method clear this.target first and still null the
    // holder's fields through the local.
    LiveDetailPostHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdvAvatar = null;
    target.mIvAvatarIndex = null;
    target.mTvName = null;
    target.mTvUserLevel = null;
    target.mTvHour = null;
    target.mTvContent = null;
    target.mLlImage = null;
    target.mSdv1 = null;
    target.mSdv2 = null;
    target.mSdv3 = null;
    target.mThumbView = null;
    target.mTvLike = null;
    target.mIvComment = null;
    target.mTvComment = null;
    target.mLineView = null;
  }
}
