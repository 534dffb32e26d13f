/*
 * Binds the child views of a layout whose root is a ConstraintLayout: the static bind method looks
 * up eighteen views by id under a given root and, on success, wraps them with the root in an
 * immutable holder. Lookups run in a fixed order, and the first missing id ends the search with a
 * NullPointerException that names that id. getRoot returns the same root, already typed as
 * ConstraintLayout.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.ui.course.widget.CourseButtonView;
import com.rendalor.h2.ui.course.widget.CourseRemindView;
import com.rendalor.h2.widget.CourseDownloadView;
import com.rendalor.ui.widget.AttributeTextView;

public final class ViewSessionDetailBottomBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so bind must receive a ConstraintLayout root; the cast happens only
   * after all lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier helper, which is itself a View, so findViewById returns it like any
   * other widget.
   */
  @NonNull
  public final Barrier topBarrier;

  @NonNull
  public final CourseButtonView vipButton;

  @NonNull
  public final ConstraintLayout routineLayout;

  @NonNull
  public final ConstraintLayout vipLayout;

  @NonNull
  public final CourseRemindView polymerizeRemindView;

  @NonNull
  public final CourseDownloadView downloadView;

  @NonNull
  public final ImageView joinIcon;

  @NonNull
  public final ImageView joinPracticeGuideIcon;

  @NonNull
  public final LinearLayout downloadedLayout;

  @NonNull
  public final TextView basicText;

  @NonNull
  public final TextView joinText;

  @NonNull
  public final TextView session1Text;

  @NonNull
  public final TextView session2Text;

  @NonNull
  public final TextView session3Text;

  @NonNull
  public final AttributeTextView xmTimelineText;

  /**
   * Held as a plain View, so any View subclass with the id view_divider_1 satisfies the lookup
   * without a cast failure.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View joinView;

  /**
   * Parameters follow the lookup order in bind; with several TextView and View parameters side by
   * side, a swapped argument compiles but binds the wrong view.
   */
  private ViewSessionDetailBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier topBarrier, @NonNull CourseButtonView vipButton,
      @NonNull ConstraintLayout routineLayout, @NonNull ConstraintLayout vipLayout,
      @NonNull CourseRemindView polymerizeRemindView, @NonNull CourseDownloadView downloadView,
      @NonNull ImageView joinIcon, @NonNull ImageView joinPracticeGuideIcon,
      @NonNull LinearLayout downloadedLayout, @NonNull TextView basicText,
      @NonNull TextView joinText, @NonNull TextView session1Text, @NonNull TextView session2Text,
      @NonNull TextView session3Text, @NonNull AttributeTextView xmTimelineText,
      @NonNull View divider1, @NonNull View divider2, @NonNull View joinView) {
    // Stores references only; every null check lives in bind.
    this.rootView = rootView;
    this.topBarrier = topBarrier;
    this.vipButton = vipButton;
    this.routineLayout = routineLayout;
    this.vipLayout = vipLayout;
    this.polymerizeRemindView = polymerizeRemindView;
    this.downloadView = downloadView;
    this.joinIcon = joinIcon;
    this.joinPracticeGuideIcon = joinPracticeGuideIcon;
    this.downloadedLayout = downloadedLayout;
    this.basicText = basicText;
    this.joinText = joinText;
    this.session1Text = session1Text;
    this.session2Text = session2Text;
    this.session3Text = session3Text;
    this.xmTimelineText = xmTimelineText;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.joinView = joinView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Resolves every id under rootView, the view itself included, with findViewById; the typed
   * locals mean a view of the wrong class fails with ClassCastException instead of the
   * missing-view error.
   */
  @NonNull
  public static ViewSessionDetailBottomBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id to the error below.
    int id;
    // Breaking out of this label skips the return and leaves id at the value that failed.
    missingId: {
      // The first absent id in this order is reported; if only tv_session2 and tv_session3 are
      // missing, the message names tv_session2.
      id = R.id.bar_top;
      Barrier topBarrier = rootView.findViewById(id);
      if (topBarrier == null) {
        break missingId;
      }

      id = R.id.cbv_vip;
      CourseButtonView vipButton = rootView.findViewById(id);
      if (vipButton == null) {
        break missingId;
      }

      id = R.id.cl_routine;
      ConstraintLayout routineLayout = rootView.findViewById(id);
      if (routineLayout == null) {
        break missingId;
      }

      id = R.id.cl_vip;
      ConstraintLayout vipLayout = rootView.findViewById(id);
      if (vipLayout == null) {
        break missingId;
      }

      id = R.id.crv_polymerize;
      CourseRemindView polymerizeRemindView = rootView.findViewById(id);
      if (polymerizeRemindView == null) {
        break missingId;
      }

      id = R.id.download_view;
      CourseDownloadView downloadView = rootView.findViewById(id);
      if (downloadView == null) {
        break missingId;
      }

      id = R.id.iv_join;
      ImageView joinIcon = rootView.findViewById(id);
      if (joinIcon == null) {
        break missingId;
      }

      id = R.id.iv_join_practice_guide;
      ImageView joinPracticeGuideIcon = rootView.findViewById(id);
      if (joinPracticeGuideIcon == null) {
        break missingId;
      }

      id = R.id.ll_downloaded;
      LinearLayout downloadedLayout = rootView.findViewById(id);
      if (downloadedLayout == null) {
        break missingId;
      }

      id = R.id.tv_basic;
      TextView basicText = rootView.findViewById(id);
      if (basicText == null) {
        break missingId;
      }

      id = R.id.tv_join;
      TextView joinText = rootView.findViewById(id);
      if (joinText == null) {
        break missingId;
      }

      id = R.id.tv_session1;
      TextView session1Text = rootView.findViewById(id);
      if (session1Text == null) {
        break missingId;
      }

      id = R.id.tv_session2;
      TextView session2Text = rootView.findViewById(id);
      if (session2Text == null) {
        break missingId;
      }

      id = R.id.tv_session3;
      TextView session3Text = rootView.findViewById(id);
      if (session3Text == null) {
        break missingId;
      }

      id = R.id.tv_xm_timeline;
      AttributeTextView xmTimelineText = rootView.findViewById(id);
      if (xmTimelineText == null) {
        break missingId;
      }

      id = R.id.view_divider_1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.view_divider_2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.view_join;
      View joinView = rootView.findViewById(id);
      if (joinView == null) {
        break missingId;
      }

      // The cast runs after every lookup, so a root that is not a ConstraintLayout passes all id
      // checks and then fails here with ClassCastException.
      return new ViewSessionDetailBottomBinding((ConstraintLayout) rootView, topBarrier, vipButton,
          routineLayout, vipLayout, polymerizeRemindView, downloadView, joinIcon,
          joinPracticeGuideIcon, downloadedLayout, basicText, joinText, session1Text, session2Text,
          session3Text, xmTimelineText, divider1, divider2, joinView);
    }
    // getResourceName gives the package:type/entry name, such as <package>:id/view_join when that
    // last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps callers from ever seeing a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
