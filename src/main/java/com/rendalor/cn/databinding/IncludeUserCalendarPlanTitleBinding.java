/*
 * Binds a ConstraintLayout-rooted layout to typed references for a remove icon, two text views and
 * an AttributeView divider. bind resolves these IDs in a fixed order and builds the binding only
 * when every lookup returns a view. Otherwise it throws a NullPointerException naming the first ID
 * that was not found. getRoot returns the root passed to bind.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeView;

public final class IncludeUserCalendarPlanTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView removeIcon;

  @NonNull
  public final TextView currentDay;

  @NonNull
  public final TextView title;

  @NonNull
  public final AttributeView divider;

  private IncludeUserCalendarPlanTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView removeIcon, @NonNull TextView currentDay, @NonNull TextView title,
      @NonNull AttributeView divider) {
    this.rootView = rootView;
    this.removeIcon = removeIcon;
    this.currentDay = currentDay;
    this.title = title;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeUserCalendarPlanTitleBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // Every lookup stores its ID in id before searching, so a break always carries the ID of the
    // failing view out of the block. For example, a layout lacking only view_divider passes the
    // first three checks and the error names view_divider.
    missingId: {
      id = R.id.iv_remove_plan;
      ImageView removeIcon = rootView.findViewById(id);
      if (removeIcon == null) {
        break missingId;
      }

      id = R.id.tv_plan_current_day;
      TextView currentDay = rootView.findViewById(id);
      if (currentDay == null) {
        break missingId;
      }

      id = R.id.tv_plan_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_divider;
      AttributeView divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // The constructor receives the views in the order the lookups ran, not the order the fields
      // are declared. Any change to the lookups has to keep these arguments matched by type and
      // position.
      return new IncludeUserCalendarPlanTitleBinding((ConstraintLayout) rootView, removeIcon,
          currentDay, title, divider);
    }
    // The label name missingId and this local variable share a name but do not clash, because Java
    // keeps statement labels separate from variable names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
