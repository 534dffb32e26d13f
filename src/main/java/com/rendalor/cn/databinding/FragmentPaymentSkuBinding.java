/*
 * Binds fragment_payment_sku, rooted in an AttributeConstraintLayout, to ten typed views,
 * including two PaymentSkuView instances and a ConstraintLayout Barrier. inflate creates the
 * layout without attaching, adds it to parent on request, and passes the root to bind. bind
 * resolves each id in a fixed order and throws on the first one that is absent, so a binding
 * exists only when all ten views were found.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.ui.pay.PaymentSkuView;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class FragmentPaymentSkuBinding implements ViewBinding {
  @NonNull
  private final AttributeConstraintLayout rootView;

  /**
   * A ConstraintLayout helper whose position follows the views it references. It is still bound
   * like any other view and must be present in the layout.
   */
  @NonNull
  public final Barrier barrierTitle;

  @NonNull
  public final SimpleDraweeView sdvBanner;

  @NonNull
  public final SimpleDraweeView sdvButton;

  /**
   * skuLeft and skuRight share the PaymentSkuView type and are told apart only by their ids,
   * sku_left and sku_right.
   */
  @NonNull
  public final PaymentSkuView skuLeft;

  @NonNull
  public final PaymentSkuView skuRight;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final AttributeTextView tvCoupon;

  @NonNull
  public final AttributeTextView tvText;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final AttributeView viewTitle;

  private FragmentPaymentSkuBinding(@NonNull AttributeConstraintLayout rootView,
      @NonNull Barrier barrierTitle, @NonNull SimpleDraweeView sdvBanner,
      @NonNull SimpleDraweeView sdvButton, @NonNull PaymentSkuView skuLeft,
      @NonNull PaymentSkuView skuRight, @NonNull TextView tvAgreement,
      @NonNull AttributeTextView tvCoupon, @NonNull AttributeTextView tvText,
      @NonNull TextView tvTitle, @NonNull AttributeView viewTitle) {
    this.rootView = rootView;
    this.barrierTitle = barrierTitle;
    this.sdvBanner = sdvBanner;
    this.sdvButton = sdvButton;
    this.skuLeft = skuLeft;
    this.skuRight = skuRight;
    this.tvAgreement = tvAgreement;
    this.tvCoupon = tvCoupon;
    this.tvText = tvText;
    this.tvTitle = tvTitle;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public AttributeConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentSkuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payment_sku, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentSkuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before every lookup so the exception after the block names the right view.
      // For example, if sku_right is absent, the five lookups before it succeed, the break leaves
      // id as R.id.sku_right, and tv_agreement and the later ids are never searched.
      id = R.id.barrier_title;
      Barrier barrierTitle = rootView.findViewById(id);
      if (barrierTitle == null) {
        break missingId;
      }

      id = R.id.sdv_banner;
      SimpleDraweeView sdvBanner = rootView.findViewById(id);
      if (sdvBanner == null) {
        break missingId;
      }

      id = R.id.sdv_button;
      SimpleDraweeView sdvButton = rootView.findViewById(id);
      if (sdvButton == null) {
        break missingId;
      }

      id = R.id.sku_left;
      PaymentSkuView skuLeft = rootView.findViewById(id);
      if (skuLeft == null) {
        break missingId;
      }

      id = R.id.sku_right;
      PaymentSkuView skuRight = rootView.findViewById(id);
      if (skuRight == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_coupon;
      AttributeTextView tvCoupon = rootView.findViewById(id);
      if (tvCoupon == null) {
        break missingId;
      }

      id = R.id.tv_text;
      AttributeTextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_title;
      AttributeView viewTitle = rootView.findViewById(id);
      if (viewTitle == null) {
        break missingId;
      }

      // Runs only when all ten lookups succeeded. The root must be an AttributeConstraintLayout
      // for the cast.
      return new FragmentPaymentSkuBinding((AttributeConstraintLayout) rootView, barrierTitle,
          sdvBanner, sdvButton, skuLeft, skuRight, tvAgreement, tvCoupon, tvText, tvTitle,
          viewTitle);
    }
    // Turns the failing id into its resource name for the message. Only the first missing view is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
