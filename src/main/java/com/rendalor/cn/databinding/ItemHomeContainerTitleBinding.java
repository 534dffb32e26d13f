/*
 * Binds a header row with a ConstraintLayout root, a title TextView and an AttributeTextView for
 * the more view, both found by ID in bind. A missing child raises a NullPointerException naming
 * its ID.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

@SuppressWarnings("ConstantConditions")
public final class ItemHomeContainerTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AttributeTextView more;

  @NonNull
  public final TextView title;

  private ItemHomeContainerTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttributeTextView more, @NonNull TextView title) {
    this.rootView = rootView;
    this.more = more;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeContainerTitleBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a failed lookup it tells the code below which view
    // was absent. Because tv_more is checked before tv_title, only tv_more is reported if both are
    // missing.
    int id;
    missingId: {
      id = R.id.tv_more;
      AttributeTextView more = rootView.findViewById(id);
      if (more == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ItemHomeContainerTitleBinding((ConstraintLayout) rootView, more, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
