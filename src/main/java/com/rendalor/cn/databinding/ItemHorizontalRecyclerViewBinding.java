/*
 * Binds a layout with an included title section and a horizontal list. inflate creates the view
 * from item_horizontal_recycler_view, optionally adds it to the parent, and hands it to bind. bind
 * finds the included title view and binds it through IncludeKolTitleBinding, then finds the list.
 * It throws NullPointerException with the resource name of the first missing view.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.HorizontalRecyclerView;

public final class ItemHorizontalRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding for the included layout rather than a raw view, so its children are reached
   * as kolTitle's own fields.
   */
  @NonNull
  public final IncludeKolTitleBinding kolTitle;

  @NonNull
  public final HorizontalRecyclerView recyclerView;

  private ItemHorizontalRecyclerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeKolTitleBinding kolTitle, @NonNull HorizontalRecyclerView recyclerView) {
    this.rootView = rootView;
    this.kolTitle = kolTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHorizontalRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so parent only supplies layout params, and the view is
    // attached below by addView. When attachToParent is true, parent must not be null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.item_horizontal_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHorizontalRecyclerViewBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.in_kol_title;
      View kolTitle = rootView.findViewById(id);
      if (kolTitle == null) {
        break missingId;
      }
      // The nested bind runs before recycler_view is looked up, so anything it throws comes before
      // that check.
      IncludeKolTitleBinding binding_kolTitle = IncludeKolTitleBinding.bind(kolTitle);

      id = R.id.recycler_view;
      HorizontalRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ItemHorizontalRecyclerViewBinding((ConstraintLayout) rootView, binding_kolTitle,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
