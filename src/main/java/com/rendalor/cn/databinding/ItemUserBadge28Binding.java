/*
 * Its root is a SimpleDraweeView returned by getRoot; no child-view fields, bind or inflate method
 * are declared.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemUserBadge28Binding implements ViewBinding {
  private SimpleDraweeView rootView;

  @Override
  @NonNull
  public SimpleDraweeView getRoot() {
    return rootView;
  }
}
