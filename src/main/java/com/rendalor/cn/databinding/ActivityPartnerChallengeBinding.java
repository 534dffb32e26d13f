/*
 * Gives typed access to the partner challenge screen, whose CoordinatorLayout root contains an app
 * bar, a collapsing toolbar and toolbar, a nested scroll view, a card layout, several images and
 * text views for day, group-count, history-total and task-description values. Both inflate
 * overloads end in bind, which looks up twenty-two children by id one after another, keeping the
 * last id tried so a failure can name it. Only when every lookup succeeds does the private
 * constructor store them along with the root, which is also exposed a second time as
 * coordinatorLayout.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivityPartnerChallengeBinding implements ViewBinding {
  /**
   * Held as CoordinatorLayout so getRoot can narrow ViewBinding's View return type; it is the same
   * object as coordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AttributeConstraintLayout cardLayout;

  @NonNull
  public final ImageView challengeRulesMark;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView createCompanionChallenge;

  @NonNull
  public final NestedScrollView contentScroll;

  /**
   * Not found by id: bind fills it by casting the root itself, so it is identical to what getRoot
   * returns.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final AttributeView headerBottom;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AttributeView leftImage;

  @NonNull
  public final AttributeTextView miniProgramButton;

  @NonNull
  public final AttributeView rightImage;

  @NonNull
  public final ImageView teamIcon;

  @NonNull
  public final TextView alsoPrefixText;

  @NonNull
  public final TextView dayText;

  @NonNull
  public final TextView daySuffixText;

  @NonNull
  public final TextView finishGroupCountText;

  @NonNull
  public final TextView historyTotalText;

  @NonNull
  public final TextView ingGroupCountText;

  @NonNull
  public final TextView myPartnerTeamText;

  @NonNull
  public final TextView taskDescText;

  /**
   * Private so instances come only from bind; parameter order follows field declaration, not the
   * order views are looked up.
   */
  private ActivityPartnerChallengeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AttributeConstraintLayout cardLayout,
      @NonNull ImageView challengeRulesMark, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ImageView createCompanionChallenge, @NonNull NestedScrollView contentScroll,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView emptyImage,
      @NonNull AttributeView headerBottom, @NonNull ImageView headerImage,
      @NonNull Toolbar toolbar, @NonNull AttributeView leftImage,
      @NonNull AttributeTextView miniProgramButton, @NonNull AttributeView rightImage,
      @NonNull ImageView teamIcon, @NonNull TextView alsoPrefixText, @NonNull TextView dayText,
      @NonNull TextView daySuffixText, @NonNull TextView finishGroupCountText,
      @NonNull TextView historyTotalText, @NonNull TextView ingGroupCountText,
      @NonNull TextView myPartnerTeamText, @NonNull TextView taskDescText) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.cardLayout = cardLayout;
    this.challengeRulesMark = challengeRulesMark;
    this.collapsingToolbar = collapsingToolbar;
    this.createCompanionChallenge = createCompanionChallenge;
    this.contentScroll = contentScroll;
    this.coordinatorLayout = coordinatorLayout;
    this.emptyImage = emptyImage;
    this.headerBottom = headerBottom;
    this.headerImage = headerImage;
    this.toolbar = toolbar;
    this.leftImage = leftImage;
    this.miniProgramButton = miniProgramButton;
    this.rightImage = rightImage;
    this.teamIcon = teamIcon;
    this.alsoPrefixText = alsoPrefixText;
    this.dayText = dayText;
    this.daySuffixText = daySuffixText;
    this.finishGroupCountText = finishGroupCountText;
    this.historyTotalText = historyTotalText;
    this.ingGroupCountText = ingGroupCountText;
    this.myPartnerTeamText = myPartnerTeamText;
    this.taskDescText = taskDescText;
  }

  /**
   * Returns the CoordinatorLayout passed to bind, the same instance as the public
   * coordinatorLayout field.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPartnerChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and nothing attached; the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPartnerChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive the root's layout params; attachment
    // happens afterwards when attachToParent is true, which therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_partner_challenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPartnerChallengeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Lookups follow the ids' name order, and with twenty-two required views only the first absent
    // one in that order is reported. For example, a layout lacking both iv_empty and tv_day stops
    // at iv_empty and the message names that id.
    missingId: {
      id = R.id.appBarLayout;
      // Each findViewById result is cast to the declared type on assignment, so a view of the
      // wrong class under a right id raises ClassCastException instead of taking the break.
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_goto_miniprogram;
      AttributeTextView miniProgramButton = rootView.findViewById(id);
      if (miniProgramButton == null) {
        break missingId;
      }

      id = R.id.cl_card;
      AttributeConstraintLayout cardLayout = rootView.findViewById(id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // The root doubles as coordinatorLayout. This cast sits between lookups, so a root of the
      // wrong type fails here with ClassCastException after the first four views are found but
      // before the rest are checked.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.iv_challenge_rules_mark;
      ImageView challengeRulesMark = rootView.findViewById(id);
      if (challengeRulesMark == null) {
        break missingId;
      }

      id = R.id.iv_create_companion_challenge;
      ImageView createCompanionChallenge = rootView.findViewById(id);
      if (createCompanionChallenge == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView emptyImage = rootView.findViewById(id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.iv_header;
      ImageView headerImage = rootView.findViewById(id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.iv_header_bottom;
      AttributeView headerBottom = rootView.findViewById(id);
      if (headerBottom == null) {
        break missingId;
      }

      id = R.id.iv_left;
      AttributeView leftImage = rootView.findViewById(id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.iv_right;
      AttributeView rightImage = rootView.findViewById(id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.iv_team_icon;
      ImageView teamIcon = rootView.findViewById(id);
      if (teamIcon == null) {
        break missingId;
      }

      id = R.id.nsl_content;
      NestedScrollView contentScroll = rootView.findViewById(id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_also_prefix;
      TextView alsoPrefixText = rootView.findViewById(id);
      if (alsoPrefixText == null) {
        break missingId;
      }

      id = R.id.tv_day;
      TextView dayText = rootView.findViewById(id);
      if (dayText == null) {
        break missingId;
      }

      id = R.id.tv_day_suffix;
      TextView daySuffixText = rootView.findViewById(id);
      if (daySuffixText == null) {
        break missingId;
      }

      id = R.id.tv_finish_group_count;
      TextView finishGroupCountText = rootView.findViewById(id);
      if (finishGroupCountText == null) {
        break missingId;
      }

      id = R.id.tv_history_total_str;
      TextView historyTotalText = rootView.findViewById(id);
      if (historyTotalText == null) {
        break missingId;
      }

      id = R.id.tv_ing_group_count;
      TextView ingGroupCountText = rootView.findViewById(id);
      if (ingGroupCountText == null) {
        break missingId;
      }

      id = R.id.tv_my_partner_team;
      TextView myPartnerTeamText = rootView.findViewById(id);
      if (myPartnerTeamText == null) {
        break missingId;
      }

      id = R.id.tv_task_desc;
      TextView taskDescText = rootView.findViewById(id);
      if (taskDescText == null) {
        break missingId;
      }

      // Both rootView and coordinatorLayout receive the same object here, the first by a fresh
      // cast and the second from the earlier one.
      return new ActivityPartnerChallengeBinding((CoordinatorLayout) rootView, appBarLayout,
          cardLayout, challengeRulesMark, collapsingToolbar, createCompanionChallenge,
          contentScroll, coordinatorLayout, emptyImage, headerBottom, headerImage, toolbar,
          leftImage, miniProgramButton, rightImage, teamIcon, alsoPrefixText, dayText,
          daySuffixText, finishGroupCountText, historyTotalText, ingGroupCountText,
          myPartnerTeamText, taskDescText);
    }
    // getResourceName yields a name of the form package:id/entry, so the message shows the entry,
    // e.g. ending in id/tv_task_desc when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
