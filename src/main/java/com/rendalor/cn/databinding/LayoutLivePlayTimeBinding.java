/*
 * Holds typed references to seven views found under a ConstraintLayout root. Only bind creates
 * instances: it looks up each id in turn and throws at the first one missing. The root and the
 * clChat ConstraintLayout are separate fields, and getRoot and getRootLayout return the same root
 * object.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * All fields are final and set once by the private constructor, which only bind calls, so the
 * references cannot change after binding.
 */
public final class LayoutLivePlayTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout clChat;

  @NonNull
  public final ImageView ivChatSwitch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SimpleDraweeView sdvShop;

  @NonNull
  public final AttributeTextView tvBtn;

  @NonNull
  public final AttributeTextView tvChatInput;

  @NonNull
  public final TextView tvPlayTime;

  private LayoutLivePlayTimeBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout clChat, @NonNull ImageView ivChatSwitch,
      @NonNull RecyclerView recyclerView, @NonNull SimpleDraweeView sdvShop,
      @NonNull AttributeTextView tvBtn, @NonNull AttributeTextView tvChatInput,
      @NonNull TextView tvPlayTime) {
    this.rootLayout = rootLayout;
    this.clChat = clChat;
    this.ivChatSwitch = ivChatSwitch;
    this.recyclerView = recyclerView;
    this.sdvShop = sdvShop;
    this.tvBtn = tvBtn;
    this.tvChatInput = tvChatInput;
    this.tvPlayTime = tvPlayTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * rootView must contain all seven ids in its subtree and must itself be a ConstraintLayout. The
   * root cast happens only at the return, so if the root has the wrong type and a child is also
   * missing, the missing-view error is thrown first.
   */
  @NonNull
  public static LayoutLivePlayTimeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id below.
    int id;
    missingId: {
      id = R.id.cl_chat;
      // If a view with this id is found but belongs to another class, this assignment throws
      // ClassCastException instead of reaching the null check.
      ConstraintLayout clChat = rootView.findViewById(id);
      if (clChat == null) {
        break missingId;
      }

      id = R.id.iv_chat_switch;
      ImageView ivChatSwitch = rootView.findViewById(id);
      if (ivChatSwitch == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sdv_shop;
      SimpleDraweeView sdvShop = rootView.findViewById(id);
      if (sdvShop == null) {
        break missingId;
      }

      id = R.id.tv_btn;
      AttributeTextView tvBtn = rootView.findViewById(id);
      if (tvBtn == null) {
        break missingId;
      }

      id = R.id.tv_chat_input;
      AttributeTextView tvChatInput = rootView.findViewById(id);
      if (tvChatInput == null) {
        break missingId;
      }

      id = R.id.tv_play_time;
      TextView tvPlayTime = rootView.findViewById(id);
      if (tvPlayTime == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeeded. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new LayoutLivePlayTimeBinding((ConstraintLayout) rootView, clChat, ivChatSwitch,
          recyclerView, sdvShop, tvBtn, tvChatInput, tvPlayTime);
    }
    // For example, if iv_chat_switch is absent, id still holds R.id.iv_chat_switch because the
    // later lookups never ran, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
