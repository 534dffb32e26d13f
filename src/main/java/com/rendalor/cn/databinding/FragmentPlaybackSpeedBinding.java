/*
 * Binds fragment_playback_speed, rooted in a ConstraintLayout, to a plain View named base and five
 * TextViews. The one-argument inflate passes no parent and no attachment to the three-argument
 * form. That form inflates, optionally attaches, and calls bind, which requires all six ids to be
 * found.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class FragmentPlaybackSpeedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so callers get only View methods unless they cast.
   */
  @NonNull
  public final View base;

  @NonNull
  public final TextView tvFast;

  @NonNull
  public final TextView tvFaster;

  @NonNull
  public final TextView tvNormal;

  @NonNull
  public final TextView tvSlow;

  @NonNull
  public final TextView tvSlower;

  private FragmentPlaybackSpeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull View base, @NonNull TextView tvFast, @NonNull TextView tvFaster,
      @NonNull TextView tvNormal, @NonNull TextView tvSlow, @NonNull TextView tvSlower) {
    this.rootView = rootView;
    this.base = base;
    this.tvFast = tvFast;
    this.tvFaster = tvFaster;
    this.tvNormal = tvNormal;
    this.tvSlow = tvSlow;
    this.tvSlower = tvSlower;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaybackSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaybackSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_playback_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaybackSpeedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup. For example, if tv_normal is missing, base, tv_fast and
      // tv_faster are found, and the break leaves id as R.id.tv_normal for the message.
      id = R.id.base;
      View base = rootView.findViewById(id);
      if (base == null) {
        break missingId;
      }

      id = R.id.tv_fast;
      TextView tvFast = rootView.findViewById(id);
      if (tvFast == null) {
        break missingId;
      }

      id = R.id.tv_faster;
      TextView tvFaster = rootView.findViewById(id);
      if (tvFaster == null) {
        break missingId;
      }

      id = R.id.tv_normal;
      TextView tvNormal = rootView.findViewById(id);
      if (tvNormal == null) {
        break missingId;
      }

      id = R.id.tv_slow;
      TextView tvSlow = rootView.findViewById(id);
      if (tvSlow == null) {
        break missingId;
      }

      id = R.id.tv_slower;
      TextView tvSlower = rootView.findViewById(id);
      if (tvSlower == null) {
        break missingId;
      }

      // Reached only when all six views were found. The root must be a ConstraintLayout.
      return new FragmentPlaybackSpeedBinding((ConstraintLayout) rootView, base, tvFast, tvFaster,
          tvNormal, tvSlow, tvSlower);
    }
    // Reports the first missing view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
