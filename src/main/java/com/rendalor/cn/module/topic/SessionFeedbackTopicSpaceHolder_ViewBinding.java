/*
 * Binds the feedback label, a spacer view, a feedback image and a "more" label of a
 * SessionFeedbackTopicSpaceHolder, and nulls them again in unbind. Three lookups check the view
 * type, but the spacer is taken as a plain View, so any kind of view under that id is accepted. A
 * missing id throws during construction.
 */
package com.rendalor.cn.module.topic;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class SessionFeedbackTopicSpaceHolder_ViewBinding implements Unbinder {
  private SessionFeedbackTopicSpaceHolder target;

  @UiThread
  public SessionFeedbackTopicSpaceHolder_ViewBinding(SessionFeedbackTopicSpaceHolder target,
      View source) {
    this.target = target;

    target.mTvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'mTvFeedback'", TextView.class);
    target.mSpaceFeedback = Utils.findRequiredView(source, R.id.space_feedback, "field 'mSpaceFeedback'");
    target.mIvTopicFeedback = Utils.findRequiredViewAsType(source, R.id.iv_topic_feedback, "field 'mIvTopicFeedback'", ImageView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SessionFeedbackTopicSpaceHolder target = this.target;
    // A second unbind throws here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFeedback = null;
    target.mSpaceFeedback = null;
    target.mIvTopicFeedback = null;
    target.mTvMore = null;
  }
}
