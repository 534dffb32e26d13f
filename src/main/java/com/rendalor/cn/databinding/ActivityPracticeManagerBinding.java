/*
 * Binds a ConstraintLayout-rooted screen holding a tab strip, a toolbar, a ViewPager and several
 * text views to typed final fields. inflate builds the tree from activity_practice_manager and
 * calls bind, or bind is called on a tree the caller already has. bind finds seven views by id in
 * order and either passes them with the root to the private constructor or throws for the first
 * one absent.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeTextView;

public final class ActivityPracticeManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PagerSlidingTabStrip pstsTab;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvExitAndDelete;

  @NonNull
  public final AttributeTextView tvSelectAll;

  @NonNull
  public final View viewBottom;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Only stores references; tvDelete and tvExitAndDelete share the TextView type, so swapping
   * those two arguments would still compile but bind the wrong views.
   */
  private ActivityPracticeManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull PagerSlidingTabStrip pstsTab, @NonNull Toolbar toolbar, @NonNull TextView tvDelete,
      @NonNull TextView tvExitAndDelete, @NonNull AttributeTextView tvSelectAll,
      @NonNull View viewBottom, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.pstsTab = pstsTab;
    this.toolbar = toolbar;
    this.tvDelete = tvDelete;
    this.tvExitAndDelete = tvExitAndDelete;
    this.tvSelectAll = tvSelectAll;
    this.viewBottom = viewBottom;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPracticeManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPracticeManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never requested from the inflater, so the returned view is always this
    // layout's root; a non-null parent is required when attachToParent is true, because addView is
    // then called on it.
    View root = inflater.inflate(R.layout.activity_practice_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPracticeManagerBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be reported by resource name.
    int id;
    // A break from any null lookup skips the return and lands on the throw after the block.
    missingId: {
      id = R.id.psts_tab;
      PagerSlidingTabStrip pstsTab = rootView.findViewById(id);
      if (pstsTab == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_exit_and_delete;
      TextView tvExitAndDelete = rootView.findViewById(id);
      if (tvExitAndDelete == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      AttributeTextView tvSelectAll = rootView.findViewById(id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = rootView.findViewById(id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; another root type fails here with
      // ClassCastException after all lookups have passed.
      return new ActivityPracticeManagerBinding((ConstraintLayout) rootView, pstsTab, toolbar,
          tvDelete, tvExitAndDelete, tvSelectAll, viewBottom, viewPager);
    }
    // For example, with view_bottom absent id still holds its value, so the message names
    // id/view_bottom and view_pager is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
