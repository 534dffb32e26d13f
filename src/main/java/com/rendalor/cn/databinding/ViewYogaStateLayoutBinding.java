/*
 * Binds a FrameLayout-rooted layout holding loading and empty-state views. inflate creates the
 * tree from R.layout.view_yoga_state_layout and hands it to bind, which looks up eight children by
 * id and fails on the first one missing. The root itself is also exposed as container, so
 * container and getRoot return the same FrameLayout.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.avLoading.AVLoadingIndicatorView;
import com.rendalor.h2.widget.Toolbar;

public final class ViewYogaStateLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AVLoadingIndicatorView avLoading;

  @NonNull
  public final FrameLayout flLoading;

  /**
   * Same object as rootView. bind takes it from the root without an id lookup, so it never
   * triggers the missing-view error.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final Toolbar toolbarLoading;

  @NonNull
  public final TextView tvEmptyButton;

  @NonNull
  public final TextView tvEmptyDesc;

  @NonNull
  public final TextView tvEmptyTitle;

  private ViewYogaStateLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AVLoadingIndicatorView avLoading, @NonNull FrameLayout flLoading,
      @NonNull FrameLayout container, @NonNull ImageView ivEmpty, @NonNull LinearLayout llEmpty,
      @NonNull Toolbar toolbarLoading, @NonNull TextView tvEmptyButton,
      @NonNull TextView tvEmptyDesc, @NonNull TextView tvEmptyTitle) {
    this.rootView = rootView;
    this.avLoading = avLoading;
    this.flLoading = flLoading;
    this.container = container;
    this.ivEmpty = ivEmpty;
    this.llEmpty = llEmpty;
    this.toolbarLoading = toolbarLoading;
    this.tvEmptyButton = tvEmptyButton;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvEmptyTitle = tvEmptyTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Returns the binding for the newly inflated root. When attachToParent is true, the root is
   * added as the last child of parent before binding.
   */
  @NonNull
  public static ViewYogaStateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true the inflater would return parent rather than the new root, so it
    // inflates detached and adds the view by hand. Passing parent still lets the inflater build
    // the root's layout params from it.
    View root = inflater.inflate(R.layout.view_yoga_state_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from the same layout. The root must be a FrameLayout, since it is
   * cast both for container and for the constructor.
   */
  @NonNull
  public static ViewYogaStateLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.av_loading;
      AVLoadingIndicatorView avLoading = rootView.findViewById(id);
      if (avLoading == null) {
        break missingId;
      }

      id = R.id.fl_loading;
      FrameLayout flLoading = rootView.findViewById(id);
      if (flLoading == null) {
        break missingId;
      }

      // There is no findViewById or null check here because the root serves as container. The cast
      // throws ClassCastException for another root type, after the av_loading and fl_loading
      // lookups but before the rest.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.iv_empty;
      ImageView ivEmpty = rootView.findViewById(id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = rootView.findViewById(id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.toolbar_loading;
      Toolbar toolbarLoading = rootView.findViewById(id);
      if (toolbarLoading == null) {
        break missingId;
      }

      id = R.id.tv_empty_button;
      TextView tvEmptyButton = rootView.findViewById(id);
      if (tvEmptyButton == null) {
        break missingId;
      }

      id = R.id.tv_empty_desc;
      TextView tvEmptyDesc = rootView.findViewById(id);
      if (tvEmptyDesc == null) {
        break missingId;
      }

      id = R.id.tv_empty_title;
      TextView tvEmptyTitle = rootView.findViewById(id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      return new ViewYogaStateLayoutBinding((FrameLayout) rootView, avLoading, flLoading, container,
          ivEmpty, llEmpty, toolbarLoading, tvEmptyButton, tvEmptyDesc, tvEmptyTitle);
    }
    // Example: if iv_empty is missing, id still holds R.id.iv_empty when the block is left, so the
    // message names that entry; container never reaches this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
