/*
 * Binds the transparent exit-halfway layout, which has no child views held here. The binding only
 * keeps its ConstraintLayout root. inflate builds the layout and passes the root to bind, which
 * wraps it without any lookups.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class ActivityExitHalfwayTransparentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityExitHalfwayTransparentBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExitHalfwayTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExitHalfwayTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root. The optional attach
    // happens through addView on the next lines.
    View root = inflater.inflate(R.layout.activity_exit_halfway_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExitHalfwayTransparentBinding bind(@NonNull View rootView) {
    // A null root fails at once with the message "rootView" and is not stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No children are required, so the only checks are the null test above and this cast. A root
    // that is not a ConstraintLayout throws ClassCastException.
    return new ActivityExitHalfwayTransparentBinding((ConstraintLayout) rootView);
  }
}
