/*
 * Binds a layout rooted in an AttributeConstraintLayout with three required children: an
 * ImageView, a TextView and an AttributeTextView. bind casts the root first, then finds the
 * children in order, stops at the first null and reports its ID in a NullPointerException.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;

public final class IncludeUserCalendarIntelligenceReportCurrentBinding implements ViewBinding {
  @NonNull
  private final AttributeConstraintLayout rootLayout;

  /**
   * Alias of the root: bind stores the same cast rootView here and in rootLayout, so both fields
   * and getRoot yield one object.
   */
  @NonNull
  public final AttributeConstraintLayout reportLayout;

  @NonNull
  public final ImageView ivReportCurrent;

  @NonNull
  public final TextView tvReportGeneratedCurrent;

  /**
   * Custom text view type; the assignment in bind casts to it, so a different widget under
   * tv_view_now_current throws ClassCastException.
   */
  @NonNull
  public final AttributeTextView tvViewNowCurrent;

  private IncludeUserCalendarIntelligenceReportCurrentBinding(
      @NonNull AttributeConstraintLayout rootLayout,
      @NonNull AttributeConstraintLayout reportLayout, @NonNull ImageView ivReportCurrent,
      @NonNull TextView tvReportGeneratedCurrent, @NonNull AttributeTextView tvViewNowCurrent) {
    this.rootLayout = rootLayout;
    this.reportLayout = reportLayout;
    this.ivReportCurrent = ivReportCurrent;
    this.tvReportGeneratedCurrent = tvReportGeneratedCurrent;
    this.tvViewNowCurrent = tvViewNowCurrent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }
  @NonNull
  public AttributeConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static IncludeUserCalendarIntelligenceReportCurrentBinding bind(@NonNull View rootView) {
    // Casting before the lookups means a root of the wrong class fails with ClassCastException
    // before any child is checked.
    AttributeConstraintLayout reportLayout = (AttributeConstraintLayout) rootView;

    // Set before each search so that, if tv_report_generated_current is missing, the exception
    // names it, and ivReportCurrent, already found, is simply dropped.
    int id;
    missingId: {
      id = R.id.iv_report_current;
      ImageView ivReportCurrent = rootView.findViewById(id);
      if (ivReportCurrent == null) {
        break missingId;
      }

      id = R.id.tv_report_generated_current;
      TextView tvReportGeneratedCurrent = rootView.findViewById(id);
      if (tvReportGeneratedCurrent == null) {
        break missingId;
      }

      id = R.id.tv_view_now_current;
      AttributeTextView tvViewNowCurrent = rootView.findViewById(id);
      if (tvViewNowCurrent == null) {
        break missingId;
      }

      return new IncludeUserCalendarIntelligenceReportCurrentBinding(
          (AttributeConstraintLayout) rootView, reportLayout, ivReportCurrent,
          tvReportGeneratedCurrent, tvViewNowCurrent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
