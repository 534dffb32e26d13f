/*
 * Binds an already inflated FrameLayout to eight child views it must contain, looked up by id. No
 * inflate method is offered, so callers build the view elsewhere and pass it to bind. bind looks
 * the ids up in a fixed order and either returns a holder whose public fields reference all eight
 * views or throws naming the first id it could not find. The holder keeps the references it was
 * given and does not look views up again.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeLinearLayout;
import com.rendalor.ui.widget.AttributeView;

public final class ItemNewUserOnBoardingOptionFreeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AttributeView avFreeBorder;

  @NonNull
  public final AttributeConstraintLayout clFreeContainer;

  @NonNull
  public final ImageView ivFreeCheck;

  @NonNull
  public final ImageView ivFreeLeft;

  @NonNull
  public final ImageView ivFreeRight;

  @NonNull
  public final AttributeLinearLayout llFreeTitle;

  @NonNull
  public final RecyclerView rvFree;

  @NonNull
  public final TextView tvFreeTitle;

  private ItemNewUserOnBoardingOptionFreeBinding(@NonNull FrameLayout rootView,
      @NonNull AttributeView avFreeBorder,
      @NonNull AttributeConstraintLayout clFreeContainer, @NonNull ImageView ivFreeCheck,
      @NonNull ImageView ivFreeLeft, @NonNull ImageView ivFreeRight,
      @NonNull AttributeLinearLayout llFreeTitle, @NonNull RecyclerView rvFree,
      @NonNull TextView tvFreeTitle) {
    this.rootView = rootView;
    this.avFreeBorder = avFreeBorder;
    this.clFreeContainer = clFreeContainer;
    this.ivFreeCheck = ivFreeCheck;
    this.ivFreeLeft = ivFreeLeft;
    this.ivFreeRight = ivFreeRight;
    this.llFreeTitle = llFreeTitle;
    this.rvFree = rvFree;
    this.tvFreeTitle = tvFreeTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * findViewById searches rootView and its descendants, so every id here must resolve somewhere in
   * this tree; a view found under an id but of a different type fails at the assignment with
   * ClassCastException instead of reaching the null check.
   */
  @NonNull
  public static ItemNewUserOnBoardingOptionFreeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.av_free_border;
      AttributeView avFreeBorder = rootView.findViewById(id);
      // A null here means no view in the tree carries this id; the remaining ids are then never
      // searched.
      if (avFreeBorder == null) {
        break missingId;
      }

      id = R.id.cl_free_container;
      AttributeConstraintLayout clFreeContainer = rootView.findViewById(id);
      if (clFreeContainer == null) {
        break missingId;
      }

      id = R.id.iv_free_check;
      ImageView ivFreeCheck = rootView.findViewById(id);
      if (ivFreeCheck == null) {
        break missingId;
      }

      id = R.id.iv_free_left;
      ImageView ivFreeLeft = rootView.findViewById(id);
      if (ivFreeLeft == null) {
        break missingId;
      }

      id = R.id.iv_free_right;
      ImageView ivFreeRight = rootView.findViewById(id);
      if (ivFreeRight == null) {
        break missingId;
      }

      id = R.id.ll_free_title;
      AttributeLinearLayout llFreeTitle = rootView.findViewById(id);
      if (llFreeTitle == null) {
        break missingId;
      }

      id = R.id.rv_free;
      RecyclerView rvFree = rootView.findViewById(id);
      if (rvFree == null) {
        break missingId;
      }

      id = R.id.tv_free_title;
      TextView tvFreeTitle = rootView.findViewById(id);
      if (tvFreeTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; rootView itself must be a FrameLayout or
      // this cast throws.
      return new ItemNewUserOnBoardingOptionFreeBinding((FrameLayout) rootView, avFreeBorder,
          clFreeContainer, ivFreeCheck, ivFreeLeft, ivFreeRight, llFreeTitle, rvFree, tvFreeTitle);
    }
    // Example: if iv_free_left is absent, id still holds R.id.iv_free_left at the break, and
    // getResourceName turns it into the package-qualified name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
