/*
 * Binds the exit-halfway reason-input layout, whose root is an AttributeConstraintLayout, exposing
 * the reason edit field, close icon, submit text and title. inflate builds the tree without
 * attaching it, optionally adds it to the parent, and delegates to bind. bind checks the four
 * children in declaration order and throws on the first absent one.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeEditText;
import com.rendalor.ui.widget.AttributeTextView;

public final class FragmentExitHalfwayReasonInputBinding implements ViewBinding {
  @NonNull
  private final AttributeConstraintLayout rootView;

  @NonNull
  public final AttributeEditText etReason;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final AttributeTextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  private FragmentExitHalfwayReasonInputBinding(@NonNull AttributeConstraintLayout rootView,
      @NonNull AttributeEditText etReason, @NonNull ImageView ivClose,
      @NonNull AttributeTextView tvSubmit, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etReason = etReason;
    this.ivClose = ivClose;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public AttributeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExitHalfwayReasonInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater apply the parent's layout params,
    // while the add itself is left to the attachToParent choice below.
    View root = inflater.inflate(R.layout.fragment_exit_halfway_reason_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExitHalfwayReasonInputBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id first, so a break leaves id at the missing view. If et_reason is
    // absent, the other three IDs are never looked up.
    missingId: {
      id = R.id.et_reason;
      AttributeEditText etReason = rootView.findViewById(id);
      if (etReason == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      AttributeTextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentExitHalfwayReasonInputBinding((AttributeConstraintLayout) rootView,
          etReason, ivClose, tvSubmit, tvTitle);
    }
    // getResourceName turns the numeric ID into its resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
