/*
 * Binds a recommended practice card and routes its click. bind2 stores the
 * RecommendPracticeDetail, styles the divider and cover by whether it is the first entry, sets the
 * tag text and makes the whole item clickable. A click records a source with the program id and
 * opens either the training detail or the plan detail screen, chosen by isO2. It then notifies the
 * optional listener.
 */
package com.rendalor.cn.module.course.plan;

import android.text.TextUtils;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.PlanRecommendBean;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.ui.course.plan.adapter.PlanRecommendListener;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class RelatedKolO2Holder extends BasicAdapter.BasicViewHolder<Object> {
    private View dividerView;
    private SimpleDraweeView coverImage;
    private AttributeTextView tagTextView;
    private PlanRecommendBean.RecommendPracticeDetail detail;
    private PlanRecommendListener listener;

    public RelatedKolO2Holder(View itemView, PlanRecommendListener listener) {
        super(itemView);
        bindViews(itemView);
        this.listener = listener;
    }

    public PlanRecommendBean.RecommendPracticeDetail getDetail() {
        return detail;
    }

    @Override
    public void bind2(Object item, int adapterPosition) {
        if (!(item instanceof PlanRecommendBean.RecommendPracticeDetail)) {
            return;
        }
        detail = (PlanRecommendBean.RecommendPracticeDetail) item;
        // Only the first entry hides the divider and gets a non-zero 8dp radius, passed as the
        // second of the four corner values. Later entries show the divider and use all-zero
        // corners.
        if (detail.getFirst()) {
            dividerView.setVisibility(View.GONE);
            FrescoImageLoader2.setImageUriRounded(coverImage, detail.getCover(), true, 0, getResources2().getDimension(R.dimen.dp_8), 0, 0);
        } else {
            dividerView.setVisibility(View.VISIBLE);
            FrescoImageLoader2.setImageUriRounded(coverImage, detail.getCover(), true, 0, 0, 0, 0);
        }
        tagTextView.setText(detail.getVipCutMessage());
        tagTextView.setVisibility(TextUtils.isEmpty(detail.getVipCutMessage())?View.GONE:View.VISIBLE);
        tagTextView.setVisibility(detail.isO2() ? View.VISIBLE : View.GONE);
        // A final local copy pins the click to this bind's detail rather than to whatever the
        // field holds later.
        final PlanRecommendBean.RecommendPracticeDetail boundDetail = detail;
        ViewClickHelper.setOnClick(view -> {
            onDetailClick(boundDetail, view);
        }, new View[]{itemView});
    }

    /**
     * Works on the detail passed in, not the field. O2 items open training detail with a fixed
     * first argument of 1. Other items open plan detail with fixed arguments 2, empty string, 0
     * and false. Both carry the item's A/B test bean, and the listener is told after navigation
     * starts.
     */
    private void onDetailClick(PlanRecommendBean.RecommendPracticeDetail detail, View view) throws Exception {
        VipSourceUtil.getInstance().recordSource(30098, String.valueOf(detail.getProgram_id()));
        if (detail.isO2()) {
            ActivityRouter.openTrainingDetail(itemView.getContext(), 1, detail.getProgram_id(), detail.getTitle(), 0, 0, false, ABTestBean.getInstance(detail.getTest_version_id())); // 线上营
        }else{
            // 普通计划跳到计划详情
            ActivityRouter.openPlanDetail(getContext2(),detail.getProgram_id()+"", 2, "", 0, false,ABTestBean.getInstance(detail.getTest_version_id()));
        }
        if (listener != null) {
            listener.onRecommendPracticeClick(detail);
        }
    }

    private void bindViews(View itemView) {
        dividerView = itemView.findViewById(R.id.view_line);
        coverImage = itemView.findViewById(R.id.sdv_cover);
        tagTextView = itemView.findViewById(R.id.tv_tag);
    }
}
