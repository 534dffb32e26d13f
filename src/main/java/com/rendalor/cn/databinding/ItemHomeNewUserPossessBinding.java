/*
 * Binds the new-user item layout: bind finds a guide image, a RecyclerView, a top image and two
 * text views under the root, in that order, then wraps them with the root in an immutable binding.
 * The first lookup that returns null ends the search. The method then throws NullPointerException
 * carrying that view's resource name, so later views are never looked up.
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
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemHomeNewUserPossessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView guideStartTrain;

  /**
   * The list view is only referenced here; nothing in the binding sets an adapter or layout
   * manager on it.
   */
  @NonNull
  public final RecyclerView newUserPossessList;

  @NonNull
  public final SimpleDraweeView topImage;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ItemHomeNewUserPossessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView guideStartTrain, @NonNull RecyclerView newUserPossessList,
      @NonNull SimpleDraweeView topImage, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.guideStartTrain = guideStartTrain;
    this.newUserPossessList = newUserPossessList;
    this.topImage = topImage;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a ConstraintLayout; it is cast only at construction, after all five lookups
   * succeed.
   */
  @NonNull
  public static ItemHomeNewUserPossessBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_guide_start_train;
      ImageView guideStartTrain = rootView.findViewById(id);
      if (guideStartTrain == null) {
        break missingId;
      }

      id = R.id.rv_new_user_possess;
      RecyclerView newUserPossessList = rootView.findViewById(id);
      if (newUserPossessList == null) {
        break missingId;
      }

      id = R.id.sdv_top;
      SimpleDraweeView topImage = rootView.findViewById(id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ItemHomeNewUserPossessBinding((ConstraintLayout) rootView, guideStartTrain,
          newUserPossessList, topImage, subtitle, title);
    }
    // Example: if rv_new_user_possess is absent, id was set to it just before the break, so the
    // message names that view and sdv_top is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
