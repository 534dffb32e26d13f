/*
 * Binds the row views of a SessionFeedbackTopicHolder: author avatar with an index badge, name,
 * level and hour labels, the content text, an image strip with three image views, like and comment
 * controls, and a divider line. All fifteen lookups are required, so the row layout must contain
 * every id with a compatible type or the constructor throws. unbind releases each of these fields
 * and drops the holder reference, and calling it a second time throws.
 */
package com.rendalor.cn.module.topic;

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

public class SessionFeedbackTopicHolder_ViewBinding implements Unbinder {
  private SessionFeedbackTopicHolder target;

  @UiThread
  public SessionFeedbackTopicHolder_ViewBinding(SessionFeedbackTopicHolder target, View source) {
    this.target = target;

    target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
    target.mIvAvatarIndex = Utils.findRequiredViewAsType(source, R.id.iv_avatar_index, "field 'mIvAvatarIndex'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvUserLevel = Utils.findRequiredViewAsType(source, R.id.tv_user_level, "field 'mTvUserLevel'", TextView.class);
    target.mTvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'mTvHour'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    // The image container and its three image views are bound as separate fields, each searched
    // from the row's root view.
    target.mLlImage = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'mLlImage'", LinearLayout.class);
    target.mSdv1 = Utils.findRequiredViewAsType(source, R.id.sdv1, "field 'mSdv1'", SimpleDraweeView.class);
    target.mSdv2 = Utils.findRequiredViewAsType(source, R.id.sdv2, "field 'mSdv2'", SimpleDraweeView.class);
    target.mSdv3 = Utils.findRequiredViewAsType(source, R.id.sdv3, "field 'mSdv3'", SimpleDraweeView.class);
    target.mThumbView = Utils.findRequiredViewAsType(source, R.id.thumbView, "field 'mThumbView'", ImageView.class);
    target.mTvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'mTvLike'", TextView.class);
    target.mIvComment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'mIvComment'", ImageView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    // The divider is fetched with the untyped lookup, so mLineView only needs to be some View and
    // no type check is made against the field.
    target.mLineView = Utils.findRequiredView(source, R.id.line_feedback, "field 'mLineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SessionFeedbackTopicHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the null check above.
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
