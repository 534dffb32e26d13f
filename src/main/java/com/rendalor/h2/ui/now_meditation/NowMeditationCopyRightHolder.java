/*
 * A footer row with static content; it only applies an optional top margin taken from a dimension
 * resource.
 */
package com.rendalor.h2.ui.now_meditation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.h2.basic.BasicAdapter;

public class NowMeditationCopyRightHolder extends BasicAdapter.BasicViewHolder<Object> {

    public NowMeditationCopyRightHolder(View itemView, int topMarginRes) {
        super(itemView);
        // Zero means no margin resource, so the inflated layout params stay as they are.
        if (topMarginRes == 0) {
            return;
        }

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        lp.topMargin = (int) getResources2().getDimension(topMarginRes);
        itemView.setLayoutParams(lp);
    }

    @Override
    public void bind2(Object data, int position) {

    }
}
