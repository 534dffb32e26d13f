/*
 * Binds the player-error view's back image and retry AttributeTextView to final fields through
 * bind, which requires both IDs and a ConstraintLayout root.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

public final class ViewPlayerErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final AttributeTextView tvRetry;

  private ViewPlayerErrorBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull AttributeTextView tvRetry) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvRetry = tvRetry;
  }

  public ConstraintLayout getRootLayout(){
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static ViewPlayerErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Back is checked before retry, so when both are missing the exception names iv_back.
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      AttributeTextView tvRetry = rootView.findViewById(id);
      if (tvRetry == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException for any other root type, even when
      // both children were found.
      return new ViewPlayerErrorBinding((ConstraintLayout) rootView, ivBack, tvRetry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
