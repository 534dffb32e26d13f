/*
 * Wraps an inflated title layout so callers reach its ConstraintLayout root and its one required
 * TextView as typed fields; bind finds the text view under the given root and builds the instance,
 * and getRoot returns that root through getRootLayout.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class IncludeSessionDetailTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;


  public final TextView title;

  private IncludeSessionDetailTitleBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView title) {
    this.rootLayout = rootLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static IncludeSessionDetailTitleBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labeled block early skips the return, so control reaches the error path with id
    // still set to the lookup that came back null.
    missingId: {
      id = R.id.tv_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new IncludeSessionDetailTitleBinding((ConstraintLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
