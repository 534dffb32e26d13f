/*
 * Binds a NotebookTopicHolder to its item layout and loads two string arrays the holder needs. The
 * constructor resolves twenty-four typed views plus one untyped view from source and assigns each
 * to the matching holder field. It then reads the arrays from the resources of source's context.
 * unbind reverses only the view assignments: it nulls each view field and drops the holder
 * reference, while the two string arrays stay set on the holder. Construction has to happen before
 * the holder reads any of these fields, and unbind is allowed only once.
 */
package com.rendalor.h2.ui.notebook.adapter;

import android.content.Context;
import android.content.res.Resources;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.cardView.CardView;
import com.rendalor.ui.widget.AttributeLineLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class NotebookTopicHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; once it is null, the binding counts as released.
   */
  private NotebookTopicHolder target;

  @UiThread
  public NotebookTopicHolder_ViewBinding(NotebookTopicHolder target, View source) {
    this.target = target;

    // Every findRequiredViewAsType call throws IllegalStateException naming the field if its id is
    // missing under source or points at a view of a different class.
    target.mTvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'mTvYear'", TextView.class);
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    target.mClContent = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'mClContent'", ConstraintLayout.class);
    target.mLlTopic = Utils.findRequiredViewAsType(source, R.id.ll_topic, "field 'mLlTopic'", AttributeLineLayout.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mSdvSingle = Utils.findRequiredViewAsType(source, R.id.sdv_single, "field 'mSdvSingle'", SimpleDraweeView.class);
    target.mSdvTwo1 = Utils.findRequiredViewAsType(source, R.id.sdv_two1, "field 'mSdvTwo1'", SimpleDraweeView.class);
    target.mSdvTwo2 = Utils.findRequiredViewAsType(source, R.id.sdv_two2, "field 'mSdvTwo2'", SimpleDraweeView.class);
    target.mLlSdvTwo = Utils.findRequiredViewAsType(source, R.id.ll_sdv_two, "field 'mLlSdvTwo'", LinearLayout.class);
    target.mSdvThree1 = Utils.findRequiredViewAsType(source, R.id.sdv_three1, "field 'mSdvThree1'", SimpleDraweeView.class);
    target.mSdvThree2 = Utils.findRequiredViewAsType(source, R.id.sdv_three2, "field 'mSdvThree2'", SimpleDraweeView.class);
    target.mSdvThree3 = Utils.findRequiredViewAsType(source, R.id.sdv_three3, "field 'mSdvThree3'", SimpleDraweeView.class);
    target.mTvImageCount = Utils.findRequiredViewAsType(source, R.id.tv_image_count, "field 'mTvImageCount'", TextView.class);
    target.mLlSdvThree = Utils.findRequiredViewAsType(source, R.id.ll_sdv_three, "field 'mLlSdvThree'", LinearLayout.class);
    target.mCvFeedback = Utils.findRequiredViewAsType(source, R.id.cv_feedback, "field 'mCvFeedback'", CardView.class);
    target.mTvPracticeCount = Utils.findRequiredViewAsType(source, R.id.tv_practice_count, "field 'mTvPracticeCount'", TextView.class);
    target.mTvFeedbackDesc = Utils.findRequiredViewAsType(source, R.id.tv_feedback_desc, "field 'mTvFeedbackDesc'", TextView.class);
    target.mIvFeedback = Utils.findRequiredViewAsType(source, R.id.iv_feedback, "field 'mIvFeedback'", ImageView.class);
    target.mRlPrivate = Utils.findRequiredViewAsType(source, R.id.rl_private, "field 'mRlPrivate'", RelativeLayout.class);
    target.mRlRecord = Utils.findRequiredViewAsType(source, R.id.rl_record, "field 'mRlRecord'", ConstraintLayout.class);
    // This field is bound from the id iv_bg, so the view with that id in the layout must be a
    // SimpleDraweeView for the cast to succeed.
    target.mSdvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mSdvBg'", SimpleDraweeView.class);
    target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    // findRequiredView does no cast, so mViewTop receives a plain View and only the presence of
    // the id is required.
    target.mViewTop = Utils.findRequiredView(source, R.id.view_top, "field 'mViewTop'");
    // The arrays come from the context attached to source, so they follow that context's resource
    // configuration, such as its locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    // Both arrays are read once for each binding; if an array resource is missing, getStringArray
    // throws Resources.NotFoundException.
    target.mPerceptionFeedbackMeditation = res.getStringArray(R.array.perception_feedback_meditation);
    target.mPerceptionFeedbackNormal = res.getStringArray(R.array.perception_feedback_normal);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotebookTopicHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields ensures that a second unbind call hits the
    // exception above.
    this.target = null;

    // mPerceptionFeedbackMeditation and mPerceptionFeedbackNormal are not touched here, so they
    // keep their loaded values after unbinding.
    target.mTvYear = null;
    target.mTvMonth = null;
    target.mClContent = null;
    target.mLlTopic = null;
    target.mTvContent = null;
    target.mSdvSingle = null;
    target.mSdvTwo1 = null;
    target.mSdvTwo2 = null;
    target.mLlSdvTwo = null;
    target.mSdvThree1 = null;
    target.mSdvThree2 = null;
    target.mSdvThree3 = null;
    target.mTvImageCount = null;
    target.mLlSdvThree = null;
    target.mCvFeedback = null;
    target.mTvPracticeCount = null;
    target.mTvFeedbackDesc = null;
    target.mIvFeedback = null;
    target.mRlPrivate = null;
    target.mRlRecord = null;
    target.mSdvBg = null;
    target.mSdvAvatar = null;
    target.mTvDesc = null;
    target.mTvTime = null;
    target.mViewTop = null;
  }
}
