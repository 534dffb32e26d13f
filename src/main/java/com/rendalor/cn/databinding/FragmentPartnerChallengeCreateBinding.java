/*
 * Binds the fragment_partner_challenge_create layout, whose root is an AttributeConstraintLayout,
 * to seven typed view fields. The one-argument inflate forwards to the three-argument form with no
 * parent. That form inflates detached, optionally attaches the root, and calls bind. bind resolves
 * every required id and throws if any of them is missing.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;

public final class FragmentPartnerChallengeCreateBinding implements ViewBinding {
  @NonNull
  private final AttributeConstraintLayout rootView;

  /**
   * Looked up under the id btn_share_wechat_create_companion_challenge, so this field's name does
   * not match its layout id.
   */
  @NonNull
  public final AttributeTextView btnShareWechat;

  @NonNull
  public final AttributeConstraintLayout clPartnerReward;

  @NonNull
  public final ImageView ivDismiss;

  @NonNull
  public final NestedScrollView svPartnerRewardContent;

  @NonNull
  public final TextView tvPartnerRewardContent;

  @NonNull
  public final TextView tvPartnerRewardTitle;

  @NonNull
  public final AttributeTextView tvPartnerTask;

  private FragmentPartnerChallengeCreateBinding(@NonNull AttributeConstraintLayout rootView,
      @NonNull AttributeTextView btnShareWechat,
      @NonNull AttributeConstraintLayout clPartnerReward, @NonNull ImageView ivDismiss,
      @NonNull NestedScrollView svPartnerRewardContent,
      @NonNull TextView tvPartnerRewardContent, @NonNull TextView tvPartnerRewardTitle,
      @NonNull AttributeTextView tvPartnerTask) {
    this.rootView = rootView;
    this.btnShareWechat = btnShareWechat;
    this.clPartnerReward = clPartnerReward;
    this.ivDismiss = ivDismiss;
    this.svPartnerRewardContent = svPartnerRewardContent;
    this.tvPartnerRewardContent = tvPartnerRewardContent;
    this.tvPartnerRewardTitle = tvPartnerRewardTitle;
    this.tvPartnerTask = tvPartnerTask;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public AttributeConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentPartnerChallengeCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPartnerChallengeCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_partner_challenge_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPartnerChallengeCreateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup lets the code after the block report exactly which view was
      // absent. For example, if iv_dismiss is missing, id is R.id.iv_dismiss when the block exits.
      id = R.id.btn_share_wechat_create_companion_challenge;
      AttributeTextView btnShareWechat = rootView.findViewById(id);
      if (btnShareWechat == null) {
        break missingId;
      }

      id = R.id.cl_partner_reward;
      AttributeConstraintLayout clPartnerReward = rootView.findViewById(id);
      if (clPartnerReward == null) {
        break missingId;
      }

      id = R.id.iv_dismiss;
      ImageView ivDismiss = rootView.findViewById(id);
      if (ivDismiss == null) {
        break missingId;
      }

      id = R.id.sv_partner_reward_content;
      NestedScrollView svPartnerRewardContent = rootView.findViewById(id);
      if (svPartnerRewardContent == null) {
        break missingId;
      }

      id = R.id.tv_partner_reward_content;
      TextView tvPartnerRewardContent = rootView.findViewById(id);
      if (tvPartnerRewardContent == null) {
        break missingId;
      }

      id = R.id.tv_partner_reward_title;
      TextView tvPartnerRewardTitle = rootView.findViewById(id);
      if (tvPartnerRewardTitle == null) {
        break missingId;
      }

      id = R.id.tv_partner_task;
      AttributeTextView tvPartnerTask = rootView.findViewById(id);
      if (tvPartnerTask == null) {
        break missingId;
      }

      // Runs only when all seven views were found. The root must be an AttributeConstraintLayout
      // or the cast fails.
      return new FragmentPartnerChallengeCreateBinding((AttributeConstraintLayout) rootView,
          btnShareWechat, clPartnerReward, ivDismiss, svPartnerRewardContent,
          tvPartnerRewardContent, tvPartnerRewardTitle, tvPartnerTask);
    }
    // Converts the failing id into its resource name for the message. Only the first missing view
    // appears in it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
