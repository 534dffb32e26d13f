/*
 * Binds a layout that holds an include alongside a single SimpleDraweeView. bind resolves the
 * include to a nested IncludeModuleNameBinding and then finds sdv_image, keeping both in final
 * fields. getRoot gives back the ConstraintLayout root.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemTrainingcampSingleImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeModuleNameBinding includeModuleName;

  @NonNull
  public final SimpleDraweeView sdvImage;

  private ItemTrainingcampSingleImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeModuleNameBinding includeModuleName, @NonNull SimpleDraweeView sdvImage) {
    this.rootView = rootView;
    this.includeModuleName = includeModuleName;
    this.sdvImage = sdvImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrainingcampSingleImageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // A missing include is reported under include_module_name itself, before any nested lookup
      // runs.
      View includeModuleName = rootView.findViewById(R.id.include_module_name);
      if (includeModuleName == null) {
        id = R.id.include_module_name;
        break missingId;
      }
      IncludeModuleNameBinding binding_includeModuleName = IncludeModuleNameBinding.bind(includeModuleName);
      // Looked up on the outer root, so because findViewById searches all descendants, a view with
      // this id inside the included section would also match.
      SimpleDraweeView sdvImage = rootView.findViewById(R.id.sdv_image);
      if (sdvImage == null) {
        id = R.id.sdv_image;
        break missingId;
      }
      return new ItemTrainingcampSingleImageBinding((ConstraintLayout) rootView,
          binding_includeModuleName, sdvImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
