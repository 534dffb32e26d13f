/*
 * Binds a recommended plan card in a related-exercises list. bind2 fills the cover, badges, title,
 * session count, level and participant count from a YogaPlanData, then wires a click on the cover.
 * A click records tracking and source data, opens the plan detail screen and then tells the
 * optional PlanRecommendListener. The plan field is shared between binding and clicking, so a
 * click acts on the plan most recently bound to this holder.
 */
package com.rendalor.cn.module.course.plan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.ui.course.plan.adapter.PlanRecommendListener;
import com.rendalor.h2.util.AbTestManager;
import com.rendalor.h2.util.sensor.SourceIndex;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

public class RelatedExercisesLevelHolder extends BasicAdapter.BasicViewHolder<Object> {

    private TextView groupLevelText;
    private SimpleDraweeView coverImage;
    private ImageView vipTagImage;
    private ImageView xmIcon;
    private TextView titleText;
    private ImageView tagImage;
    private TextView countText;
    private TextView levelText;
    private TextView practiseCountText;
    private TextView practiceCircleText;
    /**
     * Set by bind2 and read by getPlan and the cover click handler; a non-plan item leaves it
     * unchanged.
     */
    private YogaPlanData plan;
    private PlanRecommendListener listener;

    public RelatedExercisesLevelHolder(View itemView, PlanRecommendListener listener) {
        super(itemView);
        bindViews(itemView);
        this.listener = listener;
    }

    public YogaPlanData getPlan() {
        return plan;
    }

    @Override
    public void bind2(Object item, int adapterPosition) {
        // Items of any other type are ignored, leaving the previous bind's views and plan in
        // place.
        if (!(item instanceof YogaPlanData)) {
            return;
        }
        plan = (YogaPlanData) item;
        // The resource integers are read into floats so the aspect ratio divides without
        // truncation; for example, 320 and 180 give about 1.78 rather than 1.
        final float width = itemView.getContext().getResources().getInteger(R.integer.my_practice_plan_list_cover_width_new);
        final float height = itemView.getContext().getResources().getInteger(R.integer.my_practice_plan_list_cover_height_new);
        coverImage.setAspectRatio(width / height);
        FrescoImageLoader2.setImageUri(coverImage, CommonUtil.resizeImageUrl(plan.getLogo_cover(), (int) width, (int) height));
        // The circle label shows only after at least one practice; the count is concatenated into
        // a string first, so 3 fills the pattern as "3".
        if (plan.practice_times > 0) {
            String timesStr = itemView.getContext().getString(R.string.practice_circle);
            timesStr = String.format(timesStr, plan.practice_times + "");
            practiceCircleText.setText(timesStr);
            practiceCircleText.setVisibility(View.VISIBLE);
        } else {
            practiceCircleText.setVisibility(View.GONE);
        }

        // Badge visibility follows the member level, but its artwork follows the A/B setting: "0"
        // picks the plan tag and any other value picks the left corner badge.
        boolean isVipVisible = SessionHelper.isAdvancedLevel(plan.getmMemberLevel());
        vipTagImage.setVisibility(isVipVisible ? View.VISIBLE : View.GONE);
        if (AbTestManager.getInstance().getSessionPayContentDefine().equals("0")) {
            vipTagImage.setImageResource(R.drawable.ic_vip_plan_tag);
        } else {
            vipTagImage.setImageResource(R.drawable.ic_vip_corner_left);
        }
        // The xm icon wins over the VIP badge, so this has to run after the VIP visibility is set.
        final boolean isXm = plan.isShowXmIcon();
        xmIcon.setVisibility(isXm ? View.VISIBLE : View.GONE);
        if (isXm) {
            vipTagImage.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the tag's space in the layout.
        if (plan.isNew()) {
            tagImage.setVisibility(View.VISIBLE);
        } else {
            tagImage.setVisibility(View.INVISIBLE);
        }
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(plan.getTitle());
        countText.setVisibility(View.VISIBLE);
        countText.setText(String.format(Locale.CHINA, "%d%s", plan.getmSessionCount(), itemView.getContext().getString(R.string.yoga_node)));
        groupLevelText.setText(plan.getLevelTitle());
        levelText.setText(plan.getLevelTitle());

        practiseCountText.setVisibility(View.VISIBLE);
        practiseCountText.setText(String.format(Locale.CHINA, "%d%s", plan.getDownloads(), itemView.getContext().getString(R.string.exercise_persons_item)));
        // Only the cover is clickable; adapterPosition is captured at bind time.
        ViewClickHelper.with(coverImage).subscribe(view -> {
            onPlanClick(adapterPosition, view);
        });
    }

    /**
     * Returns early without a context. Otherwise it records the source, tracks the click with the
     * plan id and position, and opens plan detail with the plan's series type and A/B bean. The
     * listener is notified last.
     */
    private void onPlanClick(int adapterPosition, View view) throws Exception {
        if (itemView.getContext() == null) {
            return;
        }
        VipSourceUtil.getInstance().recordSource(30098, String.valueOf(adapterPosition));
        AnalyticsUtil.trackClickSourceGeneral(276, plan.getProgramId(), "", 3,"" + adapterPosition);
        SourceIndex.setSource(138);
        ActivityRouter.openPlanDetail(itemView.getContext(), plan.getProgramId() + "", plan.getmSeriesType(), "", 0,false, ABTestBean.getInstance(plan.test_version_id));
        if (listener != null) {
            listener.onYogaPlanClick(plan);
        }
    }


    private void bindViews(View itemView) {
        groupLevelText = itemView.findViewById(R.id.tv_group_level);
        coverImage = itemView.findViewById(R.id.sdv_plan_cover);
        vipTagImage = itemView.findViewById(R.id.iv_plan_vip);
        xmIcon = itemView.findViewById(R.id.iv_plan_xm);
        titleText = itemView.findViewById(R.id.tv_plan_title);
        tagImage = itemView.findViewById(R.id.iv_plan_tag);
        countText = itemView.findViewById(R.id.tv_plan_count);
        levelText = itemView.findViewById(R.id.tv_level);
        practiseCountText = itemView.findViewById(R.id.tv_plan_practise_count);
        practiceCircleText = itemView.findViewById(R.id.tv_practice_circle);
    }
}
