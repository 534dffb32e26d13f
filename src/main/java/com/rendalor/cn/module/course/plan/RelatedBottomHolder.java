/*
 * Binds nothing, so the row keeps its created layout as blank space.
 */
package com.rendalor.cn.module.course.plan;

import android.view.View;

import com.rendalor.h2.basic.BasicAdapter;

public class RelatedBottomHolder extends BasicAdapter.BasicViewHolder<Object> {

	public RelatedBottomHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void bind2(Object item, int position) {
		// 留白占位
	}
}
