/*
 * Looks up the child views of a layout whose root is itself a ConstraintLayout and keeps them in
 * final fields. The static bind method resolves twenty-two ids in a fixed order, uses the root as
 * the play layout instead of searching for it, and throws a NullPointerException naming the first
 * id that is absent. The result holds the root twice, as rootView and as playLayout, and getRoot
 * returns it typed as ConstraintLayout.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.CheckBox;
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

public final class ViewSessionPlayControlBinding implements ViewBinding {
  /**
   * Always the same object as playLayout, because bind passes one reference for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A CheckBox found by R.id.cb_play; this binding has no separate play icon, unlike
   * ViewSessionControlBinding.
   */
  @NonNull
  public final CheckBox playCheckBox;

  @NonNull
  public final ConstraintLayout actInfoLayout;

  @NonNull
  public final AttributeConstraintLayout centerLayout;

  @NonNull
  public final ConstraintLayout controlLayout;

  /**
   * Not found by a child lookup: bind fills it with the root, so changes made through this field
   * affect the view returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout playLayout;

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
  public final ImageView playMenuIcon;

  @NonNull
  public final ImageView playMenuTipsIcon;

  @NonNull
  public final AttributeView playMenuTipsAnim;

  @NonNull
  public final ImageView playMirrorIcon;

  @NonNull
  public final ImageView playMusicIcon;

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

  /**
   * Lists playLayout fifth, ahead of intervalProgressBar; many neighbouring parameters share the
   * ImageView or TextView type, so a swapped argument compiles yet binds the wrong view.
   */
  private ViewSessionPlayControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox playCheckBox, @NonNull ConstraintLayout actInfoLayout,
      @NonNull AttributeConstraintLayout centerLayout, @NonNull ConstraintLayout controlLayout,
      @NonNull ConstraintLayout playLayout, @NonNull IntervalProgressBar intervalProgressBar,
      @NonNull ImageView actionNextIcon, @NonNull ImageView actionPreviousIcon,
      @NonNull ImageView actionStyleIcon, @NonNull ImageView backIcon,
      @NonNull ImageView centerIndicatorIcon, @NonNull ImageView playMenuIcon,
      @NonNull ImageView playMenuTipsIcon, @NonNull AttributeView playMenuTipsAnim,
      @NonNull ImageView playMirrorIcon, @NonNull ImageView playMusicIcon,
      @NonNull ImageView playSmartScreenIcon, @NonNull ImageView smartScreenPointIcon,
      @NonNull ImageView speedPlaybackIcon, @NonNull ProgressBar centerProgressBar,
      @NonNull TextView actNameText, @NonNull AttributeTextView actPositionText,
      @NonNull TextView remainTimeText) {
    // Stores references only; every null check happens in bind.
    this.rootView = rootView;
    this.playCheckBox = playCheckBox;
    this.actInfoLayout = actInfoLayout;
    this.centerLayout = centerLayout;
    this.controlLayout = controlLayout;
    this.playLayout = playLayout;
    this.intervalProgressBar = intervalProgressBar;
    this.actionNextIcon = actionNextIcon;
    this.actionPreviousIcon = actionPreviousIcon;
    this.actionStyleIcon = actionStyleIcon;
    this.backIcon = backIcon;
    this.centerIndicatorIcon = centerIndicatorIcon;
    this.playMenuIcon = playMenuIcon;
    this.playMenuTipsIcon = playMenuTipsIcon;
    this.playMenuTipsAnim = playMenuTipsAnim;
    this.playMirrorIcon = playMirrorIcon;
    this.playMusicIcon = playMusicIcon;
    this.playSmartScreenIcon = playSmartScreenIcon;
    this.smartScreenPointIcon = smartScreenPointIcon;
    this.speedPlaybackIcon = speedPlaybackIcon;
    this.centerProgressBar = centerProgressBar;
    this.actNameText = actNameText;
    this.actPositionText = actPositionText;
    this.remainTimeText = remainTimeText;
  }

  /**
   * Returns the root as ConstraintLayout, the same reference exposed as playLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Resolves ids under rootView with findViewById, which also matches the root itself. The typed
   * locals make a view of the wrong class fail with ClassCastException instead of the missing-view
   * error.
   */
  @NonNull
  public static ViewSessionPlayControlBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id to the error below.
    int id;
    // Each break skips the return with id left at the id that failed.
    missingId: {
      // The first absent id in this order is reported; if cb_play and cl_control are both missing,
      // only cb_play is named.
      id = R.id.cb_play;
      CheckBox playCheckBox = rootView.findViewById(id);
      if (playCheckBox == null) {
        break missingId;
      }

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

      // The root view itself is the play layout.
      ConstraintLayout playLayout = (ConstraintLayout) rootView;

      // The root cast just above runs before this and every later lookup, so a root that is not a
      // ConstraintLayout fails with ClassCastException even when this or a later id is also
      // missing.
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

      // playLayout is passed both as the root and as the play layout argument; the untyped
      // rootView is not used again.
      return new ViewSessionPlayControlBinding(playLayout, playCheckBox,
          actInfoLayout, centerLayout, controlLayout, playLayout, intervalProgressBar,
          actionNextIcon, actionPreviousIcon, actionStyleIcon, backIcon, centerIndicatorIcon,
          playMenuIcon, playMenuTipsIcon, playMenuTipsAnim, playMirrorIcon, playMusicIcon,
          playSmartScreenIcon, smartScreenPointIcon, speedPlaybackIcon, centerProgressBar,
          actNameText, actPositionText, remainTimeText);
    }
    // getResourceName yields the package:type/entry form, so a missing tv_remain_time gives a
    // message ending in <package>:id/tv_remain_time.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing means no caller gets a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
