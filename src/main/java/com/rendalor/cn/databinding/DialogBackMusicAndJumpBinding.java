/*
 * Binds the dialog_back_music_and_jump layout, a ConstraintLayout root with twenty required
 * children: two SeekBars, five ImageViews, five TextViews, a plain View and seven AttributeView
 * instances. Either inflate form inflates the layout and delegates to bind, which looks each child
 * up by id in a fixed order and stores it in a public final field. The first id that resolves to
 * null stops the lookup and is reported in a NullPointerException, so bind never builds a binding
 * with a null field.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeView;

public final class DialogBackMusicAndJumpBinding implements ViewBinding {
  /**
   * The layout root, the same object passed to bind and cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so any view class carrying the id base satisfies the lookup.
   */
  @NonNull
  public final View base;

  @NonNull
  public final ImageView ivNextMusic;

  @NonNull
  public final ImageView ivPreviousMusic;

  @NonNull
  public final ImageView ivVolumeBack;

  @NonNull
  public final ImageView ivVolumeGuide;

  /**
   * bind only looks this SeekBar up; its progress range and listeners are left to callers.
   */
  @NonNull
  public final SeekBar sbBackMusic;

  @NonNull
  public final SeekBar sbVoiceGuide;

  /**
   * The view under swb_back_music is assigned to an ImageView through findViewById's generic
   * return, so it must be an ImageView or a subclass, or the assignment throws ClassCastException.
   */
  @NonNull
  public final ImageView swbBackMusic;

  @NonNull
  public final TextView tvBackMusicAdd;

  @NonNull
  public final TextView tvBackMusicItemTitle;

  @NonNull
  public final TextView tvBackMusicTitle;

  @NonNull
  public final TextView tvBgTitle;

  @NonNull
  public final TextView tvGuideTitle;

  /**
   * First of seven AttributeView fields; bind resolves them in alphabetical order of id, after the
   * text views.
   */
  @NonNull
  public final AttributeView viewBackMusicUnavailable;

  @NonNull
  public final AttributeView viewVolumeBack;

  @NonNull
  public final AttributeView viewVolumeBack2;

  @NonNull
  public final AttributeView viewVolumeBackground;

  @NonNull
  public final AttributeView viewVolumeGuide;

  @NonNull
  public final AttributeView viewVolumeGuide2;

  @NonNull
  public final AttributeView viewVolumeIndicator;

  /**
   * Private constructor; only bind calls it, with all twenty references already checked non-null.
   */
  private DialogBackMusicAndJumpBinding(@NonNull ConstraintLayout rootView, @NonNull View base,
      @NonNull ImageView ivNextMusic, @NonNull ImageView ivPreviousMusic,
      @NonNull ImageView ivVolumeBack, @NonNull ImageView ivVolumeGuide, @NonNull SeekBar sbBackMusic,
      @NonNull SeekBar sbVoiceGuide, @NonNull ImageView swbBackMusic,
      @NonNull TextView tvBackMusicAdd, @NonNull TextView tvBackMusicItemTitle,
      @NonNull TextView tvBackMusicTitle, @NonNull TextView tvBgTitle,
      @NonNull TextView tvGuideTitle, @NonNull AttributeView viewBackMusicUnavailable,
      @NonNull AttributeView viewVolumeBack, @NonNull AttributeView viewVolumeBack2,
      @NonNull AttributeView viewVolumeBackground, @NonNull AttributeView viewVolumeGuide,
      @NonNull AttributeView viewVolumeGuide2, @NonNull AttributeView viewVolumeIndicator) {
    this.rootView = rootView;
    this.base = base;
    this.ivNextMusic = ivNextMusic;
    this.ivPreviousMusic = ivPreviousMusic;
    this.ivVolumeBack = ivVolumeBack;
    this.ivVolumeGuide = ivVolumeGuide;
    this.sbBackMusic = sbBackMusic;
    this.sbVoiceGuide = sbVoiceGuide;
    this.swbBackMusic = swbBackMusic;
    this.tvBackMusicAdd = tvBackMusicAdd;
    this.tvBackMusicItemTitle = tvBackMusicItemTitle;
    this.tvBackMusicTitle = tvBackMusicTitle;
    this.tvBgTitle = tvBgTitle;
    this.tvGuideTitle = tvGuideTitle;
    this.viewBackMusicUnavailable = viewBackMusicUnavailable;
    this.viewVolumeBack = viewVolumeBack;
    this.viewVolumeBack2 = viewVolumeBack2;
    this.viewVolumeBackground = viewVolumeBackground;
    this.viewVolumeGuide = viewVolumeGuide;
    this.viewVolumeGuide2 = viewVolumeGuide2;
    this.viewVolumeIndicator = viewVolumeIndicator;
  }

  /**
   * Returns the root ConstraintLayout unchanged.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root receives no layout params from a parent.
   */
  @NonNull
  public static DialogBackMusicAndJumpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBackMusicAndJumpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachment so the call returns the layout root itself; attaching, if asked,
    // follows with addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_back_music_and_jump, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves all twenty children of rootView; rootView must contain every id and must be a
   * ConstraintLayout, since it is cast at the end.
   */
  @NonNull
  public static DialogBackMusicAndJumpBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // Labeled block: a null lookup breaks out with id holding the id just tried, skipping every
    // later lookup.
    missingId: {
      id = R.id.base;
      View base = rootView.findViewById(id);
      if (base == null) {
        break missingId;
      }

      id = R.id.iv_next_music;
      ImageView ivNextMusic = rootView.findViewById(id);
      if (ivNextMusic == null) {
        break missingId;
      }

      id = R.id.iv_previous_music;
      ImageView ivPreviousMusic = rootView.findViewById(id);
      if (ivPreviousMusic == null) {
        break missingId;
      }

      id = R.id.iv_volume_back;
      ImageView ivVolumeBack = rootView.findViewById(id);
      if (ivVolumeBack == null) {
        break missingId;
      }

      id = R.id.iv_volume_guide;
      ImageView ivVolumeGuide = rootView.findViewById(id);
      if (ivVolumeGuide == null) {
        break missingId;
      }

      id = R.id.sb_back_music;
      SeekBar sbBackMusic = rootView.findViewById(id);
      if (sbBackMusic == null) {
        break missingId;
      }

      id = R.id.sb_voice_guide;
      SeekBar sbVoiceGuide = rootView.findViewById(id);
      if (sbVoiceGuide == null) {
        break missingId;
      }

      id = R.id.swb_back_music;
      ImageView swbBackMusic = rootView.findViewById(id);
      if (swbBackMusic == null) {
        break missingId;
      }

      id = R.id.tv_back_music_add;
      TextView tvBackMusicAdd = rootView.findViewById(id);
      if (tvBackMusicAdd == null) {
        break missingId;
      }

      id = R.id.tv_back_music_item_title;
      TextView tvBackMusicItemTitle = rootView.findViewById(id);
      if (tvBackMusicItemTitle == null) {
        break missingId;
      }

      id = R.id.tv_back_music_title;
      TextView tvBackMusicTitle = rootView.findViewById(id);
      if (tvBackMusicTitle == null) {
        break missingId;
      }

      id = R.id.tv_bg_title;
      TextView tvBgTitle = rootView.findViewById(id);
      if (tvBgTitle == null) {
        break missingId;
      }

      id = R.id.tv_guide_title;
      TextView tvGuideTitle = rootView.findViewById(id);
      if (tvGuideTitle == null) {
        break missingId;
      }

      // A failure from here on still builds nothing, since no reference is stored until the
      // constructor runs.
      id = R.id.view_back_music_unavailable;
      AttributeView viewBackMusicUnavailable = rootView.findViewById(id);
      if (viewBackMusicUnavailable == null) {
        break missingId;
      }

      id = R.id.view_volume_back;
      AttributeView viewVolumeBack = rootView.findViewById(id);
      if (viewVolumeBack == null) {
        break missingId;
      }

      id = R.id.view_volume_back2;
      AttributeView viewVolumeBack2 = rootView.findViewById(id);
      if (viewVolumeBack2 == null) {
        break missingId;
      }

      id = R.id.view_volume_background;
      AttributeView viewVolumeBackground = rootView.findViewById(id);
      if (viewVolumeBackground == null) {
        break missingId;
      }

      id = R.id.view_volume_guide;
      AttributeView viewVolumeGuide = rootView.findViewById(id);
      if (viewVolumeGuide == null) {
        break missingId;
      }

      id = R.id.view_volume_guide2;
      AttributeView viewVolumeGuide2 = rootView.findViewById(id);
      if (viewVolumeGuide2 == null) {
        break missingId;
      }

      id = R.id.view_volume_indicator;
      AttributeView viewVolumeIndicator = rootView.findViewById(id);
      if (viewVolumeIndicator == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the cast of the root to ConstraintLayout
      // happens here, after the id checks.
      return new DialogBackMusicAndJumpBinding((ConstraintLayout) rootView, base, ivNextMusic,
          ivPreviousMusic, ivVolumeBack, ivVolumeGuide, sbBackMusic, sbVoiceGuide, swbBackMusic,
          tvBackMusicAdd, tvBackMusicItemTitle, tvBackMusicTitle, tvBgTitle, tvGuideTitle,
          viewBackMusicUnavailable, viewVolumeBack, viewVolumeBack2, viewVolumeBackground,
          viewVolumeGuide, viewVolumeGuide2, viewVolumeIndicator);
    }
    // Worked case: if only view_volume_guide2 is missing, the eighteen earlier lookups pass, break
    // leaves id as R.id.view_volume_guide2, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, so callers checking for an incomplete layout
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
