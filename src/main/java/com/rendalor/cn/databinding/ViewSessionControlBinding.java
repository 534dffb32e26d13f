/*
 * Looks up twenty-five child views of an inflated layout by resource id and keeps them in final
 * fields, so callers reach each control without searching again. The static bind method is the
 * only way to build an instance: it resolves every id in a fixed order, stops at the first one
 * that is absent, and reports that id by name in a NullPointerException. On success it hands all
 * found views to the private constructor, and getRoot returns the view that bind was given. The
 * fields are set once and never change.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.cn.module.course.play.session.IntervalProgressBar;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;

public final class ViewSessionControlBinding implements ViewBinding {
  /**
   * Kept as a plain View, not a layout subclass, so bind accepts any root type without a cast, and
   * getRoot returns it unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout actInfoLayout;

  @NonNull
  public final AttributeConstraintLayout centerLayout;

  @NonNull
  public final ConstraintLayout controlLayout;

  /**
   * Found by R.id.interval_progress_bar; its class comes from the course play session package, so
   * the layout must declare that exact widget type for the lookup to succeed.
   */
  @NonNull
  public final IntervalProgressBar intervalProgressBar;

  @NonNull
  public final ImageView actionNextIcon;

  @NonNull
  public final ImageView actionPreviousIcon;

  @NonNull
  public final ImageView actionStyleIcon;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView centerIndicatorIcon;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ImageView playMenuIcon;

  @NonNull
  public final ImageView playMenuTipsIcon;

  @NonNull
  public final AttributeView playMenuTipsAnim;

  @NonNull
  public final ImageView playMirrorIcon;

  @NonNull
  public final ImageView playMusicIcon;

  /**
   * Found by R.id.cl_play as a descendant of the root, unlike ViewSessionPlayControlBinding, where
   * the root itself fills this role.
   */
  @NonNull
  public final ConstraintLayout playLayout;

  @NonNull
  public final ImageView playSmartScreenIcon;

  @NonNull
  public final ImageView smartScreenPointIcon;

  @NonNull
  public final ImageView speedPlaybackIcon;

  @NonNull
  public final ProgressBar centerProgressBar;

  @NonNull
  public final TextView actNameText;

  @NonNull
  public final AttributeTextView actPositionText;

  @NonNull
  public final TextView remainTimeText;

  @NonNull
  public final TextView testDownloadProgressText;

  @NonNull
  public final TextView testPlayTypeText;

  /**
   * Takes playLayout fifth, ahead of intervalProgressBar, which differs from the field order;
   * because many neighbouring parameters share the ImageView or TextView type, swapping two
   * arguments in a call still compiles but binds the wrong views, so the call in bind must follow
   * this list exactly.
   */
  private ViewSessionControlBinding(@NonNull View rootView, @NonNull ConstraintLayout actInfoLayout,
      @NonNull AttributeConstraintLayout centerLayout, @NonNull ConstraintLayout controlLayout,
      @NonNull ConstraintLayout playLayout, @NonNull IntervalProgressBar intervalProgressBar,
      @NonNull ImageView actionNextIcon, @NonNull ImageView actionPreviousIcon,
      @NonNull ImageView actionStyleIcon, @NonNull ImageView backIcon,
      @NonNull ImageView centerIndicatorIcon, @NonNull ImageView playIcon,
      @NonNull ImageView playMenuIcon, @NonNull ImageView playMenuTipsIcon,
      @NonNull AttributeView playMenuTipsAnim, @NonNull ImageView playMirrorIcon,
      @NonNull ImageView playMusicIcon, @NonNull ImageView playSmartScreenIcon,
      @NonNull ImageView smartScreenPointIcon, @NonNull ImageView speedPlaybackIcon,
      @NonNull ProgressBar centerProgressBar, @NonNull TextView actNameText,
      @NonNull AttributeTextView actPositionText, @NonNull TextView remainTimeText,
      @NonNull TextView testDownloadProgressText, @NonNull TextView testPlayTypeText) {
    // Stores references only; it does no lookups or null checks and relies on bind having checked
    // every view.
    this.rootView = rootView;
    this.actInfoLayout = actInfoLayout;
    this.centerLayout = centerLayout;
    this.controlLayout = controlLayout;
    this.intervalProgressBar = intervalProgressBar;
    this.actionNextIcon = actionNextIcon;
    this.actionPreviousIcon = actionPreviousIcon;
    this.actionStyleIcon = actionStyleIcon;
    this.backIcon = backIcon;
    this.centerIndicatorIcon = centerIndicatorIcon;
    this.playIcon = playIcon;
    this.playMenuIcon = playMenuIcon;
    this.playMenuTipsIcon = playMenuTipsIcon;
    this.playMenuTipsAnim = playMenuTipsAnim;
    this.playMirrorIcon = playMirrorIcon;
    this.playMusicIcon = playMusicIcon;
    this.playLayout = playLayout;
    this.playSmartScreenIcon = playSmartScreenIcon;
    this.smartScreenPointIcon = smartScreenPointIcon;
    this.speedPlaybackIcon = speedPlaybackIcon;
    this.centerProgressBar = centerProgressBar;
    this.actNameText = actNameText;
    this.actPositionText = actPositionText;
    this.remainTimeText = remainTimeText;
    this.testDownloadProgressText = testDownloadProgressText;
    this.testPlayTypeText = testPlayTypeText;
  }

  /**
   * Returns the exact view given to bind, typed as View because this binding never narrows it.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Resolves each required id under rootView with findViewById, which checks the view itself and
   * then its descendants. Each result is assigned to a typed local, so a view with the right id
   * but the wrong class fails with a ClassCastException at that line rather than with the
   * missing-view error.
   */
  @NonNull
  public static ViewSessionControlBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id to the error below.
    int id;
    // The labeled block lets every failed check jump straight past the return while id still holds
    // the id that failed; only a complete pass constructs the binding.
    missingId: {
      // Lookup order decides which id is reported when several are missing: the first absent one
      // in this sequence is the one named.
      id = R.id.cl_act_info;
      ConstraintLayout actInfoLayout = rootView.findViewById(id);
      if (actInfoLayout == null) {
        break missingId;
      }

      id = R.id.cl_center;
      AttributeConstraintLayout centerLayout = rootView.findViewById(id);
      if (centerLayout == null) {
        break missingId;
      }

      id = R.id.cl_control;
      ConstraintLayout controlLayout = rootView.findViewById(id);
      if (controlLayout == null) {
        break missingId;
      }

      id = R.id.cl_play;
      ConstraintLayout playLayout = rootView.findViewById(id);
      if (playLayout == null) {
        break missingId;
      }

      id = R.id.interval_progress_bar;
      IntervalProgressBar intervalProgressBar = rootView.findViewById(id);
      if (intervalProgressBar == null) {
        break missingId;
      }

      id = R.id.iv_action_next;
      ImageView actionNextIcon = rootView.findViewById(id);
      if (actionNextIcon == null) {
        break missingId;
      }

      id = R.id.iv_action_previous;
      ImageView actionPreviousIcon = rootView.findViewById(id);
      if (actionPreviousIcon == null) {
        break missingId;
      }

      id = R.id.iv_action_style;
      ImageView actionStyleIcon = rootView.findViewById(id);
      if (actionStyleIcon == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.iv_center_indicator;
      ImageView centerIndicatorIcon = rootView.findViewById(id);
      if (centerIndicatorIcon == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView playIcon = rootView.findViewById(id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.iv_play_menu;
      ImageView playMenuIcon = rootView.findViewById(id);
      if (playMenuIcon == null) {
        break missingId;
      }

      id = R.id.iv_play_menu_tips;
      ImageView playMenuTipsIcon = rootView.findViewById(id);
      if (playMenuTipsIcon == null) {
        break missingId;
      }

      id = R.id.iv_play_menu_tips_anim;
      AttributeView playMenuTipsAnim = rootView.findViewById(id);
      if (playMenuTipsAnim == null) {
        break missingId;
      }

      id = R.id.iv_play_mirror;
      ImageView playMirrorIcon = rootView.findViewById(id);
      if (playMirrorIcon == null) {
        break missingId;
      }

      id = R.id.iv_play_music;
      ImageView playMusicIcon = rootView.findViewById(id);
      if (playMusicIcon == null) {
        break missingId;
      }

      id = R.id.iv_play_smart_screen;
      ImageView playSmartScreenIcon = rootView.findViewById(id);
      if (playSmartScreenIcon == null) {
        break missingId;
      }

      id = R.id.iv_smart_screen_point;
      ImageView smartScreenPointIcon = rootView.findViewById(id);
      if (smartScreenPointIcon == null) {
        break missingId;
      }

      id = R.id.iv_speed_playback;
      ImageView speedPlaybackIcon = rootView.findViewById(id);
      if (speedPlaybackIcon == null) {
        break missingId;
      }

      id = R.id.pb_center;
      ProgressBar centerProgressBar = rootView.findViewById(id);
      if (centerProgressBar == null) {
        break missingId;
      }

      id = R.id.tv_act_name;
      TextView actNameText = rootView.findViewById(id);
      if (actNameText == null) {
        break missingId;
      }

      id = R.id.tv_act_position;
      AttributeTextView actPositionText = rootView.findViewById(id);
      if (actPositionText == null) {
        break missingId;
      }

      id = R.id.tv_remain_time;
      TextView remainTimeText = rootView.findViewById(id);
      if (remainTimeText == null) {
        break missingId;
      }

      id = R.id.tv_test_download_progress;
      TextView testDownloadProgressText = rootView.findViewById(id);
      if (testDownloadProgressText == null) {
        break missingId;
      }

      id = R.id.tv_test_play_type;
      TextView testPlayTypeText = rootView.findViewById(id);
      if (testPlayTypeText == null) {
        break missingId;
      }

      // playLayout goes into the constructor's fifth slot, not the slot matching its lookup
      // position, to follow the parameter list.
      return new ViewSessionControlBinding(rootView, actInfoLayout, centerLayout, controlLayout,
          playLayout, intervalProgressBar, actionNextIcon, actionPreviousIcon, actionStyleIcon,
          backIcon, centerIndicatorIcon, playIcon, playMenuIcon, playMenuTipsIcon, playMenuTipsAnim,
          playMirrorIcon, playMusicIcon, playSmartScreenIcon, smartScreenPointIcon,
          speedPlaybackIcon, centerProgressBar, actNameText, actPositionText, remainTimeText,
          testDownloadProgressText, testPlayTypeText);
    }
    // getResourceName turns the int id into its package:type/entry form; for example, if
    // cl_act_info and cl_center are found but cl_control is not, the message ends with
    // <package>:id/cl_control.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
