/*
 * Binds the pad variant of a plan item: bind looks up three tag images, a cover image and three
 * text views under the root in a fixed order. It returns an immutable binding over them, or throws
 * NullPointerException naming the first absent id. ItemHomePlanPhoneBinding looks up the same
 * seven ids with the same types.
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

public final class ItemHomePlanPadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * newPlanTag, tagIcon and xmTag are all plain ImageViews, told apart only by the ids
   * iv_new_plan_tag, iv_tag and iv_xm_tag they were found under.
   */
  @NonNull
  public final ImageView newPlanTag;

  @NonNull
  public final ImageView tagIcon;

  @NonNull
  public final ImageView xmTag;

  @NonNull
  public final SimpleDraweeView cover;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView title;

  private ItemHomePlanPadBinding(@NonNull ConstraintLayout rootView,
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
   * Needs a ConstraintLayout root; the cast runs only at construction, once all seven views are
   * found.
   */
  @NonNull
  public static ItemHomePlanPadBinding bind(@NonNull View rootView) {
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

      return new ItemHomePlanPadBinding((ConstraintLayout) rootView, newPlanTag, tagIcon, xmTag,
          cover, content, count, title);
    }
    // Only the first missing view is reported: if both iv_tag and tv_count are absent, the message
    // names iv_tag because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
