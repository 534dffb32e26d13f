/*
 * Ties the fragment_kol layout to typed view references. inflate builds the tree and passes the
 * root to bind, which casts it to ConstraintLayout, finds nine required children by id in a fixed
 * order, and either returns a binding or throws naming the first id not found. The root is stored
 * twice, as the private rootView and the public constraintLayout field, so both name the same
 * object.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * FragmentKolBinding 类主要用于构造片段布局的绑定。
 */
public final class FragmentKolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, since bind passes the cast root for both arguments; callers
   * can reach it directly without calling getRootLayout.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * The field name differs from its id: it is looked up with R.id.fl_bubble.
   */
  @NonNull
  public final FrameLayout bubbleFrame;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCloseBubble;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SimpleDraweeView sdvBottomButton;

  @NonNull
  public final SimpleDraweeView sdvBubble;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so any view class carrying the view_title id satisfies the lookup.
   */
  @NonNull
  public final View viewTitle;

  private FragmentKolBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout,
      @NonNull FrameLayout bubbleFrame, @NonNull ImageView ivBack, @NonNull ImageView ivCloseBubble,
      @NonNull RecyclerView recyclerView, @NonNull SimpleDraweeView sdvBottomButton,
      @NonNull SimpleDraweeView sdvBubble, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull TextView tvTitle, @NonNull View viewTitle) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.bubbleFrame = bubbleFrame;
    this.ivBack = ivBack;
    this.ivCloseBubble = ivCloseBubble;
    this.recyclerView = recyclerView;
    this.sdvBottomButton = sdvBottomButton;
    this.sdvBubble = sdvBubble;
    this.smartRefreshLayout = smartRefreshLayout;
    this.tvTitle = tvTitle;
    this.viewTitle = viewTitle;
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
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * 创建一个fragment_kol的FragmentKolBinding实例
   */
  @NonNull
  public static FragmentKolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so parent only supplies layout params and attaching
    // happens below. Passing attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_kol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * 找到指定的布局
   */
  @NonNull
  public static FragmentKolBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException at once, even if every child view exists.
    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each search, so after a break it holds the failing id. For example, if
    // fl_bubble and iv_back are present but iv_close_bubble is absent, the message names
    // iv_close_bubble and the other six are skipped.
    missingId: {
      id = R.id.fl_bubble;
      FrameLayout bubbleFrame = rootView.findViewById(id);
      if (bubbleFrame == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close_bubble;
      ImageView ivCloseBubble = rootView.findViewById(id);
      if (ivCloseBubble == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sdv_bottom_button;
      SimpleDraweeView sdvBottomButton = rootView.findViewById(id);
      if (sdvBottomButton == null) {
        break missingId;
      }

      id = R.id.sdv_bubble;
      SimpleDraweeView sdvBubble = rootView.findViewById(id);
      if (sdvBubble == null) {
        break missingId;
      }

      id = R.id.smart_refresh_layout;
      SmartRefreshLayout smartRefreshLayout = rootView.findViewById(id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_title;
      View viewTitle = rootView.findViewById(id);
      if (viewTitle == null) {
        break missingId;
      }

      return new FragmentKolBinding(constraintLayout, constraintLayout, bubbleFrame, ivBack,
          ivCloseBubble, recyclerView, sdvBottomButton, sdvBubble, smartRefreshLayout, tvTitle,
          viewTitle);
    }
    // getResourceName converts the id to its package:type/entry name, so the exception text
    // identifies the resource entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
