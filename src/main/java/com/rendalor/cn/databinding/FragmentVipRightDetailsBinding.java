/*
 * Binds the two ID-bearing children of the fragment_vip_right_details layout, a
 * PagerSlidingTabStrip and a ViewPager, under a ConstraintLayout root. Callers either call
 * inflate, which always ends in bind, or pass an existing view straight to bind. bind returns a
 * binding only when both lookups succeed.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.PagerSlidingTabStrip;

public final class FragmentVipRightDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PagerSlidingTabStrip pstsTab;

  @NonNull
  public final ViewPager viewPager;

  private FragmentVipRightDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull PagerSlidingTabStrip pstsTab, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.pstsTab = pstsTab;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVipRightDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the returned view is the layout root, not the parent,
    // which keeps bind's ConstraintLayout cast valid.
    View root = inflater.inflate(R.layout.fragment_vip_right_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVipRightDetailsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends any failed lookup to the error path with id still set to the missing
    // resource; if psts_tab is found but viewPager is not, the message names viewPager.
    missingId: {
      id = R.id.psts_tab;
      PagerSlidingTabStrip pstsTab = rootView.findViewById(R.id.psts_tab);
      if (pstsTab == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentVipRightDetailsBinding((ConstraintLayout) rootView, pstsTab, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
