/*
 * Gives typed access to the views of the close-account screen. The two inflate overloads build
 * R.layout.activity_close_account and route the root through bind. bind can also wrap a root that
 * was already inflated. bind finds eleven child views by id in a fixed order and, only when all
 * are present, passes them with the root into the private constructor. Every field is final, so a
 * binding never changes after bind returns.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ActivityCloseAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a child container found by id. It is separate from rootView, which is the layout root
   * itself.
   */
  @NonNull
  public final AttributeConstraintLayout clContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCustomService;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SimpleDraweeView sdvAvatar;

  @NonNull
  public final AttributeTextView tvCloseAccount;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvDescribe2;

  @NonNull
  public final AttributeTextView tvLevel;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserName;

  private ActivityCloseAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttributeConstraintLayout clContainer, @NonNull ImageView ivBack,
      @NonNull ImageView ivCustomService, @NonNull RecyclerView recyclerView,
      @NonNull SimpleDraweeView sdvAvatar, @NonNull AttributeTextView tvCloseAccount,
      @NonNull TextView tvDescribe, @NonNull TextView tvDescribe2,
      @NonNull AttributeTextView tvLevel, @NonNull TextView tvTitle,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.ivBack = ivBack;
    this.ivCustomService = ivCustomService;
    this.recyclerView = recyclerView;
    this.sdvAvatar = sdvAvatar;
    this.tvCloseAccount = tvCloseAccount;
    this.tvDescribe = tvDescribe;
    this.tvDescribe2 = tvDescribe2;
    this.tvLevel = tvLevel;
    this.tvTitle = tvTitle;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloseAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // This convenience form returns a detached root whose layout params come only from the layout
    // file.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloseAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so inflate returns the layout root itself and not the
    // parent. Attaching, when it is asked for, is done separately below.
    View root = inflater.inflate(R.layout.activity_close_account, parent, false);
    // A null parent with attachToParent set to true throws here, so callers that attach must pass
    // a real ViewGroup.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloseAccountBinding bind(@NonNull View rootView) {
    // Looks up each required view; the id of the first missing one is reported.
    int id;
    // Each lookup stores its id in id before searching. Breaking out of this labeled block
    // therefore leaves the id of the first missing view for the message below.
    missingId: {
      // The lookup order is fixed, so the first absent id wins. For example, if both tv_level and
      // tv_title are missing, only tv_level is reported.
      id = R.id.cl_container;
      AttributeConstraintLayout clContainer = rootView.findViewById(id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_custom_service;
      ImageView ivCustomService = rootView.findViewById(id);
      if (ivCustomService == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sdv_avatar;
      SimpleDraweeView sdvAvatar = rootView.findViewById(id);
      if (sdvAvatar == null) {
        break missingId;
      }

      id = R.id.tv_close_account;
      // findViewById infers AttributeTextView from the variable type. A view with this id of a
      // different class throws ClassCastException, not the missing-view exception.
      AttributeTextView tvCloseAccount = rootView.findViewById(id);
      if (tvCloseAccount == null) {
        break missingId;
      }

      id = R.id.tv_describe;
      TextView tvDescribe = rootView.findViewById(id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = R.id.tv_describe2;
      TextView tvDescribe2 = rootView.findViewById(id);
      if (tvDescribe2 == null) {
        break missingId;
      }

      id = R.id.tv_level;
      AttributeTextView tvLevel = rootView.findViewById(id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // This is reached only after all eleven lookups succeed. The root is cast, so it must itself
      // be a ConstraintLayout.
      return new ActivityCloseAccountBinding((ConstraintLayout) rootView, clContainer, ivBack,
          ivCustomService, recyclerView, sdvAvatar, tvCloseAccount, tvDescribe, tvDescribe2,
          tvLevel, tvTitle, tvUserName);
    }
    // getResourceName turns the numeric id into its full resource name so the message names the
    // view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
