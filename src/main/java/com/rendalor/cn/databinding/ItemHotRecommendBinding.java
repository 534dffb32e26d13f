/*
 * Binds a layout holding an included title section and a ViewPager2. inflate builds the view from
 * item_hot_recommend and passes it to bind. bind finds the include by id and wraps it in
 * IncludeKolTitleBinding, then finds the pager. It throws NullPointerException with the name of
 * the first missing id.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.rendalor.cn.R;

public final class ItemHotRecommendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeKolTitleBinding kolTitle;

  @NonNull
  public final ViewPager2 pager;

  private ItemHotRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeKolTitleBinding kolTitle, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.kolTitle = kolTitle;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHotRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; when attachToParent is true, a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.item_hot_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHotRecommendBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // The include's id here is include_kol_title, not the in_kol_title that
      // ItemHorizontalRecyclerViewBinding uses, though both wrap it in IncludeKolTitleBinding.
      id = R.id.include_kol_title;
      View kolTitle = rootView.findViewById(id);
      if (kolTitle == null) {
        break missingId;
      }
      IncludeKolTitleBinding binding_kolTitle = IncludeKolTitleBinding.bind(kolTitle);

      id = R.id.vp2;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      // Built only after both lookups succeed; the root must be a ConstraintLayout or this cast
      // throws ClassCastException.
      return new ItemHotRecommendBinding((ConstraintLayout) rootView, binding_kolTitle, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
