/*
 * Wraps the inflated download-list layout so callers get its root and its single RecyclerView as
 * typed fields instead of repeated lookups. inflate builds the view tree and hands it to bind,
 * which finds the list by ID and either returns a filled binding or throws naming the missing ID.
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

public final class FragmentDownloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvDownloads;

  private FragmentDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvDownloads) {
    this.rootView = rootView;
    this.rvDownloads = rvDownloads;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies layout params and the
    // add happens below. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_downloads;
      RecyclerView rvDownloads = rootView.findViewById(id);
      if (rvDownloads != null) {
        return new FragmentDownloadBinding((ConstraintLayout) rootView, rvDownloads);
      }
      // Reaching here means the list was not found, and id still holds its resource ID for the
      // message.
      break missingId;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
