/*
 * Binds the views of a live-session list item so callers get typed references instead of repeated
 * id lookups. The static bind method looks up seven child views under the given root in a fixed
 * order. It then builds an immutable binding over them, or throws NullPointerException naming the
 * first id it could not find. The root view serves as both the binding's root and its container
 * field.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.RateView;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeLinearLayout;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemHomeLiveChildBinding implements ViewBinding {
  @NonNull
  private final AttributeConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root once and passes it in both positions, so changes
   * made through either reference affect one view.
   */
  @NonNull
  public final AttributeConstraintLayout container;

  @NonNull
  public final AttributeLinearLayout liveTimeLayout;

  @NonNull
  public final RateView rateView;

  @NonNull
  public final SimpleDraweeView welfareImage;

  @NonNull
  public final TextView liveName;

  @NonNull
  public final AttributeTextView liveTime;

  @NonNull
  public final TextView subscribe;

  @NonNull
  public final TextView teacher;

  private ItemHomeLiveChildBinding(@NonNull AttributeConstraintLayout rootView,
      @NonNull AttributeConstraintLayout container, @NonNull AttributeLinearLayout liveTimeLayout,
      @NonNull RateView rateView, @NonNull SimpleDraweeView welfareImage,
      @NonNull TextView liveName, @NonNull AttributeTextView liveTime, @NonNull TextView subscribe,
      @NonNull TextView teacher) {
    this.rootView = rootView;
    this.container = container;
    this.liveTimeLayout = liveTimeLayout;
    this.rateView = rateView;
    this.welfareImage = welfareImage;
    this.liveName = liveName;
    this.liveTime = liveTime;
    this.subscribe = subscribe;
    this.teacher = teacher;
  }

  @Override
  @NonNull
  public AttributeConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be an AttributeConstraintLayout, or the cast on the first line
   * throws ClassCastException before any lookup runs.
   */
  @NonNull
  public static ItemHomeLiveChildBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    missingId: {
      AttributeConstraintLayout container = (AttributeConstraintLayout) rootView;

      // findViewById searches rootView and its descendants and returns the first match, so an id
      // repeated in the layout yields whichever view the search reaches first.
      id = R.id.ll_live_time;
      AttributeLinearLayout liveTimeLayout = rootView.findViewById(id);
      if (liveTimeLayout == null) {
        break missingId;
      }

      id = R.id.rateView;
      RateView rateView = rootView.findViewById(id);
      if (rateView == null) {
        break missingId;
      }

      id = R.id.sd_welfare_img;
      SimpleDraweeView welfareImage = rootView.findViewById(id);
      if (welfareImage == null) {
        break missingId;
      }

      id = R.id.tv_live_name;
      TextView liveName = rootView.findViewById(id);
      if (liveName == null) {
        break missingId;
      }

      id = R.id.tv_live_time;
      AttributeTextView liveTime = rootView.findViewById(id);
      if (liveTime == null) {
        break missingId;
      }

      id = R.id.tv_subscribe;
      TextView subscribe = rootView.findViewById(id);
      if (subscribe == null) {
        break missingId;
      }

      id = R.id.tv_teacher;
      TextView teacher = rootView.findViewById(id);
      if (teacher == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null.
      return new ItemHomeLiveChildBinding((AttributeConstraintLayout) rootView, container,
          liveTimeLayout, rateView, welfareImage, liveName, liveTime, subscribe, teacher);
    }
    // getResourceName turns the failing int id into its resource name for the message, so a
    // missing tv_teacher is reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
