/*
 * Binds an already built view tree to four typed children. bind searches for each by id in a fixed
 * order and returns a binding with the root cast to LinearLayout, or throws naming the first id
 * not found. Instances come only from bind, since the constructor is private.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

/**
 * FragmentLoginPrivacyBinding 类主要用于构造片段布局的绑定。
 */
public final class FragmentLoginPrivacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final AttributeTextView tvCancel;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvText;

  private FragmentLoginPrivacyBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHead,
      @NonNull AttributeTextView tvCancel, @NonNull TextView tvSubmit, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.tvCancel = tvCancel;
    this.tvSubmit = tvSubmit;
    this.tvText = tvText;
  }

  /**
   * 获取该 viewBinding 的 root
   */
  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  /**
   * 返回根布局
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  /**
   * 找到指定的布局
   */
  @NonNull
  public static FragmentLoginPrivacyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each id is assigned before its search, so a break leaves it set to the missing one. If
    // tv_submit is absent while iv_head and tv_cancel exist, the message names tv_submit and
    // tv_text is never searched.
    missingId: {
      id = R.id.iv_head;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      AttributeTextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      // The LinearLayout cast runs after all four lookups succeed; any other root type throws
      // ClassCastException.
      return new FragmentLoginPrivacyBinding((LinearLayout) rootView, ivHead, tvCancel, tvSubmit,
          tvText);
    }
    // getResourceName gives the package:type/entry name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
