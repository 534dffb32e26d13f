/*
 * Binds the footer button of a related section. A RelatedSubBottomBean of type 2 labels it for
 * online training camp courses, and any other type labels it for the teacher class. Clicking
 * anywhere on the item tracks the tap and opens the matching list screen.
 */
package com.rendalor.cn.module.course.plan;

import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.model.bean.RelatedSubBottomBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;

public class RelatedSubBottoHolder extends BasicAdapter.BasicViewHolder<Object> {
    private TextView button;

    public RelatedSubBottoHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    @Override
    public void bind2(Object item, int adapterPosition) {
        if (item instanceof RelatedSubBottomBean) {
            final RelatedSubBottomBean bean = (RelatedSubBottomBean) item;
            if (bean.type == 2) {
                button.setText("查看更多「线上训练营」课程");
            } else {
                button.setText("查看更多「名师课堂」课程");
            }
            ViewClickHelper.setOnClick(view -> {
                onButtonClick(bean, view);
            }, new View[]{itemView});
        }
    }

    /**
     * Type 2 opens online training and type 3 opens the teacher class, each after tracking a click
     * with a fixed label. Any other type does nothing on click, though its label reads as the
     * teacher class.
     */
    private void onButtonClick(RelatedSubBottomBean bean, View view) throws Exception {
        if (bean.type == 2) {
            AnalyticsUtil.trackClickSourceGeneral(278, 0, "获取训练营内容", 0, "");
            ActivityRouter.openOnlineTraining(itemView.getContext(), 0, false);
        } else if (bean.type == 3) {
            AnalyticsUtil.trackClickSourceGeneral(278, 0, "获取名师课堂内容", 0, "");
            ActivityRouter.openKolTeaching(itemView.getContext(), 0, false);
        }
    }


    private void bindViews(View itemView) {
        button = itemView.findViewById(R.id.tv_btn);
    }
}
