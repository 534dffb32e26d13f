/*
 * Binds an existing layout under a ConstraintLayout root: bind finds a Group, an ImageView, a
 * SimpleDraweeView, a TextView and two AttributeViews in that order and stores them as final
 * fields. A Group is a ConstraintLayout helper that refers to other views by id, so changing its
 * visibility affects the views it lists rather than a subtree. getRoot returns the root.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemUnionMemberKeyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group group;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final SimpleDraweeView sdvLogo;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final AttributeView viewBg;

  @NonNull
  public final AttributeView viewLine;

  /**
   * Private, so only bind creates instances, after confirming that each of the six children
   * exists.
   */
  private ItemUnionMemberKeyBinding(@NonNull ConstraintLayout rootView, @NonNull Group group,
      @NonNull ImageView ivSelect, @NonNull SimpleDraweeView sdvLogo, @NonNull TextView tvName,
      @NonNull AttributeView viewBg, @NonNull AttributeView viewLine) {
    this.rootView = rootView;
    this.group = group;
    this.ivSelect = ivSelect;
    this.sdvLogo = sdvLogo;
    this.tvName = tvName;
    this.viewBg = viewBg;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnionMemberKeyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The Group is looked up like any other view; if it is absent, the exception names group
      // before any other child is checked.
      Group group = rootView.findViewById(R.id.group);
      if (group == null) {
        id = R.id.group;
        break missingId;
      }
      ImageView ivSelect = rootView.findViewById(R.id.iv_select);
      if (ivSelect == null) {
        id = R.id.iv_select;
        break missingId;
      }
      SimpleDraweeView sdvLogo = rootView.findViewById(R.id.sdv_logo);
      if (sdvLogo == null) {
        id = R.id.sdv_logo;
        break missingId;
      }
      // Lookups proceed in field order, so when several children are missing only the first is
      // reported; for example, tv_name is reported ahead of view_bg.
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        id = R.id.tv_name;
        break missingId;
      }
      AttributeView viewBg = rootView.findViewById(R.id.view_bg);
      if (viewBg == null) {
        id = R.id.view_bg;
        break missingId;
      }
      AttributeView viewLine = rootView.findViewById(R.id.view_line);
      if (viewLine == null) {
        id = R.id.view_line;
        break missingId;
      }
      return new ItemUnionMemberKeyBinding((ConstraintLayout) rootView, group, ivSelect, sdvLogo,
          tvName, viewBg, viewLine);
    }
    // Reached only through a break; the message joins the fixed prefix with the resource name of
    // the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
