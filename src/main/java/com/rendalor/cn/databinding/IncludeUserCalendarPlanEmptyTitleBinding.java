/*
 * Binds a layout whose root is itself a single TextView. No child lookups are needed, so the
 * binding stores only the root and returns it from getRoot.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IncludeUserCalendarPlanEmptyTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private IncludeUserCalendarPlanEmptyTitleBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeUserCalendarPlanEmptyTitleBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a null argument at run time, so this explicit check
    // turns a null into a NullPointerException labelled rootView before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null root that is not a TextView fails this cast with a ClassCastException.
    return new IncludeUserCalendarPlanEmptyTitleBinding((TextView) rootView);
  }
}
