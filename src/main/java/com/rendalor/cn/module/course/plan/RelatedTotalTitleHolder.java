/*
 * Holds a static title row; bind2 ignores its item and position, so binding never changes the
 * view.
 */
package com.rendalor.cn.module.course.plan;

import android.view.View;

import com.rendalor.h2.basic.BasicAdapter;

public class RelatedTotalTitleHolder extends BasicAdapter.BasicViewHolder<Object> {

    public RelatedTotalTitleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind2(Object item, int adapterPosition) {
    }
}
