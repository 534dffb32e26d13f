/*
 * Binds a FrameLayout-rooted layout to typed references for two image views, an
 * AttributeLinearLayout and a text view. bind resolves the four IDs in a fixed order and stops at
 * the first one that is absent, throwing a NullPointerException that names it. When all four are
 * found, the private constructor stores them together with the root. getRoot returns that root.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeLinearLayout;

public final class IncludeUserCalendarPlanAddBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView vipIcon;

  @NonNull
  public final AttributeLinearLayout addLayout;

  @NonNull
  public final TextView label;

  private IncludeUserCalendarPlanAddBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView icon, @NonNull ImageView vipIcon,
      @NonNull AttributeLinearLayout addLayout, @NonNull TextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.vipIcon = vipIcon;
    this.addLayout = addLayout;
    this.label = label;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeUserCalendarPlanAddBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // Lookups run as icon, VIP icon, add layout, then label. A break leaves the block with id
    // still set to the view that failed, so only the first missing view is ever reported. For
    // example, with both the VIP icon and the label absent, the error names
    // iv_add_plan_to_user_calendar_vip.
    missingId: {
      id = R.id.iv_add_plan_to_user_calendar;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_add_plan_to_user_calendar_vip;
      ImageView vipIcon = rootView.findViewById(id);
      if (vipIcon == null) {
        break missingId;
      }

      id = R.id.ll_add_plan_to_user_calendar;
      AttributeLinearLayout addLayout = rootView.findViewById(id);
      if (addLayout == null) {
        break missingId;
      }

      id = R.id.tv_add_plan_to_user_calendar;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after all four views are found, so a root of another
      // type fails here with a ClassCastException and not with the missing-ID message.
      return new IncludeUserCalendarPlanAddBinding((FrameLayout) rootView, icon, vipIcon, addLayout,
          label);
    }
    // Reached only through a break, so id always holds one of the four IDs assigned above and is
    // never left uninitialised.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
