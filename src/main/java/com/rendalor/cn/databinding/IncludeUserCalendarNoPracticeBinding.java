/*
 * Binds a ConstraintLayout-rooted layout to typed references for one image view and two text
 * views. bind checks the three IDs in order and builds the binding only if all of them resolve
 * under the root. The first one that does not resolve is reported by its resource name in a
 * NullPointerException. getRoot returns the root view that bind received.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class IncludeUserCalendarNoPracticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  private IncludeUserCalendarNoPracticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeUserCalendarNoPracticeBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // Breaking from this block on the first null lookup leaves id pointing at the absent view. If
    // tv_no_practice is missing, the icon lookup has already succeeded, the subtitle is never
    // searched for, and the error names tv_no_practice.
    missingId: {
      id = R.id.iv_no_practice;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_no_practice;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_no_practice_sub;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups have succeeded, so a missing child is
      // reported before a root of the wrong type would cause a ClassCastException.
      return new IncludeUserCalendarNoPracticeBinding((ConstraintLayout) rootView, icon, title,
          subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
