/*
 * A view holder with an empty bind whose protected constructor hands the base holder a null item
 * view.
 */
package com.rendalor.cn.module.course.plan;

import android.view.View;

import com.rendalor.h2.basic.BasicAdapter;

public class RecommendPracticeHeadHolder extends BasicAdapter.BasicViewHolder<Object> {


    @Override
    public void bind2(Object o, int position) {

    }

    protected RecommendPracticeHeadHolder() {
        super((View) null);
    }
}
