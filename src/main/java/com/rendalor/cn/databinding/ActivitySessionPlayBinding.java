/*
 * Binds the session-play layout to typed view references. inflate loads
 * R.layout.activity_session_play without attaching it, adds it to the parent if asked, and passes
 * the layout root to bind. bind looks up eleven child views by id in a fixed order and builds the
 * binding only when all of them are found, so every public field is set once and is non-null for
 * the object's life. The first id that finds no view ends the lookup and is reported by resource
 * name in a NullPointerException.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.cn.module.course.play.session.NextActionNoticeView;
import com.rendalor.cn.module.course.play.session.PlayMirrorView;
import com.rendalor.cn.module.course.play.session.PreviewSeekToView;
import com.rendalor.cn.module.course.play.session.SessionActionsView;
import com.rendalor.cn.module.course.play.session.SessionPlayGuideView;
import com.rendalor.h2.player.PLVideoTextureView;
import com.rendalor.ui.widget.AttributeTextView;

public final class ActivitySessionPlayBinding implements ViewBinding {
  /**
   * Private root of the inflated tree, reachable only through getRoot; bind casts it to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final SessionPlayGuideView guideView;

  @NonNull
  public final NextActionNoticeView noticeView;

  @NonNull
  public final PlayMirrorView playMirrorView;

  /**
   * One of two PLVideoTextureView fields: this one comes from plv_start_or_end_texture_view and
   * textureView from plv_texture_view, so swapping the ids in bind would swap which surface each
   * field refers to.
   */
  @NonNull
  public final PLVideoTextureView startOrEndTextureView;

  @NonNull
  public final PLVideoTextureView textureView;

  @NonNull
  public final PreviewSeekToView seekToView;

  @NonNull
  public final SessionActionsView sessionActionsView;

  @NonNull
  public final AttributeTextView jumpToastView;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View startOrEndCoverView;

  @NonNull
  public final FrameLayout videoContainer;

  /**
   * Private, so instances come only from bind, which passes no null argument.
   */
  private ActivitySessionPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull SessionPlayGuideView guideView,
      @NonNull NextActionNoticeView noticeView, @NonNull PlayMirrorView playMirrorView,
      @NonNull PLVideoTextureView startOrEndTextureView, @NonNull PLVideoTextureView textureView,
      @NonNull PreviewSeekToView seekToView, @NonNull SessionActionsView sessionActionsView,
      @NonNull AttributeTextView jumpToastView, @NonNull View startOrEndCoverView,
      @NonNull FrameLayout videoContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.guideView = guideView;
    this.noticeView = noticeView;
    this.playMirrorView = playMirrorView;
    this.startOrEndTextureView = startOrEndTextureView;
    this.textureView = textureView;
    this.seekToView = seekToView;
    this.sessionActionsView = sessionActionsView;
    this.jumpToastView = jumpToastView;
    this.startOrEndCoverView = startOrEndCoverView;
    this.videoContainer = videoContainer;
  }

  /**
   * Returns the view that bind received, narrowed to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySessionPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the root gets no layout params from a parent and the
    // caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySessionPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent for the root's
    // layout attributes without attaching it. Attaching happens below so that bind always gets the
    // layout root, because inflating with true would return the parent instead.
    View root = inflater.inflate(R.layout.activity_session_play, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySessionPlayBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.guide_view;
      SessionPlayGuideView guideView = rootView.findViewById(id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.notice_view;
      NextActionNoticeView noticeView = rootView.findViewById(id);
      if (noticeView == null) {
        break missingId;
      }

      id = R.id.play_mirror_view;
      PlayMirrorView playMirrorView = rootView.findViewById(id);
      if (playMirrorView == null) {
        break missingId;
      }

      id = R.id.plv_start_or_end_texture_view;
      PLVideoTextureView startOrEndTextureView = rootView.findViewById(id);
      if (startOrEndTextureView == null) {
        break missingId;
      }

      id = R.id.plv_texture_view;
      PLVideoTextureView textureView = rootView.findViewById(id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.seek_to_view;
      PreviewSeekToView seekToView = rootView.findViewById(id);
      if (seekToView == null) {
        break missingId;
      }

      id = R.id.session_actions_view;
      SessionActionsView sessionActionsView = rootView.findViewById(id);
      if (sessionActionsView == null) {
        break missingId;
      }

      id = R.id.tv_jump_toast;
      AttributeTextView jumpToastView = rootView.findViewById(id);
      if (jumpToastView == null) {
        break missingId;
      }

      id = R.id.view_start_or_end_cover;
      View startOrEndCoverView = rootView.findViewById(id);
      if (startOrEndCoverView == null) {
        break missingId;
      }

      id = R.id.view_video_container;
      FrameLayout videoContainer = rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded, and it throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new ActivitySessionPlayBinding((ConstraintLayout) rootView, fragmentContainer,
          guideView, noticeView, playMirrorView, startOrEndTextureView, textureView, seekToView,
          sessionActionsView, jumpToastView, startOrEndCoverView, videoContainer);
    }
    // Reached only through a break, so id still holds the id that failed. For example, if
    // fragment_container exists but guide_view does not, id is R.id.guide_view and the message
    // ends with its name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
