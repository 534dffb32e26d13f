/*
 * Binds the dailog_pay_type layout: a LinearLayout root holding matching top and bottom views,
 * each a FrameLayout, CheckBox and TextView, plus a cancel ImageView. inflate builds the view tree
 * and hands its root to bind. bind resolves the seven children by id in alphabetical order of
 * those ids and throws a NullPointerException naming the first one missing.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class DailogPayTypeBinding implements ViewBinding {
  /**
   * Root view, the same object bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbPayBottom;

  @NonNull
  public final CheckBox cbPayTop;

  @NonNull
  public final FrameLayout flPayBottom;

  @NonNull
  public final FrameLayout flPayTop;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final TextView tvPayBottom;

  @NonNull
  public final TextView tvPayTop;

  /**
   * Private; only bind creates instances, and only once all seven views are found.
   */
  private DailogPayTypeBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbPayBottom,
      @NonNull CheckBox cbPayTop, @NonNull FrameLayout flPayBottom, @NonNull FrameLayout flPayTop,
      @NonNull ImageView ivCancel, @NonNull TextView tvPayBottom, @NonNull TextView tvPayTop) {
    this.rootView = rootView;
    this.cbPayBottom = cbPayBottom;
    this.cbPayTop = cbPayTop;
    this.flPayBottom = flPayBottom;
    this.flPayTop = flPayTop;
    this.ivCancel = ivCancel;
    this.tvPayBottom = tvPayBottom;
    this.tvPayTop = tvPayTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailogPayTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DailogPayTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the layout root; when attachToParent is true,
    // parent must be non-null because the root is added to it next.
    View root = inflater.inflate(R.layout.dailog_pay_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailogPayTypeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // Each null lookup breaks out here with id set to the failing id; for example, with both
    // checkboxes present but fl_pay_bottom absent, the thrown message names fl_pay_bottom.
    missingId: {
      id = R.id.cb_pay_bottom;
      CheckBox cbPayBottom = rootView.findViewById(id);
      if (cbPayBottom == null) {
        break missingId;
      }

      id = R.id.cb_pay_top;
      CheckBox cbPayTop = rootView.findViewById(id);
      if (cbPayTop == null) {
        break missingId;
      }

      id = R.id.fl_pay_bottom;
      FrameLayout flPayBottom = rootView.findViewById(id);
      if (flPayBottom == null) {
        break missingId;
      }

      id = R.id.fl_pay_top;
      FrameLayout flPayTop = rootView.findViewById(id);
      if (flPayTop == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.tv_pay_bottom;
      TextView tvPayBottom = rootView.findViewById(id);
      if (tvPayBottom == null) {
        break missingId;
      }

      id = R.id.tv_pay_top;
      TextView tvPayTop = rootView.findViewById(id);
      if (tvPayTop == null) {
        break missingId;
      }

      return new DailogPayTypeBinding((LinearLayout) rootView, cbPayBottom, cbPayTop, flPayBottom,
          flPayTop, ivCancel, tvPayBottom, tvPayTop);
    }
    // Reached only through a break, so id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
