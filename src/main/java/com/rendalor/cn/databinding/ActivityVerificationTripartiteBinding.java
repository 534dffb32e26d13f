/*
 * Binds the views of layout activity_verification_tripartite, which has a ConstraintLayout root
 * and four groups of views named blog, qq, wechat and other. Each group has a container, a text, a
 * bind icon and a separator line, and the other group has one more icon. Both inflate overloads
 * end in bind, which looks up twenty-one views by id in a fixed order and throws a
 * NullPointerException naming the first one that is absent. Each of the four separator views is
 * wrapped by ViewBaseLineBinding.bind, so this binding holds nested bindings rather than the raw
 * separator views.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class ActivityVerificationTripartiteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView blogBindIcon;

  /**
   * Bound to iv_other; only the other group has an icon besides its bind icon, so the blog, qq and
   * wechat groups have nothing that matches it.
   */
  @NonNull
  public final ImageView otherIcon;

  @NonNull
  public final ImageView otherBindIcon;

  @NonNull
  public final ImageView qqBindIcon;

  @NonNull
  public final ImageView wechatBindIcon;

  @NonNull
  public final LinearLayout blogLayout;

  @NonNull
  public final LinearLayout otherLayout;

  @NonNull
  public final LinearLayout qqLayout;

  @NonNull
  public final LinearLayout wechatLayout;

  /**
   * Taken from id textView10, the same id name the verification-code layout uses; ids are resolved
   * only inside this root, so the shared name does not clash.
   */
  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView blogText;

  @NonNull
  public final TextView otherText;

  @NonNull
  public final TextView qqText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView wechatText;

  /**
   * Holds the nested binding built from the view_line_blog view, not the view itself; the other
   * three line fields are built the same way.
   */
  @NonNull
  public final ViewBaseLineBinding blogLineBinding;

  @NonNull
  public final ViewBaseLineBinding otherLineBinding;

  @NonNull
  public final ViewBaseLineBinding qqLineBinding;

  @NonNull
  public final ViewBaseLineBinding wechatLineBinding;

  /**
   * Twenty-two arguments are matched by position, and many share a type (six ImageView, four
   * LinearLayout, seven TextView, four ViewBaseLineBinding), so only the order of the call in bind
   * keeps each field on the right view.
   */
  private ActivityVerificationTripartiteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivBlogBind, @NonNull ImageView ivOther,
      @NonNull ImageView ivOtherBind, @NonNull ImageView ivQqBind,
      @NonNull ImageView ivWechatBind, @NonNull LinearLayout llBlog,
      @NonNull LinearLayout llOther, @NonNull LinearLayout llQq, @NonNull LinearLayout llWechat,
      @NonNull TextView textView10, @NonNull TextView tvBlog, @NonNull TextView tvOther,
      @NonNull TextView tvQq, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle,
      @NonNull TextView tvWechat, @NonNull ViewBaseLineBinding viewLineBlog,
      @NonNull ViewBaseLineBinding viewLineOther, @NonNull ViewBaseLineBinding viewLineQq,
      @NonNull ViewBaseLineBinding viewLineWechat) {
    this.rootLayout = rootView;
    this.backButton = ivBack;
    this.blogBindIcon = ivBlogBind;
    this.otherIcon = ivOther;
    this.otherBindIcon = ivOtherBind;
    this.qqBindIcon = ivQqBind;
    this.wechatBindIcon = ivWechatBind;
    this.blogLayout = llBlog;
    this.otherLayout = llOther;
    this.qqLayout = llQq;
    this.wechatLayout = llWechat;
    this.headerText = textView10;
    this.blogText = tvBlog;
    this.otherText = tvOther;
    this.qqText = tvQq;
    this.subtitleText = tvSubTitle;
    this.titleText = tvTitle;
    this.wechatText = tvWechat;
    this.blogLineBinding = viewLineBlog;
    this.otherLineBinding = viewLineOther;
    this.qqLineBinding = viewLineQq;
    this.wechatLineBinding = viewLineWechat;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static ActivityVerificationTripartiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerificationTripartiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params suited to that parent
    // while still returning the layout's own root for bind.
    View root = inflater.inflate(R.layout.activity_verification_tripartite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationTripartiteBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported below.
    int id;
    // Lookups run in the order written; the first null jumps past the constructor call with id
    // still set to the id of that lookup.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_blog_bind;
      ImageView ivBlogBind = rootView.findViewById(id);
      if (ivBlogBind == null) {
        break missingId;
      }

      id = R.id.iv_other;
      ImageView ivOther = rootView.findViewById(id);
      if (ivOther == null) {
        break missingId;
      }

      id = R.id.iv_other_bind;
      ImageView ivOtherBind = rootView.findViewById(id);
      if (ivOtherBind == null) {
        break missingId;
      }

      id = R.id.iv_qq_bind;
      ImageView ivQqBind = rootView.findViewById(id);
      if (ivQqBind == null) {
        break missingId;
      }

      id = R.id.iv_wechat_bind;
      ImageView ivWechatBind = rootView.findViewById(id);
      if (ivWechatBind == null) {
        break missingId;
      }

      id = R.id.ll_blog;
      LinearLayout llBlog = rootView.findViewById(id);
      if (llBlog == null) {
        break missingId;
      }

      id = R.id.ll_other;
      LinearLayout llOther = rootView.findViewById(id);
      if (llOther == null) {
        break missingId;
      }

      id = R.id.ll_qq;
      LinearLayout llQq = rootView.findViewById(id);
      if (llQq == null) {
        break missingId;
      }

      id = R.id.ll_wechat;
      LinearLayout llWechat = rootView.findViewById(id);
      if (llWechat == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = rootView.findViewById(id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.tv_blog;
      TextView tvBlog = rootView.findViewById(id);
      if (tvBlog == null) {
        break missingId;
      }

      id = R.id.tv_other;
      TextView tvOther = rootView.findViewById(id);
      if (tvOther == null) {
        break missingId;
      }

      id = R.id.tv_qq;
      TextView tvQq = rootView.findViewById(id);
      if (tvQq == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_wechat;
      TextView tvWechat = rootView.findViewById(id);
      if (tvWechat == null) {
        break missingId;
      }

      // Each separator is fetched as a plain View and then passed to ViewBaseLineBinding.bind; the
      // null check comes first, so that call never receives null.
      id = R.id.view_line_blog;
      View viewLineBlog = rootView.findViewById(id);
      if (viewLineBlog == null) {
        break missingId;
      }
      ViewBaseLineBinding binding_viewLineBlog = ViewBaseLineBinding.bind(viewLineBlog);

      id = R.id.view_line_other;
      View viewLineOther = rootView.findViewById(id);
      if (viewLineOther == null) {
        break missingId;
      }
      ViewBaseLineBinding binding_viewLineOther = ViewBaseLineBinding.bind(viewLineOther);

      id = R.id.view_line_qq;
      View viewLineQq = rootView.findViewById(id);
      if (viewLineQq == null) {
        break missingId;
      }
      ViewBaseLineBinding binding_viewLineQq = ViewBaseLineBinding.bind(viewLineQq);

      id = R.id.view_line_wechat;
      View viewLineWechat = rootView.findViewById(id);
      if (viewLineWechat == null) {
        break missingId;
      }
      ViewBaseLineBinding binding_viewLineWechat = ViewBaseLineBinding.bind(viewLineWechat);

      // By this point all twenty-one children are non-null; the cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new ActivityVerificationTripartiteBinding((ConstraintLayout) rootView, ivBack,
          ivBlogBind, ivOther, ivOtherBind, ivQqBind, ivWechatBind, llBlog, llOther, llQq, llWechat,
          textView10, tvBlog, tvOther, tvQq, tvSubTitle, tvTitle, tvWechat, binding_viewLineBlog,
          binding_viewLineOther, binding_viewLineQq, binding_viewLineWechat);
    }
    // For example, if ll_qq is absent, id holds R.id.ll_qq, the message names it, and ll_wechat
    // and the later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
