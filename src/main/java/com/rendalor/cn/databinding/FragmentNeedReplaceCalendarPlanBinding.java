/*
 * Ties the fragment_need_replace_calendar_plan layout to typed view references. inflate builds the
 * tree and hands its root to bind, which finds seven required children by id in a fixed order and
 * either returns a binding or throws naming the first id not found. The root must be an
 * AttributeConstraintLayout, and getRoot and getRootLayout both return that one object.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;

public final class FragmentNeedReplaceCalendarPlanBinding implements ViewBinding {
  /**
   * Private and typed as the layout's root class; callers get it typed this way from
   * getRootLayout, or as a plain View from getRoot.
   */
  @NonNull
  private final AttributeConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivSuccess;

  @NonNull
  public final AttributeTextView tvActiveVip;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final AttributeTextView tvReplace;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentNeedReplaceCalendarPlanBinding(@NonNull AttributeConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivSuccess,
      @NonNull AttributeTextView tvActiveVip, @NonNull TextView tvContent,
      @NonNull AttributeTextView tvReplace, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivSuccess = ivSuccess;
    this.tvActiveVip = tvActiveVip;
    this.tvContent = tvContent;
    this.tvReplace = tvReplace;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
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
  public static FragmentNeedReplaceCalendarPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching so parent only contributes layout params; the addView
    // below attaches when asked, which requires parent to be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_need_replace_calendar_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNeedReplaceCalendarPlanBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves the failing one in it. If iv_close,
    // iv_success and tv_active_vip are found but tv_content is not, the message names tv_content
    // and the last three are skipped.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_success;
      ImageView ivSuccess = rootView.findViewById(id);
      if (ivSuccess == null) {
        break missingId;
      }

      id = R.id.tv_active_vip;
      AttributeTextView tvActiveVip = rootView.findViewById(id);
      if (tvActiveVip == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_replace;
      AttributeTextView tvReplace = rootView.findViewById(id);
      if (tvReplace == null) {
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

      // The cast comes after all seven lookups succeed, so a root of another type throws
      // ClassCastException rather than the missing-view message.
      return new FragmentNeedReplaceCalendarPlanBinding((AttributeConstraintLayout) rootView,
          ivClose, ivSuccess, tvActiveVip, tvContent, tvReplace, tvSubtitle, tvTitle);
    }
    // getResourceName converts the id to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
