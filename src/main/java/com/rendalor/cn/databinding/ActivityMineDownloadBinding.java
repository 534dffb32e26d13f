/*
 * Gives typed access to the download screen's layout: its ConstraintLayout root plus eight
 * required child views, among them the tab strip, pager, toolbar and the cancel, delete and
 * select-all controls. Callers inflate the layout through either inflate overload or bind an
 * existing tree. Both paths end in bind, which looks each id up in turn and constructs the object
 * only when every view was found. A missing view stops binding with a NullPointerException
 * carrying that view's resource name.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class ActivityMineDownloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final PagerSlidingTabStrip slidingTabs;

  @NonNull
  public final AttributeTextView selectAllText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View bottomView;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so the only way to get an instance is through bind, and every field it receives has
   * already been found in the tree.
   */
  private ActivityMineDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelText, @NonNull TextView deleteText, @NonNull ImageView deleteIcon,
      @NonNull PagerSlidingTabStrip slidingTabs, @NonNull AttributeTextView selectAllText,
      @NonNull Toolbar toolbar, @NonNull View bottomView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.cancelText = cancelText;
    this.deleteText = deleteText;
    this.deleteIcon = deleteIcon;
    this.slidingTabs = slidingTabs;
    this.selectAllText = selectAllText;
    this.toolbar = toolbar;
    this.bottomView = bottomView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mine_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineDownloadBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Lookups run in id-name order, so when several views are absent only the first in that order
    // is reported; e.g. if tv_cancel and view_pager are both missing, the first three lookups pass
    // and id still holds R.id.tv_cancel when the break fires.
    missingId: {
      id = R.id.iv_delete;
      ImageView deleteIcon = rootView.findViewById(id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.psts_tab;
      PagerSlidingTabStrip slidingTabs = rootView.findViewById(id);
      if (slidingTabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView deleteText = rootView.findViewById(id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      AttributeTextView selectAllText = rootView.findViewById(id);
      if (selectAllText == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View bottomView = rootView.findViewById(id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a root that is not a ConstraintLayout fails with
      // ClassCastException only once every child was found.
      return new ActivityMineDownloadBinding((ConstraintLayout) rootView, cancelText, deleteText,
          deleteIcon, slidingTabs, selectAllText, toolbar, bottomView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
