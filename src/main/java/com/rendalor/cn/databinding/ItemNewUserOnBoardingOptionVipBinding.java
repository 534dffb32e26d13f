/*
 * Binds an already inflated FrameLayout to ten child views it must contain, including a
 * SimpleDraweeView, a RecyclerView and two TextViews. There is no inflate method, so the view is
 * built elsewhere and handed to bind. bind resolves the ids one by one in a fixed order and either
 * returns a holder with all ten references in public fields or throws an exception naming the
 * first id it could not find. Nothing is looked up again after construction.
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
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemNewUserOnBoardingOptionVipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AttributeView avVipBorder;

  @NonNull
  public final AttributeConstraintLayout clVipContainer;

  @NonNull
  public final ImageView ivVipCheck;

  @NonNull
  public final ImageView ivVipLeft;

  @NonNull
  public final ImageView ivVipRight;

  @NonNull
  public final AttributeLinearLayout llVipTitle;

  @NonNull
  public final RecyclerView rvVip;

  @NonNull
  public final SimpleDraweeView sdvTopBg;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvVipTitle;

  private ItemNewUserOnBoardingOptionVipBinding(@NonNull FrameLayout rootView,
      @NonNull AttributeView avVipBorder,
      @NonNull AttributeConstraintLayout clVipContainer, @NonNull ImageView ivVipCheck,
      @NonNull ImageView ivVipLeft, @NonNull ImageView ivVipRight,
      @NonNull AttributeLinearLayout llVipTitle, @NonNull RecyclerView rvVip,
      @NonNull SimpleDraweeView sdvTopBg, @NonNull TextView tvDescription,
      @NonNull TextView tvVipTitle) {
    this.rootView = rootView;
    this.avVipBorder = avVipBorder;
    this.clVipContainer = clVipContainer;
    this.ivVipCheck = ivVipCheck;
    this.ivVipLeft = ivVipLeft;
    this.ivVipRight = ivVipRight;
    this.llVipTitle = llVipTitle;
    this.rvVip = rvVip;
    this.sdvTopBg = sdvTopBg;
    this.tvDescription = tvDescription;
    this.tvVipTitle = tvVipTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * findViewById searches rootView and every descendant, so each id must appear somewhere in the
   * tree; a view found under an id but of another type throws ClassCastException at the assignment
   * rather than failing the null check.
   */
  @NonNull
  public static ItemNewUserOnBoardingOptionVipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.av_vip_border;
      AttributeView avVipBorder = rootView.findViewById(id);
      // A null result means no view in the tree has this id; binding stops here and the later ids
      // are not searched.
      if (avVipBorder == null) {
        break missingId;
      }

      id = R.id.cl_vip_container;
      AttributeConstraintLayout clVipContainer = rootView.findViewById(id);
      if (clVipContainer == null) {
        break missingId;
      }

      id = R.id.iv_vip_check;
      ImageView ivVipCheck = rootView.findViewById(id);
      if (ivVipCheck == null) {
        break missingId;
      }

      id = R.id.iv_vip_left;
      ImageView ivVipLeft = rootView.findViewById(id);
      if (ivVipLeft == null) {
        break missingId;
      }

      id = R.id.iv_vip_right;
      ImageView ivVipRight = rootView.findViewById(id);
      if (ivVipRight == null) {
        break missingId;
      }

      id = R.id.ll_vip_title;
      AttributeLinearLayout llVipTitle = rootView.findViewById(id);
      if (llVipTitle == null) {
        break missingId;
      }

      id = R.id.rv_vip;
      RecyclerView rvVip = rootView.findViewById(id);
      if (rvVip == null) {
        break missingId;
      }

      id = R.id.sdv_top_bg;
      SimpleDraweeView sdvTopBg = rootView.findViewById(id);
      if (sdvTopBg == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_vip_title;
      TextView tvVipTitle = rootView.findViewById(id);
      if (tvVipTitle == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; rootView must itself be a FrameLayout or this
      // cast throws.
      return new ItemNewUserOnBoardingOptionVipBinding((FrameLayout) rootView, avVipBorder,
          clVipContainer, ivVipCheck, ivVipLeft, ivVipRight, llVipTitle, rvVip, sdvTopBg,
          tvDescription, tvVipTitle);
    }
    // Example: if sdv_top_bg is missing, the first seven lookups succeed, id holds R.id.sdv_top_bg
    // at the break, and the message ends with that id's full resource name; tv_description and
    // tv_vip_title are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
