/*
 * Binds a plan action detail row rooted at a ConstraintLayout with three required children: an
 * icon, a cover image and a title. bind looks them up by id and returns a binding only if all
 * three exist. Otherwise it throws a NullPointerException naming the first absent id.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemSessionPlanActionDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView vipIcon;

  @NonNull
  public final SimpleDraweeView coverImage;

  @NonNull
  public final TextView titleText;

  private ItemSessionPlanActionDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView vipIcon, @NonNull SimpleDraweeView coverImage,
      @NonNull TextView titleText) {
    this.rootLayout = rootView;
    this.vipIcon = vipIcon;
    this.coverImage = coverImage;
    this.titleText = titleText;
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

  @NonNull
  public static ItemSessionPlanActionDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so when iv_vip is missing it is the id reported, even if the other two are
      // missing as well.
      id = R.id.iv_vip;
      ImageView vipIcon = rootView.findViewById(id);
      if (vipIcon == null) {
        break missingId;
      }

      id = R.id.sdv_cover;
      SimpleDraweeView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if rootView is not a ConstraintLayout.
      return new ItemSessionPlanActionDetailBinding((ConstraintLayout) rootView, vipIcon,
          coverImage, titleText);
    }
    // id still holds the failed lookup's id, because control left the block right after that
    // assignment and lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
