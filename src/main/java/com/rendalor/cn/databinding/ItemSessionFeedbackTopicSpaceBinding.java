/*
 * Binds the five required child views of a feedback section row rooted at a ConstraintLayout. bind
 * looks them up by id in a fixed order and returns an instance holding all five, or throws a
 * NullPointerException naming the first missing id; both getters return that root.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class ItemSessionFeedbackTopicSpaceBinding implements ViewBinding {
  /**
   * Private root; getRoot returns it as a plain View and getRootLayout with its ConstraintLayout
   * type.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView topicFeedbackIcon;

  @NonNull
  public final View feedbackLine;

  /**
   * Declared as plain View, so any view class placed under space_feedback is accepted without a
   * cast failure.
   */
  @NonNull
  public final View spaceView;

  @NonNull
  public final TextView feedbackText;

  @NonNull
  public final TextView moreText;

  private ItemSessionFeedbackTopicSpaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView topicFeedbackIcon, @NonNull View feedbackLine, @NonNull View spaceView,
      @NonNull TextView feedbackText, @NonNull TextView moreText) {
    this.rootLayout = rootView;
    this.topicFeedbackIcon = topicFeedbackIcon;
    this.feedbackLine = feedbackLine;
    this.spaceView = spaceView;
    this.feedbackText = feedbackText;
    this.moreText = moreText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static ItemSessionFeedbackTopicSpaceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order decides which id is reported when more than one is missing: iv_topic_feedback
      // is checked first and tv_more last.
      id = R.id.iv_topic_feedback;
      ImageView topicFeedbackIcon = rootView.findViewById(id);
      if (topicFeedbackIcon == null) {
        break missingId;
      }

      id = R.id.line_feedback;
      View feedbackLine = rootView.findViewById(id);
      if (feedbackLine == null) {
        break missingId;
      }

      id = R.id.space_feedback;
      View spaceView = rootView.findViewById(id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView feedbackText = rootView.findViewById(id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView moreText = rootView.findViewById(id);
      if (moreText == null) {
        break missingId;
      }

      // Only reached when all five lookups succeeded; the cast requires the root to be a
      // ConstraintLayout.
      return new ItemSessionFeedbackTopicSpaceBinding((ConstraintLayout) rootView, topicFeedbackIcon,
          feedbackLine, spaceView, feedbackText, moreText);
    }
    // Runs only after a break, so id holds the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
