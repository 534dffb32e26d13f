/*
 * Binds the phone variant of a plan item, holding three tag images, a cover image and count,
 * content and title text views alongside the ConstraintLayout root. bind runs the lookups in
 * declaration order and stops at the first null, throwing NullPointerException with that view's
 * resource name. Only when all seven views are present does it cast the root and build the
 * binding. ItemHomePlanPadBinding looks up the same ids with the same types.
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

public final class ItemHomePlanPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView newPlanTag;

  @NonNull
  public final ImageView tagIcon;

  @NonNull
  public final ImageView xmTag;

  /**
   * All fields are final and set once in the private constructor, so a binding always refers to
   * the views found when bind ran.
   */
  @NonNull
  public final SimpleDraweeView cover;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView title;

  private ItemHomePlanPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView newPlanTag, @NonNull ImageView tagIcon, @NonNull ImageView xmTag,
      @NonNull SimpleDraweeView cover, @NonNull TextView content, @NonNull TextView count,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.newPlanTag = newPlanTag;
    this.tagIcon = tagIcon;
    this.xmTag = xmTag;
    this.cover = cover;
    this.content = content;
    this.count = count;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Example: a root lacking only tv_title passes six lookups, sets id to R.id.tv_title, breaks on
   * the null and throws with that name.
   */
  @NonNull
  public static ItemHomePlanPhoneBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_new_plan_tag;
      ImageView newPlanTag = rootView.findViewById(id);
      if (newPlanTag == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView tagIcon = rootView.findViewById(id);
      if (tagIcon == null) {
        break missingId;
      }

      id = R.id.iv_xm_tag;
      ImageView xmTag = rootView.findViewById(id);
      if (xmTag == null) {
        break missingId;
      }

      id = R.id.sdv_cover;
      SimpleDraweeView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView count = rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout fails here with ClassCastException, after
      // all the lookups have passed.
      return new ItemHomePlanPhoneBinding((ConstraintLayout) rootView, newPlanTag, tagIcon, xmTag,
          cover, content, count, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
