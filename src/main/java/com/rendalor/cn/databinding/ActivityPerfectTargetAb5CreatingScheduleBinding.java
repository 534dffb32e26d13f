/*
 * Binds R.layout.activity_perfect_target_ab5_creating_schedule: a ConstraintLayout root with four
 * LinearLayouts, a RingProgressBar, a progress text and a title. The inflate overloads create the
 * tree and hand it to bind, which checks ids ll_1 to ll_4, then the progress bar, progress text
 * and title, keeping the last id tried. Only a full set of seven views reaches the private
 * constructor; any gap throws a NullPointerException that names the missing id.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.RingProgressBar;

public final class ActivityPerfectTargetAb5CreatingScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields for ll_1 to ll_4 are named by position; bind maps ll_1 to firstStepLayout through ll_4
   * to fourthStepLayout.
   */
  @NonNull
  public final LinearLayout firstStepLayout;

  @NonNull
  public final RingProgressBar progressBar;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final LinearLayout secondStepLayout;

  @NonNull
  public final LinearLayout thirdStepLayout;

  @NonNull
  public final LinearLayout fourthStepLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters list the four LinearLayouts before the progress views, while the fields declare
   * progressBar and progressText between the first and second layout; arguments in bind are
   * matched by position to this parameter list.
   */
  private ActivityPerfectTargetAb5CreatingScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout firstStepLayout, @NonNull LinearLayout secondStepLayout,
      @NonNull LinearLayout thirdStepLayout, @NonNull LinearLayout fourthStepLayout,
      @NonNull RingProgressBar progressBar, @NonNull TextView progressText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.firstStepLayout = firstStepLayout;
    this.secondStepLayout = secondStepLayout;
    this.thirdStepLayout = thirdStepLayout;
    this.fourthStepLayout = fourthStepLayout;
    this.progressBar = progressBar;
    this.progressText = progressText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPerfectTargetAb5CreatingScheduleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false, so nothing is attached
    // and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPerfectTargetAb5CreatingScheduleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_perfect_target_ab5_creating_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPerfectTargetAb5CreatingScheduleBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Ids are tried in sequence; if ll_3 and tv_title were both absent, ll_1 and ll_2 pass, id
    // becomes R.id.ll_3, the break fires and tv_title is never looked up.
    missingId: {
      id = R.id.ll_1;
      LinearLayout firstStepLayout = rootView.findViewById(id);
      if (firstStepLayout == null) {
        break missingId;
      }

      id = R.id.ll_2;
      LinearLayout secondStepLayout = rootView.findViewById(id);
      if (secondStepLayout == null) {
        break missingId;
      }

      id = R.id.ll_3;
      LinearLayout thirdStepLayout = rootView.findViewById(id);
      if (thirdStepLayout == null) {
        break missingId;
      }

      id = R.id.ll_4;
      LinearLayout fourthStepLayout = rootView.findViewById(id);
      if (fourthStepLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      RingProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView progressText = rootView.findViewById(id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups, so a root that is not a ConstraintLayout is
      // reported as ClassCastException only when no child is missing.
      return new ActivityPerfectTargetAb5CreatingScheduleBinding((ConstraintLayout) rootView,
          firstStepLayout, secondStepLayout, thirdStepLayout, fourthStepLayout, progressBar,
          progressText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
