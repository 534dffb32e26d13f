/*
 * Binds the seven custom views of layout fragment_session_play to typed fields under a
 * ConstraintLayout root. Both inflate overloads build the layout and pass its root to bind. bind
 * looks up each child by id in a fixed order and throws at the first one absent. It casts the root
 * only after all seven are found, and the private constructor is reached from nowhere else.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.cn.module.course.play.session.SessionPlayGuideView;
import com.rendalor.h2.ui.course.play.widget.ExoPlayerView;
import com.rendalor.h2.ui.course.play.widget.NextActionNoticeView;
import com.rendalor.h2.ui.course.play.widget.PlayMirrorView;
import com.rendalor.h2.ui.course.play.widget.PreviewSeekToView;
import com.rendalor.h2.ui.course.play.widget.SessionActionsView;
import com.rendalor.h2.ui.course.play.widget.SkipActionView;

public final class FragmentSessionPlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The fields map to ids as follows: guideView to guide_view, noticeView to notice_view,
   * playMirrorView to play_mirror_view, playerView to player_view, seekToView to seek_to_view,
   * actionsView to session_actions_view, skipActionView to skip_action_view.
   */
  @NonNull
  public final SessionPlayGuideView guideView;

  @NonNull
  public final NextActionNoticeView noticeView;

  @NonNull
  public final PlayMirrorView playMirrorView;

  @NonNull
  public final ExoPlayerView playerView;

  @NonNull
  public final PreviewSeekToView seekToView;

  @NonNull
  public final SessionActionsView actionsView;

  @NonNull
  public final SkipActionView skipActionView;

  private FragmentSessionPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull SessionPlayGuideView guideView, @NonNull NextActionNoticeView noticeView,
      @NonNull PlayMirrorView playMirrorView, @NonNull ExoPlayerView playerView,
      @NonNull PreviewSeekToView seekToView, @NonNull SessionActionsView actionsView,
      @NonNull SkipActionView skipActionView) {
    this.rootView = rootView;
    this.guideView = guideView;
    this.noticeView = noticeView;
    this.playMirrorView = playMirrorView;
    this.playerView = playerView;
    this.seekToView = seekToView;
    this.actionsView = actionsView;
    this.skipActionView = skipActionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSessionPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent LayoutInflater builds no layout params for the root, so its XML layout_
    // attributes are not turned into params, and the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSessionPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false so that parent only supplies layout params, and
    // addView attaches it on request; attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_session_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSessionPlayBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if it is missing.
    int id;
    // On a null lookup the block is left with id still naming that view, so later checks are
    // skipped and only the first missing id is reported.
    missingId: {
      id = R.id.guide_view;
      // findViewById also matches rootView itself; a view with this id but of another class throws
      // ClassCastException at the assignment.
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

      // player_view is the fourth check: if it alone is missing, the three views found before it
      // are dropped and the exception names player_view.
      id = R.id.player_view;
      ExoPlayerView playerView = rootView.findViewById(id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.seek_to_view;
      PreviewSeekToView seekToView = rootView.findViewById(id);
      if (seekToView == null) {
        break missingId;
      }

      id = R.id.session_actions_view;
      SessionActionsView actionsView = rootView.findViewById(id);
      if (actionsView == null) {
        break missingId;
      }

      id = R.id.skip_action_view;
      SkipActionView skipActionView = rootView.findViewById(id);
      if (skipActionView == null) {
        break missingId;
      }

      // The root is cast only once every lookup has passed; a root of another class throws
      // ClassCastException here.
      return new FragmentSessionPlayBinding((ConstraintLayout) rootView, guideView, noticeView,
          playMirrorView, playerView, seekToView, actionsView, skipActionView);
    }
    // getResourceName yields a package:type/entry name, so the message ends like id/player_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
