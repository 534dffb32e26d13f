/*
 * Binds the fragmen_my_challenge layout, which holds a tab strip and a ViewPager, to typed fields.
 * inflate creates the view tree detached, adds it to the parent only on request, and then calls
 * bind. bind casts the root and looks up each required child by ID in a fixed order. It throws on
 * the first child it cannot find, so a returned binding always has all of its fields set.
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

public final class FragmenMyChallengeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Holds the root view again under a public name, because bind passes the same cast root for both
   * fields.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final PagerSlidingTabStrip tabStrip;

  @NonNull
  public final ViewPager viewPager;

  private FragmenMyChallengeBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout layout, @NonNull PagerSlidingTabStrip tabStrip,
      @NonNull ViewPager viewPager) {
    this.rootLayout = rootLayout;
    this.layout = layout;
    this.tabStrip = tabStrip;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmenMyChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmenMyChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand, so parent only provides layout params;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragmen_my_challenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmenMyChallengeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      // Throws ClassCastException here if the layout's root is not a ConstraintLayout.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.psts_tab;
      PagerSlidingTabStrip tabStrip = rootView.findViewById(R.id.psts_tab);
      if (tabStrip == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(R.id.view_pager);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmenMyChallengeBinding((ConstraintLayout) rootView, layout, tabStrip, viewPager);
    }
    // Only the break paths reach this point, so id names the first missing child; with psts_tab
    // absent, view_pager is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
