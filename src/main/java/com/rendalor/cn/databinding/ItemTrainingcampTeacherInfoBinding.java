/*
 * Binds a layout made of a SimpleDraweeView sdvAvatar, an AttributeTextView tvIcon and a TextView
 * tvName under an AttributeConstraintLayout root. It can be created either through inflate, which
 * loads item_trainingcamp_teacher_info and then calls bind, or by calling bind on an already
 * inflated view. Both paths end in the same three lookups and the same exception for a missing
 * child.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemTrainingcampTeacherInfoBinding implements ViewBinding {
  @NonNull
  private final AttributeConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView sdvAvatar;

  @NonNull
  public final AttributeTextView tvIcon;

  @NonNull
  public final TextView tvName;

  private ItemTrainingcampTeacherInfoBinding(@NonNull AttributeConstraintLayout rootView,
      @NonNull SimpleDraweeView sdvAvatar, @NonNull AttributeTextView tvIcon,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.sdvAvatar = sdvAvatar;
    this.tvIcon = tvIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public AttributeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrainingcampTeacherInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can supply layout params; attaching happens in the
    // next step, and only when requested.
    View root = inflater.inflate(R.layout.item_trainingcamp_teacher_info, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise addView is called on
      // null and throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrainingcampTeacherInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      SimpleDraweeView sdvAvatar = rootView.findViewById(R.id.sdv_avatar);
      if (sdvAvatar == null) {
        id = R.id.sdv_avatar;
        break missingId;
      }
      AttributeTextView tvIcon = rootView.findViewById(R.id.tv_icon);
      if (tvIcon == null) {
        id = R.id.tv_icon;
        break missingId;
      }
      // Last of the three checks, so tv_name is named only when sdv_avatar and tv_icon were both
      // found.
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        id = R.id.tv_name;
        break missingId;
      }
      // The root must itself be an AttributeConstraintLayout; a root of any other class fails this
      // cast.
      return new ItemTrainingcampTeacherInfoBinding((AttributeConstraintLayout) rootView, sdvAvatar,
          tvIcon, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
