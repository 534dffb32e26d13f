/*
 * Wraps the view tree of one screen so its views are reached through typed final fields instead of
 * repeated lookups. A caller either uses inflate, which builds the tree from
 * activity_perfect_target_ab5_sku_pay and passes it to bind, or calls bind directly on an existing
 * tree. bind looks up twenty-one views by id in a fixed order and stops at the first one absent
 * with a NullPointerException naming it. Otherwise it hands all of them, with the root, to the
 * private constructor. The object keeps only these references and has no behaviour beyond getRoot.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.LightEffectLinGraCornerView;
import com.rendalor.cn.widget.loading.YogaStateView;
import com.rendalor.h2.widget.CountDownView;
import com.rendalor.h2.widget.NoControllerVideoView;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Instances come only from bind, since the constructor is private, so each field is set exactly
 * once and none is null when bind succeeds.
 */
public final class ActivityPerfectTargetAb5SkuPayBinding implements ViewBinding {
  /**
   * Root of the tree passed to bind; getRoot returns it, and container points to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AttributeView avSkuTwoLeftUnselect;

  @NonNull
  public final AttributeView avSkuTwoRightUnselect;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrierSku;

  @NonNull
  public final CountDownView cdv;

  @NonNull
  public final ConstraintLayout clCountDown;

  /**
   * Unlike the other fields this one is not found by id: bind casts the root itself into it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout clSkuTwo;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LightEffectLinGraCornerView lelgcvSkuTwoLeftStreamer;

  @NonNull
  public final LightEffectLinGraCornerView lelgcvSkuTwoRightStreamer;

  @NonNull
  public final SimpleDraweeView sdvNextStep;

  @NonNull
  public final SimpleDraweeView sdvRights;

  @NonNull
  public final SimpleDraweeView sdvSkuOne;

  @NonNull
  public final SimpleDraweeView sdvSkuTwoLeft;

  @NonNull
  public final SimpleDraweeView sdvSkuTwoRight;

  @NonNull
  public final SimpleDraweeView sdvTop;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvCountDownTitle;

  @NonNull
  public final View viewAgreementLine;

  @NonNull
  public final NoControllerVideoView vvTop;

  @NonNull
  public final YogaStateView yogaStateView;

  /**
   * Only stores references. Several parameters share a type, such as the six SimpleDraweeView
   * ones, so swapping two arguments compiles but binds the wrong views; callers must keep this
   * exact order.
   */
  private ActivityPerfectTargetAb5SkuPayBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttributeView avSkuTwoLeftUnselect, @NonNull AttributeView avSkuTwoRightUnselect,
      @NonNull Barrier barrier, @NonNull Barrier barrierSku, @NonNull CountDownView cdv,
      @NonNull ConstraintLayout clCountDown, @NonNull ConstraintLayout container,
      @NonNull ConstraintLayout clSkuTwo, @NonNull ImageView ivClose,
      @NonNull LightEffectLinGraCornerView lelgcvSkuTwoLeftStreamer,
      @NonNull LightEffectLinGraCornerView lelgcvSkuTwoRightStreamer,
      @NonNull SimpleDraweeView sdvNextStep, @NonNull SimpleDraweeView sdvRights,
      @NonNull SimpleDraweeView sdvSkuOne, @NonNull SimpleDraweeView sdvSkuTwoLeft,
      @NonNull SimpleDraweeView sdvSkuTwoRight, @NonNull SimpleDraweeView sdvTop,
      @NonNull TextView tvAgreement, @NonNull TextView tvCountDownTitle,
      @NonNull View viewAgreementLine, @NonNull NoControllerVideoView vvTop,
      @NonNull YogaStateView yogaStateView) {
    this.rootView = rootView;
    this.avSkuTwoLeftUnselect = avSkuTwoLeftUnselect;
    this.avSkuTwoRightUnselect = avSkuTwoRightUnselect;
    this.barrier = barrier;
    this.barrierSku = barrierSku;
    this.cdv = cdv;
    this.clCountDown = clCountDown;
    this.container = container;
    this.clSkuTwo = clSkuTwo;
    this.ivClose = ivClose;
    this.lelgcvSkuTwoLeftStreamer = lelgcvSkuTwoLeftStreamer;
    this.lelgcvSkuTwoRightStreamer = lelgcvSkuTwoRightStreamer;
    this.sdvNextStep = sdvNextStep;
    this.sdvRights = sdvRights;
    this.sdvSkuOne = sdvSkuOne;
    this.sdvSkuTwoLeft = sdvSkuTwoLeft;
    this.sdvSkuTwoRight = sdvSkuTwoRight;
    this.sdvTop = sdvTop;
    this.tvAgreement = tvAgreement;
    this.tvCountDownTitle = tvCountDownTitle;
    this.viewAgreementLine = viewAgreementLine;
    this.vvTop = vvTop;
    this.yogaStateView = yogaStateView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and the layout's root gets no layout params
   * from a container.
   */
  @NonNull
  public static ActivityPerfectTargetAb5SkuPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPerfectTargetAb5SkuPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here so inflate returns the layout's own root rather than the parent;
    // attachment, when requested, is done by the addView below.
    View root = inflater.inflate(R.layout.activity_perfect_target_ab5_sku_pay, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding the new root means a layout lacking any required id fails here, before the caller
    // gets a binding.
    return bind(root);
  }

  @NonNull
  public static ActivityPerfectTargetAb5SkuPayBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be reported by resource name.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; only a pass where
    // every view is found reaches the return.
    missingId: {
      id = R.id.av_sku_two_left_unselect;
      // findViewById searches the root and all its descendants and gives back the first match, so
      // if an id appears twice only one of those views is bound.
      AttributeView avSkuTwoLeftUnselect = rootView.findViewById(id);
      if (avSkuTwoLeftUnselect == null) {
        break missingId;
      }

      id = R.id.av_sku_two_right_unselect;
      AttributeView avSkuTwoRightUnselect = rootView.findViewById(id);
      if (avSkuTwoRightUnselect == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrier_sku;
      Barrier barrierSku = rootView.findViewById(id);
      if (barrierSku == null) {
        break missingId;
      }

      id = R.id.cdv;
      CountDownView cdv = rootView.findViewById(id);
      if (cdv == null) {
        break missingId;
      }

      id = R.id.cl_count_down;
      ConstraintLayout clCountDown = rootView.findViewById(id);
      if (clCountDown == null) {
        break missingId;
      }

      // The root is cast, not looked up; if it is not a ConstraintLayout a ClassCastException is
      // thrown here instead of the missing-view error, and lookups after this point never run.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.cl_sku_two;
      ConstraintLayout clSkuTwo = rootView.findViewById(id);
      if (clSkuTwo == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.lelgcv_sku_two_left_streamer;
      LightEffectLinGraCornerView lelgcvSkuTwoLeftStreamer = rootView.findViewById(id);
      if (lelgcvSkuTwoLeftStreamer == null) {
        break missingId;
      }

      id = R.id.lelgcv_sku_two_right_streamer;
      LightEffectLinGraCornerView lelgcvSkuTwoRightStreamer = rootView.findViewById(id);
      if (lelgcvSkuTwoRightStreamer == null) {
        break missingId;
      }

      id = R.id.sdv_next_step;
      SimpleDraweeView sdvNextStep = rootView.findViewById(id);
      if (sdvNextStep == null) {
        break missingId;
      }

      id = R.id.sdv_rights;
      SimpleDraweeView sdvRights = rootView.findViewById(id);
      if (sdvRights == null) {
        break missingId;
      }

      id = R.id.sdv_sku_one;
      SimpleDraweeView sdvSkuOne = rootView.findViewById(id);
      if (sdvSkuOne == null) {
        break missingId;
      }

      id = R.id.sdv_sku_two_left;
      SimpleDraweeView sdvSkuTwoLeft = rootView.findViewById(id);
      if (sdvSkuTwoLeft == null) {
        break missingId;
      }

      id = R.id.sdv_sku_two_right;
      SimpleDraweeView sdvSkuTwoRight = rootView.findViewById(id);
      if (sdvSkuTwoRight == null) {
        break missingId;
      }

      id = R.id.sdv_top;
      SimpleDraweeView sdvTop = rootView.findViewById(id);
      if (sdvTop == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_count_down_title;
      TextView tvCountDownTitle = rootView.findViewById(id);
      if (tvCountDownTitle == null) {
        break missingId;
      }

      id = R.id.view_agreement_line;
      View viewAgreementLine = rootView.findViewById(id);
      if (viewAgreementLine == null) {
        break missingId;
      }

      id = R.id.vv_top;
      NoControllerVideoView vvTop = rootView.findViewById(id);
      if (vvTop == null) {
        break missingId;
      }

      id = R.id.yoga_state_view;
      YogaStateView yogaStateView = rootView.findViewById(id);
      if (yogaStateView == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as container, because both fields hold
      // the same layout.
      return new ActivityPerfectTargetAb5SkuPayBinding((ConstraintLayout) rootView,
          avSkuTwoLeftUnselect, avSkuTwoRightUnselect, barrier, barrierSku, cdv, clCountDown,
          container, clSkuTwo, ivClose, lelgcvSkuTwoLeftStreamer, lelgcvSkuTwoRightStreamer,
          sdvNextStep, sdvRights, sdvSkuOne, sdvSkuTwoLeft, sdvSkuTwoRight, sdvTop, tvAgreement,
          tvCountDownTitle, viewAgreementLine, vvTop, yogaStateView);
    }
    // Reached only by a break, while id still holds the lookup that failed: if tv_agreement is
    // absent, the lookups up to sdv_top have passed, the message ends in id/tv_agreement, and the
    // later views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
