/*
 * Binds the exit-halfway practice-time picker layout: a close icon, an option row, a confirm text,
 * a title and subtitle, and three WheelView pickers, all under an AttributeConstraintLayout root.
 * inflate builds the tree and delegates to bind, which resolves all eight children in order. The
 * binding is created only once every lookup succeeds; otherwise bind throws naming the first
 * missing ID.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bigkoo.pickerview.lib.WheelView;
import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;

public final class FragmentExitHalfwaySelectPracticeTimeBinding implements ViewBinding {
  @NonNull
  private final AttributeConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llOption;

  @NonNull
  public final AttributeTextView tvConfirm;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * The three wheel fields are separate pickers, and the binding holds no relation between them,
   * so any coupling of their values is left to the caller.
   */
  @NonNull
  public final WheelView wvOption1;

  @NonNull
  public final WheelView wvOption2;

  @NonNull
  public final WheelView wvOption3;

  private FragmentExitHalfwaySelectPracticeTimeBinding(
      @NonNull AttributeConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull LinearLayout llOption, @NonNull AttributeTextView tvConfirm,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle, @NonNull WheelView wvOption1,
      @NonNull WheelView wvOption2, @NonNull WheelView wvOption3) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llOption = llOption;
    this.tvConfirm = tvConfirm;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.wvOption1 = wvOption1;
    this.wvOption2 = wvOption2;
    this.wvOption3 = wvOption3;
  }

  @Override
  @NonNull
  public AttributeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExitHalfwaySelectPracticeTimeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the optional add below stays under attachToParent's control.
    // The parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_exit_halfway_select_practice_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExitHalfwaySelectPracticeTimeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id always holds the ID being tried. If ll_option is absent,
    // binding stops there with id equal to R.id.ll_option, and the remaining six lookups are
    // skipped.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_option;
      LinearLayout llOption = rootView.findViewById(id);
      if (llOption == null) {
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

      id = R.id.wv_option1;
      WheelView wvOption1 = rootView.findViewById(id);
      if (wvOption1 == null) {
        break missingId;
      }

      id = R.id.wv_option2;
      WheelView wvOption2 = rootView.findViewById(id);
      if (wvOption2 == null) {
        break missingId;
      }

      id = R.id.wv_option3;
      WheelView wvOption3 = rootView.findViewById(id);
      if (wvOption3 == null) {
        break missingId;
      }

      // All eight references are non-null at this point, matching the NonNull fields. The root
      // cast throws ClassCastException if the root is not an AttributeConstraintLayout.
      return new FragmentExitHalfwaySelectPracticeTimeBinding((AttributeConstraintLayout) rootView,
          ivClose, llOption, tvConfirm, tvSubtitle, tvTitle, wvOption1, wvOption2, wvOption3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
