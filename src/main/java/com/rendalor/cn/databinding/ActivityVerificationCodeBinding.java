/*
 * Binds the eight child views of layout activity_verification_code, whose root is a
 * ConstraintLayout, to final fields. Both inflate overloads inflate that layout and pass its root
 * to bind. bind looks up the children by id in a fixed order, stops at the first one that is
 * missing and reports its resource name in a NullPointerException. When all eight lookups succeed,
 * bind hands the views to the private constructor.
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
import com.rendalor.h2.widget.verification.VerCodeEditText;
import com.rendalor.ui.widget.AttributeTextView;

public final class ActivityVerificationCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView backButton;

  /**
   * Taken from id textView10, so the field name and the id differ; search for the id when editing
   * the layout.
   */
  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView remindText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Looked up as AttributeTextView, so if the view with id tv_sure is another class, bind fails
   * with ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final AttributeTextView sureButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final VerCodeEditText verificationCodeInput;

  /**
   * Five TextView parameters sit side by side, so swapped arguments in bind compile without error;
   * keep this order matched to that call.
   */
  private ActivityVerificationCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull TextView textView10, @NonNull TextView tvError,
      @NonNull TextView tvRemind, @NonNull TextView tvSubTitle, @NonNull AttributeTextView tvSure,
      @NonNull TextView tvTitle, @NonNull VerCodeEditText verCode) {
    this.rootLayout = rootView;
    this.backButton = ivBack;
    this.headerText = textView10;
    this.errorText = tvError;
    this.remindText = tvRemind;
    this.subtitleText = tvSubTitle;
    this.sureButton = tvSure;
    this.titleText = tvTitle;
    this.verificationCodeInput = verCode;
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
  public static ActivityVerificationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attaching is done separately so bind always
    // gets the layout's own root.
    View root = inflater.inflate(R.layout.activity_verification_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationCodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported below.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = rootView.findViewById(id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = rootView.findViewById(id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_remind;
      TextView tvRemind = rootView.findViewById(id);
      if (tvRemind == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      AttributeTextView tvSure = rootView.findViewById(id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.ver_code;
      VerCodeEditText verCode = rootView.findViewById(id);
      if (verCode == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ActivityVerificationCodeBinding((ConstraintLayout) rootView, ivBack, textView10,
          tvError, tvRemind, tvSubTitle, tvSure, tvTitle, verCode);
    }
    // For example, if tv_error is absent, id still holds R.id.tv_error, the message names it, and
    // tv_remind and the later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
