/*
 * Binds the live shop payment screen. It has three payment options, each a container with a
 * CheckBox, plus a product cover, name and price fields, a toolbar and a pay button. inflate
 * builds R.layout.activity_live_shop_pay and passes its root to bind. bind looks up eighteen child
 * views by id in a fixed order and constructs the binding only when all are present. The first
 * missing id is turned into an exception message. All fields are final and assigned once in the
 * private constructor.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ActivityLiveShopPayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three CheckBoxes are plain fields. Nothing here links them to one another or to their
   * containers, so exclusive selection is left to the code using this binding.
   */
  @NonNull
  public final CheckBox cbAli;

  @NonNull
  public final CheckBox cbWechat;

  @NonNull
  public final CheckBox cbXm;

  /**
   * cl_ali_pay, cl_wx_pay and cl_xm_pay are found separately from their CheckBoxes. Each is a
   * ConstraintLayout child, not the root.
   */
  @NonNull
  public final ConstraintLayout clAliPay;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clWxPay;

  @NonNull
  public final ConstraintLayout clXmPay;

  @NonNull
  public final SimpleDraweeView sdvCover;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvOriginalPrice;

  /**
   * The pay control is an AttributeTextView, so the view with id tv_pay must be that class or a
   * subclass of it.
   */
  @NonNull
  public final AttributeTextView tvPay;

  @NonNull
  public final TextView tvPayInfo;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceDesc;

  @NonNull
  public final TextView tvProduct;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvSalePrice;

  private ActivityLiveShopPayBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbAli,
      @NonNull CheckBox cbWechat, @NonNull CheckBox cbXm, @NonNull ConstraintLayout clAliPay,
      @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout clContent,
      @NonNull ConstraintLayout clWxPay, @NonNull ConstraintLayout clXmPay,
      @NonNull SimpleDraweeView sdvCover, @NonNull Toolbar toolbar,
      @NonNull TextView tvOriginalPrice, @NonNull AttributeTextView tvPay,
      @NonNull TextView tvPayInfo, @NonNull TextView tvPrice, @NonNull TextView tvPriceDesc,
      @NonNull TextView tvProduct, @NonNull TextView tvProductName,
      @NonNull TextView tvSalePrice) {
    this.rootView = rootView;
    this.cbAli = cbAli;
    this.cbWechat = cbWechat;
    this.cbXm = cbXm;
    this.clAliPay = clAliPay;
    this.clBottom = clBottom;
    this.clContent = clContent;
    this.clWxPay = clWxPay;
    this.clXmPay = clXmPay;
    this.sdvCover = sdvCover;
    this.toolbar = toolbar;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvPay = tvPay;
    this.tvPayInfo = tvPayInfo;
    this.tvPrice = tvPrice;
    this.tvPriceDesc = tvPriceDesc;
    this.tvProduct = tvProduct;
    this.tvProductName = tvProductName;
    this.tvSalePrice = tvSalePrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveShopPayBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attach return a detached root whose layout params come only from the
    // layout XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveShopPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets inflate build layout params from it. attachToRoot is false so the layout
    // root is returned and any attach happens exactly once below.
    View root = inflater.inflate(R.layout.activity_live_shop_pay, parent, false);
    if (attachToParent) {
      // This runs only on request and needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveShopPayBinding bind(@NonNull View rootView) {
    // Looks up each required view; the id of the first missing one is reported.
    int id;
    // id is updated before each lookup. Breaking out of this block therefore leaves the first
    // absent view's id for the exception message.
    missingId: {
      // The order here matches the constructor. For example, with cl_bottom and tv_price both
      // missing, cl_bottom is the one reported, because it is checked earlier.
      id = R.id.cb_ali;
      CheckBox cbAli = rootView.findViewById(id);
      if (cbAli == null) {
        break missingId;
      }

      id = R.id.cb_wechat;
      CheckBox cbWechat = rootView.findViewById(id);
      if (cbWechat == null) {
        break missingId;
      }

      id = R.id.cb_xm;
      CheckBox cbXm = rootView.findViewById(id);
      if (cbXm == null) {
        break missingId;
      }

      id = R.id.cl_ali_pay;
      ConstraintLayout clAliPay = rootView.findViewById(id);
      if (clAliPay == null) {
        break missingId;
      }

      id = R.id.cl_bottom;
      ConstraintLayout clBottom = rootView.findViewById(id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_wx_pay;
      ConstraintLayout clWxPay = rootView.findViewById(id);
      if (clWxPay == null) {
        break missingId;
      }

      id = R.id.cl_xm_pay;
      ConstraintLayout clXmPay = rootView.findViewById(id);
      if (clXmPay == null) {
        break missingId;
      }

      id = R.id.sdv_cover;
      SimpleDraweeView sdvCover = rootView.findViewById(id);
      if (sdvCover == null) {
        break missingId;
      }

      // This id is scoped to this root, so it resolves this layout's toolbar even though other
      // bindings use the same id.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_original_price;
      TextView tvOriginalPrice = rootView.findViewById(id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      // The variable type drives the generic findViewById cast. A tv_pay view of another class
      // throws ClassCastException instead of the missing-view error.
      id = R.id.tv_pay;
      AttributeTextView tvPay = rootView.findViewById(id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tv_pay_info;
      TextView tvPayInfo = rootView.findViewById(id);
      if (tvPayInfo == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_desc;
      TextView tvPriceDesc = rootView.findViewById(id);
      if (tvPriceDesc == null) {
        break missingId;
      }

      id = R.id.tv_product;
      TextView tvProduct = rootView.findViewById(id);
      if (tvProduct == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = rootView.findViewById(id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_sale_price;
      TextView tvSalePrice = rootView.findViewById(id);
      if (tvSalePrice == null) {
        break missingId;
      }

      // This is reached only when all eighteen lookups are non-null. The root is cast to
      // ConstraintLayout and stored for getRoot.
      return new ActivityLiveShopPayBinding((ConstraintLayout) rootView, cbAli, cbWechat, cbXm,
          clAliPay, clBottom, clContent, clWxPay, clXmPay, sdvCover, toolbar, tvOriginalPrice,
          tvPay, tvPayInfo, tvPrice, tvPriceDesc, tvProduct, tvProductName, tvSalePrice);
    }
    // getResourceName gives the full name of the numeric id, so the message identifies which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
