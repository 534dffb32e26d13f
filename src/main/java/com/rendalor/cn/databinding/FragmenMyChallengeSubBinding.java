/*
 * Binds the fragmen_my_challenge_sub layout, a refreshable list with an empty-state image, text
 * and Group, to typed fields. The inflate overloads create the tree detached, attach it to a
 * parent only when asked, and hand it to bind. bind casts the root to ConstraintLayout and
 * resolves five children by ID in a fixed order. It returns a binding only when all five are
 * found; otherwise it throws, naming the first one that is missing.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmenMyChallengeSubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Holds the same object as rootLayout, because bind passes the cast root view for both.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final Group group;

  @NonNull
  public final ImageView ivNoData;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TextView tvNoData;

  private FragmenMyChallengeSubBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout layout, @NonNull Group group, @NonNull ImageView ivNoData,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull TextView tvNoData) {
    this.rootLayout = rootLayout;
    this.layout = layout;
    this.group = group;
    this.ivNoData = ivNoData;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmenMyChallengeSubBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmenMyChallengeSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching, so parent only supplies layout params; a null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragmen_my_challenge_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmenMyChallengeSubBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // Lookups run in this fixed order and stop at the first failure; if both group and
      // tv_no_data were absent, only group would be reported.
      id = R.id.group;
      Group group = rootView.findViewById(R.id.group);
      if (group == null) {
        break missingId;
      }

      id = R.id.iv_no_data;
      ImageView ivNoData = rootView.findViewById(R.id.iv_no_data);
      if (ivNoData == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.smart_refresh_layout;
      SmartRefreshLayout smartRefreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = rootView.findViewById(R.id.tv_no_data);
      if (tvNoData == null) {
        break missingId;
      }

      return new FragmenMyChallengeSubBinding((ConstraintLayout) rootView, layout, group, ivNoData,
          recyclerView, smartRefreshLayout, tvNoData);
    }
    // Reached only through a break, so id holds the ID whose lookup returned null, and
    // getResourceName turns it into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
