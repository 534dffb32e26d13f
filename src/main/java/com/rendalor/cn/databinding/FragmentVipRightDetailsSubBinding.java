/*
 * Binds the seven ID-bearing children of the fragment_vip_right_details_sub layout to public final
 * fields under a FrameLayout root. inflate builds the view tree detached from the parent, adds it
 * to the parent only when asked, then hands it to bind. bind resolves every child by ID in a fixed
 * order and either builds the binding or throws, naming the first missing ID.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class FragmentVipRightDetailsSubBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AttributeConstraintLayout clMain;

  @NonNull
  public final SimpleDraweeView sdvContent;

  @NonNull
  public final SimpleDraweeView sdvIcon;

  @NonNull
  public final AttributeTextView tvBtn;

  @NonNull
  public final TextView tvExplainContent;

  @NonNull
  public final TextView tvExplainTitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentVipRightDetailsSubBinding(@NonNull FrameLayout rootView,
      @NonNull AttributeConstraintLayout clMain, @NonNull SimpleDraweeView sdvContent,
      @NonNull SimpleDraweeView sdvIcon, @NonNull AttributeTextView tvBtn,
      @NonNull TextView tvExplainContent,
      @NonNull TextView tvExplainTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clMain = clMain;
    this.sdvContent = sdvContent;
    this.sdvIcon = sdvIcon;
    this.tvBtn = tvBtn;
    this.tvExplainContent = tvExplainContent;
    this.tvExplainTitle = tvExplainTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVipRightDetailsSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false so the result is the layout's own root, which
    // bind later casts to FrameLayout; when attachment is requested, addView does it by hand.
    View root = inflater.inflate(R.layout.fragment_vip_right_details_sub, parent, false);
    // When attachToParent is true, parent must be non-null despite its @Nullable annotation,
    // because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVipRightDetailsSubBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its ID in id, so a break carries the ID of the view that was not
    // found. Lookups stop at the first miss, so a layout missing both sdv_icon and tv_title
    // reports only sdv_icon.
    missingId: {
      id = R.id.cl_main;
      AttributeConstraintLayout clMain = rootView.findViewById(R.id.cl_main);
      if (clMain == null) {
        break missingId;
      }

      id = R.id.sdv_content;
      SimpleDraweeView sdvContent = rootView.findViewById(R.id.sdv_content);
      if (sdvContent == null) {
        break missingId;
      }

      id = R.id.sdv_icon;
      SimpleDraweeView sdvIcon = rootView.findViewById(R.id.sdv_icon);
      if (sdvIcon == null) {
        break missingId;
      }

      id = R.id.tv_btn;
      AttributeTextView tvBtn = rootView.findViewById(R.id.tv_btn);
      if (tvBtn == null) {
        break missingId;
      }

      id = R.id.tv_explain_content;
      TextView tvExplainContent = rootView.findViewById(R.id.tv_explain_content);
      if (tvExplainContent == null) {
        break missingId;
      }

      id = R.id.tv_explain_title;
      TextView tvExplainTitle = rootView.findViewById(R.id.tv_explain_title);
      if (tvExplainTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // findViewById searches the whole subtree, so these children need not be direct children of
      // the root; only the root itself must be a FrameLayout for this cast.
      return new FragmentVipRightDetailsSubBinding((FrameLayout) rootView, clMain, sdvContent,
          sdvIcon, tvBtn, tvExplainContent, tvExplainTitle, tvTitle);
    }
    // getResourceName turns the numeric ID into a name of the form package:id/tv_btn, so the
    // exception message identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
