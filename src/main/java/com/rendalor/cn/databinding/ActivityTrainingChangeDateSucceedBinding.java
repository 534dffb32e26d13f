/*
 * Binds the change-date success layout to typed references for two images, six text views and two
 * plain views. inflate loads R.layout.activity_training_change_date_succeed without attaching it,
 * adds it to the parent if asked, and then calls bind. bind checks the ten ids in a fixed order
 * and builds the binding only when every one resolves, so no public field is null. A missing view
 * stops the lookup, and its resource name is reported in a NullPointerException.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

public final class ActivityTrainingChangeDateSucceedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView succeedImage;

  /**
   * The only AttributeTextView field here; the other text fields are plain TextView.
   */
  @NonNull
  public final AttributeTextView backBottomText;

  /**
   * campDateAfterText and campDateOriginText come from tv_camp_date_after and tv_camp_date_origin.
   * Swapping those ids in bind would swap which TextView each field points to.
   */
  @NonNull
  public final TextView campDateAfterText;

  @NonNull
  public final TextView campDateOriginText;

  @NonNull
  public final TextView campNameText;

  @NonNull
  public final TextView changeSucceedText;

  @NonNull
  public final TextView titleText;

  /**
   * backgroundView and titleView are typed as plain View, so only View methods are available on
   * them without a cast.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final View titleView;

  /**
   * Private, so instances come only from bind, which passes no null argument.
   */
  private ActivityTrainingChangeDateSucceedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull ImageView succeedImage,
      @NonNull AttributeTextView backBottomText, @NonNull TextView campDateAfterText,
      @NonNull TextView campDateOriginText, @NonNull TextView campNameText,
      @NonNull TextView changeSucceedText, @NonNull TextView titleText,
      @NonNull View backgroundView, @NonNull View titleView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.succeedImage = succeedImage;
    this.backBottomText = backBottomText;
    this.campDateAfterText = campDateAfterText;
    this.campDateOriginText = campDateOriginText;
    this.campNameText = campNameText;
    this.changeSucceedText = changeSucceedText;
    this.titleText = titleText;
    this.backgroundView = backgroundView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrainingChangeDateSucceedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrainingChangeDateSucceedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent with false supplies layout params for the root without attaching it, so bind
    // always receives the layout root.
    View root = inflater.inflate(R.layout.activity_training_change_date_succeed, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrainingChangeDateSucceedBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.iv_succeed;
      ImageView succeedImage = rootView.findViewById(id);
      if (succeedImage == null) {
        break missingId;
      }

      id = R.id.tv_back_bottom;
      AttributeTextView backBottomText = rootView.findViewById(id);
      if (backBottomText == null) {
        break missingId;
      }

      id = R.id.tv_camp_date_after;
      TextView campDateAfterText = rootView.findViewById(id);
      if (campDateAfterText == null) {
        break missingId;
      }

      id = R.id.tv_camp_date_origin;
      TextView campDateOriginText = rootView.findViewById(id);
      if (campDateOriginText == null) {
        break missingId;
      }

      id = R.id.tv_camp_name;
      TextView campNameText = rootView.findViewById(id);
      if (campNameText == null) {
        break missingId;
      }

      id = R.id.tv_change_succeed;
      TextView changeSucceedText = rootView.findViewById(id);
      if (changeSucceedText == null) {
        break missingId;
      }

      // tv_title, iv_back and view_title are app-wide id constants that other layouts share; the
      // lookup stays within rootView's tree.
      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_background;
      View backgroundView = rootView.findViewById(id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.view_title;
      View titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityTrainingChangeDateSucceedBinding((ConstraintLayout) rootView, backButton,
          succeedImage, backBottomText, campDateAfterText, campDateOriginText, campNameText,
          changeSucceedText, titleText, backgroundView, titleView);
    }
    // id holds the first failing id. For example, if only view_title is missing, all nine earlier
    // lookups pass and the message names view_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
