/*
 * Declares a ViewBinding whose getRoot returns the rootView field. The class exposes no child
 * views and defines no factory methods.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class FragmentIntelligenceCreateSessionPreviewBinding implements ViewBinding {
  private AttributeConstraintLayout rootView;

  @Override
  @NonNull
  public AttributeConstraintLayout getRoot() {
    return rootView;
  }
}
