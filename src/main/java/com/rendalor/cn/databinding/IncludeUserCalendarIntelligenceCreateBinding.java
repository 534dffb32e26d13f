/*
 * Binds a layout rooted in a FrameLayout that contains nine required children: an
 * AttributeConstraintLayout, a ConstraintLayout, a LinearLayout, two ImageViews and four
 * TextViews. bind searches rootView for each by ID and leaves its labeled block at the first null
 * result, throwing a NullPointerException that names that ID. Otherwise it casts the root to
 * FrameLayout and hands everything to the private constructor, and getRoot returns that root
 * through getRootLayout.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class IncludeUserCalendarIntelligenceCreateBinding implements ViewBinding {
  /**
   * No public field refers to the root, so callers reach it only through getRoot or getRootLayout.
   */
  @NonNull
  private final FrameLayout rootLayout;

  /**
   * Custom container from com.rendalor.ui.widget; the assignment in bind casts the found view to
   * this class, so another view type under cl_create throws ClassCastException.
   */
  public final AttributeConstraintLayout clCreate;

  public final ConstraintLayout clTomorrowOpen;

  public final ImageView ivImage;

  public final ImageView ivNoPractice;

  public final LinearLayout llIntelligenceTitleDetailTomorrowOpen;

  public final TextView tvCreateIntelligencePlan;

  public final TextView tvCustomizeYourIntelligencePlan;

  public final TextView tvIntelligenceTitleTomorrowOpen;

  public final TextView tvNoPractice;

  /**
   * Private, so bind is the only way to build one; arguments arrive in the order bind finds them,
   * which is alphabetical by ID name.
   */
  private IncludeUserCalendarIntelligenceCreateBinding(@NonNull FrameLayout rootLayout,
      @NonNull AttributeConstraintLayout clCreate, @NonNull ConstraintLayout clTomorrowOpen,
      @NonNull ImageView ivImage, @NonNull ImageView ivNoPractice,
      @NonNull LinearLayout llIntelligenceTitleDetailTomorrowOpen,
      @NonNull TextView tvCreateIntelligencePlan,
      @NonNull TextView tvCustomizeYourIntelligencePlan,
      @NonNull TextView tvIntelligenceTitleTomorrowOpen, @NonNull TextView tvNoPractice) {
    this.rootLayout = rootLayout;
    this.clCreate = clCreate;
    this.clTomorrowOpen = clTomorrowOpen;
    this.ivImage = ivImage;
    this.ivNoPractice = ivNoPractice;
    this.llIntelligenceTitleDetailTomorrowOpen = llIntelligenceTitleDetailTomorrowOpen;
    this.tvCreateIntelligencePlan = tvCreateIntelligencePlan;
    this.tvCustomizeYourIntelligencePlan = tvCustomizeYourIntelligencePlan;
    this.tvIntelligenceTitleTomorrowOpen = tvIntelligenceTitleTomorrowOpen;
    this.tvNoPractice = tvNoPractice;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }
  @NonNull
  public FrameLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Requires the root of an inflated layout whose root is a FrameLayout; each call repeats all
   * nine searches and returns a new binding.
   */
  @NonNull
  public static IncludeUserCalendarIntelligenceCreateBinding bind(@NonNull View rootView) {
    // Each step stores its ID here before searching, so when a lookup returns null and the block
    // is left, this still names the missing view; for instance, if iv_no_practice is absent, the
    // message ends in id/iv_no_practice and the remaining five lookups never run.
    int id;
    missingId: {
      id = R.id.cl_create;
      AttributeConstraintLayout clCreate = rootView.findViewById(id);
      if (clCreate == null) {
        break missingId;
      }

      id = R.id.cl_tomorrow_open;
      ConstraintLayout clTomorrowOpen = rootView.findViewById(id);
      if (clTomorrowOpen == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_no_practice;
      ImageView ivNoPractice = rootView.findViewById(id);
      if (ivNoPractice == null) {
        break missingId;
      }

      id = R.id.ll_intelligence_title_detail_tomorrow_open;
      LinearLayout llIntelligenceTitleDetailTomorrowOpen = rootView.findViewById(id);
      if (llIntelligenceTitleDetailTomorrowOpen == null) {
        break missingId;
      }

      id = R.id.tv_create_intelligence_plan;
      TextView tvCreateIntelligencePlan = rootView.findViewById(id);
      if (tvCreateIntelligencePlan == null) {
        break missingId;
      }

      id = R.id.tv_customize_your_intelligence_plan;
      TextView tvCustomizeYourIntelligencePlan = rootView.findViewById(id);
      if (tvCustomizeYourIntelligencePlan == null) {
        break missingId;
      }

      id = R.id.tv_intelligence_title_tomorrow_open;
      TextView tvIntelligenceTitleTomorrowOpen = rootView.findViewById(id);
      if (tvIntelligenceTitleTomorrowOpen == null) {
        break missingId;
      }

      id = R.id.tv_no_practice;
      TextView tvNoPractice = rootView.findViewById(id);
      if (tvNoPractice == null) {
        break missingId;
      }

      // The FrameLayout cast comes after all nine lookups, so a missing child is reported before a
      // wrong root type.
      return new IncludeUserCalendarIntelligenceCreateBinding((FrameLayout) rootView, clCreate,
          clTomorrowOpen, ivImage, ivNoPractice, llIntelligenceTitleDetailTomorrowOpen,
          tvCreateIntelligencePlan, tvCustomizeYourIntelligencePlan,
          tvIntelligenceTitleTomorrowOpen, tvNoPractice);
    }
    // getResourceName yields the package:type/entry form of the ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
