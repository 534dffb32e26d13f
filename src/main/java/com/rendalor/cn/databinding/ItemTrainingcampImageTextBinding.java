/*
 * Binds a layout that combines an included section with two RecyclerViews. bind finds the
 * include's root view, wraps it in its own IncludeModuleNameBinding, then finds rv_courses and
 * rv_tag. The resulting object exposes the nested binding and both lists as fields, with getRoot
 * returning the outer ConstraintLayout.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class ItemTrainingcampImageTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeModuleNameBinding includeModuleName;

  @NonNull
  public final RecyclerView rvCourses;

  @NonNull
  public final RecyclerView rvTag;

  private ItemTrainingcampImageTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeModuleNameBinding includeModuleName, @NonNull RecyclerView rvCourses,
      @NonNull RecyclerView rvTag) {
    this.rootView = rootView;
    this.includeModuleName = includeModuleName;
    this.rvCourses = rvCourses;
    this.rvTag = rvTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrainingcampImageTextBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The include is fetched as a plain View first, so its absence is reported with this class's
      // own message before the nested bind ever sees it.
      View includeModuleName = rootView.findViewById(R.id.include_module_name);
      if (includeModuleName == null) {
        id = R.id.include_module_name;
        break missingId;
      }
      // The nested binding is built before the later lookups, so any exception thrown inside it
      // propagates before rv_courses or rv_tag are checked.
      IncludeModuleNameBinding binding_includeModuleName = IncludeModuleNameBinding.bind(includeModuleName);
      RecyclerView rvCourses = rootView.findViewById(R.id.rv_courses);
      if (rvCourses == null) {
        id = R.id.rv_courses;
        break missingId;
      }
      RecyclerView rvTag = rootView.findViewById(R.id.rv_tag);
      if (rvTag == null) {
        id = R.id.rv_tag;
        break missingId;
      }
      return new ItemTrainingcampImageTextBinding((ConstraintLayout) rootView,
          binding_includeModuleName, rvCourses, rvTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
