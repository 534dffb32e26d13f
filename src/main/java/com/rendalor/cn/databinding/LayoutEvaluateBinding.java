/*
 * Binds the layout_evaluate layout under an AttributeConstraintLayout root: an emoji ImageView, a
 * Group, five ImageViews with IDs sdv_star1 to sdv_star5, and three TextViews. inflate builds the
 * view tree and optionally attaches it, then always delegates to bind. bind casts the root, looks
 * up each child ID in order and passes everything to the private constructor. rootView and layout
 * end up referring to the same object, and any absent child makes bind throw a
 * NullPointerException naming that ID.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class LayoutEvaluateBinding implements ViewBinding {
  @NonNull
  private final AttributeConstraintLayout rootView;

  /**
   * Same instance as rootView, since bind casts the root once and passes it for both parameters.
   */
  @NonNull
  public final AttributeConstraintLayout layout;

  @NonNull
  public final Group gpEmoji;

  @NonNull
  public final ImageView ivEmoji;

  @NonNull
  public final ImageView sdvStar1;

  @NonNull
  public final ImageView sdvStar2;

  @NonNull
  public final ImageView sdvStar3;

  @NonNull
  public final ImageView sdvStar4;

  @NonNull
  public final ImageView sdvStar5;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvEvaluateText;

  @NonNull
  public final TextView tvTitle;

  private LayoutEvaluateBinding(@NonNull AttributeConstraintLayout rootView,
      @NonNull AttributeConstraintLayout layout, @NonNull Group gpEmoji,
      @NonNull ImageView ivEmoji, @NonNull ImageView sdvStar1, @NonNull ImageView sdvStar2,
      @NonNull ImageView sdvStar3, @NonNull ImageView sdvStar4, @NonNull ImageView sdvStar5,
      @NonNull TextView tvClose, @NonNull TextView tvEvaluateText, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.layout = layout;
    this.gpEmoji = gpEmoji;
    this.ivEmoji = ivEmoji;
    this.sdvStar1 = sdvStar1;
    this.sdvStar2 = sdvStar2;
    this.sdvStar3 = sdvStar3;
    this.sdvStar4 = sdvStar4;
    this.sdvStar5 = sdvStar5;
    this.tvClose = tvClose;
    this.tvEvaluateText = tvEvaluateText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public AttributeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEvaluateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while false defers attaching
    // so that it happens only when requested below.
    View root = inflater.inflate(R.layout.layout_evaluate, parent, false);
    // The child is added after inflation, so bind below sees the same root whether or not it was
    // attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEvaluateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // rather than a missing-ID error.
      AttributeConstraintLayout layout = (AttributeConstraintLayout) rootView;

      // Each lookup first stores its ID in id; if gp_emoji exists but iv_emoji does not, the break
      // leaves id at iv_emoji and no star lookup runs.
      id = R.id.gp_emoji;
      Group gpEmoji = rootView.findViewById(id);
      if (gpEmoji == null) {
        break missingId;
      }

      id = R.id.iv_emoji;
      ImageView ivEmoji = rootView.findViewById(id);
      if (ivEmoji == null) {
        break missingId;
      }

      id = R.id.sdv_star1;
      ImageView sdvStar1 = rootView.findViewById(id);
      if (sdvStar1 == null) {
        break missingId;
      }

      id = R.id.sdv_star2;
      ImageView sdvStar2 = rootView.findViewById(id);
      if (sdvStar2 == null) {
        break missingId;
      }

      id = R.id.sdv_star3;
      ImageView sdvStar3 = rootView.findViewById(id);
      if (sdvStar3 == null) {
        break missingId;
      }

      id = R.id.sdv_star4;
      ImageView sdvStar4 = rootView.findViewById(id);
      if (sdvStar4 == null) {
        break missingId;
      }

      id = R.id.sdv_star5;
      // The five star lookups are independent; a layout missing only sdv_star5 still fails after
      // four successful star searches.
      ImageView sdvStar5 = rootView.findViewById(id);
      if (sdvStar5 == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = rootView.findViewById(id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_evaluate_text;
      TextView tvEvaluateText = rootView.findViewById(id);
      if (tvEvaluateText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutEvaluateBinding((AttributeConstraintLayout) rootView, layout, gpEmoji,
          ivEmoji, sdvStar1, sdvStar2, sdvStar3, sdvStar4, sdvStar5, tvClose, tvEvaluateText,
          tvTitle);
    }
    // Only reached by break; getResourceName converts the stored id into its package:type/entry
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
