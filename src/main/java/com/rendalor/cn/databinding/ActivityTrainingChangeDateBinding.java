/*
 * Binds the training change-date layout to typed references for its two image buttons, five text
 * views and title view. inflate loads R.layout.activity_training_change_date without attaching it,
 * adds it to the parent if asked, and then calls bind. bind looks up each of the eight ids in a
 * fixed order and builds the binding only when all are found, so every public field is non-null.
 * The first id that finds no view is reported by resource name in a NullPointerException.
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

public final class ActivityTrainingChangeDateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView editButton;

  @NonNull
  public final TextView campDateText;

  @NonNull
  public final TextView hintText;

  /**
   * Unlike the other text fields, this one is an AttributeTextView, so code that uses that class's
   * own API must go through saveText.
   */
  @NonNull
  public final AttributeTextView saveText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView titleChangeDateText;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View titleView;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ActivityTrainingChangeDateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull ImageView editButton,
      @NonNull TextView campDateText, @NonNull TextView hintText,
      @NonNull AttributeTextView saveText, @NonNull TextView titleText,
      @NonNull TextView titleChangeDateText, @NonNull View titleView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.editButton = editButton;
    this.campDateText = campDateText;
    this.hintText = hintText;
    this.saveText = saveText;
    this.titleText = titleText;
    this.titleChangeDateText = titleChangeDateText;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrainingChangeDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrainingChangeDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent with false gives the root layout params from parent without attaching it, so bind
    // gets the layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_training_change_date, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrainingChangeDateBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView editButton = rootView.findViewById(id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.tv_camp_date;
      TextView campDateText = rootView.findViewById(id);
      if (campDateText == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.tv_save;
      AttributeTextView saveText = rootView.findViewById(id);
      if (saveText == null) {
        break missingId;
      }

      // R.id.tv_title is an app-wide constant that other layouts use too; the lookup is limited to
      // rootView and its descendants, so only this tree's view is found.
      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_title_change_date;
      TextView titleChangeDateText = rootView.findViewById(id);
      if (titleChangeDateText == null) {
        break missingId;
      }

      id = R.id.view_title;
      View titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityTrainingChangeDateBinding((ConstraintLayout) rootView, backButton,
          editButton, campDateText, hintText, saveText, titleText, titleChangeDateText, titleView);
    }
    // id is the first failing id. For example, when iv_back exists but iv_edit does not, the
    // message names iv_edit and no later id is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
