/*
 * Wraps an inflated title layout whose root is a ConstraintLayout and keeps typed references to a
 * detail row, two text views and a divider. The static bind method looks up the four children by
 * resource ID, always in the same order. Only when all four are found does it hand them to the
 * private constructor. getRoot then returns the root view that was passed to bind. A missing child
 * stops the lookups and throws a NullPointerException that names that child's ID.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeView;

public final class IncludeUserCalendarIntelligenceTitleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView currentDay;

  @NonNull
  public final AttributeView divider;

  private IncludeUserCalendarIntelligenceTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull LinearLayout detailLayout,
      @NonNull TextView title, @NonNull TextView currentDay, @NonNull AttributeView divider) {
    this.rootView = rootView;
    this.container = container;
    this.detailLayout = detailLayout;
    this.title = title;
    this.currentDay = currentDay;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeUserCalendarIntelligenceTitleBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // A failed lookup breaks out of this labelled block and skips the return, so control falls
    // through to the error path with id still set to the missing view. For example, if
    // tv_intelligence_title is absent, detailLayout is found first, the message names
    // tv_intelligence_title, and the last two lookups never run.
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with a
      // ClassCastException rather than with the missing-ID error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.ll_intelligence_title_detail;
      LinearLayout detailLayout = rootView.findViewById(id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.tv_intelligence_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_intelligence_title_current_day;
      TextView currentDay = rootView.findViewById(id);
      if (currentDay == null) {
        break missingId;
      }

      id = R.id.view_intelligence_title_divider;
      AttributeView divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      return new IncludeUserCalendarIntelligenceTitleBinding((ConstraintLayout) rootView, container,
          detailLayout, title, currentDay, divider);
    }
    // getResourceName turns the integer ID into its full package:type/entry name, so the message
    // shows the readable ID rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
