/*
 * Caches child lookups per id in a SparseArray kept as the view's tag, so recycled rows skip
 * findViewById; the tag must be unused or already that cache.
 */
package com.rendalor.cn.common;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {
    public static <T extends View> T findViewByIdCached(View convertView, int id) {
        SparseArray<View> viewHolder;
        if ((viewHolder = (SparseArray<View>) convertView.getTag()) == null) {
            viewHolder = new SparseArray<>();
            convertView.setTag(viewHolder);
        }
        View childView;
        if ((childView = viewHolder.get(id)) == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
