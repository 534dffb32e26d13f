/*
 * Binds a layout made of an include plus two RecyclerViews, rv_courses and rv_tag. bind checks
 * include_module_name, wraps it in IncludeModuleNameBinding, then finds both lists. The binding
 * keeps the three results in final fields and returns the ConstraintLayout root from getRoot.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class ItemTrainingcampTagCoursesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeModuleNameBinding includeModuleName;

  @NonNull
  public final RecyclerView rvCourses;

  @NonNull
  public final RecyclerView rvTag;

  private ItemTrainingcampTagCoursesBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemTrainingcampTagCoursesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Fetched as a generic View, so its absence is caught here and reported with this binding's
      // message instead of inside the nested bind.
      View includeModuleName = rootView.findViewById(R.id.include_module_name);
      if (includeModuleName == null) {
        id = R.id.include_module_name;
        break missingId;
      }
      IncludeModuleNameBinding binding_includeModuleName = IncludeModuleNameBinding.bind(includeModuleName);
      // The order, courses then tag, decides which id is named when both lists are absent:
      // rv_courses.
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
      // Reached only after the include and both lists were found.
      return new ItemTrainingcampTagCoursesBinding((ConstraintLayout) rootView,
          binding_includeModuleName, rvCourses, rvTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
