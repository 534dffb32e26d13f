/*
 * Adds a left inset to every row except the one at layout position 0, using a dimension resource
 * read once in the constructor; the first row keeps the base class offsets.
 */
package com.rendalor.cn.module.topic.citywide;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;

public class StudioDividerFirstItemDecoration extends RecyclerView.ItemDecoration {
    private float offset;

    public StudioDividerFirstItemDecoration(Context context) {
        offset = context.getResources().getDimension(R.dimen.item_padding_internal_horizontal);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildLayoutPosition(view);
        if (position != 0) {
            // The float dimension is truncated to whole pixels.
            outRect.left = (int) offset;
        }

    }
}
