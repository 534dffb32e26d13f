/*
 * Binds a layout rooted in a ConstraintLayout with two ImageViews and two TextViews required
 * inside it. bind casts the root up front and checks the four children in order. It throws a
 * NullPointerException naming the first absent ID, or else builds the binding with the root stored
 * twice.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class IncludeUserCalendarIntelligenceReportLastBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Same object as rootLayout; both come from the one rootView passed to bind.
   */
  @NonNull
  public final ConstraintLayout reportLayout;

  /**
   * Looked up first, so a root lacking every child is reported as missing iv_close_report_last.
   */
  @NonNull
  public final ImageView ivCloseReportLast;

  @NonNull
  public final ImageView ivReportLast;

  @NonNull
  public final TextView tvReportGeneratedLast;

  @NonNull
  public final TextView tvViewNowLast;

  private IncludeUserCalendarIntelligenceReportLastBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout reportLayout, @NonNull ImageView ivCloseReportLast,
      @NonNull ImageView ivReportLast, @NonNull TextView tvReportGeneratedLast,
      @NonNull TextView tvViewNowLast) {
    this.rootLayout = rootLayout;
    this.reportLayout = reportLayout;
    this.ivCloseReportLast = ivCloseReportLast;
    this.ivReportLast = ivReportLast;
    this.tvReportGeneratedLast = tvReportGeneratedLast;
    this.tvViewNowLast = tvViewNowLast;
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
  public static IncludeUserCalendarIntelligenceReportLastBinding bind(@NonNull View rootView) {
    // The cast precedes the lookups, so a root that is not a ConstraintLayout raises
    // ClassCastException and no missing-view message is built.
    ConstraintLayout reportLayout = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.iv_close_report_last;
      ImageView ivCloseReportLast = rootView.findViewById(id);
      if (ivCloseReportLast == null) {
        break missingId;
      }

      id = R.id.iv_report_last;
      ImageView ivReportLast = rootView.findViewById(id);
      if (ivReportLast == null) {
        break missingId;
      }

      id = R.id.tv_report_generated_last;
      TextView tvReportGeneratedLast = rootView.findViewById(id);
      if (tvReportGeneratedLast == null) {
        break missingId;
      }

      id = R.id.tv_view_now_last;
      TextView tvViewNowLast = rootView.findViewById(id);
      if (tvViewNowLast == null) {
        break missingId;
      }

      // The second cast of rootView yields the same object as reportLayout; the constructor
      // receives it twice, as root and as reportLayout.
      return new IncludeUserCalendarIntelligenceReportLastBinding((ConstraintLayout) rootView,
          reportLayout, ivCloseReportLast, ivReportLast, tvReportGeneratedLast, tvViewNowLast);
    }
    // id still holds the last ID tried, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
