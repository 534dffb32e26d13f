/*
 * Binds a feature item with a ConstraintLayout root that holds a SimpleDraweeView and two
 * TextViews for content and title. bind finds the three children by ID in order and passes them to
 * the private constructor. If one is absent, the labelled block is left early and a
 * NullPointerException names that ID.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemHomeFeatureCollectionInnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView feature;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView title;

  private ItemHomeFeatureCollectionInnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView feature, @NonNull TextView content, @NonNull TextView title) {
    this.rootView = rootView;
    this.feature = feature;
    this.content = content;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeFeatureCollectionInnerBinding bind(@NonNull View rootView) {
    // id records the lookup in progress. With sdv_feature present but tv_content absent, id ends
    // as R.id.tv_content and tv_title is never looked up.
    int id;
    missingId: {
      id = R.id.sdv_feature;
      SimpleDraweeView feature = rootView.findViewById(id);
      if (feature == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only on success, so a root that is not a ConstraintLayout throws a
      // ClassCastException here.
      return new ItemHomeFeatureCollectionInnerBinding((ConstraintLayout) rootView, feature,
          content, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
