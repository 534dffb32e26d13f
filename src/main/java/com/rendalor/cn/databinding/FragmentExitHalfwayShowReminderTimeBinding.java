/*
 * Binds the exit-halfway reminder-time layout, exposing a SimpleDraweeView header image, a confirm
 * text, and title and subtitle text under an AttributeConstraintLayout root. inflate inflates the
 * tree and optionally attaches it before handing it to bind. bind resolves the four children in
 * order and throws a NullPointerException naming the first one not found.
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

public final class FragmentExitHalfwayShowReminderTimeBinding implements ViewBinding {
  @NonNull
  private final AttributeConstraintLayout rootView;

  /**
   * A Fresco image view. The binding only holds the reference and loads nothing into it.
   */
  @NonNull
  public final SimpleDraweeView sdvTopBg;

  @NonNull
  public final AttributeTextView tvConfirm;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentExitHalfwayShowReminderTimeBinding(@NonNull AttributeConstraintLayout rootView,
      @NonNull SimpleDraweeView sdvTopBg, @NonNull AttributeTextView tvConfirm,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.sdvTopBg = sdvTopBg;
    this.tvConfirm = tvConfirm;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public AttributeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExitHalfwayShowReminderTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params only, and attaching happens in the next step, so a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_exit_halfway_show_reminder_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExitHalfwayShowReminderTimeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break, it names the missing view. With
    // sdv_top_bg absent, the throw reports sdv_top_bg and the text views are not searched.
    missingId: {
      id = R.id.sdv_top_bg;
      SimpleDraweeView sdvTopBg = rootView.findViewById(id);
      if (sdvTopBg == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      AttributeTextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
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

      return new FragmentExitHalfwayShowReminderTimeBinding(
          (AttributeConstraintLayout) rootView, sdvTopBg, tvConfirm, tvSubtitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
