/*
 * Loads two string arrays from resources into a TopicDetailsActivity; no views are bound. The
 * View-taking constructor only forwards the view's context, and unbind is empty, so it can run any
 * number of times.
 */
package com.rendalor.cn.module.topic;

import android.content.Context;
import android.content.res.Resources;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.rendalor.cn.R;

public class TopicDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Deprecated in favour of the Context constructor it delegates to.
   */
  @Deprecated
  @UiThread
  public TopicDetailsActivity_ViewBinding(TopicDetailsActivity target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public TopicDetailsActivity_ViewBinding(TopicDetailsActivity target, Context context) {
    Resources res = context.getResources();
    target.mPerceptionFeedbackMeditation = res.getStringArray(R.array.perception_feedback_meditation);
    target.mPerceptionFeedbackNormal = res.getStringArray(R.array.perception_feedback_normal);
  }

  @Override
  @CallSuper
  public void unbind() {}
}
