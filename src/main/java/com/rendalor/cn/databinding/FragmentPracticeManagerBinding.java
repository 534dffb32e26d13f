/*
 * Binds fragment_practice_manager, rooted in a ConstraintLayout, to its single RecyclerView. The
 * one-argument inflate forwards with no parent. The three-argument form inflates detached,
 * optionally attaches, and calls bind.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class FragmentPracticeManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvManagers;

  private FragmentPracticeManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvManagers) {
    this.rootView = rootView;
    this.rvManagers = rvManagers;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentPracticeManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPracticeManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_practice_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPracticeManagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_managers;
      RecyclerView rvManagers = rootView.findViewById(id);
      if (rvManagers == null) {
        break missingId;
      }

      return new FragmentPracticeManagerBinding((ConstraintLayout) rootView, rvManagers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
