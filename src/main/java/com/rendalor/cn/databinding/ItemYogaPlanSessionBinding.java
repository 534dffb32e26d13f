/*
 * Binds a ConstraintLayout list item with eleven children into final typed fields: three image
 * views, five text views, a custom text view, a custom background view and a plain view. bind
 * searches the root for each ID in the order of the constructor parameters and builds the binding
 * only once every lookup succeeds; getRoot returns the same root it was given. The first absent ID
 * stops the search and becomes a NullPointerException carrying that ID's resource name.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;

public final class ItemYogaPlanSessionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRightIcon;

  @NonNull
  public final ImageView ivXm;

  @NonNull
  public final TextView tvCal;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final AttributeTextView tvDownload;

  @NonNull
  public final TextView tvIntensive;

  @NonNull
  public final TextView tvName;

  /**
   * Declared as ImageView despite the tv prefix; the tv_status element in the layout must be an
   * ImageView or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView tvStatus;

  @NonNull
  public final TextView tvTime;

  /**
   * Found under view_bg, not bg_view, so renaming either the field or the layout ID must keep this
   * mapping in bind.
   */
  @NonNull
  public final AttributeView bgView;

  /**
   * Holds the child with ID view_bottom; typed only as View, so any widget class satisfies the
   * lookup.
   */
  @NonNull
  public final View view;

  private ItemYogaPlanSessionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivRightIcon, @NonNull ImageView ivXm,
      @NonNull TextView tvCal, @NonNull TextView tvCount, @NonNull AttributeTextView tvDownload,
      @NonNull TextView tvIntensive, @NonNull TextView tvName, @NonNull ImageView tvStatus,
      @NonNull TextView tvTime, @NonNull AttributeView bgView, @NonNull View view) {
    this.rootView = rootView;
    this.ivRightIcon = ivRightIcon;
    this.ivXm = ivXm;
    this.tvCal = tvCal;
    this.tvCount = tvCount;
    this.tvDownload = tvDownload;
    this.tvIntensive = tvIntensive;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
    this.bgView = bgView;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemYogaPlanSessionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.iv_right_icon;
      ImageView ivRightIcon = rootView.findViewById(id);
      if (ivRightIcon == null) {
        break missingId;
      }

      id = R.id.iv_xm;
      ImageView ivXm = rootView.findViewById(id);
      if (ivXm == null) {
        break missingId;
      }

      id = R.id.tv_cal;
      TextView tvCal = rootView.findViewById(id);
      if (tvCal == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_download;
      AttributeTextView tvDownload = rootView.findViewById(id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_intensive;
      TextView tvIntensive = rootView.findViewById(id);
      if (tvIntensive == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_status;
      ImageView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.view_bg;
      AttributeView bgView = rootView.findViewById(id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      // Last lookup; reaching the constructor below implies all ten earlier views were found.
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout whose top element is another type throws
      // ClassCastException here.
      return new ItemYogaPlanSessionBinding((ConstraintLayout) rootView, ivRightIcon, ivXm,
          tvCal, tvCount, tvDownload, tvIntensive, tvName, tvStatus, tvTime, bgView, view);
    }
    // id still holds the failed lookup's value because each step assigns it just before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
