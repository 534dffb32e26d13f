/*
 * Finds one AttributeTextView by R.id.tv_jump_toast under a ConstraintLayout root and keeps both
 * in final fields; bind throws a NullPointerException naming that id when the view is absent.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

public final class ViewSkipActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AttributeTextView jumpToastText;

  private ViewSkipActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttributeTextView jumpToastText) {
    this.rootView = rootView;
    this.jumpToastText = jumpToastText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSkipActionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.tv_jump_toast;
      AttributeTextView jumpToastText = rootView.findViewById(id);
      if (jumpToastText == null) {
        break missingId;
      }

      // The root cast happens only after the lookup succeeds, so a missing text view is reported
      // before a wrong root type would raise ClassCastException.
      return new ViewSkipActionBinding((ConstraintLayout) rootView, jumpToastText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
