/*
 * Binds the heading row above related exercises. For a RelateExercisesTitle it shows either the
 * current plan level or a fixed Chinese recommendation subtitle. Any other item, including null,
 * leaves the row as it was last bound.
 */
package com.rendalor.cn.module.course.plan;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.PlanRelatedExercises;
import com.rendalor.h2.basic.BasicAdapter;

public class RelatedExercisesTitleHolder extends BasicAdapter.BasicViewHolder<Object> {
    private TextView subTitleText;
    private TextView levelText;

    public RelatedExercisesTitleHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    @Override
    public void bind2(Object item, int adapterPosition) {
        if (item == null) {
            return;
        }
        if (item instanceof PlanRelatedExercises.RelateExercisesTitle) {
            String levelName = ((PlanRelatedExercises.RelateExercisesTitle) item).getLevelTitle();
            // A null or empty level name selects the fallback subtitle and hides the level view. A
            // non-empty name shows the localized current-level label and the name itself.
            if (!TextUtils.isEmpty(levelName)) {
                subTitleText.setText(itemView.getContext().getString(R.string.current_plan_level));
                levelText.setText(levelName);
                levelText.setVisibility(View.VISIBLE);
            } else {
                subTitleText.setText("根据当前计划为你推荐");
                levelText.setVisibility(View.GONE);
            }
        }
    }

    private void bindViews(View itemView) {
        subTitleText = itemView.findViewById(R.id.tv_sub_title);
        levelText = itemView.findViewById(R.id.tv_level);
    }
}
