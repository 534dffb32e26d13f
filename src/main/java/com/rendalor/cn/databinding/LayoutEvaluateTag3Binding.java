/*
 * Binds the views of the layout_evaluate_tag3 resource. inflate builds the view tree and passes
 * its root to bind, which looks up 18 required TextViews by id, checks each for null and stores
 * them in final fields. The root must be an AttributeConstraintLayout and is kept both as the
 * private root and as the public layout field. If any TextView is absent, bind throws at the first
 * missing one and names its resource id, so a caller gets every reference or none. Only bind
 * creates instances, because the constructor is private.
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

/**
 * 评价标签3
 */
public final class LayoutEvaluateTag3Binding implements ViewBinding {
  @NonNull
  private final AttributeConstraintLayout rootLayout;

  /**
   * Same object as rootLayout, because bind passes the root view for both arguments, so changes
   * made through either field affect one view.
   */
  @NonNull
  public final AttributeConstraintLayout layout;

  @NonNull
  public final TextView tvActionDifficult;

  @NonNull
  public final TextView tvActionTooEasy;

  @NonNull
  public final TextView tvBackgroundClutter;

  @NonNull
  public final TextView tvCourseTitle;

  @NonNull
  public final TextView tvExplainTooMuch;

  @NonNull
  public final TextView tvIntensityTooLarge;

  @NonNull
  public final TextView tvIntensityTooSmall;

  @NonNull
  public final TextView tvInterpretationTooLittle;

  @NonNull
  public final TextView tvLackOfClarity;

  @NonNull
  public final TextView tvLittleInteraction;

  @NonNull
  public final TextView tvNetworkCard;

  @NonNull
  public final TextView tvNoise;

  @NonNull
  public final TextView tvOralError;

  @NonNull
  public final TextView tvRayOfLight;

  @NonNull
  public final TextView tvSoundTooSmall;

  @NonNull
  public final TextView tvSubmit3;

  @NonNull
  public final TextView tvTeacherTitle;

  @NonNull
  public final TextView tvVideoTitle;

  /**
   * Called only from bind, after every child has passed its null check. It stores each argument
   * unchanged and checks nothing itself.
   */
  private LayoutEvaluateTag3Binding(@NonNull AttributeConstraintLayout rootLayout,
      @NonNull AttributeConstraintLayout layout, @NonNull TextView tvActionDifficult,
      @NonNull TextView tvActionTooEasy, @NonNull TextView tvBackgroundClutter,
      @NonNull TextView tvCourseTitle, @NonNull TextView tvExplainTooMuch,
      @NonNull TextView tvIntensityTooLarge, @NonNull TextView tvIntensityTooSmall,
      @NonNull TextView tvInterpretationTooLittle, @NonNull TextView tvLackOfClarity,
      @NonNull TextView tvLittleInteraction, @NonNull TextView tvNetworkCard,
      @NonNull TextView tvNoise, @NonNull TextView tvOralError, @NonNull TextView tvRayOfLight,
      @NonNull TextView tvSoundTooSmall, @NonNull TextView tvSubmit3,
      @NonNull TextView tvTeacherTitle, @NonNull TextView tvVideoTitle) {
    this.rootLayout = rootLayout;
    this.layout = layout;
    this.tvActionDifficult = tvActionDifficult;
    this.tvActionTooEasy = tvActionTooEasy;
    this.tvBackgroundClutter = tvBackgroundClutter;
    this.tvCourseTitle = tvCourseTitle;
    this.tvExplainTooMuch = tvExplainTooMuch;
    this.tvIntensityTooLarge = tvIntensityTooLarge;
    this.tvIntensityTooSmall = tvIntensityTooSmall;
    this.tvInterpretationTooLittle = tvInterpretationTooLittle;
    this.tvLackOfClarity = tvLackOfClarity;
    this.tvLittleInteraction = tvLittleInteraction;
    this.tvNetworkCard = tvNetworkCard;
    this.tvNoise = tvNoise;
    this.tvOralError = tvOralError;
    this.tvRayOfLight = tvRayOfLight;
    this.tvSoundTooSmall = tvSoundTooSmall;
    this.tvSubmit3 = tvSubmit3;
    this.tvTeacherTitle = tvTeacherTitle;
    this.tvVideoTitle = tvVideoTitle;
  }

  /**
   * Meets the ViewBinding contract by delegating to getRootLayout, so the generic View and the
   * typed root are the same object.
   */
  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public AttributeConstraintLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Inflates the layout and binds it in one step. When attachToParent is true, parent must be
   * non-null because addView is called on it. When it is false, the root is returned detached and
   * the caller adds it.
   */
  @NonNull
  public static LayoutEvaluateTag3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the root
    // from the parent type without attaching it. The root's layout attributes therefore still
    // apply when addView runs below.
    View root = inflater.inflate(R.layout.layout_evaluate_tag3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so if a child is missing the exception is thrown after
    // the root has already been added to parent.
    return bind(root);
  }

