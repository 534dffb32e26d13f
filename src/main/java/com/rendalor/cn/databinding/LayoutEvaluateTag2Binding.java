/*
 * Binds layout_evaluate_tag2, an AttributeConstraintLayout root holding twelve required TextViews.
 * inflate builds the tree from that layout, adds it to the parent only when asked, and hands the
 * root to bind. bind casts the root, searches the twelve IDs in a fixed order from tv_accurate to
 * tv_teacher_title, and calls the private constructor only after all are found, so every public
 * field is non-null. The first ID not found ends the search and is reported in a
 * NullPointerException.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class LayoutEvaluateTag2Binding implements ViewBinding {
  @NonNull
  private final AttributeConstraintLayout rootView;

  /**
   * Refers to the same object as rootView; both come from one cast of the root in bind.
   */
  @NonNull
  public final AttributeConstraintLayout layout;

  @NonNull
  public final TextView tvAccurate;

  @NonNull
  public final TextView tvAnsweringProfessional;

  @NonNull
  public final TextView tvCourseNormal;

  @NonNull
  public final TextView tvCourseTitle;

  @NonNull
  public final TextView tvDifficultyModerate;

  @NonNull
  public final TextView tvModerateIntensity;

  @NonNull
  public final TextView tvNormal;

  @NonNull
  public final TextView tvProfessional;

  @NonNull
  public final TextView tvRhythmSmooth;

  @NonNull
  public final TextView tvStrongAffinity;

  @NonNull
  public final TextView tvSubmit2;

  @NonNull
  public final TextView tvTeacherTitle;

  /**
   * Parameter order matches the lookup order in bind and the argument list there; swapping two
   * TextView parameters would compile but wire the wrong views, since all share one type.
   */
  private LayoutEvaluateTag2Binding(@NonNull AttributeConstraintLayout rootView,
      @NonNull AttributeConstraintLayout layout, @NonNull TextView tvAccurate,
      @NonNull TextView tvAnsweringProfessional, @NonNull TextView tvCourseNormal,
      @NonNull TextView tvCourseTitle, @NonNull TextView tvDifficultyModerate,
      @NonNull TextView tvModerateIntensity, @NonNull TextView tvNormal,
      @NonNull TextView tvProfessional, @NonNull TextView tvRhythmSmooth,
      @NonNull TextView tvStrongAffinity, @NonNull TextView tvSubmit2,
      @NonNull TextView tvTeacherTitle) {
    this.rootView = rootView;
    this.layout = layout;
    this.tvAccurate = tvAccurate;
    this.tvAnsweringProfessional = tvAnsweringProfessional;
    this.tvCourseNormal = tvCourseNormal;
    this.tvCourseTitle = tvCourseTitle;
    this.tvDifficultyModerate = tvDifficultyModerate;
    this.tvModerateIntensity = tvModerateIntensity;
    this.tvNormal = tvNormal;
    this.tvProfessional = tvProfessional;
    this.tvRhythmSmooth = tvRhythmSmooth;
    this.tvStrongAffinity = tvStrongAffinity;
    this.tvSubmit2 = tvSubmit2;
    this.tvTeacherTitle = tvTeacherTitle;
  }

  @Override
  @NonNull
  public AttributeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEvaluateTag2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params during inflation; passing false keeps the inflater from
    // attaching, so adding happens in one place below.
    View root = inflater.inflate(R.layout.layout_evaluate_tag2, parent, false);
    // Attachment is explicit here, after which bind runs on the same root either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEvaluateTag2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // Cast before the lookups, so a root of another class throws ClassCastException before any
      // ID is checked.
      AttributeConstraintLayout layout = (AttributeConstraintLayout) rootView;

      // Each ID is assigned just before its search so that a break leaves id naming the failure;
      // for example, a layout lacking only tv_normal fails on the seventh lookup after six
      // succeed.
      id = R.id.tv_accurate;
      TextView tvAccurate = rootView.findViewById(id);
      if (tvAccurate == null) {
        break missingId;
      }

      id = R.id.tv_answering_professional;
      TextView tvAnsweringProfessional = rootView.findViewById(id);
      if (tvAnsweringProfessional == null) {
        break missingId;
      }

      id = R.id.tv_course_normal;
      TextView tvCourseNormal = rootView.findViewById(id);
      if (tvCourseNormal == null) {
        break missingId;
      }

      id = R.id.tv_course_title;
      TextView tvCourseTitle = rootView.findViewById(id);
      if (tvCourseTitle == null) {
        break missingId;
      }

      id = R.id.tv_difficulty_moderate;
      TextView tvDifficultyModerate = rootView.findViewById(id);
      if (tvDifficultyModerate == null) {
        break missingId;
      }

      id = R.id.tv_moderate_intensity;
      TextView tvModerateIntensity = rootView.findViewById(id);
      if (tvModerateIntensity == null) {
        break missingId;
      }

      id = R.id.tv_normal;
      TextView tvNormal = rootView.findViewById(id);
      if (tvNormal == null) {
        break missingId;
      }

      id = R.id.tv_professional;
      TextView tvProfessional = rootView.findViewById(id);
      if (tvProfessional == null) {
        break missingId;
      }

      id = R.id.tv_rhythm_smooth;
      TextView tvRhythmSmooth = rootView.findViewById(id);
      if (tvRhythmSmooth == null) {
        break missingId;
      }

      id = R.id.tv_strong_affinity;
      TextView tvStrongAffinity = rootView.findViewById(id);
      if (tvStrongAffinity == null) {
        break missingId;
      }

      id = R.id.tv_submit2;
      TextView tvSubmit2 = rootView.findViewById(id);
      if (tvSubmit2 == null) {
        break missingId;
      }

      id = R.id.tv_teacher_title;
      TextView tvTeacherTitle = rootView.findViewById(id);
      if (tvTeacherTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null views.
      return new LayoutEvaluateTag2Binding((AttributeConstraintLayout) rootView, layout, tvAccurate,
          tvAnsweringProfessional, tvCourseNormal, tvCourseTitle, tvDifficultyModerate,
          tvModerateIntensity, tvNormal, tvProfessional, tvRhythmSmooth, tvStrongAffinity,
          tvSubmit2, tvTeacherTitle);
    }
    // getResourceName maps the failed id to its package:type/entry name, which is appended to the
    // fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
