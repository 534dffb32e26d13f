/*
 * Adds a top gap of 10dp above the row at layout position 0 only; all other rows keep the base
 * class offsets.
 */
package com.rendalor.cn.module.topic.citywide;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class StudioDividerSecondItemDecoration extends RecyclerView.ItemDecoration {
    private float offset;

    public StudioDividerSecondItemDecoration(Context context) {
        // Converts 10dp to pixels at the screen density, so a density of 2.0 gives 20 pixels.
        offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildLayoutPosition(view);
        if (position == 0) {
            // Truncated to an int, so 27.5 pixels becomes 27.
            outRect.top = (int) offset;
        }

    }
}
