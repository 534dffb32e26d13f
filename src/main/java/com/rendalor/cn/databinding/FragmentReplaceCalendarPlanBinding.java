/*
 * Binds the views of layout fragment_replace_calendar_plan to typed fields so callers reach them
 * without repeated lookups. inflate builds the view tree and hands its root to bind. bind looks up
 * six children by id in a fixed order, stops at the first one absent and throws with that id's
 * resource name. Only bind calls the private constructor, and it does so after every check has
 * passed, so each instance holds all six views plus the root.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;

public final class FragmentReplaceCalendarPlanBinding implements ViewBinding {
  /**
   * This is the view given to bind, cast to AttributeConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final AttributeConstraintLayout rootView;

  /**
   * The public fields map to ids as follows: closeButton to iv_close, planList to rv_plan,
   * activeVipText to tv_active_vip, replaceText to tv_replace, subtitleText to tv_subtitle,
   * titleText to tv_title.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RecyclerView planList;

  @NonNull
  public final AttributeTextView activeVipText;

  @NonNull
  public final AttributeTextView replaceText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  private FragmentReplaceCalendarPlanBinding(@NonNull AttributeConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull RecyclerView planList,
      @NonNull AttributeTextView activeVipText, @NonNull AttributeTextView replaceText,
      @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.planList = planList;
    this.activeVipText = activeVipText;
    this.replaceText = replaceText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public AttributeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReplaceCalendarPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false, so parent only supplies layout params and
    // addView does the attaching; a true flag with a null parent throws NullPointerException in
    // addView.
    View root = inflater.inflate(R.layout.fragment_replace_calendar_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReplaceCalendarPlanBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if it is missing.
    int id;
    // A failed lookup breaks out of this block with id still on that view, so the first missing id
    // is the one reported: if tv_replace and tv_title are both absent, the message names
    // tv_replace.
    missingId: {
      id = R.id.iv_close;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.rv_plan;
      RecyclerView planList = rootView.findViewById(id);
      if (planList == null) {
        break missingId;
      }

      id = R.id.tv_active_vip;
      AttributeTextView activeVipText = rootView.findViewById(id);
      if (activeVipText == null) {
        break missingId;
      }

      id = R.id.tv_replace;
      AttributeTextView replaceText = rootView.findViewById(id);
      if (replaceText == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed; a root of another class throws
      // ClassCastException here.
      return new FragmentReplaceCalendarPlanBinding((AttributeConstraintLayout) rootView, closeButton,
          planList, activeVipText, replaceText, subtitleText, titleText);
    }
    // getResourceName returns a package:type/entry name, giving a message such as Missing required
    // view with ID: <package>:id/rv_plan.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