  /**
   * Binds an already inflated root. rootView must be an AttributeConstraintLayout, otherwise the
   * cast on the next line throws ClassCastException before any lookup, and every required id must
   * be in its subtree.
   */
  @NonNull
  public static LayoutEvaluateTag3Binding bind(@NonNull View rootView) {
    AttributeConstraintLayout layout = (AttributeConstraintLayout) rootView;

    // Stops at the first missing child view and reports its id below.
    int id;
    // Each step assigns id before its lookup, so a break leaves id holding the first id not found.
    // For example, if only tv_noise is missing, the eleven lookups before it succeed, the six
    // after it never run, and the message names tv_noise.
    missingId: {
      id = R.id.tv_action_difficult;
      // findViewById searches rootView and its descendants. A view with this id that is not a
      // TextView throws ClassCastException at this assignment instead of reaching the null check.
      TextView tvActionDifficult = rootView.findViewById(id);
      if (tvActionDifficult == null) {
        break missingId;
      }

      id = R.id.tv_action_too_easy;
      TextView tvActionTooEasy = rootView.findViewById(id);
      if (tvActionTooEasy == null) {
        break missingId;
      }

      id = R.id.tv_background_clutter;
      TextView tvBackgroundClutter = rootView.findViewById(id);
      if (tvBackgroundClutter == null) {
        break missingId;
      }

      id = R.id.tv_course_title;
      TextView tvCourseTitle = rootView.findViewById(id);
      if (tvCourseTitle == null) {
        break missingId;
      }

      id = R.id.tv_explain_too_much;
      TextView tvExplainTooMuch = rootView.findViewById(id);
      if (tvExplainTooMuch == null) {
        break missingId;
      }

      id = R.id.tv_intensity_too_large;
      TextView tvIntensityTooLarge = rootView.findViewById(id);
      if (tvIntensityTooLarge == null) {
        break missingId;
      }

      id = R.id.tv_intensity_too_small;
      TextView tvIntensityTooSmall = rootView.findViewById(id);
      if (tvIntensityTooSmall == null) {
        break missingId;
      }

      id = R.id.tv_interpretation_too_little;
      TextView tvInterpretationTooLittle = rootView.findViewById(id);
      if (tvInterpretationTooLittle == null) {
        break missingId;
      }

      id = R.id.tv_lack_of_clarity;
      TextView tvLackOfClarity = rootView.findViewById(id);
      if (tvLackOfClarity == null) {
        break missingId;
      }

      id = R.id.tv_little_interaction;
      TextView tvLittleInteraction = rootView.findViewById(id);
      if (tvLittleInteraction == null) {
        break missingId;
      }

      id = R.id.tv_network_card;
      TextView tvNetworkCard = rootView.findViewById(id);
      if (tvNetworkCard == null) {
        break missingId;
      }

      id = R.id.tv_noise;
      TextView tvNoise = rootView.findViewById(id);
      if (tvNoise == null) {
        break missingId;
      }

      id = R.id.tv_oral_error;
      TextView tvOralError = rootView.findViewById(id);
      if (tvOralError == null) {
        break missingId;
      }

      id = R.id.tv_ray_of_light;
      TextView tvRayOfLight = rootView.findViewById(id);
      if (tvRayOfLight == null) {
        break missingId;
      }

      id = R.id.tv_sound_too_small;
      TextView tvSoundTooSmall = rootView.findViewById(id);
      if (tvSoundTooSmall == null) {
        break missingId;
      }

      id = R.id.tv_submit3;
      TextView tvSubmit3 = rootView.findViewById(id);
      if (tvSubmit3 == null) {
        break missingId;
      }

      id = R.id.tv_teacher_title;
      TextView tvTeacherTitle = rootView.findViewById(id);
      if (tvTeacherTitle == null) {
        break missingId;
      }

      id = R.id.tv_video_title;
      TextView tvVideoTitle = rootView.findViewById(id);
      if (tvVideoTitle == null) {
        break missingId;
      }

      // Reached only when all 18 lookups succeeded. rootView is cast again for the root field,
      // which gives the same object already held in layout.
      return new LayoutEvaluateTag3Binding((AttributeConstraintLayout) rootView, layout,
          tvActionDifficult, tvActionTooEasy, tvBackgroundClutter, tvCourseTitle, tvExplainTooMuch,
          tvIntensityTooLarge, tvIntensityTooSmall, tvInterpretationTooLittle, tvLackOfClarity,
          tvLittleInteraction, tvNetworkCard, tvNoise, tvOralError, tvRayOfLight, tvSoundTooSmall,
          tvSubmit3, tvTeacherTitle, tvVideoTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name. It throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
