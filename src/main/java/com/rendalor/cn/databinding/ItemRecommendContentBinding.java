/*
 * Binds a layout holding an included title section and a RecyclerView under a ConstraintLayout
 * root. inflate loads the layout and passes its root to bind. bind locates the include's root,
 * hands it to IncludeSessionDetailTitleBinding.bind to get a nested binding, and then finds the
 * RecyclerView.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

/**
 * 说明：content
 */
public final class ItemRecommendContentBinding implements ViewBinding {
  private final ConstraintLayout rootLayout;

  public final IncludeSessionDetailTitleBinding titleBinding;

  public final RecyclerView contentView;

  private ItemRecommendContentBinding(ConstraintLayout rootView,
      IncludeSessionDetailTitleBinding titleBinding,
      RecyclerView contentView) {
    this.rootLayout = rootView;
    this.titleBinding = titleBinding;
    this.contentView = contentView;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Inflates without attaching so the parent only contributes layout parameters, then calls
   * addView itself when attachToParent is true. A null parent is then an error.
   */
  public static ItemRecommendContentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recommend_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemRecommendContentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.include_title;
      View includeTitle = rootView.findViewById(id);
      if (includeTitle == null) {
        break missingId;
      }
      // The nested bind runs before rv_content is checked, and anything it throws is not caught
      // here.
      IncludeSessionDetailTitleBinding titleBinding = IncludeSessionDetailTitleBinding.bind(includeTitle);

      id = R.id.rv_content;
      RecyclerView contentView = (RecyclerView) rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      return new ItemRecommendContentBinding((ConstraintLayout) rootView, titleBinding,
          contentView);
    }
    // Reached only by a break, with id holding either include_title or rv_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
