/*
 * Holds a LinearLayout row containing a nested LinearLayout and a TextView. inflate builds the row
 * from its layout resource and passes it to bind, which finds both children by id, the nested
 * layout first, and throws naming whichever one is missing first.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class ItemNewUserOnBoardingRecommendContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llRecommendContent;

  @NonNull
  public final TextView tvRecommendContent;

  private ItemNewUserOnBoardingRecommendContentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llRecommendContent, @NonNull TextView tvRecommendContent) {
    this.rootView = rootView;
    this.llRecommendContent = llRecommendContent;
    this.tvRecommendContent = tvRecommendContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewUserOnBoardingRecommendContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the new row rather than parent while still applying parent's
    // layout params; addView below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_new_user_on_boarding_recommend_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewUserOnBoardingRecommendContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ll_recommend_content;
      LinearLayout llRecommendContent = rootView.findViewById(id);
      if (llRecommendContent == null) {
        break missingId;
      }

      id = R.id.tv_recommend_content;
      TextView tvRecommendContent = rootView.findViewById(id);
      if (tvRecommendContent == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; a root that is not a LinearLayout fails this cast.
      return new ItemNewUserOnBoardingRecommendContentBinding((LinearLayout) rootView,
          llRecommendContent, tvRecommendContent);
    }
    // Example: a row holding ll_recommend_content but no tv_recommend_content leaves id at
    // R.id.tv_recommend_content, so that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
