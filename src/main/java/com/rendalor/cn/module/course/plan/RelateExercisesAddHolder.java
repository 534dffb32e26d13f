/*
 * Binds an add row by hiding the button when the item's mHasAdd is true and showing it otherwise,
 * with a tap that calls the dismiss listener when one is set.
 */
package com.rendalor.cn.module.course.plan;

import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.model.bean.PlanRelatedExercises;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;

public class RelateExercisesAddHolder extends BasicAdapter.BasicViewHolder<Object> {

	private TextView addButton;

	private RelatedPlanCallbacks.DismissListener dismissListener;

	protected RelateExercisesAddHolder() {
		super((View) null);
	}

	@Override
	public void bind2(Object item, int position) {
		if (item instanceof PlanRelatedExercises.RelateExercisesAdd) {
			if (((PlanRelatedExercises.RelateExercisesAdd) item).mHasAdd) {
				addButton.setVisibility(View.GONE);
			} else {
				addButton.setVisibility(View.VISIBLE);
			}
		}

		// The tap listener is set on every bind, even when the item is not a RelateExercisesAdd.
		ViewClickHelper.setOnClickListener(v -> {
			if (dismissListener != null) {
				dismissListener.onDismiss();
			}
		}, addButton);
	}
}
