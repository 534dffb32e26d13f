/*
 * Binds the exit-halfway reason-collection layout, giving typed access to its root, attribute
 * view, close icon, list and title. inflate creates the tree and passes it to bind, which looks
 * each view up in a fixed order and stops at the first one that is absent. Callers get either a
 * binding with every field set or a NullPointerException naming that ID.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;

public final class FragmentExitHalfwayReasonCollectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AttributeView attributeView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AttributeTextView tvTitle;

  private FragmentExitHalfwayReasonCollectBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttributeView attributeView, @NonNull ImageView ivClose,
      @NonNull RecyclerView recyclerView, @NonNull AttributeTextView tvTitle) {
    this.rootView = rootView;
    this.attributeView = attributeView;
    this.ivClose = ivClose;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExitHalfwayReasonCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is done separately by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_exit_halfway_reason_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExitHalfwayReasonCollectBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned just before each lookup, so on any break it names the first missing view.
    // For example, if attributeView is found but iv_close is not, the message names iv_close, and
    // recycler_view and tv_title are never searched.
    missingId: {
      id = R.id.attributeView;
      AttributeView attributeView = rootView.findViewById(id);
      if (attributeView == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AttributeTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the supplied root is not a ConstraintLayout.
      return new FragmentExitHalfwayReasonCollectBinding((ConstraintLayout) rootView,
          attributeView, ivClose, recyclerView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
