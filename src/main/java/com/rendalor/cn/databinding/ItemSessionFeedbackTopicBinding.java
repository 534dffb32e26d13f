/*
 * Holds typed references to the views of one feedback-topic row whose root is a ConstraintLayout.
 * The static bind method looks up fifteen required child views by id, in a fixed order. It either
 * builds an instance holding all of them or throws naming the first id it could not find. getRoot
 * and getRootLayout hand back the same root, the first typed as the plain View the ViewBinding
 * interface asks for. Every field is final and is set once in the private constructor, so
 * instances come only from bind.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemSessionFeedbackTopicBinding implements ViewBinding {
  /**
   * Root of the row; it is private and reached only through getRootLayout or getRoot.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView avatarIndexIcon;

  @NonNull
  public final ImageView commentIcon;

  @NonNull
  public final View feedbackLine;

  @NonNull
  public final LinearLayout imageLayout;

  /**
   * image1, image2 and image3 are three separate fields looked up under sdv1, sdv2 and sdv3, not
   * an array, so code filling them must address each one by name.
   */
  @NonNull
  public final SimpleDraweeView image1;

  @NonNull
  public final SimpleDraweeView image2;

  @NonNull
  public final SimpleDraweeView image3;

  @NonNull
  public final SimpleDraweeView avatarImage;

  @NonNull
  public final ImageView thumbIcon;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView hourText;

  @NonNull
  public final TextView likeText;

  @NonNull
  public final TextView nameText;

  /**
   * Typed as AttributeTextView, so the view under tv_user_level must be that class or a subclass,
   * or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final AttributeTextView userLevelText;

  /**
   * Private, so the only caller is bind, which has already checked that every argument is
   * non-null.
   */
  private ItemSessionFeedbackTopicBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatarIndexIcon, @NonNull ImageView commentIcon,
      @NonNull View feedbackLine, @NonNull LinearLayout imageLayout,
      @NonNull SimpleDraweeView image1, @NonNull SimpleDraweeView image2,
      @NonNull SimpleDraweeView image3, @NonNull SimpleDraweeView avatarImage,
      @NonNull ImageView thumbIcon, @NonNull TextView commentText, @NonNull TextView contentText,
      @NonNull TextView hourText, @NonNull TextView likeText, @NonNull TextView nameText,
      @NonNull AttributeTextView userLevelText) {
    this.rootLayout = rootView;
    this.avatarIndexIcon = avatarIndexIcon;
    this.commentIcon = commentIcon;
    this.feedbackLine = feedbackLine;
    this.imageLayout = imageLayout;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.avatarImage = avatarImage;
    this.thumbIcon = thumbIcon;
    this.commentText = commentText;
    this.contentText = contentText;
    this.hourText = hourText;
    this.likeText = likeText;
    this.nameText = nameText;
    this.userLevelText = userLevelText;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Delegates, so both getters always return the same object.
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Finds each required child under rootView with findViewById, which also matches rootView
   * itself, and returns a binding once all are found. Example: if tv_comment is absent, id holds
   * R.id.tv_comment at the break, the later lookups are skipped, and the thrown message ends with
   * that id's resource name.
   */
  @NonNull
  public static ItemSessionFeedbackTopicBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is assigned before each lookup so that, on a break, it names exactly the lookup that
      // failed; this order decides which id is reported when several are missing.
      id = R.id.iv_avatar_index;
      ImageView avatarIndexIcon = rootView.findViewById(id);
      if (avatarIndexIcon == null) {
        break missingId;
      }

      id = R.id.iv_comment;
      ImageView commentIcon = rootView.findViewById(id);
      if (commentIcon == null) {
        break missingId;
      }

      id = R.id.line_feedback;
      View feedbackLine = rootView.findViewById(id);
      if (feedbackLine == null) {
        break missingId;
      }

      id = R.id.ll_image;
      LinearLayout imageLayout = rootView.findViewById(id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.sdv1;
      SimpleDraweeView image1 = rootView.findViewById(id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.sdv2;
      SimpleDraweeView image2 = rootView.findViewById(id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.sdv3;
      SimpleDraweeView image3 = rootView.findViewById(id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.sdv_avatar;
      SimpleDraweeView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.thumbView;
      ImageView thumbIcon = rootView.findViewById(id);
      if (thumbIcon == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView commentText = rootView.findViewById(id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_hour;
      TextView hourText = rootView.findViewById(id);
      if (hourText == null) {
        break missingId;
      }

      id = R.id.tv_like;
      TextView likeText = rootView.findViewById(id);
      if (likeText == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_user_level;
      AttributeTextView userLevelText = rootView.findViewById(id);
      if (userLevelText == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ItemSessionFeedbackTopicBinding((ConstraintLayout) rootView, avatarIndexIcon,
          commentIcon, feedbackLine, imageLayout, image1, image2, image3, avatarImage, thumbIcon,
          commentText, contentText, hourText, likeText, nameText, userLevelText);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the message is
    // readable; callers see a NullPointerException for a layout that lacks a required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
