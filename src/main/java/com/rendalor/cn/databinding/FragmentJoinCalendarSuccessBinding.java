/*
 * Binds the join-calendar success layout, exposing close and success icons, two action texts, a
 * title and a subtitle under an AttributeConstraintLayout root. inflate builds the tree detached,
 * adds it to the parent on request, and passes it to bind. bind resolves the six children in order
 * and returns a binding only when all are found; otherwise it throws with the first missing ID's
 * name.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;

public final class FragmentJoinCalendarSuccessBinding implements ViewBinding {
  @NonNull
  private final AttributeConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivSuccess;

  /**
   * tvGoToPractice and tvLater are both AttributeTextView, so the views with these IDs must be
   * that type, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AttributeTextView tvGoToPractice;

  @NonNull
  public final AttributeTextView tvLater;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentJoinCalendarSuccessBinding(@NonNull AttributeConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivSuccess,
      @NonNull AttributeTextView tvGoToPractice, @NonNull AttributeTextView tvLater,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivSuccess = ivSuccess;
    this.tvGoToPractice = tvGoToPractice;
    this.tvLater = tvLater;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public AttributeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJoinCalendarSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout's own root rather than the parent,
    // which is what bind expects to receive.
    View root = inflater.inflate(R.layout.fragment_join_calendar_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJoinCalendarSuccessBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. If iv_success is missing, the break leaves id at
    // R.id.iv_success and the four text views are never searched.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_success;
      ImageView ivSuccess = rootView.findViewById(id);
      if (ivSuccess == null) {
        break missingId;
      }

      id = R.id.tv_go_to_practice;
      AttributeTextView tvGoToPractice = rootView.findViewById(id);
      if (tvGoToPractice == null) {
        break missingId;
      }

      id = R.id.tv_later;
      AttributeTextView tvLater = rootView.findViewById(id);
      if (tvLater == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentJoinCalendarSuccessBinding((AttributeConstraintLayout) rootView, ivClose,
          ivSuccess, tvGoToPractice, tvLater, tvSubtitle, tvTitle);
    }
    // Reached only through a break, since the block's normal exit is the return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
