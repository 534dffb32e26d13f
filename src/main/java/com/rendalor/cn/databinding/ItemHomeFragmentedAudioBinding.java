/*
 * Binds an audio item with a ConstraintLayout root. The root holds a play ImageView, an image
 * SimpleDraweeView, content and title TextViews and an AttributeTextView for the scene. bind looks
 * up the five children by ID, hands them to the private constructor and returns the binding. The
 * first absent ID stops the search and is reported in a NullPointerException. Callers then reach
 * each view through the final public fields.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

@SuppressWarnings("ConstantConditions")
public final class ItemHomeFragmentedAudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final SimpleDraweeView audioImage;

  @NonNull
  public final TextView content;

  @NonNull
  public final AttributeTextView scene;

  @NonNull
  public final TextView title;

  private ItemHomeFragmentedAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView playButton, @NonNull SimpleDraweeView audioImage,
      @NonNull TextView content, @NonNull AttributeTextView scene, @NonNull TextView title) {
    this.rootView = rootView;
    this.playButton = playButton;
    this.audioImage = audioImage;
    this.content = content;
    this.scene = scene;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeFragmentedAudioBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so at the break it holds the failing ID. For example,
    // without tv_audio_scene the error names that ID, and tv_audio_title goes unchecked.
    int id;
    missingId: {
      id = R.id.iv_audio_play;
      ImageView playButton = rootView.findViewById(id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.sdv_audio;
      SimpleDraweeView audioImage = rootView.findViewById(id);
      if (audioImage == null) {
        break missingId;
      }

      id = R.id.tv_audio_content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // scene must be an AttributeTextView. findViewById is generic, so a plain TextView under
      // this ID would fail with a ClassCastException at this assignment.
      id = R.id.tv_audio_scene;
      AttributeTextView scene = rootView.findViewById(id);
      if (scene == null) {
        break missingId;
      }

      id = R.id.tv_audio_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ItemHomeFragmentedAudioBinding((ConstraintLayout) rootView, playButton,
          audioImage, content, scene, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
