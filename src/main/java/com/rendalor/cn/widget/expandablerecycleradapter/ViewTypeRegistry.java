/*
 * Gives each new key the next view type 0, 1, 2 in order, matching keys by identity through
 * SparseArray.indexOfValue, and returns the earlier type for a known key.
 */
package com.rendalor.cn.widget.expandablerecycleradapter;

import android.util.SparseArray;

public class ViewTypeRegistry {
  private SparseArray<Object> viewTypes = new SparseArray<>();

  public int getViewType(Object type) {
    int position = viewTypes.indexOfValue(type);
    if (position == -1) {
      int size = viewTypes.size();
      viewTypes.put(size, type);
      return size;
    } else {
      return position;
    }
  }
}
