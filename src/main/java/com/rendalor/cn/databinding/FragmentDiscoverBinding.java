/*
 * Binds the fragment_discover layout, a toolbar, tip text, tab strip and ViewPager, to typed
 * fields. inflate creates the view tree detached, adds it to the parent only when asked, then
 * calls bind. bind resolves four children by ID in a fixed order and throws, naming the first one
 * that is missing. The root is cast to ConstraintLayout only after every lookup succeeds, so a
 * returned binding always has all of its fields set.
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
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeTextView;

public final class FragmentDiscoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final PagerSlidingTabStrip tabStrip;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AttributeTextView tvTips;

  @NonNull
  public final ViewPager viewPager;

  private FragmentDiscoverBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull PagerSlidingTabStrip tabStrip, @NonNull Toolbar toolbar,
      @NonNull AttributeTextView tvTips, @NonNull ViewPager viewPager) {
    this.rootLayout = rootLayout;
    this.tabStrip = tabStrip;
    this.toolbar = toolbar;
    this.tvTips = tvTips;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand, so parent only provides layout params;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      // Field names and IDs differ: tabStrip comes from psts_tab, while viewPager comes from
      // viewPager; a renamed ID in the layout must be matched here.
      id = R.id.psts_tab;
      PagerSlidingTabStrip tabStrip = rootView.findViewById(R.id.psts_tab);
      if (tabStrip == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      AttributeTextView tvTips = rootView.findViewById(R.id.tv_tips);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only here, so a non-ConstraintLayout root throws ClassCastException after
      // all four children were found.
      return new FragmentDiscoverBinding((ConstraintLayout) rootView, tabStrip, toolbar, tvTips,
          viewPager);
    }
    // Only a break reaches this point, leaving id set to the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
