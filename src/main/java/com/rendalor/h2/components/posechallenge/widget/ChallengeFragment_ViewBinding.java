/*
 * Fills a ChallengeFragment's six view fields from its root view by id, and nulls them again on
 * unbind. The fields cover two countdown texts, two SimpleDraweeView images, a RatingProgressView
 * and a result image. Construction and unbind form a one-time pair. The stored fragment reference
 * marks whether the bindings are live, and a second unbind throws.
 */
package com.rendalor.h2.components.posechallenge.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChallengeFragment_ViewBinding implements Unbinder {
  private ChallengeFragment target;

  @UiThread
  public ChallengeFragment_ViewBinding(ChallengeFragment target, View source) {
    this.target = target;

    target.mTvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'mTvCountdown'", TextView.class);
    // SimpleDraweeView comes from the Fresco library. The lookup casts to that class, so the
    // layout must declare this id with a matching type.
    target.mIvPoseCover = Utils.findRequiredViewAsType(source, R.id.iv_pose_cover, "field 'mIvPoseCover'", SimpleDraweeView.class);
    target.mIvPoseBody = Utils.findRequiredViewAsType(source, R.id.iv_pose_body, "field 'mIvPoseBody'", SimpleDraweeView.class);
    target.mTvBodyCountdown = Utils.findRequiredViewAsType(source, R.id.tv_body_countdown, "field 'mTvBodyCountdown'", TextView.class);
    // RatingProgressView needs no import because it is in this package. Its own inner views are
    // bound separately by RatingProgressView_ViewBinding.
    target.mRatingProgressView = Utils.findRequiredViewAsType(source, R.id.ratingProgressView, "field 'mRatingProgressView'", RatingProgressView.class);
    target.mIvResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'mIvResult'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChallengeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means a repeat call is caught by the null check
    // above.
    this.target = null;

    target.mTvCountdown = null;
    target.mIvPoseCover = null;
    target.mIvPoseBody = null;
    target.mTvBodyCountdown = null;
    target.mRatingProgressView = null;
    target.mIvResult = null;
  }
}
